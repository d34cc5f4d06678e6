/*
 * Serializable holder for one record's field map and module name, with selection and group-access
 * flags, a range and a month. All of these are read and written through plain getters and setters.
 */
package com.torreza.tapcrm.resource;

import java.io.Serializable;
import java.util.HashMap;

public class ModuleData implements Serializable{
	public HashMap<String, String> map;
	public String module;
	public boolean groupAccess = false;
	public boolean isSelected;
	public int range;
	
	private String month;
	/**
	 * Only this constructor fills in defaults: an empty map, an empty module name and not
	 * selected.
	 */
	public ModuleData(){
		
		map = new HashMap<String, String>();
		module = "";
		isSelected = false;
	}
	
	public ModuleData(HashMap<String, String> map){
		// Stores the caller's map itself, not a copy, so later changes to that map show here. The
		// module name stays null.
		this.map = map;
	}
	
	public ModuleData(HashMap<String, String> map,String module){
		this.map = map;
		this.module = module;
	}
	
	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public boolean isGroupAccess() {
		return groupAccess;
	}

	public void setGroupAccess(boolean groupAccess) {
		this.groupAccess = groupAccess;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	
}
