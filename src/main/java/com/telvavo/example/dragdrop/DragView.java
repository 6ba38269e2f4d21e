package com.telvavo.example.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A translucent snapshot of the dragged view. It is not added to any layout: the DragLayer draws it
 * over its children with its top-left corner at (mX, mY) in the layer's coordinates.
 */
public class DragView extends View {
	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint();
	float mX, mY;

	DragView(Context context, View source) {
		super(context);
		mBitmap = Bitmap.createBitmap(Math.max(1, source.getWidth()), Math.max(1, source.getHeight()),
				Bitmap.Config.ARGB_8888);
		source.draw(new Canvas(mBitmap));
		mPaint.setAlpha(170);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}
}
