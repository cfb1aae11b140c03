/*
 * Checks what the album grid and the media grid show through Glide: still, animated and vector
 * thumbnails, a footer that spins while loading and then turns into an empty state, and the
 * selection marks. Album tests run the real MainActivity over indexed files, while media tests use
 * mediaGrid to put a MediaAdapter alone in a RecyclerView on a bare activity. Each check lays the
 * tree out and dispatches a pre-draw, then polls with TestMedia.idleUntil, because image loads
 * finish on other threads.
 */
package com.Mivetec.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.Mivetec.Gallery.ui.activity.MainActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.adapter.AlbumAdapter;
import app.adapter.MediaAdapter;
import app.gallery.media.MediaConstants;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
    /**
     * selectedCount is static and the selection test leaves it at 2, so it is zeroed before every
     * test.
     */
    @Before
    public void setUp() {
        MediaConstants.selectedCount = 0;
        BaseActivity.isShowInit = false;
        TestMedia.registerMediaStore();
        TestMedia.grantStorage();
    }

    @Test
    public void albumGridShowsStillGifAndSvgThumbnails() throws Exception {
        long now = System.currentTimeMillis();
        // One file per folder gives three albums dated a day apart, and the grid is expected to
        // list the jpg, gif and svg albums in that order.
        TestMedia.index(TestMedia.image(TestMedia.folder("A"), "a.jpg", now),
                TestMedia.image(TestMedia.folder("B"), "b.gif", now - TestMedia.DAY),
                TestMedia.image(TestMedia.folder("C"), "c.svg", now - 2 * TestMedia.DAY));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView grid = activity.findViewById(R.id.recyclerView_album);
        TestMedia.idleUntil(() -> !AlbumAdapter.isLoading);
        // Expected per cell: a plain bitmap for the jpg, an animated GifDrawable for the gif, and
        // a PictureDrawable for the svg.
        Class<?>[] expected = {BitmapDrawable.class, GifDrawable.class, PictureDrawable.class};
        TestMedia.idleUntil(() -> {
            // Layout and pre-draw sit inside the poll, so each pass gives new cells their size and
            // gives Glide the size it waits for.
            layOut(root);
            for (int i = 0; i < expected.length; i++) {
                if (!expected[i].isInstance(shown(grid.getChildAt(i).findViewById(R.id.imgThumb)))) {
                    // A placeholder or a missing drawable counts as not yet loaded, so polling
                    // goes on.
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void albumGridWithNoMediaShowsTheEmptyFooter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_album);
        TestMedia.idleUntil(() -> !AlbumAdapter.isLoading);
        layOut(activity.findViewById(android.R.id.content));
        // With nothing indexed, the only row is the footer, showing the still image and str_empty.
        assertFooter(grid, BitmapDrawable.class, R.string.str_empty);
    }

    @Test
    public void mediaFooterSpinsUntilAnEmptyListArrives() throws Exception {
        RecyclerView grid = mediaGrid();
        // No list has been given yet, so the footer shows the spinner GIF and the fetching text.
        assertFooter(grid, GifDrawable.class, R.string.str_fetch_media);
        ((MediaAdapter) grid.getAdapter()).updateArray(new ArrayList<>());
        // A fresh layout rebinds the row after the data change.
        layOut(grid);
        assertFooter(grid, BitmapDrawable.class, R.string.str_empty);
    }

    @Test
    public void mediaGridThatEmptiesShowsTheEmptyFooter() throws Exception {
        RecyclerView grid = mediaGrid("e.png");
        ((MediaAdapter) grid.getAdapter()).updateArray(new ArrayList<>());
        layOut(grid);
        assertFooter(grid, BitmapDrawable.class, R.string.str_empty);
    }

    @Test
    public void selectionModeMarksSelectedAndOtherCells() throws Exception {
        RecyclerView grid = mediaGrid("s1.png", "s2.png");
        // A long press on a thumbnail enters selection mode and selects that cell, while the other
        // cells get the empty circle.
        grid.getChildAt(0).findViewById(R.id.imgThumb).performLongClick();
        layOut(grid);
        assertEquals(R.drawable.ic_check, resId(grid, 0));
        assertEquals(R.drawable.ic_empty_circle_white, resId(grid, 1));
        // In selection mode a plain click selects as well, raising the count to two.
        grid.getChildAt(1).findViewById(R.id.imgThumb).performClick();
        layOut(grid);
        assertEquals(R.drawable.ic_check, resId(grid, 1));
        assertEquals(2, MediaConstants.selectedCount);
    }

    /** A MediaAdapter alone in a laid-out RecyclerView; given image names, it holds them from the start. */
    private static RecyclerView mediaGrid(String... names) throws Exception {
        // A bare Activity hosts the grid, so nothing but this method feeds the adapter.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdapter adapter = new MediaAdapter(activity, null);
        ArrayList<MediaModel> list = new ArrayList<>();
        for (String name : names) {
            MediaModel model = new MediaModel();
            model.setFile_path(TestMedia.image(TestMedia.folder("M"), name, 0).getAbsolutePath());
            model.setMediaType(1);
            list.add(model);
        }
        // With no names, updateArray is never called, which is the not-yet-loaded state that the
        // spinner test needs.
        if (names.length > 0) {
            adapter.updateArray(list);
        }
        RecyclerView grid = new RecyclerView(activity);
        // A vertical linear list puts item i at child i, which resId and assertFooter rely on.
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        layOut(grid);
        return grid;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Glide's view targets read their size at pre-draw, so loads start only after this call.
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    /** The image shown, past any cross-fade; null while the placeholder shows. */
    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            // The last layer of a cross-fade is the loaded image.
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        // Robolectric records the resource a drawable was created from, which tells the
        // placeholder apart from a loaded image.
        return drawable == null || shadowOf(drawable).getCreatedFromResId() == R.drawable.placeholder_image ? null : drawable;
    }

    private static int resId(RecyclerView grid, int row) {
        // Reads which resource the selection mark on that row was created from.
        return shadowOf(((ImageView) grid.getChildAt(row).findViewById(R.id.imgSelect)).getDrawable()).getCreatedFromResId();
    }

    /** The footer loads its icon through Glide: the spinner is the GIF, the empty state a still. */
    private static void assertFooter(RecyclerView grid, Class<?> drawableClass, int textId) {
        // Child 0 is the footer only while the list shows no media rows, which holds for every
        // caller.
        View footer = grid.getChildAt(0);
        ImageView image = footer.findViewById(R.id.imgStatus);
        assertNotNull("the footer shows", image);
        // Glide sets the icon later, so the drawable class is polled before the text is compared.
        TestMedia.idleUntil(() -> drawableClass.isInstance(image.getDrawable()));
        assertEquals(grid.getContext().getString(textId), ((TextView) footer.findViewById(R.id.txtStatus)).getText().toString());
    }
}
