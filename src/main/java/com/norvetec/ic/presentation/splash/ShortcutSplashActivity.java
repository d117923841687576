package com.norvetec.ic.presentation.splash;

import B5.l_2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import d.f_2;

public final class ShortcutSplashActivity extends AppCompatActivity {

    private final c.c_2 resultLauncher;

    /**
     * Registers during construction, because a result launcher must be registered before the
     * activity starts.
     */
    public ShortcutSplashActivity() {
        c.c_2 launcher = registerForActivityResult(new f_2(), result -> handleResult(this, (c.a_2) result));
        l_2.e(launcher, "registerForActivityResult(...)");
        this.resultLauncher = launcher;
    }

    private static final void handleResult(ShortcutSplashActivity this$0, c.a_2 result) {
        l_2.f(this$0, "this$0");
        // Passes SplashActivity's returned values to this activity's caller, then closes this
        // activity.
        this$0.setResult(result.b(), result.a());
        this$0.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forward the launching intent to SplashActivity and relay its result back
        ComponentName componentName = new ComponentName(this, SplashActivity.class);
        c.c_2 launcher = this.resultLauncher;
        Intent intent = new Intent(this.getIntent());
        intent.setComponent(componentName);
        launcher.a(intent);
        // From here on, getIntent() returns an empty intent instead of the forwarded one.
        this.setIntent(new Intent());
    }
}
