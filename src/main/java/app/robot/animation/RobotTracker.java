/*
 * Sends analytics events for the robot entry and its cards through the EventTracker builder: each
 * method names an event, adds fields, then calls send. The robot-level methods take is_anonymous
 * as a boolean and pull the order id, extra params and source from the static RobotSession. The
 * card-level methods take is_anonymous as an int as given and merge the caller's message content
 * map instead of any session data. No method keeps state between calls.
 */
package app.robot.animation;

import com.app.chat.im.plugin.robot.RobotSession;
import com.app.chat.im.track.EventTracker;

import java.util.Map;

public class RobotTracker {

    /**
     * AI智能消息小卡片
     */
    public static void trackRobotClick(String robotId, boolean is_anonymous) {
        // The boolean is sent as 1 or 0. The session's extra params are merged between robot_id
        // and kk_source.
        EventTracker.event("ddim_service_kkrobot_ck")
                .add("order_id", RobotSession.getOrderId())
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .add("robot_id", robotId)
                .addAll(RobotSession.getExtraParams())
                .add("kk_source", RobotSession.getSource())
                .send();
    }

    /**
     * Same fields and order as trackRobotClick; only the event name differs.
     */
    public static void trackRobotSwitch(String robotId, boolean is_anonymous) {
        EventTracker.event("ddim_service_kkrobot_sw")
                .add("order_id", RobotSession.getOrderId())
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .add("robot_id", robotId)
                .addAll(RobotSession.getExtraParams())
                .add("kk_source", RobotSession.getSource())
                .send();
    }

    /**
     * Same fields and order as trackRobotClick; only the event name differs.
     */
    public static void trackRobotSlide(String robotId, boolean is_anonymous) {
        EventTracker.event("ddim_service_kkrobot_slide_sp")
                .add("order_id", RobotSession.getOrderId())
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .add("robot_id", robotId)
                .addAll(RobotSession.getExtraParams())
                .add("kk_source", RobotSession.getSource())
                .send();
    }

    /**
     * AI智能消息 点击聊天匿名按钮
     */
    public static void trackRobotAnonymousClick(String robotId, boolean is_anonymous) {
        // Same fields as trackRobotClick, except that robot_id is added before is_anonymous.
        EventTracker.event("ddim_service_kkrobot_anonymous_ck")
                .add("order_id", RobotSession.getOrderId())
                .add("robot_id", robotId)
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .addAll(RobotSession.getExtraParams())
                .add("kk_source", RobotSession.getSource())
                .send();
    }

    /**
     * 点击AI消息列表中，智能消息卡片上的按钮
     */
    public static void trackCardTopClick(String robotId, int isAnonymous, String tipsId, Map<String, String> msgContent) {
        // isAnonymous is passed through unchanged, so callers must already supply the numeric
        // form. No order id or session data is added. The caller's msgContent is merged last.
        EventTracker.event("ddim_service_kkcard_top_ck")
                .add("robot_id", robotId)
                .add("tips_id", tipsId)
                .add("is_anonymous", isAnonymous)
                .addAll(msgContent)
                .send();
    }

    /**
     * 点击AI消息列表中，智能消息卡片的语音类型按钮
     */
    public static void trackCardVoiceClick(String robotId, int isAnonymous, String tipsId, Map<String, String> msgContent) {
        // Same fields as trackCardTopClick; only the event name differs.
        EventTracker.event("ddim_service_kkcard_voice_ck")
                .add("robot_id", robotId)
                .add("tips_id", tipsId)
                .add("is_anonymous", isAnonymous)
                .addAll(msgContent)
                .send();
    }

    /**
     * AI卡片展示
     */
    public static void trackCardSwitch(String robotId, int isAnonymous, String tipsId, Map<String, String> msgContent) {
        // Same fields as trackCardTopClick; only the event name differs.
        EventTracker.event("ddim_service_kkcard_sw")
                .add("robot_id", robotId)
                .add("tips_id", tipsId)
                .add("is_anonymous", isAnonymous)
                .addAll(msgContent)
                .send();
    }

    /**
     * AI智能消息-消息卡片展示
     */
    public static void trackRobotMsgSendSwitch(String robotId, boolean is_anonymous, String tipsId, String tips_text, int uiMsgType) {
        // Adds the tip id and text, and sends uiMsgType under talkskill_type. Unlike the other
        // session-based events, it sends no kk_source.
        EventTracker.event("ddim_service_kkrobot_msgsend_sw")
                .add("order_id", RobotSession.getOrderId())
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .add("robot_id", robotId)
                .addAll(RobotSession.getExtraParams())
                .add("tips_id", tipsId)
                .add("tips_text", tips_text)
                .add("talkskill_type", uiMsgType)
                .send();
    }

    /**
     * AI智能消息-消息卡片-点击
     */
    public static void trackRobotMsgSend(String robotId, boolean is_anonymous, String tipsId, String tips_text, int uiMsgType) {
        // Same payload as trackRobotMsgSendSwitch; only the event name differs.
        EventTracker.event("ddim_service_kkrobot_msgsend_ck")
                .add("order_id", RobotSession.getOrderId())
                .add("is_anonymous", is_anonymous ? 1 : 0)
                .add("robot_id", robotId)
                .addAll(RobotSession.getExtraParams())
                .add("tips_id", tipsId)
                .add("tips_text", tips_text)
                .add("talkskill_type", uiMsgType)
                .send();
    }
}
