/*
 * Component contract exposing a logged-in flag plus the account's id, nickname, token, avatar URL,
 * integer role and phone number.
 */
package app.container.user;

import app.container.ContainerComponent;

public interface UserInfo2 extends ContainerComponent {

    boolean isLoggedIn();

    String getUserId();

    String getNickname();

    String getToken();

    String getAvatarUrl();

    int getRole();

    String getPhone();
}
