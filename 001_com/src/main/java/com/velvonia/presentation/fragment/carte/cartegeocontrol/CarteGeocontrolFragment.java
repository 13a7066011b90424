/*
 * Lets the user pick a card's geographic usage profile: either the unrestricted one or the limited
 * one, with an optional end date for the limit. onCreate reads the card and its current area
 * settings from the arguments. onActivityCreated seeds the radios, switch and date fields from
 * those settings and then attaches the listeners. Changes to the radios, the switch and the two
 * date pickers all act on the same view fields, plus endDate and the initially* flags. The confirm
 * button validates the form and pushes a summary fragment carrying the chosen area code and dates.
 * The card-block list arrives asynchronously from the presenter and only drives the card image.
 */
package com.velvonia.presentation.fragment.carte.cartegeocontrol;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteGeocontrolContracts;
import com.velvonia.applogic.presenters.carte.CarteGeocontrolPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.confermageocontrol.ErrorConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.ErrorEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.ValidableLinearLayout;
import com.velvonia.presentation.views.span.ClickableSpanNoUnderline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@WithPresenter(presenterClass = CarteGeocontrolPresenter.class)
public class CarteGeocontrolFragment extends PresenterHelperFragment implements CarteGeocontrolContracts.View, CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * Tag used to identify this fragment by callers that add or look it up.
     */
    public static final String TAG = CarteGeocontrolFragment.class.getSimpleName();

    private TextView profileText;
    private RadioGroup radioGroup;
    private RadioButton worldRadio;
    private RadioButton limitedRadio;
    private TextView worldDescText;
    private TextView limitedDescText;
    private SwitchCompat limitSwitch;
    private LinearLayout limitDescContainer;
    private LinearLayout dateInputContainer;
    private TextView limitDescText;
    private TextView dateFromView;
    private TextView dateToView;
    private ImageView cardImage;

    private View progressView;
    private ErrorView errorView;

    /**
     * Its validator is worldValidator, set in updateProfileState; errorView validation in
     * confirmChanges reports through it.
     */
    private ValidableLinearLayout profileContainer;
    private CarteGeocontrolContracts.ActionsListener actionsListener;
    /**
     * Stays null until showListCardBlockResult delivers the presenter's list, so image lookups
     * before then receive null.
     */
    private List<CardBlock> cardBlocks;
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;

    /**
     * Set to true in updateProfileState and never reset, so they record which profile the card
     * started with; the radio listener uses them to decide whether to restore the initial state or
     * open the date controls.
     */
    private boolean initiallyLimited;
    private boolean initiallyWorld;
    /**
     * True when the card's stored area code equals "L" (case-insensitive), including a null code
     * giving false.
     */
    private boolean limitedArea;
    /**
     * Millisecond end of the current area period as read from infoCarta; values of zero or below
     * are treated throughout as no end date.
     */
    private Long endDate;

    /**
     * Sentinels returned by parseDateToMillis: 0 for an empty field and -1 for text that fails to
     * parse.
     */
    private int emptyTime = 0;
    private int errorTime = -1;

    /**
     * Both arguments are required later: onCreate dereferences infoCarta and the view code
     * dereferences carteDetail, so passing null leads to a NullPointerException after creation.
     */
    public static CarteGeocontrolFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta) {
        CarteGeocontrolFragment fragment = new CarteGeocontrolFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", carteDetail);
        args.putParcelable("KEY_CARD_INFO", infoCarta);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * validate returns true for any input, so this validator never blocks confirmation; it only
     * provides a message string.
     */
    private AbstractBaseValidator worldValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... args) {
            return true;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_geocontrol_invariato);
        }
    };
    /**
     * Fails only when the time-limit switch is on and the end-date field is still empty; with the
     * switch off an empty end date passes.
     */
    private AbstractBaseValidator dateToValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... args) {
            return !(limitSwitch.isChecked() && dateToView.getText().toString().isEmpty());
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_geocontrol_select_date_to);
        }
    };


    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter built from @WithPresenter must implement the contract's ActionsListener,
        // or this cast throws.
        actionsListener = (CarteGeocontrolContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carteDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        infoCarta = getArguments().getParcelable("KEY_CARD_INFO");
        // Calling equalsIgnoreCase on the literal keeps a null area code from throwing; it simply
        // yields a non-limited profile.
        limitedArea = "L".equalsIgnoreCase(infoCarta.getAreaGeografica());
        endDate = infoCarta.getDataFineAreaGeografica();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_geocontrol, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);


        profileText = (TextView) view.findViewById(R.id.card_profilo_geocontrol);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiobutton_group);
        worldRadio = (RadioButton) view.findViewById(R.id.radiobutton_profilo_mondo_geocontrol);
        limitedRadio = (RadioButton) view.findViewById(R.id.radiobutton_profilo_limitato_geocontrol);
        worldDescText = (TextView) view.findViewById(R.id.radiobutton_profilo_mondo_geocontrol_descr);
        limitedDescText = (TextView) view.findViewById(R.id.radiobutton_profilo_limitato_geocontrol_descr);
        limitSwitch = (SwitchCompat) view.findViewById(R.id.switch_limite_temporale);
        limitDescContainer = (LinearLayout) view.findViewById(R.id.container_limite_temporale_descr);
        dateInputContainer = (LinearLayout) view.findViewById(R.id.container_input_date);
        profileContainer = (ValidableLinearLayout) view.findViewById(R.id.container_switch_profilo_geocontrol);

        // The date inputs are LabelledComponent wrappers; the real editable TextView is their
        // inner component, and only the end-date wrapper gets a validator.
        dateFromView = (TextView) LabelledComponent.class.cast(view.findViewById(R.id.input_date_from)).getComponent();
        LabelledComponent labelledComponent = (LabelledComponent) view.findViewById(R.id.input_date_to);
        labelledComponent.setValidator(dateToValidator);
        dateToView = (TextView) labelledComponent.getComponent();
        limitDescText = (TextView) view.findViewById(R.id.tv_limite_temporale_descr);

        cardImage = (ImageView) view.findViewById(R.id.card_image);
        // When the view is first created, cardBlocks is normally still null, because
        // loadCardBlocks runs later in onActivityCreated; showListCardBlockResult refreshes the
        // image once the list arrives.
        String cardImageType = CarteUtils.getCardImageUrlForOutput(getContext(), carteDetail.getCodiceProdotto(),
                carteDetail, infoCarta, cardBlocks);

        CardUIHelper.loadCardImageWithPlaceholder(getContext(), cardImage, null, cardImageType, -1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The card image is set up only on a fresh start. The toolbar, profile state and
        // listeners are rebuilt every time.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            updateCardImage();
        }
        // updateProfileState checks a radio and may check the switch before setupProfileListeners
        // and setupLimitSwitch attach their listeners, so the initial state does not run the
        // user-change logic.
        updateProfileState();

        setupProfileListeners();

        setupLimitSwitch();


        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_geocontrol),
                getString(R.string.tealium_step_name_carte_imposta));

        // The request is sent after the view state is built; the response comes back through
        // showListCardBlockResult.
        loadCardBlocks();
    }


    /**
     * Rebuilds the initial profile state from limitedArea, endDate and the card type. It runs once
     * at start-up and again from the radio listener whenever the user returns to the profile the
     * card started with. The switch is disabled and the limit description hidden first. Only the
     * branch for a card type "D" paired with the non-limited profile, or a non-"D" card paired
     * with the limited profile, can re-enable the switch. That happens when an end date exists,
     * and the switch is then checked and made non-clickable.
     */
    private void updateProfileState() {
        limitSwitch.setEnabled(false);
        setInitialDates();
        dateToView.setFocusable(false);
        dateFromView.setFocusable(false);
        limitDescContainer.setVisibility(View.GONE);

        if (limitedArea) {
            initiallyLimited = true;
            limitedRadio.setChecked(true);
            // The selected profile label is shown in the green accent; resetRadioColors sets it
            // back to gray when the selection changes.
            limitedRadio.setTextColor(getResources().getColor(R.color.green_main_2E8800));

            //se diversa da debito fai i controlli
            if (!carteDetail.getTipologiaCarta().equalsIgnoreCase("D")) {
                limitDescContainer.setVisibility(View.GONE);
                dateToView.setText("");

                // A positive end date means a time limit already exists. The switch is shown on
                // but locked, and the end field shows that date, for example endDate 0 leaves the
                // switch disabled and the field empty.
                if (endDate > 0) {
                    limitSwitch.setEnabled(true);
                    limitSwitch.setChecked(true);
                    dateInputContainer.setVisibility(View.VISIBLE);
                    limitDescContainer.setVisibility(View.GONE);
                    // Once setupLimitSwitch has run, checking the switch here also fires its
                    // listener, which shows the date inputs.
                    limitSwitch.setClickable(false);

                    endDate = infoCarta.getDataFineAreaGeografica();
                    dateToView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(endDate)));
                }
            }
        } else {
            initiallyWorld = true;
            worldRadio.setChecked(true);
            worldRadio.setTextColor(getResources().getColor(R.color.green_main_2E8800));

            //se debito fai i controlli
            if (carteDetail.getTipologiaCarta().equalsIgnoreCase("D")) {

                limitDescContainer.setVisibility(View.GONE);
                dateToView.setText("");

                if (endDate > 0) {
                    limitSwitch.setEnabled(true);
                    limitSwitch.setChecked(true);
                    dateInputContainer.setVisibility(View.VISIBLE);

                    limitSwitch.setClickable(false);
                    limitDescContainer.setVisibility(View.GONE);

                    endDate = infoCarta.getDataFineAreaGeografica();
                    dateToView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(endDate)));
                }
            }
        }


        // The template chosen depends on the stored area, not on the radio currently selected.
        String profiloTemplate = getString(
                limitedArea
                        ? R.string.card_geocontrol_step_1_profilo_attuale_limitato
                        : R.string.card_geocontrol_step_1_profilo_attuale_mondo);

        // Picks a validity suffix from the stored start and end millis. Start 0 with end 0 gives
        // the no-expiry text. A non-zero start with end 0 gives "from start to infinity". Any
        // other combination, including start 0 with a non-zero end, gives the "from start to end"
        // range, formatting both values as dates.
        String label =
                (infoCarta.getDataInizioAreaGeografica() == 0 && infoCarta.getDataFineAreaGeografica() == 0)
                        ? profiloTemplate + " - SENZA SCADENZA"
                        : (infoCarta.getDataInizioAreaGeografica() != 0 && infoCarta.getDataFineAreaGeografica() == 0)
                        ? profiloTemplate + " - Valido dal "
                        + DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(infoCarta.getDataInizioAreaGeografica()))
                        + " a infinito"
                        : profiloTemplate
                        + " \u2013 Valido dal "
                        + DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(infoCarta.getDataInizioAreaGeografica()))
                        + " al "
                        + DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(infoCarta.getDataFineAreaGeografica()));


        // The string resource is a format template whose placeholder receives the composed label.
        profileText.setText(String.format(getString(R.string.card_geocontrol_step_1_profilo_attuale_compilabile), label));
        profileContainer.setValidator(worldValidator);
    }

    private void setupProfileListeners() {
        // Reacts to each radio change by recoloring the labels and then enabling or disabling the
        // time limit. Which radio enables the limit depends on the card type: for cards other than
        // "D" it is the limited profile, for "D" cards it is the non-limited one. Choosing the
        // enabling radio restores the stored state via updateProfileState if the card already had
        // that profile; otherwise it enables the switch and the pickers. Choosing the other radio
        // turns the switch off, disables it and clears the end date.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                resetRadioColors(limitedRadio, worldRadio);
                RadioButton selectedRadioButton = (RadioButton) group.findViewById(checkedId);
                selectedRadioButton.setTextColor(getResources().getColor(R.color.green_main_2E8800));

                // The branch is chosen by comparing the visible radio text with the
                // limited-profile string resource, so the radio's label must match that resource
                // exactly, ignoring case.
                String rbSelected=selectedRadioButton.getText().toString();

                if (!carteDetail.getTipologiaCarta().equalsIgnoreCase("D")) {
                    if (rbSelected.equalsIgnoreCase(getResources().getString(R.string.card_geocontrol_step_1_profilo_limitato))) {
                        if (!initiallyLimited) {

                            limitSwitch.setEnabled(true);
                            setupDatePickers();
                            // With a stored end date the limit is pre-filled and switched on; with
                            // none the switch is left off but enabled and the limit description is
                            // shown instead.
                            if (endDate > 0) {

                                limitSwitch.setChecked(true);
                                dateInputContainer.setVisibility(View.VISIBLE);
                                limitDescContainer.setVisibility(View.GONE);

                               dateToView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(endDate)));

                            } else {
                                limitSwitch.setEnabled(true);
                                limitDescContainer.setVisibility(View.VISIBLE);
                                dateToView.setText("");
                            }
                        } else {
                            updateProfileState();
                        }
                    } else {
                        // Unchecking the switch also fires its listener, which hides the date
                        // inputs and shows the limit description; the following line then hides
                        // that description again.
                        limitSwitch.setChecked(false);
                        limitSwitch.setEnabled(false);
                        dateToView.setText("");

                        limitDescContainer.setVisibility(View.GONE);

                    }
                }
                else if (carteDetail.getTipologiaCarta().equalsIgnoreCase("D"))
                {

                    if (rbSelected.equalsIgnoreCase(getResources().getString(R.string.card_geocontrol_step_1_profilo_limitato))) {
                        //limitate
                        limitSwitch.setChecked(false);
                        limitSwitch.setEnabled(false);
                        dateToView.setText("");

                        limitDescContainer.setVisibility(View.GONE);
                    }
                    else {
                        if (!initiallyWorld) {
                            limitSwitch.setEnabled(true);
                            setupDatePickers();
                            if (endDate > 0) {

                                limitSwitch.setChecked(true);
                                dateInputContainer.setVisibility(View.VISIBLE);
                                limitDescContainer.setVisibility(View.GONE);

                                dateToView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(endDate)));

                            } else {
                                dateToView.setText("");
                                limitDescContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            updateProfileState();
                        }
                    }
                }





            }
        });

        // Builds the limited-profile description with one highlighted phrase that is bold, colored
        // and clickable, and opens the country dialog when tapped.
        String limitedDesc = getString(R.string.card_geocontrol_step_1_profilo_limitato_descr);
        SpannableString spannableString = new SpannableString(limitedDesc);
        String toHighlight = getString(R.string.card_geocontrol_step_1_profilo_limitato_descr_highlight);

        final ClickableSpanNoUnderline clickableSpan = new ClickableSpanNoUnderline() {
            @Override
            public void onClick(View widget) {
                CarteGeocontrolCountryDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            }
        };

        // The highlight text must occur inside the description, because indexOf returns -1
        // otherwise, and setSpan rejects a negative start with an exception. The three spans share
        // the same start and end.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), limitedDesc.indexOf(toHighlight), limitedDesc.indexOf(toHighlight) + toHighlight.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_main_258900)), limitedDesc.indexOf(toHighlight), limitedDesc.indexOf(toHighlight) + toHighlight.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan, limitedDesc.indexOf(toHighlight), limitedDesc.indexOf(toHighlight) + toHighlight.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        limitedDescText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
        // the phrase would not react.
        limitedDescText.setMovementMethod(LinkMovementMethod.getInstance());

        worldDescText.setText(R.string.card_geocontrol_step_1_profilo_mondo_descr);
    }

    /**
     * Switching on shows the date inputs. If there is no stored end date, it also resets the start
     * to today and clears the end so the user must choose one. Switching off hides the inputs and
     * shows the description; any dates already typed stay in the fields.
     */
    private void setupLimitSwitch() {
        limitSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dateInputContainer.setVisibility(View.VISIBLE);
                    limitDescContainer.setVisibility(View.GONE);

                    if(endDate <= 0){
                        dateFromView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date()));
                        dateToView.setText("");
                    }

                } else {
                    dateInputContainer.setVisibility(View.GONE);
                    limitDescContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Attaches one calendar picker to each date field. Both pickers report back through
     * onDateSelected, and they tell the fields apart with an "OPENED" view tag set just before the
     * dialog is shown. Each picker starts from the date currently shown in its field. If that text
     * does not parse, the dialog opens with no preselected day.
     */
    private void setupDatePickers() {
        dateFromView.setFocusable(false);
        dateFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFromView.setTag("OPENED");
                Calendar today = Calendar.getInstance();
                // The selectable range starts from today, with the other arguments passed as given
                // to CalendarUtils.
                GiornoDaEscludere giorniDaEscludere = CalendarUtils.buildExcludedDayRange(today, 0, false, 12, true);

                // With an end date already chosen, the range end is set to it, so the start
                // picker's range stops at the end date. Text that fails to parse yields the -1
                // sentinel from parseDateToMillis as the end.
                if (!dateToView.getText().toString().isEmpty()) {
                    giorniDaEscludere.setEnd(parseDateToMillis(dateToView));
                }
                try {
                    Date selectedDate = DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateFromView.getText().toString());

                    CalendarPickerDialogFragment.newInstance(giorniDaEscludere, null, null, false, selectedDate, 0, CarteGeocontrolFragment.this).show(CarteGeocontrolFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);

                } catch (ParseException e) {
                    CalendarPickerDialogFragment.newInstance(giorniDaEscludere, null, null, false, null, 0, CarteGeocontrolFragment.this).show(CarteGeocontrolFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                }


            }
        });
        dateToView.setFocusable(false);
        dateToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar today = Calendar.getInstance();

                try {
                    // The end picker's range is anchored on the chosen start date; if the start
                    // text does not parse, the failure is logged and the range stays anchored on
                    // today.
                    today.setTime(DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateFromView.getText().toString()));
                } catch (ParseException e) {
                    LogUtils.logThrowable(e);
                }

                GiornoDaEscludere giorniDaEscludere = CalendarUtils.buildExcludedDayRange(today, 0, false, 12, true);

                dateToView.setTag("OPENED");

                try {
                    Date selectedDate = DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateToView.getText().toString());

                    CalendarPickerDialogFragment.newInstance(giorniDaEscludere, null, null, false, selectedDate, 0, CarteGeocontrolFragment.this).show(CarteGeocontrolFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                } catch (ParseException e) {
                    CalendarPickerDialogFragment.newInstance(giorniDaEscludere, null, null, false, null, 0, CarteGeocontrolFragment.this).show(CarteGeocontrolFragment.this.getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                }

            }
        });
    }


    /**
     * Converts a field's dd.MM.yyyy-style text into epoch millis in the default locale. It returns
     * emptyTime (0) for an empty field and errorTime (-1) when parsing fails. The parameter is
     * used rather than the field of the same name, so any TextView can be passed.
     */
    private long parseDateToMillis(TextView dateToView) {
        long millis;
        if (dateToView.getText().length() > 0) {
            //parse date and convert to long
            String dateWithSlashes = dateToView.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            // Non-lenient parsing rejects impossible values such as a day 32 instead of rolling
            // them into the next month, and that rejection ends in the -1 result.
            df.setLenient(false);

            try {
                millis = df.parse(dateWithSlashes).getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                millis = errorTime;
            }
        } else {
            millis = emptyTime;
        }
        return millis;
    }

    /**
     * The host activity must be an AbstractCardFluxActivity, because it supplies the screen title,
     * and an AppCompatActivity, because the toolbar becomes its support action bar.
     */
    public void setupToolbar(Toolbar toolbar) {

        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(
                AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Cancel finishes the activity when the fragment back stack is empty and otherwise pops
        // back one step.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                        getActivity().supportFinishAfterTransition();
                    else
                        getActivity().onBackPressed();
                }
            });
        }
        // Confirm runs the whole form validation in confirmChanges before the screen changes.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmChanges();
            }
        });
        // The back arrow is hidden so that leaving the screen goes only through the cancel button.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        ((Button) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.cancel);

    }

    /**
     * Rebinds the card image and block information; it runs on a fresh start and again once the
     * card-block list arrives.
     */
    private void updateCardImage() {
        CardUIHelper.bindCardBlocks(getView(), carteDetail, infoCarta, cardBlocks);
    }

    /**
     * Validates the whole form through errorView; on success it pushes the summary fragment with
     * the area code and dates, and otherwise stays on this screen.
     */
    private void confirmChanges() {
        errorView.refresh();
        boolean isValid = errorView.validate(true);

        try {
            // Dates are read only while the switch is on; otherwise both are sent as 0. A field
            // that fails to parse throws ParseException, which is logged and stops the navigation.
            if (isValid) {
                long dateFrom = limitSwitch.isChecked() ? DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateFromView.getText().toString()).getTime() : 0;
                long dateTo = limitSwitch.isChecked() ? DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateToView.getText().toString()).getTime() : 0;
                // The area code sent is "L" when the limited radio is checked and "M" otherwise;
                // the card block is looked up in cardBlocks, which may still be null if the list
                // has not arrived.
                AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                        CarteGeocontrolRiepilogoFragment.newInstance(carteDetail,
                                infoCarta,
                                CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCarta),
                                limitedRadio.isChecked() ? "L" : "M",
                                dateFrom,
                                dateTo),
                        CarteGeocontrolRiepilogoFragment.TAG);
            }
        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog from the activity's fragment manager whenever the presenter
        // asks for content to be shown.
        DialogUtils.showBlockAppDialog(
                getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onDateSelected(int id, Date startDate) {
        // the "OPENED" tag marks which date field opened the picker
        if ("OPENED".equals(dateFromView.getTag())) {
            // Dates picked in the calendar are written with the Italian locale in the same dotted
            // day-month-year pattern that the parsers read back.
            dateFromView.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, startDate.getTime(), Locale.ITALIAN));
        } else {
            dateToView.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, startDate.getTime(), Locale.ITALIAN));
        }

        // Both tags are cleared after every pick or cancel, so the next picker opening starts with
        // no stale source marker.
        dateFromView.setTag(null);
        dateToView.setTag(null);
    }

    @Override
    public void onDateCancelled(int id) {
        dateFromView.setTag(null);
        dateToView.setTag(null);
    }

    /**
     * The request is sent with a null payload, and the presenter delivers the outcome to
     * showListCardBlockResult.
     */
    private void loadCardBlocks() {
        RequestGetListCardBlock request = new RequestGetListCardBlock();
        request.setPayload(null);
        actionsListener.loadListCardBlock(getActivity(), request);
    }

    @Override
    public void showCode(String action) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {

    }

    @Override
    public void showEsitoGeoControlError(ErrorEsitoGeoControl error) {

    }

    @Override
    public void showConfermaGeoControlError(ErrorConfermaGeoControl error) {

    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {
        // Keeps the card-block list for later image binding and for the block lookup in
        // confirmChanges, then refreshes the card image with it.
        cardBlocks = result.getPayload().getListaCarte();
        updateCardImage();
    }

    @Override
    public void showEsitoGeoControlResult(ResponseEsitoGeoControl result) {

    }

    @Override
    public void showConfermaGeoControlResult(ResponseConfermaGeoControl result) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog using the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(
                getActivity().getSupportFragmentManager(), getActivity());
    }

    //metodi utilita
    private void resetRadioColors(RadioButton... buttons) {
        // Sets each given button back to the default gray so that only the newly selected radio
        // keeps the accent color.
        for (RadioButton button : buttons) {
            button.setTextColor(getResources().getColor(R.color.gray_main_323232));
        }
    }

    /**
     * Fills the start field: with a stored end date it shows the stored start date, otherwise it
     * shows today.
     */
    private void setInitialDates() {
        Calendar today = Calendar.getInstance();
        Date todayDate = new Date();
        today.setTime(todayDate);

        if (endDate > 0) {
            dateFromView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(infoCarta.getDataInizioAreaGeografica())));
        } else {
            dateFromView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, today.getTime()));
        }

    }
}
