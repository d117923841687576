/*
 * Builds two adapter delegates for a RecyclerView list of ListItem values, each from a
 * view-binding factory, a type predicate, a per-holder setup block and an inflater function. The
 * first matches LoadingItem rows, inflates TextItemBinding and binds nothing. The second matches
 * MoreIconPackItem rows, inflates IconPackItemBinding and sends row clicks to the caller's
 * onClick. On each bind it also loads the image URL with the given Glide RequestManager and fills
 * in the title and developer text.
 */
package iconpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate;
import com.jy.iconchanger.databinding.IconPackItemBinding;
import com.jy.iconchanger.databinding.TextItemBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class IconPackDelegates {
    public static final AdapterDelegate<List<ListItem>> createDelegate() {
        // Arguments go in this order: binding factory, item predicate, setup block, LayoutInflater
        // provider. The predicate ignores the list and position and decides on type alone.
        return new DslViewBindingListAdapterDelegate(
                (layoutInflater, parent) -> inflateBinding((LayoutInflater) layoutInflater, (ViewGroup) parent),
                (item, items, position) -> item instanceof LoadingItem,
                holder -> IconPackDelegates.ignoreBinding((AdapterDelegateViewBindingViewHolder) holder),
                ParentInflater.INSTANCE
        );
    }

    private static final TextItemBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false, so the view is only sized against the parent and the
        // RecyclerView attaches it itself.
        TextItemBinding binding = TextItemBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * Setup block for loading rows: it registers no click listener and no bind block, so the text
     * layout is shown as inflated.
     */
    private static final Unit ignoreBinding(AdapterDelegateViewBindingViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "$this$adapterDelegateViewBinding");
        return Unit.INSTANCE;
    }

    public static final AdapterDelegate<List<ListItem>> createClickableDelegate(
            final RequestManager glide,
            final Function1<? super MoreIconPackItem, Unit> onClick
    ) {
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // glide and onClick are captured by the lambdas below and shared by every holder this
        // delegate creates.
        return new DslViewBindingListAdapterDelegate(
                (layoutInflater, parent) -> inflateItemBinding((LayoutInflater) layoutInflater, (ViewGroup) parent)
                , (item, items, position) -> item instanceof MoreIconPackItem
                ,  holder -> bindClickableItem(onClick, glide, (AdapterDelegateViewBindingViewHolder) holder),
                ContextInflater.INSTANCE
        );
    }

    private static final IconPackItemBinding inflateItemBinding(LayoutInflater layoutInflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        IconPackItemBinding binding = IconPackItemBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * Runs once for each created holder, and the click listener and bind block set here stay on
     * that holder while it is recycled across rows.
     */
    private static final Unit bindClickableItem(final Function1 onClick, final RequestManager glide, AdapterDelegateViewBindingViewHolder holder) {
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        Intrinsics.checkNotNullParameter(glide, "$glide");
        Intrinsics.checkNotNullParameter(holder, "$this$adapterDelegateViewBinding");
        ((IconPackItemBinding) holder.getBinding()).getRoot().setOnClickListener((v) ->
            onItemClick(onClick, holder, v)
        );
        // The bind block reruns each time the holder is bound to a row, so the image and text
        // follow whatever item the holder currently shows.
        holder.bind((payloads) ->
           bindItem(glide, holder, (List) payloads)
        );
        return Unit.INSTANCE;
    }

    private static final void onItemClick(Function1 onClick, AdapterDelegateViewBindingViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        Intrinsics.checkNotNullParameter(holder, "$this_adapterDelegateViewBinding");
        // getItem() is read when the click happens, so the callback gets the item shown now, not
        // the one held when the listener was attached.
        onClick.invoke(holder.getItem());
    }

    private static final Unit bindItem(RequestManager glide, AdapterDelegateViewBindingViewHolder holder, List it) {
        Intrinsics.checkNotNullParameter(glide, "$glide");
        Intrinsics.checkNotNullParameter(holder, "$this_adapterDelegateViewBinding");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast holds because this delegate's predicate accepts only MoreIconPackItem. Payloads
        // are ignored, so a partial rebind still redoes the full image load and both texts.
        glide.load(((MoreIconPackItem) holder.getItem()).getImageUrl())
                .into(((IconPackItemBinding) holder.getBinding()).icon);

        ((IconPackItemBinding) holder.getBinding()).title.setText(
                ((MoreIconPackItem) holder.getItem()).getTitle()
        );
        ((IconPackItemBinding) holder.getBinding()).developer.setText(
                ((MoreIconPackItem) holder.getItem()).getDeveloper()
        );

        return Unit.INSTANCE;
    }
}
