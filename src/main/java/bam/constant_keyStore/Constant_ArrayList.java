/*
 * Keeps app-wide mutable state in static fields: lists of beans and plain values, plus one menu
 * bean. They are created once when the class loads and shared by every caller. The lists start
 * empty, never null, and keep their contents for the life of the process unless some caller clears
 * them.
 */
package bam.constant_keyStore;

import bam.beans.BuildAMenu_Bean;
import bam.beans.GroceryStore_Beans;
import bam.beans.MealCategories_Beans;
import bam.beans.MyMenu_Bean;
import bam.beans.RecipeType_Bean;
import bam.beans.Recipes_Bean;
import bam.beans.Recipes_infoViewRecipes;
import bam.beans.ShoppingList_Bean;
import bam.beans.ViewRecipe_Bean;
import bam.beans.getShoppingList_Bean;

import java.util.ArrayList;

//this class is used for store data using arraylist
public class Constant_ArrayList 
{
	// bean lists
    public static ArrayList<GroceryStore_Beans> grocerystore_ArrayList = new ArrayList<GroceryStore_Beans>();
	public static ArrayList<MealCategories_Beans> mealCategory_ArrayList = new ArrayList<MealCategories_Beans>();
	public static ArrayList<RecipeType_Bean> recipe_typeArrayList = new ArrayList<RecipeType_Bean>();
	public static ArrayList<Recipes_Bean> recipe_ArrayList = new ArrayList<Recipes_Bean>();
	public static ArrayList<MyMenu_Bean> myMenu_ArrayList = new ArrayList<MyMenu_Bean>();
	/**
	 * Unlike the bean lists above, these three hold raw strings and integers rather than bean
	 * objects.
	 */
	public static ArrayList<String> buildamenu_ArrayList = new ArrayList<String>();
	public static ArrayList<String> category_ArrayList = new ArrayList<String>();
	public static ArrayList<Integer> spinner_ArrayList = new ArrayList<Integer>();
	
	public static ArrayList<ViewRecipe_Bean> viewRecipes_ArrayList = new ArrayList<ViewRecipe_Bean>();
	
	/**
	 * These two lists differ only in the bean type they hold, so callers must pick the field that
	 * matches the bean they build.
	 */
	public static ArrayList<ShoppingList_Bean> Shoppinglist_ArrayList = new ArrayList<ShoppingList_Bean>();
	public static ArrayList<getShoppingList_Bean> getShoppinglist_ArrayList = new ArrayList<getShoppingList_Bean>();
	public static ArrayList<Recipes_infoViewRecipes> showIngredients_ArrayList = new ArrayList<Recipes_infoViewRecipes>();
	
	
	// beans
	public static BuildAMenu_Bean builAMenu_bean = new BuildAMenu_Bean();
	
}
