/*
 * Builds a Dialog with no title once in the constructor: a vertical root holding a content area
 * and a right-aligned button that stays hidden until setNegativeButton is called. The setters
 * return this so calls can be chained and end in show; dismiss closes the same dialog.
 */
package com.wellalin.aviaaspire.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

// A plain dialog: a content view with a negative button under it.
public class DialogUtils {

	private Dialog mDialog;
	private LinearLayout mContent;
	private Button mNegativeButton;

	public DialogUtils(Context context) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		// A weight of 1 lets the content take the space left above the button.
		root.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));

		mNegativeButton = new Button(context);
		mNegativeButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.RIGHT;
		root.addView(mNegativeButton, buttonParams);

		mDialog.setContentView(root);
	}

	public DialogUtils setContentView(View view) {
		// Earlier content is removed, so only the last view set is shown.
		mContent.removeAllViews();
		mContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	public DialogUtils setNegativeButton(String text, View.OnClickListener listener) {
		mNegativeButton.setText(text);
		// Only the given listener runs on a click; it has to call dismiss if the dialog should
		// close.
		mNegativeButton.setOnClickListener(listener);
		mNegativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogUtils setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
