// Stand-in for MXMediaPicker (tech.mingxi:mediapicker, JitPack, not served here): one picked file.
package tech.mingxi.mediapicker.models;

import android.net.Uri;

public class ResultItem {
    private final Uri uri;
    private final String path;

    public ResultItem(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
