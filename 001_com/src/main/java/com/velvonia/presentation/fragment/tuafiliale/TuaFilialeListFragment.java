/*
 * Lists the branch managers in a RecyclerView inside TuaFilialeActivity and forwards taps to the
 * activity. onCreateView inflates the layout and sets up the toolbar, map button and analytics.
 * onActivityCreated fetches the actions listener from the host, asks it to load branches and
 * creates the adapter. The loaded data arrives later through setGestoriList, which stores it and
 * hands it to the adapter. Click handlers read each row's tag as an index into that stored list.
 */
package com.velvonia.presentation.fragment.tuafiliale;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TuaFilialeContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.TuaFilialeActivity;
import com.velvonia.presentation.adapter.TuaFilialeGestoriListAdapter;

public class TuaFilialeListFragment extends Fragment {

    /**
     * Takes no arguments; the data is pushed in later with setGestoriList.
     */
    public static TuaFilialeListFragment newInstance() {
        return new TuaFilialeListFragment();
    }

    private View rootView;
    private RecyclerView recyclerView;
    private View fabView;
    private TuaFilialeGestoriListAdapter gestoriAdapter;
    /**
     * The same object given to the adapter; the click handlers index into it, so it must be set
     * before any row is tapped.
     */
    private WrappedElencoGestori gestoriList;
    private TuaFilialeContract.ActionsListener actionsListener;

    @Nullable @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tuafiliale_lista, container, false);

        recyclerView = RecyclerView.class.cast(rootView.findViewById(R.id.tuafiliale_list));
        fabView = rootView.findViewById(R.id.fab_tuafiliale);

        Resources res = getResources();
        Toolbar toolbar =  Toolbar.class.cast(rootView.findViewById(R.id.toolbar));
        setupToolbar(res, toolbar);

        setupFabButton();

        setupTealium();

        return rootView;
    }

    @Override public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a TuaFilialeActivity host supplies a listener; otherwise it stays null and no load
        // is requested.
        if (getActivity() instanceof TuaFilialeActivity) {
            this.actionsListener = TuaFilialeActivity.class.cast(getActivity()).getActionsListener();
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        if (actionsListener != null) {
            actionsListener.loadBranches(getContext());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Handlers expect each clicked view's tag to be an Integer row position.
        gestoriAdapter = new TuaFilialeGestoriListAdapter(detailClickListener, messageClickListener, appointmentClickListener, callClickListener);
        recyclerView.setAdapter(gestoriAdapter);
    }

    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The tag is cast to Integer and used as a list position; e.g. a tag of 2 selects the
            // third manager.
            WrappedElencoGestori.WrappedGestore gestore = gestoriList.getList().get((Integer) v.getTag());
            ((TuaFilialeActivity) getActivity()).selectGestore(gestore);
        }
    };

    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            WrappedElencoGestori.WrappedGestore gestore = gestoriList.getList().get((Integer) v.getTag());
            ((TuaFilialeActivity) getActivity()).openMessaggi(gestore);
        }
    };

    private View.OnClickListener appointmentClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            WrappedElencoGestori.WrappedGestore gestore = gestoriList.getList().get((Integer) v.getTag());
            ((TuaFilialeActivity) getActivity()).openAppuntamenti(gestore);
        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            WrappedElencoGestori.WrappedGestore gestore = gestoriList.getList().get((Integer) v.getTag());
            // Same personal-mode test as the detail fragment: the manager's phone when
            // isPortafogliato and a non-empty full name, otherwise the branch phone.
            if (gestore.isPortafogliato() && gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                actionsListener.searchBranches(getContext(), gestore.getTelefonoGestore());
            }
            else {
                actionsListener.searchBranches(getContext(), gestore.getTelefonoFiliale());
            }
        }
    };

    public void setupToolbar(Resources res, Toolbar toolbar) {
        TextView view = (TextView) toolbar.findViewById(R.id.toolbar_title);
        view.setText(R.string.pcn_tuafiliale_title);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setContentDescription(getString(R.string.pcn_tuafiliale_title));
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        View confirm = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setVisibility(View.GONE);

        View back = toolbar.findViewById(R.id.toolbar_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With an empty back stack the activity is finished with its exit transition;
                // otherwise the back press is handled normally, which can pop a fragment.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    /**
     * Needs setupRecyclerView to have run first, since gestoriAdapter is only created in
     * onActivityCreated.
     */
    public void setGestoriList(WrappedElencoGestori gestoriList) {
        this.gestoriList = gestoriList;
        gestoriAdapter.setGestori(gestoriList);
    }

    private void setupFabButton() {
        // Any exception while wiring the map button is logged and swallowed, leaving the button
        // unwired.
        try {
            fabView.setEnabled(true);

            fabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TuaFilialeActivity) getActivity()).openBranchMap();
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Registers the analytics feature and flow names for this list screen each time its view is
     * created.
     */
    protected void setupTealium() {
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_parla_con_noi_tua_filiale), getString(R.string.tealium_flusso_name_parla_con_noi_tua_filiale));
    }
}
