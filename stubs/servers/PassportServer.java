// Stand-in server: the passport sign-in service (README "The passport server"). Every call is a
// POST to /passport/login/v5/<endpoint> whose form field "q" holds the request as JSON; the answer
// is JSON with errno (0 on success) and error. Accounts (phone, uid, password) and sessions
// (ticket and token) live in memory. A code "sent" to a phone is printed; signing in with it, or
// with the account's password, opens a session (the first code sign-in of a phone makes its
// account); the phone change, password change and cancellation change or remove the account.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PassportServer extends LocalServer {
    /** errno of a wrong code (口令不匹配) and of a wrong password (用户名或者密码错误), as ErrorCodes names them. */
    static final int WRONG_CODE = 41020;
    static final int WRONG_PASSWORD = 41010;

    static final class Account {
        final long uid;
        String phone;
        String password;

        Account(long uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phones whose forgotten-password code was checked: their next new password is taken. */
    private final Set<String> checked = ConcurrentHashMap.newKeySet();
    /** Accounts whose cancellation was asked for: the code sent to their phone removes them. */
    private final Set<Account> leaving = ConcurrentHashMap.newKeySet();
    private final AtomicLong uids = new AtomicLong(1000);
    /** A fixed seed: a run sends the same codes in the same order, so a script can type them. */
    private final Random random = new Random(17);

    public PassportServer() {
        on("/passport/login/v5/", request -> {
            String endpoint = request.path.substring(request.path.lastIndexOf('/') + 1);
            String q = request.param("q");
            JsonObject answer = answer(endpoint, q == null ? new JsonObject() : JsonParser.parseString(q).getAsJsonObject());
            System.out.println("  PassportServer: " + endpoint + " -> errno " + answer.get("errno"));
            return answer.toString();
        });
    }

    private JsonObject answer(String endpoint, JsonObject q) {
        switch (endpoint) {
            case "gatekeeper": {
                Account account = accounts.get(text(q, "phone"));
                JsonObject role = new JsonObject();
                role.addProperty("id", 1);
                role.addProperty("login_type", account != null && account.password != null ? 2 : 1);
                JsonArray roles = new JsonArray();
                roles.add(role);
                JsonObject answer = ok();
                answer.add("roles", roles);
                answer.addProperty("cell", text(q, "phone"));
                return answer;
            }
            case "codeMT": {
                String phone = text(q, "phone");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("  PassportServer: code " + code + " sent to " + phone);
                JsonObject answer = ok();
                answer.addProperty("token", "code-" + Long.toHexString(random.nextLong()));
                return answer;
            }
            case "signInByCode": {
                String phone = text(q, "phone");
                if (!codeMatches(phone, q)) {
                    return error(WRONG_CODE, "Wrong code");
                }
                return signIn(accounts.computeIfAbsent(phone, p -> new Account(uids.incrementAndGet(), p)));
            }
            case "signInByPassword": {
                Account account = accounts.get(text(q, "phone"));
                if (account == null || account.password == null || !account.password.equals(text(q, "password"))) {
                    return error(WRONG_PASSWORD, "Wrong phone or password");
                }
                return signIn(account);
            }
            case "forgetPassword": {
                String phone = text(q, "phone");
                Account account = accounts.get(phone);
                if (account == null) {
                    return error(41014, "No account for this phone");
                }
                if (text(q, "password") != null && checked.remove(phone)) {
                    account.password = text(q, "password");
                    return signIn(account);
                }
                if (!codeMatches(phone, q)) {
                    return error(WRONG_CODE, "Wrong code");
                }
                checked.add(phone);
                return error(41004, "Set a new password");
            }
            case "getIdentity":
                return accounts.containsKey(text(q, "cell")) ? ok() : error(41014, "No account for this phone");
            case "setCell":
                return setCell(q);
            case "resetPassword": {
                Account account = null;
                for (Account a : accounts.values()) {
                    if (String.valueOf(a.uid).equals(text(q, "userId"))) {
                        account = a;
                    }
                }
                if (account == null) {
                    return error(41006, "Not signed in");
                }
                // An account made by a code sign-in has no password yet: it takes the first one.
                if (account.password != null && !account.password.equals(text(q, "password"))) {
                    return error(WRONG_PASSWORD, "Old password is wrong");
                }
                account.password = text(q, "newPassword");
                return ok();
            }
            case "deleteAccount": {
                Account account = sessions.get(String.valueOf(text(q, "token")));
                if (account == null) {
                    return error(41006, "Not signed in");
                }
                leaving.add(account);
                JsonObject answer = error(41000, null);
                answer.addProperty("warningTitle", "Cancelling removes the account of " + account.phone);
                return answer;
            }
            case "verifyCode": {
                String phone = text(q, "phone");
                if (!codeMatches(phone, q)) {
                    return error(WRONG_CODE, "Wrong code");
                }
                Account account = accounts.get(phone);
                if (account != null && leaving.remove(account)) {
                    accounts.remove(phone);
                    sessions.values().removeIf(a -> a == account);
                    System.out.println("  PassportServer: account " + account.uid + " removed");
                }
                return ok();
            }
            case "signOff":
                sessions.remove(String.valueOf(text(q, "ticket")));
                return ok();
            default:
                return error(41000, "Not offered here: " + endpoint);
        }
    }

    /** The phone change: the check of the new phone, then the move with the code sent to it. */
    private JsonObject setCell(JsonObject q) {
        if (q.has("check") && q.get("check").getAsBoolean()) {
            Account other = accounts.get(String.valueOf(text(q, "newPhone")));
            if (other == null) {
                return error(41019, "Confirm the new phone with its code");
            }
            JsonObject prompt = new JsonObject();
            prompt.addProperty("title", "Phone in use");
            prompt.addProperty("subTitle", text(q, "newPhone") + " belongs to another account");
            prompt.addProperty("buttonText", "Take it over");
            JsonObject answer = error(41018, null);
            answer.add("prompt", prompt);
            return answer;
        }
        Account account = sessions.get(String.valueOf(text(q, "token")));
        String newCell = text(q, "newCell");
        if (account == null) {
            return error(41006, "Not signed in");
        }
        if (!codeMatches(newCell, q)) {
            return error(WRONG_CODE, "Wrong code");
        }
        Account other = accounts.remove(newCell);
        if (other != null) {
            sessions.values().removeIf(a -> a == other);
        }
        accounts.remove(account.phone);
        account.phone = newCell;
        accounts.put(newCell, account);
        return ok();
    }

    private boolean codeMatches(String phone, JsonObject q) {
        String code = text(q, "code");
        return phone != null && code != null && code.equals(codes.get(phone)) && codes.remove(phone, code);
    }

    private JsonObject signIn(Account account) {
        JsonObject answer = ok();
        String ticket = "tk-" + Long.toHexString(random.nextLong());
        String token = "tok-" + Long.toHexString(random.nextLong());
        sessions.put(ticket, account);
        sessions.put(token, account);
        answer.addProperty("ticket", ticket);
        answer.addProperty("token", token);
        answer.addProperty("uid", account.uid);
        answer.addProperty("role", 1);
        answer.addProperty("cell", account.phone);
        return answer;
    }

    private static String text(JsonObject q, String name) {
        JsonElement value = q.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        return error(0, null);
    }

    private static JsonObject error(int errno, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        if (error != null) {
            answer.addProperty("error", error);
        }
        return answer;
    }
}
