/*
 * Lists meal categories by name and, under each row, the names of the recipes chosen for it, read
 * from the global BuildAMenu_AppDelegate.BAM_beanHashMap. getView maps the row position to a map
 * key and, when that key is present, calls get_recipes to rebuild the row's recipe area from
 * scratch; otherwise the area is emptied. get_recipes walks the key's recipe types in index order
 * and adds one text line per recipe, so the map must be filled before the list is drawn or
 * redrawn.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;

import java.util.ArrayList;

public class Categories_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> category_Arraylist;
	private LayoutInflater mLayoutInflater;

	public Categories_Adapter(Context mCon, ArrayList<String> category) {
		mContext = mCon;
		category_Arraylist = category;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return category_Arraylist.size();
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
		ViewHolder viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.meal_catlayout, null);
			viewhodler.category_name = (TextView) convertView.findViewById(R.id.category_text);
			viewhodler.category_count = (TextView) convertView.findViewById(R.id.category_count);
			viewhodler.dynamic_linearlayout = (LinearLayout)
					convertView.findViewById(R.id.dynamic_recipelist);
			// Visibility is set only when the row is first inflated; recycled rows keep it.
			viewhodler.dynamic_linearlayout.setVisibility(View.VISIBLE);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		// This tag holds the position the row is bound to.
		viewhodler.dynamic_linearlayout.setTag(position);

		// Position maps to map key as 0→2, 1→3, 2→1, 3→0, and 4 to 7 map to themselves. Recipe
		// lines are built on every bind, so a recycled row shows only its own category's recipes.
		if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(2)) && (position == 0))) {
			get_recipes(viewhodler, 2);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(3)) && (position == 1))) {
			get_recipes(viewhodler, 3);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(1)) && (position == 2))) {
			get_recipes(viewhodler, 1);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(0)) && (position == 3))) {
			get_recipes(viewhodler, 0);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(4)) && (position == 4))) {
			get_recipes(viewhodler, 4);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(5)) && (position == 5))) {
			get_recipes(viewhodler, 5);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(6)) && (position == 6))) {
			get_recipes(viewhodler, 6);
		} else if (((BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(7)) && (position == 7))) {
			get_recipes(viewhodler, 7);
		} else {
			// Positions above 7, and positions whose key is absent, land here and show no recipes.
			viewhodler.dynamic_linearlayout.removeAllViews();
		}
		// Names come straight from the list by position, apart from the key mapping above.
		viewhodler.category_name.setText(category_Arraylist.get(position));

		return convertView;
	}

	private class ViewHolder {
		TextView category_name;
		TextView category_count;
		LinearLayout dynamic_linearlayout;

	}

	/**
	 * Empties the row's recipe area, then walks recipe-type indexes below getRecipe_typeArraysize
	 * of the given map key, adding one brown TextView with 15 px left padding per recipe; types
	 * holding 3 and 2 recipes add 5 lines.
	 */
	private void get_recipes(ViewHolder view_holder, int key) {
		view_holder.dynamic_linearlayout.removeAllViews();
		// The outer loop covers keys 0 to 7 and does work only where i equals key, so a key
		// outside that range adds no lines.
		for (int i = 0; i < 8; i++) {
			if (i == key && BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(i)) {
				for (int k = 0; k < BuildAMenu_AppDelegate.BAM_beanHashMap.get(i)
						.getRecipe_typeArraysize(); k++) {
					// Type indexes missing from the type map are skipped, so with types 0 and 2
					// present and 1 absent, types 0 and 2 still show.
					if (BuildAMenu_AppDelegate.BAM_beanHashMap.get(i)
							.getrecipeType_hashMap().containsKey(k)) {
						// Lines follow the list order of recipes within a type, with types in
						// ascending index.
						for (int t = 0; t < BuildAMenu_AppDelegate.BAM_beanHashMap
								.get(i).getrecipeType_hashMap().get(k)
								.getrecipesbean_ArrayList().size(); t++) {
							TextView recipes = new TextView(mContext);
							// A new TextView is made for every recipe on every bind; existing
							// lines are not reused.
							recipes.setTextColor(mContext.getResources().getColor(R.color.brown));
							recipes.setPadding(15, 0, 0, 0);
							recipes.setText(BuildAMenu_AppDelegate.BAM_beanHashMap.get(i)
									.getrecipeType_hashMap().get(k)
									.getrecipesbean_ArrayList().get(t).getRecipe_name());
							view_holder.dynamic_linearlayout.addView(recipes);
						}
					}
				}
			}
		}
	}

}
