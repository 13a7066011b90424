/*
 * Base fragment for the payment detail screens of reminders, plus the factory that picks the
 * subclass for a reminder type. It supplies the shared layout, a delete listener that asks for
 * confirmation first, and a change-account listener that passes the list from getRapporti to the
 * actions listener. bindViews switches the screen into a change-account mode when the fast-payment
 * argument is set. An account chosen in SelezionaContoFragment comes back through onActivityResult
 * into onRapportoSelected. onRapportoSelected, refresh and getRapporti are hooks for subclasses
 * and do nothing or return an empty list here. The host must be a RicordamiDiDettaglioActivity,
 * since the listeners and tracking cast to it.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RicordamiDiDettaglioPagamentoFragment extends RicordamiDiDettaglioBaseFragment {

    /**
     * Shows a yes/no dialog first. Only yes acts, calling loadListaToDo with this reminder's id;
     * no just closes the dialog.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("RICORDAMIDI", "delete item ");

            DialogUtils.showYesNoDialogWithResIds(
                    getActivity().getSupportFragmentManager(),
                    getActivity(),
                    RicordamiDiUtils.getDeleteConfirmMessage(getResources(), listaToDo),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            actionsListener.loadListaToDo(getContext(), listaToDo.getId());
                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // non fare niente
                        }
                    },
                    R.string.dialog_si_elimina, R.string.dialog_no_annulla);

        }
    };

    /**
     * Hands the current reminder and the accounts from getRapporti to shareListaToDo. In this
     * class that list is empty, so subclasses override getRapporti to offer accounts.
     */
    private View.OnClickListener changeAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("RICORDAMIDI", "mOnCambiaConto ");
            ContextPojoPayload contextPojo = RicordamiDiDettaglioActivity.class.cast(getActivity()).getContextPojo();
            actionsListener.shareListaToDo(getContext(), getListaToDo(), getRapporti(contextPojo));
        }
    };


    /**
     * Maps a reminder type to its detail fragment. Matching is exact and case-sensitive except for
     * f24, which matches any case. F24O is tested first, so it keeps its own fragment, while F24
     * or f24 reach the F24 fragment. transfer, transferita, fbtransfers and transferint all share
     * the bonifico fragment. A null or unknown type gives a plain instance of this class.
     */
    public static RicordamiDiDettaglioPagamentoFragment createFragmentForType(String type) {

        RicordamiDiDettaglioPagamentoFragment fragment;

        if ("transfer".equals(type) || "transferita".equals(type)) {
            fragment = new RicordamiDiDettaglioBonificoFragment();
        } else if ("fbtransfers".equals(type)) {
            fragment = new RicordamiDiDettaglioBonificoFragment();
        } else if ("transferint".equals(type)) {
            fragment = new RicordamiDiDettaglioBonificoFragment();
        } else if ("girotransfer".equals(type)) {
            fragment = new RicordamiDiDettaglioGirocontoFragment();
        } else if ("prebullettin".equals(type)) {
            fragment = new RicordamiDiDettaglioBollettinoFragment();
        } else if ("inpstickets".equals(type)) {
            fragment = new RicordamiDiDettaglioBuoniInpsFragment();
        } else if ("mobiles".equals(type)) {
            fragment = new RicordamiDiDettaglioRicaricaCellulareFragment();
        } else if ("cardrecharge".equals(type)) {
            fragment = new RicordamiDiDettaglioPrepagataFragment();
        } else if ("riba".equals(type)) {
            fragment = new RicordamiDiDettaglioRibaFragment();
        } else if ("mavrav".equals(type)) {
            fragment = new RicordamiDiDettaglioMavRavFragment();
        } else if ("cartax".equals(type)) {
            fragment = new RicordamiDiDettaglioBolloFragment();
        } else if ("F24O".equals(type)) {
            fragment = new RicordamiDiDettaglioF24OrdinarioFragment();
        } else if ("f24".equalsIgnoreCase(type)) {
            fragment = new RicordamiDiDettaglioF24Fragment();
        } else if ("cbill".equals(type)) {
            fragment = new RicordamiDiCBillFragment();
        } else {
            fragment = new RicordamiDiDettaglioPagamentoFragment();
        }

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    /**
     * Lets subclasses attach the same confirmation flow to their own delete button.
     */
    protected View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    @Override
    protected void bindViews(final ListaToDo listaToDo, View root) {

        super.bindViews(listaToDo, root);

        // The arguments must be set before binding; the flag defaults to false when it is absent.
        Bundle arguments = getArguments();

        boolean isRapporto = arguments.getBoolean("com.velvonia.presentation.activity.RicordamiDiDettaglioActivity-KEY_FROM_PAGAMENTO_RAPIDO", false);

        // Fast-payment mode shows the change-account button and hides export and complete.
        // Subclasses that call this first and set listeners afterwards leave those views hidden.
        // Each view is null-checked, so a layout without one of these ids is accepted.
        if (isRapporto) {
            View changeAccountView = root.findViewById(R.id.ricordami_di_dettaglio_cambia_conto_textview);
            if (changeAccountView != null) {
                changeAccountView.setVisibility(View.VISIBLE);
                changeAccountView.setOnClickListener(changeAccountListener);
            }

            View exportView = root.findViewById(R.id.ricordami_di_dettaglio_esporta_textview);
            if (exportView != null) {
                exportView.setVisibility(View.GONE);
            }

            View completeOperationView = root.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview);
            if (completeOperationView != null) {
                completeOperationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tracking runs once the view exists, after the parent's setup.
        trackView();
    }

    /**
     * No-op here; subclasses rewrite their cached detail and redraw.
     */
    @Override
    public void refresh() {

    }


    /**
     * Default: no accounts to offer.
     */
    public List<Rapporto> getRapporti(ContextPojoPayload contextPojoPayload) {
        return new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from the account picker is handled here. The Rapporto arrives
        // in the intent as a parcelable and goes to onRapportoSelected. Any other result goes to
        // the parent.
        if (requestCode == SelezionaContoFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Rapporto selectedRapporto = data.getParcelableExtra(SelezionaContoFragment.RES_RAPPORTO_SELECTED);
            onRapportoSelected(selectedRapporto);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hook for subclasses to act on the chosen account; empty by default.
     */
    protected void onRapportoSelected(Rapporto selectedRapporto){

    }

    private void trackView() {
        // Reports this detail view to Tealium with the feature name, the flow name held by the
        // activity and the detail-step name.
        String tealiumFlow = RicordamiDiDettaglioActivity.class.cast(getActivity()).getTealiumFlussoName();
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_ricordami_di),
                tealiumFlow,
                getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_pagamento)
        );
    }
}
