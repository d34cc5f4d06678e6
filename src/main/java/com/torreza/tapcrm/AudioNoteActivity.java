package com.torreza.tapcrm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.OnARTimeLapseListener;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.permissionutils.FullCallback;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.ActivityUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AudioNoteActivity extends BaseActivity implements FullCallback, IConvertCallback, OnARTimeLapseListener {

    /**
     * Computed once when the class loads, so every instance in the process shares the same value.
     */
    private final static String FILE_NAME = "/" + System.currentTimeMillis();
    private final static int RC_AUDIO_RECORD = 911; // Audio Record
    private static final int MAX_RECORDING_LENGTH = 60;
    private String mFilePath = "";
    private AndroidAudioRecorder mAudioRecorder;
    /**
     * About 7.7 MB; recording is stopped once the file reaches this many KB (size / 1024).
     */
    private double maxSize = 7900; // maximum recording size in KB
    private Localizer localizer;
    private boolean isForEmail = false;

    @BindView(R.id.tv_audio_convert_process) TextView tvAudioConvertProcess;
    @BindView(R.id.tv_audio_convert_success) TextView tvAudioConvertSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        ActivityUtils.makeFullScreenActivity(getWindow().getDecorView());
        setContentView(R.layout.activity_audio_record);
        ButterKnife.bind(this);
        Utils.lockPortraitOnPhones(this);
        localizer = Localizer.getInstance(this.getApplicationContext());
        mFilePath = LocalFileUtils.getFileName(this, 0);
        tvAudioConvertSuccess.setText(localizer.getString("msg_please_wait"));
        setMaxSize();
        requestMicPermission();
    }

    private void requestMicPermission() {
        if (PermissionUtils.isGranted(getApplicationContext(), PermissionEnum.RECORD_AUDIO)) {
            initAudioRecorder();
        } else {
            PermissionManager.with(this).permission(PermissionEnum.RECORD_AUDIO).askagain(false).callback(this).ask();
        }
    }

    private void initAudioRecorder() {
        mAudioRecorder = AndroidAudioRecorder.with(this)
                .setFilePath(mFilePath)
                .setColor(ContextCompat.getColor(this, ThemeFunctions.getHeaderTextColor()))
                .setRequestCode(RC_AUDIO_RECORD)
                .setSource(AudioSource.MIC)
                .setChannel(AudioChannel.STEREO)
                .setSampleRate(AudioSampleRate.HZ_44100)
                .setAutoStart(true)
                .setKeepDisplayOn(true);
        mAudioRecorder.setOnARTimeLapseListener(this);
        mAudioRecorder.record();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the WAV is converted to MP3; on cancel the activity closes with no result.
        if (requestCode == RC_AUDIO_RECORD) {
            if (resultCode == RESULT_OK) {
                showLoadingDialog();
                startCountDownTimer();
                File fileWav = new File(mFilePath);
                AndroidAudioConverter.with(getApplicationContext())
                        .setFile(fileWav)
                        .setFormat(AudioFormat.MP3)
                        .setCallback(this)
                        .convert();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }

        }

    }

    @Override
    public void onSuccess(File convertedFile) {
        hideLoadingDialog();
        File fileWAV = new File(mFilePath);
        // The source WAV is removed only after a successful conversion, so the result holds a
        // single file.
        if (fileWAV.exists())
            fileWAV.delete();

        // The result path now points at the MP3 instead of the WAV.
        mFilePath = convertedFile.getAbsolutePath();
        showToastMsg(localizer.getString("msg_voice_recording_saved"));
        showLog(mFilePath);
        Intent intent = new Intent();
        intent.putExtra("data", mFilePath);
        setResult(RESULT_OK, intent);
        // Get final file size
        Log.v("Final Size", String.valueOf(FileSize(mFilePath)));
        finish();

    }

    @Override
    public void onFailure(Exception error) {

        // fall back to the unconverted WAV file
        hideLoadingDialog();
        showLog("Audio Convert Error : " + error.getLocalizedMessage());
        // The WAV at mFilePath is still on disk here, since deletion happens only in onSuccess.
        sendWavFile();
    }

    private void sendWavFile() {
        showToastMsg(localizer.getString("msg_voice_recording_saved"));
        showLog(mFilePath);
        Intent intent = new Intent();
        intent.putExtra("data", mFilePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }


    private void showLog(String msg) {
        Log.v("rv911", msg);
    }

    public void setMaxSize() {
        Intent intent = getIntent();
        if (intent.hasExtra("isForEmail")) {
            isForEmail = intent.getBooleanExtra("isForEmail", false);
        }
    }

    @Override
    public void onSetDuration(long duration) {
        // The latest duration is stored on the view's tag so startCountDownTimer can size the
        // progress timer.
        tvAudioConvertProcess.setTag(duration);
        double size = FileSize(mFilePath);
        Log.v("MV-File size", String.valueOf(size));
        // Checked on every duration callback, so the limit is enforced only as often as the
        // recorder reports.
        if (size >= maxSize) {
            mAudioRecorder.stop();
            // The dialog is built on the UI thread because this callback may arrive from the
            // recorder's thread.
            runOnUiThread(() -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(Localizer.getInstance(this).getString("lbl_alert"));
                alertDialogBuilder.setMessage(localizer.getString("msg_reached_max_file_size"));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(Localizer.getInstance(this).getString("lbl_ok"), (dialog, which) -> dialog.dismiss());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                Button neutralButtonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                neutralButtonPositive.setTextColor(ContextCompat.getColor(getApplicationContext(), ThemeFunctions.getCurrentThemeColor()));
                // This dialog has no negative button, so getButton here may return null.
                Button neutralButtonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                neutralButtonNegative.setTextColor(ContextCompat.getColor(getApplicationContext(), ThemeFunctions.getCurrentThemeColor()));

            });
            showToastMsg(localizer.getString("msg_reached_max_file_size"));
        }

        showLog("AR Duration : " + duration);
    }

    public double FileSize(String File_Path) {
        // Returns KB; a missing file has length 0, giving 0.0.
        return new File(File_Path).length() / 1024.0;
    }


    public String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups picks the unit: 1536 bytes gives log1024 about 1.06, so 1, printed as "1.5
        // KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void startCountDownTimer() {
        tvAudioConvertProcess.setVisibility(View.VISIBLE);
        // No duration was ever reported, so no progress timer is shown.
        if (tvAudioConvertProcess.getTag() == null)
            return;
        long duration = (long) tvAudioConvertProcess.getTag();
        // Conversion is estimated at half the recorded seconds: a 40 s recording gives a 20000 ms
        // timer.
        long Totaltime = (duration / 2) * 1000;


        new CountDownTimer(Totaltime, 500) {

            public void onTick(long millisUntilFinished) {
                // Percentage elapsed: with 20000 ms total and 15000 left, (5000*100)/20000 = 25%.
                long i = (int) (((Totaltime - millisUntilFinished) * 100) / Totaltime);
                tvAudioConvertProcess.setText(i + "%");
            }

            public void onFinish() {
                tvAudioConvertProcess.setText("");
                tvAudioConvertProcess.setVisibility(View.GONE);
                tvAudioConvertSuccess.setVisibility(View.VISIBLE);

            }
        }.start();
    }


    private void showToastMsg(String msg) {
        Constants.displayToast(getApplicationContext(), msg);
    }

    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        boolean hasNeedRational = !permissionsAsked.isEmpty();
        boolean hasDenied = !permissionsDenied.isEmpty();
        boolean hasForeverDenied = !permissionsDeniedForever.isEmpty(); // true - if repeatedly deny

        // Permanently denied leads straight to system settings; denied with a rationale shows a
        // retry dialog; otherwise recording starts.
        if (!hasForeverDenied) {
            if (hasNeedRational && hasDenied) {
                String strMessage = localizer.getString("msg_have_not_allowed_permission") + " " + getString(R.string.app_name);
                new AlertDialog.Builder(this).setTitle(localizer.getString("title_permission_request"))
                        .setMessage(strMessage)
                        .setPositiveButton(localizer.getString("lbl_allow"), (dialog, which) -> {
                            // on allow click
                            requestMicPermission();
                        })
                        .setNegativeButton(localizer.getString("lbl_close"), (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .show();
            } else {
                initAudioRecorder();
            }
        } else {
            // The activity stays open after opening settings, with no recorder started.
            PermissionUtils.openApplicationSettings(getApplicationContext(), getPackageName());
        }
    }
}
