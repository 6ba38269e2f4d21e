package com.telvavo.example.dragdrop;

import android.view.View;

/**
 * Interface to be implemented by any view that wishes
 * to support drag events.
 */
public interface DragSource {
	/**
	 * This method is called to determine if the implementing view
	 * should allow a drag to take place.
	 * 
	 * @return <code>true</code> to allow dragging, <code>false</code> otherwise.
	 */
	boolean allowDrag();
	
	/**
	 * This method is called when the drop has completed.
	 * 
	 * @param target the target of the drop operation
	 * @param success is <code>true</code> if the drop was successful, <code>false</code> otherwise.
	 */
	void onDropCompleted(View target, boolean success);
	
	/**
	 * Set the {@link DragController} into the DragSource.
	 * 
	 * @param dragger the {@link DragController} to set
	 */
	void setDragController(DragController dragger);
}
