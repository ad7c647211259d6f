/*
 * Carries usertype, cell, email, credential and a FaceDes, with one Role entry per role.
 */
package passport.login.api.model.response;

import passport.login.api.model.entity.FaceDes;

import java.util.List;

/**
 * Whether the phone has an account, and with which roles.
 */
public class GatekeeperResponse extends BaseResponse {

    public int usertype;
    public List<Role> roles;
    public String cell;
    public String email;
    public String credential;
    public FaceDes faceDes;

    /**
     * Pairs a role id with its login_type int.
     */
    public static class Role {
        public int id;
        public int login_type;
    }
}
