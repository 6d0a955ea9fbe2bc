/*
 * Custom attachment of type 7 that carries one WeChat id, stored under the "wechat_code" key in
 * both directions of its JSON form.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class WechatAttachment extends CustomAttachment {
    public WechatAttachment() {
        // Type 7 is passed to CustomAttachment so this attachment is told apart from other custom
        // types.
        super(7);
    }

    public WechatAttachment(String wechatCode) {
        this();
        this.wechatCode = wechatCode;
    }

    private final String WECHAT_CODE = "wechat_code";
    private String wechatCode;

    @Override
    protected void parseData(JSONObject data) {
        // A missing key yields null from fastjson's getString.
        this.wechatCode = data.getString(WECHAT_CODE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(WECHAT_CODE, wechatCode);
        return data;
    }

    public String getWechatCode() {
        return wechatCode;
    }
}
