package app.im.message;

import app.im.core.common.message.entity.MessagePacket;

/**
 * 消息监听器
 */
public interface MessageListener {
    /**
     * 接收到新消息
     */
    void onMessageReceived(MessagePacket messagePacket);

    /**
     * 消息发送成功
     */
    void onMessageSent(MessagePacket message);

    /**
     * 清空某个session消息
     */
    void onMessageDeleted(long sessionId);

}
