package net.syvodor.snap.util.device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device can afford, for choosing how heavy a document composer may be.
 */
public final class DeviceUtils {

    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    /**
     * Whether the system counts this device as low on memory.
     */
    public boolean isLowMemoryDevice() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null || manager.isLowRamDevice();
    }
}
