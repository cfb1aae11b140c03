/*
 * Drives the status feature end to end under Robolectric: four statuses plus a text file are
 * written into the statuses folder, the tab screen opens, the second cell is tapped, and the
 * preview screen is built from that very intent. The helpers chain in that order: statuses feeds
 * openSecond, which uses grid to wait for each tab's scan, and page finds a preview page by its
 * path argument. Each test then checks one outcome, such as bar animation, saving, sharing,
 * playing, or the empty state when no folder exists.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.DAY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.Mivetec.Gallery.ui.activity.MainActivity;
import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;
import com.Mivetec.Gallery.whats.StatusActivity;
import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import app.adapter.PreviewPageFragment;
import app.adapters.StatusAdapter;
import app.statuses.ImageStatusFragment;
import app.statuses.VideoStatusFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Path below external storage that the status tabs read; the share test also expects it
     * verbatim inside the content URI.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    /**
     * Subfolder of the public downloads folder where the save test expects the copy.
     */
    private static final String SAVED = Environment.DIRECTORY_DOWNLOADS + "/WhatsStory/";
    /**
     * Set by statuses() and used to name the expected cell order and the tapped file.
     */
    private File oldImage, newImage, oldVideo, newVideo;

    /**
     * Static lists and flags of the fragments and the preview outlive a single test in the same
     * JVM, so each is reset here before an activity reads it, and a value left by an earlier test
     * cannot change the flow.
     */
    @Before
    public void setUp() throws Exception {
        TestMedia.grantStorage();
        BaseActivity.isShowInit = false;
        ImageStatusFragment.images = new ArrayList<>();
        ImageStatusFragment.savedImageState = null;
        VideoStatusFragment.videos = new ArrayList<>();
        VideoStatusFragment.savedVideoState = null;
        WhatsPreviewActivity.mediaList = new ArrayList<>();
        // FileProvider keeps its roots statically, while each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the map makes the next URI lookup build its roots against this test's storage
        // directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Two images and two videos whose name order is the reverse of their age, plus a text file. */
    private void statuses() throws Exception {
        File dir = TestMedia.folder(STATUSES);
        long now = System.currentTimeMillis();
        // The newest file gets the alphabetically first name, so ordering by name and ordering by
        // date differ: by date, images run b_old then a_new, and videos run d_old then c_new.
        newImage = TestMedia.image(dir, "a_new.jpg", now - DAY);
        oldImage = TestMedia.image(dir, "b_old.jpg", now - 2 * DAY);
        newVideo = TestMedia.video(dir, "c_new.mp4", now - 3 * DAY);
        oldVideo = TestMedia.video(dir, "d_old.mp4", now - 4 * DAY);
        // Neither image nor video, so the exact cell counts in assertCells show that the tabs skip
        // it.
        Files.write(new File(dir, "e.txt").toPath(), new byte[] {1});
    }

    private static void layout(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The tab's grid once its scan has delivered, laid out. */
    private static RecyclerView grid(StatusActivity status, Class<? extends Fragment> tab) {
        // The first layout gives the fragment views a size so the grid can bind.
        layout(status);
        Fragment fragment = status.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Waits only for a non-zero count; the empty state also counts as one item, which is why
        // assertEmpty still gets past here.
        TestMedia.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // A second layout makes the RecyclerView create child views for the items that just
        // arrived.
        layout(status);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.progress).getVisibility());
        return list;
    }

    private static void assertCells(RecyclerView list, File... files) {
        // The child count is the number of laid-out cells, so an extra row such as the text file
        // fails here; the loop then checks the adapter's own list in order.
        assertEquals(files.length, list.getChildCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i].getAbsolutePath(), ((StatusAdapter) list.getAdapter()).statuses.get(i).getFile_path());
        }
    }

    /** Taps the second cell of a tab and opens the intent it starts. */
    private WhatsPreviewActivity openSecond(boolean image) throws Exception {
        statuses();
        // With the oldest first, index 1 of either tab holds the newer file, so a tap there must
        // open newImage or newVideo.
        File expected = image ? newImage : newVideo;
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        if (!image) {
            // Images are the default tab; videos need the tab click before grid looks for the
            // video fragment.
            status.txtTabVideos.performClick();
        }
        grid(status, image ? ImageStatusFragment.class : VideoStatusFragment.class).getChildAt(1).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue instead of starting it,
        // so the test builds the preview itself from the same extras.
        Intent intent = shadowOf(status).getNextStartedActivity();
        assertEquals(WhatsPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected.getAbsolutePath(), intent.getStringExtra("path"));
        // The default is the opposite value, so a missing extra fails rather than passing by
        // chance.
        assertEquals(image, intent.getBooleanExtra("isImage", !image));
        WhatsPreviewActivity preview = Robolectric.buildActivity(WhatsPreviewActivity.class, intent).setup().get();
        layout(preview);
        // The pager opens on the tapped position, matching grid index 1.
        assertEquals(1, preview.binding.viewPager.getCurrentItem());
        return preview;
    }

    /**
     * Matches on the path argument, so the right page is found whatever other pages the pager has
     * created.
     */
    private static View page(WhatsPreviewActivity preview, File file) {
        return preview.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PreviewPageFragment && file.getAbsolutePath().equals(f.requireArguments().getString("path")))
                .findFirst().get().requireView();
    }

    @Test
    public void statusesButtonOpensTabsListingStatusesOldestFirst() throws Exception {
        statuses();
        // MainActivity needs the media provider; the status files are never indexed, so the tabs
        // must read the folder itself.
        TestMedia.registerMediaStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_statuses).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        assertCells(grid(status, ImageStatusFragment.class), oldImage, newImage);
        status.txtTabVideos.performClick();
        // The selected tab's text turns opaque white.
        assertEquals(0xFFFFFFFF, status.txtTabVideos.getCurrentTextColor());
        RecyclerView videos = grid(status, VideoStatusFragment.class);
        assertCells(videos, oldVideo, newVideo);
        // Video cells show a play badge.
        assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.img_status_play).getVisibility());
    }

    @Test
    public void tapOnPageHidesThenShowsBars() throws Exception {
        WhatsPreviewActivity preview = openSecond(true);
        View top = preview.binding.rlyTopView;
        View bottom = preview.binding.lyBottom;
        // Heights must be non-zero first, or the translation checks below would pass at zero.
        assertTrue(top.getHeight() > 0 && bottom.getHeight() > 0);
        View page = page(preview, newImage);
        page.performClick();
        // 400 ms of main-looper time lets the hide animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(preview.isControlsHidden);
        // Hidden means faded out and moved off by its own height, the top bar upward and the
        // bottom bar downward; the second tap brings both back to full alpha and no offset.
        assertBar(top, 0f, -top.getHeight());
        assertBar(bottom, 0f, bottom.getHeight());
        page.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(preview.isControlsHidden);
        assertBar(top, 1f, 0f);
        assertBar(bottom, 1f, 0f);
    }

    private static void assertBar(View bar, float alpha, float translationY) {
        assertEquals(alpha, bar.getAlpha(), 0.01f);
        // Tolerances absorb float rounding from the animation: one hundredth of alpha and half a
        // pixel of translation.
        assertEquals(translationY, bar.getTranslationY(), 0.5f);
    }

    @Test
    public void saveCopiesStatusToWhatsStoryDownloads() throws Exception {
        WhatsPreviewActivity preview = openSecond(true);
        preview.findViewById(R.id.ly_preview_save).performClick();
        // The copy keeps the source name under Download/WhatsStory in external storage, and its
        // bytes must match exactly.
        File saved = new File(Environment.getExternalStorageDirectory(), SAVED + newImage.getName());
        assertArrayEquals(Files.readAllBytes(newImage.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(preview.getString(R.string.str_select_image_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSharesSendStatusToTheirApp() throws Exception {
        WhatsPreviewActivity preview = openSecond(true);
        // Parallel arrays: button i must target package i.
        int[] buttons = {R.id.ly_whats_share, R.id.ly_insta_share, R.id.ly_fb_share};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the queue, so the next pass of the loop sees only
            // its own.
            Intent send = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/*", send.getType());
            // The receiving app can read the content URI only with this grant.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The FileProvider URI is the authority, then external_files, then the file's path
            // relative to external storage, which the sCache reset keeps tied to this test's
            // storage.
            assertEquals("content://com.Mivetec.Gallery.provider/external_files/" + STATUSES + "/a_new.jpg", uri.toString());
        }
    }

    @Test
    public void plainShareOfVideoLeavesAppChoiceOpen() throws Exception {
        WhatsPreviewActivity preview = openSecond(false);
        preview.findViewById(R.id.ly_img_share).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // No package means the user picks the receiving app.
        assertNull(send.getPackage());
        assertEquals("video/*", send.getType());
    }

    @Test
    public void playOnVideoStatusOpensPlayerOnIt() throws Exception {
        WhatsPreviewActivity preview = openSecond(false);
        View play = page(preview, newVideo).findViewById(R.id.img_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Type 0 is what the preview sends for a single status; create() alone is enough for the
        // player to settle on index 1, the tapped video.
        assertEquals(0, intent.getIntExtra("media_type", -1));
        assertEquals(newVideo.getAbsolutePath(), intent.getStringExtra("media"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().get();
        assertEquals(1, player.resumeItemIndex);
    }

    @Test
    public void shareToAMissingAppAsksToInstallIt() throws Exception {
        WhatsPreviewActivity preview = openSecond(true);
        // With activity checks on, starting an intent that no installed activity resolves throws,
        // and the app is expected to answer with the install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.ly_whats_share).performClick();
        assertEquals(preview.getString(R.string.str_install_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStatusesFolderBothTabsShowEmptyState() {
        // Each test gets fresh external storage, so the folder is absent unless statuses() runs.
        assertFalse(new File(Environment.getExternalStorageDirectory(), STATUSES).exists());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEmpty(grid(status, ImageStatusFragment.class));
        status.txtTabVideos.performClick();
        assertEmpty(grid(status, VideoStatusFragment.class));
    }

    private static void assertEmpty(RecyclerView list) {
        // The empty state is a single row whose text is str_empty.
        assertEquals(1, list.getChildCount());
        TextView text = list.getChildAt(0).findViewById(R.id.txtStatus);
        assertEquals(list.getContext().getString(R.string.str_empty), text.getText().toString());
    }
}
