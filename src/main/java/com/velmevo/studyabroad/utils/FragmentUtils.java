/*
 * Replaces the fragment in an activity's container through the support FragmentManager. The
 * overloads default to R.id.fragment_container, no back-stack entry and a plain commit. Every
 * overload ends in the five-argument form, which tags the fragment, and names any back-stack
 * entry, with the fragment class's simple name.
 */
package com.velmevo.studyabroad.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmevo.studyabroad.R;

public class FragmentUtils {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        replaceFragment(activity, fragment, -1,false, false);
    }



    public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean isAddToBackStack) {

        replaceFragment(activity, fragment, -1,isAddToBackStack, false);
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {

        replaceFragment(activity, fragment, containerId,false, false);
    }


    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, boolean isAllowingStateLoss) {

        replaceFragment(activity, fragment, containerId,false, isAllowingStateLoss);
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId,
                                       boolean isAddToBackStack, boolean isAllowingStateLoss) {
        // A null activity or fragment makes the call a no-op.
        if (activity == null || fragment == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fts = fm.beginTransaction();
        String backStateName = fragment.getClass().getSimpleName();

        if (isAddToBackStack) {
            fts.addToBackStack(backStateName);
        }
        // -1 marks the default container, so passing -1 as containerId also selects
        // fragment_container.
        int viewId=containerId==-1 ? R.id.fragment_container : containerId;
        fts.replace(viewId, fragment, backStateName);
        // commitAllowingStateLoss lets the replace go through after the activity's state is saved,
        // where commit would throw.
        if (isAllowingStateLoss) {
            fts.commitAllowingStateLoss();
        } else {
            fts.commit();
        }
    }
}
