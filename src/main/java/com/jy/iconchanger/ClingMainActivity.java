/*
 * Shows the cling_main layout and closes as soon as the user taps its circle, its icon or its
 * button.
 */
package com.jy.iconchanger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.util.R;

public class ClingMainActivity extends Activity {
	ImageView circle;
	ImageView icon;
	Button button;
	TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cling_main);
		circle = (ImageView)findViewById(R.id.cling_circle);
		icon = (ImageView)findViewById(R.id.cling_icon);
		button = (Button)findViewById(R.id.cling_button);
		
		// All three views share this one listener, so a tap on any of them finishes the activity.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		
		icon.setOnClickListener(clickListener);
		circle.setOnClickListener(clickListener);
		button.setOnClickListener(clickListener);
	}
}
