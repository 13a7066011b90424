/*
 * Displays one pratica's details and handles the result of downloading its document. onCreateView
 * inflates the layout, runs the base class, then calls bindData, which fills the title, signature
 * date and status from the pratica field. Of the view callbacks, only showContractSaved and
 * showItemSaveError do anything. showContractSaved decodes the first returned document's base64
 * PDF into a file and then opens or shares it. showItemSaveError shows a generic error dialog.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponseDocuments;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponsePayload;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ContractType;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.archive.PraticheDescription;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Shows the details for a Pratica
 */

public class ArchivePraticaDetailFragment extends ArchiveDetailFragment {

    /**
     * No arguments Bundle is set here; the wrapper reaches the fragment only through setItem.
     */
    public static ArchivePraticaDetailFragment newInstance(ArchiveItemWrapper wrapper) {
        ArchivePraticaDetailFragment fragment = new ArchivePraticaDetailFragment();
        fragment.setItem(wrapper);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView, and bindData runs after that call.
        // bindData writes to titleView, the two date views and timeView, none of which this class
        // assigns, so keep this order.
        rootView = inflater.inflate(R.layout.fragment_archive_contract_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        bindData();
        return rootView;
    }
    
    @Override
    protected void bindData() {
        String description;
        // A title is built from the two extra keys only when both exist and tipologiaProposta
        // equals ContractType.INVESTIMENTI's value, ignoring case. For example, "A" and "B" give
        // "A B". Any other case, including one missing key, uses the description looked up by
        // codiceProdottoCDM.
        if (pratica.getDatiAggiuntivi().containsKey("TIPO_OPERAZIONE") &&
                pratica.getDatiAggiuntivi().containsKey("TIPO_STRUMENTO") &&
                ContractType.INVESTIMENTI.getValue().equalsIgnoreCase(pratica.getTipologiaProposta())) {
            description = pratica.getDatiAggiuntivi().get("TIPO_OPERAZIONE") + " "
                    + pratica.getDatiAggiuntivi().get("TIPO_STRUMENTO");
        } else {
            description = PraticheDescription.getInstance().getDescrizioneNomeProdotto(pratica.getCodiceProdottoCDM());
        }
        titleView.setText(description);
        if (pratica.getDatiAggiuntivi().containsKey("DATA_FIRMA_PRATICA")) {
            // The value is read as epoch milliseconds, and a non-numeric string makes
            // Long.parseLong throw NumberFormatException. Both formats use the device locale and
            // time zone, so the 5th of a month shows "05". The other view gets the abbreviated
            // month and a two-digit year.
            Date firmaDate = new Date(Long.parseLong(pratica.getDatiAggiuntivi().get("DATA_FIRMA_PRATICA")));
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
            SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yy", Locale.getDefault());
            dateMonthYearView.setText(monthYearFormat.format(firmaDate));
            dateMonthYearView.setVisibility(View.VISIBLE);
            dateDayView.setText(dayFormat.format(firmaDate));
            dateDayView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the date block's space in the layout.
            dateDayView.setVisibility(View.INVISIBLE);
            dateMonthYearView.setVisibility(View.INVISIBLE);
        }
        // With a null stato, timeView keeps whatever text it already had.
        if (pratica.getStato() != null) {
            timeView.setText(pratica.getStato().getDescStato());
        }

    }


    @Override
    public void showPraticas(List<Pratica> pratiche) {

    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork errorNetwork) {

    }

    @Override
    public void showResponseBody(ResponseBody body) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper wrapper, ArchiveDownloadContractResponse archiveDownloadContractResponse, ACTION_DOWNLOAD_COMPLETE completeAction) {
        // A null payload or documenti list ends the method with no dialog. The error dialog
        // appears only for an empty list, or when the first entry's pdfByte is null or empty.
        if (archiveDownloadContractResponse.getPayload() != null && archiveDownloadContractResponse.getPayload().getDocumenti() != null) {
            List<ArchiveDownloadContractResponseDocuments> docs = archiveDownloadContractResponse.getPayload().getDocumenti();
            File file = null;

            if (docs.size() > 0 && docs.get(0).getPdfByte() != null &&
            docs.get(0).getPdfByte().length() > 0) {
                // Only the first document is used. wrapper's item must be a Pratica or the cast
                // throws ClassCastException.
                ArchiveDownloadContractResponseDocuments doc = docs.get(0);
                ArchiveDownloadDocumentResponsePayload payload = new ArchiveDownloadDocumentResponsePayload();
                payload.setBase64Content(doc.getPdfByte());
                payload.setNomeFile(((Pratica)wrapper.getItem()).getIdSuperPratica() + ".pdf");
                file = FileUtils.saveBase64ToExternalStorage(getActivity(), payload.getNomeFile(), payload.getBase64Content());

                // A null file from saving ends the method silently. Any completeAction other than
                // OPEN or SHARE only saves the file.
                if (file != null) {
                    if (completeAction == ACTION_DOWNLOAD_COMPLETE.OPEN) {
                        FileUtils.openPdf(getActivity(), file);
                    }else if (completeAction == ACTION_DOWNLOAD_COMPLETE.SHARE) {
                        FileUtils.sharePdf(getActivity(), file);
                    }
                }
            } else {
                showItemSaveError(null, null);
            }
        }
    }

    @Override
    public void showItemSaveError(final ArchiveItemWrapper wrapper, final ArchiveErrorNetwork error) {
        // Both arguments are ignored, so callers may pass null; the message is always the same
        // generic one.
        GenericDialogFragment errorDialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small
                , "", getString(R.string.generic_error_message),"Ok");
        errorDialogFragment.show(getChildFragmentManager(), GenericDialogFragment.TAG);
    }

}
