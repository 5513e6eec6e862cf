/*
 * Drives blind's gallery screen: the full-size preview of the selected item, the set-wallpaper,
 * save and share buttons, and the ad shown after a number of gallery item views. WALLPAPERS lists
 * the three drawables by position, and colour reads pixel (1, 1) of a freshly decoded drawable, so
 * an image on screen or on disk can be matched to its source. Several tests seed remote state
 * through putRemote before launching, so that AdManager has an AdMob slot whose gates always pass.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GalleryTest extends AppTest {
    static final int[] WALLPAPERS = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};

    /**
     * Decodes the drawable again on each call instead of reusing a bitmap, so the reference value
     * never comes from the code under test.
     */
    int colour(int wallpaper) {
        return BitmapFactory.decodeResource(app.getResources(), WALLPAPERS[wallpaper]).getPixel(1, 1);
    }

    /**
     * Changes the gallery selection, then waits up to five seconds for the preview to hold a
     * different drawable object, idling the main looper every 5 ms. If the time runs out it
     * returns without failing, and the pixel checks that follow report the error.
     */
    void select(blind activity, int position) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.expiry);
        Object before = preview.getDrawable();
        ((Gallery) activity.findViewById(R.id.deepit)).setSelection(position);
        long end = System.currentTimeMillis() + 5000;
        while (preview.getDrawable() == before && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void selectingAnItemShowsItsFullImage() throws Exception {
        blind activity = launch();
        ImageView preview = activity.findViewById(R.id.expiry);
        // Two positions are checked in turn, so a preview still showing the previous pick would
        // fail the pixel comparison.
        for (int position = 1; position >= 0; position--) {
            select(activity, position);
            Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            assertEquals(colour(position), shown.getPixel(1, 1));
        }
    }

    @Test
    public void setButtonMakesTheSelectedImageTheWallpaper() throws Exception {
        blind activity = launch();
        for (int position = 2; position > 0; position--) {
            select(activity, position);
            activity.findViewById(R.id.exhibitor).performClick();

            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(colour(position), wallpaper.getPixel(1, 1));
            // "mandan" and "upamanyu" rise by one per set: 3 - position gives 1 after position 2
            // and 2 after position 1. Each set also stores "Wallpaper set." in "mckenzie" and
            // opens practices.
            assertEquals(3 - position, count("mandan"));
            assertEquals(3 - position, count("upamanyu"));
            assertEquals("Wallpaper set.", pref("mckenzie"));
            assertEquals(practices.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageToDownloads() throws Exception {
        blind activity = launch();
        select(activity, 1);
        activity.findViewById(R.id.flies).performClick();
        // The first click only asks for WRITE_EXTERNAL_STORAGE and writes nothing yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The file name numbers items from one, so position 1 is saved as tulips_wallpaper_2.png.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tulips_wallpaper_2.png");
        assertFalse(saved.exists());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denied result must still leave no file.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        byte[] expected;
        try (InputStream original = app.getResources().openRawResource(WALLPAPERS[1])) {
            expected = new byte[original.available()];
            original.read(expected);
        }
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        ContentValues record = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), record.getAsString("_data"));
        assertEquals("image/*", record.getAsString("mime_type"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(1, count("fiddle"));
        assertEquals(1, count("boca"));
        assertEquals("Saved to Downloads: tulips_wallpaper_2.png", pref("mckenzie"));
        assertEquals(practices.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the permission already granted, a second click saves again at once: "fiddle"
        // reaches 2 and the file keeps the same bytes.
        activity.findViewById(R.id.flies).performClick();
        assertEquals(2, count("fiddle"));
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareWritesPngToCacheAndOffersItsContentUri() throws Exception {
        blind activity = launch();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(activity, 2);
        activity.findViewById(R.id.wedding).performClick();

        // Sharing writes the selected image as a PNG to cache/shared/image.png. The chooser wraps
        // a SEND intent whose stream and data are the content URI under the package-name
        // authority, with the read-grant flag set.
        File png = new File(new File(app.getCacheDir(), "shared"), "image.png");
        assertEquals(colour(2), BitmapFactory.decodeFile(png.getPath()).getPixel(1, 1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.bravenix.wallpaper.tulipsdulalwallpaper/shared/image.png", uri.toString());
        assertEquals(uri, send.getData());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void galleryViewsShowTheReadyAdAfterDifferingThenEveryEvolved() {
        AppState state = state("release", 10);
        state.differing = 20;
        state.evolved = 3;
        state.quarterly22 = slot(0, "unit22");
        putRemote(11, state);
        ActivityController<blind> controller = Robolectric.buildActivity(blind.class).setup();
        blind activity = controller.get();
        String later = pref("later");
        Gallery gallery = activity.findViewById(R.id.deepit);
        Adapter adapter = gallery.getAdapter();

        // Views made during setup are already counted in scrollCount, so the loop continues from
        // that value and cycles through positions 0, 1 and 2. The first impression for "later"
        // must appear when the total reaches 26. The cap of 40 stops a failing run from looping
        // forever.
        int views = activity.scrollCount;
        while (AdManager.getImpressionCount(activity, later) == 0 && views < 40) {
            adapter.getView(views++ % 3, null, gallery);
        }
        assertEquals(26, views);
        // The shown ad is used up, and only the pause and resume that follow load a new one for
        // the placement.
        assertFalse(AdManager.admobInterstitial.isLoaded());
        assertEquals("m_ad", pref("clips"));

        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));
        for (int view = 0; view < 3; view++) {
            adapter.getView(view, null, gallery);
        }
        // After the resume, three more views bring no second impression. The fourth view does.
        assertEquals(1, AdManager.getImpressionCount(activity, later));
        adapter.getView(0, null, gallery);
        assertEquals(2, AdManager.getImpressionCount(activity, later));
    }

    @Test
    public void returningToGalleryReplacesAReadyAdOfAnotherPlacement() {
        AppState state = state("release", 10);
        state.quarterly22 = slot(0, "unit22");
        putRemote(11, state);
        ActivityController<blind> controller = Robolectric.buildActivity(blind.class).setup();
        blind activity = controller.get();
        // Setup has already preloaded the "later" placement.
        assertEquals(pref("later"), AdManager.pendingKey);

        // Preloading another unit under "shelter" replaces both pendingKey and the interstitial.
        // Resuming blind must then load a new interstitial for "later" instead of keeping that
        // one.
        AdManager.preloadInterstitial("unit-other", activity, pref("shelter"));
        InterstitialAd other = AdManager.admobInterstitial;
        controller.pause().resume();

        assertEquals(pref("later"), AdManager.pendingKey);
        assertNotSame(other, AdManager.admobInterstitial);
        assertNotNull(AdManager.admobInterstitial);
        assertTrue(AdManager.isAdReady(activity));
    }
}
