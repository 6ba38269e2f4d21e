/*
 * Lists grocery stores as "name (update day)" with one checkbox per row, ticking only the row
 * whose position equals the static GroceryStore_Fragment.selectedindex_grocery. Each bind also
 * writes that choice into the bean's check flag. The beans' flags therefore match the selection
 * only for rows drawn since it last changed. The adapter attaches no listeners; changing the
 * selection means setting that index and redrawing.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import bam.beans.GroceryStore_Beans;
import bam.buildmenu.R;
import bam.fragments.GroceryStore_Fragment;

import java.util.ArrayList;

public class GroceryStore_Adapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<GroceryStore_Beans> grocerystore_ArrayList;
	private LayoutInflater mLayoutInflater;

	public GroceryStore_Adapter(Context mCon, ArrayList<GroceryStore_Beans> grocery_store) {
		mContext = mCon;
		grocerystore_ArrayList = grocery_store;

	}

	@Override
	public int getCount() {
		if (grocerystore_ArrayList.size() > 0) {
			return (grocerystore_ArrayList.size());
		}
		return (grocerystore_ArrayList.size());
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(R.layout.grocery_listitems, null);
			mViewHolder.grocerycheck = (CheckBox) convertView.findViewById(R.id.grocery_check);

			mViewHolder.grocerycheck.setChecked(false);

			mViewHolder.groceryname = (TextView) convertView.findViewById(R.id.grocery_name);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// For a store "Main" updated "Monday", the row reads "Main (Monday)".
		mViewHolder.groceryname
				.setText((grocerystore_ArrayList.get(position).getStore_name()) + " ("
						+ (grocerystore_ArrayList.get(position).getUpdate_day()) + ")");
		
		// With index 2, row 2 is ticked and its bean marked checked, and every other bound row is
		// unticked and unmarked; an index matching no row leaves all rows unticked.
		if (((GroceryStore_Fragment.selectedindex_grocery)==position)) {
			mViewHolder.grocerycheck.setChecked(true);
			grocerystore_ArrayList.get(position).setIscheck(true);
		} else {
			grocerystore_ArrayList.get(position).setIscheck(false);
			mViewHolder.grocerycheck.setChecked(false);
		}

		return convertView;
	}

	
	private class ViewHolder {
		public CheckBox grocerycheck;
        public TextView groceryname;
	}
}
