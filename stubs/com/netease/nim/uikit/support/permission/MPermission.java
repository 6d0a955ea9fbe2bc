// Stand-in for the NetEase IM UI kit's runtime permission helper com.netease.nim.uikit.support.permission.MPermission:
// asks the system for the permissions not yet granted.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = denied(activity, permissions);
        // When every permission is already granted, this stub just returns. The kit's MPermission
        // instead calls the method the caller marked as its granted callback for this request
        // code.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        List<String> denied = denied(activity, permissions);
        for (String permission : permissions) {
            Log.i("MPermission", (preRequest ? "before request " : "after request ") + permission
                    + (denied.contains(permission) ? " denied" : " granted"));
        }
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
