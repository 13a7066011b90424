/*
 * Environment checks for sensitive operations. enforceNotRooted and enforceAdbDisabled turn a
 * rooted device or enabled USB debugging into checked exceptions, and isDeviceSecure2 reports
 * whether a screen lock is set. The checks read build tags, system settings and the file system,
 * and keep no state between calls.
 */
package ams.moveandpaymodule.hce.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

public final class SecurityChecks {

    private static SecurityChecks instance = new SecurityChecks();

    public static void enforceNotRooted() throws RootedDeviceException {

        if (isRooted()) {
            throw new RootedDeviceException();
        }
    }

    public static void enforceAdbDisabled(final Context context)
            throws AdbEnabledException {
        // Below Android 4.2 the global setting is not read, so ADB never triggers the exception
        // there. A missing setting defaults to 0 and passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) == 1) {
                throw new AdbEnabledException();
            }
        }
    }

    /**
     * Build tags containing "test-keys" count as rooted at once. Otherwise the exec probe decides:
     * returning normally means rooted, and only when it throws IOException or
     * IllegalArgumentException is the Superuser.apk file looked for.
     */
    private static boolean isRooted() {

        if (android.os.Build.TAGS != null
                && android.os.Build.TAGS.contains("test-keys")) {
            return true;
        }

        try {

            Runtime.getRuntime().exec("");
            return true;

        } catch (IOException | IllegalArgumentException ex) {

            try {
                File file = new File("/system/app/Superuser.apk");
                if (file.exists())
                    return true;
            } catch (Throwable xx) {
                // treated as not rooted
            }


        }

        return false;
    }


    /**
     * On Android 6.0 and later, KeyguardManager.isDeviceSecure decides. Earlier versions read the
     * lock-pattern setting: a nonzero value gives true without asking the keyguard, and a value of
     * 0 falls back to isKeyguardSecure. So setting 0 with a secure keyguard gives true. A missing
     * setting is caught and yields false.
     */
    public static boolean isDeviceSecure2(Context context) {
        boolean flag = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                flag = km.isDeviceSecure();
                return flag;
            } else {

                int lockPatternflag = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCK_PATTERN_ENABLED);
                if (lockPatternflag == 0) {

                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    flag = km.isKeyguardSecure();
                    if (flag) {
                        lockPatternflag = 1;
                    } else {
                        lockPatternflag = 0;
                    }
                }
                if (lockPatternflag != 0) {
                    flag = true;
                    return flag;
                }
                return flag;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
