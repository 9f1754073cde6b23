/*
 * An intro screen view that inflates its layout into itself and binds its back button. A back
 * click posts HideDialogsEvent on the shared bus so the dialogs are hidden.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.squareup.otto.Bus;

public class PublishIntroDialog extends RelativeLayout {
  private final Bus bus;

  public PublishIntroDialog(Context context) {
    this(context, null);
  }

  public PublishIntroDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    bus = InternalDepot.get().bus;

    // Inflation must come before ButterKnife.inject, which requires the back button to be present.
    LayoutInflater.from(context).inflate(R.layout.dialog_purchase_intro, this, true);
    ButterKnife.inject(this);
    bus.register(this);
  }

  @OnClick(R.id.button_publish_intro_back)
  public void onBackClicked() {
    bus.post(new EditViewOrchestrator.HideDialogsEvent());
  }
}
