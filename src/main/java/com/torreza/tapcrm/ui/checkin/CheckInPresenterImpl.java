/*
 * Records field visits from one screen: check-in, check-out, a direct check-in-and-out in a single
 * request, and the upload and removal of note attachments tied to the visit. Check-in and
 * check-out both run validate first, which writes times, comments and entry flags into
 * checkInData.map. They then add coordinates and geocoded address parts to that same map and send
 * it through the Volley client. Coordinates come from the point picked on the view, or else from
 * lastLocation, which only getCurrentAddress fills. Attachments are stored as Notes records, with
 * separate request paths for CRM version 4 and version 7.
 */
package com.torreza.tapcrm.ui.checkin;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.ui.email.compose.AttachmentRemoveService;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.torreza.tapcrm.utility.LocationProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

class CheckInPresenterImpl<V extends CheckInView> extends BasePresenterImpl<V> implements CheckInPresenter<V>,
		LocationProvider.OnConnectionListener {
	/**
	 * Shared location helper; the constructor registers this presenter as its connection listener,
	 * so onConnected and the other callbacks arrive here.
	 */
	private LocationProvider locationProvider;
	private boolean isDirectCheckIn = false;
	private VolleyRestCall mVolleyRestCall;
	private Activity mActivity;
	/**
	 * Serializable intent extras read in field initializers, which run after super(activity)
	 * returns and before the constructor body. getIntent() can therefore already be used here.
	 * data is the visit's parent record for normal flows and the whole visit source for the direct
	 * flow; checkInData is the visit record itself.
	 */
	private ModuleData
			data = (ModuleData) getIntent().getSerializableExtra("data"),
			checkInData = (ModuleData) getIntent().getSerializableExtra(
					"checkin_data"),
			parentData = (ModuleData) getIntent()
					.getSerializableExtra("parent_data");
	/**
	 * Set when an existing visit is edited; in that mode doCheckOut only overwrites checkout
	 * coordinates when the user has picked a point.
	 */
	private boolean isForEdit = getIntent().getBooleanExtra("isForEdit", false);

	/**
	 * Wires the location provider callbacks, keeps the Activity for Volley error messages, and
	 * reads the direct check-in flag. Intent fields are already set before this body runs.
	 */
	CheckInPresenterImpl(Activity activity) {
		super(activity);
		locationProvider = LocationProvider.getInstance(activity);
		locationProvider.setOnConnectionListener(this);
		mActivity = activity;
		mVolleyRestCall = MainSource.getInstance(activity).getVolleyRestCall();
		isDirectCheckIn = getIntent().getBooleanExtra("is_direct_check_in",
				false);
	}

	@Override
	public ModuleData getDirectCheckInData() {
		return data;
	}

	@Override
	public boolean isDirectCheckIn() {
		return isDirectCheckIn;
	}

	@Override
	public boolean isForEdit() {
		return isForEdit;
	}

	@Override
	public void doCheckIn() {
		// validate(false) skips the camera image and phone checks that only check-out needs. It
		// still writes time, comment and entry-type keys into checkInData.map.
		if (!validate(false)) {
			return;
		}

		// This is checkInData's own map, not a copy. Every put below also changes what getData()
		// returns, and the values stay there even if a later step returns early.
		HashMap<String, String> modules = checkInData.map;

		modules.put("check_in_by", getDataHelper().getUserPreferences()
				.getLastName());
		modules.put("assigned_user_id", getDataHelper().getUserPreferences()
				.getUserId());
		// Through getMeetingName, a non-direct visit prefers "title" and falls back to its
		// existing "name".
		modules.put("name", getMeetingName());
		modules.put("created_by", getDataHelper().getUserPreferences()
				.getUserId());
		modules.put("modified_user_id", getDataHelper().getUserPreferences()
				.getUserId());

		// A point picked on the map wins over the device position. It is turned into a Location so
		// that both sources can go through the same geocoding call.
		Location location = null;
		LatLng selectedLatLng = getView().getSelectedLatLng();
		if (selectedLatLng != null) {
			modules.put("latitude", String.valueOf(selectedLatLng.latitude));
			modules.put("longitude", String.valueOf(selectedLatLng.longitude));
			location = new Location("");
			location.setLatitude(selectedLatLng.latitude);
			location.setLongitude(selectedLatLng.longitude);
		} else {
			// lastLocation is only set by getCurrentAddress. Until that callback has delivered a
			// fix, an unpicked check-in stops here. No loading indicator is shown yet, so nothing
			// needs hiding.
			location = getLastLocation();
			if (location == null) {
				getView().onAlert(null,
						getLocalizer().getString("msg_location_err"), false);
				return;
			}
			modules.put("latitude", String.valueOf(location.getLatitude()));
			modules.put("longitude", String.valueOf(location.getLongitude()));
		}
		// The geocoded array is read by position: index 5 goes to the address key, 4 to
		// sub-locality, 3 to postal code, 2 to country, 1 to state and 0 to city. A null entry
		// leaves that key as it was.
		String[] address = Utils.getGeocodeAddress(getActivity(), location);
		if (address != null) {
			if (address[5] != null)
				modules.put("checkin_address", address[5]);
			if (address[4] != null)
				modules.put("checkin_sub_locality", address[4]);
			if (address[3] != null)
				modules.put("checkin_postalcode", address[3]);
			if (address[2] != null)
				modules.put("checkin_country", address[2]);
			if (address[1] != null)
				modules.put("checkin_state", address[1]);
			if (address[0] != null)
				modules.put("checkin_city", address[0]);
		}

		// The parent fields point at the record the visit belongs to, taken from the "data" extra,
		// while Params below carries parentData's module and id.
		modules.put("parent_type", data.module);
		modules.put("parent_id", data.map.get("id"));
		modules.put("parent_name", data.map.get("name"));
		// Loading starts only after every early return, so each callback below is responsible for
		// hiding it.
		getView().showLoading();

		// setAddNew(true) marks this as a new record. The Volley client receives name, phone, the
		// full field map, the parent and the view's attachment list.
		Params params = new Params();
		params.setAddNew(true);
		params.setCheckInName(checkInData.map.get("name"));
		params.setCheckInPhone(checkInData.map.get("checkin_phone"));
		params.setSelectedRecordMap(modules);

		params.setParentModule(parentData.module);
		params.setParentId(parentData.map.get("id"));

		params.setAttachments(getView().getAttachmentList());

		// The same client method handles check-out with setAddNew(false). The callbacks only hide
		// loading and react to the outcome.
		getDataHelper().getVolleyRestCall().doCheckIn(params,
				new VolleyCallback() {

					@Override
					public void onSuccess(Object result) {
						getView().hideLoading();

						try {
							JSONObject object = new JSONObject(result
									.toString());
							// Success requires a "status" value whose string form is exactly
							// "true". A missing status, any other value, or unparsable JSON only
							// hides the loading indicator.
							if (!object.isNull("status")) {
								if (object.getString("status").equals("true"))
									getView().onCheckinSuccess();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Object string_response) {
						// Server errors are turned into a message by VolleyErrorHelper. Network
						// failures instead show their text in the view's alert.
						getView().hideLoading();
						VolleyErrorHelper.getMessage(getActivity(),
								string_response);
					}

					@Override
					public void onNetworkFailure(String string_response) {
						getView().hideLoading();
						getView().onAlert(null,
								string_response, false);
					}
				});

	}

	@Override
	public void doCheckOut() {
		// validate(true) also requires a camera image and a phone of 7 to 15 characters when
		// present. In automatic mode it requires a comment when the device is more than 500 m from
		// the check-in point.
		if (!validate(true)) {
			return;
		}

		// Loading starts before the location lookup, so the no-location branch below has to hide
		// it before returning.
		getView().showLoading();
		Location location = null;
		HashMap<String, String> modules = checkInData.map;
		LatLng selectedLatLng = getView().getSelectedLatLng();
		// A new check-out always gets coordinates, from the picked point or else from
		// lastLocation. In edit mode only a picked point replaces them; otherwise the
		// checkout_latitude and checkout_longitude already in the map are kept.
		if (!isForEdit()) {
			if (selectedLatLng != null) {
				modules.put("checkout_latitude",
						String.valueOf(selectedLatLng.latitude));
				modules.put("checkout_longitude",
						String.valueOf(selectedLatLng.longitude));
				location = new Location("");
				location.setLatitude(selectedLatLng.latitude);
				location.setLongitude(selectedLatLng.longitude);
			} else {
				location = getLastLocation();
				if (location == null) {
					getView().onAlert(null,
							getLocalizer().getString("msg_location_err"), false);
					getView().hideLoading();
					return;
				}
				modules.put("checkout_latitude",
						String.valueOf(location.getLatitude()));
				modules.put("checkout_longitude",
						String.valueOf(location.getLongitude()));
			}
		} else {
			if (selectedLatLng != null) {
				modules.put("checkout_latitude",
						String.valueOf(selectedLatLng.latitude));
				modules.put("checkout_longitude",
						String.valueOf(selectedLatLng.longitude));
				location = new Location("");
				location.setLatitude(selectedLatLng.latitude);
				location.setLongitude(selectedLatLng.longitude);
			}
		}
		// Same index-to-key mapping as for check-in, but written under the checkout_ prefix so the
		// check-in address stays in place.
		String[] address = Utils.getGeocodeAddress(getActivity(), location);
		if (address != null) {
			if (address[5] != null)
				modules.put("checkout_address", address[5]);
			if (address[4] != null)
				modules.put("checkout_sub_locality", address[4]);
			if (address[3] != null)
				modules.put("checkout_postalcode", address[3]);
			if (address[2] != null)
				modules.put("checkout_country", address[2]);
			if (address[1] != null)
				modules.put("checkout_state", address[1]);
			if (address[0] != null) {
				modules.put("checkout_city", address[0]);
			}
		}

		// setAddNew(false) updates the existing visit. File names come from checkInData's
		// "filename" and "camera_image" keys, and file contents come from the view.
		Params params = new Params();
		params.setAddNew(false);
		params.setSelectedRecordMap(modules);
		params.setFileName(getData().map.get("filename"));
		params.setFileConent(getView().getFileContent());
		params.setCameraFileName(getData().map.get("camera_image"));
		params.setCameraFileContent(getView().getCameraFileContent());
		params.setAttachments(getView().getAttachmentList());
		// The parent link is added only when the parent_data extra was supplied.
		if (parentData != null) {
			params.setParentModule(parentData.module);
			params.setParentId(parentData.map.get("id"));
		}

		getDataHelper().getVolleyRestCall().doCheckIn(params,
				new VolleyCallback() {
					@Override
					public void onSuccess(Object result) {
						getView().hideLoading();

						try {
							JSONObject object = new JSONObject(result
									.toString());
							if (!object.isNull("status")) {
								if (object.getString("status").equals("true"))
									getView().onCheckinSuccess();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Object string_response) {
						getView().hideLoading();
						VolleyErrorHelper.getMessage(getActivity(),
								string_response);
					}

					@Override
					public void onNetworkFailure(String string_response) {
						getView().hideLoading();
						getView().onAlert(null,
								string_response, false);
					}
				});
	}

	@Override
	public void doDirectCheckOut() {
		// The direct flow validates the "data" record rather than checkInData. Its checks match
		// validate's check-out checks: a camera image is required, and a phone is optional but
		// limited in length.
		String file = data.map.get("camera_image");
		String phone = data.map.get("checkin_phone");

		if (TextUtils.isEmpty(file)) {
			getView().onAlert(null,
					getLocalizer().getString("msg_camera_pic_error"), false);
			return;
		}
		// Length is measured after trimming. Example: "  12345  " trims to 5 characters and is
		// rejected; an empty or null phone passes.
		if (!TextUtils.isEmpty(phone)
				&& (phone.trim().length() < 7 || phone.trim().length() > 15)) {
			getView().onAlert(null,
					getLocalizer().getString("msg_phone_err"), false);
			return;
		}
		// Loading is shown here, so the no-location branch below must hide it again.
		getView().showLoading();

		DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
		// A fresh field map for the Mob_Visit module is built through the DB adapter instead of
		// reusing checkInData. The visitor's name doubles as the visit name.
		HashMap modules = getDbAdapter().getMap("Mob_Visit", databaseHandler);
		modules.put("name", data.getMap().get("checkin_name"));
		modules.put("checkin_name", data.getMap().get("checkin_name"));
		modules.put("checkin_phone", data.getMap().get("checkin_phone"));
		modules.put("check_in_by", getDataHelper().getUserPreferences().getLastName());
		modules.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());
		modules.put("created_by", getDataHelper().getUserPreferences().getUserId());
		modules.put("modified_user_id", getDataHelper().getUserPreferences().getUserId());

		Location location = null;
		LatLng selectedLatLng = getView().getSelectedLatLng();
		if (selectedLatLng != null) {
			modules.put("latitude", String.valueOf(selectedLatLng.latitude));
			modules.put("longitude", String.valueOf(selectedLatLng.longitude));
			location = new Location("");
			location.setLatitude(selectedLatLng.latitude);
			location.setLongitude(selectedLatLng.longitude);
		} else {
			location = getLastLocation();
			if (location == null) {
				getView().onAlert(null,
						getLocalizer().getString("msg_location_err"), false);
				getView().hideLoading();
				return;
			}
			modules.put("latitude", String.valueOf(location.getLatitude()));
			modules.put("longitude", String.valueOf(location.getLongitude()));
		}
		String[] address = Utils.getGeocodeAddress(getActivity(), location);
		if (address != null) {
			if (address[5] != null)
				modules.put("checkin_address", address[5]);
			if (address[4] != null)
				modules.put("checkin_sub_locality", address[4]);
			if (address[3] != null)
				modules.put("checkin_postalcode", address[3]);
			if (address[2] != null)
				modules.put("checkin_country", address[2]);
			if (address[1] != null)
				modules.put("checkin_state", address[1]);
			if (address[0] != null)
				modules.put("checkin_city", address[0]);
		}
		// The parent fields in the record are left empty. The parent module and id still reach the
		// request through Params further down.
		modules.put("parent_type", "");
		modules.put("parent_id", "");
		modules.put("parent_name", "");
		// Direct check-out uses the same place for check-in and check-out
		modules.put("checkout_latitude", String.valueOf(location.getLatitude()));
		modules.put("checkout_longitude",
				String.valueOf(location.getLongitude()));
		if (address != null) {
			if (address[5] != null)
				modules.put("checkout_address", address[5]);
			if (address[4] != null)
				modules.put("checkout_sub_locality", address[4]);
			if (address[3] != null)
				modules.put("checkout_postalcode", address[3]);
			if (address[2] != null)
				modules.put("checkout_country", address[2]);
			if (address[1] != null)
				modules.put("checkout_state", address[1]);
			if (address[0] != null) {
				modules.put("checkout_city", address[0]);
			}
		}
		// One timestamp is used for both check-in and check-out, so the visit is recorded with
		// zero duration at the same coordinates.
		String time = DateTimeUtils.toFullServerDate(new Date());
		modules.put("check_in_time", time);
		modules.put("check_out_time", time);
		modules.put("check_out_comment", getView().getComment());
		// These are the same server flag values that validate sets for an automatic check-out.
		modules.put("visitior_entry", "Default");
		modules.put("is_meeting_approved", "Yes");

		// The visit is new (setAddNew(true)) and carries no document file, only the camera image
		// and attachments. The schedule id ties it to the scheduled entry.
		Params params = new Params();
		params.setAddNew(true);
		params.setSelectedRecordMap(modules);
		params.setFileName("");
		params.setFileConent("");
		params.setCameraFileName(data.map.get("camera_image"));
		params.setCameraFileContent(getView().getCameraFileContent());
		params.setAttachments(getView().getAttachmentList());
		params.setParentModule(data.module);
		params.setParentId(data.map.get("id"));
		params.setScheduleId(data.getMap().get("schedule_id"));

		// A separate client method is used here. The response is handled like a regular check-in:
		// only status "true" calls onCheckinSuccess.
		getDataHelper().getVolleyRestCall().doDirectCheckIn(params,
				new VolleyCallback() {

					@Override
					public void onSuccess(Object result) {
						getView().hideLoading();
						try {
							JSONObject object = new JSONObject(result
									.toString());
							if (!object.isNull("status")) {
								if (object.getString("status").equals("true"))
									getView().onCheckinSuccess();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Object string_response) {
						getView().hideLoading();
						VolleyErrorHelper.getMessage(getActivity(),
								string_response);
					}

					@Override
					public void onNetworkFailure(String string_response) {
						getView().hideLoading();
						getView().onAlert(null,
								string_response, false);
					}
				});
	}

	@Override
	public ModuleData getData() {
		return checkInData;
	}

	/**
	 * Read from the intent on every call. validate uses this to choose between the check-in and
	 * check-out keys, and between date_start and the stored check_in_time as the earliest allowed
	 * date.
	 */
	@Override
	public boolean isCheckIn() {
		return getIntent().getBooleanExtra("is_checkin", false);
	}

	@Override
	public boolean isManual() {
		return getIntent().getBooleanExtra("is_manual", false);
	}

	/**
	 * For a direct check-in, or when there is no checkInData, the name comes from the "data"
	 * record instead.
	 */
	@Override
	public String getMeetingName() {
		String name = "";
		if (checkInData != null && !isDirectCheckIn) {
			name = checkInData.map.get("title");
			if (TextUtils.isEmpty(name)) {
				name = checkInData.map.get("name");
			}
		} else {
			name = data.getMap().get("name");
		}
		return name;
	}

	@Override
	public void uploadFileMultiPart(final ModelAttachment attachment) {
		// The attachment is stored as a new Notes record whose parent type is Mob_Visit. Its name
		// and filename are both the attachment's file name, and the file is sent as a single-item
		// multipart body.
		HashMap<String, String> modules = new HashMap<>();
		String fileName = attachment.getFileName();
		modules.put("name", fileName);
		modules.put("filename", fileName);
		modules.put("parent_type", "Mob_Visit");
		modules.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());
		Params params = new Params();
		params.setModuleName("Notes");
		params.setSelectedRecordMap(modules);
		params.setAddNew(true);
		ModelFile modelFile = new ModelFile();
		modelFile.setFileName(attachment.getFileName());
		modelFile.setFilePath(attachment.getFilePath());
		ArrayList<ModelFile> fileList = new ArrayList<>();
		fileList.add(modelFile);
		params.setFiles(fileList);
		MultipartBody multipartBody = RetroUtils.getMultipartBodyForSaveRecord(params);
		// For CRM version 7 the dedicated "mob_setEntryAttachment" path is appended to the
		// endpoint. Any other version posts to the bare endpoint URL.
		String url = getPreferences().getCrmVersion() == 7 ?
				getPreferences().getEndPointURL().concat("mob_setEntryAttachment") : getPreferences().getEndPointURL();
		getService().saveRecordWithMultiPart(url, multipartBody).enqueue(getActivity(),
				new RetrofitErrorHandler.MyCallback<JsonObject>() {

					@Override
					public void onResponse(Response<JsonObject> response) {
						getView().hideLoading();
						Log.d("R-uploadFileMultiPart", String.valueOf(response.code()));
						// The new note id is read from the first element of the "files" array. If
						// that structure is missing, the JSONException is only logged and the view
						// gets no update for this attachment.
						if (response.body() instanceof JsonObject) {
							String data = new Gson().toJson(response.body());
							try {
								JSONObject json = new JSONObject(data);
								String id = json.getJSONArray("files").getJSONObject(0).getString("id");
								attachment.setNoteId(id);
								// ATTACHMENT_SUCCESS is set when the note id is stored and
								// ATTACHMENT_FAILED when the upload fails. The view is handed the
								// attachment in both cases so it can redraw it.
								attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
								getView().addAttachment(attachment);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							getView().onAlert(getLocalizer().getString("lbl_alert"),
									getLocalizer().getString("msg_cannot_upload_attachment"), true);
						}
					}

					@Override
					public void onFailure(ModelError modelError) {
						Log.d("R-uploadFileMultiPart", "failure");
						attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
						getView().addAttachment(attachment);
						Utils.reportError(getActivity(), modelError, modelError.getTitle(), modelError.getMessage());
					}

					@Override
					public void onSessionRegenerated() {
						// After the session is renewed the whole upload is retried with the same
						// attachment object. The multipart body is rebuilt from its file path.
						uploadFileMultiPart(attachment);
					}
				});
	}

	@Override
	public void createNote(final ModelAttachment attachment) {
		HashMap<String, String> modules = new HashMap<>();
		String fileName = attachment.getFileName();
		modules.put("name", fileName);
		modules.put("filename", fileName);
		modules.put("parent_type", "Mob_Visit");
		modules.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());
		Params params = new Params();
		params.setModuleName("Notes");
		params.setSelectedRecordMap(modules);
		params.setAddNew(true);

		// Attaching is a two-step process. First a Notes record is created through ApiParser with
		// operation code 20 over POST. Its result map, which holds the new id, then decides how
		// the file is attached.
		getApiParser().onPerformApiCall("For create attachment check-out", "POST", 20, params, new ApiParser.InterfaceApiResponse() {
			@Override
			public void onSuccess(Object result) {
				HashMap<String, String> json = new HashMap<>();
				if (result instanceof HashMap) {
					json = (HashMap<String, String>) result;
					Log.d("SaveActNote", result.toString());
					// Version 4 reads the file into memory and sends it with the note id through
					// Volley. Every other version hands the whole result map to setAttachmentV7.
					if (getPreferences().getCrmVersion() == 4) {
						Params params1 = new Params();
						params1.setRecordId(json.get("id"));
						params1.setFileName(attachment.getFileName());
						params1.setFileConent(LocalFileUtils.getBytesFromFile(attachment.getFilePath()));
						setAttachmentV4(attachment, params1);
					} else {
						setAttachmentV7(attachment, json);
					}
				} else {
					attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
					getView().addAttachment(attachment);
				}
			}

			@Override
			public void onFailure(Object result) {
				Constants.handleFailure(result, getActivity());
				attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
				getView().addAttachment(attachment);
			}
		});
	}

	@Override
	public void setAttachmentV7(final ModelAttachment attachment, HashMap<String, String> noteParams) {
		// The upload runs only when the stored CRM version is 7. For any other version this call
		// does nothing and fires no callback.
		if (getPreferences().getCrmVersion() == 7) {
			ApiParser.getInstance(getActivity()).setNoteAttachment(noteParams, attachment.getFilePath(), "Notes", new ApiParser.InterfaceApiResponse() {
				@Override
				public void onSuccess(Object result) {
					// A String result counts as success and is parsed for the note id. Any other
					// result type marks the attachment failed and shows an alert.
					if (result instanceof String) {
						try {
							JSONObject json = new JSONObject((String) result);
							// A missing "id" yields an empty note id, yet the attachment is still
							// marked ATTACHMENT_SUCCESS.
							String noteId = json.optString("id", "");
							attachment.setNoteId(noteId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
						getView().addAttachment(attachment);
					} else {
						attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
						getView().addAttachment(attachment);
						getView().onAlert(getLocalizer().getString("lbl_alert"),
								getLocalizer().getString("msg_cannot_upload_attachment"), true);
					}
				}

				@Override
				public void onFailure(Object result) {
					attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
					getView().addAttachment(attachment);
					Constants.handleFailure(result, getActivity());
				}
			});
		}
	}

	@Override
	public void setAttachmentV4(final ModelAttachment attachment, Params params) {
		// Uses the Volley client stored at construction time. The result string is used directly
		// as the note id.
		mVolleyRestCall.setNoteAttachment(params, new VolleyCallback() {

			@Override
			public void onSuccess(Object result) {
				// A non-String result only shows an alert. The attachment's status is not changed
				// here.
				if (result instanceof String) {
					attachment.setNoteId((String) result);
					attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
					getView().addAttachment(attachment);
				} else {
					getView().onAlert(getLocalizer().getString("lbl_alert"),
							getLocalizer().getString("msg_cannot_upload_attachment"), true);
				}
			}

			@Override
			public void onFailure(Object string_response) {
				attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
				getView().addAttachment(attachment);
				VolleyErrorHelper.getMessage(mActivity, string_response);
			}

			@Override
			public void onNetworkFailure(String string_response) {
				attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
				getView().addAttachment(attachment);
			}
		});

	}

	@Override
	public LocationProvider getLocationProvider() {
		return locationProvider;
	}

	/**
	 * Returns false after showing the first failing alert. The checks run in this order: camera
	 * image and phone for check-out, then the manual-entry checks, or the automatic distance
	 * check. Values put into checkInData.map before a later check fails stay in the map.
	 */
	private boolean validate(boolean isCheckOut) {
		if (isCheckOut) {
			String file = checkInData.map.get("camera_image");
			String phone = checkInData.map.get("checkin_phone");

			if (TextUtils.isEmpty(file)) {
				getView().onAlert(null,
						getLocalizer().getString("msg_camera_pic_error"), false);
				return false;
			}
			if (!TextUtils.isEmpty(phone)
					&& (phone.trim().length() < 7 || phone.trim().length() > 15)) {
				getView().onAlert(null,
						getLocalizer().getString("msg_phone_err"), false);
				return false;
			}
		}
		// Manual entries must give an address and a date/time. A comment is also required for a
		// manual check-out, unless the user is an admin.
		if (isManual()) {
			String comment = getView().getComment();
			String checkInDate = getView().getDateTime();

			if (getView().getAddress().trim().isEmpty()) {
				getView().onAlert(null,
						getLocalizer().getString("msg_address_err"), false);
				return false;
			}
			if (checkInDate.isEmpty()) {
				getView().onAlert(null,
						getLocalizer().getString("msg_date_validation"), false);
				return false;
			}
			if (!isCheckIn() && comment.isEmpty()
					&& !getDataHelper().getUserPreferences().isAdminUser()) {
				getView().onAlert(null,
						getLocalizer().getString("msg_alert_enter_comment"),
						false);
				return false;
			}

			//Conditions for valid date on manual checkin/checkout
			String fromDate = isCheckIn() ? getIntent().getStringExtra(
					"date_start") : checkInData.map.get("check_in_time");

			// The picked date is converted by DbAdapter.setMeetingDate and then parsed with the
			// shared format. Example: with a start of 09:00 today, 08:30 fails as too early, and a
			// time after now fails as a future date.
			Date dMeetingDate = Utils.toDate(
					DbAdapter.setMeetingDate(checkInDate), Utils.getFormat());
			Date dFromDate = Utils.toDate(fromDate, Utils.getFormat());
			Date dCurrentDate = Utils.getCurrentDateObject();

			if (dMeetingDate.before(dFromDate)
					|| dMeetingDate.after(dCurrentDate)) {
				getView().onAlert(null,
						getLocalizer().getString("msg_check_in_date_err"),
						false);
				return false;
			}

			// Setting values for server compatible
			checkInData.map.put("visitior_entry", "Manual");
			// A manual entry is stored with an empty approval value, while the automatic branch
			// sets "Yes" for check-outs.
			checkInData.map.put("is_meeting_approved", "");
			checkInData
					.map
					.put(isCheckIn() ? "check_in_comment" : "check_out_comment",
							comment);
			checkInData.map.put(
					isCheckIn() ? "check_in_time" : "check_out_time",
					DbAdapter.setMeetingDate(checkInDate));

			// Automatic check-in/check-out
		} else {

			//Setting values to server compatible
			String checkInDate = Utils.getTodaysDate(Utils.getFormat(), true);
			// Automatic entries are stamped with the current time in the shared format, under the
			// check-in or check-out key.
			checkInData.map.put(
					isCheckIn() ? "check_in_time" : "check_out_time",
					checkInDate);
			checkInData.map.put(
					isCheckIn() ? "check_in_comment" : "check_out_comment",
					getView().getComment());
			checkInData.map.put("visitior_entry", "Default");

			// Only an automatic check-out compares positions. It measures from the cached
			// lastLocation, not from a point picked on the map, to the check-in coordinates stored
			// in the record.
			if (!isCheckIn()) {
				checkInData.map.put("is_meeting_approved", "Yes");
				Location currentLocation = getLastLocation();

				Location selectedPlaceLocation = new Location(
						"check_in_location");
				// Each coordinate is set only when the key is present and parses as a number. A
				// parse error is logged and leaves that coordinate unset.
				try {
					if (checkInData.map.get("latitude") != null) {
						selectedPlaceLocation.setLatitude(Double
								.parseDouble(checkInData.map.get(
										"latitude")));
					}

					if (checkInData.map.get("longitude") != null) {
						selectedPlaceLocation.setLongitude(Double
								.parseDouble(checkInData.map.get(
										"longitude")));
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Without a cached device position the distance cannot be measured, so the
				// check-out is refused with the location alert.
				if (currentLocation != null) {
					float distance = currentLocation
							.distanceTo(selectedPlaceLocation);
					// Location.distanceTo returns metres. Example: if the device is 620 m from the
					// check-in point, the check-out needs a comment; at 480 m it goes ahead
					// without one.
					if (distance > 500) {
						String comment = getView().getComment();
						if (comment.isEmpty()) {
							getView()
									.onAlert(null,
											getLocalizer().getString(
													"msg_alert_enter_comment"),
											false);
							return false;
						} else {
							// The description is set to the comment followed by the geocoded
							// check-in address, printed as an array with Arrays.toString.
							checkInData
									.map
									.put("description",
											comment
													+ "\n checked out at : "
													+ Arrays.toString(Utils
													.getGeocodeAddress(
															getActivity(),
															selectedPlaceLocation)));
						}
					}

				} else {
					getView().onAlert(null,
							getLocalizer().getString("msg_location_err"),
							false);
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * Once the location client connects, the user is asked to enable GPS for the provider's
	 * location request.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		CustomAlertDialog.showEnableGpsDialog(getActivity(),
				locationProvider.getLocationRequest());
	}

	@Override
	public void onConnectedSuspended(int i) {

	}

	@Override
	public void onConnectedFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Cached device position. getCurrentAddress is its only writer, and the check-in and check-out
	 * flows plus getLastLatLng read it.
	 */
	private Location lastLocation;

	@Override
	public void getCurrentAddress() {
		// A null fix is ignored, which leaves any earlier cached location and the loading state
		// unchanged.
		locationProvider.getLastLocation((location) -> {
			if (location != null) {
				getView().hideLoading();
				this.lastLocation = location;
				String[] address = Utils.getGeocodeAddress(getActivity(),
						location);
				// The view receives the full address line from index 5, or an empty string when
				// geocoding gives nothing.
				getView().onFetchCurrentAddress(address != null && address[5] != null ?
						address[5] : "");
			}
		});
	}

	/**
	 * Requires a location to have been cached by getCurrentAddress before it is called.
	 */
	@Override
	public LatLng getLastLatLng() {
		return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
	}

	private Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Schedules a job that removes the given uploaded attachments.
	 */
	@Override
	public void cancelAttachmentCalls(ArrayList<ModelAttachment> array) {
		// An empty list schedules nothing.
		if (array.isEmpty()) return;

		// The list is stored as JSON under the "myObj" extra for AttachmentRemoveService. The job
		// needs some network connection. Because the job id is fixed at 1, scheduling again
		// replaces a job still pending under that id.
		JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler != null) {
			String arrayString = new Gson().toJson(array);
			PersistableBundle bundle = new PersistableBundle();
			bundle.putString("myObj", arrayString);
			JobInfo.Builder builder = new JobInfo.Builder(1,
					new ComponentName(getActivity()
							, AttachmentRemoveService.class))
					.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			builder.setExtras(bundle);
			jobScheduler.schedule(builder.build());
		}
	}

	/**
	 * Deletes the note behind an attachment. On any failure the attachment gets
	 * ATTACHMENT_FAILED_REMOVE and is still passed to the view's removeAttachment.
	 */
	@Override
	public void removeAttachment(ModelAttachment attachment) {
		// The delete request carries only the note id, in a Notes ModuleData, and is sent as
		// operation code 17 over DELETE.
		ModuleData data = new ModuleData();
		data.map.put("id", attachment.getNoteId());
		Params params = new Params();
		params.setModuleName("Notes");
		params.setModuleData(data);
		getApiParser().onPerformApiCall("Remove attachment email", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
			@Override
			public void onSuccess(Object result) throws JSONException {
				// Version 4 responses report the result in a "success" boolean. A null result, or
				// one without "success", leaves the view untouched.
				if (getPreferences().getCrmVersion() == 4) {
					if (result != null) {
						JSONObject json = new JSONObject((String) result);
						if (!json.isNull("success")) {
							if (json.getBoolean("success")) {
								getView().removeAttachment(attachment);
								getView().toast(getLocalizer().getString("msg_attachment_deleted"));
							} else {
								attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
								getView().removeAttachment(attachment);
								getView().toast(getLocalizer().getString("msg_failed_to_discard"));
							}
						}
					}
				} else {
					// Other versions count the delete as done when the response JSON contains an
					// "id".
					try {
						JSONObject json = new JSONObject((String) result);
						if (json.has("id")) {
							getView().removeAttachment(attachment);
							getView().toast(getLocalizer().getString("msg_attachment_deleted"));
						} else {
							attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
							getView().removeAttachment(attachment);
							getView().toast(getLocalizer().getString("msg_failed_to_discard"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
						getView().removeAttachment(attachment);
					}
				}
			}

			// ApiParser reports the failure to the user before the attachment is marked and handed
			// back to the view.
			@Override
			public void onFailure(Object result) {
				Constants.handleFailure(result, getActivity());
				attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
				getView().removeAttachment(attachment);
			}
		});
	}

}
