package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for BlurDialogEngine of BlurDialogFragment (fr.tvbarthel.blurdialogfragment, served by
 * no registry). While a dialog shows, it lays a blurred copy of the activity's window behind it:
 * {@link #onResume(boolean)} draws the window into a bitmap scaled down by the down-scale
 * factor, blurs it with a box blur of the given radius and puts it over the content;
 * {@link #onDismiss()} takes it away; {@link #onDetach()} lets go of the activity.
 * Unless the action bar is to be blurred too, the copy starts below the bar.
 */
public class BlurDialogEngine {

    private Activity activity;
    private ImageView blurredView;
    private int blurRadius = 8;
    private float downScaleFactor = 4f;
    private boolean debug;
    private boolean blurActionBar;

    public BlurDialogEngine(Activity activity) {
        this.activity = activity;
    }

    /** Blur radius, in pixels of the scaled-down image. */
    public void setBlurRadius(int radius) {
        blurRadius = Math.max(0, radius);
    }

    /** Factor the window is scaled down by before blurring. */
    public void setDownScaleFactor(float factor) {
        downScaleFactor = Math.max(1f, factor);
    }

    /** Debug logging. */
    public void debug(boolean enabled) {
        debug = enabled;
    }

    /** Whether the action bar is blurred too. */
    public void setBlurActionBar(boolean enabled) {
        blurActionBar = enabled;
    }

    /** Whether RenderScript does the blur; the stand-in blurs in Java either way. */
    public void setUseRenderScript(boolean useRenderScript) {
    }

    /** Called when the dialog resumes: blurs the window behind it, unless a blurred copy shows already. */
    public void onResume(boolean retainInstance) {
        if (activity == null || (blurredView != null && retainInstance)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = (int) (decor.getWidth() / downScaleFactor);
        int height = (int) (decor.getHeight() / downScaleFactor);
        if (width <= 0 || height <= 0 || !(decor instanceof ViewGroup)) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / downScaleFactor, 1f / downScaleFactor);
        decor.draw(canvas);
        boxBlur(bitmap, blurRadius);
        onDismiss();
        blurredView = new ImageView(activity);
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!blurActionBar && activity.getActionBar() != null) {
            params.topMargin = actionBarHeight();
        }
        ((ViewGroup) decor).addView(blurredView, params);
        if (debug) {
            Log.d("BlurDialogEngine", "blurred " + width + "x" + height + ", radius " + blurRadius);
        }
    }

    private int actionBarHeight() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** Called when the dialog is dismissed: removes the blurred copy. */
    public void onDismiss() {
        if (blurredView != null && blurredView.getParent() instanceof ViewGroup) {
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
        }
        blurredView = null;
    }

    /** Called when the dialog is detached: lets go of the activity. */
    public void onDetach() {
        onDismiss();
        activity = null;
    }

    /** Blurs in place: a horizontal then a vertical running mean over 2 * radius + 1 pixels. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[pixels.length];
        blurLine(pixels, out, w, h, 1, w, radius);
        blurLine(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs {@code lines} lines of {@code length} pixels; step goes along a line, lineStep between lines. */
    private static void blurLine(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
