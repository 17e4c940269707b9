/*
 * Binds a list of DateInfo records to stats rows, using ArrayAdapter over the same list it also
 * reads directly. The layout id passed to the constructor is inflated for each new row, and child
 * views are cached in a ViewHolderItem held in the view's tag. Each bind chooses between the
 * add-new and data panels, writes a date title for Day, Week or Month, and shows steps plus the
 * calories and miles stored on the entry. Only the add button is wired to the listener, after it
 * marks the entry as no longer new.
 */
package com.wellalin.aviaaspire.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
public class StatsNewAdapter extends ArrayAdapter<DateInfo> {
	private Activity context;
	/**
	 * Layout id inflated for each row that has no recycled view.
	 */
	int resource;
	private DecimalFormat formatter = new DecimalFormat("#,###");
	private List<DateInfo> lstDataInfs;
	/**
	 * Read on every bind to choose the title format.
	 */
	public AviaType.StatType typeOfAdapter;
	MainActivity.OnAddButtonClickListener listener;

	public StatsNewAdapter(Activity context, int resource,List<DateInfo> listData,
			MainActivity.OnAddButtonClickListener lstner) {
		super(context, resource, listData);
		this.context = context;
		this.resource = resource;
		lstDataInfs = listData;
		this.listener = lstner;
		// The field is always null here, so every new adapter starts in Day mode.
		if (typeOfAdapter == null)
			typeOfAdapter = AviaType.StatType.Day;
	}

	@Override
	public int getCount() {
		// Reads the same list handed to super, so both views of the data agree.
		return lstDataInfs.size();
	}

	@Override
	public DateInfo getItem(int position) {
		return lstDataInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflating with a null root means layout params on the resource's root element are
			// not applied.
			v = inflater.inflate(resource, null);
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
		final DateInfo info=lstDataInfs.get(position);
		if (info != null) {
			// Unlike the step check elsewhere, the add-new panel shows whenever the flag is set,
			// whatever the step count.
			if(info.getShoulShowAddNew())
			{
				viewHolder.ly_show_data.setVisibility(View.GONE);
				viewHolder.ly_add_new.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.ly_add_new.setVisibility(View.GONE);
				viewHolder.ly_show_data.setVisibility(View.VISIBLE);
			}
			// AllTime and any other mode hit default, leaving the title as a recycled row last had
			// it.
			switch (typeOfAdapter) {
			case Day:
				viewHolder.tv_date_time.setText(info.getCreated_at_dateObject().toString("MMMM dd, yyyy"));
				break;

			case Week:
				// Monday to Sunday, the ISO week that contains the date.
				DateTime start_week=info.getCreated_at_dateObject().withDayOfWeek(DateTimeConstants.MONDAY);
				DateTime end_week=info.getCreated_at_dateObject().withDayOfWeek(DateTimeConstants.SUNDAY);
				String titleDate=start_week.toString("MMMM dd")+" - "+end_week.toString("MMMM dd");
				viewHolder.tv_date_time.setText(titleDate);
				break;
			
			case Month:
				viewHolder.tv_date_time.setText(info.getCreated_at_dateObject().toString("MMMM yyyy"));
				break;
			default:
				break;
			}
			
			viewHolder.tv_row_stats_steps.setText(""+ formatter.format(info.getSteps()));
			// Uses the stored calorie value; the cast truncates, so 98.7 shows as "98".
			String caloriese = "" + (int) info.getCalories();
			viewHolder.tv_row_stats_calories.setText(caloriese);
			// Two decimals in the default locale, so 1.234 shows as "1.23".
			String distance = String.format("%.2f", info.getMiles());
			viewHolder.tv_row_stats_miles.setText(distance);
			// Reset on each bind so the click captures this row's info; the data area gets no
			// listener here.
			viewHolder.btn_add_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
						// Clears the flag and rewrites created_at as a date-only string before the
						// listener sees the entry.
						info.setShoulShowAddNew(false);
						info.setCreated_at(info.getCreated_at_dateObject().toString("yyyy-MM-dd"));
						listener.onClick(info);
					}
				}
			});
		}
		// Measures with no constraints so the returned view carries its natural size.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v;
	}

	/**
	 * Caches child views so recycled rows skip findViewById.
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
