/*
 * Shows a short preview of a RiBa item: identifier, amount, creditor and a fixed description, each
 * with its value in bold. The item and a trashable flag come from the bundle built by newInstance
 * and are read in onCreateView. When the item is trashable, the delete row stores the item's
 * number on BollettePagamentiActivity and leaves the screen at once. The back button pops the back
 * stack the same way.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.riba;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RibaPreviewFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    private ImageButton backButton;
    private TextView toolbarTitle;
    /**
     * Uses grouping and two decimals: 1234.5 becomes "1,234.50", or "1.234,50" under an Italian
     * locale.
     */
    private NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    private RibaItem ribaItem;
    private boolean trashable;
    private LinearLayout infoContainer;

    public static RibaPreviewFragment newInstance(RibaItem ribaItem, boolean isTrashable) {
        RibaPreviewFragment ribaPreviewFragment = new RibaPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("RIBA_ITEM", ribaItem);
        args.putBoolean("IS_TRASHABLE", isTrashable);
        ribaPreviewFragment.setArguments(args);
        return ribaPreviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ribaItem = getArguments().getParcelable("RIBA_ITEM");
        // A missing flag reads as false, which hides the delete row.
        trashable = getArguments().getBoolean("IS_TRASHABLE");
        return inflater.inflate(R.layout.fragment_riba_preview, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);

        View toolbarContainer = view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbarContainer.findViewById(R.id.toolbar_title);
        // The title is a fixed two-line string, not a string resource.
        toolbarTitle.setText("DETTAGLIO\nRI.BA");

        backButton = (ImageButton) toolbarContainer.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        String identificativo = ribaItem.getNumeroRiba();
        TextView identificativoView = (TextView) view.findViewById(R.id.identificativo_riba);
        setBoldSuffix(identificativoView, String.format(getString(R.string.riba_id_dettaglio), identificativo), identificativo);

        String importo = amountFormat.format(ribaItem.getImporto()) + " " + getCurrencySymbol();
        TextView importoView = (TextView) view.findViewById(R.id.importo_riba);
        setBoldSuffix(importoView, String.format(getString(R.string.importo), importo), importo);

        TextView creditoreView = (TextView) view.findViewById(R.id.creditore_riba);
        // When the item has no creditor, the creditor row is hidden rather than formatted with
        // null.
        if (ribaItem.getCreditore() != null) {
            String creditore = ribaItem.getCreditore().getNominativo();
            setBoldSuffix(creditoreView, String.format(getString(R.string.creditore), creditore), creditore);
        } else {
            creditoreView.setVisibility(View.GONE);
        }

        TextView descrizioneView = (TextView) view.findViewById(R.id.descrizione_riba);
        String descrizione = getString(R.string.pagamento_riba_descrizione);
        setBoldSuffix(descrizioneView, String.format(getString(R.string.descrizione_dettaglio), descrizione), descrizione);

        TextView modificaView = (TextView) view.findViewById(R.id.modifica_riba);
        modificaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView eliminaView = (TextView) view.findViewById(R.id.elimina_riba);
        if (trashable) {
            eliminaView.setVisibility(View.VISIBLE);
            eliminaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete row hides itself first. The item's number is then passed to the
                    // activity through setRibaSelection, and the fragment is popped synchronously.
                    // The cast fails if the host is any other activity.
                    v.setVisibility(View.GONE);
                    ((BollettePagamentiActivity)getActivity()).setRibaSelection(ribaItem.getNumeroRiba());
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
        } else {
            eliminaView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the last suffix.length() characters bold, so raw must end with suffix. Example: for
     * raw "Importo: 12,00 €" and suffix "12,00 €", the bold span covers the final 7 characters. A
     * suffix longer than raw gives a negative start and setSpan throws.
     */
    protected void setBoldSuffix(TextView textView, String raw, String suffix) {
        SpannableString spannableString = new SpannableString(raw);
        int begin = raw.length() - suffix.length();
        int end = raw.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    protected String getCurrencySymbol() {
        // Returns the euro sign. The method is protected, so a subclass can supply another symbol.
        return "\u20ac";
    }

    @Override
    public List getAccessibilityDescription() {
        List descriptions = new ArrayList<>();
        descriptions.add(toolbarTitle.getText().toString());
        descriptions.add(backButton.getContentDescription());
        descriptions.add(AccessibilityUtils.collectAccessibilityText(infoContainer));
        return descriptions;
    }
}
