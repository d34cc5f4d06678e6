/*
 * Decides whether the current user may act on a module's record, from permission codes
 * DatabaseHandler returns per module and action, the record's field map and the user's stored
 * preferences. hasPermission is the main entry: it denies if the module is disabled, reads the
 * code and clears the three last-result flags. It then switches on the code, granting outright,
 * checking ownership, group or team membership against the map, or denying, with an optional toast
 * on denial. The flags describe only the latest call and are shared by every user of the
 * singleton, so they are read right after it. hasFieldPermission maps a field's code from a
 * field_access JSON string to one callback.
 */
package com.torreza.tapcrm.resource;

import android.content.Context;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//For the permission
public class PermissionManager {
    private static PermissionManager permissionManager;
    private static final String NONE = "-99";//Never creat new record even not set
    private static final String DISABLED = "-98";//Never creat new record
    private static final String OWNER_SELECTED_TEAM = "78";//team permission
    private static final String NOT_SET = "0";//allow to creat new record
    private static final String ENABLED = "89";//value which user define alway allow to creat new Record
    private static final String READ_WRITE = "99";//Complete access to all records
    private static final String ALL = "90";//Read Write
    private static final String OWNER = "75";//Read Write to own Records
    private static final String ALl_READ_OWNER_WRITE = "60";//Read to all and Read Write to own Records
    private static final String GROUP = "80";//Read Write to Group Records
    private static final String READ_ONLY = "50";//Read only access to all records
    private static final String OWNER_READ_WRITE = "40";//Read only to all and Read Write to own Records
    private static final String GROUP_READ_WRITE = "71";//Read Only to all and Read Write to Group Records

    private UserPreferences preferences;

    private Context context;
    private DatabaseHandler databaseHandler;
    private Localizer localizer;
    /**
     * Module list loaded on the first report check and reused for the life of the singleton.
     */
    private ArrayList<String> allModules;
    private DbAdapter dbAdapter;
    /**
     * Set by the last hasPermission call: owner for the owner code and for an owned record under
     * the team code, group for the group code, none for the disabled and none codes.
     */
    private boolean isOwnerPermission = false;
    private boolean isGroupPermission = false;
    private boolean isNone = false;
    /**
     * Only reports whose module is one of these four are checked against the module list.
     */
    private List<String> relateModules = Arrays.asList("Meetings", "Tasks", "Calls", "Notes");

    /**
     * Private so instances come only from getInstance; the database handler made here serves every
     * later check.
     */
    private PermissionManager(Context context) {
        this.context = context;
        dbAdapter = AppController.mainSource.getDbAdapter();

        preferences = UserPreferences.getInstance();

        localizer = Localizer.getInstance(context);
        databaseHandler = new DatabaseHandler(context);
    }

    public boolean isOwnerPermission() {
        return isOwnerPermission;
    }

    public void setOwnerPermission(boolean ownerPermission) {
        isOwnerPermission = ownerPermission;
    }

    public boolean isGroupPermission() {
        return isGroupPermission;
    }

    public void setGroupPermission(boolean groupPermission) {
        isGroupPermission = groupPermission;
    }

    public boolean isNone() {
        return isNone;
    }

    public void setNone(boolean none) {
        isNone = none;
    }

    /**
     * The first caller's context is kept for toasts, strings and the database; contexts passed
     * later are ignored.
     */
    public static PermissionManager getInstance(Context context) {
        if (permissionManager == null) {
            permissionManager = new PermissionManager(context);
        }
        return permissionManager;
    }


    /**
     * list and view share the view message, and any other action also falls back to it; module
     * does not change the text.
     */
    private String getErrorMsg(String module, String action) {
        switch (action) {
            case "list":
            case "view":
                return localizer.getString("msg_no_view_permission");
            case "edit":
                return localizer.getString("msg_no_edit_permission");
            case "delete":
                return localizer.getString("msg_no_delete_permission");
            default:
                return localizer.getString("msg_no_view_permission");
        }
    }

    public boolean hasPermission(String module, String action, HashMap<String, String> map) {
        return hasPermission(module, action, map, false);
    }

    public boolean hasPermission(String module, String action, HashMap<String, String> map, boolean isRaiseInvalid) {
        // A disabled module denies every action before any code is read, Users included.
        if (!databaseHandler.isModuleEnable(module)) {
            if (isRaiseInvalid) {
                Constants.displayToast(context, localizer.getString("msg_no_module_enable"));
            }
            return false;
        }
        // Users records are allowed for every action once the module is enabled.
        if (module.equals("Users")) return true;
        // A missing code becomes "" below, matches no case and falls through to the final denial.
        String permission = this.databaseHandler.getPermission(module, action);
        // Reset so the flags describe only this call.
        setGroupPermission(false);
        setOwnerPermission(false);
        setNone(false);
        switch (permission == null ? "" : permission) {
            // These codes grant without looking at the record.
            case NOT_SET:
            case ENABLED:
            case ALL:
                return true;
            case OWNER:
                // The flag is set whether or not the record turns out to be owned.
                isOwnerPermission = true;
                // Passes for a null map; on edit of an owned record the caller's map is given the
                // current user's ID and last name as the assignee.
                if (checkOwnerPermission(map)) {
                    if (map != null && action.equals("edit")) {
                        map.put("assigned_user_id", preferences.getUserId());
                        map.put("assigned_user_name", preferences.getLastName());
                    }
                    return true;
                }
                if (isRaiseInvalid) {
                    Constants.displayToast(context, getErrorMsg(module, action));
                }
                return false;
            case GROUP:
                isGroupPermission = true;
                // With a null map the ownership test inside returns true before any map lookup.
                if (checkGroupPermission(module, map)) {
                    return true;
                } else {
                    if (isRaiseInvalid) {
                        Constants.displayToast(context, getErrorMsg(module, action));
                    }
                    return false;
                }
            // Without a record this code allows; with one, ownership wins first, otherwise the
            // record's teams decide and that check raises its own toast.
            case OWNER_SELECTED_TEAM:
                if (map != null) {
                    if (checkOwnerPermission(map)) {
                        isOwnerPermission = true;
                        if (action.equals("edit")) {
                            map.put("assigned_user_id", preferences.getUserId());
                            map.put("assigned_user_name", preferences.getLastName());
                        }
                        return true;
                    }
                    return checkTeamPermission(new ModuleData(map, module), action, isRaiseInvalid);
                } else {
                    return true;
                }
            case DISABLED:
            case NONE:
                // Only these two codes set isNone; unknown codes are denied without it.
                isNone = true;
                if (isRaiseInvalid) {
                    Constants.displayToast(context, getErrorMsg(module, action));
                }
                return false;
        }
        if (isRaiseInvalid) {
            Constants.displayToast(context, getErrorMsg(module, action));
        }
        return false;
    }

    /**
     * Owned records pass; otherwise a group_access entry decides, granting only for the exact text
     * "true", and when that key is absent DbAdapter is asked by module and record id.
     */
    private boolean checkGroupPermission(String module, HashMap<String, String> map) {
        if (checkOwnerPermission(map)) {
            return true;
        }
        if (map.containsKey("group_access")) {
            return map.get("group_access") != null && map.get("group_access").equals("true");
        }
        return dbAdapter.isGroupAccess(module, map.get("id"));
    }

    private boolean checkOwnerPermission(HashMap<String, String> map) {
        // A null map counts as owned; a non-null map without assigned_user_id is not owned.
        return map == null || (map.get("assigned_user_id") != null
                && map.get("assigned_user_id").equals(preferences.getUserId()));
    }

    /**
     * The team_name value is parsed into teams, and access is granted when any team is both one of
     * the user's teams and marked selected; an empty list denies.
     */
    private boolean checkTeamPermission(ModuleData moduleData, String action, boolean isRaiseInvalid) {
        ArrayList<Team> teams;
        String teamList = moduleData.map.get("team_name");
        teams = Utils.parseTeamResponse(teamList);
        for (int i = 0; i < teams.size(); i++) {
            Team team = teams.get(i);
            if (preferences.isUserTeam(team.getId())) {
                if (team.isSelected()) {
                    return true;
                }
            }
        }
        if (isRaiseInvalid) {
            Constants.displayToast(context, getErrorMsg(moduleData.module, action));
        }
        return false;
    }

    //  Access of the the parent module for related record
    public boolean checkReportPermission(HashMap<String, String> reportData) {
        String reportModule = reportData.get("module");
        if (allModules == null) {
            allModules = databaseHandler.getModuleList();
        }
        if (reportModule != null && relateModules.contains(reportModule)) {
            return allModules.contains(reportModule);
        }
        return true;
    }

    // Reports the access level of a module's field through the callback
    public void hasFieldPermission(String module, String field, OnFieldPermission onFieldPermission) {
        try {
            String permissions = this.databaseHandler.getPermission(module, "field_access");
            String permission = "0";
            if (permissions != null) {
                JSONObject jsonObject = new JSONObject(permissions);
                if (!jsonObject.isNull(field)) {
                    permission = jsonObject.getString(field);
                }
            }

            // A code not listed here calls no callback, and neither does JSON that fails to parse,
            // so the caller hears nothing.
            switch (permission) {
                case NOT_SET:
                    onFieldPermission.hasReadWrite();
                    break;
                case READ_WRITE:
                    onFieldPermission.hasReadWrite();
                    break;
                case OWNER_READ_WRITE:
                    onFieldPermission.hasOwnerReadWrite();
                    break;
                case GROUP_READ_WRITE:
                    onFieldPermission.hasGroupReadWrite();
                    break;
                case READ_ONLY:

                    onFieldPermission.hasReadOnly();
                    break;
                case ALl_READ_OWNER_WRITE:
                    onFieldPermission.hasReadOwnerWrite();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * At most one of these is called per hasFieldPermission call.
     */
    public interface OnFieldPermission {
        void hasReadWrite();

        void hasReadOnly();

        void hasOwnerReadWrite();

        void hasGroupReadWrite();

        void hasReadOwnerWrite();
    }
}
