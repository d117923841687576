/*
 * Builds AdMob ad views for an activity and bridges their events to a small callback interface.
 * Callers get a banner or a medium rectangle view that is already loading an ad, and add it to
 * their layout. Receiving an ad and opening its full screen are forwarded to AdStateListener,
 * while failures, dismissals and leaving the app are ignored. Views handed out should later go
 * through destoryView so the AdView is destroyed.
 */
package com.jy.framework;

import android.app.Activity;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdUtils {

	// Admob
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	
	/**
	 * Callback for the ad views made here; a null listener is allowed, since every forwarding call
	 * checks for it.
	 */
	public static interface AdStateListener {
		void onReceiveAd();
		void onClickAd();
	}
	
	public static View getBannerAdView(final Activity context, final AdStateListener callback) {		
		return getAdmobBannerView(context, callback);		
	}
	
	public static View getLargeAdView(final Activity context, final AdStateListener callback) {
		return getAdmobLargeView(context, callback);
	}
	
	/**
	 * Only AdView instances are destroyed; null or any other view is ignored.
	 */
	public static void destoryView(View adView) {
		if (adView != null && adView instanceof AdView) {
			((AdView) adView).destroy();			
		}
	}
	 
	private static View getAdmobBannerView(final Activity context, final AdStateListener callback) {
		AdView adView = new AdView (context, AdSize.BANNER, ADMOB_ID);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		AdListener adListener = new AdListener() {
			
			@Override
			public void onReceiveAd(Ad arg0) {
				if (callback != null) {
					callback.onReceiveAd();
				}
			}
			
			@Override
			public void onPresentScreen(Ad arg0) {
				if (callback != null) {
					callback.onClickAd();
				}						
			}
			
			@Override
			public void onLeaveApplication(Ad arg0) {}
			
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
			
			@Override
			public void onDismissScreen(Ad arg0) {}
		};		
		
		adView.setAdListener(adListener);
		return adView;
	}

	private static View getAdmobLargeView(final Activity context, final AdStateListener callback) {
		// Same wiring as the banner, but with the IAB medium rectangle size.
		AdView adView = new AdView (context, AdSize.IAB_MRECT, ADMOB_ID);		
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		AdListener adListener = new AdListener() {			
			@Override
			public void onReceiveAd(Ad arg0) {
				if (callback != null) {
					callback.onReceiveAd();
				}
			}			
			@Override
			public void onPresentScreen(Ad arg0) {
				if (callback != null) {
					callback.onClickAd();
				}			
			}			
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}		
			@Override
			public void onDismissScreen(Ad arg0) {}			 
			@Override
			public void onLeaveApplication(Ad arg0) {} 
		};		
		adView.setAdListener(adListener);
		return adView;
	}

}
