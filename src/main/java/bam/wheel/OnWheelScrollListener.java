package bam.wheel;

/**
 * Wheel scrolled listener interface
 *<p> 
* The onScrollingStarted() method is called when the 
* scrolling is starting. 
* The onScrollingFinished() method is called
* when the scrolling is finished.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method called when scrolled wheel
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method called when finish to scroll the wheel
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
