/*
 * Shows one archive document and lets the user edit its name and labels. onCreateView inflates the
 * layout, builds one open/share row per attachment when there is more than one attachment, copies
 * the document's labels into a working list and binds the views. The toolbar "modify" button
 * toggles edit mode, which shows the name editor and the remove icon on each label. saveChanges
 * sends the flag, rename and label-removal requests through the presenter. The presenter's
 * callbacks then update the document model, rebuild the working label list from it, redraw the
 * labels and mark the host activity as modified. The code assumes throughout that the host
 * activity is an ArchiveDetailActivity.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.archive.Allegato;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.presentation.activity.archive.ArchiveBaseActivity;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.views.CategoryLabel;
import com.velvonia.presentation.views.IspFontIconButton;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.apmem.tools.layouts.FlowLayout;

public class ArchiveDocumentDetailFragment extends ArchiveDetailFragment {

    /**
     * One listener shared by every attachment row; it tells open from share by the button's view
     * id and finds the attachment through the button's tag.
     */
    private View.OnClickListener attachmentClickListener;
    private ArchivePresenter presenter;
    /**
     * Flipped by the toolbar button's click listener and by saveChanges; it controls the name
     * editor, the label remove icons and which button rows are visible.
     */
    private boolean editMode;

    private FlowLayout labelsLayout;
    private Button associateLabelButton;
    private EditText nameEdit;
    private LinearLayout nameEditLayout;
    private TextView categoryView;
    private TextView importantView;
    protected TextView reportDescription;
    private LinearLayout attachmentsContainer;
    /**
     * Working copy of the document's labels shown on screen; edit mode removes entries from it
     * locally, and loadLabels rebuilds it from the document.
     */
    private ArrayList<DocumentLabel> labels;
    /**
     * Labels removed in edit mode that have not yet been sent; null when nothing is pending, and
     * reset to null by saveChanges on both save and cancel.
     */
    private ArrayList<DocumentLabel> removedLabels;


    /**
     * The wrapper is handed over through setItem only, with no arguments bundle.
     */
    public static ArchiveDocumentDetailFragment newInstance(ArchiveItemWrapper wrapper) {
        ArchiveDocumentDetailFragment fragment = new ArchiveDocumentDetailFragment();

        fragment.setItem(wrapper);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView2 is assigned before the parent's onCreateView runs; that call's return value is
        // ignored, and this method returns rootView2.
        rootView2 = inflater.inflate(R.layout.fragment_archive_document_detail, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        nameEdit = (EditText) rootView2.findViewById(R.id.nameEdit);
        nameEditLayout = (LinearLayout) rootView2.findViewById(R.id.nameEdit_layout);
        categoryView = (TextView) rootView2.findViewById(R.id.category);
        reportDescription = (TextView) rootView2.findViewById(R.id.reportDescription);
        labelsLayout = (FlowLayout) rootView2.findViewById(R.id.labels_layout);
        associateLabelButton = (Button) rootView2.findViewById(R.id.associate_label_btn);
        timeView = (TextView) rootView2.findViewById(R.id.label_executed);
        importantView = (TextView) rootView2.findViewById(R.id.tv_important);
        attachmentsContainer = (LinearLayout) rootView2.findViewById(R.id.container_attachments);

        // Opens the activity's label list; labels chosen there come back through showItemLabels.
        associateLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArchiveDetailActivity)getActivity()).openLabelsList();
            }
        });

        // Installs the "modify" toolbar button that toggles edit mode.
        setupToolbarButton(true);

        // The presenter reports back to this fragment through the show* callbacks below.
        presenter = new ArchivePresenter(this);

        // With more than one attachment each one gets its own open/share row
        if (document.getAllegati() != null && document.getAllegati().size() > 1) {
            attachmentsContainer.setVisibility(View.VISIBLE);
            rootView2.findViewById(R.id.frame_openpdf).setVisibility(View.GONE);
            rootView2.findViewById(R.id.frame_sharepdf).setVisibility(View.GONE);

            this.attachmentClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks from any other view type, or from a button whose tag is not an
                    // Allegato, are ignored.
                    if (v instanceof IspFontIconButton) {
                        if (v.getTag() instanceof Allegato) {
                            Allegato allegato = (Allegato) v.getTag();

                            switch (v.getId()) {
                                case R.id.share_btn:
                                    shareAttachment(allegato);
                                    break;
                                case R.id.open_btn:
                                    openAttachment(allegato);
                                    break;
                            }
                        }
                    }
                }
            };

            // Each row is inflated with attachToRoot false and then added explicitly, so rows
            // appear in the same order as the attachment list.
            for (int i = 0; i < document.getAllegati().size(); i++) {
                View child = inflater.inflate(R.layout.item_archive_allegato, attachmentsContainer, false);

                TextView titleView = (TextView) child.findViewById(R.id.tv_description);
                titleView.setText(document.getAllegati().get(i).getNomeAllegato());

                IspFontIconButton openBtn = (IspFontIconButton) child.findViewById(R.id.open_btn);
                openBtn.setTag(document.getAllegati().get(i));
                IspFontIconButton shareBtn = (IspFontIconButton) child.findViewById(R.id.share_btn);
                shareBtn.setTag(document.getAllegati().get(i));

                openBtn.setOnClickListener(this.attachmentClickListener);
                shareBtn.setOnClickListener(this.attachmentClickListener);

                this.attachmentsContainer.addView(child);
            }
        }
        else {
            // Reached with a null list or with zero or one attachment; the single open and share
            // frames are used instead of rows.
            attachmentsContainer.setVisibility(View.GONE);
            rootView2.findViewById(R.id.frame_openpdf).setVisibility(View.VISIBLE);
            rootView2.findViewById(R.id.frame_sharepdf).setVisibility(View.VISIBLE);
        }


        // labels must be filled before bindData, because bindData ends by calling renderLabels,
        // which reads that list.
        loadLabels();
        bindData();

        return rootView2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AccessibilityUtils.announce(getContext(), getString(R.string.document_detail_upper_case));
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announceOnView(getContext(), getString(R.string.caricamento_completato), null);
    }

    /**
     * Rebuilds the working list from document.getEtichette(), discarding any local removals;
     * saveChanges uses this on cancel, and each label callback uses it after changing the model.
     */
    private void loadLabels() {
        labels = new ArrayList<>();

        for (DocumentLabel l : document.getEtichette()) {
            labels.add(l);
        }
    }

    @Override
    protected void bindData() {
        String dateDay = "";
        String dateMonth = "";

        reportDescription.setText(document.getDescrizioneRapporto());

        titleView.setText(document.getDescrizione());
        categoryView.setText(StringUtils.capitalizeWords(document.getTipologia()));

        // getData() is used as epoch milliseconds; the day is shown as two digits ("dd") and the
        // month as an abbreviated name with a two-digit year ("MMM yy"), both in the default
        // locale.
        Date d = new Date(document.getData());

        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        dateDay = sdf.format(d);

        sdf = new SimpleDateFormat("MMM yy", Locale.getDefault());
        dateMonth = sdf.format(d);

        dateMonthYearView.setText(dateMonth);
        dateMonthYearView.setVisibility(View.VISIBLE);
        dateDayView.setText(dateDay);
        dateDayView.setVisibility(View.VISIBLE);

        // The state label is shown only for states other than executed or none
        if (!"ESEGUITO".equalsIgnoreCase(document.getStato()) && !"NESSUNO STATO".equalsIgnoreCase(document.getStato()) && timeView != null) {
            timeView.setText(document.getStato());
            timeView.setVisibility(View.VISIBLE);
        }
        else {
            timeView.setVisibility(View.GONE);
        }

        // Visibility follows document.isImportant() on every bind, so the flag is also cleared
        // when it turns false.
        importantView.setVisibility(document.isImportant() ? View.VISIBLE : View.GONE);

        renderLabels();
    }

    /**
     * Clears the layout and adds one CategoryLabel for each working label. Each view carries its
     * DocumentLabel as its tag so removeLabel can find the model object. Remove-icon visibility is
     * not set here; setEditMode sets it on whatever children exist when it runs.
     */
    private void renderLabels() {
        labelsLayout.removeAllViews();

        if (labels != null && labels.size() > 0) {
            for (DocumentLabel dl : labels) {
                CategoryLabel catv = new CategoryLabel(getActivity(), dl.getDescrizione(), dl.getColore());
                catv.setTag(dl);
                catv.setRemoveOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeLabel((CategoryLabel) v);
                    }
                });

                labelsLayout.addView(catv);
            }
        }
    }

    /**
     * Removal is local only. The view goes at once, the label leaves the working list (List.remove
     * uses equals) and is queued in removedLabels, and nothing reaches the server until
     * saveChanges(true).
     */
    private void removeLabel(CategoryLabel cv) {
        labelsLayout.removeView(cv);

        if (labels != null) {
            labels.remove(cv.getTag());

            if (removedLabels == null) {
                removedLabels = new ArrayList<>();
            }

            removedLabels.add((DocumentLabel) cv.getTag());
        }
    }

    /**
     * Does nothing when enable is false. setEditMode passes !editMode, so entering edit mode
     * leaves the existing button and its toggle listener in place, and leaving edit mode installs
     * it again.
     */
    private void setupToolbarButton(boolean enable) {
        if (enable) {
            ((ArchiveDetailActivity)getActivity()).getToolbar().setConfirmButton(true, getString(R.string.archive_toolbar_button_modify), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(!editMode);
                }
            });
        }
    }

    private void setEditMode(boolean enable) {
        editMode = enable;

        // This runs before bindData. When leaving edit mode, bindData then resets the title to
        // document.getDescrizione(), so a rename only shows once showItemOperationMessage runs.
        toggleNameEdit(editMode);

        if (editMode) {
            associateLabelButton.setVisibility(View.VISIBLE);
            // Edit mode hides the regular action buttons and the attachment rows so that only
            // editing controls remain.
            buttonsLayout.setVisibility(View.GONE);
            attachmentsContainer.setVisibility(View.GONE);
        }
        else{
            associateLabelButton.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);


            // Attachment rows are shown again only when there is more than one attachment,
            // matching the choice made in onCreateView.
            if (document != null && document.getAllegati() != null && document.getAllegati().size() > 1)
                attachmentsContainer.setVisibility(View.VISIBLE);

            // Rebinding on exit redraws the labels from the working list, so a cancel that has
            // just run loadLabels shows the restored labels.
            bindData();
        }

        // Every child is cast to CategoryLabel; renderLabels is the only code shown that adds
        // children to this layout.
        for (int i = 0; i < labelsLayout.getChildCount(); i++) {
            ((CategoryLabel)labelsLayout.getChildAt(i)).setRemoveIconVisible(editMode);
        }

        ((ArchiveDetailActivity)getActivity()).setEditMode(editMode);
        setupToolbarButton(!editMode);
    }


    /**
     * Entering copies the shown title into the editor; leaving copies the editor text back to the
     * title, though the bindData call in setEditMode then overwrites it with the document's
     * description.
     */
    private void toggleNameEdit(boolean enable) {
        if (enable) {
            nameEdit.setText(titleView.getText());
            titleView.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setText(nameEdit.getText());
            titleView.setVisibility(View.VISIBLE);
            nameEditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        AccessibilityUtils.announceOnView(getContext(), getString(R.string.attendere_prego), null);
    }

    @Override
    public void showNoResults() {
        super.showNoResults();
        AccessibilityUtils.announceOnView(getContext(), getString(R.string.caricamento_completato), null);
    }

    @Override
    public void showPraticas(List<Pratica> pratiche) {

    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork errorNetwork) {

    }

    /**
     * Acts only when the result covers exactly one item, that item is this document, and the
     * document is still unread. The isRead check, set just below, stops a repeated result from
     * decrementing the count twice. The decrement is called on the instance returned by
     * MenuDrawerFragment.newInstance().
     */
    @Override
    public void showItemsActionResult(CommonResponse archiveDownloadContractResponse, List<ArchiveItemWrapper> items) {
        if (items.size() == 1 && document.equalsDocument(((Document)items.get(0).getItem())) && !document.isRead()) {

            if (getActivity() instanceof ArchiveDetailActivity) {
                ((ArchiveDetailActivity)getActivity()).showItemsActionResult(archiveDownloadContractResponse, items);
            }

            document.setIsRead(true);
            MenuDrawerFragment.newInstance().decrementArchivioCount();
        }
    }

    /**
     * With save true, the flag request always goes out and carries the opposite of the current
     * isStoricizzato value; the rename goes out only when the edited text differs exactly
     * (case-sensitive compareTo) from the description; the removal request goes out only when
     * labels are queued. Requests are sent before setEditMode(false), so their callbacks may
     * arrive after the view has left edit mode. With save false, labels are restored from the
     * document, and setEditMode's bindData redraws them.
     */
    public void saveChanges(boolean save) {
        if (save) {
            if (!document.isStoricizzato())
                presenter.setItemFlag(getActivity(),true, wrapper, false);
            else
                presenter.setItemFlag(getActivity(),false, wrapper, false);

            if (nameEdit.getText().toString().compareTo(document.getDescrizione()) != 0)
                presenter.renameDocument(getActivity(), wrapper, nameEdit.getText().toString(), false);

            if (removedLabels != null && removedLabels.size() > 0)
                presenter.removeLabelsFromDocument(getActivity(), wrapper, removedLabels, false);
            removedLabels = null;
        }
        else {
            loadLabels();
            removedLabels = null;
        }

        setEditMode(false);
    }

    /**
     * Stores the flag value the server reported and tells the activity the document changed.
     */
    @Override
    public void showItemOperationFlag(Object actionResponse, ArchiveItemWrapper doc, boolean storicizzato) {
        document.setStoricizzato(storicizzato);
        ((ArchiveDetailActivity)getActivity()).markModified();
    }

    /**
     * Updates the model's description first, so later rebinds show the new name, then puts the
     * edited text in the title.
     */
    @Override
    public void showItemOperationMessage(Object actionResponse, ArchiveItemWrapper doc, String newName) {
        document.setDescrizione(newName);
        titleView.setText(nameEdit.getText());
        ((ArchiveDetailActivity)getActivity()).markModified();
    }

    /**
     * Labels added through the label list are merged into the document model, and the working list
     * is rebuilt and redrawn from it. Any local removals not yet saved are discarded by that
     * rebuild.
     */
    @Override
    public void showItemLabels(ArchiveItemWrapper doc, List<DocumentLabel> labels) {
        document.addLabels(labels);

        loadLabels();
        renderLabels();

        ((ArchiveDetailActivity)getActivity()).markModified();
    }

    /**
     * On failure the given labels are removed from the document model and the view is rebuilt from
     * it before the generic error is shown.
     */
    @Override
    public void showItemLabelsError(ArchiveItemWrapper doc, List<DocumentLabel> labels, ArchiveErrorNetwork errorNetwork) {
        document.removeLabels(labels);

        loadLabels();
        renderLabels();
        ((ArchiveBaseActivity)getActivity()).showGenericError();
    }

    /**
     * A confirmed removal takes the labels out of the document model, and the working list is then
     * rebuilt and redrawn from the model.
     */
    @Override
    public void showItemLabelsUpdated(ArchiveItemWrapper doc, List<DocumentLabel> labels) {
        document.removeLabels(labels);

        loadLabels();
        renderLabels();
        ((ArchiveDetailActivity)getActivity()).markModified();
    }

    /**
     * When a removal fails, the labels are put back on the document model so the redrawn view
     * shows them again.
     */
    @Override
    public void showItemLabelsUpdateError(ArchiveItemWrapper doc, List<DocumentLabel> labels, ArchiveErrorNetwork errorNetwork) {
        document.addLabels(labels);

        loadLabels();
        renderLabels();
        ((ArchiveBaseActivity)getActivity()).showGenericError();
    }

    @Override
    public void showResponseBody(ResponseBody fileStream) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork errorNetwork) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse downloadResponse, ACTION_DOWNLOAD_COMPLETE action) {

    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper doc, ArchiveErrorNetwork errorNetwork) {

    }

    /**
     * Deletion is confirmed and carried out by the activity, which receives the wrapper.
     */
    @Override
    protected void onDeleteClick() {
        ((ArchiveDetailActivity)getActivity()).confirmDelete(wrapper);
    }

    @Override
    public void showItemActionResult(CommonResponse response, ArchiveItemWrapper doc) {
        super.showItemActionResult(response, doc);
    }
}
