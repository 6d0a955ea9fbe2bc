/*
 * Holds the two custom permission name strings as constants under a nested permission class.
 */
package com.velmevo.studyabroad;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.velmevo.studyabroad.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG = "com.velmevo.studyabroad.permission.RECEIVE_MSG";
  }
}
