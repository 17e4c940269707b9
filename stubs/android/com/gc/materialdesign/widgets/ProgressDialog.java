// Stand-in for the com.gc.materialdesign library's ProgressDialog: a dialog with its title and an indeterminate progress bar.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setPadding(pad, 0, 0, 0);
		layout.addView(titleView);

		setContentView(layout);
	}
}
