/*
 * Holds one report item's config flags and the user's input for it. The constructor turns three
 * string codes into final booleans, while the text, media paths, report id and selection stay
 * mutable for the form to fill in.
 */
package app.report.config;

/**
 *
 * 上报信息额外信息
 */
public class ItemExtraInfo extends ReportBaseInfo{
    /**
     * 用来表示当前的类型无效
     */
    public static final int TYPE_INVALID = -1;
    /**
     * 表示没有选中任何一项
     */
    public static final int TYPE_NONE = 0;

    public String description;

    public final boolean mustScreenShot;

    /**
     * Starts at TYPE_INVALID, so an untouched item can be told apart from an explicit TYPE_NONE.
     */
    public int selectedType = TYPE_INVALID;

    public final boolean needReupload;

    public final boolean driverNeedUpdateToast;

    //司机：补充信息：是否需要输入文本
    public final boolean needMoreInfo;

    //是否需要输入描述信息
    public final boolean mustWriteMessage;

    public String title;


    public String screenShotImagePath;//截屏图片

    public String galleryImagePath;//相册图片
    public String recordAudioPath;
    public String reportId;
    public String op;
    public boolean updateable;

    /**
     * Each flag is true only for an exact string match, so null or any other code gives false.
     * updateType drives three flags, and since it can equal only one of "1", "0" or "2", at most
     * one of them is true; for example, "2" sets only needReupload.
     */
    public ItemExtraInfo(final String mustScreenShotType,
                         final String updateType, final String needDescription) {

        mustScreenShot = "1".equals(mustScreenShotType);
        driverNeedUpdateToast = "1".equals(updateType);
        needMoreInfo = "0".equals(updateType);
        needReupload = "2".equals(updateType);
        mustWriteMessage = "1".equals(needDescription);
    }


    /**
     * Leaves out title, selectedType, op, updateable and needReupload.
     */
    @Override
    public String toString() {
        return "ItemExtraInfo{" +
                "mDescription='" + description + '\'' +
                ", mScreenShotImagePath='" + screenShotImagePath + '\'' +
                ", mGalleryImagePath='" + galleryImagePath + '\'' +
                ", mRecordAudioPath='" + recordAudioPath + '\'' +
                ", mReportId='" + reportId + '\'' +
                ", mustScreenShot=" + mustScreenShot +
                ", driverNeedUpdateToast=" + driverNeedUpdateToast +
                ", needMoreInfo=" + needMoreInfo +
                ", mustWriteMessage=" + mustWriteMessage +
                '}';
    }
}
