/*
 * Lists the payments held by the hosting JiffyActivity and filters them by the text typed into a
 * search field that lives in the activity's layout, not in this fragment's own view. onViewCreated
 * builds the adapter and list through setupList, then attaches a text watcher and a focus listener
 * to that field. On each edit the watcher passes the query to the adapter and shows or hides a
 * no-results view, depending on whether the adapter reports every row filtered out.
 * showPaymentDetail opens a detail fragment for one payment id on the activity's page container.
 * The host must be a JiffyActivity, because several methods cast to it.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.JiffyOperazioniAdapter;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.utils.JiffyUtils;

import java.util.Arrays;

public class JiffyOperazioniFragment extends Fragment {

    private ListView listView;
    private JiffyOperazioniAdapter adapter;
    /**
     * Last search text applied to the list. The no-results view is re-checked only when the new
     * text differs from it, so starting from "" the first non-empty query always triggers the
     * check.
     */
    private String lastQuery = "";
    /**
     * The watcher reads the adapter and listView fields, so one watcher serves every rebuilt view.
     */
    private boolean searchWatcherAdded = false;
    /**
     * No-results view from this fragment's own layout. It is assigned only in onViewCreated, which
     * is why show and hide check it for null.
     */
    private View emptyView;
    /**
     * Assigned only in onResume. The focus listener reads it to reach the input method service.
     */
    private Context context;

    public static JiffyOperazioniFragment newInstance() {
        return new JiffyOperazioniFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null)
        {
            // Tags this screen for Tealium analytics with feature, flow and step names taken from
            // string resources.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_operazioni));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_operazioni, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Found in the fragment's own view, while the list and the search field are looked up in
        // the activity's views.
        emptyView = getView().findViewById(R.id.addressbook_no_results);

        // One catch covers list setup and listener wiring, so an exception partway through is
        // logged and any listeners after that point are not attached.
        try {
            LogUtils.logInfo("JiffyOperazioniFragment", "JiffyOperazioniFragment - onViewCreated");
            setupList();

            // The search field belongs to the activity, so it survives when this fragment's view
            // is destroyed and rebuilt.
            final InputView searchInput = (InputView)getActivity().findViewById(R.id.input_search_operazioni);

            // Without this guard, each rebuilt view would add another watcher to the same field,
            // and every keystroke would run the filtering once per watcher.
            if (!searchWatcherAdded) {
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {

                    try {
                        // Redraws the list and moves it back to the top before the new text
                        // reaches the adapter.
                        adapter.notifyDataSetChanged();

                        listView.invalidateViews();
                        listView.refreshDrawableState();
                        listView.setSelectionAfterHeaderView();

                        // Sends the field's current text to the adapter, which filters its rows by
                        // it.
                        adapter.setSearchText(searchInput.getText().toString());

                        // For example, with lastQuery "a" and new text "ab", the adapter is asked
                        // whether every row is now filtered out. A change event that leaves the
                        // same text does not update the empty view.
                        if (!s.toString().equals(lastQuery))
                        {
                            if (adapter.isAllFiltered()){
                                showEmptyView();
                            }else{
                                hideEmptyView();
                            }
                        }

                        // Stored for the next comparison.
                        lastQuery = searchInput.getText().toString();
                    } catch (Exception e) {

                        // A failure on one keystroke is logged with its stack trace, and the
                        // watcher stays attached for later edits.
                        LogUtils.logError("JiffyOperazioniFragment", "JiffyOperazioniFragment - eccezione su metodo afterTextChanged: " +
                                e.getMessage() +
                                " stacktrace: " +
                                Arrays.toString(e.getStackTrace()));
                    }
                }
            });
            searchWatcherAdded = true;
            }

            // setOnFocusChangeListener keeps a single listener, so resetting it on each rebuild
            // replaces the old one instead of stacking, and no guard is needed.
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard as soon as the search field loses focus.
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("JiffyOperazioniFragment", "Catch eccezione generica " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.context = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("JiffyOperazioniFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        // After the superclass teardown, the activity's progress indicator is hidden so it does
        // not outlive this screen.
        super.onDestroy();
        ((JiffyActivity)getActivity()).hideProgress();
        LogUtils.logInfo("JiffyOperazioniFragment", "onDestroy");
    }

    public void setupList() {

        // If the fragment is not attached there is no activity to read from, so nothing is built
        // and adapter and listView keep their previous values.
        if (isAdded()) {
            // The adapter is built over the payment list held by the activity.
            adapter = new JiffyOperazioniAdapter(getActivity(), ((JiffyActivity)getActivity()).getPayments());
            listView = (ListView)getActivity().findViewById(R.id.list_operazioni);
            listView.setAdapter(adapter);
        }
    }

    public void showPaymentDetail(String id) {
        // A null or empty id is ignored, and so is an id that findPaymentById cannot match, so no
        // transaction is started.
        if (!TextUtils.isEmpty(id)) {
            Payment selectedPayment = JiffyUtils.findPaymentById(((JiffyActivity) getActivity()).getPayments(), (id));

            if (selectedPayment != null) {
                JiffyDettaglioOperazioneFragment fragment = JiffyDettaglioOperazioneFragment.newInstance(selectedPayment);

                // The four animations cover entering, leaving and the reverse pair used on pop.
                // The unnamed back-stack entry lets Back return to this list.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        .replace(R.id.page_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    private void hideEmptyView()
    {
        if(emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView()
    {
        if(emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }
}
