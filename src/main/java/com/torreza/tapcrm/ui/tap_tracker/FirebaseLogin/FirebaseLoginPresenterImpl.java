/*
 * Drives the Firebase login and registration screen. Login signs in anonymously, copies ids and
 * email from preferences into the model, then reads the user record back. Registration creates an
 * email/password account, then goes through setupUserInfo, setupUserLocationInfo and getUserInfo:
 * it writes the user node under "users", may add the user to the selected parent's usersToTrack,
 * writes the last known location under "locations", and reads the record back so the view's
 * onResponseUserInfo can fire. All reads and writes go through the shared root reference, keyed by
 * the id stored in preferences.
 */
package com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelLocationInfo;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;

public class FirebaseLoginPresenterImpl<V extends FirebaseLoginView> extends BasePresenterImpl<V> implements FirebaseLoginPresenter<V> {

    private Activity mActivity;
    /**
     * Root of the Realtime Database; every path below starts from "users" or "locations" under it.
     */
    private DatabaseReference mMainDbReference;
    /**
     * Fused location client bound to the activity, used only to fetch the last known location
     * during registration.
     */
    private final FusedLocationProviderClient mClient;

    public FirebaseLoginPresenterImpl(Activity activity) {
        super(activity);
        mActivity = activity;
        mMainDbReference = FirebaseDatabase.getInstance().getReference();
        mClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public void loginFirebaseUser(final ModelUserInfo modelUserInfo) {
        // Loading is hidden at the start of the completion callback, whether sign-in succeeded or
        // failed.
        getView().showLoading();
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                getView().hideLoading();
                if (task.isSuccessful()) {
					// User id and CRM id both come from the same stored user id, so the two are
					// always equal here.
					modelUserInfo.setUserId(getPreferences().getUserId());
					modelUserInfo.setCrmId(getPreferences().getUserId());
					modelUserInfo.setEmail(getPreferences().getUserEmail());
					modelUserInfo.setAdmin(getPreferences().isAdminUser());

					// Reads the record keyed by the stored id; the view only hears back if that
					// record exists and deserializes.
					getUserInfo();

                    Toast.makeText(mActivity, "Login success", Toast.LENGTH_SHORT).show();
                    Log.d("Login success", "Sign-in with email/password");

                } else if (task.getException() != null) {
                    getView().onAlert(null, task.getException().getMessage(), true);

                } else {
                    getView().toast("Something went wrong");
                }
            }
        });
    }

    @Override
    public void getUserInfo() {

        // One-shot read: the listener is removed after the first result, so later changes to the
        // node are not delivered.
        mMainDbReference.child("users").child(getPreferences().getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node returns silently, with no toast and no view callback.
                if (dataSnapshot.getValue() == null) {
                    return;
                } else if (dataSnapshot.getValue(ModelUserInfo.class) != null) {
                    getView().onResponseUserInfo();
                } else {
                    getView().toast("Failed to get user info!");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("M-Get user info", "Cancelled!");
            }
        });
    }

    @Override
    public void registerFirebaseUser(ModelUserInfo modelUserInfo) {

        getView().showLoading();
        String email = modelUserInfo.getEmail();
        // The password comes from the view at call time, while the email comes from the model.
        final String password = getView().getPassword();

        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> {
            getView().hideLoading();
            if (task.isSuccessful()) {

                // The CRM id is the node key under "users" and "locations", as the login, the
                // tracking screen and the tracking service read and write them.
                modelUserInfo.setUserId(getPreferences().getUserId());
                modelUserInfo.setCrmId(getPreferences().getUserId());
                setupUserInfo(modelUserInfo);
                Toast.makeText(mActivity, "Registration success", Toast.LENGTH_SHORT).show();

                Log.d("Registration success", "New user created");
            } else {
                if (task.getException() != null) {
                    getView().onAlert(null, task.getException().getMessage(), true);
                } else {
                    getView().toast("Something went wrong");
                }
            }
        });
    }


    // Set user location info
    private void setupUserLocationInfo(ModelUserInfo modelUserInfo) {
        // Location is written only with fine or coarse permission granted. Otherwise this returns
        // quietly, no location node is written and getUserInfo is never reached.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // FusedLocationProviderClient to get last known location of user
        mClient.getLastLocation().addOnCompleteListener(task -> {
            // getLastLocation can succeed with a null result when the device has no cached fix, so
            // both checks are needed.
            if (task.isSuccessful() && task.getResult() != null) {
                ModelLocationInfo info = new ModelLocationInfo();
                info.setLatitude(task.getResult().getLatitude());
                info.setLongitude(task.getResult().getLongitude());
                // Timestamp is the device clock when the entry is built, not the time of the
                // location fix.
                info.setTimestamp(Calendar.getInstance().getTimeInMillis());
                info.setUserId(modelUserInfo.getUserId());
                info.setCrmId(modelUserInfo.getCrmId());
                info.setEmail(modelUserInfo.getEmail());


                // setValue replaces the whole node for this user. getUserInfo runs in onComplete
                // whether or not the write succeeded.
                mMainDbReference.child("locations").child(modelUserInfo.getUserId()).setValue(info).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        getUserInfo();

                    }
                });

            } else {
                getView().toast("Failed to get current location!");
                Log.d("M-", "Failed to get current location");
            }
        });
    }

    // Set user info and add the user to the selected parent's tracked users
    private void setupUserInfo(ModelUserInfo modelUserInfo) {

        getView().getSelectedParentInfo();

        ArrayList<String> userList = new ArrayList<>();
        userList.add(modelUserInfo.getUserId());
        // The user's own tracking list starts with just its own id.
        modelUserInfo.setUsersToTrack(userList);
                mMainDbReference.child("users").child(modelUserInfo.getUserId()).setValue(modelUserInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {

                    // With no parent selected, the user record and location are still written, but
                    // no parent list is touched.
                    if (getView().getSelectedParentInfo() != null) {
                        final String parentId = getView().getSelectedParentInfo().getUserId();
                        // A transaction lets concurrent registrations under the same parent each
                        // append without overwriting one another's ids.
                        mMainDbReference.child("users").child(parentId).child("usersToTrack").runTransaction(new Transaction.Handler() {
                            @NonNull
                            @Override
                            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                // Firebase may call doTransaction more than once and may first
                                // pass an empty value, hence the null fallback. Example: parent P
                                // with no list becomes [P, U]; with [P, A] it becomes [P, A, U].
                                ArrayList<String> u = currentData.getValue(new GenericTypeIndicator<ArrayList<String>>() {});
                                if (u == null) {
                                    u = new ArrayList<>();
                                }
                                if (!u.contains(parentId)) {
                                    u.add(parentId);
                                }
                                // The new user's id is appended without a contains check, unlike
                                // the parent id just above.
                                u.add(modelUserInfo.getUserId());
                                currentData.setValue(u);
                                return Transaction.success(currentData);
                            }

                            @Override
                            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                            }
                        });
                        // Starts right after the transaction is launched, without waiting for it
                        // to commit.
                        setupUserLocationInfo(modelUserInfo);

                    }else {
                        setupUserLocationInfo(modelUserInfo);
                    }

                }else {
                    getView().toast("Set user info failed!");
                }
            }
        });



    }

    @Override
    public boolean isValidUserDetails(ModelUserInfo modelUserInfo) {
        if (TextUtils.isEmpty(modelUserInfo.getEmail())) {
            getView().toast("Please enter email");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(modelUserInfo.getEmail()).matches()) {
            getView().toast("Invalid email!");
            return false;
        } else if (TextUtils.isEmpty(getView().getPassword())) {
            getView().toast("Please enter password");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void getParentListFromFirebase() {
        // Reads the whole "users" node once; every user, whatever its role, becomes a spinner
        // entry.
        mMainDbReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<ModelUserInfo> parentList = new ArrayList<>();
                for (DataSnapshot d : dataSnapshot.getChildren()){
                    // A child that cannot be mapped to ModelUserInfo adds null to the list passed
                    // to the view.
                    parentList.add(d.getValue(ModelUserInfo.class));
                }
                getView().setParentListSpinner(parentList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On cancel the spinner is never filled.
                Log.d("M-Get parent list:", "Parent mParentList not found");
            }
        });
    }
}
