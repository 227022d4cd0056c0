/*
 * Splash screen that shows the loading layout and, 1200 ms later on the Timer's background thread,
 * starts flyHero in a fresh task and finishes itself.
 */
package com.lanravel.warrior.yueeyou;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dalsabex.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Login extends SplashActivity {
	private Timer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout mainView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.app_loading, null);
		this.setContentView(mainView);
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(),
						flyHero.class);
				// Starting from the application context needs NEW_TASK, and CLEAR_TASK removes the
				// activities already in that task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				Login.this.finish();
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 1200);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the pending launch if the splash is destroyed before the delay ends.
		mTimer.cancel();
		super.onDestroy();
	}

}
