package it.reply.rootchecking;

import android.os.Build;

import java.io.File;

/**
 * Stand-in for Reply's RootChecker (it.reply:rootchecking, proprietary, served by no registry).
 * On construction it looks at the device's own signs of a rooted system (a build signed with test
 * keys, an su binary or a superuser app in the usual places) and answers through the notifier:
 * {@link RootCheckerNotifier#onRooted()} when it finds one, {@link RootCheckerNotifier#onNotRooted()}
 * otherwise.
 */
public class RootChecker {

    /** Places where a rooted device keeps su or a superuser app. */
    private static final String[] ROOT_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk"
    };

    /** Receives the answer of the check. */
    public interface RootCheckerNotifier {

        /** The device is rooted. */
        void onRooted();

        /** The device is not rooted. */
        void onNotRooted();
    }

    public RootChecker(RootCheckerNotifier notifier) {
        if (isRooted()) {
            notifier.onRooted();
        } else {
            notifier.onNotRooted();
        }
    }

    private static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
