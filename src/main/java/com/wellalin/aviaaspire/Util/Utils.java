package com.wellalin.aviaaspire.Util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

		/**
		 * Converts dp to px
		 * 
		 * This method converts dp unity(dip) to equivalent pixels, depending on device
		 * density. In another words, it gives the pixel value of a dp.
		 * 
		 * @param dp - A value of DP to convert
		 * @param resources - Application resources (Can be obtained like
		 *           context.getResources())
		 * @return An int value to represent the px equivalent to dp.
		 */
		public static int dpToPx(float dp, Resources resources) {
			// Scales by the display density. For example, 10 dp at density 1.5 gives 15.0 px.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp,
					resources.getDisplayMetrics());

			// The cast truncates toward zero, so 10.5 dp at density 1.5 (15.75 px) becomes 15.
			return (int)px;
		}

		/***
		 * Gets the top coordinate of a view relative to the top of the content
		 * layout which is parent to all the views
		 * @param myView View object whose relative top needs to be determined
		 * @return integer containing the Y coordinate of the view related to top
		 * of entire layout
		 */
		public static int getRelativeTop(View myView) {
			// The recursion stops at the content frame, which counts as 0. It climbs one parent per
			// step, adding each view's top offset.
			if (myView.getId() == android.R.id.content)
				return 0;
			else
				return myView.getTop() + getRelativeTop((View)myView.getParent());
		}

		/***
		 * Gets the left coordinate of a view relative to the left of the content
		 * layout which is parent to all the views
		 * @param myView View object whose relative left needs to be determined
		 * @return integer containing the X coordinate of the view related to left
		 * of entire layout
		 */
		public static int getRelativeLeft(View myView) {
			// Same walk as getRelativeTop, summing left offsets up to the content frame.
			if (myView.getId() == android.R.id.content)
				return 0;
			else
				return myView.getLeft() + getRelativeLeft((View)myView.getParent());
		}
}
