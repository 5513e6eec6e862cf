/*
 * Checks the insisted screen, always opened after launch() has run blind first. TILES and APPS
 * pair up by index: clicking tile i opens a VIEW intent for the store page of
 * com.example.wallpaper. + APPS[i], and the share menu item sends the app's own store page as
 * plain text. The "dozen" view and the second child of mainLL both finish the screen. When the
 * remote state fills quarterly41, opening the screen loads and shows that slot under the placement
 * key stored in "wrap". The last test checks that a screen with no stored state still opens, and
 * that a slot with a non-numeric field shows nothing.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InsistedTest extends AppTest {
    static final int[] TILES = {R.id.pieces, R.id.reverted, R.id.paperback, R.id.aravali, R.id.uttiya, R.id.southwest, R.id.jakarta, R.id.badge};
    static final String[] APPS = {"roses", "sunflowers", "lilies", "orchids", "daisies", "lotus", "lavender", "cherry"};

    insisted open() {
        return Robolectric.buildActivity(insisted.class).setup().get();
    }

    @Test
    public void tilesOpenTheirAppPagesAndShareSendsTheLink() {
        launch();
        insisted screen = open();
        assertEquals("More apps", ((TextView) screen.findViewById(R.id.decision)).getText().toString());
        assertEquals("Cherry blossom wallpapers", ((TextView) screen.findViewById(R.id.sith)).getText().toString());
        assertEquals("Get it", ((TextView) screen.findViewById(R.id.images)).getText().toString());
        for (int tile = 0; tile < TILES.length; tile++) {
            screen.findViewById(TILES[tile]).performClick();
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(Uri.parse(PracticesTest.STORE_PAGE + "com.example.wallpaper." + APPS[tile]), page.getData());
        }

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(PracticesTest.STORE_PAGE + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void doneAndCloseControlsCloseTheScreen() {
        launch();
        insisted screen = open();
        screen.findViewById(R.id.dozen).performClick();
        assertTrue(screen.isFinishing());
        screen = open();
        ViewGroup main = screen.findViewById(R.id.mainLL);
        main.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsLoadsAndShowsSlot41() {
        AppState state = state("release", 10);
        state.quarterly41 = slot(0, "unit41");
        putRemote(11, state);
        launch();
        insisted screen = open();
        assertEquals(1, AdManager.getImpressionCount(screen, pref("wrap")));
        assertEquals(pref("wrap"), AdManager.adKey);
    }

    @Test
    public void opensWithNoStoredStateAndSkipsASlotWithANonNumericField() {
        launch();
        // With "calgary" removed after launch, open() runs with no stored state. The test only
        // requires that it does not throw.
        prefs().edit().remove("calgary").apply();
        open();
        AppState state = state("release", 10);
        // A non-numeric fourth field fails parsing, as for the bad inputs in AdManagerTest, so the
        // slot never shows and no impression is counted for "wrap".
        state.quarterly41 = "0,1,11,soon,5,5,admob,unit41";
        putRemote(11, state);
        launch();
        insisted screen = open();
        assertEquals(0, AdManager.getImpressionCount(screen, pref("wrap")));
    }
}
