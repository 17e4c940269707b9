/*
 * Holds the user's profile, goals, alarm time and flags. getUserInformation builds a user from
 * SharedPreferences, and saveUserInformation writes every field back under the same keys in one
 * commit, so a loaded user saved again keeps its values. The parse methods build a user from a
 * server reply and leave any field the reply lacks at its default. The Convert methods turn steps
 * into calories and miles, and back, using fixed rates and the weight.
 */
package com.wellalin.aviaaspire.object;

import android.content.SharedPreferences;

import com.wellalin.aviaaspire.GlobalValues;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class User {
	/**
	 * These keys are private to this class; the other keys come from GlobalValues.
	 */
	private static final String USER_API_TOKEN_PREFS = "USER_API_TOKEN_PREFS";
	private static final String USER_CALORIES_GOAL_PREFS = "USER_CALORIES_GOAL_PREFS";
	private static final String USER_MILES_GOAL_PREFS = "USER_MILES_GOAL_PREFS";
	private static final String USER_REMEMBER_PREFS = "USER_REMEMBER_PREFS";

	private int id;
	private String api_token = "";
	private String name = "";
	private String email = "";
	private String pass = "";
	private int age;
	private int height;
	private int weight;
	private int stepGoals;
	private float caloriesGoals;
	private float milesGoals;
	private String urlImage = "";
	/**
	 * Match the "8:0" default that getUserInformation parses when no alarm is stored.
	 */
	private int hours = 8;
	private int minutes = 0;
	private boolean rememberUser;
	private boolean showedTutorial;
	private String str_avata = "";
	private String created_at = "";
	/**
	 * Parsed form of created_at (yyyy-MM-dd); null when no join date is stored, and
	 * saveUserInformation writes it back into created_at.
	 */
	public DateTime created_at_dateObject;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApi_token() {
		return api_token;
	}

	public void setApi_token(String api_token) {
		this.api_token = api_token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getStepGoals() {
		return stepGoals;
	}

	public void setStepGoals(int stepGoals) {
		this.stepGoals = stepGoals;
	}

	public void setCaloriesGoals(float caloriesGoals) {
		this.caloriesGoals = caloriesGoals;
	}

	public void setMilesGoals(float milesGoals) {
		this.milesGoals = milesGoals;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public boolean isRememberUser() {
		return rememberUser;
	}

	public void setRememberUser(boolean rememberUser) {
		this.rememberUser = rememberUser;
	}

	public void setShowedTutorial(boolean showedTutorial) {
		this.showedTutorial = showedTutorial;
	}

	public String getStr_avata() {
		return str_avata;
	}

	public String getCreated_at() {
		return created_at;
	}

	/**
	 * Minutes are not zero-padded, e.g. 8:05 becomes "8:5"; getUserInformation parses that form
	 * back with split and parseInt.
	 */
	public String getAlarmTimeFormat() {
		return hours + ":" + minutes;
	}

	// Same formulas as DateInfo, with this user's weight
	public float ConvertStepToCalories(double step) {
		// Calories are steps * weight * 0.5 / 750, e.g. 1500 steps at weight 60 give 1500 * 30 /
		// 750 = 60.
		return (float) (step * (weight * 0.5 / 750.0));
	}

	public int ConvertCaloriesToStep(float calories) {
		return ConvertCaloriesToStep(calories, weight);
	}

	public int ConvertCaloriesToStep(float calories, float weight) {
		// Inverse of the step-to-calorie rate, truncated: 60 calories at weight 60 give 750 * 60 /
		// 30 = 1500 steps. At weight 0 the float division gives infinity, which the int cast turns
		// into Integer.MAX_VALUE for positive calories.
		return (int) (750.0f * calories / (weight * 0.5));
	}

	public float ConvertStepToMiles(int step) {
		// 2000 steps make a mile, e.g. 5000 steps give 2.5.
		return step / 2000.0f;
	}

	public int ConvertMilesToStep(float miles) {
		// The cast drops any fraction of a step, e.g. 1.25 miles give exactly 2500.
		return (int) (2000 * miles);
	}

	public static User getUserInformation(SharedPreferences prefs) {
		User user = new User();
		user.id = prefs.getInt(GlobalValues.USER_ID_PREFS, 0);
		user.api_token = prefs.getString(USER_API_TOKEN_PREFS, "");
		user.name = prefs.getString(GlobalValues.USER_NAME_PREFS, "");
		user.email = prefs.getString(GlobalValues.USER_EMAIL_PREFS, "");
		user.pass = prefs.getString(GlobalValues.USER_PASS_PREFS, "");
		user.age = prefs.getInt(GlobalValues.USER_AGE_PREFS, 0);
		user.height = prefs.getInt(GlobalValues.USER_HEIGHT_PREFS, 0);
		user.weight = prefs.getInt(GlobalValues.USER_WEIGHT_PREFS, 0);
		user.stepGoals = prefs.getInt(GlobalValues.USER_GOAL_PREFS, 0);
		user.caloriesGoals = prefs.getFloat(USER_CALORIES_GOAL_PREFS, 0);
		user.milesGoals = prefs.getFloat(USER_MILES_GOAL_PREFS, 0);
		user.urlImage = prefs.getString(GlobalValues.USER_IMAGEAVATAR_PREFS, "");
		user.rememberUser = prefs.getBoolean(USER_REMEMBER_PREFS, false);
		user.showedTutorial = prefs.getBoolean(GlobalValues.SHOWEDTUTORIAL, false);
		user.str_avata = prefs.getString(GlobalValues.USER_IMAGE_STRING, "");
		// The alarm is stored as "hours:minutes" and defaults to 8:00; a stored string with no
		// colon or with non-numbers throws here.
		String[] alarm = prefs.getString(GlobalValues.ALARM_DAILY_PREFS, "8:0").split(":");
		user.hours = Integer.parseInt(alarm[0]);
		user.minutes = Integer.parseInt(alarm[1]);
		user.created_at = prefs.getString(GlobalValues.USER_DATE_ACTIVE_PREFS, "");
		// An empty join date leaves created_at_dateObject null; a non-empty one must match
		// yyyy-MM-dd or the parse throws.
		if (user.created_at.length() > 0) {
			user.created_at_dateObject = DateTime.parse(user.created_at, DateTimeFormat.forPattern("yyyy-MM-dd"));
		}
		return user;
	}

	public void saveUserInformation(SharedPreferences prefs) {
		// The DateTime wins over the string when both are set, so changing created_at_dateObject
		// is enough to change the stored date.
		if (created_at_dateObject != null) {
			created_at = created_at_dateObject.toString("yyyy-MM-dd");
		}
		// commit writes the whole batch on the calling thread before returning.
		prefs.edit()
				.putInt(GlobalValues.USER_ID_PREFS, id)
				.putString(USER_API_TOKEN_PREFS, api_token)
				.putString(GlobalValues.USER_NAME_PREFS, name)
				.putString(GlobalValues.USER_EMAIL_PREFS, email)
				.putString(GlobalValues.USER_PASS_PREFS, pass)
				.putInt(GlobalValues.USER_AGE_PREFS, age)
				.putInt(GlobalValues.USER_HEIGHT_PREFS, height)
				.putInt(GlobalValues.USER_WEIGHT_PREFS, weight)
				.putInt(GlobalValues.USER_GOAL_PREFS, stepGoals)
				.putFloat(USER_CALORIES_GOAL_PREFS, caloriesGoals)
				.putFloat(USER_MILES_GOAL_PREFS, milesGoals)
				.putString(GlobalValues.USER_IMAGEAVATAR_PREFS, urlImage)
				.putBoolean(USER_REMEMBER_PREFS, rememberUser)
				.putBoolean(GlobalValues.SHOWEDTUTORIAL, showedTutorial)
				.putString(GlobalValues.USER_IMAGE_STRING, str_avata)
				.putString(GlobalValues.ALARM_DAILY_PREFS, getAlarmTimeFormat())
				.putString(GlobalValues.USER_DATE_ACTIVE_PREFS, created_at)
				.commit();
	}

	/**
	 * Reads the server's "data" object: id, api_token, first_name, email, age, height, weight,
	 * step_goal and profile_image.
	 */
	public static User parseUserRegisterNewAPI(JSONObject json) {
		// The password, the calorie and mile goals, the alarm time, the flags and created_at are
		// not read and keep their defaults.
		User user = new User();
		JSONObject data = json.optJSONObject("data");
		// Without a data object the result is a user with all defaults and id 0, not null.
		if (data != null) {
			// optInt and optString give 0 and an empty string for missing keys, so absent fields
			// do not throw.
			user.id = data.optInt("id");
			user.api_token = data.optString("api_token");
			user.name = data.optString("first_name");
			user.email = data.optString("email");
			user.age = data.optInt("age");
			user.height = data.optInt("height");
			user.weight = data.optInt("weight");
			user.stepGoals = data.optInt("step_goal");
			user.urlImage = data.optString("profile_image");
		}
		return user;
	}

	public static User parseUserSetting(JSONObject json) {
		// A null reply, or any status other than OK (case ignored), gives null, so callers must
		// check the result; an OK reply is read the same way as a register reply.
		if (json == null || !"OK".equalsIgnoreCase(json.optString("status"))) {
			return null;
		}
		return parseUserRegisterNewAPI(json);
	}
}
