/*
 * Lets the user capture or pick an image and returns its local file path to the caller. onCreate
 * reads the "camera" and "allowMultiSelect" extras; the camera route asks for permission first,
 * then startCameraOrGallery launches the camera, the system picker or a multi-select picker.
 * onActivityResult sends camera shots and single picks through the cropper, whose result is
 * previewed and compressed, and the save button returns mImagePath under "data". Multi-select
 * results are returned at once as a path list under "mdata", with no crop or preview. mImagePath
 * and tempUri are shared across these callbacks, so each step overwrites what the previous one
 * left.
 */
package com.torreza.tapcrm;

import android.app.Activity;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.ActivityUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class ImageAttachmentActivity extends AppCompatActivity {
    /**
     * Request codes that route results in onActivityResult; the cropper reports under its own code
     * instead.
     */
    private static final int RC_CAPTURE_IMAGE = 911;
    private static final int RC_MULTIPLE_PICK_IMAGE = 555;
    @BindView(R.id.iv_preview)
    ImageView mImagePreview;
    /**
     * Bound to the open-camera button; startCameraOrGallery sets its label to camera or gallery,
     * and a click re-runs requestCameraPermission.
     */
    @BindView(R.id.btn_open_camera)
    Button btnClear;
    @BindView(R.id.btn_save_image)
    Button btnSave;
    private Localizer localizer;
    /**
     * Path handed back on save; getOutputMediaFile, the crop result and compression each overwrite
     * it in turn.
     */
    private String mImagePath = "";
    private boolean isCameraRequest, isMultipleAllow = false;
    private Bitmap mImageBitmap = null;
    /**
     * Camera output URI or picked image URI that the cropper starts from, later replaced by the
     * cropped image's URI.
     */
    private Uri tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        ActivityUtils.makeFullScreenActivity(getWindow().getDecorView());
        setContentView(R.layout.activity_image_attachment);
        ButterKnife.bind(this);
        Utils.lockPortraitOnPhones(this);
        localizer = Localizer.getInstance(getApplicationContext());

        // Only the presence of the "camera" extra matters, not its value; without it the gallery
        // route skips the permission check.
        isCameraRequest = getIntent().hasExtra("camera");
        btnSave.setText(localizer.getString("lbl_save_image"));
        isMultipleAllow = getIntent().getBooleanExtra("allowMultiSelect", false);
        if (isCameraRequest)
            requestCameraPermission();
        else
            startCameraOrGallery();
    }

    /**
     * Starts at once when CAMERA is already granted; otherwise it asks, and the start then happens
     * in onRequestPermissionsResult rather than in this callback.
     */
    private void requestCameraPermission() {
        if (PermissionUtils.isGranted(this, PermissionEnum.CAMERA)) {
            startCameraOrGallery();
        } else {
            PermissionManager.with(this)
                    .permission(PermissionEnum.CAMERA)
                    .askagain(false)
                    .callback(granted -> {
                        // A denial opens the app's settings screen so the permission can be
                        // granted there; a grant is handled by onRequestPermissionsResult.
                        if (!granted)
                            PermissionUtils.openApplicationSettings(this, getPackageName());
                    }).ask();
        }
    }

    @OnClick(R.id.btn_open_camera)
    void OnClickOpenCamera() {
        requestCameraPermission();
    }

    @OnClick(R.id.btn_save_image)
    void OnSaveImage() {
        // Returns whatever mImagePath holds at click time; for the camera route that is already
        // the capture file's path before any crop result arrives.
        Intent data = new Intent();
        data.putExtra("data", mImagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the permission library deliver its callback, then starts the camera whenever CAMERA
        // is now granted, whatever the request code.
        PermissionManager.handleResult(requestCode , permissions, grantResults);
        if (PermissionUtils.isGranted(this, PermissionEnum.CAMERA))
            startCameraOrGallery();
    }

    private void startCameraOrGallery() {
        if (isCameraRequest) {
            btnClear.setText(localizer.getString("lbl_open_camera"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile also stores this file's path in mImagePath; the URI goes through
            // the app's FileProvider authority so the camera app can write to it.
            tempUri = FileProvider.getUriForFile(ImageAttachmentActivity.this, getPackageName() + ".provider", getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, RC_CAPTURE_IMAGE);

        } else {
          if (isMultipleAllow) {
              MXMediaPicker.init(getApplicationContext());
              MXMediaPicker pickerInstance = MXMediaPicker.getInstance();

              PickerConfig pickerConfig = new PickerConfig();
              pickerConfig.setFileType(2);

              pickerConfig.setMultiSelect(true);
              pickerConfig.setAllowCamera(false);
              // Caps a multi-select at 10 images; the picker result comes back under
              // RC_MULTIPLE_PICK_IMAGE.
              pickerConfig.setMultiSelectMaxCount(10);

            pickerInstance.setPickerConfig(pickerConfig);
            pickerInstance.chooseImage(ImageAttachmentActivity.this,
                    RC_MULTIPLE_PICK_IMAGE);
            }else{
            btnClear.setText(localizer.getString("lbl_open_gallery"));
            Intent pickPhoto = new Intent();
            pickPhoto.setType("image/*");
            pickPhoto.setAction(Intent.ACTION_PICK);
            pickPhoto.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // A single gallery pick shares the camera's request code and is told apart in
            // onActivityResult by isCameraRequest.
            startActivityForResult(pickPhoto, RC_CAPTURE_IMAGE);
        }
      }
      }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnFromGalleryIntent) {
        super.onActivityResult(requestCode, resultCode, returnFromGalleryIntent);
        switch (requestCode) {
            case RC_CAPTURE_IMAGE:
                // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code leaves
                // the activity open.
                if (resultCode == RESULT_OK) {
                    // Camera results feed the cropper, so the final path is only set once the crop
                    // result arrives.
                    if (isCameraRequest)
                        CropImage.activity(tempUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);
                    else {
                    // This branch reads paths straight from the returned intent instead of asking
                    // MXMediaPicker.
                    if (isMultipleAllow) {
                        if (resultCode == RESULT_OK && null != returnFromGalleryIntent) {
                            try {
                                // When an Image is picked
                                String[] FILE = {MediaStore.Images.Media.DATA};
                                List<String> mImage = new ArrayList<>();
                                // ClipData carries several selections; a lone selection may
                                // instead arrive through getData, handled in the next branch.
                                if (returnFromGalleryIntent.getClipData() != null) {
                                    // Multiple images selected
                                    ClipData mClipData = returnFromGalleryIntent.getClipData();
                                    ArrayList<Uri> mArrayUri = new ArrayList<>();
                                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                                        ClipData.Item item = mClipData.getItemAt(i);
                                        Uri uri = item.getUri();
                                        mArrayUri.add(uri);
                                        Cursor cursor = getContentResolver().query(uri, FILE, null, null, null);
                                        cursor.moveToFirst();
                                        int columnIndex = cursor.getColumnIndex(FILE[0]);
                                        String imageString = cursor.getString(columnIndex);
                                        mImage.add(imageString);
                                        cursor.close();
                                    }
                                    Intent intent = new Intent();
                                    intent.putStringArrayListExtra("mdata", (ArrayList<String>) mImage);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
                                } else if (returnFromGalleryIntent.getData() != null) {
                                    List<String> mImageString;
                                    // Single image selected
                                    mImageString = new ArrayList<>();
                                    Uri mImageUri = returnFromGalleryIntent.getData();
                                    Cursor cursor = getContentResolver().query(mImageUri,
                                            FILE, null, null, null);

                                    cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(FILE[0]);
                                    String imageString = cursor.getString(columnIndex);
                                    cursor.close();
                                    ArrayList<Uri> mArrayUri = new ArrayList<>();
                                    mArrayUri.add(mImageUri);
                                    mImageString.add(imageString);
                                    Intent intent = new Intent();
                                    intent.putStringArrayListExtra("mdata", (ArrayList<String>) mImageString);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } catch (Exception ex) {
                                // Any failure while reading paths ends the activity without
                                // setting a result.
                                finish();
                            }
                        }
                    } else {
                        // This assumes the intent is non-null. The crop result then arrives under
                        // request code CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        tempUri = returnFromGalleryIntent.getData();
                        CropImage.activity(tempUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);
                       }
                }
                } else if (resultCode == Activity.RESULT_CANCELED)
                    finish();
                break;
            case RC_MULTIPLE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    Log.d("TAG", "onActivityResult: ");
                    List<ResultItem> selectedItems = MXMediaPicker.getInstance().getSelectedItems(resultCode, returnFromGalleryIntent);
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    // A null list still produces RESULT_OK, with an empty "mdata" list.
                    if (selectedItems != null) {
                        for (ResultItem item : selectedItems) {
                            item.getUri();
                            item.getPath();
                            selectedPaths.add(item.getPath());
                        }
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("mdata", selectedPaths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED)
                    finish();
                break;
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE is the request code the cropper activity reports with.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(returnFromGalleryIntent);
                    // On a successful crop the cropped file's URI replaces tempUri and its path
                    // becomes the result.
                    tempUri = result.getUri();
                    mImagePath = tempUri.getPath();
                    // thumbnail(0.1f) shows a copy at a tenth of the size while the full image
                    // loads.
                    Glide.with(this).load(tempUri).thumbnail(0.1f).into(mImagePreview);
                } else if (tempUri != null) {
                    Glide.with(this).load(tempUri).thumbnail(0.1f).into(mImagePreview);
                    if (!isCameraRequest) {
                        mImagePath = LocalFileUtils.getPath(this, tempUri);
                   try {
                   // URIs that isGooglePhotosUri accepts get their bitmap copied into a new local
                   // file by saveImageInFile, whose path replaces the resolved one.
                   if (LocalFileUtils.isGooglePhotosUri(tempUri)) {
                            mImagePath = saveImageInFile();
                        }
                   } catch (Exception e) {
                   e.printStackTrace();
                   }
                        Log.v("rv911", "Gallery Image : " + mImagePath);
                    }
                }
                // Compression runs whenever a crop result arrives, successful or not; if it
                // throws, mImagePath keeps the uncompressed path.
                try {
                    File imageFile = new File(mImagePath);
                    imageFile = new Compressor(this).compressToFile(imageFile);
                    mImagePath = imageFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the image at tempUri into mImageBitmap and writes it as JPEG at quality 90 into a fresh
     * output file; returns its path even if the write failed.
     */
    private String saveImageInFile() {
        // Uses the same kind of fresh file as the camera route, which also resets mImagePath
        // before the caller overwrites it with the return value.
        File file = getOutputMediaFile();
        Log.i("rv911", "" + file);
        // Removes any file already at that name so the JPEG is written from scratch.
        if (file.exists()) {
            if (file.delete())
                Log.i("rv911", "File deleted!");
        }
        try {
            mImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
            FileOutputStream stream = new FileOutputStream(file);
            mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    private File getOutputMediaFile() {
        // Returns null when the image directory cannot be created, leaving mImagePath untouched.
        File mediaStorageDir = new File(LocalFileUtils.getImageDirectory(this));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        File mediaFile = new File(LocalFileUtils.getFileName(this, 9));
        // Besides returning the file, this records its absolute path in mImagePath, which the
        // camera and save steps rely on.
        mImagePath = mediaFile.getAbsolutePath();
        return mediaFile;
    }
}
