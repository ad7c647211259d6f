/*
 * Nested holders reached through getToastTheme. Both toastTheme and its colour are unset by
 * default, so readers get null and 0 until the app fills them.
 */
package ui.dialog.loading;

/**
 * Theme colours of the UI kit; a colour of 0 keeps the view's own.
 */
public class ThemeConfig {

    public ToastTheme toastTheme;

    public ToastTheme getToastTheme() {
        return toastTheme;
    }

    public static class ToastTheme {
        public int backgroundColor;

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }
}
