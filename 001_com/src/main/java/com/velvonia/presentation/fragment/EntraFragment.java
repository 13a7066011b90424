/*
 * Login entry screen: the user types a user id, and on continue it is checked for emptiness,
 * left-padded with zeros to 8 characters, and passed with the selected ABI to the presenter's
 * loadEntryPoints and then submitLogin. The presenter answers through the View methods, whose
 * navigation outcomes go to the hosting activity's Callback, or nowhere if the host does not
 * implement it. Constructor arguments carry the check-remember response, the pre-login origin,
 * push data, a target and optional moneybox and smartsave settings. Four of these survive
 * recreation through saved state. The multiclone list activity can return an ABI, which resubmits
 * the login by clicking continue in code. The window is marked secure between onResume and
 * onPause.
 */
package com.velvonia.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.EntraContracts;
import com.velvonia.applogic.presenters.EntraPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.MulticloneListActivity;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.velvonia.presentation.views.utils.UiUtils;

import hugo.weaving.DebugLog;

@WithPresenter(presenterClass = EntraPresenter.class)

public class EntraFragment extends PresenterHelperFragment implements EntraContracts.View {

    //Logging
    public static final String TAG = EntraFragment.class.getSimpleName();

    /**
     * Assigned in onPresenterReady. The continue button calls it, so a tap before the presenter is
     * ready would hit a null reference.
     */
    protected EntraContracts.ActionsListener actionsListener;

    /*
     * Views
     */
    private View progressView;
    private InputAccessibleView userIdEditText;
    private Button continueButton;
    private ImageView backButton;
    private ErrorView errorView;

    private String userId;
    /**
     * Set from the session token on first creation, restored from saved state on recreation,
     * replaced by the multiclone result and nulled by clearSelectedAbi. It is sent with
     * submitLogin and loginTraditional.
     */
    protected String selectedAbi;

    protected ResponseCheckRicordami checkRicordami;

    /**
     * Stays -1 when the argument or saved value is absent. It is forwarded unchanged to both login
     * callbacks.
     */
    protected int fromPreLogin = -1;

    /*
     * Callback
     */
    private Callback callback;

    protected PushNotification pushNotification;

    protected CheckFragment checkFragment;
    public ResponseListTargetsPayload.Target currentTarget;

    public SettingsMoneybox moneybox;
    public SettingsSmartsave smartsave;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast relies on the presenter built from the WithPresenter annotation implementing
        // EntraContracts.ActionsListener. Any other presenter fails here with a
        // ClassCastException.
        actionsListener = (EntraContracts.ActionsListener) presenter;
    }

    /**
     * Builds the same arguments as newInstance, plus the BIRTHDAY_CHECK flag. The moneybox
     * (Serializable) and smartsave (Parcelable) keys are written only when non-null, so onCreate
     * leaves those fields null otherwise. Readers must use the matching getter type for each key.
     */
    public static EntraFragment newInstanceWithBirthdayCheck(ResponseCheckRicordami checkRicordami,
                                            int fromPreLogin,
                                            PushNotification pushNotification,
                                            boolean shouldValidateBirthdate,
                                            ResponseListTargetsPayload.Target currentTarget,
                                            SettingsMoneybox moneybox,
                                            SettingsSmartsave smartsave) {

        Bundle args = new Bundle();
        args.putParcelable("checkRicordami", checkRicordami);
        args.putInt("FROM_PRELOGIN", fromPreLogin);
        args.putParcelable("PUSH_DATA", pushNotification);
        args.putBoolean("BIRTHDAY_CHECK", shouldValidateBirthdate);

        args.putSerializable("CURRENT_TARGET", currentTarget);

        if (moneybox != null) {
            args.putSerializable("SETTINGS_MONEYBOX", moneybox);
        }

        if (smartsave != null) {
            args.putParcelable("SETTINGS_SMARTSAVE", smartsave);
        }

        EntraFragment fragment = new EntraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same argument keys as newInstanceWithBirthdayCheck, except for the boolean flag.
     */
    public static EntraFragment newInstance(ResponseCheckRicordami checkRicordami,
                                                             int fromPreLogin,
                                                             PushNotification pushNotification,
                                                             ResponseListTargetsPayload.Target currentTarget,
                                                             SettingsMoneybox moneybox,
                                                             SettingsSmartsave smartsave) {

        Bundle args = new Bundle();
        args.putParcelable("checkRicordami", checkRicordami);
        args.putInt("FROM_PRELOGIN", fromPreLogin);
        args.putParcelable("PUSH_DATA", pushNotification);

        args.putSerializable("CURRENT_TARGET", currentTarget);

        if (moneybox != null) {
            args.putSerializable("SETTINGS_MONEYBOX", moneybox);
        }

        if (smartsave != null) {
            args.putParcelable("SETTINGS_SMARTSAVE", smartsave);
        }

        EntraFragment fragment = new EntraFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");

        // On first creation every value comes from the arguments. On recreation four values come
        // from the saved state written in onSaveInstanceState. The target and settings are still
        // read from the arguments, because the saved state never holds them and fragment arguments
        // persist across recreation.
        if (null == savedInstanceState) {

            LogUtils.logInfo(TAG, "onCreate savedInstanceState == null");

            checkRicordami = getArguments().getParcelable("checkRicordami");
            fromPreLogin = getArguments().getInt("FROM_PRELOGIN", -1);
            // selectedAbi starts as the current session token. onActivityCreated may later null
            // that token when it prefills a cached id, but this copy is already taken.
            selectedAbi = ApplicationInstance.getInstance().getSessionToken();
            pushNotification = getArguments().getParcelable("PUSH_DATA");

            this.currentTarget = (ResponseListTargetsPayload.Target) getArguments().getSerializable("CURRENT_TARGET");
            if (getArguments().getSerializable("SETTINGS_MONEYBOX") != null) {
                this.moneybox = (SettingsMoneybox) getArguments().getSerializable("SETTINGS_MONEYBOX");
            }

            if (getArguments().getParcelable("SETTINGS_SMARTSAVE") != null) {
                this.smartsave = (SettingsSmartsave) getArguments().getParcelable("SETTINGS_SMARTSAVE");
            }

        } else {

            LogUtils.logInfo(TAG, "onCreate savedInstanceState != null");

            checkRicordami = savedInstanceState.getParcelable("checkRicordami");
            fromPreLogin = savedInstanceState.getInt("FROM_PRELOGIN", -1);
            // Defaults to null when no ABI was saved, for example after clearSelectedAbi.
            selectedAbi = savedInstanceState.getString("selectedABI", null);
            pushNotification = savedInstanceState.getParcelable("PUSH_DATA");

            // These keys are read from the arguments even when restoring, since
            // onSaveInstanceState does not store them.
            this.currentTarget = (ResponseListTargetsPayload.Target) getArguments().getSerializable("CURRENT_TARGET");
            if (getArguments().getSerializable("SETTINGS_MONEYBOX") != null) {
                this.moneybox = (SettingsMoneybox) getArguments().getSerializable("SETTINGS_MONEYBOX");
            }
            if (getArguments().getParcelable("SETTINGS_SMARTSAVE") != null) {
                this.smartsave = (SettingsSmartsave) getArguments().getParcelable("SETTINGS_SMARTSAVE");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entra, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorView = view.findViewById(R.id.entra_error_view);

        userIdEditText = view.findViewById(R.id.entra_userid_edittext);
        // The field rejects empty input. The content description starts as the hint, so an empty
        // field is announced by its hint. afterTextChanged keeps to the same rule.
        userIdEditText.setValidator(new NoEmptyFieldValidator());
        userIdEditText.setContentDescription(userIdEditText.getHint());
        UiUtils.disableSelectionActionMode(userIdEditText.getEdittext());

        continueButton = view.findViewById(R.id.btn_entra_continua);
        backButton = view.findViewById(R.id.back);
        progressView = view.findViewById(R.id.entra_progress);

        (view.findViewById(R.id.pin_check_have_problem_textview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URI held in the ib_parla_con_noi string with ACTION_VIEW.
                // startActivity throws ActivityNotFoundException if no installed app handles it.
                Intent intentContactUs = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi)));
                startActivity(intentContactUs);
            }
        });

        // Runs on every view creation, so each recreation of the view sends the tracking event
        // again.
        trackLoginView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onViewCreated has looked up the button views they
        // use.
        setupClickListeners();

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        userIdEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is described with AccessibilityUtils.spellOut of the typed value.
                // Clearing the field restores the hint as description.
                if (s.toString().length() != 0) {
                    userIdEditText.setContentDescription(AccessibilityUtils.spellOut(s.toString()));
                } else {
                    userIdEditText.setContentDescription(userIdEditText.getHint());
                }
                // Eight characters is the full id length used by the padding in continue, so the
                // keyboard is closed once the id is complete. Shorter ids keep it open.
                if (s.toString().length() == 8) {
                    imm.hideSoftInputFromWindow(userIdEditText.getWindowToken(), 0);
                }
            }
        });
        userIdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Prefill applies only in portrait when the login is persisted. With no cached address,
        // the keyboard is toggled and the field focused after 500 ms. Otherwise the cached address
        // fills the field with the cursor at its end.
        if (shouldPrefillUserId()) {
            if (SessionDataManager.getInstance().getCachedAddress() == null) {
                userIdEditText.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                userIdEditText.requestFocus();
                            }
                        },
                        500
                );
            } else {
                userIdEditText.setText(SessionDataManager.getInstance().getCachedAddress());
                userIdEditText.setSelection(userIdEditText.getText().length());
                // The cached address and session token are nulled after use, so the next creation
                // does not prefill the same value again.
                SessionDataManager.getInstance().setCachedAddress(null);
                ApplicationInstance.getInstance().setSessionToken(null);
            }
        }

        //clear nfc data
        NfcUtils.clearAllNfcData(getActivity());
    }

    private boolean shouldPrefillUserId() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT
                && SessionDataManager.getInstance().isLoginPersisted();
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the listener first keeps repeated taps during the 100 ms delay from
                // queuing more back presses.
                backButton.setOnClickListener(null);

                //clear nfc pending data
                getActivity().getIntent().removeExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN);

                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Back is pressed 100 ms after the keyboard hide request rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 100);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless errorView.validate(true) passes.
                if (errorView.validate(true)) {
                    userId = userIdEditText.getText().toString();
                    // pad the user id with leading zeros up to 8 characters
                    while (userId.length() < 8) {
                        // Adding the int 0 to a String concatenates "0". For example, "1234"
                        // becomes "00001234" after four passes; ids of 8 or more characters are
                        // left unchanged.
                        userId = 0 + userId;
                    }
                    // Entry points are requested before the login is submitted, in that order on
                    // each valid tap.
                    actionsListener.loadEntryPoints();
                    actionsListener.submitLogin(userId, selectedAbi);
                }
            }
        });
    }

    protected void trackLoginView() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // Sends three string resources to TealiumUtils for the authentication function, the login
        // flow and the login view step.
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_autenticazione),
                getString(R.string.tealium_flusso_name_autenticazione_login),
                getString(R.string.tealium_step_name_autenticazione_vista_login));
    }

    @Override
    public void showMessage(String message) {
        errorView.showError(message);
    }

    @Override
    @DebugLog
    public void goToUtenteTradizionalePrimoAccesso(String username, String abi) {
        LogUtils.logInfo(TAG, "goToUtenteTradizionalePrimoAccesso called");
        // Each navigation method does nothing when onAttach found no Callback host, so the
        // presenter's result is dropped in that case.
        if (null == callback) {
            return;
        }
        callback.firstAccessTraditional(username, abi);
    }

    @Override
    @DebugLog
    public void goToUtenteSmartPrimoAccesso(String username) {
        LogUtils.logInfo(TAG, "goToUtenteSmartPrimoAccesso called");
        if (null == callback) {
            return;
        }
        callback.firstAccessSmart(username);
    }

    @Override
    public void goToUtenteProspect(String userId) {
        LogUtils.logInfo(TAG, "goToUtenteProspect called");
        if (null == callback) {
            return;
        }
        callback.openProspect(userId);
    }

    @Override
    public void showProgress() {
        // When checkFragment is visible, loading is shown there instead of on this screen's
        // progress view. hideProgress follows the same rule.
        if (checkFragment != null && checkFragment.isVisible()) {
            // The progress view is shown here unless a visible checkFragment takes the progress
            // instead.
            checkFragment.showProgress();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoading(boolean active) {
    }

    @Override
    @DebugLog
    public void goToUtenteSmartLogin(String strUsername) {
        LogUtils.logInfo(TAG, "goToUtenteSmartLogin called");
        if (null == callback) {
            return;
        }
        // Smart login passes only the id and origin. Traditional login in
        // goToUtenteTradizionaleLogin also passes selectedAbi.
        callback.loginSmart(strUsername, fromPreLogin);
    }

    @Override
    @DebugLog
    public void goToUtenteTradizionaleLogin(String strUsername) {
        LogUtils.logInfo(TAG, "goToUtenteTradizionaleLogin called");
        if (null == callback) {
            return;
        }
        callback.loginTraditional(strUsername, selectedAbi, fromPreLogin);
    }

    @Override
    public void showRetry() {
        // showRetry opens the session-deleted dialog, not a retry control.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // showContent opens the block-app dialog on the activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // hideProgress43 opens the update-app dialog and leaves the progress view untouched.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void openMulticloneList() {
        Intent intent = new Intent(getContext(), MulticloneListActivity.class);
        // Uses request code 0. onActivityResult does not check the request code, only the result
        // code.
        startActivityForResult(intent,
                0,
                TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
    }

    @Override
    public void clearSelectedAbi() {
        selectedAbi = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only these four values are saved. The rest are rebuilt from the arguments in onCreate.
        super.onSaveInstanceState(outState);
        // Only these four values are saved. The rest are rebuilt from the arguments in onCreate.
        outState.putParcelable("checkRicordami", checkRicordami);
        outState.putInt("FROM_PRELOGIN", fromPreLogin);
        outState.putString("selectedABI", selectedAbi);
        outState.putParcelable("PUSH_DATA", pushNotification);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the intent must carry extras, because getExtras is dereferenced
            // directly. Clicking continue in code resubmits the login with the newly chosen ABI,
            // provided the field still passes validation.
            selectedAbi = data.getExtras().getString("selectedABI", null);
            continueButton.performClick();
        }
    }

    /**
     * Implemented by the hosting activity. Each method receives the outcome of one login check
     * from the presenter via this fragment.
     */
    public interface Callback {
        void loginSmart(String username, int fromPreLogin);

        void firstAccessTraditional(String username, String abi);

        void loginTraditional(String username, String selectedAbi, int fromPreLogin);

        void firstAccessSmart(String username);

        void openProspect(String userId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback is tolerated. callback stays null and every goTo
        // method then returns without acting.
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with clearSecureFlag in onPause, so the secure flag is set only while this
        // fragment is resumed.
        AndroidUtils.addSecureFlag(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard via this fragment's view window token before the secure flag is
        // cleared.
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        AndroidUtils.clearSecureFlag(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
