/*
 * Base class for each payment-type form, shown as a child of BollettePagamentiLandingPageFragment.
 * On attach it turns the selected to-do entry's dettaglio string into the bean class named by the
 * subclass, or into an empty bean. During its lifecycle it hides the parent's content on resume,
 * scrolls the parent to the top once its view exists, and on onActionsBound takes the parent's
 * error view and closes the keyboard. Subclasses supply payload handling, bean creation, operation
 * code, source rapporto and label. The nested enum maps stable numeric ids to these subclasses and
 * builds a fresh instance of each on demand.
 */
package com.velvonia.presentation.fragment.bollettepagamenti;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale.BollettinoPostalePremarcatoFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro.BuoniLavoroInpsFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.NewCBillFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.mavrav.MavRavFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.riba.RiBaFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BollettePagamentoTypeFragment extends Fragment {

    /**
     * No grouping, unlike the page fragment's format: 1234.5 becomes "1234.50", with the decimal
     * separator taken from the default locale.
     */
    protected NumberFormat amountFormat = new DecimalFormat("#0.00");
    protected static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    protected BigDecimal amount;
    protected BigDecimal feeAmount;
    protected BigDecimal taxAmount;
    protected BigDecimal balanceAmount;

    protected LabelledComponent mobileComponent;

    // behavior fields
    protected boolean confirmed;
    /**
     * Null until onActionsBound assigns the parent's error view.
     */
    protected ErrorView errorView;

    /**
     * Rebuilt on every attach from the selected to-do entry; read by subclasses through
     * getDettaglio.
     */
    private transient SaveOperationDettaglioBean dettaglioBean;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        ListaToDo.SimpleListaToDo simpleListaToDo = getSelectedItem();

        // reading item dettaglio, if any
        if (simpleListaToDo == null || StringUtils.isBlank(simpleListaToDo.dettaglio)) {
            dettaglioBean = new EmptySaveOperationDettaglioBean();
            return;
        } else {
            // A subclass that returns null here opts out of parsing and also gets an empty bean.
            if (getDettaglioClass() == null) {
                dettaglioBean = new EmptySaveOperationDettaglioBean();
                return;
            } else {
                dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(getDettaglioClass(), simpleListaToDo.dettaglio);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setParentVisibilityGone();
    }

    public ListaToDo.SimpleListaToDo getSelectedItem() {
        // Requires the host activity to be a BollettePagamentiActivity; otherwise the cast throws
        // ClassCastException.
        return BollettePagamentiActivity.class.cast(getActivity()).getListaToDo();
    }

    /**
     * Get the dettaglio instance in an unsafe way.
     * <p>
     * Use with care.
     *
     * @param <T> Dettaglio class
     * @return Dettaglio instance
     */
    @SuppressWarnings("unchecked")
    protected <T extends SaveOperationDettaglioBean> T getDettaglio() {
        // Because of erasure, a wrong T is not caught here; a ClassCastException surfaces at the
        // caller's assignment, for example when onAttach fell back to the empty bean and the
        // caller expects its specific bean type.
        return (T) dettaglioBean;
    }

    public void onActionsBound(BollettePagamentiContracts.ActionsListener actionsListener) {
        // The parent must be a BollettePagamentiLandingPageFragment; refresh is called on its
        // error view each time actions are bound.
        errorView = ((BollettePagamentiLandingPageFragment) getParentFragment()).getErrorView();
        errorView.refresh();

        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the same parent type as onActionsBound, so each newly created form starts at the
        // top of the parent's scroll.
        BollettePagamentiLandingPageFragment.class.cast(getParentFragment()).scrollToTop();
    }

    protected void setParentVisibilityGone() {
        BollettePagamentiLandingPageFragment.class.cast(getParentFragment()).setContentVisibility(View.GONE);
    }

    protected DateFormat getDateFormat() {
        return dateFormat;
    }

    public NumberFormat getAmountFormat() {
        return amountFormat;
    }

    public void handleSaldi(ResponseGetSaldi responseGetSaldi) {

    }

    public void handleAccountBalance(ResponseGetAccountBalance payload) {

    }

    public void hideCompletedAccount(){
        // These views are looked up in the activity's layout, not in this fragment's view, so the
        // activity must contain both ids when this runs.
        LinearLayout completedAccount = getActivity().findViewById(R.id.completed_account);
        LinearLayout infomativaInps = getActivity().findViewById(R.id.informativa_inps);
        completedAccount.setVisibility(View.GONE);
        infomativaInps.setVisibility(View.GONE);
    }

    public void showCompletedAccount(){
        LinearLayout completedAccount = getActivity().findViewById(R.id.completed_account);
        LinearLayout infomativaInps = getActivity().findViewById(R.id.informativa_inps);
        // The only place mobileComponent is assigned, so it stays null until the completed-account
        // section has been shown.
        mobileComponent = getActivity().findViewById(R.id.cellulare_labelled);
        completedAccount.setVisibility(View.VISIBLE);
        infomativaInps.setVisibility(View.VISIBLE);
    }
    /**
     * Handle response arrival from main activity when fetching payment data.
     */
    public abstract void handleAziendePayload(ResponseGetListaAziendePremarcatoPayload responseGetListaAziendePremarcatoPayload);

    /**
     * Build a dettaglioBean instance taking data from the current page instance.
     *
     * @return Dettaglio bean instance
     */
    public abstract SaveOperationDettaglioBean createDettaglioBean();

    /**
     * Get the class implementing the dettaglio bean used by this payment.
     */
    protected abstract Class<? extends SaveOperationDettaglioBean> getDettaglioClass();

    /**
     * Get the operation code relative to the current payment fragment.
     *
     * @return Operation code
     */
    public abstract String getOperationCode();

    /**
     * Get the rapporto instance selected by the fragment
     *
     * @return source rapporto
     */
    public abstract Rapporto getRapporto2();

    /**
     * Get the pagamento label
     */
    public abstract String getPagamentoLabel();

    /**
     * The id values are matched explicitly in fromId rather than taken from ordinal(), so
     * reordering the constants does not change which id maps to which type.
     */
    public enum BollettePagamentoOperationTypes {
        BollettinoPostalePremarcato(0, R.string.bollettino_postale_premarcato) {
            @Override
            public BollettePagamentoTypeFragment createFragment() {
                return BollettinoPostalePremarcatoFragment.newInstance();
            }
        },
        MAV_RAV(1, R.string.mav_rav) {
            @Override
            public BollettePagamentoTypeFragment createFragment() {
                return MavRavFragment.newInstance();
            }
        },
        BuoniLavoroInps(2, R.string.buono_inps) {
            @Override
            public BollettePagamentoTypeFragment createFragment() {
                return BuoniLavoroInpsFragment.newInstance();
            }
        },
        RiBa(3, R.string.riba) {
            @Override
            public BollettePagamentoTypeFragment createFragment() {
                return RiBaFragment.newInstance();
            }
        },
        CBill(4,R.string.cbill) {
            @Override
            public BollettePagamentoTypeFragment createFragment() {
                return NewCBillFragment.newInstance();
            }
        }
        ;

        int id;
        /**
         * String resource id of the label shown for the type.
         */
        public int descriptionId;

        BollettePagamentoOperationTypes(int id, int descriptionId) {
            this.descriptionId = descriptionId;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static BollettePagamentoOperationTypes fromId(int id) {
            // Linear search over the five types; fromId(3) returns RiBa, while an id with no
            // match, such as 5, throws IllegalStateException.
            for (BollettePagamentoOperationTypes type : values()) if (type.id == id) return type;
            throw new IllegalStateException(BollettePagamentoOperationTypes.class.getSimpleName() + ": invalid pagamento type id");
        }

        /**
         * Each constant returns a new fragment instance on every call.
         */
        public abstract BollettePagamentoTypeFragment createFragment();
    }
}
