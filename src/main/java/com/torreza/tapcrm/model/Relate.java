/*
 * Holds one related record's values as public strings with no methods. partNumber starts empty and
 * currencyId starts as "-99", while every other field is null until assigned. Prices are kept as
 * text, so arithmetic needs parsing first.
 */
package com.torreza.tapcrm.model;

public class Relate {

    public String id;
    public String name;
    public String moduleName;
    public String partNumber="";
    public String weight;
    public String currencyId="-99";
    public String costPrice;
    public String costPriceUs;
    public String listPrice;
    public String listPriceUs;
    public String unitPrice;
    public String unitPriceUs;
    public String priAddressStreet;
    public String priAddressCity;
    public String priAddressstate;
    public String priAddressPostalCode;
    public String priAddressCountry;
    public String altAddressStreet;
    public String altAddressCity;
    public String altAddressstate;
    public String altAddressPostalCode;
    public String altAddressCountry;
}
