package com.lanravel.warrior.yueeyou;

public final class R {
    public static final class attr {
    }

    public static final class dimen {
        /**
         * $ball的半径
         */
        public static final int ball_radius = 0x7f040002;
        /**
         * $字体大小
         */
        public static final int font_size = 0x7f040003;
        public static final int textview_height = 0x7f040000;
        public static final int textview_width = 0x7f040001;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int logo = 0x7f020002;
        public static final int logo329 = 0x7f020003;
        public static final int logo531 = 0x7f020004;
        public static final int logo637 = 0x7f020005;
        public static final int migu_checked = 0x7f020006;
        public static final int migu_compact_close = 0x7f020007;
        public static final int migu_compact_logo = 0x7f020008;
        public static final int migu_contract_press = 0x7f020009;
        public static final int migu_edit_del = 0x7f02000a;
        public static final int migu_icon_extend = 0x7f02000b;
        public static final int migu_icon_shrink = 0x7f02000c;
        public static final int migu_piccode = 0x7f02000d;
        public static final int migu_piccode_refresh = 0x7f02000e;
        public static final int migu_unchecked = 0x7f02000f;

        public static final int rh_button_selector = 0x7f020010;
        public static final int rh_dialog_bg = 0x7f020011;
        public static final int rh_progress_download = 0x7f020012;
        public static final int rh_splash = 0x7f020013;
    }

    public static final class id {
        public static final int logo_bg = 0x7f070000;

        public final static int rh_notice_title = 0x7f070001;
        public final static int rh_notice_line1 = 0x7f070002;
        public final static int rh_notice_scrollview = 0x7f070003;
        public final static int rh_notice_ad_image = 0x7f070004;
        public final static int rh_notice_content = 0x7f070005;
        public final static int rh_notice_line2 = 0x7f070006;
        public final static int rh_notice_extra1 = 0x7f070007;
        public final static int rh_notice_extra2 = 0x7f070008;
        public final static int rh_notice_button1 = 0x7f070009;
        public final static int rh_notice_button2 = 0x7f07000a;


        public final static int u8_splash_layout = 0x7f07000b;
        public final static int rh_splash_img = 0x7f07000c;
        public final static int rh_title = 0x7f07000d;
        public final static int rh_refresh = 0x7f07000e;
        public final static int rh_back = 0x7f07000f;
        public final static int rh_close = 0x7f070010;
        public final static int rh_webview = 0x7f070011;
        public final static int rh_progress = 0x7f070012;


    }

    public static final class layout {
        /**
         * $载入画面
         */
        public static final int app_loading = 0x7f030000;
        public final static int rh_sdk_notice_layout = 0x7f030001;

        public final static int rh_splash_layout = 0x7f030002;
        public final static int rh_web_layout = 0x7f030003;

    }

    public static final class string {
        public static final int app_name = 0x7f060000;
    }

    public static final class style {
        public static final int ContentOverlay = 0x7f050003;
        public static final int FlyHeroTheme = 0x7f050002;

        public static final int rh_activity = 0x7f050001;

        public final static int rh_webViewProgress = 0x7f050000;

    }
}
