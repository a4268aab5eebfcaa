/*
 * Turns string resource ids into texts and date formatters through the context the subclass
 * returns from getContext. Every method asks getContext again on each call, so a subclass may hand
 * out a different context over time. GetStringForIdAllLocals builds a throwaway context for each
 * shipped locale to collect every translation of one id.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Resource texts and date formats from the context the subclass supplies.
 */
public abstract class BaseDisplayHelper {

    protected abstract Context getContext();

    public String GetStringForId(int id) {
        return getContext().getString(id);
    }

    public String GetStringForId(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    /**
     * The text of the resource in every language the app ships (current language first).
     */
    public String[] GetStringForIdAllLocals(int id) {
        // An insertion-ordered set keeps the current language's text first and stores a
        // translation shared by several locales only once. For example, three locales with two
        // distinct texts give two entries.
        Set<String> texts = new LinkedHashSet<String>();
        Context context = getContext();
        texts.add(context.getString(id));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String localeName : context.getAssets().getLocales()) {
                try {
                    // This is a copy, so the app's live configuration is left untouched and only
                    // the derived context sees the other locale.
                    Configuration configuration = new Configuration(context.getResources().getConfiguration());
                    configuration.setLocale(Locale.forLanguageTag(localeName));
                    texts.add(context.createConfigurationContext(configuration).getString(id));
                } catch (Exception e) {
                    MyLogger.Log(e, "Could not read string for locale " + localeName);
                }
            }
        }
        return texts.toArray(new String[texts.size()]);
    }

    public String booleanToText(boolean value) {
        return BooleanHelper.toDisplayString(getContext(), value);
    }

    public SimpleDateFormat fullDateFormatter() {
        // Builds a new formatter on every call from the localized pattern, so a caller can adjust
        // its formatter without affecting others.
        return new SimpleDateFormat(GetStringForId(R.string.LocalDate));
    }

    public SimpleDateFormat monthDayFormatter() {
        return new SimpleDateFormat(GetStringForId(R.string.LocalDateMonthDay));
    }
}
