// Stand-in for MXMediaPicker (tech.mingxi:mediapicker, JitPack, not served here): picks images through the system
// picker (ACTION_GET_CONTENT, multiple when configured) and turns the result into items with
// their uri and file path.
package tech.mingxi.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class MXMediaPicker {
    private static MXMediaPicker instance;
    private final Context context;
    private PickerConfig config = new PickerConfig();

    private MXMediaPicker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MXMediaPicker(context.getApplicationContext());
    }

    public static MXMediaPicker getInstance() {
        return instance;
    }

    public void setPickerConfig(PickerConfig config) {
        this.config = config;
    }

    public void chooseImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMultiSelect()), requestCode);
    }

    public List<ResultItem> getSelectedItems(int resultCode, Intent data) {
        List<ResultItem> items = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) return items;
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris.subList(0, Math.min(uris.size(), config.getMultiSelectMaxCount()))) {
            String path = uri.getPath();
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) path = c.getString(0);
            } catch (Exception e) {
                // not a media store uri: keep its own path
            }
            items.add(new ResultItem(uri, path));
        }
        return items;
    }
}
