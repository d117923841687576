package app.iconpack;

import B5.j_2;

import android.view.View;

import app.ui.bindings.FragmentGetIconPackIconBinding;

/**
 * Wraps the fragment's already inflated root view in its binding. bindingHolder uses it rather
 * than inflating a new layout.
 */
final class BindingInflater extends j_2 implements A5.l_2 {
  public static final BindingInflater INSTANCE = new BindingInflater();

  BindingInflater() {
    super(1, FragmentGetIconPackIconBinding.class, "bind", "bind(Landroid/view/View;)Lcom/jy/iconchanger/databinding/FragmentGetIconPackIconBinding;", 0);
  }

  @Override
  public Object m(Object obj) {
    return bindView((View) obj);
  }

  public final FragmentGetIconPackIconBinding bindView(View p0) {
    return FragmentGetIconPackIconBinding.bind(p0);
  }
}
