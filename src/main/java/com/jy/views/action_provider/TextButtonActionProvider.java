/*
 * Shows a menu item in the app bar as a text button that carries the item's title and, when
 * tapped, runs the item's normal click handling.
 */
package com.jy.views.action_provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.ActionProvider;

import com.jy.iconchanger.ad.R;

public class TextButtonActionProvider extends ActionProvider {

    public TextButtonActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Gives no view here; the overload that takes the MenuItem builds the view instead.
        return null;
    }

    @Override
    public View onCreateActionView(final MenuItem menuItem) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.menu_text_button, null, false);
        TextView textButton = root.findViewById(R.id.text_button);
        textButton.setText(menuItem.getTitle());
        // The cast works only for AppCompat menu items; invoke() dispatches the item as if it had
        // been picked from the menu.
        textButton.setOnClickListener(view -> ((MenuItemImpl) menuItem).invoke());
        return root;
    }
}
