/*
 * Holds string constants naming analytics views and interactions for the cover-page app, grouped
 * by screen. Plain values such as "coverPageList" name screens, and element values mostly take the
 * form screen_element, the same underscore-joined shape that recordInteract builds from its view
 * parts. CoverPagesEventTracker uses ANNUAL_PURCHASE, MONTHLY_PURCHASE, DOMAIN_ATTACH and
 * DOMAIN_PURCHASE as event names in recordPurchase. The string values are what reaches the
 * analytics backends, so changing a value changes the reported name, while renaming a constant
 * does not.
 */
package com.lorroza.android.coverpages.business;

/**
 * Only static constants; there is no instance state.
 */
public class CoverPagesEvents {

    // Login Page
    public static final String LOGIN = "login";
    /**
     * Values need not echo the constant name: LOGIN_DONE_CLICK is reported as login_submit. The
     * LOGIN value above equals the event name recordLogin sends.
     */
    public static final String LOGIN_DONE_CLICK = "login_submit";
    public static final String LOGIN_CANCEL = "login_cancel";
    /**
     * The _CLICK suffix in constant names does not appear in the values; the value names the
     * element itself, here the email text field.
     */
    public static final String LOGIN_EMAIL_CLICK = "login_emailTextfield";
    public static final String LOGIN_PASSWORD_CLICK = "login_passwordTextfield";
    public static final String LOGIN_FORGOT_PASSWORD_CLICK = "login_forgotPasswordButton";

    // Signup Page
    public static final String SIGNUP_DONE_CLICK = "signup_submit";
    public static final String SIGNUP_CANCEL = "signup_cancel";

    // External Login Page
    public static final String EXTERNAL_AUTHENTICATION = "externalAuthentication";
    /**
     * Screen value followed by an underscore and the element, matching EXTERNAL_AUTHENTICATION
     * above.
     */
    public static final String EXTERNAL_AUTHENTICATION_CLOSE_CLICK = "externalAuthentication_closeButton";

    // Forgot Password
    public static final String PASSWORD_RECOVERY = "passwordRecovery";
    public static final String PASSWORD_RECOVERY_SEND_EMAIL_CLICK = "passwordRecovery_sendEmailButton";
    public static final String PASSWORD_RECOVERY_CANCEL_CLICK = "passwordRecovery_cancelButton";

    // Cover Page List
    public static final String COVER_PAGE_LIST = "coverPageList";
    public static final String COVER_PAGE_LIST_ABOUT_CLICK = "coverPageList_aboutButton";
    /**
     * A single value covers every cover page cell, so the name does not say which page was tapped.
     */
    public static final String COVER_PAGE_LIST_ITEM_CLICK = "coverPageList_coverPageCell";
    public static final String COVER_PAGE_LIST_NEW_COVER_PAGE_CLICK = "coverPageList_newCoverPageCell";
    public static final String COVER_PAGE_LIST_TERMS_CLICK = "welcomeScreen_termsButton";
    public static final String COVER_PAGE_LIST_PRIVACY_POLICY_CLICK = "welcomeScreen_privacyButton";

    // Welcome Screen
    public static final String WELCOME_SCREEN = "welcomeScreen";
    public static final String WELCOME_SCREEN_SIGNUP_BUTTON = "welcomeScreen_signupButton";
    public static final String WELCOME_SCREEN_LOGIN_BUTTON = "welcomeScreen_loginButton";
    /**
     * The value names the skip action on the welcome video, though the constant is just
     * WELCOME_VIDEO.
     */
    public static final String WELCOME_VIDEO = "welcomeScreen_videoSkip";

    // About
    public static final String ABOUT = "ABOUT";
    /**
     * Elements of the about screen use the lowercase about_ prefix in their values.
     */
    public static final String ABOUT_REFRESH_CLICK = "about_refresh";
    public static final String ABOUT_HELP_CLICK = "about_helpCell";
    public static final String ABOUT_CONTACT_CUSTOMER_CARE_CLICK = "about_contactCustomerCareCell";
    public static final String ABOUT_THIRD_PARTY_LIBRARIES_CLICK = "about_thirdPartyLibrariesCell";
    public static final String ABOUT_TERMS_OF_SERVICE_CLICK = "about_termsOfServiceCell";
    public static final String ABOUT_PRIVACY_POLICY_CLICK = "about_privacyPolicyCell";

    // Edit Menu
    public static final String MENU = "menu";
    public static final String MENU_EDIT_CLICK = "menu_editButton";
    public static final String MENU_BILLING_CLICK = "menu_billingButton";
    /**
     * Values for the editing menu use the menuEdit prefix, matching MENU_EDIT further down, while
     * MENU_EDIT_CLICK and MENU_BILLING_CLICK carry the plain menu prefix.
     */
    public static final String MENU_EDIT_NEXT_CLICK = "menuEdit_nextButton";
    public static final String MENU_EDIT_TEXT_CLICK = "menuEdit_textButton";
    public static final String MENU_EDIT_STYLE_CLICK = "menuEdit_styleButton";
    public static final String MENU_EDIT_IMAGE_CLICK = "menuEdit_imageButton";
    public static final String MENU_EDIT_SOCIAL_CLICK = "menuEdit_socialButton";
    public static final String MENU_EDIT_LAYOUT_CLICK = "menuEdit_layoutButton";
    public static final String MENU_EDIT_BUTTONS_CLICK = "menuEdit_buttonsButton";
    public static final String MENU_EDIT_SHARE_CLICK = "menuEdit_shareButton";
    public static final String MENU_EDIT_DOMAIN_CLICK = "menuEdit_domainButton";
    public static final String MENU_EDIT_PREVIEW_CLICK = "menuEdit_previewButton";

    // Edit Domain
    public static final String DOMAIN_ATTACH = "domain_free_attach";
    public static final String DOMAIN_PURCHASE = "domain_purchase";
    public static final String DOMAIN_EDIT = "domain_edit";
    public static final String DOMAIN_CANCEL = "domain_subscriptionCancel";
    public static final String DOMAIN_EDIT_SUBMIT = "domain_editSubmit";
    /**
     * Some values in this group are single camel-case words with no underscore, so they do not
     * split into screen and element.
     */
    public static final String DOMAIN_TERMS_ACCEPT = "domainAcceptTerms";
    public static final String DOMAIN_MANAGE = "domainManager";

    // Billing
    public static final String BILLING = "billing";
    public static final String BILLING_SUBSCRIPTION_CANCEL = "billing_websiteSubscriptionCancel";
    public static final String BILLING_SUBSCRIPTION_CANCEL_CONFIRM = "billing_websiteSubscriptionCancelConfirm";

    // Edit Domain Flow
    public static final String DOMAIN_PRE_PURCHASE = "domainPrePurchase";
    public static final String DOMAIN_SEARCH = "domainSearch";
    public static final String DOMAIN_SEARCH_TEXT_CLICK = "domainSearch_domainTextField";
    public static final String DOMAIN_SEARCH_CLEAR_CLICK = "domainSearch_clearSearchButton";
    public static final String DOMAIN_SEARCH_RESULT_ITEM_CLICK = "domainSearch_searchResultCell";
    public static final String DOMAIN_SUMMARY = "domainSummary";
    public static final String DOMAIN_SUMMARY_NEXT = "domainSummaryNext";
    public static final String DOMAIN_PAYMENT_FORM = "domainPaymentForm";
    public static final String DOMAIN_PAYMENT_FORM_NEXT_BUTTON = "domainPaymentForm_nextButton";
    public static final String DOMAIN_PAYMENT_FORM_PREVIOUS_BUTTON = "domainPaymentForm_previousButton";
    /**
     * The reported value is domainPostPurchase, not a name containing success.
     */
    public static final String DOMAIN_PURCHASE_SUCCESS = "domainPostPurchase";

    // Purchase Page
    public static final String PAYMENT_FORM = "paymentForm";
    public static final String PAYMENT_FORM_NEXT_BUTTON = "paymentForm_nextButton";
    public static final String PAYMENT_FORM_PREVIOUS_BUTTON = "paymentForm_previousButton";
    /**
     * Separate from DOMAIN_TERMS_ACCEPT, which reports domainAcceptTerms.
     */
    public static final String TERMS_ACCEPT = "acceptTerms";

    // Purchase Flow
    public static final String PRE_PURCHASE = "prePurchase";
    public static final String PLAN_SELECT = "planSelect";
    /**
     * The plan choices on the plan selection screen are their own values, apart from the purchase
     * event names below.
     */
    public static final String PLAN_SELECT_MONTHLY = "planSelect_monthly";
    public static final String PLAN_SELECT_ANNUAL = "planSelect_annual";
    public static final String PLAN_SELECT_NEXT = "planSelect_next";
    public static final String PURCHASE_SUCCESS = "postPurchase";
    /**
     * Sent by recordPurchase for a coverPage product whose billing period label equals the annual
     * label; any other period sends MONTHLY_PURCHASE. These two use snake_case, unlike the screen
     * values.
     */
    public static final String ANNUAL_PURCHASE = "cover_page_annual_purchase";
    public static final String MONTHLY_PURCHASE = "cover_page_monthly_purchase";

    // Menu Edit
    public static final String MENU_EDIT = "menuEdit";

    // Edit Text
    public static final String MENU_EDIT_TEXT = "editText";
    /**
     * One value per text cell type on the editText screen: heading, body and branding.
     */
    public static final String MENU_EDIT_TEXT_HEADING_CLICK = "editText_headingCell";
    public static final String MENU_EDIT_TEXT_BODY_CLICK = "editText_bodyCell";
    public static final String MENU_EDIT_TEXT_BRANDING_CLICK = "editText_brandingCell";

    // Edit Heading
    public static final String MENU_EDIT_TEXT_HEADING = "editTextHeading";
    /**
     * Each text editor screen has one element value, its content text field.
     */
    public static final String MENU_EDIT_TEXT_HEADING_TEXT_CLICK = "editTextHeading_contentTextfield";

    // Edit Branding
    public static final String MENU_EDIT_TEXT_BRANDING = "editTextBranding";
    public static final String MENU_EDIT_TEXT_BRANDING_TEXT_CLICK = "editTextBranding_contentTextfield";

    // Edit Body
    public static final String MENU_EDIT_TEXT_BODY = "editTextBody";
    public static final String MENU_EDIT_TEXT_BODY_TEXT_CLICK = "editTextBody_contentTextfield";

    // Edit Image
    public static final String MENU_EDIT_IMAGE = "editImage";
    /**
     * Image source cells; the constant names drop the editImage prefix that the values carry.
     */
    public static final String CAMERA_CLICK = "editImage_cameraCell";
    public static final String INTERNAL_GALLERY_ITEM_CLICK = "editImage_internalGalleryCell";
    public static final String IMAGE_GALLERY_ITEM_CLICK = "editImage_imageGalleryItemCell";

    // Edit Overlay
    public static final String OVERLAY = "editOverlay";
    /**
     * The value uses the menuEdit prefix rather than the editOverlay screen value.
     */
    public static final String OVERLAY_BUTTON = "menuEdit_overlayButton";

    // Layout
    public static final String MENU_EDIT_LAYOUT = "editLayout";
    /**
     * One value covers every layout cell, so the chosen layout is not part of the name.
     */
    public static final String MENU_EDIT_LAYOUT_ITEM_CLICK = "editLayout_layoutCell";

    // Edit Buttons
    public static final String MENU_EDIT_BUTTONS = "editButtons";
    /**
     * Button shape options plus the add, delete and title controls on the editButtons screen.
     */
    public static final String MENU_EDIT_BUTTONS_OUTLINE_CLICK = "editButtons_outlineCell";
    public static final String MENU_EDIT_BUTTONS_SQUARE_CLICK = "editButtons_squareCell";
    public static final String MENU_EDIT_BUTTONS_ROUND_CLICK = "editButtons_roundCell";
    public static final String MENU_EDIT_BUTTONS_DELETE_CLICK = "editButtons_deleteButton";
    public static final String MENU_EDIT_BUTTONS_ADD_BUTTON_CLICK = "editButtons_addButtonButton";
    public static final String MENU_EDIT_BUTTONS_ADD_BUTTON_TITLE_CLICK = "editButtons_buttonTitleTextfield";

    // Edit Social
    public static final String MENU_EDIT_SOCIAL = "editSocial";
    public static final String MENU_EDIT_SOCIAL_REGULAR_CLICK = "editSocial_regularCell";
    public static final String MENU_EDIT_SOCIAL_ROUND_CLICK = "editSocial_roundCell";
    public static final String MENU_EDIT_SOCIAL_SQUARE_CLICK = "editSocial_squareCell";
    /**
     * Holds a %s placeholder, so it is a format pattern that must be filled before use:
     * String.format with "mail" gives editSocial_mailCell.
     */
    public static final String MENU_EDIT_SOCIAL_SERVICE_CLICK = "editSocial_%sCell";

    // Style Edit
    public static final String MENU_EDIT_STYLES = "editStyles";
    /**
     * One value covers every style item, so the chosen style is not part of the name.
     */
    public static final String MENU_EDIT_STYLES_ITEM_CLICK = "editStyle_styleItemCell";
    public static final String MENU_EDIT_STYLES_FILTER_STRENGTH = "editStylesFilterStrength";
    /**
     * Slider on the filter strength screen; the strength amount is not part of the name.
     */
    public static final String MENU_EDIT_STYLES_FILTER_STRENGTH_SLIDE = "editStylesFilterStrength_strengthSlider";

}
