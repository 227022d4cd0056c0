package com.lanravel.warrior.yueeyou.yeshen;

public final class R
{
  public static final class attr
  {
  }

  public static final class dimen
  {
    public static final int ball_radius = 2130968578;
    public static final int font_size = 2130968579;
    public static final int textview_height = 2130968576;
    public static final int textview_width = 2130968577;
  }

  public static final class drawable
  {
    public static final int ic_launcher = 2130837504;
    public static final int icon = 2130837505;
    public static final int logo = 2130837506;
    public static final int logo329 = 2130837507;
    public static final int logo531 = 2130837508;
    public static final int logo637 = 2130837509;
    public static final int migu_checked = 2130837510;
    public static final int migu_compact_close = 2130837511;
    public static final int migu_compact_logo = 2130837512;
    public static final int migu_contract_press = 2130837513;
    public static final int migu_edit_del = 2130837514;
    public static final int migu_icon_extend = 2130837515;
    public static final int migu_icon_shrink = 2130837516;
    public static final int migu_piccode = 2130837517;
    public static final int migu_piccode_refresh = 2130837518;
    public static final int migu_unchecked = 2130837519;
    public static final int rh_button_selector = 2130837520;
    public static final int rh_dialog_bg = 2130837521;
    public static final int rh_progress_download = 2130837522;
    public static final int rh_splash = 2130837523;
  }

  public static final class id
  {
    public static final int logo_bg = 2131165184;
    public static final int rh_back = 2131165199;
    public static final int rh_close = 2131165200;
    public static final int rh_notice_ad_image = 2131165188;
    public static final int rh_notice_button1 = 2131165193;
    public static final int rh_notice_button2 = 2131165194;
    public static final int rh_notice_content = 2131165189;
    public static final int rh_notice_extra1 = 2131165191;
    public static final int rh_notice_extra2 = 2131165192;
    public static final int rh_notice_line1 = 2131165186;
    public static final int rh_notice_line2 = 2131165190;
    public static final int rh_notice_scrollview = 2131165187;
    public static final int rh_notice_title = 2131165185;
    public static final int rh_progress = 2131165202;
    public static final int rh_refresh = 2131165198;
    public static final int rh_splash_img = 2131165196;
    public static final int rh_title = 2131165197;
    public static final int rh_webview = 2131165201;
    public static final int u8_splash_layout = 2131165195;
  }

  public static final class layout
  {
    public static final int app_loading = 2130903040;
    public static final int rh_sdk_notice_layout = 2130903041;
    public static final int rh_splash_layout = 2130903042;
    public static final int rh_web_layout = 2130903043;
  }

  public static final class string
  {
    public static final int app_name = 2131099648;
  }

  public static final class style
  {
    public static final int ContentOverlay = 2131034115;
    public static final int FlyHeroTheme = 2131034114;
    public static final int rh_activity = 2131034113;
    public static final int rh_webViewProgress = 2131034112;
  }
}
