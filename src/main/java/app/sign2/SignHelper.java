/*
 * Produces request signatures by handing the URL and body, or a parameter map, to RequestSigner
 * after a one-time setup. Setup registers a provider that reads user id, phone and token from the
 * current login info whenever the signer asks, so a later login is picked up without setting up
 * again. The signing methods call ensureInit first, so callers need no separate setup step.
 */
package app.sign2;

import android.content.Context;

import app.security.risk.sign.RequestSigner;
import app.security.risk.sign.SignInfoProvider;
import login.facade.OneLoginFacade;

import java.util.Map;

public class SignHelper {

    /**
     * Becomes true only after RequestSigner.init returns, and nothing shown sets it back to false.
     */
    public static boolean initialized;
    public static String signRequest(Context context, String url, byte[] body) {
        ensureInit(context);
        // The body may be null, as WsgPlugin passes when no body is sent. The raw header bytes are
        // turned into a String by encode.
        byte[] headers = RequestSigner.sign(url, body);
        return RequestSigner.encode(headers);
    }

    public static String signParams(Context context, Map<String, String> params) {
        ensureInit(context);
        return RequestSigner.signParams(params);
    }


    /**
     * Synchronized, so two first callers cannot both run init. If init throws, the flag stays
     * false and the next call tries again.
     */
    public synchronized static void ensureInit(Context context) {
        if(initialized) {
            return;
        }
        RequestSigner.init(context, new SignInfoProvider() {
            @Override
            public String getUserId() {
                return OneLoginFacade.getLoginInfo().getUserId();
            }

            @Override
            public String getPhone() {
                return OneLoginFacade.getLoginInfo().getPhone() ;
            }

            @Override
            public String getTicket() {
                return OneLoginFacade.getLoginInfo().getToken();
            }
        });
        initialized = true;
    }

    public static void recordLog(String chat,int type,String method,String url) {
        recordLogDetail(chat,type,method,url);
    }

    public static void recordLogDetail(String chat,int type,String method,String url) {
        // Joins chat and method with a colon, so "c1" and "GET" are logged as "c1:GET" with the
        // url.
        RequestSigner.log(chat + ":" + method,url);
    }

}
