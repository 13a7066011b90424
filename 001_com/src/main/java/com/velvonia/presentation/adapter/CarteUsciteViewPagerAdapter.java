/*
 * Pager of spending panels, subclassed by concrete adapters, that builds each page from a layout
 * resource and a list of value strings. Page 0 is labelled as the previous month and page 1 as the
 * current month. Each value is shown as a euro amount when it is decimal, or as raw text
 * otherwise. A page without a value shows a zero amount. Pages are views added to the container
 * and removed from it directly.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;

import java.util.List;

public abstract class CarteUsciteViewPagerAdapter extends PagerAdapter {

    private List<String> values;
    private int layoutRes;
    private Context context;
    LayoutInflater inflater;

    public CarteUsciteViewPagerAdapter(Context context, @LayoutRes int layoutRes, List<String> values) {
        this.context = context;
        // The inflater is taken once from the context and reused for every page.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.values = values;
    }

    /**
     * Only stores the list; pages change once the pager is told its data changed.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(layoutRes, container, false);
        TextView subtitle = (TextView) itemView.findViewById(R.id.card_panel_uscite_subtitle);
        // Positions from 2 onward get an empty subtitle.
        switch (position) {
            case 0:
                subtitle.setText("Mese precedente");
                break;
            case 1:
                subtitle.setText("Mese corrente");
                break;
            default:
                subtitle.setText("");
                break;
        }
        TextView value = (TextView) itemView.findViewById(R.id.card_panel_uscite_value);
        // A missing value and a decimal value both take the currency branch; any other text is
        // shown as is. For example, "12.5" becomes a formatted euro amount, a page past the end of
        // the list shows 0 euro, and a non-decimal string is shown unchanged.
        if (values.size() <= position || StringUtils.isDecimal(values.get(position))) {
            if (values.size() > position) {
                value.setText(CurrencyUtils.formatCurrency(values.get(position), "EUR"));
            } else {
                value.setText(CurrencyUtils.formatCurrency("0", "EUR"));
            }
        } else {
            value.setText(values.get(position));
        }
        // The page view is its own key object, which isViewFromObject compares by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so the new
        // values appear.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Nothing is saved, and restoreState ignores its input.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
