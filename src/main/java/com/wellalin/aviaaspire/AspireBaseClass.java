package com.wellalin.aviaaspire;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Shared photo, validation and message helpers of the sign-up and settings screens.
 */
public class AspireBaseClass extends FragmentActivity {
	public String mCurrentPhotoPath;
	public AsyncTask<?, ?, ?> resizeBitmapAsync;

	// Lets the media scanner add the photo at mCurrentPhotoPath to the gallery
	public void galleryAddPic(Context context) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
		context.sendBroadcast(mediaScanIntent);
	}

	// The largest power of two that keeps both sides at least the requested size
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Example: a 4000x3000 image asked for 1000x1000 gives 2, since halving again to 1000x750
		// would leave the height short.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	// The image's orientation in degrees from the MediaStore, 0 when the query gives nothing
	public int getOrientation(Uri photoUri) {
		try {
			Cursor cursor = getContentResolver().query(photoUri,
					new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getInt(0);
					}
				} finally {
					// Closed in finally, so the cursor is also released on the early return.
					cursor.close();
				}
			}
		} catch (Exception e) {
			// Any failure of the query falls back to 0 below.
			e.printStackTrace();
		}
		return 0;
	}

	public boolean isEmailValid(String email) {
		// The email must not be null; the matcher needs a string.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void showDialogErrorMessage(String message) {
		// Uses the application context, so the toast can stay up after this activity closes.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	// The array under the key, empty when absent
	public JSONArray getJsonArray(JSONObject json, String key) {
		JSONArray array = json.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}
}
