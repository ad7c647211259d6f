/*
 * Names each page or step of the login flows and pairs every constant with an integer code. As
 * listed, the codes run 0 to 27 in declaration order, so each code matches its constant's ordinal.
 */
package app.login.common;

import java.io.Serializable;

/**
 * 登录状态标识符。
 */
public enum LoginState implements Serializable {

    //有pin码输入状态
    STATE_CODE(0),
    //有密码输入的状态
    STATE_PASSWORD(1),
    STATE_INPUT_PHONE(2),
    //我的新手机号
    STATE_NEW_PHONE(3),
    //确认手机号
    STATE_CONFIRM_PHONE(4),
    STATE_NEW_CODE(5),
    STATE_CAPTCHA(6),
    //设置密码
    STATE_SET_PWD(7),
    STATE_PRE_SET_PWD(8),
    //输入旧密码
    STATE_VERIFY_OLD_PWD(9),
    //预设置手机流程
    STATE_PRE_SET_CELL(10),
    STATE_PRE_RETRIEVE(11),
    //忘记手机号流程
    STATE_FORGET_CELL(12),
    //注销账号
    STATE_CANCEL(13),
    //信息流程
    STATE_INFO_ACTION(14),
    //实名认证页面
    STATE_CERTIFICATION(15),
    STATE_VERIFY_EMAIL(16),
    STATE_PRE_SET_EMAIL(17),
    //绑定/更换邮箱
    STATE_NEW_EMAIL(18),
    //邮箱验证码
    STATE_EMAIL_CODE(19),
    STATE_BIND_THIRD_PHONE(20),
    STATE_THIRD_PARTY_SET(21),
    STATE_EMAIL_ACTION(22),
    //修改姓名
    STATE_NAME_ACTION(23),
    STATE_PRE_CERTIFICATION(24),
    STATE_SETCELL_ERROR(25),
    //抢号确认页
    STATE_CONFIRM_SNATCH(26),
    STATE_PRE_FACE(27);

    /**
     * Code fixed by the constructor for each constant and returned by getStateNum. Enums are
     * already serializable, so the implements clause adds no behaviour.
     */
    public int stateNum;

    LoginState(int stateNum) {
        this.stateNum = stateNum;
    }

    public int getStateNum() {
        return stateNum;
    }
}
