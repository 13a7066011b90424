package com.velvonia.applogic.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.velvonia.model.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Files the app writes and hands on: documents downloaded from the archive, coupons and prospect
 * papers (saved to Downloads to keep, or to the app's external folder to open or share), scanned
 * pages (the scan folder), and the Base64 form in which images and pages go to the server. The
 * save methods return null when the file can't be written.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final String PDF = "application/pdf";

    private FileUtils() {
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The file path of a file Uri.
     */
    public static String getPathFromUri(Uri uri) {
        return uri.getPath();
    }

    /**
     * Reads each file Uri and returns the contents as Base64, in the same order.
     */
    public static ArrayList<String> readFilesAsBase64(ArrayList<Uri> uris) throws IOException {
        ArrayList<String> result = new ArrayList<>();
        for (Uri uri : uris) {
            try (FileInputStream in = new FileInputStream(getPathFromUri(uri))) {
                result.add(encodeBase64(IOUtils.toByteArray(in)));
            }
        }
        return result;
    }

    // Saving

    public static File saveBytesToDownloads(Context context, String fileName, byte[] data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return write(new File(dir, fileName), data);
    }

    public static File saveBase64ToDownloads(Context context, String fileName, String base64) {
        return base64 != null ? saveBytesToDownloads(context, fileName, Base64.decode(base64, Base64.DEFAULT)) : null;
    }

    /**
     * Saves in the app's own folder on external storage, for opening or sharing.
     */
    public static File saveBytesToExternalStorage(Context context, String fileName, byte[] data) {
        return write(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName), data);
    }

    public static File saveBase64ToExternalStorage(Context context, String fileName, String base64) {
        return base64 != null ? saveBytesToExternalStorage(context, fileName, Base64.decode(base64, Base64.DEFAULT)) : null;
    }

    public static File saveFile(Context context, String fileName, byte[] data) {
        return data != null ? saveBytesToDownloads(context, fileName, data) : null;
    }

    /**
     * Saves the Base64 PDF and opens it.
     */
    public static void saveAndOpenBase64(Activity activity, String fileName, String base64) {
        File file = saveBase64ToExternalStorage(activity, fileName, base64);
        if (file != null) {
            openPdf(activity, file);
        }
    }

    /**
     * Saves the bitmap as a JPEG with a time-stamped name in the scan folder. Returns null when the
     * folder or the file cannot be written, which is how its callers tell a failed save.
     */
    public static File saveBitmapToScanFolder(Context context, Bitmap bitmap) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "scan");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = "scan_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ITALY).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        OutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeOutputStream(out);
        }
        return file;
    }

    /**
     * Writes the bitmap as a JPEG over the content at uri.
     */
    public static void saveBitmapToUri(Context context, Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot write " + uri);
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            IOUtils.closeOutputStream(out);
        }
    }

    private static File write(File file, byte[] data) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            IOUtils.writeToFile(data, file.getAbsolutePath());
            return file;
        } catch (IOException | RuntimeException e) {
            LogUtils.logError(TAG, "cannot save " + file.getName() + ": " + e.getMessage());
            return null;
        }
    }

    // Handing on

    public static void openPdf(Context context, File file) {
        view(context, file, PDF);
    }

    public static void openFile(Context context, File file) {
        view(context, file, ExternalIntentUtils.getMimeType(file.getName()));
    }

    public static void openZip(Context context, File file) {
        view(context, file, "application/zip");
    }

    public static void sharePdf(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(PDF);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        start(context, Intent.createChooser(intent, null));
    }

    private static void view(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "no app for " + intent.getType());
        }
    }
}
