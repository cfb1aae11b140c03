/*
 * Robolectric tests for the album grid screen: folders grouped into album cells, when an
 * interstitial may show, the update dialog, a storage refusal leading to the app settings, and ad
 * settings taken from a server. The last test serves a stub JSON over HTTP on the loopback address
 * at port 8765; the others have no server and rely on the static settings. setUp resets the
 * interstitial priority to 0 so tests can wait for the settings load to change it.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.Mivetec.Gallery.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdsConfig;
import app.adapter.AlbumAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestMedia.registerMediaStore();
        // 0 marks settings not yet loaded; the waits below watch for any other value.
        AdsConfig.interstitialPriority = 0;
        // Marks the next launch as a first start; the app reads this static flag.
        BaseActivity.IsFirstTime = true;
    }

    /**
     * Fixed 1080 by 1920 layout so the grid binds its album cells before they are read.
     */
    private static RecyclerView laidOutGrid(MainActivity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity.findViewById(R.id.recyclerView_album);
    }

    /**
     * Package-private so AlbumActivityTest can reuse it; each entry reads like "Camera: 2 Items",
     * bucket name and count text joined by a colon.
     */
    static List<String> gridTexts(MainActivity activity) {
        RecyclerView grid = laidOutGrid(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            texts.add(((TextView) cell.findViewById(R.id.txtBucketName)).getText() + ": "
                    + ((TextView) cell.findViewById(R.id.txtMediaCount)).getText());
        }
        return texts;
    }

    @Test
    public void showsOneAlbumPerFolderWithStaticAdSettingsWhenNoServer() throws Exception {
        TestMedia.grantStorage();
        long now = System.currentTimeMillis();
        File camera = TestMedia.folder("DCIM/Camera");
        File trips = TestMedia.folder("Pictures/Trips");
        File clips = TestMedia.folder("Movies/Clips");
        // Three folders with two, two and one files, so the grid must show exactly three cells.
        TestMedia.index(TestMedia.image(camera, "a.jpg", now - DAY), TestMedia.image(camera, "b.jpg", now),
                TestMedia.image(trips, "c.png", now - 2 * DAY), TestMedia.video(trips, "d.mp4", now - 3 * DAY),
                TestMedia.video(clips, "e.mp4", now - 4 * DAY));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the album load and for the ad settings fetch; with nothing listening on the
        // port, the fetch falls back to the static settings.
        TestMedia.idleUntil(() -> !AlbumAdapter.isLoading && AdsConfig.interstitialPriority != 0);

        assertEquals(List.of("Camera: 2 Items", "Trips: 2 Items", "Clips: 1 Items"), gridTexts(activity));
        // The newest file of a folder is its thumbnail
        assertEquals(new File(camera, "b.jpg").getAbsolutePath(), activity.adapter.albums.get(0).getThumbPath());
        // 8 is the priority the static settings give when no server answers.
        assertEquals(8, AdsConfig.interstitialPriority);
    }

    @Test
    public void showsAnInterstitialOnAScreenStartOnceTheIntervalHasPassed() {
        TestMedia.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestMedia.idleUntil(() -> AdsConfig.interstitialPriority == 8);
        // Ads are held back until firstAdsDuration has passed on the looper clock, which idleFor
        // advances without real waiting.
        assertFalse(BaseActivity.Show_Ads_Interval);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsConfig.firstAdsDuration));
        assertTrue(BaseActivity.Show_Ads_Interval);

        // Priority 8 with no AdMob ad ready asks for one and waits a whole interval again
        BaseActivity.isShowInit = true;
        // Restarting runs the start path again, which consumes isShowInit and restarts the
        // interval.
        controller.pause().stop().restart().start().resume();
        assertFalse(BaseActivity.isShowInit);
        assertFalse(BaseActivity.Show_Ads_Interval);
    }

    @Test
    public void updatePromptOffersTheStoreOrNoThanks() throws Exception {
        TestMedia.grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What newUpdateVerCheck runs when Play reports an update (there is no Play Store here)
        Method showUpdateDialog = BaseActivity.class.getDeclaredMethod("showUpdateDialog");
        showUpdateDialog.setAccessible(true);

        showUpdateDialog.invoke(activity);
        // No thanks closes the dialog and starts nothing.
        activity.dialog_update.findViewById(R.id.dialog_btn_no_thanks).performClick();
        assertFalse(activity.dialog_update.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        showUpdateDialog.invoke(activity);
        assertTrue(activity.dialog_update.isShowing());
        activity.dialog_update.findViewById(R.id.dialog_btn_update).performClick();
        assertFalse(activity.dialog_update.isShowing());
        // Update closes the dialog and opens the store page for the app's package.
        assertEquals("market://details?id=com.Mivetec.Gallery", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void asksForStorageAndSendsARefusalToTheAppSettings() {
        // Storage is not granted here, so the screen must request it under code 2248.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2248, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Both permissions denied sends the user to the app's details page in system settings.
        activity.onRequestPermissionsResult(2248, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.Mivetec.Gallery", settings.getDataString());
    }

    @Test
    public void appliesAndStoresTheServersAdSettings() throws Exception {
        // Binds only the loopback address at port 8765; the test expects the app to fetch its
        // settings from that port, otherwise it falls back to priority 8.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        // Read relative to the working directory in which the tests run.
        byte[] body = Files.readAllBytes(Paths.get("stubs/ads_settings.json"));
        server.createContext("/ads_settings.json", exchange -> {
            // Declares the exact body length, so the client reads the whole JSON, and closing the
            // exchange ends the response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TestMedia.grantStorage();
            Robolectric.buildActivity(MainActivity.class).setup();
            TestMedia.idleUntil(() -> AdsConfig.interstitialPriority != 0);
        } finally {
            // Runs in finally so the port is freed even when the wait fails.
            server.stop(0);
        }
        // Each value comes from the stub, not from the static defaults: priority 6, the server
        // banner unit and a 30 s interval.
        assertEquals(6, AdsConfig.interstitialPriority);
        assertEquals("server_banner", AdsConfig.admobBanner);
        assertEquals(30000, AdsConfig.intervalAdsDuration);
        // The priority is also saved in the preferences so later starts can use it without the
        // server.
        assertEquals(6, RuntimeEnvironment.getApplication().getSharedPreferences("gallery_preferences", Context.MODE_PRIVATE)
                .getLong("priority_interstitial_2", 0));
    }
}
