/*
 * Runs the screen where a user changes the mobile number on their profile: it shows a
 * country-prefix spinner and a number field filled from the DettaglioAnagrafica passed in, checks
 * both fields, and hands the change to ModificaCellularePresenter. Submitting goes through
 * updateNumber; the presenter calls back into this view to open an OTS check dialog, the
 * fingerprint dialog, or the usual verification. Entered codes come back through onCodeConfirmed,
 * onPinComplete and onOtpComplete, and these call sendCode. The prefix listener and
 * onPinComplete/onOtpComplete write the chosen prefix and number into the profile objects, and
 * other presenter callbacks are forwarded to IlMioProfiloActivity or to DialogUtils dialogs.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaCellulareContract;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaCellularePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.Telefono;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.getcountries.CountryWrapper;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;

import java.util.Collections;
import java.util.List;

/**
 * The annotation names the presenter class; the instance arrives through onPresenterReady and is
 * held as a ModificaCellulareContract.ActionsListener.
 */
@WithPresenter(presenterClass = ModificaCellularePresenter.class)
public class ModificaCellulareFragment extends PresenterHelperFragment
        implements ModificaCellulareContract.View, CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {

    /**
     * Holds the fragment set as target in newInstance; onActivityCreated reads it back with
     * getTargetFragment.
     */
    private IlMioProfiloLandingPageFragment landingFragment;

    /**
     * The prefix chain gets its one rule, a non-empty spinner check, in onCreate and keeps it for
     * the life of the fragment.
     */
    private Validators.AndChainValidator prefixValidator = new Validators.AndChainValidator();
    /**
     * The number chain starts empty and is cleared and refilled each time a prefix is selected, so
     * its length range always matches the current country.
     */
    private Validators.AndChainValidator numberValidator = new Validators.AndChainValidator();

    private ModificaCellulareContract.ActionsListener presenter;
    private LabelledComponent prefixComponent, numberComponent;

    private Toolbar toolbar;
    private DettaglioAnagrafica anagrafica;
    private ErrorView errorView;
    private View titleView;

    /**
     * Spinner position recorded right after the initial selection is applied; hasChanges compares
     * the current position against it.
     */
    private int initialPrefixPosition;
    /**
     * Starts as an empty string so hasChanges can call equals safely when the profile has no phone
     * data to prefill.
     */
    private String initialNumber = "";

    /**
     * The profile travels in the arguments bundle, so onCreate must read it back under this exact
     * key. Request code 3001 goes with the target fragment.
     */
    public static ModificaCellulareFragment newInstance(DettaglioAnagrafica anagrafica, IlMioProfiloLandingPageFragment fragment) {
        ModificaCellulareFragment modificaCellulareFragment = new ModificaCellulareFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA", anagrafica);
        modificaCellulareFragment.setArguments(args);
        modificaCellulareFragment.setTargetFragment(fragment, 3001);

        return modificaCellulareFragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast holds only if the annotated presenter class implements
        // ModificaCellulareContract.ActionsListener.
        this.presenter = (ModificaCellulareContract.ActionsListener) presenter;
        // Asks the presenter for the prefix list as soon as it exists; the prefixes are later
        // handed to showPrefixes.
        this.presenter.loadPrefixes(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added once here, before onActivityCreated attaches the chain to prefixComponent.
        prefixValidator.add(new SpinnerNotEmptyValidator());
        // Reads the DettaglioAnagrafica stored by newInstance, and the rest of the screen reads
        // and changes anagrafica.
        anagrafica = ObjectUtils.convert((DettaglioAnagrafica) getArguments()
                        .getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA"),
                                         DettaglioAnagrafica.class);
    }

    @Override
    public void showVerifyError(ErrorNetwork errorNetwork) {
        String msg;
        try {
            // Uses the first entry of the ERROR array; any failure on the way, such as a null part
            // or an empty array, drops to the catch branch.
            msg = errorNetwork.getReturnMessages().getERROR()[0].getMessage();
        } catch (Exception ex) {
            // Falls back to the general GENERIC_ERROR text and logs the exception, so the user
            // always sees a message.
            msg = ErrorMapUtils.generalErrors.get("GENERIC_ERROR");
            LogUtils.logThrowable(ex);
        }
        showCodeSent(msg);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Safe to cast only because newInstance set an IlMioProfiloLandingPageFragment as the
        // target.
        landingFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();

        // numberComponent is assigned in onViewCreated, which runs before onActivityCreated, so it
        // is not null here.
        TextView numberTextView = (TextView)numberComponent.getComponent();
        numberTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

        // the number field accepts at most 12 characters
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(12)
        };
        // The 12-character cap is the largest length any RangeValidator built in showPrefixes
        // accepts.
        numberTextView.setFilters(filters);

        // Prefills only when the phone object, its prefix and its number are all present;
        // otherwise the generic error dialog is shown.
        if(anagrafica.getTelefonoCellulare() != null && anagrafica.getTelefonoCellulare().getPrefissoTelefono() != null
                && anagrafica.getTelefonoCellulare().getNumeroTelefono() != null){

            String prefissoTelefono = anagrafica.getTelefonoCellulare().getPrefissoTelefono().trim();
            String numeroTelefono = anagrafica.getTelefonoCellulare().getNumeroTelefono().trim();

            // The field shows prefix and number joined with no separator, e.g. prefix "333" and
            // number "1234567" give "3331234567". This is also the baseline hasChanges compares
            // against.
            initialNumber = prefissoTelefono.trim() + numeroTelefono.trim();
            ((EditText) numberComponent.getComponent()).setText(initialNumber);
        }else{
            // No return follows, so the validators, toolbar and settings check below still run
            // while the error dialog is shown.
            showGenericError();
        }

        prefixComponent.setValidator(prefixValidator);
        numberComponent.setValidator(numberValidator);
        // Refresh after attaching both validators so the error view takes the new validator chains
        // into account.
        errorView.refresh();

        configureToolbar();

        // Opens settings straight away only when the presenter reports itself valid.
        if (presenter.isValid())
            presenter.openSettings(getActivity().getApplicationContext());
    }

    @Override
    public void showFieldError(String errorCode, int requestCode) {
        // Stays empty when requestCode is 0 and the stored phone is missing or invalid, so the
        // message is formatted with an empty number.
        String phoneMask = "";
        // requestCode 0 refers to the number already saved in the presenter's profile; any other
        // code refers to what is typed on screen.
        if(requestCode == 0){
            if(presenter.getDettaglio().getTelefonoCellulare() != null && presenter.getDettaglio().getTelefonoCellulare().isValid()){
                // Joins the international prefix, the prefix and the number with single spaces.
                phoneMask = presenter.getDettaglio().getTelefonoCellulare().getPrefissoInternazionale("0039").trim()
                                + " " + presenter.getDettaglio().getTelefonoCellulare().getPrefissoTelefono().trim() + " " + presenter.getDettaglio().getTelefonoCellulare().getNumeroTelefono().trim();
            }
        }else{
            // Takes the formatted international prefix of the selected spinner item and appends
            // the typed number after a space.
            phoneMask = ((PrefixCountryWrapper)((Spinner)prefixComponent.getComponent()).getSelectedItem()).getData().getPrefisso().getFormatPrefissoInternazionale()
                        + " " + ((TextView)numberComponent.getComponent()).getText().toString();
        }
        String message = String.format(getString(R.string.modifica_cellulare_codice_old_num_CR32), phoneMask);
        String title = getString(R.string.modifica_cellulare_toolbar_title);
        // Puts the error code into the text for the limited-code case.
        String limitedCodeMessage = String.format(getString(R.string.ots_con_codice), errorCode);

        // Passes this fragment and the same requestCode on; the OtsCheckFragmentCallback methods
        // below, onCodeConfirmed, onCancelled and onResendRequested, branch on that code.
        getParentActivity().showOtsCheck(this, message, title, requestCode, limitedCodeMessage);
        // Marks the control step only once the check dialog has been requested.
        trackControlStep();
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modifica_cellulare, container, false);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        prefixComponent = (LabelledComponent) view.findViewById(R.id.modifica_cellulare_codice_num_prefix);
        numberComponent = (LabelledComponent) view.findViewById(R.id.modifica_cellulare_codice_num);
        titleView = view.findViewById(R.id.toolbar_title);

        // Marks the edit step each time the view is created.
        trackEditStep();
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        getParentActivity().showOtsError(errorNetwork);
    }
    
    /**
     * Sets up the shared toolbar for this screen: it shows both buttons, sets their texts and the
     * title, and wires confirm to submitPhoneChange and cancel to a back-stack pop.
     */
    private void configureToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.continua_lower_case);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modifica_cellulare_toolbar_title);

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoneChange();
            }
        });

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentActivity().popBackStackImmediate();
            }
        });
    }

    /**
     * Nothing is sent unless every validator passes and at least one field differs from its
     * initial value.
     */
    private void submitPhoneChange() {
        if (errorView.validate(true)) {
            if (hasChanges()) {
                presenter.updateNumber(getActivity().getApplicationContext(), ((EditText) numberComponent.getComponent()).getText().toString());
            } else {
            	// A null title gives a dialog with only the no-changes message.
            	showNegativeResult(null, getString(R.string.alert_no_changes));
            }
        }
    }

    /**
     * Returns true when either the spinner position or the text differs from what was recorded at
     * setup; the number is compared as raw text, so any edit counts, even one that restores an
     * equal value in another form.
     */
    private boolean hasChanges() {
        return (initialPrefixPosition != ((Spinner) prefixComponent.getComponent()).getSelectedItemPosition())
                || (!initialNumber.equals(((EditText) numberComponent.getComponent()).getText().toString()));
    }

    @Override
    public void hideDialog() {
        // When mobile recharge is enabled, the saved value is cleared and a notice is shown, and
        // the success confirmation appears only after the user taps Ok. When it is disabled, the
        // confirmation is shown at once.
        Repository repository = Repository.getInstance();
        boolean isMobileRechargeEnabled = ImpostazioniPreLoginUtils.isMobileRechargeEnabled(repository, getActivity());

        if(isMobileRechargeEnabled){
            // Passing null to saveFifthValue removes the stored value before the user is told the
            // settings were deleted.
            repository.saveFifthValue(null, getContext());

            DialogUtils.showDialogWithListener(getFragmentManager(),
                    getString(R.string.charge_prelogin_settings_deleted),
                    "Ok",
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View actionView) {
                            showConfirmation();
                        }
                    }
            );
        }else{
            showConfirmation();
        }
    }

    @Override
    public void showPrefixes(List<PrefixCountryWrapper> wrappers, int positionSelected) {
        // An empty or null list from the caller is replaced by the presenter's country list;
        // positionSelected must be a valid index into whichever list is used.
        if(wrappers == null || wrappers.isEmpty()){
            wrappers = presenter.getCountries(getActivity().getApplicationContext());
        }
        // The selected country's code is saved before sorting, because sorting moves items and the
        // old index may then point to another country.
        String selectedCountryCode = wrappers.get(positionSelected).getData().getCodice();
        // ComparatorItalyOnTop reorders the list in place, so the adapter below sees the sorted
        // order.
        Collections.sort(wrappers, new CountryWrapper.ComparatorItalyOnTop());
        // falls back to the original position when the country is not found after sorting
        int index = positionSelected;
        // Finds the code's new index after sorting; e.g. a country at index 5 before sorting may
        // move to index 6.
        for(int i = 0; i < wrappers.size(); i++){
            if(wrappers.get(i).getData().getCodice().equals(selectedCountryCode)){
                index = i;
                break;
            }
        }

        final HeaderSpinnerAdapter<PrefixCountryWrapper> adapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1,
                wrappers, R.layout.item_generic_spinner_green_arrow
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner)prefixComponent.getComponent()).setAdapter(adapter);
        ((Spinner) prefixComponent.getComponent()).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefixCountryWrapper wrapper = adapter.getItems().get(position);
                // Clearing first keeps rules from piling up when the user switches countries many
                // times.
                numberValidator.clear();
                numberValidator.add(new NoEmptyFieldValidator());
                int length;
                // "it" gets a range of 9 to 11 digits; every other code gets 9 to 12, the same as
                // the input filter's cap.
                if(wrapper.getData().getCodice().equalsIgnoreCase("it")){
                    length = 11;
                }else{
                    length = 12;
                }
                String message = String.format(getString(R.string.validator_my_profile_phone_portable_message),
                        String.valueOf(9),
                        String.valueOf(length));
                numberValidator.add(new RangeValidator(message, 9,
                        length
                ));
                // Refreshes so the error view picks up the rebuilt number rules.
                errorView.refresh();

                //prepare prefix phone object to set into dettaglioAnagrafica
                String mENPFormat = wrapper.getData().getPrefisso().getPrefissoInternazionale();
                // Writes the formatted international prefix on the existing phone object, or
                // creates a TelefonoCellulare when the profile has none, so later code can rely on
                // one being there.
                if(anagrafica.getTelefonoCellulare() != null){
                    anagrafica.getTelefonoCellulare().setPrefissoInternazionale(Telefono.formatInternationalPrefix(mENPFormat));
                }else{
                    TelefonoCellulare tcell = new TelefonoCellulare();
                    tcell.setPrefissoInternazionale(Telefono.formatInternationalPrefix(mENPFormat));
                    anagrafica.setTelefonoCellulare(tcell);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Copied to a final local so the posted Runnable can use it.
        final int selectionIndex = index;

        // Posting delays the selection until the spinner has processed its new adapter.
        prefixComponent.post(new Runnable() {
            @Override
            public void run() {
                ((Spinner)prefixComponent.getComponent()).setSelection(selectionIndex + 1, false);
                // Read back from the spinner after the selection is applied, so hasChanges
                // compares against the position actually shown.
                initialPrefixPosition = ((Spinner) prefixComponent.getComponent()).getSelectedItemPosition();
                // Moves focus and accessibility focus to the toolbar once the form is ready.
                toolbar.requestFocusFromTouch();
                toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });
    }

	private void showConfirmation() {
		String title = getString(R.string.modifica_cellulare_toolbar_title);
		String message = getString(R.string.modify_phone_positive_text);
		// The success result is passed this fragment with BUTTON_POSITIVE.
		getParentActivity().showSuccessResult(title, message, DialogInterface.BUTTON_POSITIVE, this);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onResume() {
        super.onResume();
        // Speaks the screen title through accessibility services every time the fragment resumes.
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.modifica_cellulare_toolbar_title));
    }

    @Override
    public void showCodeSent(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), message);
    }

    @Override
    public void refreshScreen() {
        // On success, checkNumber("TC") runs and then the fingerprint transaction id goes through
        // the same steps as an OTP code. On failure, the usual verification starts instead.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String fingerprintTrxId) {
                presenter.checkNumber("TC");
                onOtpComplete(fingerprintTrxId);
            }

            @Override
            public void onFailure() {
                presenter.startVerification(getActivity(), ModificaCellulareFragment.this);
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void closeScreen() {
        // Closing this step starts verification with this fragment, the same call used after a
        // fingerprint failure.
        presenter.startVerification(getActivity(), ModificaCellulareFragment.this);
    }

    @Override
    public void showMessage(String message) {
        String title = getString(R.string.modifica_cellulare_toolbar_title);

        // Error results use the same screen title and positive button as success results.
        getParentActivity().showErrorResult(title, message, DialogInterface.BUTTON_POSITIVE, this);
    }

    @Override
    public void showError(ErrorNetwork error) {
        getParentActivity().showCheckError(error);
    }

    private IlMioProfiloActivity getParentActivity() {
        return (IlMioProfiloActivity) getActivity();
    }

    @Override
    public void onPinComplete(String pin) {
        // A PIN goes through formatNumber to produce the id that is validated, whereas
        // onOtpComplete validates its code unchanged.
        String requestTrxId = presenter.formatNumber(pin);
        presenter.validateNumber(requestTrxId);

        String selectedPrefix = ((PrefixCountryWrapper) ((Spinner) prefixComponent.getComponent()).getSelectedItem())
                .getData().getPrefisso().getFormatPrefissoInternazionale();
        String selectedNumber = ((TextView) numberComponent.getComponent()).getText().toString();

        // Expects presenter.getDettaglio() to hold a non-null TelefonoCellulare, and overwrites
        // its prefix and number with what is on screen before sendCode runs.
        presenter.getDettaglio().getTelefonoCellulare().setPrefissoInternazionale(selectedPrefix);
        presenter.getDettaglio().getTelefonoCellulare().setNumeroTelefono(selectedNumber);

        presenter.sendCode(getActivity().getApplicationContext(), ((EditText) numberComponent.getComponent()).getText().toString());
    }

    @Override
    public void onOtpComplete(String otp) {
        String requestTrxId = otp;

        // Apart from skipping formatNumber, the steps are the same as in onPinComplete: validate,
        // copy the spinner prefix and typed number into the profile, then send.
        presenter.validateNumber(requestTrxId);

        String selectedPrefix = ((PrefixCountryWrapper) ((Spinner) prefixComponent.getComponent()).getSelectedItem())
                .getData().getPrefisso().getFormatPrefissoInternazionale();
        String selectedNumber = ((TextView) numberComponent.getComponent()).getText().toString();

        presenter.getDettaglio().getTelefonoCellulare().setPrefissoInternazionale(selectedPrefix);
        presenter.getDettaglio().getTelefonoCellulare().setNumeroTelefono(selectedNumber);

        presenter.sendCode(getActivity().getApplicationContext(), ((EditText) numberComponent.getComponent()).getText().toString());
    }

    public void showNegativeResult(String title, String message) {
        // Builds a dialog with one left button and the negative-result icon; title may be null.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title,
                                                                                 message, "OK");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

	@Override
	public void showLoading() {
		// Each of these four forwarding methods does nothing when the host activity does not
		// implement IlMioProfiloContract.View.
		if (getActivity() instanceof IlMioProfiloContract.View) {
			((IlMioProfiloContract.View) getActivity()).showProgress();
		}
	}

	@Override
	public void hideLoading() {
		if (getActivity() instanceof IlMioProfiloContract.View) {
			((IlMioProfiloContract.View) getActivity()).hideProgress();
		}
	}

	@Override
	public void onVerified() {
		if (getActivity() instanceof IlMioProfiloContract.View) {
			((IlMioProfiloContract.View) getActivity()).refresh();
		}
	}

	@Override
	public void showDialog() {
		if (getActivity() instanceof IlMioProfiloContract.View) {
			((IlMioProfiloContract.View) getActivity()).showEmpty();
		}
	}

    @Override
    public void clearInput() {
        // Clears the whole back stack, unlike finishScreen, which pops a single entry.
        getParentActivity().popBackStackAll();
    }

    @Override
    public void finishScreen() {
        getParentActivity().popBackStackImmediate();
    }

    @Override
    public DettaglioAnagrafica getDettaglio() {
        // Hands out the same anagrafica instance the prefix listener changes, not a separate copy
        // made here.
        return anagrafica;
    }

    @Override
    public void onCodeConfirmed(int requestCode, String value) {
        // Code 0 confirms the code sent to the old phone, and the edit form comes back. Code 1
        // goes to the fingerprint path only when the presenter is valid, fingerprint is available
        // and isSending is true. Otherwise it starts the usual verification.
        if(0 == requestCode){
            presenter.selectPrefix(value);
            presenter.loadCountries(getActivity().getApplicationContext());
        }else if(1 == requestCode){
            presenter.selectPrefix(value);
            if(presenter.isValid() && AndroidUtils.isFingerprintAvailable(getContext()) && presenter.isSending()){
                presenter.loadMobileData();
            }else{
                presenter.startVerification(getActivity(), this);
            }
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // Passes a null fragment to showFragment when the user cancels the check dialog.
        getParentActivity().showFragment((Fragment)null);
    }

    @Override
    public void onResendRequested(int requestCode) {
        // Code 0 asks the presenter to open settings again. Code 1 sends the update again only if
        // the form still passes validation, and does nothing otherwise.
        if(0 == requestCode){
            presenter.openSettings(getActivity().getApplicationContext());
        }else if(1 == requestCode && errorView.validate(true)){
            presenter.updateNumber(getActivity().getApplicationContext(), ((EditText) numberComponent.getComponent()).getText().toString());
        }
    }

    @Override
    public void setLoading(boolean onOff) {}

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog from DialogUtils.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog from DialogUtils.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog from DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Tags the edit step of the change-phone flow through TealiumUtils; called from onViewCreated.
     */
    protected void trackEditStep(){
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_modifica_telefono),
                getString(R.string.tealium_step_name_mio_profilo_modifica_telefono));
    }

    /**
     * Tags the control step of the same flow; called after the OTS check is requested in
     * showFieldError.
     */
    protected void trackControlStep(){
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_modifica_telefono),
                getString(R.string.tealium_step_name_mio_profilo_modifica_telefono_control));
    }

    /**
     * The dialog's button sends a back press to the activity, which leaves the screen when prefill
     * data was missing.
     */
    private void showGenericError(){
        DialogUtils.showMessageDialogWithListener(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(),
                getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View actionView) {
                        getActivity().onBackPressed();
                    }
        });
    }

    private class SpinnerItemWrapper {

        String label;

        @Override
        public String toString() {
            return "Italia (IT) " + label;
        }
    }
}
