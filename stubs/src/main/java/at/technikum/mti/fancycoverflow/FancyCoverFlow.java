package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

import at.technikum.mti.fancycoverflow.ecogallery.EcoGalleryAdapterView;

/**
 * Stand-in for FancyCoverFlow (at.technikum.mti.fancycoverflow, served by no registry): a
 * horizontal gallery with the selected item in the centre and its neighbours beside it, smaller and
 * fainter the farther they are. Dragging scrolls it; on release it settles on the item nearest the
 * centre and selects it. Tapping the centred item clicks it, tapping another selects it. The
 * children are the adapter's views, one per item, made again when the data changes.
 */
public class FancyCoverFlow extends EcoGalleryAdapterView<SpinnerAdapter> {

    /** Size of an item of the gallery. */
    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private static final float UNSELECTED_SCALE = 0.75f;
    private static final float UNSELECTED_ALPHA = 0.5f;

    private final int touchSlop;
    private final int spacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };
    private SpinnerAdapter adapter;
    private boolean callbackDuringFling = true;
    /** Horizontal shift of the items while dragging, in pixels. */
    private float scrollOffset;
    private float downX;
    private boolean dragging;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillChildren();
    }

    /** Whether selections are reported while the items move under the finger, or only when they settle. */
    public void setCallbackDuringFling(boolean callbackDuringFling) {
        this.callbackDuringFling = callbackDuringFling;
    }

    /** Puts {@code position} in the centre and selects it. */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        scrollOffset = 0;
        selectPosition(position);
        requestLayout();
    }

    @Override
    protected View getViewAt(int position) {
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    /** Makes one child per item, handing each old child back to the adapter for reuse. */
    private void fillChildren() {
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
                addViewInLayout(view, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        int selected = getSelectedItemPosition();
        if (count == 0) {
            if (selected != -1) {
                selectPosition(-1);
            }
        } else if (selected < 0 || selected >= count) {
            selectPosition(Math.max(0, Math.min(selected, count - 1)));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            width += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int selected = Math.max(0, getSelectedItemPosition());
        int centerX = (r - l) / 2;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int left = centerX - w / 2 + (i - selected) * (w + spacing) + (int) scrollOffset;
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
        }
        transformChildren();
    }

    /** Scales and fades each item by its distance from the centre, in item widths. */
    private void transformChildren() {
        int centerX = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth() + spacing);
            float distance = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - centerX) / width);
            float scale = 1f - (1f - UNSELECTED_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - (1f - UNSELECTED_ALPHA) * distance);
        }
    }

    /** The centred item is drawn last, over its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollOffset = event.getX() - downX;
                    int nearest = nearestToCentre();
                    if (callbackDuringFling && nearest != getSelectedItemPosition()) {
                        // the items stay where they are: the offset is now from the new selection
                        float shift = (nearest - getSelectedItemPosition()) * pitch();
                        downX -= shift;
                        scrollOffset += shift;
                        selectPosition(nearest);
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else {
                    int position = tappedItem(event);
                    if (position == getSelectedItemPosition()) {
                        performItemClick(position, event);
                    } else if (position >= 0) {
                        setSelection(position);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        int nearest = nearestToCentre();
        scrollOffset = 0;
        selectPosition(nearest);
        requestLayout();
    }

    /** Distance between the centres of neighbouring items. */
    private float pitch() {
        View child = getViewAt(Math.max(0, getSelectedItemPosition()));
        return Math.max(1, (child != null ? child.getMeasuredWidth() : 0) + spacing);
    }

    /** The item that the drag has brought nearest the centre. */
    private int nearestToCentre() {
        int nearest = Math.max(0, getSelectedItemPosition()) - Math.round(scrollOffset / pitch());
        return Math.max(0, Math.min(getChildCount() - 1, nearest));
    }

    private int tappedItem(MotionEvent event) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (event.getX() >= child.getLeft() && event.getX() < child.getRight()
                    && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
