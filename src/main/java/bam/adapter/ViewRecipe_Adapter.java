/*
 * Lists recipes with a name and a favourite icon. It reads the static
 * Constant_ArrayList.viewRecipes_ArrayList rather than a list passed in, so the count and rows
 * reflect whatever that shared list holds when the view asks. Tapping the icon goes to the
 * caller's listener, which finds the row through the icon's position tag.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_ArrayList;

/***
 * ADAPTER CLASS FOR VIEW RECIPES LIST
 */
public class ViewRecipe_Adapter extends BaseAdapter {
private Context mContext;
private LayoutInflater mLayoutInflater;
private View.OnClickListener mOnClickListener_li;
public ViewRecipe_Adapter(Context mCon,View.OnClickListener mOnClickListener_li) {
this.mContext = mCon;
this.mLayoutInflater = LayoutInflater.from(mContext);
this.mOnClickListener_li=mOnClickListener_li;
}


@Override
public int getCount() {
// Logs the shared list's size on every count request.
BuildAMenu_AppDelegate.showLog("jordan", "view reciep=="+Constant_ArrayList.viewRecipes_ArrayList.size(), 2);
return Constant_ArrayList.viewRecipes_ArrayList.size();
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
convertView = mLayoutInflater.inflate(R.layout.viewrecipes_li, null);
viewhodler.viewRecipe_name = (TextView) convertView.findViewById(R.id.viewrecipe_listtext);
viewhodler.img_fav=(ImageView)convertView.findViewById(R.id.img_fav_viewrecipes_li);
convertView.setTag(viewhodler);
}else {
viewhodler = (ViewHolder) convertView.getTag();
}

viewhodler.viewRecipe_name.setTag(position);
// The listener and position tag are set on every bind, so a recycled icon reports its current row.
viewhodler.img_fav.setOnClickListener(mOnClickListener_li);
viewhodler.img_fav.setTag(position);
viewhodler.viewRecipe_name.setText(Constant_ArrayList.viewRecipes_ArrayList.get(position).getName());
// Only the string "true" (any case) shows the favourite image.
if(Constant_ArrayList.viewRecipes_ArrayList.get(position).getIs_favorite().equalsIgnoreCase("true"))
viewhodler.img_fav.setImageResource(R.drawable.fav_image);
else
viewhodler.img_fav.setImageResource(R.drawable.unfav_image);


return convertView;
}
private class ViewHolder {
TextView viewRecipe_name;
ImageView img_fav;

}

}
