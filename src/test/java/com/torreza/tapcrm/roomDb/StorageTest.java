package com.torreza.tapcrm.roomDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.Reply;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.Module;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** The storage login and the record list rest on: Room through DatabaseHandler, module tables through DbAdapter. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private DatabaseHandler db;

    /** Logs in and stores what login stores: modules with permissions, currencies, then layouts and fields. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Gate.loginScreen();
        Params login = new Params();
        login.setUsername("admin");
        login.setPassword("admin");
        Bundle reply = (Bundle) Reply.of(r -> AppController.mainSource.getVolleyRestCall().performLoginCall(login, r));
        db = AppController.mainSource.getDbHandler();
        db.insertModuleList((ArrayList<Module>) reply.getSerializable("module_list"));
        db.insertCurrencies((ArrayList<Currency>) reply.getSerializable("currency_list"));
        Params layouts = new Params();
        layouts.setModuleList(db.getAllModuleList());
        layouts.setSyncLayoutList(new ArrayList<>());
        Reply.of(r -> AppController.mainSource.getVolleyRestCall().getModuleData(layouts, r));
    }

    @Test
    public void loginDataIsReadBack() {
        assertTrue(db.isModuleEnable("Accounts"));
        assertEquals("Accounts", db.getModuleLabel("Accounts"));
        assertEquals("90", db.getPermission("Accounts", "edit"));
        assertEquals("Euro", db.getCurrency("cur-eur").getName());
        assertTrue(db.getLayoutFields("Accounts", "listviewdefs").contains("name"));
        assertTrue(db.getFields("Accounts").contains("billing_address_city"));
    }

    @Test
    public void listRecordsAreStoredAndReadForTheOfflineList() throws Exception {
        DbAdapter adapter = AppController.mainSource.getDbAdapter();
        assertTrue(adapter.isFieldExist("Accounts", "billing_address_city"));
        Params params = new Params();
        params.setModuleName("Accounts");
        params.setShowAll(true);
        Object reply = Reply.of(r -> ApiParser.getInstance(RuntimeEnvironment.getApplication()).onPerformApiCall("Accounts list", "GET", 14, params, r));
        JSONArray entries = new JSONObject(reply.toString()).getJSONArray("entry_list");
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < entries.length(); i++) {
            HashMap<String, String> record = Utils.parseListData(entries.getJSONObject(i));
            record.put("is_offline_record", "0");
            adapter.insert(record, "Accounts");
            ids.add(record.get("id"));
        }
        Set<String> stored = new HashSet<>();
        for (ModuleData d : adapter.getData("Accounts", "(deleted IN ('0','false') OR deleted IS NULL) and is_offline_record='0'", db))
            stored.add(d.map.get("id"));
        assertTrue(ids.size() > 0);
        assertEquals(ids, stored);
    }

    /** A returning user's login updates the menu settings: an entry hidden from the drawer stays hidden. */
    @Test
    public void menuChoiceOutlivesTheSettingsUpdateAtLogin() {
        Utils.setDefaultSettings();
        AppSettings accounts = db.getAppSettingsByNameAndModule("main_menu_setting", "Accounts");
        accounts.setAccess("false");
        db.updateAppSettings(accounts);
        Utils.updateSettings();
        assertFalse(db.getAccessibleModuleList("type_main_menu").contains("Accounts"));
        assertTrue(db.getAccessibleModuleList("type_main_menu").contains("Contacts"));
    }
}
