/*
 * Static helpers for the map problem-report feature, built around one flow. createReportReceiver
 * waits for the extra-info page's result, fills the ItemContent and starts an upload. An
 * AddressReportCallback handles the reply and calls back here to clean cached files, notify
 * listeners and track analytics. Cached media live under a fixed report folder, on external
 * storage when it is mounted and otherwise in the app cache; upload copies are named by inserting
 * _upload before the extension. The rest covers Omega.trackEvent analytics, network type checks,
 * permission and activity-state checks, content-URI lookups, icon choice and bitmap helpers, and
 * the only state kept is the display density read at class load.
 */
package app.report.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didichuxing.omega.sdk.Omega;

import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.common.core.api.BaseModel;
import app.report.config.ItemExtraInfo;
import app.report.event.ReportResult;
import app.report.model.ItemContent;
import app.report.model.ReverseResult;
import app.report.onekey.ReportParams;
import app.report.onekey.ReportConstants;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.params.RealTimeParams;
import report.dialog.model.DialogInfo;
import report.dialog.model.ItemShowInfo;
import app.toggle.ToggleManager;
import keyreport.map.MapParameter;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    /**
     * Coarse connection class produced by getNetType; NETTYPE_NONE also covers connected links
     * that are neither Wi-Fi nor mobile.
     */
    public enum NetType {
        NETTYPE_WIFI,//==wifi
        NETTYPE_2G,//==2G
        NETTYPE_3G,//==3G
        NETTYPE_4G,//==4G
        NETTYPE_NONE//==没有网络
    }

    /**
     * Read once from system resources when the class loads, so it reflects the device default
     * density rather than any per-context override; dpToPx scales by it.
     */
    public static final float displayDensity = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 判断状态，映射为页面服务状态
     *
     * @param serviceStatus
     * @param pageId
     */
    public static String mapServiceStatus(String serviceStatus, String pageId) {
        // Only page "5" can produce a status other than not_in_service: there "1", "2" and "3" map
        // to wait, in and end service. Every other status, including "0", empty or unknown values,
        // and every other page id, falls through to not_in_service. Example: ("2", "5") gives
        // in_service, while ("2", "3") gives not_in_service.
        if ("5".equals(pageId)) {
            if ("1".equals(serviceStatus)) {
                return "wait_service";
            } else if ("2".equals(serviceStatus)) {
                return "in_service";
            } else if ("3".equals(serviceStatus)) {
                return "end_service";
            } else if (!"0".equals(serviceStatus)) {
                if (TextUtils.isEmpty(serviceStatus)) {
                    return "not_in_service";
                }
            }
        }
        return "not_in_service";
    }

    /**
     * 时间格式调整
     *
     * @return dateOrTime为true时返回日期部分，否则返回时间部分
     */
    public static String formatDateField(String milliseconds, boolean dateOrTime) {

        // Fallback pair returned when parsing or formatting fails; index 0 is the date part and
        // index 1 the time part.
        String[] result = {"06/17", "10:31"};
        String date;
        try {

            // The input is seconds since the epoch, multiplied by 1000 for Date. A null or
            // non-numeric string throws and lands in the catch, and so does a formatted value with
            // no comma, where datestr[1] is out of range.
            long timestamp = Long.valueOf(milliseconds);
            date = new SimpleDateFormat("").format(new Date(timestamp * 1000));
            String[] datestr = date.split(",");
            if (dateOrTime) {
                result[0] = datestr[0];
                return result[0];
            } else {
                result[1] = datestr[1];
                return result[1];
            }
        } catch (Exception e) {
            ReportLog.errorWithThrowable("ReportTrace", e, "dataFormatConvert exception, rawDate:%s", milliseconds);
        }
        if (dateOrTime) {
            return result[0];
        } else {
            return result[1];
        }
    }

    /**
     * Returns an empty string for a null object, an empty key or a missing key; the JSONException
     * from a missing key is only logged as a warning.
     */
    public static String getJsonString(JSONObject jsonObject, String key) {
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                ReportLog.warn("ReportTrace", e.toString());
            }
        }
        return "";
    }

    public static boolean isExternalStorageMounted() {
        // Anything other than the mounted state, including read-only mounting, counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 动态权限check
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Below Android M there are no runtime permissions, so the answer is true. On M and above
        // the app's target SDK decides: a target of M or later uses Context.checkSelfPermission,
        // and an older positive target uses ContextCompat. If the package lookup fails,
        // targetSdkVer stays -1, neither branch runs and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVer = -1;
            try {
                final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetSdkVer = info.applicationInfo.targetSdkVersion;

            } catch (PackageManager.NameNotFoundException e) {
                ReportLog.errorWithThrowable("ReportTrace", e, "selfPermissionGranted Exception.");
            }

            if (targetSdkVer >= Build.VERSION_CODES.M) {

                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else if (targetSdkVer > 0) {

                return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    /**
     * 接收补充信息页的结果并发起上报
     */
    public static BroadcastReceiver createReportReceiver(final Activity activity, final FixInfo fixInfo, final OrderInfo2 orderInfo2, final DialogInfo dialogInfo, final ItemContent reportItem) {
        BroadcastReceiver reportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Unregistering happens first and for any action, so the receiver handles at most
                // one broadcast; it must have been registered on this same activity.
                activity.unregisterReceiver(this);

                if (ReportConstants.POPUP_FINISH_ACTION.equals(action)) {
                    // The presence of the abandon extra, whatever its value, means the user left
                    // the page: the item's cached media are cleared and nothing is uploaded.
                    boolean hasAbandon = intent.hasExtra("more_info_abandon_key");
                    if (hasAbandon) {
                        // 丢弃把缓存图片都删掉
                        ReportLog.debug("ReportTrace", "Abandon, cleaning cache.");
                        isExtraInfoComplete(reportItem);
                    } else {
                        String audioPath = intent.getStringExtra("more_info_audio_key");
                        String extraContent = intent.getStringExtra("more_info_content_key");
                        String galleryImagePath = intent.getStringExtra("more_info_gallery_key");
                        String poiDescInfo = intent.getStringExtra("more_info_poi_description_info_key");
                        ItemShowInfo itemShowInfo = (ItemShowInfo) intent.getSerializableExtra("more_info_show_info_key");
                        // The extras overwrite description, title, audio path and gallery path
                        // even when they are absent, which leaves them null; showInfo is kept
                        // unless a new one arrives. Without an item or its extraInfo nothing is
                        // uploaded.
                        if (reportItem != null && reportItem.extraInfo != null) {
                            reportItem.extraInfo.description = extraContent;
                            reportItem.extraInfo.title = poiDescInfo;
                            reportItem.extraInfo.recordAudioPath = audioPath;
                            reportItem.extraInfo.galleryImagePath = galleryImagePath;
                            if(itemShowInfo != null){
                                reportItem.showInfo = itemShowInfo;
                            }
                            // mapParameter is replaced every time, so a missing extra sets it to
                            // null.
                            reportItem.mapParameter = (MapParameter) intent.getSerializableExtra("more_info_map_info_key");
                            ReportLog.debug("ReportTrace", "Screen shot path:%s", reportItem.extraInfo.screenShotImagePath);


                            // Each upload gets a fresh AddressReportCallback bound to this
                            // activity and dialog, which shows the toast and cleans up when the
                            // reply arrives.
                            ReportManager.reportOnce(activity,reportItem,fixInfo,orderInfo2,createReportCallback(activity,fixInfo, dialogInfo,reportItem,orderInfo2));
                        }
                    }
                }
            }
        };
        return reportReceiver;
    }

    /**
     * Builds the reply handler used by createReportReceiver; itemExtraInfo is the full
     * ItemContent, stored there as both reportItem and itemContent.
     */
    public static BaseModel.HttpCallback<ReportResult> createReportCallback(Activity activity, FixInfo fixInfo, final DialogInfo dialogInfo, ItemContent itemExtraInfo, OrderInfo2 orderInfo2) {
        return new AddressReportCallback(dialogInfo, activity,itemExtraInfo,fixInfo,orderInfo2);
    }

    public static File createGalleryImageFile(Context context) {
        // The name is the formatted current time plus .png, so two calls that format to the same
        // text resolve to one path, and createNewFile then leaves the existing file in place.
        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = timeStamp + ".png";
        File gallery = new File(getReportSubDir(context, REPORT_IMAGE_TO_GALLERY_SUB_DIR), imageFileName);
        // getReportSubDir only creates parent folders, so the gallery folder itself is made here
        // before the marker file and the image file are created in it.
        if (!gallery.exists()) {
            // 先创建目录结构
            gallery.getParentFile().mkdirs();
        }
        // A .nomedia file tells Android media scanners to skip this folder, which keeps cached
        // report images out of gallery apps; a failure to create it is ignored.
        File nomedia = new File(gallery.getParentFile(), $_NOMEDIA_);
        if (!nomedia.exists()) {
            try {
                // 创建一个空的.nomedia文件
                nomedia.createNewFile();
            } catch (IOException e) {
                // ignore
            }
        }

        try {
            // A createNewFile failure is only logged and the File is returned either way, so
            // callers can't assume it exists.
            gallery.createNewFile();
        } catch (IOException e) {
            ReportLog.errorWithThrowable("ReportTrace", e, e.getMessage());
        }
        return gallery;
    }

    /**
     * 图片压缩
     *
     * @param srcPath:原文件路径
     * @param scale:压缩比率
     */
    public static File compressImageFile(String srcPath, int scale) {

        // A scale of zero or less is rejected first because scale is used as a divisor below.
        if (scale <= 0) {
            return null;
        }

        Bitmap bm = BitmapFactory.decodeFile(srcPath);

        // Only .png sources have an upload path (see getUploadPath), so any other source returns
        // null. srcPath must be non-null because getUploadPath calls endsWith on it.
        String upLoadPath = getUploadPath(srcPath);

        if (TextUtils.isEmpty(upLoadPath)) {
            return null;
        }

        File file = new File(upLoadPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }

        // 原图无法解码时不再压缩
        if (bm == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int height = bm.getHeight();
        int width = bm.getWidth();

        // Both sides are divided by scale with integer division: a 1080x1920 image becomes 540x960
        // at scale 2 and 360x640 at scale 3. Filtering is off, so pixels are sampled, not
        // smoothed.
        Bitmap temp = Bitmap.createScaledBitmap(bm, width / scale, height / scale, false);

        // PNG is lossless, so the quality argument 0 has no effect; the whole encoded image is
        // buffered in memory before it is written.
        temp.compress(Bitmap.CompressFormat.PNG, 0, baos);
        byte[] bytes = baos.toByteArray();

        // Any failure to open or write the target returns null instead of the file.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

        return file;
    }

    public static String getErrorMessage(int errNo) {
        switch (errNo) {

            case 256:
                return "";
            case 257:
                return "";
            case 258:
                return "";
            case 259:
                return "";
            case 260:
                return "";
            case 261:
                return "";
            case 262:
                return "";
            case 268:
                return "";
            case 269:
                return "";
            case 270:
                return "";
            case 271:
                return "";
            case 273:
                return "";
            case 274:
                return "";
            case 276:
                return "";
            case 277:
                return "";
            case 278:
                return "";
            case 307:
                return "";
            case 30000:
                return "";
            default:
                return "";
        }
    }

    /**
     * Works as the cleanup step. When ReportConstants.IS_ENABLED_FLAG is false it deletes the
     * screenshot together with its _upload copy, the recorded audio and the gallery image, and it
     * returns true only if every deletion succeeded. With the flag set nothing is deleted and the
     * result is false. A null item gives false, but a non-null item must have a non-null
     * extraInfo.
     */
    public static boolean isExtraInfoComplete(ItemContent itemExtraInfo) {
        if (itemExtraInfo != null) {
            ItemExtraInfo extraInfo = itemExtraInfo.extraInfo;
            String screenShot = extraInfo.screenShotImagePath;
            String audioRecord = extraInfo.recordAudioPath;
            String gallery = extraInfo.galleryImagePath;

            // 删除截图及其压缩图
            boolean screenShotOk = isImagePairValid(screenShot);
            // 删除录音和相册图片
            boolean audioOk = isImageFileUsable(audioRecord);
            boolean galleryOk = isImageFileUsable(gallery);
            return screenShotOk && audioOk && galleryOk;
        }
        return false;
    }

    /**
     * Returns whether this call did the recycling; a null or already recycled bitmap gives false.
     */
    public static boolean recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    public static void sendOneKeyReportClick(Activity activity, final DialogInfo dialogInfo, ItemContent reportItem) {
        // A null, destroyed or finishing activity gets no broadcast.
        if (isActivityInvalid(activity)) {
            return;
        }
        // Sent through LocalBroadcastManager, so only receivers in this process that registered
        // the same way see the click with its item and dialog data.
        Intent clickIntent = new Intent("one_key_report_click_action");
        clickIntent.putExtra("one_key_report_item_data", reportItem);
        clickIntent.putExtra("one_key_report_click_dialog_data", dialogInfo);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(clickIntent);
    }

    /**
     * Delegates to sendOneKeyReportNotify; AddressReportCallback passes a null result here when
     * the request failed in transport.
     */
    public static void notifyOneKeyReport(Activity activity, ItemContent reportItem, final ReportResult result) {
        sendOneKeyReportNotify(activity, reportItem, result);
    }

    public static void requestReportAddress(final Context context, final LatLng point, final String entrance_id, final ReportListener callback) {
        // Reverse-geocodes point through a proxy built for the POI service URL; entrance_id is not
        // used in the request.
        ReverseGeoApi api = ReportParams.createMapProxy(context, ReportConstants.POI_SERVICE_URL);
        api.reverseGeoTop(ReportParams.buildBaseParams(context, point, ""), new BaseModel.HttpCallback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult reverseResult) {
                if (callback == null) {
                    return;
                }
                int ecode;
                if (reverseResult == null) {
                    ecode = ReportListener.CODE_EMPTY_RESPONSE;
                } else {
                    ArrayList<ReverseResult.Address> list = reverseResult.result;
                    // Only the first address is reported, as its address, its displayName (passed
                    // as the city name) and its uid. A null reply maps to CODE_EMPTY_RESPONSE and
                    // an empty or missing list to CODE_NO_RESULT. A transport error gives
                    // CODE_EXCEPTION with the exception, and a null callback turns every outcome
                    // into a no-op.
                    if (list != null && !list.isEmpty()) {
                        String address = list.get(0).address;
                        String city = list.get(0).displayName;
                        String uid = list.get(0).uid;
                        callback.onAddressResult(address, city, uid);
                        return;
                    }
                    ecode = ReportListener.CODE_NO_RESULT;
                }
                callback.onError(ecode, null);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(ReportListener.CODE_EXCEPTION, e);
                }
            }
        });
    }

    public static void loadReportImage(ImageView imageView, String imageUrl, int drawableId, boolean driverDialog) {
        Context context = imageView.getContext();
        int width = context.getResources().getDimensionPixelSize(driverDialog ? R.dimen.driver_report_popup_item_image_width : R.dimen.report_popup_item_image_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.report_popup_item_image_height);
        // Glide is bound to the application context, so the request is not tied to an activity's
        // lifecycle. The same drawable serves as placeholder and error image, and override fixes
        // the decoded size to the item dimensions, using a separate width dimen for driver
        // dialogs.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .placeholder(drawableId)
                .error(drawableId)
                .override(width, height)
                .into(imageView);
    }

    public static boolean isOneKeyReportApp(Context context) {
        // Compares the host package name with the standalone one-key report package.
        return "com.didi.sdk.onekey_report".equals(context.getPackageName());
    }

    public static boolean isActivityInvalid(Activity activity) {
        // A null, destroyed or finishing activity counts as invalid; below JELLY_BEAN_MR2 the
        // destroyed check is skipped, so only isFinishing is consulted there.
        if (activity == null) {
            ReportLog.error("ReportTrace", "Activity/context can not be null.");
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity.isDestroyed()) {
            return true;
        }

        return activity.isFinishing();
    }

    public static boolean isNewApiVersion(ReportHistoryParameter parameter) {
        // Only a newApiVersion of "1", compared case-insensitively, means the new API; an empty or
        // any other value gives false. parameter itself must be non-null.
        if (TextUtils.isEmpty(parameter.newApiVersion)) {
            return false;
        }
        if (parameter.newApiVersion.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    public static void deleteRecursively(File directory) {
        // Depth-first: children are deleted before their folder, because File.delete fails on a
        // non-empty directory. Each delete result is ignored, so leftovers raise no error.
        if (directory.isDirectory() && directory.listFiles() != null) {
            File[] files = directory.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        // 即使对于文件夹来说，删不删得了也返回了
        directory.delete();
    }

    public static void trackMapResponseStart(String user_type, String trace, String enter_id) {
        Map<String, Object> paramsResponseStart = new HashMap<String, Object>();
        // page_status carries enter_id in this event, unlike the other events, where it holds the
        // mapped service status.
        paramsResponseStart.put("page_status", enter_id);
        paramsResponseStart.put("time", System.currentTimeMillis());
        paramsResponseStart.put("user_type", user_type);
        paramsResponseStart.put("report_trace_id", trace);

        Omega.trackEvent("map_report_h5_response_start", paramsResponseStart);
    }

    public static void trackQueryResult(String omegaKey, String serviceStatus, String enterId,
                                        long respTime, int queryResult, FixInfo fixinfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_status", ReportUtils.mapServiceStatus(serviceStatus, enterId));
        params.put("resp_time", respTime);
        params.put("entrance_id", enterId);
        params.put("query_success", queryResult);
        // user_type is 1 when the business status is "1" or the sub user type is "1", and 2
        // otherwise; a null fixinfo gives 2. page_status passes enterId as the page id to
        // mapServiceStatus.
        params.put("user_type", isBusinessStatusActive(fixinfo) ? 1 : fixinfo == null ? 2 : "1".equals(fixinfo.getSubUserType()) ? 1 : 2);
        Omega.trackEvent(omegaKey, "", params);
    }

    public static void trackReportEvent(String omegaKey, String onlineDriver, String productId, OrderInfo2 orderInfo2, FixInfo fixinfo) {
        // Same as trackReportEventWithClose with an empty issue type and an empty close type, so
        // close_type is left out.
        trackReportEventWithClose(omegaKey, onlineDriver, productId, "", orderInfo2, fixinfo, "");
    }

    public static void trackReportEventWithClose(String omegaKey, String onlineDriver, String productId, String issueTypeId, OrderInfo2 orderInfo2, FixInfo fixinfo, String closeType) {
        ReportLog.error("ReportTrace", "Omega track key:%s, user type:%s, bussinessId:%s, issue_type:%s", omegaKey, onlineDriver, productId, issueTypeId);
        String enterId = "";
        String serviceStatus = "";
        // Without order info, both entrance_id and page_status stay empty strings.
        if (orderInfo2 != null) {
            serviceStatus = ReportUtils.mapServiceStatus(orderInfo2.getOrderStatus(), orderInfo2.getCurrentPageId());
            enterId = orderInfo2.getCurrentPageId();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // Written first as the caller's string and always overwritten below by an integer 1 or 2.
        params.put("user_type", onlineDriver);
        params.put("business_id", productId);
        params.put("entrance_id", enterId);
        params.put("page_status", serviceStatus);
        params.put("issue_type", issueTypeId);
        params.put("timestamp", System.currentTimeMillis());

        // navi_status is set only for onlineDriver "1". Page "5" gives 1 with light navigation and
        // 2 without, page "2" gives 0, page "3" gives 2, and other pages get no key. Example:
        // driver "1" on page "5" with a null fixinfo yields navi_status 2.
        if ("1".equals(onlineDriver)) {
            if ("5".equals(enterId)) {
                if (fixinfo != null && fixinfo.isLightNavi()) {
                    params.put("navi_status", 1);
                } else {
                    params.put("navi_status", 2);
                }
            } else if ("2".equals(enterId)) {
                params.put("navi_status", 0);
            } else if ("3".equals(enterId)) {
                params.put("navi_status", 2);
            }
        }

        // The final user_type follows the same rule as trackQueryResult: 1 for an active business
        // status or sub user type "1", otherwise 2.
        if (isBusinessStatusActive(fixinfo) || (fixinfo != null && "1".equals(fixinfo.getSubUserType()))) {
            params.put("user_type", 1);
        } else {
            params.put("user_type", 2);
        }

        // close_type is added only when it is non-empty.
        if (!TextUtils.isEmpty(closeType)) {
            params.put("close_type", closeType);
        }

        Omega.trackEvent(omegaKey, "", params);
    }

    public static void trackReportEventNetType(String omegaKey, String onlineDriver, String productId, String issueTypeId, RealTimeParams realTimeParams, FixInfo fixinfo) {
        ReportLog.error("ReportTrace", "Omega track key:%s, user type:%s, bussinessId:%s, issue_type:%s", omegaKey, onlineDriver, productId, issueTypeId);
        String enterId = "";
        String serviceStatus = "";
        // Mirrors trackReportEventWithClose but reads the order status and page from
        // RealTimeParams and never adds close_type; the same navi_status and user_type rules
        // follow.
        if (realTimeParams != null) {
            serviceStatus = ReportUtils.mapServiceStatus(realTimeParams.orderStatus, realTimeParams.currentPageId);
            enterId = realTimeParams.currentPageId;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_type", onlineDriver);
        params.put("business_id", productId);
        params.put("entrance_id", enterId);
        params.put("page_status", serviceStatus);
        params.put("issue_type", issueTypeId);
        params.put("timestamp", System.currentTimeMillis());

        if ("1".equals(onlineDriver)) {
            if ("5".equals(enterId)) {
                if (fixinfo != null && fixinfo.isLightNavi()) {
                    params.put("navi_status", 1);
                } else {
                    params.put("navi_status", 2);
                }
            } else if ("2".equals(enterId)) {
                params.put("navi_status", 0);
            } else if ("3".equals(enterId)) {
                params.put("navi_status", 2);
            }
        }

        if (isBusinessStatusActive(fixinfo) || fixinfo != null && "1".equals(fixinfo.getSubUserType())) {
            params.put("user_type", 1);
        } else {
            params.put("user_type", 2);
        }

        Omega.trackEvent(omegaKey, "", params);

    }

    public static void trackSimpleEvent(String omegaKey, String user_type) {
        // With no order info and no fixinfo, this sends empty entrance_id, page_status,
        // business_id and issue_type, and user_type ends as 2.
        trackReportEvent(omegaKey, user_type, "", null, null);
    }

    public static void trackUploadBegin(boolean refLocOnHistory, String trigger_modal, String enterId, String serverStatus) {
        // The light-navigation flag is always false from here, so page "5" with refLocOnHistory
        // reports navi_status 2.
        trackUploadBeginDetail(refLocOnHistory, enterId, serverStatus, false, trigger_modal);
    }

    public static void trackUploadRetry(String enterId, String serverStatus) {
        // Retries report trigger "2", which gives user_type 2, and never take the history-location
        // branch.
        trackUploadBeginDetail(false, enterId, serverStatus, false, "2");
    }

    public static void trackUploadBeginDetail(boolean refLocOnHistory, String enterId, String serviceStatus, boolean isLightNavFlag, String trigger_modal) {
        Map<String, Object> paramsuBegin = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(enterId)) {
            paramsuBegin.put("entrance_id", enterId);
        } else {
            paramsuBegin.put("entrance_id", "");
        }

        // user_type is 1 for history-location reports or trigger "1", 2 for trigger "2", and
        // absent for any other trigger.
        if (refLocOnHistory || "1".equals(trigger_modal)) {
            paramsuBegin.put("user_type", 1);
        } else if ("2".equals(trigger_modal)) {
            paramsuBegin.put("user_type", 2);
        }

        // An empty status always becomes not_in_service. With refLocOnHistory, page "3" sends an
        // empty page_status, page "5" sends the mapped status, and other pages send none;
        // otherwise the raw status is sent unmapped. Example: refLocOnHistory true, page "5" and
        // status "2" give in_service.
        if (!TextUtils.isEmpty(serviceStatus)) {
            if (refLocOnHistory) {
                if ("3".equals(enterId)) {
                    paramsuBegin.put("page_status", "");
                } else if ("5".equals(enterId)) {
                    serviceStatus = mapServiceStatus(serviceStatus, enterId);
                    paramsuBegin.put("page_status", serviceStatus);
                }
            } else {
                paramsuBegin.put("page_status", serviceStatus);
            }

        } else {
            paramsuBegin.put("page_status", "not_in_service");
        }

        if ("2".equals(enterId)) {
            paramsuBegin.put("navi_status", 0);
        } else if ("3".equals(enterId)) {
            paramsuBegin.put("navi_status", 2);
        }

        //传参区分轻导航
        if (refLocOnHistory && "5".equals(enterId)) {
            // Page "5" gets a navi_status only on the history-location path; other page-5 uploads
            // leave the key out.
            paramsuBegin.put("navi_status", isLightNavFlag ? 1 : 2);
        }

        Omega.trackEvent("map_report_uploadbegin_ck", paramsuBegin);
    }

    public static boolean isApolloFlagReady(String flagKey, boolean defaultFlag) {
        // Delegates to ReportConfigUtil.isConfigAvailable with defaultFlag as the fallback and
        // logs the outcome.
        boolean config = ReportConfigUtil.isConfigAvailable(flagKey, defaultFlag);
        ReportLog.debug("ReportTrace", "isApolloReady:%b.", config);
        return config;
    }

    public static String getFilePathFromUri(Uri uri, ContentResolver cr) {
        // Queries the DATA column for a file path. A null cursor, an empty result or a missing
        // column throws inside the try, and each of these gives an empty string.
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = cr.query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        } catch (Exception e) {
            ReportLog.errorWithThrowable("ReportTrace", e, "getFilePathFromContentUri Exception.");
            return "";
        }
    }

    public static String getGalleryUploadPath(Context context, String filename) {
        String savedPath = "";
        File gallerySubDir = getReportSubDir(context, REPORT_IMAGE_TO_GALLERY_SUB_DIR);

        // Every dot in filename gets _upload inserted before it: "img.jpg" becomes
        // "img_upload.jpg", while "a.b.jpg" becomes "a_upload.b_upload.jpg". An empty filename
        // returns an empty path.
        if (!TextUtils.isEmpty(filename)) {
            savedPath = gallerySubDir.getAbsolutePath() + File.separator
                    + filename.replace(".", "_upload.");
        }
        return savedPath;
    }

    public static void sendOneKeyReportNotify(Activity context, ItemContent reportItem, final ReportResult result) {
        // Carries the item and the reply to local receivers; the reply is null after a transport
        // failure, and an invalid activity sends nothing.
        if (isActivityInvalid(context)) {
            return;
        }
        Intent notifyIntent = new Intent("one_key_report_notify_action");
        notifyIntent.putExtra("one_key_report_item_data", reportItem);
        notifyIntent.putExtra("one_key_report_notify_result", result);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(notifyIntent);
    }

    /**
     * 保存图片文件
     */
    public static String saveGalleryBitmap(Context context, String filename, Bitmap bitmap) {
        String filepath;
        try {
            // Writes the bitmap as JPEG at quality 80 to the _upload path in the gallery folder,
            // creating the folder first. It returns that path, or an empty string for an empty
            // name or a write error. bitmap must be non-null.
            filepath = getGalleryUploadPath(context, filename);
            if (TextUtils.isEmpty(filepath)) {
                ReportLog.error("ReportTrace", "galleryImageBitmapToFile empty");
                return "";
            }
            File file = new File(filepath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return filepath;
        } catch (FileNotFoundException e) {
            ReportLog.errorWithThrowable("ReportTrace", e, "galleryImageBitmapToFile 2");
        } catch (IOException e) {
            ReportLog.errorWithThrowable("ReportTrace", e, "galleryImageBitmapToFile 3");
        }
        return "";
    }

    /**
     * 获取分类icon
     */
    public static int getReportIcon(boolean nightTheme, String issueTypeId) {
        // Chooses between the night and day icon tables, which map the same ids.
        if (nightTheme) {
            return getNightIcon(issueTypeId);
        } else {
            return getDayIcon(issueTypeId);
        }
    }

    public static int getNightIcon(String issueTypeId) {
        int defaultId = R.drawable.driver_report_night_default_icon;
        // issueTypeId must be non-null, since a switch on a null String throws
        // NullPointerException. Short ids and zero-padded five-digit ids share an icon, so "100"
        // and "00100" give the same icon; unknown ids keep the default.
        switch (issueTypeId) {
            case "2":
            case "3":
            case "4":
            case "5":
            case "00002":
            case "00003":
            case "00004":
            case "00005":
                defaultId = R.drawable.driver_report_block_image_night;
                break;
            case "100"://交通事故
            case "00100":
                defaultId = R.drawable.driver_report_accident_image_night;
                break;
            case "200"://道路施工
            case "00200":
                defaultId = R.drawable.driver_report_construction_image_night;
                break;
            case "300":
            case "00300":
                defaultId = R.drawable.driver_report_sediment_image_night;
                break;
            case "400"://道路封闭
            case "00400":
                defaultId = R.drawable.driver_report_road_closure_image_night;
                break;
        }
        return defaultId;
    }

    public static int getDayIcon(String issueTypeId) {
        int defaultId = R.drawable.driver_report_default_icon;
        // Day counterpart of getNightIcon, with the same ids, case groups and default fallback.
        switch (issueTypeId) {
            case "2":
            case "3":
            case "4":
            case "5":
            case "00002":
            case "00003":
            case "00004":
            case "00005":
                defaultId = R.drawable.driver_report_block_image;
                break;
            case "100"://交通事故
            case "00100":
                defaultId = R.drawable.driver_report_accident_image;
                break;
            case "200"://道路施工
            case "00200":
                defaultId = R.drawable.driver_report_construction_image;
                break;
            case "300":
            case "00300":
                defaultId = R.drawable.driver_report_sediment_image;
                break;
            case "400"://道路封闭
            case "00400":
                defaultId = R.drawable.driver_report_road_closure_image;
                break;
        }
        return defaultId;
    }

    public static boolean isImageFileUsable(String imgPath) {
        // Deletes the file when ReportConstants.IS_ENABLED_FLAG is false and the path is
        // non-empty, returning whether it was deleted; in every other case nothing happens and the
        // result is false.
        if (!ReportConstants.IS_ENABLED_FLAG && !TextUtils.isEmpty(imgPath)) {
            return deleteFileIfExists(imgPath);
        }
        return false;
    }

    public static boolean isImagePairValid(String imgPath) {
        // Deletes a .png and its _upload copy under the same flag rule as isImageFileUsable, and
        // returns true only if both existed and were removed. For a path that doesn't end in .png,
        // getUploadPath gives an empty path, so the result is false even if the original was
        // deleted.
        if (ReportConstants.IS_ENABLED_FLAG || TextUtils.isEmpty(imgPath)) {
            return false;
        }
        boolean delOk = deleteFileIfExists(imgPath);
        boolean delUploadOk = deleteFileIfExists(getUploadPath(imgPath));
        return delOk && delUploadOk;
    }

    public static boolean deleteFileIfExists(String pathToDelete) {
        // Returns false for an empty path, a missing file or a failed delete.
        if (TextUtils.isEmpty(pathToDelete)) {
            return false;
        }

        File deletedFile = new File(pathToDelete);

        if (deletedFile.exists()) {
            return deletedFile.delete();
        }
        return false;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File getExistingFile(String filePath) {
        // Returns the File only if it already exists, and null for empty or missing paths.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File fileUsed = new File(filePath);

        if (fileUsed.exists()) {
            return fileUsed;
        } else {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Any state that getNetType maps to NETTYPE_NONE counts as offline.
        ReportUtils.NetType netType = ReportUtils.getNetType(context);
        return netType != ReportUtils.NetType.NETTYPE_NONE;
    }

    /**
     * 判断网络情况,没有网络返回-1，wifi网络返回1，移动网络返回2
     *
     * @param context 上下文
     */
    public static int getNetworkType(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        // Only an available, connected network counts. Wi-Fi returns 1 and every mobile subtype
        // returns 2 through the default case; other connected types, such as Ethernet, match no
        // case and return -1.
        if (ni != null && ni.isAvailable() && ni.getState() == NetworkInfo.State.CONNECTED) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (ni.getSubtype()) {// 网络的细分
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        default: // 5G and other subtypes not listed
                            return 2;
                    }
            }
        }
        return -1;
    }

    /**
     * 获取网络类型
     */
    public static NetType getNetType(Context context) {

        // Starts at NETTYPE_NONE and keeps it unless the active network is connected Wi-Fi or
        // mobile. Mobile subtypes are split into 2G and 3G lists, and LTE or any unlisted subtype
        // counts as 4G.
        NetType netType = NetType.NETTYPE_NONE;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = NetType.NETTYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = NetType.NETTYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    default: // 5G and other subtypes not listed
                        netType = NetType.NETTYPE_4G;
                        break;
                }

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetType.NETTYPE_WIFI;
            }
        }

        return netType;

    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Null when the connectivity service is unavailable or when no network is active.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        } else {
            return cm.getActiveNetworkInfo();
        }
    }

    /**
     * 检测网络类型，无网络则弹出提示
     *
     * @return false-无网络 true-有网络
     */
    public static boolean checkNetworkOrToast(Context context) {
        // Shows a long toast on the given context when offline and returns false, so callers can
        // stop before sending a request.
        if (!ReportUtils.isNetworkConnected(context)) {
            // 无网络则toast
            Toast.makeText(context, context.getString(R.string.report_more_address_permission_network), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    public static File getReportSubDir(Context context, String dirModule) {
        // Only the parent of the sub-folder is created; callers create the sub-folder itself when
        // they make the parent folders for a file inside it.
        File dir = new File(getReportCacheDir(context), dirModule);
        if (!dir.exists()) {
            dir.getParentFile().mkdirs();
        }
        return dir;
    }

    public static File getReportCacheDir(Context context) {
        File appCacheRoot;
        // The external storage root is used whenever it is mounted. Otherwise the app cache dir is
        // used, and the result is null if context is null as well.
        if (isExternalStorageMounted()) {
            // 有sd卡时使用外部存储根目录
            appCacheRoot = Environment.getExternalStorageDirectory();
        } else {
            if (context == null) {
                return null;
            } else {
                // 否则使用应用缓存目录
                appCacheRoot = context.getCacheDir();
            }
        }
        // Only the parent of the report folder is ensured here; deeper levels are created by
        // getReportSubDir and by the file writers.
        File dir = new File(appCacheRoot, "didi_report");
        if (!dir.exists()) {
            dir.getParentFile().mkdirs();
        }

        return dir;
    }


    public static boolean isBusinessStatusActive(FixInfo fixInfo) {
        // Business status "1" is the active case; a null fixInfo yields an empty status and so
        // false.
        final String usertype = getBusinessStatus(fixInfo);
        return "1".equals(usertype);
    }

    public static String getBusinessStatus(FixInfo fixInfo) {
        if (fixInfo != null) {
            return fixInfo.getUsertype();
        }
        return "";
    }

    public static String getUploadPath(String filePath) {
        // Only .png paths have an upload copy: "a/shot.png" becomes "a/shot_upload.png". replace
        // changes every ".png" occurrence, so "a.png/b.png" becomes "a_upload.png/b_upload.png".
        // Any other path gives an empty string, and a null path throws.
        if (filePath.endsWith(PNG_SUFFIX)) {
            return filePath.replace(PNG_SUFFIX, "_upload.png");
        } else {
            return "";
        }
    }

    public static LatLng getLocationOrDefault(Context context) {
        LocationInfo lastLocation = getCachedLocation(context);
        LatLng latLng;
        // Without a cached location a fixed coordinate is returned, so callers always receive a
        // LatLng.
        if (lastLocation == null) {
            // 默认位置
            latLng = new LatLng(40.04333, 116.289305);
        } else {
            latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        return latLng;
    }

    public static LocationInfo getCachedLocation(Context context) {
        LocationInfo lastLocation = null;

        // Null when no manager instance is returned; otherwise the result is whatever location
        // info the manager currently holds.
        LocationManager2 manager = LocationManager2.getInstance(context);
        if (manager != null) {
            lastLocation = manager.getLocationInfo();
        }

        return lastLocation;
    }

    public static int parseDispatchType(String strategyInfo) {
        // Reads dispatch_type from a JSON string; for example, {"dispatch_type":"2"} gives 2.
        // Empty input, malformed JSON, a missing key or an empty value all give -1.
        if (!TextUtils.isEmpty(strategyInfo)) {
            JSONObject json = null;
            try {
                json = new JSONObject(strategyInfo);
                strategyInfo = json.getString("dispatch_type");
                if (!TextUtils.isEmpty(strategyInfo)) {
                    return Integer.parseInt(strategyInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return -1;
        }
        return -1;
    }

    public static String getDisplayNameFromUri(Uri uri, ContentResolver cr) {
        // Same cursor steps as getFilePathFromUri but for DISPLAY_NAME; any failure gives an empty
        // string.
        try {
            String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};

            Cursor cursor = cr.query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            String name = cursor.getString(columnIndex);
            cursor.close();
            return name;
        } catch (Exception e) {
            ReportLog.errorWithThrowable("ReportTrace", e, "getNameFromContentUri Exception.");
            return "";
        }
    }

    public static String getMimeType(Context context, Uri uri) {
        String extension;

        //Check uri format
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            //If scheme is a content
            return context.getContentResolver().getType(uri);
        } else {
            //If scheme is a File
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        }
        // Content URIs have already been answered by the resolver. For other URIs the extension is
        // lowercased before the lookup, and a null extension gives an empty string.
        if (extension != null) {
            extension = extension.toLowerCase();
        } else {
            return "";
        }

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        // Draws a rounded rectangle with corner radius pixels on a transparent ARGB_8888 canvas,
        // then paints the bitmap with SRC_IN, so only pixels inside the rectangle survive and the
        // corners stay transparent. The grey paint color only forms the mask. A new bitmap is
        // returned and the source is left untouched.
        Bitmap roundPicBmp = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas cas = new Canvas(roundPicBmp);
        Paint p = new Paint();
        Rect rec = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rec);

        p.setAntiAlias(true);//抗锯齿
        cas.drawARGB(0, 0, 0, 0);//填充底色透明
        p.setColor(0xFF424242);//填充底色灰色
        cas.drawRoundRect(rectF, pixels, pixels, p);//画出底色矩形
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//填充模式SRC_IN：只在两者交集处绘制后来的图形(bitmap)
        cas.drawBitmap(bitmap, rec, rec, p);
        return roundPicBmp;
    }

    /**
     * Suffix that getUploadPath uses to recognise images that have an upload copy.
     */
    private static final String PNG_SUFFIX = ".png";

    /**
     * Name of the marker file that createGalleryImageFile writes into the gallery folder.
     */
    private static final String $_NOMEDIA_ = ".nomedia";

    private static final String REPORT_IMAGE_TO_GALLERY_SUB_DIR = "gallery";

    public static boolean isLocationEnabled() {
        // Reads the toggle named by ReportConstants.USE_H5_DETAIL_SWITCH.
        return ToggleManager.getToggle(ReportConstants.USE_H5_DETAIL_SWITCH).isOpen();
    }

    public static boolean isFeatureEnabled(String key) {
        return ToggleManager.getToggle(key).isOpen();
    }

    /**
     * Scales by displayDensity and rounds to the nearest pixel: 4.5dp at density 3.0 is 13.5,
     * which rounds to 14.
     */
    public static int dpToPx(float dp) {
        return Math.round(displayDensity * dp);
    }


    /**
     * Result listener for requestReportAddress; onError receives one of the codes below, with an
     * exception only for CODE_EXCEPTION.
     */
    public interface ReportListener {

        int CODE_EXCEPTION = 1;
        int CODE_EMPTY_RESPONSE = 2;
        int CODE_NO_RESULT = 3;

        void onAddressResult(String address, String cityName, String uid);

        void onError(int errno, Exception e);

    }

}
