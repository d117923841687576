/*
 * Checks a license: it stores the package name and the first Google account name in the "License"
 * preferences, then either opens InitActivity for one fixed package or checks a user-entered PIN
 * against a value built from those two strings. check must run init before checkGoogle, because
 * checkPIN reads the "p" and "g" entries that init writes, and the result is saved as the boolean
 * "l".
 */
package com.jy.sec;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jy.application.activity.InitActivity;

public class License {
	public static void check(Activity context) {
		init(context);
		checkGoogle(context);
	}

	private static void init(Activity context) {
		
		SharedPreferences p = context.getSharedPreferences("License",0);
		String appPackageName = context.getPackageName();
		p.edit().putString("p", appPackageName).commit();		
		//try to get the email address for Google account
		AccountManager am=AccountManager.get(context);
		Account[] accounts=am.getAccountsByType("com.google");
		// With no Google account, "g" is not written, so checkPIN reads any earlier value or an
		// empty string.
		if(accounts.length!=0){
			String googleAddr=accounts[0].name;
			p.edit().putString("g", googleAddr).commit();
		}
	}
	
	private static void checkGoogle(Activity context) {
		String appPackageName = "com.jy.iconchanger";
        if(context.getPackageName().equals(appPackageName)) {
        	Intent intent = new Intent(context,InitActivity.class);
			context.startActivity(intent);
        } else {
        	checkPIN(context);
		}
	}
	
	private static void checkPIN(Activity context) {
		SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences lp = context.getSharedPreferences("License",0);
		String pin = dp.getString("pin", "");
		String g=lp.getString("g", "");
		String p=lp.getString("p", "");
		
		try {
			String nonceS=PIN.getPIN(p, g);
	        String emailS=PIN.getPIN(g, p);
	        
	        String nonceSM=MD5.getMD5(nonceS);		
	        String emailSM=MD5.getMD5(emailS);
	        
	        String emailNonceS=nonceSM+emailSM;

	        String keyS=PIN.getPIN(emailNonceS, emailS);
	        
	        String cipherS=MD5.getMD5(keyS);
	        
	        // Dashes are removed and case is ignored, so an entered pin of "AB-CD" matches "abcd".
	        if(pin.replaceAll("-", "").equalsIgnoreCase(cipherS)) {
	        	lp.edit().putBoolean("l", true).commit();
	        } else {
	        	lp.edit().putBoolean("l", false).commit();
	        }			
		} catch(ExceptionInInitializerError eiie) {
			eiie.printStackTrace();
		}		
    }
}
