/*
 * Maps a parent ViewGroup to a LayoutInflater built from that parent's context, as a Kotlin
 * one-argument function. createClickableDelegate passes the shared INSTANCE so its item layouts
 * inflate with the parent's context.
 */
package iconpack;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextInflater extends Lambda implements Function1 {
    public static final ContextInflater INSTANCE = new ContextInflater();

    public ContextInflater() {
        // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
        super(1);
    }

    public final LayoutInflater inflaterFor(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        return from;
    }

    @Override
    public Object invoke(Object o) {
        // Casts the raw argument, so anything other than a ViewGroup fails with
        // ClassCastException.
        return inflaterFor((ViewGroup) o);
    }
}
