/*
 * Gives every subclass a TAG set to its own runtime class's simple name.
 */
package com.jy.application.core.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity of the middle version, logging under its class name.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
}
