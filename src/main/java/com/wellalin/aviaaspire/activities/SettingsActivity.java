/*
 * Settings screen that shows all-time step, mile and calorie totals and lets the user edit age,
 * height and weight in wheel dialogs, change the profile photo, set a daily wake-up reminder,
 * contact support or log out. Each edit is written to the shared global user and saved to
 * AVIA_PREFS, then posted to the profile endpoint with AQuery. A new photo is first resized and
 * rotated into a JPEG file, then uploaded as multipart by ImageUploadTask. The reminder is an
 * in-process CountDownTimer lasting the seconds from now until the stored alarm time on the same
 * day; it posts a notification when it ends and is cancelled in onDestroy. The reminder's on/off
 * state is kept as the two checkbox visibilities in the default preferences, and onCreate must
 * look up the views before wiring listeners or restoring that state.
 */
package com.wellalin.aviaaspire.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.wellalin.aviaaspire.AspireBaseClass;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.MainActivity;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.SplashActivity;
import com.wellalin.aviaaspire.Util.ButtonCustomAbelPro;
import com.wellalin.aviaaspire.Util.CirleImageView;
import com.wellalin.aviaaspire.Util.RoundTransform;
import com.wellalin.aviaaspire.Util.TextViewCustom;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every tappable view wired in getListener; onClick dispatches
 * on the view id.
 */
public class SettingsActivity extends AspireBaseClass implements View.OnClickListener {
	private String apmCompare;
	private DataBaseHelper dbAdapter;
	private ImageView img_close;
	private TextViewCustom tv_Total_Miles, tv_Total_Steps, tv_Total_Calories,
			tv_height, tv_edit_height, tv_age, tv_edit_age, tv_weight,
			tv_edit_weight, tv_contact, tv_logout;
	private CheckBox check_picker_on, check_picker_off;
	private Button btn_wakeup;
	private Bitmap bitmap, bitmap_img_user;
	private NumericWheelAdapter numericAge, numWeight, numHeight;
	/**
	 * Holds whichever edit dialog is open; each of the three edit methods replaces it with a new
	 * Dialog, and their button listeners dismiss whatever it holds at click time.
	 */
	Dialog dialogChange;
	private WheelVerticalView wheelAge, wheelWeight, wheelHeight;
	/**
	 * True only after a scroll on the age wheel has finished; the age confirm button uses it to
	 * choose between the scrolled age and the preselected one.
	 */
	private boolean isAgeChange = false;
	/**
	 * Groups step counts by thousands, so 12345 prints as 12,345.
	 */
	private NumberFormat formatter = new DecimalFormat("#,###");
	int feet = 0, inch = 0;
	/**
	 * Wheel results. itemChanged and weightItemChanged hold indexes into the age and weight
	 * wheels; feetItemChanged and inchItemChanged start as the stored feet and inch values and may
	 * later hold wheel indexes.
	 */
	int itemChanged = 0, weightItemChanged = 0, feetItemChanged = 0,
			inchItemChanged = 0;
	/**
	 * Age for each age-wheel index, filled in onCreate with 13 to 99, so index i means age 13 + i;
	 * the 87 entries match the 13 to 99 NumericWheelAdapter.
	 */
	final int ages[] = new int[87];
	/**
	 * Absolute path of the last captured or copied photo; ImageUploadTask reads it, so it must be
	 * set before the upload runs.
	 */
	public static String imagepath = "";
	/**
	 * Age-wheel index shown when the age dialog opens; 5 means age 18 until dialogChageAge finds
	 * the stored age.
	 */
	int currentItemAge = 5;
	int index = 13;
	public Calendar cal;
	int hour;
	int minute;
	private String currentTime, alarmTime;
	/**
	 * Replaced in onResume by the very object held in GlobalValues.userGlobal, so an edit through
	 * either name changes both.
	 */
	User userInfo = new User();
	private int timeWakeupAlarm;
	Activity mActivity;
	public static CirleImageView img_avatar;
	/**
	 * All-time totals loaded by getData and read by publishOnTextView.
	 */
	public static DateInfo allTimeData;
	Bitmap bm = null;
	Intent intent = null;
	String logo, Logo, selectedImagePath, imagePath, filemanagerstring;
	Cursor cursor;
	private CountDownTimer countDownTimer;
	SharedPreferences prefs;
	private Date currentDate, alarmDate;
	/**
	 * Time of the last accepted click on the elapsedRealtime clock, used to drop clicks less than
	 * one second apart.
	 */
	private long mLastClickTime = 0;
	/**
	 * Marks that a wake-up countdown is running or about to be started; AlarmWakeup starts no
	 * other while it is true.
	 */
	private boolean timerHasStarted = false;
	private final int startTime = 30;
	/**
	 * Tick interval of one second; onTick is empty, so this only sets how often the timer wakes.
	 */
	private final long interval = 1 * 1000;
	/**
	 * Current time as "H:m", captured once in onCreate and compared with the alarm time by
	 * AlarmWakeup.
	 */
	private String compareDateTimeNow;
	int ageChange = 0, column_index;
	/**
	 * JPEG holding the new photo: the camera's output target for request 1, or the copy made by
	 * createNewFileImg for request 2.
	 */
	private File file_img_created;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		int index = 13;
		// Fills ages with 13 through 99: i = 0 gives 13 and i = 86 gives 99.
		for (int i = 0; i < ages.length; i++) {
			ages[i] = index;
			index++;
		}
		dialogChange = new Dialog(SettingsActivity.this);
		// Progress dialog shown during mode 1 profile updates; ImageUploadTask later swaps in its
		// own instance in this field.
		progressDialog = new ProgressDialog(mActivity, "Saving...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// AVIA_PREFS holds the saved user; the reminder checkbox state lives in the default
		// preferences instead.
		prefs = getSharedPreferences("AVIA_PREFS", MODE_PRIVATE);
		setContentView(R.layout.activity_setting);

		// getView must run before getListener and before loadStatusCheck, as both use the views it
		// looks up.
		getView();
		getListener();
		dbAdapter = new DataBaseHelper(this);
		// open returns the helper to keep; the close in onDestroy pairs with it.
		dbAdapter = dbAdapter.open();

		// The current time is stored unpadded as "H:m" on a 24-hour clock, for example 7:05
		// becomes "7:5". AlarmWakeup later parses it with "HH:mm".
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		compareDateTimeNow = hour + ":" + minute;
		if (cal.get(Calendar.AM_PM) == Calendar.PM) {
			apmCompare = "PM";
		} else {
			apmCompare = "AM";
		}

		// loadStatusCheck may already call AlarmWakeup. If that call started the countdown,
		// timerHasStarted is true and the call on the next line starts nothing.
		loadStatusCheck();
		AlarmWakeup();
	}

	private void getData() {

		// Called from onResume, so the totals are reloaded each time the screen comes back.
		allTimeData = dbAdapter.getAllDateInfosAllTime();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbAdapter.close();
		// Cancelling keeps a pending countdown from posting its notification after this screen is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void getView() {
		img_avatar = (CirleImageView) findViewById(R.id.img_avatar);
		img_close = (ImageView) findViewById(R.id.img_close);
		tv_Total_Miles = (TextViewCustom) findViewById(R.id.tv_Total_Miles);
		tv_Total_Steps = (TextViewCustom) findViewById(R.id.tv_Total_Steps);
		tv_Total_Calories = (TextViewCustom) findViewById(R.id.tv_Total_Calories);
		tv_height = (TextViewCustom) findViewById(R.id.tv_height);
		tv_edit_height = (TextViewCustom) findViewById(R.id.tv_edit_height);
		tv_age = (TextViewCustom) findViewById(R.id.tv_age);
		tv_edit_age = (TextViewCustom) findViewById(R.id.tv_edit_age);
		tv_weight = (TextViewCustom) findViewById(R.id.tv_weight);
		tv_edit_weight = (TextViewCustom) findViewById(R.id.tv_edit_weight);
		tv_contact = (TextViewCustom) findViewById(R.id.tv_contact);
		tv_logout = (TextViewCustom) findViewById(R.id.tv_logout);

		check_picker_on = (CheckBox) findViewById(R.id.check_wakeup_alarm_on);
		check_picker_off = (CheckBox) findViewById(R.id.check_wakeup_alarm_off);
		btn_wakeup = (Button) findViewById(R.id.btn_wakeup);

	}

	private void getListener() {
		img_avatar.setOnClickListener(this);
		img_close.setOnClickListener(this);
		tv_Total_Miles.setOnClickListener(this);
		tv_Total_Steps.setOnClickListener(this);
		tv_Total_Calories.setOnClickListener(this);
		tv_edit_height.setOnClickListener(this);
		tv_edit_age.setOnClickListener(this);
		tv_edit_weight.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		check_picker_on.setOnClickListener(this);
		check_picker_off.setOnClickListener(this);
		btn_wakeup.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Clicks within one second of the last accepted one are dropped, so a double tap cannot
		// open two dialogs or two pickers.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		Intent intentSupport;
		switch (v.getId()) {

		case R.id.img_close:
			// Hands the edited user back to MainActivity before leaving, so its text refreshes
			// from this object.
			if (MainActivity.instance != null) {
				MainActivity.instance.userInfo = userInfo;
				MainActivity.instance.pushToTextView();
			}
			onBackPressed();
			break;

		case R.id.img_avatar:
			SharedPreferences.Editor editor;
			// Records under IntentPrefs that the photo flow began on this screen, committed before
			// the chooser opens.
			editor = prefs.edit();
			editor.putString("IntentPrefs", "Setting");
			editor.commit();
			showTakeAphoto();
			break;
		case R.id.tv_edit_height:
			dialogChageHeight();
			break;

		case R.id.tv_edit_age:
			dialogChageAge();

			break;
		case R.id.tv_edit_weight:
			dialogChageWeight();
			break;
		case R.id.tv_contact:
			intentSupport = new Intent(SettingsActivity.this,
					SupportActivity.class);
			startActivity(intentSupport);
			break;
		case R.id.btn_wakeup:
			// Only one of the two alarm checkboxes is visible at a time, and this button swaps
			// them. Both visibilities are saved so that loadStatusCheck can restore the state
			// next time. Switching on also opens the time picker.
			if (check_picker_off.getVisibility() == View.VISIBLE) {
				check_picker_off.setVisibility(View.GONE);
				check_picker_on.setVisibility(View.VISIBLE);
				SaveStatusCheckBox("STATUSCHECK1",
						check_picker_off.getVisibility());
				SaveStatusCheckBox("STATUSCHECK",
						check_picker_on.getVisibility());
				DialogFragment newFragment = new TimePickerFragment();
				newFragment.show(getSupportFragmentManager(), "Remind me then");
				// Set before a time is picked, so a later AlarmWakeup will not start a second
				// countdown; onTimeSet starts the real one through updateTime.
				timerHasStarted = true;
			} else {
				check_picker_off.setVisibility(View.VISIBLE);
				check_picker_on.setVisibility(View.GONE);
				SaveStatusCheckBox("STATUSCHECK1",
						check_picker_off.getVisibility());
				SaveStatusCheckBox("STATUSCHECK",
						check_picker_on.getVisibility());
				// Turning the reminder off stops any running countdown and lets a later
				// AlarmWakeup start a new one.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				timerHasStarted = false;
			}
			break;
		case R.id.tv_logout:
			logOut();
			break;
		default:
			break;
		}
	}

	private void logOut() {
		// A blank user, with remember-me and the tutorial flag off, becomes the global user and
		// overwrites the saved profile in AVIA_PREFS.
		userInfo = new User();
		GlobalValues.userGlobal = userInfo;
		userInfo.setRememberUser(false);
		userInfo.setShowedTutorial(false);
		userInfo.saveUserInformation(getSharedPreferences("AVIA_PREFS",
				MODE_PRIVATE));
		// Stored step rows are deleted together with the profile.
		dbAdapter.deleteStep();
		Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
		// Either branch starts the splash screen in a new task with the old back stack cleared;
		// finish then closes this screen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}

	private void publishOnTextView() {
		// Steps come from the all-time totals; calories also need the user's weight, so this runs
		// again after a weight change.
		tv_Total_Steps.setText("" + formatter.format(allTimeData.getSteps()));
		tv_Total_Calories
				.setText(String.format(
						"%.0f",
						allTimeData.ConvertStepToCalories(
								allTimeData.getSteps(), userInfo.getWeight())));
		// Miles are shown with two decimals, calories with none.
		tv_Total_Miles.setText(String.format("%.2f", allTimeData
				.ConvertStepToMiles(allTimeData.getSteps())));
		// Height is stored in inches and shown as feet'inches, so 70 becomes 5'10.
		tv_height.setText(userInfo.getHeight() / 12 + "'"
				+ userInfo.getHeight() % 12);
		tv_age.setText(userInfo.getAge() + "");
		tv_weight.setText(userInfo.getWeight() + "");

		try {
			// Picasso loads the profile image URL with the upload button as placeholder and error
			// image; if the call itself throws, that button is set as the background.
			Picasso.with(this).load(GlobalValues.userGlobal.getUrlImage())
					.placeholder(R.drawable.uploadbutton)
					.error(R.drawable.uploadbutton)
					.transform(new RoundTransform()).into(img_avatar);
		} catch (Exception ex) {
			img_avatar.setBackgroundResource(R.drawable.uploadbutton);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
		// The global user is restored from AVIA_PREFS only when it is null, then shared with
		// userInfo by reference.
		if (GlobalValues.userGlobal == null) {
			GlobalValues.userGlobal = User.getUserInformation(prefs);
		}
		userInfo = GlobalValues.userGlobal;
		publishOnTextView();
	}

	/**
	 * Returns a same-size ARGB bitmap with everything outside the largest centred circle left
	 * transparent. For a 200 x 100 image the circle is centred at 99.5, 49.5 with radius 50.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = scaleBitmapImage.getWidth();
		int targetHeight = scaleBitmapImage.getHeight();
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
				Path.Direction.CCW);

		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		// Source and destination rectangles are both the full bitmap size, so the image is drawn
		// unscaled inside the clip.
		canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight()), new Rect(0, 0, targetWidth,
				targetHeight), null);
		return targetBitmap;
	}

	/**
	 * When the base class holds a pending photo path, adds that photo through galleryAddPic and
	 * clears the path, so a second call does nothing until a new path is set.
	 */
	public void handleBigCameraPhoto() {

		if (mCurrentPhotoPath != null) {
			galleryAddPic(this);
			mCurrentPhotoPath = null;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or picker skips everything, so nothing is copied or uploaded.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				// Request 1 is the camera: it wrote into file_img_created, which is shrunk and
				// rotated in place before being shown.
				case 1:
					try {
						resizeQualityImg(file_img_created);
						imagepath = file_img_created.getAbsolutePath();
						bitmap = BitmapFactory.decodeFile(imagepath);
						img_avatar.setImageBitmap(bitmap);
					} catch (Exception ex) {
						// Any failure returns before the upload is scheduled.
						ex.printStackTrace();
						return;
					}
					break;

				// Request 2 is the gallery: the picked image is copied into a new JPEG first, and
				// that copy is what gets shown and uploaded.
				case 2:
					if (data != null) {
						try {
								Uri file_uri = data.getData();
								createNewFileImg(file_uri);
								if (file_uri != null) {
									imagepath = file_img_created.getAbsolutePath();
									bitmap = BitmapFactory
											.decodeFile(imagepath);
									img_avatar.setImageBitmap(bitmap);
								}
						} catch (Exception ex) {
							ex.printStackTrace();
							return;
						}
					}
				}

				// The upload is posted 400 ms later on the main thread, after the avatar shows the
				// new bitmap; mode 0 sends the file at imagepath.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						updateProfile(userInfo, 0);

					}
				}, 400);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Mode 0 uploads the photo at imagepath with ImageUploadTask, mode 1 posts the given user's
	 * profile fields with AQuery, and any other mode does nothing.
	 */
	protected void updateProfile(User userInfo, int mode) {
		switch (mode) {
		case 0:
			new ImageUploadTask().execute();
			break;
		case 1:
			// Fields come from the userInfo argument; last name, gender and platform are sent as
			// fixed values.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("api_token", userInfo.getApi_token());
			params.put("email", userInfo.getEmail());
			params.put("password", userInfo.getPass());
			params.put("first_name", userInfo.getName());
			params.put("last_name", "");
			params.put("age", userInfo.getAge());
			params.put("gender", "male");
			params.put("height", userInfo.getHeight());
			params.put("weight", userInfo.getWeight());
			params.put("step_goal", userInfo.getStepGoals());
			params.put("platform", "android");

			// The callback dismisses this dialog before looking at the reply.
			progressDialog.show();
			AQuery aq = new AQuery(this);

			aq.ajax(GlobalValues.URL_UPDATE_PROFILE(), params,
					JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							progressDialog.dismiss();

							// Only the image URL is taken from the reply; the edited fields were
							// already saved to AVIA_PREFS before the call.
							User user = User.parseUserSetting(json);
							if (user != null) {
								SharedPreferences prefs = getSharedPreferences(
										"AVIA_PREFS", MODE_PRIVATE);
								GlobalValues.userGlobal.setUrlImage(user
										.getUrlImage());
								GlobalValues.userGlobal
										.saveUserInformation(prefs);

								try {

									Picasso.with(SettingsActivity.this)
											.load(GlobalValues.userGlobal
													.getUrlImage())
											.placeholder(R.drawable.uploadbutton)
											.error(R.drawable.uploadbutton)
											.transform(new RoundTransform())
											.into(img_avatar);
								} catch (Exception ex) {
									img_avatar
											.setBackgroundResource(R.drawable.uploadbutton);
								}

							}
						}
					});

			break;
		default:
			break;
		}

	}

	private void dialogChageAge() {
		try {

			dialogChange = new Dialog(SettingsActivity.this);
			dialogChange.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogChange.setCanceledOnTouchOutside(false);
			dialogChange.setCancelable(false);
			dialogChange.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogChange.setContentView(R.layout.dialog_change_age);
			ButtonCustomAbelPro btnDismis = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnDismis);
			ButtonCustomAbelPro btnComfirm = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnComfirm);
			wheelAge = (WheelVerticalView) dialogChange
					.findViewById(R.id.ly_version);
			wheelAge.setVisibleItems(5);
			// The wheel shows 13 to 99, the same range as ages, so a wheel index maps straight to
			// ages[index].
			numericAge = new NumericWheelAdapter(SettingsActivity.this, 13, 99);
			numericAge.setItemResource(R.layout.text_wheel);
			numericAge.setItemTextResource(R.id.text);
			numericAge.setTextSize(18);
			wheelAge.setViewAdapter(numericAge);
			itemChanged = userInfo.getAge();

			// Finds the index of the stored age, for example age 30 gives index 17. An age outside
			// 13 to 99 matches nothing and leaves currentItemAge at its earlier value.
			for (int i = 0; i < ages.length; i++) {
				if (ages[i] == userInfo.getAge()) {
					currentItemAge = i;

				}
			}

			Log.e("currentItem", "" + currentItemAge);

			wheelAge.setCurrentItem(currentItemAge);
			wheelAge.setAllItemsVisible(true);
			// Scroll start clears isAgeChange and scroll finish sets it, so only a completed
			// scroll counts as a change.
			wheelAge.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(AbstractWheel wheel) {

					isAgeChange = false;

				}

				@Override
				public void onScrollingFinished(AbstractWheel wheel) {
					isAgeChange = true;
				}
			});
			
			// Tracks the age under the wheel as it turns; index 17 gives ageChange 30.
			wheelAge.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(AbstractWheel wheel, int oldValue,
						int newValue) {
					Log.e("age", "" + ages[newValue]);
					ageChange = ages[newValue];
					itemChanged = newValue;
				}

			});

			btnDismis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel restores the displayed age from the saved user and clears the change
					// flag.
					dialogChange.dismiss();
					tv_age.setText(userInfo.getAge() + "");
					isAgeChange = false;

				}
			});

			btnComfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChange.dismiss();

					// After a finished scroll the wheel's age is saved and shown; otherwise the
					// preselected ages[currentItemAge] is written back. Both paths save to
					// AVIA_PREFS and then send the profile.
					if (isAgeChange) {
						int age = ageChange;
						Log.e("ageChanged", "" + ageChange);
						GlobalValues.userGlobal.setAge(age);
						GlobalValues.userGlobal.saveUserInformation(prefs);
						tv_age.setText(age + "");
						updateProfile(GlobalValues.userGlobal, 1);
					} else {
						GlobalValues.userGlobal.setAge(ages[currentItemAge]);
						Log.e("ageNotChange", "" + ages[currentItemAge]);
						GlobalValues.userGlobal.saveUserInformation(prefs);
						updateProfile(GlobalValues.userGlobal, 1);
					}

				}
			});
			dialogChange.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void dialogChageHeight() {
		try {
			// These arrays turn wheel indexes into values: feet index 1 is 5 feet, and inch index
			// n is n inches.
			int arrayFeet[] = { 4, 5, 6, 7 };
			int arrayInch[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
			// Labels for 48 to 95 inches, from 4'0 to 7'11; 70 inches gives 5'10.
			String[] str_height = new String[48];
			int i = 48, index = 0;
			while (i < 96) {
				str_height[index] = i / 12 + "'" + i % 12;
				index++;
				i++;
			}

			dialogChange = new Dialog(SettingsActivity.this);
			dialogChange.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogChange.setCanceledOnTouchOutside(false);
			dialogChange.setCancelable(false);
			dialogChange.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialogChange.setContentView(R.layout.dialog_change_height);
			WheelVerticalView inchWheel = (WheelVerticalView) dialogChange
					.findViewById(R.id.inchWheel);
			ButtonCustomAbelPro btnDismis = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnDismis);
			ButtonCustomAbelPro btnComfirm = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnComfirm);

			final WheelVerticalView feetWheel = (WheelVerticalView) dialogChange
					.findViewById(R.id.feetWheel);

			// The feet wheel covers 4 to 7 and the inch wheel 0 to 11, so heights of 48 to 95
			// inches can be picked.
			final NumericWheelAdapter feetAdapter = new NumericWheelAdapter(
					SettingsActivity.this, 4, 7);
			final NumericWheelAdapter inchAdapter = new NumericWheelAdapter(
					SettingsActivity.this, 0, 11);

			feetAdapter.setItemResource(R.layout.text_wheel);
			feetAdapter.setItemTextResource(R.id.text);

			inchAdapter.setItemResource(R.layout.text_wheel);
			inchAdapter.setItemTextResource(R.id.text);
			inchWheel.setViewAdapter(inchAdapter);
			feetWheel.setViewAdapter(feetAdapter);
			feetAdapter.setTextSize(18);
			int heightUser = userInfo.getHeight();
			// Splits the stored inches, 70 into 5 feet and 10 inches, and seeds the change fields
			// with these values rather than with wheel indexes.
			final int feetCurrent = heightUser / 12;
			final int inchCurrent = heightUser % 12;

			feetItemChanged = feetCurrent;
			inchItemChanged = inchCurrent;

			Handler handler = new Handler();
			// After 500 ms the wheels are moved to the stored height, feet 5 becoming index 1; a
			// stored height under 48 inches leaves the feet wheel where it is.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (feetCurrent >= 4) {
						feetWheel.setCurrentItem(feetCurrent - 4);
					}
					if (inchCurrent >= 0) {
						inchWheel.setCurrentItem(inchCurrent);
					}

				}
			}, 500);

			inchWheel.setAllItemsVisible(true);

			// Both listeners store wheel indexes, which replace the seeded feet and inch values.
			feetWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(AbstractWheel wheel, int oldValue,
						int newValue) {

					feetItemChanged = newValue;

				}
			});
			inchWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(AbstractWheel wheel, int oldValue,
						int newValue) {

					inchItemChanged = newValue;

				}
			});

			btnDismis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChange.dismiss();
				}
			});

			btnComfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialogChange.dismiss();

						// When the feet wheel was never moved, feetItemChanged still holds the
						// feet value (4 to 7), not an index into arrayFeet, so it is used as it is.
						if (feetItemChanged >= 4) {
							feet = feetItemChanged;
						} else {
							feet = arrayFeet[feetItemChanged];
						}
						// The inch index equals the inch value; feet 5 and inch 10 give 5 * 12 +
						// 10 = 70 inches.
						inch = arrayInch[inchItemChanged];
						int heightChangedUser = feet * 12 + inch;
						GlobalValues.userGlobal.setHeight(heightChangedUser);
						GlobalValues.userGlobal.saveUserInformation(prefs);
						tv_height.setText(heightChangedUser / 12 + "'"
								+ heightChangedUser % 12);
						updateProfile(GlobalValues.userGlobal, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			});
			dialogChange.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void dialogChageWeight() {
		try {
			// weight[i] is 60 + i for i from 0 to 340, matching the 60 to 400 wheel, so index 90
			// is 150.
			int[] weight = new int[341];
			int startweight = 60;
			for (int i = 0; i < weight.length; i++) {
				weight[i] = startweight;
				startweight++;
			}

			dialogChange = new Dialog(SettingsActivity.this);
			dialogChange.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogChange.setCancelable(false);
			dialogChange.setCanceledOnTouchOutside(false);
			dialogChange.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogChange.setContentView(R.layout.dialog_change_weight);
			ButtonCustomAbelPro btnDismis = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnDismis);
			ButtonCustomAbelPro btnComfirm = (ButtonCustomAbelPro) dialogChange
					.findViewById(R.id.btnComfirm);
			wheelWeight = (WheelVerticalView) dialogChange
					.findViewById(R.id.wheelWeight);
			numWeight = new NumericWheelAdapter(SettingsActivity.this, 60, 400);
			wheelWeight.setVisibleItems(5);
			numWeight.setItemResource(R.layout.text_wheel);
			numWeight.setItemTextResource(R.id.text);
			wheelWeight.setViewAdapter(numWeight);
			numWeight.setTextSize(18);
			final int currentWeight = userInfo.getWeight();
			// Index of the stored weight, 150 giving 90; confirming without turning the wheel
			// writes the same weight back.
			weightItemChanged = currentWeight - 60;
			Handler handler = new Handler();
			// The wheel is positioned now and again after 500 ms; the delayed call is skipped for
			// a weight under 60.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (currentWeight >= 60) {
						wheelWeight.setCurrentItem(currentWeight - 60);
					}

				}
			}, 500);
			wheelWeight.setCurrentItem(currentWeight - 60);
			wheelWeight.setAllItemsVisible(true);
			wheelWeight.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(AbstractWheel wheel, int oldValue,
						int newValue) {
					weightItemChanged = newValue;

				}
			});

			btnDismis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChange.dismiss();
					tv_weight.setText(userInfo.getWeight() + "");
				}
			});

			btnComfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialogChange.dismiss();
						// A stored weight under 60 with an untouched wheel gives a negative index;
						// the lookup then throws, the catch logs it and nothing is saved.
						int userWeight = weight[weightItemChanged];
						// userInfo is the global user object after onResume, so this updates both;
						// publishOnTextView then recomputes calories with the new weight.
						userInfo.setWeight(userWeight);
						userInfo.saveUserInformation(prefs);
						publishOnTextView();
						updateProfile(userInfo, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			});

			dialogChange.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/* Alarm Wake up */

	public void AlarmWakeup() {
		// Both times are parsed as "HH:mm" on the same epoch day, so the difference is in seconds
		// within that day. For example, a current time of 7:30 and an alarm of 8:00 give 1800 s. A
		// negative difference, meaning the alarm time has already passed, starts nothing.
		currentTime = compareDateTimeNow;
		Log.e("string1", currentTime);
		// The alarm string must parse with "HH:mm"; a parse failure is logged, starts nothing and
		// leaves timerHasStarted unchanged.
		alarmTime = GlobalValues.userGlobal.getAlarmTimeFormat();
		Log.e("string2", alarmTime);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		try {
			currentDate = sdf.parse(currentTime);
			alarmDate = sdf.parse(alarmTime);
			// Integer division drops the milliseconds; for times within one day the gap is at most
			// 86340 seconds, from 0:00 to 23:59.
			double differenceSeconds = (alarmDate.getTime() - currentDate
					.getTime()) / 1000L;
			timeWakeupAlarm = (int) differenceSeconds;
			Log.e("differenceInMillis", "" + timeWakeupAlarm);
			// A countdown starts only if the alarm is on and none has been marked as started, so
			// repeated calls do not stack timers.
			if (timeWakeupAlarm >= 0 && timerHasStarted == false
					&& check_picker_on.getVisibility() == View.VISIBLE) {
				countDownTimer = new MyCountDownTimer(timeWakeupAlarm * 1000L,
						interval);
				countDownTimer.start();
				timerHasStarted = true;
			} else {
				// Every other case clears the flag, so a later call may start a countdown.
				timerHasStarted = false;
			}

		} catch (ParseException parseError) {
			parseError.printStackTrace();
		}

	}

	/**
	 * Stores a View visibility constant under the given key in the default preferences; commit
	 * writes it before returning.
	 */
	private void SaveStatusCheckBox(String key, int value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public void loadStatusCheck() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The defaults match the first-run layout, with the on box visible and the off box
		// gone. On a first run the countdown is therefore started.
		int onVisibility = sp.getInt("STATUSCHECK", View.VISIBLE);
		int offVisibility = sp.getInt("STATUSCHECK1", View.GONE);
		check_picker_on.setVisibility(onVisibility);
		check_picker_off.setVisibility(offVisibility);
		if (onVisibility == View.VISIBLE) {
			AlarmWakeup();
		} else if (offVisibility == View.GONE) {
			timerHasStarted = false;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showTakeAphoto() {
		final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Update Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// Camera photos go to Pictures/Aspire on external storage, and the folder is
					// created when missing.
					String path_save_img = Environment
							.getExternalStorageDirectory() + File.separator
							+ "Pictures/Aspire";
					File new_folder = new File(path_save_img);
					if (!new_folder.exists()) {
						new_folder.mkdirs();
					}
					String format_img = "IMG_" + System.currentTimeMillis()
							+ ".jpg";
					// The previous photo file, captured or copied, is deleted before a new target
					// is named.
					if (file_img_created != null) {
						file_img_created.delete();
					}
					file_img_created = new File(path_save_img, format_img);
					// The camera writes the full image to this file, which request 1 in
					// onActivityResult reads; the request codes 1 and 2 must match that switch.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file_img_created));
					startActivityForResult(intent, 1);
					// Drops any path_img extra from the intent that opened this screen.
					getIntent().removeExtra("path_img");

				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);
					getIntent().removeExtra("path_img");

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Shrinks and rotates a photo in place: a bounds-only decode gives its size,
	 * calculateInSampleSize picks a sample factor for a 400 x 400 target, the sampled bitmap is
	 * rotated by the EXIF matrix from rotateImage and written back over the same file as JPEG at
	 * quality 100.
	 */
	public void resizeQualityImg(File f) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);
		bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, 400,
				400);
		bitmapOptions.inJustDecodeBounds = false;
		// If the file cannot be decoded the bitmap is null and createBitmap throws; that exception
		// is not caught here and reaches onActivityResult, which then skips the upload.
		Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
				bitmapOptions);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			// This orientation is only logged; the rotation comes from rotateImage.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.e("orientation", "" + orientation);
			Matrix matrix = rotateImage(null, f);
			bitmap_img_user = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			int size_quality = 100;
			Log.e("size_quality", "" + size_quality);
			bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, size_quality,
					bytes);
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.flush();
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a rotation matrix from the file's EXIF orientation: the 90, 180 and 270 degree tags
	 * map to those rotations, and any other tag or a read failure gives the identity. A non-null
	 * URI also gets a content change notification.
	 */
	public Matrix rotateImage(Uri imageUri, File f) {
		Matrix matrix = new Matrix();
		try {
			if (imageUri != null) {
				getContentResolver().notifyChange(imageUri, null);
			}
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.e("orientation", "" + orientation);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matrix;
	}

	/**
	 * Copies a gallery image into a new file under Aspire/ on external storage, rotated, scaled
	 * down toward 400 x 400 and saved as JPEG. The stream is opened twice because the bounds pass
	 * consumes the first one. A failure is thrown on to the caller, which then uploads nothing.
	 */
	public void createNewFileImg(Uri photoUri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// getOrientation gives degrees for the URI; anything other than 90, 180 or 270 leaves
			// the matrix unrotated.
			int orientation = getOrientation(photoUri);
			Matrix matrix = new Matrix();
			switch (orientation) {
			case 90:
				matrix.postRotate(90);
				break;
			case 180:
				matrix.postRotate(180);
				break;
			case 270:
				matrix.postRotate(270);
				break;

			default:
				break;

			}
			Log.e("orientation__", "" + orientation);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = getContentResolver().openInputStream(photoUri);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			options.inSampleSize = calculateInSampleSize(options, 400, 400);
			Log.e("inSapleSize", options.inSampleSize + "");
			options.inJustDecodeBounds = false;
			InputStream imageStream = getContentResolver().openInputStream(photoUri);
			Bitmap bitmap_decode = BitmapFactory.decodeStream(imageStream, null,
					options);
			imageStream.close();
			// Rotation is applied while copying the sampled bitmap, so width and height swap for
			// 90 and 270.
			bitmap_img_user = Bitmap.createBitmap(bitmap_decode, 0, 0,
					bitmap_decode.getWidth(), bitmap_decode.getHeight(), matrix,
					true);

			bitmap_img_user.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// Gallery copies go to Aspire/ at the external storage root, not to the camera's
			// Pictures/Aspire folder.
			String path_save_img = Environment.getExternalStorageDirectory()
					+ File.separator + "Aspire/";
			File filePath = new File(path_save_img);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			String file_img_new = "IMG_" + System.currentTimeMillis() + ".jpg";
			// The copy becomes file_img_created, whose path onActivityResult then shows and
			// uploads.
			file_img_created = new File(path_save_img, file_img_new);
			file_img_created.createNewFile();
			FileOutputStream fo = new FileOutputStream(file_img_created);
			fo.write(bytes.toByteArray());
			fo.flush();
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Countdown whose only job is to post the wake-up notification when it reaches zero.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		/**
		 * Notification.Builder.build needs API 16, hence the annotation.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onFinish() {

			Uri soundUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Tapping the notification opens NotificationActivity.
			Intent intent = new Intent(SettingsActivity.this,
					NotificationActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(
					SettingsActivity.this, 0, intent, 0);

			// Notification builder
			Notification noti = new Notification.Builder(SettingsActivity.this)
					.setContentTitle("Avia Aspire").setContentText("Message")
					.setSmallIcon(R.drawable.icon).setContentIntent(pIntent)
					.setSound(soundUri).build();

			// hide the notification after its selected
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			noti.flags |= Notification.FLAG_AUTO_CANCEL;
			// Notification id 0 is reused, so a new reminder replaces one still showing.
			notificationManager.notify(0, noti);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Time picker for the reminder; as an inner class it reads and replaces the activity's
	 * countdown fields directly.
	 */
	@SuppressLint("ValidFragment")
	public class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		SharedPreferences preferences;
		SharedPreferences.Editor editor;

		@SuppressLint("CommitPrefEdits")
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the user's saved alarm time as the default values for the picker

			preferences = getActivity().getSharedPreferences("AVIA_PREFS",
					MODE_PRIVATE);
			// The editor is created here and used by onTimeSet, so the dialog must be built before
			// a time can be set.
			editor = preferences.edit();
			int hour = GlobalValues.userGlobal.getHours();
			// The picker opens at the user's saved reminder time, in 12-hour mode.
			int minute = GlobalValues.userGlobal.getMinutes();
			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(),
					TimePickerDialog.THEME_HOLO_LIGHT, this, hour, minute, false);
		}

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String timeReminder = "";
			try {
				// Saved unpadded, so 7:05 is stored as "7:5" under Alarm_Daily.
				timeReminder = hourOfDay + ":" + minute;
				Log.i("timeRemind", timeReminder);
				editor.putString("Alarm_Daily", timeReminder);
				editor.commit();
				GlobalValues.userGlobal.setHours(hourOfDay);
				GlobalValues.userGlobal.setMinutes(minute);
				updateTime(hourOfDay, minute);
			} catch (Exception ex) {
				ex.printStackTrace();

				// If any step fails, the reminder falls back to 8:00 and is saved, but no
				// countdown is restarted.
				hourOfDay = 8;
				minute = 0;
				timeReminder = hourOfDay + ":" + minute;
				editor.putString("Alarm_Daily", timeReminder);
				editor.commit();
				GlobalValues.userGlobal.setHours(hourOfDay);
				GlobalValues.userGlobal.setMinutes(minute);
			}

		}

		/**
		 * Restarts the wake-up countdown for the chosen time
		 */
		private void updateTime(int hours, int mins) {

			String timeSet = "";
			// Builds a 12-hour label: 13 becomes 1 PM, 0 becomes 12 AM and 12 stays 12 PM, so
			// 13:05 reads "1:05 PM".
			if (hours > 12) {
				hours -= 12;
				timeSet = "PM";
			} else if (hours == 0) {
				hours += 12;
				timeSet = "AM";
			} else if (hours == 12) {
				timeSet = "PM";
			} else {
				timeSet = "AM";
			}

			String minutes = "";
			if (mins < 10)
				minutes = "0" + mins;
			else
				minutes = String.valueOf(mins);

			// Append in a StringBuilder
			String aTime = new StringBuilder().append(hours).append(':')
					.append(minutes).append(" ").append(timeSet).toString();

			// The countdown is measured from the moment the time is picked.
			Calendar now = Calendar.getInstance();
			currentTime = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
			Log.e("string1", currentTime);
			// Reads the alarm time back from the global user that onTimeSet has just updated.
			alarmTime = GlobalValues.userGlobal.getAlarmTimeFormat();
			Log.e("string2", alarmTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
			try {
				currentDate = sdf.parse(currentTime);
				alarmDate = sdf.parse(alarmTime);
				double differenceSeconds = (alarmDate.getTime() - currentDate
						.getTime()) / 1000L;
				timeWakeupAlarm = (int) differenceSeconds;
				Log.e("differenceInMillis", "" + timeWakeupAlarm);
				// Any running countdown is cancelled; a time still ahead starts a new one.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Neither the checkbox nor timerHasStarted is checked here. timeWakeupAlarm * 1000
				// stays within int for times in one day: 86340 * 1000 is 86340000.
				if (timeWakeupAlarm >= 0) {

					countDownTimer = new MyCountDownTimer(timeWakeupAlarm * 1000,
							interval);
					
					countDownTimer.start();
					
					timerHasStarted = true;
				} else {
					timerHasStarted = false;
				}
			} catch (ParseException parseError) {
				parseError.printStackTrace();
			}

		}

	}

	/**
	 * Uploads imagepath as a multipart POST to the profile endpoint off the main thread, then
	 * stores the returned image URL and refreshes the avatar.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			// A new dialog replaces the field, so later dismiss calls in this activity act on this
			// instance.
			progressDialog = new ProgressDialog(SettingsActivity.this,
					"Saving...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... unsued) {
			String responseString = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						GlobalValues.URL_UPDATE_PROFILE());

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				try {

					// Both capture paths write JPEG data.
					ContentBody cbFile = new FileBody(new File(imagepath),
							"image/jpeg");
					entity.addPart("profile_image", cbFile);

					entity.addPart("api_token",
							new StringBody(GlobalValues.userGlobal
									.getApi_token()));

					httppost.setEntity(entity);
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity r_entity = response.getEntity();
					int statusCode = response.getStatusLine().getStatusCode();

					// Non-200 replies and caught protocol or I/O errors come back as plain text,
					// which fails JSON parsing in onPostExecute and is reported as "Network not
					// available."; any other exception returns null with the same result.
					if (statusCode == HttpStatus.SC_OK) {
						responseString = EntityUtils.toString(r_entity);
					} else {
						responseString = "Error occurred! Http Status Code: "
								+ statusCode;
					}
				} catch (ClientProtocolException e) {
					responseString = e.toString();
				} catch (IOException e) {
					responseString = e.toString();
				}
				return responseString;
			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage(), e);
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Void... unsued) {

		}

		@Override
		protected void onPostExecute(String sResponse) {
			try {
				if (sResponse != null) {
					try {

						JSONObject json = new JSONObject(sResponse);
						progressDialog.dismiss();
						Log.d("json", json.toString());

						try {
							String statusJson = json.getString("status");
							Log.e("", statusJson);
							// A status of OK, in any letter case, stores and shows the new image
							// URL and toasts the server's message.
							if (statusJson.equalsIgnoreCase("OK")) {
								User user = User.parseUserSetting(json);
								// store the new image URL
								GlobalValues.userGlobal.setUrlImage(user
										.getUrlImage());
								GlobalValues.userGlobal
										.saveUserInformation(prefs);
								try {

									Picasso.with(SettingsActivity.this)
											.load(GlobalValues.userGlobal
													.getUrlImage())
											.placeholder(R.drawable.uploadbutton)
											.error(R.drawable.uploadbutton)
											.transform(new RoundTransform())
											.into(img_avatar);
								} catch (Exception ex) {
									img_avatar
											.setBackgroundResource(R.drawable.uploadbutton);
								}

								String message = json
										.getString("message");
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_LONG).show();
							} else {
								String message = json
										.getString("message");

								// Otherwise each string in the data array is appended on its own
								// line, so message "Failed" with data ["Too big"] becomes
								// "Failed\nToo big\n".
								JSONArray jArrData = getJsonArray(json,
										"data");

								for (int i = 0; i < jArrData.length(); i++) {
									String msgError = jArrData.getString(i);
									message += "\n" + msgError
											+ "\n";
								}

								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_LONG).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} catch (Exception ex) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(),
								"Network not available.", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"Network not available.", Toast.LENGTH_LONG).show();

				}
			} finally {
				progressDialog.dismiss();
			}

		}
	}
}
