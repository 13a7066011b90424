package at.technikum.mti.fancycoverflow.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Stand-in for EcoGalleryAdapterView of FancyCoverFlow (at.technikum.mti.fancycoverflow, served by
 * no registry): a view whose children come from an adapter, with a selected position and the
 * listeners told of selections and clicks. Selections are reported after the current call, as
 * Android's AdapterView does, so a listener may change the data that is being bound.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {

    /** Told when an item is tapped; {@code event} is the tap, in this view's coordinates. */
    public interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id, MotionEvent event);
    }

    /** Told when the selection changes. */
    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    private OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    private int selectedPosition = -1;
    private int reportedPosition = -1;
    private boolean reportPending;

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The child that shows {@code position}, or null. */
    protected abstract View getViewAt(int position);

    /** Selects {@code position} (-1 for none) and reports it once the current call is over. */
    protected void selectPosition(int position) {
        selectedPosition = position;
        if (!reportPending) {
            reportPending = true;
            post(new Runnable() {
                @Override
                public void run() {
                    reportPending = false;
                    reportSelection();
                }
            });
        }
    }

    private void reportSelection() {
        if (itemSelectedListener == null || selectedPosition == reportedPosition) {
            return;
        }
        reportedPosition = selectedPosition;
        if (selectedPosition < 0) {
            itemSelectedListener.onNothingSelected(this);
        } else {
            itemSelectedListener.onItemSelected(this, getViewAt(selectedPosition), selectedPosition,
                    getAdapter().getItemId(selectedPosition));
        }
    }

    /** Tells the click listener that {@code position} was tapped; answers whether one was told. */
    protected boolean performItemClick(int position, MotionEvent event) {
        if (itemClickListener == null) {
            return false;
        }
        itemClickListener.onItemClick(this, getViewAt(position), position, getAdapter().getItemId(position), event);
        return true;
    }
}
