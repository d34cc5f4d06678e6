/*
 * Builds the list of modules offered for sync from the local database's module list. Each item
 * gets a table name, and the sync service uses its lowercase form to filter by date_modified. On
 * CRM version 7, Teams and ProductTemplates are added at the end.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.content.Context;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

import java.util.ArrayList;

public class SyncUtils {
    public static ArrayList<ModuleSyncItem> getModules(Context context) {
        ArrayList<String> list = new DatabaseHandler(context).getModuleList();
        ArrayList<ModuleSyncItem> modules = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ModuleSyncItem item = new ModuleSyncItem(list.get(i), 0, 0);
            // Modules whose table name differs from the module name get it set here; all others
            // reuse the module name.
            if (list.get(i).equalsIgnoreCase("ProspectLists")) {
                item.setTableName("prospect_lists");
            } else if (list.get(i).equalsIgnoreCase("Employees")) {
                item.setTableName("Users");
            } else if (list.get(i).equalsIgnoreCase("ProjectTask")) {
                item.setTableName("project_task");
            } else {
                item.setTableName(list.get(i));
            }

            modules.add(item);

        }
        if (MainSource.getInstance(context).getUserPreferences().getCrmVersion() == 7) {
            ModuleSyncItem item = new ModuleSyncItem("Teams", 0, 0);
            item.setTableName("Teams");
            modules.add(item);

            item = new ModuleSyncItem("ProductTemplates", 0, 0);
            item.setTableName("product_templates");
            modules.add(item);
        }
        return modules;
    }
}
