/*
 * Tests bit 3 (value 8) of an int: 12 gives true, 7 false.
 */
package com.mivorio.dev660614.app736688;

public final class BitFlags {

    public static boolean isEightBitSet(int input) {
        final byte EIGHT_BIT = 1 << 3;
        return ((input & EIGHT_BIT) != 0);
    }
}
