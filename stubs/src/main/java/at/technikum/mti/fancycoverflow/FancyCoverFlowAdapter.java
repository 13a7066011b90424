package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for FancyCoverFlowAdapter (at.technikum.mti.fancycoverflow, served by no registry): the
 * adapter of a {@link FancyCoverFlow}. Subclasses make each item in
 * {@link #getCoverFlowItem(int, View, ViewGroup)}; getView hands on to it.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /** The view of the item at {@code position}, reusing {@code reusableView} when not null. */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
