package com.telvavo.example.dragdrop;

import android.graphics.Rect;

/**
 * A view that can take a drop from a {@link DragController}. x and y are the finger's position in
 * the {@link DragLayer}; xOffset and yOffset are where the finger touched the dragged view.
 */
public interface DropTarget {

	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/** Asked on release; onDrop is called only if this returns true. */
	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo, Rect recycle);
}
