/*
 * Shows the contact list screen and acts as the RubricaContracts view, with layout and actions
 * chosen by the ADDRESSBOOK_MODE that RubricaUtils returns. onResume asks the RubricaPresenter
 * built in onCreate for the list, then runs the device-contact permission check, and the presenter
 * answers through overridden view methods such as showContacts, showSuggestions and showEmptyView.
 * Each showContacts builds a new RubricaAdapter, which the search box, the filter icon and the
 * letter strip then filter or scroll. A bulk import fills pendingContacts and passes them to
 * presenter.syncContacts, advancing one contact per showEmptyView while a progress overlay counts
 * up. A tapped contact waits in pendingContact until jiffyCheckPending clears, then opens
 * AddressbookDetailFragment or a certification dialog.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.RubricaPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubricaPerOperazione;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.adapter.RubricaAdapter;
import com.velvonia.presentation.fragment.dialogs.AddressbookCertifcazioneDialogFragment;
import com.velvonia.presentation.fragment.dialogs.DialogUnisciComplete;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.AlphabetLayout;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressbookFragment extends Fragment implements RubricaContracts.View, TutorialFragment.TutorialActionsListener {


    /**
     * Kinds of address book screen, reported by getFragmentType. Here that method returns
     * STANDARD, and onCreate compares against STANDARD before it makes the accessibility
     * announcement.
     */
    public enum ADDRESSBOOK_FRAGMENT_TYPE implements Serializable {
        STANDARD,
        UNISCI_CONTATTO,
        IMPORTA_SINGOLO_CONTATTO
    }

    /**
     * Button listener for the certification dialog that openContactDetail shows for a contact when
     * isConCoccarda() is false and "show_cert_dialog_pref" is unset. It keeps the dialog and the
     * contact, so that after the click it can still read the checkbox and pass the contact to the
     * detail screen.
     */
    public class OnCertifyDialogClickListener implements AddressbookCertifcazioneDialogFragment.OnDialogActionClickListener {
        AddressbookCertifcazioneDialogFragment dialog;
        Contatto contatto;

        OnCertifyDialogClickListener(AddressbookCertifcazioneDialogFragment d, Contatto c) {
            contatto = c;
            dialog = d;

        }

        @Override
        public void onActionClick(View v) {
            // The dialog is dismissed first, then its view is read. Both null checks matter
            // because the dialog view, or the checkbox inside it, may be missing; in that case the
            // preference step is skipped and navigation still happens.
            dialog.dismiss();
            // A ticked checkbox stores "show_cert_dialog_pref" as true. From then on,
            // openContactDetail sees the preference and goes straight to the detail screen without
            // this dialog.
            if (dialog.getView() != null && dialog.getView().findViewById(R.id.addressbook_dialog_cert_checkbox) != null) {
                CheckBox checkbox = (CheckBox) dialog.getView().findViewById(R.id.addressbook_dialog_cert_checkbox);
                if (checkbox.isChecked()) {
                    RubricaUtils.savePreferenceBoolean(getContext(), "show_cert_dialog_pref", true);
                }
            }

            //partiamo per il dettaglio
            AddressbookDetailFragment mDetail = new AddressbookDetailFragment();
            // Navigate to frag
            FragmentTransaction fragmentTransaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            // The detail fragment receives the contact together with contactListIds, the id list
            // last given to showSuggestions. That list may be null if no suggestions have arrived
            // yet.
            Bundle arguments = new Bundle();
            arguments.putParcelable("contatto", contatto);
            arguments.putStringArrayList("lista_conttatti", contactListIds);
            mDetail.setArguments(arguments);
            // This path always replaces content_frame, whatever the mode. openContactDetail, by
            // contrast, uses home_container in CERTIFIED_CONTACTS mode.
            fragmentTransaction.replace(R.id.content_frame, mDetail);
            fragmentTransaction.addToBackStack("AddressDetailFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Simple name of the runtime class. showContacts puts it into its log line, so subclasses log
     * under their own names.
     */
    public final String logTag = getClass().getSimpleName();
    /**
     * Last import percentage shown. updateProgress sets it and resetImportProgress sets it back to
     * 0.
     */
    protected int progressPercent;

    private RubricaContracts.ActionsListener presenter;

    /**
     * Raw list from the last showContacts call, kept before JiffyUtils marks any entries.
     */
    private ArrayList<Contatto> contacts;
    /**
     * Rebuilt on every showContacts. It stays null until the first list arrives, so the search,
     * filter and letter handlers either check for null or rely on the surrounding catch.
     */
    RubricaAdapter adapter;
    private ListView contactsList;
    RelativeLayout rootLayout;

    //per quando l'operazione viene fatta con un contatto
    private ArrayList<String> contactListIds;
    /**
     * importedCount counts contacts confirmed through showEmptyView. totalCount is set by
     * buildNetworkContacts and is the divisor in updateProgress.
     */
    private int importedCount = 0;
    private int totalCount = 0;
    /**
     * Set by the overlay close button. It is read only at the next showEmptyView, so the contact
     * already sent to syncContacts still completes.
     */
    private boolean importCancelled = false;

    /**
     * Queue for the bulk import. Its head is the contact being synced; showEmptyView removes it
     * and resubmits the rest. It is null outside an import.
     */
    private List<ContattoForNetwork> pendingContacts = null;
    /**
     * Becomes true after a refused permission request in this fragment instance. Later
     * checkContactsAccess calls then fall through to refreshRubrica instead of asking again.
     */
    private boolean permissionDenied;
    private boolean initialized = false;
    /**
     * Starts true, so any contact tapped before showSuggestions or showJiffyProfileError arrives
     * is parked in pendingContact instead of opened.
     */
    private boolean jiffyCheckPending = true;
    /**
     * Holds one contact waiting for the check above. A second tap while waiting replaces the
     * first.
     */
    private Contatto pendingContact = null;

    // UI della progress bar
    private TextView progressText;
    private CircleProgressBar progressBar;
    private ImageView closeButton;

    // UI NoResults
    private View noResultsView;

    private ImageView filterIcon;


    /**
     * Text seen at the previous afterTextChanged. The no-results view is re-evaluated only when
     * the new text differs from it.
     */
    private String lastSearchText = "";

    private TutorialCustomView tutorialView;
    /**
     * Assigned in onResume. loadAddressbook, the focus listener, the dialog builders and
     * checkContactsAccess read it, so they depend on onResume having run.
     */
    Context context;

    /**
     * Created lazily by getOtpManager on first use.
     */
    private OTPManager otpManager;

    /**
     * Subclasses can override this. onCreate announces the screen only when the result equals
     * STANDARD.
     */
    public ADDRESSBOOK_FRAGMENT_TYPE getFragmentType() {
        return ADDRESSBOOK_FRAGMENT_TYPE.STANDARD;
    }

    /**
     * Creates a new instance of the fragment.
     * @return
     */
    public static Fragment newInstance() {
        return new AddressbookFragment();
    }

    /**
     * Builds the presenter before any view exists. onResume and the view listeners depend on
     * getActionsListener() returning it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor result can never be null here, so the attach call always runs with the
        // three string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rubrica), getString(R.string.tealium_flusso_name_seleziona_contatto), getString(R.string.tealium_step_name_seleziona_contatto));
        }

        LogUtils.logInfo("RUBRICA", "AddressbookFragment - onCreate");

        // In CERTIFIED_CONTACTS mode the cached list is deleted first, so the fetch started in
        // onResume rebuilds it. The activity is cast to AddressbookActivity, and that activity
        // must be the host in this mode.
        if(RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS){
            RubricaUtils.deleteCachedRubrica(getContext());
            if (this.getActivity().getIntent() != null) {
                // The access token from the intent extra is passed to the activity. If the extra
                // or its payload is missing, an empty string is passed instead.
                ResponseCheckRicordami res = this.getActivity().getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
                ((AddressbookActivity) getActivity()).setText(res== null || res.getPayload() == null ? "" : res.getPayload().getAccessToken());
            }
        }

        // Create the presenter
        presenter = new RubricaPresenter(Repository.getInstance(), this, getActivity()) {
            // Override in an anonymous subclass of the presenter. A failed photo download for
            // ErrorCercaFotoContatto only logs here, and showSearchError is the view callback that
            // shows initials.
            public void onEventMainThread(ErrorCercaFotoContatto event) {
                LogUtils.logInfo("RubricaPresenter", "Errore, impossibile scaricare la foto");
            }
        };

        // Only the STANDARD type announces the address_book title through accessibility.
        if (getFragmentType().equals(ADDRESSBOOK_FRAGMENT_TYPE.STANDARD)) {
            AccessibilityUtils.announce(getContext(), getString(R.string.address_book));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before inflate returns the view, so getView() is still null inside configureToolbar
        // on this call. Its back-label and back-visibility steps are therefore skipped here.
        configureToolbar();

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_address_book, container, false);

        LogUtils.logInfo("RUBRICA", "AddressbookFragment - onCreateView");

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All wiring is inside one catch that logs and swallows errors. If a view lookup fails,
        // every later listener assignment in this method is silently skipped.
        try {

            LogUtils.logInfo("RUBRICA", "AddressbookFragment - onViewCreated");

            //leggo i componenti
            final LinearLayout selectBeneficiario = (LinearLayout) this.getActivity().findViewById(R.id.seleziona_beneficiario);
            // These views are found through the activity, not through this fragment's view, so
            // they must exist in the host activity's hierarchy.
            LinearLayout addSelectedContact = (LinearLayout) this.getActivity().findViewById(R.id.add_beneficiario_addr);
            TextView selectContact = (TextView) this.getActivity().findViewById(R.id.label_beneficiario);
            final LinearLayout selectedJiffy = (LinearLayout) this.getActivity().findViewById(R.id.seleziona_beneficiario_jiffy);
            final InputView searchInputText = (InputView)this.getActivity().findViewById(R.id.input_search);
            final RelativeLayout fabLayout = (RelativeLayout)this.getActivity().findViewById(R.id.fab_layout);
            final RelativeLayout bgScuroLayout = (RelativeLayout)this.getActivity().findViewById(R.id.background_scuro);
            // Tapping the search container outside the field hides the keyboard.
            if ( this.getActivity().findViewById(R.id.input_search_container) != null) {
                this.getActivity().findViewById(R.id.input_search_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(searchInputText);
                    }
                });
            }


            final FloatingActionButton fabTouchArea = (FloatingActionButton) this.getActivity().findViewById(R.id.fab);
            FrameLayout addLayout = (FrameLayout) this.getActivity().findViewById(R.id.add_contact);

            // The FAB is shown only in FULL_ADDRESSBOOK mode. In the chain below, each of the five
            // PICK_* modes listed reveals the selectBeneficiario bar, ADD_CONTACT reveals the add
            // frame and its label, and JIFFY reveals selectedJiffy.
            if(RubricaUtils.getAddressbookMode(getActivity()) != AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK){
                fabTouchArea.setVisibility(View.GONE);
            }

            //se iban mostro
            if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN) {
                //quella in alto
                selectBeneficiario.setVisibility(View.VISIBLE);
            } else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE) {
                selectBeneficiario.setVisibility(View.VISIBLE);
            } else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_FISICA) {
                selectBeneficiario.setVisibility(View.VISIBLE);
            } else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_GIURIDICA) {
                selectBeneficiario.setVisibility(View.VISIBLE);
            } else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_DITTA_INDIVIDUALE) {
                selectBeneficiario.setVisibility(View.VISIBLE);
                //altrimenti se aggiungi
            }else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT) {
                // The add_contact frame made visible here gets a click listener further down that
                // calls openNewContactFormWithHeader.
                addLayout.setVisibility(View.VISIBLE);
                addSelectedContact.setVisibility(View.VISIBLE);

                //se jiffy
            } else if (RubricaUtils.getAddressbookMode(this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.JIFFY) {
                //layout giro
                selectedJiffy.setVisibility(View.VISIBLE);
            }

            // These menu rows live inside fabLayout. The two rows below get their listeners only
            // when the FAB is tapped, and each tap assigns them again, which replaces the previous
            // listeners.
            TableRow backToCabDetail = (TableRow) this.getActivity().findViewById(R.id.fab_dettaglio_contatto_jiffy_row);
            LinearLayout importContatto = (LinearLayout) this.getActivity().findViewById(R.id.fab_dettaglio_contatto_importa_row);
            // The single-import row is wired immediately, not through the FAB click.
            if (importContatto != null) {
                importContatto.setOnClickListener(new GoToImportaSingoloContattoClickListener());
            }

            TableRow importListRow = (TableRow) this.getActivity().findViewById(R.id.tableRow3);

            //listeners sulla fab
            if (fabTouchArea != null && RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK) {

                // Opening the menu shows the dark background and fabLayout. It hides the toolbar
                // and list container from accessibility services, so only the menu is read out.
                fabTouchArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccessibilityUtils.announce(AddressbookFragment.this.getActivity(), getString(R.string.fab_aperto_content_descr));
                        AddressbookFragment.this.getActivity().findViewById(R.id.background_scuro).setVisibility(View.VISIBLE);
                        fabLayout.setVisibility(View.VISIBLE);
                        AddressbookFragment.this.getActivity().findViewById(R.id.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        AddressbookFragment.this.getView().findViewById(R.id.container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        fabTouchArea.setVisibility(View.GONE);

                        // Each path that closes the menu reverses the same four steps: background,
                        // menu, FAB and accessibility flags. Any new menu action needs the same
                        // reversal.
                        backToCabDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                bgScuroLayout.setVisibility(View.GONE);
                                fabLayout.setVisibility(View.GONE);
                                fabTouchArea.setVisibility(View.VISIBLE);
                                AddressbookFragment.this.getActivity().findViewById(R.id.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                                AddressbookFragment.this.getView().findViewById(R.id.container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);


                                // Opens a blank contact form in content_frame once the overlay is
                                // closed.
                                openNewContactForm();
                            }
                        });
                        // Bulk import entry point. A confirmation dialog comes first, and only its
                        // right button ("si continua") starts the import.
                        importListRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final GenericDialogFragment alertDialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
                                        getString(R.string.dialog_import_info), getString(R.string.dialog_no_annulla),
                                        getString(R.string.dialog_si_continua));

                                alertDialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View v) {
                                        // This checks the stored flag from
                                        // LocalPermissionsManager, which
                                        // onRequestPermissionsResult writes, not the live OS
                                        // permission.
                                        boolean esiste = LocalPermissionsManager.getInstance().readPermission("contact", getContext());
                                        if(esiste){
                                            alertDialog.dismiss();

                                            bgScuroLayout.setVisibility(View.GONE);
                                            fabLayout.setVisibility(View.GONE);
                                            AddressbookFragment.this.getActivity().findViewById(R.id.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                                            AddressbookFragment.this.getView().findViewById(R.id.container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                                            fabTouchArea.setVisibility(View.VISIBLE);
                                            //chiudi tastiera
                                            View focusedView = AddressbookFragment.this.getActivity().getCurrentFocus();
                                            // Only a view that currently has focus has a window
                                            // token to hide the keyboard from.
                                            if (focusedView != null) {
                                                InputMethodManager keyboard = (InputMethodManager) AddressbookFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                keyboard.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                                            }

                                            // Builds pendingContacts and totalCount from the
                                            // adapter's current rows. Because updateProgress
                                            // divides by totalCount, the import starts only when
                                            // the list is non-empty.
                                            buildNetworkContacts();

                                            if (pendingContacts != null && pendingContacts.size() > 0) {
                                                // The cache is cleared and the progress overlay
                                                // created before the first sync. showEmptyView and
                                                // resetImportProgress then use progressBar and
                                                // progressText.
                                                RubricaUtils.clearCache();
                                                setupProgressViews();
                                                // The whole queue is passed in. Each completion
                                                // arrives as showEmptyView, which removes the head
                                                // and resubmits what remains.
                                                presenter.syncContacts(pendingContacts);
                                            }
                                        }else{
                                            //mostro messaggio
                                            showImportDeniedDialog();
                                        }

                                    }
                                });
                                // Shown through the activity's support fragment manager under
                                // GenericDialogFragment.TAG.
                                alertDialog.show(AddressbookFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                            }
                        });

                    }
                });
            }

            //listeners sullo sfondo trasparente della fab
            if (fabLayout != null) {
                // Tapping the transparent menu area closes the menu and restores accessibility the
                // same way the menu actions do.
                fabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bgScuroLayout.setVisibility(View.GONE);
                        fabLayout.setVisibility(View.GONE);
                        AddressbookFragment.this.getActivity().findViewById(R.id.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        AddressbookFragment.this.getView().findViewById(R.id.container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        fabTouchArea.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Il background consuma i touch - non propaga gli eventi
            if( bgScuroLayout != null ) {
                // Returning true consumes every touch on the dark background, so rows underneath
                // cannot be tapped while the menu is open.
                bgScuroLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                if (fabLayout != null) {
                    fabLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bgScuroLayout.setVisibility(View.GONE);
                            fabLayout.setVisibility(View.GONE);
                            AddressbookFragment.this.getActivity().findViewById(R.id.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                            AddressbookFragment.this.getView().findViewById(R.id.container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                            fabTouchArea.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            // Aggiungi contatto
            if (addLayout != null) {
                // Add-contact frame, visible in ADD_CONTACT mode. It opens the form with
                // AddressbookActivity.pickedContact.
                addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewContactFormWithHeader();
                    }
                });
            }

            //listeners sui campi editabili
            searchInputText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // DO NOTHING
                }

                @Override
                public void afterTextChanged(Editable edit) {
                    try{
                        // adapter and contactsList are set only in showContacts. Typing before the
                        // first list arrives throws here, and the catch below logs it.
                        adapter.notifyDataSetChanged();
                        contactsList.invalidateViews();
                        contactsList.refreshDrawableState();

                        // Scroll the list back to the top.
                        contactsList.setSelectionAfterHeaderView();

                        // The filter string is taken from the field itself, which at this point
                        // holds the same text as edit.
                        adapter.setFilterText(searchInputText.getText().toString());

                        // Aggiorno la vista "nessun risultato" solo se il testo è cambiato
                        if (!edit.toString().equals(lastSearchText)) {
                            // This runs only when the text really changed, such as the setText("")
                            // in onResume on a non-empty field. The view follows
                            // adapter.areAllContactsHidden(): all rows hidden shows it, any row
                            // visible hides it.
                            if (adapter.areAllContactsHidden()) {
                                showNoResults();
                            } else {
                                hideNoResults();
                            }
                        }

                        // Saved after the comparison so that the next edit is compared with this
                        // one.
                        lastSearchText = searchInputText.getText().toString();
                    }catch(Exception ex){
                        LogUtils.logError("RUBRICA", "RubricaFragment - eccezione su metodo afterTextChanged: " + ex.getMessage() +  " stacktrace: " + Arrays.toString(ex.getStackTrace()));
                    }
                }
            });

            // Losing focus hides the keyboard through the context field, which means onResume must
            // already have run.
            searchInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInputText.getWindowToken(), 0);
                    }
                }
            });

            // Looked up in the activity, like the other views. showNoResults and hideNoResults
            // handle a null result.
            noResultsView = this.getActivity().findViewById(R.id.addressbook_no_results);
            filterIcon = (ImageView)this.getActivity().findViewById(R.id.filtro);

            //listener sul filtro
            if (filterIcon != null) {
                // When the adapter already has the certified header on, the icon starts in its
                // active state. Without this, a list rebuilt while filtered would show the
                // inactive icon.
                if (adapter != null && adapter.isCertifiedHeader()) {
                    filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filtro_coccarda_active));
                    filterIcon.setContentDescription(getString(R.string.icon_filtro_attivo_content));
                    filterIcon.setTag("certificato");
                }
                // The icon's tag is the toggle state. "nessuno" switches to "certificato" and
                // turns the adapter's certified header on; any other tag switches back to
                // "nessuno" and turns it off.
                filterIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        hideKeyboard(searchInputText);

                        // Example: with tag "nessuno", a tap sets the active drawable and tag
                        // "certificato", then calls setCertifiedHeader(true). The list scrolls to
                        // its first row only when the adapter has rows.
                        if (filterIcon.getTag().equals("nessuno")) {
                            filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filtro_coccarda_active));
                            filterIcon.setContentDescription(getString(R.string.icon_filtro_attivo_content));
                            filterIcon.setTag("certificato");
                            if (adapter != null) {
                                adapter.setCertifiedHeader(true);
                                if(adapter.getCount() >0){
                                    contactsList.setSelectionAfterHeaderView();
                                }
                            }
                        } else {
                            filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filtro_coccarda));
                            filterIcon.setContentDescription(getString(R.string.icon_filtro_inattivo_content));
                            filterIcon.setTag("nessuno");
                            if (adapter != null) {
                                adapter.setCertifiedHeader(false);
                                if(adapter.getCount() >0){
                                    contactsList.setSelectionAfterHeaderView();
                                }
                            }
                        }

                        // Notifica l'adapter del cambiamento
                        if (adapter != null) {
                            // After the toggle, the no-results view is re-evaluated straight away,
                            // since the visible set can change without any edit to the search
                            // text.
                            adapter.notifyDataSetChanged();

                            if (adapter.areAllContactsHidden()) {
                                showNoResults();
                            } else {
                                hideNoResults();
                            }
                        }
                    }
                });

                // The letter strip is wired only when a filter icon exists in the activity.
                setupAlphabetLayout(view);
            }

        }catch(Exception ex){
            // Both the throwable and a short message are logged, and the fragment stays on screen
            // with whatever wiring finished before the failure.
            LogUtils.logThrowable(ex);
            LogUtils.logError("RUBRICA", "Catch eccezione generica " + ex.getMessage());
        }

    }

    /**
     * Single-button notice, shown when the stored contact permission flag is false at the start of
     * a bulk or single import.
     */
    private void showImportDeniedDialog(){
        final GenericDialogFragment alertDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "",
                getString(R.string.dialog_import_info_denied), getString(R.string.ok));
        alertDialog.show(AddressbookFragment.this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Needs a HomeActivity host, because the cast fails for any other activity. The overlay is
     * returned by showProgressIndicator and kept in rootLayout.
     */
    private void setupProgressViews() {
        rootLayout = ((HomeActivity)getActivity()).showProgressIndicator();

        // Consuming every touch keeps the list and menus underneath from reacting during the
        // import.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            // Consuma i touch per bloccare le view sottostanti
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressText = (TextView) rootLayout.findViewById(R.id.tv_progress);
        progressBar = (CircleProgressBar) rootLayout.findViewById(R.id.circle_progress1);
        // The ring starts drawing at ProgressStartPoint.BOTTOM.
        progressBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only raises the flag. The overlay closes at the next showEmptyView, after
                // the contact already being synced completes.
                importCancelled = true;
            }
        });
    }

    /**
     * Uses integer division, rounding down. Example: importedCount 1 and totalCount 3 give 1*100/3
     * = 33, shown as "33%". totalCount must be non-zero.
     */
    private void updateProgress() {
        progressPercent = importedCount * 100 / totalCount;
        progressBar.setProgress(progressPercent);
        progressText.setText(progressPercent+""+"%");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo("RUBRICA", "AddressbookFragment - onActivityCreated");
    }
    /**
     * Runs on every resume. It clears the search field, sets the loading state and stores context.
     * It then fetches the list and checks contacts access. In that order, fetch before access.
     * Finally it shows the certification tutorial once, only inside HomeActivity, hiding the
     * toolbar and FAB until onPageAction.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("RUBRICA", "onResume");
        // Resets the activity view before the search field is cleared and the loading state is set
        // again just below.
        RubricaUtils.reloadActivityView(getActivity());
        // Setting the text to "" fires afterTextChanged, which updates the adapter filter if the
        // adapter already exists.
        InputView searchInputText = (InputView)this.getActivity().findViewById(R.id.input_search);
        if(searchInputText!=null){
            searchInputText.setText("");
        }

        // context must be assigned before loadAddressbook and checkContactsAccess, because both
        // pass it to the presenter.
        showRubricaLoading();
        context = this.getActivity();
        // First fetch the address book.
        loadAddressbook();
        // Then check for the permission
        checkContactsAccess();


        //se previsto mostro il tutorial
        if (SharedPreferencesTutorial.isCertificaTutorialEnabled(this.getActivity()) && this.getActivity() instanceof HomeActivity) {
            // Inflate current Layout
            tutorialView = (TutorialCustomView) this.getView().findViewById(R.id.certifica_tutorial_container);
            // Setup TutorialView
            tutorialView.setupView(this.getChildFragmentManager(), this);
            // Show tutorial layout
            tutorialView.setVisibility(View.VISIBLE);
            // Imposta a false dopo aver aperto il tutorial
            SharedPreferencesTutorial.setCertificaTutorialEnabled(false, this.getActivity());
            // Hide toolbar
            ((HomeActivity) this.getActivity()).hideToolbar();
            // Hide fab Button
            ((FloatingActionButton) this.getActivity().findViewById(R.id.fab)).setVisibility(View.GONE);

        }

    }

    /**
     * Chooses which server list to request from the current mode. The response comes back as a
     * presenter callback, normally showContacts.
     */
    private void loadAddressbook() {
        AddressbookActivity.ADDRESSBOOK_MODE addressbookMode = RubricaUtils.getAddressbookMode(getActivity());
        // Only PICK_CODICE_PREPAGATA and PICK_CODICE_FISCALE ask for a list filtered by operation;
        // every other mode fetches the full list.
        if (addressbookMode == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_PREPAGATA
                || addressbookMode == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE) {

            // Scaricamento dal server la rubrica filtrata per operazione in base alla modalità

            RequestGetRubricaNetworkPerOperazione request = new RequestGetRubricaNetworkPerOperazione();
            // The operation string is "RICARICACARTA" for PICK_CODICE_PREPAGATA and "F24" for
            // PICK_CODICE_FISCALE.
            PayloadGetRubricaPerOperazione payloadGetRubricaPerOperazione = new PayloadGetRubricaPerOperazione();

            // F24 oppure carta prepagata
            payloadGetRubricaPerOperazione.setOperazione(addressbookMode == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_PREPAGATA
                    ? "RICARICACARTA"
                    : "F24");


            request.setPayload(payloadGetRubricaPerOperazione);

            // Registra e lancia l'azione di fetching rubrica per operazione
            getActionsListener().registerBus();
            // registerBus runs first, so the response event reaches the presenter. onPause
            // unregisters, so a fetch is restarted on each resume.
            getActionsListener().fetchRubricaPerOperazione(context, request);

        } else {

            // Scaricamento dal server della rubrica totale
            RequestGetRubricaNetwork request = new RequestGetRubricaNetwork();
            PayloadGetRubrica payloadGetRubrica = new PayloadGetRubrica();
            payloadGetRubrica.setidEtichetta("");
            request.setPayload(payloadGetRubrica);

            // Register and trigger the fetch.
            getActionsListener().registerBus();
            // Same register-then-fetch order as the filtered branch. It is also reached from
            // showEmptyView after a finished import.
            getActionsListener().fetchRubrica(context, request);
        }
    }

    /**
     * Unregisters the presenter's bus. Any exception is logged rather than rethrown.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("RUBRICA", "onPause");
        try{
            getActionsListener().unregisterBus();
        }catch (Exception ex){
            LogUtils.logError("RUBRICA", "AddressbookFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    /**
     * Clears the activity view and the dark background, then unregisters the bus in two separate
     * try blocks. An exception in either block is logged and does not stop the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RubricaUtils.reloadActivityView(getActivity());
        LogUtils.logInfo("RUBRICA", "onDestroy");
        try{
            LogUtils.logInfo("RUBRICA", "onDestroy");
            RubricaUtils.reloadActivityView(getActivity());
            // The background is looked up again because the fragment may be destroyed while the
            // menu overlay is still shown.
            if(getActivity().findViewById(R.id.background_scuro) != null){
                getActivity().findViewById(R.id.background_scuro).setVisibility(View.GONE);
            }
            getActionsListener().unregisterBus();
        }catch (Exception ex){
            LogUtils.logError("RUBRICA", "AddressbookFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

        try{
            getActionsListener().unregisterBus();
        }catch (Exception ex){
            LogUtils.logError("RUBRICA", "AddressbookFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Configures the activity toolbar. Uses the AddressBookActivity if available, otherwise falls
     * back to the HomeActivity.
     */
    private void configureToolbar() {
        // Does nothing without an attached activity. AddressbookActivity and HomeActivity each get
        // their own title setup, and any other host only logs.
        if (getActivity() != null) {
            // In AddressbookActivity the title depends on the mode: the seven PICK modes show
            // selez_beneficiario with back text, ADD_CONTACT shows add_beneficiario, and every
            // other mode hides the back view.
            if (getActivity() instanceof AddressbookActivity) {

                //se è nel caso di scelta di un recapito visualizzo anche il tasto di selezione + torna indietro
                if(RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PHONE
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_FISICA
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_GIURIDICA
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_DITTA_INDIVIDUALE
                        || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_PREPAGATA){
                    ((AddressbookActivity) getActivity()).setToolbarTitle(getString(R.string.selez_beneficiario));
                    // The back text is set only when the activity reports isTastoBack().
                    if(((AddressbookActivity) getActivity()).isTastoBack()){
                        ((AddressbookActivity) getActivity()).setToolbarBackText(getString(R.string.indietro));
                    }
                    if(this.getView() != null && this.getView().findViewById(R.id.toolbar_back) != null){
                        TextView backTitle = (TextView)this.getView().findViewById(R.id.toolbar_back);
                        backTitle.setText(getActivity().getString(R.string.indietro));
                    }


                }else if(RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT){
                    ((AddressbookActivity) getActivity()).setToolbarTitle(getString(R.string.add_beneficiario));
                }else{
                    if(this.getView() != null){
                        this.getView().findViewById(R.id.back).setVisibility(View.GONE);
                    }
                    // Among the remaining modes, CERTIFIED_CONTACTS gets its own title and all
                    // others get address_book.
                    if(RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                        ((AddressbookActivity) getActivity()).setToolbarTitle(getString(R.string.contatti_certificati_uperrcase));
                    } else {
                        ((AddressbookActivity) getActivity()).setToolbarTitle(getString(R.string.address_book));
                    }
                }
                ((AddressbookActivity) getActivity()).showToolbar();
            } else if (getActivity() instanceof HomeActivity) {
                if(this.getView() != null){
                    this.getView().findViewById(R.id.back).setVisibility(View.GONE);
                }
                // HomeActivity always gets the menu navigation icon and the address_book title.
                HomeActivity mainActivity = (HomeActivity)this.getActivity();
                mainActivity.showMenuNavigationIcon();
                mainActivity.setToolbarTitle(getString(R.string.address_book));
                mainActivity.showToolbar();
            } else {
                LogUtils.logError("RUBRICA", "Impossibile riconoscere l'activity");
            }
        }
    }

    /**
     * Returns the presenter built in onCreate. It is null before onCreate runs.
     */
    public RubricaContracts.ActionsListener getActionsListener() {
        return this.presenter;
    }


    /**
     * Sets up a listener on letter selection.
     *
     * @param view
     */
    private void setupAlphabetLayout(View view) {
        // Letters are matched in lower case. Touching "M" looks up "m", and a negative position
        // means no row starts with it, so the list does not move. Releasing a letter does nothing.
        AlphabetLayout.OnLetterTouchedListener listener = new AlphabetLayout.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(String letter, int centerY) {
                if (adapter != null) {
                    int position = adapter.getPositionForLetter("" + Character.toLowerCase(letter.charAt(0)));
                    if (position >= 0) {
                        contactsList.setSelection(position);
                    }
                }
            }

            @Override
            public void onLetterReleased(String letter, int centerY) {

            }
        };
        AlphabetLayout alphabetLayout = (AlphabetLayout) view.findViewById(R.id.alfabet_container);
        alphabetLayout.setOnLetterTouchedListener(listener);
    }

    /**
     * Verifica che l'app abbia il permesso per accedere ai contatti.
     *
     * @return
     */
    private boolean hasContactsPermission() {
        // Checks the live OS grant for READ_CONTACTS. checkContactsAccess combines it with the
        // stored flag.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Chiede all'utente di accordare i permessi di lettura per la rubrica.
     */
    private void requestContactsPermission() {
        // The request is issued directly whether or not a rationale is suggested, so no rationale
        // UI appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            requestContactsPermissionNow();
        } else {
            requestContactsPermissionNow();
        }
    }

    private void requestContactsPermissionNow() {
        // Request code 123 is the value that onRequestPermissionsResult matches.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 123);
    }

    /**
     * Handles the result of the contacts permission request.
     *
     * @param requestCode  The request code passed in requestPermissions(String[], int)
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions which is either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first grant result must be PERMISSION_GRANTED under code 123. Anything else,
        // including an empty result array, counts as a refusal.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, the device contacts are loaded straight away and the stored flag is
        // written as true. Both import flows read that flag.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getActionsListener().loadRubricaContacts(context);
            LocalPermissionsManager.getInstance().writePermission("contact", true, getContext());
        } else {
            // When refused, the stored flag becomes false and permissionDenied stops this fragment
            // from asking again.
            permissionDenied = true;
            LocalPermissionsManager.getInstance().writePermission("contact", false, getContext());
        }
    }

    /**
     * Clears the activity view and shows DialogUnisciComplete with the negative icon and the
     * generic error text. The fragment manager is handed to the dialog after show.
     */
    @Override
    public void dismissRubricaDialog() {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUnisciComplete alertDialog = DialogUnisciComplete.newInstance(R.drawable.esito_negativo, "", context.getString(R.string.addressbook_generic_error), "Ok" );
        alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        alertDialog.setFragmentManager(getActivity().getSupportFragmentManager());
    }

    /**
     * This callback shows the session-deleted dialog through DialogUtils.
     */
    @Override
    public void hideAddButton() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showAddButton() {

    }

    /**
     * Receives the ids from the jiffy check. They are stored for the detail screen and given to
     * the adapter, and the pending-check flag is lowered. A contact parked by openContactDetail is
     * then opened.
     */
    @Override
    public void showSuggestions(ArrayList<String> idsWithJiffy) {
        this.contactListIds = idsWithJiffy;
        if (adapter != null) adapter.setJiffyNumbers(idsWithJiffy);
        jiffyCheckPending = false;
        if (pendingContact != null) openContactDetail(pendingContact);
    }

    /**
     * The check failed, but the wait still ends, so a parked contact opens without ids.
     */
    @Override
    public void showJiffyProfileError(ErrorCheckContattiJiffyProfile event) {
        jiffyCheckPending = false;
        if (pendingContact != null) openContactDetail(pendingContact);
    }

    /**
     * Whatever the visible argument is, this shows the success dialog for merged contacts after
     * clearing the activity view.
     */
    @Override
    public void setListVisible(boolean visible) {
        RubricaUtils.reloadActivityView(getActivity());
        DialogUnisciComplete alertDialog = DialogUnisciComplete.newInstance(R.drawable.esito_positivo, context.getString(R.string.dialog_message_operazione_successo), context.getString(R.string.dialog_message_contatti_uniti), "Ok" );
        alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        alertDialog.setFragmentManager(getActivity().getSupportFragmentManager());
    }

    /**
     * Shows a one-button dialog headed attenzione with the message given by the presenter.
     */
    @Override
    public void showConfirmation(String message) {
        RubricaUtils.reloadActivityView(getActivity());
        GenericDialogFragment alertDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_positivo, this.getActivity().getString(R.string.attenzione), message, "Ok" ) ;
        alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Populate the address book list
     *
     * @param contactList
     */
    @Override
    public void showContacts(ArrayList<Contatto> contactList) {
        // Skipped when the fragment is detached, since the view lookups and getContext() below
        // need an attached activity.
        if (isAdded()) {
            contacts = contactList;

            LogUtils.logInfo("RUBRICA", logTag + ", goToAddressbook, before assigning adapter");
            // The certified-header state is read from the old adapter before it is replaced, so a
            // rebuilt list keeps the current filter.
            boolean isCurrentlyActive = false;
            if(adapter!= null && adapter.isCertifiedHeader() == true){
                isCurrentlyActive = true;
            }
            // The adapter gets the list returned by JiffyUtils, but presenter.addContacts receives
            // the original list.
            ArrayList<Contatto> contactsWithJiffy = JiffyUtils.markContattiWithJiffy(getActivity(), contactList);
            presenter.addContacts(getContext(), contactList);
            adapter = new RubricaAdapter(this, contactsWithJiffy, this.getActionsListener());
            adapter.setCertifiedHeader(isCurrentlyActive);
            // The ListView is found again on every call and the new adapter is attached to it.
            contactsList = (ListView) this.getActivity().findViewById(R.id.contatti);
            contactsList.setAdapter(adapter);

            ImageView filter = (ImageView)this.getActivity().findViewById(R.id.filtro);
            // In CERTIFIED_CONTACTS mode, an icon still tagged "nessuno" is hidden and the
            // certified header is forced on, so this screen lists only those contacts without a
            // toggle.
            if (filter != null && RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                if (filter.getTag().equals("nessuno")) {
                    filter.setVisibility(View.GONE);
                    adapter.setCertifiedHeader(true);
                    if(adapter.getCount() >0){
                        contactsList.setSelectionAfterHeaderView();
                    }
                }
                // Notifica l'adapter del cambiamento
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Open the contact detail. When the contact is not certified show the dialog.
     *
     * @param contact
     */
    public void openContactDetail(Contatto contact) {
        // While jiffyCheckPending is true, the contact is parked and the loading state is shown.
        // showSuggestions or showJiffyProfileError calls this again later.
        if (isAdded()) {
            if (!jiffyCheckPending) {
                hideRubricaLoading();

                // Cleared before navigating, so a later suggestion callback does not open the same
                // contact a second time.
                pendingContact = null;

                // The detail opens directly when the contact isConCoccarda() or the user already
                // ticked the dialog checkbox. Otherwise AddressbookCertifcazioneDialogFragment is
                // shown first.
                if (contact.isConCoccarda() || RubricaUtils.getPreferenceBoolean(getContext(), "show_cert_dialog_pref")) {
                    AddressbookDetailFragment mDetail = new AddressbookDetailFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("contatto", contact);
                    arguments.putStringArrayList("lista_conttatti", contactListIds);
                    mDetail.setArguments(arguments);
                    // CERTIFIED_CONTACTS mode replaces home_container and every other mode
                    // replaces content_frame. Both go on the back stack as
                    // "AddressDetailFragment".
                    if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                        fragmentTransaction.replace(R.id.home_container, mDetail);
                    } else {
                        fragmentTransaction.replace(R.id.content_frame, mDetail);
                    }
                    fragmentTransaction.addToBackStack("AddressDetailFragment");
                    fragmentTransaction.commit();

                } else {
                    // il contatto non è certificato, mostro il dialog
                    final AddressbookCertifcazioneDialogFragment dialogCertificazione =
                            new AddressbookCertifcazioneDialogFragment();
                    dialogCertificazione.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                    // The listener is attached right after show and keeps the dialog and contact
                    // for its click handler.
                    dialogCertificazione.setActionClickListener(new OnCertifyDialogClickListener(dialogCertificazione, contact));
                }
            } else {
                // The detail will be opened after the jiffy profile check completes
                showRubricaLoading();
                pendingContact = contact;
                LogUtils.logInfo("RUBRICA", "waiting for checkContattiJiffy");
            }
        }
    }

    /**
     * Update the contact image
     *
     * @param id
     */
    @Override
    public void showRubricaMessage(String id) {

        // Cerca tra i contatti il contatto di cui è ritornata la foto.
        // Dall'id aggiorno la uri con l'uri della foto, infine ridisegno la riga visibile

        for (Contatto element : adapter.getContacts()) {
            // Searches the adapter for the first non-interno contact with the returned id. The
            // local photo URI is updated whether or not the row is on screen.
            if (element != null && !element.isInterno()) {
                if (id.equals(element.getIdContatto())) {
                    // Aggiorna l'uri del contatto
                    String path = RubricaUtils.getContactPhotoPath(context, element);
                    // The path comes from RubricaUtils.getContactPhotoPath and is wrapped as a
                    // file URI.
                    element.setPhotoUri(Uri.fromFile(new File(path)));

                    // Trova la view in cui si trova
                    int startIdx = contactsList.getFirstVisiblePosition();
                    // Only visible rows are redrawn. Off-screen rows pick up the new URI when the
                    // adapter next binds them.
                    final int endIdx = contactsList.getLastVisiblePosition();

                    // Visible positions map to ListView children by offset. Example: with first
                    // visible 12, position 15 is child 3.
                    for (int counter = startIdx; counter <= endIdx; counter++) {
                        Contatto elem = (Contatto) contactsList.getItemAtPosition(counter);
                        if (elem != null) {
                            if (id.equals(elem.getIdContatto())) {
                                // Riga attualmente visibile
                                final View row = contactsList.getChildAt(counter - startIdx);
                                ImageView initialsContact = (ImageView) row.findViewById(R.id.user_img);

                                ImageView progressBar = (ImageView) row.findViewById(R.id.img_border);
                                TextView initialsText = (TextView) row.findViewById(R.id.iniziali_contatto);

                                // Loads the photo into the row's image, border and initials views.
                                adapter.loadPhoto(elem, initialsContact, progressBar, initialsText);
                                return;
                            }
                        }
                    }

                    // Stops after the first matching contact, even when its row is not visible.
                    return;
                }
            }
        }
    }

    /**
     * Open the fragment to input the contacts details on new contact
     */
    public void openNewContactForm() {
        // Opens a blank Contatto in content_frame with intestazione true, and adds it to the back
        // stack without a name.
        if (isAdded()) {
            // Create new fragment and transaction
            AddressbookNewModifyFragment newModFragment = new AddressbookNewModifyFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle arguments = new Bundle();
            Contatto contact = new Contatto();
            arguments.putParcelable("CONTACT", contact);
            arguments.putBoolean("intestazione", true);
            newModFragment.setArguments(arguments);

            transaction.replace(R.id.content_frame, newModFragment);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }
    /**
     * Unlike openNewContactForm, this uses AddressbookActivity.pickedContact and replaces
     * address_book_container instead of content_frame.
     */
    public void openNewContactFormWithHeader() {
        if (isAdded()) {
            // Create new fragment and transaction
            AddressbookNewModifyFragment newModFragment = new AddressbookNewModifyFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            Bundle arguments = new Bundle();
            Contatto contact = AddressbookActivity.pickedContact;
            arguments.putParcelable("CONTACT", contact);
            arguments.putBoolean("intestazione", true);
            newModFragment.setArguments(arguments);

            transaction.replace(R.id.address_book_container, newModFragment);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    /**
     * Sets the loading state through refreshActivityView, then hands the contact to
     * presenter.selectContact.
     */
    public void saveContact(Contatto contatto) {
        RubricaUtils.refreshActivityView(getActivity());

        this.presenter.selectContact(getContext(), contatto);
    }

    /**
     * Builds the form contact from the server payload. A null payload gives an empty Contatto.
     */
    @Override
    public void showContactDetails(ResponseGetDettagliConttattoPayload payload) {
        try {
            Contatto contattoNet = new Contatto();
            if (payload != null) {
                // IBANs from AddressbookActivity.pickedContact are added on top. Example: a
                // payload with 1 IBAN and a picked contact with 2 ends with 3, and duplicates are
                // kept.
                contattoNet.setDetailsFromNet(payload);
            }
            //se ha già il contatto prendo le info extra che potrebbero essere presenti ma non restituite dalla chiamata (es gli iban)
            Contatto contattoNotNet = AddressbookActivity.pickedContact;
            //se ho iban aggiungo iban
            if (contattoNotNet.getIban() != null && contattoNotNet.getIban().size() > 0) {
                // If pickedContact is null, the exception is caught below, the activity view is
                // reloaded, and no form opens.
                if (contattoNet.getIban() != null) {
                    contattoNet.getIban().addAll(contattoNotNet.getIban());
                } else {
                    contattoNet.setIbanList(contattoNotNet.getIban());
                }
            }
            // Opens the form in edit layout, with intestazione false.
            openContactForm(contattoNet);
        } catch (Exception ex) {
            RubricaUtils.reloadActivityView(getActivity());
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Needs an attached activity, because unlike the other open methods there is no isAdded()
     * check. The view is reloaded after the commit is queued.
     */
    public void openContactForm(Contatto contact) {
        // Create new fragment and transaction
        AddressbookNewModifyFragment newModFragment = new AddressbookNewModifyFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        Bundle arguments = new Bundle();
        arguments.putParcelable("CONTACT", contact);
        arguments.putBoolean("intestazione", false);
        newModFragment.setArguments(arguments);

        transaction.replace(R.id.address_book_container, newModFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
        RubricaUtils.reloadActivityView(getActivity());
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfo("RUBRICA", "onStart");
    }

    /**
     * Display the loading message
     */
    @Override
    public void showRubricaLoading() {
        // Loading is shown with refreshActivityView and cleared with reloadActivityView. Other
        // methods in this fragment call the same pair directly.
        RubricaUtils.refreshActivityView(getActivity());
    }

    /**
     * Remove the loading view
     */
    @Override
    public void hideRubricaLoading() {
        RubricaUtils.reloadActivityView(getActivity());

    }

    /**
     * The contact search fail
     *
     * @param id
     */
    @Override
    public void showSearchError(String id) {
        // Same lookup as showRubricaMessage, but the local URI is left alone and the visible row
        // shows initials. Any exception, such as a null adapter, is logged.
        try {
            for (Contatto element : adapter.getContacts()) {
                if (element != null && !element.isInterno()) {
                    if (id.equals(element.getIdContatto())) {
                        // Trovato
                        // Non aggiorno nessuna uri locale, mostro le iniziali del contatto
                        // Trova la view in cui si trova
                        int startIdx = contactsList.getFirstVisiblePosition();
                        final int endIdx = contactsList.getLastVisiblePosition();

                        // The label lets the first visible match leave the row scan. The return
                        // after it ends the outer search.
                        gridLoop:
                        for (int counter = startIdx; counter <= endIdx; counter++) {
                            Contatto elem = (Contatto) contactsList.getItemAtPosition(counter);
                            if (elem != null) {
                                if (id.equals(elem.getIdContatto())) {
                                    // Riga attualmente visibile
                                    final View row = contactsList.getChildAt(counter - startIdx);

                                    adapter.showInitials(elem, row);
                                    break gridLoop;
                                }
                            }
                        }
                        // Stops after the first contact with the id, whether or not its row was
                        // visible.
                        return;
                    }
                }
            }
        }catch (Exception ex){
            LogUtils.logThrowable(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the generic address book error dialog.
     */
    @Override
    public void clearSearch() {
        // Despite the name, this callback shows the generic address book error dialog.
        final GenericDialogFragment alertDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, "",getString(R.string.addressbook_generic_error), "Ok" );
        alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Show the contacts list for the merge contacts request.
     *
     * @param mergeList -
     */
    @Override
    public void showContactList(final List<Contatto> mergeList) {

        // A merge needs at least two contacts. Fewer gives a one-button notice that pops the back
        // stack on Ok.
        if (mergeList != null && mergeList.size() >= 2) {
            final GenericDialogFragment alertDialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,"", getString(R.string.addressbook_union_alert_remove_contacts), "Ok", "Annulla" );
            alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

            // Left "Ok" runs the merge. The cast holds because onCreate always creates presenter
            // as a RubricaPresenter subclass.
            alertDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    try {
                        ((RubricaPresenter) presenter).performUnioneMerge(mergeList, getActivity());
                    } catch (Exception ex) {
                        LogUtils.logThrowable(ex);
                    }
                }
            });
            // "Annulla" leaves by popping the back stack straight away.
            alertDialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    try {
                        getFragmentManager().popBackStackImmediate();
                    } catch (Exception ex) {
                        LogUtils.logThrowable(ex);
                    }
                }
            });
        } else {
            final GenericDialogFragment alertDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,"",getString(R.string.addressbook_union_alert_block), "Ok" );
            alertDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    try {
                        getFragmentManager().popBackStackImmediate();
                    } catch (Exception ex) {
                        LogUtils.logThrowable(ex);
                    }
                }
            });
            alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        }


    }

    /**
     * Closes the HomeActivity progress overlay and resets the import state. resetImportProgress
     * touches progressBar, which setupProgressViews must already have set.
     */
    @Override
    public void refreshList() {
        ((HomeActivity)getActivity()).hideProgressIndicator();
        // Clears the counters and the queue, so the next import starts from zero.
        resetImportProgress();
    }

    @Override
    public void showEmptyView() {
        // Progress is drawn before the counter goes up. With 4 contacts, the callbacks show 0%,
        // 25%, 50% and 75%, and the overlay then closes.
        updateProgress();
        // I contatti vengono inviati uno alla volta
        pendingContacts.remove(0);
        // remove(0) expects the presenter to have synced the head of the queue, and the queue must
        // be non-empty.
        ++importedCount;

        // The import ends when the queue is empty or the close button was tapped. The success
        // dialog, list reload and access check run only when it was not cancelled.
        if (pendingContacts.size() <= 0 || importCancelled) {
            ((HomeActivity)getActivity()).hideProgressIndicator();
            if (!importCancelled) {

                final GenericDialogFragment alertDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.white_circle, context.getString(R.string.dialog_message_operazione_successo), context.getString(R.string.dialog_message_contatti_importati_multicanale), "Ok" );

                alertDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                // Reloads the server list and repeats the access check, so the rows show the
                // imported contacts.
                loadAddressbook();

                checkContactsAccess();
            }
            // Reset the procedure state
            resetImportProgress();
        } else {
            // Resubmits the shorter queue, one contact at a time.
            presenter.syncContacts(pendingContacts);
        }
    }

    /**
     * Checks the contacts permission and loads the device contacts, asks for the permission
     * or refreshes the address book.
     */
    private void checkContactsAccess() {
        // Combines three inputs: the stored flag, the raw "contact" preference value, and the live
        // OS grant.
        boolean esiste = LocalPermissionsManager.getInstance().readPermission("contact", getContext());


        String textPerm = SharedPreferencesService.newInstance().getValue("contact", context);

        // A live grant plus a true stored flag, or no stored value yet, loads the device contacts.
        // Without a live grant, the same stored condition requests it unless it was already
        // refused. Every other case only refreshes the server list.
        if (hasContactsPermission() && (esiste || textPerm == null)) {

            // Permission already granted

            // Get the actual contacts imported from user rubrica
            getActionsListener().loadRubricaContacts(context);
        } else if (!permissionDenied && (esiste || textPerm == null)) {
            requestContactsPermission();
        } else {
            presenter.refreshRubrica(getActivity());
        }
    }



    /**
     * Builds the list of contacts to import as a list of ContattoForNetwork
     */
    public void buildNetworkContacts() {
        // The queue is rebuilt on every call. Example: 10 rows, 3 null or invalid, and 5 of the
        // rest isInterno give 5 entries and totalCount 5.
        pendingContacts = new ArrayList<>();

        for (Contatto contact : adapter.getContacts()) {

            // Skip invalid contacts
            if (contact == null || RubricaUtils.isContactInvalid(contact)) {
                continue;
            }

            // Ignore external contacts.

            if (contact.isInterno()) {
                // Only isInterno contacts are converted and queued; other valid contacts are
                // skipped.
                ContattoForNetwork newContact = contact.newInstanceContattoForNetwork(getActivity());
                pendingContacts.add(newContact);
            }
        }

        totalCount = pendingContacts.size();
    }

    /**
     * Reset the import progress status
     */
    private void resetImportProgress() {
        // progressBar and progressText must already exist from setupProgressViews, because this
        // writes 0% to them.
        importedCount = 0;
        totalCount = 0;
        importCancelled = false;
        pendingContacts = null;
        progressPercent = 0;
        progressBar.setProgress(progressPercent);
        progressText.setText(progressPercent+""+"%");

    }


    /**
     * Picks its message with the same permission condition as checkContactsAccess:
     * no_results_verbose when contacts are readable, and the other text otherwise.
     */
    private void showNoResults() {

        String messageString = "";
        boolean esiste = LocalPermissionsManager.getInstance().readPermission("contact", getContext());
        String textPerm = SharedPreferencesService.newInstance().getValue("contact", context);

        if (hasContactsPermission() && (esiste || textPerm == null)) {
            messageString = context.getString(R.string.no_results_verbose);
        } else {
            messageString = context.getString(R.string.dialog_message_no_contatti_ricerca2);
        }
        ((TextView)noResultsView).setText(messageString);
        if (noResultsView != null) {
            noResultsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with areAllContactsHidden after a search edit or a filter toggle.
     */
    private void hideNoResults() {
        if (noResultsView != null) {
            noResultsView.setVisibility(View.GONE);
        }
    }

    // Metodi OTP
    private OTPManager getOtpManager() {
        // Created on first call with the current context and reused afterwards.
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    /**
     * Valid means the OTPManager reports at least one account.
     */
    public boolean isOtpValid() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Needs an attached activity for the input method service.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Open the single contact import form.
     */
    class GoToImportaSingoloContattoClickListener implements View.OnClickListener {

        /**
         * Opens ImportaSingoloContattoFragment with empty arguments only when the stored contact
         * flag is true. Otherwise the denial notice appears.
         */
        @Override
        public void onClick(View v) {

            boolean esiste = LocalPermissionsManager.getInstance().readPermission("contact", getContext());
            if(esiste){
                //parto con il nuovo frammento
                ImportaSingoloContattoFragment newFrag = new ImportaSingoloContattoFragment();
                Bundle arguments = new Bundle();
                newFrag.setArguments(arguments);
                // Uses getFragmentManager() and replaces content_frame. The dark background is
                // then hidden, since the menu that led here stays open.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, newFrag, null)
                        .addToBackStack(null).commit();
                //tolgo lo sfondo
                AddressbookFragment.this.getActivity().findViewById(R.id.background_scuro).setVisibility(View.GONE);

            }else{
                showImportDeniedDialog();

            }

        }
    }

    /**
     * Closes the tutorial that onResume opened and shows the toolbar again for HomeActivity. The
     * FAB is made visible in every case, whatever the mode.
     */
    @Override
    public void onPageAction(TutorialFragment.TutorialPage tutorialPage, boolean dontShowAgain) {
        tutorialView.setVisibility(View.GONE);
        if (getActivity() instanceof HomeActivity) {
            // Only for HomeActivity instance
            ((HomeActivity) getActivity()).showToolbar();
        }
        // Show fab Button
        ((FloatingActionButton) getActivity().findViewById(R.id.fab)).setVisibility(View.VISIBLE);

    }
}
