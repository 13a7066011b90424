/*
 * Shows a read-only summary of a user's wallet profile: status, enrolled cards, operation limits,
 * and the shipping and billing addresses. Data enters through newInstance, which packs it into the
 * arguments bundle. onViewCreated reads it back to fill each section, and updateWallet later
 * refills the same sections from new values without touching the arguments. Edit, lock and unlock
 * actions change nothing here; they are forwarded to the Callback that the host activity must
 * implement, captured in onAttach.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;
import com.velvonia.presentation.adapter.MasterpassCardListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DividerItemDecoration;
import com.velvonia.presentation.views.utils.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class MasterpassProfileDataFragment extends Fragment {

    private static final String TAG = "MasterpassProfileDataFragment";
    /**
     * Argument keys carry the fully qualified class name as a prefix so they stay distinct from
     * other extras. newInstance writes and onViewCreated reads under exactly these strings.
     */
    private static final String KEY_BUNDLE_CARD_LIST = "com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment." +
            "KEY_BUNDLE_CARD_LIST";
    private static final String KEY_BUNDLE_OPERATING_LIMITS = "com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment." +
            "KEY_BUNDLE_OPERATING_LIMITS";
    private static final String KEY_BUNDLE_SHIPPING_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment" +
            ".KEY_BUNDLE_SHIPPING_ADDRESS";
    private static final String KEY_BUNDLE_BILLING_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment" +
            ".KEY_BUNDLE_BILLING_ADDRESS";
    private static final String KEY_BUNDLE_STATUS = "com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment" +
            ".KEY_BUNDLE_STATUS";

    /**
     * Replaced on every showCards call: a new adapter is built rather than the old one being
     * updated.
     */
    private MasterpassCardListAdapter cardListAdapter;
    private RecyclerView cardRecyclerView;

    /**
     * Host activity set in onAttach; every click handler checks it for null before forwarding.
     */
    private Callback callback;

    public MasterpassProfileDataFragment() {
        //default public constructor, required for fragment instantiation by system
    }

    /**
     * Factory that stores every value in the arguments bundle, so the system can recreate the
     * fragment with the same data through the empty constructor. Any argument may be null: status
     * is then skipped, cards and limits are hidden, and an address becomes a no-address message.
     */
    public static MasterpassProfileDataFragment newInstance(ArrayList<DtoCardData> cardDataList,
                                                            DtoOperationLimits dtoOperationLimits,
                                                            DtoAddressData shippingAddress,
                                                            DtoAddressData billingAddress,
                                                            UserWallet.MASTERPASS_STATUS profileStatus) {
        LogUtils.logInfo(TAG, "New MasterpassProfileDataFragment instance created");

        MasterpassProfileDataFragment instance = new MasterpassProfileDataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_BUNDLE_CARD_LIST, cardDataList);
        bundle.putParcelable(KEY_BUNDLE_OPERATING_LIMITS, dtoOperationLimits);
        bundle.putParcelable(KEY_BUNDLE_SHIPPING_ADDRESS, shippingAddress);
        bundle.putParcelable(KEY_BUNDLE_BILLING_ADDRESS, billingAddress);
        // The status enum goes in as a Serializable and is cast back to the enum type in
        // onViewCreated.
        bundle.putSerializable(KEY_BUNDLE_STATUS, profileStatus);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands three string resources (feature, flow and step names) to a helper built on the
        // host activity; this runs once per fragment creation, not on each view rebuild.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_masterpass),
                    getString(R.string.tealium_flusso_profilo), getString(R.string.tealium_step_name_profilo));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView called");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_masterpass_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onViewCreated called");

        super.onViewCreated(view, savedInstanceState);


        view.findViewById(R.id.masterpass_profile_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(TAG, "Close button clicked");
                // Closing delegates to the activity's back handling, so the host decides whether
                // to pop this fragment or leave.
                getActivity().onBackPressed();
            }
        });

        // Sections are filled in the order status, cards, limits, shipping, billing. showAddress
        // and setProfileLocked find views through getView(), which is only set once onCreateView
        // has returned, so this work must stay in onViewCreated or later.
        UserWallet.MASTERPASS_STATUS status = (UserWallet.MASTERPASS_STATUS) getArguments().getSerializable(KEY_BUNDLE_STATUS);
        if (status != null) {
            showStatus(view.findViewById(R.id.masterpass_profile_status), status.getDescription(getActivity()));
            // Any status other than ACTIVE counts as locked: ACTIVE shows the lock button, and
            // every other value shows the unlock button.
            setProfileLocked(!(UserWallet.MASTERPASS_STATUS.ACTIVE == status));
        }

        ArrayList<DtoCardData> cardDataList = getArguments().getParcelableArrayList(KEY_BUNDLE_CARD_LIST);
        showCards(view.findViewById(R.id.masterpass_profile_cards), cardDataList);

        DtoOperationLimits dtoOperationLimits = getArguments().getParcelable(KEY_BUNDLE_OPERATING_LIMITS);
        showLimits(view.findViewById(R.id.masterpass_profile_limits), dtoOperationLimits);

        DtoAddressData shippingAddressData = getArguments().getParcelable(KEY_BUNDLE_SHIPPING_ADDRESS);
        showAddress(shippingAddressData, true);
        DtoAddressData billingAddressData = getArguments().getParcelable(KEY_BUNDLE_BILLING_ADDRESS);
        showAddress(billingAddressData, false);
    }

    /**
     * Refreshes the visible sections with new wallet data and needs the view to exist, since it
     * calls getView() directly. The arguments bundle is left unchanged, so a later recreation of
     * the view shows the values first given to newInstance.
     */
    public void updateWallet(ArrayList<DtoCardData> cardDataList,
                             DtoOperationLimits dtoOperationLimits,
                             DtoAddressData shippingAddress,
                             DtoAddressData billingAddress,
                             UserWallet.MASTERPASS_STATUS profileStatus) {

        // Unlike onViewCreated, a null, NONE or UNAVAILABLE status is ignored here, so the status
        // text and lock buttons keep their previous state.
        if (profileStatus != null &&
                profileStatus != UserWallet.MASTERPASS_STATUS.NONE &&
                profileStatus != UserWallet.MASTERPASS_STATUS.UNAVAILABLE) {
            showStatus(getView().findViewById(R.id.masterpass_profile_status), profileStatus.getDescription(getActivity()));
            setProfileLocked(!(UserWallet.MASTERPASS_STATUS.ACTIVE == profileStatus));
        }

        showCards(getView().findViewById(R.id.masterpass_profile_cards), cardDataList);
        showLimits(getView().findViewById(R.id.masterpass_profile_limits), dtoOperationLimits);
        showAddress(shippingAddress, true);
        showAddress(billingAddress, false);
    }

    /**
     * Writes the status text into the value field and sets the row's title from a string resource;
     * statusView must be non-null.
     */
    private void showStatus(View statusView, String statusText) {
        TextView profileStatusTextView = (TextView) statusView.findViewById(R.id.profile_state_value);
        profileStatusTextView.setText(statusText);
        TextView profileStatusTitleTextView = (TextView) statusView.findViewById(R.id.profile_state_title);
        profileStatusTitleTextView.setText(R.string.masterpass_stato_profilo_label);
    }

    private void showCards(View view, ArrayList<DtoCardData> dtoCards) {
        if (view == null) {
            return;
        }

        // The whole section is hidden only when the incoming list is null or empty, before any
        // filtering.
        if (dtoCards == null || dtoCards.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        // Only the cards kept by MasterpassUtils.filterEnrolledCards reach the adapter and decide
        // which message shows below.
        ArrayList<DtoCardData> enrolledCards = MasterpassUtils.filterEnrolledCards(dtoCards);

        View editCardListView = view.findViewById(R.id.profile_edit_card_list_text_view);
        editCardListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.editCards();
                }
            }
        });

        cardRecyclerView = (RecyclerView) view.findViewById(R.id.list_carte);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cardRecyclerView.setLayoutManager(layoutManager);

        // A null adapter marks the first call for this view. The divider must be added only once,
        // because RecyclerView keeps every decoration added, and re-adding it on each updateWallet
        // would stack dividers.
        boolean firstSetup = cardRecyclerView.getAdapter() == null;
        cardListAdapter = new MasterpassCardListAdapter(getActivity(), enrolledCards, false);
        cardRecyclerView.setAdapter(cardListAdapter);
        if (firstSetup) {
            cardRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_light_gray, false, false));
        }

        // Turns off the list's own nested scrolling so it moves with the surrounding scrolling
        // layout.
        cardRecyclerView.setNestedScrollingEnabled(false);


        // A list that has cards but none surviving the filter keeps the section visible with the
        // no-cards message. For example, three cards with zero kept shows the message and hides
        // the list.
        if (enrolledCards != null && !enrolledCards.isEmpty()) {
            view.findViewById(R.id.textview_no_cards_message).setVisibility(View.GONE);
            view.findViewById(R.id.list_carte).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.textview_no_cards_message).setVisibility(View.VISIBLE);
            view.findViewById(R.id.list_carte).setVisibility(View.GONE);
        }
    }


    /**
     * Shows the max amount and max transactions from limits, or hides the section when limits is
     * null. A null parentView returns without any change.
     */
    private void showLimits(View parentView, DtoOperationLimits limits) {
        if (parentView == null) {
            return;
        }

        if (limits != null) {
            parentView.setVisibility(View.VISIBLE);
            View modificaOperazioni = parentView.findViewById(R.id.profile_edit_limits_text_view);
            modificaOperazioni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.editLimits();
                    }
                }
            });

            TextView maxAmount = (TextView) parentView.findViewById(R.id.limite_singola_operazione);
            // The pattern keeps two decimals and groups thousands using the default locale's
            // separators. With comma grouping and dot decimals, 1500 becomes 1,500.00 and 0.5
            // becomes 0.50. The currency symbol for Locale.ITALY is then appended with no space.
            DecimalFormat importoBigDecimal = new DecimalFormat("###,##0.00");
            maxAmount.setText(importoBigDecimal.format(limits.getMaxAmount()) + Currency.getInstance(Locale.ITALY).getSymbol());

            TextView maxTransactions = (TextView) parentView.findViewById(R.id.numero_operazioni_giornaliere);
            maxTransactions.setText(String.valueOf(limits.getMaxTransactions()));
        } else {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shipping or billing section chosen by isShipping. The section, its title and its
     * edit link are always shown, even without data. The edit link passes isShipping on to the
     * callback so the host knows which address to edit.
     */
    private void showAddress(DtoAddressData addressData, final boolean isShipping) {
        View addressView;
        if (isShipping) {
            addressView = getView().findViewById(R.id.masterpass_profile_shipping_address);
        } else {
            addressView = getView().findViewById(R.id.masterpass_profile_billing_address);
        }

        addressView.setVisibility(View.VISIBLE);

        TextView shippingSectionTitle = (TextView) addressView.findViewById(R.id.profile_masterpass_address_section_title);
        shippingSectionTitle.setText(isShipping ? getString(R.string.shipping_address) : getString(R.string.billing_address));
        shippingSectionTitle.setVisibility(View.VISIBLE);

        View editAddress = addressView.findViewById(R.id.profile_edit_masterpass_address_text_view);
        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.editAddress(isShipping);
                }
            }
        });

        if (addressData != null) {
            addressView.findViewById(R.id.masterpass_address_body_view).setVisibility(View.VISIBLE);
            addressView.findViewById(R.id.textview_no_address_message).setVisibility(View.GONE);
            addressView.findViewById(R.id.masterpass_address_body_view).setBackgroundResource(R.color.gray_extra_F8F8F8);

            TextView addressTitle = (TextView) addressView.findViewById(R.id.title);
            UiUtils.setTextOrHide(addressTitle, addressData.getAlias());
            // The name line is written only when a name or surname exists. Trim drops the joining
            // space when one part is missing, so an empty name with surname X gives X. With both
            // empty, this view is left as it was.
            if (!TextUtils.isEmpty(addressData.getName()) || !TextUtils.isEmpty(addressData.getSurname())) {
                TextView addressAlias = (TextView) addressView.findViewById(R.id.alias);
                String fullName = StringUtils.emptyIfBlank(addressData.getName()) + " "
                        + StringUtils.emptyIfBlank(addressData.getSurname());
                UiUtils.setTextOrHide(addressAlias, fullName.trim());
            }
            // Street and number are joined with a comma, so street S with number 12 gives "S, 12".
            // A missing number leaves the street alone, and a missing street leaves the view
            // untouched.
            if (!TextUtils.isEmpty(addressData.getAddress())) {
                String streetNumberString = "";
                if (!TextUtils.isEmpty(addressData.getStreetNumber())) {
                    streetNumberString = ", " + addressData.getStreetNumber();
                }

                TextView streetTextView = (TextView) addressView.findViewById(R.id.street);
                UiUtils.setTextOrHide(streetTextView, addressData.getAddress() + streetNumberString);
            }
            // The city line is built unless zip, city and province are all empty.
            if (!(TextUtils.isEmpty(addressData.getZipCode()) && TextUtils.isEmpty(addressData.getCity()) && TextUtils.isEmpty(addressData.getProvince()))) {
                String nation;

                // A country other than IT, compared ignoring case, goes in brackets in place of
                // the province; IT or a null country falls back to the province. For zip 20100,
                // city C, province P and country "it", the line is "20100 C (P)"; with country FR
                // it is "20100 C (FR)".
                if (addressData.getCountry() != null && !addressData.getCountry().equalsIgnoreCase("IT")) {
                    nation = addressData.getCountry();
                } else {
                    nation = addressData.getProvince();
                }
                TextView cityTextView = (TextView) addressView.findViewById(R.id.city);
                // Trim removes the joining space when either the zip or the city is blank.
                String cityLine = (StringUtils.emptyIfBlank(addressData.getZipCode()) + " "
                        + StringUtils.emptyIfBlank(addressData.getCity())).trim();
                if (!TextUtils.isEmpty(nation)) {
                    cityLine = cityLine + " (" + nation + ")";
                }
                UiUtils.setTextOrHide(cityTextView, cityLine.trim());
            }
        } else {
            // With no address data the body is hidden, and the message takes the word for shipping
            // or billing from resources, so one format string serves both sections.
            addressView.findViewById(R.id.masterpass_address_body_view).setVisibility(View.GONE);
            TextView addressTextView = (TextView) addressView.findViewById(R.id.textview_no_address_message);
            addressTextView.setText(String.format(getString(R.string.masterpass_no_address_msg),
                    isShipping ? getString(R.string.spedizione) : getString(R.string.fatturazione)));
            addressTextView.setVisibility(View.VISIBLE);
        }
    }

    //region lock profile
    private void setProfileLocked(boolean isProfileLocked) {
        // Shows exactly one of the lock and unlock buttons. Both listeners are reattached on every
        // call, each replacing the previous one.
        View lockProfileView = getView().findViewById(R.id.lock_profile_view);
        lockProfileView.setOnClickListener(lockProfileClickListener);

        View unlockProfileView = getView().findViewById(R.id.unlock_profile_view);
        unlockProfileView.setOnClickListener(unlockProfileClickListener);

        if (!isProfileLocked) {
            lockProfileView.setVisibility(View.VISIBLE);
            unlockProfileView.setVisibility(View.GONE);
        } else {
            unlockProfileView.setVisibility(View.VISIBLE);
            lockProfileView.setVisibility(View.GONE);
        }
    }

    /**
     * Locking asks for confirmation first: the left button only dismisses the dialog, and the
     * right one forwards to callback.lockProfile. Unlocking, below, goes straight to the callback
     * with no dialog.
     */
    private View.OnClickListener lockProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
                    R.drawable.icon_info_small,
                    null,
                    getResources().getString(R.string.masterpass_lock_profile_dialog_msg),
                    getResources().getString(R.string.dialog_no_annulla),
                    getResources().getString(R.string.dialog_si_blocca));
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    dialog.dismiss();
                }

            });
            dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View v) {
                    if (callback != null) {
                        callback.lockProfile();
                    }
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        }
    };

    private View.OnClickListener unlockProfileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.unlockProfile();
            }
        }
    };
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the Context, which is the host activity, is checked. A host that does not implement
        // Callback fails at attach time with ClassCastException rather than later on a click.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new ClassCastException("Calling Activity or Fragment must implement MasterpassProfileDataFragment.Callback");
        }
    }

    /**
     * Actions the host must handle; the fragment only reports which control was pressed.
     * editAddress receives true for the shipping section and false for billing.
     */
    public interface Callback {
        void editLimits();

        void editCards();

        void editAddress(boolean isShipping);

        void lockProfile();

        void unlockProfile();
    }
}
