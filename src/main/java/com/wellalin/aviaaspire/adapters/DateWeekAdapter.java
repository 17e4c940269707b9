/*
 * Feeds a list of DateInfo entries to a list view. Each entry gets its own row_stats_items view
 * showing the full date, the grouped step count, whole calories and distance to two decimals. The
 * constructor stores the list by reference, so later changes to it show after the adapter is
 * refreshed. Positions double as item ids.
 */
package com.wellalin.aviaaspire.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellalin.aviaaspire.R;
import com.wellalin.aviaaspire.object.DateInfo;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateWeekAdapter extends BaseAdapter {
	private LayoutInflater vi = null;
	private List<DateInfo> lstDataInfs;
	/**
	 * Example: 12345 steps print as "12,345", using the default locale's grouping separator and no
	 * decimals.
	 */
	private DecimalFormat formatter = new DecimalFormat("#,###");

	public DateWeekAdapter(Context context, final List<DateInfo> listData) {
		vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lstDataInfs = listData;
	}

	@Override
	public int getCount() {
		// Reads the stored list directly, so a null list passed to the constructor throws here.
		return lstDataInfs.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDataInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"InflateParams", "DefaultLocale"})
	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		View v = convertView;
		DateInfo info = lstDataInfs.get(position);
		if (info != null) {
			// A new view is inflated on every call rather than reusing convertView; a null entry
			// returns convertView unchanged.
			v = vi.inflate(R.layout.row_stats_items, null);
			TextView tv_date_item = (TextView) v.findViewById(R.id.tv_date_item);
			TextView tv_row_stats_steps = (TextView) v.findViewById(R.id.tv_row_stats_steps);
			TextView tv_row_stats_calories = (TextView) v.findViewById(R.id.tv_row_stats_calories);
			TextView tv_row_stats_miles = (TextView) v.findViewById(R.id.tv_row_stats_miles);
			// Prints the full month name, a two-digit day and the year, so day 5 shows as "05".
			DateTimeFormatter fmt = DateTimeFormat.forPattern("MMMM dd, yyyy");
			String date = fmt.print(info.getCreated_at_dateObject());
			tv_date_item.setText(date);	
			tv_row_stats_steps.setText(formatter.format(info.getSteps()));
			// The int cast truncates, so 99.9 calories shows as "99".
			String caloriese = "" + (int)info.getCalories();
			tv_row_stats_calories.setText(caloriese);
			// Rounds to two decimals in the default locale: 3.456 shows as "3.46", and the
			// separator may be a comma.
			String distance = String.format("%.2f", info.getMiles()); 
			tv_row_stats_miles.setText(distance);

		}
		return v;

	}
}
