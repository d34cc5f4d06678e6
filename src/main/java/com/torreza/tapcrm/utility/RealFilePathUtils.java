package com.torreza.tapcrm.utility;

import android.content.Context;
import android.net.Uri;

/**
 * The local file path behind a picked document's Uri.
 */
public class RealFilePathUtils {

    public static String getMyRealPath(Context context, Uri uri) {
        return LocalFileUtils.getPath(context, uri);
    }
}
