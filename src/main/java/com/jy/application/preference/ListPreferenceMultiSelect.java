/*
 * onPrepareDialogBuilder must run before onDialogClosed. It splits the stored value and fills the
 * checked array, which the dialog then edits in place; onDialogClosed turns that array back into
 * the chosen values.
 */
package com.jy.application.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.preference.ListPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list preference of which any number of entries can be checked. The change listener gets the
 * checked entry values as an ArrayList of String; the value is stored as them joined by ";".
 */
public class ListPreferenceMultiSelect extends ListPreference {

	private static final String SEPARATOR = ";";

	private boolean[] checked;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		// A null value is treated as none; TextUtils.split of an empty string gives no parts, so
		// nothing is checked. Entry values must not contain ";", or they are split apart on
		// reading.
		List<String> stored = Arrays.asList(TextUtils.split(getValue() == null ? "" : getValue(), SEPARATOR));
		checked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			// Example: values a, b, c with stored "a;c" give true, false, true.
			checked[i] = stored.contains(values[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), checked, (dialog, which, isChecked) -> checked[which] = isChecked);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel keeps the stored value and skips the listener.
		if (!positiveResult) {
			return;
		}
		CharSequence[] values = getEntryValues();
		ArrayList<String> chosen = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
			if (checked[i]) {
				chosen.add(values[i].toString());
			}
		}
		// A listener that returns false vetoes the change and the value stays as it was. In the
		// example, checking b as well stores "a;b;c".
		if (callChangeListener(chosen)) {
			setValue(TextUtils.join(SEPARATOR, chosen));
		}
	}
}
