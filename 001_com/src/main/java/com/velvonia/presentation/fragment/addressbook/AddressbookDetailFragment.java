/*
 * Shows one address-book contact in detail and offers the operations that can be started from it.
 * On resume the fragment registers a presenter on the event bus and asks it to update the contact.
 * Internal contacts are then drawn at once with the uncertified layout; other contacts are passed
 * to selectContact, and the certified layout is built when showContactDetailsPayload is called.
 * The initialized flag is reset in onCreate and onDestroyView and is checked before that build, so
 * the certified sections are filled only once per view. Section builders inflate one row per list
 * item, and the floating action button rows are shown or hidden according to the data the contact
 * holds, with extra rules in CERTIFIED_CONTACTS mode. Click listeners hand the contact to other
 * fragments or activities through bundles and intents.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.adressbook.AddressbookDetailsContracts;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.presenters.RubricaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.AbbonamentoTrasporti;
import com.velvonia.model.BolloAuto;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.Etichetta;
import com.velvonia.model.F24;
import com.velvonia.model.FlashPeople;
import com.velvonia.model.Iban;
import com.velvonia.model.IndirizzoResidenza;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCartaMediasetPremium;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.BonificoPreloginActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliCartaPrepagataFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliIbanFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliNumeroCellulareFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Logica di visualizzazione del dettaglio di un contatto
 */
public class AddressbookDetailFragment extends Fragment implements AddressbookDetailsContracts.View, TutorialFragment.TutorialActionsListener {
    /**
     * Created in onActivityCreated as an anonymous RubricaPresenter subclass; onResume, onPause
     * and onDestroy all call it, so it must exist before the first onResume.
     */
    RubricaContracts.ActionsListener presenter;

    /**
     * True once showCertifiedDetails or showUncertifiedDetails has filled the current view;
     * showContactDetailsPayload checks it so the section rows, which are appended with addView,
     * are not added a second time.
     */
    private boolean initialized = false;

    private TutorialCustomView tutorialView;
    /**
     * Phone numbers read from the arguments under lista_conttatti; a contact number found in this
     * list gets the Jiffy icon. It may be null, and every lookup checks for that first.
     */
    private ArrayList<String> jiffyPhoneNumbers;
    /**
     * Contact parcelled in the arguments under contatto; the section builders, dialogs and
     * listeners read and change this same object, for example through setConCoccarda, setPhotoUri
     * and the removal of a blank first address.
     */
    Contatto contact;
    AddressbookDetailFragment detailFragment;
    /**
     * Header views assigned by showCertifiedDetails and showUncertifiedDetails; the photo-download
     * handler in the presenter reuses them to reload the picture, so they are null until one of
     * those methods has run.
     */
    private TextView initialsView = null;
    private ImageView photoView = null;
    /**
     * Created lazily by getOtpManager on first use and kept for the fragment's lifetime.
     */
    private OTPManager otpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) { //called at first
        super.onCreate(savedInstanceState);

        //Tealium
        TealiumUtils tealiumUtils =  new TealiumUtils(getActivity());
        if(tealiumUtils!=null) {
            // Tags analytics with the address-book feature, the contact-detail flow and its step,
            // before any view exists.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica),
                    getString(R.string.tealium_flusso_name_dettaglio_contatto),
                    getString(R.string.tealium_step_name_dettaglio_contatto));
        }

        detailFragment = this;

        // A fresh instance starts uninitialized so its first details call builds the whole layout.
        resetInitialized();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle is required, since getArguments() is dereferenced directly;
        // lista_conttatti may be absent, and then jiffyPhoneNumbers stays null.
        contact = getArguments().getParcelable("contatto");
        jiffyPhoneNumbers = getArguments().getStringArrayList("lista_conttatti");
        // Runs before inflation, so the host activity is refreshed before this layout appears.
        checkAddressbookMode();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dettaglio_contatto, container, false);
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onCreateView");

        return view;
    }

    @Override
    public void onViewCreated(View v,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        View buttonBack = v.findViewById(R.id.back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning("RUBRICA", "back");
                // popBackStackImmediate pops synchronously, returning to whatever back-stack entry
                // precedes this fragment.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Any mode other than CERTIFIED_CONTACTS triggers RubricaUtils.refreshActivity; certified mode
     * leaves the activity as it is.
     */
    private void checkAddressbookMode(){
        if(RubricaUtils.getAddressbookMode(getActivity())!= AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS){
            RubricaUtils.refreshActivity(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onActivityCreated");
        // The anonymous subclass overrides the presenter's main-thread event handlers so that
        // responses needing this fragment's views or dialogs are handled here; the Repository
        // singleton is the data source.
        presenter = new RubricaPresenter(Repository.getInstance(), this, getActivity()) {
            @Override
            public void onEventMainThread(final ResponseCercaFotoContattoNetwork r) {
                // A response without a photo only logs; with a photo the image is written to disk
                // first, and the contact's URI is pointed at the stored file before the header is
                // reloaded.
                if (r.getPayload().getFoto() != null) {
                    boolean done = RubricaUtils.savePhotoFromResponse(AddressbookDetailFragment.this.getActivity(), r);
                    if (done) {
                        LogUtils.logInfo("RUBRICA", "download foto contatto done!");
                        // The path is looked up after saving, so photoUri names the file just
                        // written by savePhotoFromResponse.
                        String path = RubricaUtils.getContactPhotoPath(AddressbookDetailFragment.this.getActivity(), contact);
                        contact.setPhotoUri(Uri.fromFile(new File(path)));
                        // Relies on initialsView and photoView having been assigned by a details
                        // method; loadContactPhoto invalidates Picasso's entry for the URI, so the
                        // new file is read even when the same path was loaded before.
                        loadContactPhoto(contact, initialsView, photoView);
                    } else {
                        LogUtils.logInfo("RUBRICA", "download foto contatto failed!");
                    }
                } else {
                    LogUtils.logInfo("RUBRICA", "download foto contatto failed, foto is null!");
                }
            }

            @Override
            public void onEventMainThread(final ResponseAggiungiContattoSimulNetwork a){
                // On the simulation response the real add request is built and sent: the contact
                // is converted with newInstanceContattoForNetwork and wrapped in a payload.
                RequestAggiungiContattoNetwork additionRequest = new RequestAggiungiContattoNetwork();
                RequestAggiungiContattoPayload payloadAdd = new RequestAggiungiContattoPayload();
                ContattoForNetwork contatto = contact.newInstanceContattoForNetwork(AddressbookDetailFragment.this.getActivity());
                // Both identifiers are set to null on the request object, so the add call carries
                // no existing contact id or holder id.
                contatto.setIdContatto(null);
                contatto.setIdContattoTitolare(null);
                payloadAdd.setContatto(contatto);
                additionRequest.setPayload(payloadAdd);
                // The outcome arrives either as ResponseAggiungiContattoExeNetwork or as an
                // ErrorNetwork, both handled below.
                Repository.getInstance().aggiungiContatto(AddressbookDetailFragment.this.getActivity(), additionRequest);
            }

            @Override
            public void onEventMainThread(final ResponseAggiungiContattoExeNetwork e){
                // A null response or payload is ignored: no reload and no dialog.
                if (e != null && e.getPayload() != null) {
                    LogUtils.logInfo("RUBRICA", "IMPORT: idContatto importato: " + e.getPayload().getIdContatto());
                    RubricaUtils.reloadActivityView(AddressbookDetailFragment.this.getActivity());
                    GenericDialogFragment dialogImport = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_positivo, "", AddressbookDetailFragment.this.getActivity().getString(R.string.dialog_message_contatto_importato), "Ok");
                    dialogImport.show(AddressbookDetailFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    // Pressing Ok on the success dialog runs the activity's back handling through
                    // OnConfirmImport.
                    dialogImport.setLeftClickListener(new OnConfirmImport());
                    RubricaUtils.clearCache();
                }
            }

            // Listener for the Ok button of the import-success dialog; it leaves the screen
            // through RubricaUtils.handleBackPressed.
            class OnConfirmImport implements GenericDialogFragment.OnDialogActionClickListener{
                @Override
                public void onActionClick(View view) {
                    RubricaUtils.handleBackPressed(AddressbookDetailFragment.this.getActivity());
                }
            }

            @Override
            public void onEventMainThread(final ErrorNetwork e) {
                // IBAN-check and Jiffy-profile errors get no failure dialog here; every other
                // ErrorNetwork reloads the view and shows the generic operation-failed dialog. All
                // errors, the two excluded types included, are logged with their exit code below.
                if (!(e instanceof ErrorCheckIban) && !(e instanceof ErrorCheckContattiJiffyProfile)) {
                    RubricaUtils.reloadActivityView(AddressbookDetailFragment.this.getActivity());
                    GenericDialogFragment errorImport = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, "", AddressbookDetailFragment.this.getActivity().getString(R.string.dialog_message_operazione_fallita), "Ok");
                    errorImport.show(AddressbookDetailFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }
                LogUtils.logInfo("RUBRICA", "RubricaPresenter - errorNetwork: " + e.getError() + " - exitCode: " + e.getExitCode());
            }
        };

        //verifico se visualizzare il tutorial
        if(SharedPreferencesTutorial.isCertificaTutorialEnabled(getActivity()) && getActivity() instanceof HomeActivity){
            //carico il tutorial
            tutorialView = (TutorialCustomView)getView().findViewById(R.id.certifica_tutorial_container);
            // The tutorial runs only when its preference is enabled and the host is HomeActivity;
            // if the container is missing from the layout nothing happens and the preference stays
            // enabled, so it is tried again next time.
            if(tutorialView != null) {
                // The child fragment manager hosts the tutorial pages, and this fragment receives
                // onPageAction to hide the view; the preference is then switched off, so it is
                // shown once.
                tutorialView.setupView(getChildFragmentManager(), this);
                tutorialView.setVisibility(View.VISIBLE);
                //imposto le SharedPreferences di default
                SharedPreferencesTutorial.setCertificaTutorialEnabled(false, getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the activity view on every resume, before the contact is processed.
        RubricaUtils.reloadActivityView(getActivity());
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onResume");
        // Registering before updateContact and selectContact lets responses to those calls reach
        // the handlers above; onPause unregisters again.
        presenter.registerBus();
        // Without a contact only the accessibility announcement runs.
        if(contact != null) {
            RubricaUtils.refreshActivityView(getActivity());
            presenter.updateContact(getContext(), contact);
            // In CERTIFIED_CONTACTS mode the edit button and shield are hidden here, and again at
            // the end of showCertifiedDetails after it sets them visible.
            if(RubricaUtils.getAddressbookMode(getActivity())==AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS){
                hideCertifyControls();
            }
            // External contacts go through presenter.selectContact; internal ones are drawn at
            // once with the uncertified layout. That branch does not consult initialized, so
            // showUncertifiedDetails runs on every resume.
            if(!contact.isInterno()){
                presenter.selectContact(getContext(), contact);
            }else{
                showUncertifiedDetails(contact);
                RubricaUtils.reloadActivityView(getActivity());
            }
        }
        // Announces the screen title to accessibility services each time the fragment resumes.
        AccessibilityUtils.announce(getActivity(), getString(R.string.dettaglio_contatto));
    }

    private void hideCertifyControls(){
        // Skipped when there is no view, for example after onDestroyView.
        if(getView() != null){
            ImageView buttonEdit = ((ImageView)getView().findViewById(R.id.modifica_contatto));
            ImageView certificate = (ImageView) getView().findViewById(R.id.rubrica_dettaglio_scudo);
            buttonEdit.setVisibility(View.GONE);
            certificate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onPause");
        // onDestroy repeats the same unregister call; the catch logs the failure when the bus is
        // already unregistered, so the second call does not crash.
        try { presenter.unregisterBus(); } catch (Exception e){
            LogUtils.logError("RUBRICA", "AddressbookDetailFragment - onDestroy excpetion: il bus \u00e8 stato probabilmente gi\u00e0 de-registrato");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onDestroy");
        // Second unregister after onPause; an exception from an already-unregistered bus is logged
        // and swallowed.
        try { presenter.unregisterBus(); } catch (Exception e){
            LogUtils.logError("RUBRICA", "AddressbookDetailFragment - onDestroy excpetion: il bus \u00e8 stato probabilmente gi\u00e0 de-registrato");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the fragment comes back from the back stack with a new view, the next details call
        // rebuilds every section because the flag is cleared here.
        resetInitialized();
        LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onDestroyView");
    }

    /**
     * indica che la vista del dettaglio del contatto non e' ancora stata costruita
     */
    private void resetInitialized() {
        initialized = false;
    }

    /**
     * indica che la vista del dettaglio del contatto e' stata costruita
     */
    private void markInitialized() {
        initialized = true;
    }

    private boolean isInitialized() {
        return initialized;
    }

    @Override
    public void showContactDetailsPayload(ResponseGetDettagliConttattoPayload payload) {
        // Server details are merged into the contact before the flag check, so a later payload
        // still updates the model even though the view is not rebuilt.
        if (payload != null) {
            contact.setDetailsFromNet(payload);
        }

        // costruisce la vista solo se non ancora inizializzata
        if (!isInitialized()) {
            LogUtils.logInfo("RUBRICA", "AddressbookDetailFragment - onResume - Not initialized");
            // Built only once per view; the section builders append rows, so a second build would
            // duplicate them.
            showCertifiedDetails(contact);
        }

        // Reloads the host view whether or not the layout was built.
        RubricaUtils.reloadActivityView(getActivity());
    }

    @Override
    public void showJiffyCheck(final ResponseCheckContattiJiffyNetwork responseCheckContattiJiffyNetwork) {
        try {
            // A null response or payload counts as no Jiffy, an empty user list also gives false,
            // and a non-empty list gives true. An exception, such as from a null user list, is
            // logged and leaves hasJiffy as it was.
            if (responseCheckContattiJiffyNetwork != null &&
                    responseCheckContattiJiffyNetwork.getPayload() != null) {
                if (responseCheckContattiJiffyNetwork.getPayload().getUtenti().isEmpty()) {
                    //NUMERO NON JIFFY
                    contact.setHasJiffy(false);
                } else {
                    //HO IL MIO NUMERO JIFFY
                    contact.setHasJiffy(true);
                }
            } else {
                //NUMERO NON JIFFY
                contact.setHasJiffy(false);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * apre il fragment di modifica del contatto dall'interno del fragment di dettaglio
     */
    public void openEditContact(Contatto contact) {
        // Replaces content_frame with the edit fragment and records the transaction on the back
        // stack, so back returns here; onDestroyView then clears initialized and the sections are
        // rebuilt with fresh data.
        AddressbookNewModifyFragment fragment = new AddressbookNewModifyFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CONTACT", contact);
        // intestazione is false for edits started from the detail screen.
        bundle.putBoolean("intestazione", false);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, fragment, AddressbookNewModifyFragment.TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /** mostra il dialog di conferma della rimozione del certificato del contatto.
     */
    private void confirmRemoveCertificate(final Contatto contatto) {
        // Only contacts carrying the coccarda can have it removed; a null or uncertified contact
        // returns without a dialog.
        if (contatto == null || !contatto.isConCoccarda()) {
            return;
        }
        // The question names the contact and ends with the method needed: PIN when an OTP account
        // exists, O-KEY otherwise, e.g. name Mario and surname Rossi give "... Mario Rossi? ...
        // PIN".
        GenericDialogFragment d = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
                getString(R.string.rimuovi_certificato_parte1) + " " + contatto.getNome() + " " +
                        contatto.getCognome() + "? " + getString(R.string.rimuovi_certificato_parte2) +
                        (isOtpActive() ? " PIN" : " O-KEY"),
                getString(R.string.dialog_no_annulla), getString(R.string.dialog_si_rimuovi));
        d.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                RubricaUtils.refreshActivityView(getActivity());
                // Only the right-hand button is wired: it refreshes the activity view and passes
                // the contact to presenter.toggleFavorite.
                presenter.toggleFavorite(contatto);
            }
        });
        d.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * apre la schermata di pre-certifica
     */
    private void openPreCertifica(final Contatto contatto) {

        // Opens the pre-certification screen in content_frame; naming the back-stack entry lets it
        // be popped by that name later.
        AddressbookPreCertificaFragment fragment = new AddressbookPreCertificaFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CONTACT", contatto);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack("AddressbookPreCertificaFragment");
        transaction.commit();
    }

    /**
     * inserisce le carte prepagate nel layout
     *
     * @param contact  oggetto da popolare
     * @param cartaPre layout contenitore
     */
    private void showPrepaidCards(Contatto contact, LinearLayout cartaPre) {
        // The container is shown before rows are added; the caller invokes this only for a
        // non-empty card list.
        cartaPre.setVisibility(View.VISIBLE);

        //carte prepagate
        int numero = contact.getCartaPrepagata().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout cardContainer;
        // One inflated row per card. With several cards the title is numbered, e.g. three cards
        // give "<category> - 1", "- 2", "- 3"; a single card keeps the plain category title.
        for (int y = 0; y < numero; y++) {
            // Inflated with a null parent, so the row takes its layout params when addView
            // attaches it to the container.
            LinearLayout card = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_prepaid_card, null);

            TextView sectionCardName = (TextView) card.findViewById(R.id.section_name_prepaid_card);
            sectionCardName.setText(numero > 1 ? getString(R.string.category_carta) + " - " + (y + 1) : getString(R.string.category_carta));

            //nickname carta
            if (!RubricaUtils.isBlank(contact.getCartaPrepagata().get(y).getNickname())) {
                TextView shortNamePrepaid = (TextView) card.findViewById(R.id.prepaid_card_short_name);
                shortNamePrepaid.setText(contact.getCartaPrepagata().get(y).getNickname() != null ? contact.getCartaPrepagata().get(y).getNickname().toString() : "");
            } else {
                // A blank nickname hides its whole container rather than showing an empty value;
                // the holder code below follows the same rule.
                cardContainer = (LinearLayout) card.findViewById(R.id.prepaid_card_short_container);
                cardContainer.setVisibility(View.GONE);
            }
            //codice titolare
            if (!RubricaUtils.isBlank(contact.getCartaPrepagata().get(y).getCodiceTitolare())) {
                TextView idPrepaid = (TextView) card.findViewById(R.id.prepaid_card_id);
                idPrepaid.setText(contact.getCartaPrepagata().get(y).getCodiceTitolare() != null ? contact.getCartaPrepagata().get(y).getCodiceTitolare().toString() : "");
                // The content description is the holder code passed through
                // RubricaUtils.spaceOutCharacters, so accessibility services read a different
                // string than the one displayed.
                idPrepaid.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getCartaPrepagata().get(y).getCodiceTitolare() != null ? contact.getCartaPrepagata().get(y).getCodiceTitolare().toString() : ""));
            } else {
                cardContainer = (LinearLayout) card.findViewById(R.id.prepaid_card_id_container);
                cardContainer.setVisibility(View.GONE);
            }
            card.setVisibility(View.VISIBLE);
            cartaPre.addView(card);
        }
    }

    /**
     * gestisce il fab button, formato da una serie di row clickable
     * @param jiffyPhone identifica se il fab button viene chiamato dal dettaglio di un contatto certificato o meno (contatto da import app)
     * @param contact oggetto da popolare
     */
    private void setupFabButtons (boolean jiffyPhone, Contatto contact) {

        // Does nothing without a view or contact. Each row's visibility is first set from the
        // contact type and then forced to GONE when the matching data is missing, so the data
        // checks always win.
        if (getView() != null && contact != null) {
            try {
                // Personal contacts hide the transfer, top-up and phone top-up rows; other
                // contacts show them unless the data checks below remove them.
                getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row).setVisibility(contact.isContattoPersonale() ? View.GONE : View.VISIBLE);
                if (hasNoIbanData(contact)) {
                    getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row).setVisibility(View.GONE);
                }
                getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row).setVisibility(contact.isContattoPersonale() ? View.GONE : View.VISIBLE);
                if (hasNoPaymentCardData(contact)) {
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row).setVisibility(View.GONE);
                }
                getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row).setVisibility(contact.isContattoPersonale() ? View.GONE : View.VISIBLE);
                // The Jiffy row starts visible for every contact and hides together with the phone
                // top-up row when the contact has no phone number.
                getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setVisibility(View.VISIBLE);
                if (hasNoPhoneData(contact)) {
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row).setVisibility(View.GONE);
                    getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setVisibility(View.GONE);
                }
                // The import row is the reverse of the payment rows: shown only for personal
                // contacts.
                getView().findViewById(R.id.fab_dettaglio_contatto_importa_row).setVisibility(contact.isContattoPersonale() ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.fab_dettaglio_contatto_unisci_row).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.fab_dettaglio_contatto_tutte_operazioni_row).setVisibility(View.VISIBLE);
                // The FAB and its overlay live in the activity, not in this fragment's view.
                // Tapping the FAB opens the overlay and hides the FAB; tapping the overlay closes
                // it and brings the FAB back.
                final RelativeLayout fabLayout = (RelativeLayout) getActivity().findViewById(R.id.fab_layout_detail);
                final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_detail);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fabLayout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.GONE);
                    }
                });
                fabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fabLayout.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                    }
                });

            } catch (Exception e) {
                // A missing row or a null FAB throws inside the try; the exception is logged and
                // the remaining setup is skipped.
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * indica l'assenza/mancanza di dettagli carte prepagate (ID o Codice Titolare)
     * @param contact contatto da verificare
     * @return il risultato della ricerca
     */
    private boolean hasNoPaymentCardData(Contatto contact) {
        // Returns true at once when both the prepaid-card list and the Flash list are null or
        // empty. Otherwise one prepaid card with a non-blank holder code, or one Flash entry with
        // a non-blank user code, gives false; e.g. one card with a blank holder code and no Flash
        // entries gives true.
        if ((contact.getCartaPrepagata() == null) || (contact.getCartaPrepagata().size() == 0)) {
            if ((contact.getFlashPeople() == null) || (contact.getFlashPeople().size() == 0)) {
                return true;
            }
        }
        if(contact.getCartaPrepagata()!=null) {
            for (int i = 0; i < contact.getCartaPrepagata().size(); i++) {
                if (contact.getCartaPrepagata().get(i) != null && !RubricaUtils.isBlank(contact.getCartaPrepagata().get(i).getCodiceTitolare())) {
                    return false;
                }
            }
        }
        if(contact.getFlashPeople()!=null) {
            for (int i = 0; i < contact.getFlashPeople().size(); i++) {
                if (contact.getFlashPeople().get(i) != null && !RubricaUtils.isBlank(contact.getFlashPeople().get(i).getCodiceUtente())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * indica l'assenza/mancanza di dettagli iban (Iban)
     * @param contact contatto da verificare
     * @return il risultato della ricerca
     */
    private boolean hasNoIbanData(Contatto contact) {
        // A null or empty list gives true; otherwise false as soon as one non-null entry has a
        // non-blank IBAN, e.g. a list of [null, entry with blank IBAN] gives true.
        if ((contact.getIban() == null) || (contact.getIban().size() == 0)) {
                return true;
        }
        if(contact.getIban()!=null) {
            for (int i = 0; i < contact.getIban().size(); i++) {

                if (contact.getIban().get(i) != null && !RubricaUtils.isBlank(contact.getIban().get(i).getIban())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * indica l'assenza/mancanza di dettagli sui numeri di telefono (numeriTelefono o RicaricaCellulare)
     * @param contact contatto da verificare
     * @return il risultato della ricerca
     */
    private boolean hasNoPhoneData(Contatto contact) {
        // Same pattern as hasNoPaymentCardData: both lists empty gives true, while one non-blank
        // plain number or one non-null top-up entry with a non-blank number gives false.
        if ((contact.getNumeriTelefono() == null) || (contact.getNumeriTelefono().size() == 0)) {
            if ((contact.getRicaricaCellulare() == null) || (contact.getRicaricaCellulare().size() == 0)) {
                return true;
            }
        }
        if(contact.getNumeriTelefono() != null) {
            for (int i = 0; i < contact.getNumeriTelefono().size(); i++) {
                if (!RubricaUtils.isBlank(contact.getNumeriTelefono().get(i))) {
                    return false;
                }
            }
        }
        if(contact.getRicaricaCellulare() != null) {
            for (int i = 0; i < contact.getRicaricaCellulare().size(); i++) {
                if (contact.getRicaricaCellulare().get(i) != null && !RubricaUtils.isBlank(contact.getRicaricaCellulare().get(i).getCellulare())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * inserisce gli IBAN nel layout
     *
     * @param contact oggetto da popolare
     * @param iban    layout contenitore
     */
    private void showIbans(Contatto contact, LinearLayout iban) {
        // Precondition: getIban() is non-null and non-empty; showCertifiedDetails checks isEmpty
        // before calling.
        iban.setVisibility(View.VISIBLE);
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int numbers = contact.getIban().size();
        for (int z = 0; z < numbers; z++) {
            LinearLayout detailIban = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_iban, null);

            TextView sectionCardName = (TextView) detailIban.findViewById(R.id.section_name_iban);
            sectionCardName.setText(numbers > 1 ? getString(R.string.category_iban) + " - " + (z + 1) : getString(R.string.category_iban));

            TextView detailIbanName = (TextView) detailIban.findViewById(R.id.iban_contact_name_text);
            // The nickname is appended after " - ", e.g. " - Casa"; null leaves the field empty,
            // while a blank nickname still shows the dash.
            detailIbanName.setText(contact.getIban().get(z).getNickname() != null ? " - " + contact.getIban().get(z).getNickname().toString() : "");

            TextView ibanText = (TextView) detailIban.findViewById(R.id.iban_value_text);
            ibanText.setText(contact.getIban().get(z).getIban() != null ? contact.getIban().get(z).getIban().toString() : "");
            ibanText.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getIban().get(z).getIban() != null ? contact.getIban().get(z).getIban().toString() : ""));

            //il BIC si visualizza solo per IBAN non italiani
            if(contact.getIban().get(z).getCodicePaese() != null && !contact.getIban().get(z).getCodicePaese().equals("IT")) {
                detailIban.findViewById(R.id.iban_bic_layout).setVisibility(View.VISIBLE);
                TextView ibanBic = (TextView) detailIban.findViewById(R.id.iban_bic_text);
                ibanBic.setText(contact.getIban().get(z).getCodiceBic() != null ? contact.getIban().get(z).getCodiceBic().toString() : "");
                ibanBic.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getIban().get(z).getCodiceBic() != null ? contact.getIban().get(z).getCodiceBic().toString() : ""));
            }
            // printFiliale receives the IBAN text, the activity, the presenter and the contact; a
            // null IBAN is passed as an empty string.
            AutocompleteTextViewAddressbook filial = (AutocompleteTextViewAddressbook) detailIban.findViewById(R.id.iban_filiale_text);
            filial.printFiliale(contact.getIban().get(z).getIban()!=null ? contact.getIban().get(z).getIban().toString(): "", getActivity(), presenter, contact);

            //show causale
            if (!RubricaUtils.isBlank(contact.getIban().get(z).getCausale())) {
                TextView ibanCausale = (TextView) detailIban.findViewById(R.id.iban_causale_text);
                ibanCausale.setText(contact.getIban().get(z).getCausale() != null ? contact.getIban().get(z).getCausale().toString() : "");
            } else {
                // A blank payment reason hides its whole container instead of showing an empty
                // value.
                LinearLayout descrizioneLayout = (LinearLayout) detailIban.findViewById(R.id.iban_causale_descrizione_container);
                descrizioneLayout.setVisibility(View.GONE);
            }
            detailIban.setVisibility(View.VISIBLE);
            iban.addView(detailIban);
        }
    }

    /**
     * inserisce i numeri di telefono nel layout
     *
     * @param contact oggetto da popolare
     * @param phone   layout contenitore
     */
    private void showPhones(Contatto contact, LinearLayout phone) {
        // Precondition: getRicaricaCellulare() is non-null and non-empty. Only top-up entries are
        // listed in this section; getNumeriTelefono is not read here.
        phone.setVisibility(View.VISIBLE);
        int number = contact.getRicaricaCellulare().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int v = 0; v < number; v++) {
            LinearLayout detailPhone = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_phone, null);

            TextView sectionPhoneName = (TextView) detailPhone.findViewById(R.id.section_phone_name);
            sectionPhoneName.setText(number > 1 ? getString(R.string.category_cellulare) + " - " + (v + 1) : getString(R.string.category_cellulare));

            //show nickname
            if (!RubricaUtils.isBlank(contact.getRicaricaCellulare().get(v).getNickname())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname cellulare non nullo, visualizzo layout container");
                TextView phoneNickname = (TextView) detailPhone.findViewById(R.id.phone_nickname_text);
                phoneNickname.setText(contact.getRicaricaCellulare().get(v).getNickname() != null ? contact.getRicaricaCellulare().get(v).getNickname().toString() : "");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname cellulare nullo, elimino layout container");
                LinearLayout phoneNicknameContainer = (LinearLayout) detailPhone.findViewById(R.id.phone_nickname_text_container);
                phoneNicknameContainer.setVisibility(View.GONE);
            }

            //show phone number
            TextView phoneNumber = (TextView) detailPhone.findViewById(R.id.phone_number_text);
            String phoneNumberText = contact.getRicaricaCellulare().get(v).getCellulare() != null ? contact.getRicaricaCellulare().get(v).getCellulare().toString() : "";

            // Jiffy icon, when the number is among the Jiffy numbers
            ImageView imgJiffy = (ImageView) detailPhone.findViewById(R.id.img_hasjiffy);
            // The number is matched exactly as stored, while the header rows pass numbers through
            // getNormalizedPhoneNumber before the same lookup; without a match the icon keeps its
            // layout visibility.
            if(jiffyPhoneNumbers != null && jiffyPhoneNumbers.contains(phoneNumberText)) {
                imgJiffy.setVisibility(View.VISIBLE);
            }

            phoneNumber.setText(phoneNumberText);
            phoneNumber.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getRicaricaCellulare().get(v).getCellulare() != null ? contact.getRicaricaCellulare().get(v).getCellulare().toString() : ""));

            //show operatore
            if (contact.getRicaricaCellulare().get(v).getOperatore() != null && !RubricaUtils.isBlank(contact.getRicaricaCellulare().get(v).getOperatore().toString()) && !contact.getRicaricaCellulare().get(v).getOperatore().equalsIgnoreCase("Altro")) {
                // The operator row is kept only for a non-null, non-blank value other than "Altro"
                // in any case; printOperatore then fills it through the presenter.
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Operatore telefonico non nullo, chiamo completamento");
                AutocompleteTextViewAddressbook phoneProviderName = (AutocompleteTextViewAddressbook) detailPhone.findViewById(R.id.phone_provider_name_text);
                phoneProviderName.printOperatore(contact.getRicaricaCellulare().get(v).getOperatore()!=null ? contact.getRicaricaCellulare().get(v).getOperatore().toString():"", getActivity(), presenter, contact);
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Operatore telefonico nullo, elimino layout container");
                LinearLayout phoneProviderNameContainer = (LinearLayout) detailPhone.findViewById(R.id.phone_provider_name_container);
                phoneProviderNameContainer.setVisibility(View.GONE);
            }

            detailPhone.setVisibility(View.VISIBLE);
            phone.addView(detailPhone);
        }
    }

    /**
     * inserisce gli indirizzi nel layout
     *
     * @param contact oggetto da popolare
     * @param address layout contenitore
     */
    private void showAddresses(Contatto contact, LinearLayout address) {

        //check if the first address is empty
        if (contact != null && contact.getIndirizzoResidenza() != null && contact.getIndirizzoResidenza().size() > 0) {
            // A first address whose six fields are all blank is removed from the contact's own
            // list before counting, so it gets no row; only index 0 is checked, and the removal
            // stays in the contact.
            if(RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getProvincia()) &&
               RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getLocalita()) &&
               RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getNazione()) &&
               RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getComune()) &&
               RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getCap()) &&
               RubricaUtils.isBlank(contact.getIndirizzoResidenza().get(0).getIndirizzo())) {
                contact.getIndirizzoResidenza().remove(0);
            }
        }

        // The count dereferences getIndirizzoResidenza() again, so the list must be non-null; the
        // caller checks for null but not for emptiness, and an empty list leaves a visible section
        // with no rows.
        address.setVisibility(View.VISIBLE);
        int numberOfAddresses = contact.getIndirizzoResidenza().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int ind = 0; ind < numberOfAddresses; ind++) {
            LinearLayout detailAddress = (LinearLayout) vi.inflate(R.layout.item_addessbook_detail_address, null);

            TextView addressIndirizzo = (TextView) detailAddress.findViewById(R.id.section_address_name);
            // Numbering follows the index, not the count: the first address keeps the plain title
            // and later ones are suffixed, e.g. "- 2", "- 3", even when there is only one address
            // in total.
            addressIndirizzo.setText(ind > 0 ? getString(R.string.category_indirizzo) + " - " + (ind + 1) : getString(R.string.category_indirizzo));

            //address paese
            String paese = contact.getIndirizzoResidenza().get(ind).getNazione() != null ? contact.getIndirizzoResidenza().get(ind).getNazione().toString() : "";
            AutocompleteTextViewAddressbook addressPaeseText = (AutocompleteTextViewAddressbook) detailAddress.findViewById(R.id.address_paese_text);
            addressPaeseText.printPaese(paese, getActivity(), presenter, contact);

            //indirizzo italiano
            if (paese.equals("IT")) {
                // An Italian address (country exactly "IT") shows comune and provincia, both
                // resolved through the custom view; any other country, an empty one included,
                // shows the free-text localita instead.
                detailAddress.findViewById(R.id.indirizzo_comune__layout).setVisibility(View.VISIBLE);
                detailAddress.findViewById(R.id.indirizzo_prov_layout).setVisibility(View.VISIBLE);
                //address provincia
                String provincia = contact.getIndirizzoResidenza().get(ind).getProvincia() != null ? contact.getIndirizzoResidenza().get(ind).getProvincia().toString() : "";
                //address comune
                String comune = contact.getIndirizzoResidenza().get(ind).getComune() != null ? contact.getIndirizzoResidenza().get(ind).getComune().toString() : "";

                AutocompleteTextViewAddressbook addressComuneText = (AutocompleteTextViewAddressbook) detailAddress.findViewById(R.id.address_comune_text);
                addressComuneText.printComune(paese, provincia, comune, getActivity(), presenter, contact);

                AutocompleteTextViewAddressbook addressProvText = (AutocompleteTextViewAddressbook) detailAddress.findViewById(R.id.address_provincia_text);
                addressProvText.printProvincia(paese, provincia, getActivity(), presenter, contact);
            }
            //indirizzo estero
            else {
                detailAddress.findViewById(R.id.indirizzo_localita_layout).setVisibility(View.VISIBLE);
                TextView addressLocalita = (TextView) detailAddress.findViewById(R.id.address_localita_text);
                // localita is passed as is, so a null value leaves the field empty.
                addressLocalita.setText(contact.getIndirizzoResidenza().get(ind).getLocalita());
            }

            //address cap
            TextView addressCap = (TextView) detailAddress.findViewById(R.id.address_cap_text);
            addressCap.setText(contact.getIndirizzoResidenza().get(ind).getCap() != null ? contact.getIndirizzoResidenza().get(ind).getCap().toString() : "");
            addressCap.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getIndirizzoResidenza().get(ind).getCap() != null ? contact.getIndirizzoResidenza().get(ind).getCap().toString() : ""));

            //address street
            TextView addressIndirizzoText = (TextView) detailAddress.findViewById(R.id.address_indirizzo_text);
            addressIndirizzoText.setText(contact.getIndirizzoResidenza().get(ind).getIndirizzo() != null ? contact.getIndirizzoResidenza().get(ind).getIndirizzo().toString() : "");

            detailAddress.setVisibility(View.VISIBLE);
            address.addView(detailAddress);
        }
    }

    /**
     * inserisce i dati del veicolo nel layout
     *
     * @param contact oggetto da popolare
     * @param veicolo layout contenitore
     */
    private void showVehicles(Contatto contact, LinearLayout veicolo) {
        // Precondition: getBolloAuto() is non-null and non-empty.
        veicolo.setVisibility(View.VISIBLE);
        int numbers = contact.getBolloAuto().size();

        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int t = 0; t < numbers; t++) {
            LinearLayout detailVeicolo = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_veicolo, null);

            TextView sectionVeicoloName = (TextView) detailVeicolo.findViewById(R.id.section_veicolo_name);
            sectionVeicoloName.setText(numbers > 1 ? getString(R.string.category_veicolo) + " - " + (t + 1) : getString(R.string.category_veicolo));

            //veicolo short name
            if (!RubricaUtils.isBlank(contact.getBolloAuto().get(t).getNickname())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname veicolo non nullo, visualizzo nome");
                TextView veicoloShortName = (TextView) detailVeicolo.findViewById(R.id.veicolo_short_name_text);
                veicoloShortName.setText(contact.getBolloAuto().get(t).getNickname() != null ? contact.getBolloAuto().get(t).getNickname().toString() : "");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname veicolo nullo, elimino layout container");
                LinearLayout veicoloShortNameContainer = (LinearLayout) detailVeicolo.findViewById(R.id.veicolo_short_name_text_container);
                veicoloShortNameContainer.setVisibility(View.GONE);
            }

            //veicolo targa
            TextView veicoloTarga = (TextView) detailVeicolo.findViewById(R.id.veicolo_targa_text);
            veicoloTarga.setText(contact.getBolloAuto().get(t).getTarga() != null ? contact.getBolloAuto().get(t).getTarga().toString() : "");
            veicoloTarga.setContentDescription(contact.getBolloAuto().get(t).getTarga() != null ? contact.getBolloAuto().get(t).getTarga().toString() : "");

            //veicolo regione e tipo
            TextView veicoloModel = (TextView) detailVeicolo.findViewById(R.id.veicolo_model_text);

            // These checks only hide the region and type containers when the value is blank; the
            // text itself is filled by printBolloAutoInfo below, which also receives the
            // veicoloModel view.
            if (!RubricaUtils.isBlank(contact.getBolloAuto().get(t).getRegione())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Regione veicolo non nullo, visualizzo regione");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Regione veicolo nullo, elimino layout container");
                LinearLayout regioneVeicoloContainer = (LinearLayout) detailVeicolo.findViewById(R.id.veicolo_regione_provincia_container);
                regioneVeicoloContainer.setVisibility(View.GONE);
            }

            if (!RubricaUtils.isBlank(contact.getBolloAuto().get(t).getTipoVeicolo())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Tipo veicolo non nullo, visualizzo regione");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Tipo veicolo nullo, elimino layout container");
                LinearLayout regioneTipoVeicoloContainer = (LinearLayout) detailVeicolo.findViewById(R.id.veicolo_tipo_container);
                regioneTipoVeicoloContainer.setVisibility(View.GONE);
            }

            // Null region or type become empty strings before being passed on.
            String veicoloRegioneText = contact.getBolloAuto().get(t).getRegione() != null ? contact.getBolloAuto().get(t).getRegione().toString() : "";
            String veicoloTipoText = contact.getBolloAuto().get(t).getTipoVeicolo() != null ? contact.getBolloAuto().get(t).getTipoVeicolo().toString() : "";

            AutocompleteTextViewAddressbook veicoloRegione = (AutocompleteTextViewAddressbook) detailVeicolo.findViewById(R.id.veicolo_regione_text);
            veicoloRegione.printBolloAutoInfo(veicoloRegioneText, veicoloTipoText, veicoloModel, getActivity(), presenter, contact);

            detailVeicolo.setVisibility(View.VISIBLE);
            veicolo.addView(detailVeicolo);
        }
    }

    /**
     * inserisce i dati del f24 nel layout
     *
     * @param contact oggetto da popolare
     * @param fiscal  layout contenitore
     */
    private void showF24Data(Contatto contact, LinearLayout fiscal) {
        // Precondition: getF24() is non-null and non-empty.
        fiscal.setVisibility(View.VISIBLE);
        int numberFiscal = contact.getF24().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int fiscalC = 0; fiscalC < numberFiscal; fiscalC++) {
            LinearLayout detailFiscal = (LinearLayout) vi.inflate(R.layout.item_addressbook_f24, null);

            TextView sectionFiscalName = (TextView) detailFiscal.findViewById(R.id.section_name_f24);
            sectionFiscalName.setText(numberFiscal > 1 ? getString(R.string.category_fiscali) + " - " + (fiscalC + 1) : getString(R.string.category_fiscali));

            TextView addData = (TextView) detailFiscal.findViewById(R.id.add_data);
            String dataString = "";
            // The birth date is formatted as day.month.year in the device's current time zone,
            // e.g. "05.03.1980"; any exception while formatting is logged and leaves the field
            // empty.
            try{
                TimeZone localTimeZone = Calendar.getInstance().getTimeZone();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                dateFormat.setTimeZone(localTimeZone);
                dataString = dateFormat.format(new Date(contact.getF24().get(fiscalC).getDataDiNascita()));

            }catch (Exception e){
                LogUtils.logError("RUBRICA", "AddressbookDetailFragment - dateFormat Exception");
            }
            addData.setText(dataString);
            addData.setContentDescription(RubricaUtils.spaceOutCharacters(dataString));

            TextView addGenere = (TextView) detailFiscal.findViewById(R.id.add_genere);
            String genere = contact.getF24().get(fiscalC).getGenere() != null ? contact.getF24().get(fiscalC).getGenere() : "";
            // Only "m" in any case gives Maschio; every other value, an empty or missing one
            // included, gives Femmina.
            addGenere.setText(genere.toLowerCase().equals("m")? "Maschio" : "Femmina");

            AutocompleteTextViewAddressbook nascitaNazione = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_nazione_nascita);
            String nazioneDiNascita = "";
            if (contact.getF24().get(fiscalC).getNazioneDiNascita() != null) {
                nazioneDiNascita = contact.getF24().get(fiscalC).getNazioneDiNascita();
            }
            AutocompleteTextViewAddressbook nascitaProvincia = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_provincia_nascita);
            String provinciaDiNascita = "";
            if (contact.getF24().get(fiscalC).getProvinciaDiNascita() != null) {
                provinciaDiNascita = contact.getF24().get(fiscalC).getProvinciaDiNascita();
            }
            AutocompleteTextViewAddressbook nascitaComune = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_comune_nascita);
            String comuneDiNascita = "";
            if (contact.getF24().get(fiscalC).getComuneDiNascita() != null) {
                comuneDiNascita = contact.getF24().get(fiscalC).getComuneDiNascita();
            }
            // Birth country and province are printed only when non-blank, and the comune only when
            // province and comune are both present, since printComune receives the province too.
            // These birth rows are not hidden when empty, unlike the domicile rows below.
            if(!RubricaUtils.isBlank(nazioneDiNascita)){
                nascitaNazione.printPaese(nazioneDiNascita, getActivity(), presenter, contact);
            }
            if(!RubricaUtils.isBlank(provinciaDiNascita)){
                nascitaProvincia.printProvincia(nazioneDiNascita, provinciaDiNascita, getActivity(), presenter, contact);
            }
            if(!RubricaUtils.isBlank(provinciaDiNascita) && !RubricaUtils.isBlank(comuneDiNascita)) {
                nascitaComune.printComune(nazioneDiNascita, provinciaDiNascita, comuneDiNascita, getActivity(), presenter, contact);
            }

            TextView addCodFiscale = (TextView) detailFiscal.findViewById(R.id.add_cod_fiscale);
            addCodFiscale.setText(contact.getF24().get(fiscalC).getCodiceFiscale() != null ? contact.getF24().get(fiscalC).getCodiceFiscale().toString() : "");
            addCodFiscale.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getF24().get(fiscalC).getCodiceFiscale() != null ? contact.getF24().get(fiscalC).getCodiceFiscale().toString() : ""));


            AutocompleteTextViewAddressbook addNazioneDomicilio = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_nazione_domicilio);
            String nazioneDomicilio = "";
            if (contact.getF24().get(fiscalC).getNazioneDomicilio() != null) {
                nazioneDomicilio = contact.getF24().get(fiscalC).getNazioneDomicilio();
            }
            AutocompleteTextViewAddressbook addProvinciaDomicilio = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_provincia_domicilio);
            String provinciaDomicilio = "";
            if (contact.getF24().get(fiscalC).getProvinciaDomicilio() != null) {
                provinciaDomicilio = contact.getF24().get(fiscalC).getProvinciaDomicilio();
            }
            AutocompleteTextViewAddressbook addComuneDomicilio = (AutocompleteTextViewAddressbook) detailFiscal.findViewById(R.id.add_comune_domicilio);
            String comuneDomicilio = "";
            if (contact.getF24().get(fiscalC).getComuneDomicilio() != null) {
                comuneDomicilio = contact.getF24().get(fiscalC).getComuneDomicilio();
            }
            // Each domicile field without a value hides its container; the comune row also hides
            // when the province is blank, mirroring the birth-place rule.
            if(!RubricaUtils.isBlank(nazioneDomicilio)) {
                addNazioneDomicilio.printPaese(nazioneDomicilio, getActivity(), presenter, contact);
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nazione domicilio nullo, elimino layout container");
                LinearLayout nazioneDomicilioContainer = (LinearLayout) detailFiscal.findViewById(R.id.nazione_domicilio_container);
                nazioneDomicilioContainer.setVisibility(View.GONE);
            }

            if(!RubricaUtils.isBlank(provinciaDomicilio)) {
                addProvinciaDomicilio.printProvincia(nazioneDomicilio, provinciaDomicilio, getActivity(), presenter, contact);
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Provincia domicilio nullo, elimino layout container");
                LinearLayout provinciaDomicilioContainer = (LinearLayout) detailFiscal.findViewById(R.id.provincia_domicilio_container);
                provinciaDomicilioContainer.setVisibility(View.GONE);
            }

            if(!RubricaUtils.isBlank(provinciaDomicilio) && !RubricaUtils.isBlank(comuneDomicilio)) {
                addComuneDomicilio.printComune(nazioneDomicilio, provinciaDomicilio, comuneDomicilio, getActivity(), presenter, contact);
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Comune domicilio nullo, elimino layout container");
                LinearLayout comuneDomicilioContainer = (LinearLayout) detailFiscal.findViewById(R.id.comune_domicilio_container);
                comuneDomicilioContainer.setVisibility(View.GONE);
            }

            String indirizzoDomicilio = "";
            if(!RubricaUtils.isBlank(contact.getF24().get(fiscalC).getIndirizzoDomicilio())) {
                TextView addIndirizzoDomicilio = (TextView) detailFiscal.findViewById(R.id.add_indirizzo_domicilio);
                indirizzoDomicilio = contact.getF24().get(fiscalC).getIndirizzoDomicilio();
                addIndirizzoDomicilio.setText(indirizzoDomicilio);
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Indirizzo domicilio nullo, elimino layout container");
                LinearLayout indirizzoDomicilioContainer = (LinearLayout) detailFiscal.findViewById(R.id.indirizzo_domicilio_container);
                indirizzoDomicilioContainer.setVisibility(View.GONE);
            }

            TextView addIdentCoobbligato = (TextView) detailFiscal.findViewById(R.id.add_identificativo_coobb);
            // The co-obliged identifier and its tax code each appear only when non-blank,
            // otherwise their containers are hidden.
            if(!RubricaUtils.isBlank(contact.getF24().get(fiscalC).getIdentificativoCoobbligato())) {
                addIdentCoobbligato.setText(contact.getF24().get(fiscalC).getIdentificativoCoobbligato());
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Identificativo coobbligato nullo, elimino layout container");
                LinearLayout identCoobbligatoContainer = (LinearLayout) detailFiscal.findViewById(R.id.identificativo_coobbligato_container);
                identCoobbligatoContainer.setVisibility(View.GONE);
            }


            TextView addCodFiscaleCoobbligato = (TextView) detailFiscal.findViewById(R.id.add_cod_fiscale_identificativo);
            if(!RubricaUtils.isBlank(contact.getF24().get(fiscalC).getCodiceFiscaleCoobbligato()) ) {
                addCodFiscaleCoobbligato.setText(contact.getF24().get(fiscalC).getCodiceFiscaleCoobbligato() != null ? contact.getF24().get(fiscalC).getCodiceFiscaleCoobbligato() : "");
                addCodFiscaleCoobbligato.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getF24().get(fiscalC).getCodiceFiscaleCoobbligato() != null ? contact.getF24().get(fiscalC).getCodiceFiscaleCoobbligato() : ""));
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Codice fiscale coobbligato nullo, elimino layout container");
                LinearLayout codFiscaleCoobbligatoContainer = (LinearLayout) detailFiscal.findViewById(R.id.codice_fiscale_coobbligato_container);
                codFiscaleCoobbligatoContainer.setVisibility(View.GONE);
            }

            detailFiscal.setVisibility(View.VISIBLE);
            fiscal.addView(detailFiscal);
        }
    }

    /**
     * inserisce i dettagli della carta TV nel layout
     *
     * @param contact oggetto da popolare
     * @param ricaricaCartaTv layout contenitore
     */
    private void showTvCards(Contatto contact, LinearLayout ricaricaCartaTv) {
        // Precondition: getRicaricaCartaMediasetPremium() is non-null and non-empty.
        ricaricaCartaTv.setVisibility(View.VISIBLE);
        int numberOfTvCards= contact.getRicaricaCartaMediasetPremium().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < numberOfTvCards; i++) {
            LinearLayout detailTvCard = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_tv_card, null);

            TextView sectionTvCardName = (TextView) detailTvCard.findViewById(R.id.section_tv_card_name);
            sectionTvCardName.setText(numberOfTvCards > 1 ? getString(R.string.category_tv) + " - " + (i + 1) : getString(R.string.category_tv));

            TextView shortNameCarta = (TextView) detailTvCard.findViewById(R.id.tv_card_short_name_text);
            // The nickname is shown even when blank; only null becomes an empty string, and its
            // row is never hidden.
            shortNameCarta.setText(contact.getRicaricaCartaMediasetPremium().get(i).getNickname() != null ? contact.getRicaricaCartaMediasetPremium().get(i).getNickname().toString() : "");

            TextView numeroCarta = (TextView) detailTvCard.findViewById(R.id.tv_card_number_text);
            numeroCarta.setText(contact.getRicaricaCartaMediasetPremium().get(i).getNumeroCarta() != null ? contact.getRicaricaCartaMediasetPremium().get(i).getNumeroCarta().toString() : "");
            numeroCarta.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getRicaricaCartaMediasetPremium().get(i).getNumeroCarta() != null ? contact.getRicaricaCartaMediasetPremium().get(i).getNumeroCarta().toString() : ""));

            detailTvCard.setVisibility(View.VISIBLE);
            ricaricaCartaTv.addView(detailTvCard);
        }
    }

    /**
     * inserisce la lista degli abbonamenti nel layout
     * @param contact oggetto da popolare
     * @param trasporti layout contenitore
     */
    private void showTransportSubscriptions(Contatto contact, LinearLayout trasporti) {
        // Precondition: getAbbonamentoTrasporti() is non-null and non-empty.
        trasporti.setVisibility(View.VISIBLE);
        int numberOfTransportSubscription = contact.getAbbonamentoTrasporti().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < numberOfTransportSubscription; i++) {
            LinearLayout detailTransport = (LinearLayout) vi.inflate(R.layout.item_addressbook_detail_trasport , null);

            TextView sectionTrasportSubName = (TextView) detailTransport.findViewById(R.id.section_trasport_sub_name);
            sectionTrasportSubName.setText(numberOfTransportSubscription > 1 ? getString(R.string.category_abbonamento_trasporti) + " - " + (i + 1) : getString(R.string.category_abbonamento_trasporti));

            // Nickname and subscription number rows are hidden when blank; agency and type rows
            // are hidden the same way but filled by printTransportInfo below.
            if (!RubricaUtils.isBlank(contact.getAbbonamentoTrasporti().get(i).getNickname())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname abbonamento non nullo, visualizzo dati");
                TextView title = (TextView) detailTransport.findViewById(R.id.trasport_sub_short_name_text);
                title.setText(contact.getAbbonamentoTrasporti().get(i).getNickname());
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Nickname abbonamento nullo, elimino layout container");
                LinearLayout titleContainer = (LinearLayout) detailTransport.findViewById(R.id.transport_subscription_short_name_container);
                titleContainer.setVisibility(View.GONE);
            }

            if (!RubricaUtils.isBlank(contact.getAbbonamentoTrasporti().get(i).getNumeroAbbonamento())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Numero abbonamento non nullo, visualizzo dati");
                TextView authCode = (TextView) detailTransport.findViewById(R.id.trasport_subscription_number_text);
                authCode.setText(contact.getAbbonamentoTrasporti().get(i).getNumeroAbbonamento());
                authCode.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getAbbonamentoTrasporti().get(i).getNumeroAbbonamento()));
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Numero abbonamento nullo, elimino layout container");
                LinearLayout authCodeContainer = (LinearLayout) detailTransport.findViewById(R.id.transport_subscription_number_container);
                authCodeContainer.setVisibility(View.GONE);
            }

            if (!RubricaUtils.isBlank(contact.getAbbonamentoTrasporti().get(i).getGruppoTrasporti())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Gruppo Trasporti abbonamento non nullo, visualizzo dati");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Gruppo Trasporti abbonamento nullo , elimino layout container");
                LinearLayout agenziaTrasportoContainer = (LinearLayout) detailTransport.findViewById(R.id.transport_subscription_agency_container);
                agenziaTrasportoContainer.setVisibility(View.GONE);
            }

            if (!RubricaUtils.isBlank(contact.getAbbonamentoTrasporti().get(i).getTipologiaAbbonamento())) {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Tipologia abbonamento non nullo, visualizzo dati");
            } else {
                LogUtils.logInfo("RUBRICA", "AddressBookDetailFragment - Tipologia abbonamento nullo , elimino layout container");
                LinearLayout tipoAbbonamentoLayout = (LinearLayout) detailTransport.findViewById(R.id.transport_subscription_type_container);
                tipoAbbonamentoLayout.setVisibility(View.GONE);
            }

            // Null ids are passed as empty strings; printTransportInfo gets both ids plus the
            // separate type TextView.
            String agenziaTrasportiId = contact.getAbbonamentoTrasporti().get(i).getGruppoTrasporti()!= null ? contact.getAbbonamentoTrasporti().get(i).getGruppoTrasporti().toString():"";
            String tipoAbbonamentoId = contact.getAbbonamentoTrasporti().get(i).getTipologiaAbbonamento()!= null ? contact.getAbbonamentoTrasporti().get(i).getTipologiaAbbonamento().toString():"";
            TextView tipoAbb = (TextView) detailTransport.findViewById(R.id.trasport_subscription_type);
            AutocompleteTextViewAddressbook agencyAndSubType = (AutocompleteTextViewAddressbook) detailTransport.findViewById(R.id.trasport_subscription_agency_text);
            agencyAndSubType.printTransportInfo(agenziaTrasportiId, tipoAbbonamentoId, tipoAbb, getActivity(), presenter, contact);

            detailTransport.setVisibility(View.VISIBLE);
            trasporti.addView(detailTransport);
        }
    }

    /**
     * inserisce la lista delle carte flash nel layout
     * @param contact oggetto da popolare
     * @param flash layout contenitore
     */
    private void showFlashCards(Contatto contact, LinearLayout flash) {
        // Precondition: getFlashPeople() is non-null and non-empty.
        flash.setVisibility(View.VISIBLE);
        int number = contact.getFlashPeople().size();
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int y = 0; y < number; y++) {
            // Each entry inflates a layout and adds its details_flash_card view to the section;
            // nickname, description and user code are set to empty text when null.
            View carta = vi.inflate(R.layout.item_addressbook_detail_flash_card, null);

            LinearLayout detailFlash =  (LinearLayout) carta.findViewById(R.id.details_flash_card);
            TextView sectionFlashCardName = (TextView) detailFlash.findViewById(R.id.section_flash_card_name);
            sectionFlashCardName.setText(number > 1 ? getString(R.string.category_flash) + " - " + (y + 1) : getString(R.string.category_flash));

            TextView shortNameFlash = (TextView) detailFlash.findViewById(R.id.flash_card_short_name);
            shortNameFlash.setText(contact.getFlashPeople().get(y).getNickname() != null ? contact.getFlashPeople().get(y).getNickname().toString() : "");

            TextView flashCardName = (TextView) detailFlash.findViewById(R.id.flash_card_description);
            flashCardName.setText(contact.getFlashPeople().get(y).getDescrizioneCarta() != null ? contact.getFlashPeople().get(y).getDescrizioneCarta().toString() : "");

            TextView userId = (TextView) detailFlash.findViewById(R.id.flash_card_user_id);
            userId.setText(contact.getFlashPeople().get(y).getCodiceUtente() != null ? contact.getFlashPeople().get(y).getCodiceUtente().toString() : "");
            userId.setContentDescription(RubricaUtils.spaceOutCharacters(contact.getFlashPeople().get(y).getCodiceUtente() != null ? contact.getFlashPeople().get(y).getCodiceUtente().toString() : ""));

            detailFlash.setVisibility(View.VISIBLE);
            flash.addView(detailFlash);
        }
    }


    /**
     * costruisce la vista del dettaglio della sezione limiti
     * @param contact oggetto da popolare
     * @param limiti layout contenitore
     */
    private void showCertifiedLimits(final Contatto contact, LinearLayout limiti) {
        // Called only when getCertificato() is non-null. Each of the four limits is parsed as a
        // float and shown with two decimals and a euro sign, e.g. "150" becomes "150.00 €" with
        // the separator of the default locale; a value that does not parse throws
        // NumberFormatException, which the caller's catch logs, leaving the later sections
        // unbuilt.
        limiti.setVisibility(View.VISIBLE);
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View certificateContactDetail = vi.inflate(R.layout.item_addressbook_certified_contact, null);
        LinearLayout detailLimiti =  (LinearLayout) certificateContactDetail.findViewById(R.id.details_certified_contact);
        TextView sectionCertifiedContactName = (TextView) detailLimiti.findViewById(R.id.section_certified_contact_name);
        sectionCertifiedContactName.setText(getString(R.string.category_limiti));
        TextView buttonEditLimits = (TextView) detailLimiti.findViewById(R.id.edit_limits_button);
        // Users for whom isUserFromPreLogin2 is true see the limits without the edit button;
        // others open AddressbookEditContactLimitsFragment in content_frame with a back-stack
        // entry.
        if (Repository.getInstance().isUserFromPreLogin2()) {
            buttonEditLimits.setVisibility(View.GONE);
        } else {
            buttonEditLimits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, AddressbookEditContactLimitsFragment.newInstance(contact, false))
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
        TextView bankTransferLimits = (TextView) detailLimiti.findViewById(R.id.bank_transfer);
        bankTransferLimits.setText(String.format("%.2f", Float.parseFloat(contact.getCertificato().getLimiteBonificiTrasferimenti())) + " \u20ac");

        TextView billLimits = (TextView) detailLimiti.findViewById(R.id.bill_and_money_transfers);
        billLimits.setText(String.format("%.2f", Float.parseFloat(contact.getCertificato().getLimiteBollettiniPagamenti())) + " \u20ac");

        TextView chargeLimits = (TextView) detailLimiti.findViewById(R.id.charge_cards);
        chargeLimits.setText(String.format("%.2f", Float.parseFloat(contact.getCertificato().getLimiteRicariche())) + " \u20ac");

        TextView taxesLimits = (TextView) detailLimiti.findViewById(R.id.taxes);
        taxesLimits.setText(String.format("%.2f", Float.parseFloat(contact.getCertificato().getLimiteTasse())) + " \u20ac");

        detailLimiti.setVisibility(View.VISIBLE);

        limiti.addView(detailLimiti);
    }

    /**
     * costruisce la vista del dettaglio delle etichette
     * @param contact oggetto da popolare
     * @param labels layout contenitore
     */
    private void showLabels (Contatto contact, FlowLayout labels) {

        // The FlowLayout is shown only for a non-empty label list and hidden otherwise.
        if (contact.getElencoEtichette()!=null && contact.getElencoEtichette().size() > 0) {
            labels.setVisibility(View.VISIBLE);
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int y = 0; y < contact.getElencoEtichette().size(); y++) {
                View base = vi.inflate(R.layout.item_etichetta, null);
                LinearLayout etichetta = (LinearLayout)base.findViewById(R.id.certified_label);

                TextView etichettaName = (TextView) etichetta.findViewById(R.id.text_label);
                etichettaName.setText(contact.getElencoEtichette().get(y).getNome());

                ImageView etichettaIcon = (ImageView) etichetta.findViewById(R.id.label_icon);
                if (!RubricaUtils.isBlank(contact.getElencoEtichette().get(y).getColore())) {
                    // The colour is applied by recolouring the icon's background, which must be a
                    // GradientDrawable; the string goes to Color.parseColor, e.g. "#FF8800", and
                    // an unparseable value throws. A blank colour hides the icon and keeps the
                    // label name.
                    GradientDrawable gd = (GradientDrawable) etichettaIcon.getBackground();
                    gd.setColor(Color.parseColor(contact.getElencoEtichette().get(y).getColore()));
                }else {
                    etichettaIcon.setVisibility(View.GONE);
                }

                etichetta.setVisibility(View.VISIBLE);
                labels.addView(etichetta);
            }
        }
        else {
            labels.setVisibility(View.GONE);
        }
    }

    /**
     * visualizza il dettaglio di un contatto certificato
     *
     * @param contact contatto passato per il dettaglio
     */
    public void showCertifiedDetails(Contatto contact) {
        // Marked before the try, so a failure inside it still counts as built and
        // showContactDetailsPayload does not try again for this view.
        markInitialized();

        try {
            // The uncertified layout sets this same view to VISIBLE.
            getView().findViewById(R.id.contatto_telefono_text).setVisibility(View.GONE);
            TextView certString = (TextView) getView().findViewById(R.id.cert_string);
            ImageView certificate = (ImageView) getView().findViewById(R.id.rubrica_dettaglio_scudo);
            ImageView ivShare = (ImageView) getView().findViewById(R.id.condividi_contatto);
            TextView nickname = (TextView) getView().findViewById(R.id.nickname);
            TextView nome = (TextView) getView().findViewById(R.id.nome);
            TextView primoTelefono = (TextView) getView().findViewById(R.id.numero_princ);
            TextView primaEmail = (TextView) getView().findViewById(R.id.email);
            TextView cognome = (TextView) getView().findViewById(R.id.cognome);

            ImageView imgJiffy = (ImageView) getView().findViewById(R.id.img_hasjiffy);

            //immagine del contatto
            initialsView = (TextView) getView().findViewById(R.id.iniziali_contatto_big);

            TableRow fabRechargeCards = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row);
            TableRow fabRechargeCellRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row);
            TableRow fabUnisciRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_unisci_row);
            TableRow fabPayRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row);
            TableRow fabJiffyRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row);
            TableRow fabTutteleoperazioniRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_tutte_operazioni_row);

            LinearLayout importaRow = (LinearLayout) getView().findViewById(R.id.fab_dettaglio_contatto_importa_row);
            // Hidden before the FAB setup runs; setupFabButtons may make it visible again for
            // personal contacts, setupCertifiedFab leaves it hidden.
            importaRow.setVisibility(View.GONE);

            FlowLayout labels = (FlowLayout) getView().findViewById(R.id.linear_etic);

            LinearLayout sectionIban = (LinearLayout) getView().findViewById(R.id.lab_iban);
            LinearLayout sectionPhones = (LinearLayout) getView().findViewById(R.id.lab_cell);
            LinearLayout sectionPrepaidCards = (LinearLayout) getView().findViewById(R.id.lab_cart);
            LinearLayout sectionAddresses = (LinearLayout) getView().findViewById(R.id.lab_indirizzo);
            LinearLayout sectionVehicles = (LinearLayout) getView().findViewById(R.id.lab_veicolo);
            LinearLayout sectionFiscalData = (LinearLayout) getView().findViewById(R.id.lab_fiscali);
            LinearLayout sectionTvCards = (LinearLayout) getView().findViewById(R.id.lab_tv);
            LinearLayout sectionTransportSubs = (LinearLayout) getView().findViewById(R.id.lab_trasporto);
            LinearLayout sectionFlashCards = (LinearLayout) getView().findViewById(R.id.lab_flash);
            LinearLayout sectionLimits = (LinearLayout) getView().findViewById(R.id.lab_limiti);
            LinearLayout sectionLabels = (LinearLayout) getView().findViewById(R.id.lab_etic);

            photoView = (ImageView) getView().findViewById(R.id.user_img_big);

            // Initials come from RubricaUtils.getInitials here; loadContactPhoto overwrites them
            // with the first letters of name and surname when there is no photo or it fails to
            // load.
            initialsView.setText(RubricaUtils.getInitials(contact));
            initialsView.setVisibility(View.VISIBLE);

            //bottone per modifica del contatto
            ImageView modifyContact = ((ImageView) getView().findViewById(R.id.modifica_contatto));
            // Visible by default and hidden again at the end in CERTIFIED_CONTACTS mode.
            modifyContact.setVisibility(View.VISIBLE);
            modifyContact.setOnClickListener(new GoToModifyClickListener(contact));

            // In this layout the share icon refreshes the activity and cancels the presenter's
            // search.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RubricaUtils.refreshActivityView(getActivity());
                    presenter.cancelSearch();
                }
            });

            // The Jiffy listener is set before the FAB setup so that setupCertifiedFab can replace
            // it with the info dialog when Jiffy is not available; setting it afterwards would
            // undo that replacement.
            fabJiffyRow.setOnClickListener(new GoToEseguiJiffyClickListener(contact));
            // Certified-contacts mode uses its own FAB rules and operation count; every other mode
            // uses the generic visibility rules.
            if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                setupCertifiedFab(contact);
            } else {
                setupFabButtons(false, contact);
            }

            // These listeners are attached whichever rows the FAB setup left visible; in certified
            // mode without an OTP account three of them are replaced just below.
            fabRechargeCards.setOnClickListener(new GoToRicaricaCartePrepagateClickListener(contact));
            fabRechargeCellRow.setOnClickListener(new GoToRicaricaCellulareClickListener(contact));
            fabUnisciRow.setOnClickListener(new GoToUnisciContattoClickListener(contact));
            fabPayRow.setOnClickListener(new GoToEseguiBonificoClickListener(contact));
            fabTutteleoperazioniRow.setOnClickListener(new GoToTutteLeOperazioniClickListener());

            if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                // Without an OTP account the transfer and both top-up rows open the O-KEY
                // activation dialog instead of the operation.
                if(!isOtpActive()) {
                    fabRechargeCards.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOkeyActivationDialog();
                        }
                    });
                    fabRechargeCellRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOkeyActivationDialog();
                        }
                    });
                    fabPayRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOkeyActivationDialog();
                        }
                    });
                }
            }

            //imposto il bottone di certificazione
            certificate.setVisibility(View.VISIBLE);
            // An uncertified contact clears the certificate text and gets the plain shield; a
            // certified one shows the text and the active shield. Both tap through
            // CertificaListener, which chooses removal or pre-certification at click time.
            if (!contact.isConCoccarda()) {
                certString.setText("");
                certificate.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_certif_white));
                certificate.setContentDescription(getString(R.string.contatto_non_certificato));
            } else {
                certString.setVisibility(View.VISIBLE);
                certificate.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_certif_white_active));
                certificate.setContentDescription(getString(R.string.contatto_certificato));
            }

            certificate.setOnClickListener(new CertificaListener(contact));

            // A null surname leaves the field as the layout defines it; nickname and name are set
            // unconditionally.
            if (contact.getCognome() != null) {
                cognome.setText(contact.getCognome());
            }

            nickname.setText(contact.getNickname());

            nome.setText(contact.getNome());

            // The email row becomes visible only when the first email is non-blank.
            if (!RubricaUtils.isBlank(contact.getFirstEmail())) {
                primaEmail.setVisibility(View.VISIBLE);
                primaEmail.setText(contact.getFirstEmail());
            }

            // The header phone prefers getFirstPhone and falls back to the first top-up number;
            // the Jiffy icon appears when the normalized number is in jiffyPhoneNumbers. With
            // neither source, the phone text and icon keep their layout state.
            if (!RubricaUtils.isBlank(contact.getFirstPhone())) {
                primoTelefono.setText(contact.getFirstPhone());
                primoTelefono.setContentDescription(RubricaUtils.spaceOutCharacters(String.valueOf(contact.getFirstPhone())));
                if (jiffyPhoneNumbers != null && jiffyPhoneNumbers.contains(RubricaUtils.getNormalizedPhoneNumber(contact.getFirstPhone()))) {
                    imgJiffy.setVisibility(View.VISIBLE);
                } else {
                    imgJiffy.setVisibility(View.GONE);
                }
            } else if (contact.getRicaricaCellulare() != null && contact.getRicaricaCellulare().size() > 0) {
                primoTelefono.setText(contact.getRicaricaCellulare().get(0).getCellulare());
                primoTelefono.setContentDescription(RubricaUtils.spaceOutCharacters(String.valueOf(contact.getRicaricaCellulare().get(0).getCellulare())));
                if (jiffyPhoneNumbers != null && jiffyPhoneNumbers.contains(RubricaUtils.getNormalizedPhoneNumber(String.valueOf(contact.getRicaricaCellulare().get(0).getCellulare())))) {
                    imgJiffy.setVisibility(View.VISIBLE);
                } else {
                    imgJiffy.setVisibility(View.GONE);
                }
            }

            // All sections are made visible first, and each builder below runs only when its list
            // has entries, so the list getters are expected to return non-null lists; a null one
            // throws and the catch ends the build.
            sectionIban.setVisibility(View.VISIBLE);
            sectionPhones.setVisibility(View.VISIBLE);
            sectionPrepaidCards.setVisibility(View.VISIBLE);
            sectionAddresses.setVisibility(View.VISIBLE);
            sectionVehicles.setVisibility(View.VISIBLE);
            sectionFiscalData.setVisibility(View.VISIBLE);
            sectionTvCards.setVisibility(View.VISIBLE);
            sectionTransportSubs.setVisibility(View.VISIBLE);
            sectionFlashCards.setVisibility(View.VISIBLE);
            sectionLimits.setVisibility(View.VISIBLE);
            sectionLabels.setVisibility(View.VISIBLE);

            //inserisco la sezione degli IBAN
            if (!contact.getIban().isEmpty()) {
                showIbans(contact, sectionIban);
            }
            //inserisco la sezione delle Carte
            if (!contact.getCartaPrepagata().isEmpty()) {
                showPrepaidCards(contact, sectionPrepaidCards);
            }
            //inserisco la sezione dei telefoni
            if (!contact.getRicaricaCellulare().isEmpty()) {
                showPhones(contact, sectionPhones);
            }
            //inserisco la sezione degli indirizzi
            if (contact.getIndirizzoResidenza() != null) {
                // Only a null address list is skipped; an empty one is still passed, and
                // showAddresses drops a blank first entry.
                showAddresses(contact, sectionAddresses);
            }
            //inserisco la sezione dei veicoli
            if (!contact.getBolloAuto().isEmpty()) {
                showVehicles(contact, sectionVehicles);
            }
            //inserisco la sezione dei dati fiscali
            if (!contact.getF24().isEmpty()) {
                showF24Data(contact, sectionFiscalData);
            }

            //inserisco la sezione delle card TV
            if (!contact.getRicaricaCartaMediasetPremium().isEmpty()) {
                showTvCards(contact, sectionTvCards);
            }

            //inserisco la sezione degli abbonamenti trasporti
            if (!contact.getAbbonamentoTrasporti().isEmpty()) {
                showTransportSubscriptions(contact, sectionTransportSubs);
            }

            if (!contact.getFlashPeople().isEmpty()) {
                showFlashCards(contact, sectionFlashCards);
            }

            //inserisco la sezione dei limiti del contatto
            if (contact.getCertificato() != null) {
                showCertifiedLimits(contact, sectionLimits);
            }

            //inserisco la sezione delle etichette
            if(contact.getElencoEtichette()!=null && contact.getElencoEtichette().size() >0) {
                // Labels hide their whole section when there are none, unlike the other sections,
                // which stay visible even when empty.
                sectionLabels.setVisibility(View.VISIBLE);
                showLabels(contact, labels);
            } else {
                sectionLabels.setVisibility(View.GONE);
            }

            // The photo is loaded after every section, so an exception in a section builder skips
            // it and the initials stay as set above.
            loadContactPhoto(contact, initialsView, photoView);
            // In CERTIFIED_CONTACTS mode the edit button and shield are hidden after the build,
            // matching hideCertifyControls in onResume.
            if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                modifyContact.setVisibility(View.GONE);
                certificate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception in the build is logged; views filled before it keep their content.
            LogUtils.logError("RUBRICA", "errore " + e);
            LogUtils.logThrowable(e);
        }
    }

    /**
     * shows dialog to open o-key landing page
     */
    private void showOkeyActivationDialog() {
        // The right-hand button opens the O-KEY activation URL from the string resources with an
        // ACTION_VIEW intent.
        GenericDialogFragment activeOkeyDialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "", getString(R.string.dialog_attiva_servizio_okey_virtuale),
                getString(R.string.annulla), getString(R.string.attiva_okey_btn));
        activeOkeyDialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.okey_activation_url)));
                startActivity(openBrowserIntent);
            }
        });
        activeOkeyDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * setup dei pulsanti presenti nel FAB (per il dettaglio di un contatto certificato)
     * @param contact contatto da cui estrarre i numeri di telefono
     */
    private void setupCertifiedFab(Contatto contact) {

        // Does nothing without a view or contact.
        if (getView() != null && contact != null) {
            try {
                final RelativeLayout fabLayout = (RelativeLayout) getActivity().findViewById(R.id.fab_layout_detail);
                final FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_detail);
                // Without an OTP account the three payment rows are made visible and their text
                // greyed; they then follow the same data checks as with an account, and
                // showCertifiedDetails swaps their listeners for the O-KEY dialog.
                if(!isOtpActive()) {
                    getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row).setVisibility(View.VISIBLE);
                    // When Jiffy is not enabled the row is greyed and a tap shows the info dialog
                    // instead of starting a payment.
                    if (!JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getView().getContext())) {
                        ((TextView) getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));
                        getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showJiffyInfoDialog();
                            }
                        });
                    }
                    ((TextView) getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));
                    ((TextView) getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));
                    ((TextView) getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));
                }

                // Counts the FAB operations: transfer, prepaid top-up, phone top-up and Jiffy.
                // Missing IBAN or card data removes one each, missing phone data removes two, e.g.
                // a contact with only a phone number ends at 4 - 1 - 1 = 2, and one with none of
                // these data at 0.
                int availableOperations = 4;
                getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row).setVisibility(View.VISIBLE);
                if (hasNoIbanData(contact)) {
                    availableOperations--;
                    getView().findViewById(R.id.fab_dettaglio_contatto_bonifico_row).setVisibility(View.GONE);
                }

                getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row).setVisibility(View.VISIBLE);
                if (hasNoPaymentCardData(contact)) {
                    availableOperations--;
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricariche_row).setVisibility(View.GONE);
                }

                getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setVisibility(View.VISIBLE);
                // Repeats the Jiffy check for every user, with or without an OTP account.
                if(!JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getView().getContext())) {
                    ((TextView) getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_CCCCCC));
                    getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showJiffyInfoDialog();
                        }
                    });
                }
                if (hasNoPhoneData(contact)) {
                    availableOperations-=2;
                    getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row).setVisibility(View.GONE);
                    getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setVisibility(View.GONE);
                }
                try {
                    // The stored prelogin Jiffy setting is parsed from JSON into
                    // ImpostazioneJiffy; a missing value, a null result or getJiffyInPrelogin
                    // false gives the Jiffy row the info dialog. A parse failure is logged and
                    // leaves the current Jiffy listener in place.
                    String impostazioneJiffyPreLoginString = Repository.getInstance().readEighthStoredValue(getContext());
                    if (impostazioneJiffyPreLoginString != null) {
                        ImpostazioneJiffy impostazioneJiffy = JacksonUtils.readValue(impostazioneJiffyPreLoginString.getBytes(), ImpostazioneJiffy.class);
                        if (impostazioneJiffy == null || !impostazioneJiffy.getJiffyInPrelogin()) {
                            //non abilitato
                            getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showJiffyInfoDialog();
                                }
                            });
                        }
                    } else {
                        getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showJiffyInfoDialog();
                            }
                        });
                    }
                } catch (Exception ex) {
                    LogUtils.logError("RUBRICA", "errore nella parsificazione delle impostazioni jiffy prelogin SMART USER");
                }
                // Copied into a final local so the click listener can read it.
                final int finalCount = availableOperations;
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no operation available the FAB shows an information dialog instead
                        // of opening an empty overlay.
                        if (finalCount <= 0)
                            DialogUtils.showOkDialog(getFragmentManager(), getActivity(), "",
                                    getString(R.string.no_fiscal_data_available_message));
                        else {
                            fabLayout.setVisibility(View.VISIBLE);
                            fab.setVisibility(View.GONE);
                        }
                    }
                });
                fabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fabLayout.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                    }
                });

            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    private void showJiffyInfoDialog() {
        // Shown when the Jiffy row is tapped while Jiffy is unavailable; its Ok listener does
        // nothing extra.
        GenericDialogFragment notAvaliableOptionDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", "Se desideri utilizzare JIFFYPAY VELOCE accedi all'app e attivalo da IMPOSTAZIONI \u2013 FUNZIONI VELOCI.", getString(R.string.ok));
        notAvaliableOptionDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(final View view) {

            }
        });
        notAvaliableOptionDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * carica la foto del contatto in memoria
     *
     * @param contact un oggetto Contatto appartente alla classe certificata
     */
    private void loadContactPhoto(final Contatto contact, final TextView initials, final ImageView photo) {
        // With a photo URI, Picasso's cached entry for it is invalidated and the image is loaded
        // with NO_CACHE and NO_STORE, so a file rewritten at the same path by the photo download
        // is read again. CropTransformation receives the same URI.
        if (contact.getPhotoUri() != null) {
            try {
                com.squareup.picasso.Picasso.with(getActivity()).invalidate(contact.getPhotoUri());
                Picasso.with(getActivity())
                        .load(contact.getPhotoUri())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CropTransformation(contact.getPhotoUri()))
                        .into(photo, new Callback() {
                            @Override
                            public void onSuccess() {
                                // INVISIBLE rather than GONE keeps the initials' space in the
                                // layout.
                                initials.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError() {
                                // A failed load falls back to initials from name and surname, e.g.
                                // "mario" and "rossi" give "MR"; a missing part contributes
                                // nothing, so a name alone gives "M".
                                initials.setText(initialOf(contact.getNome()) + initialOf(contact.getCognome()));
                                initials.setVisibility(View.VISIBLE);
                            }
                        });


            } catch (Exception e) {
                // An exception while setting up the request is logged, and the initials keep their
                // current state.
                LogUtils.logWarningWithError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);
            }
        } else {
            // Without a URI the initials are shown at once, built the same way as on a failed
            // load.
            initials.setText(initialOf(contact.getNome()) + initialOf(contact.getCognome()));
            initials.setVisibility(View.VISIBLE);
        }
    }

    private String initialOf(final String part) {
        // Null or empty gives an empty string; otherwise the first character upper-cased, e.g.
        // "luca" gives "L".
        if (part == null || part.isEmpty()) {
            return "";
        }
        return "" + Character.toUpperCase(part.charAt(0));
    }

    @Override
    public void showEditButton() {
        // Opens ShareContactFragment for the current contact under ADDRESSBOOK_CONTACT; in
        // CERTIFIED_CONTACTS mode it replaces home_container, otherwise content_frame, each with a
        // back-stack entry.
        final Bundle args = new Bundle();
        args.putParcelable("ADDRESSBOOK_CONTACT", contact);
        ShareContactFragment fragment = new ShareContactFragment();
        fragment.setArguments(args);

        if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
            getFragmentManager().beginTransaction().replace(R.id.home_container, fragment, null).addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, null).addToBackStack(null).commit();
        }
    }

    @Override
    public void showDeleteButton() {
        ((ImageView) getView().findViewById(R.id.rubrica_dettaglio_scudo)).setImageDrawable(getResources().getDrawable(R.drawable.icon_certif_white));
        // Switches the shield to the plain icon and clears the coccarda on the shown contact, so
        // the next CertificaListener tap opens pre-certification instead of removal.
        contact.setConCoccarda(false);
        RubricaUtils.reloadActivityView(getActivity());
    }

    @Override
    public void setLoading(final boolean active) {
    }

    @Override
    public void showRetry() {
        // Each of these three View callbacks shows one blocking dialog from DialogUtils: session
        // deleted here, app blocked in showContent and app update in hideProgress43.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showDetailsLoading() {
        // Shows the generic address-book error dialog with the negative outcome icon.
        GenericDialogFragment errorImport = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.addressbook_generic_error), "Ok");
        errorImport.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void onPageAction(TutorialFragment.TutorialPage page, boolean cancel) {
        // Any tutorial action, cancel included, hides the tutorial; tutorialView is assigned only
        // when the tutorial was set up in onActivityCreated.
        tutorialView.setVisibility(View.GONE);
    }

    private OTPManager getOtpManager() {
        // Created once, with the fragment's context, on the first call.
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    public boolean isOtpActive() {
        // OTP counts as active when the manager has at least one account; this chooses the PIN or
        // O-KEY wording and decides which certified FAB actions open the activation dialog.
        return getOtpManager().hasAccounts();
    }

    /**
     * Holds the contact it was created with and opens the edit fragment for it.
     */
    class GoToModifyClickListener implements View.OnClickListener {
        Contatto contact;

        GoToModifyClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            openEditContact(contact);
        }
    }

    /**
     * Opens the share screen for the fragment's contact field, not the listener's own field,
     * always in content_frame with a back-stack entry.
     */
    class GoToShareContactClickListener implements View.OnClickListener {
        Contatto contact;

        GoToShareContactClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            final Bundle args = new Bundle();
            args.putParcelable("ADDRESSBOOK_CONTACT", AddressbookDetailFragment.this.contact);
            ShareContactFragment fragment = new ShareContactFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, null).addToBackStack(null).commit();
        }
    }

    /**
     * Opens the prepaid-card chooser in home_container with the contact under
     * ADDRESSBOOK_PICK_CONTACT_FIELD; any error while building or committing the transaction is
     * logged.
     */
    class GoToRicaricaCartePrepagateClickListener implements View.OnClickListener {

        Contatto contact;

        GoToRicaricaCartePrepagateClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            try {
                final Bundle args = new Bundle();
                args.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contact);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                ScegliCartaPrepagataFragment fragment = new ScegliCartaPrepagataFragment();
                fragment.setArguments(args);

                transaction.replace(R.id.home_container, fragment).addToBackStack(null);
                transaction.commit();
            } catch (Exception e) {
                LogUtils.logError("AddressBook", "ERROR: catch errore in GoToRicaricaCartePrepagateClickListener, onClick()");
                LogUtils.logThrowable(e);
            }
        }
    }

    class GoToRicaricaCellulareClickListener implements View.OnClickListener {

        Contatto contact;

        GoToRicaricaCellulareClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            try {
                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - OnClick");
                // More than one entry in either phone list opens the number chooser; otherwise the
                // single number goes straight to the top-up activity. E.g. one plain number and no
                // top-up entries builds a new RicaricaCellulare from it, no plain numbers and one
                // top-up entry reuses that entry, and both lists empty make get(0) throw, which is
                // logged.
                if((contact.getRicaricaCellulare() != null && contact.getRicaricaCellulare().size() > 1) || (contact.getNumeriTelefono() != null && contact.getNumeriTelefono().size() > 1)) {
                    final Bundle args = new Bundle();
                    args.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contact);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    ScegliNumeroCellulareFragment fragment = new ScegliNumeroCellulareFragment();
                    fragment.setArguments(args);

                    transaction.replace(R.id.home_container, fragment).addToBackStack(null);
                    transaction.commit();
                } else {
                    RicaricaCellulare tmp;
                    if(contact.getNumeriTelefono() != null && contact.getNumeriTelefono().size() > 0) {
                        tmp = new RicaricaCellulare();
                        tmp.setCellulare(contact.getNumeriTelefono().get(0));
                    } else {
                        tmp = contact.getRicaricaCellulare().get(0);
                    }
                    Intent intent = new Intent(getActivity(), RicaricheActivity.class);
                    Bundle portatore = new Bundle();
                    // The landing mode travels in its own bundle under LANDING_MODE, and the
                    // number and contact in a second bundle under RUBRICA_RICARICA_CELLULARE.
                    portatore.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE);

                    Bundle t = new Bundle();
                    t.putParcelable("NUMERO_TELEFONO_OBJ", tmp);
                    t.putParcelable("CONTATTO_OBJ", contact);

                    intent.putExtra("LANDING_MODE", portatore);
                    intent.putExtra("RUBRICA_RICARICA_CELLULARE", t);
                    // The certificate limits come from the fragment's contact and may be null for
                    // an uncertified one.
                    intent.putExtra("LIMITI_CONTATTO_CERT", AddressbookDetailFragment.this.contact.getCertificato());
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.logError("AddressBook", "ERROR: catch errore in GoToRicaricaCellulareClickListener, onClick()");
                LogUtils.logThrowable(e);
            }
        }
    }

    class GoToEseguiBonificoClickListener implements View.OnClickListener {

        Contatto contact;

        GoToEseguiBonificoClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            try {
                final Bundle args = new Bundle();

                // Several IBANs open the IBAN chooser; exactly one goes straight to the transfer,
                // and none makes get(0) throw, which the catch logs.
                if (contact.getIban().size() > 1) {
                    args.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contact);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    ScegliIbanFragment fragment = new ScegliIbanFragment();
                    fragment.setArguments(args);
                    transaction.replace(R.id.home_container, fragment).addToBackStack(null);
                    transaction.commit();
                } else {
                    Intent bonificoIntent;
                    // The prelogin transfer activity is used only when the host is
                    // AddressbookActivity in CERTIFIED_CONTACTS mode; any other host gets
                    // BonificoActivity.
                    if(getActivity() != null && getActivity() instanceof AddressbookActivity && ((AddressbookActivity)getActivity()).getMode()==AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS)
                        bonificoIntent = new Intent(getActivity(), BonificoPreloginActivity.class);
                    else
                        bonificoIntent = new Intent(getActivity(), BonificoActivity.class);
                    bonificoIntent.setAction("bonificoFromRubrica_ACTION");
                    // A reduced contact is sent: name, surname, id and one new Iban holding the
                    // first IBAN's reason, BIC, code, country and nickname; no other contact data
                    // travels with the intent.
                    Contatto c = new Contatto();
                    c.setNome(contact.getNome());
                    c.setCognome(contact.getCognome());
                    Iban iban = new Iban();
                    iban.setCausale(contact.getIban().get(0).getCausale());
                    iban.setCodiceBic(contact.getIban().get(0).getCodiceBic());
                    iban.setIban(contact.getIban().get(0).getIban());
                    iban.setCodicePaese(contact.getIban().get(0).getCodicePaese());
                    iban.setNickname(contact.getIban().get(0).getNickname());
                    ArrayList<Iban> ibanNoReg = new ArrayList<>();
                    ibanNoReg.add(iban);
                    c.setIban(ibanNoReg);
                    c.setIdContatto(contact.getIdContatto());
                    bonificoIntent.putExtra("LIMITI_CONTATTO_CERT", contact.getCertificato());

                    bonificoIntent.putExtra("Contact", c);
                    startActivity(bonificoIntent);
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    class GoToUnisciContattoClickListener implements View.OnClickListener {

        Contatto contact;

        GoToUnisciContattoClickListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            // Opens the merge screen for this contact in content_frame with a back-stack entry.
            UnisciContattoFragment fragment = new UnisciContattoFragment();
            final Bundle args = new Bundle();
            args.putParcelable("ADDRESSBOOK_CONTACT", contact);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, null).addToBackStack(null).commit();
        }
    }

    class GoToTutteLeOperazioniClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Precondition: the host must be HomeActivity, since openOperationsPayment casts it;
            // after updating the activity it selects the operations-and-payments section of the
            // drawer menu.
            RubricaUtils.updateActivity(getActivity());
            openOperationsPayment();

        }
    }

    class CertificaListener implements View.OnClickListener {
        Contatto contact;

        CertificaListener(Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            // The coccarda is read at click time, so after showDeleteButton clears it the same
            // listener opens pre-certification.
            if (contact.isConCoccarda()) {
                confirmRemoveCertificate(contact);
            } else {
                openPreCertifica(contact);
            }
        }
    }

    class GoToEseguiJiffyClickListener implements View.OnClickListener {
        private Contatto contact;

        GoToEseguiJiffyClickListener(final Contatto contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(final View view) {
            try {
                // Starts JiffyActivity in PAY_JIFFY mode with the contact and DA_PRELOGIN false; a
                // failure to start is logged.
                Intent jiffyIntent = new Intent(getActivity(), JiffyActivity.class);
                jiffyIntent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY);
                jiffyIntent.putExtra("CONTACT", contact);
                jiffyIntent.putExtra("DA_PRELOGIN", false);
                startActivity(jiffyIntent);
            } catch (final Exception ex) {
                LogUtils.logThrowable(ex);
            }
        }
    }

    /**
     * apre la sezione operazioni e pagamenti dal menu della home
     */
    public void openOperationsPayment() {
        ((HomeActivity) getActivity()).getMenuDrawerActions().onSectionSelected("operations_payment_ho e");
    }


    /**
     * visualizza il dettaglio di un contatto non certificato
     *
     * @param contact contatto passato per il dettaglio
     */
    public void showUncertifiedDetails(final Contatto contact) {
        // Marked before the try, as in showCertifiedDetails. This method also runs on every resume
        // for internal contacts, so the parts that append rows clear them first.
        markInitialized();

        try {
            // Shows the plain phone label that the certified layout hides.
            getView().findViewById(R.id.contatto_telefono_text).setVisibility(View.VISIBLE);
            TextView certString = (TextView) getView().findViewById(R.id.cert_string);
            ImageView certificate = (ImageView) getView().findViewById(R.id.rubrica_dettaglio_scudo);
            ImageView ivShare = (ImageView) getView().findViewById(R.id.condividi_contatto);
            TextView nome = (TextView) getView().findViewById(R.id.nome);
            TextView primaEmail = (TextView) getView().findViewById(R.id.email);
            TextView primoTelefono = (TextView) getView().findViewById(R.id.numero_princ);

            ImageView imgJiffy = (ImageView) getView().findViewById(R.id.img_hasjiffy);

            TextView nickname = (TextView) getView().findViewById(R.id.nickname);
            TextView cognome = (TextView) getView().findViewById(R.id.cognome);

            //immagine del contatto
            initialsView = (TextView) getView().findViewById(R.id.iniziali_contatto_big);

            //FAB
            TableRow fabJiffyRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_jiffy_row);
            TableRow fabRechargeCellRow = (TableRow) getView().findViewById(R.id.fab_dettaglio_contatto_esegui_ricarica_cellulare_row);
            // Uncertified contacts always use the generic FAB rules, whatever the address-book
            // mode.
            setupFabButtons(true, contact);

            ImageView modifyContact = ((ImageView) getView().findViewById(R.id.modifica_contatto));
            modifyContact.setOnClickListener(new GoToModifyClickListener(contact));
            LinearLayout fabUnisciRow =  (LinearLayout) getView().findViewById(R.id.fab_dettaglio_contatto_unisci_row);
            LinearLayout fabImportaRow =  (LinearLayout) getView().findViewById(R.id.fab_dettaglio_contatto_importa_row);
            // Forced visible after the FAB setup, overriding setupFabButtons, which hides the
            // import row for non-personal contacts.
            fabImportaRow.setVisibility(View.VISIBLE);

            photoView = (ImageView) getView().findViewById(R.id.user_img_big);

            // Here the share icon opens the share screen, whereas the certified layout uses it to
            // cancel the search.
            ivShare.setOnClickListener(new GoToShareContactClickListener(contact));
            fabJiffyRow.setOnClickListener(new GoToEseguiJiffyClickListener(contact));
            LogUtils.logWarning("OPEN","UNISCI");
            fabUnisciRow.setOnClickListener(new GoToUnisciContattoClickListener(contact));
            fabImportaRow.setOnClickListener(new ImportaSingoloContattoClickListener(contact));


            // Personal contacts get neither shield nor certificate text; other contacts show both,
            // and without a coccarda the text is hidden again and the plain shield set.
            if(contact.isContattoPersonale()){
                certificate.setVisibility(View.GONE);
                certString.setVisibility(View.GONE);
            }else{
                certificate.setVisibility(View.VISIBLE);
                certString.setVisibility(View.VISIBLE);
                //imposto il bottone di certificazione
                if (!contact.isConCoccarda()) {
                    certString.setVisibility(View.GONE);
                    certificate.setImageDrawable(getResources().getDrawable(R.drawable.icon_certif_white));
                    certificate.setContentDescription(getString(R.string.contatto_non_certificato));
                }
                certificate.setOnClickListener(new CertificaListener(contact));
            }

            if (contact.getCognome() != null) {
                cognome.setText(contact.getCognome());
            }

            nickname.setText(contact.getNickname());

            nome.setText(contact.getNome());
            // The email row is shown even when the first email is empty.
            primaEmail.setVisibility(View.VISIBLE);
            //email principale
            primaEmail.setText(contact.getFirstEmail());
            // telefono principale
            String telefono = contact.getFirstPhone();
            primoTelefono.setText(telefono);
            primoTelefono.setContentDescription(RubricaUtils.spaceOutCharacters(String.valueOf(telefono)));
            // The Jiffy icon uses the normalized first phone, as in the certified header.
            if(jiffyPhoneNumbers != null && jiffyPhoneNumbers.contains(RubricaUtils.getNormalizedPhoneNumber(contact.getFirstPhone()))) {
                imgJiffy.setVisibility(View.VISIBLE);
            } else {
                imgJiffy.setVisibility(View.GONE);
            }

            //altri numeri telefono
            LinearLayout otherPhones = (LinearLayout) getView().findViewById(R.id.layout_numeri_contatto);
            // Cleared first so repeated calls from onResume do not stack duplicate rows.
            otherPhones.removeAllViews();

            // Extra numbers are listed only when the first phone is non-blank, and every number
            // equal to it is skipped, e.g. first phone "111" with numbers ["111","222","111"] adds
            // a single row for "222".
            if (!RubricaUtils.isBlank(telefono)) {
                for (int j = 0; j < contact.getNumeriTelefono().size(); j++) {
                    if (!contact.getNumeriTelefono().get(j).equals(telefono)) {
                        LinearLayout phoneRow = new LinearLayout(getContext());
                        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
                        phoneRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // setPadding takes pixels, while setTextSize(16f) below is in scaled
                        // pixels.
                        phoneRow.setPadding(0, 5, 0, 0);

                        TextView numeroText = new TextView(getContext());
                        numeroText.setText(contact.getNumeriTelefono().get(j));
                        numeroText.setContentDescription(RubricaUtils.spaceOutCharacters(String.valueOf(contact.getNumeriTelefono().get(j))));
                        numeroText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
                        numeroText.setTextSize(16f);
                        numeroText.setTypeface(null, Typeface.BOLD);
                        // Below API 23 (M) the context-taking setTextAppearance is used; from M
                        // on, the single-argument form.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            numeroText.setTextAppearance(getContext(), R.style.textFontRobotoRegular);
                        } else {
                            numeroText.setTextAppearance(R.style.textFontRobotoRegular);
                        }

                        // The icon view is created for every row but added only for Jiffy numbers,
                        // with 20 pixels of left padding.
                        ImageView imgPhoneJiffy = new ImageView(getContext());
                        phoneRow.addView(numeroText);

                        if(jiffyPhoneNumbers != null && jiffyPhoneNumbers.contains(RubricaUtils.getNormalizedPhoneNumber(contact.getNumeriTelefono().get(j)))) {
                            imgPhoneJiffy.setPadding(20, 0, 0, 0);
                            imgPhoneJiffy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            imgPhoneJiffy.setImageResource(R.drawable.icon_jiffy_square);
                            phoneRow.addView(imgPhoneJiffy);
                        }
                        otherPhones.addView(phoneRow);
                    }
                }
            }

            // The phone top-up listener is attached after the FAB setup, so it applies in every
            // mode.
            fabRechargeCellRow.setOnClickListener(new GoToRicaricaCellulareClickListener(contact));

            // The photo is loaded last; an earlier exception skips it and the initials keep their
            // layout state.
            loadContactPhoto(contact, initialsView, photoView);
        } catch (Exception e) {
            LogUtils.logError("RUBRICA", "errore " + e);
            LogUtils.logThrowable(e);
        }
    }

    class ImportaSingoloContattoClickListener implements View.OnClickListener{
        private Contatto contact;

        ImportaSingoloContattoClickListener(Contatto contattoSelezionato){
            this.contact = contattoSelezionato;
        }

        @Override
        public void onClick(View v) {
            // A blank name or surname becomes an empty string in the confirmation text.
            String nome = RubricaUtils.isBlank(contact.getNome())? "" : contact.getNome();
            String cognome =  RubricaUtils.isBlank(contact.getCognome())? "" : contact.getCognome();
            GenericDialogFragment d = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "", getString(R.string.dialog_add_contact_info1)+" "+ nome + " " +
                            cognome + " " + getString(R.string.dialog_add_contact_info2), getString(R.string.dialog_no_annulla),
                    getString(R.string.dialog_si_salva));
            d.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    RubricaUtils.refreshActivityView(getActivity());
                    // Confirming on the right-hand button refreshes the activity view and passes
                    // the contact to presenter.deleteContact.
                    presenter.deleteContact(contact);
                }
            });
            d.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        }
    }

}
