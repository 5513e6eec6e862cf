/*
 * Builds a screen of eight image tiles plus a close button and a share menu action, with labels
 * and click targets read from the "introduces" prefs. Each tile click passes a pref-stored id to
 * openStorePage, which prefers the store app named by "rutesh" and otherwise opens a web URL built
 * from "darren". At the end of onCreate the "calgary" JSON is parsed into AppState, and its
 * quarterly41 string becomes an AdConfig. An interstitial is loaded under the "wrap" key only when
 * the impression and click caps, the "palani" counter and the "robotics" flag allow it. Activity
 * results go straight to AdManager.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen of eight image tiles. Each tile opens a store or web page for an id read from the
 * "introduces" prefs. The screen also offers a share action and, under stored conditions, makes
 * calls into AdManager.
 */
public class insisted extends Activity {
	SharedPreferences prefs;
	String partiesValue;
	String webUrlPrefix;
	String shareType;
	String avoidingValue;
	String marketUrlPrefix;
	String emptyString;
	String clipValue;
	String wrapId;
	String targetPackage;
	String imperialValue;	
	SharedPreferences.Editor editor;

	/**
	 * Has the public void (View) shape that a layout android:onClick attribute requires; it only
	 * closes the screen.
	 */
	public void exits(View view){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jennings);
		
		// The dozen button also just finishes the activity, with nothing written to prefs.
		final Button ratemore = ((Button) findViewById(R.id.dozen));
		
		ratemore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		prefs = getSharedPreferences("introduces", 0);
		emptyString = "";
		clipValue = prefs.getString("satyasheel", emptyString);
		// wrapId is the key under which AdManager counts impressions and clicks for this screen
		// and loads its interstitial.
		wrapId = prefs.getString("wrap", emptyString);
		// marketUrlPrefix and webUrlPrefix are each joined directly with an app id in
		// openStorePage; webUrlPrefix also starts the share text.
		marketUrlPrefix = prefs.getString("swapan", emptyString);
		webUrlPrefix = prefs.getString("darren",emptyString);
		partiesValue = prefs.getString("parties", emptyString);
		avoidingValue = prefs.getString("avoiding", emptyString);
		// Package whose activity must handle the market URL for the direct store path to be taken.
		targetPackage = prefs.getString("rutesh", emptyString);
		// MIME type given to the share intent.
		shareType = prefs.getString("waltham", emptyString);
		imperialValue = prefs.getString("baldwin", emptyString);
		
		SharedPreferences.Editor editor = getSharedPreferences("introduces", 0).edit();
		// practices.onResume compares "clips" against its own values, so on return from this
		// screen it finishes unless the "satyasheel" value matches one of them.
		editor.putString("clips", clipValue);
		editor.apply();

		((TextView)
				findViewById(R.id.decision)).setText(prefs.getString("milfhunter",emptyString));
		((TextView)
				findViewById(R.id.worlds)).setText(prefs.getString("adrenaline",emptyString));

		// Every tile follows the same pattern: a title from its own key, a subtitle from the
		// shared "changing" key, and a click that opens the id stored under a per-tile key, here
		// "timer".
		ImageView pieces =
				(ImageView) findViewById(R.id.pieces);

		((TextView)
				findViewById(R.id.brazilian)).setText(prefs.getString("changing",emptyString));

		pieces.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("timer",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.incur)).setText(prefs.getString("dattatreya",emptyString));

		ImageView reverted =
				(ImageView) findViewById(R.id.reverted);

		((TextView)
				findViewById(R.id.recycle)).setText(prefs.getString("changing",emptyString));

		reverted.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("slash",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.playboy)).setText(prefs.getString("shatrunjay",emptyString));

		ImageView paperback =
				(ImageView) findViewById(R.id.paperback);

		((TextView)
				findViewById(R.id.twin)).setText(prefs.getString("changing",emptyString));

		paperback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("malignant",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.ikshu)).setText(prefs.getString("timed",emptyString));

		ImageView aravali =
				(ImageView) findViewById(R.id.aravali);

		((TextView)
				findViewById(R.id.poisoning)).setText(prefs.getString("changing",emptyString));

		aravali.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("invariant",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.pics)).setText(prefs.getString("ketan",emptyString));

		ImageView uttiya =
				(ImageView) findViewById(R.id.uttiya);

		((TextView)
				findViewById(R.id.nudes)).setText(prefs.getString("changing",emptyString));

		uttiya.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("gameplay",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.tasty)).setText(prefs.getString("apologize",emptyString));

		ImageView southwest =
				(ImageView) findViewById(R.id.southwest);

		((TextView)
				findViewById(R.id.sicily)).setText(prefs.getString("changing",emptyString));

		southwest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("dull",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.stops)).setText(prefs.getString("otter",emptyString));

		ImageView jakarta =
				(ImageView) findViewById(R.id.jakarta);

		((TextView)
				findViewById(R.id.rivers)).setText(prefs.getString("changing",emptyString));

		jakarta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("tropical",emptyString));
			}
		});
		((TextView)
				findViewById(R.id.sith)).setText(prefs.getString("tyranny",emptyString));

		ImageView badge =
				(ImageView) findViewById(R.id.badge);

		((TextView)
				findViewById(R.id.images)).setText(prefs.getString("changing",emptyString));

		badge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openStorePage(insisted.this, prefs.getString("spirit",emptyString));
			}
		});
		
		// The root layout is forced to black, whatever the layout file sets.
		RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);

		Gson gson = new Gson();
		
		// The "{}" default makes Gson return an AppState whose strings are null and longs are 0
		// when nothing is stored.
		String json = prefs.getString("calgary","{}");
		AppState obj = gson.fromJson(json,
				AppState.class);

		if (obj.quarterly41==null){
			// quarterly41 is defaulted to "" so AdConfig never receives null.
			obj.quarterly41 = "";
		}
		
		// init runs before every other AdManager call in this method.
		AdManager.init(this);
		AdConfig loadConfig = new AdConfig(obj.quarterly41);

		// All five conditions must hold. Because of short-circuiting, AdManager.shouldShowAd only runs when
		// the four before it pass. "palani" stays below 1 until practices has opened this app's
		// own store page once.
		boolean adAllowed =
                AdManager.getImpressionCount(this, wrapId)<loadConfig.minValue && AdManager.getClickCount(this, wrapId)<loadConfig.weight
                        && prefs.getLong("palani", 0)<1 && prefs.getBoolean("robotics", false) && AdManager.shouldShowAd(this, wrapId, loadConfig.threshold, loadConfig.interval,loadConfig.limit);


		if (adAllowed){
            // setNetwork runs before loadInterstitial, each with its own field of the same AdConfig.
            AdManager.setNetwork(loadConfig.network);

            AdManager.loadInterstitial(loadConfig.placementId, this, loadConfig.delay, wrapId);
		}
	}

	/**
	 * The share item in this menu is handled in onOptionsItemSelected; other items fall through to
	 * the default handling.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.omitted, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			// The text is webUrlPrefix directly followed by this app's package name, the same URL
			// that openStorePage's web fallback would build for this app.
			i.putExtra(Intent.EXTRA_TEXT, webUrlPrefix + getPackageName());
			i.setType(shareType);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Asks the package manager which activities can VIEW marketUrlPrefix + appId, and launches the
	 * first one from targetPackage with an explicit component. If none belongs to that package,
	 * including when nothing resolves, it opens webUrlPrefix + appId with no explicit target. An
	 * ActivityNotFoundException from either startActivity is not caught here and reaches the click
	 * listener.
	 */
	public void openStorePage(Context context, String appId) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + appId));
		PackageManager pm = context.getPackageManager();
		boolean marketFound = false;
		final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo otherApp : otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals(targetPackage)) {
				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				// NEW_TASK lets a non-Activity context start the intent; RESET_TASK_IF_NEEDED and
				// CLEAR_TOP bring the store's task forward with this page on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(componentName);
				context.startActivity(intent);
				marketFound = true;
				// Only the first resolver from targetPackage is used; marketFound suppresses the
				// web fallback.
				break;
			}
		}
		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + appId));
			context.startActivity(webIntent);
		}
	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
		// Every result is passed to AdManager.onActivityResult. super is not called.
		AdManager.onActivityResult(requestCode, resultCode, i);
	}
	

}
