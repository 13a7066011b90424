/*
 * Shows a full-screen dialog preview of one CBILL list item, launched from a NewCBillFragment that
 * is set as its target fragment. The item travels in the arguments bundle under
 * CbillAdapterItem.TAG. onViewCreated wires the toolbar and caches the text rows, then
 * onActivityCreated fills the bill number, amount and creditor rows from that item. When the item
 * is trashable, a delete button hands the item to the target's addItem and closes the dialog.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillAdapter.CbillAdapterItem;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CBillPreviewFragment extends DialogFragment {

    public static final String TAG = CBillPreviewFragment.class.getSimpleName();
    private TextView identificativoCbill;
    private TextView importoCbill;
    private TextView creditoreCbill;
    private TextView eliminaCbill;

    /**
     * Uses grouping separators and always two decimals, with symbols taken from the default
     * locale: 1234.5 becomes 1,234.50 under an English locale and 1.234,50 under an Italian one.
     */
    private NumberFormat numberFormat = new DecimalFormat("###,##0.00");

    /**
     * The target fragment is stored so the delete button can cast it back to NewCBillFragment;
     * request code 0 is not used in this class.
     */
    public static CBillPreviewFragment newInstance(NewCBillFragment target, CbillAdapterItem model) {
        final CBillPreviewFragment instance = new CBillPreviewFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(CbillAdapterItem.TAG, model);
        instance.setTargetFragment(target, 0);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog style with the app's dialog theme. The analytics tag is sent on every
        // creation, including re-creation after a configuration change.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideLeftAnimation);
        trackTealium();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cbill_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /* Load toolbar and then set callbacks */
        final View toolbar = view.findViewById(R.id.toolbar);
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.dettaglio_cbill_title));
        final View backButton = toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CBillPreviewFragment.this.dismiss();
            }
        });

        /* Dependencies */
        this.identificativoCbill = ((TextView) view.findViewById(R.id.identificativo_cbill));
        this.importoCbill = ((TextView) view.findViewById(R.id.importo_cbill));
        this.creditoreCbill = ((TextView) view.findViewById(R.id.creditore_cbill));
        this.eliminaCbill = ((TextView) view.findViewById(R.id.elimina_cbill));

        //set content description with delay
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                backButton.setContentDescription(getString(R.string.back_btn));
            }
        }, 200);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = this.getArguments();
        final CbillAdapterItem data = (CbillAdapterItem) arguments.getParcelable(CbillAdapterItem.TAG);

        super.onActivityCreated(savedInstanceState);
        // The identifier row shows the bill number as bold text and speaks its spelled-out form
        // through the content description.
        String labelId = String.format(this.getString(R.string.cbill_identificativo_bolletta), data.getOriginal().getNumero());
        this.setBoldSuffix(identificativoCbill, labelId, data.getOriginal().getNumero());

        labelId = String.format(this.getString(R.string.cbill_identificativo_bolletta), AccessibilityUtils.spellOutWithZeroWidth(data.getOriginal().getNumero()));
        identificativoCbill.setContentDescription(labelId);

        // The amount text is the formatted item amount plus a space and the euro sign, and that
        // whole suffix is bolded.
        String importoValue = this.numberFormat.format(data.getImporto()) + " " + this.currencySymbol();
        String importo = String.format(this.getString(R.string.importo), importoValue);
        this.setBoldSuffix(importoCbill, importo, importoValue);

        // Creditor row: with a description, the suffix is the description then the code, for
        // example "Desc - C1"; with only a code, it is just the code; otherwise the row is hidden.
        if (Biller.isSafeAccessWithDescription(data.getOriginal())) {
            String creditoreCbillString = String.format("%s - %s", data.getOriginal().getBiller().getDescrizione(), data.getOriginal().getBiller().getCodice());
            creditoreCbillString = String.format(this.getString(R.string.creditore_cbill), creditoreCbillString);
            this.setBoldSuffix(this.creditoreCbill, creditoreCbillString, String.format("%s - %s", data.getOriginal().getBiller().getDescrizione(), data.getOriginal().getBiller().getCodice()));
        } else if (Biller.isSafeAccessOnlyCode(data.getOriginal())){
            String creditoreCbillString = String.format("%s", data.getOriginal().getBiller().getCodice());
            creditoreCbillString = String.format(this.getString(R.string.creditore_cbill), creditoreCbillString);
            this.setBoldSuffix(this.creditoreCbill, creditoreCbillString, String.format("%s", data.getOriginal().getBiller().getCodice()));
        } else {
            this.creditoreCbill.setVisibility(View.GONE);
        }

        /* Show delete button if needed */
        this.eliminaCbill.setVisibility(View.GONE);
        if (data.isTrashable()) {
            this.eliminaCbill.setVisibility(View.VISIBLE);
            this.eliminaCbill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides itself at once, then the item is re-read from the arguments
                    // and passed to the target's addItem before the dialog closes; the cast throws
                    // if the target is not a NewCBillFragment.
                    v.setVisibility(View.GONE);
                    final Bundle arguments = CBillPreviewFragment.this.getArguments();
                    final CbillAdapterItem data = (CbillAdapterItem) arguments.getParcelable(CbillAdapterItem.TAG);
                    if (data != null) {
                        NewCBillFragment.class.cast(CBillPreviewFragment.this.getTargetFragment()).addItem(data);
                    }
                    CBillPreviewFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Bolds the last portion.length() characters of subject, so portion must be the end of
     * subject. For a 20-character subject and a 7-character portion, the span runs from 13 to 20.
     * A portion longer than subject gives a negative start, and setSpan throws.
     */
    private void setBoldSuffix(TextView destination, String subject, String portion) {
        final SpannableString spannable = new SpannableString(subject);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), subject.length() - portion.length(), subject.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        destination.setText(spannable);
    }

    /**
     * Always the euro sign, whatever the locale or item.
     */
    private String currencySymbol() {
        return "\u20ac";
    }

    /**
     * Sends analytics tags for the bills feature, the flow name resource and the detail step; it
     * is called from onCreate, so it runs once per creation.
     */
    private void trackTealium(){
        final TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_riba),
                getString(R.string.tealium_step_name_dettaglio)
        );
    }
}
