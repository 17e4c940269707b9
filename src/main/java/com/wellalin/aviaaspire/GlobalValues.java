/*
 * Static holder of app-wide settings and shared state: server URL builders, current and all-time
 * activity totals, selected modes, SharedPreferences names, signed-in user data, and cached
 * images, lists and animations. Any class can read or write these fields directly, so they act as
 * process-wide globals that start over when the process restarts.
 */
package com.wellalin.aviaaspire;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;
import com.wellalin.aviaaspire.sycns.DatabaseHandler;

import java.io.File;
import java.util.ArrayList;

public class GlobalValues {
	public static String APP_TOKEN = "YOUR_APP_TOKEN";
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String DOMAIN = "http://203.0.113.10/";
	/**
	 * Each builder is a method rather than a constant, so DOMAIN is read on every call;
	 * reassigning DOMAIN changes every URL built from it, though the update-without-image URL has
	 * its own fixed host.
	 */
	public static String URL_REGISTER_USER() {
		return DOMAIN + "api/v1/register";
	}
	public static String URL_RESET_PASSWORD(){
		return DOMAIN + "api/v1/reset_password";
	}
	public static String URL_LOGIN_USER() {
		return DOMAIN + "api/v1/login";
	}
	public static String URL_FACEBOOK_LOGIN_USER() {
		return DOMAIN + "api/v1/fb_login";
	}
	public static String URL_GOOGLE_LOGIN_USER() {
		return DOMAIN + "api/v1/gg_login";
	}
	public static String URL_UPDATE_PROFILE() {
		return DOMAIN + "api/v1/update_profile";
	}
	// app_token and password go in the POST body, not in the query string.
	public static String URL_UPDATE_PROFILE_WITHOUT_IMAGE() {
		// String.format template with seven placeholders filled in order: email, fullname, height,
		// weight, age, points, user_id; upload_profile_image is always no.
		return "http://fitness-admin.example/api/update_profile?"
				+ "email=%s&fullname=%s&height=%s&weight=%s&age=%s&points=%s&user_id=%s&upload_profile_image=no";
	}
	public static String URL_UPDATE_POINT() {
		return DOMAIN + "api/v1/update_point";
	}
	public static String URL_USER_STATS() {
		// String.format template with three placeholders in order: the api token, then the start
		// and end dates of the range.
		return DOMAIN + "api/v1/user_stats?api_token=%s&from_date=%s&to_date=%s";
	}
	/**
	 * Current totals sit beside all-time totals, with steps as int and distance and calories as
	 * float; all start at zero when the class loads and change only by direct assignment.
	 */
	public static int steps = 0;
	public static int alltimeSteps = 0;
	public static float distance = 0f;
	public static float alltimeMiles = 0f;
	public static float calories = 0f;
	public static float alltimeCalories = 0f;
	public static Bitmap bitmap;
	public static Bitmap bmAvatar;
	/**
	 * Currently selected modes; each stays null until some code assigns it.
	 */
	public static AspireEnum.DataType dataType;
	public static AspireEnum.DataChange dataChange;
	public static AspireEnum.CameraIntent cameraIntent;
	public static AspireEnum.TransformType transformType;
	public static AspireEnum.TimeType timeType;
	//***Save in Shared Preferences
	public static final String APP_PREFS = "AVIA_PREFS";
		public static final String REGISTER_PREFS = "Register";
		public static final String SETTING_PREFS = "Setting";
		public static final String INTENT_PREFS = "IntentPrefs";
		public static final String KEY_TYPE_TIME = "Type_Time";
		public static final String STEPS_DAILY_PREFS = "Steps_Daily";
		public static final String DISTANCES_DAILY_PREFS = "Distances_Daily";
		public static final String CALORIES_DAILY_PREFS = "Calories_Daily";
		public static final String USER_NAME_PREFS = "USER_NAME_PREFS";
		public static final String USER_EMAIL_PREFS = "USER_EMAIL_PREFS";
		public static final String USER_PASS_PREFS = "USER_PASS_PREFS";
		public static final String USER_HEIGHT_PREFS = "USER_HEIGHT_PREFS";
		public static final String USER_WEIGHT_PREFS = "USER_WEIGHT_PREFS";
		public static final String USER_AGE_PREFS = "USER_AGE_PREFS";
		public static final String USER_GOAL_PREFS = "USER_GOAL_PREFS";
		public static final String USER_ID_PREFS = "USER_ID_PREFS";
		public static final String USER_UNITS_PREFS = "USER_UNITS_PREFS";
		public static final String USER_GENDER_PREFS = "USER_GENDER_PREFS";
		public static final String USER_DATE_ACTIVE_PREFS = "DATE_ACTIVE_PREFS";
		public static final String USER_IMAGEAVATAR_PREFS = "USER_IMAGEAVATAR_PREFS";
		public static final String USER_HEIGHT_FEET = "USER_HEIGHT_FEET";
		public static final String USER_HEIGHT_INCH = "USER_HEIGHT_INCH";
		public static final String USER_REMINDER_PREFS = "USER_REMINDER_PREFS";
		public static final String USER_IMAGE_STRING = "IMAGE_STRING";
		public static final String ALARM_DAILY_PREFS = "Alarm_Daily";
		public static final String SHOWEDTUTORIAL = "SHOWEDTUTORIAL";
		/**
		 * Shared preferences instance, null until assigned, so it must be set before any read.
		 */
		public static SharedPreferences mPrefs;
		public static final String USER_IMAGE_URI_PREFS = "USER_IMAGE_URI_PREFS";
	public static String imageStr = "";
	public static String APP_NAME = "Avia";
	public static String ACTIVE_DATE = "ACTIVE_DATE";
	//******* Login
	public static int check_loginTwitter = 0;
	/**
	 * Signed-in user details; the strings start empty and the object references start null.
	 */
	public static String user_name = "";
		public static String user_email = "";
		public static String units = "";
		public static User userGlobal;
		public static String contentImageProfile = "";
		public static DatabaseHandler database;
		public static String imageUrl = "";
		public static String imageUrlTemp = "";
	//*************Check first open app
	public static boolean btnTutorialClicked = false;
	public static File cacheFile;
	public static String mPathPhoto;
	/**
	 * Shared DateInfo lists created empty at class load; the same instances persist, so callers
	 * clear them to reset.
	 */
	public static ArrayList<DateInfo> lsData = new ArrayList<DateInfo>();
	public static ArrayList<DateInfo> lsDB = new ArrayList<DateInfo>();
	public static Animation animZoomIn, animZoomOut, animOut, animIn;
}
