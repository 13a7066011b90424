/*
 * Static helpers for device identity, window security, system settings and activity launch
 * options. Most methods read one platform service or Build field and reduce it to a boolean or
 * string. Failures are handled per method: some fall back to a default, some log, and some let the
 * exception through. The device-name methods share capitalizeWords. The nested class builds
 * ActivityOptionsCompat bundles so callers start activities with a shared-element transition on
 * Lollipop and later, or with a slide animation otherwise.
 */
package com.velvonia.presentation;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.model.Repository;

import hugo.weaving.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class AndroidUtils {
  @DebugLog
  public static String getDeviceId(Context context) {
    // Returns the ANDROID_ID from Settings.Secure, read through the context's content resolver, so
    // any Context works.
    return android.provider.Settings.Secure.getString(context.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID);
  }

  public static boolean isFingerprintAvailable(Context context) {
    FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
    // Both checks are needed: hardware alone gives false until at least one fingerprint is
    // enrolled.
    return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
  }

  public static void addSecureFlag(Activity activity) {
    // Null checks let callers pass an activity that has no window yet without a crash; FLAG_SECURE
    // keeps window content out of screenshots and non-secure displays.
    if (activity != null && activity.getWindow() != null) {
      activity.getWindow()
              .addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  public static void clearSecureFlag(Activity activity) {
    if (activity != null && activity.getWindow() != null) {
      activity.getWindow()
              .clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  /**
   * Metodo che capisce se la navigation bar è presente o meno
   */
  public static boolean hasNavigationBar(Resources resources) {
    // getIdentifier returns 0 when the platform has no such bool resource, so a missing resource
    // reads as no navigation bar.
    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    return id > 0 && resources.getBoolean(id);
  }

  /**
   * Ottieniamo il nome del dispositivo, se coincide con il produttore evitiamo di mostrarlo
   */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // Removes every occurrence of the manufacturer, not just the prefix: manufacturer "Acme",
    // model "Acme phone x" gives " phone x", then " Phone X", keeping the leading space.
    if (model.startsWith(manufacturer)) {
      return capitalizeWords(model.replace(manufacturer, ""));
    } else {
      return capitalizeWords(model);
    }
  }

  /**
   * Ottieniamo il nome completo del dispositivo, se è contenuto nel nome del modello non lo mostriamo due volte
   */
  public static String getDeviceFullName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;

    // Compares case-insensitively, using the Italian locale for lowercasing: manufacturer "acme",
    // model "Acme Z1" returns "Acme Z1", while model "Z1" returns "Acme Z1" built from both parts.
    if (model.toLowerCase(Locale.ITALIAN)
            .startsWith(manufacturer.toLowerCase(Locale.ITALIAN))) {
      return capitalizeWords(model);
    } else {
      return capitalizeWords(manufacturer) + " " + model;
    }
  }

  /**
   * Capitalizziamo ogni parola
   */
  private static String capitalizeWords(String str) {
    // Null or empty input is returned as is.
    String output = str;
    if (!TextUtils.isEmpty(str)) {
      output = "";
      boolean isFirst = true;
      for (char c : str.toCharArray()) {
        // Only the first letter after a whitespace, or at the start, is upper-cased, and the rest
        // is left untouched: "1st gen" becomes "1St Gen", because the digit keeps isFirst set
        // until the first letter.
        if (isFirst && Character.isLetter(c)) {
          output += Character.toUpperCase(c);
          isFirst = false;
        } else {
          if (Character.isWhitespace(c)) {
            isFirst = true;
          }
          output += c;
        }
      }
    }
    return output;
  }

  public static String getUserAgentInfo(Context context) {
    // Fallback, used if the package lookup fails: "NO_APP_INFO|AND|model|device|sdk".
    String returnedString = "NO_APP_INFO|AND|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.VERSION.SDK_INT;
    try {
      PackageInfo packageInfo = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0);
      // Normal form: "versionName|versionCode|AND|model|device|sdk", with the fields separated by
      // "|".
      returnedString = packageInfo.versionName + "|" + packageInfo.versionCode
              + "|AND|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.VERSION.SDK_INT;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtils.logInfoWithError("AndroidUtils", "getDefaultUserAgentString error", e);
    }
    return returnedString;
  }

  public static boolean isDeviceSecure(Context context) {
    // isKeyguardSecure is true only when a PIN, pattern, password or SIM lock protects the lock
    // screen.
    final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(
        Activity.KEYGUARD_SERVICE);
    return keyguardManager.isKeyguardSecure();
  }

  /**
   * Get a file path from a Uri by reading its _data column.
   *
   * @param uri The Uri to query.
   */
  public static String getPathFromUri(Context context, Uri uri) {
    // Asks the content provider for the _data column of the given Uri.
    String[] projection = {MediaStore.Images.Media.DATA};
    CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
    // loadInBackground runs the query synchronously on the calling thread, so this method blocks
    // until the cursor is returned.
    Cursor cursor = loader.loadInBackground();
    try {
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      // Reads only the first row of the result.
      cursor.moveToFirst();
      String result = cursor.getString(column_index);
      return result;
    } finally {
      // The cursor is closed even when the column lookup throws.
      cursor.close();
    }
  }

  public static boolean isFingerprintEnabled(Context context) {
    Repository instance = Repository.getInstance();
    String token = instance.getStoredToken2(context);
    // Fingerprint counts as enabled when the repository's stored token is present and non-empty.
    return token != null && !token.isEmpty();
  }

  public static boolean areNotificationsEnabled(final Context context) {
    // Below KitKat the check isn't attempted and notifications are reported as disabled.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return false;
    } else {
      return checkNotificationOp(context);
    }
  }

  private static boolean checkNotificationOp(Context context) {
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    ApplicationInfo appInfo = context.getApplicationInfo();
    String pkg = context.getApplicationContext()
            .getPackageName();
    int uid = appInfo.uid;
    boolean result = true;
    try {
      // AppOpsManager.checkOpNoThrow and OP_POST_NOTIFICATION are reached through reflection
      // rather than through direct calls.
      Class appOpsClass = Class.forName(AppOpsManager.class.getName());
      Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
              Integer.TYPE, Integer.TYPE, String.class);
      Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

      // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
      int value = (int) opPostNotificationValue.get(Integer.class);

      int intResult = (int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
      // Only MODE_ALLOWED counts as enabled; MODE_IGNORED or MODE_ERRORED give false.
      result = intResult == AppOpsManager.MODE_ALLOWED;
    } catch
            (ClassNotFoundException
            | NoSuchMethodException
            | NoSuchFieldException
            | InvocationTargetException
            | IllegalAccessException
            | RuntimeException e) {
      // Any reflection or runtime failure reports notifications as enabled.
      return true;
    }
    return result;
  }

  /**
   * Check if the app is installed on the device
   */
  public static boolean isPackageInstalled(Context context, String packagename) {
    try {
      PackageManager pm = context.getPackageManager();
      // getApplicationInfo throws NameNotFoundException for a package that is not installed; that
      // exception is the false branch.
      pm.getApplicationInfo(packagename, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * The app's version name, or "" when the package cannot be read.
   */
  public static String getAppVersion(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtils.logInfoWithError("AndroidUtils", "getAppVersion error", e);
      return "";
    }
  }

  /**
   * Whether a network connection is up or being set up, as the landing page checks it.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  /**
   * Milliseconds since the epoch, as text.
   */
  public static String getCurrentTimestamp() {
    return String.valueOf(System.currentTimeMillis());
  }

  /**
   * Each launcher builds its options and passes them as a Bundle to startActivity or
   * startActivityForResult on the given activity.
   */
  public static class AnimationBoilerPlate {

    public static void startActivityForResultWithTransition(FragmentActivity activity, Intent intent, int requestCode) {
      ActivityOptionsCompat activityOptions = makeTransitionOptions(activity);
      // Same options as startActivityForResultWithDefaultTransition; both go through
      // makeTransitionOptions.
      activity.startActivityForResult(intent, requestCode, activityOptions.toBundle());
    }

    public static void startActivityWithTransition(FragmentActivity activity, Intent intent) {
      ActivityOptionsCompat activityOptions = makeTransitionOptions(activity);
      activity.startActivity(intent, activityOptions.toBundle());
    }

    public static void startActivityForResultWithDefaultTransition(FragmentActivity activity, Intent intent,
                                                                   int requestCode) {
      ActivityOptionsCompat activityOptions = makeTransitionOptions(activity);
      activity.startActivityForResult(intent, requestCode, activityOptions.toBundle());
    }

    public static void startActivityWithSlideFromRight(Activity activity, Intent intent) {
      // Uses a custom enter/exit animation pair on every API level, with no shared elements.
      ActivityOptionsCompat activityOptions = ActivityOptionsCompat
              .makeCustomAnimation(activity, R.anim.slide_in_from_right, R.anim.hold);
      activity.startActivity(intent, activityOptions.toBundle());
    }

    @NonNull
    private static ActivityOptionsCompat makeTransitionOptions(FragmentActivity activity) {
      ActivityOptionsCompat activityOptions;
      // On Lollipop and later, shared-element pairs come from TransitionHelper for the calling
      // activity. Earlier versions use a slide_in_from_bottom enter animation with hold for the
      // current screen.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Pair<View, String>[] transitionPairs = TransitionHelper.getTransitionPairs(activity, true);
        activityOptions = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, transitionPairs);
      } else {
        activityOptions = ActivityOptionsCompat
                .makeCustomAnimation(activity, R.anim.slide_in_from_bottom, R.anim.hold);
      }
      return activityOptions;
    }
  }
}
