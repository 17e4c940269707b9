// Stand-in for the antistatic.spinnerwheel library: wheel items from an array.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
