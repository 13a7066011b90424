/*
 * Shows the summary where the user confirms changes to notification activation: each row pairs a
 * phone number with an OTS identifier and has a numeric field for the code received on that
 * number. The simulation response is kept in a field that is saved across recreation, while the
 * input list and the simulation request live in the arguments bundle. Confirming from the toolbar
 * validates the error view, then either hands the response to the host or opens a check dialog. An
 * OTP or fingerprint secret coming back leads to submitInsertProfile, which copies the typed codes
 * into the response by OTS code and passes an insert-profile request to the host, which must
 * implement Callback.
 */
package com.velvonia.presentation.fragment.notifications;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.getprofile.Carta;
import com.velvonia.model.networking.services.getprofile.NumeroTelefono;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfilePayload;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfilePayload;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.NotificationSettingsActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModificheAttivazioneRiepilogoFragment extends Fragment implements CheckFragment.CheckFragmentCallback {
    /**
     * Bundle key for the RequestSimulationInsertProfile parcel; newInstance writes it and the
     * footer button reads it back to resend the simulation.
     */
    private static String simulationRequestKey = "simulation_request";
    /**
     * Response being confirmed; submitInsertProfile writes the typed OTS codes into it in place
     * before building the insert request.
     */
    private ResponseSimulazioneInsertProfile simulationResponse;
    private ListView listView;
    private ErrorView errorView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the response is restored from the saved state; the input list and the request are
        // read from the arguments, which the framework keeps across recreation.
        if (null == savedInstanceState) {
            simulationResponse = (ResponseSimulazioneInsertProfile) getArguments().getParcelable("simulation_response");
        } else {
            simulationResponse = (ResponseSimulazioneInsertProfile) savedInstanceState.getParcelable("simulation_response");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("simulation_response", simulationResponse);
    }

    /**
     * The android.util.Pair entries are copied into the Serializable Pairs type before being
     * stored, because the bundle needs serializable values; inputList must not be null.
     */
    public static ModificheAttivazioneRiepilogoFragment newInstance(final ResponseSimulazioneInsertProfile simulationResponse, final RequestSimulationInsertProfile request, ArrayList<Pair<String, String>> inputList) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("input_list", toPairs(inputList));
        arguments.putParcelable("simulation_response", simulationResponse);
        arguments.putParcelable(simulationRequestKey, request);
        final ModificheAttivazioneRiepilogoFragment fragment = new ModificheAttivazioneRiepilogoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_conferma_modifiche_attivazione, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        final Resources resources = getResources();
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(resources, toolbar);

        return view;
    }

    /**
     * populateList needs listView, which onCreateView assigns, so it runs only after the view
     * exists.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateList();
    }

    /**
     * Called with a fresh simulation result; the new input list replaces the one in the arguments,
     * so populateList, which reads it from there, shows it and later recreations keep it.
     */
    public void updateSimulation(final ResponseSimulazioneInsertProfile simulationResponse, final ArrayList<Pair<String, String>> inputList) {
        this.simulationResponse = simulationResponse;
        getArguments().putSerializable("input_list", toPairs(inputList));
        populateList();
    }

    /**
     * Header and footer are added only when absent, because this runs again from updateSimulation
     * and ListView would otherwise stack duplicates. The adapter is rebuilt each time, so codes
     * typed into the old rows are discarded.
     */
    private void populateList() {
        //noinspection ConstantConditions
        if (listView.getHeaderViewsCount() == 0) {
            //noinspection ConstantConditions
            listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_conferma_modifiche_attivazione_header, listView, false));
        }

        //noinspection ConstantConditions
        if (listView.getFooterViewsCount() == 0) {
            //noinspection ConstantConditions
            final View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_conferma_modifiche_attivazione_footer, listView, false);
            footer.findViewById(R.id.item_conferma_modifiche_footer_cta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The footer call to action resends the stored simulation request through
                    // NotificationSettingsActivity; the cast throws ClassCastException if the host
                    // is another activity.
                    final RequestSimulationInsertProfile simulationRequest = (RequestSimulationInsertProfile) getArguments().getParcelable(simulationRequestKey);
                    NotificationSettingsActivity.class.cast(getActivity()).sendSimulationRequest(simulationRequest);
                }
            });
            listView.addFooterView(footer);
        }

        //noinspection ConstantConditions
        final ArrayList<Pairs<String, String>> inputList = (ArrayList<Pairs<String, String>>) getArguments().getSerializable("input_list");
        // The adapter gets resource id 0 because getView inflates its own row layout; each pair is
        // wrapped in an EnrichedPair whose code starts as null.
        listView.setAdapter(new CustomAdapter(getActivity(), 0, CustomAdapter.enrich(inputList)));
    }

    /**
     * On success the encrypted secret is treated as the OTP and submitted; on failure the flow
     * falls back to the check dialog.
     */
    public void showFingerprintDialog() {
        final FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(final String encryptedSecret) {
                onOtpComplete(encryptedSecret);
            }

            @Override
            public void onFailure() {
                onFingerprintFallback();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    public void onFingerprintFallback() {
        showCheckFragment();
    }

    private void submitSimulation() {
        // The response goes straight to the host only when a check is needed, the device supports
        // fingerprint and the user enabled it; in every other case the check dialog is shown.
        if (Callback.class.cast(getActivity()).needsCheck() &&
                AndroidUtils.isFingerprintAvailable(getContext()) &&
                Callback.class.cast(getActivity()).isFingerprintEnabled()) {
            Callback.class.cast(getActivity()).onSimulationConfirmed(simulationResponse);
        } else {
            showCheckFragment();
        }
    }

    private void showCheckFragment() {
        // The dialog reports back through this fragment's CheckFragmentCallback methods and
        // receives the host's needsCheck value.
        final CheckFragment checkFragment = CheckFragment.newInstance(ModificheAttivazioneRiepilogoFragment.this, Callback.class.cast(getActivity()).needsCheck());
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        // The activity turns the PIN into an O-Key code and hands it back through onOtpComplete
        // (showError -> selectProfile -> showWarning), as its own check dialogs do with getLabel.
        Callback.class.cast(getActivity()).showError(pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // The otp becomes the mpin of the insert request and the host supplies the OTS identifier,
        // so both reach RequestInsertProfilePayload together.
        final String ots = Callback.class.cast(getActivity()).getOtsIdentifier();
        submitInsertProfile(
                otp,
                ots
        );
    }

    private void setupToolbar(final Resources resources, final Toolbar toolbar) {
        toolbar.setNavigationContentDescription(resources.getString(R.string.indietro));

        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(resources.getString(R.string.conferma_le_modifiche));
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        final View cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With nothing on the back stack there is no fragment to return to, so cancel
                // finishes the activity; otherwise it pops back to the previous fragment.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        final View confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The adapter is null until populateList has run; validation must pass before
                // submitSimulation starts the check flow.
                if (null != listView.getAdapter()) {
                    errorView.refresh();

                    if (errorView.validate(false)) {
                        submitSimulation();
                    }
                }
            }
        });

        ((TextView)toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((Button)toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    private void submitInsertProfile(final String mpin, final String enrichOts) {
        // Once a header or footer is added, ListView wraps its adapter in a HeaderViewListAdapter,
        // so the CustomAdapter has to be unwrapped here.
        final HeaderViewListAdapter wrapper = (HeaderViewListAdapter)listView.getAdapter();
        final ListAdapter adapter = wrapper.getWrappedAdapter();
        final CustomAdapter customAdapter = (CustomAdapter)adapter;
        // Example: a row with OTS identifier X where the user typed 123456 maps X to that row, so
        // any card or phone whose OTS unique code is X gets otsParams 123456.
        final Map<String, CustomAdapter.EnrichedPair> otsMap = customAdapter.indexByOtsCode();

        // Cards are touched only when the payload's card list can be read, and each card only when
        // its phone number and OTS are present; cards with no matching row keep their current
        // otsParams.
        if (ResponseGetProfilePayload.isSafeAccessCarte(simulationResponse)) {
            for (final Carta carta: simulationResponse.getPayload().getAvvisi().getCarte()) {
                if (Carta.isSafeAccessNumeroOts(carta)) {
                    if (otsMap.containsKey(carta.getNumeroTelefono().getOts().getUniqueCode())) {
                        final CustomAdapter.EnrichedPair enriched = otsMap.get(carta.getNumeroTelefono().getOts().getUniqueCode());
                        carta.getNumeroTelefono().setOtsParams(enriched.otsParams);
                    }
                }
            }
        }

        // The profile's own phone number gets the same treatment as the cards.
        if (ResponseGetProfilePayload.isSafeAccessOts(simulationResponse)) {
            final NumeroTelefono telefono = simulationResponse.getPayload().getAvvisi().getNumeroTelefono();
            if (otsMap.containsKey(telefono.getOts().getUniqueCode())) {
                telefono.setOtsParams(otsMap.get(telefono.getOts().getUniqueCode()).otsParams);
            }
        }

        // Without a readable payload no request is built and the host is not called.
        if (ResponseSimulazioneInsertProfile.isSafeAccessPayload(simulationResponse)) {
            final RequestInsertProfile request = new RequestInsertProfile();
            final RequestInsertProfilePayload payload = new RequestInsertProfilePayload(mpin, enrichOts, simulationResponse);
            request.setPayload(payload);
            Callback.class.cast(getActivity()).onInsertProfileRequested(request);
        }
    }

    /**
     * Contract the host activity must implement; every call site casts getActivity to it, so a
     * host without it causes a ClassCastException.
     */
    public interface Callback {
        void onInsertProfileRequested(final RequestInsertProfile request);

        void showError(final String errorMessage);

        void onSimulationConfirmed(final ResponseSimulazioneInsertProfile simulationResponse);

        boolean needsCheck();

        boolean isFingerprintEnabled();

        String getOtsIdentifier();
    }

    /**
     * Adapter over EnrichedPair rows; it keeps its own list reference, so getItem and getCount
     * read the same objects the TextWatcher writes into.
     */
    private static class CustomAdapter extends ArrayAdapter {
        /**
         * One row: pairs holds the phone number (first) and the OTS identifier (second), and
         * otsParams holds the code typed for it, which stays null until the user types.
         */
        public static class EnrichedPair {
            String otsParams;
            Pairs<String, String> pairs;
        }

        private List<EnrichedPair> items = new ArrayList<EnrichedPair>();

        @Override
        public Object getItem(int position) {
            return getEnrichedPair(position);
        }

        public CustomAdapter(final Context context, final int textViewResourceId, final List objects) {
            super(context, textViewResourceId, objects);
            // The list passed to the superclass is the same list held in items, not a copy, so
            // both see the same rows.
            items = objects;
        }

        static class ViewHolder {
            TextView mobileText;
            TextView otsText;
            EditText secureCodeInput;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conferma_modifiche_attivazione, parent, false);

                final ViewHolder holder = new ViewHolder();
                holder.mobileText = (TextView)convertView.findViewById(R.id.item_conferma_modifiche_mobile);
                holder.otsText = (TextView)convertView.findViewById(R.id.item_conferma_modifiche_ots);
                // The secure code field is an InputView restricted to numeric input; each row view
                // gets one TextWatcher when created, and it writes into whichever row its tag
                // points at.
                holder.secureCodeInput = (InputView)convertView.findViewById(R.id.item_conferma_modifiche_secure_Code);
                holder.secureCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.secureCodeInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The tag holds the row position; when it is null, the text change came
                        // from getView rebinding the field and is ignored.
                        final Integer indexWrap = (Integer)holder.secureCodeInput.getTag();
                        if (null != indexWrap) {
                            final int itemIndex = indexWrap;
                            getEnrichedPair(itemIndex).otsParams = s.toString();
                        }
                    }
                });

                convertView.setTag(holder);
            }

            final ViewHolder holder = (ViewHolder)convertView.getTag();
            final EnrichedPair enrichedPair = getEnrichedPair(position);

            holder.mobileText.setText(
                    "Codice inviato al " + enrichedPair.pairs.first
            );
            holder.otsText.setText(
                    "Identificativo OTS: " + enrichedPair.pairs.second
            );
            // Clearing the tag before setText stops the watcher from writing the previous row's
            // code into a row that is being rebound, and the new position is tagged only
            // afterward. Example: a view recycled from row 0 to row 2 shows row 2's code without
            // overwriting row 0's.
            holder.secureCodeInput.setTag(null);
            holder.secureCodeInput.setText(enrichedPair.otsParams);
            holder.secureCodeInput.setTag(position);

            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public EnrichedPair getEnrichedPair(int position) {
            return items.get(position);
        }

        /**
         * Keys are the OTS identifiers; if two rows share one, the later row replaces the earlier
         * one in the map.
         */
        public Map<String, EnrichedPair> indexByOtsCode() {
            final Map<String, EnrichedPair> map = new HashMap<String, EnrichedPair>();

            for (final EnrichedPair item: items) {
                map.put(item.pairs.second, item);
            }

            return map;
        }

        /**
         * A null or empty input gives an empty list, never null, so the adapter always has a list
         * to count.
         */
        public static List<EnrichedPair> enrich(final ArrayList<Pairs<String, String>> pairs) {
            final List<EnrichedPair> enrichedList = new ArrayList<EnrichedPair>();
            if (null != pairs && pairs.size() > 0) {
                for (final Pairs<String, String> item: pairs) {
                    final EnrichedPair enriched = new EnrichedPair();
                    enriched.pairs = item;
                    enrichedList.add(enriched);
                }
            }

            return enrichedList;
        }
    }

    // Serializable pair so the input list can be stored in the arguments bundle
    private static class Pairs<F, S> implements Serializable {
        /**
         * Both fields are final and set only in the constructor, so a pair cannot change once it
         * is stored in the bundle.
         */
        final F first;
        final S second;

        public Pairs(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Copies in order; a null inputList throws NullPointerException in the loop.
     */
    private static ArrayList<Pairs<String, String>> toPairs(final ArrayList<Pair<String, String>> inputList) {
        final ArrayList<Pairs<String, String>> serializablePairs = new ArrayList<Pairs<String, String>>();
        for (final Pair<String, String> input: inputList) {
            serializablePairs.add(new Pairs<String, String>(input.first, input.second));
        }
        return serializablePairs;
    }
}
