/*
 * Runs a paged onboarding flow that ends by saving the user and opening MainActivity. The flow is
 * either the full set of watch setup pages, operation steps and a goal-and-reminder tutorial, or
 * the tutorial alone. SectionsPagerAdapter builds the pages from the static showall flag. Each
 * page fragment moves the shared static ViewPager by adding one to the static currentPage and
 * calling setCurrentItem. The activity's page listener keeps currentPage in step, refreshes the
 * goal page on arrival and leaves when the blank last page is selected. The reminder page uses
 * TimePickerFragment to store a time on GlobalValues.userGlobal and in AVIA_PREFS, then schedules
 * a daily AlarmManager broadcast to AlarmReceiver, while ReaderViewPagerTransformer animates each
 * page change in the style held in GlobalValues.transformType.
 */
package com.wellalin.aviaaspire;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.wellalin.aviaaspire.Util.AspireViewPager;
import com.wellalin.aviaaspire.Util.ButtonCustom;
import com.wellalin.aviaaspire.Util.ButtonCustomAbelPro;
import com.wellalin.aviaaspire.Util.EditTextAbelRegular;
import com.wellalin.aviaaspire.Util.TextViewCustom;
import com.wellalin.aviaaspire.Util.TextViewCustomAbelPro1;
import com.wellalin.aviaaspire.alarmnotify.AlarmReceiver;
import com.wellalin.aviaaspire.object.User;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Hosts the watch setup and onboarding pager. The pager and the current page are static, so the
 * page fragments can drive navigation without holding a reference to this activity; each page keeps
 * its own next button.
 */
public class WathSetupActivity extends FragmentActivity {
    SectionsPagerAdapter mSectionsPagerAdapter;
    public static AspireViewPager mViewPager;
    /**
     * Page count for the adapter. It is written only by the SectionsPagerAdapter constructor, as
     * 19 when showall is set and 6 otherwise, and getCount returns it unchanged.
     */
    int countPage = 0;
    boolean finishPage = false;
    public static ButtonCustomAbelPro btn_next;
    /**
     * Index of the page on screen, shared with every page fragment. onPageSelected writes each new
     * position here, and the next buttons add one to it before calling setCurrentItem, so the two
     * must stay in step for a button press to land on the following page.
     */
    public static int currentPage = 0;
    /**
     * The goal page, Tutorital1 section 4. It registers itself here from its onCreateView so that
     * onPageSelected can call updateValue on it. It stays null until that page's view has been
     * built.
     */
    public Tutorital1 tutorital4;
    /**
     * Chooses the page set. True gives the 19-page flow with watch setup, operation steps and
     * tutorial, and false gives only the 6 tutorial pages. It must be set before onCreate, because
     * the adapter reads it once in its constructor; a restored activity takes it from its saved state.
     */
    public static boolean showall = false;
    SharedPreferences preferences;
    Button btnTutorial;
    RelativeLayout swipe_layout;
    TextViewCustomAbelPro1 tv_title_landing;
    TextViewCustom tv_sumary_landing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This read happens before the adapter is built further down, so a re-created activity
            // gets the same page count as the fragments that the fragment manager brings back.
            showall = savedInstanceState.getBoolean("showall");
        }
        setContentView(R.layout.activity_wath_setup);
        // This is the same preferences file that the page fragments and TimePickerFragment use.
        // The user held in GlobalValues is written into it when the flow ends.
        preferences = getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = (AspireViewPager) findViewById(R.id.pager);
        // Without a chosen style the pager falls back to SLIDE_OVER, so ReaderViewPagerTransformer
        // always receives a non-null type to switch on.
        if (GlobalValues.transformType == null) {
            GlobalValues.transformType = AspireEnum.TransformType.SLIDE_OVER;
        }
        // Passing false to setPageTransformer keeps the pager's default drawing order, with pages
        // drawn from first to last.
        mViewPager.setPageTransformer(false, new ReaderViewPagerTransformer(GlobalValues.transformType));
        mViewPager.setScrollDurationFactor(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            // The starting page can come from the launching intent, and a missing extra gives page
            // 0. When there is no intent at all, the static value left from before is kept.
            currentPage = intent.getIntExtra("currentPage", 0);
        }
        // The page is set before the listener below is attached, so this first selection does not
        // run onPageSelected. It cannot trigger the end-of-flow jump even if the extra names the
        // last page.
        mViewPager.setCurrentItem(currentPage);
        mViewPager.setEnabled(false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Handles every page change, whether it comes from a swipe, a next button or
            // onBackPressed. It records the index, refreshes the goal page when that page is
            // reached and leaves the activity on the last page.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                Log.e("", "currentPage: " + currentPage);
                Log.e("", "getCount: " + mSectionsPagerAdapter.getCount());
                // Selecting the final page, the blank NullFragment, ends the flow. The user held
                // in GlobalValues is saved to AVIA_PREFS, and MainActivity replaces this activity
                // with a slide transition. With 19 pages that is position 18, and with 6 pages it
                // is position 5.
                if (currentPage == mSectionsPagerAdapter.getCount() - 1){
                    GlobalValues.userGlobal.saveUserInformation(preferences);
                    Intent mainIntent = new Intent(WathSetupActivity.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    finish();
                }else{
                    // Position 2 of the short flow and position 15 of the full flow are both the
                    // goal page, Tutorital1 section 4. Refreshing it on arrival shows the preset
                    // goals in the unit that was picked on the page before.
                    switch (position) {
                        case 2:
                            if (!showall) {
                                if (tutorital4 != null) {
                                    tutorital4.updateValue();
                                }
                            }
                            break;
                        case 15:
                            if (showall) {
                                if (tutorital4 != null) {
                                    tutorital4.updateValue();
                                }
                            }
                            break;
                        case 18:
                            finishPage = true;
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Swiping is blocked while a page settles and allowed again once it is idle, so a
                // swipe cannot start in the middle of an animation. From the goal page, four
                // before the end, on it stays blocked as the goal, reminder and finish pages set it.
                switch (state) {
                    // Worked numbers for the idle rule: with 19 pages, swiping is allowed only
                    // below page 15, and with 6 pages only on pages 0 and 1.
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Enable ViewPager Paging
                        mViewPager.setPagingEnabled(currentPage < mSectionsPagerAdapter.getCount() - 4);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Disable ViewPager Paging
                        mViewPager.setPagingEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A FragmentPagerAdapter's default getItemPosition keeps existing page fragments where
        // they are, so this call makes the pager re-read getCount without rebuilding the pages
        // already made.
        mSectionsPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showall", showall);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static pager unless a newer flow has already set its own.
        if (mViewPager == findViewById(R.id.pager)) {
            mViewPager = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks one page backwards instead of leaving, and only on the first page does it
        // close the activity. The backward move goes through onPageSelected, which lowers
        // currentPage to match.
        if (mViewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Builds each page on first demand. A FragmentPagerAdapter keeps the fragments it has built in
     * the fragment manager, so getItem is called for a position only when no fragment is found
     * there. Both the page count and the kind of each page follow showall.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The constructor writes the outer activity's countPage, so an adapter must be constructed
         * only after showall holds its final value.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            if (showall) {
                countPage = 19;
            } else {
                countPage = 6;
            }
        }

        /**
         * Positions map to fragments through fixed tables. Adding a page needs a case here and a
         * matching change to countPage. Moving the goal page also means changing the positions
         * checked in onPageSelected, and checking the rule that blocks swiping from four pages
         * before the end.
         */
        @Override
        public Fragment getItem(int position) {
            // Short flow: tutorial sections 2 to 6 sit on positions 0 to 4, followed by the blank
            // end page. For example, position 2 gives section 4, the goal page.
            if (!showall) {
                switch (position) {
                    case 0:
                        return Tutorital1.newInstance(2);
                    case 1:
                        return Tutorital1.newInstance(3);
                    case 2:
                        return Tutorital1.newInstance(4);
                    case 3:
                        return Tutorital1.newInstance(5);
                    case 4:
                        return Tutorital1.newInstance(6);
                    case 5:
                        return NullFragment.newInstance("");
                }
            } else {
                // Full flow: watch setup sections 0 to 8, then operation steps 0 to 3, then
                // tutorial sections 2 to 6 shifted by 11 positions, then the blank end page. For
                // example, position 15 is section 4, which matches case 15 in onPageSelected.
                switch (position) {
                    case 0:
                        return WatchSetupFragment.newInstance(0);
                    case 1:
                        return WatchSetupFragment.newInstance(1);
                    case 2:
                        return WatchSetupFragment.newInstance(2);
                    case 3:
                        return WatchSetupFragment.newInstance(3);
                    case 4:
                        return WatchSetupFragment.newInstance(4);
                    case 5:
                        return WatchSetupFragment.newInstance(5);
                    case 6:
                        return WatchSetupFragment.newInstance(6);
                    case 7:
                        return WatchSetupFragment.newInstance(7);
                    case 8:
                        return WatchSetupFragment.newInstance(8);
                    case 9:
                        return OperationFragment.newInstance(0);
                    case 10:
                        return OperationFragment.newInstance(1);
                    case 11:
                        return OperationFragment.newInstance(2);
                    case 12:
                        return OperationFragment.newInstance(3);
                    case 13:
                        return Tutorital1.newInstance(2);
                    case 14:
                        return Tutorital1.newInstance(3);
                    case 15:
                        return Tutorital1.newInstance(4);
                    case 16:
                        return Tutorital1.newInstance(5);
                    case 17:
                        return Tutorital1.newInstance(6);
                    case 18:
                        return NullFragment.newInstance("");
                }
            }
            // Positions without a case give null. With countPage at 6 or 19, every position the
            // pager asks for has a case.
            return null;
        }

        @Override
        public int getCount() {
            // Show total pages.
            return countPage;
        }
    }

    /**
     * Nine watch setup pages, sections 0 to 8, shown at positions 0 to 8 of the full flow. Each
     * one is a fixed layout with a next button and no other logic.
     */
    public static class WatchSetupFragment extends Fragment {
        public int ARG_SECTION_NUMBER = 0;
        // This page's own next button, so a neighbouring page cannot take it over.
        ButtonCustomAbelPro btn_next;

        /**
         * The section number travels in the arguments bundle rather than through a constructor
         * parameter, so it survives the fragment being re-created with the no-argument
         * constructor.
         */
        public static WatchSetupFragment newInstance(int sectionNumber) {
            WatchSetupFragment fragment = new WatchSetupFragment();
            fragment.setArguments(new Bundle());
            fragment.getArguments().putInt("section_number", sectionNumber);
            return fragment;
        }

        public WatchSetupFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = null;
            // The section number comes from the arguments, which a re-created fragment keeps.
            ARG_SECTION_NUMBER = getArguments().getInt("section_number");
            // A section number outside 0 to 8 inflates nothing, and onCreateView then returns a
            // null view.
            switch (ARG_SECTION_NUMBER) {
                case 0:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup_one, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves on by one from the shared index. On page 3 a click sets
                            // currentPage to 4 and shows page 4, and onPageSelected then writes 4
                            // back.
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup_two, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 2:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup1, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 3:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup2, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 4:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup3, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 5:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup4, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 6:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup5, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 7:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup6, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 8:
                    rootView = inflater.inflate(R.layout.fragment_watch_setup7, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;

            }

            return rootView;
        }
    }

    /**
     * Four operation step pages, sections 0 to 3, shown at positions 9 to 12 of the full flow.
     */
    public static class OperationFragment extends Fragment {
        public int ARG_SECTION_NUMBER = 0;
        // This page's own next button, so a neighbouring page cannot take it over.
        ButtonCustomAbelPro btn_next;

        public static OperationFragment newInstance(int sectionNumber) {
            OperationFragment fragment = new OperationFragment();
            fragment.setArguments(new Bundle());
            fragment.getArguments().putInt("section_number", sectionNumber);
            return fragment;
        }

        public OperationFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = null;
            // The section number comes from the arguments, which a re-created fragment keeps.
            ARG_SECTION_NUMBER = getArguments().getInt("section_number");
            switch (ARG_SECTION_NUMBER) {
                case 0:
                    rootView = inflater.inflate(R.layout.fragment_operation_step1, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the same step as on the watch setup pages. From operation
                            // step 4, at position 12, it lands on the first tutorial page at
                            // position 13.
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });

                    break;
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_operation_step2, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 2:
                    rootView = inflater.inflate(R.layout.fragment_operation_step3, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 3:
                    rootView = inflater.inflate(R.layout.fragment_operation_step4, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;

            }

            return rootView;
        }
    }

    /**
     * Tutorial pages, sections 0 to 6, where sections 3 to 6 hold the logic. Section 3 picks the
     * goal unit, section 4 sets the step goal, section 5 picks and schedules the daily reminder,
     * and section 6 saves the user and opens MainActivity. Each instance keeps its own views,
     * preferences editor and alarm handles.
     */
    public static class Tutorital1 extends Fragment {

        public int ARG_SECTION_NUMBER = 0;
        // This page's own next button, so a neighbouring page cannot take it over.
        ButtonCustomAbelPro btn_next;
        ButtonCustom btn_active;
        ButtonCustom btn_lightly_active;
        ButtonCustom btn_highly_active;
        TextViewCustom tv_input_goals;
        /**
         * Groups thousands using the default locale's separator and shows no decimal places, so
         * 12500 becomes 12,500 where the separator is a comma.
         */
        private DecimalFormat formatter = new DecimalFormat("#,###");
        EditTextAbelRegular edt_enter_goal;
        TextViewCustom tv_hight_active, tv_light_active, tv_active;
        int hour, min;
        LinearLayout ly_input, ly_wheel;
        RelativeLayout ly_input_number, ly_pick_the_date;
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        private Calendar calendar;
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        TextViewCustomAbelPro1 tv_pick_the_date;
        TimePicker pick_remind;
        /**
         * Set only when one of the three unit buttons on section 3 is tapped. The section 3 next
         * button moves on only once this flag is true.
         */
        boolean isSetFocus = false;
        BroadcastReceiver mReceiver;

        public static Tutorital1 newInstance(int sectionNumber) {
            Tutorital1 fragment = new Tutorital1();
            fragment.setArguments(new Bundle());
            fragment.getArguments().putInt("section_number", sectionNumber);
            return fragment;
        }

        public Tutorital1() {

        }

        /**
         * Runs after onCreateView has set ARG_SECTION_NUMBER. Sections 4, 5 and 6 turn swiping
         * off, so the user moves forward from those pages through their buttons. Case 5 runs on
         * into case 6, which has the same effect. A ViewPager builds the neighbouring page ahead
         * of time, so this can run while the page before it is still on screen.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            switch (ARG_SECTION_NUMBER) {
                case 4:
                    mViewPager.setPagingEnabled(false);
                    break;
                case 5:
                    mViewPager.setPagingEnabled(false);
                case 6:
                    mViewPager.setPagingEnabled(false);
                    break;

            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            preferences = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
            editor = preferences.edit();
            View rootView = null;
            // The section number comes from the arguments, which a re-created fragment keeps.
            ARG_SECTION_NUMBER = getArguments().getInt("section_number");
            switch (ARG_SECTION_NUMBER) {
                // Sections 0 to 2 are plain pages with only a next button that moves on by one.
                case 0:
                    rootView = inflater.inflate(R.layout.fragment_tutorial1, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });
                    break;
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_tutorial2, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });

                    break;
                case 2:
                    rootView = inflater.inflate(R.layout.fragment_tutorial3, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                        }
                    });

                    break;
                case 3:
                    // Unit choice page. Steps, miles and calories each record the unit in
                    // GlobalValues.dataChange, where the goal page's next button and updateValue
                    // read it, and then press next.
                    rootView = inflater.inflate(R.layout.fragment_tutorial4, container, false);
                    final ButtonCustom img_steps = (ButtonCustom) rootView.findViewById(R.id.img_steps);
                    final ButtonCustom img_miles = (ButtonCustom) rootView.findViewById(R.id.img_miles);
                    final ButtonCustom img_calories = (ButtonCustom) rootView.findViewById(R.id.img_calories);

                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    // Swiping is turned on while this page is built. The goal page's onViewCreated
                    // turns it off again when that page is built.
                    mViewPager.setPagingEnabled(true);
                    img_steps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
                            isSetFocus = true;
                            mViewPager.setPagingEnabled(true);
                            btn_next.performClick();
                        }
                    });
                    img_miles.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalValues.dataChange = AspireEnum.DataChange.MILES;
                            isSetFocus = true;
                            mViewPager.setPagingEnabled(true);
                            btn_next.performClick();
                        }
                    });
                    img_calories.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalValues.dataChange = AspireEnum.DataChange.CALORIES;
                            isSetFocus = true;
                            mViewPager.setPagingEnabled(true);
                            btn_next.performClick();
                        }
                    });
                    // Next moves on only after a unit has been tapped. Pressed before that, it
                    // keeps the user on this page and turns swiping off. A unit tap sets the flag
                    // and calls performClick, so both paths share this one listener.
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSetFocus) {
                                newInstance(4);
                                WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                                mViewPager.setCurrentItem(currentPage);
                                mViewPager.setPagingEnabled(true);
                            } else {
                                mViewPager.setPagingEnabled(false);
                            }
                        }
                    });
                    break;
                case 4:
                    ((WathSetupActivity) getActivity()).tutorital4 = this;
                    rootView = inflater.inflate(R.layout.fragment_tutorial5, container, false);
                    btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);

                    btn_lightly_active = (ButtonCustom) rootView.findViewById(R.id.btn_lightly_active);
                    btn_active = (ButtonCustom) rootView.findViewById(R.id.btn_active);
                    btn_highly_active = (ButtonCustom) rootView.findViewById(R.id.btn_highly_active);
                    tv_input_goals = (TextViewCustom) rootView.findViewById(R.id.tv_input_goals);
                    tv_hight_active = (TextViewCustom) rootView.findViewById(R.id.tv_hight_active);
                    tv_light_active = (TextViewCustom) rootView.findViewById(R.id.tv_light_active);
                    tv_active = (TextViewCustom) rootView.findViewById(R.id.tv_active);
                    ly_input = (LinearLayout) rootView.findViewById(R.id.ly_input);
                    ly_input_number = (RelativeLayout) rootView.findViewById(R.id.ly_input_number);
                    // The page starts with the preset buttons shown and the typed goal field
                    // hidden. Tapping tv_input_goals swaps the two.
                    ly_input.setVisibility(View.VISIBLE);
                    ly_input_number.setVisibility(View.GONE);
                    edt_enter_goal = (EditTextAbelRegular) rootView.findViewById(R.id.edt_enter_goal);

                    // The unit defaults to steps when section 3 was not used, so the next button's
                    // switch and updateValue always get a unit.
                    if (GlobalValues.dataChange == null) {
                        GlobalValues.dataChange = AspireEnum.DataChange.STEPS;
                    }

                    // Reads a typed goal, if there is one, in the chosen unit and stores it as
                    // steps. It moves on only when the user then has a step goal above zero.
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loads the user from AVIA_PREFS when none is held yet, so the goal
                            // setters below have an object to write to.
                            if (GlobalValues.userGlobal == null){
                                SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                                GlobalValues.userGlobal = User.getUserInformation(prefs);
                            }
                            switch (GlobalValues.dataChange) {
                                case STEPS:
                                    // Only an entry of 1 to 6 characters that is not blank is
                                    // used, which for digits keeps the number at most 999999.
                                    // Otherwise the goal already on the user is kept. For example,
                                    // typing 8000 in steps gives a step goal of 8000.
                                    if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                                        int userGoal =  Integer.parseInt(edt_enter_goal.getText().toString());
                                        GlobalValues.userGlobal.setStepGoals(userGoal);
                                    }

                                    break;
                                case MILES:
                                    if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                                        int userGoal =  Integer.parseInt(edt_enter_goal.getText().toString());
                                        // A miles entry is stored as steps through the user's
                                        // ConvertMilesToStep, and the miles goal itself is not set
                                        // here. Calories are handled the same way below.
                                        GlobalValues.userGlobal.setStepGoals(GlobalValues.userGlobal.ConvertMilesToStep(userGoal));
                                    }
                                    break;
                                case CALORIES:
                                    if (edt_enter_goal.getText().toString().length() > 0 && !edt_enter_goal.getText().toString().trim().equalsIgnoreCase("") && edt_enter_goal.getText().toString().length() < 7) {
                                        int userGoal =  Integer.parseInt(edt_enter_goal.getText().toString());
                                        GlobalValues.userGlobal.setStepGoals(GlobalValues.userGlobal.ConvertCaloriesToStep(userGoal));
                                    }
                                    break;
                            }
                            // This check also serves the preset buttons, which set a goal and then
                            // press next. With no goal already on the user and nothing typed, the
                            // page does not move.
                            if (GlobalValues.userGlobal.getStepGoals() > 0) {
                                WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                                mViewPager.setCurrentItem(currentPage);
                            }
                        }
                    });
                    // Switches to typed entry by hiding the presets, showing the number field and
                    // focusing it. The keyboard is requested 400 ms after this layout change. At
                    // that point the field is also cleared, loses its hint and is set to finish
                    // with a done action.
                    tv_input_goals.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ly_input.setVisibility(View.GONE);
                            ly_input_number.setVisibility(View.VISIBLE);
                            edt_enter_goal.requestFocus();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    keyboard.showSoftInput(edt_enter_goal, 0);
                                    edt_enter_goal.setText("");
                                    edt_enter_goal.setHint("");
                                    edt_enter_goal.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                }
                            }, 400);

                        }
                    });
                    // The keyboard's done action hides the keyboard and submits through the next
                    // button, and returning true marks the action as handled. Any other action
                    // returns false.
                    edt_enter_goal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                keyboard.hideSoftInputFromWindow(edt_enter_goal.getApplicationWindowToken(), 0);
                                btn_next.performClick();
                                handled = true;
                            }
                            return handled;
                        }
                    });
                    // The three preset levels set the step goal to 7500, 10000 or 12500 and derive
                    // the calorie and mile goals from it with the user's conversions. Each then
                    // presses next, which stores any typed entry and moves on when the step goal
                    // is above zero.
                    btn_lightly_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GlobalValues.userGlobal == null){
                                SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                                GlobalValues.userGlobal = User.getUserInformation(prefs);
                            }
                            GlobalValues.userGlobal.setStepGoals(7500);
                            GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(7500));
                            GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(7500));
                            btn_next.performClick();
                        }
                    });
                    btn_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GlobalValues.userGlobal == null){
                                SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                                GlobalValues.userGlobal = User.getUserInformation(prefs);
                            }
                            GlobalValues.userGlobal.setStepGoals(10000);
                            GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(10000));
                            GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(10000));
                            btn_next.performClick();
                        }
                    });
                    btn_highly_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GlobalValues.userGlobal == null){
                                SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                                GlobalValues.userGlobal = User.getUserInformation(prefs);
                            }
                            GlobalValues.userGlobal.setStepGoals(12500);
                            GlobalValues.userGlobal.setCaloriesGoals(GlobalValues.userGlobal.ConvertStepToCalories(12500));
                            GlobalValues.userGlobal.setMilesGoals(GlobalValues.userGlobal.ConvertStepToMiles(12500));
                            btn_next.performClick();
                        }
                    });
                    break;
                // Reminder page. The date row is shown and the wheel hidden. Tapping the row opens
                // TimePickerFragment, and next moves on and then schedules the reminder.
                case 5:
                    rootView = inflater.inflate(R.layout.fragment_tutorial6, container, false);
                    // This local final btn_next hides the field of the same name, so the listeners
                    // and TimePickerFragment below all use this page's own button.
                    final ButtonCustomAbelPro btn_next = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    tv_pick_the_date = (TextViewCustomAbelPro1) rootView.findViewById(R.id.tv_pick_the_date);
                    ly_pick_the_date = (RelativeLayout)rootView.findViewById(R.id.ly_pick_the_date);
                    ly_wheel = (LinearLayout)rootView.findViewById(R.id.ly_wheel);
                    ly_pick_the_date.setVisibility(View.VISIBLE);
                    ly_wheel.setVisibility(View.GONE);
                    pick_remind = (TimePicker)rootView.findViewById(R.id.pick_remind);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page moves on before scheduleAlarm runs. scheduleAlarm catches
                            // its own exceptions, so a failure there does not keep the user on
                            // this page.
                            WathSetupActivity.currentPage = WathSetupActivity.currentPage + 1;
                            mViewPager.setCurrentItem(currentPage);
                            scheduleAlarm();
                        }
                    });
                    tv_pick_the_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this page's label and button to the dialog and sets this
                            // fragment as its target, which is the fallback the dialog uses when
                            // it was re-created without them. The button text becomes NEXT as soon
                            // as the dialog opens.
                            DialogFragment newFragment = new TimePickerFragment(tv_pick_the_date, btn_next);
                            newFragment.setTargetFragment(Tutorital1.this, 0);
                            newFragment.show(getActivity().getSupportFragmentManager(), "Remind me then");
                            btn_next.setText("NEXT");
                        }
                    });
                    break;
                // Final tutorial page. Its button loads the user if none is held, saves it to
                // AVIA_PREFS, opens MainActivity with CLEAR_TOP and a fade, and closes this
                // activity. This is a second way out, alongside selecting the blank last page.
                case 6:
                    rootView = inflater.inflate(R.layout.fragment_tutorial7, container, false);
                    final ButtonCustomAbelPro btn_next_to_app = (ButtonCustomAbelPro) rootView.findViewById(R.id.btn_next);
                    btn_next_to_app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GlobalValues.userGlobal == null){
                                SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                                GlobalValues.userGlobal = User.getUserInformation(prefs);
                            }
                            // Saves through this fragment's own preferences field, which
                            // onCreateView took on AVIA_PREFS.
                            GlobalValues.userGlobal.saveUserInformation(preferences);
                            Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            getActivity().finish();
                        }
                    });
                    break;
            }

            return rootView;
        }

        /**
         * Shows the three preset levels in the chosen unit: plain step counts, or 7500, 10000 and
         * 12500 steps passed through the user's miles or calories conversion. In steps the labels
         * read 7,500 steps, 10,000 steps and 12,500 steps. The null check covers calls made before
         * the goal page's views exist. It tests only tv_light_active because all three labels are
         * found together in onCreateView.
         */
        public void updateValue(){
            switch (GlobalValues.dataChange) {
                case STEPS:
                    if (tv_light_active != null) {
                        tv_light_active.setText(formatter.format(7500) + " steps");
                        tv_active.setText(formatter.format(10000) + " steps");
                        tv_hight_active.setText(formatter.format(12500) + " steps");
                    }
                    break;
                case MILES:
                    if (tv_light_active != null) {
                        tv_light_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(7500)) + " miles");
                        tv_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(10000)) + " miles");
                        tv_hight_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToMiles(12500)) + " miles");
                    }
                    break;
                case CALORIES:
                    if (tv_light_active != null) {
                        tv_light_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(7500)) + " calories");
                        tv_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(10000)) + " calories");
                        tv_hight_active.setText(formatter.format(GlobalValues.userGlobal.ConvertStepToCalories(12500)) + " calories");
                    }
                    break;
            }
        }

        /**
         * Schedules a daily repeating broadcast to AlarmReceiver at the user's reminder hour and
         * minute. It starts today if that time is still ahead, and tomorrow otherwise. Example: at
         * 21:15 with a reminder of 8:00, today's 8:00 has passed, so the first alarm is at 8:00
         * tomorrow and then every 24 hours.
         */
        public void scheduleAlarm() {
            try {
                // Both calendars start at the current moment. Only hour, minute and second are
                // replaced, so the milliseconds keep their current value.
                calendar = Calendar.getInstance();
                Calendar currentCal = Calendar.getInstance();
                // Set the alarm time properly as per the time set in TimePicker
                calendar.set(Calendar.HOUR_OF_DAY, GlobalValues.userGlobal.getHours());
                calendar.set(Calendar.MINUTE, GlobalValues.userGlobal.getMinutes());
                calendar.set(Calendar.SECOND, 0);
                Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
                // Request code 0 with flags 0 gives a matching PendingIntent on every call, and
                // AlarmManager replaces an alarm that has a matching PendingIntent. Scheduling
                // again therefore moves the single reminder rather than adding a second one.
                pendingIntent
                        = PendingIntent.getBroadcast(getActivity(), 0,
                        myIntent, 0);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                long intendedTime = calendar.getTimeInMillis();
                long currentTime = currentCal.getTimeInMillis();
                if (intendedTime >= currentTime) {
                    // RTC uses wall-clock time and does not wake a sleeping device; the alarm is
                    // delivered the next time the device wakes.
                    alarmManager.setRepeating(AlarmManager.RTC, intendedTime, AlarmManager.INTERVAL_DAY, pendingIntent);
                } else {
                    // The time has already passed today, start tomorrow
                    calendar.add(Calendar.DATE, 1);
                    long nextTime = calendar.getTimeInMillis();
                    alarmManager.setRepeating(AlarmManager.RTC, nextTime, AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            } catch (Exception ex) {
                // Any exception is printed, and no new alarm is set by this call.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The time picker dialog for the reminder. It takes its views through the constructor, which
     * is why the ValidFragment lint check is suppressed; re-created after a rotation, it finds them
     * again on the reminder page it targets. It saves the picked time and shows it on the reminder
     * page.
     */
    @SuppressLint("ValidFragment")
    public static class TimePickerFragment extends DialogFragment {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        ButtonCustomAbelPro btnNextTtDone;
        TextViewCustomAbelPro1 tv_pick_the_date;
        SettingAlarmTime alarmTimeDone;

        /**
         * Used by the reminder page to hand over the label that shows the picked time and the next
         * button whose text is set.
         */
        public TimePickerFragment(TextViewCustomAbelPro1 tvPickTheDate, ButtonCustomAbelPro btnNext) {
            this.tv_pick_the_date = tvPickTheDate;
            this.btnNextTtDone = btnNext;
        }

        /**
         * Needed when the framework re-creates the dialog. The view fields then stay null until
         * onTimeSet looks them up.
         */
        public TimePickerFragment() {
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The editor is taken here, so onTimeSet relies on onCreateDialog having run first.
            preferences = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
            editor = preferences.edit();
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The dialog opens on the current local time. The final false argument shows it in
            // 12-hour mode.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, onTimeSetListener, hour, minute, false);
        }

        /**
         * Saves the picked time in three places: as an H:m string under Alarm_Daily in AVIA_PREFS,
         * as hours and minutes on the user, and as 12-hour text on the reminder page.
         */
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Loads the user from AVIA_PREFS if none is held, so setHours and setMinutes have
                // an object to write to.
                if (GlobalValues.userGlobal == null){
                    SharedPreferences prefs = getActivity().getSharedPreferences("AVIA_PREFS", Context.MODE_PRIVATE);
                    GlobalValues.userGlobal = User.getUserInformation(prefs);
                }
                if (tv_pick_the_date == null) {
                    View page = getTargetFragment().getView();
                    tv_pick_the_date = (TextViewCustomAbelPro1) page.findViewById(R.id.tv_pick_the_date);
                    btnNextTtDone = (ButtonCustomAbelPro) page.findViewById(R.id.btn_next);
                }
                try {

                    // The stored string is not zero-padded, so 7:05 is saved as 7:5.
                    String timeReminder = hourOfDay + ":" + minute;
                    Log.i("timeRemind", timeReminder);

                    editor.putString("Alarm_Daily", timeReminder);
                    // commit writes synchronously, so the value is stored before onTimeSet
                    // returns.
                    editor.commit();
                    GlobalValues.userGlobal.setHours(hourOfDay);
                    GlobalValues.userGlobal.setMinutes(minute);
                    btnNextTtDone.setText("NEXT");
                    updateTime(hourOfDay, minute, tv_pick_the_date);
                } catch (Exception ex) {
                    // On any exception the reminder falls back to 8:00, written the same way, and
                    // the label on the page is not updated here.
                    ex.printStackTrace();
                    String timeReminder = 8 + ":" + 0;
                    editor.putString("Alarm_Daily", timeReminder);
                    editor.commit();
                    GlobalValues.userGlobal.setHours(8);
                    GlobalValues.userGlobal.setMinutes(0);
                    btnNextTtDone.setText("NEXT");

                }

            }
        };

        /**
         * Turns a 24-hour time into 12-hour text. Hour 0 gives 12 AM, 12 gives 12 PM and 13 gives
         * 1 PM. Minutes below 10 get a leading zero, so 9 and 5 become 9:05 AM.
         */
        private void updateTime(int hours, int mins, TextView output) {

            String timeSet = "";
            if (hours > 12) {
                hours -= 12;
                timeSet = "PM";
            } else if (hours == 0) {
                hours += 12;
                timeSet = "AM";
            } else if (hours == 12)
                timeSet = "PM";
            else
                timeSet = "AM";


            String minutes = "";
            if (mins < 10)
                minutes = "0" + mins;
            else
                minutes = String.valueOf(mins);

            String aTime = hours + ":" + minutes + " " + timeSet;

            output.setText(aTime);
        }


    }

    public interface SettingAlarmTime {
        public void DoneSettingTime();

    }

    /**
     * A page with no view of its own, because Fragment's default onCreateView returns null. It
     * fills the last position, and selecting it makes the activity save the user and leave.
     */
    public static class NullFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

        /**
         * The adapter calls this with an empty message, which is stored under EXTRA_MESSAGE.
         */
        public static NullFragment newInstance(String message) {
            NullFragment f = new NullFragment();
            Bundle bdl = new Bundle(1);
            bdl.putString(EXTRA_MESSAGE, message);
            f.setArguments(bdl);
            return f;
        }

        public NullFragment() {
        }

    }

    /**
     * Animates pages in the style given at construction. The pager calls transformPage for each
     * page with its position relative to the centre: 0 is centred, -1 is one page width to the
     * left and 1 is one page width to the right.
     */
    private class ReaderViewPagerTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE_ZOOM = 0.85f;
        private static final float MIN_ALPHA_ZOOM = 0.5f;

        private static final float SCALE_FACTOR_SLIDE = 0.85f;
        private static final float MIN_SCALE_DEPTH = 0.85f;
        private static final float MIN_ALPHA_SLIDE = 0.35f;

        private final AspireEnum.TransformType mTransformType;

        private ReaderViewPagerTransformer(AspireEnum.TransformType transformType) {
            mTransformType = transformType;
        }

        /**
         * HONEYCOMB is the API level where setAlpha, setTranslationX, setScaleX and setRotationY
         * became available on View.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View view, float position) {
            // Every style that breaks out of the switch writes alpha, translation and scale at the
            // end. A branch that leaves one of them unset writes this 0 into it.
            float alpha = 0;
            float scale = 0;
            float translationX = 0;
            switch (mTransformType) {
                // Rotates the page around its vertical axis by 30 degrees per page of offset, so a
                // page at 0.5 turns -15 degrees. It returns before the shared setters, so alpha,
                // scale and translation are left as they were.
                case FLOW:
                    view.setRotationY(-30 * position);
                    return;

                case SLIDE_OVER:
                    // Only the page leaving to the left is changed. At -0.5, scale is 0.85 + 0.5 x
                    // 0.15 = 0.925 and alpha is max(0.35, 0.5) = 0.5. The translation holds the
                    // page in place while the next page slides over it.
                    if (position < 0 && position > -1) {
                        // Scale the page down (between MIN_SCALE_DEPTH and 1)
                        scale = MIN_SCALE_DEPTH
                                + Math.abs(Math.abs(position) - 1) * (1 - MIN_SCALE_DEPTH);

                        // Fade the page as it moves away, down to MIN_ALPHA_SLIDE
                        alpha = Math.max(MIN_ALPHA_SLIDE, 1 - Math.abs(position));

                        int pageWidth = view.getWidth();
                        // Offsetting by -position times the width cancels the pager's own
                        // movement. At -0.5 on a 1000 px page, it shifts the page 500 px back to
                        // the right.
                        float translateValue = -position * pageWidth;
                        if (translateValue > -pageWidth) {
                            translationX = translateValue;
                        } else {
                            translationX = 0;
                        }
                    } else {
                        // Every other position, including the incoming page and the centred one,
                        // is drawn at full size and full opacity with no offset.
                        alpha = 1;
                        scale = 1;
                        translationX = 0;
                    }
                    break;

                case DEPTH:
                    // Worked case for a page coming in from the right at 0.4: alpha is 0.6, scale
                    // is 0.85 + 0.6 x 0.15 = 0.94, and translation is -0.4 times the width, so the
                    // page grows in place. Pages beyond -1 keep the default scale and translation
                    // of 0.
                    int pageWidth = view.getWidth();

                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.
                        alpha = 0;

                    } else if (position <= 0) { // [-1,0]
                        // Use the default slide transition when moving to the left page
                        alpha = 1;
                        translationX = 0;
                        scale = 1;

                    } else if (position <= 1) { // (0,1]
                        // Fade the page out.
                        alpha = 1 - position;

                        // Counteract the default slide transition
                        translationX = (pageWidth * -position);

                        // Scale the page down (between MIN_SCALE_DEPTH and 1)
                        scale = MIN_SCALE_DEPTH
                                + (1 - Math.abs(position)) * (1 - MIN_SCALE_DEPTH);

                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        alpha = 1 - position;
                    }
                    break;

                case ZOOM:
                    // Within one page of the centre, the page shrinks by up to 15 percent and
                    // fades along with it. At 0.1, scale is max(0.85, 0.9) = 0.9 and alpha is 0.5
                    // + (0.05 / 0.15) x 0.5, about 0.67. From 0.15 outwards, scale and alpha stay
                    // at 0.85 and 0.5.
                    if (position >= -1 && position <= 1) {
                        // Modify the default slide transition to shrink the page as well
                        scale = Math.max(MIN_SCALE_ZOOM, 1 - Math.abs(position));
                        alpha = MIN_ALPHA_ZOOM +
                                (scale - MIN_SCALE_ZOOM) / (1 - MIN_SCALE_ZOOM) * (1 - MIN_ALPHA_ZOOM);
                        float verticalMargin = view.getHeight() * (1 - scale) / 2;
                        float horizontalMargin = view.getWidth() * (1 - scale) / 2;

                        // The shift moves a shrunk page back toward the centre: to the right when
                        // it sits on the left, and to the left when it sits on the right. The
                        // distance is the horizontal margin less half the vertical margin.
                        if (position < 0) {
                            translationX = (horizontalMargin - verticalMargin / 2);
                        } else {
                            translationX = -(horizontalMargin - verticalMargin / 2);
                        }
                    } else {
                        alpha = 1;
                        scale = 1;
                        translationX = 0;
                    }

                    break;

                default:
                    // An unknown style leaves the view untouched.
                    return;
            }
            // Scaling both axes by the same factor keeps the page's aspect ratio.
            view.setAlpha(alpha);
            view.setTranslationX(translationX);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Keeps every page fixed in place and cross-fades between them. Alpha is 1 minus the distance
     * from the centre, so it is 0.75 at 0.25, and it is 0 at or beyond one page away.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View view, float position) {
            view.setTranslationX(view.getWidth() * -position);

            if (position <= -1.0F || position >= 1.0F) {
                view.setAlpha(0.0F);
            } else if (position == 0.0F) {
                view.setAlpha(1.0F);
            } else {
                // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }

}
