/*
 * Checks the gallery screen from launch: config loading and counter resets at start, thumbnails,
 * dropping a stale full-size decode, setting, saving and sharing a wallpaper behind the storage
 * permission, and ads shown while scrolling. Each test starts the app through AppCase, presses
 * buttons or calls the Gallery adapter, and answers permission requests by calling
 * onRequestPermissionsResult itself. Results are read from the wallpaper manager, the file system,
 * preferences and the activities started.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.List;
import java.util.stream.Collectors;

public class GalleryTest extends AppCase {
    /**
     * Permission list handed back with each faked answer to the storage request.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startLoadsConfigResetsCountersAndShowsEveryThumbnail() throws Exception {
        // Nonzero "circular" and "steam" before launch show that start resets both to 0.
        prefs.edit().putLong("circular", 4).putLong("steam", 4).apply();
        ncbi gallery = start().get();
        Gallery cher = gallery.findViewById(R.id.cher);
        String[] names = gallery.getResources().getStringArray(R.array.utilizes);
        // The adapter has one item per name in R.array.utilizes.
        assertEquals(names.length, cher.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes the adapter build each thumbnail afresh, so every
            // position's image is checked.
            ImageView thumb = (ImageView) cher.getAdapter().getView(i, null, cher);
            assertNotNull(names[i], thumb.getDrawable());
        }
        assertEquals(0, prefs.getLong("circular", -1));
        assertEquals(0, prefs.getLong("steam", -1));
        // At start the stored "flooding" value for key("twilight") is set between 1 and the
        // bundled key("vikranta") number.
        long cap = prefs.getLong("flooding" + key("twilight"), 0);
        assertTrue(cap >= 1 && cap <= Long.parseLong(key("vikranta")));
        // The loaded config is cached as JSON under "mackay"; one of its field names shows it was
        // written.
        assertTrue(prefs.getString("mackay", "").contains("lehigh"));
    }

    @Test
    public void newerSelectionCancelsUnfinishedDecode() throws Exception {
        ArrayDeque<Runnable> decodes = new ArrayDeque<>();
        // Decode tasks are pushed onto a stack instead of running, so popping runs the newest
        // first.
        ShadowPausedAsyncTask.overrideExecutor(decodes::push);
        ncbi gallery = start().get();
        Gallery cher = gallery.findViewById(R.id.cher);
        // Selecting position 1 queues a second decode while the one for position 0 still waits.
        cher.setSelection(1);
        idle();
        while (!decodes.isEmpty()) decodes.pop().run(); // the newer decode finishes first
        idle();
        // The full-size view ends on image 1 although the older decode for image 0 ran last, so
        // that older result did not overwrite it.
        int shown = ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.aakar)).getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(wallpaper(gallery, 1).getPixel(0, 0), shown);
    }

    @Test
    public void setWallpaperCountsAndOpensResult() throws Exception {
        ncbi gallery = start().get();
        // The set button puts image 0, the first name in R.array.stripe, on the system wallpaper.
        gallery.findViewById(R.id.cerevisiae).performClick();
        int color = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(wallpaper(gallery, 0).getPixel(0, 0), color);
        // One wallpaper set adds 1 to "circular" and "ekana" and stores key("mare") under "camel";
        // the result screen opens next.
        assertEquals(1, prefs.getLong("circular", 0));
        assertEquals(1, prefs.getLong("ekana", 0));
        assertEquals(key("mare"), prefs.getString("camel", ""));
        open(gallery, qaisar.class);
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoDownloads() throws Exception {
        ncbi gallery = start().get();
        gallery.findViewById(R.id.horn).performClick();
        // The save button first only asks for storage; nothing else starts and no file exists
        // before the answer.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        askedForStorage(gallery);
        assertTrue(saved().isEmpty());
        // Granting copies the raw wall1 bytes unchanged into Downloads, under a path containing
        // key("health"), and "camel" ends with the file's name.
        gallery.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        List<File> files = saved();
        assertEquals(1, files.size());
        byte[] image = gallery.getResources().openRawResource(R.drawable.wall1).readAllBytes();
        assertArrayEquals(image, Files.readAllBytes(files.get(0).toPath()));
        assertTrue(files.get(0).getPath().contains(key("health")));
        assertTrue(prefs.getString("camel", "").endsWith(files.get(0).getName()));
        // A save adds 1 to "steam" and "warwick" before the result screen opens.
        assertEquals(1, prefs.getLong("steam", 0));
        assertEquals(1, prefs.getLong("warwick", 0));
        open(gallery, qaisar.class);
    }

    @Test
    public void shareWritesPngAndSendsItsContentUri() throws Exception {
        ncbi gallery = start().get();
        // Sharing also goes through the storage request first.
        gallery.findViewById(R.id.slack).performClick();
        askedForStorage(gallery);
        gallery.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The chooser wraps an ACTION_SEND whose stream is a content URI under the app's own
        // package authority, typed image/png and readable through the content resolver.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(gallery.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertNotNull(BitmapFactory.decodeStream(gallery.getContentResolver().openInputStream(uri)));
        // The PNG is written into the key("sulfur") folder of the cache directory, which then
        // holds exactly one file.
        assertTrue(new File(gallery.getCacheDir(), key("sulfur")).list().length == 1);
    }

    @Test
    public void deniedStorageSavesNothing() throws Exception {
        ncbi gallery = start().get();
        gallery.findViewById(R.id.horn).performClick();
        askedForStorage(gallery);
        // A denial writes no file, opens no result screen and leaves "steam" at 0.
        gallery.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(saved().isEmpty());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(0, prefs.getLong("steam", 0));
    }

    @Test
    public void scrollingShowsPreloadedAdAndReturningPreloadsAgain() throws Exception {
        // The admob rule is in norm22, so it is preloaded for scrolling rather than shown at
        // start.
        serve(5, config("", rule("admob", "ca-app-pub-0/2", 0)));
        ActivityController<ncbi> controller = start();
        ncbi gallery = controller.get();
        Gallery cher = gallery.findViewById(R.id.cher);
        String slot = key("kylie");
        assertTrue(AdHelper.isAdReady(gallery));
        // Sixteen adapter views are enough for the first show under this config's numbers, and the
        // show uses up the preload.
        for (int i = 0; i < 16; i++) cher.getAdapter().getView(0, null, cher);
        assertEquals(1, shown(slot));
        assertFalse(AdHelper.isAdReady(gallery));
        // Pausing and resuming the gallery preloads the ad again.
        controller.pause().resume();
        idle();
        assertTrue(AdHelper.isAdReady(gallery));
        // The loop stops at the second show or after 21 views, the most the spacing checked below
        // allows.
        for (int i = 0; i < 21 && shown(slot) == 1; i++) cher.getAdapter().getView(0, null, cher);
        assertEquals(2, shown(slot));
        // Preloading directly restores readiness without a pause, so only the view spacing decides
        // the next show.
        AdHelper.preloadAd("ca-app-pub-0/2", gallery, slot);
        idle();
        for (int i = 0; i < 20; i++) cher.getAdapter().getView(0, null, cher); // hyatt views since the last
        assertEquals(2, shown(slot));
        // With hyatt at 20 in config(), the 20 views after the last show pass without one and the
        // 21st shows.
        cher.getAdapter().getView(0, null, cher);
        assertEquals(3, shown(slot));
    }

    /**
     * The permission request appears as a started ACTION_REQUEST_PERMISSIONS activity; the null
     * after it proves nothing else, such as the result screen, started before the answer.
     */
    static void askedForStorage(ncbi gallery) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    /**
     * Decodes the wallpaper at a position by looking up its name in R.array.stripe and opening
     * that drawable's raw bytes, giving the pixels a test expects.
     */
    static android.graphics.Bitmap wallpaper(ncbi gallery, int position) {
        String name = gallery.getResources().getStringArray(R.array.stripe)[position];
        return BitmapFactory.decodeStream(gallery.getResources().openRawResource(
                gallery.getResources().getIdentifier(name, "drawable", gallery.getPackageName())));
    }

    /**
     * Lists every regular file under the public Downloads directory, subfolders included, and
     * returns an empty list when the directory does not exist yet.
     */
    static List<File> saved() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloads.exists()) return List.of();
        return Files.walk(downloads.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile).collect(Collectors.toList());
    }
}
