package io.scanbot.sap;

import android.content.Context;

/**
 * Stand-in for the Scanbot SDK's SapManager (io.scanbot, proprietary, served by no registry): the
 * keeper of the SDK's licence. There is no licence here, and none can be made:
 * {@link #isLicenseActive()} always answers false, so the licensed features (contour and barcode
 * detection, document processing) stay off.
 */
public class SapManager {

    public SapManager(Context context) {
    }

    /** Whether the SDK's licence is active: never, in this stand-in. */
    public boolean isLicenseActive() {
        return false;
    }
}
