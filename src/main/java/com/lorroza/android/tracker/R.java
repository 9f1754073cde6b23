package com.lorroza.android.tracker;

public final class R {
    public static final class raw {
        public static final int body_template = 0x7f060000;
        public static final int empty_image_block_template = 0x7f060001;
        public static final int image_block_template = 0x7f060003;
        public static final int post_body_template = 0x7f060004;
        public static final int post_empty_image_template = 0x7f060005;
        public static final int post_image_template = 0x7f060006;
        public static final int post_template = 0x7f060007;
        public static final int text_block_template = 0x7f060008;
    }
    public static final class string {
        public static final int app_name = 0x7f07008a;
        public static final int com_crashlytics_android_build_id = 0x7f0700a0;
    }
}
