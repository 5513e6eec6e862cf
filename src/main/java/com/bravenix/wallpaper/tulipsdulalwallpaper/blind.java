/*
 * Shows a horizontal gallery of image resources with a large preview, and lets the user set the
 * selected image as wallpaper, save it under the public Downloads folder, or share it through a
 * content URI. On creation it fills the "introduces" SharedPreferences from a bundled raw
 * resource, copies many of its keys into fields, and resets per-launch counters and random draws.
 * It then compares a locally cached state record with one stored in Firebase Realtime Database
 * under pathPrefix plus the "joint" key, and whichever copy wins ends up as JSON in the "calgary"
 * preference. AppState parsed from "calgary" then decides when AdManager loads, preloads or shows
 * interstitials, driven by startup, gallery item views and resumes.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class blind extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {



    private Gallery gallery;
    private ImageView previewView;

    /**
     * Counts showPrompt calls made from ImageAdapter.getView; while zero the first threshold
     * (state.differing) applies, afterwards state.evolved does.
     */
    long promptCount;
    String emptyValue;

    /**
     * Built from preference keys by pushDefaultState and saveLocalState just before it is written
     * out.
     */
    AppState localState;
    /**
     * Last full record read by loadRemoteState; null when the remote node held nothing.
     */
    StateRecord remoteRecord;
    /**
     * AppState parsed from "calgary"; applyState, showPrompt and ImageAdapter.getView each
     * re-parse it, and onResume reads whatever value was parsed last.
     */
    AppState state;
    StateRecord cachedRecord;
    /**
     * Incremented on every onResume; the first resume, which follows onCreate directly, does no ad
     * work.
     */
    long resumeCount;
    /**
     * Full-size resource ids from R.array.lasted, indexed by gallery position for preview,
     * wallpaper, save and share.
     */
    private ArrayList<Integer> lastedIds;
    /**
     * Thumbnail ids from R.array.numerous shown by ImageAdapter; its size is the gallery item
     * count, so positions line up with lastedIds only while every name in both arrays resolves.
     */
    private ArrayList<Integer> numerousIds;

    private Bitmap previewBitmap;

    /**
     * Column keys for the media store insert, read from the "salim" and "corner" preferences.
     */
    String dateColumn;
    String dataColumn;
    String chooserTitle;
    /**
     * Baseline compared with the cached and remote bookstore values; it is also written as "plus"
     * and as the bookstore of a pushed record.
     */
    long cranberry;
    long calculated;
    /**
     * Parsed from the same "cranberry" key as cranberry; used as the bound for every random draw
     * and as the compress quality in shareWallpaper.
     */
    int quality;
    /**
     * Shared editor; most writers replace it with prefs.edit() before use and apply it at the end.
     */
    SharedPreferences.Editor editor;

    boolean spruce;
    String mandhatri;
    String wrap;
    String sandeep;
    String cheltenham;


    /**
     * The "plus" value of the cached record, or cranberry once a default cache has been written.
     */
    Long localBookstore;
    /**
     * The "bookstore" child read from Firebase; replaced by cranberry when the node is empty.
     */
    Long remoteBookstore;

    /**
     * Set true by either callback of the bookstore listener.
     */
    boolean dbLoaded;

    /**
     * The "introduces" store; re-fetched after each apply so reads see the new values.
     */
    SharedPreferences prefs;
    /**
     * Drawn once per onCreate in 1..quality and compared with state.suyash in applyState.
     */
    long randomRoll;

    /**
     * The newest preview decode; cleared by the task itself once its result is shown.
     */
    private PreviewTask previewTask = null;




    /**
     * When true, onItemSelected starts no new preview decode.
     */
    boolean loadingDisabled;

    /**
     * Incremented on each ImageAdapter.getView call and reset to zero after each prompt.
     */
    int scrollCount;
    String spinning;

    String later;
    String armenian;
    String necessity;

    /**
     * Read from the "fisher" key; every database path in this class is this prefix plus the
     * "joint" preference.
     */
    String pathPrefix;
    String shelter;


    String downtime;
    String targus;


    String sharks;
    String listener;
    String appetite;

    String satyasheel;
    String inception;
    String alfred;

    String phishing;
    String murder;
    String resourceType;
    String drive;
    String baton;

    String urges;
    String baldwin;
    String virendra;
    String subsystem;
    String immersion;
    String regents;


    /**
     * Creates the directory and any missing parents; returns false only when mkdirs fails, and
     * true without touching an existing path.
     */
    public static boolean ensureDirectory(String dirName) {
        File f = new File(dirName);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.e("injuries :: ","quiet");
                return false;
            }
        }
        return true;
    }



    /**
     * Only the first grant result is checked, which is WRITE_EXTERNAL_STORAGE, the first entry of
     * the request; requestCode is not compared, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // pendingAction, set by onClick before asking, picks which action resumes: 1 saves the
            // current item, 2 shares it.
            if(pendingAction == 1) {
                if (saveWallpaper(this.gallery.getSelectedItemPosition())) {
                    recordWallpaperSaved();
                }
            }
            if(pendingAction ==2) {
                shareWallpaper(this.gallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * Asks for storage access with the requestCode field; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, requestCode);
    }
    /**
     * Returns true only for ConnectionResult.SUCCESS; any other status, such as an update being
     * required, yields false.
     */
    public boolean isPlayServicesAvailable(Context mContext) {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        int resultCode = instance.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (activeNetwork != null && activeNetwork.isConnected());

    }

    DatabaseReference bookstoreRef;
    /**
     * Builds an AppState from preference keys with empty ad configs and writes it, with bookstore
     * set to cranberry, over the whole record at the database path. Each numeric key must hold a
     * decimal string or Long.parseLong throws NumberFormatException.
     */
    private void pushDefaultState() {
        localState = new AppState();
        localState.suyash = Long.parseLong(prefs.getString("serenity", emptyValue));
        localState.collins = 0;
        localState.differing = Long.parseLong(prefs.getString("laabh", emptyValue));
        localState.evolved = Long.parseLong(prefs.getString("campaigns", emptyValue));
        localState.cashiers = Long.parseLong(prefs.getString("traveller", emptyValue));
        localState.oxley = prefs.getString("explains", emptyValue);
        localState.coming = prefs.getString("buck", emptyValue);
        localState.saxon = prefs.getString("mothers", emptyValue);
        localState.kamukh = armenian ;

        localState.quarterly11 = emptyValue;

        localState.quarterly12 = emptyValue;
        localState.quarterly21 = emptyValue;
        localState.quarterly22 = emptyValue;
        localState.quarterly31 = emptyValue;
        localState.quarterly32 = emptyValue;
        localState.quarterly41 = emptyValue;
        localState.quarterly42 = emptyValue;

        StateRecord obj = new StateRecord();
        obj.oldham = localState;
        obj.bookstore = cranberry;
        // setValue is asynchronous; the listener that called this goes on with remoteBookstore set
        // to cranberry without waiting for the write.
        database.getReference(pathPrefix + prefs.getString("joint", emptyValue)).setValue(obj);
    }

    /**
     * Same AppState build as pushDefaultState, but cached locally as JSON under "calgary" with
     * "plus" set to cranberry, the shape onCreate reads back as the cached record.
     */
    private void saveLocalState() {
        localState = new AppState();

        localState.suyash = Long.parseLong(prefs.getString("serenity", emptyValue));
        localState.collins = 0;
        localState.differing = Long.parseLong(prefs.getString("laabh", emptyValue));
        localState.evolved = Long.parseLong(prefs.getString("campaigns", emptyValue));
        localState.cashiers = Long.parseLong(prefs.getString("traveller", emptyValue));
        localState.oxley = prefs.getString("explains", emptyValue);
        localState.coming = prefs.getString("buck", emptyValue);
        localState.saxon = prefs.getString("mothers", emptyValue);
        localState.kamukh = armenian ;

        localState.quarterly11 = emptyValue;

        localState.quarterly12 = emptyValue;
        localState.quarterly21 = emptyValue;
        localState.quarterly22 = emptyValue;
        localState.quarterly31 = emptyValue;
        localState.quarterly32 = emptyValue;
        localState.quarterly41 = emptyValue;
        localState.quarterly42 = emptyValue;

        Gson gson2 = new Gson();
        String json2 = gson2.toJson(localState);
        editor.putLong("plus",cranberry);
        editor.putString("calgary", json2);

        editor.apply();
        // getSharedPreferences returns the same instance per name, and apply updates it in memory
        // at once, so the following reads see these values.
        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
    }
    /**
     * Reads the whole remote record once; when present it replaces "calgary" and "plus" and then
     * applies it, while an empty node leaves the cache alone and applies nothing.
     */
    private void loadRemoteState() {

        database.getReference(pathPrefix + prefs.getString("joint", emptyValue)).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteRecord = null;
                remoteRecord = dataSnapshot.getValue(StateRecord.class);
                if (remoteRecord != null) {
                    editor = prefs.edit();
                    Gson gson2 = new Gson();
                    String json2 = gson2.toJson(remoteRecord.oldham);
                    editor.putString("calgary", json2);
                    editor.putLong("plus", remoteRecord.bookstore);

                    editor.apply();
                    prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
                    applyState();
                }
            }
            public void onCancelled(DatabaseError databaseError) {
                // Shown on every cancelled read, unlike the bookstore listener, which toasts only
                // when "transition" is set.
                Toast.makeText(blind.this, "opening", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Parses the cached state, may switch off "robotics" for this launch, and then either runs the
     * two ad gates or marks "transition" when kamukh equals stacey.
     */
    private void applyState() {
        state = null;
        Gson gson1 = new Gson();
        state = gson1.fromJson(prefs.getString("calgary", emptyValue), AppState.class);

        // With quality 100 and suyash 30, rolls 31 to 100 clear "robotics", so 70 of the 100
        // possible rolls skip every gate that needs it for the rest of this launch.
        if (randomRoll > state.suyash) {
            editor.putBoolean("robotics", false);
            editor.apply();
            prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
        }
        // Locally built states take kamukh from armenian, so they match stacey only when those two
        // keys hold the same value; a remote record can carry any value.
        if (!state.kamukh.equals(stacey)) {
            if (state.quarterly21 == null) state.quarterly21 = "";
            // A null config string is replaced with an empty one before AdConfig parses it.
            AdConfig s21 = new AdConfig(state.quarterly21);
            // All four tests must pass: both AdManager counters below the limits from s21, "palani"
            // below 1, and "robotics" still true. Only this branch also checks AdManager.shouldShowAd.
            if (AdManager.getImpressionCount(blind.this, alfred) < s21.minValue) {
                if (AdManager.getClickCount(blind.this, alfred) < s21.weight) {
                    if (prefs.getLong("palani", 0) < 1) {
                        if (prefs.getBoolean("robotics", false)) {
                            if (AdManager.shouldShowAd(blind.this, alfred, s21.threshold, s21.interval, s21.limit)) {
                                AdManager.setNetwork(s21.network);
                                // Loads the interstitial with the config's delay, keyed by alfred,
                                // right after choosing the config's network.
                                AdManager.loadInterstitial(s21.placementId, blind.this, s21.delay, alfred);
                            }
                        }
                    }
                }
            }


            // The same gate as above, keyed by later instead of alfred and without the shouldShowAd check.
            if (state.quarterly22 == null) state.quarterly22 = "";
            AdConfig s22 = new AdConfig(state.quarterly22);
            if (AdManager.getImpressionCount(blind.this, later) < s22.minValue) {
                if (AdManager.getClickCount(blind.this, later) < s22.weight) {
                    if (prefs.getLong("palani", 0) < 1) {
                        if (prefs.getBoolean("robotics", false)) {
                            AdManager.setNetwork(s22.network);
                            // Only preloads under key later; showPrompt and onResume act on this
                            // ad afterwards.
                            AdManager.preloadInterstitial(s22.placementId, blind.this, later);
                        }
                    }
                }
            }
        }else{
            // "transition" is cleared in every onCreate, so this is the only way error toasts in
            // the sync fallbacks can appear.
            editor.putBoolean("transition", true);
            editor.apply();
            prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: preferences are loaded, fields read, per-launch values reset and
        // the views built before the cached and remote state are compared.
        super.onCreate(savedInstanceState);



        resumeCount = 0;
        promptCount = 0;

        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Writes the decoded key/value pairs that every getString below reads, so it must run
        // first.
        loadPreferencesFromRaw();
        // Every later getString uses emptyValue as its default, so it must be set before them.
        emptyValue ="";
        sharks = prefs.getString("sharks", emptyValue);
        targus = prefs.getString("targus", emptyValue);
        downtime= prefs.getString("downtime",emptyValue);
        listener= prefs.getString("listener", emptyValue);
        appetite = prefs.getString("appetite", emptyValue);
        inception = prefs.getString("inception", emptyValue);
        alfred = prefs.getString("alfred", emptyValue);
        later = prefs.getString("later", emptyValue);
        phishing = prefs.getString("phishing", emptyValue);
        murder = prefs.getString("murder", emptyValue);
        shelter=  prefs.getString("shelter", emptyValue);
        satyasheel= prefs.getString("satyasheel",emptyValue);
        wrap = prefs.getString("wrap",emptyValue);
        spinning = prefs.getString("spinning", emptyValue);
        pathPrefix = prefs.getString("fisher",emptyValue);
        laughs  = prefs.getString("laughs",emptyValue);
        cheltenham  = prefs.getString("cheltenham", emptyValue);
        stacey  = prefs.getString("stacey", emptyValue);
        armenian  = prefs.getString("armenian", emptyValue);
        mandhatri = prefs.getString("mandhatri",emptyValue);
        necessity = prefs.getString("necessity",emptyValue);
        urges= prefs.getString("urges",emptyValue);
        sandeep = prefs.getString("sandeep",emptyValue);

        baldwin=prefs.getString("baldwin",emptyValue);
        virendra = prefs.getString("virendra",emptyValue);
        subsystem= prefs.getString("subsystem",emptyValue);
        immersion= prefs.getString("immersion",emptyValue);
        regents = prefs.getString("regents",emptyValue);
        baton = prefs.getString("baton",emptyValue);

        dateColumn = prefs.getString("salim", emptyValue);
        dataColumn = prefs.getString("corner", emptyValue);
        targus = prefs.getString("targus", emptyValue);
        drive= prefs.getString("drive",emptyValue);


        resourceType = prefs.getString("tempted", emptyValue);
        chooserTitle = prefs.getString("bermuda", emptyValue);

        // cranberry and quality both come from "cranberry", falling back to the sharks string,
        // which must then hold a decimal integer; quality must be positive because Random.nextInt
        // throws IllegalArgumentException for a bound of zero or less.
        cranberry = Long.parseLong(prefs.getString("cranberry", sharks));
        calculated = Long.parseLong(prefs.getString("calculated", sharks));
        quality = Integer.parseInt(prefs.getString("cranberry", sharks));

        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();


        }

        scrollCount=0;

        // Must precede every other AdManager call made from this activity.
        AdManager.init(this);


        // With quality 100 this gives 1 to 100.
        randomRoll = new Random().nextInt(quality) + 1;
        // Per-launch reset: "brennan" counts launches, "mandan", "fiddle" and "bbbonline" go back
        // to zero, each "speech" key gets a fresh draw in 1..quality, "robotics" is re-enabled and
        // "transition" cleared.
        editor = prefs.edit();
        editor.putString("clips", inception);
        editor.putLong("brennan", prefs.getLong("brennan", 0) + 1);
        editor.putLong("mandan", 0);
        editor.putLong("fiddle", 0);
        editor.putLong("bbbonline", 0);
        editor.putLong("speech" + listener, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + appetite, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + alfred, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + later, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + murder, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + shelter, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + wrap, new Random().nextInt(quality) + 1);
        editor.putLong("speech" + spinning, new Random().nextInt(quality) + 1);
        editor.putBoolean("robotics", true);
        editor.putBoolean("transition", false);
        editor.putString("footjob",prefs.getString("prevalence",emptyValue));
        editor.apply();
        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);




        // Builds the gallery before the state sync; its first getView calls parse whatever
        // "calgary" holds at that moment.
        initViews();


        Gson gson = new Gson();
        String json = prefs.getString("calgary", emptyValue);
        cachedRecord = new StateRecord();
        localBookstore = 0L;
        // A non-empty "calgary" means a cache exists, and its "plus" becomes the local bookstore.
        if (!json.equals(emptyValue)) {
            cachedRecord.oldham = gson.fromJson(json, AppState.class);
            localBookstore = prefs.getLong("plus", 0);
            cachedRecord.bookstore = localBookstore;
        }

        // On a first launch nothing is cached, so a default record is written and the local
        // bookstore taken as cranberry; every later offline start then passes the check below
        // unless a remote record stored a smaller bookstore.
        if (localBookstore == 0) {
            saveLocalState();
            localBookstore = cranberry;
        }
        // Offline, the cached state is applied only when its bookstore is at least cranberry.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteBookstore = null;
                    // database is assigned only here, and pushDefaultState and loadRemoteState are
                    // reached only from the listener below, so they always see it set.
                    database = FirebaseDatabase.getInstance();
                    bookstoreRef = database.getReference(pathPrefix + prefs.getString("joint", emptyValue)).child("bookstore");
                    dbLoaded = false;

                    // Decides which copy to apply: an empty remote node pushes the default and
                    // counts as cranberry; an equal value applies the cache; the literal 999
                    // applies the cache when it is at least cranberry; anything else fetches the
                    // full remote record. With local 5 and remote 7, loadRemoteState stores 7 as
                    // "plus", so the next launch finds them equal.
                    ValueEventListener vel = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dbLoaded = true;
                            remoteBookstore = dataSnapshot.getValue(Long.class);
                            if (remoteBookstore == null) {
                                pushDefaultState();
                                remoteBookstore = cranberry;
                            }
                            // Long.equals compares the boxed values; == would compare object
                            // identity.
                            if (remoteBookstore.equals(localBookstore)) {
                                applyState();
                            } else if (remoteBookstore == 999 && localBookstore >= cranberry) {
                                applyState();
                            } else {
                                loadRemoteState();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            dbLoaded = true;
                            SharedPreferences prefs1 = getSharedPreferences("introduces", Context.MODE_PRIVATE);
                            if (prefs1.getBoolean("transition", false)) {
                                Toast.makeText(blind.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (localBookstore >= cranberry) {
                                applyState();
                            }
                        }
                    };
                    // Single read; the callbacks run later on the main thread, after onCreate has
                    // returned.
                    database.getReference(pathPrefix + prefs.getString("joint", emptyValue)).child("bookstore").addListenerForSingleValueEvent(vel);



                } else {
                    // Without Play services the database is skipped and the offline rule applies.
                    SharedPreferences prefs1 = getSharedPreferences("introduces", Context.MODE_PRIVATE);
                    if (prefs1.getBoolean("transition", false)) {
                        Toast.makeText(blind.this, "payod", Toast.LENGTH_LONG).show();
                    }
                    if (localBookstore >= cranberry) {
                        applyState();
                    }
                }
            } catch (Exception ex) {
                // Any exception while setting up the read falls back in the same way.
                SharedPreferences prefs1 = getSharedPreferences("introduces", Context.MODE_PRIVATE);
                if (prefs1.getBoolean("transition", false)) {
                    Toast.makeText(blind.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localBookstore >= cranberry) {
                    applyState();
                }

            }
        } else {
            if (localBookstore >= cranberry) {
                applyState();
            }

        }




    }



    /**
     * Streams the full-size raw resource into the system wallpaper; try-with-resources closes it,
     * and on IOException only a log line is written and nothing is recorded.
     */
    private void applyWallpaper(int nPosition) {
        try (InputStream is = getResources().openRawResource(lastedIds.get(nPosition))) {
            setWallpaper(is);
            setResult(RESULT_OK);

            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("taxable", e.getMessage());
        }
    }

    int requestCode;
    /**
     * 1 for save, 2 for share; set just before asking for permission and read when the answer
     * arrives.
     */
    int pendingAction;
    /**
     * Copies "mamraj" into "mckenzie", bumps "mandan" (zeroed each onCreate) and "upamanyu" (not
     * reset in this class), then opens the practices activity.
     */
    public void recordWallpaperSet() {

        editor = prefs.edit();
        editor.putString("mckenzie", prefs.getString("mamraj",emptyValue));
        editor.putLong("mandan", prefs.getLong("mandan", 0) + 1);
        editor.putLong("upamanyu", prefs.getLong("upamanyu", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
        Intent intent = new Intent(this, practices.class);
        startActivity(intent);
    }
    /**
     * Re-reads state from "calgary" on each call. It uses the s22 gate plus the shouldShowAd and isAdReady
     * checks.
     */
    private void showPrompt() {
        state = null;
        Gson gson1 = new Gson();
        state = gson1.fromJson(prefs.getString("calgary", emptyValue), AppState.class);



        if (state.quarterly22 == null)
            state.quarterly22 = "";
        AdConfig s22 = new AdConfig(state.quarterly22);

        if (AdManager.getImpressionCount(this,later) < s22.minValue) {
            if (AdManager.getClickCount(this,later) < s22.weight) {
                if (prefs.getLong("palani", 0) < 1) {
                    if (prefs.getBoolean("robotics", false)) {
                        if (AdManager.shouldShowAd(this,later,s22.threshold,s22.interval,s22.limit)) {
                            // Shows only an ad that has already loaded; when none is ready this
                            // does nothing and starts no preload.
                            if (AdManager.isAdReady(this)) {
                                AdManager.showAd(this,s22.delay,later);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must follow saveWallpaper, because resourceName is the name it just stored; "mckenzie" gets
     * "taha" followed by the same tail that saveWallpaper appended to the Downloads path.
     */
    public void recordWallpaperSaved() {
        editor = prefs.edit();
        editor.putString("mckenzie", prefs.getString("taha",emptyValue)+prefs.getString("thickness",emptyValue)+baldwin+resourceName+sandeep+regents);
        editor.putLong("fiddle", prefs.getLong("fiddle", 0) + 1);
        editor.putLong("boca", prefs.getLong("boca", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);
        Intent intent = new Intent(this, practices.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {

        // Three buttons share this handler: exhibitor sets the wallpaper, flies saves the image,
        // wedding shares it.
        switch (v.getId()) {
            case R.id.exhibitor:

                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.flies: {
                // From API 23 storage access is granted at run time, so without it the action is
                // remembered and resumed in onRequestPermissionsResult; older versions grant it at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaper(gallery.getSelectedItemPosition())) {
                            recordWallpaperSaved();
                        }
                    } else {
                        //If the app has not the permission then asks for the permission
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaper(gallery.getSelectedItemPosition())) {
                        recordWallpaperSaved();
                    }
                }
                break;
            }
            case R.id.wedding: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
            }

        }
    }

    /**
     * Creates parent folders and the file, copies in 1 KB chunks until read returns nothing more,
     * and closes both streams, so this method owns the input stream; the copy is then registered
     * with the media store.
     */
    public void copyToFile(InputStream is, File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();

        FileOutputStream fileOut = new FileOutputStream(file);
        try {
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                fileOut.write(buff, 0, len);
            }
        } finally {
            is.close();
            fileOut.close();
        }

        insertMediaRecord(file);
    }

    /**
     * Column names and the MIME type prefix come from preference strings; the date is the current
     * time in milliseconds.
     */
    private void insertMediaRecord(final File imgFile) {
        // Register the saved file with the media store
        ContentValues values = new ContentValues();

        values.put(baldwin  + baton, imgFile.getAbsolutePath());
        values.put(dataColumn, necessity + "/*");
        values.put(dateColumn, System.currentTimeMillis());


        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    String resourceName;
    /**
     * The path is joined as plain text under Downloads, so subsystem must start with a separator.
     * getIdentifier returns 0 for an unknown name, and openRawResource then throws
     * NotFoundException, which the IOException catch does not handle. Returns false when the copy
     * fails, so the callers record nothing.
     */
    private boolean saveWallpaper(int nPosition) {
        InputStream raw = getResources().openRawResource(lastedIds.get(nPosition));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);

        // load the image name (that the name correspond to the resource name)
        String[] rNames = getResources().getStringArray(R.array.lasted);
        // Kept in a field because recordWallpaperSaved reads it after this returns.
        resourceName = rNames[nPosition];

        // save the image
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();

        // Joined as plain strings, so the separators must come from subsystem and the following
        // preference values.
        String folderPath = path + subsystem+prefs.getString("thickness",emptyValue)+baldwin+resourceName+sandeep+regents;

        File imgFile = new File(folderPath);

        // retrieve the image id
        int id = getResources().getIdentifier(resourceName, resourceType, getPackageName());
        InputStream is = getResources().openRawResource(id);
        try {
            raw.close();
            copyToFile(is, imgFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the image as a PNG into a cache subfolder, then shares it through FileProvider with a
     * temporary read grant.
     */
    private void shareWallpaper(int nPosition) {
        // open the resource image and store in a bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(lastedIds.get(nPosition)));

        try {
            File dir = new File(getCacheDir(), urges);
            dir.mkdirs();
            // Built by string concatenation, so this is the same file as newFile below only when
            // subsystem is exactly a path separator.
            FileOutputStream os= new FileOutputStream(dir+ subsystem+necessity+sandeep+immersion);
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // get a URI
        File imagePath = new File(getCacheDir(), urges);
        File newFile = new File(imagePath, necessity+ sandeep+immersion);

        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // cache folder, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.bravenix.wallpaper.tulipsdulalwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // temp permission for receiving app to read this file
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type comes from the provider, based on the file name's extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));

            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases ads before the activity goes away.
        AdManager.destroyAds(this);
        super.onDestroy();

        // Cancelling with interruption makes AsyncTask call onCancelled instead of onPostExecute,
        // so a late decode does not touch this activity's views.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // this will load and set our preview image
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Aborts the running decode so only the newest selection updates the preview.
            previewTask.cancelPreview();
        }
        if (!loadingDisabled) {
            // previewTask always holds the newest task, so later selections or onDestroy can
            // cancel it.
            previewTask = (PreviewTask) new PreviewTask(this).execute(position);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);

        // The first resume comes right after onCreate; later ones follow returns from the
        // practices activity, choosers or ads.
        resumeCount++;


        prefs.getString("clips",emptyValue).equals(downtime);

        // From the second resume on, the same s22 gate as applyState decides whether to preload
        // under key later.
        if(resumeCount > 1) {


            boolean start = false;

            if(resumeCount == 2) {
                if (!prefs.getString("clips",emptyValue).equals(cheltenham)) {
                    prefs.getString("clips",emptyValue).equals(cheltenham);
                }
                start = true;
            }
            if(resumeCount > 2)
                start = true;

            if (start) {

                if (state.quarterly22 == null)
                    state.quarterly22 = emptyValue;
                AdConfig s22 = new AdConfig(state.quarterly22);

                if (AdManager.getImpressionCount(this,later) < s22.minValue) {
                    if (AdManager.getClickCount(this,later) < s22.weight) {
                        if (prefs.getLong("palani", 0) < 1) {
                            if (prefs.getBoolean("robotics", false)) {
                                // When AdManager.isAdReady holds, the gated call runs only if
                                // AdManager.pendingKey differs from later, and AdManager.destroyAds
                                // runs first.
                                if (AdManager.isAdReady(this)) {
                                    if (!AdManager.pendingKey.equals(later)) {
                                        AdManager.destroyAds(this);
                                        AdManager.setNetwork(s22.network);
                                        AdManager.preloadInterstitial(s22.placementId, this, later);
                                    }
                                } else {
                                    // No ad is ready, so one is preloaded under key later.
                                    AdManager.setNetwork(s22.network);
                                    AdManager.preloadInterstitial(s22.placementId, this, later);
                                }
                            }
                        }
                    }
                }
            }

            if (!start)
                finish();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {


    }

    /**
     * Every result is forwarded unchanged to AdManager.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Lets AdManager handle results from activities it started.
        AdManager.onActivityResult(requestCode, resultCode, i);

    }

    /**
     * Decodes a full-size image off the main thread and shows it in the preview; cancelPreview can
     * abort the decode itself.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        blind owner;
        BitmapFactory.Options opts;

        PreviewTask(blind owner) {
            this.owner = owner;
            opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }


        /**
         * requestCancelDecode asks an in-flight decode to stop early, and cancel(true) keeps
         * onPostExecute from running.
         */
        void cancelPreview() {
            opts.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips the decode.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(owner.getResources(), owner.lastedIds.get(params[0]), opts);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result comes from an aborted decode or an out-of-memory error.
            if (result == null){
                return;
            }

            // opts.mCancel is set by requestCancelDecode, so a decode that finished despite
            // cancellation is dropped.
            if (!isCancelled() && !opts.mCancel) {
                // set image bitmap
                if (owner.previewBitmap != null) {
                    // Frees the pixels of the previous preview before it is replaced.
                    owner.previewBitmap.recycle();
                }

                ImageView preview = owner.previewView;
                preview.setImageBitmap(result);
                blind.setPreviewBitmap(owner, result);

                Drawable drawable = preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                preview.postInvalidate();
                // Clears the task so onItemSelected does not try to cancel a finished one.
                blind.setPreviewTask(owner, null);
            } else {
                // Frees a bitmap that will not be shown.
                result.recycle();
            }
        }
    }


    /**
     * Feeds thumbnail views to the gallery and uses each getView call as a trigger for ad prompts.
     */
    private class ImageAdapter extends BaseAdapter {

        blind activity;
        private LayoutInflater inflater;

        ImageAdapter(blind activity) {
            super();
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {


                // The gallery shows one item per resolved thumbnail id.
                return activity.numerousIds.size();

        }

        @Override
        public Object getItem(int position) {


                // Items are identified only by their position.
                return position;



        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every call counts, including the first layout, not only user scrolling.
            scrollCount++;

                state = null;
                Gson gson1 = new Gson();
                state = gson1.fromJson(prefs.getString("calgary", emptyValue), AppState.class);
                if (state != null) {
                    if (promptCount == 0)
                    {
                        // First prompt of the launch: with differing 10, it fires on the 16th
                        // call, since 16 - 5 = 11 > 10.
                        if (activity.scrollCount - 5 > state.differing) {
                            activity.showPrompt();
                            activity.scrollCount = 0;
                            promptCount++;
                        }

                    } else {
                        // Later prompts: with evolved 20, each fires on the 21st call after the
                        // previous reset.
                        if (activity.scrollCount > state.evolved) {
                            activity.showPrompt();
                            activity.scrollCount = 0;
                            promptCount++;
                        }
                    }
                }

            ImageView imageView;


            // Reuses a recycled view when the gallery offers one instead of inflating again.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.rooms, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int drawableId = activity.numerousIds.get(position);
            imageView.setImageResource(drawableId);
            Drawable image = imageView.getDrawable();
            if (image != null) {
                image.setDither(true);
            } else {
                String msgFormat = "forefront";

                String msg = String.format(msgFormat, drawableId, position);
                Log.e("runners", msg);
            }
            return imageView;
        }


    }

    /**
     * Loads the resource lists before the adapter is attached, so getCount sees them from the
     * first layout.
     */
    private void initViews() {

        scrollCount=0;
        setContentView(R.layout.conduct);




        initResourceLists();

        setContentView(R.layout.conduct);

        // set up the gallery
        gallery = (Gallery) findViewById(R.id.deepit);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);


        // Selection callbacks wait until a fling stops, so fast flings do not start a decode for
        // every item passed.
        gallery.setCallbackDuringFling(false);


        // set listeners
        findViewById(R.id.exhibitor).setOnClickListener(this);
        findViewById(R.id.flies).setOnClickListener(this);
        findViewById(R.id.wedding).setOnClickListener(this);

        // PreviewTask.onPostExecute draws into this view.
        previewView = (ImageView) findViewById(R.id.expiry);

    }


    /**
     * Used by PreviewTask to set the field on its owner.
     */
    static void setPreviewBitmap(blind owner, Bitmap bitmap) {
        owner.previewBitmap = bitmap;
    }

    static void setPreviewTask(blind owner, PreviewTask task) {
        owner.previewTask = task;
    }


    /**
     * The capacity of 24 is only a starting size; the lists grow as needed.
     */
    private void initResourceLists() {

        numerousIds = new ArrayList<Integer>(24);
        lastedIds = new ArrayList<Integer>(24);

        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        loadResourceIds(res, packageName, R.array.lasted, R.array.numerous);
    }

    /**
     * Resolves each name to a resource id of type resourceType; names with no such resource (id 0)
     * are skipped, so a list can be shorter than its array.
     */
    private void loadResourceIds(Resources res, String packageName, int lasted, int small) {

        String[] lastedNames = res.getStringArray(lasted);
        int resId;

        for (String name : lastedNames) {
            resId = res.getIdentifier(name, resourceType, packageName);
            if (resId == 0) {
                continue;
            }
            lastedIds.add(resId);
        }

        String[] names = res.getStringArray(small);
        for (String name : names) {
            resId = res.getIdentifier(name, resourceType, packageName);
            if (resId == 0) {
                continue;
            }
            numerousIds.add(resId);
        }
    }


    /**
     * Checks write access only; onClick treats it as enough for both save and share.
     */
    public boolean hasStoragePermission(){
        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads str as two-digit hex pairs and XORs each byte with the key character at the same
     * index, doubling the key until it covers every byte. For example, "41" with key "a" (0x61)
     * gives 0x41 ^ 0x61 = 0x20, a space.
     */
    private static String decodeHexXor(String str, String key)
    {
        StringBuilder sb = new StringBuilder();
        while (key.length() < str.length()/2)
        {
            key += key;
        }

        int i = 0, charCode;
        for (i = 0; i < str.length(); i = i +2)
        {
            charCode = Integer.parseInt(str.substring(i, i+2), 16) ^ key.charAt(i/2);
            sb.append(Character.toString((char) charCode));
        }

        return sb.toString();
    }

    /**
     * Inverse of decodeHexXor: each character is XORed with the key character at its index and
     * written as lowercase hex, zero-padded to two digits, so 0x5 becomes "05"; results of 0x100
     * or more give more digits.
     */
    private static String encodeXor(String str, String key){
        String result = "";
        while(key.length() < str.length()){
            key += key;
        }
        for(int x = 0; x < str.length(); x++){
            int c = Integer.valueOf(str.charAt(x));
            int k = Integer.valueOf(key.charAt(x));
            String temp = Integer.toHexString(c ^ k);
            if(temp.length() < 2)
                temp = "0" + temp;

            if(x == 0)
                result = temp;
            else
                result+= temp;
        }
        return result;
    }

    String laughs;
    /**
     * Compared with state.kamukh in applyState to pick between the ad gates and setting
     * "transition".
     */
    String stacey;


    FirebaseDatabase database;
    /**
     * Reads raw resource barre in one piece, decodes it with decodeHexXor using a key built at run
     * time by encodeXor from two literals, and stores each line's quoted name and value as a
     * preference string. The returned text stays empty.
     */
    private String loadPreferencesFromRaw() {
        String text = "";
        BufferedReader reader = null;

        try {
            // Retrieve the values resource as a InputStream.
            InputStream is =  getResources().openRawResource(R.raw.barre);

            // Getting the reader object of file.
            reader = new BufferedReader(new InputStreamReader(is));
            // Reading the values of file to string
            char[] buffer = new char[is.available()];
            reader.read(buffer);
            reader.close();
            String result = decodeHexXor( new String(buffer),encodeXor("com.bravenix.wallpaper.tulipsdulalwallpapergoogle", "repapllawlaludspilut.repapllaw.spilut.moc"));

            editor = prefs.edit();
            String[] lines = result.split("\n");

            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes puts the name at index 1 and the value at index 3: a
                // line "k" = "v" gives ["", "k", " = ", "v"] and stores k as v, while lines with
                // fewer than four parts are skipped.
                String[] parts = lines[i].split("\"");
                if (parts.length > 3) {
                    String name = parts[1];
                    String value = parts[3];
                    editor.putString(name, value);
                }
            }
            editor.apply();

            // Re-fetched so the reads in onCreate see the values just applied.
            prefs = getSharedPreferences("introduces", Context.MODE_PRIVATE);

        } catch (IOException e){
            Log.e("ContentValues", e.getMessage());
        }finally{
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
        }
        return text;
    }


}
