/*
 * Holds the fields of the cell-number binding and change steps; callers chain the setters, each
 * returning this, and set only what a step needs. The three booleans and sceneType are primitives,
 * so they always reach the JSON, as false or 0 when unset. Unset strings are null and left out.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SetCellRequest extends CommonParams {

    /**
     * needVerify, check and skip default to false, so a step that needs true must set them.
     */
    public boolean needVerify;
    public String email;
    public String token;
    public String countryCode;
    public String cellNumber;
    public String userId;
    public boolean check;
    public String phone;
    public String newPhone;
    public String language;
    public boolean skip;
    /**
     * cell, newCell, phone, newPhone and cellNumber go out under five separate keys; setting one
     * does not fill another.
     */
    public String cell;
    public String newCell;
    public String code;
    /**
     * sceneType is its own key, apart from the scene set in the constructor, which also always
     * goes out.
     */
    public int sceneType;
    public String sessionId;

    public SetCellRequest(Context context, int scene) {
        super(context, scene);
    }

    public SetCellRequest setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
        return this;
    }

    public SetCellRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public SetCellRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public SetCellRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SetCellRequest setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
        return this;
    }

    public SetCellRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SetCellRequest setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public SetCellRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SetCellRequest setNewPhone(String newPhone) {
        this.newPhone = newPhone;
        return this;
    }

    public SetCellRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public SetCellRequest setSkip(boolean skip) {
        this.skip = skip;
        return this;
    }

    public SetCellRequest setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetCellRequest setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public SetCellRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public SetCellRequest setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public SetCellRequest setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
