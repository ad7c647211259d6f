/*
 * Drives an identity-certification prompt page. getPromptPageData parses the certification action
 * config into a title and a list of tag and message items, and it also stores the page's url.
 * openCertification opens that url in a web page, passing the access token, a two-letter language
 * and the stored email. onConfirm asks the server for the account's identity status and moves on
 * only when errno and status are both 0. Within this class, url is set only by getPromptPageData,
 * so openCertification shows a network-error toast until that method has parsed a config.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.login.common.LogUtil;
import app.sdk.login.common.WebLauncher;
import app.login.common.callback.NetCallback;
import app.login.presenter.contract.CertificationContract;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.fragment.view.IdentityVerifyView;
import app.login.store.AppContext;
import login.core.init.ServiceRegistry;
import passport.login.api.ClientInfoProvider;
import passport.login.api.model.entity.PromptInfo;
import passport.login.api.model.entity.PromptItem;
import passport.login.api.model.request.AccountRequest;
import passport.login.api.model.response.PostLoginActionResponse;
import passport.login.api.model.response.UserIdentityStatusResponse;

public class CertificationPresenter extends BasePresenter<IdentityVerifyView> implements CertificationContract {

    /**
     * Action config passed in at construction. Its config field is parsed again as JSON on each
     * getPromptPageData call, and a null value makes that method return null.
     */
    public PostLoginActionResponse.ActionConfig certConfig;
    public String url;
    /**
     * Millisecond time of the last accepted openCertification call. It starts at 0, so with a real
     * clock the first tap passes the 500 ms check.
     */
    public long lastRequestTime = 0;

    public CertificationPresenter(@NonNull IdentityVerifyView view, @NonNull Context context, PostLoginActionResponse.ActionConfig certConfig) {
        super(view, context);
        this.certConfig = certConfig;
    }

    @Override
    public void openCertification() {
        if (TextUtils.isEmpty(url)) {
            view.showToast(R.string.login_unify_net_error);
            LogUtil.log(tag + "openCertification() url is empty");
            return;
        }
        // ignore repeated taps within 500 ms
        long curTime = System.currentTimeMillis();
        // Example: accepted taps at 10,000 and 10,300 ms give a gap of 300, so the second tap
        // returns without updating lastRequestTime. A tap at 10,600 is measured from 10,000, and
        // it passes.
        if (curTime - lastRequestTime < 500) {
            return;
        }
        lastRequestTime = curTime;
        String language = "";
        ClientInfoProvider sdkConfig = ServiceRegistry.getSdkConfig();
        if(sdkConfig != null){
            language = sdkConfig.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                // Only the first two characters are sent, so "en-US" becomes "en". Shorter or
                // empty values pass through unchanged, and a null sdkConfig leaves the language
                // empty.
                if (language.length() > 2) {
                    language = language.substring(0, 2);
                }
            }
        }
        WebLauncher.openUrl(view.getActivity(), url, AppContext.getInstance().getAccessToken(), language, loginStore.getEmail());
    }

    @Override
    public void onConfirm() {
        view.showLoading(null);
        AccountRequest request = new AccountRequest(context, getBaseParams()).setAccountId(AppContext.getInstance().getAccessToken());
        LoginRequestSender.getInstance(context).sendAccount(request, new NetCallback<UserIdentityStatusResponse>(view) {
            @Override
            public boolean handleData(UserIdentityStatusResponse response) {
                // With errno 0, a status of 0 advances via goNext, while any other status returns
                // true and stays on the page. A nonzero errno returns false, which reports the
                // response as not handled to NetCallback.
                if (response.errno == 0) {
                    if (response.status == 0) {
                        goNext();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public PromptInfo getPromptPageData() {
        if (certConfig == null) {
            return null;
        }
        JSONObject configJson;
        try {
            // The config is turned into a string and parsed again, so any object whose string form
            // is JSON works. A parse error is treated the same as a missing config.
            configJson = certConfig.config != null ? new JSONObject(certConfig.config.toString()) : null;
        } catch (JSONException e) {
            configJson = null;
        }
        if (configJson == null) {
            return null;
        }
        LogUtil.log(tag + "getPromptPageData - configJson:" + configJson);
        // An absent url key gives an empty url, and openCertification rejects an empty url with
        // its error toast.
        url = configJson.optString("url");
        PromptInfo info = new PromptInfo();
        info.setTitle(configJson.optString("title"));
        JSONArray arr = configJson.optJSONArray("content");
        List<PromptItem> items = new ArrayList<>();
        if (arr != null) {
            // Array entries that are not JSON objects are skipped. A missing content array gives
            // an empty item list rather than null.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject tmpJson = arr.optJSONObject(i);
                if (tmpJson != null) {
                    PromptItem item = new PromptItem()
                            .setTag(tmpJson.optString("tag"))
                            .setMsg(tmpJson.optString("msg"));
                    items.add(item);
                }
            }
        }
        info.setItems(items);
        return info;
    }
}
