/*
 * Reads wall-clock time through an overridable method, so subclasses can substitute another time
 * source.
 */
package com.norrerex.app.core.data;

public class Clock {
    public long currentTimeMillis(){
        return System.currentTimeMillis();
    }
}
