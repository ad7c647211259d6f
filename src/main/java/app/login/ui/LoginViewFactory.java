/*
 * Builds a LoginUiConfig for an authorization page, reading colors and drawables from the theme
 * style that LoginConfig supplies and falling back to fixed resource colors where the theme
 * defines none. createAuthLayout creates a bold title TextView and a bottom-centered hint
 * TextView. It then passes them, together with the themed button and checkbox drawables and fixed
 * sizes and margins, into a LoginUiConfig builder. Each theme helper opens and recycles its own
 * TypedArray per call.
 */
package app.login.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import login.facade.LoginConfig;
import app.onekey.auth.page.ScreenUtil;
import app.onekey.auth.page.LoginUiConfig;

public class LoginViewFactory {
    /**
     * Resolves one attribute against the style from LoginConfig.getThemeStyle(). The result is an ARGB
     * color, and defaultColor is returned when the style does not define the attribute.
     */
    public static int getThemeColor(Context ctx, int index, int defaultColor) {

        TypedArray typedArray = ctx.obtainStyledAttributes(LoginConfig.getThemeStyle(),
                new int[]{index});

        // The color must be read before recycle, because the TypedArray returns to a shared pool
        // and must not be used afterwards.
        int resId = typedArray.getColor(0, defaultColor);

        typedArray.recycle();

        return resId;
    }

    /**
     * Performs the same lookup as getThemeColor but yields a Drawable; TypedArray.getDrawable
     * returns null when the style does not define the attribute, and there is no fallback here.
     */
    public static Drawable getThemeDrawable(Context ctx, int index) {

        TypedArray typedArray = ctx.obtainStyledAttributes(LoginConfig.getThemeStyle(),
                new int[]{index});

        Drawable resId = typedArray.getDrawable(0);

        typedArray.recycle();

        return resId;
    }
    public static LoginUiConfig createAuthLayout(Context context) {
        Resources res = context.getResources();
        // Each theme drawable read here may be null when the theme lacks the attribute, whereas
        // the two colors below fall back to fixed resource colors.
        final Drawable backIcon = getThemeDrawable(context, R.attr.titlebar_leftview_back_image);
        final Drawable loginButtonSelector = getThemeDrawable(context,
                R.attr.login_unify_selector_button);
        final Drawable cbSelector = getThemeDrawable(context,
                R.attr.login_unify_selector_law_checkbox);
        final int loginButtonColor = getThemeColor(context, R.attr.login_unify_color_btn_text,
                res.getColor(R.color.login_unify_color_next_btn_text));
        final int mainColor = getThemeColor(context, R.attr.login_unify_color_basic_theme,
                res.getColor(R.color.login_unify_color_common_yellow));

        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.login_unify_cmcc_auth_title));
        textView.setTextColor(res.getColor(R.color.login_unify_color_title));
        textView.setTextSize(ScreenUtil.scaleDimen(context, res
                .getDimension(R.dimen.login_unify_dimen_24dp)));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are whole pixels from getDimensionPixelSize, given in left, top, right, bottom
        // order, so the title is inset from the parent's top-left corner and has no bottom margin.
        titleLayoutParams.setMargins(res.getDimensionPixelSize(R.dimen.login_unify_dimen_20dp),
                res.getDimensionPixelSize(R.dimen.login_unify_dimen_10dp),
                res.getDimensionPixelSize(R.dimen.login_unify_dimen_20dp), 0);
        textView.setLayoutParams(titleLayoutParams);
        TextView tvHint = new TextView(context);
        tvHint.setText(context.getString(R.string.login_unify_third_hint));
        // The hint uses the theme's main color, the same value later passed to
        // setLawHighlightColor, so both follow LoginConfig's theme.
        tvHint.setTextColor(mainColor);
        tvHint.setTextSize(ScreenUtil.scaleDimen(context, res
                .getDimension(R.dimen.login_unify_dimen_12dp)));
        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM together with a 50dp bottom margin places the hint 50dp above the
        // parent's bottom edge, centered horizontally by the next rule.
        hintLayoutParams.setMargins(0, 0, 0, ScreenUtil.dpToPx(context, 50f));
        hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvHint.setLayoutParams(hintLayoutParams);
        // setShowTitle(false) and setShowBackButton(false) turn off the builder's own title
        // elements, while setTitleView and setSubtitleView hand it the two custom views built
        // above. The same checkbox selector is passed for both the plain and the selected state.
        // The button width is 40 less than the value ScreenUtil.screenSize returns.
        LoginUiConfig config = new LoginUiConfig.Builder()// 标题栏配置
                .setBackIcon(backIcon).setBackColor(res.getColor(R.color.white)).setShowBackButton(false)
                .setShowTitle(false).setTitleSize(18).setTitleMargin(18)
                .setTopMargin(10)
                .setBottomMargin(10)
                .setShowDivider(true)
                .setShowSubtitle(true)
                .setButtonText(context.getString(R.string.login_unify_cmcc_next_step))
                .setButtonTextSize(ScreenUtil.scaleDimen(context, res.getDimension(R.dimen.login_unify_dimen_16dp)))// 登录按钮配置
                .setButtonTextColor(loginButtonColor)
                .setButtonBackground(loginButtonSelector)
                .setButtonWidth(ScreenUtil.screenSize(context, true) - 40).setButtonHeight(45)
                .setButtonMarginTop(225)// 副标题配置
                .setSubtitleColor(res.getColor(R.color.login_unify_color_subtitle))
                .setSubtitleTextSize(
                        ScreenUtil.scaleDimen(context, res.getDimension(R.dimen.login_unify_dimen_20dp)))
                .setSubtitleMarginTop(50).setSubtitleMarginBottom(20)
                .setSubtitleMaxWidth(180)
                // 隐私协议配置
                .setCheckBoxDrawable(cbSelector)
                .setCheckBoxSelectedDrawable(cbSelector).setLawMarginLeft(20)
                .setLawPadding(6)
                .setLawTextSize(ScreenUtil.scaleDimen(context, res.getDimension(R.dimen.login_unify_dimen_12dp))).setLawTextColor(res.getColor(R.color.login_unify_color_agree_text))
                .setLawHighlightColor(mainColor)
                .setAgreeText(context.getString(R.string.login_unify_str_agree))
                .setLawText("")
                .setTitleView(textView) // 使用自定义标题栏
                .setSubtitleView(tvHint) // 使用自定义副标题
                .build();

        return config;
    }
}
