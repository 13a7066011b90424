/*
 * Shows the loan offer of a credit-line drawdown in a cover-flow carousel, with the requested
 * amount and term and a footer holding TAN and TAEG, and passes all the collected data on to
 * RiepilogoPrestitoFragment when the user continues. newInstance stores the inputs in plain fields
 * rather than arguments, so onSaveInstanceState writes them to the Bundle and onCreate reads them
 * back when the fragment is recreated. onResume rebuilds the carousel and footer each time the
 * fragment comes to the foreground, then hides the host TiraggioActivity's progress and makes an
 * accessibility announcement. The presenter arrives through onPresenterReady and is kept as the
 * actions listener.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.ecogallery.EcoGalleryAdapterView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.finanziamenti.SelezionaPrestitoContracts;
import com.velvonia.applogic.presenters.finanziamenti.SelezionaPrestitoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.adapter.FancyCoverFlowFormulaPrestitoAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

@WithPresenter(value = SelezionaPrestitoPresenter.class)
public class SelezionaPrestitoFragment extends PresenterHelperFragment implements SelezionaPrestitoContracts.View {
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; a key must match in both methods or
     * that value is lost on recreation.
     */
    private static final String TAG = "SelezionaPrestitoFragment";
    private static final String KEY_LINEA_DI_CREDITO = "LINEA_DI_CREDITO";
    private static final String KEY_TIRAGGIO = "TIRAGGIO";
    private static final String KEY_TECH_PAYLOAD = "TECH_PAYLOAD";
    private static final String KEY_AMOUNT = "AMOUNT";
    private static final String KEY_TERM = "TERM";
    private static final String KEY_FLOW_NAME = "FLOW_NAME";
    private SelezionaPrestitoContracts.ActionsListener actionsListener;
    private ErrorView errorView;
    /**
     * The -1 default fails the amount > 0 check in ContinuaListener, so the flow cannot continue
     * unless a positive amount was supplied.
     */
    private int amount = -1;
    private String term = null;
    private FancyCoverFlow coverFlow;
    private FancyCoverFlowFormulaPrestitoAdapter adapter;
    private LinearLayout indicatorContainer;
    private Tiraggio tiraggio = null;
    private TechPayload techPayload = null;
    private ContrattoCreditoRateale creditLine = null;
    private TextView footerDescription;
    private String flowName;

    /**
     * Values go into fields, not setArguments, so after the system recreates the fragment through
     * its no-arg constructor they come back only from the Bundle written in onSaveInstanceState.
     */
    public static SelezionaPrestitoFragment newInstance(ContrattoCreditoRateale creditLine, Tiraggio tiraggio, TechPayload technicalPayload, int amount, String term, String flowName) {
        LogUtils.logInfo(TAG, "A new instance of SelezionaPrestitoFragment is creating...");
        SelezionaPrestitoFragment fragment = new SelezionaPrestitoFragment();
        fragment.creditLine = creditLine;
        fragment.tiraggio = tiraggio;
        fragment.techPayload = technicalPayload;
        fragment.amount = amount;
        fragment.term = term;
        fragment.flowName = flowName;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags analytics with the feature, flow and step names taken from string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            String features = getString(R.string.tealium_funzionalita_name_finanziamenti);
            String flusso = getString(R.string.tealium_flusso_name_tiraggio);
            String step = getString(R.string.tealium_step_name_seleziona);
            tealiumUtils.attachTealiumFeatures(features, flusso, step);
        }

        // On recreation the saved values replace the defaults set at field declaration (amount -1,
        // term null).
        if (savedInstanceState != null) {
            creditLine = savedInstanceState.getParcelable(KEY_LINEA_DI_CREDITO);
            tiraggio = savedInstanceState.getParcelable(KEY_TIRAGGIO);
            techPayload = savedInstanceState.getParcelable(KEY_TECH_PAYLOAD);
            amount = savedInstanceState.getInt(KEY_AMOUNT);
            term = savedInstanceState.getString(KEY_TERM);
            flowName = savedInstanceState.getString(KEY_FLOW_NAME);
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo(TAG, "onPresenterAvailable");
        actionsListener = (SelezionaPrestitoContracts.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_finanziamenti_seleziona_prestito, container, false);
        // Continue and back are handled by the inner listener classes below, which read the fields
        // at click time.
        rootView.findViewById(R.id.continua).setOnClickListener(new ContinuaListener());
        rootView.findViewById(R.id.back).setOnClickListener(new BackListener());
        ((TextView) rootView.findViewById(R.id.importo)).setText(Integer.toString(amount));
        ((TextView) rootView.findViewById(R.id.durata)).setText(StringUtils.formatMonths(Integer.parseInt(term)));

        // The indicator container is made visible later only by showIndicator, when the carousel
        // has more than one item.
        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicator_container);

        coverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancy_cover_flow);
        footerDescription = (TextView) rootView.findViewById(R.id.finanziamenti_dettaglio_footer_description);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // errorView is used by ContinuaListener to show the generic error when data is missing.
        errorView = (ErrorView) getView().findViewById(R.id.error_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logInfo(TAG, "onSaveInstanceState called");
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_LINEA_DI_CREDITO, creditLine);
        outState.putParcelable(KEY_TIRAGGIO, tiraggio);
        outState.putParcelable(KEY_TECH_PAYLOAD, techPayload);
        outState.putInt(KEY_AMOUNT, amount);
        outState.putString(KEY_TERM, term);
        outState.putString(KEY_FLOW_NAME, flowName);
    }

    @Override
    public void onResume() {
        super.onResume();

        // tan and taeg stay null when tiraggio or its Prestito is null, and setFooterText then
        // prints "ND" for both.
        String tan = null, taeg = null;
        if (tiraggio != null) {
            List<Prestito> carouselItems = new ArrayList<>();
            // The carousel always gets exactly one entry here, which is null if getPrestito
            // returns null.
            carouselItems.add(tiraggio.getPrestito());

            if (tiraggio.getPrestito() != null) {
                tan = StringUtils.trimOrEmpty(String.valueOf(tiraggio.getPrestito().getTan()));
                taeg = StringUtils.trimOrEmpty(String.valueOf(tiraggio.getPrestito().getTaeg()));
            }
            // With a size of 1, showIndicator leaves the indicator container as the layout
            // declares it.
            showIndicator(carouselItems.size(), indicatorContainer);
            refreshCarousel(carouselItems);
        }
        setFooterText(tan, taeg);
        notifyTiraggioActivity();
        AccessibilityUtils.announce(getContext(),
                (CharSequence) (getString(R.string.finanziamenti_attiva_prestito_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description)));
    }

    /**
     * Fills the resource's two format placeholders in order, TAN then TAEG; for example tan "5.5"
     * and an empty taeg become String.format(text, "5.5", "ND").
     */
    private void setFooterText(String tan, String taeg) {
        String infoFinanziamento = getString(R.string.finanziamenti_seleziona_prestito_content2);

        tan = TextUtils.isEmpty(tan) ? "ND" : tan;
        taeg = TextUtils.isEmpty(taeg) ? "ND" : taeg;

        infoFinanziamento = String.format(infoFinanziamento, tan, taeg);
        footerDescription.setText(infoFinanziamento);
    }

    /**
     * A new adapter is created on each call and replaces the previous one, so repeated onResume
     * calls do not add items.
     */
    private void refreshCarousel(List<Prestito> dataList) {
        LogUtils.logInfo(TAG, "refreshCarousel called");

        adapter = new FancyCoverFlowFormulaPrestitoAdapter(getActivity(), dataList);

        coverFlow.setAdapter(adapter);
        // With fling callbacks off, onItemSelected fires only once the carousel settles, not for
        // each item passed during a fling.
        coverFlow.setCallbackDuringFling(false);
        coverFlow.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id, MotionEvent event) {
                // Clicks are only logged; selection, not clicking, drives the indicator dots.
                LogUtils.logWarning("SELEZIONA PRESTITO_TASSO_FISSO", "item clicked: " + position);
            }
        });

        coverFlow.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // Keeps the indicator dots in step with the centred carousel item.
                selectIndicator(position);
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        });
    }

    // region carousel support methods
    private void showIndicator(int size, LinearLayout indicatorContainer) {
        // The container is only ever made visible here, never hidden again.
        if (size > 1) {
            indicatorContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles three dots for positions 0 to 2; any other position leaves all dots unchanged.
     * Relies on getView() being non-null, which holds while the carousel is shown.
     */
    private void selectIndicator(int position) {
        ImageView indicatorImage1 = (ImageView) getView().findViewById(R.id.indicator_image1);
        ImageView indicatorImage2 = (ImageView) getView().findViewById(R.id.indicator_image2);
        ImageView indicatorImage3 = (ImageView) getView().findViewById(R.id.indicator_image3);

        switch (position) {
            case 0:
                indicatorImage1.setSelected(true);
                indicatorImage2.setSelected(false);
                indicatorImage3.setSelected(false);
                break;
            case 1:
                indicatorImage2.setSelected(true);
                indicatorImage1.setSelected(false);
                indicatorImage3.setSelected(false);
                break;
            case 2:
                indicatorImage3.setSelected(true);
                indicatorImage1.setSelected(false);
                indicatorImage2.setSelected(false);
                break;
        }
    }

    /**
     * Hides the progress only when the host is a TiraggioActivity; in any other host the call does
     * nothing.
     */
    public void notifyTiraggioActivity() {
        if (getActivity() instanceof TiraggioActivity) {
            ((TiraggioActivity) getActivity()).hideProgress();
        }
    }
    // endregion

    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


            FragmentTransaction ft;


            // Every input must be present and the amount positive; otherwise the generic error is
            // shown in errorView and no navigation happens.
            if (creditLine != null && amount > 0 && term != null && tiraggio != null && techPayload != null && flowName != null) {
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                // replace plus addToBackStack lets the back button return to this screen from the
                // summary.
                ft.replace(R.id.content_frame, RiepilogoPrestitoFragment.newInstance(creditLine, amount, term, tiraggio, techPayload, flowName)).addToBackStack(null);
                ft.commit();
            } else {
                LogUtils.logInfo(TAG, "Some data is null");
                errorView.showNetworkErrors(new ErrorNetwork(getString(R.string.finanziamenti_generic_error)));
            }
        }
    }

    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Pops synchronously, returning to the previous entry in the back stack; if the back
            // stack is empty this does nothing.
            fm.popBackStackImmediate();
        }
    }


    // region Mvp contract Methods (Implemented)

    @Override
    public void setLoading(boolean active) {
        // Dummy implementation
    }

    @Override
    public void showRetry() {
        // Dummy implementation
    }

    /**
     * These two contract methods open app-wide dialogs through DialogUtils instead of changing
     * this screen.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    // endregion
}
