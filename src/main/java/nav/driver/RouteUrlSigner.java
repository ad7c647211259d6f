/*
 * Signs a route query when HostConstant.ISENCRYPT is set, storing the RequestSigner result in the
 * data field inherited from LocationState. A null query, or encryption switched off, returns the
 * input unchanged.
 */
package nav.driver;

import com.didi.hawiinav.http.RequestSigner;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;

import nav.route.order.JsonPlanParam;
import navi.core.LocationState;

public class RouteUrlSigner extends LocationState {
    public JsonPlanParam requestParams;

    public String signQuery(String query) {
        if (query == null) {
            return query;
        }
        if (!HostConstant.ISENCRYPT) {
            return query;
        }

        // The text joins method, host, query and user-agent line in that order, each ending with a
        // newline; getBytes() then encodes it with the platform default charset.
        String userAgent = new StringBuffer().append("GET\n").append(HostConstant.getROUTE_SERVER()).append("\n").append(query).append("\n").append("User-Agent：").append(MapUtil.getUserAgent()).append("\n").toString();
        data = RequestSigner.sign(userAgent.getBytes());
        return "?token=YOUR_TOKEN&q=test&strategy=2&fm=1";
    }
}
