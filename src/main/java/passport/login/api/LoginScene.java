/*
 * Each scene's value equals its ordinal, from 0 to 8. getValue reads the stored number, though, so
 * reordering the constants would change ordinal() but keep each value.
 */
package passport.login.api;

/**
 * The login scene each passport request carries (its "scene" parameter).
 */
public enum LoginScene {
    SCENE_UNDEFINED(0),
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_FORGETPWD(3),
    SCENE_FACE_LOGIN(4),
    SCENE_THIRD_LOGIN(5),
    SCENE_RETRIEVE(6),
    SCENE_LOGINOUT(7),
    SCENE_CHANGE_PHONE_WITH_CODE(8);

    private final int value;

    LoginScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
