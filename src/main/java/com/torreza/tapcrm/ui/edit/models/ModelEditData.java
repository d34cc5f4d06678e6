/*
 * Holds one form field for the edit screens: its key, label, type string, value, error text,
 * widget kind from ViewType, input type flags, dropdown options and the stored field definition.
 * Presenters fill it in after the constructor sets defaults, and subclasses add data for
 * particular widgets such as currency, address, phone or an embedded fragment.
 */
package com.torreza.tapcrm.ui.edit.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;

import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.edit.ViewType;

import java.util.ArrayList;

public class ModelEditData implements Parcelable {
    private String moduleName;
    private String fieldName;
    private String fieldLabel;
    private String fieldType;
    private String error;
    private int viewType;
    private int position;
    /**
     * Left null by the constructor; read it through getValue, which never returns null.
     */
    private String value;
    private int inputType;
    private ArrayList<ModelKeyValue> listValues;
    private Fields fieldDetails;
    /**
     * Starts true; the line-item presenter clears it for keys in its locked list.
     */
    private boolean isEditable;
    private int childPos;
    private ArrayList<ModelEmail> emails;
    private ArrayList<ModelPhoneView> phoneNumbers;
    private boolean isUserCleared = false;

    /**
     * Defaults describe a plain editable text field with empty strings, an empty Fields record and
     * empty lists, so callers can read labels and lists without null checks; value, position and
     * childPos stay unset.
     */
    public ModelEditData() {
        moduleName = "";
        fieldLabel = "";
        error = "";
        fieldType = "";
        fieldName = "";
        inputType = InputType.TYPE_CLASS_TEXT;
        viewType = ViewType.TEXT;
        // Stays empty unless a caller sets options, as the presenter does for enum-type fields.
        listValues = new ArrayList<>();
        isEditable = true;
        // A blank Fields, so getFieldDetails returns non-null until a caller replaces it.
        fieldDetails = new Fields();
        emails = new ArrayList<>();
        phoneNumbers = new ArrayList<>();
    }

    protected ModelEditData(Parcel in) {
    }

    public static final Creator<ModelEditData> CREATOR = new Creator<ModelEditData>() {
        @Override
        public ModelEditData createFromParcel(Parcel in) {
            return new ModelEditData(in);
        }

        @Override
        public ModelEditData[] newArray(int size) {
            return new ModelEditData[size];
        }
    };

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ArrayList<ModelKeyValue> getListValues() {
        return listValues;
    }

    public void setListValues(ArrayList<ModelKeyValue> listValues) {
        this.listValues = listValues;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Null and empty both come back as "", so callers can parse or compare without null checks;
     * setValue stores the raw value unchanged.
     */
    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Fields getFieldDetails() {
        return fieldDetails;
    }

    public void setFieldDetails(Fields fieldDetails) {
        this.fieldDetails = fieldDetails;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isUserCleared() {
        return isUserCleared;
    }

    public void setUserCleared(boolean userCleared) {
        isUserCleared = userCleared;
    }

    public int getChildPos() {
        return childPos;
    }

    public void setChildPos(int childPos) {
        this.childPos = childPos;
    }

    public ArrayList<ModelEmail> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<ModelEmail> emails) {
        this.emails = emails;
    }

    public ArrayList<ModelPhoneView> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<ModelPhoneView> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
