/*
 * Checks three helpers under Robolectric: the location-area check, which maps the SIM operator and
 * current cell to 1, 0 or -1; URL encoding of paths; and the two progress dialogs, which ignore
 * Back and close only on dismiss.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.gameservice.sdk.util.StringUtil;
import com.renronex.core.CheckLacTool;
import com.renronex.core.LoadingProgressDialog;
import com.renronex.core.MyProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Builds a GSM cell with the given location area code; the cell id 17 is fixed and plays no
     * part in any assertion.
     */
    private static GsmCellLocation gsmCell(int lac) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, 17);
        return cell;
    }

    @Test
    public void lacCheckFollowsTheOperatorAndTheCellTable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fine location is granted before any case runs, so the check reads the cell locations set
        // below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));

        // Operator 46003 gives 0 although no cell has been set yet, so the result does not depend
        // on a cell in that case.
        tm.setNetworkOperator("46003");
        assertEquals(0, CheckLacTool.isGoodLac(activity));
        // Under 46000 the cell decides: LAC 9488 gives 1 and 9489 gives 0, while a LAC of 0, a
        // CDMA cell or a null operator each give -1.
        tm.setNetworkOperator("46000");
        tm.setCellLocation(gsmCell(9488));
        assertEquals(1, CheckLacTool.isGoodLac(activity));
        tm.setCellLocation(gsmCell(9489));
        assertEquals(0, CheckLacTool.isGoodLac(activity));
        tm.setCellLocation(gsmCell(0));
        assertEquals(-1, CheckLacTool.isGoodLac(activity));
        tm.setCellLocation(new CdmaCellLocation());
        assertEquals(-1, CheckLacTool.isGoodLac(activity));
        tm.setNetworkOperator(null);
        assertEquals(-1, CheckLacTool.isGoodLac(activity));
    }

    @Test
    public void urlEncodingKeepsTheQueryAndWholeCharacters() {
        // The %5c escape in the path comes out as a slash, and the query after the question mark
        // stays as written.
        assertEquals("http://h/a/b?q=1", StringUtil.encodingURL("http://h/a%5cb?q=1"));
        // A surrogate pair is encoded as the four UTF-8 bytes of one code point rather than as two
        // separate halves.
        assertEquals("http://h/%F0%9F%98%80", StringUtil.encodingURL("http://h/\uD83D\uDE00"));
    }

    @Test
    public void progressDialogsStayUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyProgressDialog processing = new MyProgressDialog(activity);
        LoadingProgressDialog loading = new LoadingProgressDialog(activity);
        processing.show();
        loading.show();

        assertTrue(GameHost.describe(processing.getWindow().getDecorView()).contains("\"处理中，请稍等\""));
        // Goes from the loading dialog's content root to its first child, then to that child's
        // first view, a ProgressBar whose indeterminate image is a bitmap 64 pixels wide.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        BitmapDrawable image = (BitmapDrawable) ((ProgressBar) overlay.getChildAt(0)).getIndeterminateDrawable();
        assertEquals(64, image.getBitmap().getWidth());
        // Back is pressed on both dialogs and each stays showing; only dismiss() closes them.
        processing.onBackPressed();
        loading.onBackPressed();
        assertTrue(processing.isShowing());
        assertTrue(loading.isShowing());
        processing.dismiss();
        loading.dismiss();
        assertFalse(processing.isShowing());
        assertFalse(loading.isShowing());
    }
}
