/*
 * Marker event with no fields, whose type alone is meaningful.
 */
package com.lorroza.android.coverpages.otto;

public class VideoSliceTappedEvent {

}
