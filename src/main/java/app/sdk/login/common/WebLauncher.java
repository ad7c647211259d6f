/*
 * Both methods end in openPage, which sends an ACTION_VIEW intent for the URL; openUrl first
 * appends the non-empty account values as query parameters through Uri.Builder, which encodes
 * them.
 */
package app.sdk.login.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the login flow's web pages (terms, real-name certification) in the browser; the
 * certification page gets the account's token, language and email as query parameters.
 */
public class WebLauncher {

    public static void openPage(Activity activity, String url) {
        // A null activity or empty URL is a silent no-op; openUrl leaves the activity check to
        // this method.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUrl(Activity activity, String url, String token, String language, String email) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Example: "page?a=1" with token "t", an empty language and email "e" becomes
        // "page?a=1&token=t&email=e".
        if (!TextUtils.isEmpty(token)) builder.appendQueryParameter("token", token);
        if (!TextUtils.isEmpty(language)) builder.appendQueryParameter("lang", language);
        if (!TextUtils.isEmpty(email)) builder.appendQueryParameter("email", email);
        openPage(activity, builder.build().toString());
    }
}
