/*
 * Base for the fragments that edit one kind of Ricariche operation inside a RicaricheActivity,
 * nested in a RicaricheLandingPageFragment. When the fragment attaches, it turns the host
 * activity's to-do detail into a typed dettaglio bean, using the bean class each subclass
 * supplies. Subclasses read that bean back through getDettaglio. Context, balance, operatori and
 * tagli data reach subclasses through the abstract update methods. On a fresh creation the parent
 * is asked to reload its data. setupRapportiSpinner fills the rapporto spinner and preselects an
 * entry from the activity's remembered choice, the favourite rapporto or the rapporto coming from
 * the FAB.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.fragment.operazionipagamento.RicaricheLandingPageFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class RicaricheOperationTypeFragment extends Fragment {

    private static final String TAG = RicaricheOperationTypeFragment.class.getSimpleName();
    /**
     * Filled from the fragment arguments in onCreate; stays null when no arguments were given.
     */
    private String selectedRapportoId;

    public abstract void updateContext(ContextPojo pojo);

    public abstract void updateBalanceAndLimits(ResponseGetAccountBalance balance,
                                                ResponseGetDailyMonthlyLimits limits);

    public abstract void updateOperatori(ResponseGetListaOperatoriNetwork operatoriPojo);

    public abstract void updateTagli(ResponseGetListaTagliNetwork tagliPojo);

    public abstract String getKoMessage();

    /**
     * Class used in onAttach to parse the to-do item's dettaglio string; returning null makes the
     * fragment fall back to an empty bean.
     */
    protected abstract Class<? extends SaveOperationDettaglioBean> getDettaglioClass();

    public abstract SaveOperationDettaglioBean createDettaglio();

    /**
     * Maps each Ricariche type to the fragment subclass that handles it; each constant supplies
     * its own createFragment.
     */
    public enum RicaricheOperationTypes {
        RICARICA_PREPAGATA_OP_TYPE(0) {
            @Override
            public RicaricheOperationTypeFragment createFragment() {
                return RicaricaPrepagataFragment.newInstance();
            }
        },
        RICARICA_CELL_OP_TYPE(1) {
            @Override
            public RicaricheOperationTypeFragment createFragment() {
                return RicaricaCellulareFragment.newInstance();
            }
        };

        int id;
        String tag;

        /**
         * The tag is derived from the id, so RICARICA_CELL_OP_TYPE(1) gets
         * "RicaricheOperationTypes_1"; tags stay distinct as long as the ids differ.
         */
        RicaricheOperationTypes(int id) {
            this.id = id;
            tag = String.valueOf(RicaricheOperationTypes.class.getSimpleName() + "_" + id);
        }

        public String getTag() {
            return tag;
        }

        public abstract RicaricheOperationTypeFragment createFragment();

        public int getId() {
            return id;
        }
    }

    /**
     * Set in onAttach and not null after it: either the parsed bean or an
     * EmptySaveOperationDettaglioBean.
     */
    private SaveOperationDettaglioBean operationDettaglio;
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Uses the default locale; subclasses reach it through getNumberFormat.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();

        if (extras != null) {
            selectedRapportoId = extras.getString("RAPPORTO_SELECTED_FROM_FAB");
        }
    }

    /**
     * Runs before onCreate, so the bean exists before any view is built. A missing to-do item, a
     * blank dettaglio or a null class from getDettaglioClass all yield an empty bean. Requires the
     * host to be a RicaricheActivity, because getListaToDo casts it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ListaToDo.SimpleListaToDo listaToDo = getListaToDo();
        if (listaToDo == null || StringUtils.isBlank(listaToDo.dettaglio)) {
            operationDettaglio = new EmptySaveOperationDettaglioBean();
        } else if (getDettaglioClass() != null) {
            operationDettaglio = SaveOperationDettaglioBuilder.parseDettaglio(getDettaglioClass(), listaToDo.dettaglio);
        } else {
            operationDettaglio = new EmptySaveOperationDettaglioBean();
        }
    }

    /**
     * Throws ClassCastException when the host activity is not a RicaricheActivity.
     */
    public ListaToDo.SimpleListaToDo getListaToDo() {
        return RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();
    }

    /**
     * Unchecked cast: the caller's T must match the class parsed in onAttach, or be compatible
     * with EmptySaveOperationDettaglioBean when the fallback was used. Otherwise a
     * ClassCastException surfaces at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends SaveOperationDettaglioBean> T getDettaglio() {
        return (T) operationDettaglio;
    }

    /**
     * Common first step for subclass actions: hides the soft keyboard from whichever view holds
     * focus, then refreshes the parent's error view.
     */
    public void performAction(RicaricheContracts.ActionsListener listener) {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        getErrorView().refresh();
    }

    /**
     * Requires the parent fragment to be a RicaricheLandingPageFragment, or the cast throws.
     */
    protected ErrorView getErrorView() {
        return ((RicaricheLandingPageFragment) getParentFragment()).getErrorView();
    }


    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only on a fresh creation; after a restore, savedInstanceState is non-null and the parent
        // is not asked to retry.
        if (savedInstanceState == null) {
            ((RicaricheLandingPageFragment) getParentFragment()).retry();
        }
    }

    /**
     * Selection happens in up to two steps. First comes the rapporto remembered by the activity,
     * or the favourite from the context when none is remembered. Then, if the activity holds a
     * rapporto from the FAB, its index in listaRapporti overrides that choice.
     */
    protected void setupRapportiSpinner(List<Rapporto> listaRapporti, ContextPojo contextPojo, HeaderSpinner headerSpinner) {

        int selectedAccountPosition = -1;
        String selectedAccountId;

        LogUtils.logInfo(TAG, "setupSpinnerRapporti");

        ListaRapportiSpinnerAdapter adapter = new ListaRapportiSpinnerAdapter(getActivity(), R.layout.item_ricarica_prepagata_spinner, listaRapporti, headerSpinner);
        // With zero or one rapporto, a different input background is applied to the spinner.
        if(listaRapporti.size() <= 1) {
            headerSpinner.setValidBackgrundResId(R.drawable.shape_input_black);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headerSpinner.setPromptId(R.string.label_conto);
        headerSpinner.setAdapter(adapter);

        // selezione del rapporto precedentemente attivato per visualizzare la pagina,
        // se non esiste nessun precedente rapporto scelto, prendo il rapporto più “Preferito”
        selectedAccountId = ((RicaricheActivity) getActivity()).getContoScelto();
        if (selectedAccountId == null) {
            LogUtils.logInfo(TAG, "setupSpinnerRapporti - selectedAccountId is null, so we try to retrieve favourite account");
            selectedAccountId = Rapporto.getRapportoPreferito(contextPojo, 14);
        }
        // The id is resolved to an adapter position, so the spinner is selected by position.
        selectedAccountPosition = adapter.getPositionById(selectedAccountId);
        LogUtils.logInfo(TAG, "selectedAccountId = " + selectedAccountId);
        LogUtils.logInfo(TAG, "selectedAccountPosition = " + selectedAccountPosition);
        headerSpinner.setSelection(selectedAccountPosition);

        // Any exception while looking up the FAB rapporto restores the position computed above.
        try {
            if( RicaricheActivity.class.cast(getActivity()).getRapportoFromFab() != null) {
                headerSpinner.setSelection( Utils.indexOfId(listaRapporti, RicaricheActivity.class.cast(getActivity()).getRapportoFromFab()));
            }
        }catch (Exception e){
            headerSpinner.setSelection(selectedAccountPosition);
            e.printStackTrace();
        }

    }
}
