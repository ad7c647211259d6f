/*
 * Coordinates report submission. reportOnce deduplicates by the item's hash code; report builds
 * the request parameters and starts an attachment upload on a background thread; submitReport
 * sends a verification event through a proxied EventApi. The shared state is static: the set of
 * reported hashes and a reporting flag, both cleared by reset. Results reach the caller through
 * the supplied HttpCallback rather than through return values.
 */
package app.report.util;

import android.app.Activity;
import android.content.Context;

import app.report.event.ReportResult;
import app.report.model.ItemContent;
import app.report.model.MissionResult;
import app.report.model.VerificationEventParam;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportParams;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.popup.PopupSubmitHelper;
import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import keyreport.map.MapParameter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;

public class ReportManager {

    /**
     * Holds hashCode values, not items, so two items with equal hash codes count as one report.
     * The set itself is not synchronized; only reportOnce is.
     */
    public static final HashSet<Integer> reportedHashes = new HashSet<Integer>();
    /**
     * Cleared by reset; nothing else in this class reads or writes it.
     */
    public static boolean reporting = false;

    public static void reset() {
        reportedHashes.clear();
        reporting = false;
    }

    public static void report(Activity activity, final ItemContent item, FixInfo fixInfo, OrderInfo2 orderInfo, BaseModel.HttpCallback<ReportResult> callback) {
        HashMap<String, Object> map = ReportParams.buildOrderReportParams(activity, item, fixInfo, orderInfo);
        // Map coordinates are copied into the item only when the upload was started, meaning item
        // and its extraInfo were non-null. The copy runs while the background upload may already
        // be in progress.
        if (reportImplement(activity.getApplication(), item, map, callback)) {
            fillMapParameter(map, item);
            ReportUtils.isBusinessStatusActive(fixInfo);
        }
    }

    public static void submitReport(Context context, VerificationEventParam param, final BaseModel.HttpCallback<MissionResult> callback) {
        EventApi eventApi = new HttpApiBuilder(context).create(EventApi.class, "");
        // calls go through a proxy that wraps the created api
        EventApi api = (EventApi) Proxy.newProxyInstance(eventApi.getClass().getClassLoader(), eventApi.getClass()
                .getInterfaces(), new ReportParams.ServiceProxyHandler(eventApi));
        // The query map is built from the verification param, and no form parts are sent. The
        // inner callback only forwards, so a null caller callback simply drops the outcome.
        api.postEvent(ReportParams.buildFromRequest(param), null, new BaseModel.HttpCallback<MissionResult>() {
            @Override
            public void onSuccess(MissionResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    public static void fillMapParameter(HashMap<String, Object> map, ItemContent itemContent) {
        if (map != null && itemContent != null) {
            // locationx becomes the longitude and locationy the latitude. For example, locationx
            // 116.3 and locationy 39.9 leave an existing MapParameter with longitude "116.3" and
            // latitude "39.9". A missing key gives the string "null", because String.valueOf
            // receives a null Object.
            Object x = map.get("locationx");
            Object y = map.get("locationy");
            MapParameter mapParameter = itemContent.mapParameter;
            if (mapParameter == null) {
                mapParameter = new MapParameter(String.valueOf(x), String.valueOf(y), null, null);
                itemContent.mapParameter = mapParameter;
            } else {
                mapParameter.latitude = String.valueOf(y);
                itemContent.mapParameter.longitude = String.valueOf(x);
            }
        }
    }

    public static boolean reportImplement(Context context, final ItemContent item, final HashMap<String, Object> map, final BaseModel.HttpCallback<ReportResult> callback) {
        // Returns true as soon as the thread starts, and the upload outcome arrives later on the
        // callback, so true does not mean the upload succeeded.
        if (item != null && item.extraInfo != null) {
            // The proxy is created on the calling thread. Only the file checks, the compression
            // and the upload call run on the new thread.
            final ReverseGeoApi reverseGeoApi = ReportParams.createMapProxy(context, ReportConstants.POI_SERVICE_URL);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String picPath = item.extraInfo.screenShotImagePath;
                    boolean hasScreenShot = PopupSubmitHelper.hasScreenShot(item, picPath);
                    boolean hasAudio =  ReportUtils.isFileExists(item.extraInfo.recordAudioPath);

                    ReportLog.warn(ReportLog.TAG, "Report attachment, hasScreenShot:%b, hasAudio:%b",
                            hasScreenShot, hasAudio);
                    File screenShot = null;
                    if (hasScreenShot) {
                        // The screenshot is compressed before upload, and the File sent is
                        // whatever compressImageFile returns.
                        screenShot = ReportUtils.compressImageFile(picPath, 2);
                    }
                    File audioContent = null;
                    if (hasAudio) {
                        audioContent = new File(item.extraInfo.recordAudioPath);
                    }
                    // Unlike the screenshot and the audio, the gallery image has no flag guarding
                    // it; getExistingFile alone decides what is sent.
                    File photoContent = ReportUtils.getExistingFile(item.extraInfo.galleryImagePath);
                    // Sends the prepared map, the three files and the spoken text from
                    // item.showInfo in one multipart request.
                    reverseGeoApi.uploadContent(map, "", screenShot, photoContent, audioContent,
                            item.showInfo.speechContent, callback);
                }
            }).start();
            return true;
        } else {
            ReportLog.error(ReportLog.TAG, "reportImplement with empty parameters.");
            return false;
        }
    }

    public static boolean isReported(ItemContent itemContent) {
        // The answer depends on ItemContent's hashCode. If that value changes after marking, the
        // item is no longer seen as reported.
        return reportedHashes.contains(itemContent.hashCode());
    }

    /**
     * Synchronized on the class, so two threads cannot both pass the check for the same item. The
     * item is marked as soon as report returns, which is before the background upload finishes, so
     * a failed upload still counts as reported.
     */
    public static synchronized void reportOnce(Activity activity, ItemContent itemContent, FixInfo fixInfo, OrderInfo2 orderInfo2, BaseModel.HttpCallback<ReportResult> callback) {
        if (!isReported(itemContent)) {
            // The flag chooses between logging the whole item at error level and writing a short
            // debug line.
            if (ReportConstants.IS_ENABLED_FLAG) {
                ReportLog.error(ReportLog.TAG, "Begin report:%s", itemContent);
            } else {
                ReportLog.debug(ReportLog.TAG, "Begin report.");
            }
            report(activity, itemContent, fixInfo, orderInfo2, callback);
            markReported(itemContent);
        } else {
            ReportLog.error(ReportLog.TAG, "Report abandon.");
        }
    }

    public static void markReported(ItemContent itemContent) {
        reportedHashes.add(itemContent.hashCode());
    }
}
