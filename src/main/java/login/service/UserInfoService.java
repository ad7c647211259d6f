package login.service;

import com.didi.drouter.annotation.Service;

import login.facade.OneLoginFacade;

import app.container.module.api.user.UserService;
import app.container.user.UserInfo2;
import app.login.store.AppContext;

/**
 * Registered with DRouter as the UserInfo2 and UserService services. Each getter reads
 * OneLoginFacade.getLoginInfo() (the session key: the session's ticket) on every call, so this
 * class holds no copy of the values.
 */
@Service(function = {UserInfo2.class, UserService.class})
public class UserInfoService implements UserInfo2, UserService {
    @Override
    public String getPhone() {
        return OneLoginFacade.getLoginInfo().getPhone();
    }

    @Override
    public int getRole() {
        return OneLoginFacade.getLoginInfo().getRole();
    }

    @Override
    public String getToken() {
        return OneLoginFacade.getLoginInfo().getToken();
    }

    @Override
    public boolean isLoggedIn() {
        return OneLoginFacade.getLoginInfo().isLoggedIn();
    }

    @Override
    public String getUserId() {
        return OneLoginFacade.getLoginInfo().getUserId();
    }

    @Override
    public String getNickname() {
        return OneLoginFacade.getLoginInfo().getNickname();
    }

    @Override
    public String getAvatarUrl() {
        // The login session keeps no avatar URL (the user id is not one).
        return null;
    }

    @Override
    public String getSecret() {
        return OneLoginFacade.getLoginInfo().getSecret();
    }

    @Override
    public String getSessionKey() {
        return AppContext.getInstance().getTicket();
    }
}
