package com.lorroza.android.ui;

public final class R {
    public static final class attr {
        public static final int appLabel = 2130771990;
        public static final int datePickerStyle = 2130771974;
        public static final int hlv_absHListViewStyle = 2130771977;
        public static final int hlv_childDivider = 2130772106;
        public static final int hlv_childIndicator = 2130772108;
        public static final int hlv_childIndicatorGravity = 2130772105;
        public static final int hlv_childIndicatorPaddingLeft = 2130772111;
        public static final int hlv_childIndicatorPaddingTop = 2130772112;
        public static final int hlv_dividerWidth = 2130772142;
        public static final int hlv_expandableListViewStyle = 2130771978;
        public static final int hlv_footerDividersEnabled = 2130772144;
        public static final int hlv_groupIndicator = 2130772107;
        public static final int hlv_headerDividersEnabled = 2130772143;
        public static final int hlv_indicatorGravity = 2130772104;
        public static final int hlv_indicatorPaddingLeft = 2130772109;
        public static final int hlv_indicatorPaddingTop = 2130772110;
        public static final int hlv_listPreferredItemWidth = 2130771979;
        public static final int hlv_listViewStyle = 2130771980;
        public static final int hlv_measureWithChild = 2130772147;
        public static final int hlv_overScrollFooter = 2130772146;
        public static final int hlv_overScrollHeader = 2130772145;
        public static final int hlv_stackFromRight = 2130771992;
        public static final int hlv_transcriptMode = 2130771993;
        public static final int internalMaxHeight = 2130772089;
        public static final int internalMaxWidth = 2130772091;
        public static final int internalMinHeight = 2130772088;
        public static final int internalMinWidth = 2130772090;
        public static final int numberPickerStyle = 2130771982;
        public static final int selectionDivider = 2130772085;
        public static final int selectionDividerHeight = 2130772086;
        public static final int selectionDividersDistance = 2130772087;
        public static final int solidColor = 2130772084;
        public static final int timePickerStyle = 2130771983;
        public static final int typeface = 2130771985;
        public static final int versionLabel = 2130771991;
        public static final int calendarViewShown = 2130772078;
        public static final int endYear = 2130772076;
        public static final int maxDate = 2130772080;
        public static final int minDate = 2130772079;
        public static final int showDay = 2130772082;
        public static final int showMonth = 2130772081;
        public static final int showYear = 2130772083;
        public static final int spinnersShown = 2130772077;
        public static final int startYear = 2130772075;
        public static final int virtualButtonPressedDrawable = 2130772092;
        public static final int showAmPm = 2130772095;
        public static final int showHours = 2130772093;
        public static final int showMinutes = 2130772094;
    }

    public static final class color {
        public static final int app_background = 2131492871;
        public static final int apptheme_color = 2131492872;
        public static final int cancel_text = 2131492895;
        public static final int darker_gray_background = 2131492953;
        public static final int darker_than_dark_gray = 2131492954;
        public static final int darkest_gray_background = 2131492955;
        public static final int dialog_bg = 2131492965;
        public static final int ed = 2131492971;
        public static final int gray_lines = 2131492978;
        public static final int gray_text = 2131492979;
        public static final int gray_text_light = 2131492980;
        public static final int header_background = 2131492984;
        public static final int header_text = 2131492985;
        public static final int layout_engine = 2131492990;
        public static final int menu_container_bg = 2131493004;
        public static final int post_button_selected = 2131493011;
        public static final int red_text = 2131493022;
        public static final int subtitle_text = 2131493045;
        public static final int white = 2131493064;
    }

    public static final class layout {
        public static final int about_view = 2130903065;
        public static final int date_picker = 2130903097;
        public static final int number_picker = 2130903165;
        public static final int time_picker = 2130903201;
    }

    public static final class dimen {
        public static final int app_dialog_title_text = 2131296336;
        public static final int app_id_text = 2131296339;
        public static final int app_large_text = 2131296340;
        public static final int app_med_text = 2131296341;
        public static final int app_small_text = 2131296342;
        public static final int app_subtitle_text = 2131296343;
        public static final int app_title_text = 2131296344;
        public static final int app_huger_text = 2131296338;
        public static final int app_huge_text = 2131296337;
        public static final int settings_text = 2131296530;
    }

    public static final class drawable {
        public static final int about_logo = 2130837573;
        public static final int hlv_overscroll_edge = 2130837684;
        public static final int hlv_overscroll_glow = 2130837685;
    }

    public static final class id {
        public static final int about_app_label = 2131558550;
        public static final int about_version = 2131558551;
        public static final int about_message = 2131558552;
        public static final int about_app_knowledge_base = 2131558553;
        public static final int about_third_party_libs = 2131558554;
        public static final int about_terms_of_service = 2131558555;
        public static final int about_privacy_policy = 2131558556;
        public static final int about_content_wrapper = 2131558549;
        public static final int container = 2131558548;
        public static final int imageView = 2131558557;
        public static final int alwaysScroll = 2131558421;
        public static final int disabled = 2131558422;
        public static final int normal = 2131558423;
        public static final int bottom = 2131558443;
        public static final int center = 2131558444;
        public static final int center_horizontal = 2131558445;
        public static final int center_vertical = 2131558446;
        public static final int end = 2131558447;
        public static final int fill_vertical = 2131558448;
        public static final int left = 2131558449;
        public static final int right = 2131558450;
        public static final int start = 2131558451;
        public static final int top = 2131558452;
        public static final int clip_horizontal = 2131558453;
        public static final int clip_vertical = 2131558454;
        public static final int fill = 2131558455;
        public static final int fill_horizontal = 2131558456;
        public static final int month = 2131558663;
        public static final int pickers = 2131558662;
        public static final int year = 2131558665;
        public static final int day = 2131558664;
        public static final int calendar_view = 2131558666;
        public static final int numberpicker_input = 2131558909;
        public static final int timePickerLayout = 2131559015;
        public static final int hour = 2131559016;
        public static final int divider = 2131559017;
        public static final int minute = 2131559018;
        public static final int amPm = 2131559019;
    }

    public static final class string {
        public static final int about_message = 2131165314;
        public static final int about_third_party_libs = 2131165318;
        public static final int about_app_knowledge_base = 2131165311;
        public static final int about_terms_of_service = 2131165316;
        public static final int about_privacy_policy = 2131165315;
        public static final int app_name = 2131165322;
        public static final int url_terms_of_service = 2131165536;
        public static final int url_privacy_policy = 2131165535;
        public static final int gotham_bold = 2131165418;
        public static final int gotham_medium = 2131165421;
        public static final int gotham_light = 2131165420;
        public static final int gotham_book = 2131165419;
    }

    public static final class style {
        public static final int AboutTextItem = 2131361924;
        public static final int CustomNumberPicker = 2131361988;
    }

    public static final class styleable {
        public static final int[] AboutView = {2130771990, 2130771991};
        public static final int[] CustomDatePicker = {2130771985, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083};
        public static final int[] ExpandableHListView = {2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112};
        public static final int[] HListView = {16842930, 16843049, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147};
        public static final int[] CustomNumberPicker = {2130771985, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092};
        public static final int[] CustomTimePicker = {2130772093, 2130772094, 2130772095};
        public static final int[] TypefacedButton = {2130771985};
        public static final int[] TypefacedEditText = {2130771985};
        public static final int[] TypefacedTextView = {2130771985};
        public static final int AboutView_appLabel = 0;
        public static final int AboutView_versionLabel = 1;
        public static final int[] AbsHListView = {16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130771992, 2130771993};
        public static final int AbsHListView_android_listSelector = 0;
        public static final int AbsHListView_android_drawSelectorOnTop = 1;
        public static final int AbsHListView_android_scrollingCache = 2;
        public static final int AbsHListView_android_cacheColorHint = 3;
        public static final int AbsHListView_android_choiceMode = 4;
        public static final int AbsHListView_android_smoothScrollbar = 5;
        public static final int AbsHListView_hlv_stackFromRight = 6;
        public static final int AbsHListView_hlv_transcriptMode = 7;
        public static final int CustomDatePicker_typeface = 0;
        public static final int CustomDatePicker_startYear = 1;
        public static final int CustomDatePicker_endYear = 2;
        public static final int CustomDatePicker_spinnersShown = 3;
        public static final int CustomDatePicker_calendarViewShown = 4;
        public static final int CustomDatePicker_minDate = 5;
        public static final int CustomDatePicker_maxDate = 6;
        public static final int CustomDatePicker_showMonth = 7;
        public static final int CustomDatePicker_showDay = 8;
        public static final int CustomDatePicker_showYear = 9;
        public static final int ExpandableHListView_hlv_indicatorGravity = 0;
        public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
        public static final int ExpandableHListView_hlv_childDivider = 2;
        public static final int ExpandableHListView_hlv_groupIndicator = 3;
        public static final int ExpandableHListView_hlv_childIndicator = 4;
        public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
        public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
        public static final int HListView_android_entries = 0;
        public static final int HListView_android_divider = 1;
        public static final int HListView_hlv_dividerWidth = 2;
        public static final int HListView_hlv_headerDividersEnabled = 3;
        public static final int HListView_hlv_footerDividersEnabled = 4;
        public static final int HListView_hlv_overScrollHeader = 5;
        public static final int HListView_hlv_overScrollFooter = 6;
        public static final int HListView_hlv_measureWithChild = 7;
        public static final int CustomNumberPicker_typeface = 0;
        public static final int CustomNumberPicker_solidColor = 1;
        public static final int CustomNumberPicker_selectionDivider = 2;
        public static final int CustomNumberPicker_selectionDividerHeight = 3;
        public static final int CustomNumberPicker_selectionDividersDistance = 4;
        public static final int CustomNumberPicker_internalMinHeight = 5;
        public static final int CustomNumberPicker_internalMaxHeight = 6;
        public static final int CustomNumberPicker_internalMinWidth = 7;
        public static final int CustomNumberPicker_internalMaxWidth = 8;
        public static final int CustomNumberPicker_virtualButtonPressedDrawable = 9;
        public static final int CustomTimePicker_showHours = 0;
        public static final int CustomTimePicker_showMinutes = 1;
        public static final int CustomTimePicker_showAmPm = 2;
        public static final int TypefacedButton_typeface = 0;
        public static final int TypefacedEditText_typeface = 0;
        public static final int TypefacedTextView_typeface = 0;
    }
}
