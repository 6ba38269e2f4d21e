package bam.wheel;

/**
 * Numeric Wheel adapter interface 
 * The adapter is used to feed Wheel view with data.
 * Wheel view uses getItem() and getItemsCount() methods
 * to request items from adapter.
 */
public interface WheelAdapter {
	
	/**
	 * Return number of items is wheel. 
	 */
	int getItemsCount();
	
	/**
	 * Get a wheel item
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * Get maximum length of the adapter items
	 */
	int getMaximumLength();
}
