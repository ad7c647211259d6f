/*
 * Lists the numeric result codes a passport response can carry. 0 means success, and each other
 * constant has a note on the case it marks. The constants are named after their values, so a new
 * code needs its own note to be readable.
 */
package passport.login.api;

/**
 * Fields in an interface are implicitly public static final, so these values are compile-time
 * constants. A class that implements this interface can use them unqualified.
 */
public interface ErrorCodes {

    /**
     * 成功
     */
    int CODE_SUCCESS = 0;

    /**
     * 参数错误：必要的一些参数缺失
     */
    int CODE_41000 = 41000;

    /**
     * 角色错误
     */
    int CODE_41002 = 41002;

    /**
     * 没有弹框内容，不应该提现
     */
    int CODE_41003 = 41003;

    /**
     * 获取身份token失败
     */
    int CODE_41004 = 41004;

    /**
     * 获取不到用户id
     */
    int CODE_41006 = 41006;

    /**
     * 用户禁止登录
     */
    int CODE_41007 = 41007;

    /**
     * 用户被封禁，需要验证
     */
    int CODE_41008 = 41008;

    /**
     * 请求太频繁
     */
    int CODE_41009 = 41009;

    /**
     * 用户名或者密码错误
     */
    int CODE_41010 = 41010;

    /**
     * 当前角色的用户已经存在
     */
    int CODE_41011 = 41011;

    /**
     * 验证码错误次数过多
     */
    int CODE_41012 = 41012;

    /**
     * 用户不存在
     */
    int CODE_41014 = 41014;

    /**
     * 用户存在
     */
    int CODE_41015 = 41015;

    /**
     * 服务错误，已经取消
     */
    int CODE_41017 = 41017;

    /**
     * 当前token不是CUSTOMER的，不能刷新
     */
    int CODE_41018 = 41018;

    /**
     * 验证口令错误
     */
    int CODE_41019 = 41019;

    /**
     * 口令不匹配
     */
    int CODE_41020 = 41020;

    /**
     * 校验错误
     */
    int CODE_51002 = 51002;

    /**
     * 首选方式登录失败
     */
    int CODE_41023 = 41023;

    /**
     * 该区域禁止评价
     */
    int CODE_41029 = 41029;

    /**
     * 用户评分有误
     */
    int CODE_41030 = 41030;

    /**
     * 邮箱认证次数多
     */
    int CODE_41033 = 41033;

    /**
     * 邮箱绑定失败重试
     */
    int CODE_41034 = 41034;

}
