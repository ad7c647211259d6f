package com.didi.unifylogin;

public final class R {
  public static final class attr {
    public static final int login_unify_code_edit_bg=2130903310;
    public static final int login_unify_color_basic_theme=2130903311;
    public static final int login_unify_color_btn_text=2130903312;
    public static final int login_unify_edit_text_cursor=2130903313;
    public static final int login_unify_icon_hint_set_pwd=2130903314;
    public static final int login_unify_pad_background=2130903315;
    public static final int login_unify_pad_padding=2130903316;
    public static final int login_unify_resend_code_btn_bg=2130903317;
    public static final int login_unify_selector_button=2130903318;
    public static final int login_unify_selector_law_checkbox=2130903319;
    public static final int titlebar_leftview_back_image=2130903483;
  }
  public static final class string {
    public static final int app_name=2131558479;
  }
  public static final class style {
    public static final int LoginUnifyBaseStyle=2131624126;
  }
}
