/*
 * Shows a card-selection screen for a Masterpass payment: the cards in a swipeable pager, a
 * profile status message, merchant and amount details, and the shipping and billing address
 * aliases. All inputs are kept in the fragment's arguments Bundle. putArguments writes them,
 * through newInstance or updateArguments, and setupUI reads them back each time it rebuilds the
 * screen. The parsed transaction amount is held in a field shared by the pager adapter and the
 * per-card checks, which run again on every page change. Card clicks and PIN entry go to the host
 * MasterpassActivity, and the back button goes to the FragmentListener the host must implement.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.adapter.MasterpassCardPagerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.LabelledAmountIndicatorView;
import com.velvonia.presentation.views.utils.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Receives the card click callback from the pager adapter and the PIN and cancel callbacks from
 * CheckFragment. Of these, only card selection and PIN completion do more than log.
 */
public class MasterpassCheckoutCardSelectionFragment extends Fragment implements MasterpassCardPagerAdapter.MasterpassCardClickListener, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {
    /**
     * putArguments writes the argument keys below and the setup methods read them back. The
     * merchant name, logo, amount and date keys are written only while performing checkout.
     */
    private static final String KEY_BUNDLE_CARD_LIST = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_CARD_LIST";
    private static final String KEY_BUNDLE_SUPPRESS_SHIPPING_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_SUPPRESS_SHIPPING_ADDRESS";
    private static final String KEY_BUNDLE_SHIPPING_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_SHIPPING_ADDRESS";
    private static final String KEY_BUNDLE_BILLING_ADDRESS = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_BILLING_ADDRESS";
    private static final String KEY_BUNDLE_PERFORMING_CHECKOUT = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_PERFORMING_CHECKOUT";
    private static final String KEY_BUNDLE_MERCHANT_NAME = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_MERCHANT_NAME";
    private static final String KEY_BUNDLE_MERCHANT_LOGO_URL = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_MERCHANT_LOGO_URL";
    private static final String KEY_BUNDLE_TRANSACTION_AMOUNT = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_TRANSACTION_AMOUNT";
    private static final String KEY_BUNDLE_TRANSACTION_DATE = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_TRANSACTION_DATE";
    private static final String KEY_BUNDLE_STATUS = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_STATUS";
    private static final String KEY_BUNDLE_OTP_REQUIRED = "com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment.KEY_BUNDLE_OTP_REQUIRED";
    private ViewPager viewPager;
    private TextView lockedLabel;
    /**
     * Transaction amount parsed in setupUI. It is passed to the pager adapter and compared with
     * each card's remaining funds in hasInsufficientBalance, and it stays null until setupUI has
     * run.
     */
    private BigDecimal amount;
    private CirclePageIndicator pageIndicator;
    private LabelledAmountIndicatorView amountIndicator;
    private View shippingContainer;
    private View billingContainer;
    /**
     * Host activity, cast in onAttach. It receives onCancel when the toolbar back button is
     * pressed.
     */
    private FragmentListener listener;

    /**
     * Stores every screen input as fragment arguments, which Android keeps when it recreates the
     * fragment, so setupUI can always rebuild from them.
     */
    public static MasterpassCheckoutCardSelectionFragment newInstance(ArrayList<DtoCardData> cards, boolean suppressShippingAddress, DtoAddressData shippingAddress, DtoAddressData billingAddress, boolean performingCheckout, String merchantName, String merchantLogoUrl, String transactionValue, long transactionDate, UserWallet.MASTERPASS_STATUS status, boolean otpRequired) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "New MasterpassCheckoutCardSelectionFragment instance created");
        MasterpassCheckoutCardSelectionFragment fragment = new MasterpassCheckoutCardSelectionFragment();
        Bundle args = new Bundle();
        putArguments(args, cards, suppressShippingAddress, shippingAddress, billingAddress, performingCheckout, merchantName, merchantLogoUrl, transactionValue, transactionDate, status, otpRequired);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when args is null. Cards and addresses are stored as Parcelables and the status
     * as a Serializable. The merchant name, logo URL, amount string and date are stored only when
     * performingCheckout is true, and setupMerchantSection reads them only in that same case.
     */
    private static void putArguments(Bundle args, ArrayList<DtoCardData> cards, boolean suppressShippingAddress, DtoAddressData shippingAddress, DtoAddressData billingAddress, boolean performingCheckout, String merchantName, String merchantLogoUrl, String transactionValue, long transactionDate, UserWallet.MASTERPASS_STATUS status, boolean otpRequired) {
        if(args != null) {
            args.putParcelableArrayList(KEY_BUNDLE_CARD_LIST, cards);
            args.putBoolean(KEY_BUNDLE_SUPPRESS_SHIPPING_ADDRESS, suppressShippingAddress);
            args.putParcelable(KEY_BUNDLE_SHIPPING_ADDRESS, shippingAddress);
            args.putParcelable(KEY_BUNDLE_BILLING_ADDRESS, billingAddress);
            args.putBoolean(KEY_BUNDLE_PERFORMING_CHECKOUT, performingCheckout);
            if(performingCheckout) {
                args.putString(KEY_BUNDLE_MERCHANT_NAME, merchantName);
                args.putString(KEY_BUNDLE_MERCHANT_LOGO_URL, merchantLogoUrl);
                args.putString(KEY_BUNDLE_TRANSACTION_AMOUNT, transactionValue);
                args.putLong(KEY_BUNDLE_TRANSACTION_DATE, transactionDate);
            }
            args.putSerializable(KEY_BUNDLE_STATUS, status);
            args.putBoolean(KEY_BUNDLE_OTP_REQUIRED, otpRequired);
        }
    }

    /**
     * Rewrites the existing arguments in place and rebuilds the whole screen at once. It must be
     * called after onViewCreated, because setupUI needs the view and the pager, label and
     * indicator fields set there.
     */
    public void updateArguments(ArrayList<DtoCardData> cards, boolean suppressShippingAddress, DtoAddressData shippingAddress, DtoAddressData billingAddress, boolean performingCheckout, String merchantName, String merchantLogoUrl, String transactionValue, long transactionDate, UserWallet.MASTERPASS_STATUS status, boolean otpRequired) {
        Bundle args = getArguments();
        putArguments(args, cards, suppressShippingAddress, shippingAddress, billingAddress, performingCheckout, merchantName, merchantLogoUrl, transactionValue, transactionDate, status, otpRequired);
        setupUI(getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags the screen for Tealium analytics with feature, flow and step names taken from
        // string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(this.getString(R.string.tealium_funzionalita_name_masterpass), this.getString(R.string.tealium_flusso_name_pagamento), getString(R.string.tealium_step_name_scelta_carte));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onAttach called");

        // The cast uses the host activity, not the passed context. A host that lacks
        // FragmentListener fails at attach time with a clearer ClassCastException message.
        try {
            listener = (FragmentListener)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onCreateView called");
        return inflater.inflate(R.layout.fragment_masterpass_checkout_card_selection, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onViewCreated called");
        super.onViewCreated(v, savedInstanceState);

        v.findViewById(R.id.masterpass_seleziona_carte_pagamento_toolbar_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCheckout();
            }
        });

        amountIndicator = (LabelledAmountIndicatorView) v.findViewById(R.id.availability_container);

        viewPager = (ViewPager) v.findViewById(R.id.card_view_pager);
        // Keeps up to three pages built on each side of the current one, so neighbouring cards
        // stay rendered while swiping.
        viewPager.setOffscreenPageLimit(3);
        lockedLabel = (TextView) v.findViewById(R.id.masterpass_card_locked_label);
        pageIndicator = (CirclePageIndicator) v.findViewById(R.id.titles);

        v.findViewById(R.id.masterpass_settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MasterpassActivity host can open the profile. With any other host, or
                // with no host, the click does nothing.
                if (getActivity()!=null && getActivity() instanceof MasterpassActivity) {
                    ((MasterpassActivity)getActivity()).requestProfileAccess();
                }
            }
        });

        // Runs after every view field above is set, since setupUI and initViewPager use them.
        setupUI(v);
    }

    /**
     * Triggered by the toolbar back button. When no listener is attached, the click is ignored.
     */
    private void cancelCheckout() {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "Annulla button clicked");
        if(listener!=null) listener.onCancel();
    }

    /**
     * Rebuilds every section from the current arguments, so updateArguments can run it again. The
     * amount must be parsed before initViewPager, which hands it to the adapter and uses it in the
     * balance check.
     */
    private void setupUI(View v) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "setupUI called");
        ArrayList<DtoCardData> cards = getArguments().getParcelableArrayList(KEY_BUNDLE_CARD_LIST);
        // The default "0" applies when no amount was stored, as when not performing checkout. A
        // comma is read as the decimal separator, with dots then taken as grouping, so "1.234,56"
        // becomes 1234.56.
        String transactionAmount = getArguments().getString(KEY_BUNDLE_TRANSACTION_AMOUNT, "0");
        amount = new BigDecimal(transactionAmount.contains(",") ? transactionAmount.replace(".", "").replace(",", ".") : transactionAmount);

        UserWallet.MASTERPASS_STATUS status = (UserWallet.MASTERPASS_STATUS)getArguments().getSerializable(KEY_BUNDLE_STATUS);
        // A null, NONE or UNAVAILABLE status leaves all three status messages at their layout
        // defaults, and any other status picks one of them. The result of
        // MasterpassUtils.noCardEnrolled is passed as allEnabled.
        if(status!=null && status!= UserWallet.MASTERPASS_STATUS.NONE && status!= UserWallet.MASTERPASS_STATUS.UNAVAILABLE) {
            setupStatusSection(v, status, MasterpassUtils.noCardEnrolled(cards));
        }

        initViewPager(cards, status);
        setupMerchantSection(v);

        setupAddresses(v);
    }

    /**
     * Shows exactly one of three messages. The allEnabled flag takes priority over the status, so
     * a BLOCKED profile with the flag set shows the all-cards-disabled text. Without the flag,
     * BLOCKED shows the locked text and any other status shows the active text.
     */
    private void setupStatusSection(View v, UserWallet.MASTERPASS_STATUS status, boolean allEnabled) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "setupStatusSection called");
        if(allEnabled) {
            v.findViewById(R.id.profile_all_cards_are_disabled_state_message).setVisibility(View.VISIBLE);
            v.findViewById(R.id.profile_locked_state_message).setVisibility(View.GONE);
            v.findViewById(R.id.profile_active_state_message).setVisibility(View.GONE);
        } else if(status == UserWallet.MASTERPASS_STATUS.BLOCKED) {
            v.findViewById(R.id.profile_all_cards_are_disabled_state_message).setVisibility(View.GONE);
            v.findViewById(R.id.profile_locked_state_message).setVisibility(View.VISIBLE);
            v.findViewById(R.id.profile_active_state_message).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.profile_all_cards_are_disabled_state_message).setVisibility(View.GONE);
            v.findViewById(R.id.profile_locked_state_message).setVisibility(View.GONE);
            v.findViewById(R.id.profile_active_state_message).setVisibility(View.VISIBLE);
            setupActiveStateText(v);
        }
    }

    private void setupActiveStateText(View v) {
        // The local holds the negation of the stored flag. A stored false selects the _lvp text,
        // and a stored true selects the plain one.
        boolean otpRequired = !getArguments().getBoolean(KEY_BUNDLE_OTP_REQUIRED);
        TextView tv = (TextView) v.findViewById(R.id.profile_active_state_message);
        tv.setText(otpRequired ? R.string.masterpass_select_card_and_start_payment_lvp : R.string.masterpass_select_card_and_start_payment);
    }

    private void setupMerchantSection(View v) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "setupMerchantSection called");
        final View merchantContainer = v.findViewById(R.id.merchant_info_container);
        // A missing key reads as false, which hides the whole merchant section.
        boolean performingCheckout = getArguments().getBoolean(KEY_BUNDLE_PERFORMING_CHECKOUT);

        if(performingCheckout) {
            long transactionDate = getArguments().getLong(KEY_BUNDLE_TRANSACTION_DATE);
            String transactionAmount = getArguments().getString(KEY_BUNDLE_TRANSACTION_AMOUNT);
            final String merchantName = getArguments().getString(KEY_BUNDLE_MERCHANT_NAME);
            String merchantLogoUrl = getArguments().getString(KEY_BUNDLE_MERCHANT_LOGO_URL);

            // The section is hidden only when no date is set and the amount, name and logo are all
            // empty. With a date and nothing else, it is shown with the date alone.
            if(transactionDate<=0 && TextUtils.isEmpty(transactionAmount)
                    && TextUtils.isEmpty(merchantName) && TextUtils.isEmpty(merchantLogoUrl)) {
                merchantContainer.setVisibility(View.GONE);
            } else {
                merchantContainer.setVisibility(View.VISIBLE);
                if(transactionDate>0) {
                    // Joins the relative day label and the time in HHMM format with a comma, then
                    // upper-cases the result.
                    String onDay = DateUtils.getRelativeDayLabel(getActivity(), transactionDate);
                    onDay += ", "+DateUtils.formatDateWithDefaultZone(transactionDate, DateUtils.DateFormats.HHMM);
                    onDay = onDay.toUpperCase();
                    TextView transactionDateTV = (TextView) merchantContainer.findViewById(R.id.masterpass_merchant_transaciton_date);
                    transactionDateTV.setText(onDay);
                }

                // Without a logo URL, the spinner is hidden and the merchant name, if present, is
                // shown in place of the logo.
                if(TextUtils.isEmpty(merchantLogoUrl)) {
                    merchantContainer.findViewById(R.id.masterpass_merchant_logo_progress).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(merchantName)) {
                        ((TextView)merchantContainer.findViewById(R.id.masterpass_merchant_name)).setText(merchantName);
                        merchantContainer.findViewById(R.id.masterpass_merchant_name).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Loads the logo asynchronously, and the spinner stays until Picasso calls
                    // back. On failure the name is shown instead, as in the case with no URL.
                    Picasso.with(getActivity())
                            .load(merchantLogoUrl)
                            .into((ImageView) merchantContainer.findViewById(R.id.masterpass_merchant_logo), new Callback() {
                                @Override
                                public void onSuccess() {
                                    merchantContainer.findViewById(R.id.masterpass_merchant_logo_progress).setVisibility(View.GONE);
                                    merchantContainer.findViewById(R.id.masterpass_merchant_logo).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    merchantContainer.findViewById(R.id.masterpass_merchant_logo_progress).setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(merchantName)) {
                                        ((TextView)merchantContainer.findViewById(R.id.masterpass_merchant_name)).setText(merchantName);
                                        merchantContainer.findViewById(R.id.masterpass_merchant_name).setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }

                // Splits the raw amount string for display, separately from the BigDecimal parse
                // in setupUI. A comma makes the comma the separator, otherwise the dot is used. So
                // "1.234,56" gives "1.234" and "56", "12" gives "12" and "00", and "12.30.5" gives
                // "12" and "30", with any further parts ignored.
                if(!TextUtils.isEmpty(transactionAmount)) {
                    String[] amountNumbers;
                    String amountInteger = "0";
                    String amountDecimal = "00";

                    if(transactionAmount.contains(",")) {
                        amountNumbers = transactionAmount.split("\\,");
                    } else {
                        amountNumbers = transactionAmount.split("\\.");
                    }
                    switch (amountNumbers.length) {
                        // split drops trailing empty strings, so an amount made only of a
                        // separator, such as ",", yields no parts and keeps the defaults "0" and
                        // "00".
                        case 0: //unknown
                            break;
                        case 1: //no decimal
                            amountInteger = amountNumbers[0];
                            break;
                        default: //all
                            amountInteger = amountNumbers[0];
                            amountDecimal = amountNumbers[1];
                            break;
                    }

                    // Pads a single decimal digit, e.g. "12.5" shows 12 and 50. Longer decimals
                    // are shown unchanged.
                    if(amountDecimal.length()==1) amountDecimal=amountDecimal+"0";

                    TextView amountIntegerTV = (TextView) merchantContainer.findViewById(R.id.masterpass_merchant_integer_amount_value);
                    amountIntegerTV.setText(amountInteger);

                    TextView amountDecimalTV = (TextView) merchantContainer.findViewById(R.id.masterpass_merchant_amount_decimal_value);
                    amountDecimalTV.setText(amountDecimal);
                }
            }
        } else {
            merchantContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up both address containers, keeps them in fields, and fills each one with its address
     * and title.
     */
    private void setupAddresses(View v) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "setupAddresses called");
        DtoAddressData shippingAddress = getArguments().getParcelable(KEY_BUNDLE_SHIPPING_ADDRESS);
        shippingContainer = v.findViewById(R.id.shipping_address_container);
        setupAddressSection(shippingContainer, shippingAddress, R.string.shipping_address);

        DtoAddressData billingAddress = getArguments().getParcelable(KEY_BUNDLE_BILLING_ADDRESS);
        billingContainer = v.findViewById(R.id.billing_address_container);
        setupAddressSection(billingContainer, billingAddress, R.string.billing_address);
    }

    private void setupAddressSection(View container, DtoAddressData address, int title) {
        // The single suppress flag hides the billing container as well as the shipping one.
        if(getArguments().getBoolean(KEY_BUNDLE_SUPPRESS_SHIPPING_ADDRESS)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            container.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) container.findViewById(R.id.title)).setText(title);

            // A missing address shows "-" as its alias.
            String alias = address!=null?address.getAlias():"-";
            UiUtils.setTextOrHide((TextView) container.findViewById(R.id.alias), alias);
        }
    }

    /**
     * Hands the tapped card to the host to continue checkout. The host must be a
     * MasterpassActivity, or the cast throws.
     */
    @Override
    public void onCardSelected(DtoCardData card, int position) {
        ((MasterpassActivity)getActivity()).proceedToCheckout(this, card);
    }

    /**
     * Sets nothing up when cards is null. Otherwise it attaches the page listener, sets an adapter
     * built with the parsed amount and the active flag, hooks up the indicator, and moves to the
     * main card.
     */
    private void initViewPager(ArrayList<DtoCardData> cards, UserWallet.MASTERPASS_STATUS status) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "initViewPager");

        if (cards != null) {
            // Each page change runs the locked-label and balance checks again for the card now
            // shown.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int newCardIndex) {
                    updateCardStatus();
                    updateBalance();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Sets the gap between pages in pixels. Turning off child clipping lets neighbouring
            // cards draw beyond the pager bounds.
            viewPager.setPageMargin(15);
            viewPager.setClipChildren(false);

            int n = 0;

            // Only an ACTIVE status marks the cards active in the adapter. Null, BLOCKED and every
            // other status give false.
            boolean active = status!=null && status== UserWallet.MASTERPASS_STATUS.ACTIVE;
            MasterpassCardPagerAdapter adapter = new MasterpassCardPagerAdapter(getActivity(), this, cards, amount, active);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);

            try {
                // With a single card the dots are hidden but keep their space, because INVISIBLE
                // is used rather than GONE.
                if (cards.size() == 1) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("MasterpassCheckoutCardSelectionFragment", "An error occurs while managing indicator visibility");
            }

            //selection of main card
            boolean mainSelected = false;
            // Stops at the first card flagged as main and leaves n at its index, so flags false,
            // true, true give n = 1. With no main card, n ends at cards.size() and the pager is
            // not moved.
            while (!mainSelected && n < cards.size()) {
                mainSelected = cards.get(n).isIsMainCard();
                if(!mainSelected) n++;
            }

            if (mainSelected)
                viewPager.setCurrentItem(n);

            // Runs both checks directly, so the label and indicator match the card shown after
            // setup without waiting for a page change.
            updateCardStatus();
            updateBalance();
        }
    }

    /**
     * Shows one message for the current card, checked in priority order: a BLOCCATA state first,
     * then funds below the amount, then a card that is not enrolled. A card passing all three
     * checks hides the label, which keeps its space.
     */
    private void updateCardStatus() {

        MasterpassCardPagerAdapter adapter;
        DtoCardData cartaSelezionata;
        adapter = (MasterpassCardPagerAdapter) viewPager.getAdapter();
        cartaSelezionata = adapter.getCard(viewPager.getCurrentItem());

        if (cartaSelezionata.getStato() != null && "BLOCCATA".equals(cartaSelezionata.getStato())) {
            showCardMessage(R.string.card_stato_bloccata);
        } else if (hasInsufficientBalance(cartaSelezionata)) {
            showCardMessage(R.string.card_credito_insufficente);
        } else if(!cartaSelezionata.isEnrolled()) {
            showCardMessage(R.string.card_not_enrolled);
        } else {
            lockedLabel.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shared by every warning case in updateCardStatus. It sets the text and then shows the label.
     */
    private void showCardMessage(int message) {
        lockedLabel.setText(message);
        lockedLabel.setVisibility(View.VISIBLE);
    }

    private boolean hasInsufficientBalance(DtoCardData card) {
        // The remaining availability is a string in cents, e.g. "1550" becomes 15.50. It must be
        // numeric. A missing value counts as enough. Dividing by 100 always terminates, so divide
        // cannot throw ArithmeticException.
        if (card.getDisponibilitaResidua() == null) return false;
        BigDecimal cardFreeFunds = new BigDecimal(card.getDisponibilitaResidua()).divide(new BigDecimal(100));
        // The comparison is strict. With an amount of 15.50 and "1550" remaining, the funds are
        // enough; with 15.51, the card is flagged.
        return (amount.compareTo(cardFreeFunds) > 0);
    }

    /**
     * Fills the amount indicator for the current card. Any exception along the way, such as an
     * unparsable number or a null card type, ends in setNoAmount instead of propagating.
     */
    private void updateBalance() {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "setBalanceTextView");

        try {
            MasterpassCardPagerAdapter adapter = (MasterpassCardPagerAdapter) viewPager.getAdapter();
            DtoCardData cartaSelezionata = adapter.getCard(viewPager.getCurrentItem());
            if(cartaSelezionata != null) {

                // Needs a non-negative spending limit and a remaining-availability value; without
                // either, no amounts are shown.
                if (cartaSelezionata.getLimiteSpesa() >= 0 && cartaSelezionata.getDisponibilitaResidua() != null) {
                    LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "updating balance with LimiteUtilizzo = " + cartaSelezionata.getLimiteSpesa()
                            + " and DisponRes = " + cartaSelezionata.getDisponibilitaResidua());
                    String transactionAmountString = getArguments().getString(KEY_BUNDLE_TRANSACTION_AMOUNT);
                    // Parsed with Float.valueOf on the raw string, without the comma handling in
                    // setupUI, so "12,50" throws and the catch shows no amount. A missing or empty
                    // value counts as 0.
                    float transactionAmount = (TextUtils.isEmpty(transactionAmountString) ? 0f : Float.valueOf(transactionAmountString));
                    // Same cents-to-units step as in hasInsufficientBalance, done in float here,
                    // so "1550" gives 15.5.
                    float availableBalance = Float.valueOf(cartaSelezionata.getDisponibilitaResidua())/100;
                    float totalBalance = getCardAmount(cartaSelezionata);

                    amountIndicator.setAmounts(totalBalance, availableBalance, transactionAmount);
                } else {
                    LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "No InfoCarta found... Set no amount to view..");
                    amountIndicator.setNoAmount();
                }
            }
        } catch (Exception ex) {
            LogUtils.logInfoWithError("MasterpassCheckoutCardSelectionFragment", "Exception setBalanceTextView: "+ex.getMessage(), ex);
            amountIndicator.setNoAmount();
        }
    }

    /**
     * Picks the total shown for the card by its type code: C uses the spending limit as it is, D
     * divides it by 100, and P or any other code gives 0. A null type makes the String switch
     * throw NullPointerException, which the caller updateBalance catches.
     */
    private float getCardAmount(DtoCardData cartaSelezionata) {
        float cardAmount = 0;
        switch (cartaSelezionata.getTipologiaCarta()) {
            case "C":
                cardAmount = cartaSelezionata.getLimiteSpesa();
                break;
            case "D":
                cardAmount = cartaSelezionata.getLimiteSpesa()/100;
                break;
            case "P":
                break;
        }
        return cardAmount;

    }

    /**
     * Cancelling the CheckFragment operation only logs here, and the screen stays as it is.
     */
    @Override
    public void onCancelled() {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onOpCancelled");
    }

    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onPinInserted");
        ((MasterpassActivity)getActivity()).initCheckout(pin);
    }

    @Override
    public void onOtpComplete(String pin) {
        LogUtils.logInfo("MasterpassCheckoutCardSelectionFragment", "onOtpInserted");
    }

    /**
     * Contract the host activity must implement, checked in onAttach. onCancel is called when the
     * toolbar back button is pressed.
     */
    public interface FragmentListener {
        void onCancel();
    }
}
