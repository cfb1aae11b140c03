/*
 * Robolectric tests for the language screen: the list and its check mark, selection by tap, Apply
 * storing the choice, later screens using that locale and right-to-left layout, and the banner
 * falling back from the alternate ad unit to the primary one and then hiding. setUp clears the
 * shared preferences and resets the static ad settings because both survive between tests in one
 * JVM.
 */
package com.Mivetec.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.ui.activity.LanguageActivity;
import com.Mivetec.Gallery.ui.activity.MainActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.AdsConfig;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the preferences are
        // empty before any activity reads them.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gallery_preferences", 0);
        prefs.edit().clear().commit();
        // 0 is the priority noBannerProviderHidesTheAreaAtOnce relies on; the fallback test raises
        // it to 1 itself.
        AdsConfig.bannerPriorityLanguage = 0;
        AdsConfig.isLoadAdmobBannerHigh = true;
        AdsConfig.admobBanner = "primary";
        AdsConfig.admobBannerHigh = "alternate";
        LanguageActivity.isLoadBannerHigh = false;
    }

    @Test
    public void freshInstallListsElevenLanguagesWithEnglishMarked() {
        // setup runs through resume, then layOut makes the RecyclerView bind its rows so all
        // eleven exist as children.
        RecyclerView list = layOut(Robolectric.buildActivity(LanguageActivity.class).setup().get());
        assertEquals(11, list.getChildCount());
        assertEquals("English", name(list, 0));
        assertEquals("Spanish (Española)", name(list, 10));
        // With no stored language, English alone is checked.
        assertEquals("0", marked(list));
    }

    @Test
    public void tapOnFrenchMarksFrenchAlone() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Taps row 1, French, and lays out again so the rebound rows show the new check.
        layOut(activity).getChildAt(1).performClick();
        assertEquals("1", marked(layOut(activity)));
    }

    @Test
    public void applyStoresPersianAndLaterScreensShowItRightToLeft() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Row 8 is Persian, which Apply stores as "fa".
        layOut(activity).getChildAt(8).performClick();
        activity.binding.buttonApply.performClick();
        // Apply posts System.exit(0) 1 s later: the clock must not move from here on.
        assertEquals("fa", prefs.getString("language", null));
        // A fresh activity reads the stored language before it builds its views, so its
        // configuration locale is already Persian.
        LanguageActivity next = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("fa", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("8", marked(layOut(next)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("وضعیت‌ها", ((TextView) main.findViewById(R.id.btn_statuses)).getText().toString());
        assertEquals("زبان", ((TextView) main.findViewById(R.id.btn_language)).getText().toString());
        // Persian is a right-to-left language, so the window's decor view flips its layout
        // direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void admobBannerTriesAlternateThenPrimaryThenHides() {
        AdsConfig.bannerPriorityLanguage = 1;
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).create();
        LanguageActivity activity = controller.get();
        // The first banner view is kept so the loop can tell when the activity replaces it after a
        // failure.
        AdManagerAdView first = activity.adManager_View;
        assertTrue(LanguageActivity.isLoadBannerHigh);
        // Runs the posted tasks one by one until the first request's failure has been handled.
        while (activity.adManager_View == first && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // After the first failure the flag is off and a new view is built for the primary unit,
        // while the banner area stays visible.
        assertEquals(false, LanguageActivity.isLoadBannerHigh);
        assertNotSame(first, activity.adManager_View);
        assertEquals(View.VISIBLE, activity.binding.bannerContainerIs.getVisibility());
        // Draining the looper lets the second request fail too, which hides both the banner
        // container and the bottom area.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.binding.bannerContainerIs.getVisibility());
        assertEquals(View.GONE, activity.binding.lyBottomView.getVisibility());
    }

    @Test
    public void noBannerProviderHidesTheAreaAtOnce() {
        // create alone is enough, since with priority 0 the banner area hides during creation.
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).create().get();
        assertEquals(View.GONE, activity.binding.bannerContainerIs.getVisibility());
        assertEquals(View.GONE, activity.binding.lyBottomView.getVisibility());
    }

    private static RecyclerView layOut(LanguageActivity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return activity.binding.recyclerViewLanguage;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_language_name)).getText().toString();
    }

    /** The rows whose check shows, e.g. "0" or "0,1". */
    private static String marked(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.img_language_check).getVisibility() == View.VISIBLE) {
                rows.append(rows.length() > 0 ? "," : "").append(i);
            }
        }
        return rows.toString();
    }
}
