/*
 * Process-wide registry of activities held in one static list, in the order addActivity is called,
 * with the newest at the end. Callers register and remove activities themselves. finishAll empties
 * the list while finishing each entry, and hasSplashActivity matches entries by simple class name.
 */
package com.velmevo.studyabroad.utils;

import android.app.Activity;

import com.velmevo.studyabroad.ui.SplashActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityManager {
    private static final ArrayList<Activity> activities = new ArrayList<>();
    private static final ActivityManager instance = new ActivityManager();

    private ActivityManager(){ }

    public static ActivityManager getInstance(){
        return instance;
    }

    public void clearActivities() {
        activities.clear();
    }

    public void finishAll(){
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            Activity next = (Activity) it.next();
            if (next != null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list. Null entries are skipped and stay in place.
                it.remove();
                next.finish();
            }
        }
    }

    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void removeActivity(Activity activity){
        activities.remove(activity);
    }

    public Activity getTopActivity(){
        // Throws IndexOutOfBoundsException when no activity is registered.
        return activities.get(activities.size()-1);
    }

    public int getActivityCount(){
        return activities.size();
    }

    public boolean hasSplashActivity(){
        boolean hasSplash = false;
        for(Activity activity:activities){
            String className = activity.getClass().getSimpleName();

            if(className.equals(SplashActivity.class.getSimpleName())){
                hasSplash = true;
                break;
            }
        }
        return hasSplash;
    }
}
