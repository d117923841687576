/*
 * Serves as the entry activity that turns the launching intent into an AppArgument, hands it to
 * MainActivity, and passes MainActivity's result back to its own caller. onCreate resolves the
 * argument from the intent action (share, widget configuration, shortcut creation or plain
 * launch), runs a widget housekeeping pass, and launches MainActivity through the result launcher
 * registered in the constructor. The result callback then finishes this activity. The housekeeping
 * pass disables listed widget providers that have no placed widgets and reports how many widget
 * ids remain. Only when no argument could be built does it also redraw stored widgets on a worker
 * thread.
 */
package com.norvetec.ic.presentation.splash;

import app.tracking.AnalyticsTracker;
import app.tracking.AppLogger;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;

import com.norvetec.ic.appwidget.WidgetProviderBackground;
import com.norvetec.ic.data.room.widget.WidgetDatabase;
import com.norvetec.ic.presentation.common.AppArgument;
import com.norvetec.ic.presentation.main.MainActivity;
import com.jy.application.AppApplication;
import com.jy.iconchanger.widget.WidgetProvider1x1;
import com.jy.iconchanger.widget.WidgetProvider2x2;
import com.jy.iconchanger.widget.WidgetProvider3x3;
import com.jy.iconchanger.widget.WidgetProviderBG1x1;
import com.jy.iconchanger.widget.WidgetProviderBG1x2;
import com.jy.iconchanger.widget.WidgetProviderBG1x3;
import com.jy.iconchanger.widget.WidgetProviderBG1x4;
import com.jy.iconchanger.widget.WidgetProviderBG2x1;
import com.jy.iconchanger.widget.WidgetProviderBG2x2;
import com.jy.iconchanger.widget.WidgetProviderBG2x3;
import com.jy.iconchanger.widget.WidgetProviderBG2x4;
import com.jy.iconchanger.widget.WidgetProviderBG3x1;
import com.jy.iconchanger.widget.WidgetProviderBG3x2;
import com.jy.iconchanger.widget.WidgetProviderBG3x3;
import com.jy.iconchanger.widget.WidgetProviderBG3x4;
import com.jy.iconchanger.widget.WidgetProviderBG4x1;
import com.jy.iconchanger.widget.WidgetProviderBG4x2;
import com.jy.iconchanger.widget.WidgetProviderBG4x3;
import com.jy.iconchanger.widget.WidgetProviderBG4x4;

import app.icon.BitmapCache;
import app.widget.db.WidgetItem2;
import app.widget.db.WidgetItemDao;
import widget.provider.BaseWidgetProvider;
import widget.WidgetCount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;

public final class SplashActivity extends AppCompatActivity {

   public static final Companion Companion;
   /**
    * The nineteen foreground provider classes whose components refreshWidgets checks, disables
    * when empty, and counts.
    */
   private static final List widgetProviders;
   /**
    * Provider classes whose widget ids are only gathered during a reload; they are never checked
    * for enabled state, disabled or counted.
    */
   private static final List backgroundProviders;
   /**
    * Launches MainActivity and routes its result to finishWithResult. It is created in the
    * constructor because the AndroidX result API requires registration before the activity is
    * started.
    */
   private final ActivityResultLauncher resultLauncher;

   /**
    * Runs synchronously on the calling thread with one package manager query per provider. Any
    * Throwable is caught and recorded, so the caller never sees a failure, and Unit is returned in
    * every case. With reload false it only disables empty providers and reports counts; with
    * reload true it also redraws.
    */
   private final Object refreshWidgets(boolean reload) {
      Throwable error = null;
      try {
         AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
         AppLogger logger = AppLogger.Companion.getLogger();
         // The initial capacity is the provider list size.
         ArrayList components = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(widgetProviders, 10));
         for (Class providerClass : (Iterable<Class>) widgetProviders) {
            components.add(new ComponentName(this, providerClass));
         }
         // keep only providers in the default or enabled state
         ArrayList enabledComponents = new ArrayList<>();
         Iterator iterator = components.iterator();
         while (iterator.hasNext()) {
            Object element = iterator.next();
            ComponentName name = (ComponentName) element;
            int enabledSetting = getPackageManager().getComponentEnabledSetting(name);
            // Providers that are already disabled are neither counted nor refreshed, and will not be
            // enabled again here.
            if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
               continue;
            }
            enabledComponents.add(element);
         }
         // Holds ids from every enabled provider; a provider that was just disabled adds an empty
         // list.
         ArrayList allAppWidgetIds = new ArrayList<>();
         for (ComponentName name : (ArrayList<ComponentName>) enabledComponents) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);
            List ids = ArraysKt.toList(appWidgetIds);
            if (ids.isEmpty()) {
               // no widgets placed for this provider: disable it without killing the app
               getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } else {
               logger.log(name.getShortClassName() + " -> " + ids.size());
            }
            CollectionsKt.addAll(allAppWidgetIds, ids);
         }
         // For example, providers with 3 and 1 placed widgets give a count of 4, which is reported
         // both as a recorded WidgetCount and to analytics; a count of zero reports nothing.
         if (!allAppWidgetIds.isEmpty()) {
            logger.recordException(new WidgetCount(allAppWidgetIds.size()));
            AnalyticsTracker.Companion.create().logObsoletedWidgets(allAppWidgetIds.size());
         }
         if (reload) {
            AppLogger.Companion.getLogger().log("reloadWidgets");
            ArrayList backgroundComponents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(backgroundProviders, 10));
            for (Class providerClass : (Iterable<Class>) backgroundProviders) {
               backgroundComponents.add(new ComponentName(this, providerClass));
            }
            ArrayList backgroundIds = new ArrayList<>();
            Iterator backgroundIterator = backgroundComponents.iterator();
            while (backgroundIterator.hasNext()) {
               int[] appWidgetIds = appWidgetManager.getAppWidgetIds((ComponentName) backgroundIterator.next());
               CollectionsKt.addAll(backgroundIds, ArraysKt.toList(appWidgetIds));
            }
            // Background ids come after the foreground ids, so foreground [12, 15] plus background
            // [30] gives [12, 15, 30].
            List widgetIds = CollectionsKt.plus((Collection) allAppWidgetIds, (Iterable) backgroundIds);
            // The thread starts at once and is non-daemon and unnamed; -1 leaves its priority at
            // the default.
            if (!widgetIds.isEmpty()) {
               logger.log("Update widgets - " + widgetIds.size());
               // update the widgets on a background thread
               ThreadsKt.thread(true, false, null, null, -1, () -> refreshWidgetEntries(this, widgetIds));
            }
         }
      } catch (Throwable e) {
         error = e;
      }
      if (error != null) {
         AppLogger.Companion.getLogger().recordException(error);
      }
      return Unit.INSTANCE;
   }

   /**
    * Runs on the worker thread. It looks up each id in the widget database and silently skips ids
    * with no stored item. It then asks BaseWidgetProvider to redraw each found item in id order
    * and closes the database after all updates. Failures are recorded, not thrown.
    */
   private static final Unit refreshWidgetEntries(SplashActivity activity, List allAppWidgetIds) {
      Throwable error = null;
      try {
         WidgetDatabase database = AppApplication.getWidgetDatabase(activity);
         WidgetItemDao widgetDao = database.getWidgetDao();
         ArrayList widgetItems = new ArrayList<>();
         for (Number id : (Iterable<Number>) allAppWidgetIds) {
            WidgetItem2 widgetItem = widgetDao.get(id.intValue());
            if (widgetItem != null) {
               widgetItems.add(widgetItem);
            }
         }
         // All lookups finish before any redraw starts, so a failing lookup means no widget is
         // redrawn.
         for (WidgetItem2 widgetItem : (ArrayList<WidgetItem2>) widgetItems) {
            BaseWidgetProvider.Companion.updateWidgetById(activity, widgetItem);
         }
         database.close();
      } catch (Throwable e) {
         error = e;
      }
      if (error != null) {
         AppLogger.Companion.getLogger().recordException(error);
      }
      return Unit.INSTANCE;
   }

   /**
    * The argument travels under the "param_app" extra; launching through resultLauncher is what
    * lets finishWithResult later receive MainActivity's outcome.
    */
   private final void launchMain(AppArgument argument) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("param_app", argument);
      this.resultLauncher.launch(intent);
   }

   /**
    * Copies MainActivity's result code and data onto this activity so the original caller, such as
    * a widget host waiting on configuration, receives them. It then finishes and drops the
    * BitmapCache entry keyed by this task's id.
    */
   private static final void finishWithResult(SplashActivity activity, ActivityResult result) {
      activity.setResult(result.getResultCode(), result.getData());
      activity.finish();
      BitmapCache.INSTANCE.remove(activity.getTaskId());
   }

   /**
    * Picks a builder by intent action; a null intent or action, or any other action, yields the
    * Default argument. The icon size is computed lazily at most once with no locking, since all
    * use is on this thread, and the widget-configure path never queries it. Only the widget path
    * can return null, and the chosen argument is logged.
    */
   private final AppArgument resolveArgument(Intent intent) {
      Lazy<Integer> iconSize = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> launcherIconSize(this));
      String action = intent != null ? intent.getAction() : null;
      AppArgument argument;
      if (action != null) {
         // Each hash case is confirmed by equals; an action whose hash matches but whose text
         // differs gets the Default argument.
         switch (action.hashCode()) {
         case -1173264947:
            if (action.equals("android.intent.action.SEND")) {
               argument = this.buildSendArgument(intent, unwrapIconSize(iconSize));
            } else {
               argument = this.buildDefaultArgument(unwrapIconSize(iconSize));
            }
            break;
         case 299056860:
            if (action.equals("android.appwidget.action.APPWIDGET_CONFIGURE")) {
               argument = this.buildWidgetArgument(intent);
            } else {
               argument = this.buildDefaultArgument(unwrapIconSize(iconSize));
            }
            break;
         case 1948416196:
            if (action.equals("android.intent.action.CREATE_SHORTCUT")) {
               argument = this.buildShortcutArgument(unwrapIconSize(iconSize));
            } else {
               argument = this.buildDefaultArgument(unwrapIconSize(iconSize));
            }
            break;
         default:
            argument = this.buildDefaultArgument(unwrapIconSize(iconSize));
         }
      } else {
         argument = this.buildDefaultArgument(unwrapIconSize(iconSize));
      }
      AppLogger.Companion.getLogger().log(String.valueOf(argument));
      return argument;
   }

   /**
    * This is the pixel size the launcher uses for large icons, and it becomes both width and
    * height of every non-widget argument.
    */
   private static final int launcherIconSize(SplashActivity activity) {
      return activity.getSystemService(ActivityManager.class).getLauncherLargeIconSize();
   }

   private static final int unwrapIconSize(Lazy<Integer> iconSize) {
      return iconSize.getValue();
   }

   /**
    * Public bridge invoked by the result launcher callback.
    */
   public static void dispatchActivityResult(SplashActivity activity, ActivityResult result) {
      finishWithResult(activity, result);
   }

   /**
    * Returns null, after logging, when the id is missing or no positive size can be found;
    * onCreate treats null as a failed launch.
    */
   private final AppArgument.Widget buildWidgetArgument(Intent intent) {
      // INVALID_APPWIDGET_ID means the extra was missing.
      int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
      if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
         AppLogger.Companion.getLogger().logError(String.valueOf(intent.getExtras()), new IllegalStateException("Invalid app widget id"));
      } else {
         AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
         Rect sourceBounds = intent.getSourceBounds();
         // The size comes first from the bounds the launcher sent, then from the provider's
         // minimum size, then falls back to 0. For example, no bounds with minWidth 110 and
         // minHeight 40 gives 110 x 40; with neither source, both are 0 and the method returns
         // null.
         int width;
         if (sourceBounds != null) {
            width = sourceBounds.width();
         } else if (appWidgetInfo != null) {
            width = appWidgetInfo.minWidth;
         } else {
            width = 0;
         }

         int height;
         if (sourceBounds != null) {
            height = sourceBounds.height();
         } else if (appWidgetInfo != null) {
            height = appWidgetInfo.minHeight;
         } else {
            height = 0;
         }

         if (width > 0 && height > 0) {
            // Reads the same extra again, so it equals appWidgetId here.
            int widgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            String type = intent.getStringExtra("type");
            // A missing type becomes the empty string rather than null.
            String widgetType = type == null ? "" : type;
            boolean deprecated = intent.getBooleanExtra("deprecated", false);
            return new AppArgument.Widget(widgetType, widgetId, width, height, deprecated);
         }

         AppLogger.Companion.getLogger().logError(intent.getExtras() + " " + sourceBounds, new IllegalStateException("Invalid app widget info"));
      }

      return null;
   }

   /**
    * A plain launch gets a square of the launcher icon size.
    */
   private final AppArgument.Default buildDefaultArgument(int size) {
      return new AppArgument.Default(size, size);
   }

   /**
    * Prefers the intent's data URI and falls back to the EXTRA_STREAM parcelable; the URI is null
    * when neither is present.
    */
   private final AppArgument.Send buildSendArgument(Intent intent, int size) {
      Uri data = intent.getData();
      Uri uri = data == null ? (Uri) intent.getParcelableExtra("android.intent.extra.STREAM") : data;
      return new AppArgument.Send(size, size, uri);
   }

   /**
    * The requesting package is known only when this activity was started for a result; otherwise
    * getCallingActivity returns null and the argument carries null.
    */
   private final AppArgument.Shortcut buildShortcutArgument(int size) {
      ComponentName callingActivity = this.getCallingActivity();
      return new AppArgument.Shortcut(size, size, callingActivity != null ? callingActivity.getPackageName() : null);
   }

   public SplashActivity() {
      super();
      this.resultLauncher = this.registerForActivityResult(new StartActivityForResult(), result -> dispatchActivityResult(this, result));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppArgument argument = this.resolveArgument(this.getIntent());
      // Only the widget-configure path gives null. In that case widgets are redrawn in the
      // background and the activity finishes without calling setResult, so the caller gets the
      // default canceled result.
      if (argument == null) {
         AppLogger.Companion.getLogger().logError(String.valueOf(this.getIntent().getExtras()), new IllegalStateException("Invalid argument"));
         this.refreshWidgets(true);
         this.finish();
         return;
      }
      // Replaces the launch intent with an empty one, so later getIntent calls see no action or
      // extras.
      this.setIntent(new Intent());
      // Runs housekeeping only, with no redraw, before MainActivity is launched; the package
      // manager work blocks this thread.
      this.refreshWidgets(false);
      this.launchMain(argument);
   }

   static {
      Companion = new Companion();
      // Checked in this order; the order only affects the order of logged counts and collected
      // ids.
      widgetProviders = CollectionsKt.listOf(
         new Class[]{
            WidgetProvider1x1.class,
            WidgetProvider2x2.class,
            WidgetProvider3x3.class,
            WidgetProviderBG1x1.class,
            WidgetProviderBG1x2.class,
            WidgetProviderBG1x3.class,
            WidgetProviderBG1x4.class,
            WidgetProviderBG2x1.class,
            WidgetProviderBG2x2.class,
            WidgetProviderBG2x3.class,
            WidgetProviderBG2x4.class,
            WidgetProviderBG3x1.class,
            WidgetProviderBG3x2.class,
            WidgetProviderBG3x3.class,
            WidgetProviderBG3x4.class,
            WidgetProviderBG4x1.class,
            WidgetProviderBG4x2.class,
            WidgetProviderBG4x3.class,
            WidgetProviderBG4x4.class
         }
      );
      backgroundProviders = CollectionsKt.listOf(WidgetProviderBackground.class);
   }

   /**
    * Empty holder exposed through the static Companion field; it has no members.
    */
   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Builds an explicit configure intent aimed at this activity, carrying the appWidgetId, type
    * and deprecated extras that buildWidgetArgument reads. No source bounds are set here, so
    * unless the caller adds them, the size falls back to the provider's minimum size.
    */
   public static final Intent createConfigureIntent(Context context, int appWidgetId, String widgetType, boolean deprecated) {
      Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
      intent.setClassName(context.getPackageName(), SplashActivity.class.getName());
      intent.putExtra("appWidgetId", appWidgetId);
      intent.putExtra("type", widgetType);
      intent.putExtra("deprecated", deprecated);
      // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // With SINGLE_TOP, an instance already at the top of the task receives this intent instead
      // of a new instance being created.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      return intent;
   }
}
