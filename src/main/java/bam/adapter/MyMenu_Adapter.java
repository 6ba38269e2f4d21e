/*
 * Lists saved menus, each row showing a creation date and a store name. It wires two click
 * listeners passed in by the caller, one on the date and one on the ingredients area. The same
 * listener objects serve every row, so each clickable view carries its row position in its tag. A
 * listener reads getTag to find which menu was clicked.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bam.beans.MyMenu_Bean;
import bam.buildmenu.R;

import java.util.ArrayList;

public class MyMenu_Adapter extends BaseAdapter{
private ArrayList<MyMenu_Bean> mymenu_ArrayList;
private View.OnClickListener mViewIngerdients_listener, mClickListener_MenuDate;
private LayoutInflater mLayoutInflater ;
private Context mContext ;
		
	public MyMenu_Adapter(Context mCon,ArrayList<MyMenu_Bean> myMenu,View.OnClickListener viewingredient_listener,
			View.OnClickListener mClickListener_MenuDate) {
		mContext = mCon;
		mymenu_ArrayList  = myMenu;
		mViewIngerdients_listener = viewingredient_listener;
		this.mClickListener_MenuDate = mClickListener_MenuDate;
	}
	@Override
	public int getCount() {
		if(mymenu_ArrayList.size()>0){
			return (mymenu_ArrayList.size());
		}
		return (mymenu_ArrayList.size());		
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder  mViewHolder;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(R.layout.mymenu_listitems, null);
			mViewHolder.menu_date  = (TextView) convertView.findViewById(R.id.menudate);
			mViewHolder.menuStore_name= (TextView) convertView.findViewById(R.id.menuStore_name);
			mViewHolder.viewIngredients= (LinearLayout) convertView.findViewById(R.id.viewIngredients);
			
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on each bind with the same shared objects; row identity comes only
		// from the tags set below.
		mViewHolder.viewIngredients.setOnClickListener(mViewIngerdients_listener);
		mViewHolder.menu_date.setOnClickListener(mClickListener_MenuDate);
		mViewHolder.menu_date.setText(mymenu_ArrayList.get(position).getDate_created());
		mViewHolder.menuStore_name.setText(mymenu_ArrayList.get(position).getStore_name());
		
		// Tags must be reset on each bind because a recycled view still holds the position of the
		// row it showed before; a stale tag would point a click at the wrong menu.
		mViewHolder.menu_date.setTag(position);
		mViewHolder.menuStore_name.setTag(position);
		mViewHolder.viewIngredients.setTag(position);


		return convertView;
	}
	private class ViewHolder {
		public TextView menu_date;
        public TextView menuStore_name;
        public LinearLayout viewIngredients;    
	}
}
