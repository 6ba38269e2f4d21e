/*
 * Holds the backend base URL and the endpoint names that callers append to it to form request
 * URLs, as Utility does for the favorite-recipe endpoint.
 */
package bam.constant_keyStore;

public class Api_keys 
{
	//----------------------Base URL---------------------------------//
	// The system property bam.baseUrl points the app at another backend.
	public static final String BaseUrl = System.getProperty("bam.baseUrl", "https://www.recipeplanner.example/api/json/");
	//----------------------API-------------------------------------//
	
	public static final String loginApi		 			= "login";
	/**
	 * Each endpoint is a bare path segment with no leading slash, so the base URL must end in a
	 * slash, as the default value does.
	 */
	public static final String forgotpasswordApi 		= "resetpass";
	public static final String accountupdateApi 		= "accountupdate";
	
	//--------------Build A Menu-----------------------//
	
	public static final String getmealCategoryApi 		= "getcategory";
	public static final String getSubCategoryApi 		= "getsubcategory";
	public static final String getRecipesApi 			= "getrecipes";
	public static final String getmyMenus 				= "getmenus";
	public static final String getMenuBuild 			= "buildamenu";
	public static final String getViewRecipes 			= "viewmenu";
	public static final String getEditMenu 				= "editmenu";
	public static final String getstoreApi 				= "getstore";
	public static final String getCalendar 				= "getcalendar";
	public static final String getShoppingList			= "getshoppinglist";
	
	public static final String addIngredients			= "addingredient";
	public static final String removeIngredients		= "removeingredient";
	public static final String showIngredients			= "getingredients";
	/**
	 * Read by Utility, which builds the favorite-toggle request URL from it.
	 */
	public static final String MANAGE_FAVORITE_RECIPE	= "managefavoriterecipe";
	
	public static final String saveCalendar 			= "savecalendar";
}
