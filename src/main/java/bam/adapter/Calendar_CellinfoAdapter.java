/*
 * Lists plain strings, one trimmed text per row, reusing row views through a holder kept in each
 * view's tag.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bam.buildmenu.R;

import java.util.ArrayList;

public class Calendar_CellinfoAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<String> recipes_ArrayList;
	private LayoutInflater mLayoutInflater;
	
	public Calendar_CellinfoAdapter(Context mCon, ArrayList<String> recipes) {
		mContext = mCon;
		recipes_ArrayList = recipes;
		// The inflater is made once here, since every row uses the same context.
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return recipes_ArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position comes back instead of the string, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.calendar_cellinfo_listitems, null);

			viewhodler.recipesName = (TextView) convertView.findViewById(R.id.recipesName);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		// Trimming affects only the shown text; the strings in the list are left as they are.
		viewhodler.recipesName.setText(recipes_ArrayList.get(position).trim());
		return convertView;
	}
	private class ViewHolder {
		TextView recipesName;
	}
}
