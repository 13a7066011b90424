/*
 * Shows the detail of a document-update reminder. It keeps the base header but hides its state
 * label, shows one description line taken from the lite detail, and wires the shared export
 * button. Each time the view is created it reports a view step to Tealium, using the flow name
 * held by the host activity.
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

public class RicordamiDiDettaglioAggDocumFragment extends RicordamiDiDettaglioBaseFragment implements AccessibilityUtils.AccessibileView {

    @Override
    public void refresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_agg_docum;
    }

    @Override
    protected void bindViews(ListaToDo ltd, View view) {
        super.bindViews(ltd, view);

        // The parser is chosen from the ListaToDo's tipologia; a null result makes the description
        // fall back to "-".
        DettaglioLiteBean dettaglioLiteBean = RicordamiDiTypes.fromType(getListaToDo().getTipologia()).parseBean(getListaToDo().getDettaglioLite());

        if(dettaglioLiteBean!=null) {
            // The description shown is param1 of the data in part3 of the lite bean.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_agg_docum_descrizione_textview)).setText(dettaglioLiteBean.getPart3().getData().getParam1());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_agg_docum_descrizione_textview)).setText("-");
        }

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so recreating the view reports the step again.
        trackView();
    }

    @Override
    protected void bindHeader(ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);
        // This reminder type has no payment state, so the state label is removed from the layout
        // instead of being filled.
        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setVisibility(View.GONE);
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }


    //Tracking
    private void trackView() {
        // The flow name comes from the host activity, and the feature and step names come from
        // string resources.
        RicordamiDiDettaglioActivity activity = RicordamiDiDettaglioActivity.class.cast(getActivity());
        String flowName = activity.getTealiumFlussoName();
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di), flowName, getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_aggiornamento_documenti));
    }
}
