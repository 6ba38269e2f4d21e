/*
 * Feeds a grid with a fixed 49 ImageCell views, one per position, and marks each as filled or
 * empty from a per-position count list handed in by the fragment. Each cell records its position
 * and grid and gets a tag holding its position with the type "gridImage". The fragment handles
 * each cell's touch, click and long-click events.
 */
package com.telvavo.example.dragdrop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.fragments.DragDropCalendar_Fragment;

import java.util.ArrayList;

public class ImageCellAdapter extends BaseAdapter {

	private DragDropCalendar_Fragment mFragment;

	public ViewGroup mParentView = null;
	public final static int DEFAULT_NUM_IMAGES = 8;

	public ArrayList<Integer> grid_CountArray = new ArrayList<Integer>();

	public ImageCellAdapter(DragDropCalendar_Fragment fragment,
			ArrayList<Integer> array_grid_count) {

		mFragment = fragment;
		grid_CountArray = array_grid_count;

		BuildAMenu_AppDelegate.showLog("tester", "GRID COUNTARRAY=="
				+ grid_CountArray.size(), 2);
	}

	@Override
	public int getCount() {
		// Always 49 cells, so grid_CountArray needs at least 49 entries or getView throws on
		// get(position).
		return 49;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageCell v;
		mParentView = parent;
		if (convertView == null) {
			v = new ImageCell(mFragment.getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

			// set layout parameters for grids
			v.setLayoutParams(params);
		} else {
			v = (ImageCell) convertView;
		}

		v.mCellNumber = position;
		v.mGrid = (GridView) mParentView;
		// mEmpty is reached through the class, so this sets one shared flag for every ImageCell,
		// not just this one.
		ImageCell.mEmpty = true;

		DragDropCalendar_Fragment.checking_ArrayLIst object = new DragDropCalendar_Fragment.checking_ArrayLIst();
		object.position = position;
		object.array_type = "gridImage";

		// A nonzero count, such as 2, gives the checked background, while zero gives the empty
		// one.
		if (grid_CountArray.get(position) != 0) {

			v.setBackgroundResource(R.drawable.cal_checkedgrid);
			BuildAMenu_AppDelegate.showLog("tester",
					"grid view positions in adapter" + position, 2);
		} else {
			v.setBackgroundResource(R.drawable.cal_emptygrid);
		}

		v.setTag(object);

		v.setOnTouchListener(mFragment);
		v.setOnClickListener(mFragment);
		v.setOnLongClickListener(mFragment);

		return v;
	}
}
