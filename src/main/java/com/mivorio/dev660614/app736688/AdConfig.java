package com.mivorio.dev660614.app736688;

final class AdConfig {
    private AdConfig() {
    }

    /**
     * The screen a banner is placed on.
     */
    enum AdPlacement {
        INDEX,
        CONTENT
    }
}
