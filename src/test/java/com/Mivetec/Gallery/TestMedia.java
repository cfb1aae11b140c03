/*
 * Test helpers that write real image and video files into Robolectric's external storage and date
 * them through their modification time. They also add rows for those files to the registered media
 * provider and pump the main looper until an asynchronous condition holds. Callers register the
 * provider and grant storage before indexing or before starting an activity that reads media.
 */
package com.Mivetec.Gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

/**
 * Real media files in external storage, indexed in the MediaStore stand-in as the scanner would.
 */
public final class TestMedia {
    /**
     * One day in milliseconds, 86,400,000, kept long so that multiples such as 4 * DAY subtracted
     * from currentTimeMillis stay long.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    public static void registerMediaStore() {
        // Registers the provider class under the authority media, so content URIs such as the one
        // from MediaStore.Files.getContentUri reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File folder(String relative) {
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        // The result is ignored, so an existing folder is fine.
        dir.mkdirs();
        return dir;
    }

    /** Writes an image (jpg, png or gif by the name's extension), or an svg, dated modifiedMs. */
    public static File image(File dir, String name, long modifiedMs) throws IOException {
        File file = new File(dir, name);
        if (name.endsWith(".svg")) {
            Files.write(file.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"30\">"
                    + "<rect width=\"40\" height=\"30\" fill=\"#1565C0\"/></svg>").getBytes(StandardCharsets.UTF_8));
        } else {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // The colour comes from the name's hash masked to 24 bits, so different names usually
            // get different fills.
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 40, 30);
            g.dispose();
            // The extension becomes the ImageIO format name: sunset.png gives png, and beach.jpg
            // gives jpeg.
            String format = name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg");
            ImageIO.write(img, format, file);
        }
        // The modification time is what the date orderings in the tests rely on.
        file.setLastModified(modifiedMs);
        return file;
    }

    /** Copies the small real MP4 of the test resources. */
    public static File video(File dir, String name, long modifiedMs) throws IOException {
        File file = new File(dir, name);
        try (InputStream in = TestMedia.class.getResourceAsStream("/sample.mp4")) {
            // REPLACE_EXISTING lets the same name be written twice into one storage.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        file.setLastModified(modifiedMs);
        return file;
    }

    /** Indexes files as the media scanner would. */
    public static void index(File... files) {
        Application app = RuntimeEnvironment.getApplication();
        for (File file : files) {
            ContentValues values = new ContentValues();
            // Only the _data column, the absolute path, is given.
            values.put("_data", file.getAbsolutePath());
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
    }

    /** Runs the main looper until the condition holds; background threads and Glide go on meanwhile. */
    public static void idleUntil(BooleanSupplier condition) {
        // Ten-second deadline; the condition is checked first, so a condition that already holds
        // returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A real sleep lets background threads make progress between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
