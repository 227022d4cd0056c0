/*
 * Application subclass implementing IApplicationListener with empty proxy callbacks; onCreate only
 * calls the superclass, and onTerminate has an empty body.
 */
package com.lanravel.warrior.yueeyou;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalsabex.IApplicationListener;

public class myApplication extends Application implements
		IApplicationListener {
	
	@Override
	public void onCreate(){
		super.onCreate();
	}

	@Override
	public void onProxyAttachBaseContext(Context context) {
		
	}

	@Override
	public void onProxyConfigurationChanged(Configuration configuration) {
		
	}

	@Override
	public void onProxyCreate() {
		
	}

	@Override
	public void onProxyTerminate() {
		
	}

	@Override
	public void onTerminate() {
		
	}

}
