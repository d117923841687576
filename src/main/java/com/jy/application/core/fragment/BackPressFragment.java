/*
 * One boolean callback; the fragment alone decides whether the press is consumed.
 */
package com.jy.application.core.fragment;

/**
 * A fragment that takes the back key first; true when it used it.
 */
public interface BackPressFragment {
    boolean onBackPressed();
}
