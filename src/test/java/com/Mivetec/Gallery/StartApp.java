/*
 * Boots the main screen under Robolectric on five indexed media files spread over three folders,
 * then waits for the album scan to finish. It lays the content out at 1080 by 1920 and prints
 * every visible, non-empty text as an indented tree. It asserts nothing; its output is only for
 * reading.
 */
package com.Mivetec.Gallery;

import static com.Mivetec.Gallery.TestMedia.DAY;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mivetec.Gallery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.adapter.AlbumAdapter;

/**
 * Starts the app as a phone would, on a few media files, and prints what the screen shows.
 * Run with: mvn test -Dtest=StartApp (plain `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The provider has to be registered before index below inserts rows through the content
        // resolver.
        TestMedia.registerMediaStore();
        TestMedia.grantStorage();
        long now = System.currentTimeMillis();
        File camera = TestMedia.folder("DCIM/Camera");
        File trips = TestMedia.folder("Pictures/Trips");
        File clips = TestMedia.folder("Movies/Clips");
        // Dates step back one day per file, so beach.jpg is the newest and clip.mp4 the oldest;
        // every file is written and dated before it is indexed.
        TestMedia.index(TestMedia.image(camera, "beach.jpg", now), TestMedia.image(camera, "sunset.png", now - DAY),
                TestMedia.image(trips, "map.gif", now - 2 * DAY), TestMedia.video(trips, "walk.mp4", now - 3 * DAY),
                TestMedia.video(clips, "clip.mp4", now - 4 * DAY));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this wait the album list could still be empty when the tree is printed.
        TestMedia.idleUntil(() -> !AlbumAdapter.isLoading);
        View root = activity.findViewById(android.R.id.content);
        // An exact measure and layout at a phone-sized 1080 by 1920 gives every view its bounds
        // before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root, "");
    }

    /**
     * Depth-first walk where a view that is not VISIBLE ends its whole subtree, and each level of
     * nesting adds two spaces, so a text two groups below the root prints with four spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
