/*
 * Chooses between a light and a dark app theme and applies it to an activity.
 * onActivityCreateSetTheme reads the user's theme preference, and only when that preference says
 * to follow Android defaults does it consult the device's night-mode flag. The resulting AppTheme
 * supplies the style resource passed to setTheme. A failure reading either source falls back to
 * light.
 */
package com.valvolia.activities.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;

public class ThemeHelper {
    private static AppTheme getAppThemeToUse(Activity current) {
        AppSettingTheme userConfig = readUserConfiguredDarkModeFromSettings(current);

        SystemDarkMode systemTheme = hasDeviceEnabledDarkMode(current);

        AppTheme theme = AppTheme.Light;
        // ForceDarkMode gives Dark and ForceLightMode gives Light. AndroidDefaults gives Dark only
        // when the system reports night mode yes; an undefined night mode also ends as Light.
        if (userConfig == AppSettingTheme.AndroidDefaults) {
            // we should follow the system settings
            switch (systemTheme) {
                case UseDarkMode:
                    theme = AppTheme.Dark;
                    break;
                case UseLightMode:
                case Undefined:
                default:
                    theme = AppTheme.Light;
            }
        } else if (userConfig == AppSettingTheme.ForceDarkMode) {
            theme = AppTheme.Dark;
        } else if (userConfig == AppSettingTheme.ForceLightMode) {
            theme = AppTheme.Light;
        }

        return theme;
    }

    private static SystemDarkMode hasDeviceEnabledDarkMode(final Activity current) {
        SystemDarkMode result;
        if (current != null) {
            try {
                final int nightModeFlags =
                        current.getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        result = SystemDarkMode.UseDarkMode;
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        result = SystemDarkMode.UseLightMode;
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        // fall through
                    default:
                        // unknown at all !
                        result = SystemDarkMode.Undefined;
                }
            } catch (Exception e) {
                result = SystemDarkMode.Undefined;
                MyLogger.Log(e, "Issues asking system for dark mode configuration");
            }
        } else {
            result = SystemDarkMode.Undefined;
        }

        return result;
    }

    private static AppSettingTheme readUserConfiguredDarkModeFromSettings(final Activity current) {
        int pref = 0;
        if (current != null)
            try {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(current);
                // The preference is stored as a string. A missing key reads as "0", and a
                // non-numeric value makes parseInt throw, which leaves pref at 0; both cases map
                // to ForceLightMode.
                String themeToUse = settings.getString("ThemeToUse", Integer.toString(0));

                pref = Integer.parseInt(themeToUse);
            } catch (Exception e) {
                MyLogger.Log(e, "Error handling theme settings from app settings");
            }

        return AppSettingTheme.parseFromSettings(pref);
    }

    public static void onActivityCreateSetTheme(Activity current) {
        if (current == null) {
            return;
        }

        AppTheme itheme = getAppThemeToUse(current);
        int theme = itheme.getThemeRID();

        // setTheme only affects views inflated afterwards, so this must run before the activity
        // sets its content view.
        current.setTheme(theme);
    }

    public static int getColor(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Resolves the attribute against the context's current theme and returns data without
        // checking whether resolution succeeded; a fresh TypedValue starts with data at 0.
        theme.resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    public enum AppSettingTheme {

        /**
         * The numbers match the stored preference values: "0" forces light, "1" follows Android
         * and "2" forces dark.
         */
        ForceDarkMode(2),
        ForceLightMode(0),
        AndroidDefaults(1);

        private final int preferenceArrayVal;

        AppSettingTheme(int preferenceArrayVal) {
            this.preferenceArrayVal = preferenceArrayVal;
        }

        private static AppSettingTheme parseFromSettings(final int tSetting) {
            // Returns the constant whose stored value matches; any other number, for example 5,
            // falls back to ForceLightMode.
            AppSettingTheme res = AppSettingTheme.ForceLightMode;

            for (AppSettingTheme current : AppSettingTheme.values()) {
                if (current.preferenceArrayVal == tSetting) {
                    return current;
                }
            }

            return res;
        }

    }

    public enum SystemDarkMode {

        UseDarkMode,
        UseLightMode,
        Undefined

    }

    public enum AppTheme {
        Light(R.style.THEME_CUSTOM_LIGHT),
        Dark(R.style.THEME_CUSTOM_DARK);

        private int themeRId;

        AppTheme(int themeId) {
            this.themeRId = themeId;
        }

        public int getThemeRID() {
            return this.themeRId;
        }

    }
}
