/*
 * Robolectric tests for the media helpers, each called directly without any screen: deleting
 * through the media store, grouping media into day sections, copying when a name already exists,
 * formatting durations, and classifying files by suffix. Files come from TestMedia, and only those
 * passed to index() get a media store row.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.Mivetec.Gallery.model.MediaModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import app.gallery.media.*;

@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        registerMediaStore();
    }

    @Test
    public void deleteFromMediaStoreRemovesRowAndFileAndReportsMissingRows() throws Exception {
        File dir = folder("DCIM/Camera");
        // Only the first file is indexed, so the second exists on disk with no store row.
        File indexed = image(dir, "a.jpg", 0);
        File unindexed = image(dir, "b.jpg", 0);
        index(indexed);
        // Deleting an indexed file removes the store row and the file itself.
        assertTrue(MediaDeleter.deleteFromMediaStore(indexed.getPath(), app));
        assertFalse(indexed.exists());
        assertNull(MediaDeleter.getMediaStoreUri(indexed.getPath(), app));
        // Without a store row, delete reports false and the file stays on disk.
        assertFalse(MediaDeleter.deleteFromMediaStore(unindexed.getPath(), app));
        assertNull(MediaDeleter.getMediaStoreUri(unindexed.getPath(), app));
        assertTrue(unindexed.exists());
    }

    @Test
    public void groupMediaPutsNewestDayFirstAndDropsStaleTitles() {
        long now = System.currentTimeMillis();
        long old = now - 5 * DAY;
        // Input holds a leftover section title and items out of date order; the output must
        // rebuild its titles and drop the old one.
        ArrayList<MediaModel> in = new ArrayList<>(Arrays.asList(new MediaModel("Stale"),
                model("o1", old - 1000), model("t", now), model("o2", old), model("y", now - DAY)));
        List<String> rows = new ArrayList<>();
        for (MediaModel m : MediaHelper.groupMedia(in)) {
            rows.add(m.isASectionTitle() ? m.getSectionTitle() : m.getFile_name());
        }
        String oldDay = new SimpleDateFormat("dd MMMM yyyy").format(old);
        // Expected rows: newest day first, and within the old day o2 comes before o1, which is
        // 1000 ms older.
        assertEquals(Arrays.asList("Today", "t", "Yesterday", "y", oldDay, "o2", "o1"), rows);
    }

    @Test
    public void copyRenamesOnANameClashInsteadOfOverwriting() throws Exception {
        File src = image(folder("DCIM/Camera"), "a.b.jpg", 0);
        File dest = folder("Pictures/Trips");
        // A file with the same name and different content already sits in the target.
        Files.write(new File(dest, "a.b.jpg").toPath(), "keep".getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // doInBackground runs synchronously on the test thread, so the copy is finished when it
        // returns.
        new FileCopyTask(activity, new ArrayList<>(Arrays.asList(src.getPath())), dest, true, () -> { })
                .doInBackground(new Object[0]);
        assertEquals("keep", new String(Files.readAllBytes(new File(dest, "a.b.jpg").toPath())));
        // The counter goes before the final extension, so "a.b" stays whole as the base name.
        String[] names = dest.list((d, name) -> name.matches("a\\.b_\\d+\\.jpg"));
        assertEquals(1, names.length);
        // The renamed copy has the source's size, while the existing file keeps its "keep"
        // content.
        assertEquals(src.length(), new File(dest, names[0]).length());
    }

    @Test
    public void formatDurationShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, giving "01:02:05"; 65000 ms is 1 min 5 s,
        // so no hours part.
        assertEquals("01:02:05", MediaHelper.formatDuration(3725000));
        assertEquals("01:05", MediaHelper.formatDuration(65000));
    }

    @Test
    public void getMediaTypeGoesByTheLowerCasedSuffix() {
        // Upper-case suffixes map the same as lower-case ones, and an unknown suffix gives 0.
        assertEquals(1, MediaHelper.getMediaType("/x/A.JPG"));
        assertEquals(2, MediaHelper.getMediaType("/x/a.MOV"));
        assertEquals(4, MediaHelper.getMediaType("/x/a.gif"));
        assertEquals(16, MediaHelper.getMediaType("/x/a.svg"));
        assertEquals(0, MediaHelper.getMediaType("/x/a.txt"));
    }

    private static MediaModel model(String name, long modified) {
        MediaModel m = new MediaModel();
        m.setFile_name(name);
        m.setLast_modified(modified);
        return m;
    }
}
