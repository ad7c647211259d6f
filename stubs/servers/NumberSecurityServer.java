// Stand-in server: the number-security (protected number) service (README "The number-security
// server"). GET /ns/config gives the user's settings (number protection offered to a user with a
// phone), /ns/bind binds an order to a virtual number (one per order, kept in memory with the
// user's phone and the number changes left), /ns/rebind moves an order's binding to the user's
// new phone. Query fields in, JSON out, as the app's NsResponse, BizBindData and BaseResponse read.
package servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NumberSecurityServer extends LocalServer {
    /** How often an order's number may be changed. */
    static final int CHANGES = 3;

    static final class Binding {
        final String virtualNumber;
        String tel;
        int changesLeft = CHANGES;

        Binding(String virtualNumber, String tel) {
            this.virtualNumber = virtualNumber;
            this.tel = tel;
        }

        /** The order's record as BindResponse reads it: status 1, bound. */
        String record(String oid) {
            JsonObject record = new JsonObject();
            record.addProperty("status", 1);
            record.addProperty("tel", virtualNumber);
            record.addProperty("encodeData", oid + ":" + tel);
            record.addProperty("surplusCnt", changesLeft);
            record.addProperty("callTel", tel);
            return record.toString();
        }
    }

    private final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    private final AtomicInteger numbers = new AtomicInteger();

    public NumberSecurityServer() {
        on("/ns/config", request -> {
            JsonObject config = new JsonObject();
            boolean phone = !empty(request.param("tel"));
            config.addProperty("isSupportMP", phone ? 1 : 0);
            config.addProperty("orderOverCallLimitTimes", 3600);
            JsonObject answer = new JsonObject();
            answer.add("ret", code(0, null));
            answer.addProperty("data", config.toString());
            answer.addProperty("cookies", "{}");
            System.out.println("  NumberSecurityServer: config for " + request.param("tel") + ", protection " + phone);
            return answer.toString();
        });
        on("/ns/bind", request -> {
            String oid = request.param("oid");
            if (empty(oid) || empty(request.param("tel")) || empty(request.param("token"))) {
                return code(1001, "Sign in and give the order to bind").toString();
            }
            Binding binding = bindings.computeIfAbsent(oid, o ->
                    new Binding(String.format("170%08d", numbers.incrementAndGet()), request.param("tel")));
            JsonObject data = new JsonObject();
            data.addProperty("DRIVER".equals(request.param("role")) ? "drvBindData" : "cusBindData", binding.record(oid));
            JsonObject answer = code(0, null);
            answer.add("data", data);
            System.out.println("  NumberSecurityServer: order " + oid + " bound to " + binding.virtualNumber);
            return answer.toString();
        });
        on("/ns/rebind", request -> {
            Binding binding = bindings.get(String.valueOf(request.param("oid")));
            if (binding == null) {
                return code(1002, "This order has no protected number").toString();
            }
            if (empty(request.param("tel")) || empty(request.param("code"))) {
                return code(1003, "Give the new phone and its code").toString();
            }
            if (binding.changesLeft == 0) {
                return code(1004, "No number changes left").toString();
            }
            binding.tel = request.param("tel");
            binding.changesLeft--;
            JsonObject answer = code(0, null);
            answer.add("data", JsonParser.parseString(binding.record(request.param("oid"))));
            System.out.println("  NumberSecurityServer: order " + request.param("oid") + " now calls from " + binding.tel);
            return answer.toString();
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    private static JsonObject code(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (msg != null) {
            answer.addProperty("msg", msg);
        }
        return answer;
    }
}
