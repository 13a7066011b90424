/*
 * Shows a summary of a pending profile change and then runs its confirmation through the
 * presenter. onActivityCreated binds the views and calls drawView, which reads the current and the
 * edited (prelogin) profile from the host activity. Continue sends the edited profile for
 * simulation, and the result comes back to showModificationSimulation. That method then opens
 * either a fingerprint prompt or a PIN/OTP dialog. The entered code goes back to the presenter,
 * and showModificationResult merges the accepted change into the current profile and saves local
 * settings. State shared across these callbacks is simulationResponse, authType, checkFragment and
 * impostazioniJiffy, so the simulation must arrive before any OTP is confirmed.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyModificaDettaglioContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyModificaDettaglioPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiOperativi;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

/**
 * The presenter is created from the annotation and handed over in onPresenterReady. Almost every
 * method casts getActivity() to JiffyActivity, so the host must be that activity or a
 * ClassCastException follows, which the surrounding catch blocks only partly absorb.
 */
@WithPresenter(presenterClass = JiffyModificaDettaglioPresenter.class)
public class JiffyModificaDettaglioFragment extends PresenterHelperFragment
        implements JiffyModificaDettaglioContracts.View, CheckFragment.CheckFragmentCallback {

    /**
     * Authentication code sent with the confirmation. showLoading sets it to "SW" or "PS", and a
     * fingerprint success sets it to "TC". It stays null until one of these runs.
     */
    private String authType;

    /**
     * Read from the arguments in onCreate and passed on to the outcome screen in
     * showModificationResult; it stays false when no arguments were set.
     */
    private boolean daPrelogin = false;

    /**
     * This and the following TextView and layout fields are bound in onActivityCreated and are
     * null before that, so drawView must not run earlier.
     */
    public TextView textNomeCognome;

    public TextView textContoIntestato;

    public TextView textCellulareIntestato;

    public TextView textLimiteGiornPrelogin;

    public TextView textLimiteSingOpPrelogin;

    public TextView textLimiteNumOpPrelogin;

    public TextView textLimiteMensile;

    public TextView textLimiteGiorno;

    public TextView textLimiteSingOp;

    public TextView textLabelLimitsSmartTradizionale;

    public TextView textLabelLimitsOperativiSmartTradizionale;

    /**
     * Assigned in onPresenterReady; every request in the flow goes through it.
     */
    public JiffyModificaDettaglioContracts.ActionsListener actionsListener;

    /**
     * Key under which newInstance stores the flag that onCreate reads back.
     */
    private static final String DA_PRELOGIN = "DA_PRELOGIN";

    public static final String TAG = JiffyModificaDettaglioFragment.class.getSimpleName();

    LinearLayout layoutLimitiSenzaOkey;

    /**
     * The most recent PIN/OTP dialog opened by showLoading. Callers check isVisible before sending
     * progress, errors or dismissal to it rather than to the activity.
     */
    CheckFragment checkFragment;

    /**
     * Stored by showModificationSimulation and reused by onOtpComplete for the confirmation
     * request; showModificationResult also reads its payload.
     */
    private ResponseAttivazioneJiffySimulNetwork simulationResponse;

    /**
     * Created in onCreate and filled in showModificationResult just before saving. If onCreate
     * throws before the assignment, it stays null.
     */
    private ImpostazioneJiffy impostazioniJiffy;

    /**
     * The flag goes into the arguments Bundle rather than a field, so the framework keeps it when
     * it recreates the fragment.
     */
    public static JiffyModificaDettaglioFragment newInstance(boolean daPrelogin) {

        JiffyModificaDettaglioFragment jiffyModificaDettaglioFragment = new JiffyModificaDettaglioFragment();
        Bundle args = new Bundle();
        args.putBoolean(DA_PRELOGIN, daPrelogin);
        jiffyModificaDettaglioFragment.setArguments(args);
        return jiffyModificaDettaglioFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");


        // Tags this screen for analytics with three string resources naming the feature, the flow
        // and the summary step.
        TealiumUtils tealium = new TealiumUtils(getActivity());


        if (tealium != null) {

            tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni),
                    getString(R.string.tealium_flusso_name_jiffy_profilo),
                    getString(R.string.tealium_step_name_riepilogo));
        }

        try {

            LogUtils.logInfo(TAG, "getArguments() = " + getArguments());
            // With no arguments daPrelogin keeps its default false; a missing key also gives false
            // from getBoolean.
            if (getArguments() != null) {
                daPrelogin = getArguments().getBoolean(DA_PRELOGIN);
            }
            impostazioniJiffy = new ImpostazioneJiffy();


        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Inizializza il fragment impostando il presenter associato (passato come argomento).
     *
     * @param presenter di tipo {@link JiffyModificaDettaglioContracts.ActionsListener}
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {

        // The cast targets the concrete presenter class, so a presenter of any other type throws
        // here.
        actionsListener = (JiffyModificaDettaglioPresenter) presenter;
    }

    /**
     * Restituisce l'actionListener associato al presenter registrato
     *
     * @return un {@link JiffyModificaDettaglioContracts.ActionsListener}
     */
    public JiffyModificaDettaglioContracts.ActionsListener getActionsListener() {

        LogUtils.logInfo(TAG, "getActionListener()");
        return actionsListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_jiffy_modifica_detail, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        LogUtils.logInfo(TAG, "onActivityCreated()");

        super.onActivityCreated(savedInstanceState);

        try {


            // getView() is available here because onCreateView has already returned the inflated
            // layout.
            RelativeLayout layoutBottoneIndietro = (RelativeLayout) getView().findViewById(R.id.back);
            LinearLayout layoutBottoneContinua = (LinearLayout) getView().findViewById(R.id.continua);

            textNomeCognome = (TextView) getView().findViewById(R.id.nome_cognome);
            textContoIntestato = (TextView) getView().findViewById(R.id.conto_intestato);
            textCellulareIntestato = (TextView) getView().findViewById(R.id.cellulare_intestato);
            textLimiteGiornPrelogin = (TextView) getView().findViewById(R.id.limite_giorn_prelogin);
            textLimiteSingOpPrelogin = (TextView) getView().findViewById(R.id.limite_sing_op_prelogin);
            textLimiteNumOpPrelogin = (TextView) getView().findViewById(R.id.limite_num_op_prelogin);
            textLabelLimitsSmartTradizionale = (TextView) getView().findViewById(R.id.label_limits_smartTradizionale);
            textLabelLimitsOperativiSmartTradizionale = (TextView) getView().findViewById(R.id.label_limits_operativi_smartTradizionale);
            textLimiteMensile = (TextView) getView().findViewById(R.id.limite_mensile);
            textLimiteGiorno = (TextView) getView().findViewById(R.id.limite_giorn);
            textLimiteSingOp = (TextView) getView().findViewById(R.id.limite_sing_op);
            layoutLimitiSenzaOkey = (LinearLayout) getView().findViewById(R.id.limiti_senza_okey);

            // Runs only after all the fields above are bound, since it writes straight into them.
            drawView();

            layoutBottoneIndietro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back is handled by the activity, which pops this page as a normal back press
                    // would.
                    getActivity().onBackPressed();
                }
            });

            // The edited profile is sent for simulation rather than direct confirmation. The reply
            // reaches showModificationSimulation, which stores it for the later OTP step.
            layoutBottoneContinua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((JiffyActivity) getActivity()).showProgress();
                    //  Nel caso di Attivazione, Modifica e Eliminazione del Profilo
                    //  richiedo la simulazione (invece che la semplice conferma)
                    actionsListener.submitProfileModification(getActivity(), ((JiffyActivity) getActivity()).getPreloginProfile());
                }
            });


        } catch (Exception e) {
            // A failure while binding is only logged, so the click listeners may be left unset.
            // The progress indicator below is hidden in either case.
            LogUtils.logThrowable(e);
        }

        ((JiffyActivity) getActivity()).hideProgress();
    }


    @Override
    public Context getContext() {
        // Returns the activity itself, which is null while the fragment is detached.
        return getActivity();
    }



    @Override
    public void setLoading(boolean active) {
        // Forwards the loading state to the activity.
        LogUtils.logInfo(TAG, "showExpiredSessionDialog()");
        ((JiffyActivity) getActivity()).setLoading(active);
    }







    /**
     * Delega all'activity la visualizzazione del dialog di sessione eliminata.
     */
    @Override
    public void showRetry() {

        // Forwards to the activity.
        LogUtils.logInfo(TAG, "showDeletedSessionDialog()");
        ((JiffyActivity) getActivity()).showRetry();
    }





    /**
     * Mostra il dialog di blocco dell'applicazione.
     */
    @Override
    public void showContent() {

        // Under this view callback the code shows the block-app dialog on the activity's fragment
        // manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Under this callback the code shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    /**
     * Esegue il disegno della vista e l'inizializzazione dei campi del dettaglio del profilo.
     */
    private void drawView() {

        LogUtils.logInfo(TAG, "drawView()");

        try {


            // Two profiles are used. The current one (profilo) supplies the name and the limit
            // labels. The edited one (preloginProfile) supplies the account, the phone and all
            // limit values.
            ResponseCheckJiffyProfilePayload profilo = ((JiffyActivity) getActivity()).getJiffyProfile();
            ResponseCheckJiffyProfilePayload preloginProfile = ((JiffyActivity) getActivity()).getPreloginProfile();

            // Nome e Cognome
            if (profilo != null) {

                // Builds the display name from whatever parts are non-null: name "A" and surname
                // "B" give "A B", name only gives "A", and surname only gives " B" with a leading
                // space.
                String nomeCognome = "";
                if (profilo != null && profilo.getUtente() != null) {

                    if (profilo.getUtente().getNome() != null) {

                        nomeCognome = "" + profilo.getUtente().getNome();
                    }

                    if (profilo.getUtente().getCognome() != null) {

                        nomeCognome = nomeCognome + " " + profilo.getUtente().getCognome();
                    }

                    // The smart-user flag picks the pair of label strings for both limit headings,
                    // the PIN pair or the okey pair.
                    if (profilo.getUtente().isSmartUser()) {
                        textLabelLimitsSmartTradizionale.setText(getResources().getString(R.string.jiffy_detail_limiti_prelogin_pin));
                        textLabelLimitsOperativiSmartTradizionale.setText(getResources().getString(R.string.jiffy_detail_limiti_con_prelogin_pin));

                    } else {
                        textLabelLimitsSmartTradizionale.setText(getResources().getString(R.string.jiffy_detail_limiti_prelogin_okey));
                        textLabelLimitsOperativiSmartTradizionale.setText(getResources().getString(R.string.jiffy_detail_limiti_con_prelogin_okey));
                    }
                }

                // Runs even when the user is null, which leaves the field empty.
                textNomeCognome.setText("" + nomeCognome);
            }


            if (preloginProfile != null) {

                String rapportoModificaDettaglio = "";

                // Conto Intestato
                if (preloginProfile.getlRapporti() != null) {


                    // Only the first entry of the account list is read. A type that matches "CC"
                    // ignoring case gives "Conto - ", and any other or null type gives "Carta - ".
                    // The number 123 then yields "Conto - 123".
                    if (preloginProfile.getlRapporti().get(0).getTipoStrumento() != null
                            && preloginProfile.getlRapporti().get(0).getTipoStrumento().toString().equalsIgnoreCase("CC")) {

                        rapportoModificaDettaglio = rapportoModificaDettaglio + "Conto" + " - ";

                    } else {

                        rapportoModificaDettaglio = rapportoModificaDettaglio + "Carta" + " - ";
                    }

                    if (preloginProfile.getlRapporti().get(0).getNumeroRapporto() != null) {

                        rapportoModificaDettaglio = rapportoModificaDettaglio + preloginProfile.getlRapporti().get(0).getNumeroRapporto();
                    }

                }

                // Set even when the account list is null, which clears the field to an empty
                // string.
                textContoIntestato.setText("" + rapportoModificaDettaglio);


                // Telefono Numero
                if (preloginProfile.getUtente() != null && preloginProfile.getUtente().getNumeroTelefono() != null) {

                    // When no phone is present the field is not touched and keeps its layout text.
                    textCellulareIntestato.setText("" + preloginProfile.getUtente().getNumeroTelefono());
                }


                // The prelogin limits block is shown only when limits exist and the daily limit is
                // not "-1". A null daily limit does not hide the block.
                if (preloginProfile.getLimitiPrelogin() != null && !"-1".equalsIgnoreCase(preloginProfile.getLimitiPrelogin().getLimiteGiorno())) {

                    // Shows the block that the else branch hides, so its visibility is reset on
                    // every drawView call.
                    layoutLimitiSenzaOkey.setVisibility(View.VISIBLE);

                    LimitiPrelogin limitiPrelogin = preloginProfile.getLimitiPrelogin();

                    if (limitiPrelogin.getLimiteGiorno() != null) {

                        double limiteGiornoPrelogin = 0;

                        // "-1" becomes 0 and any other value is parsed as a number, so "150" is
                        // formatted from 150 and "10.5" from 10.5. A non-numeric string throws
                        // NumberFormatException, and the outer catch then stops the rest of the
                        // rendering.
                        if (!limitiPrelogin.getLimiteGiorno().equalsIgnoreCase("-1"))
                            limiteGiornoPrelogin = Double.parseDouble(limitiPrelogin.getLimiteGiorno());

                        /** Formatto il valore del Limite Giorno di Prelogin */
                        String value1 = CurrencyUtils.formatDoubleEuro(limiteGiornoPrelogin);

                        textLimiteGiornPrelogin.setText(value1);
                    }

                    if (limitiPrelogin.getMaxImporto() != null) {

                        double limiteSingoOperazionePrelogin = 0;

                        // Same rule as the daily limit: "-1" shows as 0 and other values must
                        // parse as a number.
                        if (!limitiPrelogin.getMaxImporto().equalsIgnoreCase("-1"))
                            limiteSingoOperazionePrelogin = Double.parseDouble(limitiPrelogin.getMaxImporto());

                        /** Formatto il valore del Limite Singola Operazione di Prelogin */
                        String value2 = CurrencyUtils.formatDoubleEuro(limiteSingoOperazionePrelogin);

                        textLimiteSingOpPrelogin.setText(value2);
                    }

                    // The operation count is shown as text without parsing: "-1" shows as "0" and
                    // "5" shows as "5".
                    if (preloginProfile.getLimitiPrelogin().getNumeroOperazioniGiorno() != null) {

                        String numeroOperaizoniGiornoPrelogin = null;

                        if (limitiPrelogin.getNumeroOperazioniGiorno().equalsIgnoreCase("-1"))
                            numeroOperaizoniGiornoPrelogin = "0";
                        else
                            numeroOperaizoniGiornoPrelogin = limitiPrelogin.getNumeroOperazioniGiorno();

                        textLimiteNumOpPrelogin.setText("" + numeroOperaizoniGiornoPrelogin);
                    }

                } else {

                    // Reached when there are no prelogin limits or the daily limit is "-1". The
                    // whole block is hidden and its text views keep their old values.
                    layoutLimitiSenzaOkey.setVisibility(View.GONE);
                }


                // These limits are numeric objects and are formatted without the "-1" rule. Each
                // field is written only when its value is non-null.
                if (preloginProfile.getLimitiOperativi() != null) {

                    LimitiOperativi limitiOperativi = preloginProfile.getLimitiOperativi();

                    if (limitiOperativi.getMaxMensile() != null) {

                        String mens = CurrencyUtils.formatDoubleEuro(limitiOperativi.getMaxMensile().doubleValue());

                        textLimiteMensile.setText(mens);
                    }

                    if (limitiOperativi.getMaxGiorno() != null) {

                        String gio = CurrencyUtils.formatDoubleEuro(limitiOperativi.getMaxGiorno().doubleValue());

                        textLimiteGiorno.setText(gio);
                    }

                    if (limitiOperativi.getMaxImporto() != null) {

                        String max = CurrencyUtils.formatDoubleEuro(limitiOperativi.getMaxImporto().doubleValue());

                        textLimiteSingOp.setText(max);
                    }
                }
            }

        } catch (Exception e) {
            // An exception stops the remaining fields, while those already written keep their new
            // text.
            LogUtils.logThrowable(e);
        }

    }


    @Override
    public void showModificationResult(ResponseAttivazioneJiffyNetwork responseAttivazioneJiffyNetwork) {
        // Called by the presenter with the confirmation reply. The PIN/OTP dialog is closed first
        // so the outcome screen is not covered by it.
        LogUtils.logInfo(TAG, "confirmAttivaModificaElimina(ResponseAttivazioneJiffyNetwork responseAttivazioneJiffyNetwork)");
        try {
            //Se il fragment è visibile e appartiene all'activity corrente
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            }

            ResponseCheckJiffyProfilePayload profilo = ((JiffyActivity) getActivity()).getJiffyProfile();
            ResponseCheckJiffyProfilePayload preloginProfile = ((JiffyActivity) getActivity()).getPreloginProfile();

            // Success means exit code "OK", compared ignoring case. Any other reply shows the
            // first error message if present. A null response goes to the else-if, throws, and is
            // only logged.
            if (responseAttivazioneJiffyNetwork != null && responseAttivazioneJiffyNetwork.getExitCode() != null
                    && responseAttivazioneJiffyNetwork.getExitCode().equalsIgnoreCase("OK")) {

                // The merge into the current profile also needs the simulation payload. That
                // payload exists only if showModificationSimulation stored a response earlier.
                if (profilo != null && preloginProfile != null && simulationResponse.getPayload() != null) {
                    if (preloginProfile.getLimitiPrelogin() != null)
                        profilo.setLimitiPrelogin(preloginProfile.getLimitiPrelogin());
                    if (preloginProfile.getlRapporti() != null && profilo.getlRapporti() != null
                            && profilo.getlRapporti().size() > 0) {
                        // Every account is first cleared and then only those whose id matches the
                        // edited profile's first account, ignoring case, are flagged active. For
                        // example, ids A, B, C with edited id B end up false, true, false; with no
                        // match all stay false.
                        for (int i = 0; i < profilo.getlRapporti().size(); i++) {
                            profilo.getlRapporti().get(i).setFlgAttivo(false);


                            if (profilo.getlRapporti().get(i).getIdRapporto().equalsIgnoreCase(preloginProfile.getlRapporti().get(0).getIdRapporto())) {

                                // Voglio mostrare il rapporto associato al servizio Jiffy (visibile nelle pagine successive!)
                                profilo.getlRapporti().get(i).setFlgAttivo(true);
                            }
                        }
                    }

                    // The phone number moves into the current profile only when both the source
                    // number and the target user exist.
                    if (preloginProfile.getUtente() != null && preloginProfile.getUtente().getNumeroTelefono() != null) {

                        if (profilo.getUtente() != null) {

                            profilo.getUtente().setNumeroTelefono(preloginProfile.getUtente().getNumeroTelefono());
                        }
                    }
                }

                if (preloginProfile != null) {
                    // The saved account settings are built from the first edited account. Each of
                    // IBAN, nsg and type is copied only when non-null, and the nickname is always
                    // empty.
                    RapportoJiffy rapportoJiffy = new RapportoJiffy();
                    if (preloginProfile.getlRapporti() != null && preloginProfile.getlRapporti().get(0) != null && preloginProfile.getlRapporti().get(0).getIban() != null)
                        rapportoJiffy.setIban(preloginProfile.getlRapporti().get(0).getIban());

                    rapportoJiffy.setNickName("");
                    if (preloginProfile.getlRapporti() != null && preloginProfile.getlRapporti().get(0) != null && preloginProfile.getlRapporti().get(0).getNsg() != null)
                        rapportoJiffy.setNsg(preloginProfile.getlRapporti().get(0).getNsg());

                    if (preloginProfile.getlRapporti() != null && preloginProfile.getlRapporti().get(0) != null && preloginProfile.getlRapporti().get(0).getTipoStrumento() != null)
                        rapportoJiffy.setTipoStrumento(preloginProfile.getlRapporti().get(0).getTipoStrumento());

                    impostazioniJiffy.setRapportoJiffy(rapportoJiffy);

                    // Replaces the edited profile's user with the current one, which by now
                    // carries the phone copied above. The phone saved next therefore comes from
                    // that shared user.
                    preloginProfile.setUtente(profilo.getUtente());

                    if (preloginProfile.getUtente() != null && preloginProfile.getUtente().getNumeroTelefono() != null)
                        impostazioniJiffy.setNumeroTelefono(preloginProfile.getUtente().getNumeroTelefono());

                    // Only non-null limit fields are copied into a new object. The prelogin flag
                    // is true whenever edited limits exist and false otherwise. The new limits
                    // object is saved in both cases, empty when there were none.
                    LimitiPrelogin limitiPrelogin = new LimitiPrelogin();

                    if (preloginProfile.getLimitiPrelogin() != null) {

                        if (preloginProfile.getLimitiPrelogin().getLimiteGiorno() != null)
                            limitiPrelogin.setLimiteGiorno(preloginProfile.getLimitiPrelogin().getLimiteGiorno());
                        if (preloginProfile.getLimitiPrelogin().getMaxImporto() != null)
                            limitiPrelogin.setMaxImporto(preloginProfile.getLimitiPrelogin().getMaxImporto());
                        if (preloginProfile.getLimitiPrelogin().getNumeroOperazioniGiorno() != null)
                            limitiPrelogin.setNumeroOperazioniGiorno(preloginProfile.getLimitiPrelogin().getNumeroOperazioniGiorno());
                        impostazioniJiffy.setJiffyInPrelogin(true);
                    } else {

                        impostazioniJiffy.setJiffyInPrelogin(false);
                    }

                    impostazioniJiffy.setLimitiPrelogin(limitiPrelogin);
                }


                // Saving has its own try so that a failed save still leads to the outcome screen
                // below.
                try {

                    JiffyPreLoginUtils.saveJiffy(com.velvonia.model.Repository.getInstance(), getActivity(), impostazioniJiffy);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }

                // Mostra all'utente il risultato dell'operazione
                ((JiffyActivity) getActivity()).showModificaEsito("ESITO_JIFFY_MODIFICA_PROFILO",
                        daPrelogin,
                        "JiffyModificaEsitoFragment_tag");

                ((JiffyActivity) getActivity()).showProgress();

            } else if (responseAttivazioneJiffyNetwork.getReturnMessages() != null
                    && responseAttivazioneJiffyNetwork.getReturnMessages().getERROR() != null
                    && responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0) != null
                    && responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage() != null) {

                // Opens the error dialog, whose Ok button moves to the negative outcome page.
                showNetworkError(responseAttivazioneJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage());
            }


        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void handleErrorNetwork(ErrorNetwork error) {

        // If the PIN/OTP dialog is visible the error is shown inside it. Otherwise the fragment in
        // page_container is cast to this class and shows a message dialog.
        LogUtils.logInfo(TAG, "handleErrorNetwork(ErrorNetwork error)");
        try {

            //Se il fragment è visibile e appartiene all'activity corrente
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.showError(error);

            } else {

                // Looks up whichever fragment currently fills the page container. The cast assumes
                // it is this summary page, and anything else throws into the catch below.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container);
                if (fragment != null)
                    ((JiffyModificaDettaglioFragment) fragment).handleError(error);
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Picks the message in order of precedence. A non-empty message that is a key of pinErrors is
     * replaced by the mapped text. Any other non-empty message is used as is. An empty message
     * falls back to the first return-message error when that one is non-empty, and everything
     * else, including a null error, shows the generic text.
     */
    private void handleError(ErrorNetwork error) {
        LogUtils.logInfo(TAG, "handleError(ErrorNetwork error)");
        String message = getString(R.string.generic_error_message);
        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage()) && ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
                message = ErrorMapUtils.pinErrors.get(error.getMessage());
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                message = error.getMessage();
            } else if (error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0) {
                if (!TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                    message = error.getReturnMessages().getERROR()[0].getMessage();
                }
            }
        }

        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), message);
    }




    @Override
    public void onPinComplete(String pin) {
        // The PIN from the check dialog goes to the presenter as a separate request from the OTP
        // confirmation in onOtpComplete.
        LogUtils.logInfo(TAG, "onPinInserted");

        actionsListener.sendModificationRequest(getContext(), pin);

    }

    @Override
    public void onSilentOTPGenerated(String OTP) {
        // A silently generated OTP takes the same path as a typed one.
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");
        onOtpComplete(OTP);
    }

    @Override
    public void onOtpComplete(String otp) {
        LogUtils.logInfo(TAG, "onOtpInserted");
        // The confirmation uses the stored simulationResponse and authType, so
        // showModificationSimulation and either showLoading or a fingerprint success must have run
        // first. Progress is shown in the dialog when it is visible and on the activity otherwise.
        actionsListener.confirmSimulatedModification(simulationResponse, otp, authType);

        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(TAG, "onOtpInserted - if");
            checkFragment.showProgress();
        } else {
            LogUtils.logInfo(TAG, "onOtpInserted - else");
            ((JiffyActivity) getActivity()).showProgress();
        }

    }




    @Override
    public void showLoading() {
        // The presenter's validity flag decides the code, with true giving "SW" and false giving
        // "PS". The same flag is passed to the new dialog, so both come from the presenter at
        // nearly the same moment.
        this.authType = actionsListener.isModificationValid() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, actionsListener.isModificationValid());
        // Each call creates and shows a new dialog and replaces the stored reference.
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showFingerprintAuthDialog() {
        LogUtils.logInfo(TAG, "showFingerprintAuthDialog");
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        // The listener is attached before the dialog is shown, so either outcome reaches this
        // fragment.
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                LogUtils.logInfo(TAG, "onOtpGenerated");
                // Set before forwarding the token, so the confirmation built in onOtpComplete
                // carries this code. The token is forwarded only while page_container holds a
                // fragment.
                authType = "TC";
                try {
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.page_container);
                    if (fragment != null)
                        onSilentOTPGenerated(token);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            @Override
            public void onFailure() {
                // A failed fingerprint falls back to the PIN/OTP dialog, and showLoading
                // overwrites authType with "SW" or "PS".
                showLoading();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }


    @Override
    public void showConfirmation() {
        // Hides progress only when the host really is JiffyActivity, so this is the one place that
        // checks the type instead of casting.
        if (getActivity() instanceof JiffyActivity) {
            ((JiffyActivity) getActivity()).hideProgress();
        }
    }


    /**
     * Nasconde lo spinner quando il fragment torna in primo piano.
     */
    @Override
    public void onResume() {
        // Hides any spinner left over from a previous step whenever this page comes back to the
        // foreground.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    /**
     * Comunica al EventBus di deregistrare l'actionListener passato.
     */
    @Override
    public void onPause() {
        super.onPause();

        LogUtils.logInfo(TAG, "onPause");
        /**
         *  Comunica al EventBus di deregistrare l'actionListener passato...
         */
        try {
            // Errors are only logged here, and onDestroy does the same. Unregistering twice is
            // therefore tolerated.
            getActionsListener().unregisterBus();
        }catch (Exception e){

            LogUtils.logError(TAG, "onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.logInfo(TAG, "onDestroy");

        /**
         *  Comunica al EventBus di deregistrare l'actionListener passato...
         */
        try {
            // Unregisters again in case onPause did not complete it.
            getActionsListener().unregisterBus();
        }catch (Exception e){

            LogUtils.logError(TAG, "onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

        // Called last, after the bus is unregistered. Unlike the lines above it is not guarded, so
        // a null presenter would throw here.
        actionsListener.startModification();
    }


    /**
     * Mostra l'errore all'utente e, alla conferma, apre la pagina di esito negativo
     * della modifica del profilo.
     *
     * @param error
     */
    @Override
    public void showNetworkError(String error) {

        LogUtils.logInfo(TAG, "showNetworkError(String error)");

        // The button listener is attached right after show, before the user can press Ok.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", error, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {


                    // On Ok the page container is replaced by the negative outcome page for a
                    // generic modification failure.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.PROFILE_MODIFICATION_GENERIC_FAILURE);

                    // The four animations are for enter, exit, pop-enter and pop-exit, in that
                    // order.
                    transaction.setCustomAnimations(
                            R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    // Being on the back stack, Back from the negative outcome page returns to this
                    // summary.
                    transaction.replace(R.id.page_container, fragment).addToBackStack(null);

                    transaction.commit();
                }

        });
    }


    @Override
    public void showError(String message) {
        LogUtils.logInfo(TAG, "showError(String error)");

        /***** Dialog di Errore */
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
        // Unlike showNetworkError, this dialog only closes on Ok and leaves the page unchanged.
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {

                /***** Chiudo il dialog */
                dialog.dismiss();
            }
        });
    }


    /**
     * Riceve l'esito della simulazione di modifica del profilo e, se richiesto l'OTP,
     * avvia la richiesta di autenticazione.
     */
    @Override
    public void showModificationSimulation(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork) {

        // Hides the progress that Continue showed, then stores the reply before checking it,
        // because onOtpComplete later needs it.
        LogUtils.logInfo(TAG, "onModifyJiffySimulationRequestDone(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork)");
        ((JiffyActivity) getActivity()).hideProgress();

        try {

            simulationResponse = responseAttivazioneJiffySimulNetwork;

            // When the reply does not ask for an OTP nothing more happens here. A missing tech
            // payload throws and is only logged.
            if (this.simulationResponse.getTechPayload().isOTP()) {
                LogUtils.logInfo(TAG, "onModifyJiffySimulationRequestDone(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork) - if");
                showOtpFragment();
            }

        } catch (Exception e) {

            LogUtils.logInfo(TAG, "Error onModifyJiffySimulationRequestDone: Impossibile mostrare fragment otp");
        }
    }

    /**
     * Chooses between the fingerprint path and the PIN/OTP dialog.
     */
    private void showOtpFragment() {
        LogUtils.logInfo(TAG, "showOtpFragment");
        try {
            // Richiede l'inserimento del PIN all'utente o un OKAY
            if (AndroidUtils.isFingerprintAvailable(getContext()) && Repository.getInstance().getStoredToken2(getContext()) != null) {

                LogUtils.logInfo(TAG, "showOtpFragment - if");
                // Token presente
                actionsListener.loadModificationDetail(getContext());

            } else {

                LogUtils.logInfo(TAG, "showOtpFragment - else");
                //Chiudo spinner
                ((JiffyActivity) getActivity()).hideProgress();

                showLoading();
            }
        } catch (Exception e) {
            // Failures are logged under the check dialog's tag, not this fragment's.
            LogUtils.logWarningWithError(CheckFragment.TAG, "Errore: " + e.getMessage(), e);
        }
    }
}
