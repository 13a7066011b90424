/*
 * Lists the Jiffy-reachable contacts taken from the host JiffyActivity's address book, lets the
 * user pick some of them, and sends the picked ones to the presenter as new favorites. Selection,
 * the text filter, the certified-only filter and the alphabet jump all act on one shared
 * JiffyAggiungiPreferitiAdapter. Confirming reads the adapter's selection and calls addFavorites
 * on the presenter, then shows the activity's progress. showSetFavoritesResponse handles the
 * reply: it marks matching address-book contacts as favorites, adds them to the activity's rubrica
 * list, and pops back to the previous screen. The presenter arrives through onPresenterReady, and
 * the host activity must be a JiffyActivity because almost every method casts to it.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyAggiungiPreferitiContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.jiffy.JiffyAggiungiPreferitiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.JiffyAggiungiPreferitiAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.AlphabetLayout;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment per la rappresentazione della rubrica e la selezione dei contatti preferiti Jiffy.
 * Ogni contatto che il servizio indica come preferito viene marcato come tale nella Rubrica.
 */
@WithPresenter(JiffyAggiungiPreferitiPresenter.class)

public class JiffyAggiungiPreferitiFragment extends PresenterHelperFragment implements JiffyAggiungiPreferitiContracts.View, JiffyActivity.OnBackClickListener {


    /**
     * Created in onViewCreated and read by every listener below. It owns selection, multi-select,
     * the text filter and the certified filter, so the listeners only toggle its state and ask it
     * to redraw.
     */
    private JiffyAggiungiPreferitiAdapter mAdapter;

    private ListView mListView;

    private TextView mNoResultTextView;

    // filter for certified contacts
    private ImageView mFilterImage;

    /**
     * Its checked state is not read back from the adapter. The dialog's "No" button unchecks it by
     * hand so that it matches an adapter that is not in multi-select.
     */
    private CheckBox mSelectAll;

    /**
     * Snapshot of the adapter's selection, taken only when the user confirms the add-favorites
     * dialog, and passed unchanged to addFavorites.
     */
    private ArrayList<Contatto> mSelectedContacts;

    /**
     * Last text seen by afterTextChanged. The no-results message is re-evaluated only when the new
     * text differs from this. It starts empty.
     */
    private String mLastSearchText = "";

    /**
     * Returns null until onPresenterReady has run, so anything built before then gets a null
     * listener.
     */
    public JiffyAggiungiPreferitiContracts.ActionsListener getActionsListener() {
        return mActionsListener;
    }

    /**
     * Set only by onPresenterReady. It is used for addFavorites and for unregistering the bus in
     * onPause and onDestroy.
     */
    public JiffyAggiungiPreferitiContracts.ActionsListener mActionsListener;

    /**
     * Takes no arguments; the contacts come from the host activity when the view is created, not
     * from a Bundle.
     */
    public static JiffyAggiungiPreferitiFragment newInstance() {
        return new JiffyAggiungiPreferitiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_contatti), getString(R.string.tealium_step_name_aggiungi_preferiti));

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_jiffy_aggiungi_preferiti, container, false);
        AccessibilityUtils.announce(getActivity(), getString(R.string.jiffy_preferito_add));
        return root;
    }

    // Gestione grafica del fragment
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole setup sits in one try block. An exception at any step, for example a host that
        // is not a JiffyActivity, is logged and every listener after that point stays unattached.
        try {
            mSelectAll = (CheckBox) getView().findViewById(R.id.scegli_tutti);

            // questa e' la nostra listView che rappresenta la lista dei contatti (Interfaccia Addressbook)
            mListView = (ListView) getView().findViewById(R.id.aggiungi_preferiti_list);

            mNoResultTextView = (TextView) getView().findViewById(R.id.addressbook_no_results);

            // The adapter's source list is built by JiffyUtils.collectJiffyContatti from the
            // activity's address book. The same address book is later searched by phone number in
            // showSetFavoritesResponse.
            ArrayList<Contatto> reachContacts = JiffyUtils.collectJiffyContatti(getContext(), JiffyActivity.class.cast(getActivity()).getAddressBookContacts());
            // The adapter receives whatever getActionsListener returns at this moment, which is
            // null if the presenter is not yet ready.
            mAdapter = new JiffyAggiungiPreferitiAdapter(this, reachContacts, getActionsListener());
            mListView.setAdapter(mAdapter);
            // CheckBox toggles itself before calling the click listener, so isChecked here is the
            // state the user just chose.
            mSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        //controllo che cosa fare in base a cosa ho selezionato
                        if (mSelectAll.isChecked()) {
                            LogUtils.logWarning("JiffyAggiungiPreferitiFragment", "check verde");

                            //sono sul check verde
                            if (mAdapter.getContacts() != null && !mAdapter.getContacts().isEmpty()) {

                                //creo l alert per confermare la volonta dell utente di selezionare tutti
                                final GenericDialogFragment fragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, null, getResources().getString(R.string.jiffy_dialog_aggiungi_preferiti), getResources().getString(R.string.jiffy_dialog_no), getResources().getString(R.string.jiffy_dialog_si_aggiungi));
                                // The select-all confirmation reuses the same message and buttons
                                // as the add-favorites confirmation.
                                fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                                // azioni sulla gestione dell'alert, selezione o deseleziona tutti confermata
                                fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                                    // "No" cancels select-all: the checkbox is unchecked again and
                                    // the adapter is left untouched.
                                    @Override
                                    public void onActionClick(View v) {
                                        //annullo la selezione
                                        mSelectAll.setChecked(false);
                                        fragment.dismiss();
                                    }
                                });
                                // "Yes" switches the adapter into multi-select and redraws the
                                // rows. Nothing is sent to the service until Conferma is pressed.
                                fragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View v) {
                                        //seleziono tutti
                                        mAdapter.setMultiSelect(true);
                                        mAdapter.notifyDataSetChanged();
                                        fragment.dismiss();

                                    }
                                });
                            } else {
                                // With no contacts to select, only an info dialog with an OK
                                // button is shown.
                                GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_message_contatti_preferiti_jiffy_non_selezionati), "Ok");
                                fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                            }
                        } else //sono sul check vuoto
                        {
                            // Unchecking clears multi-select at once, without a dialog, and only
                            // when the adapter has contacts.
                            LogUtils.logWarning("JiffyAggiungiPreferitiFragment", "check vuoto");
                            if (mAdapter.getContacts() != null && !mAdapter.getContacts().isEmpty()) {
                                mAdapter.setMultiSelect(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Failures inside the click are only logged, so the checkbox may stay out
                        // of step with the adapter.
                        LogUtils.logThrowable(e);
                    }
                }
            });

            //gestione listeners dei bottoni della schermata Aggiungi Preferiti (Conferma, Annulla)
            final View conferma = view.findViewById(R.id.conferma);
            // Annulla is the view with id back; both buttons come from the fragment's own view.
            final View annulla = view.findViewById(R.id.back);
            // A null or empty selection shows the "none selected" info dialog instead of the
            // confirmation.
            conferma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //controllo che cosa fare in base a cosa ho selezionato
                    if (mAdapter.getSelectedContacts() != null && !mAdapter.getSelectedContacts().isEmpty()) {

                        //creo l alert per confermare la volonta dell utente di aggiungere i preferiti
                        final GenericDialogFragment fragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, null, getResources().getString(R.string.jiffy_dialog_aggiungi_preferiti), getResources().getString(R.string.jiffy_dialog_no), getResources().getString(R.string.jiffy_dialog_si_aggiungi));
                        fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                        // azioni sulla gestione dell'alert

                        //click su "NO"
                        fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View v) {
                                // "No" only closes the dialog; the current selection is kept.
                                fragment.dismiss();
                            }
                        });

                        //click su "SI"
                        fragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View v) {
                                // The selection is read again at the moment of confirmation, not
                                // when Conferma was first pressed.
                                mSelectedContacts = mAdapter.getSelectedContacts();
                                // Stays 0 when the activity has no Jiffy profile. Otherwise it
                                // carries the profile's session time to the service call.
                                long timeSession = 0;
                                if (((JiffyActivity) getActivity()).getJiffyProfile() != null) {
                                    timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
                                }
                                // The request is started before the dialog closes and the progress
                                // appears. The progress is hidden again by popToPrevious or
                                // onResume.
                                getActionsListener().addFavorites(getActivity(), mSelectedContacts, timeSession);
                                fragment.dismiss();
                                ((JiffyActivity) getActivity()).showProgress();

                            }
                        });
                    } else {
                        GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_message_contatti_preferiti_jiffy_non_selezionati), "Ok");
                        fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    }
                }
            });
            // Cancelling behaves exactly like the activity's back handling: it pops this fragment
            // off the stack.
            annulla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClicked();
                }
            });

            // The search field and the certified-filter icon are looked up in the activity's
            // layout, not in this fragment's view, so they must exist there.
            final InputView mInputView = (InputView) getActivity().findViewById(R.id.input_search_aggiungi_preferiti);
            mFilterImage = (ImageView) getActivity().findViewById(R.id.filtro_aggiungi_preferiti);
            // while writing, filter by text
            mInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Only logs; the filtering happens in afterTextChanged.
                    LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "mInputView - beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Redraws the list and scrolls to the top, then applies the input's full text
                    // as the filter. The no-results label is refreshed only if the text changed;
                    // for example, going from "m" to "ma" checks areAllHidden. mLastSearchText is
                    // updated either way.
                    LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "mInputView - afterTextChange");
                    try {
                        mAdapter.notifyDataSetChanged();
                        mListView.invalidateViews();
                        mListView.refreshDrawableState();
                        mListView.setSelectionAfterHeaderView();
                        mAdapter.setFilter(mInputView.getText().toString());
                        if (!s.toString().equals(mLastSearchText)) {
                            if (mAdapter.areAllHidden()) {
                                showNoResultsMessage();
                            } else {
                                hideNoResultsMessage();
                            }
                        }
                        mLastSearchText = mInputView.getText().toString();
                    } catch (Exception ex) {
                        // Logs the message and the full stack trace; any filter or label state
                        // already changed before the exception is kept.
                        LogUtils.logError("RUBRICA", "JiffyAggiungiPreferitiFragment - eccezione su metodo afterTextChanged: " + ex.getMessage() + " stacktrace: " + Arrays.toString(ex.getStackTrace()));
                    }


                }
            });

            // hide keyboard when not focused
            mInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Hides the soft keyboard whenever the search field loses focus, using the
                    // field's window token.
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                    }
                }
            });
            // The icon's tag is the filter state: "nessuno" means all contacts, and any other tag
            // is treated as the active certified filter. The tag must be non-null before the first
            // click, because getTag().equals is called on it directly.
            mFilterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clicked on certified image
                    if (mFilterImage.getTag().equals("nessuno")) {
                        // mostra solo certificati
                        mFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.filtro_coccarda_active));
                        mFilterImage.setTag("certificato");
                        mAdapter.setOnlyCertified(true);
                        // Scrolls back to the top only when the adapter still has contacts after
                        // the filter changes.
                        if (mAdapter.getContactCount() > 0)
                            mListView.setSelectionAfterHeaderView();
                    } else {
                        // mostra tutto
                        mFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.filtro_coccarda));
                        mFilterImage.setTag("nessuno");
                        mAdapter.setOnlyCertified(false);
                        if (mAdapter.getContactCount() > 0)
                            mListView.setSelectionAfterHeaderView();
                    }
                    // After either branch the list is redrawn and the no-results label follows
                    // areAllHidden, with no check on whether anything changed.
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.areAllHidden()) {
                        showNoResultsMessage();
                    } else {
                        hideNoResultsMessage();
                    }
                }
            });
            // listen when clicked an alphabet letter
            setupAlphabet(view);
        } catch (Exception e) {
            // Setup errors are logged twice: once with the throwable and once as a RUBRICA error
            // with the message.
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "Catch eccezione generica " + e.getMessage());
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Casts to the presenter class named in @WithPresenter; this is the only place
        // mActionsListener is assigned.
        this.mActionsListener = (JiffyAggiungiPreferitiPresenter) presenter;
    }

    @Override
    public void onResume() {
        // Hides any progress left by the activity, for example when this screen becomes visible
        // again.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    // stop listening bus events
    @Override
    public void onPause() {
        // Both onPause and onDestroy unregister the bus, so the second call can throw. That
        // exception, like a null listener, is caught and only logged.
        super.onPause();
        LogUtils.logInfo("JIFFY", "onPause");
        try {
            mActionsListener.unregisterBus();
        } catch (Exception ex) {
            LogUtils.logError("JIFFY", "JiffyAggiungiPreferitiFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    // stop listening bus events
    @Override
    public void onDestroy() {
        // Runs after onPause has normally unregistered already; the failure is expected and only
        // logged.
        super.onDestroy();
        LogUtils.logInfo("JIFFY", "onDestroy");
        try {
            mActionsListener.unregisterBus();
        } catch (Exception ex) {
            LogUtils.logError("JIFFY", "JiffyAggiungiPreferitiFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

    }

    @Override
    public void showSetFavoritesResponse(ResponseSetPreferitiJiffyNetwork response) {
        LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "returnToPreferiti");
        try {
            if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
                if (response.getPayload() != null) {

                    ((JiffyActivity) getActivity()).setTimeSession(response.getPayload().getTimeSession());

                    // A null contact list throws here; the exception is caught and logged at the
                    // end, and no dialog is shown.
                    if (!response.getPayload().getLContatti().isEmpty()) {

                        // For each returned contact the whole address book is scanned, comparing
                        // phone numbers after RubricaUtils.getNormalizedPhoneNumber on both sides.
                        // Only the first matching entry is marked and added, because of the break.
                        // For example, if returned number A matches address-book entry 2 and B
                        // matches nothing, only entry 2 is flagged.
                        for (int idx = 0;
                             (idx < response.getPayload().getLContatti().size());
                             idx++) {
                            for (int indexItem = 0; indexItem < JiffyActivity.class.cast(getActivity()).getAddressBookContacts().size(); indexItem++) {

                                if (RubricaUtils.getNormalizedPhoneNumber(response.getPayload().getLContatti().get(idx).getNumeroTelefono()).equals(RubricaUtils.getNormalizedPhoneNumber(JiffyActivity.class.cast(getActivity()).getAddressBookContacts().get(indexItem).getNumeroTelefono()))) {

                                    // set contact favorite for this contact

                                    JiffyActivity.class.cast(getActivity()).getAddressBookContacts().get(indexItem).setIsPreferitoJiffy(true);

                                    // add to preferiti list

                                    if (JiffyActivity.class.cast(getActivity()).getContactsRubrica() == null) {
                                        // The activity's rubrica list is created lazily on the
                                        // first match; without a match it stays as it was.
                                        JiffyActivity.class.cast(getActivity()).setContactsRubrica(new ArrayList<Contatto>());
                                    }

                                    // The same Contatto object is added, so the favorite flag set
                                    // just above is visible through both lists. A number that
                                    // appears twice in the response adds the entry twice.
                                    JiffyActivity.class.cast(getActivity()).getContactsRubrica().add(JiffyActivity.class.cast(getActivity()).getAddressBookContacts().get(indexItem));
                                    break;
                                }

                            }
                        }

                        // The success message is shown whenever the returned list was non-empty,
                        // even if no number matched the address book.
                        final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_message_contatti_preferiti_jiffy_inseriti), "Ok");
                        dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View v) {
                                dialogFragment.dismiss();
                                popToPrevious();
                            }
                        });
                    } else {
                        // The service answered OK but returned no contacts.
                        final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_message_contatti_preferiti_jiffy_nessuno_inserito), "Ok");
                        dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View v) {
                                dialogFragment.dismiss();
                                popToPrevious();
                            }
                        });
                    }
                } else {
                    // The service answered OK but without a payload.
                    final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.dialog_message_contatti_preferiti_jiffy_nessuno_inserito), "Ok");
                    dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            dialogFragment.dismiss();
                            popToPrevious();
                        }
                    });

                }
            } else if (response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && response.getReturnMessages().getERROR().get(0) != null && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                // Only the first ERROR entry's message is shown. When no message is present,
                // nothing is shown.
                showErrorMessage(response.getReturnMessages().getERROR().get(0).getMessage());
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Hides the activity's progress first, then pops this fragment synchronously.
     */
    private void popToPrevious() {
        ((JiffyActivity) getActivity()).hideProgress();
        getFragmentManager().popBackStackImmediate();
    }

    // -------------------------------------------------------
    // ENABLE ALPHABET
    private void setupAlphabet(View view) {

        // Touching a letter lower-cases its first character and jumps to the first position the
        // adapter finds for that prefix. For example, "M" searches "m". A negative result leaves
        // the list where it is.
        AlphabetLayout.OnLetterTouchedListener mListener = new AlphabetLayout.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(String letter, int index) {
                LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "onLetterTouched");


                int firstLetterPosition = mAdapter.findPositionByPrefix("" + Character.toLowerCase(letter.charAt(0)));
                if (firstLetterPosition >= 0)
                    mListView.setSelection(firstLetterPosition);

            }

            @Override
            public void onLetterReleased(String letter, int index) {
                // Release is only logged; the scroll position set on touch stays.
                LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "onLetterReleased");
            }
        };
        // Unlike the search field, the alphabet bar is looked up in the fragment's own view.
        AlphabetLayout alphabetLayout = (AlphabetLayout) view.findViewById(R.id.alfabet_container);
        alphabetLayout.setOnLetterTouchedListener(mListener);

    }//end setupAlphabet

    private void showNoResultsMessage() {
        // Uses the "contact" key both for the runtime permission check and for the
        // shared-preferences value.
        final boolean hasPermission = LocalPermissionsManager.getInstance().readPermission("contact", getContext());
        final SharedPreferencesService mSharedService = SharedPreferencesService.newInstance();
        final String hasAskedPermission = mSharedService.getValue("contact", getActivity());

        String noResultTextValue = null;
        // The alternative message is chosen only when the permission is missing and a value is
        // already stored under "contact". Otherwise the generic no-results text is used.
        if (hasPermission == false && hasAskedPermission != null) {
            noResultTextValue = getActivity().getString(R.string.dialog_message_no_contatti_ricerca2);
        } else {
            noResultTextValue = getActivity().getString(R.string.nessun_risultato_trovato);
        }

        // Null-safe, because the view field is set only if onViewCreated got that far.
        if (mNoResultTextView != null) {
            mNoResultTextView.setText(noResultTextValue);
            mNoResultTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoResultsMessage() {
        // Uses GONE, so the label frees its space in the layout.
        if (mNoResultTextView != null) {
            mNoResultTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showErrorMessage(String message) {
        // Shows the given message with a single OK button. OK pops the back stack without
        // dismissing the dialog first.
        final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
        dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void setLoading(boolean active) {
        ((JiffyActivity) getActivity()).setLoading(active);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity) getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        // Does not touch the list; it shows the block-app dialog through DialogUtils.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    @Override
    public void onBackClicked() {
        // Called by the activity's back handling and by Annulla. It pops the back stack
        // synchronously, with no confirmation and no hiding of progress.
        LogUtils.logInfo("JiffyAggiungiPreferitiFragment", "onBackPressed");
        getFragmentManager().popBackStackImmediate();
    }
}
