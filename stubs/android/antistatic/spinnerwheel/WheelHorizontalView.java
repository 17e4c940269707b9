// Stand-in for the antistatic.spinnerwheel library: a wheel whose items are in a row and dragged sideways.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHorizontalView extends AbstractWheel {

	public WheelHorizontalView(Context context) {
		super(context, null, HORIZONTAL);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs, HORIZONTAL);
	}
}
