/*
 * A checkout form for buying either a site product or a domain, which shows one input at a time in
 * a horizontal strip that slides as the user moves through it. setupForSite or setupForDomain
 * picks the mode, and initFields then rebuilds filteredFields and filteredLayouts: parallel lists
 * whose indices must match, holding only the inputs that mode uses. next() validates the active
 * field and moves forward, branching at zipField to a tax check and at vatIdField to a VAT
 * confirmation; both paths end at the legal terms panel. Accepting the terms starts the purchase.
 * Results arrive as Otto bus events, and the @Subscribe methods either show the success screen or
 * send errors through CheckoutErrorHandler.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.Country;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainContact;
import com.lorroza.android.coverpages.business.DomainManager;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.CoverPageResponseParser;
import com.lorroza.android.coverpages.external.model.AddDomainResultCode;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainContactError;
import com.lorroza.android.coverpages.external.model.VATStatus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.DomainEvents;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.SyncEvents;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.AuthExceptionHelper;
import com.lorroza.android.coverpages.ui.helpers.CheckoutErrorHandler;
import com.lorroza.android.coverpages.ui.helpers.CheckoutValidator;
import com.lorroza.android.coverpages.ui.helpers.DateHelper;
import com.lorroza.android.coverpages.ui.helpers.TextViewUtil;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.views.editscreen.CountryPicker;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.TextInputLayoutUtil;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.ui.picker.CustomDatePicker;
import com.lorroza.android.ui.picker.CustomNumberPicker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Dialog state is shared between the UI callbacks, the Rx subscriptions and the bus handlers. All
 * of them expect to run on the main thread.
 */
public class CheckoutDialog extends RelativeLayout {

    private static final Logger LOG = new Logger(CheckoutDialog.class);

    /**
     * Field initializers run before the constructor body, so these collaborators are already set
     * when the constructor registers with the bus and builds the lists.
     */
    private final Bus bus = InternalDepot.get().bus;
    private final AccountStore accountStore = StoreDepot.get().accountStore;
    private final DomainManager domainManager = BusinessDepot.get().domainManager;
    private final BillingManager billingManager = BusinessDepot.get().billingManager;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
    private SiteStore siteStore = StoreDepot.get().siteStore;

    @InjectView(R.id.button_domain_purchase_back) protected ImageButton backButton;
    @InjectView(R.id.checkout_forward_button) protected Button nextButton;
    /* Fields */
    @InjectView(R.id.first_name_field) protected EditText firstNameField;
    @InjectView(R.id.last_name_field) protected EditText lastNameField;
    @InjectView(R.id.email_field) protected EditText emailField;
    @InjectView(R.id.organization_field) protected EditText organizationField;
    @InjectView(R.id.country_field) protected EditText countryField;
    @InjectView(R.id.phone_field) protected EditText phoneField;
    @InjectView(R.id.address_1_field) protected EditText address1Field;
    @InjectView(R.id.address_2_field) protected EditText address2Field;
    @InjectView(R.id.city_field) protected EditText cityField;
    @InjectView(R.id.state_field) protected EditText stateField;
    @InjectView(R.id.zip_field) protected EditText zipField;
    @InjectView(R.id.credit_card_field) protected CreditCardEditText creditCardField;
    @InjectView(R.id.expiration_date_field) protected EditText expirationDateField;
    @InjectView(R.id.cvv_field) protected EditText cvvField;
    /**
     * thief gets focus from togglePickers while a picker is visible, so that the field behind the
     * picker loses focus.
     */
    @InjectView(R.id.thief) protected EditText thief;
    @InjectView(R.id.vat_business_name_field) protected EditText vatBusinessNameField;
    @InjectView(R.id.vat_id_field) protected EditText vatIdField;

    /* Field Layouts*/
    @InjectView(R.id.first_name_layout) protected TextInputLayout firstNameLayout;
    @InjectView(R.id.last_name_layout) protected TextInputLayout lastNameLayout;
    @InjectView(R.id.email_layout) protected TextInputLayout emailLayout;
    @InjectView(R.id.organization_layout) protected TextInputLayout organizationLayout;
    @InjectView(R.id.country_layout) protected TextInputLayout countryLayout;
    @InjectView(R.id.phone_layout) protected TextInputLayout phoneLayout;
    @InjectView(R.id.address_1_layout) protected TextInputLayout address1Layout;
    @InjectView(R.id.address_2_layout) protected TextInputLayout address2Layout;
    @InjectView(R.id.city_layout) protected TextInputLayout cityLayout;
    @InjectView(R.id.state_layout) protected TextInputLayout stateLayout;
    @InjectView(R.id.zip_layout) protected TextInputLayout zipLayout;
    @InjectView(R.id.credit_card_layout) protected TextInputLayout creditCardLayout;
    @InjectView(R.id.expiration_date_layout) protected TextInputLayout expirationDateLayout;
    @InjectView(R.id.cvv_layout) protected TextInputLayout cvvLayout;
    @InjectView(R.id.vat_business_name_layout) protected TextInputLayout vatBusinessNameLayout;
    @InjectView(R.id.vat_id_layout) protected TextInputLayout vatIdLayout;

    @InjectView(R.id.expiration_date_picker) protected CustomDatePicker expirationDatePicker;
    @InjectView(R.id.country_picker) protected CountryPicker countryPicker;
    @InjectView(R.id.domain_success_screen) protected View successScreen;
    @InjectView(R.id.domain_success_name) protected TextView successName;
    @InjectView(R.id.domain_success_email) protected TextView successSubtext;
    @InjectView(R.id.checkout_field_container) protected View fieldContainer;
    @InjectView(R.id.legal_terms_dialog) protected LegalTermsDialog legalTermsDialog;
    @InjectView(R.id.checkout_title) protected TextSwitcher checkoutTitle;
    /* Lists of objects */
    private List<TextInputLayout> allLayouts;
    private List<TextInputLayout> domainLayouts;
    private List<TextInputLayout> vatLayouts;
    private List<TextInputLayout> siteLayouts;
    private List<EditText> domainFields;
    private List<EditText> siteFields;
    private List<EditText> allFields;
    /**
     * Holds the EditTexts of layouts hidden by hideLayouts. initFields replaces it with an empty
     * list each time.
     */
    private List<EditText> removedFields = new ArrayList<EditText>();
    private List<EditText> filteredFields;
    private List<TextInputLayout> filteredLayouts;

    private CheckoutValidator checkoutValidator;

    private final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /* State */
    private boolean purchasingSite;
    /**
     * Gates the one-time placement in layoutViews. reset clears it, so the next measure lays the
     * strip out again and refocuses the first field.
     */
    private boolean viewsInitialized;
    private Domain domain;
    private Product product;
    private Token token;
    /**
     * The input currently centered in the strip. It is null after reset until layoutViews runs
     * again.
     */
    private EditText activeField;
    /**
     * While false, FocusListener ignores focus changes and togglePickers never opens the keyboard.
     * setup sets it to true, and reset and onPurchaseSuccess set it to false.
     */
    private boolean focused;
    /**
     * Null until a tax check returns. getBillingInfo sends it along, and showVatFields and
     * handleLastField read it.
     */
    private VATStatus vatStatus;
    private final FieldWatcher fieldWatcher;
    private final CheckoutErrorHandler checkoutErrorHandler;

    public CheckoutDialog(Context context) {
        this(context, null);
    }

    /**
     * The order matters here. Inflating must come before ButterKnife.inject finds the views,
     * groupViews must come before initFields reads the lists, and initListeners must run before
     * the picker setups so their touch listeners replace FieldTouchListener on countryField and
     * expirationDateField.
     */
    public CheckoutDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the children of dialog_checkout become children of this layout
        // and inject can find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_checkout, this, true);
        ButterKnife.inject(this);
        bus.register(this);
        AttachedSubscriptions.hold(this, bus);
        fieldWatcher = new FieldWatcher();

        groupViews();
        // purchasingSite is still false at this point, so the form starts in domain mode. setup
        // calls initFields again once the real mode is known.
        initFields();

        // Error display is enabled up front on every layout, so later setError calls show text.
        for (TextInputLayout inputLayout : allLayouts) {
            inputLayout.setErrorEnabled(true);
            TextInputLayoutUtil.styleErrorText(inputLayout, getContext());
        }
        setEnterKeyActionListener();

        // Date changes in the picker reach expirationDateField through onDateChangedListener.
        VisualUtils.setupDatePicker(expirationDatePicker, onDateChangedListener());

        checkoutErrorHandler = new CheckoutErrorHandler(this);

        initListeners();
        setupCountryPicker();
        setupExpirationDatePicker();

        // The country text decides what kind of keyboard the zip field uses.
        countryField.addTextChangedListener(onCountryChanged());

        setupTitle();

        // Copies the stored account's name and email into the form through
        // AndroidUtils.setOnLayoutObserver.
        AndroidUtils.setOnLayoutObserver(this, new Runnable() {
            @Override
            public void run() {
                updateAccountViews();
            }
        });
    }

    /**
     * Title changes cross-fade. The factory builds each TextView the switcher alternates between
     * from R.layout.title.
     */
    private void setupTitle() {
        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        checkoutTitle.setInAnimation(in);
        checkoutTitle.setOutAnimation(out);
        checkoutTitle.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.title, null);
                return view;
            }
        });
    }

    /**
     * The order of allFields is the order the user steps through, and zipField always comes before
     * the two VAT fields, which next() depends on. The lists come from Arrays.asList and have a
     * fixed size, so they are only ever copied, never edited.
     */
    private void groupViews() {
        allFields = Arrays.asList(
                firstNameField, lastNameField, emailField, organizationField,
                creditCardField, expirationDateField, cvvField, phoneField,
                address1Field, address2Field, cityField, stateField, countryField,
                zipField, vatBusinessNameField, vatIdField
        );

        allLayouts = Arrays.asList(
                firstNameLayout, lastNameLayout, emailLayout, organizationLayout,
                creditCardLayout, expirationDateLayout, cvvLayout, phoneLayout,
                address1Layout, address2Layout, cityLayout, stateLayout,
                countryLayout, zipLayout, vatBusinessNameLayout, vatIdLayout
        );

        domainLayouts = Arrays.asList(
                emailLayout, organizationLayout, cityLayout, stateLayout, phoneLayout,
                address1Layout, address2Layout
        );

        vatLayouts = Arrays.asList(
                vatIdLayout, vatBusinessNameLayout
        );

        siteLayouts = Arrays.asList(
                creditCardLayout, expirationDateLayout, cvvLayout
        );

        domainFields = Arrays.asList(
                emailField, organizationField, cityField, stateField,
                phoneField, address1Field, address2Field
        );

        siteFields = Arrays.asList(
                creditCardField, expirationDateField, cvvField
        );
    }

    /**
     * The filtered lists are rebuilt from the full lists on every call, so switching modes does
     * not stack up removals. All layouts are shown first, and then the other mode's group is
     * hidden.
     */
    private void initFields() {
        filteredLayouts = new ArrayList<TextInputLayout>();
        filteredFields = new ArrayList<EditText>();

        filteredLayouts.addAll(allLayouts);
        filteredFields.addAll(allFields);

        removedFields = new ArrayList<EditText>();
        // A new validator is created before hideLayouts runs, because hideLayouts removes the
        // hidden fields from it.
        checkoutValidator = new CheckoutValidator(this);

        unhideLayouts(allLayouts);

        // Site mode keeps 9 fields: first name, last name, card, expiry, CVV, country, zip and the
        // two VAT fields. Domain mode drops the three card fields and keeps 13.
        if(purchasingSite) {
            filteredLayouts.removeAll(domainLayouts);
            filteredFields.removeAll(domainFields);
            hideLayouts(domainLayouts);
        } else {
            filteredLayouts.removeAll(siteLayouts);
            filteredFields.removeAll(siteFields);
            hideLayouts(siteLayouts);
        }

        // The VAT layouts stay in the filtered lists but start transparent and deactivated.
        // showVatFields reveals them once tax is known to apply.
        for(TextInputLayout layout : vatLayouts) {
            layout.setAlpha(0f);
            layout.setActivated(false);
        }
    }

    /**
     * Runs after super.onMeasure, so the measured widths that layoutViews reads are already set.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutViews();
    }

    private TextWatcher onCountryChanged() {
        return TextViewUtil.simpleTextWatcher(new TextViewUtil.OnTextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name that matches no country gives null, which is not USA, so it falls into
                // the text branch.
                Country country = Country.getValueByFullName(s.toString());
                if(country == Country.USA) {
                    zipField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    // Outside the USA the zip field takes text in capitals without suggestions
                    // instead of the number keypad.
                    zipField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }
        });
    }

    /**
     * vatStatus must be set before this is called. The VAT layouts fade in and become activated
     * when tax is collected, and fade out otherwise.
     */
    private void showVatFields() {
        if(vatStatus.isTaxCollected) {
            for(TextInputLayout layout : vatLayouts) {
                layout.animate().alpha(1).start();
                layout.setActivated(true);
            }
        } else {
            for(TextInputLayout layout : vatLayouts) {
                layout.animate().alpha(0).start();
                layout.setActivated(false);
            }
        }
    }

    /**
     * In site mode this runs after the card token is obtained. It asks whether VAT applies,
     * passing the current VAT inputs.
     */
    private void getVatApplicability() {
        billingManager.checkVatStatus(getBillingInfo(), token,
                vatBusinessNameField.getText().toString(), vatIdField.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<VATStatus>() {
            @Override
            public void call(VATStatus vatStatus) {
                bus.post(new HideMainSpinnerEvent());
                CheckoutDialog.this.vatStatus = vatStatus;
                showVatFields();
                // When tax is collected the user moves on to the VAT business name field, which
                // follows zip. Otherwise the VAT fields are skipped and the legal terms open.
                if(vatStatus.isTaxCollected) {
                    goToNextField();
                } else {
                    showLegalTerms();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Auth failures are handed to the main activity through AuthExceptionEvent. Other
                // failures hide the spinner and show a connection toast.
                if(AuthExceptionHelper.isAuthException(throwable)) {
                    bus.post(new TheMainActivity.AuthExceptionEvent());
                } else {
                    bus.post(new HideMainSpinnerEvent());
                    ToastUtils.show(getContext(), R.string.error_connect);
                }
            }
        });
    }

    /**
     * On the first pass the first layout stays in place and every later one is pushed right,
     * starting at the container's middle. For example, a 1000 px container puts layout 1 at 500,
     * and if layout 1 is 300 px wide, layout 2 goes to 800.
     */
    private void layoutViews() {
        if (!viewsInitialized) {
            viewsInitialized = true;

            int middle = fieldContainer.getMeasuredWidth() / 2;
            int offset = 0;

            for (int i = 1; i < filteredLayouts.size(); i++) {
                TextInputLayout field = filteredLayouts.get(i);
                field.setTranslationX(middle + offset);
                offset += field.getMeasuredWidth();
            }

            // filteredLayouts must not be empty here. The EditText inside the first layout becomes
            // active and takes focus.
            TextInputLayout textInputLayout = filteredLayouts.get(0);
            activeField = findEditText(textInputLayout);
            activeField.requestFocus();
        }

        // Runs on every measure. It caps each field at 40% of the dialog width, so 1000 px gives
        // 400.
        int maxWidth = (int)(getWidth() / 2.5);

        for (EditText view : allFields) {
            view.setMaxWidth(maxWidth);
        }
    }

    private void initListeners() {
        for (EditText editText : allFields) {
            editText.setOnFocusChangeListener(new FocusListener());
            editText.setOnTouchListener(new FieldTouchListener());
            // The watcher is removed before it is added, so calling this again does not attach
            // fieldWatcher twice to one field.
            editText.removeTextChangedListener(fieldWatcher);
            editText.addTextChangedListener(fieldWatcher);
        }
    }

    private void setEnterKeyActionListener() {
        for(EditText editText : allFields) {
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter acts only on key-up, so a single press advances once. Returning true
                    // stops the EditText from handling Enter, while other keys pass through.
                    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        next();

                        return true;
                    }

                    return false;
                }
            });
        }
    }

    private CustomDatePicker.OnDateChangedListener onDateChangedListener() {
        return new CustomDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(CustomDatePicker view, int year, int month, int day) {
                // The first two characters of the year are dropped, so a four-digit year keeps its
                // last two digits.
                String yearString = Integer.toString(year).substring(2);
                // month is treated as zero-based, so 8 becomes "9" and then "09" after padding.
                // The field ends up as MM/YY.
                String monthString = Integer.toString(month + 1);

                if (monthString.length() == 1) {
                    monthString = "0" + monthString;
                }

                expirationDateField.setText(monthString + "/" + yearString);
            }
        };
    }

    /**
     * The field opens its date picker only when every field before it passes validation. The touch
     * is always consumed, so the keyboard and cursor never appear for it.
     */
    private void setupExpirationDatePicker() {
        expirationDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(checkoutValidator.validateUpTo(expirationDateField)) {
                    AndroidUtils.hideKeyboard(getContext(), v);
                    animateViews(expirationDateField, false);
                    togglePickers();
                }
                return true;
            }
        });
    }

    /**
     * The picker starts at the device's country. Scrolling it writes the country's full name into
     * countryField, which in turn updates the zip input type.
     */
    private void setupCountryPicker() {
        countryPicker.setCountry(getDefaultCountry(getContext()));
        countryPicker.setOnValueChangedListener(OnCountryChangedListener());
        countryPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger also copies the current country in. Returning false lets the
                // picker still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    countryField.setText(countryPicker.getCountry().getFullName());
                }

                return false;
            }
        });

        // Like the expiry field, countryField consumes every touch and switches to its picker only
        // once the earlier fields are valid.
        countryField.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if(checkoutValidator.validateUpTo(countryField)) {
                    AndroidUtils.hideKeyboard(getContext(), v);
                    animateViews(countryField, false);
                    togglePickers();
                }
                return true;
            }
        });
    }

    private Country getDefaultCountry(Context context) {
        Country country = Country.getValueForTwoLetterCode(AndroidUtils.getUserCountry(context));

        // An unknown or unmatched device region falls back to USA.
        if (country == null) {
            country = Country.USA;
        }

        return country;
    }

    private CustomNumberPicker.OnValueChangeListener OnCountryChangedListener() {
        return new CustomNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(CustomNumberPicker picker, int oldVal, int newVal) {
                // Picker value i is read as Country.values()[i], so the picker's values must
                // follow the enum order.
                String countryName = Country.values()[newVal].getFullName();
                countryField.setText(countryName);
            }
        };
    }

    @OnClick(R.id.purchase_done_button)
    public void onDoneClicked() {
        bus.post(new EditViewOrchestrator.HideDialogsEvent());
    }

    /**
     * Only a signed-in, non-anonymous account fills the fields, and it overwrites whatever they
     * held.
     */
    private void updateAccountViews() {
        SquarespaceAccount memberAccount = accountStore.getAccount();
        if(memberAccount != null && !memberAccount.anonymousAccount) {
            firstNameField.setText(memberAccount.firstName);
            lastNameField.setText(memberAccount.lastName);
            emailField.setText(memberAccount.email);
        }
    }

    /**
     * Relies on the index pairing of the filtered lists. field must be in filteredFields,
     * otherwise indexOf gives -1 and get throws.
     */
    private TextInputLayout getLayoutForField(EditText field) {
        int position = filteredFields.indexOf(field);
        return filteredLayouts.get(position);
    }

    private void animateViews(EditText view, boolean bypass) {
        animateViews(view, bypass, 200);
    }

    /**
     * activeField is set to the filtered field with the same id as view, so activePosition and
     * newPosition point to the same entry.
     */
    private void animateViews(EditText view, boolean bypass, int duration) {
        activeField = findById(view.getId());
        if(activeField != null) {
            int activePosition = filteredFields.indexOf(activeField);
            TextInputLayout activeLayout = filteredLayouts.get(activePosition);
            int newPosition = filteredFields.indexOf(view);
            TextInputLayout newLayout = filteredLayouts.get(newPosition);
            // The strip moves only when the target layout is off its home position, unless bypass
            // forces it.
            if (activeLayout.getTranslationX() != 0 || bypass) {
                newLayout.animate().translationX(0).setInterpolator(accelerateDecelerateInterpolator);
                int offset = 0;
                // Layouts before the target stack to the left by their cumulative widths. With the
                // target at index 2 and layouts 0 and 1 being 200 and 300 px wide, layout 1 goes
                // to -300 and layout 0 to -500.
                for (int i = activePosition - 1; i >= 0; i--) {
                    View offscreenView = filteredLayouts.get(i);
                    offset += offscreenView.getMeasuredWidth();
                    offscreenView.animate().translationX(-offset).setInterpolator(accelerateDecelerateInterpolator).setDuration(duration);
                }

                // Layouts after the target restart at half the container width, matching the
                // placement in layoutViews.
                offset = (int) (fieldContainer.getMeasuredWidth() / 2);
                for (int i = activePosition + 1; i < filteredLayouts.size(); i++) {
                    View offscreenView = filteredLayouts.get(i);
                    offscreenView.animate().translationX(offset).setInterpolator(accelerateDecelerateInterpolator).setDuration(duration);
                    offset += offscreenView.getMeasuredWidth();
                }

                hideErrorMessage();

                // Only reset passes bypass, and it leaves the layout widths unchanged.
                if (!bypass) {
                    setLayoutWidths();
                }
            }
        }
    }

    /**
     * Returns null when the field with that id belongs to the other mode's hidden group.
     */
    private EditText findById(int id) {
        for(EditText field : filteredFields) {
            if(field.getId() == id) return field;
        }
        return null;
    }

    /**
     * An empty string clears the message on every visible layout, not just the active one.
     */
    private void hideErrorMessage() {
        for (TextInputLayout layout : filteredLayouts) {
            layout.setError("");
        }
    }

    @OnClick(R.id.checkout_forward_button)
    public void onNextClicked() {
        // The tracked interaction name depends on the mode. The rest follows the same path as
        // pressing Enter.
        String interaction = purchasingSite ? "paymentForm_nextButton" : "domainPaymentForm_nextButton";
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, interaction);
        next();
    }

    private void next() {
        if(validateCurrentField()) {
            // zipField is where the tax check happens, vatIdField is the last input, and every
            // other valid field simply advances.
            if(activeField == zipField) {
                taxCheck();
            } else if(activeField == vatIdField) {
                handleLastField();
            } else {
                goToNextField();
            }
        } else {
            // When validation fails, the layout widths are recomputed for the current active
            // field.
            setLayoutWidths();
        }
    }

    /**
     * The spinner shown here is hidden by whichever callback finishes. In site mode a card token
     * is needed before VAT can be checked.
     */
    private void taxCheck() {
        bus.post(new ShowMainSpinnerEvent());
        if(purchasingSite) {
            getStripeTokenVatApplicability();
        } else {
            // Domain mode reads the stored customer billing's tax status and goes straight to the
            // legal terms, skipping the VAT inputs.
            billingManager.getCustomerBilling()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BillingInfo>() {
                @Override public void call(BillingInfo billingInfo) {
                    bus.post(new HideMainSpinnerEvent());
                    vatStatus = billingInfo.taxStatus;
                    showLegalTerms();
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    if(AuthExceptionHelper.isAuthException(throwable)) {
                        bus.post(new TheMainActivity.AuthExceptionEvent());
                    } else {
                        bus.post(new HideMainSpinnerEvent());
                        ToastUtils.show(getContext(), "There was an error connecting to Squarespace, please try again later");
                    }
                }
            });
        }
    }

    /**
     * Acts only when tax is collected. A filled VAT id is checked with the server, and a blank one
     * goes on to the legal terms.
     */
    private void handleLastField() {
        if(vatStatus.isTaxCollected) {
            if (!TextUtils.isEmpty(vatIdField.getText())) {
                confirmVatDetails();
            } else {
                showLegalTerms();
            }
        }
    }

    /**
     * The keyboard is hidden before the spinner appears. The request reuses the token stored by
     * the site-mode tax check.
     */
    private void confirmVatDetails() {
        hideKeyboard();
        bus.post(new ShowMainSpinnerEvent());
        billingManager.checkVatStatus(getBillingInfo(), token, vatBusinessNameField.getText().toString(), vatIdField.getText().toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<VATStatus>() {
                @Override public void call(VATStatus vatStatus) {
                    handleVatResponse(vatStatus);
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    if(AuthExceptionHelper.isAuthException(throwable)) {
                        bus.post(new TheMainActivity.AuthExceptionEvent());
                    } else {
                        bus.post(new HideMainSpinnerEvent());
                        ToastUtils.show(getContext(), R.string.error_connect);
                    }
                }
        });
    }

    /**
     * The checks run in a fixed order: exempt goes to the terms, then a missing business name,
     * then a malformed VAT number, and anything else gets a generic error.
     */
    final void handleVatResponse(VATStatus vatStatus) {
        bus.post(new HideMainSpinnerEvent());
        this.vatStatus = vatStatus;
        if(vatStatus.isExempt) {
            showLegalTerms();
        } else if(TextUtils.isEmpty(vatBusinessNameField.getText())) {
            // The business name field gets focus as well as an error, since it is the input the
            // user must fill.
            vatBusinessNameField.requestFocus();
            vatBusinessNameLayout.setError("Please enter your business name");
        } else if(!vatStatus.isVatNumberSyntacticallyValid) {
            vatIdLayout.setError("Enter valid VAT registration # (or leave blank)");
        } else {
            vatIdLayout.setError("We were unable to process your VAT information");
        }
    }

    /**
     * The panel is given the product in site mode or the domain in domain mode, together with the
     * current vatStatus.
     */
    private void showLegalTerms() {
        String event = purchasingSite ? "prePurchase" : "domainPrePurchase";
        eventTracker.recordView(event);

        hideKeyboard();
        if(purchasingSite) {
            legalTermsDialog.setup(product, vatStatus);
        } else {
            legalTermsDialog.setup(domain, vatStatus);
        }

        // The field container fades out and then goes GONE with its alpha restored to 1, so
        // showing it again later does not leave it invisible.
        fieldContainer.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                CheckoutDialog.this.fieldContainer.setVisibility(GONE);
                CheckoutDialog.this.fieldContainer.setAlpha(1);
            }
        }).start();

        nextButton.setVisibility(GONE);
        checkoutTitle.setVisibility(GONE);
        legalTermsDialog.setVisibility(VISIBLE);
        // Both pickers are hidden so neither shows through behind the terms panel.
        countryPicker.setVisibility(GONE);
        expirationDatePicker.setVisibility(GONE);
        ObjectAnimator.ofFloat(legalTermsDialog, "alpha", 0f, 1f).start();
    }

    /**
     * Reverses showLegalTerms. The terms panel gets its alpha back to 1 after it fades out, and
     * the field container fades in from 0.
     */
    private void hideLegalTerms() {
        fieldContainer.setVisibility(VISIBLE);
        checkoutTitle.setVisibility(VISIBLE);

        legalTermsDialog.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                CheckoutDialog.this.legalTermsDialog.setVisibility(GONE);
                CheckoutDialog.this.legalTermsDialog.setAlpha(1);
            }
        }).start();

        nextButton.setVisibility(VISIBLE);
        fieldContainer.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(fieldContainer, "alpha", 0f, 1f).start();
    }

    @Subscribe
    public void on(LegalTermsDialog.TermsDeclinedEvent event) {
        hideLegalTerms();
    }

    /**
     * Terms acceptance posted by LegalTermsDialog starts the purchase after recording the click.
     */
    @Subscribe
    public void on(LegalTermsDialog.TermsAcceptedEvent event) {
        String interaction = purchasingSite ? "acceptTerms" :  "domainAcceptTerms";
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, interaction);
        startPurchasing();
    }

    /**
     * Does nothing on the last field or when activeField is not in filteredFields. In site mode,
     * from zip at index 6 it moves to the VAT business name at index 7.
     */
    private void goToNextField() {
        int index = filteredFields.indexOf(activeField);
        if(index >= 0 && index + 1 < filteredFields.size()) {
            EditText nextView = filteredFields.get(index + 1);
            animateViews(nextView, false);
            nextView.requestFocus();
            render();
        }
    }

    private void getStripeTokenVatApplicability() {
        billingManager.getStripeToken(getBillingInfo(), new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                // The token is kept for getBillingInfo-based VAT checks and the later
                // confirmVatDetails call.
                CheckoutDialog.this.token = token;
                getVatApplicability();
            }

            @Override
            public void onError(Exception e) {
                bus.post(new HideMainSpinnerEvent());
                // A token failure is reported as a card validation error, which slides the form
                // back to the card field with a message.
                bus.post(new CheckoutValidator.ValidationFailedEvent(creditCardField, R.string.credit_card_error));
            }
        });
    }

    /**
     * Every field is validated again before money is spent. Nothing happens if any field fails.
     */
    private void startPurchasing() {
        if(checkoutValidator.validateAll()) {
            setConfirmationFields();
            fieldContainer.setVisibility(GONE);
            nextButton.setVisibility(GONE);

            // A domain purchase first saves the contact and then starts the domain job. A site
            // purchase posts a purchase request straight away.
            if(!purchasingSite) {
                postDomainContact();
            } else {
                purchaseSite();
            }

            bus.post(new ShowMainSpinnerEvent("Purchasing..."));
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        AndroidUtils.hideKeyboard(getContext(), CheckoutDialog.this);
    }

    @OnClick(R.id.button_domain_purchase_back)
    public void onBackClicked() {
        String event = purchasingSite ? "paymentForm_previousButton" : "domainPaymentForm_previousButton";
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, event);

        // After a purchase has succeeded, back closes the dialogs instead of stepping through
        // fields.
        if(successScreen.getVisibility() == VISIBLE) {
            bus.post(new EditViewOrchestrator.HideDialogsEvent());
        } else {
            if(activeField != filteredFields.get(0)) {
                // activeField must be in filteredFields and not be the first entry, so the index
                // minus 1 is valid.
                EditText previousView = filteredFields.get(filteredFields.indexOf(activeField) - 1);
                animateViews(previousView, false);
                previousView.requestFocus();
                render();
            }
            else {
                // Backing out of the first field cancels the purchase for the current mode and
                // clears the form.
                if(purchasingSite) {
                    bus.post(new SitePurchaseCanceledEvent());
                } else {
                    bus.post(new DomainPurchaseCanceledEvent());
                }
                reset();
            }
        }
    }

    @Subscribe
    public void on(CheckoutValidator.ValidationFailedEvent event) {
        EditText field = event.field;
        // A field from the other mode's hidden group is not in the strip, so the error falls back
        // to the first name field.
        if(!filteredFields.contains(field))
            field = firstNameField;

        animateViews(field, false);
        if(field != null) field.requestFocus();
        TextInputLayout inputLayout = getLayoutForField(field);
        // The error text comes from the event's string resource and is shown on the layout paired
        // with the field.
        inputLayout.setError(getResources().getString(event.messageId));
        render();
    }

    /**
     * Picker visibility and the title both depend on activeField, so both are refreshed after it
     * changes.
     */
    private void render() {
        togglePickers();
        setTitle();
    }

    private void setConfirmationFields() {
        if(purchasingSite) {
            successName.setText(R.string.success_title);
            successSubtext.setText(R.string.success_subtext);
        } else {
            successName.setText(domain.name);
            // Domain mode needs a stored account here, because its email goes into the
            // verification message.
            String email = accountStore.getAccount().email;
            successSubtext.setText(getContext().getString(R.string.email_verification, email));
        }
    }

    private boolean validateCurrentField() {
        return checkoutValidator.validateField(activeField);
    }

    @Subscribe
    public void on(DomainEvents.BillingUpdatedEvent event) {
        BillingInfo billingInfo = event.billingInfo;

        // A null billingInfo leaves the form unchanged. Otherwise the saved card number and
        // country prefill the form.
        if(billingInfo != null) {
            creditCardField.setText(billingInfo.cardNumber);
            countryPicker.setCountry(Country.getValueByFullName(billingInfo.country));
        }
    }

    public void reset() {
        focused = false;
        checkoutTitle.setVisibility(VISIBLE);
        nextButton.setVisibility(VISIBLE);
        fieldContainer.setVisibility(VISIBLE);
        successScreen.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        clearInputs();
        // bypass forces the strip back to the first field even if it already sits at offset 0.
        animateViews(filteredFields.get(0), true);
        activeField = null;
        // Clearing this makes the next onMeasure lay the strip out again and focus the first
        // field.
        viewsInitialized = false;
        render();
    }

    /**
     * Only the fields of the current mode are emptied. Inputs hidden for the other mode keep their
     * text.
     */
    private void clearInputs() {
        for (EditText view : filteredFields) {
            view.setText("");
        }
    }

    /**
     * Only the non-null parts of the saved contact overwrite the fields. The country is stored as
     * a two-letter code and is set on both the picker and countryField.
     */
    private void updateFieldsFromDomainContact() {
        DomainContact domainContact = getDomainContact();

        if(domainContact != null) {
            if(domainContact.address1 != null) address1Field.setText(domainContact.address1);
            if(domainContact.address2 != null) address2Field.setText(domainContact.address2);
            if(domainContact.email != null) emailField.setText(domainContact.email);
            if(domainContact.organization != null) organizationField.setText(domainContact.organization);
            if(domainContact.country != null) {
                Country country = Country.getValueForTwoLetterCode(domainContact.country);
                countryPicker.setCountry(country);
                countryField.setText(country.getFullName());
            }
            if(domainContact.city != null) cityField.setText(domainContact.city);
            if(domainContact.state != null) stateField.setText(domainContact.state);
            if(domainContact.postalCode != null) zipField.setText(domainContact.postalCode);
            if(domainContact.phone != null) phoneField.setText(domainContact.phone);
        }
    }

    private void postDomainContact() {
        DomainContact domainContact = new DomainContact();
        domainContact.firstName = firstNameField.getText().toString();
        domainContact.lastName =  lastNameField.getText().toString();
        domainContact.email = emailField.getText().toString();
        domainContact.organization = organizationField.getText().toString();
        domainContact.address1 = address1Field.getText().toString();
        domainContact.address2 = address2Field.getText().toString();
        domainContact.city = cityField.getText().toString();
        domainContact.state = stateField.getText().toString();
        domainContact.postalCode = zipField.getText().toString();
        domainContact.phone = phoneField.getText().toString();
        // The country comes from the picker's two-letter code, not from the text in countryField.
        domainContact.country = countryPicker.getCountry().getTwoLetterCode();

        domainManager.setDomainContact(domainContact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DomainContact>() {
                    // The contact returned by the manager carries the id that the domain job
                    // request needs.
                    @Override public void call(DomainContact domainContact) {
                        purchaseDomain(domainContact);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if(AuthExceptionHelper.isAuthException(throwable)) {
                            bus.post(new TheMainActivity.AuthExceptionEvent());
                        } else {
                            // Non-auth failures are parsed into a contact error, so the handler
                            // can point at the field responsible.
                            DomainContactError error = CoverPageResponseParser.parseDomainContactError(throwable);
                            handleError(checkoutErrorHandler.resolveDomainContactError(error));
                        }
                    }
                });
    }

    public void purchaseDomain(DomainContact domainContact)  {
        bus.post(new DomainEvents.RequestStartDomainJobEvent(domainContact.id, domain));
    }

    public void purchaseSite() {
        BillingInfo billingInfo = getBillingInfo();
        // The site is looked up by the current cover page's website id.
        Site site = siteStore.getSiteByWebsiteId(currentCoverPageManager.getCoverPage().getWebsiteId());
        // The VAT id and business name are sent as typed, and may be empty.
        bus.post(new SyncEvents.PurchaseRequestEvent(site, product, billingInfo, vatIdField.getText().toString(), vatBusinessNameField.getText().toString()));
    }

    private BillingInfo getBillingInfo() {
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField .getText().toString();
        int[] monthAndYear = DateHelper.getMonthAndYearFromString(expirationDateField.getText());
        // Country text that matches no country falls back to USA for the billing code.
        Country country = Country.getValueByFullName(countryField.getText().toString());
        if(country == null) country = Country.USA;
        // vatStatus is passed as it stands, so it is null before any tax check.
        return new BillingInfo("client_billing_request",
                               firstName + lastName,
                               creditCardField.getText().toString(),
                               zipField.getText().toString(),
                               country.getTwoLetterCode(),
                               monthAndYear[0], monthAndYear[1],
                               false,
                                null,
                               cvvField.getText().toString(),
                               vatStatus);
    }

    @Subscribe
    public void on(SyncEvents.PurchaseSuccessEvent event) {
        // In site mode the purchase is complete. In domain mode the successful charge is followed
        // by the domain job, using the stored contact's id.
        if(purchasingSite) {
            eventTracker.recordCoverPagePurchase(product);
            onPurchaseSuccess();
        } else {
            DomainContact domainContact = getDomainContact();
            bus.post(new DomainEvents.RequestStartDomainJobEvent(domainContact.id, domain));
        }
    }

    @Subscribe public void on(SyncEvents.PurchaseFailedEvent event) {
        handleError(checkoutErrorHandler.resolvePurchaseFailure(event.purchaseError));
    }

    @Subscribe public void on(DomainEvents.DomainJobFinishedEvent event) {
        // Only a present result with code SUCCESS counts. A null result goes to onPurchaseError.
        if(event.result != null && event.result.resultCode == AddDomainResultCode.SUCCESS) {
            eventTracker.recordDomainPurchase(domain);
            onPurchaseSuccess();
        } else {
            onPurchaseError(event);
        }
    }

    /**
     * Replaces the form with the success screen and hides the back button. focused is cleared so
     * later focus events do nothing.
     */
    private void onPurchaseSuccess() {
        String event = purchasingSite ? "postPurchase" : "domainPostPurchase";
        eventTracker.recordView(event);
        bus.post(new HideMainSpinnerEvent());
        fieldContainer.setVisibility(GONE);
        expirationDatePicker.setVisibility(GONE);
        countryPicker.setVisibility(GONE);
        backButton.setVisibility(GONE);
        legalTermsDialog.setVisibility(GONE);
        successScreen.setVisibility(VISIBLE);
        focused = false;
    }

    private void onPurchaseError(DomainEvents.DomainJobFinishedEvent event) {
        if(event.result == null) {
            LOG.error("domain job result was null, unspecified error");
            handleError(checkoutErrorHandler.unspecified());
        } else {
            // The failing result code is logged by name and then mapped to a resolution.
            LOG.error("domain job result was not successful: " + event.result.resultCode.name());
            handleError(checkoutErrorHandler.resolveAddDomainError(event.result.resultCode));
        }
    }

    /**
     * The legal terms panel is always hidden first. exitPurchaseFlow closes the dialogs with a
     * toast, and otherwise the form comes back, either flagging the faulty field or showing a
     * toast.
     */
    private void handleError(CheckoutErrorHandler.ErrorResolution resolution) {
        hideLegalTerms();
        bus.post(new HideMainSpinnerEvent());
        if(resolution.exitPurchaseFlow) {
            bus.post(new EditViewOrchestrator.HideDialogsEvent());
            ToastUtils.show(getContext(), resolution.messageId);
        } else {
            fieldContainer.setVisibility(VISIBLE);
            backButton.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
            if(resolution.errorField != null) {
                // The field error goes through the bus, so it is handled by
                // on(ValidationFailedEvent) like any validation failure.
                bus.post(new CheckoutValidator.ValidationFailedEvent(resolution.errorField, resolution.messageId));
            } else {
                ToastUtils.show(getContext(), resolution.messageId);
            }
        }
    }

    /**
     * Each hidden layout's EditText is recorded in removedFields and dropped from the validator,
     * so validateAll skips it.
     */
    private void hideLayouts(List<TextInputLayout> layouts) {
        for(TextInputLayout layout : layouts) {
            layout.setVisibility(GONE);
            EditText editText = findEditText(layout);
            removedFields.add(editText);
            checkoutValidator.removeField(editText);
        }
        filteredFields.removeAll(layouts);
    }

    private void unhideLayouts(List<TextInputLayout> layouts) {
        for(View layout : layouts) {
            layout.setVisibility(VISIBLE);
        }
    }

    /**
     * Walks forward through allFields past removed fields. In site mode, starting at emailField it
     * skips email and organization and returns creditCardField.
     */
    private EditText resolveActiveView(EditText currentActiveView) {
        if(removedFields.contains(currentActiveView)) {
            EditText proposedView = allFields.get(allFields.indexOf(currentActiveView) + 1);
            return resolveActiveView(proposedView);
        }
        return currentActiveView;
    }

    private void togglePickers() {
        // The keyboard is wanted only while focused is true and the active field is a typed one,
        // not one of the two picker-backed fields.
        boolean showKeyboard = focused && (activeField != countryField && activeField != expirationDateField);

        if(activeField == countryField) {
            countryPicker.setVisibility(VISIBLE);
            countryField.setText(countryPicker.getCountry().getFullName());
            // While a picker shows, focus moves to thief and the keyboard is hidden, so the field
            // behind the picker does not stay in edit mode.
            thief.requestFocus();
            hideKeyboard();
        } else {
            countryPicker.setVisibility(GONE);
        }

        if(activeField == expirationDateField) {
            expirationDatePicker.setVisibility(VISIBLE);
            thief.requestFocus();
            hideKeyboard();
        } else {
            expirationDatePicker.setVisibility(GONE);
        }

        // activeField is null after reset, so the null check skips the keyboard then.
        if(showKeyboard && activeField != null) {
            activeField.requestFocus();
            AndroidUtils.showKeyboard(activeField, getContext());
        }
    }

    private class FocusListener implements OnFocusChangeListener {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            // Reacts only to gaining focus, only while focused is true, and only for fields of the
            // current mode. Focus goes to backButton before the strip slides to the touched field.
            if (filteredFields.contains(v) && hasFocus && focused) {
                if (v instanceof EditText) {
                    backButton.requestFocus();
                    animateViews((EditText) v, false);
                    render();
                }
            }
        }
    }

    private class FieldTouchListener implements OnTouchListener {
        @Override public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch when an earlier field is invalid, which stops the
            // user from jumping ahead past it.
            return !checkoutValidator.validateUpTo((EditText) v);
        }
    }

    public void setupForSite(Product product) {
        this.product = product;
        setup(true);
    }

    public void setupForDomain(Domain domain) {
        this.domain = domain;
        setup(false);
    }

    /**
     * purchasingSite must be set before initFields, because it decides which group is hidden.
     * Prefilled contact and account data are written before the lists are rebuilt.
     */
    private void setup(boolean forSite) {
        focused = true;
        purchasingSite = forSite;
        updateFieldsFromDomainContact();
        updateAccountViews();
        initFields();
        setTitle();
    }

    private void setTitle() {
        String text;
        // The VAT inputs get their own title. Everything else is titled by mode.
        if(activeField == vatIdField || activeField == vatBusinessNameField) {
            text = "VAT Status (Optional)";
        } else {
            if(purchasingSite) text = "Payment";
            else text = "Domain Registration";
        }

        TextView currentView = (TextView) checkoutTitle.getCurrentView();
        // The title is set only when the text changes, so the fade does not replay on every
        // render.
        if(currentView == null || !text.equals(currentView.getText())) {
            checkoutTitle.setText(text);
        }
    }

    private DomainContact getDomainContact() {
        // May return null when no contact is stored. Callers check for that, except the domain
        // branch of on(PurchaseSuccessEvent).
        return domainManager.getDomainContact();
    }

    /**
     * Returns the first EditText below the group, or null if there is none. A TextInputLayout keeps
     * its EditText inside a frame of its own.
     */
    private static EditText findEditText(ViewGroup viewGroup) {
        // Searches depth-first in child order, so a direct EditText child is found before anything
        // nested in a later child.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof EditText) {
                return (EditText) childView;
            }
            EditText nested = childView instanceof ViewGroup ? findEditText((ViewGroup) childView) : null;
            if (nested != null) {
                return nested;
            }
        }

        return null;
    }

    private class FieldWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty edit clears the errors on every visible layout. Deleting text down to
            // empty leaves them in place.
            if (!TextUtils.isEmpty(s)) {
                hideErrorMessage();
            }
        }
    }

    /**
     * The active layout gets 40% of the screen width, for example 1080 px gives 432, and all
     * others wrap their content. activeField must be in filteredFields.
     */
    private void setLayoutWidths() {
        for(TextInputLayout inputLayout : filteredLayouts) {
            ViewGroup.LayoutParams layoutParams = inputLayout.getLayoutParams();

            if(inputLayout == getLayoutForField(activeField)) {
                layoutParams.width = (int)(VisualUtils.getScreenWidth(getContext()) / 2.5);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            inputLayout.setLayoutParams(layoutParams);
        }
    }

    public boolean isPurchasingSite() {
        return this.purchasingSite;
    }

    /**
     * Lets the owning screen switch focus handling and keyboard display on or off.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Posted when the user backs out of the first field: this event in site mode, and
     * DomainPurchaseCanceledEvent in domain mode.
     */
    public static class SitePurchaseCanceledEvent {}
    public static class DomainPurchaseCanceledEvent {}
}
