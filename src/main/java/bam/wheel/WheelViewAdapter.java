package bam.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Interface WheelViewAdapter.
 */
public interface WheelViewAdapter {
	/**
	 * Return number of items is wheel. 
	 * @return the number of items
	 */
	int getItemsCount();
	
	/**
	 * Get a wheel View
	 * @param index
	 * 				the item index
	 * @param convertView
	 * 				the old view
	 * @param parent
	 * 				the parent view group
	 * @return the wheel view
	 */
	View getItem(int index,View convertView, ViewGroup parent);
	
	/**
	 * Return an empty view for wheel empty item
	 * @param convertView
	 * 				the old view
	 * @param parent
	 * 				the parent view group
	 * @return an empty wheel view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when childObserver
	 * data is changed
	 * @param observer
	 * 				the observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister the observer
	 * @param observer
	 * 				the observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
