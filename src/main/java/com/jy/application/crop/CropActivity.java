/*
 * Lets the user crop an image given as the intent's data URI, then saves the result as an icon
 * file. The image is decoded downsampled to screen size, enlarged to at least 40 pixels on a side,
 * and shown in a CropImageView. On OK it is cropped, optionally resized to the requested output
 * size and written to disk, and the caller is told only that the file exists.
 */
package com.jy.application.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.edmodo.cropper.CropImageView;
import com.jy.application.Const;
import com.jy.framework.AppLog;
import com.jy.framework.BitmapUtils;
import com.jy.framework.ScreenUtils;
import com.jy.framework.image.Convert;
import com.jy.iconchanger.ad.R;

import java.io.IOException;

public class CropActivity extends SherlockActivity {
	private static final String ASPECT_X = "aspectX";
	private static final String ASPECT_Y = "aspectY";
	private static final String OUTPUT_X = "outputX";
	private static final String OUTPUT_Y = "outputY";

	private static final int MENU_SAVE = 0;
	private static final int MENU_CANCEL = 1;

	private static final int DEFAULT_OUTPUT_VALUE = 0;
	private static final int DEFAULT_ASPECT_RATIO = 1;

	private Bitmap mBitmap;
	private int mOutputX;
	private int mOutputY;
	private int mAspectX;
	private int mAspectY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a source URI there is nothing to load.
		if (getIntent().getData() == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_crop);

		parseIntent(getIntent());

		CropImageView imageView = (CropImageView) findViewById(R.id.crop_imageview);
		// The 1:1 default leaves the crop frame free; any other ratio, such as aspectX 16 and
		// aspectY 9, locks the frame to that ratio.
		if (mAspectX != DEFAULT_ASPECT_RATIO
				|| mAspectY != DEFAULT_ASPECT_RATIO) {
			imageView.setFixedAspectRatio(true);
		}
		imageView.setAspectRatio(mAspectX, mAspectY);

	        try {
	            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(this, getIntent().getData());
	            int width = ScreenUtils.getScreenWidth(this);
	            int height = ScreenUtils.getScreenHeight(this);
	            int sampleSize = BitmapUtils.calculateInSampleSize(options, width, height);

	            // A fresh Options object, so only the computed inSampleSize is used for the real
	            // decode.
	            options = new BitmapFactory.Options();
	            options.inSampleSize = sampleSize;

	            mBitmap = BitmapUtils.getCorrectlyOrientedImage(this, getIntent().getData(), options);
	            scaleBitmapIfNeeded();
	        } catch (IOException e) {
	        	// An image that cannot be read leaves nothing to crop.
	        	finish();
	        	return;
	        }

		imageView.setImageBitmap(mBitmap);
	}

	private void scaleBitmapIfNeeded() {
		// make sure the picture has dimension for crop
		final int minSize = 40;
		// Both sides are forced to 40, so a 30x100 image becomes 40x40 rather than keeping its
		// proportions.
		if ((mBitmap.getWidth() < minSize) || (mBitmap.getHeight() < minSize)) {
			final boolean filter = true;
			Bitmap bitmap = BitmapUtils.resize(mBitmap, minSize, minSize, filter);
			// Recycles the old bitmap only when resize returned a new object, so the bitmap still
			// in use is never recycled.
			if (bitmap != mBitmap) {
				mBitmap.recycle();
				mBitmap = bitmap;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap.recycle();
		}
	}

	private void parseIntent(Intent intent) {
		if (intent != null) {
			mOutputX = intent.getIntExtra(OUTPUT_X, DEFAULT_OUTPUT_VALUE);
			mOutputY = intent.getIntExtra(OUTPUT_Y, DEFAULT_OUTPUT_VALUE);
			mAspectX = intent.getIntExtra(ASPECT_X, DEFAULT_ASPECT_RATIO);
			mAspectY = intent.getIntExtra(ASPECT_Y, DEFAULT_ASPECT_RATIO);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// OK gets order 1 and Cancel gets order 0, so Cancel is placed before OK.
		MenuItem menuItem = menu.add(Menu.NONE, MENU_SAVE, 1,
				getString(android.R.string.ok));
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuItem = menu
				.add(Menu.NONE, MENU_CANCEL, 0, getString(android.R.string.cancel));
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SAVE:
			CropImageView imageView = (CropImageView) findViewById(R.id.crop_imageview);
			AppLog.i("CropActivity", String.format("Crop Save, mOutputX:%d, mOutputY:%d, mAspectX:%d, mAspectY:%d, mBitmap(%dx%d) ", mOutputX, mOutputY, mAspectX, mAspectY, mBitmap.getWidth(), mBitmap.getHeight()));
			Bitmap bitmap = imageView.getCroppedImage();
			// Output sizes left at 0 keep the cropped size; with outputX 96 and outputY 96, the
			// crop is passed to transform with a 96x96 target.
			if (mOutputX != 0 && mOutputY != 0) {
				bitmap = BitmapUtils.transform(new Matrix(), bitmap, mOutputX, mOutputY);
			}

			try {
				Bundle extras = new Bundle();
				Convert.saveBitmap(bitmap, Const.getIconFilePath(this) + ".icon");
				// The caller receives no bitmap, only the "inline-data" action and a true "data"
				// flag, and reads the saved file itself. If saving throws, no result is set and
				// the activity finishes with the default RESULT_CANCELED.
				extras.putBoolean("data", true);
				setResult(RESULT_OK,
						new Intent().setAction("inline-data").putExtras(extras));
			} catch (Exception e) {
			}
			finish();
			break;
		case MENU_CANCEL:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		return true;
	}


}
