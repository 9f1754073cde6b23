package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.slice.ActionButton;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.squareup.otto.Bus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * View for editing the {@link ActionButton#clickthroughUrl} for a given {@link ActionButton}.
 *
 */
public class ButtonLinkEditor extends RelativeLayout {


  @InjectView(R.id.button_link_url)
  TextView urlButton;

  @InjectView(R.id.button_link_email)
  TextView emailButton;

  @InjectView(R.id.button_link_phone)
  TextView phoneButton;

  @InjectView(R.id.button_link_field)
  EditText linkField;

  @InjectView(R.id.button_link_prefix)
  TextView prefix;

  /**
   * The type of link -- http://, https://, mailto: or tel:
   */
  public enum LinkType {
    HTTP("http://"),
    HTTPS("https://"),
    EMAIL("mailto:"),
    PHONE("tel:"),
    ;

    public final String prefix;

    private LinkType(String prefix) {
      this.prefix = prefix;
    }
  }

  /**
   * Null until setButton or a scheme click sets it; renderScheme dereferences it, so setButton
   * must run before the field can be rendered.
   */
  private LinkType currentLinkType;
  /**
   * Button being edited; it is handed back in the finished event so the receiver knows which
   * button the link belongs to.
   */
  private ActionButton button;

  private Subscription subscription;
  private final Bus bus;

  public ButtonLinkEditor(Context context) {
    this(context, null);
  }

  public ButtonLinkEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    bus = InternalDepot.get().bus;

    // Inflates the layout into this view, then injects its children; every later method relies on
    // these fields being set.
    View view = inflate(context, R.layout.button_link_editor, this);
    ButterKnife.inject(this, view);
  }

  public void init() {
    // Kept apart from the constructor, so text changes are not watched until this is called.
    subscription = RxTextView.afterTextChangeEvents(linkField).subscribe(replaceWithHttpsIfDetected());
  }

  private Action1<TextViewAfterTextChangeEvent> replaceWithHttpsIfDetected() {
    return event -> {
      if (event == null) {
        return;
      }
      String url = event.editable().toString();
      if (url.startsWith(LinkType.HTTP.prefix)) {
        String substring = url.substring(LinkType.HTTP.prefix.length());
        // setText fires this listener again with the stripped text. Only the leading prefix is
        // dropped.
        linkField.setText(substring);
        currentLinkType = LinkType.HTTP;
        // render also moves focus back to the field and shows the keyboard.
        render();
      } else if (url.startsWith(LinkType.HTTPS.prefix)) {
        String substring = url.substring(LinkType.HTTPS.prefix.length());
        linkField.setText(substring);
        currentLinkType = LinkType.HTTPS;
        render();
      }
    };
  }

  public void release() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  /**
   * The button must not be null, but its URL may be null or empty, which gives HTTP and an empty
   * field. The text is set before render so the label and keyboard match the loaded link.
   */
  public void setButton(ActionButton button) {
    this.button = button;
    currentLinkType = getLinkType(button.clickthroughUrl);
    renderLink();
    render();
  }

  private void render() {
    renderScheme();
    linkField.requestFocus();
    AndroidUtils.showKeyboard(getContext());
  }

  private void renderLink() {
    String clickthroughUrl = button.clickthroughUrl;
    clickthroughUrl = cleanScheme(clickthroughUrl);
    linkField.setText(clickthroughUrl);
  }

  /**
   * Strips a known prefix at the start. Null or empty input is returned as is.
   */
  private String cleanScheme(String clickthroughUrl) {
    // LinkType values are tried in order and only the first match is removed, so a URL starting
    // with tel: followed by digits becomes just the digits.
    if (!TextUtils.isEmpty(clickthroughUrl)) {
      for (LinkType type : LinkType.values()) {
        if (clickthroughUrl.startsWith(type.prefix)) {
          clickthroughUrl = clickthroughUrl.substring(type.prefix.length());
          break;
        }
      }
    }
    return clickthroughUrl;
  }

  /**
   * The selected scheme's button turns white and the others 20 percent white; the url button
   * counts as selected for both HTTP and HTTPS.
   */
  private void renderButtons(LinkType type) {
    urlButton.setTextColor(getResources().getColor((type == LinkType.HTTP || type == LinkType.HTTPS) ? R.color.white
                                                                                                     : R.color
                                                                                                         .twenty_percent_white));
    emailButton.setTextColor(getResources().getColor(type == LinkType.EMAIL ? R.color.white : R.color.twenty_percent_white));
    phoneButton.setTextColor(getResources().getColor(type == LinkType.PHONE ? R.color.white : R.color.twenty_percent_white));
  }

  private LinkType getLinkType(String clickthroughUrl) {
    if (TextUtils.isEmpty(clickthroughUrl)) {
      return LinkType.HTTP;
    } else if (clickthroughUrl.startsWith(LinkType.HTTPS.prefix)) {
      return LinkType.HTTPS;
    } else if (clickthroughUrl.startsWith(LinkType.EMAIL.prefix)) {
      return LinkType.EMAIL;
    } else if (clickthroughUrl.startsWith(LinkType.PHONE.prefix)) {
      return LinkType.PHONE;
    } else {
      return LinkType.HTTP;
    }
  }

  /**
   * Updates the label, highlight, input type and hint to fit the type; HTTP and HTTPS share the
   * default URI keyboard.
   */
  private void renderScheme() {
    renderButtons(currentLinkType);
    prefix.setText(currentLinkType.prefix);
    switch (currentLinkType) {
      case EMAIL:
        // type is declared in this case and reassigned in default, because all cases of a switch
        // share one scope.
        int type = InputType.TYPE_CLASS_TEXT
                   | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        linkField.setInputType(type);
        linkField.setHint(R.string.click_through_email);
        break;
      case PHONE:
        linkField.setInputType(InputType.TYPE_CLASS_NUMBER);
        linkField.setHint(R.string.click_through_phone);
        break;
      default:
        type = InputType.TYPE_CLASS_TEXT |
               InputType.TYPE_TEXT_VARIATION_URI;
        linkField.setInputType(type);
        linkField.setHint(R.string.click_through_url);
        break;
    }
  }

  /**
   * Always picks HTTP, so tapping it while HTTPS is shown switches the link to http.
   */
  @OnClick(R.id.button_link_url)
  protected void url() {
    currentLinkType = LinkType.HTTP;
    renderScheme();
  }

  @OnClick(R.id.button_link_email)
  protected void email() {
    currentLinkType = LinkType.EMAIL;
    renderScheme();
  }

  @OnClick(R.id.button_link_phone)
  protected void phone() {
    currentLinkType = LinkType.PHONE;
    renderScheme();
  }

  /**
   * An empty field gives an empty result rather than the bare prefix; otherwise label and text are
   * joined, as tel: plus 555 gives tel:555. The event is posted before the keyboard is hidden.
   */
  @OnClick(R.id.button_back_button_link)
  protected void back() {
    String result = "";
    if (!TextUtils.isEmpty(linkField.getText())) {
      result = prefix.getText().toString() + linkField.getText().toString();
    }
    bus.post(new SliceEditingFrame.ButtonLinkEditingFinishedEvent(button, result));

    // Hide the keyboard after saving changes
    AndroidUtils.hideKeyboard(getContext(), this);
  }

  /**
   * Done, Go and Next all save through back; returning false leaves the editor action to the
   * keyboard's default handling.
   */
  @OnEditorAction(R.id.button_link_field)
  public boolean onEnterClicked(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_DONE ||
        actionId == EditorInfo.IME_ACTION_GO ||
        actionId == EditorInfo.IME_ACTION_NEXT) {
      back();
    }
    return false;
  }

}
