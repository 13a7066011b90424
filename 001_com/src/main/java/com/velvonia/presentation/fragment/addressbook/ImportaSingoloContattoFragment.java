/*
 * A fragment that imports one contact chosen in the address-book list into the user's own address
 * book. onCreate builds an anonymous RubricaPresenter subclass that overrides three event
 * handlers. A simulation response makes it send the real add request built from the selected
 * contact. An execution response reloads the view, shows a success dialog whose button goes back,
 * and clears the cache. An error reloads the view and shows a failure dialog. The confirm button
 * accepts exactly one selected contact, stores it in selectedContatto, and on the dialog's right
 * button calls openContactDetails. The simulation handler reads selectedContatto, so that field
 * must be set before the event arrives.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.presenters.RubricaPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class ImportaSingoloContattoFragment extends AddressbookFragment {

    /**
     * Presenter created in onCreate and handed out by getActionsListener. Its overridden handlers
     * drive the import.
     */
    private RubricaContracts.ActionsListener actionsListener;
    /**
     * Contact chosen at confirm time. The simulation handler reads it later to build the add
     * request.
     */
    private Contatto selectedContatto = null;

    @Override
    public AddressbookFragment.ADDRESSBOOK_FRAGMENT_TYPE getFragmentType() {
        return ADDRESSBOOK_FRAGMENT_TYPE.IMPORTA_SINGOLO_CONTATTO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the tracking step once per fragment creation, using three resource strings for
        // feature, flow and step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica), getString(R.string.tealium_flusso_name_modifica_aggiungi_contatto), getString(R.string.tealium_step_name_importa_contatto));
        }


        // The anonymous subclass reaches the fragment through ImportaSingoloContattoFragment.this,
        // so each handler reads selectedContatto and the activity when the event arrives, not when
        // the presenter is built.
        this.actionsListener = new RubricaPresenter(Repository.getInstance(), this, getActivity()) {

            @Override
            public void onEventMainThread(ResponseAggiungiContattoSimulNetwork response) {
                // A successful simulation leads straight to the add request, with no user prompt
                // in between.
                RequestAggiungiContattoNetwork requestAggiungiContattoNetwork = new RequestAggiungiContattoNetwork();
                RequestAggiungiContattoPayload requestAggiungiContattoPayload = new RequestAggiungiContattoPayload();
                ContattoForNetwork contatto = ImportaSingoloContattoFragment.this.selectedContatto.newInstanceContattoForNetwork(ImportaSingoloContattoFragment.this.getActivity());
                // Both ids are cleared so the payload carries no identifier from the imported
                // record.
                contatto.setIdContatto(null);
                contatto.setIdContattoTitolare(null);

                requestAggiungiContattoPayload.setContatto(contatto);
                requestAggiungiContattoNetwork.setPayload(requestAggiungiContattoPayload);

                Repository.getInstance().aggiungiContatto(ImportaSingoloContattoFragment.this.getActivity(), requestAggiungiContattoNetwork);
            }

            @Override
            public void onEventMainThread(ResponseAggiungiContattoExeNetwork response) {
                // A null response or payload does nothing: no reload, no dialog, and the cache is
                // kept.
                if (response != null && response.getPayload() != null) {

                    LogUtils.logInfo("RUBRICA", "IMPORT: idContatto importato: " + response.getPayload().getIdContatto());
                    // Order on success: reload the view, show the dialog, attach the Ok handler,
                    // then clear the cache.
                    RubricaUtils.reloadActivityView(ImportaSingoloContattoFragment.this.getActivity());
                    GenericDialogFragment contattoImportatoDiag = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_positivo, "", ImportaSingoloContattoFragment.this.context.getString(R.string.dialog_message_contatto_importato), "Ok");
                    contattoImportatoDiag.show(ImportaSingoloContattoFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    // Pressing Ok goes back through RubricaUtils.handleBackPressed.
                    contattoImportatoDiag.setLeftClickListener(new OnConfirmImport());

                    RubricaUtils.clearCache();
                }
            }

            class OnConfirmImport implements GenericDialogFragment.OnDialogActionClickListener {
                @Override
                public void onActionClick(View clickedView) {
                    RubricaUtils.handleBackPressed(ImportaSingoloContattoFragment.this.getActivity());
                }
            }

            // The dialog steps are wrapped in try/catch, so a failure while showing it is logged
            // and the error log line below still runs.
            @Override
            public void onEventMainThread(ErrorNetwork errorNetwork) {
                try {
                    RubricaUtils.reloadActivityView(ImportaSingoloContattoFragment.this.getActivity());
                    GenericDialogFragment importFallito = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, "", ImportaSingoloContattoFragment.this.context.getString(R.string.dialog_message_operazione_fallita), "Ok");
                    importFallito.show(ImportaSingoloContattoFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logThrowable((Throwable) e);
                }
                LogUtils.logInfo("RUBRICA", "RubricaPresenter - errorNetwork: " + errorNetwork.getError() + " - exitCode: " + errorNetwork.getExitCode());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created, the activity is refreshed through RubricaUtils before the
        // layout is inflated.
        showImportDeniedDialog();
        return inflater.inflate(R.layout.fragment_importa_singolo_contatto, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() already returns the view passed in here, so both lookups search the inflated
        // layout.
        LinearLayout conferma = (LinearLayout) getView().findViewById(R.id.conferma);
        LinearLayout indietro = (LinearLayout) getView().findViewById(R.id.back);


        conferma.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty selection shows an info dialog and stores nothing.
                if (adapter.getSelectedContacts() == null || adapter.getSelectedContacts().isEmpty()) {
                    GenericDialogFragment contattoNonSelezionatoAlert = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", context.getString(R.string.dialog_message_contatto_non_selezionato), "Ok");
                    contattoNonSelezionatoAlert.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                } else if (adapter.getSelectedContacts().size() > 1) {
                    // Selecting more than one contact shows the same message as selecting none,
                    // and nothing is stored.
                    GenericDialogFragment contattoNonSelezionatoAlert = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", context.getString(R.string.dialog_message_contatto_non_selezionato), "Ok");
                    contattoNonSelezionatoAlert.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                } else {
                    // With exactly one contact selected, that contact is stored so both the
                    // right-button handler and the later simulation handler use it.
                    selectedContatto = adapter.getSelectedContacts().get(0);
                    // The message is two resource strings around the contact's first and last
                    // name, for example "<info1> <nome> <cognome> <info2>".
                    GenericDialogFragment generateOTPDialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "", "" + getString(R.string.dialog_add_contact_info1) + " "+ selectedContatto.getNome()+" "+selectedContatto.getCognome()+" "+getString(R.string.dialog_add_contact_info2),
                            getString(R.string.dialog_no_annulla), getString(R.string.dialog_si_salva));
                    // Only the right button, labelled with the save string, gets a listener here.
                    generateOTPDialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View clickedView) {
                            // Opens the contact's details through the presenter. The add request
                            // itself is sent later, from the simulation handler.
                            getActionsListener().openContactDetails(selectedContatto);

                        }
                    });
                    generateOTPDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }
            }
        });

        indietro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logWarning(getString(R.string.unisci_contatto_fragment_title), "back");
                // Pops the back stack synchronously, removing this fragment before the click
                // handler returns.
                getFragmentManager().popBackStackImmediate();

            }
        });
    }

    /**
     * Despite its name, this only asks RubricaUtils to refresh the activity.
     */
    private void showImportDeniedDialog() {
        RubricaUtils.refreshActivity(getActivity());
    }

    @Override
    public RubricaContracts.ActionsListener getActionsListener() {
        return this.actionsListener;
    }
}
