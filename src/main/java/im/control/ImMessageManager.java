/*
 * Declares, with no implementation, the operations a concrete message manager must supply: setup
 * from a Context and SendOptions, sending IMMessage and business messages with optional callbacks,
 * event and ack handling, saving, syncing and deleting messages and sessions, start, onCreate and
 * stop hooks, and nullable accessors for session, user, config and group data. Every method is
 * abstract, so callers rely only on these signatures, and any call order, threading or shared
 * state comes from the subclass.
 */
package im.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;

import app.sdk.chat.core.api.SendOptions;
import im.engine.core.sdk.message.business.BusinessCallback;
import im.engine.core.sdk.message.event.MessageEvent;
import im.engine.core.sdk.message.item.MessageItem;
import im.engine.core.sdk.api.ConfigInfo;
import im.engine.core.sdk.api.GroupInfo;
import im.engine.core.sdk.api.MessageCallback;
import im.engine.core.sdk.api.SendCallback;
import app.im.core.common.message.entity.SessionInfo2;
import im.engine.core.sdk.api.UserInfo2;

import java.util.Collection;
import java.util.List;

/**
 * 消息管理器，处理消息的发送
 */
public abstract class ImMessageManager {

    /**
     * The boolean result is the subclass's report of whether setup succeeded; nothing here fixes
     * which calls may follow a false result.
     */
    public abstract boolean initialize(Context context, SendOptions sendOptions);

    public abstract void setState(int newState);

    public abstract void loadSession(String sessionId);


    public abstract void updateProgress(int resultCode, long sid, int progress);

    /**
     * 发送IMMessage消息
     */
    public abstract void sendMessage(IMMessage imMessage);

    /**
     * Takes the business payload, a session id string and a BusinessCallback rather than an
     * IMMessage, so results come back through that callback.
     */
    public abstract void sendBusinessMessage(IMBusinessParam item, String sId, BusinessCallback callback);

    /**
     * 发送IMMessage消息
     */
    public abstract void sendMessageWithCallback(IMMessage message, SendCallback callback);

    public abstract void handleEvent(MessageEvent event);

    /**
     * 处理ack
     */
    public abstract void deliverAck(long ackId, MessageCallback callback);
    public abstract void handleResult(MessageCallback callback);
    public abstract void dispatchEvent(MessageEvent event);
    /**
     * Works on engine-level MessageItem objects, unlike saveMessages, which takes IMMessage
     * objects; both report through a SendCallback.
     */
    public abstract void syncMessages(Collection<MessageItem> items, SendCallback callback);
    /**
     * 保存消息
     */
    public abstract void saveMessages(Collection<IMMessage> imMessages, SendCallback saveMessageCallback);
    public abstract void deleteMessage(IMMessage imMessage);
    /**
     * 批量删除消息
     */
    public abstract void deleteMessages(@NonNull List<Long> sessionIds, MessageCallback callback);

    /**
     * 删除单个消息
     */
    public abstract void removeMessageById(long sid);

    /** 销毁某个会话 */
    public abstract void removeSession(String sessionId);

    public abstract void start();

    public abstract void onCreate();
    public abstract void stop();


    @Nullable
    public abstract SessionInfo2 getConfig();

    @Nullable
    public abstract UserInfo2 getUserInfo();

    /**
     * May return null; the declared return type is ConfigInfo.
     */
    @Nullable
    public abstract ConfigInfo getGroupInfo();

    /**
     * May return null; the declared return type is GroupInfo.
     */
    @Nullable
    public abstract GroupInfo getSessionInfo();


}
