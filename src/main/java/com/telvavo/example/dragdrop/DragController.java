package com.telvavo.example.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Runs one drag at a time inside a {@link DragLayer}. The source's touch listener calls startDrag
 * on ACTION_DOWN; the layer then intercepts the rest of the gesture and passes it here. The drop
 * targets are the cells of the layer's GridView.
 * <p>
 * A gesture that never moves beyond the touch slop is a tap, not a drag: on release the source's
 * performClick is called and no drop happens.
 */
public class DragController {
	public static final int DRAG_ACTION_MOVE = 0;

	/** Told when a drag starts and ends. {@link DragLayer} implements it. */
	public interface DragListener {
		void onDragStart(DragSource source, Object info, int dragAction);

		/** The finger is up after a real drag (not a tap); called before the drop is delivered. */
		void onDragEnd();
	}

	private final Context mContext;
	private final int mTouchSlop;
	private DragListener mListener;
	/** Set by {@link DragLayer#setDragController}. */
	DragLayer mLayer;
	/** Non-null while dragging; the layer draws it. */
	DragView mDragView;

	private boolean mDragging, mMoved;
	private View mOriginator;
	private DragSource mSource;
	private Object mDragInfo;
	private DropTarget mLastTarget;
	/** ACTION_DOWN position in the layer, seen in onInterceptTouchEvent before the source's listener. */
	private float mDownX, mDownY;
	/** Where the finger is inside the dragged view. */
	private int mOffsetX, mOffsetY;

	public DragController(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	/**
	 * Starts dragging v unless source.allowDrag() refuses. Nothing is dropped here: the drop comes
	 * with the ACTION_UP that ends the gesture.
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		Rect r = rectInLayer(v);
		if (!source.allowDrag() || r == null)
			return;
		mOriginator = v;
		mSource = source;
		mDragInfo = dragInfo;
		mDragging = true;
		mMoved = false;
		mLastTarget = null;
		mOffsetX = (int) mDownX - r.left;
		mOffsetY = (int) mDownY - r.top;
		mDragView = new DragView(mContext, v);
		mDragView.mX = r.left;
		mDragView.mY = r.top;
		if (mListener != null)
			mListener.onDragStart(source, dragInfo, dragAction);
		mLayer.invalidate();
	}

	/** Records ACTION_DOWN; while dragging, takes every later event of the gesture. */
	boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (mDragging)
				endDrag(false, ev.getX(), ev.getY());
			mDownX = ev.getX();
			mDownY = ev.getY();
			return false;
		}
		return onTouchEvent(ev);
	}

	boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging)
			return false;
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			drag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			drag(x, y);
			endDrag(true, x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag(false, x, y);
			break;
		}
		return true;
	}

	private void drag(float x, float y) {
		if (!mMoved && Math.hypot(x - mDownX, y - mDownY) <= mTouchSlop)
			return;
		mMoved = true;
		mDragView.mX = x - mOffsetX;
		mDragView.mY = y - mOffsetY;
		mLayer.invalidate();
		DropTarget target = findTarget(x, y);
		if (target != mLastTarget) {
			if (mLastTarget != null)
				mLastTarget.onDragExit(mSource, (int) x, (int) y, mOffsetX, mOffsetY, mDragView, mDragInfo);
			if (target != null)
				target.onDragEnter(mSource, (int) x, (int) y, mOffsetX, mOffsetY, mDragView, mDragInfo);
			mLastTarget = target;
		}
		if (target != null)
			target.onDragOver(mSource, (int) x, (int) y, mOffsetX, mOffsetY, mDragView, mDragInfo);
	}

	/** drop is false for ACTION_CANCEL: the drag then ends with no target. */
	private void endDrag(boolean drop, float x, float y) {
		DragView dragView = mDragView;
		mDragging = false;
		mDragView = null;
		mLayer.invalidate();
		if (!mMoved) {
			// A tap: leave it to the source's click.
			if (drop)
				mOriginator.performClick();
			return;
		}
		int ix = (int) x, iy = (int) y;
		DropTarget target = drop ? findTarget(x, y) : null;
		if (mLastTarget != null)
			mLastTarget.onDragExit(mSource, ix, iy, mOffsetX, mOffsetY, dragView, mDragInfo);
		mLastTarget = null;
		if (mListener != null)
			mListener.onDragEnd();
		if (target != null && target.acceptDrop(mSource, ix, iy, mOffsetX, mOffsetY, dragView, mDragInfo)) {
			target.onDrop(mSource, ix, iy, mOffsetX, mOffsetY, dragView, mDragInfo);
			mSource.onDropCompleted((View) target, true);
		} else {
			mSource.onDropCompleted((View) target, false);
		}
	}

	/** The visible grid cell under (x, y) in layer coordinates, or null. */
	private DropTarget findTarget(float x, float y) {
		GridView grid = mLayer.getGridView();
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			Rect r = rectInLayer(child);
			if (child instanceof DropTarget && child.getVisibility() == View.VISIBLE && r != null
					&& r.contains((int) x, (int) y))
				return (DropTarget) child;
		}
		return null;
	}

	/** v's bounds in the layer's coordinates, or null if v is not inside the layer. */
	private Rect rectInLayer(View v) {
		if (mLayer == null)
			return null;
		Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
		try {
			mLayer.offsetDescendantRectToMyCoords(v, r);
		} catch (IllegalArgumentException e) { // v is not a descendant of the layer
			return null;
		}
		return r;
	}
}
