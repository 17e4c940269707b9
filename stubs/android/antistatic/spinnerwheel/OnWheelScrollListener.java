// Stand-in for the antistatic.spinnerwheel library: told when a drag on a wheel starts and ends.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
