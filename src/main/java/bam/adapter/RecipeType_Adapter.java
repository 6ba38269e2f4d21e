/*
 * Lists the recipe types of one category, each row showing the trimmed type name, a serves line
 * and a colour taken from the bean. The category's key into the global
 * BuildAMenu_AppDelegate.BAM_beanHashMap is fixed at construction. The serves line depends on the
 * static RecipeType_Fragment.recipeTypeSuccess flag. In edit mode each bind also reads the
 * category's type map and logs its size, so that entry must exist in the map while edit mode is
 * on.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bam.beans.RecipeType_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.fragments.RecipeType_Fragment;

import java.util.ArrayList;

public class RecipeType_Adapter extends BaseAdapter {
	private ArrayList<RecipeType_Bean> recipe_typeArrayList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Key into BAM_beanHashMap for the category whose types are listed.
	 */
	private int hashMap_categoryPosition;

	public RecipeType_Adapter(Context mCon, ArrayList<RecipeType_Bean> recipe_type,
			int BAM_Catposition) {
		mContext = mCon;
		recipe_typeArrayList = recipe_type;
		hashMap_categoryPosition = BAM_Catposition;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return recipe_typeArrayList.size();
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
		ViewHolder viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.recipetype_listitems, null);
			viewhodler.recipe_type = (TextView) convertView.findViewById(R.id.recipetype_listtext);
			viewhodler.serves = (TextView) convertView.findViewById(R.id.servesText);

			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		// The tag carries the bound position for code reading the name view; it is reset on each
		// bind for recycled rows.
		viewhodler.recipe_type.setTag(position);

		viewhodler.recipe_type.setText(recipe_typeArrayList.get(position).getRecipeType_name()
				.trim());
		// When the flag is true, every row shows "Serves : ..." instead of the bean's value.
		if (RecipeType_Fragment.recipeTypeSuccess == true) {
			viewhodler.serves.setText("Serves : " + "...");
		} else {
			// The serves value is appended as the bean returns it, so 4 gives "Serves : 4".
			viewhodler.serves.setText("Serves : "
					+ recipe_typeArrayList.get(position).getRecipeType_serves());
		}

		if (BuildAMenu_AppDelegate.editMode_on == true) {
			BuildAMenu_AppDelegate.showLog("devuser","hash map size"
							+ BuildAMenu_AppDelegate.BAM_beanHashMap
									.get(hashMap_categoryPosition).getrecipeType_hashMap().size(), 2);

			// Indexes 0 up to the type map's size minus one are read; entries absent at an index
			// are skipped by the null check.
			for (int y = 0; y < BuildAMenu_AppDelegate.BAM_beanHashMap
					.get(hashMap_categoryPosition).getrecipeType_hashMap().size(); y++) {
				if (((BuildAMenu_AppDelegate.BAM_beanHashMap
						.containsKey(hashMap_categoryPosition)) && ((BuildAMenu_AppDelegate.BAM_beanHashMap
						.get(hashMap_categoryPosition).getrecipeType_hashMap().get(y)) != null))) {

					boolean Equal_State = BuildAMenu_AppDelegate.BAM_beanHashMap
							.get(hashMap_categoryPosition).getrecipeType_hashMap().get(y)
							.getRecipeType_id()
							.equalsIgnoreCase(recipe_typeArrayList.get(position).getRecipeType_id());

				}
			}
		} else {
			if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(hashMap_categoryPosition)) {
				if (!(BuildAMenu_AppDelegate.BAM_beanHashMap.get(hashMap_categoryPosition)
						.getrecipeType_hashMap().containsKey(position))) {
				} else {
				}
			}
		}
		// The colour match ignores case, so "red" also turns the name brown; any other colour
		// shows black, also on a recycled view that showed a red type.
		if (recipe_typeArrayList.get(position).getColor().equalsIgnoreCase("RED")) {
			viewhodler.recipe_type.setTextColor(mContext.getResources().getColor(R.color.brown));
		} else {
			viewhodler.recipe_type.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView recipe_type;
		TextView serves;

	}
}
