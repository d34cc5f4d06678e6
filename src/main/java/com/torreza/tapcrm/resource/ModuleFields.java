/*
 * Rearranges a module's field names for display so that its address parts appear as complete,
 * fixed-order blocks of five. For Leads, Contacts, Accounts, AOS_Quotes and AOS_Invoices, every
 * matching address field is removed and the full block is appended once. General and User
 * Information views also get the two date fields. getDisplayFields changes the list it is given
 * and returns that same list.
 */
package com.torreza.tapcrm.resource;

import com.torreza.tapcrm.adapters.DbAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleFields {

    private DbAdapter dbAdapter;
	private ArrayList<String> field_list;

    public ModuleFields(){

    }


    public ModuleFields(DbAdapter dbAdapter) {
        this.dbAdapter = dbAdapter;
    }

    /**
     * Example for Accounts: [name, billing_address_city, phone] becomes [name, phone,
     * billing_address_street, billing_address_city, billing_address_state,
     * billing_address_postalcode, billing_address_country].
     */
    public ArrayList<String> getDisplayFields(ArrayList<String> module_fields,String module_name,String view){
		int checkBilling = 0;
		int checkShipping = 0;
		int checkPrimary = 0;
		int checkAlt = 0;

		// Collects the matched address names to remove later. Because the map is keyed by name, a
		// repeated name is stored once.
		HashMap<String,String> editModuleFields = new HashMap<String, String>();
		ArrayList<String> field_list = new ArrayList<>();

		// Any other module skips the address handling and goes straight to the date step.
		if(module_name.equals("Leads")
                || module_name.equals("Contacts")
                || module_name.equals("Accounts")
                || module_name.equals("AOS_Quotes")
                || module_name.equals("AOS_Invoices")) {

			for (int z = 0; z < module_fields.size(); z++) {
			    // Leads and Contacts use primary/alt addresses, the other modules billing/shipping
                if(!module_name.equals("Accounts")
                        && !module_name.equals("AOS_Quotes")
                        && !module_name.equals("AOS_Invoices")) {
                    // contains matches any name holding the substring. The flag adds the five-part
                    // block only on the first match, however many parts the incoming list has.
                    if (module_fields.get(z).contains("primary_address")) {
                        editModuleFields.put(module_fields.get(z), module_fields.get(z));
                        if (checkPrimary == 0) {
                            field_list.add("primary_address_street");
                            field_list.add("primary_address_city");
                            field_list.add("primary_address_state");
                            field_list.add("primary_address_postalcode");
                            field_list.add("primary_address_country");
                            checkPrimary = 1;
                        }
                    } else if (module_fields.get(z).contains("alt_address")) {
                        editModuleFields.put(module_fields.get(z), module_fields.get(z));
                        if (checkAlt == 0) {
                            field_list.add("alt_address_street");
                            field_list.add("alt_address_city");
                            field_list.add("alt_address_state");
                            field_list.add("alt_address_postalcode");
                            field_list.add("alt_address_country");
                            checkAlt = 1;
                        }
                    }
                }else{
                    if (module_fields.get(z).contains("billing_address")) {
                        editModuleFields.put(module_fields.get(z), module_fields.get(z));
                        if (checkBilling == 0) {
                            field_list.add("billing_address_street");
                            field_list.add("billing_address_city");
                            field_list.add("billing_address_state");
                            field_list.add("billing_address_postalcode");
                            field_list.add("billing_address_country");
                            checkBilling = 1;
                        }
                    } else if (module_fields.get(z).contains("shipping_address")) {
                        editModuleFields.put(module_fields.get(z), module_fields.get(z));
                        if (checkShipping == 0) {
                            field_list.add("shipping_address_street");
                            field_list.add("shipping_address_city");
                            field_list.add("shipping_address_state");
                            field_list.add("shipping_address_postalcode");
                            field_list.add("shipping_address_country");
                            checkShipping = 1;
                        }
                    }
                }
			}
		}

		// The dates are appended even if the list already holds them.
		if(view.equals("General") || view.equals("User Information")){
			field_list.add("date_entered");
			field_list.add("date_modified");
		}

		// removeAll drops every occurrence of a matched name. The blocks are then added at the
		// end, so address fields always follow all the other fields.
		module_fields.removeAll(editModuleFields.values());
		module_fields.addAll(field_list);

		return module_fields;        
	}
}
