/*
 * Lists a contact's mobile numbers as tappable rows, then either returns the chosen number to the
 * address book or opens the top-up flow with it. The contact and the from-recharges flag come from
 * the fragment arguments in onCreateView. Once the presenter is ready, an internal contact is
 * rendered at once. Any other contact shows a progress view and has its details requested through
 * the presenter. The presenter answers through showContactDetails, which merges the details into
 * the contact and asks for phone numbers, and through showOperatorList, which stores the operators
 * and renders. Rendering merges the contact's recharge entries with its plain phone numbers and
 * builds one row per non-empty number.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ScegliNumeroCellulareContracts;
import com.velvonia.applogic.presenters.ScegliNumeroCellularePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.List;

@WithPresenter(presenterClass = ScegliNumeroCellularePresenter.class)
public class ScegliNumeroCellulareFragment extends PresenterHelperFragment implements ScegliNumeroCellulareContracts.View {

    /**
     * Presenter cast to its action interface; it stays null until onPresenterReady runs.
     */
    private ScegliNumeroCellulareContracts.ActionsListener actionsListener;
    Contatto contatto;
    boolean fromRicariche;
    private View progressView;
    /**
     * Operator list last delivered by the presenter through showOperatorList.
     */
    private ArrayList<ResponseGetListaOperatoriNetworkPayload> operatorList;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ScegliNumeroCellulareContracts.ActionsListener) presenter;
        // This relies on onCreateView having run, because progressView and the contact are
        // assigned there; with no contact nothing is loaded or shown.
        if(contatto != null){
            // A non-internal contact needs its details from the presenter first; its numbers are
            // printed later, from showOperatorList.
            if(!contatto.isInterno()) {
                progressView.setVisibility(View.VISIBLE);
                actionsListener.selectContactNumber(this.getContext(), contatto);
            } else {
                printPhoneNumbers(contatto);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get value from Fragment arguments
        Bundle arguments = getArguments();
        contatto = arguments.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
        // getBoolean yields false when the key is absent.
        fromRicariche = arguments.getBoolean("ADDRESSBOOK_FROM_RICARICHE");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scegli_numero_cellulare, container, false);
        // Progress view made visible while contact details load, and hidden again by
        // printPhoneNumbers.
        progressView = view.findViewById(R.id.scegli_numero_cellulare_indeterminate_progress);
        return view;
    }

    /**
     * Checks whether any entry in list has the same number as string once both go through
     * RubricaUtils.normalizePhoneNumber, compared ignoring case. A null or empty list gives false,
     * and entries that are null or have no number are skipped and never match.
     */
    public boolean containsNumber(List<RicaricaCellulare> list, String string) {
        if (list != null && !list.isEmpty()) {
            for (RicaricaCellulare obj : list) {
                if (obj != null
                        && obj.getCellulare() != null
                        && RubricaUtils.normalizePhoneNumber(obj.getCellulare()).equalsIgnoreCase(RubricaUtils.normalizePhoneNumber(string))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If a view is missing, setting the listener fails and the error is only logged.
        try {
                LinearLayout backButton = (LinearLayout) getView().findViewById(R.id.back);
                // Navigate back
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Go back
                        getFragmentManager().popBackStackImmediate();
                    }
                });

        } catch (Exception e) {
            LogUtils.logError("SCEGLI NUMERO CELLULARE", "errore " + e);
            LogUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Accessibilità
        AccessibilityUtils.announce(getActivity(), getString(R.string.ricarica_cellulare_scelta_numero));
    }

    /**
     * Loading state is not shown through this callback; the progress view is driven by
     * onPresenterReady and printPhoneNumbers instead.
     */
    @Override
    public void setLoading(boolean value) {

    }

    @Override
    public void showRetry() {
        // A retry request is shown as the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getActivity());
    }

    @Override
    public void showMessage(String error) {
        // Single-button info dialog with an empty title; its only button dismisses it.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", error, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showContent() {
        // This callback shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This callback shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // The presenter's bus is unregistered on pause and again on destroy; any exception there,
        // for instance with no presenter yet, is ignored.
        try {
            // Unregister eventbus
            actionsListener.unregisterBus();
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregister eventbus
            actionsListener.unregisterBus();
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void showContactDetails(ResponseGetDettagliConttattoPayload dettagliContatto) {
        try {
            // Details are merged only when both the contact and the payload exist, and the phone
            // numbers are requested right after. Any exception in this step is dropped without
            // logging.
            if(contatto != null && dettagliContatto != null){
                contatto.setDetailsFromNet(dettagliContatto);
                actionsListener.loadPhoneNumbers(this.getContext());

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showOperatorList(ArrayList<ResponseGetListaOperatoriNetworkPayload> listaOperatori) {
        // Stores the operators, then renders from the contact that showContactDetails has filled
        // in.
        this.operatorList = listaOperatori;
        printPhoneNumbers(contatto);
    }

    /**
     * Rebuilds the rows from scratch: it clears the container first, so repeated calls replace
     * rows instead of adding duplicates. It then hides the progress view and picks one of three
     * merge cases, depending on which of the recharge list and the phone number list is empty.
     */
    private void printPhoneNumbers(Contatto contatto) {
        LogUtils.logInfo("Ricariche", "ScegliNumeroCellulareFragment - printNumeriDiTelefono");
        ArrayList<LinearLayout> phoneSections = new ArrayList<>();
        List<RicaricaCellulare> ricaricaCellulareList = new ArrayList<>();
        // Load phone
        final LinearLayout numeroCellSection = (LinearLayout) getView().findViewById(R.id.lab_numero_cellulare);

        //remove child
        numeroCellSection.removeAllViews();
        numeroCellSection.invalidate();
        progressView.setVisibility(View.INVISIBLE);
        numeroCellSection.setVisibility(View.VISIBLE);
        // Both lists present: start from the recharge entries and append each phone number that
        // containsNumber does not find among them; e.g. recharges [333] and numbers [333, 347]
        // give [333, 347].
        if(!contatto.getRicaricaCellulare().isEmpty() && !contatto.getNumeriTelefono().isEmpty()) {
            ricaricaCellulareList = contatto.getRicaricaCellulare();


                for (String RC : contatto.getNumeriTelefono()) {
                    if(!containsNumber(contatto.getRicaricaCellulare(),RC)) {
                        RicaricaCellulare rc = new RicaricaCellulare();
                        rc.setCellulare(RC);
                        ricaricaCellulareList.add(rc);
                    }
                }

        } else if (!contatto.getRicaricaCellulare().isEmpty() && contatto.getNumeriTelefono().isEmpty()) {
            // Only recharge entries: the loop over the empty phone list adds nothing, so the
            // recharge entries are shown as they are.
            ricaricaCellulareList = contatto.getRicaricaCellulare();
            for (String RC : contatto.getNumeriTelefono()) {
                RicaricaCellulare rc = new RicaricaCellulare();
                rc.setCellulare(RC);
                ricaricaCellulareList.add(rc);
            }
        } else if (contatto.getRicaricaCellulare().isEmpty() && !contatto.getNumeriTelefono().isEmpty()) {
            // Only phone numbers: each becomes a new entry unless containsNumber finds it already
            // added, so a number listed twice yields one row. When both lists are empty, no case
            // matches and no rows are created.
            for (String RC : contatto.getNumeriTelefono()) {
                if(!containsNumber(ricaricaCellulareList,RC)) {
                    RicaricaCellulare rc = new RicaricaCellulare();
                    rc.setCellulare(RC);
                    ricaricaCellulareList.add(rc);
                }
            }
        }
        createPhoneSections(ricaricaCellulareList, numeroCellSection, phoneSections);

    }

    /**
     * Inflates one row per entry that has a non-null, non-empty number, in list order, and
     * attaches a SectionListener to it; other entries are logged and skipped.
     */
    private void createPhoneSections(List<RicaricaCellulare> list, LinearLayout critical_section, ArrayList<LinearLayout> critical_sections) {
        critical_section.setVisibility(View.VISIBLE);
        LayoutInflater vi;
        vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Counts only rows actually shown, so it is the row position, not the list position: for
        // entries [no number, 333] the 333 row gets index 0.
        int index = 0;
        for (final RicaricaCellulare ricaricaCellulare : list) {
            LogUtils.logInfo("Ricariche", "ScegliNumeroCellulareFragment - createSectionNumeroCellulare");
            if( ricaricaCellulare != null && ricaricaCellulare.getCellulare() != null && !ricaricaCellulare.getCellulare().equals("")) {

                LinearLayout main_section = (LinearLayout) vi.inflate(R.layout.item_scegli_numero_cellulare, null);
                final TextView operatore = (TextView) main_section.findViewById(R.id.section_operatore);
                // Both branches hide the operator label and set the same text, so whether an
                // operator is set changes nothing on screen.
                if ( ricaricaCellulare.getOperatore()  != null) {
                    final TextView Number = (TextView) main_section.findViewById(R.id.section_number);
                    operatore.setVisibility(View.GONE);
                    Number.setText(getString(R.string.numero_cellulare) + ": " + ricaricaCellulare.getCellulare());
                    Number.setContentDescription(getString(R.string.numero_cellulare) + ": " + RubricaUtils.spaceOutCharacters(ricaricaCellulare.getCellulare()));
                } else {
                    final TextView Number = (TextView) main_section.findViewById(R.id.section_number);
                    operatore.setVisibility(View.GONE);
                    Number.setText(getString(R.string.numero_cellulare) + ": " + ricaricaCellulare.getCellulare());
                    Number.setContentDescription(getString(R.string.numero_cellulare) + ": " + RubricaUtils.spaceOutCharacters(ricaricaCellulare.getCellulare()));
                }

                main_section.setVisibility(View.VISIBLE);
                critical_section.addView(main_section);

                // The listener gets the fragment's contact, not the merged list, along with this
                // row's entry and row index.
                main_section.setOnClickListener(new SectionListener(this.contatto, ricaricaCellulare, index));

                critical_sections.add(main_section);
                index++;
            } else{
                LogUtils.logInfo("Ricariche", "ScegliNumeroCellulareFragment - createSectionNumeroCellulare- elemento null");

            }
        }


    }

    /**
     * Tap handler for one number row, carrying the contact, the chosen entry and its row index.
     */
    public class SectionListener implements View.OnClickListener {

        RicaricaCellulare ricaricaCellulare;
        Contatto contatto;
        int index;

        public SectionListener(Contatto cnt, RicaricaCellulare pNum, int i) {
            this.contatto = cnt;
            this.ricaricaCellulare = pNum;
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            LogUtils.logInfo("AddressBook", "GoToRicaricaCellListener, onClick(), going to Activity:[" + RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE + "]");
            // In the PICK_PHONE mode of AddressbookActivity the choice is returned as a result:
            // the entry, the contact and the bare number string, which is null when there is no
            // entry.
            if (ScegliNumeroCellulareFragment.this.getActivity() instanceof AddressbookActivity && ((AddressbookActivity)ScegliNumeroCellulareFragment.this.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PHONE) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("NUMERO_TELEFONO_OBJ", this.ricaricaCellulare);
                bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", this.contatto);
                bundle.putString("ADDRESSBOOK_PICK_VALUE_FIELD", (this.ricaricaCellulare != null) ? this.ricaricaCellulare.getCellulare() : null);
                ((AddressbookActivity)ScegliNumeroCellulareFragment.this.getActivity()).finishWithResult(bundle);

            } else {
                // Otherwise RicaricheActivity is opened in mobile top-up landing mode. The landing
                // mode goes in one Bundle extra, the number entry and contact in another, and the
                // row index is added as a plain extra.
                final Intent intent = new Intent(ScegliNumeroCellulareFragment.this.getActivity(), RicaricheActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE);
                Bundle bundleRicaricaCell = new Bundle();
                bundleRicaricaCell.putParcelable("NUMERO_TELEFONO_OBJ", this.ricaricaCellulare);
                bundleRicaricaCell.putParcelable("CONTATTO_OBJ", this.contatto);
                try {
                    // The fromPrelogin flag is added only in the certified contacts mode; if the
                    // check throws, the error is logged and the launch goes on without the flag.
                    if (ScegliNumeroCellulareFragment.this.getActivity() instanceof AddressbookActivity && ((AddressbookActivity)ScegliNumeroCellulareFragment.this.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                        intent.putExtra("fromPrelogin", true);
                    }

                } catch (Exception e) {
                    LogUtils.logError("ScegliNumeroCellulareFragment", "errore imprevisto");
                }

                intent.putExtra("LANDING_MODE", bundle);
                intent.putExtra("RUBRICA_RICARICA_CELLULARE", bundleRicaricaCell);
                intent.putExtra("SCELTA_NUMERO_INDEX", this.index);
                startActivity(intent);
            }
        }
    }


}
