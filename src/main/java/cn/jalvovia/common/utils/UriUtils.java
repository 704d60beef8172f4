/*
 * Turns a file or content Uri into a filesystem path string. For a content Uri it queries the
 * content resolver for the data column; any other scheme gives null.
 */
package cn.jalvovia.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 类说明：Uri转文件路径
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * @return file Uri的路径，或content Uri在MediaStore中的_data；取不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources skips close when query returns null and closes the cursor
            // otherwise.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Throws if the provider has no such column; an empty cursor falls through to
                    // the null return.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        return null;
    }
}
