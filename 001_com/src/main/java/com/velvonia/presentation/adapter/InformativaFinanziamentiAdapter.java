/*
 * Pager adapter that shows one financing summary page per FinanziamentoPagerItem. instantiateItem
 * inflates a page, adds it to the container and fills in the title, type and remaining amount. A
 * null list or null item, or any exception while filling, shows info_not_available and hides
 * conto_container instead. A tap on a filled page hands the item to the fragment's openLoanDetail.
 * Each page view is its own key, so isViewFromObject compares identity and destroyItem removes
 * that view.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.FinanziamentoPagerItem;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.fragment.finanziamenti.InformativaFinanziamentiFragment;

import java.util.ArrayList;
import java.util.Locale;

public class InformativaFinanziamentiAdapter extends PagerAdapter {
    private ArrayList<FinanziamentoPagerItem> items;
    private Context context;
    /**
     * The fragment supplies strings, the context for currency formatting, and openLoanDetail for
     * taps.
     */
    private InformativaFinanziamentiFragment fragment;

    public InformativaFinanziamentiAdapter(Context context, ArrayList<FinanziamentoPagerItem> items, InformativaFinanziamentiFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vg = inflater.inflate(R.layout.item_finanziamenti_pager, container, false);
        // The page is added to the container before it is filled, so it is attached and returned
        // even when filling fails.
        container.addView(vg);

        // A null list or a null entry shows the not-available state; an out-of-range position
        // would throw here, outside the try.
        if(items != null && items.get(position) != null) {
            try {
                FinanziamentoPagerItem finanziamentoPagerItem = items.get(position);
                ((TextView) vg.findViewById(R.id.label_nome_finanziamento)).setText(finanziamentoPagerItem.getTitle());
                ((TextView) vg.findViewById(R.id.label_tipo_finanziamento)).setText(finanziamentoPagerItem.getDescrizioneTipoFinanziamento());
                // More than one overdue instalment hides the residual amount and shows the update
                // label, except for LINEA_CREDITO items, which always show the residual; e.g. 2
                // overdue on a loan shows the label, while 1 overdue shows the amount.
                if (finanziamentoPagerItem.getNumeroRateScadute() > 1 && finanziamentoPagerItem.getCategory() != FinanziamentiTypes.LINEA_CREDITO) {
                    vg.findViewById(R.id.label_residuo_finanziamento).setVisibility(View.GONE);
                    vg.findViewById(R.id.label_in_aggiornamento).setVisibility(View.VISIBLE);
                    vg.findViewById(R.id.label_in_aggiornamento).setContentDescription(((TextView) vg.findViewById(R.id.label_in_aggiornamento)).getText() + fragment.getString(R.string.item_moneybox_target_description3));
                } else {
                    vg.findViewById(R.id.label_in_aggiornamento).setVisibility(View.GONE);
                    vg.findViewById(R.id.label_residuo_finanziamento).setVisibility(View.VISIBLE);
                    ((TextView) vg.findViewById(R.id.label_residuo_finanziamento)).setText(CurrencyUtils.formatSpannableAmountWithLocale(fragment.getContext(), finanziamentoPagerItem.getResiduo(), Locale.ITALY));
                    vg.findViewById(R.id.label_residuo_finanziamento).setContentDescription(((TextView) vg.findViewById(R.id.label_residuo_finanziamento)).getText() + fragment.getString(R.string.item_moneybox_target_description3));
                }
                // Only PRESTITO_TASSO_VARIABILE items get the capitale_residuo heading; every
                // other category shows debito_residuo.
                if (finanziamentoPagerItem.getCategory() != FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
                    ((TextView) vg.findViewById(R.id.tv_capitale_debito_residuo)).setText(context.getString(R.string.debito_residuo));
                } else {
                    ((TextView) vg.findViewById(R.id.tv_capitale_debito_residuo)).setText(context.getString(R.string.capitale_residuo));
                }

                if (context != null) {
                    vg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, InformativaFinanziamentiActivity.class);
                            i.putExtra("FRAGMENT_TO_SHOW", InformativaFinanziamentiActivity.FragmentToShow.DETTAGLIO_FINANZIAMENTI);
                            // The item is read by the captured position at click time, so it comes
                            // from the list as it is when the tap happens.
                            fragment.openLoanDetail(items.get(position));
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure while filling switches the page to the not-available state instead
                // of leaving it partly filled.
                LogUtils.logThrowable(e);
                vg.findViewById(R.id.info_not_available).setVisibility(View.VISIBLE);
                vg.findViewById(R.id.conto_container).setVisibility(View.GONE);
            }
        }else{
            vg.findViewById(R.id.info_not_available).setVisibility(View.VISIBLE);
            vg.findViewById(R.id.conto_container).setVisibility(View.GONE);
        }
        return vg;
    }
    @Override
    public int getCount() {
        // A null list yields zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
