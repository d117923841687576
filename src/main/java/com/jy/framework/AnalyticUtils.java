/*
 * Wraps a single lazily created Google Analytics tracker behind static helpers for screen views,
 * events, campaign referrers and manual dispatch. initTracker must run first: it stores the
 * context in a weak reference that getInstance reads when the tracker is first built, and it sets
 * app-level fields that then travel with every hit. sendEvent turns an EventName into a readable
 * label through a fixed map, and clickAd is sendEvent preset for user clicks with no value.
 */
package com.jy.framework;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Analytic Utility.
 */
public class AnalyticUtils {

	private static Tracker sTracker;
	private static WeakReference<Context> sContextRef;
	private static Context sContext;
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

	public static enum EventCategory {
		UserAction, Popup,
	}

	public static enum EventName {
		RatingView,
		RatingYes,
		RatingLater,
		RatingNo,
		FacebookView,
		FacebookYes,
		FacebookLater,
		FacebookNo,
		AdBannerMain,
		AdBannerChangeIcon,
		AdBannerDecorateIcon,
		AdBannerPicker,
		AdBannerCreateShortcut
	}

	public static enum EventAction {
		Click, View
	}	

	/**
	 * Every EventName constant has an entry below, so sendEvent always finds a label for a
	 * non-null name.
	 */
	private static HashMap<EventName, String> sEventNameDictionary = new HashMap<EventName, String>();
	static {
		// 별점요청 다이얼로그
		sEventNameDictionary.put(EventName.RatingView, "Rating Dialog View");
		sEventNameDictionary.put(EventName.RatingYes, "Rating Dialog Yes");
		sEventNameDictionary.put(EventName.RatingLater, "Rating Dialog Later");
		sEventNameDictionary.put(EventName.RatingNo, "Rating Dialog No");
		
		// 페이스북 다이얼로그
		sEventNameDictionary.put(EventName.FacebookView, "Facebook Dialog View");
		sEventNameDictionary.put(EventName.FacebookYes, "Facebook Dialog Yes");
		sEventNameDictionary.put(EventName.FacebookLater, "Facebook Dialog Later");
		sEventNameDictionary.put(EventName.FacebookNo, "Facebook Dialog No");
		
		// 광고 배너
		sEventNameDictionary.put(EventName.AdBannerMain, "Ads View Main");
		sEventNameDictionary.put(EventName.AdBannerChangeIcon, "Ads View ChangeIcon");
		sEventNameDictionary.put(EventName.AdBannerDecorateIcon, "Ads View DecorateIcon");
		sEventNameDictionary.put(EventName.AdBannerPicker, "Ads View Picker");
		sEventNameDictionary.put(EventName.AdBannerCreateShortcut, "Ads View CreateShortcut");
	}


	/**
	 * Created once and cached, so only the first call needs the context; the same tracker is also
	 * made the library default.
	 */
	private static Tracker getTracker() {
		if (sTracker == null) {
			sTracker = getInstance().getTracker("Tracker",
					"UA-00000000-0");
			getInstance().setDefaultTracker(sTracker);
		}
		return sTracker;
	}

	private static GoogleAnalytics getInstance() {
		return GoogleAnalytics.getInstance(sContextRef.get());
	}

	public static void startActivity(Activity activity) {
		// getLocalClassName gives the activity's class name relative to the app package, which is
		// used as the screen name.
		sendView(activity.getLocalClassName());
	}

	/**
	 * Sends an app view hit for the given screen.
	 * 
	 * @param screenName
	 *            Screen name
	 */
	public static void sendView(String screenName) {
		// The screen name is stored on the tracker, so it also stays attached to hits sent after
		// this one until it is changed.
		getTracker().set("&cd", screenName);
		getTracker().send(MapBuilder.createAppView().build());
	}

	public static void setCampaignSource(Uri uri) {
		// A null URI still sends a hit, built from an empty parameter map.
		getTracker().send(getReferrerMapFromUri(uri));
	}

	public static void stopActivity(Activity activity) {
	}

	/**
	 * For the tracking, dispatching data to server.
	 */
	public static void dispatch() {
		// Pushes hits queued on the device to the server now instead of waiting for the periodic
		// dispatch.
		GAServiceManager.getInstance().dispatchLocalHits();
	}

	/**
	 * Initialize the tracker.
	 * 
	 * @param context
	 *            context used to obtain the analytics instance
	 */
	public static void initTracker(Context context, String appVersion,
			String appPackageName, String appInstallerPackageName) {
		// Set before any getTracker call, because building the tracker reads this reference; null
		// arguments below leave that field unset.
		sContextRef = new WeakReference<Context>(context);
		if (appVersion != null) {
			getTracker().set("&av", appVersion);
		}
		if (appPackageName != null) {
			getTracker().set("&aid", appPackageName);
		}
		if (appInstallerPackageName != null) {
			getTracker().set("&aiid", appInstallerPackageName);
		}
	}

	/**
	 * Sending event for tracking user's input.
	 * 
	 * @param category
	 *            EventCategory
	 * @param action
	 *            EventAction
	 * @param name
	 *            EventName
	 * @param value
	 *            event value
	 */
	public static void sendEvent(EventCategory category, EventAction action,
			EventName name, Long value) {

		String label = sEventNameDictionary.get(name);
		getTracker().send(
				MapBuilder.createEvent(category.name(), action.name(), label, value)
						.build());
	}

	/**
	 * When user clicks ad banner, calculate in google analytics.
	 * 
	 * @param eventName
	 *            Banner ID
	 * 
	 */
	public static void clickAd(EventName eventName) {
		sendEvent(EventCategory.UserAction, EventAction.Click, eventName, null);
	}
	
	/**
	 * Builds campaign / referral parameters from the given URI.
	 * 
	 * @param uri
	 *            referrer uri
	 * @return parameter map
	 */
	private static Map<String, String> getReferrerMapFromUri(Uri uri) {
		final MapBuilder paramMap = new MapBuilder();
		if (uri == null) {
			return paramMap.build();
		}

		if (uri.getQueryParameter(CAMPAIGN_SOURCE_PARAM) != null) {
			paramMap.setCampaignParamsFromUrl(uri.toString());
		} else if (uri.getAuthority() != null) {
			paramMap.set("&cm", "referral");
			paramMap.set("&cs", uri.getAuthority());
		}

		return paramMap.build();
	}

}
