/*
 * Shows the quick actions of a floating action button menu, each identified by a state name
 * string. getFrequentOperationStates reads the frequent-operations response, parses each
 * operation's detail as JSON and collects the distinct statename values whose idrapporto equals
 * the given account id. The adapter then renders each state string as a row, looking its label and
 * icon up in two static maps; a state missing from a map leaves that part of the row untouched.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.frequentOperations.ResponseFrequentOperations;
import com.velvonia.model.networking.services.frequentOperations.ResponseFrequentOperationsPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter Floating Action Button
 */
public class FabAdapter extends ArrayAdapter<String> {

    public static class FabItem {
    }

    /**
     * Maps from state name to string and drawable resources; both are filled once in the static
     * block below and use the same keys.
     */
    private static Map<String, Integer> labelResIds = new HashMap();
    private static Map<String, Integer> iconResIds = new HashMap();

    static {
        labelResIds.put("moneytransfers", R.string.fab_effettua_bonifico);
        labelResIds.put("cardrecharge", R.string.fab_ricarica_carta);
        labelResIds.put("payments", R.string.fab_bollettino_postale);
        labelResIds.put("mobiles", R.string.fab_ricarica_cellulare);
        labelResIds.put("taxes", R.string.fab_tasse);
        labelResIds.put("getstione_obiettivi", R.string.gestione_obiettivi);
        labelResIds.put("versa_salvadanaio", R.string.fab_versa);
        labelResIds.put("versa_smartsave", R.string.fab_versa_smartsave);
        iconResIds.put("moneytransfers", R.drawable.icon_menu_bonifico);
        iconResIds.put("cardrecharge", R.drawable.icon_menu_ricarica_carta);
        iconResIds.put("payments", R.drawable.icon_menu_bollettino);
        iconResIds.put("mobiles", R.drawable.icon_menu_ricarica_cell);
        iconResIds.put("taxes", R.drawable.icon_tasse);
        iconResIds.put("getstione_obiettivi", R.drawable.icon_menu_bonifico);
        iconResIds.put("versa_salvadanaio", R.drawable.icon_green_drop);
        iconResIds.put("versa_smartsave", R.drawable.icon_green_drop);
    }

    /**
     * Ottiene le frequent operation states
     * @param responseFrequentOperations response http
     * @param accountId id dell'account
     * @return stati
     */
    public static List<String> getFrequentOperationStates(ResponseFrequentOperations responseFrequentOperations, String accountId){
        // A set drops repeated state names, so the order of the returned list follows the HashSet,
        // not the response.
        Set<String> states = new HashSet<>();
        if (responseFrequentOperations != null && responseFrequentOperations.getPayload() != null) {
            ResponseFrequentOperationsPayload.Operazioni[] operazioni = responseFrequentOperations.getPayload().getOperazioni();
            if(operazioni != null) {
                for (ResponseFrequentOperationsPayload.Operazioni item : operazioni) {
                    String detail = item.getDettaglioOpFrequenti();
                    // Blank details are skipped without failing the call.
                    if(!StringUtils.isBlank(detail)){
                        try {
                            JSONObject jsonObject = new JSONObject(detail);
                            // accountId must not be null, as equals is called on it; the match
                            // holds only when idrapporto is stored as a JSON string equal to it,
                            // since a JSON number is not equal to a String.
                            if(jsonObject.has("statename") && jsonObject.has("idrapporto") && accountId.equals(jsonObject.get("idrapporto"))){
                                String stateName = jsonObject.getString("statename");
                                states.add(stateName);
                            }
                        } catch (JSONException e) {
                            LogUtils.logThrowable(e);
                            // One malformed detail makes the whole call return null instead of a
                            // partial list, so callers must handle null as well as an empty list.
                            return null;
                        }
                    }
                }
            }
        }
        // With no response, payload or operations the result is an empty list.
        return new LinkedList<>(states);
    }

    public FabAdapter(Context context) {
        // Resource id 0 is passed because getView inflates item_fab itself; the empty LinkedList
        // lets states be added to the adapter later.
        super(context, 0, new LinkedList<String>());
    }

    public FabAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Controlla se la vista e' stata creata, altrimenti la fa' il viewInflater
        if (convertView == null) {
            // A recycled convertView is reused as it is, so only the fields set below change.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fab, parent, false);
        }

        // Recupero tutti gli elementi della vista
        TextView textView = (TextView) convertView.findViewById(R.id.text_fab);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_fab);

        // Recupero l'elemento corrente
        String itemCurrent = getItem(position);

        // Setto l'elemento corrente
        if (itemCurrent != null) {
            // For a state without a mapped icon, the recycled view keeps whatever image it already
            // shows.
            if (iconResIds.get(itemCurrent) != null) {
                iconView.setImageResource(iconResIds.get(itemCurrent));
            }
            Resources res = parent.getContext().getResources();
            // Labels are resolved through the parent's Resources each time a row is bound.
            if (res != null && labelResIds.get(itemCurrent) != null) {
                textView.setText(res.getString(labelResIds.get(itemCurrent)));
            }
        }
        return convertView;
    }

}
