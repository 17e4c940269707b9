// Stand-in for the com.helpshift support-desk library: each call shows a dialog naming what was asked.
package com.helpshift;

import android.app.Activity;
import android.app.AlertDialog;

public class Helpshift {

	private static String name;
	private static String email;

	public static void setNameAndEmail(String userName, String userEmail) {
		name = userName;
		email = userEmail;
	}

	public static void showFAQs(Activity activity) {
		show(activity, "FAQs", "All FAQs");
	}

	public static void showSingleFAQ(Activity activity, String publishId) {
		show(activity, "FAQ", "FAQ " + publishId);
	}

	public static void showFAQSection(Activity activity, String sectionPublishId) {
		show(activity, "FAQ section", "FAQ section " + sectionPublishId);
	}

	public static void showConversation(Activity activity) {
		String message = "Conversation";
		if (name != null || email != null) {
			message += " with " + (name == null ? "" : name) + " <" + (email == null ? "" : email) + ">";
		}
		show(activity, "Conversation", message);
	}

	private static void show(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
