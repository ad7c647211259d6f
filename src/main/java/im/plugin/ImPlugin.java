package im.plugin;

import androidx.annotation.NonNull;

import android.util.Log;

import com.didi.beatles.im.module.entity.IMBusinessParam;

import plugin.support.EventDispatcherPlugin;
import app.flutter.base.FlutterPluginBase;
import app.flutter.util.PluginUtil;
import app.flutter.util.ResultReplier;

import app.sdk.chat.core.api.ImSdk;
import app.sdk.chat.core.api.listener.SessionListener;
import app.sdk.chat.core.callback.MessageCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Set;

public class ImPlugin extends FlutterPluginBase {

    public static final String TAG = "ImPlugin";

    public static final String methodStartChatDetail = "start_chat_detail";

    public static final String methodStartChatList = "start_chat_list";

    public static final String methodAllUnreadCount = "all_unread_message_count";

    public static final String methodUnreadCount = "unread_message_count";

    public static final String methodGetSessionId = "get_session_id";

    public static final String argStartChatParam = "start_chat_param";

    public static final String argChatPeerUid = "chat_peer_uid";

    public static final String argChatBusinessId = "chat_business_id";

    public static final String argSessionType = "session_type";

    public static final String eventNewMessage = "im_new_message";

    public static final String eventHandLinkMessage = "im_hand_link_message";

    public static SessionListener sessionListener ;
    public static ImPlugin instance = new ImPlugin();

    public static void register(PluginRegistry.Registrar registrar) {
        instance.attachToRegistrar(registrar);
    }

    public ImPlugin() {
        if (sessionListener == null) {
            sessionListener = new SessionListener() {
                @Override
                public void onSessionMessageArrive(Set<Long> sessionIds) {
                    StringBuffer s = new StringBuffer();
                    int i = 0;
                    for (Long sessionId : sessionIds
                    ) {
                        if (i > 0) {
                            s.append(",");
                        }
                        i++;
                        s.append(sessionId);
                    }
                    EventDispatcherPlugin.INSTANCE.push(eventNewMessage,s.toString());
                    Log.i(TAG, "onSessionMessageArrive: " + sessionIds);
                }
            };
            ImSdk.addSessionListener(sessionListener);
        }
    }

    @Override
    public String getChannelName() {
        return "im_plugin";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        switch (call.method) {
            case methodStartChatDetail:
                startChatDetail(call, result);
                break;
            case methodStartChatList:
                startChatList(call, result);
                break;
            case methodAllUnreadCount:
                getAllUnreadMessageCount(call, result);
                break;
            case methodUnreadCount:
                getUnreadMessageCount(call, result);
                break;
            case methodGetSessionId:
                getSessionId(call, result);
                break;
            default:
                result.notImplemented();
        }
    }

    private void startChatDetail(MethodCall call, MethodChannel.Result result) {
        IMBusinessParam businessParam = PluginUtil.parseCallArgumentsByKey(call, argStartChatParam, IMBusinessParam.class);
        if (businessParam == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        businessParam.e(ImSdk.buildSessionId(businessParam.c(), businessParam.j()));
        ImSdk.startChatDetail(getContext(), businessParam);
        ResultReplier.replySuccess(result, null);
    }

    private void startChatList(MethodCall call, MethodChannel.Result result) {
        if (call.hasArgument(argSessionType)) {
            ImSdk.startChatListWithType(getContext(), (int) call.argument(argSessionType));
        } else {
            ImSdk.startChatList(getContext());
        }
        ResultReplier.replySuccess(result, null);
    }

    private void getUnreadMessageCount(MethodCall call, MethodChannel.Result result) {
        if (call.arguments == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        if (call.hasArgument(argChatPeerUid) && call.hasArgument(argChatBusinessId)) {
            long peerUid = (long) call.argument(argChatPeerUid);
            int businessId = (int) call.argument(argChatBusinessId);
            ImSdk.fetchUnreadCount(ImSdk.buildSessionId(businessId, peerUid), new MessageCallback() {
                @Override
                public void onCount(int count) {
                    Log.i(TAG, "getUnreadMessageCount: " + count);
                    HashMap<String, Object> ret = new HashMap<>();
                    ret.put("count", count);
                    ResultReplier.replySuccess(result, ret);
                }
            });
        } else {
            ResultReplier.replyParamError(result);
        }
    }

    private void getAllUnreadMessageCount(MethodCall call, MethodChannel.Result result) {
        ImSdk.fetchAllUnreadCount(new MessageCallback() {
            @Override
            public void onCount(int count) {
                Log.i(TAG, "getAllUnreadMessageCount: " + count);
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("count", count);
                ResultReplier.replySuccess(result, ret);
            }
        });
    }

    private void getSessionId(MethodCall call, MethodChannel.Result result) {
        if (call.arguments == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        if (call.hasArgument(argChatPeerUid) && call.hasArgument(argChatBusinessId)) {
            long peerUid = (long) call.argument(argChatPeerUid);
            int businessId = (int) call.argument(argChatBusinessId);
            HashMap<String, Object> ret = new HashMap<>();
            ret.put("id", ImSdk.buildSessionId(businessId, peerUid));
            ResultReplier.replySuccess(result, ret);
        } else {
            ResultReplier.replyParamError(result);
        }
    }
}
