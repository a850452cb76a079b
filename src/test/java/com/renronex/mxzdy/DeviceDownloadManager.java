package com.renronex.mxzdy;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The device's DownloadManager answers a query with every column readable as the type asked for,
 * as the real download provider does (Robolectric's own cursor reads only the status as an int).
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
        DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_TITLE,
        DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // The rows come from Robolectric's cursor and are copied with the column types the device
        // gives.
        Cursor found = super.query(query);
        // The answer has exactly these seven columns; any other column asked for is not found.
        MatrixCursor answer = new MatrixCursor(COLUMNS);
        while (found.moveToNext()) {
            answer.addRow(new Object[] {found.getLong(found.getColumnIndex(COLUMNS[0])),
                found.getInt(found.getColumnIndex(COLUMNS[1])), found.getString(found.getColumnIndex(COLUMNS[2])),
                found.getString(found.getColumnIndex(COLUMNS[3])), found.getString(found.getColumnIndex(COLUMNS[4])),
                found.getLong(found.getColumnIndex(COLUMNS[5])), found.getLong(found.getColumnIndex(COLUMNS[6]))});
        }
        // Only the copy is returned, so the source cursor is closed here.
        found.close();
        return answer;
    }
}
