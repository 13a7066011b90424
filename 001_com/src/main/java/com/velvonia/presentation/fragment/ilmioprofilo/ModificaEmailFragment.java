/*
 * Fragment where the user types a new email address twice and confirms the change through a code
 * check, with the presenter driving each step. On confirm or resend, both fields must pass their
 * non-empty and regex chains and must also match each other before the address goes to the
 * presenter for verification. The presenter then calls back into this view. Those callbacks send
 * the hosting profile activity to a one-time-code screen, to an authentication step (fingerprint
 * dialog or back-stack fragment), and finally to success or error result screens. Lifecycle order
 * matters: validators are built in the constructor, bound to the fields in onViewCreated, and
 * filled in onActivityCreated, and the presenter reference exists only after onPresenterReady.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaEmailContract;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaEmailPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;

@WithPresenter(presenterClass = ModificaEmailPresenter.class)
public class ModificaEmailFragment extends PresenterHelperFragment
        implements ModificaEmailContract.View, CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {


    /**
     * Bundle key under which newInstance stores the profile details that onCreate reads back.
     */
    public static final String EXTRA_DETTAGLIO_ANAGRAFICA = "com.velvonia.presentation.fragment.ilmioprofilo.EXTRA_DETTAGLIO_ANAGRAFICA";

    private IlMioProfiloLandingPageFragment landingPageFragment;
    private DettaglioAnagrafica dettaglioAnagrafica;

    /**
     * Null until onPresenterReady runs, so every callback that uses it must come after presenter
     * setup.
     */
    private ModificaEmailPresenter modificaEmailPresenter;

    private Toolbar toolbar;

    private LabelledComponent firstEmailField;
    private LabelledComponent confirmEmailField;

    /**
     * Rule chains filled by setupValidators and attached to the two fields by bindValidators.
     */
    private Validators.AndChainValidator firstEmailValidator;
    private Validators.AndChainValidator confirmEmailValidator;

    /**
     * Cross-field check registered with errorView, so errorView.validate(true) also checks that
     * the two addresses match.
     */
    private AbstractBaseValidable emailEqualityValidator;

    private ErrorView errorView;

    /**
     * The only way to build this fragment with its arguments, since onCreate reads them
     * unconditionally.
     */
    public static ModificaEmailFragment newInstance(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment ilMioProfiloLandingPageFragment) {

        ModificaEmailFragment fragment = new ModificaEmailFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DETTAGLIO_ANAGRAFICA, dettaglioAnagrafica);
        fragment.setArguments(args);

        // Request code 1000 marks the landing page as target fragment, and onActivityCreated casts
        // it back.
        fragment.setTargetFragment(ilMioProfiloLandingPageFragment, 1000);

        return fragment;
    }

    public ModificaEmailFragment() {

        // Chains start empty here because getString needs an attached fragment, and
        // setupValidators adds the rules later.
        this.firstEmailValidator = new Validators.AndChainValidator();
        this.confirmEmailValidator = new Validators.AndChainValidator();
        this.emailEqualityValidator = new AbstractBaseValidable() {
            @Override
            public boolean validate(boolean withErrorDisplay) {

                // Reads the field views found in onViewCreated, so it can only run once the view
                // exists.
                String originalTextString = ((InputView)firstEmailField.getComponent()).getText().toString();
                String finalTextString = ((InputView)confirmEmailField.getComponent()).getText().toString();

                if (originalTextString.equals(finalTextString)) {
                    firstEmailField.setValid(true);
                    confirmEmailField.setValid(true);
                } else {
                    firstEmailField.setValid(false);
                    confirmEmailField.setValid(false);
                }

                return originalTextString.equals(finalTextString);
            }

            @Override
            public String getValidationMessage(Resources resources) {
                // Ignores the passed Resources and reads the message through the fragment, which
                // must be attached.
                return ModificaEmailFragment.this.getString(R.string.validator_equals_email_error_message);
            }

        };
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance, otherwise getArguments() returns null here.
        DettaglioAnagrafica dettaglioModificaCellulare = getArguments().getParcelable(EXTRA_DETTAGLIO_ANAGRAFICA);
        this.dettaglioAnagrafica = ObjectUtils.convert(dettaglioModificaCellulare, DettaglioAnagrafica.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated in the fragment lifecycle, so it adds rules to chain objects
        // that are already bound to the fields.
        setupValidators();
        landingPageFragment = (IlMioProfiloLandingPageFragment)getTargetFragment();
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        getProfileActivity().showOtsError(errorNetwork);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modifica_email, container, false);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        modificaEmailPresenter = (ModificaEmailPresenter) presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        errorView = (ErrorView)view.findViewById(R.id.modifica_email_error_view);
        errorView.refresh();
        // Joins the equality check to the validables errorView checks on confirm and resend.
        errorView.addValidable(emailEqualityValidator);

        firstEmailField = (LabelledComponent) view.findViewById(R.id.modifica_email_prima);
        confirmEmailField = (LabelledComponent) view.findViewById(R.id.modifica_email_conferma);

        // Must come after both fields are found above, or setValidator would be called on null.
        bindValidators();

        ((InputView)firstEmailField.getComponent()).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ((InputView)confirmEmailField.getComponent()).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        setupToolbar();

        trackTealiumScreen();

        // Sends a focus event for the toolbar so accessibility services start from the toolbar
        // once setup is done.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }



    @Override
    public void setLoading(boolean isLoading) {

    }


    @Override
    public void showAuthentication(boolean useFingerprint) {
        // Fingerprint flow only when requested, supported by the device and enabled for the user
        if (useFingerprint && AndroidUtils.isFingerprintAvailable(getContext()) && modificaEmailPresenter.hasSavedEmail()) {
            // Hands the fingerprint decision to the presenter. Otherwise this fragment is shown
            // again on the back stack, with the flag passed through.
            modificaEmailPresenter.checkDeviceSettings();
        } else {
            getProfileActivity().showFragmentWithBackStack(this, useFingerprint);
        }
    }

    @Override
    public void showFieldError(int target, String errorMessage) {
        // Uses the presenter's copy of the details, not the field. Trimmed parts "0039", " 333",
        // "1234567 " become "0039 333 1234567", which is put into the code-screen subtitle.
        String prefisso = modificaEmailPresenter.getDettaglioAnagrafica().getTelefonoCellulare().getPrefissoInternazionale("0039").trim() +
                " " + modificaEmailPresenter.getDettaglioAnagrafica().getTelefonoCellulare().getPrefissoTelefono().trim() +
                " " + modificaEmailPresenter.getDettaglioAnagrafica().getTelefonoCellulare().getNumeroTelefono().trim();
        String subtitle = String.format(getString(R.string.insert_ots_code_description_cr32), prefisso);
        String otsDescription = getString(R.string.modifica_email_toolbar_title);
        // The message from the presenter is put into the code-screen text, and target goes to the
        // activity so it comes back in onCodeConfirmed, onCancelled and onResendRequested.
        String phoneText = String.format(getString(R.string.ots_con_codice), errorMessage);
        this.getProfileActivity().showOtsCheck(this, subtitle, otsDescription, target, this, phoneText);
    }

    @Override
    public void clearInput() {
        String title = getString(R.string.modifica_email_toolbar_title);
        String message = getString(R.string.modify_email_positive_text);
        getProfileActivity().hideEmpty();
        // Leads to the success result screen with the change-email title, passing this fragment to
        // the activity.
        getProfileActivity().showSuccessResult(title, message, -1, this);
    }

    @Override
    public void showEmailSent(String message) {
        String title = getString(R.string.modifica_email_toolbar_title);
        getProfileActivity().hideEmpty();
        // Shows the given message as an error result with the same title.
        getProfileActivity().showErrorResult(title, message, -1, this);
    }

    @Override
    public void refreshScreen() {
        // Opens the fingerprint dialog. On success the returned value is submitted as the OTP
        // after the security code is set to "TC", and on failure the fragment goes back to the
        // back-stack step.
        FingerprintAuthDialogFragment fragmentFingerprint = FingerprintAuthDialogFragment.newInstance();
        fragmentFingerprint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String password) {
                modificaEmailPresenter.setSecurityCode("TC");
                onOtpComplete(password);
            }

            @Override
            public void onFailure() {
                closeScreen();
            }
        });
        fragmentFingerprint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void closeScreen() {
        getProfileActivity().showFragmentWithBackStack(this, true);
    }

    @Override
    public void showError(ErrorNetwork errorNetwork) {
        getProfileActivity().showCheckError(errorNetwork);
    }

    @Override
    public void showSaveError(ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }

    @Override
    public void finishScreen() {
        getProfileActivity().hideEmpty();
    }

    /**
     * Shows both toolbar buttons, sets their labels, and wires confirm to validation plus
     * verifyEmail and cancel to an immediate back-stack pop.
     */
    private void setupToolbar() {

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button))
                .setText(R.string.annulla);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button))
                .setText(R.string.conferma);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title))
                .setText(R.string.modifica_email_toolbar_title);

        toolbar.findViewById(R.id.toolbar_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validate(true) shows errors, and the email is sent to the presenter only
                        // when every check passes.
                        if (errorView.validate(true)) {
                            String email = ((InputView)firstEmailField.getComponent()).getText().toString();
                            modificaEmailPresenter.verifyEmail(getActivity().getApplicationContext(), email);
                        }
                    }
                });

        toolbar.findViewById(R.id.toolbar_cancel_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getProfileActivity().popBackStackImmediate();
                    }
                });
    }

    private IlMioProfiloActivity getProfileActivity() {
        // Assumes the fragment is hosted by IlMioProfiloActivity, otherwise the cast throws
        // ClassCastException.
        return (IlMioProfiloActivity)getActivity();
    }

    @Override
    public DettaglioAnagrafica getDettaglio() {
        // Gives the presenter the details read from the arguments in onCreate.
        return dettaglioAnagrafica;
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                getActivity().getApplicationContext(),
                message);
    }

    @Override
    public void hideLoading() {
        // The instanceof check skips the call when the activity is null or does not implement the
        // profile contract. The three methods below use the same guard.
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            // Turns this callback into the activity's showProgress.
            view.showProgress();
        }
    }


    @Override
    public void onSaved() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            // Turns this callback into the activity's hideProgress.
            view.hideProgress();
        }
    }

    @Override
    public void showDialog() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            // Turns this callback into the activity's refresh.
            view.refresh();
        }
    }

    @Override
    public void hideDialog() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View view = IlMioProfiloContract.View.class.cast(getActivity());
            // Turns this callback into the activity's showEmpty.
            view.showEmpty();
        }
    }

    @Override
    public void onPinComplete(String value) {
        // A PIN is first turned into an OTP by the presenter, then submitted the same way as
        // onOtpComplete.
        String password = modificaEmailPresenter.computeOtp(value);
        modificaEmailPresenter.setOtp(password);
        modificaEmailPresenter.submitEmailUpdate(getActivity().getApplicationContext());
    }

    @Override
    public void onOtpComplete(String value) {
        modificaEmailPresenter.setOtp(value);
        modificaEmailPresenter.submitEmailUpdate(getActivity().getApplicationContext());
    }

    @Override
    public void onCodeConfirmed(int target, String value) {
        // Stores the code first so submitEmailUpdate or the later authentication step can use it.
        modificaEmailPresenter.setOts(value);
        // With no OTP requested the update is sent at once. Otherwise the authentication step
        // follows, choosing fingerprint from isOtpEnabled.
        if (!modificaEmailPresenter.isOtpRequested()) {
            modificaEmailPresenter.submitEmailUpdate(getActivity().getApplicationContext());
        } else {
            showAuthentication(modificaEmailPresenter.isOtpEnabled());
        }

    }

    @Override
    public void onCancelled(int target) {
        // Leaves the code step by asking the activity to show a null fragment.
        getProfileActivity().showFragment((Fragment) null);
    }

    @Override
    public void onResendRequested(int target) {
        // Resending repeats the confirm button's checks and verifyEmail call on the current
        // first-field text.
        if (errorView.validate(true)) {
            String email = ((InputView)firstEmailField.getComponent()).getText().toString();
            modificaEmailPresenter.verifyEmail(getActivity().getApplicationContext(), email);
        }
    }

    private void setupValidators() {
        // Both fields get the same chain: non-empty first, then the email regex with its error
        // message.
        firstEmailValidator.add(new NoEmptyFieldValidator());
        firstEmailValidator.add(new RegexValidator(getString(R.string.validator_email_regex), getString(R.string.validator_valid_email_error_message)));
        confirmEmailValidator.add(new NoEmptyFieldValidator());
        confirmEmailValidator.add(new RegexValidator(getString(R.string.validator_email_regex), getString(R.string.validator_valid_email_error_message)));
    }

    private void bindValidators() {
        firstEmailField.setValidator(firstEmailValidator);
        confirmEmailField.setValidator(confirmEmailValidator);
    }

    @Override
    public void showRetry() {
        // Turns this callback into the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void showContent() {
        // Turns this callback into the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Turns this callback into the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Reports this screen to Tealium with its feature, flow and step names. It runs on every
     * onViewCreated, so recreating the view reports the screen again.
     */
    protected void trackTealiumScreen() {
        new TealiumUtils(getContext())
                       .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                                              getString(R.string.tealium_flusso_name_mio_profilo_modifica_email),
                                              getString(R.string.tealium_step_name_mio_profilo_modifica_email));

    }
}
