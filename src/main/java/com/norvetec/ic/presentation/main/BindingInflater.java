/*
 * Singleton function object that wraps ActivityMainBinding.inflate as a one-argument Kotlin
 * function, so the view binding delegate in MainActivity can inflate the activity's binding from a
 * LayoutInflater. invoke casts its argument and forwards it to inflateBinding.
 */
package com.norvetec.ic.presentation.main;

import android.view.LayoutInflater;

import com.jy.iconchanger.databinding.ActivityMainBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class BindingInflater extends FunctionReferenceImpl implements Function1 {

    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        super(1, ActivityMainBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/jy/iconchanger/databinding/ActivityMainBinding;", 0);
    }

    @Override
    public Object invoke(Object p0) {
        return this.inflateBinding((LayoutInflater) p0);
    }

    public final ActivityMainBinding inflateBinding(LayoutInflater p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ActivityMainBinding.inflate(p0);
    }
}
