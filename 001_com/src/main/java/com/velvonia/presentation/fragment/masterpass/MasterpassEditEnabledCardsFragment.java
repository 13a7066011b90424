/*
 * Lists the user's Masterpass cards in a RecyclerView and, on continue, passes the adapter's card
 * list to the host activity through Callback. The cards come in through arguments built by
 * newInstance. onCreate copies them and onViewCreated binds the copy to the adapter. The toolbar
 * back button pops the back stack.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.adapter.MasterpassCardListAdapter;
import com.velvonia.presentation.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MasterpassEditEnabledCardsFragment extends Fragment implements MasterpassActivity.OnBackClickListener {
    private static final String kLOG_TAG = "MasterpassEditEnabledCardsFragment";

    private static final String KEY_BUNDLE_CARD_LIST = "com.velvonia.presentation.fragment.masterpass.MasterpassEditEnabledCardsFragment.KEY_BUNDLE_CARD_LIST";

    /**
     * Copy of the argument list made in onCreate, so each creation of the fragment starts again
     * from the arguments' contents.
     */
    private ArrayList<DtoCardData> cards;

    private Callback listener;

    private RecyclerView cardListView;

    /**
     * Set only when the card list has items.
     */
    private MasterpassCardListAdapter adapter;

    public static MasterpassEditEnabledCardsFragment newInstance(ArrayList<DtoCardData> cardList) {

        LogUtils.logInfo(kLOG_TAG, "New MasterpassEditEnabledCardsFragment instance created");
        MasterpassEditEnabledCardsFragment masterpassEditEnabledCardsFragment = new MasterpassEditEnabledCardsFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(KEY_BUNDLE_CARD_LIST, cardList);
        masterpassEditEnabledCardsFragment.setArguments(bundle);
        return masterpassEditEnabledCardsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TealiumUtils utils = new TealiumUtils(getActivity());

        //chiamata per avvio tracciamento
        if (utils != null) {
            // Same analytics feature, flow and step names as the addresses edit screen.
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_masterpass),
                    getString(R.string.tealium_flusso_profilo),
                    getString(R.string.tealium_step_name_modifica_profilo));
        }


        Bundle b = getArguments();
        // addAll below throws on a null list, so newInstance must be given a non-null list and the
        // fragment must be created through it.
        ArrayList<DtoCardData> cardList = b.getParcelableArrayList(KEY_BUNDLE_CARD_LIST);
        // A new ArrayList, so the adapter's list is separate from the one held in the arguments
        // Bundle, though both hold the same card objects.
        cards = new ArrayList<>();
        cards.addAll(cardList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(kLOG_TAG, "onCreateView called");

        return inflater.inflate(R.layout.fragment_masterpass_profile_edit_cards, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(kLOG_TAG, "onViewCreated called");
        super.onViewCreated(v, savedInstanceState);

        // Toolbar close button
        v.findViewById(R.id.toolbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(kLOG_TAG, "Close button clicked");

                closeFragment();
            }
        });


        // Toolbar continue button
        v.findViewById(R.id.toolbar_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(kLOG_TAG, "continue button clicked");
                // Sends the adapter's current list as is; unlike the addresses screen there is no
                // check for changes and no no-changes dialog.
                listener.onCardsSelected(adapter.getCards());
            }
        });

        setupCardList(v, cards);

    }

    /**
     * For a null or empty list the whole fragment root view is hidden, not just the list, and no
     * adapter is created.
     */
    private void setupCardList(View v, ArrayList<DtoCardData> cardList) {
        if (v != null) {
            if (cardList != null && !cardList.isEmpty()) {

                cardListView = v.findViewById(R.id.card_list_view);

                // Layout manager del RecyclerView; può essere solo di tipo scorrimento verticale
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                cardListView.setLayoutManager(llm);

                adapter = new MasterpassCardListAdapter(getActivity(), cardList, true);
                cardListView.setAdapter(adapter);

                cardListView.addItemDecoration(
                        new DividerItemDecoration(getActivity(), R.drawable.divider_light_gray, true, true));
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }


    public interface Callback {
        void onCardsSelected(List<DtoCardData> cards);
    }


    /**
     * Pops the top entry of the fragment manager's back stack; the toolbar back button calls it.
     */
    public void closeFragment() {
        LogUtils.logInfo(kLOG_TAG, "onBackPressed");
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement Callback or attaching throws ClassCastException.
        if (!(context instanceof Callback))
            throw new ClassCastException("Calling Activity or Fragment must implement MasterpassEditEnabledCardsFragment.Callback");

        listener = (Callback) context;
    }
}
