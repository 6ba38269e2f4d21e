/*
 * Holds one saved menu's id, creation date and store as four independent strings.
 */
package bam.beans;

public class MyMenu_Bean {
	
	/**
	 * All four start empty rather than null.
	 */
	String menu_id = "";
	String date_created = "";
	String store_name = "";
	/**
	 * Nothing keeps store_id and store_name in step, and a setter given null replaces the empty
	 * default with null.
	 */
	String store_id = "";
	
	public String getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}
	public String getDate_created() {
		return date_created;
	}
	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	
}
