/*
 * Builds a support screen whose buttons hand off to the Helpshift SDK, to an email chooser, or to
 * the welcome flow. onCreate sets the layout before calling initUI, because initUI's findViewById
 * lookups only find views once the layout is in place. initUI fills the version label and attaches
 * one click listener per button. The chat path copies the global user's name and email into
 * Helpshift first, but only when a user is set. onActivityResult turns results carrying
 * REQUEST_SEND_EMAIL into a short toast.
 */
package com.wellalin.aviaaspire.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.ButtonCustomAbelRegular;
import com.wellalin.aviaaspire.Util.TextViewCustom;
import com.wellalin.aviaaspire.WelcomeNewActivity;
import com.helpshift.Helpshift;

public class SupportActivity extends Activity {
	private TextViewCustom tv_term_policy;
	ImageView img_close;
	ButtonCustomAbelRegular btn_faq, btn_email, btn_chat, btn_call, btn_privacy, btn_terms, btn_attributes;

	/**
	 * Request code that onActivityResult matches before it picks one of the mail toasts.
	 */
	private static int REQUEST_SEND_EMAIL = 3;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		initUI();

	}

	@SuppressLint("NewApi")
	private void initUI() {
		btn_faq = (ButtonCustomAbelRegular) findViewById(R.id.btn_faq);
		btn_email = (ButtonCustomAbelRegular) findViewById(R.id.btn_email);
		btn_chat = (ButtonCustomAbelRegular) findViewById(R.id.btn_chat);
		btn_call = (ButtonCustomAbelRegular) findViewById(R.id.btn_call);

		btn_privacy = (ButtonCustomAbelRegular) findViewById(R.id.btn_privacy);
		btn_attributes = (ButtonCustomAbelRegular) findViewById(R.id.btn_attributes);
		btn_terms = (ButtonCustomAbelRegular) findViewById(R.id.btn_terms);
		tv_term_policy = (TextViewCustom) findViewById(R.id.tv_term_policy);
		// Starts empty, so if the package lookup throws, the label still builds, using an empty
		// name and the default code of 1.
		String versionName = "";
		PackageManager manager = this.getPackageManager();
		// Example: versionName "2.1" and versionCode 7 give "Version 2.1.7"; if the lookup fails,
		// the label reads "Version .1".
		if (manager != null) {
			int versionCode = 1;
			try {
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				versionCode = info.versionCode;
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException ex) {
			}
			tv_term_policy.setText("Version " + versionName + "." + versionCode);
		} else {
			tv_term_policy.setText("version 1.0.0");
		}

		img_close = (ImageView) findViewById(R.id.img_close);

		btn_faq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Helpshift.showFAQs(SupportActivity.this);

			}

		});

		btn_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sendMailContact();
			}
		});
		btn_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Name and email are pushed to Helpshift only when a global user exists; otherwise
				// nothing sets an identity here before the conversation opens.
				if (GlobalValues.userGlobal != null) {
					Helpshift.setNameAndEmail(GlobalValues.userGlobal.getName(), GlobalValues.userGlobal.getEmail());
				}
				Helpshift.showConversation(SupportActivity.this);
			
			}
		});
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes replayTutorial as true into AVIA_PREFS and only then starts
				// WelcomeNewActivity. commit writes synchronously, unlike apply, so the flag is
				// already persisted when that activity starts.
				SharedPreferences sharedPreferences = getSharedPreferences("AVIA_PREFS", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("replayTutorial", true);
				editor.commit();
				startActivity(new Intent(SupportActivity.this, WelcomeNewActivity.class));

			}
		});
		btn_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes a fixed publish id string to Helpshift to open one FAQ question; the id
				// must match an entry configured on the Helpshift side.
				String questionPublishId = "1";
				Helpshift.showSingleFAQ(SupportActivity.this, questionPublishId);
			}
		});
		btn_attributes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sectionPublishId = "10";
				// Unlike the single-question buttons, this opens a whole FAQ section identified by
				// its publish id.
				Helpshift.showFAQSection(SupportActivity.this, sectionPublishId);
			}
		});

		btn_terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String questionPublishId = "2";
				Helpshift.showSingleFAQ(SupportActivity.this, questionPublishId);
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close icon behaves exactly like the Back key, so default back handling
				// finishes this activity.
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// email sent
		if ((requestCode == REQUEST_SEND_EMAIL)) {
			// Three outcomes: RESULT_OK says sent, RESULT_CANCELED says canceled, and any other
			// code asks the user to try again.
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(), "Mail sent.", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "Canceled.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void sendMailContact() {
		String[] TO = { "contact@support.example" };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// Intent.setType clears any data set earlier, so once the next line runs, the chooser
		// matches apps by the message/rfc822 type alone.
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

		try {
			// createChooser wraps the intent in a picker; ActivityNotFoundException is caught so a
			// device with no matching app gets a toast instead of a crash.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(SupportActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the application context and a long toast, so the message outlives a quick screen
	 * change.
	 */
	public void showDialogErrorMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

	}

	/**
	 * True only when the telephony service exists and the SIM reports SIM_STATE_READY; any other
	 * SIM state, such as absent or locked, gives false.
	 */
	private boolean isTelephonyEnabled() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
