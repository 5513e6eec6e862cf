/*
 * Checks AdManager's static API against a launched blind activity, reading the counters and flags
 * it writes to shared preferences through the AppTest helpers. The tests cover how a
 * comma-separated slot string becomes an AdConfig, the threshold, interval and limit gate in
 * shouldShowAd, the day-keyed impression and click counters, and loading, preloading, showing and
 * destroying ads for AdMob, Facebook and Unity. They also cover the wait screen used for delayed
 * shows and the toasts shown in debug mode. AdManager keeps its network, pendingKey, adKey and
 * loaded interstitial in static fields between calls, so every test that loads an ad sets the
 * network first, and the order of preload, show and destroy inside a test matters.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;

public class AdManagerTest extends AppTest {

    /**
     * Idles the main looper before reading, so that toasts posted to it have been shown before the
     * latest toast text is read.
     */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void configParsesEightFieldsElseStaysEmpty() {
        // Nine items are given, and the ninth, "extra", is ignored. The assertions show that
        // spaces are removed inside items ("ca app 1" becomes "caapp1"), that the network name is
        // lowercased, and that a fifth field of 0 still gives a minValue of 1.
        AdConfig config = new AdConfig("2, 3, 5, 4000, 0, 1, AdMob, ca app 1, extra");
        assertEquals(2, config.threshold);
        assertEquals(3, config.interval);
        assertEquals(5, config.limit);
        assertEquals(4000, config.delay);
        assertEquals(1, config.minValue);
        assertEquals(1, config.weight);
        assertEquals("admob", config.network);
        assertEquals("caapp1", config.placementId);
        // Four bad inputs: an empty string, only seven fields, a non-numeric first field, and a
        // blank fourth field. Each one must leave every number at 0 and both strings empty, never
        // a partly filled config.
        for (String bad : new String[] {"", "1,2,3,4,5,6,admob", "x,1,1,0,1,1,admob,u", "1,1,1, ,1,1,admob,u"}) {
            config = new AdConfig(bad);
            assertEquals(0, config.threshold + config.interval + config.limit + config.delay + config.minValue + config.weight);
            assertEquals("", config.network + config.placementId);
        }
    }

    @Test
    public void shouldShowAdAfterThresholdOnEachIntervalWhileUnderLimit() {
        blind activity = launch();
        // "speech" followed by the placement key holds that placement's roll (LaunchTest reads it
        // the same way). A roll of 4 is under the limit of 5, so only threshold and interval
        // decide.
        prefs().edit().putLong("speechkey", 4).apply();
        StringBuilder answers = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            answers.append(AdManager.shouldShowAd(activity, "key", 2L, 3L, 5L) ? 'y' : 'n');
        }
        // Threshold 2 and interval 3 give an ad on calls 3, 6 and 9 only.
        assertEquals("nnynnynny", answers.toString());
        // Raising the roll to 5, the value of the limit, blocks every later call even when the
        // call number would otherwise pass.
        prefs().edit().putLong("speechkey", 5).apply();
        for (int call = 10; call <= 12; call++) {
            assertFalse(AdManager.shouldShowAd(activity, "key", 2L, 3L, 5L));
        }
        // "alternate" followed by the key counts all 12 calls, including those the limit blocked.
        assertEquals(12, count("alternatekey"));
    }

    @Test
    public void dailyCountersAreKeyedByTodayAndPlacement() {
        blind activity = launch();
        // java.sql.Date prints as yyyy-mm-dd, so removing the dashes gives the yyyymmdd day part
        // of the keys. Impressions are stored under "ostg" + day + placement and clicks under
        // "leonardo" + day + placement. The 9s stored for another day must not be counted.
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        prefs().edit().putLong("ostg" + today + "p", 3).putLong("leonardo" + today + "p", 2)
                .putLong("ostg20000101p", 9).putLong("leonardo20000101p", 9).apply();
        assertEquals(3, AdManager.getImpressionCount(activity, "p"));
        assertEquals(2, AdManager.getClickCount(activity, "p"));
        assertEquals(0, AdManager.getImpressionCount(activity, "q"));
    }

    @Test
    public void admobAndFacebookLoadShowPreloadAndDestroy() {
        blind activity = launch();
        // The same steps run for both networks. "clips" is cleared each time because only an AdMob
        // immediate show writes "m_ad" to it, and Facebook must leave it empty.
        for (String network : new String[] {"AdMob", "Facebook"}) {
            prefs().edit().putString("clips", "").apply();
            AdManager.setNetwork(network);
            AdManager.loadInterstitial("unit", activity, 0L, "now" + network);
            assertEquals(network, network.equals("AdMob") ? "m_ad" : "", pref("clips"));
            // A load with delay 0 counts an impression at once for AdMob, but none for Facebook.
            assertEquals(network.equals("AdMob") ? 1 : 0, AdManager.getImpressionCount(activity, "now" + network));

            AdManager.preloadInterstitial("unit", activity, "later" + network);
            assertEquals("later" + network, AdManager.pendingKey);
            assertTrue(AdManager.isAdReady(activity));
            // showAd uses the ad that preloadInterstitial stored: afterwards nothing is ready,
            // adKey holds the placement, and one impression is counted for it.
            AdManager.showAd(activity, 0, "later" + network);
            assertFalse(AdManager.isAdReady(activity));
            assertEquals("later" + network, AdManager.adKey);
            assertEquals(1, AdManager.getImpressionCount(activity, "later" + network));

            // Preloading again and then calling destroyAds must leave nothing ready, so the next
            // network starts from an empty state.
            AdManager.preloadInterstitial("unit", activity, "later");
            AdManager.destroyAds(activity);
            assertFalse(AdManager.isAdReady(activity));
        }
        // The "all" placement totals every counted impression: AdMob now, AdMob later and Facebook
        // later, which makes 3.
        assertEquals(3, AdManager.getImpressionCount(activity, "all"));
    }

    @Test
    public void delayedShowsWaitForTheWaitScreen() {
        blind activity = launch();
        AdManager.setNetwork("admob");
        AdManager.preloadInterstitial("unit", activity, "p");
        // A positive delay does not show the ad at once. It starts arden for a result, with the
        // delay in "automation" and the wait text in "footjob", and the ad stays ready until a
        // RESULT_OK with the same request code reaches onActivityResult.
        AdManager.showAd(activity, 2500, "p");
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(arden.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(2500, wait.intent.getLongExtra("automation", 0));
        assertEquals("Please wait...", wait.intent.getStringExtra("footjob"));
        assertTrue(AdManager.isAdReady(activity));
        AdManager.onActivityResult(wait.requestCode, Activity.RESULT_OK, new Intent());
        assertFalse(AdManager.isAdReady(activity));

        // loadInterstitial with a delay also goes through the wait screen. "clips" reads "m_wait"
        // while the screen is up and "m_ad" once the OK result arrives.
        AdManager.loadInterstitial("unit", activity, 1500L, "q");
        wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1500, wait.intent.getLongExtra("automation", 0));
        assertEquals("m_wait", pref("clips"));
        AdManager.onActivityResult(wait.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("m_ad", pref("clips"));
    }

    @Test
    public void unityShowsWhenReadyAndCountsFinishedPlays() {
        blind activity = launch();
        AdManager.setNetwork("Unity");
        // For Unity, each load with delay 0 adds a click for the placement and for "all", so the
        // second call brings "now" to 2.
        AdManager.loadInterstitial("game#unity-now", activity, 0L, "now");
        assertEquals(1, AdManager.getClickCount(activity, "now"));
        assertEquals(1, AdManager.getClickCount(activity, "all"));
        AdManager.loadInterstitial("game#unity-now", activity, 0L, "now");
        assertEquals(2, AdManager.getClickCount(activity, "now"));
        // The return value of isAdReady is not checked here. showAfterLoad then adds a third click
        // to "now".
        AdManager.isAdReady(activity);
        AdManager.showAfterLoad(activity, 0, "now");
        assertEquals(3, AdManager.getClickCount(activity, "now"));

        AdManager.preloadInterstitial("game#unity-later", activity, "later");
        assertTrue(AdManager.isAdReady(activity));
        // Showing the preloaded Unity ad counts one impression and one click for "later" and
        // leaves "now" at 3, so "all" reaches 3 + 1 = 4 clicks.
        AdManager.showAd(activity, 0, "later");
        assertEquals(1, AdManager.getImpressionCount(activity, "later"));
        assertEquals(1, AdManager.getClickCount(activity, "later"));
        assertEquals(3, AdManager.getClickCount(activity, "now"));
        assertEquals(4, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void debugModeToastsUnknownNetworksFailedLoadsAndOtherScreens() {
        blind activity = launch();
        // With "transition" set to true, problems are reported as toasts.
        prefs().edit().putBoolean("transition", true).apply();
        AdManager.setNetwork("Other");
        AdManager.preloadInterstitial("unit", activity, "p");
        assertEquals("Unknown ad network", toast());
        // The toast is reset so that the text read next must come from isAdReady, not from the
        // preload.
        ShadowToast.reset();
        assertFalse(AdManager.isAdReady(activity));
        assertEquals("Unknown ad network", toast());
        AdManager.setNetwork("admob");
        // An empty unit id for AdMob fails the load and produces the "1 : ad failed" toast. For
        // Facebook, an empty id is refused before any load with "No placement id".
        AdManager.loadInterstitial("", activity, 0L, "p");
        assertEquals("1 : ad failed", toast());
        AdManager.setNetwork("facebook");
        AdManager.preloadInterstitial("", activity, "p");
        assertEquals("No placement id", toast());

        AdManager.preloadInterstitial("unit", activity, "p");
        // The ad was preloaded on blind, so asking from an insisted screen reports nothing ready,
        // and showAd there only toasts and counts no impression.
        Activity other = Robolectric.buildActivity(insisted.class).setup().get();
        assertFalse(AdManager.isAdReady(other));
        AdManager.showAd(other, 0, "p");
        assertEquals("Ad was preloaded on another screen", toast());
        assertEquals(0, AdManager.getImpressionCount(activity, "p"));

        // With "transition" false, an unknown network adds no toast, so the latest toast is still
        // the one from the other-screen case.
        prefs().edit().putBoolean("transition", false).apply();
        AdManager.setNetwork("Other");
        AdManager.preloadInterstitial("unit", activity, "p");
        assertEquals("Ad was preloaded on another screen", toast());
    }
}
