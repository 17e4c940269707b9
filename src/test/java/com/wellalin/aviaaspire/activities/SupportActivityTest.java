/*
 * Opens SupportActivity for a user set directly in GlobalValues and presses each control in turn:
 * help buttons whose alert messages are compared, an email button that opens a send chooser or,
 * with no handler, a toast, a tutorial replay that sets a preference flag and opens
 * WelcomeNewActivity, and a close button that finishes the screen.
 */
package com.wellalin.aviaaspire.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.WelcomeNewActivity;
import com.wellalin.aviaaspire.object.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

	@Test
	public void supportScreenActions() {
		User user = new User();
		user.setName("Ann Lee");
		user.setEmail("ann@mail.test");
		GlobalValues.userGlobal = user;
		SupportActivity activity = Robolectric.setupActivity(SupportActivity.class);

		// manifest versionName 1.0, versionCode 1
		assertEquals("Version 1.0.1", ((TextView) activity.findViewById(R.id.tv_term_policy)).getText().toString());

		assertEquals("All FAQs", desk(activity, R.id.btn_faq));
		// The chat message includes the name and email taken from userGlobal.
		assertEquals("Conversation with Ann Lee <ann@mail.test>", desk(activity, R.id.btn_chat));
		assertEquals("FAQ 1", desk(activity, R.id.btn_privacy));
		assertEquals("FAQ 2", desk(activity, R.id.btn_terms));
		assertEquals("FAQ section 10", desk(activity, R.id.btn_attributes));

		click(activity, R.id.btn_email);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, which carries the support address.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "contact@support.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// no app can take the intent: the toast instead of a crash
		shadowOf(activity.getApplication()).checkActivities(true);
		click(activity, R.id.btn_email);
		assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
		// Turned back off so later starts are recorded without a matching handler.
		shadowOf(activity.getApplication()).checkActivities(false);

		click(activity, R.id.btn_call);
		// The replay flag is written to the app preferences and WelcomeNewActivity is started.
		assertTrue(activity.getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE).getBoolean("replayTutorial", false));
		assertEquals(WelcomeNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(activity, R.id.img_close);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Idling after the click runs anything the click posted to the main looper.
	 */
	private static void click(SupportActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the message of the alert the button opened and dismisses it, so the next call reads
	 * the next dialog.
	 */
	private static String desk(SupportActivity activity, int id) {
		click(activity, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		return message;
	}
}
