package com.telvavo.example.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The layout (id drag_layer) around the calendar grid and the side list of recipes. It hands the
 * touch gesture to its {@link DragController} once a drag has started and draws the
 * {@link DragView} over its children.
 */
public class DragLayer extends LinearLayout implements DragController.DragListener {
	private DragController mController;
	private GridView mGrid;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Replaces any earlier controller. */
	public void setDragController(DragController controller) {
		mController = controller;
		controller.mLayer = this;
	}

	/** The grid whose cells are the drop targets. */
	public void setGridView(GridView grid) {
		mGrid = grid;
	}

	GridView getGridView() {
		return mGrid;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mController != null && mController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mController != null && mController.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		DragView dragView = mController == null ? null : mController.mDragView;
		if (dragView != null) {
			canvas.save();
			canvas.translate(dragView.mX, dragView.mY);
			dragView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		invalidate();
	}

	/**
	 * ImageCell.acceptDrop needs the static ImageCell.mEmpty to be true, but
	 * DragDropCalendar_Fragment.onTouch sets it false for every drag it lets start, and again on
	 * the ACTION_CANCEL the source gets once this layer intercepts the gesture. ImageCellAdapter's
	 * getView sets it true, so the visible cells are rebound in place before the drop is delivered.
	 * This also clears the backgrounds onDragEnter/onDragExit left on the cells passed over.
	 */
	@Override
	public void onDragEnd() {
		ListAdapter adapter = mGrid == null ? null : mGrid.getAdapter();
		for (int i = 0; adapter != null && i < mGrid.getChildCount(); i++)
			adapter.getView(mGrid.getFirstVisiblePosition() + i, mGrid.getChildAt(i), mGrid);
		invalidate();
	}
}
