/*
 * Builds field-mapping rows between a parent module and a related module from stored layout
 * fields. For each parent field it loads the related module's fields of the same field type as the
 * choices and preselects the choice whose name matches. A row is kept only when it has at least
 * one choice.
 */
package com.torreza.tapcrm.utility;

import android.app.Activity;
import android.text.TextUtils;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.relate_comparison.ModelRelateFieldsComparison;

import java.util.ArrayList;

public class LayoutUtils {
    public static ArrayList<ModelRelateFieldsComparison> getRelatedFieldsComparision(Activity activity, String forParentModuleName, String relateModuleName) {
        ArrayList<ModelRelateFieldsComparison> relateFieldsComparisons = new ArrayList<>();
        ArrayList<LayoutFieldsModel> parentModuleFieldsModel = AppController.mainSource.getDbHandler()
                .getLayoutFieldsModelForRelate(forParentModuleName);

        for (int i = 0; i < parentModuleFieldsModel.size(); i++) {
            ModelRelateFieldsComparison rfc = new ModelRelateFieldsComparison();
            LayoutFieldsModel moduleField = parentModuleFieldsModel.get(i);

            ArrayList<LayoutFieldsModel> relateModuleFields = AppController.mainSource.getDbHandler()
                    .getLayoutFieldsModelForRelateParent(relateModuleName, moduleField.getFieldType());
            for (int j = 0; j < relateModuleFields.size(); j++) {
                LayoutFieldsModel relateModuleField = relateModuleFields.get(j);
                // Removes '*' from each option label, changing the returned model objects
                // themselves.
                String tempLabel = relateModuleField.getFieldLabel().replace("*", "");
                relateModuleField.setFieldLabel(tempLabel);
            }
            rfc.setForParentModuleName(forParentModuleName);
            rfc.setForRelateModuleName(relateModuleName);
            rfc.setForFieldName(moduleField.getFieldName());
            rfc.setForFieldLabel(moduleField.getFieldLabel());
            rfc.setForFieldDataType(moduleField.getFieldType());
            rfc.setFromFieldOptions(relateModuleFields);
            if (TextUtils.isEmpty(rfc.getCurrentSelectedFieldValue())) {
                // Names match case-insensitively and the loop does not stop at a match, so with
                // several matches the last index is stored. The stored value is the parent field's
                // own name.
                for (int j = 0; j < relateModuleFields.size(); j++) {
                    if (relateModuleFields.get(j).getFieldName().equalsIgnoreCase(moduleField.getFieldName())) {
                        rfc.setCurrentSelectedFieldValue(moduleField.getFieldName());
                        rfc.setAtIndex(j);
                    }
                }
            }
            // A row is enabled only when a selection value is present, so a row whose value stayed
            // empty after matching starts disabled.
            rfc.setEnabled(!rfc.getCurrentSelectedFieldValue().isEmpty());
            if (!rfc.getFromFieldOptions().isEmpty()) {
                relateFieldsComparisons.add(rfc);
            }
        }
        return relateFieldsComparisons;
    }
}
