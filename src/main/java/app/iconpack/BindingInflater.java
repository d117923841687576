/*
 * Function-reference object that turns a View into its FragmentGetIconPackIconBinding by calling
 * the generated bind method. IconPackIconFragment passes its single INSTANCE to
 * ViewBindings.viewBinding.
 */
package app.iconpack;

import android.view.View;

import com.jy.iconchanger.databinding.FragmentGetIconPackIconBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class BindingInflater extends FunctionReferenceImpl implements Function1 {
  public static final BindingInflater INSTANCE = new BindingInflater();

  BindingInflater() {
    super(1, FragmentGetIconPackIconBinding.class, "bind", "bind(Landroid/view/View;)Lcom/jy/iconchanger/databinding/FragmentGetIconPackIconBinding;", 0);
  }

  @Override
  public Object invoke(Object obj) {
    // The untyped argument is cast to View, so any other type throws ClassCastException.
    return bindView((View) obj);
  }

  public final FragmentGetIconPackIconBinding bindView(View p0) {
    return FragmentGetIconPackIconBinding.bind(p0);
  }
}
