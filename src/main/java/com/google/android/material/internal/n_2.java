package com.google.android.material.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.drawable.DrawableUtils;

/**
 * Static helpers for views: window insets with captured padding, dp conversion, focus with soft
 * keyboard, and mapping an int to a blend mode.
 */
public abstract class n_2 {

  /** Receives the applied insets together with a copy of the view's initial padding. */
  public interface c_2 {
    WindowInsetsCompat a(
        View view, WindowInsetsCompat insets, d_2 initialPadding);
  }


  /**
   * Padding is read once here, at registration, so later padding changes by the callback never
   * become the baseline for the next insets pass.
   */
  public static void b(
      View view, c_2 callback) {
    d_2 initialPadding = new d_2(
        ViewCompat.E(view), view.getPaddingTop(),
        ViewCompat.D(view), view.getPaddingBottom());
    ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
      @Override
      public WindowInsetsCompat onApplyWindowInsets(
          View view, WindowInsetsCompat insets) {
        // Each dispatch gets a fresh copy, so a callback can change the fields without affecting
        // later dispatches.
        return callback.a(view, insets, new d_2(initialPadding));
      }
    });
    // Asks for insets now, or on first attach, so the callback runs at least once after
    // registration.
    j(view);
  }

  /** Converts a value in dp to pixels. */
  public static float c(Context context, int dp) {
    // For example, dp 8 at a display density of 2.0 gives 16.0f pixels.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  public static Integer d(View view) {
    ColorStateList backgroundColors = DrawableUtils.f(view.getBackground());
    // Null when the background yields no color state list.
    return backgroundColors != null ? backgroundColors.getDefaultColor() : null;
  }

  private static InputMethodManager e(View view) {
    return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
  }

  /** Sums a per-view float value over all ancestors of the view. */
  public static float f(View view) {
    float total = 0;
    ViewParent parent = view.getParent();
    // Stops at the first parent that is not a View, so only view ancestors count and the view
    // itself is never included.
    while (parent instanceof View) {
      total += ViewCompat.u((View) parent);
      parent = parent.getParent();
    }
    return total;
  }

  public static boolean g(View view) {
    return ViewCompat.z(view) == 1;
  }

  public static void k(
      final View view, final boolean usingWindowInsetsController) {
    view.requestFocus();
    // Posting defers the keyboard request to a later message-loop pass, after the focus request
    // has been handled.
    view.post(() -> h(view, usingWindowInsetsController));
  }

  private static void h(
      final View view, final boolean usingWindowInsetsController) {
    l(view, usingWindowInsetsController);
  }

  public static void l(View view, boolean usingWindowInsetsController) {
    // Prefer using the WindowInsetsController if requested.
    if (usingWindowInsetsController) {
      WindowInsetsControllerCompat windowInsetsControllerCompat =
          ViewCompat.getWindowInsetsController(view);
      // Falls back to the input method manager when no controller is available or none was
      // requested.
      if (windowInsetsControllerCompat != null) {
        windowInsetsControllerCompat.c(WindowInsetsCompat.m_2.a());
        return;
      }
    }
    InputMethodManager imm = e(view);
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Requests the insets to be applied right away when the view is attached to the window,
   * otherwise as soon as it gets attached.
   */
  public static void j(View view) {
    // Only one of the two paths runs: insets are requested now if the check passes, otherwise once
    // on the next attach.
    if (ViewCompat.Q(view)) {
      ViewCompat.k0(view);
    } else {
      // The view is not attached to the window yet so wait for it to be so if attached.
      view.addOnAttachStateChangeListener(
          new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
              // Removed first so only the first attach triggers a request.
              view.removeOnAttachStateChangeListener(this);
              ViewCompat.k0(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {}
          });
    }
  }

  /** A value class holding the initial padding of a view. */
  public static class d_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    public d_2(int start, int top, int end, int bottom) {
      this.a = start;
      this.b = top;
      this.c = end;
      this.d = bottom;
    }

    /**
     * Copies all four fields so the new instance shares no state with the source.
     */
    public d_2(d_2 other) {
      this.a = other.a;
      this.b = other.b;
      this.c = other.c;
      this.d = other.d;
    }
  }

  /** Maps an integer mode to a {@link PorterDuff.Mode}, falling back to the given default. */
  public static PorterDuff.Mode i(int mode, PorterDuff.Mode defaultPorterDuffMode) {
    // Only these six codes map. Any other value, for example 0, returns the given default, while
    // 14 returns MULTIPLY.
    switch (mode) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      default:
        return defaultPorterDuffMode;
    }
  }
}
