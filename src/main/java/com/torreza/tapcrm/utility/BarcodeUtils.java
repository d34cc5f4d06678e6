/*
 * Runs a camera barcode scanner inside an overlay of the hosting screen and passes each decoded
 * text to an OnBarcodeResultListener. onBarcodeClick is the entry point: it hides the keyboard,
 * then either starts the scanner when camera permission is granted or asks for it and reacts to
 * the outcome with a retry, a settings dialog, an explanation dialog or a back press. Starting
 * shows the overlay, arms a single decode and resumes the camera. After a result, the scanner
 * either stops and hides, or re-arms one second later when continuous mode is on. The overlay
 * views are found only when the host is URLConfigurationActivity.
 */
package com.torreza.tapcrm.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnBarcodeResultListener;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.ArrayList;
import java.util.List;

public class BarcodeUtils {

    /**
     * When true, each result re-arms the decoder after a short delay instead of closing the
     * scanner; onBarcodeClick sets it only on the path where permission is already granted.
     */
    boolean isContinuesCallBack = false;
    private FrameLayout mMainView;
    private Activity mActivity;

    private CompoundBarcodeView barcodeView;

    private Switch swFlash;

    private OnBarcodeResultListener resultListener;
    private boolean isTabDevice = false;


    public BarcodeUtils(Activity mActivity, OnBarcodeResultListener resultListener) {
        this.mActivity = mActivity;

        // For any other host activity, the view fields stay null.
        if (mActivity instanceof URLConfigurationActivity) {
            mMainView = mActivity.findViewById(R.id.barcode_layout);
            barcodeView = mMainView.findViewById(R.id.barcode_scanner_view);
            swFlash = mMainView.findViewById(R.id.swFlash);
        }

        this.resultListener = resultListener;


    }

    /**
     * Reached only from onBarcodeClick after camera permission is confirmed.
     */
    private void startBarcodeScanner() {
        try {
            mMainView.setVisibility(View.VISIBLE);
            barcodeView.setVisibility(View.VISIBLE);

            // Arms the one-shot decode before resume starts the camera preview.
            callbackListener(resultListener);

            barcodeView.resume();

            if (hasFlash(mActivity)) {
                // The flash switch drives the torch only on devices that report a camera flash;
                // otherwise it is hidden.
                swFlash.setOnCheckedChangeListener((buttonView, isChecked) -> setFlashOn(isChecked));
            }
            else
            {
                swFlash.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            // Exceptions are only printed, so the caller gets no sign that starting failed.
            e.printStackTrace();
        }


    }

    public void stopBarcodeScanner() {

        // Null when the host was not URLConfigurationActivity, which makes stopping a no-op.
        if (barcodeView == null)
            return;

        // Hides and pauses only while the scanner is visible, so repeated calls do nothing
        // further.
        if (barcodeView.getVisibility() == View.VISIBLE) {
            mMainView.setVisibility(View.GONE);
            barcodeView.setVisibility(View.GONE);
            barcodeView.pause();
        }
    }

    /**
     * decodeSingle delivers just one result, so continuous scanning works by calling this method
     * again from inside the callback.
     */
    final void callbackListener(OnBarcodeResultListener listener) {

        BarcodeCallback callback = new BarcodeCallback() {


            @Override
            public void barcodeResult(final BarcodeResult result) {
                // A result without text is not forwarded, but the scanner still stops or re-arms.
                if (result.getText() != null)
                    listener.barcodeResult(result.getText());

                if (!isContinuesCallBack)
                    stopBarcodeScanner();
                else {
                    // scan again after a short pause in continuous mode
                    final Runnable r = () -> callbackListener(listener);
                    // The no-argument Handler binds to the looper of the thread that runs the
                    // callback.
                    Handler h = new Handler();
                    // The one-second gap keeps a code that is still in view from being reported
                    // again at once.
                    h.postDelayed(r, 1000);
                }

            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        };
        barcodeView.decodeSingle(callback);
    }

    public void onBarcodeClick(boolean isContinuesCallBack) {
        Utils.hideKeyBoard(mActivity);
        if (hasCameraPermission()) {
            // The permission callback retries with false, so a scan started right after a grant is
            // single-shot whatever mode was asked for.
            this.isContinuesCallBack = isContinuesCallBack;
            startBarcodeScanner();
        } else {
            List<PermissionEnum> permissionEnums = new ArrayList<>();
            permissionEnums.add(PermissionEnum.CAMERA);
            // Requests CAMERA without asking again after a denial; the callback then picks a
            // retry, the settings dialog, the explanation dialog or a back press.
            PermissionManager
                    .with(mActivity)
                    .permissions(permissionEnums)
                    .askagain(false)
                    .callback((grantedList, deniedList, permanentDeniedList, notFoundList) -> {
                        if (notFoundList.size() == grantedList.size())
                            onBarcodeClick(false);
                        else if (permanentDeniedList.size() > 0)
                            showSettingsDialog();
                        else if (deniedList.size() > 0)
                            showCameraExplanationDialog();
                        else
                            mActivity.onBackPressed();
                    }).ask();

        }
    }

    public void setFlashOn(boolean on) {
        if (on) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }


    private boolean hasCameraPermission() {
        return PermissionUtils.isGranted(mActivity, PermissionEnum.CAMERA);
    }

    private void showCameraExplanationDialog() {

        CustomAlertDialog.showCallBackAlertDialog(mActivity,
                "CAMERA Permission Denied.",
                "Without this permission this app is unable to use camera to scan/read Barcode and QR-Code. Are you sure you want to deny this permission?",
                status -> {
                    // A false status retries the permission flow; a true status leaves the screen.
                    if (!status) {
                        onBarcodeClick(false);
                    } else {
                        mActivity.onBackPressed();
                    }
                    return false;
                });
    }

    public static boolean hasFlash(Context c) {
        // Static, so it can be called without a BarcodeUtils instance; it checks only the device's
        // camera flash feature.
        return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void showSettingsDialog() {
        CustomAlertDialog.showCallBackAlertDialog(mActivity,
                "Open Settings",
                "Camera permission is DENIED forever, Please open settings and allow this permission.",
                status -> {
                    if (status) {
                        // Opens the system settings page for the package of the app's R class,
                        // where the user can grant the camera permission.
                        PermissionUtils.openApplicationSettings(mActivity, R.class.getPackage().getName());
                    } else {
                        mActivity.onBackPressed();
                    }
                    return false;
                });
    }

    public CompoundBarcodeView getBarcodeView()
    {
        // Returns null when the host activity was not URLConfigurationActivity.
        return barcodeView;
    }

}
