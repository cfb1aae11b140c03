package com.Mivetec.Gallery.utility;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

/**
 * The application. Screens create their own `new MyGalleryApp()` to reach the preferences, so the
 * store is static and opened once when the application starts.
 */
public class MyGalleryApp extends Application {
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("gallery_preferences", MODE_PRIVATE);
        // SVG files decode to a PictureDrawable for the adapters' LoadSvg
        Glide.get(this).getRegistry()
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    public int getInt(String key, int defaultValue) {
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public void setPreferencesLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setPreferencesString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setPreferencesBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored language code, English until one is applied.
     */
    public String getLanguage() {
        return preferences == null ? "en" : preferences.getString("language", "en");
    }
}
