/*
 * onCreateView builds the page as a single ImageView whose tap calls change. change reads the host
 * activity's mode, type, icon size and icon URI through ShortcutProvider and starts
 * ChangeIconActivity from the activity.
 */
package com.jy.application.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jy.application.ShortcutProvider;
import com.jy.application.change_icon.ChangeIconActivity;
import com.jy.iconchanger.ad.R;

/**
 * The middle version's main page: the app's icon. A tap starts the change screen (picker, change,
 * create) for what the activity is to make; the screen hands its result to the activity under the
 * mode as request code (0 a shortcut on the home screen, 1 one for a launcher, 2 a widget).
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView icon = new ImageView(requireContext());
        icon.setId(R.id.main_image);
        icon.setImageResource(R.drawable.default_icon);
        icon.setContentDescription(getString(R.string.main_click_icon));
        icon.setOnClickListener(v -> change());
        return icon;
    }

    private void change() {
        // The host activity must implement ShortcutProvider, or this cast throws
        // ClassCastException.
        ShortcutProvider provider = (ShortcutProvider) requireActivity();
        Intent intent = new Intent(requireContext(), ChangeIconActivity.class)
                .putExtra("action", provider.getMode())
                .putExtra("type", provider.getType());
        // 0: the launcher's icon size
        if (provider.getIconSize() > 0) {
            // Example: a size of 96 adds width and height extras of 96, while 0 leaves both out.
            intent.putExtra("width", provider.getIconSize()).putExtra("height", provider.getIconSize());
        }
        if (provider.getIconUri() != null) {
            intent.putExtra(Intent.EXTRA_STREAM, provider.getIconUri());
        }
        // Started from the activity rather than the fragment, so the result arrives in the
        // activity's onActivityResult, with the mode as the request code.
        requireActivity().startActivityForResult(intent, provider.getMode());
    }
}
