/*
 * Sets up process-wide services when the app starts: it stores the application context in a static
 * field, runs startup initialization, turns on crash collection and initializes the ad SDK. A
 * single OkHttpClient is built lazily the first time httpClient() is called. Building it reads the
 * stored context for its cache directory, so it must not be requested before onCreate has assigned
 * appContext, or getContext throws. getWidgetDatabase builds a Room database with the migrations
 * that the database class supplies.
 */
package com.jy.application;

import ads.AdManager;

import android.content.Context;
import android.os.Build;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.norvetec.ic.data.room.widget.WidgetDatabase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import startup.AppInitializer;

/**
 * The application. The older version's CustomApplication (analytics, crash reports, the list of
 * installed apps) starts first, through super.onCreate().
 */
public final class AppApplication extends CustomApplication {
    public static final Companion Companion = new Companion(null);
    private static Context appContext;
    /**
     * LazyKt.lazy with no mode is synchronized, so concurrent first callers still get one shared
     * client.
     */
    private static final Lazy<OkHttpClient> okHttpClientLazy = LazyKt.lazy(() -> createOkHttpClient());

    public static final Context getAppContext() {
        return appContext;
    }

    public static final Lazy<OkHttpClient> getOkHttpClientLazy() {
        return okHttpClientLazy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is assigned only after super.onCreate returns, so any code inside
        // super.onCreate that reaches getContext would hit the uninitialized-property exception.
        appContext = this;
        AppInitializer.initialize(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AdManager.INSTANCE.getSdk().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        private final OkHttpClient getClientFromLazy() {
            return getOkHttpClientLazy().getValue();
        }

        public final Context getContext() {
            Context context = AppApplication.getAppContext();
            if (context != null) {
                return context;
            }
            // This call always throws, so the following return null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            return null;
        }

    }

    public static final OkHttpClient httpClient() {
        return Companion.getClientFromLazy();
    }

    public static final WidgetDatabase getWidgetDatabase(Context context) {
        // Nothing is cached here, so each call returns a newly built database object for the file
        // named widget.db.
        RoomDatabase.Builder<WidgetDatabase> builder = Room.databaseBuilder(context, WidgetDatabase.class, "widget.db");
        Migration[] migrations = WidgetDatabase.Companion.getMigrations();
        return builder.addMigrations(migrations).build();
    }

    private static final OkHttpClient createOkHttpClient() {
        final String userAgent = "com.jy.iconchanger.ad/3770 (" + Build.MODEL + "; android " + Build.VERSION.RELEASE + ")";
        // The response cache is capped at 1048576 bytes (1 MiB) in the app cache directory. The
        // user-agent interceptor is added before the SDK one, and OkHttp runs application
        // interceptors in the order they were added, so the SDK interceptor already sees the
        // replaced header.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(new Cache(Companion.getContext().getCacheDir(), 1048576)).addInterceptor(chain -> addUserAgentHeader(userAgent, chain));
        // The ad SDK may contribute its own interceptor.
        Interceptor interceptor = AdManager.INSTANCE.getSdk().getInterceptor();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    private static final Response addUserAgentHeader(String userAgent, Interceptor.Chain chain) throws IOException {
        // header() replaces any existing User-Agent value rather than adding a second one.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
