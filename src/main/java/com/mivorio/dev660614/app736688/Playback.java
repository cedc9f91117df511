package com.mivorio.dev660614.app736688;

public final class Playback {
    /**
     * Stopped is listed first, so its ordinal is 0.
     */
    enum PlaybackState {
        Stopped,
        /**
         * The object is preparing to play.
         */
        Preparing,
        /**
         * The player is playing.
         */
        Playing,
        /**
         * The object is in a paused state.
         */
        Paused
    }
}
