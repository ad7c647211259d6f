/*
 * Supplies user id, token and phone; buildCommonParams reads token and phone.
 */
package app.address.model2;

public interface UserInfo2 {
    String getUserId();
    String getToken();
    String getPhone();
}
