/*
 * Rating-prompt screen that labels a question, an optional rating bar and three buttons from the
 * "introduces" prefs. It picks texts and button layout from launch counters stored there; "palani"
 * and "bbbonline" are also written here. The commits button opens this app's store page once, then
 * either a link built from "parties" and "mothers" or the insisted screen. The sack button may
 * show an interstitial, and the third button finishes. onCreate and onResume preload an
 * interstitial keyed by shelterValue when the caps and "robotics" allow it. From the second
 * onResume on, the "clips" pref, which other screens overwrite, decides whether the screen stays
 * or finishes, and it is reset to primaryValue either way.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class practices extends Activity {
	String sujanValue;
	String necessityValue;
	String virendraValue;
	String sandeepValue;	
	String immersionValue;
	String subsystemValue;

	String marketUrlPrefix;
	String webUrlPrefix;
	String partiesPrefix;
	String avoidingValue;
	String targusValue;
	String targetPackage;
	SharedPreferences prefs;
	Button sackButton;
	Button commitsButton;

	AppState config;

	int intentFlags;

	String murderValue;
	String shelterValue;
	String cheltenhamValue;
	String laughsValue;
	String sofasId;

	String primaryValue;
	String regentsValue;
	/**
	 * Counts onResume calls since onCreate; the first resume, which brings it to 1, skips the
	 * checks so they only run when the user comes back.
	 */
	long resumeCount;

	String emptyString;
	String driveValue;
	long mandanCount;
	long upamanyuCount;
	long fiddleCount;
	long bocaCount;	
	long bbbonlineCount;
	long brennanCount;
	/**
	 * Cached copy of "palani" that OpenListener increments in step with the stored value, so
	 * repeat clicks see the new count without rereading prefs.
	 */
	long palaniCount;
	SharedPreferences.Editor editor;
	String catcherValue;
	String miniValue;
	String mandhatriValue;
	private InterstitialAd interstitialAd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0;

		config = new AppState();

		prefs = getSharedPreferences("introduces", 0);
		primaryValue = prefs.getString("phishing", "");
		murderValue = prefs.getString("murder", "");
		shelterValue = prefs.getString("shelter", "");
		cheltenhamValue = prefs.getString("cheltenham", "");
		laughsValue = prefs.getString("laughs", "");
		sujanValue = prefs.getString("sujan", "");
		sofasId = prefs.getString("sofas", "");
		catcherValue = prefs.getString("catcher", "");
		miniValue = prefs.getString("mini", "");
		targetPackage = prefs.getString("rutesh", "");
		emptyString = "";

		mandhatriValue = prefs.getString("mandhatri", emptyString);
		necessityValue = prefs.getString("necessity", emptyString);
		sandeepValue = prefs.getString("sandeep", emptyString);
		virendraValue = prefs.getString("virendra", emptyString);
		subsystemValue = prefs.getString("subsystem", emptyString);
		immersionValue = prefs.getString("immersion", emptyString);
		regentsValue = prefs.getString("regents", emptyString);

		marketUrlPrefix = prefs.getString("swapan", emptyString);
		webUrlPrefix = prefs.getString("darren",emptyString);
		partiesPrefix = prefs.getString("parties", emptyString);
		avoidingValue = prefs.getString("avoiding", emptyString);
		targusValue = prefs.getString("targus", emptyString);
		driveValue = prefs.getString("drive", emptyString);
		// Uses "paul" if set, else the "targus" string; Integer.parseInt throws
		// NumberFormatException when the chosen text is not a valid decimal integer.
		intentFlags = Integer.parseInt(prefs.getString("paul",
				targusValue));

		SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
		// Marks "clips" with primaryValue on entry; onResume later tests whether it still holds
		// this or another known value.
		editor.putString("clips", primaryValue);
		editor.apply();

		Gson gson = new Gson();
		String json = prefs.getString("calgary", "");

		AppState obj = gson.fromJson(json,
				AppState.class);

		mandanCount = prefs
				.getLong("mandan", 0);
		fiddleCount = prefs
				.getLong("fiddle", 0);
		upamanyuCount = prefs
				.getLong("upamanyu", 0);
		bocaCount = prefs
				.getLong("boca",0);
		brennanCount = prefs
				.getLong("brennan", 0);
		palaniCount = prefs
				.getLong("palani", 0);
		bbbonlineCount = prefs
				.getLong("bbbonline", 0);
		setContentView(R.layout.silk);

		// OpenListener parses "calgary" once, when it is constructed here, so later changes to
		// that JSON are not seen by it, unlike RetryListener, which rereads on every click.
		final OpenListener openInsider = new OpenListener(this);
		commitsButton = (Button) findViewById(R.id.commits);
		commitsButton.setText(prefs.getString("thevan", ""));

		final RetryListener goAway = new RetryListener(this);
		sackButton = (Button) findViewById(R.id.sack);
		sackButton.setText(prefs.getString("thumb", ""));

		commitsButton.setOnClickListener(openInsider);
		sackButton.setOnClickListener(goAway);

		final Button maybeButton = (Button) findViewById(R.id.bibhavasu);
		final RatingBar ratingBar = (RatingBar) findViewById(R.id.yadav);
		// The rating bar is hidden by default and only the else branch below shows it.
		ratingBar.setVisibility(View.GONE);

		maybeButton.setOnClickListener(new FinishListener(this));

		if (obj.quarterly31==null){
			obj.quarterly31 = "";
		}

		AdManager.init(this);
		AdConfig loadConfig = new AdConfig(obj.quarterly31);

		// Same cap checks as in insisted, keyed by murderValue and using quarterly31; shouldShowAd
		// runs only when the four earlier tests pass.
		boolean adAllowed = AdManager.getImpressionCount(this, murderValue)<loadConfig.minValue && AdManager.getClickCount(this, murderValue)<loadConfig.weight
				&& prefs.getLong("palani", 0)<1 && prefs.getBoolean("robotics", false) && AdManager.shouldShowAd(this, murderValue, loadConfig.threshold, loadConfig.interval,loadConfig.limit);

		// The "anytime" text is shown when AdManager.getImpressionCount for sofasId is nonzero, when adAllowed
		// holds, once "palani" is 1 or more, or once "bbbonline" is 5 or more. Otherwise "quit" is
		// shown together with the rating bar.
		if (AdManager.getImpressionCount(this, sofasId) != 0
				|| adAllowed || palaniCount >= 1 || bbbonlineCount >= 5){
			final TextView payAttText = (TextView) findViewById(R.id.apps);
			payAttText.setText(prefs
					.getString("anytime", ""));
		} else {
			final TextView payAttText = (TextView) findViewById(R.id.apps);
			payAttText.setText(prefs
					.getString("quit", ""));
			ratingBar.setVisibility(RatingBar.VISIBLE) ;

			// obj is parsed again from the same json, so the quarterly31 default set above does
			// not carry over.
			obj = gson.fromJson(json, AppState.class);
			if (obj.quarterly32==null){
				obj.quarterly32 = "";						
			}			
			final AdConfig acNext = new AdConfig(obj.quarterly32);
			// Since && binds tighter than ||, this reads (robotics off or no sofasId impressions)
			// and mandan+fiddle > cashiers and oxley equals driveValue, or upamanyu+boca > 15 and
			// mandan+fiddle > 1. For example, upamanyu 10, boca 6, mandan 1 and fiddle 1 gives 16
			// > 15 and 2 > 1, so this is true whatever the other values are.
			if ((!prefs.getBoolean("robotics", false) || AdManager.getImpressionCount(this, sofasId) == 0)
					&& (mandanCount + fiddleCount > obj.cashiers
					&& obj.oxley.equals(driveValue))
					|| (upamanyuCount + bocaCount > 15 && mandanCount
					+ fiddleCount > 1)) {
				((Button) findViewById(R.id.sack))
				.setVisibility(View.GONE);
				Button okyesbutton = (Button) findViewById(R.id.commits);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okyesbutton
						.getLayoutParams();
				// An anchor of 0 clears ALIGN_PARENT_RIGHT, so the lone commits button is centred
				// instead of staying on the right.
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				okyesbutton.setLayoutParams(params);

				this.editor = prefs.edit();
				// Each time this layout is chosen "bbbonline" grows by one; once it reaches 5, the
				// first branch above is taken on later launches and the rating bar stays hidden.
				this.editor.putLong("bbbonline",
						(prefs.getLong("bbbonline", 0) + 1));
				this.editor.apply();
				prefs = getSharedPreferences("introduces", 0);
				// Keeps the cached count equal to the stored one, since OpenListener reads
				// bbbonlineCount rather than prefs.
				bbbonlineCount++;
			}
		}

		final TextView letsRateText = (TextView) findViewById(R.id.bidder);
		letsRateText.setText(prefs.getString("struggle", ""));

		final TextView questionText = (TextView) findViewById(R.id.borrowing);
		questionText.setText(prefs.getString("mckenzie", ""));

		// Loads under murderValue with the quarterly31 config, using adAllowed from above so
		// shouldShowAd is not called a second time.
		if (adAllowed){
            AdManager.setNetwork(loadConfig.network);

            AdManager.loadInterstitial(loadConfig.placementId, this, loadConfig.delay, murderValue);
		}

		// obj here is the first parse in the if branch or the second parse in the else branch;
		// either way quarterly32 is defaulted before use.
		if (obj.quarterly32==null){
			obj.quarterly32 = "";						
		}			

		final AdConfig acNext = new AdConfig(
				obj.quarterly32);

		// Same test as adAllowed, but for shelterValue and without AdManager.shouldShowAd.
		if (AdManager.getImpressionCount(this, shelterValue)<acNext.minValue && AdManager.getClickCount(this, shelterValue)<acNext.weight
				&& prefs.getLong("palani", 0)<1 && prefs.getBoolean("robotics", false)){
            AdManager.setNetwork(acNext.network);

            // Preloads under shelterValue; RetryListener later shows this ad when its own checks
            // pass.
            AdManager.preloadInterstitial(acNext.placementId, this, shelterValue);
		}
	}

	protected void onDestroy() {
		// Resets "clips" before teardown so a value left by another screen does not outlast this
		// one.
		SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
		editor.putString("clips", primaryValue);
		editor.apply();

		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();

		resumeCount += 1;
		// For example, after OpenListener stores sujanValue in "clips" and the user comes back,
		// the test below is false unless sujanValue matches one of the compared values, and the
		// screen finishes.
		if (resumeCount > 1) {                
			// If "clips" equals cheltenhamValue, the user counts as returning. If it equals
			// laughsValue, the result is AdManager.adKey.equals(murderValue). Otherwise it is true
			// only if "clips" still equals primaryValue.
			boolean isReturningUser = (resumeCount > 1) && ((getSharedPreferences("introduces", 0).getString("clips", "").equals(cheltenhamValue))
					||(getSharedPreferences("introduces", 0).getString("clips", "").equals(laughsValue) ? AdManager.adKey.equals(murderValue)
					: getSharedPreferences("introduces", 0).getString("clips", "").equals(primaryValue)));
			if (isReturningUser) {

				Gson gson = new Gson();
				String json = prefs.getString("calgary","");
				AppState obj = gson.fromJson(json, AppState.class);
				if (obj.quarterly32==null){
					obj.quarterly32 = "";						
				}			
				final AdConfig acNext = new AdConfig(
						obj.quarterly32);

				boolean adAllowed = AdManager.getImpressionCount(this, shelterValue)<acNext.minValue && AdManager.getClickCount(this, shelterValue)<acNext.weight
						&& prefs.getLong("palani", 0)<1 && prefs.getBoolean("robotics", false);

				if (adAllowed){
					// When AdManager.isAdReady is true, the calls run only if AdManager.pendingKey
					// differs from shelterValue, and destroyAds runs first.
					if (AdManager.isAdReady(this)){
						if (!(AdManager.pendingKey.equals(shelterValue))){
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(acNext.network);

                            AdManager.preloadInterstitial(acNext.placementId, this, shelterValue);
						}
					} else {
                        AdManager.setNetwork(acNext.network);

                        AdManager.preloadInterstitial(acNext.placementId, this, shelterValue);
					}
				}
			}
			// Both branches write primaryValue back to "clips", so the next resume is judged only
			// on what happens after this one; only the non-returning branch also finishes.
			if (! isReturningUser) {
				SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
				editor.putString("clips", primaryValue);
				editor.apply();
				finish();
			} else {
				SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
				editor.putString("clips", primaryValue);
				editor.apply();
			}
		}

	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
		// Every result goes to AdManager, and super is not called.
		AdManager.onActivityResult(requestCode, resultCode, i);
	}

	/**
	 * Same store-or-web lookup as insisted.openStorePage. Only the first activity from targetPackage
	 * is used.
	 */
	public void openStorePage(Context context, String appId) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + appId));
		PackageManager pm = context.getPackageManager();
		boolean marketFound = false;
		final List<ResolveInfo> otherApps = pm.queryIntentActivities(
				intent, 0);
		for (ResolveInfo otherApp : otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals(targetPackage)) {
				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(componentName);
				context.startActivity(intent);
				marketFound = true;
				break;
			}
		}
		// Falls back to webUrlPrefix + appId when no activity from targetPackage resolved the
		// market URL.
		if (!marketFound){
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + appId));
			context.startActivity(webIntent);
		}
	}

	/**
	 * Bound to the bibhavasu button; it only finishes, and onDestroy then resets "clips".
	 */
	class FinishListener implements View.OnClickListener {
		final practices activity;

		FinishListener(practices practices) {
			this.activity = practices;
		}
		public void onClick(final View v) {
			activity.finish();
		}
	}

	/**
	 * Reads the "calgary" config again on every click. It calls AdManager.showAd only when every
	 * check passes and AdManager.isAdReady is true, and finishes the screen in all other cases.
	 */
	class RetryListener implements View.OnClickListener {
		final practices activity;

		RetryListener(practices practices) {
			this.activity = practices;
		}
		public void onClick(final View v) {
			Gson gson = new Gson();
			String json = prefs.getString(
					"calgary", "");
			AppState obj = gson.fromJson(
					json, AppState.class);

			if (obj.quarterly32==null){
				obj.quarterly32 = "";						
			}			

			final AdConfig acNext = new AdConfig(obj.quarterly32);

			if (AdManager.getImpressionCount(activity, shelterValue)<acNext.minValue && AdManager.getClickCount(activity, shelterValue)<acNext.weight
					&& prefs.getLong("palani", 0)<1 && prefs.getBoolean("robotics", false) && AdManager.shouldShowAd(activity, shelterValue, acNext.threshold, acNext.interval,acNext.limit)){
				if (AdManager.isAdReady(activity)){
                    // On this path the screen is not finished by the listener itself.
                    AdManager.showAd(activity, acNext.delay, shelterValue);
				}
				else {
					activity.finish();
				}
			} else {
				activity.finish();
			}
		}
	}

	class OpenListener implements View.OnClickListener {
		final practices activity;
		/**
		 * This initializer runs when the listener is constructed in onCreate, after prefs has been
		 * set there.
		 */
		AppState config = new Gson().fromJson(
				prefs.getString("calgary", ""),
				AppState.class);

		OpenListener(practices practices) {
			this.activity = practices;
		}
		public void onClick(final View v) {
			// The store opens only while palani < 1 and bbbonline < 5. palani is incremented after
			// openStorePage returns, so after one successful open the other branches take over. If the
			// open throws, nothing is counted and the screen finishes.
			if (AdManager.getImpressionCount(activity, sofasId) == 0
					&& activity.palaniCount < 1 && activity.bbbonlineCount < 5){
				try {
					// Opens this app's own page; the palani increment below is skipped if this
					// throws.
					openStorePage(activity, activity.getPackageName());
					activity.editor = activity.prefs.edit();
					activity.editor.putLong("palani",
							(activity.prefs
									.getLong("palani", 0) + 1));
					activity.editor.apply();
					// Reassigns the outer practices prefs field, so later reads in this activity
					// see the committed value.
					prefs = getSharedPreferences(
							"introduces", 0);
					activity.palaniCount++;
				} catch (ActivityNotFoundException e) {
					activity.finish();
				}
			}
			else if ((((activity.mandanCount + activity.fiddleCount) % 2) == 0 &&
					((config.coming.toLowerCase()).equals(catcherValue))
					||(config.coming.toLowerCase()).equals(miniValue))){
				Intent go = new Intent(Intent.ACTION_VIEW,
						Uri.parse(partiesPrefix + (activity.prefs.getString(
								"mothers", ""))));
				// intentFlags was parsed from "paul" or "targus" in onCreate.
				go.addFlags(intentFlags);
				try {
					SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
					// "clips" is set to sujanValue before leaving, and onResume compares it when
					// the user comes back.
					editor.putString("clips", sujanValue);

					editor.apply();

					activity.startActivity(go);
				} catch (ActivityNotFoundException e) {
					activity.finish();
				}
			}
			else {
				// Taken once the store page has been opened or bbbonline has reached 5 and the
				// link branch does not match; nothing is counted on this path.
				activity.startActivity(
						new Intent(activity,
								insisted.class));
			}
		}
	}
}
