/*
 * Shares over SMS. The message is either the info's own SMS text or its title, content and URL
 * joined together, and SmsSender sends it to a single recipient.
 */
package app.share.channel;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import app.util.StringUtils;
import share.listener.ShareListener;
import share.model.ShareInfo;
import share.model.SharePlatform;
import app.core.share.sms.SmsSender;
import app.framework.service.loader.annotation.ServiceProvider;

@ServiceProvider(ShareChannel.class)
public class SmsShareChannel implements ShareChannel {

    /**
     * Appends only the non-empty parts, in order, with no separator. For example, title "A",
     * content "B" and URL "u" give "ABu". If all three are empty, the builder is empty.
     */
    @NonNull
    private StringBuilder buildShareText(ShareInfo info) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(info.title)) {
            sb.append(info.title);
        }
        if(!TextUtils.isEmpty(info.content)) {
            sb.append(info.content);
        }
        if(!TextUtils.isEmpty(info.url)) {
            sb.append(info.url);
        }
        return sb;
    }

    /**
     * A non-empty recipients list overrides phone. With phone "1" and recipients ["2","3"] the
     * result is "2". With neither set, the initial empty value is returned.
     */
    private String getRecipient(ShareInfo info) {
        String recipient = "";

        if (!TextUtils.isEmpty(info.phone)) {
            recipient = info.phone;
        }
        if (info.recipients != null && info.recipients.size() > 0) {
            recipient = info.recipients.get(0);
        }
        return recipient;
    }

    @Override
    public boolean supports(String platform) {
        return SharePlatform.SYSTEM_MESSAGE.getName().equals(platform);
    }

    /**
     * Success is reported right after SmsSender.send returns, using the platform stored in the
     * info. Both info and listener must be non-null, because neither is checked.
     */
    @Override
    public void share(Context context, ShareInfo info, ShareListener.ShareResultListener listener) {
        if (!StringUtils.isEmpty(info.smsMessage)) {
            // use extra sms data
            SmsSender.send(context,
                    getRecipient(info), info.smsMessage);
        } else {
            StringBuilder sb = buildShareText(info);
            SmsSender.send(context, getRecipient(info), sb.toString());
        }
        listener.onSuccess(info.platform);
    }
}
