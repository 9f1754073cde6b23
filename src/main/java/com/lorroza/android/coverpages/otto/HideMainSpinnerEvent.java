/*
 * Event with no data, whose type alone signals hiding the main spinner.
 */
package com.lorroza.android.coverpages.otto;

public class HideMainSpinnerEvent {}
