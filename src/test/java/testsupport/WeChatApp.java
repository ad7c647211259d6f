/*
 * Stands in for the chat app on the device. install adds a package record with the SDK's version
 * metadata to the shadow package manager. answer builds a share response bundle and sends it back
 * through the SDK's message channel, addressed to this app's package.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** The WeChat app on the phone: installed, and answering the app's request through the SDK's channel. */
public final class WeChatApp {
    private WeChatApp() {
    }

    /** WeChat installed, at an SDK version that takes shares. */
    public static void install(Context context) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        // The application info names the same package, so lookups through either record agree.
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        shadowOf(context.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to a share, with that error code, started toward the app's WXEntryActivity. */
    public static void answer(Context context, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        // The response writes its fields, errCode among them, into the bundle that the channel
        // carries.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to the test's own package, so the answer comes back to this app and not to
        // some other package.
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(context, args);
    }
}
