/*
 * Builds one instance eagerly at class load, and the private constructor blocks any other
 * instance.
 */
package com.velmevo.studyabroad;

public class Singleton {
    private static final Singleton INSTANCE = new Singleton();

    private Singleton() {

    }

    public static Singleton getInstance() {
        return INSTANCE;
    }
}
