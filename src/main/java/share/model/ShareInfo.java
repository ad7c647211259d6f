/*
 * Serializable set of share inputs read by SystemShareHandler. Title, content and url make up the
 * text, while imagePath or imageUrl select an image share. Fields start as empty strings or null.
 */
package share.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShareInfo implements Serializable {

    public SharePlatform platform = SharePlatform.UNKNOWN;

    public String title = "";
    public String content = "";
    public String url;
    public String imageUrl;
    public String imagePath;
    /**
     * Transient, so the bitmap is dropped on serialization and is null after deserializing.
     */
    public transient Bitmap imageData;

    //短信分享参数
    public String phone = "";
    public String smsMessage = "";

    public String customName = "";

    public HashMap<String, String> extra;

    public String type;
    public List<String> recipients;

    @Override
    public String toString() {
        // Output leaves out extra, type and recipients.
        return "OneKeyShareInfo{" +
                "platform=" + platform +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageData=" + imageData +
                ", phone='" + phone + '\'' +
                ", smsMessage='" + smsMessage + '\'' +
                ", customName='" + customName + '\'' +
                '}';
    }
}
