/*
 * Abstract base for archive detail screens that holds the selected item and the shared detail
 * views. setItem must run first to classify the wrapper and cast its payload. A subclass then
 * inflates its layout into rootView2 and calls onCreateView here, which binds the common views,
 * sends PDF, save and share clicks to the host ArchiveDetailActivity with a matching
 * ACTION_DOWNLOAD_COMPLETE, and creates the presenter. For a document it also hides or wires
 * deletion and, when the document is unread, calls the presenter; showItemsActionResult then marks
 * a matching returned document as read.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.archive.Allegato;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;

import java.util.List;

public abstract class ArchiveDetailFragment extends ArchiveBaseFragment {

    /**
     * Tells the activity what to do with a finished download; the same type appears as a parameter
     * of the downloaded-item callbacks in ArchiveBaseFragment.
     */
    public enum ACTION_DOWNLOAD_COMPLETE {
        OPEN,
        SHARE,
        SAVE
    }

    /**
     * Root of the subclass's inflated layout; it must be non-null before onCreateView here runs,
     * because every view lookup goes through it.
     */
    protected View rootView2;

    protected ArchiveItemWrapper wrapper;
    protected Document document;
    protected Contract contract;
    protected Pratica pratica;
    private boolean isDocument;

    private boolean isPratica;

    protected TextView titleView;
    protected TextView dateDayView;
    protected TextView dateMonthYearView;
    protected TextView timeView;
    protected LinearLayout buttonsLayout;
    protected Button pdfButton;
    protected Button savePdfButton;
    protected Button shareButton;
    protected Button deleteButton;

    private ArchivePresenter presenter;

    /**
     * The wrapped object must match its type code; for example, a type 2 wrapper holding a
     * Contract throws ClassCastException at the Document cast. Call this before onCreateView,
     * which reads isDocument and document.
     */
    protected void setItem(ArchiveItemWrapper item) {
        this.wrapper = item;
        // type 2: document, type 10: pratica, otherwise contract
        isDocument = item.getType() == 2;
        isPratica = item.getType() == 10;
        if (isDocument) {
            document = (Document) item.getItem();
        } else if(isPratica) {
            pratica = (Pratica) item.getItem();
        } else{
            contract = (Contract) item.getItem();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // init and bind view
        titleView = rootView2.findViewById(R.id.name);
        dateDayView = rootView2.findViewById(R.id.date_day);
        dateMonthYearView = rootView2.findViewById(R.id.date_month_year);
        timeView = rootView2.findViewById(R.id.time);
        buttonsLayout = rootView2.findViewById(R.id.btns);
        // pdfButton gets its listener without a null check, so any layout used here needs btn_pdf.
        // The save, share and delete views are optional and are skipped when a layout leaves them
        // out.
        pdfButton = rootView2.findViewById(R.id.btn_pdf);
        savePdfButton = rootView2.findViewById(R.id.btn_savepdf);
        shareButton = rootView2.findViewById(R.id.btn_share);
        View deleteContainer = rootView2.findViewById(R.id.btn_delete_container);
        deleteButton = rootView2.findViewById(R.id.btn_delete);

        // listener button
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocument();
            }
        });

        if(savePdfButton != null ) {
            savePdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDocument();
                }
            });
        }

        if(shareButton != null ) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDocument();
                }
            });
        }

        presenter = new ArchivePresenter(this);

        // delete button hidden for important documents
            if (isDocument) {
                if (document.isImportant()) {
                    // deleteContainer may be missing from the layout, hence the check before
                    // hiding it.
                    if (deleteContainer != null) {
                        deleteContainer.setVisibility(View.GONE);
                    }
                } else {
                    // delete listener
                    if (deleteButton != null) {
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDeleteClick();
                            }
                        });
                    }
                }

                // document not yet read: notify the presenter
                if (!document.isRead()) {
                    // The whole wrapper is passed. showItemsActionResult below is what sets the
                    // local read flag, and only for a one-item result matching this document.
                    presenter.deleteItem(getActivity(), wrapper);
                }
            }

        // Contracts and praticas skip the document block above, so their delete button is neither
        // hidden nor wired here.
        return rootView2;

    }

    /**
     * Ignores lists that are empty or hold more than one item. The single item is cast to Document
     * and compared with equalsDocument. The isRead check means a repeated result for the same
     * document lowers the menu count only once. The local wrapper hides the field of the same
     * name.
     */
    @Override
    public void showItemsActionResult(final CommonResponse response, final List<ArchiveItemWrapper> results){
        // check results --> item should be 1
        if (results.size() == 1) {
            // check if the returned item is this document
            final ArchiveItemWrapper wrapper = results.get(0);
            final Document toDelete = (Document) wrapper.getItem();
            if (document.equalsDocument(toDelete)) {
                if (!document.isRead()) {
                    document.setIsRead(true);
                    // document now read --> decrease archive count in the menu
                    MenuDrawerFragment fragment = MenuDrawerFragment.newInstance();
                    fragment.decrementArchivioCount();
                }
            }
        }
    }

    /**
     * Each action casts the host to ArchiveDetailActivity, so this fragment must be placed in that
     * activity. The button chooses the action: PDF gives OPEN, save gives SAVE, share gives SHARE.
     */
    protected void openDocument() {
        ((ArchiveDetailActivity) getActivity()).downloadDocument(wrapper, ACTION_DOWNLOAD_COMPLETE.OPEN);
    }

    /**
     * Attachments are sent with the current wrapper, and only OPEN and SHARE helpers exist for
     * them.
     */
    protected void openAttachment(Allegato allegato) {
        ((ArchiveDetailActivity) getActivity()).downloadAttachment(wrapper, allegato, ACTION_DOWNLOAD_COMPLETE.OPEN);
    }

    protected void saveDocument() {
        ((ArchiveDetailActivity) getActivity()).downloadDocument(wrapper, ACTION_DOWNLOAD_COMPLETE.SAVE);
    }

    protected void shareDocument() {
        ((ArchiveDetailActivity) getActivity()).downloadDocument(wrapper, ACTION_DOWNLOAD_COMPLETE.SHARE);
    }

    protected void shareAttachment(Allegato allegato) {
        ((ArchiveDetailActivity) getActivity()).downloadAttachment(wrapper, allegato, ACTION_DOWNLOAD_COMPLETE.SHARE);
    }

    /**
     * Empty hook reached from the delete button of a non-important document; a subclass must
     * override it for deletion to do anything.
     */
    protected void onDeleteClick() {

    }

    /**
     * Subclasses fill the bound views here; the contract screen calls it right after this class's
     * onCreateView.
     */
    protected abstract void bindData();

}
