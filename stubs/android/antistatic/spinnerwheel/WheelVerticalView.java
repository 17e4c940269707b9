// Stand-in for the antistatic.spinnerwheel library: a wheel whose items are stacked and dragged up and down.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		super(context, null, VERTICAL);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs, VERTICAL);
	}
}
