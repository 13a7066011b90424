/*
 * Collects a five-digit PIN for a cardless withdrawal of an amount chosen earlier, then passes the
 * PIN on. The amount travels in the arguments Bundle built by newInstance, is read in onCreate and
 * shown in the PIN prompt. The host must call setCallback and setFinishCallback before the user
 * interacts, because PIN completion, fingerprint success and closing call those callbacks without
 * null checks. Presenter-driven view methods forward loading state to the hosting
 * PrelievoCardlessActivity or open dialogs. A back-stack listener, registered in onCreateView and
 * removed in onDestroyView, hides this screen from accessibility services while another fragment
 * covers the page container.
 */
package com.velvonia.presentation.fragment.prelievocardless;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessContracts;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessFinishCallback;
import com.velvonia.applogic.contracts.sicurezza.GenOtpContract;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;

/**
 * The annotation binds PrelievoCardlessPresenter, which later arrives in onPresenterReady and is
 * kept as actionListener.
 */
@WithPresenter(value = PrelievoCardlessPresenter.class)
public class CheckFragmentPrelievoCardless extends PresenterHelperFragment implements PrelievoCardlessContracts.View, GenOtpContract.View {
    /**
     * The fragment finds and removes itself by this tag once the PIN is complete, so it must be
     * added under TAG for that removal to happen.
     */
    public static String TAG = CheckFragmentPrelievoCardless.class.getSimpleName();
    private static final String IMPORTO_SELEZIONATO = "IMPORTO_SELEZIONATO";
    /**
     * Stays 0 until onCreate reads the argument, and getInt also yields 0 when the key is absent.
     */
    private int amount = 0;

    private InputAccessibleView pinInput;
    private TextView pinLabel;
    private CheckFragment.CheckFragmentCallback callback;
    private PrelievoCardlessContracts.ActionListener actionListener;

    private PrelievoCardlessFinishCallback finishCallback;

    private PrelievoCardlessActivity activity;

    private FragmentManager.OnBackStackChangedListener backStackChangedListener;

    /**
     * Storing importo in the arguments Bundle lets onCreate read it again when the fragment is
     * recreated.
     */
    public static CheckFragmentPrelievoCardless newInstance(int importo){
        Bundle args = new Bundle();
        args.putInt(IMPORTO_SELEZIONATO, importo);
        CheckFragmentPrelievoCardless fragmentHandlePin = new CheckFragmentPrelievoCardless();
        fragmentHandlePin.setArguments(args);
        return fragmentHandlePin;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast requires the bound presenter to implement ActionListener, otherwise a
        // ClassCastException is thrown.
        actionListener = (PrelievoCardlessContracts.ActionListener) presenter;
        // The loading overlay is hidden and the flow restarted only when the device is online;
        // offline, only actionListener is assigned.
        if (NetworkChangeReceiver.NetworkUtil.isOnline(this.getContext())) {
            hideLoading();
            actionListener.restartFlow();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // getArguments is only non-null when the fragment was built through newInstance, so direct
        // construction fails here.
        amount = args.getInt(IMPORTO_SELEZIONATO);
        // The cast requires the host to be a PrelievoCardlessActivity; setLoading2 later uses this
        // cached reference.
        activity = (PrelievoCardlessActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Skips the update when no view exists, since the listener is tied to the
                // activity's fragment manager rather than to this view.
                if (getView() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.page_container);

                    // When this fragment is on top of page_container its view is exposed to screen
                    // readers; otherwise it and all its descendants are hidden so focus cannot
                    // reach through the fragment above it.
                    if (currentFragment instanceof CheckFragmentPrelievoCardless) {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        };
        // The listener is registered on the activity's manager, which outlives this view, so
        // onDestroyView has to remove it.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_prelievo_cardless, container, false);
    }

    @Override
    public void onDestroyView() {
        // getActivity can be null once detached; clearing the field prevents a second removal.
        if (backStackChangedListener != null && getActivity() != null) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
            backStackChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);

        // setup toolbar
        setupToolbar(view);

        // The amount is turned into text by concatenation and substituted into the format string,
        // so amount 50 puts "50" into the prompt.
        String pinLabelString = String.format(getString(R.string.insert_pin_prelievo_cardless), amount + "");

        pinLabel = (TextView) view.findViewById(R.id.inserimento_pin_tv);
        pinLabel.setText(pinLabelString);
        // The content description matches the visible text, so screen readers read out the amount
        // too.
        pinLabel.setContentDescription(pinLabelString);

            pinInput = (InputAccessibleView) view.findViewById(R.id.inserisci_pin_edittext);


        pinInput.setContentDescription(getString(R.string.inserisci_il_pin));

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every edit and triggers whenever the text length becomes exactly five,
                // for example when the fifth digit is typed.
                if (s != null && s.length() == 5) {
                    hideKeyboard(pinInput.getEdittext());
                    // The callback gets the PIN first; only afterwards is this fragment removed in
                    // its own transaction.
                    callback.onPinComplete(s.toString());


                    // The lookup by TAG means nothing is removed if the fragment was added under a
                    // different tag.
                    Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.remove(fragment).commit();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();

        // Every resume announces the screen description, including returns from the fingerprint
        // dialog.
        AccessibilityUtils.announceOnView(getActivity(), getActivity().getString(R.string.atm_smart_content_descr), getView());

        // The field is focused before the keyboard is requested, so typed digits go straight into
        // the PIN input; SHOW_IMPLICIT is a request the input method may decline.
        pinInput.getEdittext().requestFocus();

        showKeyboard(pinInput.getEdittext());
    }

    /**
     * Hiding the confirm button and the back arrow leaves the close button as the only toolbar
     * exit; closing hides the keyboard before finishCallback runs.
     */
    private void setupToolbar(View view){
        view.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);

        TextView.class.cast(view.findViewById(R.id.toolbar_title)).setText(R.string.atm_smart_title);
        view.findViewById(R.id.toolbar_title).setContentDescription(getString(R.string.atm_smart_content_descr));
        view.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        view.findViewById(R.id.close).setVisibility(View.VISIBLE);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(pinInput.getEdittext());
                finishCallback.onFinish();
            }
        });
    }

    /**
     * Repeats the close button's sequence for callers outside the toolbar, and it also needs
     * finishCallback set.
     */
    public void onCloseRequested(){
        this.hideKeyboard(pinInput.getEdittext());
        finishCallback.onFinish();
    }

    /**
     * getActivity must be non-null here, so this only works while the fragment is attached.
     */
    public void hideKeyboard(EditText editTextInput) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editTextInput.getWindowToken(), 0);
    }

    private void showKeyboard(EditText editTextInput) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editTextInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setCallback(CheckFragment.CheckFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLoading(boolean visible) {
    }


    /** CONTRACTS **/

    @Override
    public void showRetry() {

    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Like showContent, this attaches the dialog to the activity's fragment manager, so it
        // needs an attached activity.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void setLoading2(boolean visible) {
        // The visible flag is not read: each call hides the overlay through the activity cached in
        // onCreate.
        if (activity != null){
            activity.hideLoading();
        }
    }

    @Override
    public void showOtp(String otp) {
    }

    @Override
    public void showSimulationResult(String data, ResponsePrelievoCardlessSimulation responsePrelievoCardlessSimulation) {

    }

    @Override
    public void showSimulationError(ErrorPrelievoCardlessSimulation error, String genericError) {

    }

    @Override
    public void showConfirmationSuccess(ResponsePrelievoCardlessConfirmation data) {

    }

    @Override
    public void showConfirmationError(ErrorPrelievoCardlessConfirmation error) {

    }

    @Override
    public void showMessage(String messsage) {

    }

    @Override
    public Context getApplicationContext() {
        // Returns the fragment's context, which is null once the fragment is detached.
        return getContext();
    }

    @Override
    public void showCancelDone() {
        // A fingerprint result is handled like a typed PIN: the keyboard is hidden, the result
        // goes to callback and the back stack is popped at once.
        FingerprintAuthDialogFragment fingerprintDialog = FingerprintAuthDialogFragment.newInstance();
        fingerprintDialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String result) {
                hideKeyboard(pinInput.getEdittext());
                callback.onPinComplete(result);
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            public void onFailure() {
                // On failure the flow falls to showSummary, which only shows the loading overlay.
                showSummary();
            }
        });
        fingerprintDialog.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", TAG +" - hideProgress called");
        // instanceof is false for a null activity, so a detached fragment logs and does nothing.
        if (getActivity() instanceof PrelievoCardlessActivity) {
            ((PrelievoCardlessActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo("Cardless", TAG +" - showProgress called");
        if (getActivity() instanceof PrelievoCardlessActivity) {
            ((PrelievoCardlessActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void showSummary() {
        showLoading();
    }

    /**
     * Must be called before the close button or onCloseRequested can be used.
     */
    public void setFinishCallback(PrelievoCardlessFinishCallback callback) {
        this.finishCallback = callback;
    }
}
