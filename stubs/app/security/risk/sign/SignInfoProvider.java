// Stand-in for the request-signing SDK's account source (app.security.risk.sign).
package app.security.risk.sign;

public interface SignInfoProvider {

    String getUserId();

    String getPhone();

    String getTicket();
}
