/*
 * Lets the user take a photo or pick gallery images, crops single images, and returns the
 * resulting file path to the calling activity. init reads the launch extras and either checks the
 * camera permission first or opens the picker straight away; both paths reach
 * startCameraOrGallery, whose result comes back to onActivityResult under one request code. A
 * single image is sent to the cropper, and the crop result, or the original image if cropping does
 * not succeed, is previewed while mImagePath is updated. The save button returns mImagePath, while
 * multi-select gallery picks return a list of paths at once without cropping.
 */
package com.torreza.tapcrm.ui.survey.survey_form.attachment.imageattachment;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.permissionutils.SimpleCallback;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageAttachmentActivity extends BaseActivity<ImageAttachmentContract.ImageAttachmentPresenter> implements ImageAttachmentContract.ImageAttachmentView {


    /**
     * Shared request code for both camera capture and gallery pick; onActivityResult tells them
     * apart by isCameraRequest, not by the code.
     */
    private static final int RC_CAPTURE_IMAGE = 1;
    @BindView(R.id.btn_open_camera)
    Button btnClear;
    @BindView(R.id.btn_save_image)
    Button btnSave;
    @BindView(R.id.iv_preview)
    ImageView mImagePreview;
    /**
     * Set from the allowMultiSelect extra; when true, gallery picks skip cropping and are returned
     * as a list of paths.
     */
    private boolean isMultipleAllow = false;
    /**
     * Path handed back by OnSaveImage. getOutputMediaFile and getOutputMediaFilePath overwrite it
     * each time they create a file name, which is why the camera branch saves and restores it.
     */
    private String mImagePath = "";
    /**
     * Uri of the image currently being worked on: first the camera output file or gallery
     * selection, then the crop result.
     */
    private Uri tempUri;
    /**
     * Written by the background loader threads in the crop branches and read by saveImageInFile
     * when writing the JPEG.
     */
    private Bitmap mImageBitmap = null;
    /**
     * Chooses camera capture over gallery picking for the whole lifetime of the activity.
     */
    private boolean isCameraRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setPresenter(new ImageAttachmentPresenter());
        // Only the presence of the camera extra matters, not its value.
        isCameraRequest = getIntent().hasExtra("camera");
        isMultipleAllow = getIntent().getBooleanExtra("allowMultiSelect", false);
        btnSave.setText(getString("save_image"));
        // Only camera mode goes through the permission check before starting; gallery mode opens
        // the picker directly.
        if (isCameraRequest) {
            requestCameraPermission();
        } else {
            startCameraOrGallery();
        }
    }

    /**
     * Starts the camera at once if the permission is already held, otherwise asks for it. A grant
     * is acted on in onRequestPermissionsResult, while a refusal sends the user to the app's
     * system settings screen.
     */
    private void requestCameraPermission() {
        if (PermissionUtils.isGranted(this, PermissionEnum.CAMERA)) {
            startCameraOrGallery();
        } else {
            PermissionManager.with(this).permission(PermissionEnum.CAMERA).askagain(false).callback(
                    new SimpleCallback() {
                        @Override
                        public void result(boolean allPermissionsGranted) {
                            if (!allPermissionsGranted) {
                                PermissionUtils.openApplicationSettings(ImageAttachmentActivity.this, getPackageName());
                            }
                        }

                    }
            ).ask();
        }
    }

    @OnClick(R.id.btn_open_camera)
    void OnClickOpenCamera() {
        startCameraOrGallery();
    }

    @OnClick(R.id.btn_save_image)
    void OnSaveImage() {
        Intent intent = new Intent();
        intent.putExtra("data", mImagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The button label is set to match the mode, so pressing it later repeats the same capture or
     * pick.
     */
    private void startCameraOrGallery() {
        if (isCameraRequest) {
            btnClear.setText(getString("open_camera"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile creates the target file name and records it in mImagePath; the
            // authority is the package name plus .provider, which has to match the FileProvider
            // declared for the app.
            tempUri = FileProvider.getUriForFile(ImageAttachmentActivity.this, getPackageName() + ".provider", getOutputMediaFile());
            // With EXTRA_OUTPUT the camera writes the full image to tempUri, so the returned
            // Intent is not read in camera mode.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, RC_CAPTURE_IMAGE);
        } else {
            btnClear.setText(getString("open_gallery"));
            Intent intent = new Intent();
            intent.setType("image/*");
            if (isMultipleAllow)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // ACTION_PICK on the external images collection returns one Uri in getData or, with
            // multi-select, possibly several in ClipData.
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RC_CAPTURE_IMAGE);
        }
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_image_attachment;
    }

    @Override
    public void showNoDataLayout(String messageToShow) {

    }

    @Override
    public void hideNoDataLayout() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(requestCode, permissions, grantResults);

        if (PermissionUtils.isGranted(this, PermissionEnum.CAMERA)) {
            startCameraOrGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_CAPTURE_IMAGE: {
                if (resultCode == RESULT_OK) {
                    if (isCameraRequest) {
                        // The crop output goes to a second new file, so the camera capture file is
                        // left in place and mImagePath keeps pointing at it until the crop succeeds.
                        String capturedPath = mImagePath;
                        // The cropper reads the captured file and reports back under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(tempUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setOutputUri(Uri.fromFile(getOutputMediaFile()))
                                .start(this);
                        // getOutputMediaFile above rewrote mImagePath to the crop output name, so
                        // the capture path is put back here.
                        mImagePath = capturedPath;
                    } else {
                        if (isMultipleAllow) {
                            if (resultCode == RESULT_OK) {
                                if (data != null) {
                                    try {
                                        // Each selected Uri is resolved to a file path through the
                                        // MediaStore DATA column.
                                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                        List<String> mdata = new ArrayList<>();
                                        // Several selections arrive in ClipData; a single
                                        // selection may come only through getData, handled by the
                                        // next branch.
                                        if (data.getClipData() != null) {
                                            ClipData mClipData = data.getClipData();
                                            ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                                            // For three selected images the loop runs three
                                            // queries and the result list holds three paths in
                                            // selection order.
                                            for (int i = 0; i < mClipData.getItemCount(); i++) {
                                                ClipData.Item item = mClipData.getItemAt(i);
                                                Uri uri = item.getUri();
                                                mArrayUri.add(uri);
                                                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                                cursor.moveToFirst();
                                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                                String Immagepath = cursor.getString(columnIndex);
                                                mdata.add(Immagepath);
                                                cursor.close();
                                            }
                                            Intent intent1 = new Intent();
                                            // Multi-select results go back as a string list under
                                            // mdata, so callers read a different extra than the
                                            // data string from OnSaveImage.
                                            intent1.putStringArrayListExtra("mdata", (ArrayList<String>) mdata);
                                            setResult(RESULT_OK, intent1);
                                            finish();
                                            Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
                                        } else if (data.getData() != null) {
                                            List<String> mdata1 = new ArrayList<>();
                                            Uri mImageUri = data.getData();
                                            Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                                            cursor.moveToFirst();
                                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                            String pathMedia = cursor.getString(columnIndex);
                                            cursor.close();
                                            ArrayList<Uri> mArrayUri1 = new ArrayList<Uri>();
                                            mArrayUri1.add(mImageUri);
                                            mdata1.add(pathMedia);
                                            Intent intent1 = new Intent();
                                            intent1.putStringArrayListExtra("mdata", (ArrayList<String>) mdata1);
                                            setResult(RESULT_OK, intent1);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        finish();
                                    }
                                }
                            }
                        } else {
                            // A single gallery image is cropped without an explicit output Uri, so
                            // the cropper chooses where its result is written.
                            tempUri = data.getData();
                            CropImage.activity(tempUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(this);
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
            }
            break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    final Uri uri = CropImage.getActivityResult(data).getUri();
                    tempUri = uri;
                    // mImagePath becomes the file path of the crop output; in camera mode that is
                    // the file created at the capture step.
                    mImagePath = tempUri.getPath();
                    // Picasso's blocking get is not allowed on the main thread, so the bitmap is
                    // loaded on a worker thread and only the preview update is posted back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mImageBitmap = Picasso.get().load(tempUri).get();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImagePreview.setImageURI(uri);
                                }
                            });
                        }
                    }).start();

                } else if (tempUri != null) {
                    // Cropping did not succeed: fall back to the original image, scaled down
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap decodedBitmap = null;
                            try {
                                // Example: a 3000x2000 source is loaded to fit within 720x720, then
                                // scaled so its largest side is at most 720.
                                mImageBitmap = Picasso.get().load(tempUri).resize(720, 720).centerInside().get();
                                decodedBitmap = LocalFileUtils.scaleDown(mImageBitmap, 720, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Stays null if loading failed, in which case the preview is cleared.
                            final Bitmap finalBitmap = decodedBitmap;
                            // Google Photos Uris may not map to a local file, so the loaded image
                            // is written to a local JPEG instead.
                            final String savedPath = !isCameraRequest && mImageBitmap != null
                                    && LocalFileUtils.isGooglePhotosUri(tempUri) ? saveImageInFile() : null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImagePreview.setImageBitmap(finalBitmap);
                                    // The posted runnable waits until the current main-thread
                                    // work, including the path set below, has finished, so
                                    // savedPath replaces that path.
                                    if (savedPath != null) {
                                        mImagePath = savedPath;
                                    }
                                }
                            });
                        }
                    }).start();

                    // Shows the unscaled image right away; the worker's bitmap replaces it when
                    // loading finishes.
                    mImagePreview.setImageURI(tempUri);
                    // In camera mode mImagePath keeps the capture file path restored earlier;
                    // gallery images are resolved to a local path instead.
                    if (!isCameraRequest) {
                        mImagePath = LocalFileUtils.getPath(this, tempUri);
                        Log.v("rv911", "Gallery Image : " + mImagePath);
                    }
                }
            }
            break;
        }
    }

    /**
     * Writes mImageBitmap as a JPEG at quality 90 into a req_images folder beside a fresh media
     * file name and returns its absolute path. Exceptions while writing are printed and the path
     * is still returned.
     */
    private String saveImageInFile() {
        File mDir = new File(getOutputMediaFilePath() + "/req_images");
        mDir.mkdirs();
        // nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to Image-9999.jpg; an
        // existing file with the chosen name is deleted and its name reused.
        String filename = "Image-" + new Random().nextInt(10000) + ".jpg";
        File mFile = new File(mDir, filename);
        Log.i("rv911", "" + mFile);
        if (mFile.exists()) {
            if (mFile.delete()) {
                Log.i("rv911", "File deleted!");
            }
        }
        try {
            FileOutputStream fOut = new FileOutputStream(mFile);
            mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFile.getAbsolutePath();
    }

    /**
     * Same directory setup as getOutputMediaFile, but returns the folder of the new file name
     * rather than the file; it also overwrites mImagePath.
     */
    private String getOutputMediaFilePath() {

        File mediaStorageDir = new File(LocalFileUtils.getImageDirectory(this));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                // Returns null when the image directory cannot be created.
                return null;
            }
        }
        // Create a media file name
        File mediaFile = new File(LocalFileUtils.getFileName(this, 9));
        mImagePath = mediaFile.getAbsolutePath();
        return mediaFile.getParent();
    }

    /**
     * Ensures the app's image directory exists and returns a new file named by
     * LocalFileUtils.getFileName, recording its path in mImagePath; returns null when the
     * directory cannot be created.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(LocalFileUtils.getImageDirectory(this));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        File mediaFile = new File(LocalFileUtils.getFileName(this, 9));
        mImagePath = mediaFile.getAbsolutePath();
        return mediaFile;
    }
}
