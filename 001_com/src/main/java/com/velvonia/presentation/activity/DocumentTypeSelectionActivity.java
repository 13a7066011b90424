/*
 * Shows the document type chooser and launches the screen that handles the type the user picks.
 * onCreate keeps the optional RAPPORTO_SELECTED_FROM_FAB string from the launching intent and then
 * shows the chooser fragment. The chooser reports back through onDocumentTypeChosen, which routes
 * on the type name to the QR reader, the document scanner, the payments screen or the tax screen.
 * Each launch path copies the saved string into its intent when it is not null.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ScandocQRUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentScegliTipoDocumentoFragment;
import com.velvonia.presentation.fragment.scandoc.ScanSelezioneFragment;
import com.velvonia.presentation.views.utils.ScanDocumentType;

public class DocumentTypeSelectionActivity extends PresenterHelperActivity implements ScanSelezioneFragment.ChooseSanDocTypeListener {

    /**
     * Account string forwarded to every launched screen; it stays null when the launching intent
     * has no such extra.
     */
    private String rapportoSelected = null;
    /**
     * Replaced by every choice in onDocumentTypeChosen; startScanbotDocument reads its name, so
     * the choice must be stored before that call.
     */
    private ScanDocumentType scanDocumentType = new ScanDocumentType("freescan");


    public enum CUSTOM_WINDOW_TYPE {
        FREESCAN,
        IL_MIO_PROFILO_SOSTITUISCI,
        IL_MIO_PROFILO_AGGIUNGI,
        BOLLETTE_PAGAMENTI,
        MAVRAV,
        F24_ORDINARIO,
        F24_SEMPLIFICATO,
        RICORDAMI_DI,
        BOLLO_AUTO,
        CBILL
    }


    public static final String logTag = DocumentTypeSelectionActivity.class.getSimpleName();
    public static final String extraScanDocumentLayoutType = logTag + ".EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_payement_type);
        if (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            rapportoSelected = (getIntent().getStringExtra("RAPPORTO_SELECTED_FROM_FAB"));
        }

        // Runs on every creation, including recreation after a configuration change, so the
        // chooser fragment is put in place again each time.
        goToSelectDocumentType();


    }

    @Override
    public void onDocumentTypeChosen(ScanDocumentType scanDocType, CUSTOM_WINDOW_TYPE type) {
        String msg = scanDocType != null ?
                "onScanDocTypeChoosen for " + scanDocType.getDocumentTypeName() : "onScanDocTypeChoosen (scanDocType is NULL)";
        LogUtils.logInfo(logTag, msg);

        scanDocumentType = scanDocType;
        // Branches are tried in order and the first match wins, with names compared
        // case-sensitively. The QR branch and the listed scanner types apply only when
        // isUserFromPreLogin2 is false, so for such a user a qrCode choice matches nothing and
        // opens nothing, while altro still opens the scanner and CBill still opens the QR reader.
        if (!Repository.getInstance().isUserFromPreLogin2() && this.scanDocumentType.getDocumentTypeName().equals("qrCode")) {
            startScandocQR(ScandocQRUtils.PROVENIENZA_SCANSIONE.BOLLETTE);
        } else if ( !Repository.getInstance().isUserFromPreLogin2() && (this.scanDocumentType.getDocumentTypeName().equals("BltnPrmarca") ||
                this.scanDocumentType.getDocumentTypeName().equals("CartaID") ||
                this.scanDocumentType.getDocumentTypeName().equals("F24Ord") ||
                this.scanDocumentType.getDocumentTypeName().equals("F24Sem") ||
                this.scanDocumentType.getDocumentTypeName().equals("MAV"))) {
            startScanbotDocument();
        } else if (this.scanDocumentType.getDocumentTypeName().equals("buoni") ||
                this.scanDocumentType.getDocumentTypeName().equals("ri.ba.")) {
            startActivity(createBollettePagamentiIntent(this.scanDocumentType));
        } else if (this.scanDocumentType.getDocumentTypeName().equals("bollo_auto")) {
            // The car tax choice opens TasseActivity with TO_BOLLO_AUTO set to true, plus the
            // account string when one was given.
            Intent intent = new Intent(this, TasseActivity.class);
            if (rapportoSelected != null) {
                intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelected);
            }
            intent.putExtra("TO_BOLLO_AUTO", true);
            startActivity(intent);
        } else if (this.scanDocumentType.getDocumentTypeName().equals("altro")) {
            startScanbotDocument();
        } else if (this.scanDocumentType.getDocumentTypeName().equals("CBill")) {
            startScandocQR(ScandocQRUtils.PROVENIENZA_SCANSIONE.CBILL);
        }
    }

    private Intent createBollettePagamentiIntent(ScanDocumentType scanDocType) {
        Intent intent = new Intent(this, BollettePagamentiActivity.class);
        if (rapportoSelected != null) {
            intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelected);
        }
        if (scanDocType.equals("MAV")) {
            intent.putExtra("TO_MAVRAV", true);
        } else if (scanDocType.equals("buoni")) {
            intent.putExtra("TO_BUONI_INPS", true);
        } else if (scanDocType.equals("ri.ba.")) {
            intent.putExtra("TO_RIBA", true);
        } else if (scanDocType.equals("CBill")) {
            intent.putExtra("TO_CBILL", true);
        }
        return intent;
    }

    /**
     * Opens ScanbotDocumentActivity with the current type name under the
     * ScanbotDocumentActivity.DOCUMENT_TYPE key, so the chosen type reaches the scanner.
     */
    private void startScanbotDocument() {
        Intent intent = new Intent(this, ScanbotDocumentActivity.class);
        if (rapportoSelected != null) {
            intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelected);
        }
        intent.putExtra("ScanbotDocumentActivity.DOCUMENT_TYPE", scanDocumentType.getDocumentTypeName());
        startActivity(intent);
    }


    public void goToSelectDocumentType() {
        LogUtils.logInfo(logTag, " goToSelectDocumentType called");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Stays unknown when there is no intent, no extras or no SCAN_DOC_ENTRY_POINT key; a
        // present key is cast to the entry point enum.
        ScanDocumentScegliTipoDocumentoFragment.EntryPoint entryPoint = ScanDocumentScegliTipoDocumentoFragment.EntryPoint.unknown;

        if (getIntent() != null) {
            final Bundle intentExtras = getIntent().getExtras();

            if (intentExtras != null && intentExtras.containsKey("SCAN_DOC_ENTRY_POINT")) {
                entryPoint = (ScanDocumentScegliTipoDocumentoFragment.EntryPoint) intentExtras
                        .getSerializable("SCAN_DOC_ENTRY_POINT");
            }
        }

        ScanDocumentScegliTipoDocumentoFragment frag = ScanDocumentScegliTipoDocumentoFragment.newInstance(entryPoint);
        // setArguments replaces the fragment's argument bundle with all the intent extras, which
        // may be null.
        frag.setArguments(getIntent().getExtras());

        // replace swaps out any chooser already in content_frame, so recreation does not stack
        // copies of it.
        ft.replace(R.id.content_frame, frag, "TAG_SCEGLI_TIPO_FRAGMENT")
                .addToBackStack("TAG_SCEGLI_TIPO_FRAGMENT");
        // Unlike commit, this does not throw if the activity's state was already saved, at the
        // cost of losing the transaction if that state is later restored.
        ft.commitAllowingStateLoss();


    }


    /**
     * Opens ScandocQRActivity and tags the scan origin under SCANDOCQR_PROVENIENZA_KEY when it is
     * not null; callers in this class pass BOLLETTE or CBILL.
     */
    private void startScandocQR(ScandocQRUtils.PROVENIENZA_SCANSIONE provenienzaScansione) {
        Intent intent = new Intent(this, ScandocQRActivity.class);
        if (rapportoSelected != null) {
            intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoSelected);
        }
        if (provenienzaScansione != null) {
            intent.putExtra("SCANDOCQR_PROVENIENZA_KEY", provenienzaScansione);
        }
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping the fragment back stack, so a single back press
        // leaves the chooser screen even though the fragment was added to the back stack.
        finish();
    }

}
