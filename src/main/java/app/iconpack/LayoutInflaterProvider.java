/*
 * Function object that returns a LayoutInflater built from the parent ViewGroup's context.
 * IconPackIconFragment passes its single INSTANCE to the row adapter delegate so rows can be
 * inflated.
 */
package app.iconpack;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LayoutInflaterProvider extends Lambda implements Function1 {
  public static final LayoutInflaterProvider INSTANCE = new LayoutInflaterProvider();

  public LayoutInflaterProvider() {
    super(1);
  }

  public final LayoutInflater inflate(ViewGroup viewGroup) {
    LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
    return from;
  }

  @Override
  public Object invoke(Object obj) {
    // The untyped argument is cast to ViewGroup.
    return inflate((ViewGroup) obj);
  }
}
