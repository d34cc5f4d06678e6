/*
 * Pairs a widget kind name with its InputType bits, or -1.
 */
package com.torreza.tapcrm.resource;

public class WidgetType 
{
	public String type;
	public int input_method;
	
	public WidgetType() 
	{
		super();
	}
	public WidgetType(String typ, int inp) 
	{
		super();
		type = typ;
		input_method = inp;
	}
	
	
}
