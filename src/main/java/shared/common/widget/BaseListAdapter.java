/*
 * Keeps its own copy of the items and answers BaseAdapter's queries from it. getView reuses a
 * recycled view when the list offers one and calls newView only otherwise, then always calls
 * bindView. A subclass must therefore set every part of a row in bindView, because a reused view
 * still shows its previous item.
 */
package shared.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type: subclasses make a row's view and bind an item to it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * setItems copies into this list, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);

    protected abstract void bindView(View view, int position, T item);

    public Context getContext() {
        return context;
    }

    /** The items shown from now on; null: none. */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(LayoutInflater.from(context), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }
}
