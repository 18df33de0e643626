package com.zj.zjsdkplug.internal.track.session;

import java.util.UUID;

/**
 * 进程内的会话id（首次使用时生成）
 */
public class SessionManager {

    public static final SessionManager instance = new SessionManager();

    public String sessionId;

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}
