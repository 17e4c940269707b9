/*
 * Shows the user's daily activity goal in one main metric (steps, miles or calories) and lets them
 * change it, deriving the other two metrics from the step count through the User conversion
 * methods. The global GlobalValues.dataChange picks which of three layouts changeContentView
 * inflates, and initUI then re-finds every view and rewires its taps, so any code that swaps the
 * layout has to refresh the texts afterwards with showOnCircleTextView. A tap on the current
 * metric opens a full-screen editor dialog, which shortly after showing opens a preset list; a tap
 * on another metric first asks, in dialogChangeFocus, to make that metric the main goal. Goals
 * accepted in the editor dialogs or the preset list are written to userInfo, saved to the
 * AVIA_PREFS preferences and sent to the server by updateProfile. onResume loads the user and
 * starts a ThreadProgress worker whose messages animate the three circles toward today's step
 * count read from the database.
 */
package com.wellalin.aviaaspire.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.wellalin.aviaaspire.AspireEnum;
import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.AutoResizeEditText;
import com.wellalin.aviaaspire.Util.ButtonCustomAbelRegular;
import com.wellalin.aviaaspire.Util.CircleFillView;
import com.wellalin.aviaaspire.Util.DialogUtils;
import com.wellalin.aviaaspire.Util.EditTextAbelRegular;
import com.wellalin.aviaaspire.Util.StringUtils;
import com.wellalin.aviaaspire.Util.TextViewCustom;
import com.wellalin.aviaaspire.adapters.DataBaseHelper;
import com.wellalin.aviaaspire.object.DateInfo;
import com.wellalin.aviaaspire.object.User;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class SetGoalActivity extends Activity {
	/**
	 * The three progress rings; the handler below sets all three from the same step ratio.
	 */
	CircleFillView ly_circle_step, ly_circle_calories, ly_circle_miles;
	SharedPreferences prefs;
	User userInfo;
	AutoResizeEditText tvCurrentSteps, edtDialogSetgoalSteps;
	AutoResizeEditText tv_Current_Miles, edtDialogSetgoalMiles;
	AutoResizeEditText tv_Current_Calories, edtDialogSetgoalCalories;
	Button btn_change_to_steps, btnDialogSetgoalSteps;
	Button btn_change_to_mile, btnDialogSetgoalMiles;
	Button btn_change_to_calories, btnDialogSetgoalCalories;
	TextViewCustom tv_step_change, tv_change_miles, tv_change_calories,
			tv_done, tv_title_goal;
	/**
	 * Input of whichever editor dialog opened last; showDialogChangeValue writes step presets into
	 * it and reads it back, so it has to be set before the list appears.
	 */
	EditTextAbelRegular edtCurrentSteps, tv_focus_change;
	ImageView img_setgoal;
	/**
	 * Fill percentage shared between showOnCircleTextView, which resets it to 0, and the worker
	 * thread, which counts it up to 100.
	 */
	int progressValue = 0;
	/**
	 * The editor dialog opened most recently; each show method replaces it, and the preset list's
	 * Cancel and save paths dismiss whatever it holds.
	 */
	Dialog dialogChangeGoalFocus;
	/**
	 * volatile so the worker thread sees at once when the main thread replaces it or sets it to
	 * null, which is what ends the worker's loop.
	 */
	volatile ThreadProgress mThreadProgress;
	DataBaseHelper dataBase;
	/**
	 * Today's database row; its step count is the amount the circles fill toward. It is set in
	 * onCreate, before any worker starts in onResume.
	 */
	private DateInfo dateSelected;
	ProgressDialog progressDialog;
	/**
	 * Groups thousands, so a step goal of 12500 shows as "12,500".
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###");
	/**
	 * Receives the worker's fill percentage in msg.arg1 and redraws the circles with it.
	 */
	Handler handlerUpdateProgress = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Scales today's steps by the percentage: arg1 50 with 8000 steps today gives
					// 4000.
					double stepcurrent = ((msg.arg1 / 100f) * dateSelected.getSteps());
					// Ring value is that share of the step goal as a percent: 4000 / 10000 * 100 =
					// 40. At arg1 100 the value is today's steps over the goal, so it passes 100
					// once the goal is exceeded. A goal of 0 makes the double division give NaN
					// (cast to 0) with no steps, or Infinity (cast to Integer.MAX_VALUE)
					// otherwise.
					ly_circle_step.setValue((int) ((stepcurrent / GlobalValues.userGlobal.getStepGoals()) * 100));
					// Miles and calories rings reuse the step ratio, since both of those goals are
					// derived from the step goal.
					ly_circle_miles.setValue((int) ((stepcurrent / GlobalValues.userGlobal.getStepGoals()) * 100));
					ly_circle_calories.setValue((int) ((stepcurrent / GlobalValues.userGlobal.getStepGoals()) * 100));
					// Fill colours are reapplied on every update, matching the ones initUI sets.
					ly_circle_step.setFillColor(Color.parseColor("#2ed8ff"));
					ly_circle_miles.setFillColor(Color.parseColor("#ff3993"));
					ly_circle_calories.setFillColor(Color.parseColor("#ff6b31"));
				}
			});
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}
	});

	/**
	 * Preset list dialog built by showDialogChangeValue; null until that method first runs.
	 */
	DialogUtils mMaterialDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Steps is the default main goal when none has been chosen yet in this process.
		if (GlobalValues.dataChange == null) {
            GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
        }
		// Holds the saved user profile; read in onResume and written on every accepted goal
		// change.
		prefs = getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
		// Inflates the layout for the current main goal and wires its views; the texts stay as the
		// layout defines them until showOnCircleTextView runs in onResume.
		changeContentView(GlobalValues.dataChange);		 
		dataBase = new DataBaseHelper(this);
		// Keeps the instance open() returns, which the queries here, updateProfile and onDestroy
		// use.
		dataBase = dataBase.open();		
		// Today's row, looked up by the current date formatted as yyyy-MM-dd.
		dateSelected = dataBase.getDateInfoByCurrentDate(DateTime.now().toString("yyyy-MM-dd"));
		// With no row for today, an empty DateInfo with 0 steps keeps the circles at 0 instead of
		// the handler dereferencing null.
		if (dateSelected == null) {
			dateSelected = new DateInfo();
			dateSelected.setSteps(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field makes a running worker fail its loop test and stop posting.
		mThreadProgress = null;
		if (handlerUpdateProgress != null) {
			// Drops progress messages already queued so none reach the views after destroy.
			handlerUpdateProgress.removeCallbacksAndMessages(null);
		}
		// Closes the database connection opened in onCreate.
		dataBase.close();
	}

	/**
	 * Worker that drives the fill animation by posting percentages to handlerUpdateProgress; it
	 * reads and increments the shared progressValue and stops as soon as it is no longer the
	 * current mThreadProgress.
	 */
	public class ThreadProgress extends Thread implements Runnable {

		@Override
		public void run() {

			try {
				// Half-second pause before the fill starts; an interrupt here is only logged and
				// the loop still runs.
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The loop posts 101 messages, for 0 through 100, about 10 ms apart, so the circles
			// fill from empty to today's value in about a second.
			// A thread that is no longer mThreadProgress, replaced or released at destroy, stops.
			while (progressValue <= 100
					&& mThreadProgress == this) {
				try {
					Message message = new Message();
					message.arg1 = progressValue;
					handlerUpdateProgress.sendMessage(message);
					progressValue = progressValue + 1;
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt during the pacing sleep ends the fill, leaving the circles at
					// the last posted value.
					break;
				}
			}
		}
	}

	// init layout.
	private void initUI() {
		// Every layout passed to changeContentView must hold all these ids, since the results are
		// used without null checks.
		ly_circle_step = (CircleFillView) findViewById(R.id.ly_circle_step);
		ly_circle_calories = (CircleFillView) findViewById(R.id.ly_circle_calories);
		ly_circle_miles = (CircleFillView) findViewById(R.id.ly_circle_miles);

		// Initial colours, shown before the first progress message arrives.
		ly_circle_step.setFillColor(Color.parseColor("#2ed8ff"));
		ly_circle_miles.setFillColor(Color.parseColor("#ff3993"));
		ly_circle_calories.setFillColor(Color.parseColor("#ff6b31"));

		tv_step_change = (TextViewCustom) findViewById(R.id.tv_step_change);
		tv_change_miles = (TextViewCustom) findViewById(R.id.tv_change_miles);
		tv_change_calories = (TextViewCustom) findViewById(R.id.tv_change_calories);

		btn_change_to_mile = (Button) findViewById(R.id.btn_change_to_mile);
		btn_change_to_calories = (Button) findViewById(R.id.btn_change_to_calories);
		btn_change_to_steps = (Button) findViewById(R.id.btn_change_to_steps);
		// The dialog-button fields alias the layout's own buttons, so dialogChangeFocus hides and
		// shows these same views.
		btnDialogSetgoalSteps = btn_change_to_steps;
		btnDialogSetgoalCalories = btn_change_to_calories;
		btnDialogSetgoalMiles = btn_change_to_mile;

		img_setgoal = (ImageView) findViewById(R.id.img_close);
		tv_title_goal = (TextViewCustom) findViewById(R.id.tv_title_goal);
		tv_title_goal.setText("set goals");
		tv_done = (TextViewCustom) findViewById(R.id.tv_done);
		// Hidden, and a GONE view takes no taps, so the save listener further down does not run
		// while it stays hidden.
		tv_done.setVisibility(View.GONE);
		tvCurrentSteps = (AutoResizeEditText) findViewById(R.id.tvCurrentSteps);
		tv_Current_Calories = (AutoResizeEditText) findViewById(R.id.tv_Current_Calories);
		tv_Current_Miles = (AutoResizeEditText) findViewById(R.id.tv_Current_Miles);
		// Same aliasing for the value fields, which double as the editor-field references.
		edtDialogSetgoalSteps = tvCurrentSteps;
		edtDialogSetgoalCalories = tv_Current_Calories;
		edtDialogSetgoalMiles = tv_Current_Miles;

		// Each metric's button and value field follow one rule: on the current main metric the tap
		// opens its editor dialog, on any other it first asks to make that metric the main goal.
		btn_change_to_steps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.STEPS) {
					dialogChangeFocus(AspireEnum.DataChange.STEPS);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
					showDialogSetGoalSteps();
					
				}
			}
		});
		// The steps label behaves like the steps button.
		tv_step_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.STEPS) {
					dialogChangeFocus(AspireEnum.DataChange.STEPS);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
					showDialogSetGoalSteps();
				}
			}
		});
		btn_change_to_mile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.MILES) {
					dialogChangeFocus(AspireEnum.DataChange.MILES);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.MILES;
					showDialogSetGoalMile();
				}
			}
		});

		btn_change_to_calories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.CALORIES) {
					dialogChangeFocus(AspireEnum.DataChange.CALORIES);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
					showDialogSetGoalCalories();
				}
			}
		});

		// The value fields open the editor the same way, although they are edit texts.
		tv_Current_Miles.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.MILES) {
					dialogChangeFocus(AspireEnum.DataChange.MILES);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.MILES;
					showDialogSetGoalMile();
				}
			}
		});

		tv_Current_Calories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.CALORIES) {
					dialogChangeFocus(AspireEnum.DataChange.CALORIES);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
					showDialogSetGoalCalories();
				}
			}
		});

		tvCurrentSteps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalValues.dataChange != AspireEnum.DataChange.STEPS) {
					dialogChangeFocus(AspireEnum.DataChange.STEPS);
				} else {
					GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
					showDialogSetGoalSteps();
				}
			}
		});

		// The close icon leaves the screen as the back key would.
		img_setgoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetGoalActivity.this.onBackPressed();
			}
		});

		tv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only moves focus back to the field.
				if (tvCurrentSteps.getText().toString().equals("")) {
					tvCurrentSteps.requestFocus();
				} else {
					// save setting goals.
					switch (GlobalValues.dataChange) {
						// Branch on the main goal; each branch takes its value from that metric's
						// field and derives the other two goals from it.
						case STEPS:
							// Six characters at most after trimming, so 1234567 is rejected.
							if (tvCurrentSteps.getText().toString().trim()
									.length() > 6) {
								showDialogErrorMessage("Value input too long.");
								return;
							}

							// Zero is refused with a short toast before any goal changes.
							if (Integer.parseInt(tvCurrentSteps.getText().toString()) == 0) {
								Toast.makeText(SetGoalActivity.this,
										"Value input > 0", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							// Steps drive the rest: miles and calories are converted from the same
							// step count.
							int steps = Integer.parseInt(tvCurrentSteps.getText().toString());
							userInfo.setStepGoals(steps);
							userInfo.setMilesGoals(userInfo.ConvertStepToMiles(steps));
							userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(steps));
							break;
						case MILES:
							if (tvCurrentSteps.getText().toString().trim()
									.length() > 6) {
								showDialogErrorMessage("Value input too long.");
								return;
							}
							if (Integer.parseInt(tv_Current_Miles.getText().toString()) == 0) {
								Toast.makeText(SetGoalActivity.this, "Value input > 0", Toast.LENGTH_SHORT).show();
								return;
							}
							// The miles goal is kept as typed and the step goal converted from it;
							// calories then follow from the new step goal.
							float miles = Float.parseFloat(tv_Current_Miles.getText().toString());
							userInfo.setMilesGoals(miles);
							userInfo.setStepGoals(userInfo.ConvertMilesToStep(miles));
							userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(userInfo.getStepGoals()));
							break;
						case CALORIES:
							if (tvCurrentSteps.getText().toString().trim().length() > 6) {
								showDialogErrorMessage("Value input too long.");
								return;
							}
							if (Integer.parseInt(tv_Current_Calories.getText().toString()) == 0) {
								Toast.makeText(SetGoalActivity.this, "Value input > 0", Toast.LENGTH_SHORT).show();
								return;
							}
							// Calories convert to steps using the user's weight, and miles follow
							// from the resulting step goal.
							float cals = Float.parseFloat(tv_Current_Calories.getText().toString());
							userInfo.setCaloriesGoals(cals);
							userInfo.setStepGoals(userInfo.ConvertCaloriesToStep(cals, userInfo.getWeight()));
							userInfo.setMilesGoals(userInfo.ConvertStepToMiles(userInfo.getStepGoals()));
							break;
					}
					// Saves to preferences only; this path sends nothing to the server.
					userInfo.saveUserInformation(prefs);
				}
			}
		});
	}

	/**
	 * Opens the full-screen steps editor. Its input becomes edtCurrentSteps, 300 ms later the
	 * preset list appears over it, and Done validates the number, updates all three goals, sends
	 * the step goal and rebuilds the main layout.
	 */
	protected void showDialogSetGoalSteps() {
		// Every call builds a fresh dialog and replaces the field, so later dismiss calls reach
		// only this one.
		dialogChangeGoalFocus = new Dialog(SetGoalActivity.this);
		dialogChangeGoalFocus.setCanceledOnTouchOutside(true);
		dialogChangeGoalFocus.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangeGoalFocus.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature above has to come before setContentView, since Android accepts
		// window features only before content is added.
		dialogChangeGoalFocus.setContentView(R.layout.dialog_change_goal);
		// Window size is set after the content so the dialog fills the screen.
		dialogChangeGoalFocus.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogChangeGoalFocus.getWindow().getAttributes().windowAnimations = R.style.full_screen_DialogAnimation;

		ImageView img_close;
		TextViewCustom tv_done;
		img_close = (ImageView) dialogChangeGoalFocus
				.findViewById(R.id.img_close);
		tv_done = (TextViewCustom) dialogChangeGoalFocus
				.findViewById(R.id.tv_done);
		final EditTextAbelRegular tvCurrentSteps;
		tvCurrentSteps = (EditTextAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.tvCurrentSteps);
		// Points the shared field at this dialog's input so the preset list fills and reads this
		// view.
		edtCurrentSteps = tvCurrentSteps;
		final LinearLayout ly_inputdata = (LinearLayout) dialogChangeGoalFocus
				.findViewById(R.id.ly_inputdata);
		// hide button Number Pad.
		ly_inputdata.setVisibility(View.GONE);

		ButtonCustomAbelRegular btn_light_active;
		ButtonCustomAbelRegular btn_active;
		ButtonCustomAbelRegular btn_high_active;
		ButtonCustomAbelRegular btn_numpad;

		btn_light_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_light_active);
		btn_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_active);
		btn_high_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_high_active);
		btn_numpad = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_numpad);

		// When no user is loaded yet the field keeps whatever the layout gives it.
		if (userInfo != null) {
			// The current goal as a plain number, which Done reads back with parseInt.
			tvCurrentSteps.setText("" + userInfo.getStepGoals());
			// disable keyboard virtual appear.
			tvCurrentSteps.setCursorVisible(false);
		}
		// disable keyboard virtual appear.
		tvCurrentSteps.setCursorVisible(false);

		// show Dialog button Number Pad.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Opening the preset list is delayed 300 ms so it appears after this dialog is
				// shown, and any keyboard raised for the input is closed right after.
				showDialogChangeValue();

				// Close keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tvCurrentSteps.getWindowToken(), 0);
			}
		}, 300);

		// set focus edttext.
		tvCurrentSteps.setOnClickListener(new View.OnClickListener() {

			// Tapping the input switches from presets to typing: numeric keyboard, cursor at the
			// end of the text.
			@Override
			public void onClick(View v) {

				// hide Dialog button Number Pad.
				if (ly_inputdata.getVisibility() == View.VISIBLE)
					ly_inputdata.setVisibility(View.GONE);
				// show keyboard virtual.
				tvCurrentSteps.setCursorVisible(true);
				tvCurrentSteps.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The editor listener below handles the Done action.
				tvCurrentSteps.setImeOptions(EditorInfo.IME_ACTION_DONE);
				// Moves the cursor to the end so typing appends to the current goal.
				if (tvCurrentSteps.getText() != null
						&& tvCurrentSteps.getText().toString().length() > 0) {
					tvCurrentSteps.setSelection(tvCurrentSteps.getText()
							.toString().length());
				}
				// setting focus with show keyboard.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 400 ms after the tap, once the input type and cursor changes above
						// have been applied.
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(tvCurrentSteps, 0);
					}
				}, 400);
			}
		});

		// The keyboard's Done key only closes the keyboard; saving still needs the dialog's Done
		// label.
		tvCurrentSteps.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Returning true marks the Done action as handled, so the editor skips its default
				// behaviour.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(tvCurrentSteps.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Closing drops the typed value; goals change only through Done.
		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogChangeGoalFocus.dismiss();
			}
		});
		// set steps click hard button
		btn_light_active.setOnClickListener(new View.OnClickListener() {
			// Each preset writes its step count and calls performClick on tv_done, so it goes
			// through the same validation and save as a typed value.
			@Override
			public void onClick(View v) {
				tvCurrentSteps.setText(7500 + "");
				tv_done.performClick();
			}
		});
		btn_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvCurrentSteps.setText(10000 + "");
				tv_done.performClick();
			}
		});
		btn_high_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvCurrentSteps.setText(12500 + "");
				tv_done.performClick();
			}
		});
		// Switches to typing the same way a tap on the input does, and also takes focus.
		btn_numpad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ly_inputdata.setVisibility(View.GONE);
				tvCurrentSteps.requestFocus();
				tvCurrentSteps.setCursorVisible(true);
				tvCurrentSteps.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (tvCurrentSteps.getText() != null
						&& tvCurrentSteps.getText().toString().length() > 0) {
					tvCurrentSteps.setSelection(tvCurrentSteps.getText()
							.toString().length());
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(tvCurrentSteps, 0);
					}
				}, 400);
			}
		});

		// steps set done.
		tv_done.setOnClickListener(new View.OnClickListener() {
			// Save flow for steps; any exception inside, including parseInt on text such as 7.5,
			// is caught and shown with its message.
			@Override
			public void onClick(View v) {
				try {
					if (tvCurrentSteps.getText().toString().equals("")) {
						tvCurrentSteps.requestFocus();
					} else {
						// validation wrong number
						String number = replaceDecimalComma(tvCurrentSteps.getText().toString());
						// A lone 0 is rejected before parsing; values such as 00 pass here and are
						// caught by the steps == 0 check below.
						if (number.equals("0")) {
							SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
						} else {
							// Up to seven characters, so 9999999 is the largest goal this allows.
							if (tvCurrentSteps.getText().toString().trim().length() > 7) {
								showDialogErrorMessage("Value input too long.");
								return;
							}
							// A decimal comma becomes a dot, so 7,5 turns into 7.5, which parseInt
							// refuses and the catch reports.
							String input_steps = replaceDecimalComma(tvCurrentSteps.getText().toString());
							Log.e("input_steps", input_steps);
							int steps = Integer.parseInt(input_steps);
							if (steps == 0) {
								SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
							} else {
								// Example: 12500 sets the step goal to 12500, and miles and
								// calories are converted from that same count.
								userInfo.setStepGoals(steps);
								userInfo.setMilesGoals(userInfo.ConvertStepToMiles(steps));
								userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(steps));
								// Starts the server update, which shows its own progress dialog,
								// before this editor closes.
								updateProfile(userInfo.getStepGoals());
								dialogChangeGoalFocus.dismiss();
								// This click handler already runs on the UI thread, so
								// runOnUiThread executes the block immediately.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										userInfo.saveUserInformation(prefs);
										GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
										// Order matters: changeContentView re-finds the text
										// fields, and showOnCircleTextView must come after it so
										// the saved goal is written into the new views and the
										// circles refill.
										changeContentView(GlobalValues.dataChange);
										showOnCircleTextView();
									}
								});
							}
						}
					}
				}catch (Exception ex){
					showDialogErrorMessage("Entered wrong number (catch form)."+ ex.getMessage());
				}

			}
		});
		dialogChangeGoalFocus.show();
	}

	// Replaces a decimal comma with a dot.
	private String replaceDecimalComma(String number) {
		return StringUtils.replace(number, ",", ".");
	}

	/**
	 * Opens the miles editor, built like the steps one but showing distances converted from the
	 * step presets; saving takes a decimal miles value, converts it to steps and sends that step
	 * goal.
	 */
	protected void showDialogSetGoalMile() {
		dialogChangeGoalFocus = new Dialog(SetGoalActivity.this);
		dialogChangeGoalFocus.setCanceledOnTouchOutside(true);
		dialogChangeGoalFocus.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangeGoalFocus.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogChangeGoalFocus.setContentView(R.layout.dialog_change_mile);
		dialogChangeGoalFocus.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogChangeGoalFocus.getWindow().getAttributes().windowAnimations = R.style.full_screen_DialogAnimation;

		ImageView img_close;
		TextViewCustom tv_done, lbl_recommend;
		img_close = (ImageView) dialogChangeGoalFocus
				.findViewById(R.id.img_close);
		tv_done = (TextViewCustom) dialogChangeGoalFocus
				.findViewById(R.id.tv_done);
		lbl_recommend = (TextViewCustom) dialogChangeGoalFocus
				.findViewById(R.id.lbl_recommend);

		// This local input shadows the activity's tv_Current_Miles field, which stays the main
		// layout's view.
		final EditTextAbelRegular tv_Current_Miles;
		tv_Current_Miles = (EditTextAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.tv_Current_Miles);
		// edtCurrentSteps now refers to the miles input; the preset list's Number Pad entry
		// focuses it.
		edtCurrentSteps = tv_Current_Miles;
		final LinearLayout ly_inputdata = (LinearLayout) dialogChangeGoalFocus
				.findViewById(R.id.ly_inputdata);
		// hide button Number Pad.
		ly_inputdata.setVisibility(View.GONE);

		ButtonCustomAbelRegular btn_light_active;
		ButtonCustomAbelRegular btn_active;
		ButtonCustomAbelRegular btn_high_active;
		ButtonCustomAbelRegular btn_numpad;

		btn_light_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_light_active);
		btn_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_active);
		btn_high_active = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_high_active);
		btn_numpad = (ButtonCustomAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.btn_numpad);

		// set text value in button.
		String txt_recommend = "We recommend %s";
		// The label uses the float's default string form, while the buttons below round to one
		// decimal.
		txt_recommend = String.format(txt_recommend,
				userInfo.ConvertStepToMiles(10000));

		String txt_active = "Active: %s Miles";
		String txt_light_active = "Lightly Active: %s Miles";
		String txt_high_active = "Highly Active: %s Miles";

		lbl_recommend.setText(txt_recommend);

        // String.format here follows the device locale, so the decimal separator may be a comma;
        // Done turns it back into a dot with replaceDecimalComma before parsing. The presets are
        // 7500, 10000 and 12500 steps.
        btn_light_active.setText(String.format(txt_light_active, String.format( "%.1f" ,userInfo.ConvertStepToMiles( 7500 ))));
        btn_active.setText(String.format(txt_active, String.format( "%.1f" , userInfo.ConvertStepToMiles( 10000 ) )));
        btn_high_active.setText(String.format(txt_high_active, String.format( "%.1f" , userInfo.ConvertStepToMiles( 12500 ))));

		// current miles.
		if (userInfo != null) {
			// Shows the current goal as miles converted from the step goal, with one decimal.
			tv_Current_Miles.setText(""
					+ String.format("%.1f",
							userInfo.ConvertStepToMiles(userInfo.getStepGoals())));
			// disable keyboard virtual appear.
			tv_Current_Miles.setCursorVisible(false);
		}
		// disable keyboard virtual appear.
		tv_Current_Miles.setCursorVisible(false);

		// show Dialog button Number Pad.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same delayed preset list and keyboard hide as the steps editor.
				showDialogChangeValue();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_Current_Miles.getWindowToken(), 0);
			}
		}, 300);

		// set focus edttext.
		tv_Current_Miles.setOnClickListener(new View.OnClickListener() {

			// A tap on the input switches to typing, as in the steps editor, and takes focus.
			@Override
			public void onClick(View v) {

				// hide Dialog button Number Pad.
				if (ly_inputdata.getVisibility() == View.VISIBLE)
					ly_inputdata.setVisibility(View.GONE);
				// show keyboard virtual.
				tv_Current_Miles.setCursorVisible(true);
				tv_Current_Miles.requestFocus();
				tv_Current_Miles.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (tv_Current_Miles.getText() != null
						&& tv_Current_Miles.getText().toString().length() > 0) {
					tv_Current_Miles.setSelection(tv_Current_Miles.getText()
							.toString().length());
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(tv_Current_Miles, 0);
					}
				}, 400);
			}
		});
		tv_Current_Miles.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(tv_Current_Miles.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogChangeGoalFocus.dismiss();
			}
		});

		// miles set focus.
		btn_light_active.setOnClickListener(new View.OnClickListener() {

			// Presets write the converted miles text and save through Done, so a preset goes
			// through the same parse and conversion back to steps.
			@Override
			public void onClick(View v) {
				tv_Current_Miles.setText(""
						+ String.format("%.1f",
								userInfo.ConvertStepToMiles(7500)));
				tv_done.performClick();
			}
		});
		btn_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_Current_Miles.setText(""
						+ String.format("%.1f",
								userInfo.ConvertStepToMiles(10000)));
				tv_done.performClick();
			}
		});
		btn_high_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_Current_Miles.setText(""
						+ String.format("%.1f",
								userInfo.ConvertStepToMiles(12500)));
				tv_done.performClick();
			}
		});
		// Switches to keyboard entry by showing the cursor and keyboard, without changing the
		// input type.
		btn_numpad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// hide Dialog button Number Pad.
				if (ly_inputdata.getVisibility() == View.VISIBLE)
					ly_inputdata.setVisibility(View.GONE);
				// show keyboard virtual.
				tv_Current_Miles.setCursorVisible(true);
				if (tv_Current_Miles.getText() != null
						&& tv_Current_Miles.getText().toString().length() > 0) {
					tv_Current_Miles.setSelection(tv_Current_Miles.getText()
							.toString().length());
				}
				// setting focus with show keyboard.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(tv_Current_Miles, 0);
					}
				}, 400);
			}
		});

		// miles set done.
		tv_done.setOnClickListener(new View.OnClickListener() {
			// Save flow for miles; any exception inside, including parseFloat on non-numeric text,
			// shows a generic error.
			@Override
			public void onClick(View v) {
				try {
					// Empty input refocuses the field and reopens the keyboard after 400 ms.
					if (tv_Current_Miles.getText().toString().equals("")) {
						tv_Current_Miles.requestFocus();
						// setting focus with show keyboard.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								keyboard.showSoftInput(tv_Current_Miles, 0);
							}
						}, 400);
					} else {
						// validation wrong number
						if (replaceDecimalComma(tv_Current_Miles.getText().toString()).equalsIgnoreCase("0")) {
							SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
						} else {
							// Six characters at most, so 1234.5 passes and 12345.6 does not.
							if (tv_Current_Miles.getText().toString().trim().length() > 6) {
								showDialogErrorMessage("Value input too long.");
								return;
							}
							// Example: 4,7 from a comma locale becomes 4.7 and parses to 4.7
							// miles.
							String input = replaceDecimalComma(tv_Current_Miles.getText().toString());
							Log.e("miles", input);
							float miles = Float.parseFloat(input);
							if (miles == 0) {
								SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
							} else {
								// The typed miles are kept as the miles goal, the step goal is
								// converted from them and calories from that step goal.
								userInfo.setMilesGoals(miles);
								userInfo.setStepGoals(userInfo.ConvertMilesToStep(miles));
								userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(userInfo.getStepGoals()));
								// Saved to preferences before the server update starts.
								userInfo.saveUserInformation(prefs);
								updateProfile(userInfo.getStepGoals());
								dialogChangeGoalFocus.dismiss();
								// Rebuilds whichever layout the current main goal selects; this
								// method does not set dataChange itself.
								changeContentView(GlobalValues.dataChange);
								showOnCircleTextView();
							}
						}
					}
				} catch (Exception e) {
					SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
				}
			}
		});
		dialogChangeGoalFocus.show();
	}

	/**
	 * Opens the calories editor; unlike the other two it opens the preset list after 400 ms and
	 * hides the keyboard in a separate step after 300 ms.
	 */
	protected void showDialogSetGoalCalories() {
		dialogChangeGoalFocus = new Dialog(SetGoalActivity.this);
		dialogChangeGoalFocus.setCanceledOnTouchOutside(true);
		dialogChangeGoalFocus.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangeGoalFocus.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogChangeGoalFocus.setContentView(R.layout.dialog_change_cals);
		dialogChangeGoalFocus.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialogChangeGoalFocus.getWindow().getAttributes().windowAnimations = R.style.full_screen_DialogAnimation;

		ImageView img_close;
		TextViewCustom tv_done;
		img_close = (ImageView) dialogChangeGoalFocus
				.findViewById(R.id.img_close);
		tv_done = (TextViewCustom) dialogChangeGoalFocus
				.findViewById(R.id.tv_done);
		LinearLayout ly_inputdata;
		// show Dialog button Number Pad.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogChangeValue();
			}
		}, 400);
		ly_inputdata = (LinearLayout) dialogChangeGoalFocus
				.findViewById(R.id.ly_inputdata);
		ly_inputdata.setVisibility(View.GONE);

		final EditTextAbelRegular tv_Current_Calories;
		tv_Current_Calories = (EditTextAbelRegular) dialogChangeGoalFocus
				.findViewById(R.id.tv_Current_Calories);
		// The preset list's Number Pad entry reaches this input through edtCurrentSteps.
		edtCurrentSteps = tv_Current_Calories;
		if (userInfo != null) {
			// Current goal shown as calories from the step goal, rounded to a whole number, so
			// 412.6 shows as 413.
			tv_Current_Calories.setText(""
					+ String.format("%.0f",
							userInfo.ConvertStepToCalories(userInfo.getStepGoals())));
			// disable keyboard virtual appear.
			tv_Current_Calories.setCursorVisible(false);
		}
		// disable keyboard virtual appear.
		tv_Current_Calories.setCursorVisible(false);
		// close keyboard.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_Current_Calories.getWindowToken(), 0);
			}
		}, 300);
		// set focus edttext.
		tv_Current_Calories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mMaterialDialog is unset until showDialogChangeValue first runs.
				if (mMaterialDialog != null)
					mMaterialDialog.dismiss();
				// show keyboard virtual.
				tv_Current_Calories.setCursorVisible(true);
				if (tv_Current_Calories.getText() != null
						&& tv_Current_Calories.getText().toString().length() > 0) {
					tv_Current_Calories.setSelection(tv_Current_Calories
							.getText().toString().length());
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(tv_Current_Calories, 0);
					}
				}, 400);
			}
		});
		tv_Current_Calories
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							keyboard.hideSoftInputFromWindow(tv_Current_Calories.getWindowToken(), 0);
							handled = true;
						}
						return handled;
					}
				});
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogChangeGoalFocus.dismiss();
			}
		});

		// calories set done.
		tv_done.setOnClickListener(new View.OnClickListener() {
			// Save flow for calories; failed parsing or any other exception shows a generic error.
			@Override
			public void onClick(View v) {
				try {
					if (tv_Current_Calories.getText().toString().equals("")) {
						tv_Current_Calories.requestFocus();
					} else {
						// validation wrong number
						if (Float.parseFloat(replaceDecimalComma(tv_Current_Calories.getText().toString())) == 0) {
							// Reached when the value parses to zero, so 0, 0.0 and 0,0 are all
							// refused here.
							SetGoalActivity.this
									.showDialogErrorMessage("Entered wrong number.");
						} else {
							// The length check comes after that parse; six characters at most,
							// such as 1234.5.
							if (tv_Current_Calories.getText().toString().trim().length() > 6) {
								showDialogErrorMessage("Value input too long.");
								return;
							}
							float cals = Float.parseFloat(replaceDecimalComma(tv_Current_Calories
									.getText().toString()));
							if (cals == 0) {
								SetGoalActivity.this
										.showDialogErrorMessage("Entered wrong number.");
							} else {
								// Calories are kept as typed; the step goal comes from them and
								// the user's weight, and miles from that step goal.
								userInfo.setCaloriesGoals(cals);
								userInfo.setStepGoals(userInfo.ConvertCaloriesToStep(cals, userInfo.getWeight()));
								userInfo.setMilesGoals(userInfo.ConvertStepToMiles(userInfo.getStepGoals()));
								// The server update starts before the dialog closes and before the
								// preferences save.
								updateProfile(userInfo.getStepGoals());
								dialogChangeGoalFocus.dismiss();
								userInfo.saveUserInformation(prefs);
								// Sets calories as the main goal before rebuilding, so the
								// calories layout is inflated.
								GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
								changeContentView(GlobalValues.dataChange);
								showOnCircleTextView();
							}
						}
					}
				} catch (Exception e) {
					SetGoalActivity.this
							.showDialogErrorMessage("Entered wrong number.");
				}

			}
		});
		dialogChangeGoalFocus.show();
	}

	/**
	 * update content view goals with goal and re-set editext and button click
	 * event
	 */
	private void changeContentView(AspireEnum.DataChange typeDataChange) {
		// Each call inflates a fresh view tree, dropping the old views and their listeners, and
		// initUI then rebinds fields and listeners. An unknown value keeps the current layout but
		// still reruns initUI. Texts start as the layout defines them until showOnCircleTextView
		// fills them.
		switch (typeDataChange) {
			case STEPS:
				setContentView(R.layout.activity_set_goal);
				break;
			case MILES:
				setContentView(R.layout.activity_set_miles);
				break;
			case CALORIES:
				setContentView(R.layout.activity_set_calories);
				break;
			default:
				break;
		}
		// init UI.
		initUI();
	}

	/**
	 * update goal texts and circles when onresume or after change goal.
	 */
	protected void showOnCircleTextView() {
		// Needs userInfo, which onResume sets; all three texts come from the step goal alone.
		int stepGoal = userInfo.getStepGoals();
		// For example 12500 shows as "12,500".
		tvCurrentSteps.setText(formatter.format(stepGoal));

		float miles = userInfo.ConvertStepToMiles(stepGoal);
		// The same step goal converted to miles with one decimal and to calories with none.
		tv_Current_Miles.setText(String.format("%.1f", miles));

		float calories = userInfo.ConvertStepToCalories(stepGoal);
		tv_Current_Calories.setText(String.format("%.0f", calories));

		// Replacing mThreadProgress stops the old thread before it sends again.
		progressValue = 0;
		// Each refresh restarts the fill from empty.
		mThreadProgress = new ThreadProgress();
		mThreadProgress.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads the saved user from preferences only when no user is held globally yet.
		if (GlobalValues.userGlobal == null) {
			GlobalValues.userGlobal = User.getUserInformation(prefs);
		}
		// userInfo is the same object as GlobalValues.userGlobal, so goal changes made here are
		// visible through the global.
		userInfo = GlobalValues.userGlobal;
		// Refreshes the texts and restarts the fill on every return to the screen.
		showOnCircleTextView();
	}

	/**
	 * Long toast through the application context.
	 */
	public void showDialogErrorMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks the user to confirm switching the main goal to dataChange. GlobalValues.dataChange
	 * changes only when the user accepts.
	 */
	public void dialogChangeFocus(AspireEnum.DataChange dataChange) {
		final Dialog dialogChangeFocus = new Dialog(this,
				R.style.full_screen_dialog);
		dialogChangeFocus.setCanceledOnTouchOutside(true);
		dialogChangeFocus.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangeFocus.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogChangeFocus.setContentView(R.layout.dialog_change_focus);
		// Fills the width; x and y below shift the window by 100 and 170 pixels from that
		// position.
		dialogChangeFocus.getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		WindowManager.LayoutParams wmlp = dialogChangeFocus.getWindow()
				.getAttributes();
		wmlp.x = 100; // x position
		wmlp.y = 170; // y position
		dialogChangeFocus.getWindow().setAttributes(wmlp);

		ButtonCustomAbelRegular btn_accept;
		ImageView img_setgoal;
		img_setgoal = (ImageView) dialogChangeFocus.findViewById(R.id.img_close);
		btn_accept = (ButtonCustomAbelRegular) dialogChangeFocus.findViewById(R.id.btn_accept);
		// %s takes steps, distance or calories; an unknown metric leaves the text empty.
		String msg = "You're about to change your main goal to %s. Your other goals will adjust to match it. This lets you base your goals on one main metric that means most to you.";
		String msg_show = "";
		TextViewCustom tv_change_to = (TextViewCustom) dialogChangeFocus.findViewById(R.id.tv_change_to);
		switch (dataChange) {
			case STEPS:
                msg_show = String.format(msg, "steps");
				break;
			case MILES:
                msg_show = String.format(msg, "distance");
				break;
			case CALORIES:
                msg_show = String.format(msg, "calories");
				break;
			default:
				break;
		}
		tv_change_to.setText(msg_show);
		btn_accept.setTextColor(getResources().getColor(R.color.blue_steps));
		// Accepting makes the chosen metric the main goal, rebuilds its layout and opens its
		// editor at once.
		btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (dataChange) {
					case STEPS:
						btnDialogSetgoalSteps.setVisibility(View.INVISIBLE);
						GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
						// The global has to change before changeContentView so the matching layout
						// is inflated and the editor's Done and the preset list act on this
						// metric.
						changeContentView(GlobalValues.dataChange);
						showDialogSetGoalSteps();
						break;
					case MILES:
						btnDialogSetgoalMiles.setVisibility(View.INVISIBLE);
						GlobalValues.dataChange = AspireEnum.DataChange.MILES;
						changeContentView(GlobalValues.dataChange);
						showDialogSetGoalMile();
						break;
					case CALORIES:
						GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
						btnDialogSetgoalCalories.setVisibility(View.INVISIBLE);
						changeContentView(GlobalValues.dataChange);
						showDialogSetGoalCalories();
						break;
					default:
						break;
				}
				// The confirm dialog is dismissed after the editor has been opened.
				dialogChangeFocus.dismiss();
			}
		});

		// handle click event button
		img_setgoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing without accepting keeps the main goal and rebuilds its layout.
				switch (GlobalValues.dataChange) {
					case STEPS:
						GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
						changeContentView(GlobalValues.dataChange);
						break;
					case MILES:
						GlobalValues.dataChange = AspireEnum.DataChange.MILES;
						changeContentView(GlobalValues.dataChange);
						break;
					case CALORIES:
						GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
						changeContentView(GlobalValues.dataChange);
						break;
					default:
						break;
				}
				// Refills the texts and restarts the fill for the rebuilt layout.
				showOnCircleTextView();
				dialogChangeFocus.dismiss();
				// These calls reach the buttons of the newly inflated layout, since initUI
				// reassigned the fields.
				btnDialogSetgoalSteps.setVisibility(View.VISIBLE);
				btnDialogSetgoalCalories.setVisibility(View.VISIBLE);
				btnDialogSetgoalMiles.setVisibility(View.VISIBLE);
			}
		});
		dialogChangeFocus.show();
	}

	/**
	 * Sends the step goal to the server under the user's api_token. A blocking progress dialog
	 * stays up until the callback, which logs the result, shows an error on failure and does not
	 * retry.
	 */
	public void updateProfile(int step_goal) {
		DateInfo dateInfo = dataBase.getDateInfoByCurrentDate(DateTime.now().toString("yyyy-MM-dd"));
		if (dateInfo == null) {
			dateInfo = new DateInfo();
			dateInfo.setCreated_at_dateObject(DateTime.now());
		}

		//check valid steps input.
		int steps_daily = userInfo.getStepGoals();
		// A zero step goal is replaced with 10000 and saved; the request below still sends the
		// step_goal argument.
		if (steps_daily == 0) {
			// default step goal.
			userInfo.setStepGoals(10000);
			userInfo.saveUserInformation(prefs);
		}
		// set congratuation.
		SharedPreferences.Editor editor = prefs.edit();
		// Resets the showedCongratution flag in preferences; commit writes it synchronously.
		editor.putBoolean("showedCongratution", false);
		editor.commit();
		// Form fields: api_token from the user and step_goal as a decimal string, such as "12500".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("api_token", userInfo.getApi_token());
		params.put("step_goal", step_goal + "");
		// show progress Dialog.
		progressDialog = new ProgressDialog(SetGoalActivity.this, "Saving...");
		// Neither a touch outside nor back closes it, so it stays until the callback dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		AQuery aq = new AQuery(SetGoalActivity.this);
		// Asynchronous request to the profile update URL; the JSON reply is handled in the
		// callback below.
		aq.ajax(GlobalValues.URL_UPDATE_PROFILE(), params, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						// Dismissed first so the screen unblocks whatever the outcome.
						progressDialog.dismiss();
						// optString returns an empty string when status is absent, so a reply
						// without it counts as a failure.
						if (json != null && json.optString("status").equalsIgnoreCase("OK")) {
							Log.e("update set_goal", json.toString());

						} else {
							Log.e("update set_goal", "failed");
							// A null reply is shown as a network error; otherwise the server's
							// message field, which may be empty.
							showDialogErrorMessage(json != null ? json.optString("message") : "Network not available.");
						}
					}
				});
	}

	// variable choose goal in list.
	String txt_active = "";
	/**
	 * The three preset labels, rebuilt by showDialogChangeValue for the main metric; an unknown
	 * metric keeps the previous labels.
	 */
	String txt_light_active = "";
	String txt_high_active = "";

	/**
	 * Shows a list dialog of three presets plus Number Pad for the current main metric. Choosing a
	 * preset saves it at once with the same checks as the editors' Done, choosing Number Pad
	 * closes the list and focuses the editor input, and Cancel closes both dialogs.
	 */
	private void showDialogChangeValue() {
		// Item rows use R.layout.text, which this ArrayAdapter constructor expects to be a
		// TextView.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.text);
        String step_light_active;
        String mile_light_active;
        String light_active;
        String step_active;
        String mile_active;
        String active;
        String step_high_active;
        String mile_high_active;
        String high_active;
        switch (GlobalValues.dataChange) {
			case STEPS:
				// set list item value.
                step_light_active = "Lightly Active: %s Steps";
                // Step presets are 7500, 10000 and 12500 steps, formatted as "Lightly Active: 7500
                // Steps".
                txt_light_active = String.format(step_light_active, 7500);

				step_active = "Active: %s Steps";
                txt_active = String.format(step_active, 10000);

				step_high_active = "Highly Active: %s Steps";
                txt_high_active = String.format(step_high_active, 12500);
				break;

			case MILES:
                mile_light_active = "Lightly Active: %s Miles";
                // Mile presets are the same step counts converted, rounded to one decimal in the
                // device locale.
                txt_light_active = String.format(mile_light_active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToMiles(7500)));
				mile_active = "Active: %s Miles";
                txt_active = String.format(mile_active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToMiles(10000)));
				mile_high_active = "Highly Active: %s Miles";
                txt_high_active = String.format(mile_high_active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToMiles(12500)));
				break;
			case CALORIES:
				light_active = "Lightly Active: %s Calories";
                // Calorie presets use the double overload of ConvertStepToCalories, with one
                // decimal.
                txt_light_active = String.format(light_active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToCalories(7500.0)));
				active = "Active: %s Calories";
                txt_active = String.format(active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToCalories(10000.0)));
				high_active = "Highly Active: %s Calories";
                txt_high_active = String.format(high_active, String.format("%.1f", GlobalValues.userGlobal.ConvertStepToCalories(12500.0)));
				break;
            default:
                break;
        }

		// adapter view array text.
		arrayAdapter.add(txt_light_active);
		arrayAdapter.add(txt_active);
		arrayAdapter.add(txt_high_active);
		// The order fixes the click positions: 0, 1 and 2 are the presets, 3 is Number Pad.
		arrayAdapter.add("Number Pad");

		ListView listView = new ListView(this);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 12 dp of top and bottom padding, converted to pixels.
		int pixel = dip2px(12);
		listView.setPadding(0, pixel, 0, pixel);
		listView.setDividerHeight(1);
		listView.setAdapter(arrayAdapter);

		mMaterialDialog = new DialogUtils(SetGoalActivity.this);
		// Touching outside does not close the list; it closes through Cancel, Number Pad or a save
		// that passes the checks.
		mMaterialDialog.setContentView(listView)
				.setNegativeButton("CANCEL", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the editor too and refreshes the screen, restarting the
						// fill.
						mMaterialDialog.dismiss();
						dialogChangeGoalFocus.dismiss();
						showOnCircleTextView();
					}
				}).setCanceledOnTouchOutside(false).show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Number Pad closes the list and leaves typing to the editor input.
				if (position == 3) {
					mMaterialDialog.dismiss();
					edtCurrentSteps.requestFocus();
					// set value with current goals.
					switch (GlobalValues.dataChange) {
						case STEPS:
							// Only steps reloads the current goal; the other metrics keep the
							// value their editor showed.
							edtCurrentSteps.setText("" + userInfo.getStepGoals());
							break;
						default:
							break;
					}
					// setting focus with show keyboard.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							keyboard.showSoftInput(edtCurrentSteps, 0);
						}
					}, 400);
				} else {

					// set data change goal steps, miles, calories
					switch (GlobalValues.dataChange) {
						case STEPS:
							// Position to step count: 0 is 7500, 1 is 10000, 2 is 12500.
							if (position == 0) {
								edtCurrentSteps.setText("" + 7500);
							} else if (position == 1) {
								edtCurrentSteps.setText("" + 10000);
							} else if (position == 2) {
								edtCurrentSteps.setText("" + 12500);
							}

							// Change value steps
							try {
								// The checks below follow the steps editor's Done, with a
								// six-character limit instead of seven.
								if (edtCurrentSteps.getText().toString().equals("")) {
									edtCurrentSteps.requestFocus();

									// setting focus with show keyboard.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											keyboard.showSoftInput(edtCurrentSteps, 0);
										}
									}, 400);
								} else {
									// validation wrong number
									if (replaceDecimalComma(edtCurrentSteps.getText().toString()).equalsIgnoreCase("0")) {
										SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
									} else {
										if (edtCurrentSteps.getText().toString().trim().length() > 6) {
											showDialogErrorMessage("Value input too long.");
											return;
										}
										String input = replaceDecimalComma(edtCurrentSteps.getText().toString());
										Log.e("steps", input);
										int steps = Integer.parseInt(input);
										if (steps == 0) {
											SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
										} else {
											// Steps drive both others: calories from the step
											// count, miles from the stored step goal.
											userInfo.setStepGoals(steps);
											userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(steps));
											userInfo.setMilesGoals(userInfo.ConvertStepToMiles(userInfo.getStepGoals()));
											userInfo.saveUserInformation(prefs);
											// Saves, sends the step goal, closes both dialogs and
											// rebuilds the layout before refilling the texts, in
											// that order.
											updateProfile(userInfo.getStepGoals());
											mMaterialDialog.dismiss();
											dialogChangeGoalFocus.dismiss();
											changeContentView(GlobalValues.dataChange);
											showOnCircleTextView();
										}
									}
								}
							} catch (Exception e) {
								SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
							}
							break;
						case MILES:
							if (position == 0) {
								// For miles the preset text goes into the activity's
								// tv_Current_Miles field, the main layout's view, and is parsed
								// back from it.
								tv_Current_Miles.setText("" + String.format("%.1f", userInfo.ConvertStepToMiles(7500)));
							} else if (position == 1) {
								tv_Current_Miles.setText("" + String.format("%.1f", userInfo.ConvertStepToMiles(10000)));
							} else if (position == 2) {
								tv_Current_Miles.setText("" + String.format("%.1f", userInfo.ConvertStepToMiles(12500)));
							}
							// Change value miles
							try {
								if (tv_Current_Miles.getText().toString().equals("")) {
									tv_Current_Miles.requestFocus();

									// setting focus with show keyboard.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											keyboard.showSoftInput(tv_Current_Miles, 0);
										}
									}, 400);
								} else {
									// validation wrong number
									if (replaceDecimalComma(tv_Current_Miles.getText().toString()).equalsIgnoreCase("0")) {
										SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
									} else {
										if (tv_Current_Miles.getText().toString().trim().length() > 6) {
											showDialogErrorMessage("Value input too long.");
											return;
										}
										String input = replaceDecimalComma(tv_Current_Miles.getText().toString());
										Log.e("miles", input);
										// For example 3,8 from a comma locale becomes 3.8 miles,
										// and the step goal is then converted from it.
										float miles = Float.parseFloat(input);
										if (miles == 0) {
											SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
										} else {
											userInfo.setMilesGoals(miles);
											userInfo.setStepGoals(userInfo.ConvertMilesToStep(miles));
											userInfo.setCaloriesGoals(userInfo.ConvertStepToCalories(userInfo.getStepGoals()));
											userInfo.saveUserInformation(prefs);
											updateProfile(userInfo.getStepGoals());
											mMaterialDialog.dismiss();
											dialogChangeGoalFocus.dismiss();
											changeContentView(GlobalValues.dataChange);
											showOnCircleTextView();
										}
									}
								}
							} catch (Exception e) {
								SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
							}
							break;
						case CALORIES:
							if (position == 0) {
								// Calorie presets are written to the main layout's
								// tv_Current_Calories field with one decimal, so the text can read
								// 412,5 in a comma locale until replaceDecimalComma turns it into
								// 412.5.
								tv_Current_Calories.setText("" + String.format("%.1f", userInfo.ConvertStepToCalories(7500.0)));
							} else if (position == 1) {
								tv_Current_Calories.setText("" + String.format("%.1f", userInfo.ConvertStepToCalories(10000.0)));
							} else if (position == 2) {
								tv_Current_Calories.setText("" + String.format("%.1f", userInfo.ConvertStepToCalories(12500.0)));
							}

							// Change value calories
							try {
								if (tv_Current_Calories.getText().toString().equals("")) {
									tv_Current_Calories.requestFocus();
									// setting focus with show keyboard.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											keyboard.showSoftInput(tv_Current_Calories, 0);
										}
									}, 400);
								} else {
									// validation wrong number
									if (replaceDecimalComma(tv_Current_Calories.getText().toString()).equalsIgnoreCase("0")) {
										SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
									} else {
										if (tv_Current_Calories.getText().toString().trim().length() > 6) {
											showDialogErrorMessage("Value input too long.");
											return;
										}
										String input = replaceDecimalComma(tv_Current_Calories.getText().toString());
										Log.e("calories", input);
										float calories = Float.parseFloat(input);
										if (calories == 0) {
											SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
										} else {
											userInfo.setCaloriesGoals(calories);
											// Step goal converted from the calories, then miles
											// from that step goal.
											userInfo.setStepGoals(userInfo.ConvertCaloriesToStep(calories));
											userInfo.setMilesGoals(userInfo.ConvertStepToMiles(userInfo.getStepGoals()));
											userInfo.saveUserInformation(prefs);
											updateProfile(userInfo.getStepGoals());
											dialogChangeGoalFocus.dismiss();
											mMaterialDialog.dismiss();
											changeContentView(GlobalValues.dataChange);
											showOnCircleTextView();
										}
									}
								}
							} catch (Exception e) {
								SetGoalActivity.this.showDialogErrorMessage("Entered wrong number.");
							}
							break;
					}
				}
			}
		});
	}

	/**
	 * Converts dp to pixels with the screen density, adding 0.5 to round: 12 dp at density 1.33 is
	 * 15.96, plus 0.5 gives 16.46, cast to 16.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void hideKeyboard(Activity activity, View v) {
		// A null activity does nothing.
		if (activity != null) {
			if (v != null) {
				try {
					// With a view, the keyboard is closed through that view's window token, using
					// this activity's input service.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// Without a view, the given activity's window is set to keep the soft keyboard
				// hidden.
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}
}
