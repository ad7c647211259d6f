/*
 * Callers check shouldSubmit before submit. submit captures the screen and records the file path
 * on the item. It then either passes the file's Uri to the listener, when the item needs more
 * info, or hands the item to reportCallback. takeScreenShot draws the decor view into a bitmap and
 * writes it out as a PNG.
 */
package app.report.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.core.api.BaseModel;
import app.report.dialog.ReportDialog;
import app.report.event.ReportResult;
import app.report.model.ItemContent;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.sdk.onekey.ui.popup.ReportUriListener;
import app.report.util.ReportLog;
import app.report.util.ReportUtils;

/**
 * Submits the report items that need a screenshot: the host screen is captured first, then the
 * item goes to its more-info page (through the listener) or straight to the report.
 */
public class PopupSubmitHelper {

    public static boolean shouldSubmit(ItemContent item) {
        return item != null && item.extraInfo != null && item.extraInfo.mustScreenShot;
    }

    /**
     * Checks only that item is non-null; the result otherwise depends on whether a file exists at
     * picPath.
     */
    public static boolean hasScreenShot(ItemContent item, String picPath) {
        return item != null && ReportUtils.isFileExists(picPath);
    }

    public static void submit(Activity activity, ItemContent item, ReportUriListener listener, FixInfo fixInfo,
                              OrderInfo2 orderInfo, BaseModel.HttpCallback<ReportResult> callback,
                              ReportDialog.ReportCallback reportCallback) {
        // Assumes item and item.extraInfo are non-null, which a true shouldSubmit ensures.
        File shot = takeScreenShot(activity);
        if (shot != null) {
            item.extraInfo.screenShotImagePath = shot.getAbsolutePath();
        }
        // needMoreInfo without a listener falls through to reportCallback; with neither, nothing
        // is submitted. A failed screenshot still proceeds, with a null Uri.
        if (item.extraInfo.needMoreInfo && listener != null) {
            listener.onReportUri(shot == null ? null : Uri.fromFile(shot));
        } else if (reportCallback != null) {
            reportCallback.onReportReady(activity, item, fixInfo, orderInfo, callback);
        }
    }

    /**
     * Draws the host screen into a PNG in the report cache; null when it can't be written.
     */
    public static File takeScreenShot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Width and height are kept at least 1 because createBitmap rejects zero, for example
        // before the view has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(ReportUtils.getReportSubDir(activity, "screenshot"),
                "screenshot_" + System.currentTimeMillis() + ".png");
        // A failure to create the folder shows up as the IOException caught below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            ReportLog.errorWithThrowable(ReportLog.TAG, e, "Screen shot failed.");
            return null;
        } finally {
            // Recycled in every case, once compress has finished.
            bitmap.recycle();
        }
    }
}
