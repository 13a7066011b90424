/*
 * Lists revocable payment orders and lets a text filter hide rows. For each position, getView asks
 * matchesFilter whether the item should be hidden. A shown item gets a new item_list_revoca row,
 * and its upper-cased tipologia picks a bind method that sets the icon, while bindDetailRow fills
 * the shared fields: payee names, formatted type, reason, account, amount and cutoff date and
 * time. Hidden items, and items of unknown type, get a row from the hidden layout instead of being
 * removed, so getCount stays the full list size. The text comes from setFilter, and
 * allItemsMatchFilter tells whether the filter hides everything.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.presentation.views.utils.RevocheUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RevocaOperazioniAdapter extends BaseAdapter {

    public final Context context;
    public ArrayList<ElencoDisposizioniRevocabili> items;
    /**
     * Search text; when null or blank, matchesFilter hides no item.
     */
    private String filter = null;
    DateFormat dateFormat;
    DateFormat timeFormat;
    DecimalFormat amountFormat;

    public RevocaOperazioniAdapter(Context context, ArrayList<ElencoDisposizioniRevocabili> items) {

        this.context = context;
        this.items = items;
        this.amountFormat = new DecimalFormat("0.00");
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH.mm");
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; the other methods index items directly.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so items with equal hashes share an id.
        return getItem(position).hashCode();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // The row is chosen on every call: a null item, or one the filter hides, gets the hidden
        // layout instead of a bound row.
        if (items.get(position) != null && !matchesFilter(items.get(position))) {
            view = createItemView(inflater, position, convertView);
        } else {
            view = createHiddenView(inflater, convertView);
        }
        return view;
    }
    
    public View createHiddenView(LayoutInflater inflater, View convertView) {
        // Inflates a fresh placeholder row each time; convertView is not read.
        return inflater.inflate(R.layout.item_list_addressbook_hidden, null);
    }

    public View createItemView(LayoutInflater inflater, int position, View convertView) {
        // Inflated before the type check; when tipologia is null no switch runs and this unbound
        // row is returned as is.
        View view = inflater.inflate(R.layout.item_list_revoca, null);

        if (items.get(position).getTipologia() != null) {
            // The type is upper-cased before matching, so "Bonifico" selects the payment binder;
            // any type not listed becomes a hidden row.
            switch (items.get(position).getTipologia().toUpperCase()) {
                case "BONIFICO":
                    view = bindPaymentRow(items.get(position), view);
                    break;
                case "BONIFICOESTERO":
                    view = bindPaymentRow(items.get(position), view);
                    break;
                case "BOLLETTINOPREMARCATO":
                    view = bindBollettinoRow(items.get(position), view);
                    break;
                case "MAV":
                    view = bindBollettaRow(items.get(position), view);
                    break;
                case "RAV":
                    view = bindBollettaRow(items.get(position), view);
                    break;
                case "MULTA":
                    view = bindMultaRow(items.get(position), view);
                    break;
                case "RIBA":
                    view = bindRibaRow(items.get(position), view);
                    break;
                case "F24SEMPLIFICATO":
                    view = bindF24Row(items.get(position), view);
                    break;
                case "F24ORDINARIO":
                    view = bindF24Row(items.get(position), view);
                    break;
                case "CBILL":
                    view = bindCbillRow(items.get(position), view);
                    break;
                default:
                    view = createHiddenView(inflater, view);
                    break;
            }
        }
        return view;
    }
    
    // Returns true when a filter is set and the item matches it on no field, i.e. the item is to be hidden
    private boolean matchesFilter(ElencoDisposizioniRevocabili disposizioni) {
        // Both sides go through normalize, so the filter "  f24   s" becomes "F24 S". For an
        // F24SEMPLIFICATO item, the spelled-out label "F24 SEMPLIFICATO" starts with it, that
        // clause is false, and the item stays visible. BONIFICOESTERO and BOLLETTINOPREMARCATO are
        // tested only against their spaced labels, while every other type is tested against its
        // raw code. The type checks here use exact, case-sensitive equals, unlike the upper-cased
        // switch in createItemView.
        return disposizioni != null && filter != null && !filter.trim().equals("") && !normalize(RevocheUtils.getIntestatariNames(disposizioni)).startsWith(normalize(filter)) && (disposizioni.getTipologia() == null || (!disposizioni.getTipologia().equals("BONIFICOESTERO") || !normalize("BONIFICO ESTERO").startsWith(normalize(filter))) && (!disposizioni.getTipologia().equals("BOLLETTINOPREMARCATO") || !normalize("BOLLETTINO PREMARCATO").startsWith(normalize(filter))) && (!disposizioni.getTipologia().equals("F24SEMPLIFICATO") || !normalize("F24 SEMPLIFICATO").startsWith(normalize(filter))) && (disposizioni.getTipologia().equals("BONIFICOESTERO") || disposizioni.getTipologia().equals("BOLLETTINOPREMARCATO") || !normalize(disposizioni.getTipologia()).startsWith(normalize(filter)))) && (disposizioni.getCausale() == null || !normalize(disposizioni.getCausale()).startsWith(normalize(filter)));
    }
    
    /**
     * Only stores the text; rows change on the next getView pass, so the caller must trigger a
     * redraw, for example with notifyDataSetChanged.
     */
    public void setFilter(String text) {
        this.filter = text;
    }

    /**
     * Used for both domestic and foreign transfers; unlike the other binders it also returns early
     * on a null row.
     */
    private View bindPaymentRow(ElencoDisposizioniRevocabili item, View row) {
        if (item == null || row == null)
            return row;

        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_pagament));
        bindDetailRow(row, item);
        return row;
    }

    /**
     * The binders differ only in the icon they set, and each passes the text fields to
     * bindDetailRow.
     */
    private View bindBollettinoRow(ElencoDisposizioniRevocabili item, View row) {
        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bolletta));
            bindDetailRow(row, item);
        }
        return row;
    }

    private View bindBollettaRow(ElencoDisposizioniRevocabili item, View row) {
        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bolletta));
            bindDetailRow(row, item);
        }
        return row;
    }

    private View bindRibaRow(ElencoDisposizioniRevocabili item, View row) {
        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bolletta));
            bindDetailRow(row, item);
        }
        return row;
    }

    private View bindCbillRow(ElencoDisposizioniRevocabili item, View row) {
        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_cbill));
            bindDetailRow(row, item);
        }
        return row;
    }

    private View bindMultaRow(ElencoDisposizioniRevocabili item, View row) {
        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_pagament));
            bindDetailRow(row, item);
        }
        return row;
    }

    /**
     * Runs bindDetailRow first, then overwrites the amount with the delegation balance
     * (saldoDelega). For F24SEMPLIFICATO only, it also replaces the cutoff date with today's date
     * in dd.MM.yyyy form and the time with 23:59.
     */
    private View bindF24Row(ElencoDisposizioniRevocabili item, View row) {

        TextView tipo = (TextView) row.findViewById(R.id.tipo);
        TextView beneficiario = (TextView) row.findViewById(R.id.beneficiario);
        TextView importo = (TextView) row.findViewById(R.id.importo);
        TextView dettaglio = (TextView) row.findViewById(R.id.dettaglio);

        if (item != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bolletta));
            bindDetailRow(row, item);
            if (item.getDisposizioneRevocabile() != null) {
                // The balance is turned into a string and formatted with the item's currency code,
                // replacing the amount set by bindDetailRow.
                importo.setText(RevocheUtils.formatImporto(item.getDisposizioneRevocabile().getSaldoDelega() + "", item.getCodiceDivisa()));
                try {
                    TextView data = (TextView) row.findViewById(R.id.data);
                    TextView ore = (TextView) row.findViewById(R.id.ore);
                    // Exact match, so F24ORDINARIO keeps the cutoff date and time written by
                    // bindDetailRow.
                    if (item.getTipologia().equals("F24SEMPLIFICATO")) {
                        SimpleDateFormat outputFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        Date myDate = new Date(System.currentTimeMillis());
                        String stringDate = outputFormatter.format(myDate);
                        data.setText(stringDate);
                        ore.setText("23:59");
                    }
                } catch (Exception e) {
                    // A failure is logged and the row is still returned with whatever was already
                    // set.
                    LogUtils.logThrowable(e);
                    LogUtils.logError("REVOCHE", "errore format date");
                }
            }
        }
        return row;
    }

    /**
     * Fills the fields that every row type shares and returns the same row.
     */
    private View bindDetailRow(View row, ElencoDisposizioniRevocabili item) {
        TextView tipo = (TextView) row.findViewById(R.id.tipo);
        TextView beneficiario = (TextView) row.findViewById(R.id.beneficiario);
        TextView conto = (TextView) row.findViewById(R.id.conto);
        TextView importo = (TextView) row.findViewById(R.id.importo);
        TextView dettaglio = (TextView) row.findViewById(R.id.dettaglio);

        beneficiario.setText(RevocheUtils.getIntestatariNames(item));
        tipo.setText(RevocheUtils.formatTipologia(item.getTipologia()));
        if (item.getCausale() != null) {
            // The reason is shown lower-cased; when absent the view is made INVISIBLE, which keeps
            // its space in the layout.
            dettaglio.setText(item.getCausale().toLowerCase());
        } else {
            dettaglio.setVisibility(View.INVISIBLE);
        }
        if (item.getRapporto() != null) {
            conto.setText(item.getRapporto().getDescrizione() + " - " + item.getRapporto().getNumeroRapporto());
            // The content description passes the account number through
            // RubricaUtils.spaceOutCharacters, so screen readers get a different string from the
            // visible text.
            conto.setContentDescription(item.getRapporto().getDescrizione() + " - " + RubricaUtils.spaceOutCharacters(item.getRapporto().getNumeroRapporto()));
        }
        // Amount, date and time are filled only when the item carries a disposizioneRevocabile;
        // otherwise those views keep the freshly inflated layout's text.
        if (item.getDisposizioneRevocabile() != null) {
            try {
                // The amount is turned into a string and formatted with the item's currency code;
                // a failure is logged and leaves the view unset.
                importo.setText(RevocheUtils.formatImporto(item.getImporto() + "", item.getCodiceDivisa()));
            } catch (Exception e) {
                LogUtils.logError("REVOCHE", "errore durante il casting a Double");
            }

            try {
                TextView data = (TextView) row.findViewById(R.id.data);
                TextView ore = (TextView) row.findViewById(R.id.ore);
                // Date and time both come from the cutoff date; an error in either is logged and
                // the remaining views keep their layout text.
                data.setText(RevocheUtils.formatDate(item.getDataCutoff()));
                ore.setText(RevocheUtils.formatTime(item.getDataCutoff()));
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                LogUtils.logError("REVOCHE", "errore format date");
            }
        }
        return row;
    }

    private String normalize(String key) {
        // Trims, collapses runs of two or more whitespace characters into one space, and
        // upper-cases, so " bonifico   estero" becomes "BONIFICO ESTERO". A null key throws
        // NullPointerException.
        return key.trim().replaceAll("\\s{2,}", " ").toUpperCase();
    }

    /**
     * True when the filter hides every non-null item. Null items are skipped and an empty list
     * gives true. With no filter set, any non-null item makes it false.
     */
    public boolean allItemsMatchFilter() {
        for (ElencoDisposizioniRevocabili disposizioni : items) {
            if (disposizioni != null && !matchesFilter(disposizioni)) {
                return false;
            }
        }
        return true;
    }
}
