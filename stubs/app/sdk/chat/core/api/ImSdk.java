// Stand-in for the IM engine SDK (app.sdk.chat.core.api.ImSdk, not served): keeps sessions and their unread messages in memory.
package app.sdk.chat.core.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.didi.beatles.im.module.entity.IMBusinessParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.chat.core.api.listener.PushChannel;
import app.sdk.chat.core.api.listener.SessionListener;
import app.sdk.chat.core.callback.MessageCallback;
import im.control.SidGenerator;

/**
 * A pushed IM message is a JSON object {"business_id", "from_uid", "text"}: it is kept, unread, in
 * the session of that business and peer, and the session listeners hear of it on the main
 * thread. Opening a chat reads its session; chats and the session list open the SendOptions chat
 * activity.
 */
public class ImSdk {
    public static final String EXTRA_SESSION_ID = "im_session_id";
    public static final String EXTRA_SESSION_TYPE = "im_session_type";

    private static ImSdk instance;
    private static Context appContext;
    private static final List<SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
    private static final Map<Long, Session> sessions = new LinkedHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Map<String, Object> config = new HashMap<>();
    private SendOptions options;

    public static synchronized ImSdk getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ImSdk();
        }
        return instance;
    }

    /** The app context the engine was started with. */
    public static Context getContext() {
        return appContext;
    }

    public void init(SendOptions options, Assister assister) {
        this.options = options;
        assister.createPushChannel(new PushChannel() {
            @Override
            public void dispatch(String message, int type) {
                receive(message);
            }
        });
    }

    public void putConfig(String key, Object value) {
        config.put(key, value);
    }

    private static void receive(String message) {
        final long sid;
        try {
            JSONObject json = new JSONObject(message);
            sid = buildSessionId(json.getInt("business_id"), json.getLong("from_uid"));
            synchronized (sessions) {
                Session session = sessions.get(sid);
                if (session == null) {
                    session = new Session(sid, json.getLong("from_uid"));
                    sessions.put(sid, session);
                }
                session.messages.add(json.optString("text"));
                session.unread++;
            }
        } catch (JSONException e) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SessionListener l : sessionListeners) {
                    l.onSessionMessageArrive(Collections.singleton(sid));
                }
            }
        });
    }

    public static void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    /** The app's own session ids (business field, environment bit, peer uid). */
    public static long buildSessionId(int businessId, long peerUid) {
        return SidGenerator.generateSid(businessId, peerUid);
    }

    public static void fetchUnreadCount(long sessionId, MessageCallback callback) {
        Session session = getSession(sessionId);
        callback.onCount(session == null ? 0 : session.unread);
    }

    public static void fetchAllUnreadCount(MessageCallback callback) {
        int count = 0;
        for (Session session : getSessions()) {
            count += session.unread;
        }
        callback.onCount(count);
    }

    /** A session of messages from one peer, null before its first message. */
    public static Session getSession(long sessionId) {
        synchronized (sessions) {
            return sessions.get(sessionId);
        }
    }

    /** The sessions, in the order of their first messages. */
    public static List<Session> getSessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions.values());
        }
    }

    public static void startChatDetail(Context context, IMBusinessParam param) {
        synchronized (sessions) {
            Session session = sessions.get(param.sessionId);
            if (session != null) {
                session.unread = 0;
            }
        }
        open(context, new Intent().putExtra(EXTRA_SESSION_ID, param.sessionId));
    }

    public static void startChatList(Context context) {
        open(context, new Intent());
    }

    public static void startChatListWithType(Context context, int type) {
        open(context, new Intent().putExtra(EXTRA_SESSION_TYPE, type));
    }

    private static void open(Context context, Intent intent) {
        SendOptions options = instance == null ? null : instance.options;
        if (options == null || options.getChatActivityClass() == null) {
            return;
        }
        intent.setClass(context, options.getChatActivityClass());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The messages from one peer, and how many of them are unread. */
    public static final class Session {
        public final long id;
        public final long peerUid;
        public final List<String> messages = new CopyOnWriteArrayList<>();
        public volatile int unread;

        Session(long id, long peerUid) {
            this.id = id;
            this.peerUid = peerUid;
        }
    }
}
