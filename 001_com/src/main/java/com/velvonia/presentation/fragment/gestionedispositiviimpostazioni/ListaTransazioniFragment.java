/*
 * Lists authorization records (Dispositiva) passed in through the "listaDispo" argument and
 * forwards the one the user taps to the host activity through Callback. onCreate reads the list.
 * onViewCreated then either binds it to a vertical RecyclerView through
 * AutorizzazioniDeviceAdapter or shows the empty-list view. onAttach checks that the host
 * implements Callback, and onDetach clears the reference.
 */
package com.velvonia.presentation.fragment.gestionedispositiviimpostazioni;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.recuperaultimedispositive.Dispositiva;
import com.velvonia.presentation.adapter.AutorizzazioniDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListaTransazioniFragment extends Fragment {

    /**
     * This is set in onCreate from the arguments. onViewCreated calls size() on it, so the
     * fragment needs arguments that contain the list.
     */
    private List<Dispositiva> dispositive;
    private RecyclerView dispositiveList;

    private Callback callback;

    public static ListaTransazioniFragment newInstance(ArrayList<Dispositiva> dispositive) {
        ListaTransazioniFragment fragment = new ListaTransazioniFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("listaDispo", dispositive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dispositive = getArguments().getParcelableArrayList("listaDispo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_transazioni, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view.findViewById(R.id.toolbar));
        dispositiveList = view.findViewById(R.id.dispo_list);
        dispositiveList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A non-empty list shows the RecyclerView and hides the empty view, and an empty list does
        // the opposite, so exactly one of the two is visible.
        if (dispositive.size() > 0) {
            view.findViewById(R.id.empty_list).setVisibility(View.GONE);
            dispositiveList.setVisibility(View.VISIBLE);
            AutorizzazioniDeviceAdapter dispositivaAdapter = new AutorizzazioniDeviceAdapter(dispositive);
            dispositivaAdapter.setOnItemClickListener(new AutorizzazioniDeviceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Dispositiva dispositiva) {
                    onDispositivaSelected(dispositiva);
                }
            });
            dispositiveList.setAdapter(dispositivaAdapter);
        } else {
            dispositiveList.setVisibility(View.GONE);
            view.findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check covers taps that arrive after onDetach has cleared the callback; such taps
     * are dropped.
     */
    public void onDispositivaSelected(Dispositiva dispositivaSelected) {
        if (callback != null) {
            callback.onDispositivaChosen(dispositivaSelected);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException naming the context as soon as the fragment is attached to a
        // host that does not implement Callback, instead of failing later on the first tap.
        if (!(context instanceof ListaTransazioniFragment.Callback))
            throw (new RuntimeException(context.toString() + " must implement Callback"));
        else
            callback = (ListaTransazioniFragment.Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * The cancel, confirm and back views are each null-checked, so a toolbar lacking any of them
     * is tolerated; the title lookup is not checked.
     */
    private void setupToolbar(View toolbar) {
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.gestione_dispositivi_autorizzazioni_da_smartphone_title));
        View buttonCancel = toolbar.findViewById(R.id.toolbar_cancel_button);
        if (buttonCancel != null) {
            buttonCancel.setVisibility(View.GONE);
        }
        View buttonConfirm = toolbar.findViewById(R.id.toolbar_confirm_button);
        if (buttonConfirm != null) {
            buttonConfirm.setVisibility(View.GONE);
        }
        View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
        if (backArrow != null) {
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back finishes the whole host activity, running its exit transition if one is
                    // set, rather than popping this fragment.
                    getActivity().supportFinishAfterTransition();
                }
            });
        }
    }

    public interface Callback {
        void onDispositivaChosen(Dispositiva dispositiva);
    }
}
