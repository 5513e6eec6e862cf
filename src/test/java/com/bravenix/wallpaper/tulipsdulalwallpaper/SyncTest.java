/*
 * Robolectric tests of how a launch reconciles the app state with the record stored at RECORD in
 * the in-memory Firebase tree. Each test seeds the remote record through putRemote, starts the
 * activity with launch, then checks the record, the count under "plus", the state JSON under
 * "calgary" and the ad bookkeeping in AdManager. remoteRecord reads the record back and
 * appliedKamukh decodes the applied state. The cases are no record, a matching or 999 version, a
 * different version, missing Play services or network, and ad slots 21 and 22.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;

public class SyncTest extends AppTest {

    StateRecord remoteRecord() {
        // A one-element array lets the anonymous listener hand the record back; a value is
        // returned only because the stub database calls onDataChange before
        // addListenerForSingleValueEvent returns, and it is null when no record exists.
        final StateRecord[] read = new StateRecord[1];
        FirebaseDatabase.getInstance().getReference(RECORD).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(StateRecord.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    String appliedKamukh() {
        // Decodes the JSON string that pref returns for "calgary" as an AppState and takes its
        // kamukh field, which is the state applied at launch.
        return new Gson().fromJson(pref("calgary"), AppState.class).kamukh;
    }

    @Test
    public void absentRemoteRecordGetsTheDefaultState() {
        installPlayServices();
        launch();
        // Launching with no remote record writes one: version 10 with the release defaults, and 10
        // is also the count under "plus".
        StateRecord pushed = remoteRecord();
        assertEquals(10, pushed.bookstore);
        assertEquals("release", pushed.oldham.kamukh);
        assertEquals(10, pushed.oldham.suyash);
        assertEquals("wallpapers", pushed.oldham.saxon);
        assertEquals(10, count("plus"));
        assertEquals("release", appliedKamukh());
    }

    @Test
    public void sameVersionOr999KeepsTheLocalState() {
        // Both 10, equal to the local version, and 999 leave the remote "debug" state unapplied
        // and "transition" false.
        for (long version : new long[] {10, 999}) {
            putRemote(version, state("debug", 10));
            launch();
            assertEquals(10, count("plus"));
            assertEquals("release", appliedKamukh());
            assertFalse(prefs().getBoolean("transition", true));
        }
    }

    @Test
    public void otherVersionPullsAndAppliesTheRemoteState() {
        putRemote(11, state("debug", 10));
        launch();
        // Version 11 differs from the local 10, so the remote state replaces the local one and 11
        // becomes the count under "plus".
        assertEquals(11, count("plus"));
        assertEquals("debug", appliedKamukh());
        assertTrue(prefs().getBoolean("transition", false));
    }

    @Test
    public void withoutPlayServicesOrNetworkTheLocalStateApplies() {
        putRemote(11, state("debug", 10));
        // Without the Play services package the availability stub reports SERVICE_MISSING, so the
        // remote state is not applied.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        launch();
        assertEquals("release", appliedKamukh());
        assertEquals(10, count("plus"));
        // The remote record still holds 11, so the launch without Play services neither pulls it
        // nor overwrites it.
        assertEquals(11, remoteRecord().bookstore);

        installPlayServices();
        // With no active network the local state stays even though Play services are present.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("release", appliedKamukh());
        assertFalse(prefs().getBoolean("transition", true));
    }

    @Test
    public void launchGateLoadsAndShowsSlot21AndPreloadsSlot22() {
        AppState state = state("release", 10);
        state.quarterly21 = slot(0, "unit21");
        state.quarterly22 = slot(0, "unit22");
        putRemote(11, state);
        blind activity = launch();
        // The key stored under "alfred" gets one impression and one "alternate" count, and the key
        // under "later" is the pending one, loaded ahead.
        String alfred = pref("alfred");
        assertEquals(1, AdManager.getImpressionCount(activity, alfred));
        assertEquals(1, count("alternate" + alfred));
        assertEquals(alfred, AdManager.adKey);
        assertEquals("m_ad", pref("clips"));
        assertEquals(pref("later"), AdManager.pendingKey);
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void rollAboveSuyashOrDebugKamukhSkipsTheAds() {
        // With suyash 0 and release, "robotics" is false and no ad is counted; with debug and
        // suyash 10, "robotics" and "transition" are set and no impression is logged.
        AppState state = state("release", 0);
        state.quarterly21 = slot(0, "unit21");
        putRemote(11, state);
        blind activity = launch();
        assertFalse(prefs().getBoolean("robotics", true));
        assertEquals(0, count("alternate" + pref("alfred")));

        state.kamukh = "debug";
        state.suyash = 10;
        putRemote(12, state);
        activity = launch();
        assertTrue(prefs().getBoolean("robotics", false));
        assertTrue(prefs().getBoolean("transition", false));
        assertEquals(0, AdManager.getImpressionCount(activity, pref("alfred")));
    }
}
