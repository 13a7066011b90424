/*
 * A Picasso transformation that crops a bitmap to a centred square on its shorter side. It paints
 * that square through a shader, so only the inscribed circle is drawn. The result is keyed by the
 * Uri string.
 */
package com.velvonia.presentation.views.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import com.velvonia.applogic.utils.LogUtils;
import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {

    private static final String tag = CropTransformation.class.getSimpleName();
    private Uri uri;

    public CropTransformation(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // These offsets centre the square; for example, a 400x300 source gives size 300, x 50 and
        // y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        try {
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
            // createBitmap can return the source itself when the crop covers it whole, so the
            // source is recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle();
            }
            Canvas c = new Canvas(output);
            Paint p = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            p.setShader(shader);
            p.setAntiAlias(true);
            float r = size / 2f;
            // The centre and radius are both half the side, so the circle touches all four edges;
            // for size 300, r is 150.
            c.drawCircle(r, r, r, p);
            squaredBitmap.recycle();
            source = output;
        } catch (Exception e) {
            LogUtils.logWarningWithError(tag, "Errore gestione trasformazione foto! " + e.getMessage(), e);
        }
        return source;
    }

    @Override
    public String key() {
        // Picasso uses this key for caching, and it is the Uri string alone.
        return uri.toString();
    }
}
