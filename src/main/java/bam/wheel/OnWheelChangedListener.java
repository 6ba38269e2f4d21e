package bam.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel Wheel View where selection has changed
	 * @param oldValue Old position of the Wheel View
	 * @param newValue New position of the Wheel View
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
