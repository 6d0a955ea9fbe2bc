package com.velmevo.studyabroad.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.velmevo.studyabroad.helper.WechatHelper;

/**
 * WeChat calls back here with the answer to a sign-in or share request.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatHelper.getInstance().handleIntent(getIntent());
        finish();
    }
}
