package com.torreza.tapcrm.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app keeps its files (the app's external files directory, one folder per kind under
 * the app name) and small file helpers.
 */
public class LocalFileUtils {

    /** Combined size allowed for the attachments of one email or record. */
    private static final long MAX_ATTACHMENTS_SIZE = 8 * 1024 * 1024;
    /** Offline storage stops below this much free space. */
    private static final long MIN_FREE_SPACE = 50 * 1024 * 1024;

    public static String getAppDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        String path = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        // callers mkdir() "<path>/<app_name>/<Module>" one level only, so the app-name folder must exist
        new File(path, context.getString(R.string.app_name)).mkdirs();
        return path;
    }

    private static String getDirectory(Context context, String name) {
        File dir = new File(getAppDirectory(context) + "/" + context.getString(R.string.app_name) + "/" + name);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageDirectory(Context context) {
        return getDirectory(context, "Images");
    }

    public static String getOtherDirectory(Context context) {
        return getDirectory(context, "Other");
    }

    public static String getProfilrDirectory(Context context) {
        return getDirectory(context, "Profile");
    }

    /**
     * A new file path for a recording (0), a camera image (9) or a signature (11).
     */
    public static String getFileName(Context context, int type) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        switch (type) {
            case 0:
                return getDirectory(context, "Audio") + "/AUD_" + stamp + ".wav";
            case 11:
                return getImageDirectory(context) + "/SIGN_" + stamp + ".jpg";
            default:
                return getImageDirectory(context) + "/IMG_" + stamp + ".jpg";
        }
    }

    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithSize(ModelAttachment attachment) {
        File file = new File(attachment.getFilePath() == null ? "" : attachment.getFilePath());
        String name = attachment.getFileName() != null ? attachment.getFileName() : file.getName();
        return file.exists() ? name + " (" + (file.length() < 1024 * 1024 ? (file.length() + 1023) / 1024 + " KB" : String.format(Locale.US, "%.1f MB", file.length() / (1024f * 1024f))) + ")" : name;
    }

    public static boolean isValidSize(ArrayList<ModelAttachment> attachments) {
        long total = 0;
        for (ModelAttachment attachment : attachments)
            if (attachment.getFilePath() != null)
                total += new File(attachment.getFilePath()).length();
        return total <= MAX_ATTACHMENTS_SIZE;
    }

    public static boolean isStorageLimitExceeds() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() < MIN_FREE_SPACE;
    }

    /**
     * Documents the CRM accepts as attachments: office files, PDF and text.
     */
    public static boolean isDocument(String path) {
        if (path == null)
            return false;
        String name = path.toLowerCase(Locale.US);
        for (String extension : new String[]{".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".csv", ".rtf", ".odt", ".ods"})
            if (name.endsWith(extension))
                return true;
        return false;
    }

    /**
     * The whole file as Base64 text; empty when it cannot be read.
     */
    public static String getBytesFromFile(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1)
                offset += read;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Writes Base64 content to path and returns the path, or null when it cannot be written.
     */
    public static String base64StringToFile(String base64, String path) {
        if (base64 == null)
            return null;
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return file.getAbsolutePath();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists())
            return;
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteFile(child);
        file.delete();
    }

    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * A local path for the content: the file itself, the media store's path, or else a copy in
     * the other-files directory.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).canRead())
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return Utils.getDownloadedFile(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isGoogleContentUri(Uri uri) {
        return uri.getAuthority() != null && uri.getAuthority().startsWith("com.google.android.apps");
    }

    public static Bitmap scaleDown(Bitmap bitmap, int maxSize, boolean filter) {
        float ratio = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
        if (ratio >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(ratio * bitmap.getWidth()), Math.round(ratio * bitmap.getHeight()), filter);
    }
}
