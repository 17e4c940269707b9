// Stand-in for the antistatic.spinnerwheel library: a wheel picker showing the items around the current one.
package antistatic.spinnerwheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {

	/** Item size used for drags before the wheel has been laid out. */
	private static final int DEFAULT_ITEM_SIZE_DP = 40;

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean allItemsVisible = true;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private boolean dragging;
	private float lastPos;

	protected AbstractWheel(Context context, AttributeSet attrs, int orientation) {
		super(context, attrs);
		setOrientation(orientation);
		setGravity(Gravity.CENTER);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		rebuildItems();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rebuildItems();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/** false shows the current item only. */
	public void setAllItemsVisible(boolean visible) {
		allItemsVisible = visible;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item at index; an index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Lays out the current item and, when all are visible, visibleItems items around it. */
	private void rebuildItems() {
		removeAllViews();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int first = currentItem;
		int shown = 1;
		if (allItemsVisible) {
			first = currentItem - visibleItems / 2;
			shown = visibleItems;
		}
		for (int i = first; i < first + shown; i++) {
			View item;
			if (i >= 0 && i < count) {
				item = adapter.getItem(i, this);
				item.setSelected(i == currentItem);
			} else {
				// keeps the current item centred near the ends
				item = adapter.getEmptyItem(this);
				item.setVisibility(View.INVISIBLE);
			}
			LayoutParams params;
			if (getOrientation() == VERTICAL) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			} else {
				params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
			}
			params.gravity = Gravity.CENTER;
			addView(item, params);
		}
	}

	/** The size of one item along the drag axis, in pixels. */
	private float getItemSize() {
		boolean vertical = getOrientation() == VERTICAL;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			int size = vertical ? child.getHeight() : child.getWidth();
			if (size > 0) {
				return size;
			}
			size = vertical ? getHeight() : getWidth();
			if (size > 0) {
				return (float) size / getChildCount();
			}
		}
		return DEFAULT_ITEM_SIZE_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// the wheel takes drags itself, even over its item views
		return isEnabled() && getItemsCount() > 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		float pos = getOrientation() == VERTICAL ? event.getY() : event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastPos = pos;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float delta = pos - lastPos;
			if (!dragging && delta != 0) {
				dragging = true;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			float itemSize = getItemSize();
			int steps = (int) (delta / itemSize);
			if (steps != 0) {
				lastPos += steps * itemSize;
				// dragging down (or right) brings the earlier items into the middle
				int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem - steps));
				setCurrentItem(target);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
