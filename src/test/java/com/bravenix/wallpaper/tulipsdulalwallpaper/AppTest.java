package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches the app as the host does and plays the outside: Play services and the remote record. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String RECORD = "settings/tulips";

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearRemoteRecord() {
        FirebaseDatabase.getInstance().getReference(RECORD).setValue(null);
    }

    blind launch() {
        return Robolectric.buildActivity(blind.class).setup().get();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("introduces", 0);
    }

    String pref(String key) {
        return prefs().getString(key, "");
    }

    long count(String key) {
        return prefs().getLong(key, 0);
    }

    void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The default state as blind seeds it, with the given kamukh and roll threshold. */
    static AppState state(String kamukh, long suyash) {
        AppState state = new AppState();
        state.kamukh = kamukh;
        state.suyash = suyash;
        state.differing = 10;
        state.evolved = 8;
        state.cashiers = 3;
        state.oxley = "rate";
        state.coming = "more";
        state.saxon = "wallpapers";
        return state;
    }

    /** An AdMob slot that always passes its gates: threshold 0, interval 1, limit above every roll. */
    static String slot(long delay, String id) {
        return "0,1,11," + delay + ",5,5,admob," + id;
    }

    /** Puts a record into the database stand-in and makes Play services available. */
    void putRemote(long version, AppState state) {
        installPlayServices();
        StateRecord record = new StateRecord();
        record.oldham = state;
        record.bookstore = version;
        FirebaseDatabase.getInstance().getReference(RECORD).setValue(record);
    }
}
