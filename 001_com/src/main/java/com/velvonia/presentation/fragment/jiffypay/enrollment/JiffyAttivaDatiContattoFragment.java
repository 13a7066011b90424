/*
 * Runs the contact-data step of an enrollment flow hosted by JiffyActivity. It shows the user's
 * name, a photo or initials, a phone field that accepts only digits with bounds 9 and 11, and the
 * account (rapporto) picker built from the activity's profile. Pressing continue validates the
 * form and asks the presenter to simulate saving the number. showCellNumberSimulation then either
 * confirms at once or pushes a code page, and that page's callbacks confirm, resend or cancel. A
 * confirmed save builds a new profile with the entered number and the chosen rapporto, stores it
 * on the activity, and notifies the activity with "ATTIVAZIONE".
 */
package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyAttivaDatiContracts;
import com.velvonia.applogic.contracts.jiffy.JiffyContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyAttivaDatiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.SpinnerNotEmptyAddressBookValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiOperativi;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter named here reaches the fragment through onPresenterReady. actionsListener is
 * assigned only there, and submit, the code callbacks and the lifecycle unregister calls all use
 * it.
 */
@WithPresenter(
        presenterClass = JiffyAttivaDatiPresenter.class
)
public class JiffyAttivaDatiContattoFragment extends PresenterHelperFragment implements JiffyAttivaDatiContracts.View,
        OtsCheckFragment.OtsCheckFragmentCallback {

    /**
     * Looked up in onCreateView. validate(true) decides whether submitContact goes on, and
     * showNetworkErrors shows the no-account message.
     */
    private ErrorView errorView;
    public LabelledComponent cellularComponent;
    public LabelledComponent accountComponent;
    public LabelledComponent singleAccountComponent;
    public Spinner accountSpinner;
    private JiffyAttivaDatiContracts.ActionsListener actionsListener;
    public TextView nameSurname;
    public ImageView userImage;
    public ImageView imageBorder;
    public TextView initialsView;
    /**
     * Copy of the activity profile's rapporti taken in onCreate. It backs the spinner adapter and
     * stays empty when the profile is null at that time.
     */
    private List<RapportiJiffy> rapporti;
    /**
     * Assigned only when this fragment creates the code page, and set back to null in onCancelled.
     * onCodeConfirmed reads it without a null check, so that callback expects the page created
     * here.
     */
    private JiffyAttivaOtsCheckFragment otsCheckFragment;
    /**
     * Becomes true once a code page is shown or refreshed. While it is true, onPause skips
     * unregisterBus. No code shown here sets it back to false.
     */
    private boolean otsShown = false;
    /**
     * Copied from the phone field at submit. saveActivationPayload writes this value into the new
     * profile. onResendRequested sends the field's current text without updating it.
     */
    private String phoneNumber ="";

    /**
     * Used by onPause and onDestroy to reach unregisterBus.
     */
    public JiffyAttivaDatiContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    /**
     * Casts the host to JiffyActivity, so hosting this fragment in any other activity throws here.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("JiffyAttivaDatiContattoFragment", "JiffyAttivaDatiContattoFragment " +
                "- onCreate");
        // Attaches the feature, flow and step names from string resources through TealiumUtils.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_enrollment),
                    getString(R.string.tealium_step_name_dati_contatto));
        }
        // Created before onActivityCreated builds the spinner adapter, which holds this same list.
        rapporti = new ArrayList<>();
        if(((JiffyActivity) getActivity()).getJiffyProfile()!=null) {
            rapporti.addAll(((JiffyActivity) getActivity()).getJiffyProfile().getlRapporti());
        }

    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is cast to JiffyAttivaDatiPresenter and kept through the ActionsListener
        // contract.
        actionsListener = (JiffyAttivaDatiPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("JiffyAttivaDatiContattoFragment", "JiffyAttivaDatiContattoFragment " +
                "- onCreateView");
        // Only errorView is found here. The other views are bound in onActivityCreated through
        // getView().
        View v = inflater.inflate(R.layout.fragment_jiffy_attiva_enrolment, container, false);
        errorView = (ErrorView) v.findViewById(R.id.error_view_fragment_attiva_enrolment);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binds the views and installs the validators and listeners, then populateFields. The
        // validators must exist before any submit, and the components must be bound before
        // populateFields writes to them.
        super.onActivityCreated(savedInstanceState);

        RelativeLayout btnBack = (RelativeLayout) getView().findViewById(R.id.back);
        LinearLayout btnContinue = (LinearLayout) getView().findViewById(R.id.continua);
        nameSurname = (TextView) getView().findViewById(R.id.nome_cognome_contatto);
        cellularComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_cellulare_associato);
        accountComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_conto_associato);
        singleAccountComponent = (LabelledComponent) getView().findViewById(R.id.jiffy_conto_one);
        userImage = (ImageView) getView().findViewById(R.id.user_img);
        imageBorder = (ImageView) getView().findViewById(R.id.img_border);
        initialsView = (TextView) getView().findViewById(R.id.iniziali_contatto);

        // Chains three checks for the phone field in this order: not empty, the digits-only regex,
        // and RangeValidator with bounds 9 and 11. The regex and range checks share the same 9–11
        // message.
        Validators.AndChainValidator andChainValidatore = new Validators.AndChainValidator();
        andChainValidatore.add(new NoEmptyFieldValidator());
        andChainValidatore.add(new RegexValidator(getString(R.string.validator_only_number_regex), getString(R.string.validator_numero_telefono_string_length_9_11_message)));
        andChainValidatore.add(new RangeValidator(9, 11));

        cellularComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_INVALID_NUMBER));
        cellularComponent.setValidator(andChainValidatore);
        // The empty-field message uses the literal id 1L. The other two messages use each
        // validator class's validatorId constant.
        cellularComponent.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        cellularComponent.setError(RegexValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));
        cellularComponent.setError(RangeValidator.validatorId, getResources().getString(R.string.validator_numero_telefono_string_length_9_11_message));

        // The account component has its own chain holding only
        // SpinnerNotEmptyAddressBookValidator, tagged with the empty-accounts error key.
        Validators.AndChainValidator andChainValidatoreConto = new Validators.AndChainValidator();
        andChainValidatoreConto.add(new SpinnerNotEmptyAddressBookValidator());
        accountComponent.setValidableTag(getResources().getString(R.string.ERROR_KEY_EMPTY_CONTI));
        accountComponent.setValidator(andChainValidatoreConto);

        // Hides the soft keyboard when the phone component loses focus, so the keyboard does not
        // stay over the form after leaving the field.
        cellularComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cellularComponent.getWindowToken(), 0);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back navigation to the activity's back handling instead of popping a back
                // stack here.
                getActivity().onBackPressed();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The keyboard is hidden before submitting. Any exception from hiding or
                    // submitting is only logged, so a failure leaves the screen as it was.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cellularComponent.getWindowToken(), 0);
                    submitContact();
                } catch (Exception ex) {
                    LogUtils.logThrowable(ex);
                }
            }
        });
        // onResume calls populateFields again, so on first display the fields are filled twice,
        // and the address-book request or photo load can run twice.
        populateFields();
    }


    private void submitContact() {
        // Refreshes errorView before validating so messages from an earlier attempt do not remain.
        errorView.refresh();
        if(errorView.validate(true)) {
            ResponseCheckJiffyProfilePayload profile = ((JiffyActivity)getActivity()).getJiffyProfile();
            // A submit goes to the presenter only when the form is valid and the current profile
            // has at least one rapporto. A valid form with no rapporti shows the no-account
            // message instead.
            if (profile != null && profile.getlRapporti() != null && !profile.getlRapporti().isEmpty()) {
                try {
                    EditText editText = ((EditText) cellularComponent.getComponent());
                    // The number is saved to the field before the call so saveActivationPayload
                    // can use it after confirmation. The reply arrives in
                    // showCellNumberSimulation, which hides the progress shown next.
                    phoneNumber = editText.getText().toString();
                    actionsListener.simulateCellNumberSave(getContext(),phoneNumber);
                    ((JiffyActivity)getActivity()).showProgress();
                } catch (Exception ex) {
                    LogUtils.logError("RUBRICA", "Errore nella compilazione dell'oggetto Contatto");
                    LogUtils.logThrowable(ex);
                }

            } else {
                // Wraps the local no-account message in an ErrorNetwork so errorView shows it the
                // same way as a service error.
                ErrorNetwork errorNetwork = new ErrorNetwork();
                errorNetwork.setMessage(getResources().getString(R.string.validator_not_conto_error));
                errorNetwork.setError(getResources().getString(R.string.validator_not_conto_error));
                errorView.showNetworkErrors(errorNetwork);
            }
        }
    }


    /**
     * Builds a Contatto whose id is the activity's contact name and whose name parts come from the
     * profile user, then shows a photo or initials. A null profile makes getUtente throw, and the
     * outer catch only logs it, so nothing is drawn.
     */
    private void loadContactPhoto() {
        try {
            ResponseCheckJiffyProfilePayload utenteJiffy = ((JiffyActivity) getActivity()).getJiffyProfile();
            Contatto contatto = new Contatto();
            contatto.setIdContatto(((JiffyActivity)getActivity()).getContactName());
            if (utenteJiffy.getUtente() != null){
                if (utenteJiffy.getUtente().getNome() != null)
                    contatto.setNome(utenteJiffy.getUtente().getNome());
                if (utenteJiffy.getUtente().getCognome() != null)
                    contatto.setCognome(utenteJiffy.getUtente().getCognome());
            }
            // This branch runs only if the new Contatto already has a photo URI. Errors while
            // drawing are logged so the rest of the screen is not affected.
            if (contatto.getPhotoUri() != null) {
                try {
                    JiffyUtils.setContactPhoto(getActivity(), contatto, userImage, imageBorder, initialsView);
                } catch (Exception ex) {
                    LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + ex.getMessage());
                    LogUtils.logThrowable(ex);
                }
            } else {
                // With a contact id, a stored photo file is tried first. setContactPhoto is called
                // whether or not a file was found.
                if (contatto.getPhotoUri() == null && contatto.getIdContatto() != null) {
                    if (RubricaUtils.hasPhotoFile(getActivity(), contatto)) {
                        // Turns the stored photo path from RubricaUtils into a file Uri so
                        // setContactPhoto can load it.
                        contatto.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(getActivity(), contatto))));
                        JiffyUtils.setContactPhoto(getActivity(), contatto, userImage, imageBorder, initialsView);
                    } else {
                        JiffyUtils.setContactPhoto(getActivity(), contatto, userImage, imageBorder, initialsView);
                    }
                } else {
                    // Without a contact id, only the initials text and the border are set, and
                    // userImage is left untouched.
                    initialsView.setText(RubricaUtils.getInitials(contatto));
                    imageBorder.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Metodo per la setup dei vari campi della vista
     */

    private void populateFields() {
        // Everything up to setupAccountSpinner shares one try, so an exception earlier in it skips
        // the spinner setup. The address-book check below runs in any case.
        try {
            ResponseCheckJiffyProfilePayload utenteJiffy = ((JiffyActivity) getActivity()).getJiffyProfile();
            // Joins nome and cognome with a space added before cognome. Only nome "Mario" gives
            // "Mario", only cognome "Rossi" gives " Rossi", and no user gives an empty label.
            String nameSur = "";
            if (utenteJiffy != null && utenteJiffy.getUtente() != null) {
                if (utenteJiffy.getUtente().getNome() != null) {
                    nameSur += utenteJiffy.getUtente().getNome();
                }
                if (utenteJiffy.getUtente().getCognome() != null) {
                    nameSur += " " + utenteJiffy.getUtente().getCognome();
                }
            }
            nameSurname.setText(nameSur);
            EditText editText = ((EditText) cellularComponent.getComponent());
            // Phone input type so the keyboard offers digits. The regex validator still decides
            // what is accepted.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            if (utenteJiffy != null && utenteJiffy.getUtente() != null)
                if (utenteJiffy.getUtente().getNumeroTelefono() != null)
                    editText.setText(utenteJiffy.getUtente().getNumeroTelefono());

            setupAccountSpinner();
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
        // A null contact name makes it request the address book with an empty label id. Otherwise
        // showProgress runs, which here loads the contact photo and hides the activity's progress.
        if (getActivity() instanceof JiffyActivity && ((JiffyActivity)getActivity()).getContactName() == null) {
            RequestGetRubricaNetwork requestGetRubricaNetwork = new RequestGetRubricaNetwork();
            PayloadGetRubrica payloadGetRubrica = new PayloadGetRubrica();
            payloadGetRubrica.setidEtichetta("");
            requestGetRubricaNetwork.setPayload(payloadGetRubrica);

            actionsListener.loadAddressBook(getContext(),requestGetRubricaNetwork);
        } else {
            showProgress();

        }
    }

    /**
     * More than one rapporto shows the spinner, and exactly one shows a read-only text from that
     * rapporto's toString(). With none, both components keep the visibility set in the layout.
     */
    private void setupAccountSpinner() {
        try {
            accountSpinner = (Spinner) accountComponent.getComponent();
            accountSpinner.setPrompt(getString(R.string.spinner_header_conto_carta));
            ResponseCheckJiffyProfilePayload acconto = ((JiffyActivity) getActivity()).getJiffyProfile();
            if (acconto != null && acconto.getlRapporti() != null && !acconto.getlRapporti().isEmpty()) {

                if (acconto.getlRapporti().size() > 1) {
                    //SPINNER
                    accountComponent.setVisibility(View.VISIBLE);
                    TextView labelView =  accountComponent.getLabel();
                    // Label choice: accounts only give the conto label, cards only give the carta
                    // label, and both give the combined conto/carta label, which overrides the
                    // first.
                    if (acconto.containsConto()) {
                        labelView.setText(getString(R.string.jiffy_detail_conto));
                        if (acconto.containsCarta()) {
                            labelView.setText(getString(R.string.jiffy_detail_conto_carta));
                        }
                    } else if (acconto.containsCarta()) {
                        labelView.setText(getString(R.string.jiffy_detail_carta));
                    }

                    // The adapter uses the rapporti copy made in onCreate, not the list just read
                    // from the profile. A later change to the activity's profile does not reach
                    // the spinner until the fragment is created again.
                    HeaderSpinnerAdapter mAdapter = new HeaderSpinnerAdapter<RapportiJiffy>(getActivity().getApplicationContext(), android.R.id.text1, rapporti);
                    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    accountSpinner.setAdapter(mAdapter);
                    // Position 1 is the default. If JiffyActivity.rapportiJiffy holds an earlier
                    // choice, a match at adapter item i sets selection i + 1, so a match at item 0
                    // selects 1. The loop stops before the last two adapter positions, and a later
                    // match overrides an earlier one.
                    accountSpinner.setSelection(1);
                    if (JiffyActivity.rapportiJiffy != null && JiffyActivity.rapportiJiffy.getNumeroRapporto() != null) {
                        for (int i = 0; i < accountSpinner.getAdapter().getCount() - 2; i++) {
                            if (((RapportiJiffy) accountSpinner.getAdapter().getItem(i)).getNumeroRapporto().equals(JiffyActivity.rapportiJiffy.getNumeroRapporto())) {
                                accountSpinner.setSelection(i + 1);
                            }
                        }
                    }
                } else {
                    //SINGLE TEXT VIEW
                    singleAccountComponent.setVisibility(View.VISIBLE);
                    TextView labelView =  singleAccountComponent.getLabel();
                    if (acconto.containsConto()) {
                        labelView.setText(getString(R.string.jiffy_detail_conto));
                        if (acconto.containsCarta()) {
                            labelView.setText(getString(R.string.jiffy_detail_conto_carta));
                        }
                    } else if (acconto.containsCarta()) {
                        labelView.setText(getString(R.string.jiffy_detail_carta));
                    }

                    // Single-rapporto case: the component is used as a plain TextView showing that
                    // rapporto.
                    TextView conto = (TextView) singleAccountComponent.getComponent();

                    if (acconto != null && acconto.getlRapporti() != null && acconto.getlRapporti().size() > 0)
                        conto.setText(acconto.getlRapporti().get(0).toString());
                }
            }
        }catch (Exception ex){
            LogUtils.logThrowable(ex);
        }
    }


    @Override
    public void showError(String error) {
        ((JiffyActivity)getActivity()).showError(error);
    }

    /**
     * The activity's progress is hidden first, on every reply, before the exit code is checked.
     */
    @Override
    public void showCellNumberSimulation(ResponseSaveNumeroCellulareSimulationNetwork response) {
        ((JiffyActivity)getActivity()).hideProgress();
        try {

            // A missing, empty or "false" OTS value skips the code step and confirms straight away
            // with a null code. Any other value is placed into the OTS message.
            if(response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")
                    && response.getTechPayload() != null) {
                String validationProcess = response.getTechPayload().getOTS();
                if(validationProcess == null || validationProcess.equalsIgnoreCase("") || validationProcess.equalsIgnoreCase("false")){
                    actionsListener.confirmCellNumberSave(getContext(),null);
                } else{
                    // When the container already holds a code page, as after a resend, that page
                    // is reused: its errors are cleared and its text is replaced with the new OTS
                    // value, instead of pushing a second page.
                    if(getFragmentManager().findFragmentById(R.id.page_container) != null &&
                            getFragmentManager().findFragmentById(R.id.page_container) instanceof
                                    JiffyAttivaOtsCheckFragment) {
                        ((JiffyAttivaOtsCheckFragment) getFragmentManager().findFragmentById(R.id.page_container)).clearErrors();
                        ((JiffyAttivaOtsCheckFragment) getFragmentManager().findFragmentById(R.id.page_container)).setDescription(String.format(getString(R.string.bonifico_ots),validationProcess));
                    } else {
                        // Otherwise a new code page is created with this fragment as target and
                        // request code 0. It replaces the container content under back-stack name
                        // "fragAttivaOts", so popBackStackImmediate returns to this step.
                        otsCheckFragment = JiffyAttivaOtsCheckFragment.createWithTarget(JiffyAttivaDatiContattoFragment.this, String.format(getString(R.string.bonifico_ots), validationProcess), getString(R.string.toolbar_attiva_jiffypay), 0);
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_left,
                                        R.anim.slide_in_from_left,
                                        R.anim.slide_out_to_right)
                                .replace(R.id.page_container, otsCheckFragment)
                                .addToBackStack("fragAttivaOts")
                                .commit();
                    }
                    // Set in both branches so onPause does not unregister the bus while the code
                    // page covers this fragment.
                    otsShown = true;
                }

            } else if(response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null
                    && response.getReturnMessages().getERROR().get(0) != null && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                // Only the first ERROR entry's message is shown. A non-OK reply without messages
                // shows nothing, and a null reply throws here and is only logged.
                showMessage(response.getReturnMessages().getERROR().get(0).getMessage());
            }
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    @Override
    public void showCellNumberConfirmed(ResponseSaveNumeroCellulareConfirmationNetwork response) {
        try {
            // Confirmation can come without a code page, after the null-code path. In that case
            // otsCheckFragment is null and nothing is popped.
            if(response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
                    if(otsCheckFragment != null && otsCheckFragment.isVisible()){
                        getFragmentManager().popBackStackImmediate();
                    }
                    // On OK, the code page is popped first, so the next step starts from this
                    // fragment.
                    showLimitsSetting();
            } else if(response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null
                    && response.getReturnMessages().getERROR().get(0) != null && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                // On error, the code page is also popped before the dialog, so the message appears
                // over this step.
                if(otsCheckFragment != null && otsCheckFragment.isVisible()){
                    getFragmentManager().popBackStackImmediate();
                }
                showMessage(response.getReturnMessages().getERROR().get(0).getMessage());
            }
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Saves the activation payload before notifying the activity, so the activity's handling of
     * "ATTIVAZIONE" can read the new profile.
     */
    public void showLimitsSetting() {
        LogUtils.logInfo("JiffyAttivaDatiContattoFragment", "showLimitsSetting");
        saveActivationPayload();
        if(getActivity() instanceof JiffyContracts.View) {
            ((JiffyContracts.View)getActivity()).showMessage("ATTIVAZIONE");
        }
    }

    /**
     * Builds a new profile from the current one for the next step. The user and number are set
     * only when the current user has a number and the field has text, and only the selected
     * rapporto and the limits are carried over.
     */
    private void saveActivationPayload() {
        try {
            ResponseCheckJiffyProfilePayload ris = ((JiffyActivity) getActivity()).getJiffyProfile();
            ResponseCheckJiffyProfilePayload payload = new ResponseCheckJiffyProfilePayload();

            EditText editText = ((EditText) cellularComponent.getComponent());

            if (ris != null && ris.getUtente() != null && ris.getUtente().getNumeroTelefono() != null && editText.getText() != null) {
                RubricaUtils.getNormalizedPhoneNumber(ris.getUtente().getNumeroTelefono());
                RubricaUtils.getNormalizedPhoneNumber(editText.getText().toString());

                payload.setUtente(ris.getUtente());
                // The number written is the one saved at submit, not the field's text at this
                // moment.
                payload.getUtente().setNumeroTelefono(phoneNumber);

            }
            // Rapporto choice: with more than one, the spinner's selected item is used; with
            // exactly one, that item; with none, an empty new RapportiJiffy.
            RapportiJiffy r = new RapportiJiffy();
            if (ris != null && ris.getlRapporti() != null && ris.getlRapporti().size() > 1) {
                r = (RapportiJiffy) accountSpinner.getAdapter().getItem(accountSpinner.getSelectedItemPosition());
            } else if (ris != null && ris.getlRapporti() != null && ris.getlRapporti().size() > 0) {
                r = ris.getlRapporti().get(0);
            }

            // Stored in the static field so setupAccountSpinner can select the same rapporto when
            // this step is shown again.
            JiffyActivity.rapportiJiffy = r;

            ArrayList<RapportiJiffy> list = new ArrayList<RapportiJiffy>();
            list.add(r);
            payload.setlRapporti(list);
            LimitiOperativi defaultLimits = new LimitiOperativi();
            // Keeps the profile's operating limits, or an empty LimitiOperativi when there are
            // none, so the payload always has a limits object.
            payload.setLimitiOperativi(ris != null && ris.getLimitiOperativi() != null ? ris.getLimitiOperativi() : defaultLimits);

            ((JiffyActivity) getActivity()).setPreloginProfile(payload);
        }catch (Exception ex){
            LogUtils.logThrowable(ex);
        }
    }

    @Override
    public void showProgress()
    {
        // Loads the contact photo, then hides the activity's progress. populateFields calls this
        // when a contact name is already known.
        loadContactPhoto();
        ((JiffyActivity) getActivity()).hideProgress();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the fields again on every resume, such as after returning from the code page,
        // which also repeats the address-book request or photo load.
        populateFields();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo("JiffyAttivaDatiContattoFragment", "onPause");
        try {
            // The bus is unregistered only while no code page has been shown. A failure is logged
            // as an unregister that had already happened.
            if (!otsShown) {
                otsShown = false;
                getActionsListener().unregisterBus();
            }
        } catch(Exception ex) {
            LogUtils.logError("JiffyAttivaDatiContattoFragment", "JiffyAttivaDatiContattoFragment " +
                    "- onPause excpetion: il bus è stato probabilmente già de-registrato");
        }

    }

    @Override public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("JiffyAttivaDatiContattoFragment", "onDestroy");
        try {
            // Unregisters on every destroy whatever otsShown holds. The exception is logged so a
            // second unregister after onPause does not crash.
            getActionsListener().unregisterBus();
        } catch(Exception ex) {
            LogUtils.logError("JiffyAttivaDatiContattoFragment", "JiffyAttivaDatiContattoFragment " +
                    "- onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

    }

    @Override
    public void showMessage(String message) {
        // Shows a single-button info dialog with an empty title. Tapping the button pops the top
        // entry of this fragment's back stack, which can be this step or the code page.
        GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message ,"Ok");
        genericDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        genericDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener(){

            @Override public void onActionClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void setLoading(boolean active) {
        ((JiffyActivity)getActivity()).setLoading(active);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity)getActivity()).showRetry();
    }

    @Override
    public void showContent() {
        // The contract's showContent opens the app-block dialog from DialogUtils on the activity's
        // fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // The contract's hideProgress43 opens the update-app dialog from DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    @Override
    public void onCodeConfirmed(int requestCode, String code) {
        // Pops the code page if visible, then confirms with the entered code and shows progress.
        // showCellNumberConfirmed pops again only if the page is still visible.
        if(otsCheckFragment.isVisible())
            getFragmentManager().popBackStackImmediate();
        actionsListener.confirmCellNumberSave(getContext(),code);
        ((JiffyActivity)getActivity()).showProgress();
    }

    @Override
    public void onCancelled(int requestCode) {
        // Clearing the reference stops later confirmation replies from trying to pop the page that
        // is being removed now.
        otsCheckFragment = null;
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onResendRequested(int requestCode) {

            // Sends the field's current text again without changing phoneNumber. The reply comes
            // back to showCellNumberSimulation, which finds the code page in the container and
            // refreshes it instead of pushing a new one.
            EditText editText = ((EditText) cellularComponent.getComponent());

            String phoneNumberRequested = editText.getText().toString();
            actionsListener.simulateCellNumberSave(getContext(),phoneNumberRequested);
            ((JiffyActivity)getActivity()).showProgress();

    }

}
