/*
 * Tests the video player screen under Robolectric with three copies of a sample MP4, dated a day
 * apart and grouped into the shared album list that the player reads. launch builds the activity
 * from an intent naming the second file and a media_type, sets the music volume before setup, and
 * lays the screen out. The tests then check the playlist position, orientation locks, swipe
 * gestures for volume and brightness, the player across a stop and restart, fullscreen flags on
 * rotation, and leaving the screen.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.gallery.media.MediaHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Path of two.mp4, the file every launch opens.
     */
    private String second;

    @Before
    public void setUp() throws Exception {
        BaseActivity.isShowInit = false;
        long now = System.currentTimeMillis();
        File dir = TestMedia.folder("Movies/Trip");
        ArrayList<MediaModel> models = new ArrayList<>();
        String[] names = {"one.mp4", "two.mp4", "three.mp4"};
        for (int i = 0; i < names.length; i++) {
            MediaModel model = new MediaModel();
            // File i is i days old, so one.mp4 is the newest and three.mp4 the oldest, and
            // grouping newest first keeps name order.
            model.setFile_path(TestMedia.video(dir, names[i], now - i * DAY).getAbsolutePath());
            model.setFile_name(names[i]);
            model.setLast_modified(now - i * DAY);
            model.setVideo(true);
            // The media type is worked out from the path, as it is for real files.
            model.setMediaType(MediaHelper.getMediaType(model.getFile_path()));
            models.add(model);
        }
        // Grouped newest first with a title per day, as AlbumActivity shows them
        BaseActivity.arrayList_album_media_act = MediaHelper.groupMedia(models);
        // Index 1 of the ungrouped list; the player is expected to start on item 1 of its playlist
        // as well.
        second = models.get(1).getFile_path();
    }

    private VideoPlayerActivity start(int mediaType) {
        return launch(mediaType).get();
    }

    private ActivityController<VideoPlayerActivity> launch(int mediaType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("media", second).putExtra("media_type", mediaType);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent);
        // get() returns the activity before create, so the volume of 7 is in place before the
        // screen is set up.
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // setup runs create, start and resume and makes the activity visible; measure and layout
        // then give the touch areas a size for swipeUp.
        View root = controller.setup().get().findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return controller;
    }

    /** Finger down, 5 moves of 60 px upward (5 scroll steps), then lift; returns whether the bar showed meanwhile. */
    private static boolean swipeUp(View area, View bar) {
        long t = SystemClock.uptimeMillis();
        float x = area.getWidth() / 2f;
        // Starts 300 px below the centre and ends at the centre after five moves of 60 px, 20 ms
        // apart.
        float y = area.getHeight() / 2f + 300;
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        // Sampled before the lift, because after it the bar is expected to be gone again.
        boolean shown = bar.getVisibility() == View.VISIBLE;
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        return shown;
    }

    @Test
    public void playsTappedVideoAmongTheAlbumVideos() {
        // Type 3 makes the player read the album list, giving three items with the tapped one at
        // index 1.
        VideoPlayerActivity activity = start(3);
        assertEquals(3, activity.player.getMediaItemCount());
        assertEquals(1, activity.player.getCurrentMediaItemIndex());
        // The name text is checked once tracks are known, that is, once the file has loaded.
        TestMedia.idleUntil(() -> !activity.player.getCurrentTracks().isEmpty());
        assertEquals("two.mp4", activity.videoNameTextView.getText().toString());
    }

    @Test
    public void fullscreenButtonLocksPortraitThenLandscapeAndLongPressResets() {
        VideoPlayerActivity activity = start(3);
        // Each click moves the lock on, first to portrait and then to landscape; a long press
        // returns to sensor orientation, and each step has its own toast.
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.str_lock_portrait), ShadowToast.getTextOfLatestToast());
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.str_lock_landscape), ShadowToast.getTextOfLatestToast());
        activity.fullscreenButton.performLongClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.str_orientation_reset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upwardSwipeOnTheRightRaisesTheVolume() {
        VideoPlayerActivity activity = start(3);
        // Volume 7 shows as 47%. After five steps the stream is at 9 and shows 62%, and both
        // overlays are hidden again once the finger lifts.
        assertEquals("47%", activity.volumeTextView.getText().toString());
        assertTrue(swipeUp(activity.findViewById(R.id.lyVolume), activity.volumeViewLayout));
        assertEquals("62%", activity.volumeTextView.getText().toString());
        assertEquals(9, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, activity.volumeViewLayout.getVisibility());
        assertEquals(View.GONE, activity.volumeSeekbarLayout.getVisibility());
    }

    @Test
    public void upwardSwipeOnTheLeftRaisesTheWindowBrightness() {
        // A system brightness of 128 out of 255 shows as 50%.
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 128);
        VideoPlayerActivity activity = start(3);
        assertEquals("50%", activity.brightnessTextView.getText().toString());
        assertTrue(swipeUp(activity.findViewById(R.id.lyBrightness), activity.brightnessViewLayout));
        assertEquals("60%", activity.brightnessTextView.getText().toString());
        // 153 of 255 is exactly 60%, ten points above the start after five steps.
        assertEquals(153 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.GONE, activity.brightnessViewLayout.getVisibility());
        assertEquals(View.GONE, activity.brightnessSeekbarLayout.getVisibility());
    }

    @Test
    public void returningToThePlayerKeepsTheVideoAndReleasesTheOldPlayer() {
        ActivityController<VideoPlayerActivity> controller = launch(3);
        ExoPlayer before = controller.get().player;
        // A full leave and return: the current player must hold the same position, and the first
        // player must be left idle.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, controller.get().player.getCurrentMediaItemIndex());
        assertEquals(Player.STATE_IDLE, before.getPlaybackState());
        // Leaving with the back button; no listener of either player may run against the gone screen
        controller.get().backLayout.performClick();
        controller.pause().stop().destroy();
        // Two seconds of looper time let any delayed callback run, so a listener touching the
        // destroyed screen would fail the test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void landscapeGoesFullscreenAndPortraitRestoresTheBars() {
        ActivityController<VideoPlayerActivity> controller = launch(3);
        Window window = controller.get().getWindow();
        // Setting the qualifier and calling configurationChange delivers a landscape configuration
        // to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Landscape expects the fullscreen flag plus hidden navigation in immersive mode; portrait
        // clears the flag and leaves only layout-stable.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE, window.getDecorView().getSystemUiVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, window.getDecorView().getSystemUiVisibility());
    }

    @Test
    public void backLeavesTheScreenAndAsksForTheInterstitial() {
        VideoPlayerActivity activity = start(3);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving sets the static flag that setUp clears before each test.
        assertTrue(BaseActivity.isShowInit);
    }

    @Test
    public void intentWithoutAMatchingListFinishes() {
        // A media_type with no matching list makes the player finish at once.
        assertTrue(start(5).isFinishing());
    }
}
