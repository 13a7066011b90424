/*
 * Shows the hosting activity's address-book contacts in a list that the user can search, filter
 * and jump through by initial letter. loadContacts builds a JiffyContattiAdapter from the
 * activity's contacts after JiffyUtils marks them, and binds it to a ListView that lives in the
 * activity layout. The search input and filter icon then drive the adapter's search text and
 * show-all flag. The presenter calls back through showError and showMessage to redraw a single
 * visible row. Loading, retry and dialogs are passed to the activity or to DialogUtils.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyContattiContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyContattiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.JiffyContattiAdapter;
import com.velvonia.presentation.views.AlphabetLayout;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@WithPresenter(value = JiffyContattiPresenter.class)
public class JiffyContattiFragment extends PresenterHelperFragment implements JiffyContattiContracts.View {

    /**
     * Assigned only in onResume, so it is null until the fragment first resumes; the focus
     * listener and showMessage both read it.
     */
    private Context context;
    private JiffyContattiAdapter adapter;
    private ListView listView;
    /**
     * Search text from the previous afterTextChanged call. Starting from an empty string means the
     * first non-empty input counts as a change.
     */
    private String lastSearchText = "";
    /**
     * Looked up in the activity's layout rather than the fragment's own view.
     */
    private InputView searchInput = null;
    private ImageView filterIcon;
    private View noResultsView;

    /**
     * Filled in by onPresenterReady and handed to the adapter when loadContacts runs; the adapter
     * gets null if the presenter is not ready by then.
     */
    private JiffyContattiContracts.ActionsListener actionsListener;

    /**
     * Creates the fragment without an arguments bundle; it reads its contacts from the hosting
     * activity instead.
     */
    public static Fragment newInstance () {
        return new JiffyContattiFragment();
    }

    public JiffyContattiFragment () {
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("JiffyContattiFragment", "JiffyContattiFragment - onCreate");
        // Attaches analytics tags built from three string resources: feature, flow and step name.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_contatti), getString(R.string.tealium_step_name_contatti));
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is cast to the concrete presenter class, which must implement the
        // ActionsListener contract.
        actionsListener = (JiffyContattiPresenter) presenter;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("JiffyContattiFragment", "JiffyContattiFragment - onCreateView");
        return inflater.inflate(R.layout.fragment_jiffy_contatti, container, false);
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            LogUtils.logInfo("JiffyContattiFragment", "JiffyContattiFragment - onViewCreated");

            // Must run first, because the listeners set up below use the adapter and listView it
            // creates. The list's touch listener reads searchInput, which is only assigned on the
            // next line, but that listener runs only on a later touch.
            loadContacts();
            searchInput = (InputView) getActivity().findViewById(R.id.input_search);
            filterIcon = (ImageView) getActivity().findViewById(R.id.filtro);
            // Unlike the search and filter views, the no-results view is looked up in the
            // fragment's own inflated layout.
            noResultsView = view.findViewById(R.id.addressbook_no_results);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged (CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged (Editable s) {
                    try {
                        // The list is refreshed and scrolled back to the top before the new search
                        // text is passed to the adapter.
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                        listView.refreshDrawableState();
                        listView.setSelectionAfterHeaderView();

                        adapter.setSearchText(searchInput.getText().toString());

                        // Verifico se serve mostrare o nascondere il messaggio 'Nessun risultato'
                        if (!s.toString().equals(lastSearchText)) {
                            if (adapter.isAllFiltered()) {
                                showNoResults();
                            } else {
                                hideNoResults();
                            }
                        }
                        lastSearchText = searchInput.getText().toString();

                    } catch (Exception e) {
                        LogUtils.logError("JiffyContattiFragment", "JiffyContattiFragment - eccezione su metodo afterTextChanged: " + e.getMessage() + " stacktrace: " + Arrays.toString(e.getStackTrace()));
                    }
                }
            });
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange (View v, boolean hasFocus) {
                    // Hides the keyboard when the field loses focus, using context, so this needs
                    // onResume to have run.
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    }
                }
            });
            filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    // The icon's tag holds a two-state toggle. "nessuno" switches to "certificato"
                    // with showAll true, and any other tag switches back to "nessuno" with showAll
                    // false. getTag() must already be non-null when this runs.
                    if (filterIcon.getTag().equals("nessuno")) {
                        filterIcon.setImageResource(R.drawable.filtrojiffyattivo);
                        filterIcon.setContentDescription(getString(R.string.icon_filtro_jiffy_attivo_content));
                        filterIcon.setTag("certificato");
                        adapter.setShowAll(true);
                        // Jumps to the top only when the adapter has rows to show.
                        if (adapter.getCount() > 0) {
                            listView.setSelectionAfterHeaderView();
                        }
                    } else {
                        filterIcon.setImageResource(R.drawable.filtrojiffy);
                        filterIcon.setContentDescription(getString(R.string.icon_filtro_jiffy_inattivo_content));
                        filterIcon.setTag("nessuno");
                        adapter.setShowAll(false);
                        if (adapter.getCount() > 0) {
                            listView.setSelectionAfterHeaderView();
                        }
                    }

                    adapter.notifyDataSetChanged();
                    if (adapter.isAllFiltered()) {
                    }
                }
            });
            setupAlphabetLayout(view);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("JiffyContattiFragment","Catch eccezione generica " + e.getMessage());

        }

    }


    @Override
    public void onResume () {
        super.onResume();
        LogUtils.logInfo("JiffyContattiFragment", "onResume");
        // Refreshed on every resume, so context always points to the current activity.
        context = getActivity();
    }

    @Override
    public void onPause () {
        super.onPause();
        LogUtils.logInfo("JiffyContattiFragment", "onPause");
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        ((JiffyActivity) getActivity()).hideProgress();
        LogUtils.logInfo("JiffyContattiFragment", "onDestroy");
    }

    @Override
    public void showError(String idContatto) {
        try {
            boolean found = false;
            // First checks that idContatto, which must be non-null, belongs to a contact that is
            // not internal; otherwise nothing is redrawn.
            for (Contatto c : adapter.getContacts()) {
                if (c != null && !c.isInterno() && idContatto.equals(c.getIdContatto())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return;
            }
            // Only visible rows have child views. For example, if the first visible row is 10 and
            // the last is 15, a match at position 12 is redrawn through getChildAt(2).
            int initialPosition = listView.getFirstVisiblePosition();
            int finalPosition = listView.getLastVisiblePosition();
            for (int i = initialPosition; i <= finalPosition; i++) {
                Contatto c = (Contatto) listView.getItemAtPosition(i);
                if (c != null && idContatto.equals(c.getIdContatto())) {
                    View v = listView.getChildAt(i - initialPosition);
                    // Rebinds only the initials on that row, leaving the others untouched.
                    adapter.bindInitials(c, v);

                    break;
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            // Errors are logged without being thrown again, so a failed redraw leaves the row as
            // it was.
            LogUtils.logThrowable(e);
        }
    }

    /*
   * Carica la foto dalla memoria del telefono sull'ImageView
   */
    @Override
    public void showMessage(String idContatto) {
        // The same non-internal lookup as showError, except that the matching contact's photo URI
        // is updated before the row is found.
        boolean found = false;
        for (Contatto c : adapter.getContacts()) {
            if (c != null && !c.isInterno() && idContatto.equals(c.getIdContatto())) {
                String path = RubricaUtils.getContactPhotoPath(context, c);
                // The URI is rebuilt from the file path, so any later bind of this contact uses
                // the new photo.
                c.setPhotoUri(Uri.fromFile(new File(path))); // aggiorniamo l'URI del contatto sulla base del path del file
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }

        int initialPosition = listView.getFirstVisiblePosition();
        int finalPosition = listView.getLastVisiblePosition();
        // Same visible-row search as showError, this time reloading the photo, border and initials
        // views of the matching row.
        for (int i = initialPosition; i <= finalPosition; i++) {
            Contatto c = (Contatto) listView.getItemAtPosition(i);
            if (c != null && idContatto.equals(c.getIdContatto())) {
                View v = listView.getChildAt(i - initialPosition);
                ImageView imageView = (ImageView) v.findViewById(R.id.user_img);
                ImageView borderView = (ImageView) v.findViewById(R.id.img_border);
                TextView initialsTextView = (TextView) v.findViewById(R.id.iniziali_contatto);
                adapter.loadPhoto(c,imageView,borderView,initialsTextView);
                break;
            } else {
                continue;
            }
        }
    }

    public void loadContacts(){
        // When the fragment is not attached, nothing is built and adapter and listView keep their
        // earlier values, which are null on the first call.
        if (isAdded()) {
            ArrayList<Contatto> contacts = ((JiffyActivity) getActivity()).getAddressBookContacts();
            contacts = JiffyUtils.markContattiWithJiffy(getActivity(), contacts);
            // A new adapter replaces the previous one on every call, so search text and filter
            // state held in the adapter start afresh.
            adapter = new JiffyContattiAdapter(this, contacts, getActionsListener());
            listView = (ListView) getActivity().findViewById(R.id.contatti);
            listView.setAdapter(adapter);

            // Serve a forzare la chiusura della tastiera quando si scrolla la lista
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch (View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    // Returning false lets the list still handle the touch for scrolling after the
                    // keyboard is hidden.
                    return false;
                }
            });
        }
    }

    private void hideNoResults () {
        // Null check needed because showNoResults and hideNoResults may run when the view lookup
        // found nothing.
        if (noResultsView != null) {
            noResultsView.setVisibility(View.GONE);
        }
    }

    private void showNoResults () {
        if (noResultsView != null) {
            noResultsView.setVisibility(View.VISIBLE);
        }
    }

    public JiffyContattiContracts.ActionsListener getActionsListener () {
        return actionsListener;
    }

    private void setupAlphabetLayout(View view) {
        AlphabetLayout.OnLetterTouchedListener onLetterTouchedListener = new AlphabetLayout.OnLetterTouchedListener() {

            @Override
            public void onLetterTouched(String touchedLetter, int yPositionRelativeToTotalHeight) {
                // Lowercases the first character of the touched letter, so "B" searches for "b". A
                // negative result means no match and leaves the list where it is.
                int position = adapter.findPositionByName("" + Character.toLowerCase(touchedLetter.charAt(0)));
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }

            @Override
            public void onLetterReleased(String touchedLetter, int yPositionRelativeToTotalHeight) {

            }
        };
        // The alphabet strip is inside the fragment's own layout, unlike the list.
        AlphabetLayout layout = (AlphabetLayout) view.findViewById(R.id.alfabet_container);
        layout.setOnLetterTouchedListener(onLetterTouchedListener);
    }

    /**
     * Loading state is shown by the hosting activity, not by this fragment.
     */
    @Override
    public void setLoading(boolean isLoading) {
        ((JiffyActivity) getActivity()).setLoading(isLoading);
    }

    @Override
    public void showRetry(){
        ((JiffyActivity) getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog through the activity's support fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the same fragment manager.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
