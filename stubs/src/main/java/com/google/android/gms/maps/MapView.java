package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' MapView (play-services-maps; the registry serves only the AndroidX
 * versions). It holds one {@link GoogleMap} and shows it: a plain background with the markers at
 * their places in the Web Mercator projection of the camera. Dragging moves the camera; tapping a
 * marker hands it to the map. The lifecycle calls the app forwards (onCreate, onResume, onPause,
 * onDestroy, onLowMemory) have nothing to load or free here.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = Color.rgb(232, 238, 240);

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private CameraPosition downCamera;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Hands the map to {@code callback} once the current call is over. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** On create. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** On resume. */
    public void onResume() {
    }

    /** On pause. */
    public void onPause() {
    }

    /** On destroy. */
    public void onDestroy() {
    }

    /** On low memory. */
    public void onLowMemory() {
    }

    /** World pixels (dp) across the map at {@code zoom}. */
    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    private static double worldX(LatLng p, double size) {
        return (p.longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(LatLng p, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private static LatLng fromWorld(double x, double y, double size) {
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    /** Screen point of {@code p} under the current camera. */
    private float[] toScreen(LatLng p) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        float density = getResources().getDisplayMetrics().density;
        float x = (float) ((worldX(p, size) - worldX(camera.target, size)) * density) + getWidth() / 2f;
        float y = (float) ((worldY(p, size) - worldY(camera.target, size)) * density) + getHeight() / 2f;
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : new ArrayList<>(map.markers())) {
            float[] p = toScreen(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap(getResources()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
            } else {
                paint.setColor(Color.rgb(200, 30, 30));
                canvas.drawCircle(p[0], p[1], radius, paint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCamera = map.getCameraPosition();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    double size = worldSize(downCamera.zoom);
                    float density = getResources().getDisplayMetrics().density;
                    double x = worldX(downCamera.target, size) - (event.getX() - downX) / density;
                    double y = worldY(downCamera.target, size) - (event.getY() - downY) / density;
                    map.setCamera(new CameraPosition(fromWorld(x, y, size), downCamera.zoom));
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        map.tapMarker(marker);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The marker nearest to (x, y) within 24 dp, or null. */
    private Marker markerAt(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density;
        Marker nearest = null;
        double best = reach;
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            float[] p = toScreen(markers.get(i).getPosition());
            double distance = Math.hypot(p[0] - x, p[1] - y);
            if (distance <= best) {
                best = distance;
                nearest = markers.get(i);
            }
        }
        return nearest;
    }
}
