/*
 * Full-screen activity that shows one centred line of white text taken from its launch extras.
 * When given a positive timeout, it ends itself after that delay with RESULT_OK. On creation it
 * copies the "cheltenham" preference into "clips" in the shared "introduces" prefs. The result
 * intent carries an empty string under the key read from "lizard". The timer started in onCreate
 * is cancelled in onDestroy so it cannot finish an activity that is already gone.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class arden extends Activity {

	SharedPreferences prefs;
	long timeoutMillis;
	String resultKey;
	String message;
	Bundle extras;
	CountDownTimer timer;

	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		extras = getIntent().getExtras();
		// Without extras the timeout is 0, so no timer is created and the screen stays until
		// closed some other way.
		if (extras == null) {
			timeoutMillis = 0;
			message = "";
		} else {
			// Bundle.getLong returns 0 when "automation" is absent, which also skips the timer.
			timeoutMillis = extras.getLong("automation");
			message = extras.getString("footjob");
		}

		prefs = getSharedPreferences("introduces", 0);

		// The result key comes from prefs, not from the caller; an unset "lizard" gives the empty
		// string as the key.
		resultKey = prefs.getString("lizard", "");

		SharedPreferences.Editor editor = prefs.edit();
		// Overwrites "clips" so later onResume checks in other screens see the "cheltenham" value.
		editor.putString("clips", prefs.getString("cheltenham", ""));
		editor.apply();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		RelativeLayout layout = new RelativeLayout(this);
		TextView pleaseWaitText = new TextView(this);

		layout.setLayoutParams(new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		pleaseWaitText.setText(message);
		pleaseWaitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		pleaseWaitText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams txtparam =
				new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.addView(pleaseWaitText, txtparam);
		setContentView(layout); 

		if (timeoutMillis > 0) {
			// The interval equals the total duration, so onTick has nothing to do and only
			// onFinish matters; for example, automation 3000 gives a single finish after about 3
			// seconds.
			timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					Intent returnIntent = new Intent();
					returnIntent.putExtra(resultKey,"");
					setResult(Activity.RESULT_OK,returnIntent); 
					finish();
				}
			}.start();
		}
	}
	protected void onDestroy() { 
		super.onDestroy();
		// timer stays null when the timeout was 0 or negative, so the null check is required.
		if (timer != null) {
			timer.cancel();
		}
	} 
	@Override
	protected void onResume() {
		super.onResume();
	}
}
