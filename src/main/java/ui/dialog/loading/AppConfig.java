/*
 * A single process-wide instance that the UI kit reads its settings from. The app replaces a
 * provider or sets a field on getInstance(), and each getter returns whatever the public field
 * holds at call time. Later readers therefore see a change, but a value already read is not
 * updated.
 */
package ui.dialog.loading;

import android.app.Activity;

import java.util.Locale;

import app.dialog.PopupScope;

/**
 * The UI kit's settings: popup scope, locale, theme, loading options and the current activity.
 * Each has a plain default until the app sets it.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * The default scope is always PopupScope.Normal, whatever the context.
     */
    public ScopeProvider scopeProvider = new ScopeProvider() {
        @Override
        public PopupScope getScope() {
            return PopupScope.Normal;
        }
    };
    /**
     * The default is read on each call, so it follows a later change of the JVM default locale.
     */
    public LocaleProvider localeProvider = new LocaleProvider() {
        @Override
        public Locale getLocale() {
            return Locale.getDefault();
        }
    };
    /**
     * Has no default, so getThemeConfig returns null until the app sets it.
     */
    public ThemeConfig themeConfig;
    public Options options = new Options();
    /**
     * Has no default, so getActivityHolder returns null until the app sets one.
     */
    public ActivityHolder activityHolder;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ScopeProvider getScopeProvider() {
        return scopeProvider;
    }

    public LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public Options getOptions() {
        return options;
    }

    public ActivityHolder getActivityHolder() {
        return activityHolder;
    }

    public interface ScopeProvider {
        PopupScope getScope();
    }

    public interface LocaleProvider {
        Locale getLocale();
    }

    public interface ActivityHolder {
        Activity getActivity();
    }

    /**
     * Shared by reference: a change made through getOptions() is seen by every later reader.
     */
    public static class Options {
        /** 0 keeps the loading dialog's own drawable. */
        public int progressDrawableRes;

        public int getProgressDrawableRes() {
            return progressDrawableRes;
        }
    }
}
