/*
 * Shows the saved details of a card-type reminder: one description field read from the lite detail
 * JSON, plus an export action. The header's stato label is hidden and refresh does nothing. After
 * the view is created, an analytics step is recorded through TealiumUtils, using the flow name
 * supplied by the hosting activity.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class RicordamiDiDettaglioCarteFragment extends RicordamiDiDettaglioBaseFragment implements AccessibilityUtils.AccessibileView {

    @Override
    public void refresh() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_carte;
    }


    @Override
    protected void bindViews( final ListaToDo ltd, final View view) {
        super.bindViews(ltd, view);
        // The parser is chosen from the ListaToDo's tipologia, so the lite JSON is read according
        // to its type.
        final DettaglioLiteBean lite =
                RicordamiDiTypes.fromType(getListaToDo().getTipologia()).parseBean(getListaToDo().getDettaglioLite());
        if (lite != null) {
            // Shows param1 from the data of part 4; a null lite bean shows "-" instead.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_carte_descrizione_textview)).setText(
                    lite.getPart4().getData().getParam1());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_carte_descrizione_textview)).setText("-");
        }
        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists. The cast in attachTealium requires the host to be a
        // RicordamiDiDettaglioActivity.
        attachTealium();
    }

    @Override
    protected void bindHeader(ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);
        final TextView statoView = TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview));
        // GONE removes the stato label from the layout rather than leaving a blank space.
        statoView.setVisibility(View.GONE);
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    private void attachTealium() {
        // The flow name comes from the activity; the feature and step names come from string
        // resources.
        final String param = RicordamiDiDettaglioActivity.class.cast(getActivity()).getTealiumFlussoName();
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di), param,
                getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_carte));
    }
}
