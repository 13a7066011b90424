/*
 * Confirmation screen of the PIN request, acting as the presenter callback of
 * CarteRichiediPinActivity from onStart to onStop. On activity creation it binds the card with no
 * blocks and asks the activity for the card blocks, which come back through showCardBlocks.
 * Confirm validates the error view, then startPinCheck either hands off to the activity or opens a
 * CheckFragment dialog; hideRetry opens a fingerprint dialog. The PIN and OTP entered in these
 * dialogs come back through onPinComplete and onOtpComplete, which send them to the activity with
 * the current authMode. Network errors and progress go to the check dialog while it is visible and
 * to this screen's own views otherwise.
 */
package com.velvonia.presentation.fragment.carte.carterichiedipin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carte.CarteRichiediPinActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * Schermata di conferma della richiesta del PIN della carta
 */
public class CarteRichiediPinFragment extends Fragment implements CarteRichiediPinActivity.ActivityPresenterCallback, CheckFragment.CheckFragmentCallback {

    /**
     * Log tag, the class's simple name.
     */
    public static final String TAG = CarteRichiediPinFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private View progressView;
    private ErrorView errorView;
    private TextView cardDescription;
    /**
     * Last check dialog shown. It receives errors, progress and dismissal only while isVisible()
     * is true, so a stale reference to a closed dialog falls back to this screen's views.
     */
    private CheckFragment checkFragment;
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCartaOutput;
    /**
     * Set just before each check ("PS", "SW" or "TC") and sent with the OTP in onOtpComplete; a
     * later path overwrites an earlier value.
     */
    private String authMode;

    /**
     * Packs card detail and card info into the arguments, so they survive re-creation.
     */
    public static CarteRichiediPinFragment newInstance(final CarteDetail card, final InfoCartaOutput infoCartaOutput) {
        CarteRichiediPinFragment fragment = new CarteRichiediPinFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, card);
        args.putParcelable(KEY_INFO_CARTA, infoCartaOutput);
        fragment.setArguments(args );

        return fragment;
    }

    /**
     * No-argument constructor for framework re-creation; callers should use newInstance.
     */
    public CarteRichiediPinFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers this fragment as the activity's presenter callback early, before the card
        // arguments are read, and again in onStart.
        super.onCreate(savedInstanceState);
        ((CarteRichiediPinActivity)getActivity()).setPresenterCallback( this );
        this.carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        this.infoCartaOutput = getArguments().getParcelable(KEY_INFO_CARTA);
    }


    /**
     * Registers again on each start, because onStop clears the callback when the screen goes to
     * the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((CarteRichiediPinActivity) getActivity()).setPresenterCallback( this );
    }

    /**
     * Pairs with onStart, so this fragment is the registered callback only while it is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((CarteRichiediPinActivity) getActivity()).clearPresenterCallback();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_richiedi_pin, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached views used by the callback methods below.
        progressView = view.findViewById( R.id.carte_indeterminate_progress );
        errorView = (ErrorView) view.findViewById( R.id.error_view );
        cardDescription = (TextView) view.findViewById( R.id.card_descrizione );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Toolbar setup runs on every view creation; the initial card binding runs only on first
        // creation, not after a state restore.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        if ( savedInstanceState == null ) {
            // Casting null to List<CardBlock> picks the private list overload over the
            // ResponseGetListCardBlock one, so the card is bound with no blocks until the response
            // arrives.
            showCardBlocks((List<CardBlock>) null);
        }

        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                (String)getText(R.string.tealium_flusso_name_richiedi_pin),
                getString(R.string.tealium_step_name_conferma));

        // Runs on every activity creation, including a restore, so the blocks are requested again
        // each time.
        prepareActivity();
    }

    /**
     * Asks the host activity for the card blocks; the result is delivered back through
     * showCardBlocks(ResponseGetListCardBlock).
     */
    private void prepareActivity() {
        CarteRichiediPinActivity activity = (CarteRichiediPinActivity)getActivity();
        activity.requestCardBlocks();
    }

    public void setupToolbar(final Toolbar toolbar) {
        // Gives the navigation control an accessible label, then sets the title, the green
        // background and the support action bar.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getText(R.string.altre_funzioni_richiedi_pin));
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if ( toolbar.findViewById(R.id.toolbar_cancel_button ) != null ) {
            toolbar.findViewById(R.id.toolbar_cancel_button ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With an empty back stack the activity finishes with its exit transition;
                    // otherwise back pops the last fragment.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        // The confirm button starts the validation and check sequence in confirm().
        Button confirm = (Button) toolbar.findViewById(R.id.toolbar_confirm_button );
        confirm.setText( R.string.conferma );
        confirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirm();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility( View.GONE );

        TextView cancelTextView = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelTextView.setText(R.string.cancel);
    }

    /**
     * Hands the card, card info and block list to the shared binder; a null list binds the card
     * alone.
     */
    private void showCardBlocks(final List<CardBlock> cardBlocks) {
        CardUIHelper.bindCardBlocks(getView(), carteDetail, infoCartaOutput, cardBlocks);
    }

    /**
     * Refreshes the error view before validate(true), so the check starts only when validation
     * passes.
     */
    private void confirm() {
        errorView.refresh();

        if ( errorView.validate( true )) {
            startPinCheck();
        }
    }

    /**
     * Despite the name, makes the progress view visible and announces the wait message for
     * accessibility; onOtpComplete calls it when no check dialog is visible.
     */
    @Override
    public void hideLoading() {
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Despite the name, hides the progress view and announces that loading is complete.
     */
    @Override
    public void showProgress() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * A visible check dialog stops its progress and offers a retry; otherwise the error shows
     * inline.
     */
    @Override
    public void showNetworkError(final ErrorNetwork errorNetwork) {

        if ( checkFragment != null && checkFragment.isVisible() ) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(errorNetwork);
        } else {
            errorView.showNetworkErrors(errorNetwork);
        }

    }

    /**
     * Unwraps the payload's card list and rebinds the card through the list overload.
     */
    @Override
    public void showCardBlocks(final ResponseGetListCardBlock cardBlocks) {
        showCardBlocks(cardBlocks.getPayload().getListaCarte());
    }

    @Override
    public void showPinError(final String errorMessage) {
        errorView.showError(errorMessage);
    }

    /**
     * No action on this screen.
     */
    @Override
    public void showPinInput() {
    }

    /**
     * Shows the session-deleted dialog through the activity's fragment manager.
     */
    @Override
    public void hidePinInput() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Closes a visible check dialog; otherwise hides the inline progress through showProgress.
     */
    @Override
    public void hideProgress() {
        if ( checkFragment != null && checkFragment.isVisible() ) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            showProgress();
        }
    }

    /**
     * Example: pending request, fingerprint available and view ready calls onViewStarted; pending
     * without fingerprint sets "SW" and opens CheckFragment(true); no pending request sets "PS"
     * and opens CheckFragment(false).
     */
    public void startPinCheck() {
        Activity activity = getActivity();

        boolean pendingRequest = ((CarteRichiediPinActivity)activity).isRequestPending();

        if ( pendingRequest && AndroidUtils.isFingerprintAvailable(this.getContext()) && ((CarteRichiediPinActivity)activity).isViewReady()) {
            ((CarteRichiediPinActivity)activity).onViewStarted();
        } else {
            authMode = pendingRequest? "SW" : "PS";
            checkFragment = CheckFragment.newInstance(this, pendingRequest);
            checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        }
    }

    /**
     * On fingerprint success the mode becomes "TC" and the hash is sent as the OTP. On failure the
     * flow falls back to the CheckFragment path in showContent.
     */
    @Override
    public void hideRetry() {
        // A new dialog is built on each call and shown through this fragment's own fragment
        // manager, while check dialogs use the activity's.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();

        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otpHash) {
                authMode = "TC";
                onOtpComplete(otpHash);
            }

            @Override
            public void onFailure() {
                showContent();
            }
        });
        fragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Overwrites any earlier mode such as "TC" and replaces the checkFragment reference, so later
     * progress and errors go to this new dialog.
     */
    @Override
    public void showContent() {
        authMode =  "SW";
        checkFragment = CheckFragment.newInstance(this, true);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }


    /**
     * Sends the PIN to requestPinSimulation without showing progress here.
     */
    @Override
    public void onPinComplete(String pin) {
        ((CarteRichiediPinActivity)getActivity()).requestPinSimulation(pin);
    }

    /**
     * Shows progress in the visible check dialog or, as on the fingerprint path, on the screen,
     * then submits the OTP with the current authMode.
     */
    @Override
    public void onOtpComplete(final String otp) {
        if ( checkFragment != null && checkFragment.isVisible() ) {
            checkFragment.showProgress();
        } else {
            hideLoading();
        }

        ((CarteRichiediPinActivity)getActivity()).submitPin(otp, authMode);
    }

    /**
     * Treats the message as an OTP and follows the same submit path.
     */
    @Override
    public void showMessage(String message) {
        onOtpComplete(message);
    }

}
