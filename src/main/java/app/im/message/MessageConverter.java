/*
 * Converts between received message packets, IMMessage objects, stored MessageRecord objects, and
 * session and user models. toIMMessage copies header and body fields and builds a MessageCard from
 * the body, then marks the result as received and not local. The record methods go the other way
 * to prepare messages for storage, and toChatSession builds a session together with its users. The
 * list helpers convert element by element in order and return an immutable empty list for null
 * input; toIMMessages and toMessageRecords also do so for empty input.
 */
package app.im.message;

import androidx.annotation.NonNull;

import com.didi.beatles.im.module.entity.IMMessage;

import app.im.core.common.message.entity.GroupMembers;
import app.im.core.common.message.entity.MessageBody;
import app.im.core.common.message.entity.MessageCard;
import app.im.core.common.message.entity.MessagePacket;
import app.im.core.common.message.entity.MessageRecord;
import app.im.core.common.message.entity.SessionInfo2;
import app.im.core.common.model.session.ChatSession;
import app.im.core.common.model.session.ChatUser;
import im.util.ExtendParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息转换类
 */

public class MessageConverter {
    /**
     * 消息 Packet 转 IMMessage
     */
    public static IMMessage toIMMessage(MessagePacket messagePacket, int sourceType) {
        // Both messagePacket and messagePacket.body must be non-null, since fields of each are
        // read without checks.
        IMMessage imMessage = new IMMessage(messagePacket.msg_type);
        // The event id is taken from the body only for MSG_FLAG_524289; every other type gets a
        // non-null empty string.
        String eventId = "";
        if (messagePacket.msg_type == MessageTypes.MSG_FLAG_524289) {
            eventId = messagePacket.body.event_id;
        }
        imMessage.setEventId(eventId);
        imMessage.setProduct(messagePacket.product);
        imMessage.setSourceType(sourceType);
        imMessage.setUid(messagePacket.uid);
        imMessage.setPeerUid(messagePacket.peer_uid);
        // The message id is derived from uid and mid together, not from mid alone.
        imMessage.setMessageId(messagePacket.uid, messagePacket.mid);
        imMessage.setSessionId(messagePacket.sid); //sid
        imMessage.setTime(messagePacket.time);
        imMessage.setSessionType(messagePacket.session_type);
        imMessage.setNickName(messagePacket.nick);
        imMessage.setHeadUrl(messagePacket.head_url);
        imMessage.setMattr(messagePacket.mattr);

        imMessage.setContent(messagePacket.body.cont);
        imMessage.setSize(messagePacket.body.size);
        imMessage.setNs(messagePacket.body.ns);
        imMessage.setFileToken(messagePacket.body.ftoken);
        imMessage.setFileId(messagePacket.body.fid);
        imMessage.setWidth(messagePacket.body.width);
        imMessage.setHeight(messagePacket.body.height);
        imMessage.setSec(messagePacket.body.sec);
        imMessage.btns = messagePacket.body.btns;
        imMessage.batcheid = messagePacket.body.batcheid;

        MessageCard messageCard = new MessageCard(messagePacket.body.activity_id, messagePacket.body.list_text);
        messageCard.setMsgUniqueId(messagePacket.body.msg_unique_id);
        messageCard.setEid(messagePacket.body.eid);
        messageCard.setPluginId(messagePacket.body.pluginId);
        // The light text and link are copied onto the card only for MSG_FLAG_393217 packets.
        if (messagePacket.msg_type == MessageTypes.MSG_FLAG_393217) {
            messageCard.setLight(messagePacket.body.light_str,messagePacket.body.light_link);
        }


        messageCard.setTrans(messagePacket.body.trans);
        imMessage.setMessageCard(messageCard);

        imMessage.setTopText(messagePacket.body.top_text);
        imMessage.setTopContent(messagePacket.body.top_content);
        imMessage.mact = messagePacket.mact;
        // A message built from a packet counts as received, so it is neither sent by this side nor
        // local.
        imMessage.isSend = false;
        imMessage.setLocal(false);
        return imMessage;
    }

    /**
     * IMMessage 转 MessageRecord
     */
    public static MessageRecord toMessageRecord(IMMessage imMessage, long localId) {
        // Writes into messageRecord.body, so the MessageRecord constructor must already provide a
        // body object.
        MessageRecord messageRecord = new MessageRecord();
        messageRecord.local_id = localId;
        messageRecord.sid = imMessage.getSessionId();
        messageRecord.order_id = imMessage.getOrderId();
        messageRecord.route_id = imMessage.getRouteId();
        messageRecord.msg_type = imMessage.getMessageType();
        messageRecord.body.cont = imMessage.getContent();
        messageRecord.body.size = imMessage.getSize();
        messageRecord.body.width = imMessage.getWidth();
        messageRecord.body.height = imMessage.getHeight();
        messageRecord.body.sec = imMessage.getSec();
        messageRecord.body.fid = imMessage.getFileId();
        messageRecord.body.ftoken = imMessage.getFileToken();
        messageRecord.body.ns = imMessage.getNs();

        MessageCard messageCard = imMessage.getMessageCard();
        // The card fields, including is_qk, are copied only when a card exists; otherwise they
        // keep whatever values MessageRecord starts with.
        if (messageCard != null) {
            messageRecord.body.desc = messageCard.getDesc();
            messageRecord.is_qk = messageCard.is_qk;
            messageRecord.body.ext = messageCard.getExt();
            messageRecord.body.eid = messageCard.getEid();
            messageRecord.body.pluginId = messageCard.getPluginId();
        }
        return messageRecord;
    }

    /**
     * 创建MessageRecord
     */
    public static MessageRecord toMessageRecordWithBody(IMMessage imMessage, MessageBody messageBody, long localId) {
        MessageRecord messageRecord = new MessageRecord();
        messageRecord.local_id = localId;
        messageRecord.sid = imMessage.getSessionId();
        messageRecord.order_id = imMessage.getOrderId();
        messageRecord.route_id = imMessage.getRouteId();
        messageRecord.msg_type = imMessage.getMessageType();
        // Unlike toMessageRecord, this needs a non-null MessageCard. The caller's body replaces
        // the record's body as a whole instead of having fields copied into it.
        messageRecord.is_qk = imMessage.getMessageCard().is_qk;
        messageRecord.body = messageBody;
        return messageRecord;
    }

    // sessionInfo流转messageSession
    public static ChatSession toChatSession(SessionInfo2 sessionInfo) {
        ChatSession chatSession = new ChatSession();
        chatSession.setSessionId(sessionInfo.sid);
        chatSession.setSessionType(sessionInfo.sty);
        chatSession.setName(sessionInfo.name);
        chatSession.setImage(sessionInfo.img);
        // Read status is supported only when extend.ack is exactly 1, and translation only when
        // extend.lag_ty is non-null; a missing extend turns both off.
        chatSession.supportMsgReadStatus = sessionInfo.extend != null && sessionInfo.extend.ack == 1;
        chatSession.supportTranslate = sessionInfo.extend != null && sessionInfo.extend.lag_ty != null;
        // Any non-zero enable value counts as enabled.
        chatSession.setEnable(sessionInfo.enable != 0);
        chatSession.setProduct(sessionInfo.product);
        chatSession.setTipText(sessionInfo.tip_txt);
        chatSession.setTipFol(sessionInfo.tip_fol);
        chatSession.operationBody = sessionInfo.tip;
        chatSession.setExtend(sessionInfo.extend);

        StringBuffer uids = new StringBuffer();
        List<SessionInfo2.SessionUser> infoUsers = sessionInfo.users;
        List<ChatUser> sessionUsers = new ArrayList<>();
        // For session type 2, users are converted when present and no user id string is set. For
        // every other type, users must be non-null, and each uid is appended with a trailing
        // underscore; for example, uids 7 and 9 give "7_9_".
        if (chatSession.getSessionType() == 2) {
            if (infoUsers != null && infoUsers.size() != 0) {
                for (SessionInfo2.SessionUser user : infoUsers) {
                    sessionUsers.add(toChatUser(user));
                }
            }
        } else {
            for (SessionInfo2.SessionUser user : infoUsers) {
                uids.append(user.uid + "_");
                sessionUsers.add(toChatUser(user));
            }
            chatSession.setUserIds(uids.toString());
        }
        chatSession.setUsers(sessionUsers);
        return chatSession;
    }

    public static ChatUser toChatUser(@NonNull SessionInfo2.SessionUser sessionUser) {
        ChatUser chatUser = new ChatUser();
        chatUser.setUid(sessionUser.uid);
        chatUser.setAvatarUrl(sessionUser.img);
        chatUser.setName(sessionUser.nick);
        chatUser.setMIcon(sessionUser.m_icon);
        chatUser.setExtend(ExtendParser.parse(sessionUser.extend));
        return chatUser;
    }

    /**
     * A null member converts to null, and toChatUsers keeps such nulls at their positions.
     */
    public static ChatUser toChatUser(GroupMembers.GroupMember sessionUser) {
        if (sessionUser == null) {
            return null;
        }
        ChatUser chatUser = new ChatUser();
        chatUser.setAvatarUrl(sessionUser.pic);
        chatUser.setName(sessionUser.name);
        chatUser.setUid(sessionUser.uid);
        chatUser.setMIcon(sessionUser.m_icon);
        chatUser.setExtend(ExtendParser.parse(sessionUser.extend));
        return chatUser;
    }

    public static List<ChatUser> toChatUsers(List<GroupMembers.GroupMember> sessionUsers) {
        if (sessionUsers == null) {
            return Collections.emptyList();
        }
        int size = sessionUsers.size();
        List<ChatUser> chatUsers = new ArrayList<>(sessionUsers.size());
        for (int i = 0; i < size; i++) {
            chatUsers.add(toChatUser(sessionUsers.get(i)));
        }
        return chatUsers;
    }

    public static List<IMMessage> toIMMessages(List<MessagePacket> messages, int sourceType) {
        if (messages == null || messages.size() == 0) {
            return Collections.emptyList();
        }
        List<IMMessage> imMessages = new ArrayList<>(messages.size());
        for (int i = 0; i < messages.size(); i++) {
            imMessages.add(toIMMessage(messages.get(i), sourceType));
        }
        return imMessages;
    }

    /**
     * Every record gets the same localId, widened from int to long.
     */
    public static List<MessageRecord> toMessageRecords(List<IMMessage> imMessages, int localId) {
        if (imMessages == null || imMessages.size() == 0) {
            return Collections.emptyList();
        }
        List<MessageRecord> messageRecords = new ArrayList<>(imMessages.size());
        for (int i = 0; i < imMessages.size(); i++) {
            messageRecords.add(toMessageRecord(imMessages.get(i), localId));
        }
        return messageRecords;
    }
}
