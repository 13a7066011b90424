/*
 * Shows a Masterpass wallet's shipping or billing addresses and lets the user choose a main
 * address, add one, edit one or delete one. A boolean argument picks the labels, the toolbar title
 * and the request types sent out. The address list and that flag come in through the arguments
 * Bundle built by newInstance. onViewCreated reads them and builds the adapter, which reports edit
 * and delete taps back through the Callbacks methods here, and these forward to the host's
 * Callback. Continue compares the adapter's main and selected addresses. If they differ it
 * rewrites every main flag and hands the whole list to the host; otherwise it shows a no-changes
 * dialog.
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
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.EnumAddressFragmentRequested;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.adapter.MasterpassAddressesListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DividerItemDecoration;

import java.util.ArrayList;

public class MasterpassEditAddressesFragment extends Fragment implements
        MasterpassActivity.OnBackClickListener, MasterpassAddressesListAdapter.Callbacks {
    private static final String kLOG_TAG = "MasterpassEditAddressesFragment";

    /**
     * Keys for the two arguments that newInstance writes: the shipping/billing flag and the
     * parcelable address list.
     */
    private static final String KEY_BUNDLE_IS_SHIPPING = "is shipping";
    private static final String KEY_BUNDLE_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassEditAddressesFragment.KEY_BUNDLE_ADDRESS";

    /**
     * List read back from the arguments in onViewCreated; the continue handler rewrites each
     * item's main flag in place before passing this same list to the host.
     */
    private ArrayList<DtoAddressData> addresses;

    /**
     * Host activity, set in onAttach; every add, edit, delete and save action is forwarded through
     * it.
     */
    private Callback listener;

    private RecyclerView addressesListView;

    /**
     * Created only when the list is non-empty, so it stays null for an empty or missing list;
     * hasChanges checks for null before the continue handler uses it.
     */
    private MasterpassAddressesListAdapter adapter;

    /**
     * Puts the list and the shipping flag into the arguments, which the framework restores if the
     * fragment is recreated; a null list is stored as is and later leaves the list hidden.
     */
    public static MasterpassEditAddressesFragment newInstance(boolean isShipping, ArrayList<DtoAddressData> addressList) {

        LogUtils.logInfo(kLOG_TAG, "New MasterpassEditAddressesFragment instance created");
        MasterpassEditAddressesFragment masterpassEditAddressesFragment = new MasterpassEditAddressesFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList(KEY_BUNDLE_ADDRESS, addressList);
        bundle.putBoolean(KEY_BUNDLE_IS_SHIPPING, isShipping);
        masterpassEditAddressesFragment.setArguments(bundle);
        return masterpassEditAddressesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TealiumUtils utils = new TealiumUtils(getActivity());

        //chiamata per avvio tracciamento
        if (utils != null) {
            // Registers the analytics feature, flow and step names for the profile-edit screen;
            // the cards edit screen sends the same three strings.
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_masterpass),
                    getString(R.string.tealium_flusso_profilo),
                    getString(R.string.tealium_step_name_modifica_profilo));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(kLOG_TAG, "onCreateView called");

        return inflater.inflate(R.layout.fragment_masterpass_profile_edit_addresses, container, false);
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
                LogUtils.logInfo(kLOG_TAG, "continue button tapped");

                // hasChanges is false when the adapter is null, so the dialog branch runs then and
                // the loop below only runs with an adapter present.
                if (hasChanges()) {
                    Bundle bundle = getArguments();
                    for (DtoAddressData data : addresses) {
                        // An address becomes main only if its id equals the selected one; with no
                        // selection every address is cleared. equals is called on each id, so ids
                        // must be non-null.
                        data.setIsMainAddress(adapter.getSelectedAddress() != null && data.getId().equals(adapter.getSelectedAddress().getId()));
                    }
                    // The flag is read here without the containsKey check used elsewhere;
                    // getBoolean returns false for a missing key.
                    listener.onAddressesSaved(addresses, bundle.getBoolean(KEY_BUNDLE_IS_SHIPPING));
                } else {
                    GenericDialogFragment
                            .newInstanceLeftOnly(R.drawable.esito_negativo, null, getString(R.string.alert_no_changes), "OK")
                            .show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }

            }
        });


        // Setting up "Add address" button according to the fragment type (shipping or biling)
        Bundle args = getArguments();
        // Only the button's label and accessibility text depend on the flag here; the request the
        // button sends is chosen separately in its click handler below.
        if (args != null && args.containsKey(KEY_BUNDLE_IS_SHIPPING)) {
            if (args.getBoolean(KEY_BUNDLE_IS_SHIPPING)) {
                ((TextView) v.findViewById(R.id.add_shipping_address_button)).setText(R.string.masterpass_add_shipping_address_button);
                v.findViewById(R.id.add_shipping_address_button).setContentDescription(getString(R.string.masterpass_add_shipping_address_button_content_description));
            } else {
                ((TextView) v.findViewById(R.id.add_shipping_address_button)).setText(R.string.masterpass_add_billing_address_button);
                v.findViewById(R.id.add_shipping_address_button).setContentDescription(getString(R.string.masterpass_add_billing_address_button_content_description));
            }
        }



        // "Add address" button setting
        v.findViewById(R.id.add_shipping_address_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(kLOG_TAG, "add shipping address called");
                    Bundle args = getArguments();
                    // With no flag in the arguments the tap sends nothing.
                    if (args != null && args.containsKey(KEY_BUNDLE_IS_SHIPPING)) {
                        if (args.getBoolean(KEY_BUNDLE_IS_SHIPPING)){
                            listener.onAddressFragmentRequested(null, EnumAddressFragmentRequested.ADD_NEW_SHIPPING_ADDRESS);
                        } else {
                            listener.onAddressFragmentRequested(null, EnumAddressFragmentRequested.ADD_NEW_BILLING_ADDRESS);
                        }
                    }

            }
        });

        // Toolbar title setting for billing address
        if (args != null && args.containsKey(KEY_BUNDLE_IS_SHIPPING)) {
            // Only billing changes the title; for shipping the layout's own title stays.
            if (!args.getBoolean(KEY_BUNDLE_IS_SHIPPING)) {

                TextView title = v.findViewById(R.id.toolbar_title);
                title.setText(R.string.masterpass_edit_profil_billing_address_title);
            }
        }

        // getArguments is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        addresses = getArguments().getParcelableArrayList(KEY_BUNDLE_ADDRESS);
        setupAddressesList(v, addresses);
        // At five or more addresses the add button is hidden: four addresses keep it visible, five
        // remove it. The count is taken once, when the view is created.
        if (addresses != null && addresses.size() >= 5) {
            v.findViewById(R.id.add_shipping_address_button).setVisibility(View.GONE);
        }

    }





    /**
     * Binds the RecyclerView to a new adapter that calls back into this fragment; a null or empty
     * list hides the list view and leaves adapter null.
     */
    private void setupAddressesList(View v, ArrayList<DtoAddressData> addressList) {
        if (v != null) {
            addressesListView = v.findViewById(R.id.addresses_list_view);
            if (addressList != null && !addressList.isEmpty()) {
                addressesListView.setVisibility(View.VISIBLE);

                // Layout manager del RecyclerView; può essere solo di tipo scorrimento verticale
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                addressesListView.setLayoutManager(llm);

                adapter = new MasterpassAddressesListAdapter(addressList, this);
                addressesListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


                // A new decoration is added each time this runs, which happens once per created
                // view.
                addressesListView.addItemDecoration(
                        new DividerItemDecoration(getActivity(), R.drawable.divider_light_gray, true, true));
            } else {
                addressesListView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Forwarded with the shipping flag so the host knows which list to change; without the flag in
     * the arguments the request is dropped.
     */
    @Override
    public void onAddressDeleteRequested(DtoAddressData address) {
        LogUtils.logInfo(kLOG_TAG, "deleteAddress called");
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_BUNDLE_IS_SHIPPING)) {
            listener.onAddressDeleteRequested(address,args.getBoolean(KEY_BUNDLE_IS_SHIPPING));
        }
    }

    @Override
    public void onAddressEditRequested(DtoAddressData address) {
        // Open next screen
        LogUtils.logInfo(kLOG_TAG, "editAddressDetail called");
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_BUNDLE_IS_SHIPPING)) {
            // Chooses the edit request type from the flag; the tapped address is passed through
            // unchanged.
            if (args.getBoolean(KEY_BUNDLE_IS_SHIPPING)){
                listener.onAddressFragmentRequested(address, EnumAddressFragmentRequested.EDIT_SHIPPING_FRAGMENT);
            }
            else{
                listener.onAddressFragmentRequested(address, EnumAddressFragmentRequested.EDIT_BILLING_FRAGMENT);
            }
        }
    }

    /**
     * Returns true if the user has been changed he main address.
     */
    private boolean hasChanges() {
        // True when exactly one of main and selected is null, or both exist with different ids.
        // Example: main id A with selected B gives true; both A gives false; both null gives
        // false. A null list or null adapter always gives false.
        return !(addresses == null || adapter == null) && ((adapter.getMainAddress() == null && adapter.getSelectedAddress() != null) ||
                (adapter.getMainAddress() != null && adapter.getSelectedAddress() == null) ||
                (adapter.getMainAddress() != null && adapter.getSelectedAddress() != null &&
                        !adapter.getMainAddress().getId().equals(adapter.getSelectedAddress().getId())));
    }

    /**
     * Implemented by the host activity, which onAttach enforces.
     */
    public interface Callback {

        /**
         * I nuovo indirizzo può essere ottenutopremendo i questi pulsanti:
         * - Edit address
         * - Add address (nuovo)
         *
         * @param address Indirizzo passato per la modifica, oppure null in caso di nuovo indirizzo.
         * @param fragmentId Identificatore del bisogno che ha scatenato la richiesta:
         *                   edit, nuovo shipping, nuovo billing
         */
        void onAddressFragmentRequested(DtoAddressData address, EnumAddressFragmentRequested fragmentId);

        /**
         * Ricevuta al click della chiamata al servizio deleteAddress.
         *
         * @param deletedAddress L'indirizzo da eliminare
         */
        void onAddressDeleteRequested(DtoAddressData deletedAddress, boolean isShipping);

        /**
         * Receives the full list with main flags already rewritten, plus whether it is the
         * shipping list.
         */
        void onAddressesSaved(ArrayList<DtoAddressData> addresses, boolean isShipping);
    }

    /**
     * Shows a fixed info dialog and does not call the listener, so no delete request leaves this
     * fragment.
     */
    @Override
    public void onLastAddressDeleteRequested() {
        // TODO: testo dialog è TBD
        DialogUtils.showInfoDialog(getFragmentManager(), getContext(), null, "Impossibile cancellare indirizzo: messaggio TBD", null);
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

        // The context here is the host activity, so the activity itself must implement Callback.
        // Otherwise attaching throws at once, not at the first click.
        if (!(context instanceof Callback))
            throw new ClassCastException("Calling Activity or Fragment must implement MasterpassEditAddressesFragment.Callback");

        listener = (Callback) context;
    }
}
