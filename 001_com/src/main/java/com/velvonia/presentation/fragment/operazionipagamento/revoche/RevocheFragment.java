/*
 * Lists the operations that can be revoked and lets the user filter them and pick one. It acts as
 * the view for RevochePresenter. onActivityCreated shows the host's progress indicator and asks
 * the presenter to load. The presenter answers through the View callbacks: showRevocableList fills
 * the list, showEmpty and showNetworkError show a dialog that closes the activity, and
 * showRevocable opens the summary fragment. The event bus is registered in onResume and
 * unregistered in onPause, and again in onDestroy.
 */
package com.velvonia.presentation.fragment.operazionipagamento.revoche;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RevocheContracts;
import com.velvonia.applogic.presenters.RevochePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.OperazioneDaRevocare;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.adapter.RevocaOperazioniAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RevocheUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RevocheFragment extends Fragment implements RevocheContracts.View {

    public static String OPERAZIONE_ARG = "operazione_da_revocare";
    public static String DETAIL_ARG = "detail_operazione_da_revocare";


    ArrayList<OperazioneDaRevocare> operazioni;
    RevocaOperazioniAdapter adapter;
    ListView listView;
    EditText searchInput;
    private View noResultsView;

    /**
     * Created at field initialization with this fragment as its view, so the presenter exists
     * before any lifecycle callback.
     */
    private RevocheContracts.ActionListener presenter = new RevochePresenter(this);


    public RevocheFragment() {
        // Required empty public constructor
    }

    public static RevocheFragment newInstance() {
        return new RevocheFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_revoche),
                    "", getString(R.string.tealium_step_name_revoche_visualizza_elenco));
        }
        operazioni = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_revoca_operazioni, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RevocheActivity) getActivity()).hideProgress();
        ((RevocheActivity) getActivity()).showProgress();

        LinearLayout backBtn = (LinearLayout) getView().findViewById(R.id.back);
        listView = (ListView) getView().findViewById(R.id.list_operazioni);
        // The search field is an InputView, used through its EditText type.
        searchInput = (InputView) getView().findViewById(R.id.input_search);
        this.noResultsView = getView().findViewById(R.id.revoche_no_results_tv);
        // Loading starts before the text watcher is attached. The adapter stays null until
        // showRevocableList runs, so typing before that throws inside the watcher, and the
        // exception is caught and logged.
        presenter.loadRevocable(getContext());


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    adapter.notifyDataSetChanged();

                    listView.invalidateViews();
                    listView.refreshDrawableState();
                    // The list is scrolled back to the first item after the header before the new
                    // filter is applied.
                    listView.setSelectionAfterHeaderView();
                    adapter.setFilter(searchInput.getText().toString());
                    // The no-results view is shown when the adapter's allItemsMatchFilter returns
                    // true and hidden otherwise.
                    if (adapter.allItemsMatchFilter()) {
                        showNoResults();
                    } else {
                        hideNoResults();
                    }
                } catch (Exception e) {
                    LogUtils.logError("REVOCHE", "RevocheFragment - eccezione su metodo afterTextChanged: " + e.getMessage() + " stacktrace: " + Arrays.toString(e.getStackTrace()));
                }
            }
        });

        backBtn.setOnClickListener(new BackButtonListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and pairs with the unregistration in onPause.
        presenter.registerBus();
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.revoche_title) + ", " +
                getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void showRevocable(ElencoDisposizioniRevocabili operazioneDaRevocare) {
        try {
            FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
            RevocaRiepilogoFragment s = RevocaRiepilogoFragment.newInstance(operazioneDaRevocare);
            t.addToBackStack("main_fragment");
            t.replace(R.id.revoche_page_container, s);
            t.commit();
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "RevoheFragment - error on putParcelable operazione da revocare");
        }
    }

    @Override
    public void showRevocableList(ArrayList<ElencoDisposizioniRevocabili> revocabiliList) {
        try {
            // The list is sorted in place by revocability before it is displayed. If sorting
            // throws, the error is logged and the list is shown in whatever order it then has.
            RevocheUtils.sortByRevocabilita(revocabiliList);
        } catch (Exception e) {
            LogUtils.logError("REVOCA", "error casting object ElencoDisposizioneRevocabile");
        }

        // A new adapter is built for each list received, which drops any earlier filter. Tapping
        // an item goes to OperazioneClickListener.
        adapter = new RevocaOperazioniAdapter(getContext(), revocabiliList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OperazioneClickListener());
        ((RevocheActivity) getActivity()).hideProgress();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSessionDeleted() {
        // Delegates the session-deleted dialog to DialogUtils, using the activity's fragment
        // manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), (Context) getActivity());

    }

    @Override
    public void showNetworkError(ErrorNetwork error) {
        // Shows the error text from the network response in a single-button dialog. Pressing "Ok"
        // finishes the activity.
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,
                "", error.getError(), "Ok");
        dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void showEmpty() {

        // Shows the generic error message when nothing is returned, and pressing "Ok" also
        // finishes the activity.
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,
                "", getContext().getString(R.string.generic_error_message), "Ok");
        dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onDestroy both unregister, so a repeated call may fail. The exception is
        // caught and logged instead of crashing the lifecycle.
        try {
            presenter.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "RevocheFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            presenter.unregisterBus();
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "RevocheFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    /**
     * The back button in the layout finishes the whole activity instead of popping fragments.
     */
    public class BackButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    }

    public class OperazioneClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item at the tapped position is handed to the presenter's revoke.
            ElencoDisposizioniRevocabili operazioneRevocabile = (ElencoDisposizioniRevocabili) parent.getItemAtPosition(position);

            presenter.revoke(operazioneRevocabile);
        }
    }

    /**
     * Null checks keep these helpers harmless when the layout has no no-results view.
     */
    private void hideNoResults() {
        if (this.noResultsView != null) {
            this.noResultsView.setVisibility(View.GONE);
        }
    }

    private void showNoResults() {
        if (this.noResultsView != null) {
            this.noResultsView.setVisibility(View.VISIBLE);
        }
    }


}
