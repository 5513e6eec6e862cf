/*
 * Checks the practices screen. Its texts and buttons depend on the counters in shared preferences,
 * and its commits button sends the user to a store page, a developer link or insisted, depending
 * on "coming" and the counters. open builds the screen with no intent, and click returns whatever
 * activity the click started. The ad tests fill quarterly31 and quarterly32 through putRemote.
 * Opening the screen loads and shows slot 31 under "murder" and preloads slot 32 under "shelter".
 * The sack button and resuming the screen use that preload, going through arden when the slot has
 * a delay.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PracticesTest extends AppTest {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    practices open() {
        return Robolectric.buildActivity(practices.class).setup().get();
    }

    static String text(practices screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int shown(practices screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    Intent click(practices screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void promptTextsAndButtonsFollowTheCounters() {
        blind gallery = launch();
        gallery.findViewById(R.id.exhibitor).performClick();
        // The screen is built from the intent that the set button started, so it receives the
        // "Wallpaper set." message.
        practices screen = Robolectric.buildActivity(practices.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("Enjoying these wallpapers?", text(screen, R.id.bidder));
        assertEquals("Wallpaper set.", text(screen, R.id.borrowing));
        assertEquals("Please rate us before you go.", text(screen, R.id.apps));
        assertEquals("Rate", text(screen, R.id.commits));
        assertEquals("Later", text(screen, R.id.sack));
        assertEquals(View.VISIBLE, shown(screen, R.id.yadav));
        assertEquals(View.VISIBLE, shown(screen, R.id.sack));

        // With "fiddle" at 3 the sack button is hidden, and commits moves from right-aligned to
        // centred. After this open, "bbbonline" reads 1.
        prefs().edit().putLong("fiddle", 3).apply();
        screen = open();
        assertEquals(View.GONE, shown(screen, R.id.sack));
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.commits).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, count("bbbonline"));

        // A "bbbonline" of 5 switches the message to thanks and hides "yadav".
        prefs().edit().putLong("bbbonline", 5).apply();
        screen = open();
        assertEquals("Thanks for your support!", text(screen, R.id.apps));
        assertEquals(View.GONE, shown(screen, R.id.yadav));
    }

    @Test
    public void promptLoadsAndShowsSlot31AndPreloadsSlot32() {
        AppState state = state("release", 10);
        state.quarterly31 = slot(0, "unit31");
        state.quarterly32 = slot(0, "unit32");
        putRemote(11, state);
        launch();
        practices screen = open();
        assertEquals(1, AdManager.getImpressionCount(screen, pref("murder")));
        // Even on the first open, the thanks text appears when slot 31 has shown.
        assertEquals("Thanks for your support!", text(screen, R.id.apps));
        assertEquals(pref("shelter"), AdManager.pendingKey);
        assertTrue(AdManager.isAdReady(screen));
    }

    @Test
    public void openButtonShowsTheStorePageOnceThenMoreApps() {
        launch();
        practices screen = open();
        // With no store app installed, the first click opens the web store page and sets "palani"
        // to 1. The next click opens insisted instead.
        assertEquals(Uri.parse(STORE_PAGE + app.getPackageName()), click(screen, R.id.commits).getData());
        assertEquals(1, count("palani"));
        assertEquals(insisted.class.getName(), click(screen, R.id.commits).getComponent().getClassName());
    }

    @Test
    public void openButtonUsesTheStoreAppWhenInstalled() {
        launch();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // A resolvable market: intent makes the click open that store component directly, with
        // FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        Intent opened = click(open(), R.id.commits);
        assertEquals(new ComponentName("com.android.vending", "StoreActivity"), opened.getComponent());
        assertEquals(market.getData(), opened.getData());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openButtonFollowsThePartiesLinkByComingAndCounters() {
        Uri link = Uri.parse("https://play.google.com/store/apps/developer?id=wallpapers");
        AppState state = state("release", 10);
        state.coming = "LinkOnly";
        putRemote(11, state);
        launch();
        // Under "LinkOnly", with "palani" and "mandan" at 1, the click opens the developer link
        // with FLAG_ACTIVITY_NEW_TASK as its only flag and records "m_link" in "clips".
        prefs().edit().putLong("palani", 1).putLong("mandan", 1).apply();
        Intent opened = click(open(), R.id.commits);
        assertEquals(link, opened.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertEquals("m_link", pref("clips"));

        state.coming = "Link";
        // The record is re-sent with a higher version and coming set to "Link". The first click
        // after the relaunch still gives the link, but once "mandan" is 1 again the click opens
        // insisted, whereas "LinkOnly" gave the link in that case.
        putRemote(12, state);
        launch();
        assertEquals(link, click(open(), R.id.commits).getData());
        prefs().edit().putLong("mandan", 1).apply();
        assertEquals(insisted.class.getName(), click(open(), R.id.commits).getComponent().getClassName());
    }

    @Test
    public void laterShowsTheReadyAdWhenItsGatesPassElseCloses() {
        launch();
        practices screen = open();
        // With no slot configured, both sack and bibhavasu close the screen.
        screen.findViewById(R.id.sack).performClick();
        assertTrue(screen.isFinishing());
        screen = open();
        screen.findViewById(R.id.bibhavasu).performClick();
        assertTrue(screen.isFinishing());

        AppState state = state("release", 10);
        state.quarterly32 = slot(2000, "unit32");
        putRemote(11, state);
        launch();
        screen = open();
        // With a 2000 ms slot 32, sack starts arden with request code 7 and the screen stays open.
        // The impression for "shelter" is counted already at this point.
        screen.findViewById(R.id.sack).performClick();
        ShadowActivity.IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(arden.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(7, wait.requestCode);
        assertEquals(1, AdManager.getImpressionCount(screen, pref("shelter")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void returningUserStaysAndPreloadsAnyoneElseCloses() {
        AppState state = state("release", 10);
        state.quarterly32 = slot(0, "unit32");
        putRemote(11, state);
        launch();
        ActivityController<practices> controller = Robolectric.buildActivity(practices.class).setup();
        // After destroyAds, a pause and resume keeps the screen open and preloads slot 32 again.
        AdManager.destroyAds(controller.get());
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNotNull(AdManager.admobInterstitial);
        assertTrue(AdManager.isAdReady(controller.get()));

        controller.pause();
        // Opening insisted between the pause and the resume makes the resumed practices screen
        // finish.
        Robolectric.buildActivity(insisted.class).setup();
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }
}
