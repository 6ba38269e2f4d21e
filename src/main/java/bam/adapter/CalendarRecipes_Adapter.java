/*
 * Shows recipe names in a list with one checkbox per row, and keeps the ticked recipes in a static
 * list that every instance shares and outside code can read. The constructor empties that list, so
 * building a new adapter drops all earlier selections. Each bind sets the box from whether the
 * shared list contains the row's bean. It then attaches a listener that adds or removes that bean
 * as the user ticks or unticks it.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import bam.beans.Cat_Recipes_Bean;
import bam.buildmenu.R;

import java.util.ArrayList;

public class CalendarRecipes_Adapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<Cat_Recipes_Bean> calendarRecipes_ArrayList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Membership and removal go through Cat_Recipes_Bean equals, and remove drops only the first
	 * equal entry it finds.
	 */
	public static ArrayList<Cat_Recipes_Bean> selectd_recipesArrayList = new ArrayList<>();
	

	public CalendarRecipes_Adapter(Context mCon, ArrayList<Cat_Recipes_Bean> calendar_recipes) {
		mContext = mCon;
		calendarRecipes_ArrayList = calendar_recipes;
		selectd_recipesArrayList.clear();
	}

	@Override
	public int getCount() {
		if (calendarRecipes_ArrayList.size() > 0) {
			return (calendarRecipes_ArrayList.size());
		}
		return (calendarRecipes_ArrayList.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(R.layout.calendar_recipeslistitems, null);
			mViewHolder.calendar_recipeCheck = (CheckBox) convertView
					.findViewById(R.id.calendar_recipecheck);
			mViewHolder.calendar_recipeCheck.setChecked(false);
			mViewHolder.calendarRecipes = (TextView) convertView
					.findViewById(R.id.calendarRecipe_txt);

			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Tags carry the bound position so code reading these views can find the row; they are
		// reset on every bind because views are reused.
		mViewHolder.calendar_recipeCheck.setTag(position);
		mViewHolder.calendarRecipes.setTag(position);

		final ViewHolder holder = mViewHolder;
		String recipe_name=calendarRecipes_ArrayList.get(position).getRecipes_name();
		String name_trim=recipe_name.trim();
		// The name is shown as stored, untrimmed.
		mViewHolder.calendarRecipes.setText(calendarRecipes_ArrayList.get(position).getRecipes_name());
		
		// A recycled box shows whether this row's recipe is selected; its old listener is dropped
		// first so that setting the tick changes no selection.
		mViewHolder.calendar_recipeCheck.setOnCheckedChangeListener(null);
		mViewHolder.calendar_recipeCheck.setChecked(selectd_recipesArrayList.contains(calendarRecipes_ArrayList.get(position)));
		mViewHolder.calendar_recipeCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Setting the box to the state it already has does not call the
							// listener again, so each tap changes the shared list once.
							holder.calendar_recipeCheck.setChecked(true);
							selectd_recipesArrayList.add(
									calendarRecipes_ArrayList.get(position));
						} else {
							holder.calendar_recipeCheck.setChecked(false);
							selectd_recipesArrayList.remove(
									calendarRecipes_ArrayList.get(position));
						}

					}
				});

	

		return convertView;
	}

	private class ViewHolder {
		public CheckBox calendar_recipeCheck;
		public TextView calendarRecipes;
	}
}
