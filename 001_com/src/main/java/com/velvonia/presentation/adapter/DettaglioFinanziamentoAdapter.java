/*
 * Shows one ViewPager page per Prestito: instantiateItem inflates a page, fills its text views
 * from the item and adds it to the container, destroyItem removes it, and each page view is its
 * own key object. Taps on a page reach the listener set through setListener, together with the
 * page position.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.Prestito;

import java.util.List;

/**
 * Adapter dettaglio di un finanziamento
 */
public class DettaglioFinanziamentoAdapter extends PagerAdapter {

    private DettaglioFinanziamentoListener listener;
    private List<Prestito> prestiti;

    public DettaglioFinanziamentoAdapter(List<Prestito> prestitos) {
        this.prestiti = prestitos;
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged destroys and recreates all pages
     * instead of keeping old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
        // Return POSITION_NONE = tells ViewPager that the positions of pages have changed ; so just keep -2
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Crea la vista
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_finanziamento, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this page was created.
                onItemClicked(position);
            }
        });
        Prestito item = prestiti.get(position);
        ((TextView) view.findViewById(R.id.nome_prodotto)).setText(item.getStatoTiraggio());
        ((TextView) view.findViewById(R.id.tipologia_prodotto)).setText(item.getStatoTiraggio());
        ((TextView) view.findViewById(R.id.importo_residuo_interi)).setText(item.getStatoTiraggio());
        // PagerAdapter does not attach the page itself, so it is added here, and destroyItem
        // removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return prestiti != null ? prestiti.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    /**
     * Interfaccia di callback per la gestione eventi click
     */
    public interface DettaglioFinanziamentoListener {
        void onItemClick(int position);
    }

    private void onItemClicked(int position) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Imposta l'ascoltare per la gestione degli eventi di click
     * @param listener listener
     */
    public void setListener(DettaglioFinanziamentoListener listener) {
        this.listener = listener;
    }
}
