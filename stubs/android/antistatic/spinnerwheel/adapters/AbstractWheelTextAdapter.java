// Stand-in for the antistatic.spinnerwheel library: base of the wheel adapters, making one text item view per index.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The layout each item is inflated from; 0 makes a plain TextView. */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/** The id of the TextView in the item layout; 0 when the layout's root is the TextView. */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Text size in sp; 0 keeps the item layout's size. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, ViewGroup parent) {
		View view = newItemView(parent);
		TextView text = getTextView(view);
		if (text != null) {
			CharSequence value = getItemText(index);
			text.setText(value == null ? "" : value);
		}
		return view;
	}

	public View getEmptyItem(ViewGroup parent) {
		return newItemView(parent);
	}

	private View newItemView(ViewGroup parent) {
		View view;
		if (itemResource != 0) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		} else {
			view = new TextView(context);
		}
		TextView text = getTextView(view);
		if (text != null && textSize > 0) {
			text.setTextSize(textSize);
		}
		return view;
	}

	private TextView getTextView(View view) {
		if (itemTextResource != 0) {
			View found = view.findViewById(itemTextResource);
			if (found instanceof TextView) {
				return (TextView) found;
			}
		}
		return view instanceof TextView ? (TextView) view : null;
	}
}
