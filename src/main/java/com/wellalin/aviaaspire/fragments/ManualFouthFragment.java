/*
 * Runs the setup page where the user picks a daily step goal, either from three presets or by
 * typing a number in the unit chosen in GlobalValues.dataChange. On creation it takes over the
 * setup activity's shared next button. When that button is pressed, it converts any typed value to
 * steps, stores it in GlobalValues.userGlobal, and moves WathSetupActivity's pager forward once a
 * positive step goal exists. The preset buttons and the keyboard's Done action both end by
 * clicking that same next button, so every path runs through one listener.
 */
package com.wellalin.aviaaspire.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.ButtonCustom;
import com.wellalin.aviaaspire.Util.ButtonCustomAbelPro;
import com.wellalin.aviaaspire.Util.EditTextAbelRegular;
import com.wellalin.aviaaspire.Util.TextViewCustom;
import com.wellalin.aviaaspire.WathSetupActivity;

import java.text.DecimalFormat;

public class ManualFouthFragment extends Fragment {
    ButtonCustom btn_highly_active, btn_lightly_active, btn_active;
    TextViewCustom tv_input_goals, tv_hight_active, tv_active, tv_light_active;
    LinearLayout ly_input;
    RelativeLayout ly_input_number;

    EditTextAbelRegular edt_enter_goal;
    /**
     * The pattern groups thousands and shows no decimals, so 12500 prints as "12,500" and a
     * fractional mile figure is rounded to a whole number.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###");

    public ManualFouthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflaterView = inflater.inflate(R.layout.fragment_tutorial5, container, false);
        // The activity's static next button is pointed at this layout's button, and the listener
        // set below replaces any earlier one. While this page is built last, pressing next runs
        // this page's logic.
        WathSetupActivity.btn_next = (ButtonCustomAbelPro) inflaterView.findViewById(R.id.btn_next);
        btn_lightly_active = (ButtonCustom) inflaterView.findViewById(R.id.btn_lightly_active);
        btn_active = (ButtonCustom) inflaterView.findViewById(R.id.btn_active);
        btn_highly_active = (ButtonCustom) inflaterView.findViewById(R.id.btn_highly_active);
        tv_input_goals = (TextViewCustom) inflaterView.findViewById(R.id.tv_input_goals);
        tv_hight_active = (TextViewCustom) inflaterView.findViewById(R.id.tv_hight_active);
        tv_light_active = (TextViewCustom) inflaterView.findViewById(R.id.tv_light_active);
        tv_active = (TextViewCustom) inflaterView.findViewById(R.id.tv_active);
        ly_input = (LinearLayout) inflaterView.findViewById(R.id.ly_input);
        ly_input_number = (RelativeLayout) inflaterView.findViewById(R.id.ly_input_number);
        // The page opens on the preset choices, with the number entry hidden until the "input
        // goals" text is tapped.
        ly_input.setVisibility(View.VISIBLE);
        ly_input_number.setVisibility(View.GONE);

        edt_enter_goal = (EditTextAbelRegular) inflaterView.findViewById(R.id.edt_enter_goal);


        Log.d("", GlobalValues.dataChange.toString());
        // The preset labels are always the same three step counts (7,500, 10,000 and 12,500),
        // shown either as steps or converted to miles or calories for the current unit.
        switch (GlobalValues.dataChange) {
            case STEPS:
                tv_light_active.setText(formatter.format(7500)+" steps");
                tv_active.setText(formatter.format(10000)+" steps");
                tv_hight_active.setText(formatter.format(12500)+" steps");

                break;
            case MILES:
                tv_light_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(7500))+" miles");
                tv_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(10000))+" miles");
                tv_hight_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(12500))+" miles");
                break;
            case CALORIES:
                tv_light_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(7500.0))+" calories");
                tv_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(10000.0))+" calories");
                tv_hight_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(12500.0))+" calories");
                break;
        }


        WathSetupActivity.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (GlobalValues.dataChange) {
                    case STEPS:
                        // Text is accepted only if it is non-blank and 1 to 6 characters long, so
                        // a valid number is at most 999,999 and fits in an int. Otherwise the step
                        // goal keeps its earlier value.
                        if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                            int enterGoalNumber = Integer.parseInt(edt_enter_goal.getText().toString());
                            GlobalValues.userGlobal.setStepGoals(enterGoalNumber);
                        }
                        break;
                    case MILES:
                        if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                            int enterGoalNumber = Integer.parseInt(edt_enter_goal.getText().toString());
                            // A typed mile figure is converted to steps before it is stored. On
                            // this path only the step goal is set, while the preset buttons also
                            // set the mile and calorie goals.
                            GlobalValues.userGlobal.setStepGoals(GlobalValues.userGlobal.ConvertMilesToStep(enterGoalNumber));
                        }
                        break;
                    case CALORIES:
                        if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                            int enterGoalNumber = Integer.parseInt(edt_enter_goal.getText().toString());
                            // A typed calorie figure is converted to steps in the same way and
                            // stored as the step goal.
                            GlobalValues.userGlobal.setStepGoals(GlobalValues.userGlobal.ConvertCaloriesToStep(enterGoalNumber));
                        }
                        break;

                }

                // The page advances whenever the stored step goal is positive, including one left
                // from a preset or an earlier entry, even if the field holds nothing valid. With a
                // goal of 0 the pager stays on this page.
                if (GlobalValues.userGlobal.getStepGoals() > 0) {
                    WathSetupActivity.currentPage++;
                    WathSetupActivity.mViewPager.setCurrentItem(WathSetupActivity.currentPage);
                }

            }
        });

        tv_input_goals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presets are swapped for the number entry, and the field takes focus before
                // the keyboard is asked for.
                ly_input.setVisibility(View.GONE);
                ly_input_number.setVisibility(View.VISIBLE);
                edt_enter_goal.requestFocus();

                // After 400 ms the keyboard is shown, and the field's text and hint are cleared so
                // the user starts from an empty entry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edt_enter_goal, 0);

                        edt_enter_goal.setText("");
                        edt_enter_goal.setHint("");
                        // Setting the Done action makes the keyboard send the action that the
                        // editor listener below waits for.
                        edt_enter_goal.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    }
                }, 400);


            }
        });

        edt_enter_goal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done hides the keyboard and then presses next, so typed input goes through the
                // same checks and page change as a tap on next.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_enter_goal.getApplicationWindowToken(), 0);
                    WathSetupActivity.btn_next.performClick();

                    handled = true;
                }
                // Other editor actions return false and are left to the default handling.
                return handled;
            }
        });

        btn_lightly_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset stores all three goals from one step count, then presses next.
                // Because the goal is now positive, the page advances. If the entry field still
                // holds a valid number, that press replaces the step goal set here with the typed
                // value.
                GlobalValues.userGlobal.setStepGoals(7500);
                GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(7500.0));
                GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(7500));
                WathSetupActivity.btn_next.performClick();
            }
        });
        btn_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The middle preset does the same with 10,000 steps.
                GlobalValues.userGlobal.setStepGoals(10000);
                GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(10000.0));
                GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(10000));
                WathSetupActivity.btn_next.performClick();
            }
        });
        btn_highly_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highest preset does the same with 12,500 steps.
                GlobalValues.userGlobal.setStepGoals(12500);
                GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(12500.0));
                GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(12500));
                WathSetupActivity.btn_next.performClick();
            }
        });


        return inflaterView;
    }


}
