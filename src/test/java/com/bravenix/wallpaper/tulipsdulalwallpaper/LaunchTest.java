/*
 * Resolves the launcher activity declared for the package, requires it to be blind or a subclass,
 * and starts it with the launcher intent. A first start must seed the "cranberry" and "footjob"
 * values, set "brennan" to 1 and "robotics" to true, and reset the "mandan", "fiddle" and
 * "bbbonline" counters that were seeded non-zero. It must also give each of the eight placement
 * keys a roll from 1 to 10 under "speech" + key, and fill the gallery with three items.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void launcherStartsGalleryWithSettingsFromBarre() throws Exception {
        prefs().edit().putLong("mandan", 3).putLong("fiddle", 2).putLong("bbbonline", 4).apply();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws if the launcher activity is not a blind, which fails the test before
        // anything is built.
        Class<? extends blind> screen = Class.forName(info.activityInfo.name).asSubclass(blind.class);
        blind activity = Robolectric.buildActivity(screen, launch).setup().get();

        assertEquals("10", pref("cranberry"));
        assertEquals("Please wait...", pref("footjob"));
        assertEquals(1, count("brennan"));
        assertEquals(0, count("mandan") + count("fiddle") + count("bbbonline"));
        assertTrue(prefs().getBoolean("robotics", false));
        for (String placement : new String[] {"listener", "appetite", "alfred", "later", "murder", "shelter", "wrap", "spinning"}) {
            long roll = count("speech" + pref(placement));
            assertTrue(placement, roll >= 1 && roll <= 10);
        }
        assertEquals(3, ((Gallery) activity.findViewById(R.id.deepit)).getAdapter().getCount());
    }
}
