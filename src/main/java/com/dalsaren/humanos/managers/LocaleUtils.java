package com.dalsaren.humanos.managers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.dalsaren.humanos.constants.enumLanguage;

import java.util.Locale;

/**
 * The app's own language, which may differ from the device's. Nothing changes until setLocale is
 * called, so without a chosen language the device language is used.
 */
public class LocaleUtils {

    private static Locale sLocale;

    /**
     * Also becomes the process default, so formats that take no locale follow it.
     */
    public static void setLocale(Locale locale) {
        sLocale = locale;
        if (sLocale != null) {
            Locale.setDefault(sLocale);
        }
    }

    /**
     * Called from an activity's constructor, before its resources are first read; later calls
     * on the same activity would throw.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    /**
     * Applies the locale to a copy of the given configuration and puts it on the application's
     * resources, which Utils reads the current locale from. Screens already showing keep theirs.
     */
    public static void updateConfig(Configuration configuration) {
        if (sLocale != null) {
            Configuration config = new Configuration(configuration);
            config.setLocale(sLocale);
            Resources res = Contextor.getInstance().getContext().getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * The language id the server expects: Thai for a Thai locale, English for any other.
     */
    public static int getAppLocalID() {
        if (Utils.isThaiCurrentLocale())
            return enumLanguage.TH.getValue();
        else
            return enumLanguage.EN.getValue();
    }
}
