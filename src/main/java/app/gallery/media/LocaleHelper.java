/*
 * Saves the code under the "language" preference and makes it the default locale for the whole
 * process. It returns a new context whose resources use a copy of the current configuration with
 * that locale; the passed context keeps its own configuration.
 */
package app.gallery.media;

import android.content.Context;
import android.content.res.Configuration;

import com.Mivetec.Gallery.utility.MyGalleryApp;

import java.util.Locale;

/**
 * Stores the chosen language and gives a context whose resources use it.
 */
public final class LocaleHelper {
    public static Context setLocale(Context context, String languageCode) {
        new MyGalleryApp().setPreferencesString("language", languageCode);
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
