/*
 * Lets the user draw a signature on a SignaturePad and returns it as a JPEG file path. Clear
 * empties the pad. Save either warns that the pad is empty or turns the bitmap into a white-backed
 * JPEG, asks the media scanner to index it, and finishes with RESULT_OK and the path in the "data"
 * extra. The OnSignedListener callbacks enable both buttons once strokes exist and disable them
 * after a clear. A save failure comes back through OnFileSelectListener as a short toast, and the
 * screen stays open.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.utility.DialogUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignatureActivity extends BaseActivity<SignatureContract.SignaturePresenter> implements SignatureContract.SignatureView, SignaturePad.OnSignedListener {

    @BindView(R.id.signature_pad)
    SignaturePad mSignaturePad;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_signature;
    }

    @Override
    protected void init(Bundle bundle) {
        // Labels are looked up by string key through the base activity's getString(String), not by
        // Android resource id.
        btnClear.setText(getString("clear"));
        btnSave.setText(getString("save"));
    }

    @OnClick(R.id.btn_clear)
    void onClearClick() {
        mSignaturePad.clear();
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        // An empty pad never reaches the file code: the user only sees an alert and stays on this
        // screen.
        if (mSignaturePad.isEmpty())
            DialogUtils.showSimpleAlertDialog(this, getString("msg_signature_pad_empty"));
        else {
            saveSignature(mSignaturePad.getSignatureBitmap(), new OnFileSelectListener() {
                @Override
                public void onSuccess(String filePath) {
                    Intent intent = new Intent();
                    // Callers read the saved JPEG's absolute path from the "data" extra of the
                    // result.
                    intent.putExtra("data", filePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(SignatureActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void onStartSigning() {
    }

    @Override
    public void onSigned() {
        // Runs once the pad holds strokes, so that saving and clearing become possible.
        btnSave.setEnabled(true);
        btnClear.setEnabled(true);
    }

    @Override
    public void onClear() {
        btnSave.setEnabled(false);
        btnClear.setEnabled(false);
    }

    /**
     * Writes bitmap to photo as a JPEG at quality 80, replacing any existing file. An IOException
     * from opening or writing the stream goes to the caller.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so draw the signature onto a white background first
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Builds the target path, writes the JPEG and scans it, then reports the absolute path to
     * onSuccess. On IOException it prints the trace and passes the exception's localized message
     * to onError instead.
     */
    public void saveSignature(Bitmap bitmap, OnFileSelectListener onFileSelectListener) {
        try {
            String filePath = LocalFileUtils.getFileName(this, 11);
            File photo = new File(filePath);
            saveBitmapToJPG(bitmap, photo);
            // The file is handed to the media scanner before success is reported, so gallery apps
            // can list it.
            scanMediaFile(photo);
            onFileSelectListener.onSuccess(photo.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            onFileSelectListener.onError(e.getLocalizedMessage());
        }
    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void showNoDataLayout(String message) {

    }

    @Override
    public void hideNoDataLayout() {

    }

    /**
     * Completion callback for saveSignature: onSuccess receives the absolute file path and onError
     * the localized exception message.
     */
    interface OnFileSelectListener {
        void onSuccess(String filePath);

        void onError(String error);
    }
}
