/*
 * Binds a list of DateInfo records to stats rows, one row per entry. getView inflates
 * row_stats_items only when no recycled view is passed in, and caches the child views in a
 * ViewHolderItem kept in the view's tag. It then fills the date title according to typeOfAdapter,
 * plus steps, calories and miles derived from the step count. typeOfAdapter is public and is read
 * on every bind, so changing it affects rows from their next bind. Taps on the add button or on
 * the data area pass the row's DateInfo to the listener.
 */
package com.wellalin.aviaaspire.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalin.aviaaspire.GlobalValues;
import com.wellalin.aviaaspire.MainActivity;
import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.Util.autofix.AutofitTextView;
import com.wellalin.aviaaspire.object.AviaType;
import com.wellalin.aviaaspire.object.DateInfo;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

@SuppressLint("SimpleDateFormat")
public class StatsAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Groups thousands, so 12345 steps shows as "12,345" where the default locale uses commas.
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###");
	private List<DateInfo> lstDataInfs;
	/**
	 * Set by the constructor; getView uses the activity's own inflater instead.
	 */
	private LayoutInflater vi = null;
	/**
	 * Picks the date title format and whether taps are enabled; Day unless changed.
	 */
	public AviaType.StatType typeOfAdapter=AviaType.StatType.Day;
	/**
	 * May be null; both click handlers check it before use.
	 */
	MainActivity.OnAddButtonClickListener listener;
	/**
	 * Keeps the caller's list reference itself, so later changes to that list appear when rows are
	 * rebound.
	 */
	public StatsAdapter(Activity context, List<DateInfo> listData,MainActivity.OnAddButtonClickListener lstner) {
		this.context = context;
		listener=lstner;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lstDataInfs = listData;
	}

	@Override
	public int getCount() {
		return lstDataInfs.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDataInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Passing the parent with false takes layout params from the parent without attaching
			// the row, which the list does itself.
			v = inflater.inflate(com.wellalin.aviaaspire.R.layout.row_stats_items, parent,
					false);
			viewHolder = new ViewHolderItem();
			viewHolder.ll_rowStats = (LinearLayout) v
					.findViewById(R.id.ll_rowStats);
			viewHolder.tv_date_time = (TextView) v
					.findViewById(R.id.tv_date_item);
			viewHolder.tv_row_stats_steps = (AutofitTextView) v
					.findViewById(R.id.tv_row_stats_steps);
			viewHolder.tv_row_stats_calories = (AutofitTextView) v
					.findViewById(R.id.tv_row_stats_calories);
			viewHolder.tv_row_stats_miles = (AutofitTextView) v
					.findViewById(R.id.tv_row_stats_miles);
			viewHolder.ly_show_data=(LinearLayout)v.findViewById(R.id.ly_show_data);
			viewHolder.ly_add_new=(RelativeLayout)v.findViewById(R.id.ly_add_new);
			viewHolder.btn_add_item=(Button)v.findViewById(R.id.btn_add_item);
			v.setTag(viewHolder);
		}
		else
			viewHolder=(ViewHolderItem)v.getTag();
		// For a null entry only the background below is set, and the other views keep whatever a
		// recycled row last showed.
		final DateInfo info=lstDataInfs.get(position);
		// Translucent black behind every row.
		viewHolder.ll_rowStats.setBackgroundColor(Color.parseColor("#75000000"));
		if(info!=null)
		{
			// The add-new panel appears only when the entry is flagged and has zero steps; any
			// recorded steps force the data panel.
			if(info.getShoulShowAddNew()&&info.getSteps()==0)
			{
				viewHolder.ly_show_data.setVisibility(View.GONE);
				viewHolder.ly_add_new.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.ly_add_new.setVisibility(View.GONE);
				viewHolder.ly_show_data.setVisibility(View.VISIBLE);
			}
			// Only Day keeps the add button and data area enabled; Week, Month and AllTime disable
			// both.
			switch (typeOfAdapter) {
			case Day:
				viewHolder.btn_add_item.setEnabled(true);
				viewHolder.ly_show_data.setEnabled(true);
				viewHolder.tv_date_time.setVisibility(View.VISIBLE);
				viewHolder.tv_date_time.setText(info.getCreated_at_dateObject().toString("MMMM dd, yyyy"));
				break;
			case Week:
				viewHolder.btn_add_item.setEnabled(false);
				viewHolder.ly_show_data.setEnabled(false);
				viewHolder.tv_date_time.setVisibility(View.VISIBLE);
				// Both dates stay inside the ISO week of the entry, so a Wednesday gives the
				// Monday two days earlier and the Sunday four days later, naming both months when
				// the week spans two.
				DateTime start_week=info.getCreated_at_dateObject().withDayOfWeek(DateTimeConstants.MONDAY);
				DateTime end_week=info.getCreated_at_dateObject().withDayOfWeek(DateTimeConstants.SUNDAY);
				String titleDate=start_week.toString("MMMM dd")+" - "+end_week.toString("MMMM dd");
				viewHolder.tv_date_time.setText(titleDate);
				break;
			case Month:
				viewHolder.btn_add_item.setEnabled(false);
				viewHolder.ly_show_data.setEnabled(false);
				viewHolder.tv_date_time.setVisibility(View.VISIBLE);
				viewHolder.tv_date_time.setText(info.getCreated_at_dateObject().toString("MMMM yyyy"));
				break;
			// Visibility is left as it was, so the title shows only if an earlier case made it
			// visible on this view.
			case AllTime:
				viewHolder.btn_add_item.setEnabled(false);
				viewHolder.ly_show_data.setEnabled(false);
				viewHolder.tv_date_time.setText("All time");
				break;
			default:
				break;
			}
			viewHolder.tv_row_stats_steps.setText(""+formatter.format(info.getSteps()));
			// getDimension returns pixels, so the size is set in pixels.
			viewHolder.tv_row_stats_steps.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_sz_30sp));
			// Uses the global user's weight, and the cast truncates, so 152.9 calories shows as
			// "152".
			String caloriese = "" + (int) info.ConvertStepToCalories(info.getSteps(),GlobalValues.userGlobal.getWeight());
			viewHolder.tv_row_stats_calories.setText(caloriese);
			viewHolder.tv_row_stats_calories.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_sz_30sp));
			// One decimal in the default locale, so 2.36 miles shows as "2.4".
			String distance = String.format("%.1f", info.ConvertStepToMiles(info.getSteps()));
			viewHolder.tv_row_stats_miles.setText(distance);
			viewHolder.tv_row_stats_miles.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_sz_30sp));
			// Listeners are reset on every bind so they capture this row's info rather than that
			// of an earlier row using the recycled view.
			viewHolder.btn_add_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
						// Clears the flag and rewrites created_at as a date-only string before the
						// entry reaches the listener.
						info.setShoulShowAddNew(false);
						info.setCreated_at(info.getCreated_at_dateObject().toString("yyyy-MM-dd"));
						listener.onClick(info);
					}
				}
			});
			viewHolder.ly_show_data.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
						listener.onClick(info);
					}
				}
			});
		}
		// Measures with no constraints so the row's natural width and height are set on the
		// returned view.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v;
	}

	/**
	 * Caches child view lookups so recycled rows skip findViewById.
	 */
	static class ViewHolderItem {
		LinearLayout ll_rowStats, ly_show_data;
		RelativeLayout ly_add_new;
		Button btn_add_item;
		TextView tv_date_time;
		AutofitTextView tv_row_stats_steps, tv_row_stats_calories,
				tv_row_stats_miles;

	}
}
