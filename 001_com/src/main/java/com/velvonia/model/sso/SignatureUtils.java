package com.velvonia.model.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Checks who started a single sign-on: the calling app must be on the white list and signed with
 * the certificate listed for it.
 */
public class SignatureUtils {

    private SignatureUtils() {
    }

    /**
     * Throws SecurityException unless the app that started the activity with this intent is on
     * whiteList (package to certificate SHA-256) with a matching signature. With allowSelf, this
     * app's own screens may start it too.
     */
    public static void verifyCaller(Activity activity, Intent intent, Map<String, String> whiteList, boolean allowSelf)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        String caller = activity.getCallingPackage();
        if (caller == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Any app may set the referrer extras, so only the system's referrer is read.
            Intent launched = activity.getIntent();
            Intent plain = new Intent(launched);
            plain.removeExtra(Intent.EXTRA_REFERRER);
            plain.removeExtra(Intent.EXTRA_REFERRER_NAME);
            activity.setIntent(plain);
            Uri referrer = activity.getReferrer();
            activity.setIntent(launched);
            if (referrer != null && "android-app".equals(referrer.getScheme())) {
                caller = referrer.getHost();
            }
        }
        if (caller == null) {
            throw new SecurityException("Unknown caller for " + intent.getData());
        }
        if (allowSelf && caller.equals(activity.getPackageName())) {
            return;
        }
        String expected = whiteList.get(caller);
        if (expected == null) {
            throw new SecurityException("Caller not allowed: " + caller);
        }
        @SuppressWarnings("deprecation")
        PackageInfo info = activity.getPackageManager().getPackageInfo(caller, PackageManager.GET_SIGNATURES);
        for (Signature signature : info.signatures) {
            if (expected.equalsIgnoreCase(sha256(signature.toByteArray()))) {
                return;
            }
        }
        throw new SecurityException("Caller signature not allowed: " + caller);
    }

    private static String sha256(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            if (hex.length() > 0) {
                hex.append(':');
            }
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
