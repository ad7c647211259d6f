// Stand-in for the operator one-key sign-in SDK's authorization-page layout (imported under the
// shrunk name e.g.z.b.g.LoginUiConfig): the builder keeps each setting by name.
package app.onekey.auth.page;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class LoginUiConfig {

    public final Map<String, Object> values = new HashMap<>();

    public static class Builder {

        private final LoginUiConfig config = new LoginUiConfig();

        public Builder setAgreeText(String value) { config.values.put("agreeText", value); return this; }
        public Builder setBackColor(int value) { config.values.put("backColor", value); return this; }
        public Builder setBackIcon(Drawable value) { config.values.put("backIcon", value); return this; }
        public Builder setBottomMargin(int value) { config.values.put("bottomMargin", value); return this; }
        public Builder setButtonBackground(Drawable value) { config.values.put("buttonBackground", value); return this; }
        public Builder setButtonHeight(int value) { config.values.put("buttonHeight", value); return this; }
        public Builder setButtonMarginTop(int value) { config.values.put("buttonMarginTop", value); return this; }
        public Builder setButtonText(String value) { config.values.put("buttonText", value); return this; }
        public Builder setButtonTextColor(int value) { config.values.put("buttonTextColor", value); return this; }
        public Builder setButtonTextSize(float value) { config.values.put("buttonTextSize", value); return this; }
        public Builder setButtonWidth(int value) { config.values.put("buttonWidth", value); return this; }
        public Builder setCheckBoxDrawable(Drawable value) { config.values.put("checkBoxDrawable", value); return this; }
        public Builder setCheckBoxSelectedDrawable(Drawable value) { config.values.put("checkBoxSelectedDrawable", value); return this; }
        public Builder setLawHighlightColor(int value) { config.values.put("lawHighlightColor", value); return this; }
        public Builder setLawMarginLeft(int value) { config.values.put("lawMarginLeft", value); return this; }
        public Builder setLawPadding(int value) { config.values.put("lawPadding", value); return this; }
        public Builder setLawText(String value) { config.values.put("lawText", value); return this; }
        public Builder setLawTextColor(int value) { config.values.put("lawTextColor", value); return this; }
        public Builder setLawTextSize(float value) { config.values.put("lawTextSize", value); return this; }
        public Builder setShowBackButton(boolean value) { config.values.put("showBackButton", value); return this; }
        public Builder setShowDivider(boolean value) { config.values.put("showDivider", value); return this; }
        public Builder setShowSubtitle(boolean value) { config.values.put("showSubtitle", value); return this; }
        public Builder setShowTitle(boolean value) { config.values.put("showTitle", value); return this; }
        public Builder setSubtitleColor(int value) { config.values.put("subtitleColor", value); return this; }
        public Builder setSubtitleMarginBottom(int value) { config.values.put("subtitleMarginBottom", value); return this; }
        public Builder setSubtitleMarginTop(int value) { config.values.put("subtitleMarginTop", value); return this; }
        public Builder setSubtitleMaxWidth(int value) { config.values.put("subtitleMaxWidth", value); return this; }
        public Builder setSubtitleTextSize(float value) { config.values.put("subtitleTextSize", value); return this; }
        public Builder setSubtitleView(View value) { config.values.put("subtitleView", value); return this; }
        public Builder setTitleMargin(int value) { config.values.put("titleMargin", value); return this; }
        public Builder setTitleSize(int value) { config.values.put("titleSize", value); return this; }
        public Builder setTitleView(View value) { config.values.put("titleView", value); return this; }
        public Builder setTopMargin(int value) { config.values.put("topMargin", value); return this; }

        public LoginUiConfig build() {
            return config;
        }
    }
}
