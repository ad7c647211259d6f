/*
 * Serializable share inputs like ShareInfo, but carrying a list of target platforms.
 */
package share.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShareParams implements Serializable {


    public List<SharePlatform> platforms;


    //分享参数
    public String title = "";
    public String imageUrl;
    public String imagePath;
    /**
     * Transient, so serialization drops the bitmap and it is null afterwards.
     */
    public transient Bitmap imageBitmap;
    public String content = "";
    public String url;

    //短信分享参数
    public String phone = "";
    public String smsMessage = "";

    public String customName = "";

    public String type = "";
    public List<String> recipients;

    public HashMap<String, String> extra;


}
