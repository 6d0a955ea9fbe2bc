// Stand-in for the NetEase IM UI kit's contact-search pinyin index (com.netease.nim.uikit.business.contact.core.query.PinYin);
// the stand-in kit has no contact search, so there is no table to load.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    public static void init(Context context) {
    }

    public static boolean validate() {
        return true;
    }
}
