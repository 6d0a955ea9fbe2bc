/*
 * Turns the {"type", "data"} envelope of a custom message into a CustomAttachment subclass in
 * parse, and builds the same envelope in packData, which CustomAttachment.toJson calls when a
 * message is sent.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Rebuilds a received custom attachment from its JSON; an unknown type or bad JSON gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type reads as 0, which matches no case, so parse returns null.
            int type = object.getIntValue(KEY_TYPE);
            switch (type) {
                case 7:
                    attachment = new WechatAttachment();
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(object.getJSONObject(KEY_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the "data" key is left out, and parse then hands fromJson a null, which
        // skips parseData.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
