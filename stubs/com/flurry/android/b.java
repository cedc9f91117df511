/*
 * Stand-in for the Flurry analytics session listener, called by this shortened name: a() runs
 * when a session starts.
 */
package com.flurry.android;

public interface b {
    void a();
}
