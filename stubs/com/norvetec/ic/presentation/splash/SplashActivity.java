/*
 * TEMPORARY stand-in for the app's own SplashActivity (src/main/java/com/norvetec/ic/presentation/
 * splash/SplashActivity.java), which stays out of the build until the start issue brings it in
 * with MainActivity. It holds only what the home-screen widgets call: the configure intent of that
 * file's Companion.createConfigureIntent, copied, as a static (Kotlin cannot reach a Java field
 * named Companion beside a nested class of that name). Delete this file when the real one joins.
 */
package com.norvetec.ic.presentation.splash;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {

   public static final Intent createConfigureIntent(Context context, int appWidgetId, String widgetType, boolean deprecated) {
      Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
      intent.setClassName(context.getPackageName(), SplashActivity.class.getName());
      intent.putExtra("appWidgetId", appWidgetId);
      intent.putExtra("type", widgetType);
      intent.putExtra("deprecated", deprecated);
      intent.addFlags(268435456);
      intent.addFlags(536870912);
      return intent;
   }
}
