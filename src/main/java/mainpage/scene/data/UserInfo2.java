/*
 * Exposes the token, passenger id and phone number of a user.
 */
package mainpage.scene.data;

public interface UserInfo2 {
    String getToken();

    String getPassengerId();

    String getPhoneNum();
}
