/*
 * Shows the splash layout while a background thread waits up to 2000 ms in 100 ms steps; a touch
 * ends the wait early. The thread then reads the stored login flag, finishes the splash and starts
 * the home screen or the login screen.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.prefrence.PrefManager;

	public class SplashScreen extends Activity  {


	/**
	 * Volatile because onTouchEvent writes it on the UI thread while the splash thread reads it.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 2000;
	private String TAG = SplashScreen.class.getSimpleName();


		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splash);

			Thread splashTread = new Thread() {
				@Override
				public void run() {
					int waited = 0;
					String loginstatus = "";
					try {
						// After a touch the loop exits within one 100 ms sleep.
						while (_active && (waited < _splashTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					} catch (InterruptedException e) {
						// navigation happens in finally
					} finally {

						// If reading the preference throws, loginstatus stays "" and the login
						// screen opens.
						try {
							loginstatus = PrefManager.getPref(SplashScreen.this, PrefManager.PREF_LOGIN);
						} catch (Exception e) {
						}
						// Only a case-insensitive "true" goes to the home screen; any other value
						// goes to login.
						if (loginstatus.equalsIgnoreCase("true")) {
							finish();
							Intent homeScreenIntent = new Intent(SplashScreen.this, NewHomeActivity.class);
							startActivity(homeScreenIntent);
						} else {
							finish();
							Intent loginIntent = new Intent(SplashScreen.this, NewLoginActivity.class);
							startActivity(loginIntent);
						}
					}
				}
			};
			splashTread.start();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_active = false;
			}
			return true;
		}
	}
