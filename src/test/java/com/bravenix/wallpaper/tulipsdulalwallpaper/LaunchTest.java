package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsGalleryWithSettingsFromBarre() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends blind> screen = Class.forName(info.activityInfo.name).asSubclass(blind.class);
        blind activity = Robolectric.buildActivity(screen, launch).setup().get();

        SharedPreferences prefs = activity.getSharedPreferences("introduces", 0);
        assertEquals("10", prefs.getString("cranberry", ""));
        assertEquals(1, prefs.getLong("brennan", 0));
        assertEquals(0, prefs.getLong("mandan", 0));
        long roll = prefs.getLong("speech" + prefs.getString("later", ""), 0);
        assertTrue(roll >= 1 && roll <= 10);
        assertEquals(3, ((Gallery) activity.findViewById(R.id.deepit)).getAdapter().getCount());
    }
}
