/*
 * Exactly one instance, created when InstanceHolder.INSTANCE is first read.
 */
package com.mivorio.dev660614.app736688;

public final class Singleton {
    private Singleton() {
    }

    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
