/*
 * Base for the notice-list tabs shown inside AvvisiLandingPageFragment: it builds the recycler,
 * switches between standard and selection (edit) mode, and drives paging through the presenter's
 * ActionsListener. A subclass supplies the request type and a type string. onActivityCreated wires
 * the views, and a subclass such as AvvisiDallaBancaFragment then starts loading with loadPage.
 * The paging fields are shared with subclasses: loadPage sets them before each request, and
 * showNotices or showListNetworkError clear isLoading when the presenter answers. Edit-mode
 * changes are mirrored on the landing page's toolbar, and loading indicators go to whichever host
 * activity attached the fragment.
 */
package com.velvonia.presentation.fragment.avvisi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.avvisi.AvvisiContracts;
import com.velvonia.applogic.presenters.AvvisiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequestPayload;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PrelievoEmergenzaNotificationActivity;
import com.velvonia.presentation.adapter.AvvisiRecyclerAdapter;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

@WithPresenter(presenterClass = AvvisiPresenter.class)
public abstract class AbstractAvvisiFragment extends PresenterHelperFragment implements AvvisiContracts.View {

    public static final String TAG = AbstractAvvisiFragment.class.getSimpleName();
    /**
     * Set in onPresenterReady; every list request and mark-as-read call goes through it, so those
     * calls need the presenter to be ready first.
     */
    protected AvvisiContracts.ActionsListener actionsListener;
    protected View rootView;

    private Activity hostActivity;
    /**
     * Stays true unless onAttach finds PrelievoEmergenzaNotificationActivity; showLoading and
     * hideLoading read it to pick which host cast to make.
     */
    private boolean isHomeHost = true;
    /**
     * Paging state: requestedPage is the last page asked for, and currentPage is advanced by one
     * in showNotices when a page arrives. pageSize is both the request size and the minimum item
     * count before scrolling may ask for more.
     */
    protected int currentPage;
    protected int pageSize;
    protected int requestedPage;
    /**
     * Set by subclasses once everything is loaded, or after a failed page, to stop the scroll
     * listener from requesting further pages.
     */
    protected boolean isLastPage = false;
    /**
     * True from loadPage until showNotices or showListNetworkError, so repeated onScrolled
     * callbacks near the bottom do not send the same request twice.
     */
    protected boolean isLoading = false;
    protected AvvisiRecyclerAdapter adapter;
    protected RecyclerView recyclerView;
    protected View standardModeContainer;
    protected View editModeContainer;
    protected ImageButton editModeButton;
    protected CheckBox selectAllCheck;
    protected Button markAsReadButton;
    protected TextView receivedMessagesLabel;

    protected abstract ListaAvvisiRequestPayload.TipologiaRichiesta getRequestType();

    protected abstract String getFragmentType();

    private TextView noMessagesText;

    /**
     * @param v : true per mostrare il testo di lista vuota al posto della lista
     */
    protected void setEmptyStateVisible(boolean v) {
        // The standard-mode bar with the edit button is hidden together with the list, so edit
        // mode cannot be entered while there is nothing to select.
        if (v) {
            noMessagesText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            standardModeContainer.setVisibility(View.GONE);
        } else {
            noMessagesText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            standardModeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The landing page whose child fragment manager holds this tab.
     */
    protected AvvisiLandingPageFragment getLandingFragment() {
        // The cast has no check: the tab must be a child of AvvisiLandingPageFragment, because
        // both mode switches call into it.
        return (AvvisiLandingPageFragment) getParentFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenterObj) {
        actionsListener = (AvvisiContracts.ActionsListener) presenterObj;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView " + savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_avvisi, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG, "onViewCreated");
        // Views are only looked up here; the adapter and listeners are attached later in
        // onActivityCreated.
        standardModeContainer = view.findViewById(R.id.action_bar_standard_mode_container);
        editModeContainer = view.findViewById(R.id.action_bar_edit_mode_container);
        receivedMessagesLabel = (TextView) view.findViewById(R.id.received_messages_label_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.avvisi_landing_recycler);
        editModeButton = (ImageButton) view.findViewById(R.id.messages_edit_mode_button_label_text);
        selectAllCheck = (CheckBox) view.findViewById(R.id.select_all_check);
        markAsReadButton = (Button) view.findViewById(R.id.mark_as_read_button);
        noMessagesText = (TextView) view.findViewById(R.id.no_messages_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo(TAG, "onActivityCreated");
        // setupRecycler must run first, because switchToStandardMode and the selection listeners
        // use the adapter it creates. The list then starts hidden behind the empty-state text
        // until a subclass receives a non-empty page.
        setupRecycler();
        switchToStandardMode();
        setupEditButton();
        bindSelectionListeners();
        setEmptyStateVisible(true);
    }

    protected void bindSelectionListeners() {
        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selectAll) {
                // This also fires when switchToStandardMode calls setChecked(false) on a checked
                // box, which clears every selection in the adapter on leaving edit mode.
                adapter.setAllSelected(selectAll);
            }
        });

        markAsReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, the button just leaves edit mode. Otherwise the request
                // goes out, and leaving edit mode is left to the mark-read result callback
                // (AvvisiDallaBancaFragment.showMarkReadResult does it).
                String[] idsToCheck = adapter.getCheckedIds();
                if (idsToCheck != null && idsToCheck.length > 0) {
                    actionsListener.markAsRead(idsToCheck);
                } else {
                    switchToStandardMode();
                }
            }
        });
    }

    protected void switchToEditMode() {
        adapter.setSelectionMode(true);
        editModeContainer.setVisibility(View.VISIBLE);
        standardModeContainer.setVisibility(View.GONE);
        // The landing page swaps in its own edit toolbar, while this tab shows only the edit-mode
        // container with select-all and mark-as-read.
        getLandingFragment().showEditMode();
        trackEditMode();
    }

    protected void trackEditMode() {
        // Records the edit-read-status flow with Tealium each time edit mode is entered, including
        // when the landing page reapplies it on a tab change.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_avvisi),
                getString(R.string.tealium_flusso_name_avvisi_modifica_letti), "");
    }

    protected void switchToStandardMode() {
        LogUtils.logInfo("TAG", "switchToStandardMode, " + getFragmentType());
        // Called from onActivityCreated, from the mark-as-read button and from the landing page on
        // tab change and cancel, so it may run when already in standard mode. It resets the
        // select-all box last.
        adapter.setSelectionMode(false);
        editModeContainer.setVisibility(View.GONE);
        standardModeContainer.setVisibility(View.VISIBLE);
        getLandingFragment().showStandardMode();
        selectAllCheck.setChecked(false);
    }

    protected void setupEditButton() {
        editModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(TAG, "Edit Button - onClick");
                switchToEditMode();
            }
        });
    }

    protected void setupRecycler() {
        LogUtils.logInfo(TAG, "initRecycler padre");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new AvvisiRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                LogUtils.logInfo(TAG, "onScrolled called. visibleItemCount: " + visibleItemCount + " totalItemCount: " + totalItemCount + " firstVisibleItemPosition: " + firstVisibleItemPosition);

                /* Load Next Page and Paging Status Data Integrity */
                if (!isLoading && !isLastPage) {
                    LogUtils.logInfo(TAG, "isLoading and isLastPage are false");

                    // Near-end test, for example with pageSize 10: given 10 items, first visible 4
                    // and 6 visible, 4 + 6 >= 10, so the next page is asked for. With only 7 items
                    // the totalItemCount >= pageSize check fails, so a short first page never
                    // triggers paging. The >= 0 check excludes the -1 returned when nothing is
                    // laid out.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= pageSize) {

                        // Always asks for one page past the last requested one, passing the
                        // current values through so loadPage stores them before the call.
                        int nextPage = requestedPage + 1;
                        int currentPageOnLoad = currentPage;
                        int pageSizeOnLoad = pageSize;

                        loadPage(false, nextPage, currentPageOnLoad, pageSizeOnLoad);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new AvvisiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Avviso avviso, int position) {
                // In edit mode a tap only toggles the row's selection. In standard mode an unread
                // notice is first sent to be marked read, and then the detail opens whether or not
                // it was already read.
                if (adapter.isSelectionMode()) {
                    adapter.toggleSelection(position);
                } else {
                    if (!avviso.isLetto()) {
                        String[] idsToCheck = new String[1];
                        idsToCheck[0] = avviso.getId();
                        actionsListener.markAsRead(idsToCheck);
                    }
                    // The personal flag comes from comparing the type string with
                    // AvvisiPersonaliFragment.TAG4.
                    boolean isPersonal = getFragmentType().equals(AvvisiPersonaliFragment.TAG4);
                    openDetail(avviso, isPersonal);
                }
            }
        });
    }

    /**
     * Stores the paging values and raises isLoading before handing the request to the presenter,
     * so the scroll listener is blocked until a result or error callback clears it. forced is
     * passed through unchanged: the bank tab's initial load uses true and scroll paging uses
     * false.
     */
    protected void loadPage(boolean forced, int requestedPage, int currentPage, int pageSize) {
        ListaAvvisiRequestPayload.TipologiaRichiesta requestType = getRequestType();
        LogUtils.logInfo(TAG, "Launch getPage\nTipologia richiesta: " + requestType + " Pagina richiesta: " + requestedPage + " Pagina attuale: " + currentPage + " Numero elementi per pagina: " + pageSize);
        /* Aggiorno i dati di paginazione prima di inviare la request */
        this.requestedPage = requestedPage;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        isLoading = true;
        actionsListener.loadNoticesPage(requestType, forced, requestedPage, currentPage, pageSize);
    }

    @Override
    public void showNotices(ListaAvvisiResponse listaAvvisiResponse) {
        LogUtils.logInfo(TAG, "onPageAvailable");
        // Counts one more page as received; subclasses call this first and then fill the list.
        currentPage = currentPage + 1;
        isLoading = false;
    }

    /**
     * Static, so it is shared by every tab instance; it is reset only when the user taps the
     * dialog's action.
     */
    private static boolean dialogShown = false;

    @Override
    public void showListNetworkError(ListaAvvisiErrorNetwork listaAvvisiErrorNetwork) {
        LogUtils.logInfo(TAG, "onPagingFailed\n" + listaAvvisiErrorNetwork.toString());
        // Cleared before the dialog, so a later scroll may ask again unless a subclass sets
        // isLastPage.
        isLoading = false;
        // Un solo dialog di errore alla volta, condiviso tra tutte le istanze
        if (!dialogShown) {
            dialogShown = true;
            DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(), getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    dialogShown = false;
                }
            });
        }
    }


    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog on the activity's fragment manager, passing the
        // application context.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.logInfo(TAG, "onAttach");
        // The host type decides isHomeHost; any host other than
        // PrelievoEmergenzaNotificationActivity is cast to HomeActivity.
        if (context instanceof PrelievoEmergenzaNotificationActivity) {
            LogUtils.logInfo(TAG, "context instanceof PrelievoEmergenzaNotificationActivity");
            hostActivity = (PrelievoEmergenzaNotificationActivity) context; // Possible ClassCastException
            isHomeHost = false;
        } else {
            LogUtils.logInfo(TAG, "ELSE context instanceof HomeActivity");

            hostActivity = (HomeActivity) context; // Possible ClassCastException
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so TealiumUtils and other getContext callers receive an
        // Activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (isHomeHost) {
            ((HomeActivity) hostActivity).showHomeProgress();
        } else {
            // Exceptions from the notification activity's loading call are only logged, so the
            // presenter callback carries on.
            try {
                ((PrelievoEmergenzaNotificationActivity) hostActivity).showLoading();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isHomeHost) {
            ((HomeActivity) hostActivity).hideHomeProgress();
        } else {
            try {
                ((PrelievoEmergenzaNotificationActivity) hostActivity).hideLoading();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    private void showDetailFragment(Fragment fragment, String tag) {
        // Uses the activity's fragment manager and R.id.content_frame rather than the landing
        // page's child manager, so the detail is placed in the activity's content frame, not
        // inside the tab pager.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransitionHelper.pushFragmentWithTag(fragmentManager, fragment, R.id.content_frame, tag);
    }

    protected void openDetail(Avviso avviso, boolean isPersonal) {
        // The personal flag worked out in the item click is forwarded to the detail fragment, and
        // DettaglioAvvisoFragment.TAG serves as its tag.
        Fragment fragmentToLoad = DettaglioAvvisoFragment.newInstance(avviso, isPersonal);
        String tag = DettaglioAvvisoFragment.TAG;
        showDetailFragment(fragmentToLoad, tag);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

}
