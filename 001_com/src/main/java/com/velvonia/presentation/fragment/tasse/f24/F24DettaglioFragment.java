/*
 * Shows the read-only detail of a simulated F24 payment passed in as a Parcelable. newInstance
 * stores the payload, a display name and a rapportoId in the fragment arguments. onCreateView
 * reads them back, and onViewCreated fills the toolbar, the holder's name, the account, the
 * amounts and the payment date, and records an analytics step. The payload's class decides the
 * branch: the simplified response also has its flattened payment-reason JSON regrouped into
 * MotivoPagamento objects, listed one per tribute by the inner TributiAdapter. The ordinary
 * response shows only the summary. Each label is a format string with one inserted value, passed
 * separately so that value can be styled.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.SimulazionePagamentoF24ServiceResponse;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;
import com.velvonia.presentation.views.LinearListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class F24DettaglioFragment extends TassePageFragment {

    /**
     * Kept as a field, so it outlives a single view. It is cleared before each rebuild in
     * onViewCreated and is the same list the adapter shows.
     */
    private List<MotivoPagamento> motivi = new LinkedList<>();
    /**
     * Groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50". Both separators
     * follow the default locale.
     */
    protected NumberFormat amountFormat3 = new DecimalFormat("###,##0.00");
    TextView titleView;
    ImageButton backButton;
    private Parcelable payload;
    private String fromName;
    private String rapportoId;
    private LinearListView tributiList;
    private TributiAdapter tributiAdapter;

    /**
     * The argument keys here must match those read in onCreateView. The fragment must be built
     * through this method, or getArguments() is null there.
     */
    public static F24DettaglioFragment newInstance(Parcelable response, String fromName, String rapportoId) {
        F24DettaglioFragment fragment = new F24DettaglioFragment();
        Bundle args = new Bundle();
        args.putParcelable("ResponsePayload", response);
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_f24_dettaglio_page, container, false);
        // Read here, before onViewCreated, so the payload is set when the branch on its type runs.
        payload = getArguments().getParcelable("ResponsePayload");
        fromName = getArguments().getString("FromName");
        rapportoId = getArguments().getString("RapportoId");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);
        // Looked up in the activity's view hierarchy rather than in this fragment's view.
        tributiList = (LinearListView) getActivity().findViewById(R.id.tributi_detail_list);

        // Any payload that is not the simplified type goes to the else branch and is cast to the
        // ordinary type, so it must be one of the two.
        if(payload instanceof ResponseF24PaymentSimulation) {
            trackSemplificatoDetail();
            ResponseF24PaymentSimulationPayload p = ((ResponseF24PaymentSimulation)payload).getPayload();
            SimulazionePagamentoF24ServiceResponse simulazione = p.getSimulazionePagamentoF24ServiceResponse();
            DatiContribuente intestatario = simulazione.getDatiContribuente();

            ((TextView)view.findViewById(R.id.f24_dettaglio_name)).setText(intestatario.getNome().trim()+" "+intestatario.getCognome().trim());

            TextView contoView = (TextView)view.findViewById(R.id.f24_dettaglio_conto);
            // The whole label and the inserted value are passed separately, so
            // setTextWithBoldSuffix can single out the value.
            String allText = String.format(getString(R.string.conto), rapportoId);
            setTextWithBoldSuffix(contoView, allText, rapportoId);

            TextView importoView = (TextView)view.findViewById(R.id.f24_dettaglio_importo);
            // The amount is formatted, then a space and the currency symbol are added, e.g. 50
            // becomes "50.00" followed by the symbol in an English locale.
            String importoText = amountFormat3.format(simulazione.getSaldoFinale())+" "+getCurrencySymbol();
            allText = String.format(getString(R.string.importo), importoText);
            setTextWithBoldSuffix(importoView, allText, importoText);

            TextView importoTotaleView = (TextView)view.findViewById(R.id.f24_dettaglio_importo_totale);
            String importoTotaleText = amountFormat3.format(simulazione.getSaldoFinale())+" "+getCurrencySymbol();
            allText = String.format(getString(R.string.importoTotale), importoTotaleText);
            setTextWithBoldSuffix(importoTotaleView, allText, importoTotaleText);

            TextView dataPagamentoView = (TextView)view.findViewById(R.id.f24_dettaglio_data_pagamento);
            long dataPagamento = simulazione.getDataPagamento();
            // Here the millisecond value is passed straight to dateFormat, while the ordinary
            // branch wraps it in a Date first.
            String dataPagamentoText = dateFormat.format(dataPagamento);
            allText = String.format(getString(R.string.dataPagamento), dataPagamentoText);
            setTextWithBoldSuffix(dataPagamentoView, allText, dataPagamentoText);

            ((TextView)view.findViewById(R.id.f24_dettaglio_name_a)).setText("Agenzia delle entrate");
            ((TextView)view.findViewById(R.id.f24_dettaglio_modello_a)).setText("Mod. F24 Semplificato");

            // The payment reasons are turned into JSON so the numbered flat keys can be probed by
            // name.
            String motIn = JacksonUtils.toJson(p.getSimulazionePagamentoF24ServiceResponse().getModuloMotivoPagamento());
            // Cleared so a recreated view does not append a second copy of the tributes.
            motivi.clear();
            // Maps each tribute index to its non-empty fields, keyed by field name.
            Map<Integer, Map<String,String>> motMap = new HashMap<>();
            try {
                JSONObject jsonObj = new JSONObject(motIn);
                // Fields come flattened as "<field>_<index>"; group the non-empty ones per tributo
                for (int i = 0; i < 11; i++) {
                    for (String item : MotivoPagamento.LIST_FIELD) {
                        // Keys whose value is missing, empty or exactly "0" are skipped, e.g. a
                        // field with "_3" set to "0" adds nothing for index 3. An index with no
                        // kept field gets no map.
                        if(jsonObj.has(item+"_"+i)&& !jsonObj.getString(item+"_"+i).isEmpty() && !jsonObj.getString(item+"_"+i).equals("0")) {
                            Map<String,String> fieldMap = motMap.get(i);
                            if(fieldMap==null) {
                                fieldMap = new HashMap<>();
                                motMap.put(i,fieldMap);
                            }
                            String value = jsonObj.getString(item + "_" + i);
                            fieldMap.put(item,value);
                        }

                    }
                    // Called once per index, even when no fields were found and the lookup gives
                    // null. Only a non-null result is added, in index order.
                    MotivoPagamento motivo = MotivoPagamento.translateMap(motMap.get(i));
                    if(motivo!=null) {
                        motivi.add(motivo);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error, the tributes added before the failure stay in the list.
                LogUtils.logThrowable(e);
            }

            // The list is filled only when at least one tribute was built. Otherwise it keeps
            // whatever it had.
            if(motivi!=null && motivi.size()!=0) {
                tributiAdapter = new TributiAdapter(getContext(), 0, motivi);
                tributiList.setAdapter(tributiAdapter);
                tributiAdapter.notifyDataSetChanged();
            }
        } else {
            // The ordinary path records its own analytics flow and shows no tribute list.
            trackOrdinarioDetail();
            SimulazionePagamentoF24ServiceResponse simulazione = ((ResponseF24OrdinarioPaymentSimulation)payload)
                    .getPayload().getSimulazionePagamentoF24ServiceResponse();
            DatiContribuente intestatario = simulazione.getDatiContribuente();

            ((TextView)view.findViewById(R.id.f24_dettaglio_name)).setText(intestatario.getNome().trim()+" "+intestatario.getCognome().trim());

            TextView contoView = (TextView)view.findViewById(R.id.f24_dettaglio_conto);
            String allText = String.format(getString(R.string.conto), rapportoId);
            setTextWithBoldSuffix(contoView, allText, rapportoId);

            TextView importoView = (TextView)view.findViewById(R.id.f24_dettaglio_importo);
            String importoText = amountFormat3.format(simulazione.getSaldoFinale())+" "+getCurrencySymbol();
            allText = String.format(getString(R.string.importo), importoText);
            setTextWithBoldSuffix(importoView, allText, importoText);

            TextView importoTotaleView = (TextView)view.findViewById(R.id.f24_dettaglio_importo_totale);
            String importoTotaleText = amountFormat3.format(simulazione.getSaldoFinale())+" "+getCurrencySymbol();
            allText = String.format(getString(R.string.importoTotale), importoTotaleText);
            setTextWithBoldSuffix(importoTotaleView, allText, importoTotaleText);

            TextView dataPagamentoView = (TextView)view.findViewById(R.id.f24_dettaglio_data_pagamento);
            // The millisecond timestamp is wrapped in a Date before formatting.
            String dataPagamentoText = dateFormat.format(new Date(simulazione.getDataPagamento()));
            allText = String.format(getString(R.string.dataPagamento), dataPagamentoText);
            setTextWithBoldSuffix(dataPagamentoView, allText, dataPagamentoText);


            ((TextView)view.findViewById(R.id.f24_dettaglio_name_a)).setText("Agenzia delle entrate");
            ((TextView)view.findViewById(R.id.f24_dettaglio_modello_a)).setText("Mod. F24 Ordinario");
        }
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.dettaglio_operazione_label);
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);
    }


    @Override
    public void bindActions(TasseContracts.ActionsListener actionsListener) {

    }

    @Override
    public void submit(TasseContracts.ActionsListener actionsListener) {

    }

    /**
     * An inner class, so it can use the fragment's getString, amountFormat3 and
     * setTextWithBoldSuffix. It holds the same list object as the fragment's motivi.
     */
    private class TributiAdapter extends ArrayAdapter<MotivoPagamento> {

        private final List<MotivoPagamento> motivi;

        public TributiAdapter(Context context, int resource, List<MotivoPagamento> motivi) {
            super(context, resource, motivi);
            this.motivi = motivi;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_f24_dettaglio_tributo_item,
                        parent, false);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_title);
            // The title number is one-based, e.g. position 2 is shown as tribute 3.
            titleView.setText(getString(R.string.tributo_title, (position + 1)));

            MotivoPagamento motivoPagamento = motivi.get(position);
            // Rows for a null entry keep whatever a recycled view showed.
            if(motivoPagamento!=null) {
                setDetailField(motivoPagamento.getSezione(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_sezione),R.string.f24_sezione_dettagli_sezione);
                setDetailField(motivoPagamento.getCodiceTributo(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_tributo),R.string.f24_sezione_dettagli_cod_tributo);
                setDetailField(motivoPagamento.getCodiceEnte(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_codEnte),R.string.f24_sezione_dettagli_codice_ente);
                setDetailField(motivoPagamento.getRavv(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_ravv),R.string.f24_sezione_dettagli_ravv);
                setDetailField(motivoPagamento.getImmobiliVariati(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_immobVariati),R.string.f24_sezione_dettagli_immob_variati);
                setDetailField(motivoPagamento.getAcconto(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_acc),R.string.f24_sezione_dettagli_acc);
                setDetailField(motivoPagamento.getSaldo(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_saldo),R.string.f24_sezione_dettagli_saldo);
                setDetailField(motivoPagamento.getNumeroImmobile(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_numImmob),R.string.f24_sezione_dettagli_num_imm);
                setDetailField(motivoPagamento.getRateazioneMeseRif(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_rateazione),R.string.f24_sezione_dettagli_rateazione);
                setDetailField(motivoPagamento.getAnnoRif(), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_anno),R.string.f24_sezione_dettagli_anno_riferimento);
                // If getDetrazione returns a null reference, String.valueOf gives "null", which
                // setDetailField treats as absent and hides.
                setDetailField(String.valueOf(motivoPagamento.getDetrazione()), (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_detrazione),R.string.f24_sezione_dettagli_detraione);
                // Amounts are formatted only when present. A null is passed through so the field
                // is hidden.
                setDetailField(motivoPagamento.getImportoDebito()!=null?amountFormat3.format(motivoPagamento.getImportoDebito()):null, (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_importiDebitiVersati),R.string.f24_sezione_dettagli_importo_a_debiti);
                setDetailField(motivoPagamento.getImportoCredito()!=null?amountFormat3.format(motivoPagamento.getImportoCredito()):null, (TextView) convertView.findViewById(R.id.fragment_f24_dettaglio_tributo_item_importiCreditoCompensati),R.string.f24_sezione_dettagli_importo_a_credito);
            }
            return convertView;
        }

        /**
         * Shows the field with its label when a value exists, and otherwise removes it from the
         * layout (GONE), so missing fields leave no gap.
         */
        private void setDetailField(String value, final TextView fieldView, int stringResId) {
            // The literal text "null" counts as absent as well as a real null.
            if(value!=null && !value.equals("null")) {
                String allText = String.format(getString(stringResId), value);
                setTextWithBoldSuffix(fieldView, allText, value);
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the detail step for the ordinary flow. It differs from the simplified version only
     * in the flow name.
     */
    protected void trackOrdinarioDetail() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_f24_ordinario), getString(R.string.tealium_step_name_dettaglio));
    }

    /**
     * Records the detail step for the simplified flow, using the same feature and step names as
     * the ordinary one.
     */
    protected void trackSemplificatoDetail() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_f24_semplificato), getString(R.string.tealium_step_name_dettaglio));
    }
}
