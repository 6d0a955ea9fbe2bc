/*
 * Checks a fixed list of five runtime permissions and requests the ones not yet granted in a
 * single dialog. A true result means everything is already granted. A false result means a request
 * was started, and the answer arrives in the activity's onRequestPermissionsResult under
 * REQUEST_PERMISSIONS. An unexpected exception anywhere in the check is treated the same as full
 * permission and returns true.
 */
package com.velmevo.studyabroad.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;

public class PermissionsHelper {
    /**
     * Request code that the activity matches in its permission result callback.
     */
    public static final int REQUEST_PERMISSIONS = 1;

    private static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static boolean checkAndRequestPermissions(Activity activity) {
        try {
            ArrayList<String> reqPermissions = new ArrayList<>();
            for ( int i = 0; i < REQUIRED_PERMISSIONS.length; i++ ) {
                // Empty entries are skipped rather than checked.
                if( !TextUtils.isEmpty( REQUIRED_PERMISSIONS[ i ] ) ) {
                    try {
                        // If checking one permission throws, that permission is neither counted as
                        // granted nor requested, and the loop moves on.
                        if( ActivityCompat.checkSelfPermission( activity, REQUIRED_PERMISSIONS[ i ] ) != PackageManager.PERMISSION_GRANTED ) {
                            reqPermissions.add( REQUIRED_PERMISSIONS[ i ] );
                        }
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                }
            }
            if( reqPermissions.size() > 0 ) {
                // requestPermissions takes an array, so the collected list is copied into one.
                String[] permissions = new String[ reqPermissions.size() ];
                for( int i = 0; i < reqPermissions.size(); i++ ) {
                    permissions[ i ] = reqPermissions.get( i );
                }
                ActivityCompat.requestPermissions( activity, permissions, REQUEST_PERMISSIONS );
                return false;
            } else {
                return true;
            }
        } catch( Exception e ) {
            e.printStackTrace();
            return true;
        }
    }



}
