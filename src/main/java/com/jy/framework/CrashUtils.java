/*
 * Routes crash reporting and log messages to Crashlytics, with a Log class that mirrors the
 * android.util.Log method names and priorities.
 */
package com.jy.framework;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class CrashUtils {
	
	/**
	 *
	 * Client Crash Analytics
	 *
	 */
		
	public static void start(Context context) {		
		Crashlytics.start(context);				
	}
	
	/**
	 * Records the throwable as a non-fatal exception without crashing the app.
	 */
	public static void catchException(Throwable throwable) {		
		Crashlytics.logException(throwable);				
	}
		
	public static class Log {
		public static void v (String tag, String msg) {
			log(android.util.Log.VERBOSE, tag, msg, null);
		}
		public static void d (String tag, String msg) {
			log(android.util.Log.DEBUG, tag, msg, null);
		}
		public static void i (String tag, String msg) {
			log(android.util.Log.INFO, tag, msg, null);
		}
		public static void w (String tag, String msg) {
			log(android.util.Log.WARN, tag, msg, null);
		}
		public static void e (String tag, String msg) {
			log(android.util.Log.ERROR, tag, msg, null);
		}
		public static void e (String tag, String msg, Throwable throwable) {
			log(android.util.Log.ERROR, tag, msg, throwable);
		}
		public static void a (String tag, String msg, Throwable throwable) {		
			log(android.util.Log.ASSERT, tag, msg, throwable);
		}
		
		/**
		 * Each message is suffixed with " / " and the calling thread's description, for example
		 * "loaded / Thread[main,5,main]"; a throwable, when given, is also recorded as a non-fatal
		 * exception.
		 */
		private static void log(int priority, String tag, String msg, Throwable throwable) {
			Crashlytics.log(priority, tag, msg + " / " + Thread.currentThread().toString());			
			if (throwable != null) {
				Crashlytics.logException(throwable);
			}			
		}
		
	}

}
