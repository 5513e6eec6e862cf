/*
 * Runs interstitial ads from AdMob, Facebook Audience Network and Unity Ads, picking the SDK by
 * comparing the lowercased network from setNetwork with three network names that init reads from
 * the "introduces" SharedPreferences. loadInterstitial fetches an ad and shows it once it loads:
 * AdMob goes through showAfterLoad, while Facebook and Unity show it directly. preloadInterstitial
 * fetches an ad that a later showAd displays. showAd and showAfterLoad both end in showLoadedAd,
 * either at once or after the arden activity returns RESULT_OK through onActivityResult. All state
 * is static and shared, including prefs, hostActivity and the fromCallback flag that tells
 * showLoadedAd which ad slot to use. init and setNetwork must run first, because a null network or
 * date separator makes later calls throw.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Compared with admobNetwork, facebookNetwork and unityNetwork in every load, readiness, show
     * and destroy call. The stored names are not lowercased here, so a stored name with capitals
     * never matches.
     */
    private static String network;

    /**
     * The listeners read this when each click or finish callback fires, so their counts go to
     * whichever placement was loaded most recently.
     */
    public static String lastPlacementId;

    /**
     * Filled by splitting a "game#placement" id in loadInterstitial. showLoadedAd uses these when
     * fromCallback is true.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * Filled by preloadInterstitial. isAdReady and the showAd path of showLoadedAd use these.
     */
    public static String unityGameIdSecondary = "";
    public static String unityPlacementIdSecondary = "";

    /**
     * onActivityResult ignores any result whose request code differs from this value.
     */
    private static int adRequestCode = 0;

    /**
     * The preloaded AdMob ad, shown by showLoadedAd when fromCallback is false.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * The AdMob ad from loadInterstitial, shown by showLoadedAd when fromCallback is true.
     */
    private static InterstitialAd admobAd;
    private static AdRequest adRequest;
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookAdPreload;
    /**
     * The activity passed to the latest load or preload. showAd and isAdReady compare class names
     * against it, and the Unity shows and showAfterLoad's arden launch use it.
     */
    private static Activity hostActivity;
    private static Activity currentActivity;
    private static Context applicationContext;
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    public static String adKey;
    public static String pendingKey;

    /**
     * Incremented by each load and preload, and reset only in init. isAdReady treats zero as
     * "nothing requested yet".
     */
    private static int loadCount;
    /**
     * showAfterLoad sets this to true and showAd sets it to false. showLoadedAd may run later from
     * onActivityResult, so whichever of the two ran last decides which ad slot is shown.
     */
    private static boolean fromCallback = false;
    /**
     * Set to "-" at the end of init. Removing it turns java.sql.Date's yyyy-mm-dd text into eight
     * digits, so each day gets fresh counter keys.
     */
    private static String dateDash;
    private static String emptyString;
    private static String defaultHours;
    private static String errorSuffix;
    /**
     * Nearly every method reassigns this, but each assignment opens the same "introduces" file, so
     * the listeners see the same stored values whichever activity supplied it.
     */
    private static SharedPreferences prefs;
    /**
     * The activity passed to the latest load or preload. It serves as the Context for the listener
     * toasts and for showAfterLoad's Intent.
     */
    private static Context appContext;
    /**
     * preloadInterstitial's listeners read this when their callbacks fire, so counts follow the
     * most recent preload.
     */
    public static String preloadPlacementId;

    public static void setNetwork (String networkName) {
        // A null name throws a NullPointerException here.
        network = networkName.toLowerCase();
    }


    // Reads the network identifiers and the request code from the stored config once.
    public static void init (final Activity context) {
        // getString with the emptyString default never returns null, so after the first call
        // facebookNetwork is non-null and every later init does nothing, even when given a
        // different activity.
        if (facebookNetwork == null) {
            prefs = context.getSharedPreferences("introduces", 0);
            // isAdReady and showLoadedAd toast with this context, which may come before any showAd.
            applicationContext = context.getApplicationContext();
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("mandhatri", emptyString);
            defaultHours = prefs.getString("sharks", emptyString);
            facebookNetwork = prefs.getString("yukta", emptyString);
            admobNetwork = prefs.getString("hemachandra", emptyString);
            unityNetwork = prefs.getString("plat", emptyString);
            // If neither "hours" nor "sharks" holds an integer, parseInt throws out of init.
            // facebookNetwork is already set by then, so later calls do not retry and dateDash
            // stays null.
            // Request code for the arden screen. Android delivers no result for a negative request
            // code, so "hours" must be zero or more for delayed ads ever to show.
            adRequestCode = Integer.parseInt(prefs.getString("hours", defaultHours));
            dateDash = "-";
        }
    }

    public static long getImpressionCount (Activity context, String placement) {
        // Reads today's impression counter, which showAd and showAfterLoad increment. Keys from
        // earlier days stay in the file, and a key not yet written returns 0.
        String counterKey = "ostg" + (new Date(System.currentTimeMillis())).toString().replace(dateDash, emptyString) + placement;
        prefs = context.getSharedPreferences("introduces", 0);
        return prefs.getLong(counterKey, 0);
    }

    public static long getClickCount (Activity context, String placement) {
        // Reads today's click counter. It is bumped by AdMob onAdLeftApplication, by Facebook
        // onAdClicked, and by a Unity finish in the COMPLETED or ERROR state.
        String counterKey = "leonardo" + (new Date(System.currentTimeMillis())).toString().replace(dateDash, emptyString) + placement;
        prefs = context.getSharedPreferences("introduces", 0);
        return prefs.getLong(counterKey, 0);
    }

    // Counts calls per key; true once past the threshold, on every interval, while under the limit.
    public static Boolean shouldShowAd (Activity caller, String adKey, Long impressionThreshold, Long impressionInterval, Long impressionLimit) {
        prefs = caller.getSharedPreferences("introduces", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String alternateKey = "alternate" + adKey;
        // The call counter goes up on every call, including calls that return false.
        Long count = Long.valueOf(prefs.getLong(alternateKey, 0)) + 1;
        editor.putLong(alternateKey, count);
        editor.apply();

        prefs = caller.getSharedPreferences("introduces", 0);
        Long ostgCount = prefs.getLong("speech" + adKey, 0);
        // With threshold 2 and interval 3, calls 3, 6 and 9 give intervalCount 0, 3 and 6 and
        // return true. Calls 4 and 5 give 1 and 2 and return false.
        Long intervalCount = count - impressionThreshold - 1;
        // An interval of 0 makes % throw ArithmeticException, which nothing here catches. The
        // limit is checked against the "speech" counter, not the "alternate" counter written
        // above.
        if ((count > impressionThreshold) && (intervalCount % impressionInterval == 0) && (ostgCount < impressionLimit)) {
            return true;
        }
        return false;
    }

    public static void loadInterstitial (final String id, final Activity activity, final Long automatic, final String placement) {
        prefs = activity.getSharedPreferences("introduces", 0);
        try
        {
            hostActivity = activity;
            appContext = activity;
            lastPlacementId = placement;
            pendingKey = placement;
            loadCount++;
            // No branch matches when network equals none of the three names. The method then does
            // nothing beyond setting the fields above, and none of the branches check whether the
            // Activity is finishing.
            if (network.equals(admobNetwork)) {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // errorSuffix is the text init read from "mandhatri", appended to the
                        // numeric error code.
                        System.out.println(errorCode + errorSuffix);
                        // Toasts appear only when the "transition" preference is true. Otherwise
                        // errors go to standard output alone.
                        if (prefs.getBoolean("transition", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + lastPlacementId;
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        // The same click also bumps a second daily counter, keyed by the name
                        // stored under "sofas" rather than by the placement.
                        sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("introduces", 0);
                    }

                    @Override
                    public void onAdLoaded() {
                        // destroyAds may have set admobAd to null between the request and this
                        // callback. In that case the ad is not shown.
                        if (admobAd != null) {
                            // Uses the captured delay and placement, but hostActivity is read now,
                            // so it may be an activity from a later load.
                            showAfterLoad(hostActivity, automatic, placement);
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                admobAd.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, id);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("transition", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            // Facebook shows the ad directly. The impression counter and the arden
                            // delay in showAfterLoad are skipped, and automatic is unused for this
                            // network.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + lastPlacementId;
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("introduces", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (network.equals(unityNetwork)) {
                // The id must be exactly "gameId#placementId". "g#p#q" splits into three parts and
                // "g#" into one, because split drops trailing empty strings, and both go to the
                // else branch below.
                String[] separated = id.split("#");
                unityPlacementId = "";
                unityGameId = "";
                if (separated.length == 2) {
                    unityGameId = separated[0];
                    unityPlacementId = separated[1];
                    // If the placement is already ready, initialize is skipped and it is shown
                    // at once.
                    if (UnityAds.isReady(unityPlacementId)) {
                        UnityAds.show(hostActivity, unityPlacementId);
                    } else {
                        // The listener checks unityPlacementId when it fires, so a later
                        // loadInterstitial that changes the id also changes which ready placement
                        // gets shown.
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                // COMPLETED and ERROR both add to the click counters. SKIPPED adds
                                // nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + lastPlacementId;
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("introduces", 0);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + lastPlacementId;
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("introduces", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("transition", false)) {
                                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("transition", false));
                    }
                } else {
                    // A malformed Unity id shows the text stored under "reflector", but only when
                    // "transition" is true.
                    if (prefs.getBoolean("transition", false)) {
                        Toast.makeText(appContext, prefs.getString("reflector", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Handle exceptions
            System.out.println(e.getMessage());
            // This catch also receives the NullPointerException thrown when network was never set.
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void preloadInterstitial (final String id, final Activity activity, final String placement) {
        prefs = activity.getSharedPreferences("introduces", 0);
        try
        {
            hostActivity = activity;
            appContext = activity;
            // Separate from lastPlacementId so the preload's click counts survive a later
            // loadInterstitial.
            preloadPlacementId = placement;
            // Both this and loadInterstitial overwrite pendingKey, so it holds whichever placement
            // was requested last.
            pendingKey = placement;
            loadCount++;
            if (network.equals(admobNetwork)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("jorvan", errorCode + errorSuffix);
                        if (prefs.getBoolean("transition", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + preloadPlacementId;
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("introduces", 0);
                    }

                    // Nothing happens on load. The ad waits in admobInterstitial until showAd
                    // leads to showLoadedAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                facebookAdPreload = new com.facebook.ads.InterstitialAd(activity, id);
                facebookAdPreload.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("jorvan", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("transition", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // A loaded preload stays here until showLoadedAd runs with fromCallback false.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + preloadPlacementId;
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                        editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("introduces", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAdPreload.loadAd();
            } else if (network.equals(unityNetwork)) {
                String[] separated = id.split("#");
                unityGameIdSecondary = "";
                unityPlacementIdSecondary = "";
                if (separated.length == 2) {
                    unityGameIdSecondary = separated[0];
                    unityPlacementIdSecondary = separated[1];
                    // If the secondary placement is already ready, nothing is called, and
                    // isAdReady reports it as ready straight away.
                    if (!UnityAds.isReady(unityPlacementIdSecondary)) {
                        UnityAds.initialize(hostActivity, unityGameIdSecondary, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + preloadPlacementId;
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("introduces", 0);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = (new Date(System.currentTimeMillis())).toString();
                                    String sofaKey = "leonardo" + date.replace(dateDash, emptyString) + preloadPlacementId;
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    sofaKey = "leonardo" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
                                    editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("introduces", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("transition", false)) {
                                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("transition", false));
                    }
                }
            } else {
                // Here the else belongs to the network chain, so an unknown network shows the
                // "reflector" toast, while a malformed Unity id passes without a message, unlike
                // in loadInterstitial.
                if (prefs.getBoolean("transition", false)) {
                    Toast.makeText(appContext, appContext.getSharedPreferences("introduces", 0).getString("reflector", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Handle exceptions
            System.out.println(e.getMessage());
            Log.e("jorvan", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Whether the preloaded interstitial is ready for the given activity.
    public static boolean isAdReady (Activity activity) {
        // Returns false before any preload, and also when the caller passes null.
        if (hostActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("introduces", 0);

        // Readiness is granted only to an activity of the same class that made the last load or
        // preload.
        if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }


        try {
            // A non-zero loadCount only shows that some request was made. The SDK check below
            // decides the result.
            if (loadCount == 0) {
                return false;
            }

            if (network.equals(admobNetwork)) {
                if (admobInterstitial == null) {
                    return false;
                }
                return admobInterstitial.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if (facebookAdPreload == null) {
                    return false;
                }
                return facebookAdPreload.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // Reports only the secondary placement, the one preloadInterstitial prepared.
                return UnityAds.isReady(unityPlacementIdSecondary);
            } else {
                if (prefs.getBoolean("transition", false)) {
                    Toast.makeText(applicationContext, prefs.getString("reflector", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch (Exception e) {
            Log.e("jorvan", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();

            }
            return false;
        }
    }

    public static void showAd (final Activity activity, final long time, final String placement) {
        prefs = activity.getSharedPreferences("introduces", 0);
        fromCallback = false;
        try
        {
            currentActivity = activity;
            applicationContext = currentActivity.getApplicationContext();

            // If no load has run, hostActivity is null and this throws into the catch below. A
            // different activity class gets the "renewal" toast, and nothing is counted.
            if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("transition", false)) {
                    Toast.makeText(applicationContext, prefs.getString("renewal", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            adKey = placement;

            SharedPreferences.Editor editor = prefs.edit();

            String date = (new Date(System.currentTimeMillis())).toString();
            // Impressions are counted when the request is made, before any ad is known to be
            // available. They are counted per placement and again under the "sofas" name.
            String sofaKey = "ostg" + date.replace(dateDash, emptyString) + placement;
            editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
            sofaKey = "ostg" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
            editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("introduces", 0);

            // A non-zero time goes through arden first; the ad is shown when it returns OK
            if (time != 0) {

                // arden receives the delay as "automation" together with the stored "footjob"
                // text.
                Intent intent = new Intent(applicationContext, arden.class);
                intent.putExtra("automation", time);
                intent.putExtra("footjob", prefs.getString("footjob", emptyString));

                // Android delivers the result to currentActivity, not to this class. Only a call
                // to AdManager.onActivityResult with that result leads to showLoadedAd.
                currentActivity.startActivityForResult(intent, adRequestCode);

            } else {
                // With a zero time, the preloaded ad is shown at once. fromCallback is false, so
                // the preload slot is used.
                showLoadedAd();
            }
        } catch (Exception e) {
            // Handle exceptions
            Log.e("jorvan", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showAfterLoad (final Activity activity, final long time, final String placement) {
        prefs = activity.getSharedPreferences("introduces", 0);
        // There is no activity-class check here, because the AdMob load callback is the only
        // caller shown.
        fromCallback = true;

        try {

            adKey = placement;

            SharedPreferences.Editor editor = prefs.edit();

            String date = (new Date(System.currentTimeMillis())).toString();
            String sofaKey = "ostg" + date.replace(dateDash, emptyString) + placement;
            editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
            sofaKey = "ostg" + date.replace(dateDash, emptyString) + prefs.getString("sofas", emptyString);
            editor.putLong(sofaKey, prefs.getLong(sofaKey, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("introduces", 0);

            // A non-zero time goes through arden first; the ad is shown when it returns OK
            if (time != 0) {
                // Before arden opens, "clips" gets the "cheltenham" value. showLoadedAd later
                // replaces it with "laughs".
                prefs.edit().putString("clips", prefs.getString("cheltenham", emptyString)).apply();
                Intent intent = new Intent(appContext, arden.class);
                intent.putExtra("automation", time);
                intent.putExtra("footjob", prefs.getString("footjob", emptyString));
                // Launches from hostActivity, so that activity receives the result, not the
                // activity passed in.
                hostActivity.startActivityForResult(intent, adRequestCode);

            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void destroyAds (Activity activity) {
        try {
            // Returns before setNetwork has run, so the equals calls below cannot throw on a null
            // network.
            if (network == null) {
                return;
            }

            // AdMob objects are only dereferenced. Facebook ads get destroy() but the fields keep
            // their references, and the Unity branch does nothing.
            if (network.equals(admobNetwork)) {
                if (admobInterstitial != null) {
                    admobInterstitial = null;
                }
                if (admobAd != null) {
                    admobAd = null;
                }
            } else if (network.equals(facebookNetwork)) {
                if (facebookAdPreload != null) {
                    facebookAdPreload.destroy();
                }
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
            } else if (network.equals(unityNetwork)) {

            } else {
                if (prefs.getBoolean("transition", false)) {
                    Toast.makeText(activity, prefs.getString("reflector", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("jorvan", e.getMessage());
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A cancelled result or any other request code leaves the loaded ad unshown.
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    static void showLoadedAd () {
        try {
            // Just before each show, "laughs" is copied into "clips". For AdMob and Facebook this
            // happens only when the chosen ad object exists.
            String laughsValue = prefs.getString("laughs", emptyString);

            if (network.equals(admobNetwork)) {
                // true means the ad came from loadInterstitial through showAfterLoad. false means
                // it came from the preload through showAd.
                if (fromCallback) {
                    if (admobAd != null) {
                        prefs.edit().putString("clips", laughsValue).apply();
                        admobAd.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("clips", laughsValue).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (fromCallback) {
                    if (facebookAd != null) {
                        prefs.edit().putString("clips", laughsValue).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookAdPreload != null) {
                        prefs.edit().putString("clips", laughsValue).apply();
                        facebookAdPreload.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                if (fromCallback) {
                    prefs.edit().putString("clips", laughsValue).apply();
                    // Unity is told to show without a readiness check and uses the id that
                    // loadInterstitial last stored.
                    UnityAds.show(hostActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("clips", laughsValue).apply();
                    UnityAds.show(hostActivity, unityPlacementIdSecondary);
                }
            } else {
                // Reached when network matches none of the three stored names, and also when those
                // names are empty.
                if (prefs.getBoolean("transition", false)) {
                    Toast.makeText(applicationContext, prefs.getString("reflector", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("jorvan", e.getMessage());
            if (prefs.getBoolean("transition", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
