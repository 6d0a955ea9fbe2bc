/*
 * Carries one success flag, set when the event object is created.
 */
package com.velmevo.studyabroad.event;

public class RedpackageEvent {
    public boolean success;
    public RedpackageEvent(boolean success){
        this.success = success;
    }
}
