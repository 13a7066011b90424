package com.velvonia.applogic.utils;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;

import com.velvonia.presentation.activity.SplashActivity;

/**
 * Hands work to other apps through intents: dialler, SMS, browser, maps, web search, file and
 * image pickers; and restarts this app from its splash screen. A missing target app is logged,
 * never a crash.
 */
public class ExternalIntentUtils {

    private static final String TAG = "ExternalIntentUtils";

    private ExternalIntentUtils() {
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "no app for " + intent.getAction());
        }
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "no app for " + intent.getAction());
        }
    }

    public static boolean hasCallPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls the number; callers check hasCallPermission first.
     */
    public static void callPhone(Context context, String number) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
    }

    /**
     * Opens the SMS app on a new message to number with the text filled in.
     */
    public static void sendSms(Context context, String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number != null ? number : "", null));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    /**
     * Opens the SMS app on a new message with the text and no recipient.
     */
    public static void sendSms(Context context, String text) {
        sendSms(context, null, text);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the places matching query on the maps app.
     */
    public static void openMapsSearch(Context context, String query) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
    }

    public static void openSearch(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        start(context, intent);
    }

    /**
     * Lets the user pick an image; the result comes back to onActivityResult as a content Uri.
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startForResult(activity, intent, requestCode);
    }

    /**
     * Lets the user pick any document; the result comes back to onActivityResult as a content Uri.
     */
    public static void openFilePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startForResult(activity, intent, requestCode);
    }

    /**
     * The MIME type for the file's extension, or null when it is unknown.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
    }

    /**
     * Restarts the app from the splash screen on a new task, closing the current one.
     */
    public static void redirectToSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
