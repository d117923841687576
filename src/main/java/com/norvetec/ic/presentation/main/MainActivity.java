/*
 * Hosts the main screen. On a fresh start it reads an AppArgument parcelable from the launching
 * intent's "param_app" extra and has a FragmentNavigator open it inside the fragment container.
 * Without that argument it logs an error and finishes. The binding field is resolved by a view
 * binding delegate built from BindingInflater, and delegatedProperties describes that property for
 * the delegate.
 */
package com.norvetec.ic.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.norvetec.ic.presentation.common.AppArgument;
import com.jy.iconchanger.R;

import app.tracking.AppLogger;

import errors.AppException;

import navigation.FragmentNavigator;
import navigation.Navigator;

import viewbinding.ViewBindingDelegate;
import viewbinding.ViewBindingDelegates;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MainActivity extends AppCompatActivity {

    static final KProperty[] delegatedProperties = {Reflection.property1(
            new PropertyReference1Impl(MainActivity.class, "binding", "getBinding()Lcom/jy/iconchanger/databinding/ActivityMainBinding;", 0)
    )};

    public static final Companion Companion = new Companion(null);

    private final ViewBindingDelegate binding = ViewBindingDelegates.viewBinding(this, BindingInflater.INSTANCE);

    private final Navigator navigator;

    public MainActivity() {
        super(2131427356);
        // The navigator is built in the constructor so that it is ready before onCreate runs, and
        // it does all its work through this fragment manager and the fragmentContainer view.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        this.navigator = new FragmentNavigator(fragmentManager, R.id.fragmentContainer);
    }

    private final AppArgument readAppArgument() {
        Intent intent = getIntent();
        Bundle extras;
        Parcelable parcelable;
        // The result is null when there is no intent, no extras, no "param_app" entry, or an entry
        // of another Parcelable type, so callers need only a single null check.
        if (intent != null && (extras = intent.getExtras()) != null) {
            parcelable = extras.getParcelable("param_app");
        } else {
            parcelable = null;
        }
        return parcelable instanceof AppArgument ? (AppArgument) parcelable : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start opens the app screen. After recreation, the fragments that the
        // fragment manager restored from saved state are kept as they are.
        if (savedInstanceState == null) {
            AppArgument args = this.readAppArgument();
            if (args != null) {
                this.navigator.openApp(args);
            } else {
                // Started without the required app argument: log it and close
                AppLogger.Companion.getLogger().logError("args: " + this.readAppArgument(), new AppException());
                this.finish();
            }
        }
    }

    /**
     * The companion has no members beyond its constructors, and the marker constructor only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
