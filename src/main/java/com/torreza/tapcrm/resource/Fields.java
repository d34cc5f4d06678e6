/*
 * Describes one field of a CRM module as plain public strings, plus shared constants for
 * recognising field kinds and names. The string constants name field kinds such as enum or relate
 * and a few specific field names. relation_map gives, for certain relate-field names, the module
 * that the field points to, and ignoreFieldsList holds a fixed set of field names. Both are
 * static, so every caller reads, and can change, the same instances.
 */
package com.torreza.tapcrm.resource;

import androidx.room.Ignore;

import java.util.HashMap;

public class Fields {

    public static final String NAME = "name";
    public static final String USER_NAME = "user_name";
    public static final String FULL_NAME = "fullname";
    public static final String CURRENCY = "currency";
    public static final String INT = "int";
    public static final String DECIMAL = "decimal";
    public static final String VARCHAR = "varchar";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String URL = "url";
    public static final String PARENT_TYPE = "parent_type";
    public static final String BOOL = "bool";
    public static final String IMAGE = "image";
    public static final String PARENT = "parent";
    public static final String ASSIGNED_USER_NAME = "assigned_user_name";
    public static final String FAVORITE = "my_favorite";
    public static final String DATE = "date";
    public static final String DATETIME = "datetime";
    public static final String DATETIMECOMBO = "datetimecombo";
    public static final String MULTI_ENUM = "multienum";
    public static final String ENUM = "enum";
    public static final String DYNAMIC_ENUM = "dynamicenum";
    public static final String RADIO_ENUM = "radioenum";
    public static final String FLOAT = "float";
    public static final String TEXT = "text";
    public static final String RELATE = "relate";
    public static final String FILE = "file";
    public static final String TAG = "tag";
    public static final String DISCOUNT = "discount";

    /**
     * Public fields with no validation; any of them can be null, since the no-argument constructor
     * leaves all of them unset.
     */
    public String name;
    public String type;
    public String label;
    public String required;
    public String default_value;
    public String module;
    public String related_module;
    public String id_name;
    public String relationship;
    public String link_field_module;
    public String massupdate;
    public String dbConcatFields;


    @Ignore
    public static final String CLIENT_CUSTOM_FIELD_CULTURA = "cultura_c";

    /**
     * Filled once, in the static block, when the class loads. A name that is not listed returns
     * null from get. Several names share a target; for example, contact_name and billing_contact
     * both give "Contacts".
     */
    @Ignore
    public static final HashMap<String,String> relation_map = new HashMap<>();

    static {

        relation_map.put("parent_name","Accounts");
        relation_map.put("billing_account","Accounts");
        relation_map.put("assigned_user_name","Users");
        relation_map.put("campaign_name","Campaigns");
        relation_map.put("report_to_name","Contacts");
        relation_map.put("contact_name","Contacts");
        relation_map.put("billing_contact","Contacts");
        relation_map.put("contact","Contacts");
        relation_map.put("opportunity","Opportunities");
        relation_map.put("aos_product_category_name","AOS_Product_Categories");
        relation_map.put("parent_category_name","AOS_Product_Categories");
        // products maps to ProductTemplates while aos_products maps to AOS_Products, so these two
        // similar keys lead to different modules.
        relation_map.put("products", "ProductTemplates");
        relation_map.put("aos_products","AOS_Products");
        relation_map.put("account_name","Accounts");

    }

    /**
     * A public, non-final array: any caller can replace it or change its entries, and the change
     * is seen everywhere.
     */
    @Ignore
        public static String[] ignoreFieldsList = {"currency_id","repeat_count","collections","repeat_dow","number","assigned_user_id","case_number","repeat_interval","repeat_until","repeat_type","device_token_type","device_type","frequency","revisionport","revision","related_doc_rev_number"};



    public Fields() {

    }

    @Ignore
    public Fields(String name, String type, String label, String required, String default_value, String module, String related_module, String id_name, String relationship, String link_field_module, String massupdate) {
        this.name = name;
        this.type = type;
        this.label = label;
        this.required = required;
        this.default_value = default_value;
        this.module = module;
        this.related_module = related_module;
        this.id_name = id_name;
        this.relationship = relationship;
        this.link_field_module = link_field_module;
        this.massupdate = massupdate;
    }

}
