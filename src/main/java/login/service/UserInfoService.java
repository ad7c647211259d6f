package login.service;

import com.didi.drouter.annotation.Service;

import login.facade.OneLoginFacade;

import app.container.user.UserInfo2;

/**
 * Registered with DRouter as the UserInfo2 service. Each getter reads
 * OneLoginFacade.getLoginInfo() on every call, so this class holds no copy of the values.
 */
@Service(function = UserInfo2.class)
public class UserInfoService implements UserInfo2 {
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
        return OneLoginFacade.getLoginInfo().getUserId();
    }
}
