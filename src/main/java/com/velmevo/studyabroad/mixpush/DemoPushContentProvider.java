/*
 * Supplies extra push-notification data for IM messages. No custom push text is supplied, and
 * getPushPayload delegates to buildPushPayload.
 */
package com.velmevo.studyabroad.mixpush;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return buildPushPayload(message);
    }

    private Map<String, Object> buildPushPayload(IMMessage message) {
        // A null message gives a null payload rather than an empty map.
        if (message == null) {
            return null;
        }
        Map<String, Object> payload = new HashMap<>();
        // The session type is stored as its numeric value, so the receiver reads an int rather
        // than the enum.
        payload.put("sessionType", message.getSessionType().getValue());
        if (message.getSessionType() == SessionTypeEnum.Team) {
            payload.put("sessionID", message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            // For P2P the sender's account becomes sessionID, not the session id; any other
            // session type gets no sessionID entry at all.
            payload.put("sessionID", message.getFromAccount());
        }

        return payload;
    }
}
