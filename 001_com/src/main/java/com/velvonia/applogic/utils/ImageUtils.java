/*
 * Looks up category drawables by name, joins two bitmaps side by side, encodes a drawable or
 * bitmap as base64 PNG or JPEG text, decodes a content URI at reduced size before JPEG encoding,
 * reads image dimensions without decoding pixels, and crops bitmaps to a centred square.
 * getScaledJpegBase64 first does a bounds-only decode and passes the result to
 * calculateInSampleSize. The other methods stand alone, and no method keeps state between calls.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.velvonia.R;
import com.velvonia.model.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Private so that a class made only of static members cannot be instantiated.
     */
    private ImageUtils() {
        // Never called
    }

    /**
     * Returns the identifier for a resource which has the name
     * related to the given category.
     * If no such resource exists, the identifier of category_112 is returned.
     * @param context The context for the activity.
     * @param categoryName the category's name.
     * @return the identifier that can be used to get the respective resource.
     */
    public static int getCategoryDrawableId(final Context context,
                                            final String categoryName) {
        // Resources.getIdentifier returns 0 rather than throwing when no drawable has that name; a
        // null categoryName becomes the text "null" in the concatenation.
        int resourceId = context.getResources()
                .getIdentifier(
                        "category_" + categoryName,
                        "drawable",
                        context.getPackageName());
        if (resourceId == 0) {
            resourceId = R.drawable.category_112;
        }
        return resourceId;
    }

    /**
     * Merge two bitmaps into one.
     * @param firstBitmap first bitmap.
     * @param secondBitmap last bitmap.
     * @return the merged bitmap.
     */
    public static Bitmap mergeBitmaps(@NonNull final Bitmap firstBitmap,
                                      @NonNull final Bitmap secondBitmap) {
        Bitmap resultBitmap;
        // The result is as wide as both inputs together and as tall as the taller one, e.g. 100x50
        // and 80x70 give 180x70; equal heights take the else branch, which gives the same size.
        if (firstBitmap.getHeight() > secondBitmap.getHeight()) {
            resultBitmap = Bitmap.createBitmap(
                    firstBitmap.getWidth() + secondBitmap.getWidth(),
                    firstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            resultBitmap = Bitmap.createBitmap(firstBitmap.getWidth()
                            + secondBitmap.getWidth(),
                            secondBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(resultBitmap);
        // Both bitmaps are drawn from the top edge, the second starting where the first ends;
        // under the shorter one the new bitmap keeps its initial transparent pixels.
        canvas.drawBitmap(firstBitmap, 0f, 0f, null);
        canvas.drawBitmap(secondBitmap, firstBitmap.getWidth(), 0f, null);
        return resultBitmap;

    }

    /**
     * Only a BitmapDrawable is accepted, and any other Drawable fails the cast with
     * ClassCastException; PNG is lossless, so Bitmap.compress ignores quality here.
     */
    public static String toPngDataUri(final Drawable drawable, final int quality) {
        final Bitmap icon = ((BitmapDrawable) drawable).getBitmap();
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, quality, stream);
        String dataUri = "data:image/png;base64," +
                Base64.encodeToString(stream.toByteArray(), 0);
        // Flag 0 is Base64.DEFAULT, whose output ends with a newline; dropping that last character
        // keeps the data URI from ending in a line break.
        if (dataUri.endsWith("\n")) {
            dataUri = dataUri.substring(0, dataUri.length() - 1);
        }

        return dataUri;
    }

    public static String toJpegBase64(final Bitmap bitmap, final int quality) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        // NO_WRAP gives one line with no newline inside or after the text, unlike the DEFAULT
        // encoding in getScaledJpegBase64.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static String getScaledJpegBase64(final Context context,
                                             final Uri uri,
                                             final int quality,
                                             final int targetWidth,
                                             final int targetHeight)
            throws FileNotFoundException {
        InputStream is = null;
        ByteArrayOutputStream stream = null;

        int inSampleSize;

        // Decoding takes two passes: inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels, and the sample size derived from them then shrinks the real decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(is, null, options);
        IOUtils.closeInputStream(is);

        // Set the inSampleSize.
        inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        try {
            is = context.getContentResolver().openInputStream(uri);
            final Bitmap bm = BitmapFactory.decodeStream(is, null, options);
            stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // DEFAULT wraps long output and ends it with a newline, unlike toJpegBase64.
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } catch (final FileNotFoundException e) {
            // A missing URI target is logged and rethrown to the caller; the finally block closes
            // both streams either way.
            LogUtils.logThrowable(e);
            throw e;
        } finally {
            IOUtils.closeInputStream(is);
            IOUtils.closeOutputStream(stream);
        }
    }

    /**
     * Doubles the sample size while both halved sides divided by it still exceed the targets, so
     * the decode stays roughly no smaller than requested. E.g. 4000x3000 with target 1000x750
     * gives halves 2000x1500; at 1 both exceed and it becomes 2; at 2, 1500/2 = 750 is not above
     * 750, so 2 is returned and the decode is 2000x1500. An image that already fits in both sides
     * returns 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
                                            final int reqWidth,
                                            final int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight &&
                    halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the size from the file header through a bounds-only decode, so no pixel memory is
     * allocated; returns null when the path does not exist.
     */
    public static Point getImageDimensions(String imagePath){
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            int height = o.outHeight;
            int width = o.outWidth;
            Point point = new Point();
            // The Point's x holds the width and its y the height.
            point.set(width, height);
            return point;
        }

        return null;
    }

    /**
     * The largest centred square of the bitmap, e.g. a 768x1024 photo gives the 768x768 square
     * in its middle; used for thumbnails.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Integer division drops an odd pixel, e.g. a 101x100 bitmap gets left offset 0 and loses
        // its last column.
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }

}
