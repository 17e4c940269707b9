/*
 * Holds one date's step, calorie and mile totals. It also converts steps to and from calories or
 * miles, and builds a list of these objects from a JSON response. Each conversion method returns
 * its result and also overwrites the matching field, so calling one changes the stored value. Plus
 * adds another instance's totals into this one. parseDate stores each entry's date twice, as the
 * raw string and as a Joda DateTime.
 */
package com.wellalin.aviaaspire.object;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONObject;

public class DateInfo {

	private int id;
	private String created_at;
	private DateTime created_at_dateObject;
	private int steps;
	private float calories;
	private float miles;
	private boolean shoulShowAddNew;
	/**
	 * Sets the date to now and the string to its yyyy-MM-dd form. The other constructor leaves
	 * both date fields null.
	 */
	public DateInfo() {
		super();
		setCreated_at_dateObject(DateTime.now());
		created_at = created_at_dateObject.toString("yyyy-MM-dd");
	}

	public DateInfo(int id, int steps, float calories, float miles) {
		super();
		this.id = id;
		this.steps = steps;
		this.calories = calories;
		this.miles = miles;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public float getCalories() {
		return calories;
	}

	public void setCalories(float calories) {
		this.calories = calories;
	}

	public float getMiles() {
		return miles;
	}

	public void setMiles(float miles) {
		this.miles = miles;
	}
	
	/**
	 * A null argument is ignored. The id, the dates and the flag are never changed here.
	 */
	public void Plus(DateInfo info) {
		if (info != null) {
			steps += info.getSteps();
			calories += info.getCalories();
			miles += info.getMiles();
		}
	}

	public boolean getShoulShowAddNew() {
		return shoulShowAddNew;
	}

	public void setShoulShowAddNew(boolean shoulShowAddNew) {
		this.shoulShowAddNew = shoulShowAddNew;
	}

	public DateTime getCreated_at_dateObject() {
		return created_at_dateObject;
	}

	public void setCreated_at_dateObject(DateTime created_at_dateObject) {
		this.created_at_dateObject = created_at_dateObject;
	}
	
	public float ConvertStepToCalories(int step, float weight)
	{
		// Calories are steps times half the weight divided by 750. For example, 1500 steps at
		// weight 60 give 1500 * 30 / 750 = 60.
		calories = (float) (step * (weight * 0.5 / 750.0));
		
		return calories;
	}
	
	public int ConvertCaloriesToStep(float calories, float weight)
	{
		// This reverses the calorie formula, truncating toward zero. For example, 60 calories at
		// weight 60 give 750 * 60 / 30 = 1500 steps.
		steps =  (int) (750.0f*calories/(weight*0.5));
		
		return steps;
	}
	
	public float ConvertStepToMiles(int step)
	{
		// 2000 steps count as one mile, so 3000 steps give 1.5.
		miles = step / 2000.0f;
		
		return miles;
	}
	
	public int ConvertMilesToStep(float miles)
	{
		steps = (int) (2000*miles);		
		
		return steps;
	}
	
	public static List<DateInfo> parseDate(JSONObject json) {
		List<DateInfo> DateInfo = new ArrayList<DateInfo>();
		
		JSONArray jsonArray = null;
		try {
			// If the data object or the dates_points array is missing, the outer catch returns an
			// empty list instead of throwing.
			JSONObject jsonMain = json.getJSONObject("data");
			jsonArray = jsonMain.getJSONArray("dates_points");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each entry is parsed on its own, so a bad entry is logged and skipped while the
				// other entries are kept.
				try {
					DateInfo temp = new DateInfo();				
					JSONObject obj = jsonArray.getJSONObject(i);
					
					temp.setSteps(obj.getInt("point"));
					temp.setCalories((float)obj.getDouble("calories"));
					temp.setMiles((float)obj.getDouble("miles"));
					
					temp.created_at_dateObject = DateTime.parse(obj.getString("date"), DateTimeFormat.forPattern("yyyy-MM-dd"));
					temp.setCreated_at(obj.getString("date"));
					DateInfo.add(temp);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		} catch (Exception e) {}
		
		return DateInfo;
	}
}
