/*
 * Builds a static lookup from field type names, such as "varchar" or "enum", to the WidgetType
 * that gives the widget kind and the InputType bits for it. The static initializer fills the map
 * once, when the class loads. Kinds that do not use a text keyboard carry -1.
 */
package com.torreza.tapcrm.resource;

import android.text.InputType;

import java.util.HashMap;

public class Widget 
{
	/**
	 * Package-private and mutable. Keys must match exactly, and get returns null for a type that
	 * is not listed, so callers need their own fallback.
	 */
	static HashMap<String, WidgetType> type_map = new HashMap<String, WidgetType>();
	
	static {
		type_map.put("date", new WidgetType("date", -1));
		// Two keys share one kind here, so "datetimecombo" and "datetime" fields get the same
		// widget.
		type_map.put("datetimecombo", new WidgetType("datetime", -1));
		type_map.put("datetime", new WidgetType("datetime", -1));
		type_map.put("relate", new WidgetType("relate", -1));
		type_map.put("enum", new WidgetType("spinner", -1));

		type_map.put("discount", new WidgetType("edittext", InputType.TYPE_CLASS_NUMBER));
		
		// The multi-line flag, combined with the text class, lets the keyboard enter line breaks
		// in the textarea.
		type_map.put("text", new WidgetType("textarea", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
		type_map.put("parent_type", new WidgetType("spinner", -1));
		type_map.put("parent", new WidgetType("spinner", -1));
		type_map.put("name", new WidgetType("edittext", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME));
		type_map.put("phone", new WidgetType("edittext", InputType.TYPE_CLASS_PHONE));
		type_map.put("url", new WidgetType("edittext", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI));
		type_map.put("varchar", new WidgetType("edittext", InputType.TYPE_CLASS_TEXT));
		type_map.put("user_name", new WidgetType("edittext", InputType.TYPE_CLASS_TEXT));
		// TYPE_NUMBER_FLAG_DECIMAL is set here with TYPE_CLASS_NUMBER. Flags act on the class
		// bits, so the class is needed to select the number keyboard.
		type_map.put("currency", new WidgetType("edittext", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL ));
		type_map.put("int", new WidgetType("edittext", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL ));
		type_map.put("float", new WidgetType("edittext", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL ));
		type_map.put("decimal", new WidgetType("edittext", InputType.TYPE_CLASS_NUMBER));
		type_map.put("file", new WidgetType("file_type", -1));
		type_map.put("bool", new WidgetType("boolean", -1));
	}
	
	
}
