package com.norvetec.ic.presentation.main;

import A5.l_2;

import B5.j_2;

import android.view.LayoutInflater;

import databinding.ActivityMainBinding;

final class BindingInflater extends j_2 implements l_2 {

    /**
     * Single shared instance, handed to the binding delegate in MainActivity.
     */
    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        super(1, ActivityMainBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/jy/iconchanger/databinding/ActivityMainBinding;", 0);
    }

    /**
     * Untyped entry point. The argument must be a LayoutInflater, or the cast throws
     * ClassCastException.
     */
    @Override
    public Object m(Object p0) {
        return this.inflateBinding((LayoutInflater) p0);
    }

    public final ActivityMainBinding inflateBinding(LayoutInflater p0) {
        B5.l_2.f(p0, "p0");
        return ActivityMainBinding.inflate(p0);
    }
}
