/*
 * Describes a recipe type by id, name and serves, with a display color and a list of Recipes_Bean.
 * Only the id and the name travel through a Parcel; the other fields are left out of both
 * writeToParcel and the Parcel constructor.
 */
package bam.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecipeType_Bean implements Parcelable {
	
	private String recipeType_id = "";
	private String recipeType_name ="";
	private String recipeType_serves ="";
	
	private ArrayList <Recipes_Bean> recipesbean_ArrayList = new ArrayList<Recipes_Bean>();
	
	/**
	 * Defaults to "RED"; a copy rebuilt from a Parcel also gets "RED", because the color is not
	 * written.
	 */
	private String color = "RED";

	public RecipeType_Bean()
	{
		
	}
	
	/**
	 * Reads the two strings in the same order writeToParcel writes them, id then name; serves,
	 * color and the recipe list are not read, so they keep their field defaults ("", "RED" and an
	 * empty list).
	 */
	public RecipeType_Bean(Parcel in)
	{
		recipeType_id = in.readString();
		recipeType_name	= in.readString();
	}
	
	public void setRecipesbean_ArrayList(ArrayList<Recipes_Bean> recipesbean_ArrayList) {
		this.recipesbean_ArrayList = recipesbean_ArrayList;
	}


	public String getRecipeType_id() {
		return recipeType_id;
	}


	public void setRecipeType_id(String recipeType_id) {
		this.recipeType_id = recipeType_id;
	}


	public String getRecipeType_name() {
		return recipeType_name;
	}


	public void setRecipeType_name(String recipeType_name) {
		this.recipeType_name = recipeType_name;
	}


	/**
	 * Returns 0 because the written data holds no special objects such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}


	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recipeType_id);
		dest.writeString(recipeType_name);
		
	}

	public ArrayList<Recipes_Bean> getrecipesbean_ArrayList() {
		return recipesbean_ArrayList;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getRecipeType_serves() {
		return recipeType_serves;
	}

	public void setRecipeType_serves(String recipeType_serves) {
		this.recipeType_serves = recipeType_serves;
	}

}
