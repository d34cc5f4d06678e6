/*
 * Presenter behind the check-in list. It fetches a record's check-in events over the network into
 * an in-memory list, which the view reads back through getEventList, and it launches
 * CheckInActivity to check in to or check out of one event. getEvents forwards to a REST call
 * whose result replaces the list wholesale; the view is then told to redraw through setEvents and
 * its loading indicator is hidden. A separate visit query attaches open visits to the list's
 * models by meeting id. Check-in and check-out both refuse to start without internet, and both
 * compare the event's times with the current time to decide whether the visit counts as manual.
 */
package com.torreza.tapcrm.ui.checkin_list;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.CheckInModel;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.checkin.CheckInActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckInListPresenterImpl<V extends CheckInListView> extends BasePresenterImpl<V> implements CheckInListPresenter<V> {

    /**
     * Events shown by the list; getEventList hands out this same instance, so callers see later
     * clear and addAll calls in place.
     */
    private ArrayList<CheckInModel> moduleData = new ArrayList<>();

    /**
     * Meeting ids used by the visit query; when visits are attached, position j here is paired
     * with position j of moduleData.
     */
    private ArrayList<String> meetingIds = new ArrayList<>();

    /**
     * Pagination state written from the visit response: offset takes next_offset, or -1 when it is
     * absent, and hasMoreData says whether more pages remain.
     */
    private boolean hasMoreData;
    private int offset;

    CheckInListPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getEvents(ModuleData data) {
        getCheckInEvents(data);
    }

    // Loads the visits without check-out time for the known meetings and attaches them to the events.
    private void getVisits() {


        Params params = new Params();

        // A single request for up to 500 visits starting at offset 0; no further page is requested
        // here.
        params.setModuleName("Mob_Visit");
        params.setOffset(0);
        params.setPageLimit("500");

        // CRM version 4 takes an SQL-like query string, while other versions take filter
        // parameters keyed by field and operator.
        if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {
            // Only visits for the listed meetings that have not been checked out yet are matched;
            // the id list is formatted by Utils.argsArrayToString.
            String query = "mob_visit.meeting_id in " + Utils.argsArrayToString(meetingIds) + " and mob_visit.check_out_time IS NULL";
            params.setQuery(query);
        } else {
            HashMap<String, String> queryMap = new HashMap<>();
            // Filter 0 keeps visits whose check_out_time is null; filter 1 lists each meeting id
            // under its own index, e.g. filter[1][meeting_id][$in][0] and
            // filter[1][meeting_id][$in][1] for two ids.
            queryMap.put("filter[0][check_out_time][$is_null]", "");
            for (int i = 0; i < meetingIds.size(); i++)
                queryMap.put("filter[1][meeting_id][$in][" + i + "]", meetingIds.get(i));
            params.setQueryMap(queryMap);
        }
        params.setOffset(0);

        ((CheckInListView) getView()).showLoading();
        getApiParser().onPerformApiCall("Getting Events", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) {
                String result = response.toString();
                // -1 means there is no next page; it stays -1 if the body is not JSON or lacks
                // next_offset, and the empty object then yields no entries below.
                int nextOffset = -1;
                JSONObject object = new JSONObject();
                if (result != null) {
                    try {
                        object = new JSONObject(result);
                        if (object.has("next_offset")) {
                            nextOffset = object.getInt("next_offset");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The offset is stored before the version branch, so both response formats start
                // from the same value.
                CheckInListPresenterImpl.this.offset = nextOffset;
                if (getDataHelper().getUserPreferences().getCrmVersion() == 4) {

                    try {
                        // hasMoreData is left unchanged when total_count is missing or null; e.g.
                        // offset 500 with total_count 620 gives true.
                        if (!object.isNull("total_count"))
                            hasMoreData = offset < object.getInt("total_count");

                        if (object.has("entry_list")) {
                            if (object.get("entry_list") != null) {
                                JSONArray jsonArray = object.getJSONArray("entry_list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry is flattened into a field map and flagged as an
                                    // online, non-relate record before it is matched.
                                    HashMap<String, String> map = Utils.parseListData(jsonArray.getJSONObject(i));
                                    map.put("is_offline_record", "0");
                                    map.put("is_relate_field", "0");

                                    // The visit is attached to the model at the index of the first
                                    // equal meeting id; a visit that matches no id is dropped.
                                    for (int j = 0; j < meetingIds.size(); j++) {
                                        CheckInModel checkInModel = moduleData.get(j);
                                        if (map.get("meeting_id").equals(meetingIds.get(j))) {
                                            checkInModel.setVisitData(new ModuleData(map, "Mob_Visit"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The locally stored field list decides which record properties
                        // parseListDataV7 keeps.
                        ArrayList<String> fields = getDataHelper().getDbHandler().getFields("Mob_Visit");
                        // For other versions, whether next_offset is present is the only thing
                        // that decides if more pages exist.
                        if (nextOffset != -1) {
                            CheckInListPresenterImpl.this.offset = nextOffset;
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }


                        // A missing or empty records array leaves the models untouched.
                        if (object.has("records") && object.getJSONArray("records").length() != 0) {
                            JSONArray jsonArray = object.getJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = Utils.parseListDataV7(jsonArray.getJSONObject(i), fields);
                                map.put("is_offline_record", "0");
                                map.put("is_relate_field", "0");

                                for (int j = 0; j < meetingIds.size(); j++) {
                                    CheckInModel checkInModel = moduleData.get(j);
                                    if (map.get("meeting_id").equals(meetingIds.get(j))) {
                                        checkInModel.setVisitData(new ModuleData(map, "Mob_Visit"));
                                        break;
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((CheckInListView) getView()).setEvents();
                ((CheckInListView) getView()).hideLoading();
            }

            @Override
            public void onFailure(Object error) {
                // On failure the event list is emptied before the view shows its no-data state, so
                // getEventList returns an empty list afterwards.
                moduleData.clear();
                ((CheckInListView) getView()).hideLoading();

                VolleyErrorHelper.getMessage(getActivity(), error);
                ((CheckInListView) getView()).onNoData();
            }
        });


    }

    private void getCheckInEvents(ModuleData data) {
        Params params = new Params();
        params.setModuleName(data.module);
        // The record id comes from the parent record's map, and the module name tells the call
        // which kind of record it is.
        params.setRecordId(data.map.get("id"));
        ((CheckInListView) getView()).showLoading();
        getDataHelper().getVolleyRestCall().doGetCheckInEventsLead(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response is cast to a collection of CheckInModel; clearing first makes each
                // load replace the list rather than append to it.
                moduleData.clear();
                moduleData.addAll((Collection) object);
                ((CheckInListView) getView()).setEvents();
                ((CheckInListView) getView()).hideLoading();
            }

            @Override
            public void onFailure(Object error) {
                ((CheckInListView) getView()).setEvents();
                ((CheckInListView) getView()).hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String message) {
                ((CheckInListView) getView()).setEvents();
                ((CheckInListView) getView()).hideLoading();
                ((CheckInListView) getView()).toast(message);
            }
        });
    }

    @Override
    public void doCheckIn(CheckInModel data, ModuleData parentData) {
        // Check-in needs the network; when offline a localized toast is shown and nothing is
        // launched.
        if (!Utils.isInternetAvailable(getActivity())) {
            ((CheckInListView) getView()).toast(getLocalizer().getString("msg_cant_perform_checkin_offline"));
            return;
        }
        ModuleData mdata = new ModuleData();
        HashMap<String, String> tempMap;
        // Starts from the default field map for Mob_Visit, then copies the event's name into it.
        tempMap = getDataHelper().getDbAdapter().getMap("Mob_Visit", AppController.mainSource.getDbHandler());
        tempMap.put("name", data.getData().map.get("name"));
        String dateStart = data.getData().map.get("date_start");
        // Tasks store their end time under date_due, while other modules use date_end.
        String dateEnd =
                data.getModuleName().equals("Tasks") ? data.getData().map.get("date_due") :
                        data.getData().map.get("date_end");
        Date dateStartObj = Utils.toDate(dateStart, Utils.getFormat());
        Date dateEndObj = Utils.toDate(dateEnd, Utils.getFormat());
        Date currentDateObj = Utils.getCurrentDateObject();
        // The start time plus one hour is the cutoff for a normal check-in; setTime changes
        // dateStartObj in place.
        Calendar c = Calendar.getInstance();
        c.setTime(dateStartObj);
        c.add(Calendar.HOUR, 1);
        dateStartObj.setTime(c.getTimeInMillis());
        // The check-in is manual when now is past the end or more than an hour after the start;
        // e.g. start 10:00, end 12:00, now 11:30 is past 11:00 and so manual, while now 10:45 is
        // not.
        boolean isManual = currentDateObj.after(dateEndObj) || currentDateObj.after(dateStartObj);
        mdata.map = tempMap;
        // CheckInActivity receives the new visit map, the parent record, the event, the check-in
        // flag, the manual flag and the raw start string; its result is reported under
        // CheckInListFragment.REQ_RELATED.
        Intent checkin = new Intent(getActivity(), CheckInActivity.class);
        checkin.putExtra("checkin_data", mdata);
        checkin.putExtra("parent_data", parentData);
        checkin.putExtra("data", data.getData());
        checkin.putExtra("is_checkin", true);
        checkin.putExtra("is_manual", isManual);
        checkin.putExtra("date_start", dateStart);
        getActivity().startActivityForResult(checkin, CheckInListFragment.REQ_RELATED);
    }

    @Override
    public void doCheckOut(CheckInModel data, ModuleData parentData) {
        // Same offline guard as check-in, using the check-out message.
        if (!Utils.isInternetAvailable(getActivity())) {
            ((CheckInListView) getView()).toast(getLocalizer().getString("msg_cant_perform_checkout_offline"));
            return;
        }
        Intent checkin = new Intent(getActivity(), CheckInActivity.class);
        // The event's attached visit record is handed over as the record the check-out works on.
        checkin.putExtra("checkin_data", data.getVisitData());
        checkin.putExtra("parent_data", parentData);
        checkin.putExtra("data", data.getData());
        checkin.putExtra("is_checkin", false);
        // A visit entered manually stays manual at check-out; otherwise it becomes manual only
        // when now is more than an hour past the event end, e.g. end 12:00 with now 12:30 is
        // normal and now 13:15 is manual.
        boolean isManual = data.getVisitData().map.get("visitior_entry").equals("Manual");
        if (!isManual) {
            String dateEnd =
                    data.getModuleName().equals("Tasks") ? data.getData().map.get("date_due") : data.getData().map.get("date_end");
            Date dateEndObj = Utils.toDate(dateEnd, Utils.getFormat());
            Date currentDateObj = Utils.getCurrentDateObject();
            Calendar c = Calendar.getInstance();
            c.setTime(dateEndObj);
            c.add(Calendar.HOUR, 1);
            dateEndObj.setTime(c.getTimeInMillis());
            isManual = currentDateObj.after(dateEndObj);
        }
        checkin.putExtra("is_manual", isManual);
        getActivity().startActivityForResult(checkin, CheckInListFragment.REQ_RELATED);
    }

    @Override
    public ArrayList<CheckInModel> getEventList() {
        return moduleData;
    }

    @Override
    public HashMap<String, String> getDefaultMap(String moduleName) {
        // Returns a new default field map for any module, read through the main source's database
        // handler.
        return getDataHelper().getDbAdapter().getMap(moduleName, AppController.mainSource.getDbHandler());
    }
}
