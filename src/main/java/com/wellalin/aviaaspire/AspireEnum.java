/*
 * Groups the enums for data kinds, changed values, camera purpose, page transition style and stats
 * time range.
 */
package com.wellalin.aviaaspire;

public class AspireEnum {
    public enum DataType{
    	STEPS,CALORIES,MILES,GOALS
    }
    public enum DataChange{
    	STEPS,CALORIES,MILES
    }
    public enum CameraIntent{
    	REGISTER,SETTING
    }
    public enum TransformType{
    	FLOW,DEPTH,ZOOM,SLIDE_OVER
    }
    public enum TimeType{
    	DAILY,WEEKLY,MONTHLY,ALLTIME
    }
}
