/*
 * Shows the saved prelogin mobile top-up settings and lets the user confirm them, acting as the
 * View of a RicaricaCellularePreloginPresenter that it creates itself. onCreate builds the
 * presenter and hands it the remember-me check result from the activity intent. onActivityCreated
 * then loads the stored settings, gives them to the presenter and displays them. The presenter
 * answers through showTagli and showOperatori, which merge server lists into the same
 * ricaricaSettings object the confirm button later saves, and through setButtonEnabled, which
 * swaps in the outcome fragment. Bus registration follows onResume and onPause, and progress,
 * dialogs and errors go to the host activity or the ErrorView.
 */
package com.velvonia.presentation.fragment.prelogin.ricaricacellulare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricaCellularePreLoginContracts;
import com.velvonia.applogic.presenters.RicaricaCellularePreloginPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.presentation.activity.RicaricaCellularePreLoginActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class RicaricaCellularePreloginFragment extends Fragment implements RicaricaCellularePreLoginContracts.View {

    /**
     * Created in onCreate and used by every later callback. It receives this fragment as its View.
     */
    private RicaricaCellularePreLoginContracts.ActionListener actionListener;
    /**
     * Loaded in onActivityCreated and then changed in place by showTagli and showOperatori, so
     * saveSettings on confirm sends the merged values.
     */
    private ImpostazioneRicaricaCellulare ricaricaSettings;
    private ErrorView errorView;
    /**
     * Parcelable taken from the activity intent and passed to the presenter once, at creation.
     */
    private ResponseCheckRicordami checkRicordami;


    public RicaricaCellularePreloginFragment() {

    }

    public static RicaricaCellularePreloginFragment newInstance() {
        return new RicaricaCellularePreloginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleRicordami below and before onActivityCreated, since both of them
        // call it.
        actionListener = new RicaricaCellularePreloginPresenter(Repository.getInstance(), this, getContext());
        // The extra is read under this exact key. If the intent has no such extra, null is passed
        // to handleRicordami.
        checkRicordami = (ResponseCheckRicordami) getActivity().getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
        actionListener.handleRicordami(checkRicordami);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_cellulare),
                    getString(R.string.tealium_step_name_add_ricarica_riepilogo));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ricarica_pre_login, container, false);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is available here because onCreateView has already returned the root view.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        ricaricaSettings = ImpostazioniPreLoginUtils.getMobileRechargeSetting(Repository.getInstance(), getContext());
        // Without stored settings, the presenter receives none and nothing is filled in, so the
        // screen keeps its layout defaults.
        if (ricaricaSettings != null) {
            // applySettings runs before loadSettings. showSettings then draws the stored values at
            // once, without waiting for any server response.
            actionListener.applySettings(getContext(), ricaricaSettings);
            actionListener.loadSettings(getContext());
            showSettings(getView(), ricaricaSettings);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means presenter bus events are handled
        // only while the fragment is in the foreground.
        actionListener.registerBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from unregistering is caught and only logged, so pausing never fails
        // because of the bus.
        try {
            actionListener.unregisterBus();
        } catch (Exception exception) {
            LogUtils.logDebug("RICARICAPRELOGIN", "RicaricaCellularePreloginFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onPause normally runs before this, so this second unregister is guarded the same way
            // and any exception only produces a debug log.
            actionListener.unregisterBus();
        } catch (Exception exception) {
            LogUtils.logDebug("RICARICA CELLULARE PRELOGIN", "RicaricaCellularePreloginFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void setButtonEnabled(Boolean success) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = EsitoRicaricaCellularePreloginFragment.newInstance(success);
        // Replaces the contents of the page container with the outcome fragment built from
        // success, which takes this fragment off the screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ricarica_cellulare_pre_login_page_container, fragment).commit();
        ft.commit();
    }

    @Override
    public void showLoading() {
        ((RicaricaCellularePreLoginActivity) getActivity()).hideProgress();
    }

    @Override
    public void hideLoading() {
        ((RicaricaCellularePreLoginActivity) getActivity()).showProgress();
    }

    @Override
    public void showMessage(String error, String sessionId) {
        // The error text and the session id go to the host activity's negative dialog. The host
        // must be RicaricaCellularePreLoginActivity or the cast fails.
        LogUtils.logDebug("RICARICAPRELOGIN", "RicaricaCellularePreloginFragment - error network");
        ((RicaricaCellularePreLoginActivity) getActivity()).showNegativeDialog(error, sessionId);
    }

    @Override
    public void showTagli(ResponseGetListaTagliNetwork response) {
        if (response != null && response.getPayload() != null) {
            // The cookie from the response is kept in the settings, so it is saved along with
            // them.
            ricaricaSettings.setBsHostCookie(response.getPayload().getBsHostCookie());
            ArrayList<TaglioRicarica> pTaglioRicarica = new ArrayList<>();
            // findTaglio returns the server list with the chosen amount flagged, or null. On null
            // the stored list stays as it was.
            pTaglioRicarica = findTaglio(response.getPayload().getListaTagli(), ricaricaSettings.getListaTagli());
            if (pTaglioRicarica != null)
                ricaricaSettings.setListaTagli(pTaglioRicarica);
        }
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork response) {
        if (response != null && response.getPayload() != null) {
            // The stored operator is matched against the server list by description. On a match it
            // gains the server's company code; otherwise it is left unchanged.
            Operatore operatore = findOperatore(response.getPayload(), ricaricaSettings.getOperatoreRicarica());
            if (operatore != null)
                ricaricaSettings.setOperatoreRicarica(operatore);
        }
    }


    @Override
    public void showError(ErrorNetwork error) {
        LogUtils.logDebug("RICARICA CELLULARE PRELOGIN", "RicaricaCellularePreloginFragment - error network");
        // Network errors appear in the fragment's own ErrorView, while showMessage uses a dialog
        // from the activity.
        errorView.showNetworkErrors(error);
    }

    private void setupToolbar(Toolbar toolbar) {
        LinearLayout back_btn = (LinearLayout) toolbar.findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        LinearLayout conferma_btn = (LinearLayout) toolbar.findViewById(R.id.conferma);
        conferma_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current ricaricaSettings object, including any cookie, amount flag or
                // company code merged in by the presenter callbacks.
                actionListener.saveSettings(getContext(), ricaricaSettings);
            }
        });
    }

    private void showSettings(View rootView, ImpostazioneRicaricaCellulare settings) {
        if (settings != null) {
            // mostra solo le ultime tre cifre del numero
            String normalizedNumber = RubricaUtils.getNormalizedPhoneNumber(settings.getNumeroCellulare());
            // Keeps only the last three characters. For a normalized "3331234567" of length 10,
            // substring(7, 10) gives "567", which fills the placeholder of the masked-number
            // string.
            String lastThree = normalizedNumber.substring(normalizedNumber.length() - 3, normalizedNumber.length());

            ((TextView) rootView.findViewById(R.id.text_numero_telefono))
                    .setText(String.format(getString(R.string.ricarica_cell_asterischi_pre_login), lastThree));

            if (settings.getOperatoreRicarica() != null) {
                ((TextView) rootView.findViewById(R.id.text_operatore)).setText(settings.getOperatoreRicarica().getDescrizione());
            }
            if (settings.getListaTagli() != null && settings.getListaTagli().get(0) != null) {
                String divisa = "";
                // If the first amount has no currency, the method returns here and the amount text
                // is left unset.
                if (settings.getListaTagli().get(0).getDivisa() != null)
                    divisa = settings.getListaTagli().get(0).getDivisa();
                else return;

                // The currency code "E" is shown as the euro sign; any other code is shown as
                // given.
                if (divisa.equals("E")) {
                    divisa = "\u20ac";
                }

                // Only the first amount in the list is displayed. For example, amount 10 with code
                // "E" is displayed as "10 €".
                if (settings.getListaTagli() != null && settings.getListaTagli().size() > 0) {
                    ((TextView) rootView.findViewById(R.id.text_importo))
                            .setText(settings.getListaTagli().get(0).getImportoRicarica() + " " + divisa);
                }
            }
        }
    }

    /**
     * Returns the same Operatore object it was given, after updating it, so the caller's object
     * and the returned one are identical.
     */
    private Operatore findOperatore(ArrayList<ResponseGetListaOperatoriNetworkPayload> payloads, Operatore operatoreRicarica) {
        if (payloads == null || operatoreRicarica == null)
            return null;
        for (ResponseGetListaOperatoriNetworkPayload payload : payloads) {
            // The first payload with an equal description wins and later duplicates are ignored.
            // The comparison is case-sensitive.
            if (payload.getDescrizione().equals(operatoreRicarica.getDescrizione())) {
                operatoreRicarica.setCodiceAzienda(payload.getCodiceAzienda());
                return operatoreRicarica;
            }
        }
        return null;
    }

    private ArrayList<TaglioRicarica> findTaglio(ArrayList<TaglioRicarica> listaTagli, ArrayList<TaglioRicarica> listaTagliSettings) {


        // A null or empty stored list, or a missing server list, yields null, which makes
        // showTagli keep the stored list.
        if (listaTagliSettings == null || listaTagliSettings.size() <= 0 || listaTagli == null) {
            return null;
        }
        for (TaglioRicarica element : listaTagli) {
            // Only the first stored amount is matched. For example, a stored 10 against server
            // amounts 5, 10 and 20 flags the 10 entry as the customer's choice and returns the
            // whole server list.
            if (element.getImportoRicarica().equals(listaTagliSettings.get(0).getImportoRicarica())) {
                element.setSceltaCliente(true);
                return listaTagli;
            }
        }
        // When no server amount equals the stored one, the result is null, again leaving the
        // stored list in place.
        return null;
    }

}
