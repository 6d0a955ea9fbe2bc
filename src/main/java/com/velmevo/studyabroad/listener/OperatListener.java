package com.velmevo.studyabroad.listener;

import android.os.Bundle;

/**
 * Host activity forwards operations to its fragment; what == 5 with a null bundle means back pressed.
 */
public interface OperatListener {
    void onOperate(int what, Bundle bundle);
}
