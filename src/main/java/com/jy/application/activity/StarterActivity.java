/*
 * Acts as a short-lived trampoline. onCreate rebuilds the stored intent from its URI string,
 * adjusts its flags and action, and launches it; onStart then finishes the activity. Any parse or
 * launch failure is swallowed, so a bad extra simply closes the activity.
 */
package com.jy.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

/**
 * Starts the intent stored in the shortcut extras; privileged calls are opened in the dialer.
 */

public class StarterActivity extends Activity {
	
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		extras = intent.getExtras();
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				if( extras != null ) {
		    		String intentString = extras.getString(Intent.EXTRA_SHORTCUT_INTENT);
		    		try {
		    			Intent starter = Intent.parseUri(intentString, 0);
		    			// setFlags replaces any flags carried in the stored URI, and
		    			// EXCLUDE_FROM_RECENTS is then added on top.
		    			starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			starter.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
		    			if("android.intent.action.CALL_PRIVILEGED".equals(starter.getAction()))
		    	    	{
		    	    		starter.setAction("android.intent.action.DIAL");
		    	    	}
		    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    				// From API 15 on, the selector is cleared so resolution uses the
		    				// intent itself.
		    				starter.setSelector(null);
		    			}
		    			ActivityInfo target = starter.resolveActivityInfo(getPackageManager(), 0);
		    			// An unexported activity of this package is never started this way; the
		    			// body returns, and onStart still finishes.
		    			if (target != null && getPackageName().equals(target.packageName) && !target.exported) {
		    				return;
		    			}
		    			startActivityForResult(starter, 0);	
		    		} catch ( Exception e ) {

		    		}
		    	}	
			}
		};
		thread.setPriority(Thread.MAX_PRIORITY);
		// run() executes the body on the current thread, so the launch attempt completes before
		// onCreate returns.
		thread.run();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		finish();
	}
	
}
