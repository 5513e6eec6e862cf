/*
 * Follows a slot with a 3000 ms delay from gallery views through the arden wait screen and back to
 * blind. The remote state sets differing to 0 and fills quarterly22, so six adapter views start
 * arden for a result with request code 7. The test builds arden from that intent and checks its
 * text, its fullscreen flag and the "m_wait" marker. It then moves the main looper's clock forward
 * to see arden finish with RESULT_OK and a "done" extra only after the delay. Feeding results back
 * to blind shows that RESULT_CANCELED leaves the interstitial loaded and that only the OK result
 * shows it.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class ArdenTest extends AppTest {

    @Test
    public void waitScreenReturnsOkAfterItsDelayAndTheCallerShowsTheAd() {
        AppState state = state("release", 10);
        state.differing = 0;
        state.quarterly22 = slot(3000, "unit22");
        putRemote(11, state);
        blind gallery = launch();
        Gallery items = gallery.findViewById(R.id.deepit);
        for (int view = 0; view < 6; view++) {
            items.getAdapter().getView(0, null, items);
        }
        ShadowActivity.IntentForResult wait = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(7, wait.requestCode);

        arden screen = Robolectric.buildActivity(arden.class, wait.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait...", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("m_wait", pref("clips"));
        // 2900 ms is still short of the 3000 ms delay. Another 200 ms passes it, and only then
        // does the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("done"));

        shadowOf(gallery).receiveResult(wait.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AdManager.admobInterstitial.isLoaded());
        shadowOf(gallery).receiveResult(wait.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(AdManager.admobInterstitial.isLoaded());
        assertEquals("m_ad", pref("clips"));
    }
}
