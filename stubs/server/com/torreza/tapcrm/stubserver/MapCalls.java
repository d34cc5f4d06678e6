package com.torreza.tapcrm.stubserver;

import static com.torreza.tapcrm.stubserver.CrmStubServer.arr;
import static com.torreza.tapcrm.stubserver.CrmStubServer.num;
import static com.torreza.tapcrm.stubserver.CrmStubServer.obj;
import static com.torreza.tapcrm.stubserver.CrmStubServer.str;
import static com.torreza.tapcrm.stubserver.CrmStubServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The stand-in CRM server's calls for maps and location, from the server's stored records: the geocoded records of a
 * module near a point (mob_getGeocodedRecords: the records' jjwg_maps_lat_c/jjwg_maps_lng_c within the radius, nearest
 * first, narrowed by the nearby screen's filters) and a user's check-ins of today for resource tracking
 * (mob_getTodayCheckinEntry: the Mob_Visit records assigned to the user, checked in between start_date and end_date, with
 * where they were checked in).
 */
class MapCalls implements CrmStubServer.Calls {
    static final String LAT = "jjwg_maps_lat_c", LNG = "jjwg_maps_lng_c";
    private final CrmStubServer crm;

    MapCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_getGeocodedRecords": return geocodedRecords(obj(rd, "map_data"), user);
            case "mob_getTodayCheckinEntry": return todayCheckins(rd);
            default:
                return null;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0088 * 2 * Math.asin(Math.sqrt(a));
    }

    static Double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A filter value matches a record's enum field by key or by its label (the app sends districts and states by label). */
    boolean matches(String module, String field, Map<String, String> r, String wanted) {
        String key = r.getOrDefault(field, "");
        return wanted.equalsIgnoreCase(key) || wanted.equalsIgnoreCase(crm.options(module, field).getOrDefault(key, ""));
    }

    JsonObject geocodedRecords(JsonObject md, String user) {
        String module = str(md, "related_module");
        Double lat = number(str(md, "latitude")), lng = number(str(md, "longitude"));
        double radiusKm = num(md, "distance", 0) * ("km".equalsIgnoreCase(str(md, "unity_type")) ? 1.0 : 1.609344);
        List<String> types = strings(arr(md, "type")), districts = strings(arr(md, "district")), users = strings(arr(md, "selected_user_id"));
        String state = str(md, "state").trim(), city = str(md, "city").trim();
        boolean portal = "1".equals(str(md, "is_portal_user"));
        // the dealer types of the nearby screen's filter live in the module's own type field; for Accounts without the
        // portal box the types are account_type keys
        String typeField = module.equals("Accounts") ? (portal ? "account_type_c" : "account_type")
                : module.equals("Contacts") ? "contact_type_c" : "lead_type_c";
        JsonArray list = new JsonArray();
        if (lat == null || lng == null || !crm.records.containsKey(module)) return entries(list);
        crm.live(module).stream()
                .filter(r -> number(r.getOrDefault(LAT, "")) != null && number(r.getOrDefault(LNG, "")) != null)
                .filter(r -> km(lat, lng, number(r.get(LAT)), number(r.get(LNG))) <= radiusKm)
                .filter(r -> !portal || "1".equals(r.get("enable_portal_c")))
                .filter(r -> types.isEmpty() || types.stream().anyMatch(t -> type(r.getOrDefault(typeField, ""), t)))
                .filter(r -> districts.isEmpty() || districts.stream().anyMatch(d -> matches(module, "mob_district", r, d)))
                .filter(r -> state.isEmpty() || matches(module, "mob_state", r, state))
                .filter(r -> city.isEmpty() || r.entrySet().stream().anyMatch(e -> e.getKey().endsWith("_city") && city.equalsIgnoreCase(e.getValue())))
                .filter(r -> users.isEmpty() || users.contains(r.get("assigned_user_id")))
                .sorted(Comparator.comparingDouble(r -> km(lat, lng, number(r.get(LAT)), number(r.get(LNG)))))
                .collect(Collectors.toList())
                .forEach(r -> list.add(crm.wire(module, r, null, user)));
        return entries(list);
    }

    /** The nearby screen's dealer filter: all, dealer, sub_dealer, both, others; any other type is a key of the field. */
    static boolean type(String value, String wanted) {
        switch (wanted) {
            case "all": return true;
            case "dealer_with_sub_dealer": return value.equals("dealer") || value.equals("sub_dealer");
            case "others": return !value.equals("dealer") && !value.equals("sub_dealer");
            default: return value.equalsIgnoreCase(wanted);
        }
    }

    static JsonObject entries(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("result_count", list.size());
        o.add("entry_list", list);
        return o;
    }

    JsonObject todayCheckins(JsonObject rd) {
        String userId = str(rd, "user_id"), from = str(rd, "start_date"), to = str(rd, "end_date");
        JsonArray list = new JsonArray();
        crm.live(FieldWorkCalls.VISITS).stream()
                .filter(v -> userId.equals(v.get("assigned_user_id")))
                .filter(v -> v.getOrDefault("check_in_time", "").compareTo(from) >= 0 && v.getOrDefault("check_in_time", "").compareTo(to) < 0)
                .sorted(Comparator.comparing(v -> v.getOrDefault("check_in_time", "")))
                .forEach(v -> {
                    JsonObject e = new JsonObject();
                    e.addProperty("name", v.getOrDefault("name", ""));
                    e.addProperty("parentType", v.getOrDefault("parent_type", ""));
                    e.addProperty("checkInTime", v.getOrDefault("check_in_time", ""));
                    e.addProperty("checkOutTime", v.getOrDefault("check_out_time", ""));
                    e.addProperty("checkinAddress", v.getOrDefault("checkin_address", ""));
                    e.addProperty("checkoutAddress", v.getOrDefault("checkout_address", ""));
                    e.addProperty("latitude", v.getOrDefault("latitude", ""));
                    e.addProperty("longitude", v.getOrDefault("longitude", ""));
                    list.add(e);
                });
        JsonObject o = new JsonObject();
        o.add("visitor_entry", list);
        return o;
    }
}
