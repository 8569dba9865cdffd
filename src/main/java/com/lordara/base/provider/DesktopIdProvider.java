/*
 * Reads a desktop id string from a content provider through the context's ContentResolver, and
 * returns an empty string when the lookup fails.
 */
package com.lordara.base.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordara.base.utils.StringUtils;

public class DesktopIdProvider {
    private DesktopIdProvider() {
    }
    public static String getDesktopId(Context context) {
        String desktopid = "";
        try {
            Uri uri = Uri.parse("content://com.lordara.provider.DesktopIdProvider");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Rows are scanned until one gives a non-blank _desktopId. If none does,
                        // the value read from the last row is returned.
                        do {
                            desktopid = cursor.getString(cursor.getColumnIndex("_desktopId"));
                        } while (StringUtils.isBlank(desktopid) && cursor.moveToNext());
                    }
                } finally {
                    // The finally block closes the cursor even when reading a column throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a query or column-lookup error, turns the result into an
            // empty string.
            desktopid = "";
            e.printStackTrace();
        }
        return desktopid;
    }
}
