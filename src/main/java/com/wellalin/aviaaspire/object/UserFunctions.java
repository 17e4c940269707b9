/*
 * Sends account requests (login, registration, password change and password reset) through one
 * JSONParser and returns the parsed JSON reply. Each request carries a tag parameter naming the
 * action. Every request method builds its own parameter list before posting to the URL held in a
 * field. jsonRegisterUser rebuilds url_register on each call before sending. logoutUser sends
 * nothing over the network and instead deletes the stored user from the local database.
 */
package com.wellalin.aviaaspire.object;

import android.content.Context;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.sycns.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {

	/**
	 * This value is read from GlobalValues once, when the class loads.
	 */
	public static String url_forgotpassword = GlobalValues.URL_RESET_PASSWORD();
	public static String url_changepassword = "";
	public static String tag_login = "login";
	public static String tag_register = "register";
	public static String tag_forgot_password = "forgot_pass";
	public static String tag_change_password = "change_pass";
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	public String url_login = "http://login.example/api/login.php";
	public String url_register = "";
	private JSONParser jsonParser;

	// constructor
	public UserFunctions() {
		// Every request method posts through this one parser instance.
		jsonParser = new JSONParser();
	}

	/**
	 * Returns a template with six %s placeholders. jsonRegisterUser fills them with String.format
	 * in this order: email, name, height, weight, gender and age.
	 */
	public static String urlRegisterNewUser() {
		return "http://api.example"
				+ "/api/register?app_token=YOUR_APP_TOKEN&email=%s&fullname=%s&height=%s&weight=%s&gender=%s&age=%s&upload_profile_image=yes";
	}

	/**
	 * Function to Login
	 **/
	public JSONObject jsonLoginUser(String email, String password) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", tag_login));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json = jsonParser.getJSONFromUrl(url_login, params);
		return json;
	}

	/**
	 * Function to change password
	 **/
	public JSONObject jsonChangePassword(String newPassword, String email) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", tag_change_password));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("new_password", newPassword));

		JSONObject json = jsonParser.getJSONFromUrl(url_changepassword, params);
		// return json
		return json;
	}

	/**
	 * Function for forgotten password
	 **/
	public JSONObject jsonForgotPassword(String forgotPassword) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", tag_forgot_password));
		// Only the tag and the given value are sent, the value under the name new_password. No
		// email is included.
		params.add(new BasicNameValuePair("new_password", forgotPassword));

		JSONObject json = jsonParser.getJSONFromUrl(url_forgotpassword, params);
		// return json
		return json;
	}

	/**
	 * Function to Register
	 **/
	public JSONObject jsonRegisterUser(User info) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", tag_register));
		params.add(new BasicNameValuePair("name", info.getName()));
		params.add(new BasicNameValuePair("pass", info.getPass()));
		params.add(new BasicNameValuePair("email", info.getEmail()));
		// Height, weight and age are turned into text by string concatenation before being added.
		params.add(new BasicNameValuePair("height", "" + info.getHeight()));
		params.add(new BasicNameValuePair("weight", "" + info.getWeight()));
		params.add(new BasicNameValuePair("age", "" + info.getAge()));
		params.add(new BasicNameValuePair("image", "" + info.getStr_avata()));
		params.add(new BasicNameValuePair("created_at", ""
				+ info.getCreated_at()));

		// getting JSON Object
		url_register = String.format(urlRegisterNewUser(), info.getEmail(), info.getName(), info.getHeight(), info.getWeight(), "male", info.getAge());

		// url_register has just been rebuilt from the template, with email, name, height, weight,
		// the fixed gender male and age filled in order. The user's data therefore appears in both
		// the query string and the posted parameters.
		JSONObject json = jsonParser.getJSONFromUrl(url_register, params);
		return json;
	}

	/**
	 * Function to logout user Reset Database
	 * */
	public boolean logoutUser(Context context) {
		// Opens the database, deletes the stored user and closes it again. The method returns true
		// whenever these steps finish.
		DataBaseHelper db = new DataBaseHelper(context);
		// open returns the helper to use from here on, so its result replaces db.
		db = db.open();
		db.deleteUser();
		db.close();
		return true;
	}

}
