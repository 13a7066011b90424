/*
 * Shows a scrollable archive list of either documents or contracts, or hosts a landing fragment
 * when it is opened with the "archivioClicked" extra set to "OK". In list mode, user actions
 * (search box, filter screens, selection toolbar, scrolling to the end) are turned into
 * ArchivePresenter calls, and the presenter reports back through the show* callbacks, which update
 * the ArchiveAdapter. Shared state decides where requests go: searchActive and filterRequest pick
 * between a filtered search and plain paged loading. allItems holds a local snapshot used only for
 * contract keyword filtering. When the activity finishes in documents mode, it returns the current
 * document list and a modified flag to its caller.
 */
package com.velvonia.presentation.activity.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.Paginazione;
import com.velvonia.model.networking.services.archive.ArchiveContractsRequest;
import com.velvonia.model.networking.services.archive.ArchiveContractsResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.utils.IOUtils;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.adapter.OnLastItemReachedListener;
import com.velvonia.presentation.adapter.archive.ArchiveAdapter;
import com.velvonia.presentation.adapter.archive.ArchiveItemClickListener;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.fragment.archive.ArchiveLandingPageFragment;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DividerItemDecoration;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.Toolbar;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ExpiredLocalSessionBroadcastReceiver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Acts as the archive view for ArchivePresenter and listens for keys on the search field. Only the
 * list-mode branch of onCreate sets up the list fields, so the list methods depend on that branch
 * having run.
 */
public class ArchiveListActivity extends ArchiveBaseActivity implements View.OnKeyListener {


    private Toolbar toolbar;
    private InputView searchInput;
    private ImageView filterIcon;
    private RecyclerView recyclerView;
    private TextView noDataText;
    /**
     * Created in onCreate only in list mode. It holds the loaded pages, the selection state and
     * the item totals that the callbacks read.
     */
    ArchiveAdapter adapter;
    private ExpiredLocalSessionBroadcastReceiver sessionReceiver;
    /**
     * True while a filter or keyword search drives the list. It is changed only through
     * setFilterRequest, which keeps it in step with filterRequest and the filter icon.
     */
    private boolean searchActive;
    /**
     * Set when the "TYPE" extra equals 4. It stays false when there are no extras and in the
     * landing-fragment branch, so contract behaviour is the default.
     */
    private boolean documentsMode;
    private long totalItems;
    /**
     * Holds an ArchiveSearchDocumentsRequest in documents mode or an ArchiveContractsRequest in
     * contracts mode. The casts elsewhere depend on that pairing, and the field is null when no
     * filter is active.
     */
    private AbstractCommonPayloadRequest filterRequest;
    private RelativeLayout selectAllLayout;
    private CheckBox selectAllCheck;
    private RelativeLayout readUnreadToolbar;
    private View deleteImage, deleteLabel, downloadImage, downloadLabel, markAsReadLabel;
    private ArchivePresenter presenter;
    /**
     * items is the first page passed in through the "DATA" extra. allItems is the full contract
     * list captured on the first local keyword search; it stays null until then, and reloadList
     * sets it back to null.
     */
    private ArrayList<ArchiveItemWrapper> items, allItems;
    /**
     * Becomes true after a read-state change, or after a "DELETED" or "MODIFIED" result comes
     * back. finish reports it to the caller as "ACTION_MODIFIED".
     */
    private boolean modified;

    @Override
    public void showPraticas(List<Pratica> praticas) {
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_list);

        LogUtils.logInfo("getArchiveIntent", "recupero l'intent per l'archivio");
        Intent archiveIntent = getIntent();
        LogUtils.logInfo("getArchiveIntentMessage", "recupero il messaggio inviato con l'intent dell'archivio");
        String archiveMethod = archiveIntent.getStringExtra("archivioClicked");

        // The comparison ignores case, so "ok" also selects the landing page. A missing extra
        // falls through to list mode.
        if (archiveMethod != null && archiveMethod.equalsIgnoreCase("OK")) {
            //CARICARE IL FRAGMENT PRINCIPALE DELL'ACCEDI ALL'ARCHIVIO
            LogUtils.logInfo("archiveIntent", "carico il fragment dell'archivio");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, ArchiveLandingPageFragment
                            .newInstance(), ArchiveLandingPageFragment
                            .TAG)
                    .commit();

            // Only the toolbar is bound in this branch. documentsMode stays false, so finish skips
            // the adapter, which is never created here.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.showBackButton(false);

            toolbar.setCloseButton(true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ArchiveListActivity.this, HomeActivity.class);
                            // NEW_TASK with CLEAR_TOP returns to an existing HomeActivity and
                            // removes the activities above it, instead of stacking a new home
                            // screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

        }else{

            modified = false;
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            noDataText = (TextView) findViewById(R.id.no_data);
            selectAllLayout = (RelativeLayout) findViewById(R.id.select_all_layout);
            readUnreadToolbar = (RelativeLayout) findViewById(R.id.read_unread_toolbar);
            toolbar.showBackButtonWithNavigation(true, true);
            selectAllCheck = (CheckBox) findViewById(R.id.select_all_check);
            // Checking or unchecking select-all changes every item in the adapter at once.
            // exitSelectionMode unchecks this box, which fires the listener again with false.
            selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adapter.setAllSelected(isChecked);
                }
            });
            Intent intent = getIntent();
            // With no extras, items stays null and totalItems stays 0, and the adapter is built
            // from those values.
            if (intent.getExtras() != null) {
                items = intent.getParcelableArrayListExtra("DATA");
                documentsMode = intent.getIntExtra("TYPE", 0) == 4;
                totalItems = intent.getLongExtra("TOTAL_ITEMS", 0);
            }

            progressView = findViewById(R.id.progress);

            sessionReceiver = ExpiredLocalSessionBroadcastReceiver.create(this);

            searchInput = (InputView) findViewById(R.id.input_search);
            filterIcon = (ImageView) findViewById(R.id.filtro);

            filterIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openFilter();
                }
            });

            final TextView title = (TextView) findViewById(R.id.toolbar_title);
            deleteImage = findViewById(R.id.cta_delete_img);
            deleteLabel = findViewById(R.id.cta_delete_lbl);
            downloadImage = findViewById(R.id.cta_download_img);
            downloadLabel = findViewById(R.id.cta_download_lbl);
            markAsReadLabel = findViewById(R.id.cta_mark_as_reads_lbl);

            // The icon and the label of each action share one handler, so tapping either one does
            // the same thing.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
            deleteLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadSelected();
                }
            });
            downloadLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadSelected();
                }
            });
            markAsReadLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arguments are cancelSelection true, markAsRead true and delete false.
                    // applyToSelected therefore sends the selection to presenter.deleteItems with
                    // delete false, then leaves selection mode.
                    applyToSelected(true, true, false);
                }
            });

            String filterAccessibilityHint;
            if (documentsMode) {
                searchInput.setHint(getString(R.string.search_documents));
                title.setText(getString(R.string.all_documents));
                // modifyClickListener is a field initialiser, so it already has its value when
                // onCreate runs, even though it is declared further down.
                toolbar.setConfirmButton(true, getString(R.string.modify), modifyClickListener);
                filterAccessibilityHint = getString(R.string.icon_filter_documents_accessibility_hint);
            } else {
                searchInput.setHint(getString(R.string.search_contracts));
                title.setText(getString(R.string.all_contracts));
                filterAccessibilityHint = getString(R.string.icon_filter_contracts_accessibility_hint);
            }

            filterIcon.setContentDescription(filterAccessibilityHint);

            searchInput.setOnKeyListener(this);
            searchInput.setIconEnabled(true);
            searchInput.setOnIconClickListener(new InputView.OnIconClickListener() {
                @Override
                public void onIconClick(View view) {
                    performSearch();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.archive_list);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_gray)));
            // The adapter gets the items and total from the intent before any request is made, so
            // the first page is shown without a network call.
            adapter = new ArchiveAdapter(this, items, totalItems);
            adapter.setItemClickListener(new ArchiveItemClickListener(this, adapter));
            adapter.setLastItemListener(new OnLastItemReachedListener() {
                @Override
                public void onLastItemReached(long lastPageIndex, long totalPages) {
                    // Contract and document pages are both stored 0-based in the adapter, so the
                    // same bound applies. With totalPages 3, more pages load only while
                    // lastPageIndex is below 2.
                    long maxPages = totalPages;
                    if (lastPageIndex < maxPages - 1) {
                        if (searchActive) {
                            if (documentsMode) {
                                ((ArchiveSearchDocumentsRequest) filterRequest).nextPage();
                                presenter.searchDocuments(ArchiveListActivity.this,
                                        (ArchiveSearchDocumentsRequest) filterRequest, false);
                            } else {
                                ((ArchiveContractsRequest) filterRequest).nextPage();
                            }
                        } else {
                            // Without an active search, documents ask for the page after the
                            // adapter's current page, 15 items at a time, and contracts ask for
                            // lastPageIndex + 2, the 1-based server page after it.
                            if (documentsMode)
                                presenter.searchDocuments(ArchiveListActivity.this, 15, adapter.getLastPage(), adapter.getLastPage() + 1, false);
                            else
                                presenter.loadContracts(ArchiveListActivity.this, 15, (int) (lastPageIndex + 2), false);
                        }
                    }
                }
            });

            // Tapping a document's action button downloads that single item through the presenter.
            // The true flag is passed unchanged.
            adapter.setDocumentActionListener(new ArchiveAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArchiveItemWrapper item, int position) {
                    presenter.downloadItem(ArchiveListActivity.this, item, true);
                }
            });
            recyclerView.setAdapter(adapter);
            // The presenter is created after all the listeners that use it. This is fine because
            // the listeners read the field only when an event fires, and by then onCreate has
            // finished.
            presenter = new ArchivePresenter(this);
            AccessibilityUtils.announce(this, title.getText());
        }


    }

// CONFERMA E CHIUDE LA PAGINA DELL'ARCHIVIO

    @Override
    public void finish() {
        // The result is set only in documents mode, and it is always RESULT_OK. While a search is
        // active, the adapter's contents are the search results, so "DATA" is left out to keep the
        // caller from replacing its list with a filtered subset.
        if (documentsMode) {
            Intent intent = new Intent();
            if (!searchActive && adapter.getDocuments() != null)
                intent.putParcelableArrayListExtra("DATA", adapter.getDocuments());
            if (modified)
                intent.putExtra("ACTION", "ACTION_MODIFIED");
            setResult(RESULT_OK, intent);
        }
        super.finish();
        // The exit animation is applied after super.finish so that it replaces the default
        // transition for this close.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enterSelectionMode();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitSelectionMode();
        }
    };

    /**
     * Swaps the "modify" button for a "cancel" button. In documents mode it also shows the action
     * toolbar under the list.
     */
    private void enterSelectionMode() {
        adapter.setSelectionMode(true);
        selectAllLayout.setVisibility(View.VISIBLE);
        toolbar.setConfirmButton(true, getString(R.string.cancel), cancelClickListener);
        if (documentsMode) {
            readUnreadToolbar.setVisibility(View.VISIBLE);
            // measure(0, 0) measures the toolbar with unspecified size limits, so its height is
            // known before the next layout pass. That height becomes the list's bottom padding,
            // which lets the last rows scroll above the toolbar.
            readUnreadToolbar.measure(0, 0);
            recyclerView.setPadding(0, 0, 0, readUnreadToolbar.getMeasuredHeight());
        }
    }

    /**
     * Clears the selection before leaving selection mode, so no item stays selected and hidden. It
     * also removes the bottom padding that enterSelectionMode added.
     */
    private void exitSelectionMode() {
        adapter.setAllSelected(false);
        selectAllCheck.setChecked(false);
        adapter.setSelectionMode(false);
        selectAllLayout.setVisibility(View.GONE);
        readUnreadToolbar.setVisibility(View.GONE);
        recyclerView.setPadding(0, 0, 0, 0);
        toolbar.setConfirmButton(true, getString(R.string.modify), modifyClickListener);
    }

    /**
     * Collects the selected documents from the adapter. If none are selected, it shows the
     * no-selection dialog and calls no presenter method.
     */
    private void applyToSelected(boolean cancelSelection, boolean markAsRead, boolean delete) {

        //CREA LISTA DI SELEZIONATI

        ArrayList<ArchiveItemWrapper> selectedItems = new ArrayList<>();
        for (ArchiveItemWrapper item : adapter.getDocuments()) {

            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        //RESTITUISCE AZIONE: ERRORE o segnare come letti se il size è maggiore a 0

        if (selectedItems.size() > 0) {
            // markAsRead picks presenter.deleteItems and otherwise presenter.restoreItems. The
            // delete flag is passed unchanged to either call.
            if (markAsRead)
                presenter.deleteItems(this, selectedItems, delete);
            else
                presenter.restoreItems(this, selectedItems, delete);

            // Selection mode is left straight after the request is sent, without waiting for the
            // presenter's answer.
            if (cancelSelection)
                exitSelectionMode();

           // mostra il dialog: occorre selezionare almeno un documento
        } else
            showNoSelectionDialog();
    }

    private void deleteSelected() {

        //CREA LISTA DEI SELEZIONATI dallo adapter

        final ArrayList<ArchiveItemWrapper> deleteList = new ArrayList<>();

        // colleziona i documenti selezionati in deleteList

        int numImportant = 0;
        // Important documents are counted and kept out of deleteList. For example, with three
        // documents selected and one of them important, deleteList holds two documents and
        // numImportant is 1.
        for (ArchiveItemWrapper item : adapter.getDocuments()) {
            if (item.isSelected()) {
                if (((Document) item.getItem()).isImportant())
                    numImportant++;
                else
                    deleteList.add(item);
            }
        }

        // se la deleteList ha un size maggiore di 0 formatta il messaggio in base alla size della lista

        if (deleteList.size() > 0) {
            // The warning about important documents appears only when at least one other document
            // can be deleted. If every selected document is important, deleteList is empty and the
            // no-selection dialog appears instead.
            if (numImportant > 0) {
                DialogUtils.showInfoDialog(
                        getSupportFragmentManager(),
                        this,
                        getString(R.string.attenzione),
                        getString(R.string.archive_important_docs_notdeleted),
                        null);
            }

            // plural is "i" for more than one document and "o" for one. It replaces the "{plural}"
            // placeholder in the dialog title.
            String message, plural;
            if (deleteList.size() > 1) {
                message = getString(R.string.archive_warning_deleting_documents_many);
                plural = "i";
            } else {
                message = getString(R.string.archive_warning_deleting_documents_one);
                plural = "o";
            }
            DialogUtils.showTwoButtonDialog(
                    getSupportFragmentManager(),
                    getString(R.string.archive_warning_title_deleting_documents).replace("{plural}", plural),
                    message,
                    getString(R.string.cancel),
                    getString(R.string.conferma),
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        // The cancel button only closes the dialog. Nothing is deleted and the
                        // selection stays as it was.
                        @Override
                        public void onActionClick(View view) {

                        }
                    },
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // Deletion starts only when the user confirms. deleteList is final so
                            // that this listener can read it later.
                            presenter.deleteDocuments(ArchiveListActivity.this, deleteList, true);
                        }
                    }
            );

        } else
            showNoSelectionDialog();
    }


    private void downloadSelected() {

        final ArrayList<ArchiveItemWrapper> deletableList = new ArrayList<>();

        int documentsNotDeleted = 0;
        for (ArchiveItemWrapper item : adapter.getDocuments()) {
            if (item.isSelected()) {
                // Important documents are counted but, unlike deletion, still downloaded.
                if (((Document) item.getItem()).isImportant())
                    documentsNotDeleted++;
                deletableList.add(item);
            }
        }

        // Downloads are limited to 10 documents. With 11 selected, only the info dialog appears,
        // with "{max}" replaced by 10, and no download starts.
        if (deletableList.size() > 10) {
            String summary = getString(R.string.archive_selected_too_many_documents).replace("{max}", Integer.toString(10));
            DialogUtils.showInfoDialog(
                    getSupportFragmentManager(),
                    this,
                    getString(R.string.attenzione),
                    summary,
                    null);
        } else {
         if (deletableList.size() > 0) {
                // Any selection of 1 to 10 documents, important ones included, is sent as a single
                // zip download request.
                presenter.downloadDocumentsZip(this, deletableList, true);
            } else
                showNoSelectionDialog();

        }
    }


    @Override
    public void showFilterError(ArchiveErrorNetwork error) {
    }


    // SCARICA FINE

    @Override
    public void showResponseBody(ResponseBody responseBody) {
        // The file name gets a yyyyMMddHHmmss timestamp, so each download is saved under a
        // separate name.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        File archiveFile = null;
        try {
            // The whole response body is read into memory before it is written to external
            // storage.
            byte[] zipFileBytes = IOUtils.readBytes(responseBody.byteStream());
            archiveFile = FileUtils.saveBytesToExternalStorage(this, "ISP_" + formatter.format(calendar.getTime()) + "_download.zip", zipFileBytes);
        } catch (IOException e) {
            e.printStackTrace();
            // When reading or saving fails, archiveFile stays null, so the zip-opening step below
            // is skipped.
            showGenericError();
        }

        if (archiveFile != null) {
            FileUtils.openZip(this, archiveFile);
        }
    }

    private void showNoSelectionDialog() {
        DialogUtils.showInfoDialog(
                getSupportFragmentManager(),
                this,
                getString(R.string.attenzione),
                getString(R.string.no_item_selected),
                null);
    }

    /**
     * exitSelectionMode runs first, so the list is never left in selection mode while the filter
     * screen is open. The toolbar button is then shown or hidden according to whether the adapter
     * has any items.
     */
    private void openFilter() {
        exitSelectionMode();

        if (adapter.getTotalItems() == 0) {
            toolbar.showConfirmButton(false);
        } else {
            toolbar.setConfirmButton(true, getString(R.string.modify), modifyClickListener);
        }
        if (documentsMode) {
            Intent intent = new Intent();
            intent.setClass(this, ArchiveDocumentsFilterActivity.class);
            // Any existing filter is passed to the filter screen so it opens already filled in.
            // onActivityResult handles the result under the same request code.
            if (filterRequest != null)
                intent.putExtra("args_filterrequest", filterRequest);
            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithTransition(this, intent, 91003);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ArchiveContractsFilterActivity.class);
            if (filterRequest != null)
                intent.putExtra("args_filterrequest", filterRequest);
            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithTransition(this, intent, 92003);
        }
    }

    public void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * The toolbar is made visible again, with no other change to its content.
     */
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity comes back to the foreground, screen readers announce that
        // loading is complete.
        AccessibilityUtils.announceOnView(this, getString(R.string.caricamento_completato), null);
    }

    @Override
    public void showSearchResults(ArchiveSearchDocumentResponse response) {

        // The defaults are page 0, 15 per page and 0 total. They are used only in the branch
        // without pagination data.
        int page = 0, totalElements = 15, totalPages = 0;
        if (response.getPayload().getPaginazione() != null) {
            page = (int) response.getPayload().getPaginazione().getPaginaRichiesta();
            totalElements = (int) response.getPayload().getPaginazione().getNumeroElementiPerPagina();
            // totalPages takes the server's getTotaleElementiPresenti value and passes it to the
            // adapter as is.
            totalPages = (int) response.getPayload().getPaginazione().getTotaleElementiPresenti();
        } else {
            // Without pagination in the response, the page comes from the stored document request.
            // The total is estimated from what is loaded: with 30 items in the adapter and 15
            // returned, it is 45 + 1 = 46. The extra 1 is added only when a full page of 15
            // arrives, which allows one more load.
            page = (int) ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().getPaginazione().getPaginaRichiesta();
            totalPages = (int) adapter.getTotalItems() + response.getPayload().getListaDocumenti().size();
            if (response.getPayload().getListaDocumenti().size() == 15) totalPages++;
        }
        // The adapter is cleared only when the server reports page 0, so later pages are added to
        // what is already shown instead of replacing it.
        if (response.getPayload().getPaginazione() != null
                && response.getPayload().getPaginazione().getPaginaRichiesta() == 0)
            adapter.clear();
        adapter.appendDocumentPage(response.getPayload().getListaDocumenti(), page, totalElements, totalPages, false);
        // An empty result hides the "modify" button, because there is nothing to select.
        if (adapter.getTotalItems() == 0) {
            showEmptyMessage(getString(R.string.no_documents));
            toolbar.showConfirmButton(false);
        } else {
            toolbar.setConfirmButton(true, getString(R.string.modify), modifyClickListener);
        }
    }

    @Override
    public void showContracts(ArchiveContractsResponse response) {
        // The server's page number starts at 1 and the adapter's starts at 0. Server page 1 is
        // stored as index 0, and onLastItemReached adds 2 to that index to ask for the next server
        // page.
        adapter.appendContractPage(response.getPayload().getProposte(),
                (int) response.getPayload().getPaginaCorrente() - 1,
                15,
                response.getPayload().getTotalContracts(), false);

        if (adapter.getTotalItems() == 0)
            showEmptyMessage(getString(R.string.no_contracts));
    }

    @Override
    public void showSecondaryError(ArchiveErrorNetwork error) {
        // The empty message for the current mode appears behind the error. Pressing "Ok" on the
        // dialog then closes the activity.
        if (documentsMode) {
            showEmptyMessage(getString(R.string.no_documents));
        } else {
            showEmptyMessage(getString(R.string.no_contracts));
        }
        showGenericError();
        DialogUtils.showSingleButtonDialog(
                getSupportFragmentManager(),
                "",
                getString(R.string.generic_error_message),
                "Ok",
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showItemsActionResult(CommonResponse response, List<ArchiveItemWrapper> items) {
        // Each document that was unread is marked as read, and decrementArchivioCount is called
        // once for it. Documents that were already read do not change the count.
        for (ArchiveItemWrapper item : items) {
            if (!((Document) item.getItem()).isRead()) {
                ((Document) item.getItem()).setIsRead(true);
                MenuDrawerFragment.newInstance().decrementArchivioCount();
            }
        }
        // The flag is set before the list refreshes, so finish reports the change even if the user
        // leaves straight away.
        modified = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBulkActionResult(CommonResponse response, List<ArchiveItemWrapper> items) {
        // Each returned document is marked unread, whatever its previous state, and the unread
        // count is not changed.
        for (ArchiveItemWrapper item : items) {
            ((Document) item.getItem()).setIsRead(false);
        }
        modified = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItemActionResult(CommonResponse response, ArchiveItemWrapper item) {
        // The adapter removes the item that the single-item action applied to.
        adapter.removeItem(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 91003) {
            if (resultCode == RESULT_OK) {
                // When the documents filter screen reports a reset, the filter is cleared and the
                // list reloads without calling the presenter's search. Otherwise, the returned
                // request becomes the active filter.
                if (data.hasExtra("ARGS_FILTER_RESETTED")) {
                    reloadList();
                } else if (data.hasExtra("args_filterrequest")) {
                    ArchiveSearchDocumentsRequest r = data.getParcelableExtra("args_filterrequest");
                    setFilterRequest(true, r);
                    // The keyword currently in the search box is added to the new filter, so a
                    // search typed earlier is kept. An empty box sets the keyword to null.
                    if (searchInput.getText() != null && searchInput.getText().length() > 0)
                        ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setKeyword(searchInput.getText().toString());
                    else
                        ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setKeyword(null);
                    presenter.executeSearch(this, r, true, true);
                    filterIcon.setActivated(searchActive);
                } else reloadList();
            }
        } else if (requestCode == 92003) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("args_filterrequest")) {
                    ArchiveContractsRequest r = data.getParcelableExtra("args_filterrequest");
                    // The returned contract request is stored as the active filter. A result with
                    // no request reloads the plain list.
                    setFilterRequest(true, r);
                } else reloadList();
            }
            filterIcon.setActivated(searchActive);
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Any non-null "ACTION" triggers a reload. Only "DELETED" and "MODIFIED" also set
                // the modified flag.
                if (data.hasExtra("ACTION")) {
                    ArchiveItemWrapper item = data.getParcelableExtra("ITEM");
                    String action = data.getStringExtra("ACTION");
                    if (action != null) {
                        if ("DELETED".equals(action) || "MODIFIED".equals(action)) {
                            modified = true;
                        }
                        if (searchActive && documentsMode) {
                            // An active document search is run again from page 0 with 15 items and the
                            // current keyword.
                            Paginazione p = new Paginazione(0, 15);
                            ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setPaginazione(p);
                            if (searchInput.getText() != null && searchInput.getText().length() > 0)
                                ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setKeyword(searchInput.getText().toString());
                            else
                                ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setKeyword(null);
                            presenter.executeSearch(this, (ArchiveSearchDocumentsRequest) filterRequest, true, true);
                        } else {
                            // In contracts mode with a search active, reloadList clears the filter
                            // and loads server page 1 again. Without a search, the plain list is
                            // reloaded from its first page.
                            if (searchActive) {
                               reloadList();
                            } else {
                                adapter.clear();
                                if (documentsMode)
                                    presenter.searchDocuments(this, 15, 0, -1, true);
                                else
                                    presenter.loadContracts(this, 15, 1, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a search active, this clears the filter and loads the first page: documents use page 0
     * with -1, and contracts use server page 1. With no search, it reloads only when a local
     * contract snapshot exists. In documents mode with no search and no snapshot, it does nothing.
     */
    private void reloadList() {
        if (searchActive) {
            setFilterRequest(false, null);
            adapter.clear();
            if (documentsMode)
                presenter.searchDocuments(this, 15, 0, -1, true);
            else
                presenter.loadContracts(this, 15, 1, true);
        } else {
            if (allItems != null) {
                allItems = null;
                adapter.clear();
                presenter.loadContracts(this, 15, 1, true);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key code is checked, and false is returned so the input view still handles the
        // event itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            performSearch();
        }
        return false;
    }

    private void performSearch() {
        if (searchInput.getText() != null && searchInput.getText().length() > 0) {
            if (documentsMode) {
                ArchiveSearchDocumentsRequest r;
                // An existing document filter is reused and only its keyword and pagination are
                // replaced. This keeps the other filter fields, and the search restarts at page 0
                // with 15 items.
                if (filterRequest != null && (filterRequest instanceof ArchiveSearchDocumentsRequest)) {
                    r = (ArchiveSearchDocumentsRequest) filterRequest;
                    r.getPayload().getRicercaDocumenti().setKeyword(searchInput.getText().toString());
                    r.getPayload().getRicercaDocumenti().setPaginazione(new Paginazione(0, 15));
                } else r = new ArchiveSearchDocumentsRequest(0, searchInput.getText().toString());
                setFilterRequest(true, r);
                presenter.searchDocuments(this, r, true);
            } else {
                // per i contratti filtriamo manualmente i dati già caricati
                String keyword = searchInput.getText().toString().toLowerCase();
                // The snapshot is taken only on the first search. Later keywords filter the full
                // loaded list, not the previous matches.
                if (allItems == null)
                    allItems = new ArrayList<>(adapter.getContracts());
                ArrayList<Contract> temp = new ArrayList<>();
                if (allItems != null && allItems.size() > 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        // The match is a case-insensitive substring of the title. The keyword "rc"
                        // matches the title "Arco", for example.
                        if (((Contract) allItems.get(i).getItem()).getTitle().toLowerCase().indexOf(keyword) >= 0) {
                            temp.add((Contract) allItems.get(i).getItem());
                        }
                    }
                }
                adapter.clear();
                // The number of matches is passed as the total. Only contracts that were already
                // loaded can match.
                adapter.addContracts(temp, temp.size(), false);
                if (adapter.getTotalItems() == 0) {
                    showEmptyMessage(getString(R.string.no_contracts));
                } else {
                    hideEmptyMessage();
                }
            }
        } else {
            Paginazione p = new Paginazione(0, 15);
            // With an empty search box, a stored contract request, a stored document request whose
            // getDataA is null, or no stored request reloads the plain list. Otherwise the keyword
            // is dropped and the stored filter runs again from page 0.
            if (filterRequest != null && (!(filterRequest instanceof ArchiveSearchDocumentsRequest) || ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().getDataA() == null)) {
                reloadList();
            } else if (filterRequest != null) {
                ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setPaginazione(p);
                ((ArchiveSearchDocumentsRequest) filterRequest).getPayload().getRicercaDocumenti().setKeyword(null);
                if (searchActive) {
                    adapter.clear();
                    presenter.executeSearch(this, (ArchiveSearchDocumentsRequest) filterRequest, true, true);
                } else {
                    reloadList();
                }
            } else {
                reloadList();
            }
        }
        // The keyboard is hidden after every search path, including the reload paths.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sets searchActive, the filter icon state and filterRequest together, so the three always
     * agree.
     */
    private void setFilterRequest(boolean active, AbstractCommonPayloadRequest request) {
        searchActive = active;
        filterIcon.setActivated(searchActive);
        filterRequest = request;
    }

    /**
     * Shows the message on screen and also announces it, so screen-reader users hear why the list
     * is empty.
     */
    private void showEmptyMessage(String message) {
        noDataText.setText(message);
        noDataText.setVisibility(View.VISIBLE);
        AccessibilityUtils.announce((Context) this, (CharSequence) message);
    }

    private void hideEmptyMessage() {
        noDataText.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // The no-data text is hidden before the base empty state is shown, so an old message does
        // not stay on top of it.
        noDataText.setVisibility(View.GONE);
        announceLoadingState(progressView);
    }

    @Override
    public void showNoResults() {
        super.showNoResults();
        announceLoadingState(progressView);
    }

    /**
     * The announcement follows the progress view: "please wait" while it is visible, and "loading
     * completed" when it is hidden or gone. Nothing is announced when the view is null.
     */
    private void announceLoadingState(@Nullable View progressView) {
        if (progressView != null) {
            String contentDesc;
            switch (progressView.getVisibility()) {
                case View.VISIBLE:
                    contentDesc = getString(R.string.attendere_prego);
                    break;
                default:
                    contentDesc = getString(R.string.caricamento_completato);
                    break;
            }
            AccessibilityUtils.announceOnView(this, contentDesc, null);
        }
    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork error) {
    }


    @Override
    public void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse data, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
        // do nothing
    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork error) {
        // do nothing
    }


}
