/*
 * Acts as a pass-through in front of SplashActivity. On first creation it re-sends its own
 * launching intent to SplashActivity. When that activity returns, it copies the result code and
 * data onto itself and finishes, so its caller receives SplashActivity's result.
 */
package com.norvetec.ic.presentation.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutSplashActivity extends AppCompatActivity {

    private final ActivityResultLauncher<Intent> resultLauncher;

    public ShortcutSplashActivity() {
        // Registration happens during construction because AndroidX requires it before the
        // activity is started.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new StartActivityForResult(), result -> handleResult(this, result));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.resultLauncher = launcher;
    }

    private static final void handleResult(ShortcutSplashActivity this$0, ActivityResult result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setResult(result.getResultCode(), result.getData());
        this$0.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still waits for the SplashActivity it started.
        if (savedInstanceState != null) return;
        // Forward the launching intent to SplashActivity and relay its result back
        ComponentName componentName = new ComponentName(this, SplashActivity.class);
        // The copy keeps the original action, data, flags and extras, and only the target
        // component changes.
        Intent intent = new Intent(this.getIntent());
        intent.setComponent(componentName);
        this.resultLauncher.launch(intent);
        // This replaces the activity's stored intent with an empty one, so later getIntent calls
        // no longer return the forwarded data.
        this.setIntent(new Intent());
    }
}
