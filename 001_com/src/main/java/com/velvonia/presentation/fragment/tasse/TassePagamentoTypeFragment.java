/*
 * Abstract base for the tax-payment form fragments. Each one lives as a child of a
 * TasseLandingPageFragment inside a TasseActivity and is cast to both. The nested enum turns a
 * numeric type id into the fragment that handles that payment type. On attach, the fragment takes
 * the activity's to-do item and, if it carries a saved detail string, parses it into the bean
 * class the subclass names, with an empty bean as the fallback. Subclasses read that bean through
 * getDettaglioBean, while the abstract methods cover loading, clearing, submitting and building a
 * new detail.
 */
package com.velvonia.presentation.fragment.tasse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.tasse.bolloauto.BolloAutoFragment;
import com.velvonia.presentation.fragment.tasse.f24.F24Fragment;
import com.velvonia.presentation.views.ErrorView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TassePagamentoTypeFragment extends Fragment {

    /**
     * Shared by every instance and subclass. The locale is fixed from the default when the class
     * loads, and output is day, month and four-digit year separated by dots.
     */
    protected static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Never null after onAttach: it is either parsed from the to-do item or an empty bean. Being
     * transient, it is skipped by Java serialization and rebuilt on every attach.
     */
    private transient SaveOperationDettaglioBean dettaglioBean;

    /**
     * Payment types keyed by a numeric id; each constant overrides createFragment to build a new
     * fragment for its form.
     */
    public enum TassePagamentoTypes {
        F24(0) {
            @Override
            public TassePagamentoTypeFragment createFragment() {
                return F24Fragment.newInstance();
            }
        },
        /**
         * Builds the same F24Fragment as F24; only the id, 1 instead of 0, tells them apart.
         */
        F24_ORDINARIO(1) {
            @Override
            public TassePagamentoTypeFragment createFragment() {
                return F24Fragment.newInstance();
            }
        },
        BOLLO_AUTO(2) {
            @Override
            public TassePagamentoTypeFragment createFragment() {
                return BolloAutoFragment.newInstance();
            }
        };

        int id;

        TassePagamentoTypes(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public abstract TassePagamentoTypeFragment createFragment();

        /**
         * Linear scan over values(). For example, fromId(2) returns BOLLO_AUTO, while an id with
         * no constant, such as 3, throws IllegalStateException instead of returning null.
         */
        public static TassePagamentoTypes fromId(final int id) {
            TassePagamentoTypes result = null;
            TassePagamentoTypes[] arrayOfValue = TassePagamentoTypes.values();
            for (int i = 0; i < arrayOfValue.length; i++) {
                if (arrayOfValue[i].id == id) {
                    result = arrayOfValue[i];
                    break;
                }
            }
            if (result == null)
                throw new IllegalStateException(TassePagamentoTypes.class.getSimpleName() + ": invalid tasse pagamento type id");
            return result;
        }
    }

    public abstract String getFragmentName();

    public abstract void showContactDetails(ResponseGetDettagliContattoNetwork responseGetDettagliContatto);

    public abstract void clearForm();

    public abstract void submitPayment();

    /**
     * Hides the soft keyboard for whichever view holds focus in the activity, then refreshes the
     * parent landing page's error view. The parent must be a TasseLandingPageFragment, or the cast
     * throws.
     */
    public void hideKeyboardAndNotify(TasseContracts.ActionsListener listener) {
        View view = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to pass, so only the error refresh runs.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ((TasseLandingPageFragment) getParentFragment()).getErrorView().refresh();
    }

    protected ErrorView getErrorView() {
        TasseLandingPageFragment pageFragment = ((TasseLandingPageFragment) getParentFragment());
        return pageFragment.getErrorView();
    }

    public abstract Rapporto getRapporto3();

    /**
     * Final, so subclasses cannot skip the restore. Because onAttach precedes onCreate, the bean
     * is ready before any creation or view callback runs.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Restore the saved operation detail of the to-do item, if there is one
        ListaToDo.SimpleListaToDo dettaglioListaToDo = getSimpleListaToDo();
        // A missing to-do item, or one whose detail is blank, yields an empty bean, so
        // getDettaglioBean never returns null.
        if (dettaglioListaToDo == null || StringUtils.isBlank(dettaglioListaToDo.dettaglio)) {
            dettaglioBean = new EmptySaveOperationDettaglioBean();
            return;
        }

        // A subclass returning null from getDettaglioClass opts out of parsing and also gets an
        // empty bean.
        if (getDettaglioClass() != null)
            dettaglioBean = SaveOperationDettaglioBuilder.parseDettaglio(getDettaglioClass(), dettaglioListaToDo.dettaglio);
        else
            dettaglioBean = new EmptySaveOperationDettaglioBean();
    }

    /**
     * Requires the host activity to be a TasseActivity, otherwise the cast throws
     * ClassCastException. The result can be null, which onAttach handles.
     */
    public ListaToDo.SimpleListaToDo getSimpleListaToDo() {
        return TasseActivity.class.cast(getActivity()).getDettaglioListaToDo();
    }

    /**
     * Unchecked cast to whatever type the caller assigns it to. If the bean is the empty fallback
     * or another class, the ClassCastException appears at the caller's assignment, not here.
     */
    protected <T extends  SaveOperationDettaglioBean> T getDettaglioBean() {
        return (T) dettaglioBean;
    }

    protected DateFormat getDateFormat() {
        return dateFormat;
    }

    public abstract void loadData();

    public abstract SaveOperationDettaglioBean createDettaglio();

    /**
     * Bean class used to parse the saved detail in onAttach; null means no saved detail is read.
     */
    protected abstract Class<? extends SaveOperationDettaglioBean> getDettaglioClass();
}
