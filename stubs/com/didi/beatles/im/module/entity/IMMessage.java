// Stand-in for the IM SDK's message model (a message as the chat screens show it).
package com.didi.beatles.im.module.entity;

import java.util.List;

import app.im.core.common.message.entity.MessageCard;

public class IMMessage {
    public final int messageType;
    public String eventId;
    public int product;
    public int sourceType;
    public long uid;
    public long peerUid;
    public long messageId;
    public long sessionId;
    public long time;
    public int sessionType;
    public String nickName;
    public String headUrl;
    public int mattr;
    public String content;
    public long size;
    public String ns;
    public String fileToken;
    public String fileId;
    public int width;
    public int height;
    public int sec;
    public List<String> btns;
    public String batcheid;
    public MessageCard messageCard;
    public String topText;
    public String topContent;
    public int mact;
    public boolean isSend;
    public boolean local;
    public String orderId;
    public String routeId;

    public IMMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    /** A message id is unique per sender: the sender's uid with the server's message id. */
    public void setMessageId(long uid, long mid) {
        this.messageId = mid;
        this.uid = uid;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMattr(int mattr) {
        this.mattr = mattr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getNs() {
        return ns;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public String getFileToken() {
        return fileToken;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getSec() {
        return sec;
    }

    public void setMessageCard(MessageCard messageCard) {
        this.messageCard = messageCard;
    }

    public MessageCard getMessageCard() {
        return messageCard;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRouteId() {
        return routeId;
    }
}
