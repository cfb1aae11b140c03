/*
 * Robolectric tests drive the Camera album screen end to end. setUp writes six indexed media files
 * into two folders. open() starts MainActivity, taps the Camera cell and builds AlbumActivity from
 * the intent that tap sent. The helpers lay the screen out at a fixed size and read rows back from
 * the bound cells. Static fields such as the selection count, the init-ad flag,
 * AlbumAdapter.isLoading and the album list outlive a single activity, so setUp resets some of
 * them and the waits watch others change.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.ui.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;

import app.adapter.AlbumAdapter;
import app.gallery.media.MediaConstants;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private File camera;
    private File trips;
    private String oldDay;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        registerMediaStore();
        grantStorage();
        // Static state carries over between tests in one JVM, so the selection counter and init-ad
        // flag are reset before each test.
        MediaConstants.selectedCount = 0;
        BaseActivity.isShowInit = false;
        long now = System.currentTimeMillis();
        // Noon three days ago in the local zone; the oldest Camera file sits at old minus three
        // minutes, which is still the same day, so all four older Camera files fall under one
        // section title.
        long old = LocalDate.now().minusDays(3).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Same pattern the grid uses for day titles other than Today and Yesterday, so the
        // expected rows can name the old day.
        oldDay = new SimpleDateFormat("dd MMMM yyyy").format(old);
        camera = folder("DCIM/Camera");
        trips = folder("Pictures/Trips");
        // Camera gets five files: a.jpg now, then b.png, c.jpg, v1.mp4 and v2.mp4 one minute apart
        // going back from old. Trips holds only t.jpg, a day older, so Trips is the single other
        // album offered by copy and move.
        index(image(camera, "a.jpg", now), image(camera, "b.png", old), image(camera, "c.jpg", old - 60000),
                video(camera, "v1.mp4", old - 120000), video(camera, "v2.mp4", old - 180000), image(trips, "t.jpg", old - DAY));
    }

    @Test
    public void showsTodayThenOlderDayNewestFirst() throws Exception {
        // Newest first within each day: b.png at old, c.jpg one minute earlier, then the two
        // videos.
        assertEquals(Arrays.asList("Today", "a.jpg", oldDay, "b.png", "c.jpg", "v1.mp4", "v2.mp4"), rows(open()));
    }

    @Test
    public void videoCellsShowTheirDuration() throws Exception {
        AlbumActivity a = open();
        View cell = ((RecyclerView) a.findViewById(R.id.recyclerView_media)).getChildAt(rows(a).indexOf("v1.mp4"));
        // Durations show as mm:ss with no hours part when under an hour, as MediaRulesTest checks
        // for formatDuration.
        assertEquals("00:01", ((TextView) cell.findViewById(R.id.txtDuration)).getText().toString());
    }

    @Test
    public void longPressThenTapsSelectAndDeselect() throws Exception {
        AlbumActivity a = open();
        // The long press opens selection mode and selects a.jpg itself; the two plain taps then
        // add items, giving 3, and tapping v1.mp4 again removes it, giving 2.
        thumb(a, "a.jpg").performLongClick();
        thumb(a, "b.png").performClick();
        thumb(a, "v1.mp4").performClick();
        assertEquals(View.VISIBLE, a.selectionLayout.getVisibility());
        assertEquals("3 selected", a.selectedCountView.getText().toString());
        assertEquals(3, a.selectedPaths().size());
        thumb(a, "v1.mp4").performClick();
        assertEquals("2 selected", a.selectedCountView.getText().toString());
    }

    @Test
    public void selectAllSelectsFiveAndSecondTapClears() throws Exception {
        AlbumActivity a = open();
        thumb(a, "c.jpg").performLongClick();
        a.findViewById(R.id.btn_select_all).performClick();
        // Five counts only the media cells; the two section titles among the seven rows are not
        // selectable.
        assertEquals("5 selected", a.selectedCountView.getText().toString());
        a.findViewById(R.id.btn_select_all).performClick();
        // A second tap on select all clears the selection and leaves selection mode altogether.
        assertEquals(View.GONE, a.selectionLayout.getVisibility());
    }

    @Test
    public void copyLeavesTheFileInBothAlbums() throws Exception {
        AlbumActivity a = open();
        thumb(a, "a.jpg").performLongClick();
        reload(a, () -> chooseAlbum(a, R.id.btn_copy));
        assertTrue(rows(a).contains("a.jpg"));
        // The copy keeps the original, so a.jpg must be on disk and indexed in both folders.
        assertTrue(inStore(new File(camera, "a.jpg")) && inStore(new File(trips, "a.jpg")));
    }

    @Test
    public void moveLeavesTheFileOnlyInTheTargetAndTheAlbumGridCountsIt() throws Exception {
        AlbumActivity a = open();
        // Stopping MainActivity now lets the later restart run its start path again and reload the
        // albums.
        main.pause().stop();
        thumb(a, "b.png").performLongClick();
        reload(a, () -> chooseAlbum(a, R.id.btn_move));
        assertFalse(rows(a).contains("b.png"));
        assertFalse(new File(camera, "b.png").exists());
        assertTrue(inStore(new File(trips, "b.png")));

        a.onBackPressed();
        Object before = BaseActivity.arrayList_album;
        main.restart().start().resume();
        // Waits for a new album list object, not merely a changed one, because the reload replaces
        // the static reference.
        idleUntil(() -> BaseActivity.arrayList_album != before);
        // Camera drops from 5 to 4 and Trips rises from 1 to 2 after b.png moves.
        assertEquals(Set.of("Camera: 4 Items", "Trips: 2 Items"), new HashSet<>(MainActivityTest.gridTexts(main.get())));
    }

    @Test
    public void deleteAsksTheSystemThenRemovesFromDiskAndGrid() throws Exception {
        AlbumActivity a = open();
        thumb(a, "a.jpg").performLongClick();
        thumb(a, "v1.mp4").performClick();
        a.findViewById(R.id.btn_delete).performClick();
        // The delete goes through a system intent sender; the test answers it itself with
        // RESULT_OK under the same request code the activity used.
        assertEquals(1712, shadowOf(a).getLastIntentSenderRequest().requestCode);
        reload(a, () -> a.onActivityResult(1712, Activity.RESULT_OK, null));
        assertFalse(new File(camera, "a.jpg").exists() || new File(camera, "v1.mp4").exists());
        // a.jpg was the only item from today, so the Today title disappears together with it.
        assertEquals(Arrays.asList(oldDay, "b.png", "c.jpg", "v2.mp4"), rows(a));
    }

    @Test
    public void setAsStartsAChooserWithAContentUri() throws Exception {
        AlbumActivity a = open();
        thumb(a, "c.jpg").performLongClick();
        a.findViewById(R.id.btn_set_as).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ATTACH_DATA intent, which must carry a content URI and the
        // JPEG type rather than a file path.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("image/jpeg", attach.getType());
    }

    @Test
    public void setAsOnAFileGoneFromTheStoreWarnsOnceAndStartsNothing() throws Exception {
        AlbumActivity a = open();
        thumb(a, "c.jpg").performLongClick();
        // Removes only the store row; the file stays on disk, so the URI lookup fails while the
        // file still exists.
        a.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?",
                new String[]{new File(camera, "c.jpg").getPath()});
        a.findViewById(R.id.btn_set_as).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // Waits past the first toast, then drains the looper so that a second toast posted later
        // would be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void tapOnVideoPlaysIt() throws Exception {
        AlbumActivity a = open();
        thumb(a, "v2.mp4").performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(camera, "v2.mp4").getAbsolutePath(), intent.getStringExtra("media"));
        assertEquals(3, intent.getIntExtra("media_type", 0));
    }

    @Test
    public void backLeavesSelectionModeBeforeClosing() throws Exception {
        AlbumActivity a = open();
        thumb(a, "a.jpg").performLongClick();
        // The first back press only leaves selection mode; the second one closes the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.selectionLayout.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Opens the Camera album the way the album grid does. */
    private AlbumActivity open() {
        // setup runs the full lifecycle up to resume, which starts the album load that the next
        // wait watches.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !AlbumAdapter.isLoading);
        RecyclerView albums = layout(main.get()).findViewById(R.id.recyclerView_album);
        // Visits every cell without stopping early; only the Camera cell matches, so a single
        // click happens.
        for (int i = 0; i < albums.getChildCount(); i++) {
            View cell = albums.getChildAt(i);
            if ("Camera".contentEquals(((TextView) cell.findViewById(R.id.txtBucketName)).getText())) {
                cell.findViewById(R.id.layoutAlbum).performClick();
            }
        }
        // The tap starts nothing under Robolectric by itself; its intent is read back and used to
        // build AlbumActivity by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The media list loads asynchronously, so the grid has nothing to lay out until it is
        // filled.
        idleUntil(() -> a.adapter.mediaList.size() > 0);
        layout(a);
        return a;
    }

    /**
     * Measures and lays out the content root at 1080 by 4000 pixels. The RecyclerView binds no
     * children until layout, and the tall size lets the few rows here all get views, so child
     * indexes line up with adapter positions.
     */
    private static View layout(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** What the grid shows: section titles and the names of the media in the cells. */
    private static List<String> rows(AlbumActivity a) {
        RecyclerView grid = a.findViewById(R.id.recyclerView_media);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only section title cells contain this view; a media cell is mapped back through its
            // adapter position to its file name.
            TextView title = grid.getChildAt(i).findViewById(R.id.txtSectionTitle);
            rows.add(title != null ? title.getText().toString()
                    : a.adapter.mediaList.get(grid.getChildAdapterPosition(grid.getChildAt(i))).getFile_name());
        }
        return rows;
    }

    private static View thumb(AlbumActivity a, String name) {
        RecyclerView grid = a.findViewById(R.id.recyclerView_media);
        // Works because rows() builds its list from the same children in the same order, so a
        // name's index is its child index.
        return grid.getChildAt(rows(a).indexOf(name)).findViewById(R.id.imgThumb);
    }

    /** Taps Copy or Move and picks the only other album, Trips, in the dialog. */
    private static void chooseAlbum(AlbumActivity a, int button) {
        a.findViewById(button).performClick();
        // The dialog lists every album except the current one, so with two folders it must hold
        // Trips alone.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getCount());
        assertEquals("Trips", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
    }

    /** Runs the action, then lets the copy task and its 1 s done-callback run until the album reloads. */
    private static void reload(AlbumActivity a, Runnable action) {
        // Reload is detected by a new list object, so the old reference is kept to compare
        // against.
        Object before = a.adapter.mediaList;
        action.run();
        idleUntil(() -> {
            // Each poll moves the main looper clock forward 100 ms, which lets the delayed
            // done-callback fire after about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.adapter.mediaList != before;
        });
        layout(a);
    }

    private static boolean inStore(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, "_data=?", new String[]{file.getPath()}, null)) {
            // Requires both the file on disk and exactly one store row for its path; a stale or
            // duplicate row fails.
            return file.exists() && c.getCount() == 1;
        }
    }
}
