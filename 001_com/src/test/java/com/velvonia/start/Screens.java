package com.velvonia.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a phone's screen shows of the app, as its user sees it: each control (a view that takes a
 * click, a field, a check box) and each text that the app's code looks up by id must have a size,
 * lie on the screen (or in a list or scroll view that brings it there) and, for a control, be what a
 * finger at its middle reaches; a text must not be drawn in its background's colour. With
 * Robolectric's native graphics the screen is also drawn to a picture.
 */
final class Screens {

    private Screens() {
    }

    /** The faults of the screen on top, or of the dialog over it, one line each; none when usable. */
    static List<String> faults(Host host) {
        return faults(host.roots().get(0)); // a dialog, listed first, covers the screen under it
    }

    /** The faults of the window with that root view. */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, picture(root), faults);
        return faults;
    }

    /** Each view that shows, with its id, class, place and size on the screen, one line each. */
    static String places(Host host) {
        StringBuilder out = new StringBuilder();
        for (View root : host.roots()) {
            places(root, 0, out);
        }
        return out.toString();
    }

    /** Draws the screen's windows (a dialog over the activity first) to name.png in the folder of the environment variable SCREENS_DIR, if set. */
    static void save(Host host, String name) throws java.io.IOException {
        String dir = System.getenv("SCREENS_DIR");
        if (dir == null) {
            return;
        }
        new File(dir).mkdirs();
        List<View> roots = host.roots();
        for (int i = 0; i < roots.size(); i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + (i == 0 ? "" : "-" + i) + ".png"))) {
                picture(roots.get(i)).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write((host.screen() + "\n" + String.join("\n", faults(host)) + "\n\n" + places(host)).getBytes("UTF-8"));
        }
    }

    /**
     * Lets the app run while the screen is drawn, as a phone draws its frames: under native graphics
     * a view that animates as it draws (a drawer that opens) moves on only when drawn into a picture.
     */
    static void drawFrames(Host host) {
        for (int frame = 0; frame < 10; frame++) {
            for (View root : host.roots()) {
                picture(root);
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        host.settle();
    }

    private static Bitmap picture(View root) {
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        return picture;
    }

    private static void check(View root, View view, Bitmap picture, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        boolean control = view instanceof EditText || view instanceof CompoundButton || view.hasOnClickListeners();
        boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (view.getId() != View.NO_ID && (control || text)) {
            String name = name(view);
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!view.getGlobalVisibleRect(shown) || shown.width() < Math.min(view.getWidth(), 8)
                    || shown.height() < Math.min(view.getHeight(), 8)) {
                if (!scrolls(view)) {
                    faults.add(name + " is off the screen (" + place(view) + ")");
                }
            } else if (control && !reaches(root, view, shown.centerX(), shown.centerY())) {
                faults.add(name + " is not reached by a touch at its middle (" + hit(root, shown.centerX(), shown.centerY()) + " takes it)");
            } else if (text && !(view instanceof EditText) && plain(picture, root, shown)) {
                faults.add(name + " \"" + ((TextView) view).getText() + "\" does not show (one colour, " + place(view) + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!hiddenByDrawer(group, group.getChildAt(i))) {
                    check(root, group.getChildAt(i), picture, faults);
                }
            }
        }
    }

    /** True inside a view that its user scrolls to show the rest, or pages through. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof AbsListView
                    || parent instanceof android.support.v4.view.ViewPager
                    || parent instanceof android.support.v4.widget.NestedScrollView
                    || parent.getClass().getName().endsWith("RecyclerView")
                    || ((View) parent).canScrollVertically(1) || ((View) parent).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a drawer of a drawer layout that is closed (its views show once it opens), and for
     * the layout's content while one of its drawers is (even partly) open over it.
     */
    private static boolean hiddenByDrawer(ViewGroup group, View child) {
        if (!(group instanceof android.support.v4.widget.DrawerLayout)) {
            return false;
        }
        android.support.v4.widget.DrawerLayout layout = (android.support.v4.widget.DrawerLayout) group;
        if (((android.support.v4.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
            return !layout.isDrawerVisible(child);
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View drawer = layout.getChildAt(i);
            if (((android.support.v4.widget.DrawerLayout.LayoutParams) drawer.getLayoutParams()).gravity != 0
                    && layout.isDrawerVisible(drawer)) {
                return true;
            }
        }
        return false;
    }

    /** True when the part of the picture under the view is one colour: its text doesn't show. */
    private static boolean plain(Bitmap picture, View root, Rect shown) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        int left = Math.max(0, shown.left - at[0]), top = Math.max(0, shown.top - at[1]);
        int right = Math.min(picture.getWidth(), shown.right - at[0]), bottom = Math.min(picture.getHeight(), shown.bottom - at[1]);
        if (right <= left || bottom <= top) {
            return false;
        }
        int first = picture.getPixel(left, top);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (picture.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when a finger at x, y on the screen goes to the view, a view in it, or a row or button that holds it. */
    private static boolean reaches(View root, View view, int x, int y) {
        View taker = taker(root, x, y);
        for (View v = taker; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == taker) {
                return true;
            }
        }
        return false;
    }

    private static String hit(View root, int x, int y) {
        View taker = taker(root, x, y);
        return taker == null ? "nothing" : name(taker);
    }

    /** The view that takes a touch at x, y, as a window hands it on: the top child under it first. */
    private static View taker(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect on = new Rect();
        if (!view.getGlobalVisibleRect(on) || !on.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> order = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                order.add(group.getChildAt(i));
            }
            order.sort((a, b) -> Float.compare(a.getZ(), b.getZ())); // stable: the later child of two is on top
            for (int i = order.size() - 1; i >= 0; i--) {
                View taken = taker(order.get(i), x, y);
                if (taken != null) {
                    return taken;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view.hasOnClickListeners() || view instanceof AbsListView
                || view instanceof EditText ? view : null;
    }

    private static String name(View view) {
        return Host.idName(view) + " (" + view.getClass().getSimpleName() + ")";
    }

    private static String place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }

    private static void places(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(name(view)).append(' ').append(place(view));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                places(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }
}
