/*
 * A pass-through activity that receives a serialized intent in an extra, rebuilds it, starts it
 * and then finishes itself. createStarterIntent stores the target intent as a URI string under the
 * shortcut-intent extra. It also sets flags that keep this activity out of history and recents,
 * and a data URI stamped with the current time. onCreate reverses this by starting the target
 * through startRedirectedIntent. If that throws ActivityNotFoundException or SecurityException,
 * onCreate falls back to the launcher activity of the target's package.
 */
package com.jy.application;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StarterActivity extends Activity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        private final Uri getLaunchUri() {
            // The millisecond timestamp gives starter intents built at different times different
            // data, so they do not compare as equal intents.
            return Uri.parse("https://launcher.example/").buildUpon().appendPath("launch").appendQueryParameter("created_at", String.valueOf(System.currentTimeMillis())).build();
        }
    }

    public static final Intent createStarterIntent(Context context, Intent extraIntent) {
        Intent intent = new Intent(context, StarterActivity.class);
        intent.setAction("com.jy.iconchanger.starter");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Companion.getLaunchUri());
        // The flags value 0 here matches the flags passed to Intent.parseUri in onCreate, so the
        // string round-trips.
        intent.putExtra("android.intent.extra.shortcut.INTENT", extraIntent.toUri(0));
        return intent;
    }

    // Launches the wrapped shortcut intent, falling back to the target package's launcher activity.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        String intentUri = extras != null ? extras.getString("android.intent.extra.shortcut.INTENT") : null;
        // With no extra, or no intent at all, the activity goes straight to the finish call at the
        // end.
        if (intentUri != null) {
            try {
                Intent shortcutIntent = Intent.parseUri(intentUri, 0);
                try {
                    startRedirectedIntent(shortcutIntent);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    launchPackageMainActivity(shortcutIntent);
                    return;
                } catch (SecurityException ignored) {
                    launchPackageMainActivity(shortcutIntent);
                    return;
                }
            } catch (Exception ignored) {
                // Parse failures and any other exception are swallowed. The finally block still
                // calls finish on every path once parsing has begun, including the early returns.
                return;
            } finally {
                finish();
            }
        }
        finish();
    }

    private final void startRedirectedIntent(Intent intent) {
        String action = intent.getAction();
        // Call actions are turned into DIAL, so the dialer opens with the number instead of
        // placing the call.
        if (Intrinsics.areEqual(action, "android.intent.action.CALL_PRIVILEGED") || Intrinsics.areEqual(action, "android.intent.action.CALL")) {
            intent.setAction("android.intent.action.DIAL");
        }
        // setFlags replaces whatever flags the stored intent carried with only NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setSelector(null);
        ActivityInfo activityInfo = intent.resolveActivityInfo(getPackageManager(), 0);
        // Only this app's own non-exported activities are refused. The thrown SecurityException
        // sends onCreate to the launcher fallback.
        if (activityInfo != null && getPackageName().equals(activityInfo.packageName) && !activityInfo.exported) {
            throw new SecurityException("Activity not exported: " + activityInfo.name);
        }
        startActivity(intent);
    }

    private final void launchPackageMainActivity(Intent intent) {
        try {
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            // The package comes from the component if one is set, otherwise from the intent's
            // package. When neither is set, the launch is not restricted to a package.
            launchIntent.setPackage(intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage());
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            startActivity(launchIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
