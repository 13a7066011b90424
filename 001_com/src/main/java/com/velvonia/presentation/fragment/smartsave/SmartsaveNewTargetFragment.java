/*
 * Lets the user create a new savings target or edit an existing one: a name, a total amount, an
 * end date, a plant picture and an optional category. In onCreateView the fragment reads the
 * target from the activity intent, or makes an empty one, and then builds every view from it. The
 * Save button picks create or modify, copies the form into the same target object and hands it to
 * the presenter. The presenter reports back through the SmartsaveNewTargetContracts.View
 * callbacks, which show errors, navigate onward or close the activity. The static isNewTarget flag
 * and the shared target object tie these steps together.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartsaveNewTargetContracts;
import com.velvonia.applogic.presenters.smartsave.SmartsaveNewTargetPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.moneybox.MoneyBoxLongPressAmountUpdater;
import com.velvonia.applogic.utils.localerror.smartsave.SmartsaveAmountValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartsaveNewTargetActivity;
import com.velvonia.presentation.adapter.smartsave.Plant;
import com.velvonia.presentation.adapter.smartsave.SmartsavePlantsAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The annotation names the presenter class, and the override below receives that presenter. All
 * server work (loading categories, creating and modifying targets) goes through it.
 */
@WithPresenter(value = SmartsaveNewTargetPresenter.class)
public class SmartsaveNewTargetFragment extends PresenterHelperFragment
        implements View.OnClickListener, SmartsaveNewTargetContracts.View,
        CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * Log tag, used when the amount field fails to parse.
     */
    public static final String TAG = SmartsaveNewTargetFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView sets it each time a
     * view is built, and setupEndDate, collectTargetData and initViews read it.
     */
    private static boolean isNewTarget = false;
    /**
     * Stays null until onPresenterReady runs. createTarget and modifyTarget call it without a null
     * check.
     */
    private SmartsaveNewTargetContracts.ActionsListener actionsListener;

    /**
     * The single model object the form edits in place. The name watcher, category result and
     * collectTargetData write into it, and it is then passed whole to the presenter.
     */
    private ResponseListTargetsPayload.Target target;
    protected LabelledComponent nameComponent;
    private InputView nameInput;
    private ErrorView errorView;
    private TextView nameLabel;
    private TextView toolbarTitle;
    private TextView endDateLabel;
    private Button cancelButton;
    private Button confirmButton;
    private Button addCategoryButton;
    private TextView endDateText;
    private LinearLayout categoryLayout;
    private ImageView categoryImage;
    private TextView categoryName;
    private LabelledComponent endDateComponent;
    private Toolbar toolbar;
    private LinearLayout dailyLimitContainer;
    private ViewPager plantsPager;
    private CirclePageIndicator plantsIndicator;
    private View progressView;
    private InputView amountInput;
    private ImageView editCategoryButton;
    /**
     * Rebuilt each time the end-date picker opens and passed straight to the dialog.
     */
    protected GiornoDaEscludere excludedDays;

    /**
     * The array order must match both plantCodeToIndex and indexToPlantCode, because the pager
     * position is the only link between a page and its plant code.
     */
    private Plant[] plants;

    /**
     * Used both to show and to parse the end date. The picker and collectTargetData parse
     * endDateText back with this pattern, so the text must always be written through this format.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * setupNameComponent adds a NoEmptyFieldValidator to this chain and attaches it to the name
     * component.
     */
    private Validators.AndChainValidator nameValidator = new Validators.AndChainValidator();
    /**
     * Drives the minus and plus buttons around the amount field, including repeats on long press.
     */
    private MoneyBoxLongPressAmountUpdater amountUpdater;


    /**
     * Takes no arguments. The target to edit comes from the activity intent, not from fragment
     * arguments.
     */
    public static SmartsaveNewTargetFragment newInstance() {
        // At the moment, we have no special fragment arguments like category/section/page number
        return new SmartsaveNewTargetFragment();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Casts to the actions interface. A null presenter leaves actionsListener null, and no
        // categories are loaded.
        actionsListener = (SmartsaveNewTargetContracts.ActionsListener) presenter;
        if (actionsListener != null) {
            // The categories reply comes back through showCategories, which fills in the category
            // name and image for an existing target.
            actionsListener.loadCategories(getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates. No state is restored from savedInstanceState.
        super.onCreate(savedInstanceState);
    }

    /**
     * inflates the layout, reads the target passed to the activity and sets up the views
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment manager adds it to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_smartsave_new_target, container, false);
        // The "CURRENT_TARGET" intent extra carries the target being edited. When it is absent, a
        // blank target is made so the setup code below never sees a null target.
        target = (ResponseListTargetsPayload.Target) getActivity().getIntent().getSerializableExtra("CURRENT_TARGET");
        if (target == null) {
            isNewTarget = true;
            target = new ResponseListTargetsPayload.Target();
        } else {
            isNewTarget = false;
        }
        // initViews must run after target and isNewTarget are set, because the toolbar title,
        // plant, amount, end date and labels are all chosen from them.
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onClick(final View v) {
        // The cancel button, the confirm button and both category buttons share this one listener
        // and are told apart by view id.
        switch (v.getId()) {
            case R.id.toolbar_cancel_button:
                // Cancel closes the activity without saving anything.
                getActivity().finish();
                break;
            case R.id.toolbar_confirm_button:
                // Hiding the keyboard first clears focus from the amount field. Its focus listener
                // then rewrites the amount into "x.yy €" form before the data is collected.
                hideKeyboard(v);
                // A target counts as existing only when its code and both report codes are
                // non-null and non-empty. Only then is it modified; otherwise a new one is
                // created.
                if (target!=null && target.getCode()!=null && target.getReportCodeParent()!=null && !StringUtils.isEmpty(target.getReportCodeParent()) && target.getReportCode()!=null && !StringUtils.isEmpty(target.getReportCode())) {
                    modifyTarget();
                }else if (getActivity().getIntent().hasExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_PFM) && getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_PFM) != null && !StringUtils.isEmpty(getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_PFM)) && getActivity().getIntent().hasExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_SMARTSAVE_PFM) && getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_SMARTSAVE_PFM) != null && !StringUtils.isEmpty(getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_SMARTSAVE_PFM))) {
                    createTarget(getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_PFM), getActivity().getIntent().getStringExtra(SmartsaveNewTargetActivity.EXTRA_REPORT_CODE_SMARTSAVE_PFM));
                } else {
                    // Last resort: the report codes from SmartsaveAccountUtils settings. If either
                    // is empty, pressing Save does nothing at all.
                    if (!StringUtils.isEmpty(SmartsaveAccountUtils.getInstance().getSettings().getReportCodePFM()) && !StringUtils.isEmpty(SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM())) {
                        createTarget(SmartsaveAccountUtils.getInstance().getSettings().getReportCodePFM(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM());
                    }
                }
                break;
            case R.id.add_category_button:
                hideKeyboard(v);
                // Opens category selection. Its result comes back to onActivityResult with request
                // code 99.
                SmartsaveUtils.openCategorySelection(this);

                break;
            case R.id.editCategory:
                hideKeyboard(v);
                // The edit icon opens the same selection as the add button, so choosing again
                // replaces the current category.
                SmartsaveUtils.openCategorySelection(this);
                break;
            default:
                break;
        }
    }

    /**
     * Finds and sets up every view. The order matters: progressView and the toolbar come first,
     * and the name and amount inputs exist before any listener that calls hideKeyboard can fire.
     */
    private void initViews(final View rootView) {

        progressView = rootView.findViewById(R.id.smartsave_new_target_indeterminate_progress);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // setupToolbar reads target.getCode(), so target must already be set at this point.
        setupToolbar(toolbar);

        dailyLimitContainer = (LinearLayout) rootView.findViewById(R.id.daily_limit_container);
        // The content description joins the daily-limit label and the example amount for screen
        // readers.
        dailyLimitContainer.setContentDescription(getString(R.string.smartsave_daily_limit_lbl) + getString(R.string.smartsave_example_amount));

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);

        // Set up field for target name
        setupNameComponent(rootView);

        // Set up plants selection
        plantsPager = (ViewPager) rootView.findViewById(R.id.viewPager_plants);
        // setupPlants fills the pager and, for an existing target, moves it to the saved plant.
        setupPlants();

        plantsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Announces the plant code of the page just selected, for accessibility. The index
                // stays within the nine-entry plants array because the adapter is built from that
                // array.
                AccessibilityUtils.announce(getContext(), plants[position].getPlantCode().toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        plantsIndicator = (CirclePageIndicator) rootView.findViewById(R.id.plants_indicator);

        // The indicator is wired only if both views exist, so a layout without the indicator still
        // works.
        if(plantsIndicator!=null && plantsPager!=null) {
            plantsIndicator.setViewPager(plantsPager);
        }

        // Set a validator for the amount field
        amountInput = (InputView) rootView.findViewById(R.id.totalAmount);
        amountInput.setTextAppearance(getContext(), R.style.TestoLabelRegular);
        // setupAmountField finds the same view again and adds the listeners, validator and
        // plus/minus updater.
        setupAmountField(rootView);

        // Select default end date for the target
        endDateComponent = (LabelledComponent) rootView.findViewById(R.id.end_data_component);
        endDateLabel = endDateComponent.getLabel();
        // Rewraps the label's own text in a bold tag, so it shows in bold.
        endDateLabel.setText(Html.fromHtml("<b>" + endDateComponent.getLabel().getText() + "</b>"));
        // endDateComponent must be assigned before this call, because setupEndDate reads its inner
        // text view.
        setupEndDate();


        addCategoryButton = (Button) rootView.findViewById(R.id.add_category_button);
        addCategoryButton.setOnClickListener(this);

        categoryLayout = (LinearLayout) rootView.findViewById(R.id.layoutCategory);
        categoryImage = (ImageView) rootView.findViewById(R.id.category_image);
        categoryName = (TextView) rootView.findViewById(R.id.category_name);
        editCategoryButton = (ImageView) rootView.findViewById(R.id.editCategory);
        editCategoryButton.setOnClickListener(this);


        // Only an existing target changes the plant-choice label to the edit wording. A new target
        // keeps the label from the layout.
        if (!isNewTarget) {
            ((TextView) rootView.findViewById(R.id.labelVisualRapresentation)).setText(R.string.smartsave_choose_plant_lbl_edit);
        }

        // Records the screen visit for analytics each time the view is built.
        sendTealiumAnalytics();
    }

    /**
     * Sets up the name field: a bold label, single-line input, live copying into target, and a
     * not-empty validator.
     */
    public void setupNameComponent(final View rootView) {

        nameComponent = (LabelledComponent) rootView.findViewById(R.id.target_name_component);
        nameLabel = nameComponent.getLabel();
        nameLabel.setText(Html.fromHtml("<b>" + nameComponent.getLabel().getText() + "</b>"));

        nameInput = (InputView) nameComponent.getComponent();

        nameInput.setTextAppearance(getContext(), R.style.TestoLabelRegular);

        nameInput.setSingleLine(true);

        // Before any text is typed, the content description reads the label followed by the hint.
        nameComponent.setContentDescription(getString(R.string.label_chooseName_newTarget) + ", " + nameInput.getHint().toString());

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text is not copied, so clearing the field leaves target
                // with the last non-blank name. Text that is copied is kept untrimmed, exactly as
                // typed.
                if (!nameInput.getText().toString().trim().isEmpty()) {
                    try {
                        target.setName(nameInput.getText().toString());
                        nameComponent.setContentDescription(getString(R.string.label_chooseName_newTarget) + ", " + nameInput.getText().toString());
                    } catch (Exception e) {
                        // Any failure while setting the name is logged and ignored, so typing
                        // never crashes the screen.
                        LogUtils.logThrowable(e);
                    }
                }
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Leaving the field hides the keyboard. That call also clears focus from both
                // inputs.
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        //controllo che il nome non sia vuoto
        nameValidator.add(new NoEmptyFieldValidator());
        // The validator is attached here and checked through errorView.validate when Save is
        // pressed.
        nameComponent.setValidator(nameValidator);

        if (target.getName() != null) {
            // Filling in the saved name fires afterTextChanged, which writes the same name back
            // into target.
            nameInput.setText(target.getName());
        }

    }


    /**
     * Builds the nine plant pages in a fixed order, binds them to the pager and restores the saved
     * choice.
     */
    public void setupPlants() {

        // Indexes 0 to 8 here must match the branches of plantCodeToIndex and indexToPlantCode.
        plants = new Plant[9];
        plants[0] = new Plant(R.drawable.peperone_a_4, getString(R.string.smartsave_pepper_plant));
        plants[1] = new Plant(R.drawable.mais_a_4, getString(R.string.smartsave_corn_plant));
        plants[2] = new Plant(R.drawable.melanzana_a_4, getString(R.string.smartsave_aubergine_plant));
        plants[3] = new Plant(R.drawable.melograno_a_4, getString(R.string.smartsave_pomegranate_plant));
        plants[4] = new Plant(R.drawable.pomodoro_a_4, getString(R.string.smartsave_tomato_plant));
        plants[5] = new Plant(R.drawable.girasole_a_4, getString(R.string.smartsave_sunflower_plant));
        plants[6] = new Plant(R.drawable.campanula_a_4, getString(R.string.smartsave_bellflower_plant));
        plants[7] = new Plant(R.drawable.ortensia_a_4, getString(R.string.smartsave_hydrangea_plant));
        plants[8] = new Plant(R.drawable.rosa_a_4, getString(R.string.smartsave_pink_plant));

        plantsPager.setAdapter(new SmartsavePlantsAdapter(getContext(), plants));

        if (target.getPlantCode() != null) {
            // With no saved plant code, the pager stays on page 0.
            plantsPager.setCurrentItem(plantCodeToIndex(target.getPlantCode()));
        }

        // Touching the pager hides the keyboard. Returning false lets the pager still handle the
        // swipe.
        plantsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

    }

    /**
     * Maps a saved plant code to its pager page by comparing it with the code string resources.
     * Any unknown code falls back to page 0, the first plant.
     */
    private Integer plantCodeToIndex(String plantCode) {

        return plantCode.equals(getString(R.string.peperone_plant_code)) ? 0 :
                plantCode.equals(getString(R.string.mais_plant_code)) ? 1 :
                        plantCode.equals(getString(R.string.melanzana_plant_code)) ? 2 :
                                plantCode.equals(getString(R.string.melograno_plant_code)) ? 3 :
                                        plantCode.equals(getString(R.string.pomodoro_plant_code)) ? 4 :
                                                plantCode.equals(getString(R.string.girasole_plant_code)) ? 5 :
                                                        plantCode.equals(getString(R.string.campanula_plant_code)) ? 6 :
                                                                plantCode.equals(getString(R.string.ortensia_plant_code)) ? 7 :
                                                                        plantCode.equals(getString(R.string.rosa_plant_code)) ? 8 : 0;
    }

    /**
     * The reverse of plantCodeToIndex. Any index outside 0 to 8 gives an empty string.
     */
    private String indexToPlantCode(int index) {
        return index == 0 ? getString(R.string.peperone_plant_code) :
                index == 1 ? getString(R.string.mais_plant_code) :
                        index == 2 ? getString(R.string.melanzana_plant_code) :
                                index == 3 ? getString(R.string.melograno_plant_code) :
                                        index == 4 ? getString(R.string.pomodoro_plant_code) :
                                                index == 5 ? getString(R.string.girasole_plant_code) :
                                                        index == 6 ? getString(R.string.campanula_plant_code) :
                                                                index == 7 ? getString(R.string.ortensia_plant_code) :
                                                                        index == 8 ? getString(R.string.rosa_plant_code) : "";
    }

    /**
     * Sets up the amount field: keyboard handling, formatting on focus change, validation,
     * plus/minus buttons and the starting value.
     */
    public void setupAmountField(final View rootView) {

        // Set up field for target amount
        amountInput = (InputView) rootView.findViewById(R.id.totalAmount);

        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done and Next both hide the keyboard. Every path returns false, so the default
                // editor action still runs as well.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard(view);
                    return false;
                }
                return false;
            }
        });

        amountInput.setBackPressedListener(new InputView.BackPressedListener() {
            @Override
            public void onBackPressed(EditText editText) {
                // getView() is the fragment's root view, used here only to get a window token for
                // hiding the keyboard.
                hideKeyboard(getView());
            }
        });

        // Losing focus rewrites the text as an amount with two decimals. Gaining focus clears the
        // field so the user can type a fresh number.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        // Commas become dots so Double.parseDouble accepts a comma decimal. If the
                        // result cannot be parsed (for example, empty text), the exception is
                        // caught below and the text is left as it was.
                        double d = Double.parseDouble(CurrencyUtils.stripEuroSymbol(amountInput.getText().toString().replace(",", ".")));
                        // Locale.US symbols make sure the formatted number uses a dot. The pattern
                        // keeps at most two decimals: 3.456 becomes "3.46" and 12.5 stays "12.5".
                        DecimalFormat twoPlacesDecimal = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

                        Double finalAmount = Double.valueOf(twoPlacesDecimal.format(d));
                        String euroText = String.valueOf(finalAmount);
                        // pad to two decimal places
                        if (euroText.substring(euroText.indexOf('.') + 1).length() == 1) {
                            euroText = euroText + "0";
                        }
                        amountInput.setText(CurrencyUtils.joinAmountAndSymbol(euroText, CurrencyUtils.euroSymbol));
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    } else {
                        // This also runs when focus returns to a field that held a value, so the
                        // old amount is dropped. hideKeyboard later puts back 10 € if nothing is
                        // typed.
                        amountInput.setText("");
                    }
                } catch (Exception e) {
                  // A parse or format failure only logs its message. The field and keyboard state
                  // stay as they are.
                  LogUtils.logInfo(TAG, e.getLocalizedMessage() +"");
                }
            }
        });
        // Checked together with the other fields when errorView.validate runs on Save.
        amountInput.setValidator(new SmartsaveAmountValidator());

        // Set up -/+ buttons, including long press
        amountUpdater = new MoneyBoxLongPressAmountUpdater(amountInput,
                rootView.findViewById(R.id.minus_img),
                rootView.findViewById(R.id.plus_img));

        // Starts the plus/minus handling with the limits and step passed here.
        amountUpdater.startUpdater(10L, 1000000L, 10);

        if (target.getTargetAmount() != null) {
            // An existing target shows its saved BigDecimal amount with the euro symbol. A new
            // target starts at 10 €.
            amountInput.setText(CurrencyUtils.joinAmountAndSymbol(String.valueOf(target.getTargetAmount()), CurrencyUtils.euroSymbol));
        } else {
            amountInput.setText(CurrencyUtils.formatIntegerEuro(10));
        }

    }

    /**
     * Sets up the end-date field: the starting date, the picker dialog on tap, and the
     * accessibility text.
     */
    public void setupEndDate() {

        final Calendar instance = Calendar.getInstance();

        // For a new target, the base is today. For an existing one, it is the saved end date,
        // which the else-branch below replaces with its own formatted value.
        if (isNewTarget) {
            instance.setTime(new Date());
        } else {
            instance.setTime(target.getEndDate());
        }

        endDateText = (TextView) endDateComponent.getComponent();

        endDateText.setTextAppearance(getContext(), R.style.TestoLabelRegular);

        endDateText.setTypeface(endDateText.getTypeface(), Typeface.BOLD);

        // Not focusable, so a tap opens the picker instead of a keyboard.
        endDateText.setFocusable(false);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(endDateText);
                try {

                    // first day of next month
                    Calendar from = Calendar.getInstance();
                    // Start of the selectable range: the month is moved forward by one and the day
                    // set to 1. Adding a month to the 31st first lands on the next month's last
                    // day, and then day 1 is set.
                    from.set(Calendar.YEAR, from.get(Calendar.YEAR));
                    from.add(Calendar.MONTH, 1);
                    from.set(Calendar.DATE, 1);
                    // The excluded-day range is built from that start day with the counts and
                    // flags shown, and stored in excludedDays for the dialog.
                    excludedDays = CalendarUtils.buildExcludedDayRange(from,
                            0, false,
                            360, true);

                    // The dialog is opened on the date currently shown, parsed back with
                    // dateFormat. Passing this fragment as listener routes the result to
                    // onDateSelected or onDateCancelled.
                    CalendarPickerDialogFragment f = CalendarPickerDialogFragment.newInstance(
                            excludedDays,
                            null,
                            null,
                            false,
                            dateFormat.parse(endDateText.getText().toString()),
                            0,
                            SmartsaveNewTargetFragment.this
                    );
                    // Shown with the child fragment manager, so the dialog belongs to this
                    // fragment.
                    f.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                } catch (ParseException e) {
                    // this really should not happen
                    Log.d("NEW TARGET ERROR", e.getMessage());
                }
            }
        });

        //setting default end date

        if (target.getEndDate() != null) {
            endDateText.setText(dateFormat.format(target.getEndDate()));
        } else {
            // With no saved end date, the default is the base day plus 30 days: for a new target,
            // 30 days from today.
            instance.add(Calendar.DAY_OF_MONTH, 30);
            endDateText.setText(dateFormat.format(instance.getTime()));
        }
        // The screen reader text for the date is refreshed here and again on every pick.
        endDateComponent.setContentDescription(getString(R.string.label_endDate_newTarget) + ", " + endDateText.getText().toString());


    }


    /**
     * Cancelling the picker keeps the date already shown.
     */
    @Override
    public void onDateCancelled(int responseType) {
    }

    @Override
    public void onDateSelected(int responseType, Date selectedDate) {
        // Writes through the shared dateFormat so that collectTargetData can parse the same text
        // back.
        endDateText.setText(dateFormat.format(selectedDate.getTime()));
        endDateComponent.setContentDescription(getString(R.string.label_endDate_newTarget) + ", " + endDateText.getText().toString());
    }

    /**
     * Chooses the new or edit title by whether target has a code, and wires the cancel and save
     * buttons to this fragment's onClick.
     */
    private void setupToolbar(final Toolbar toolbar) {

        if (target.getCode() == null) {
            //Confirmation Proposal
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.smartsave_new_target_toolbar_lbl);
            // The activity title is set to a spoken summary of the screen title and the two
            // toolbar buttons, for accessibility.
            getActivity().setTitle(getString(R.string.smartsave_new_target_toolbar_lbl) + ", " + getString(R.string.annulla) + "PULSANTE, " + getString(R.string.smartsave_save_lower_case)+"PULSANTE");

        } else {
            //Update
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.modify_Target);
            getActivity().setTitle(getString(R.string.modify_Target) + ", " + getString(R.string.annulla) + "PULSANTE, " + getString(R.string.smartsave_save_lower_case)+"PULSANTE");

        }

        cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.smartsave_save_lower_case);
        confirmButton.setOnClickListener(this);

        // Tapping empty toolbar space hides the keyboard.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideKeyboard(v);
            }
        });
    }

    /**
     * Shows the category image and hides the add button only when target has a category code.
     * Otherwise the views stay as they are.
     */
    private void updateCategoryView() {
        if (target.getPFMCategoryCode() != null) {
            addCategoryButton.setVisibility(View.GONE);
            categoryImage.setImageResource(ImageUtils
                    .getCategoryDrawableId(this.getActivity(), target.getPFMCategoryCode()));
            categoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * attaches hit of visited fragment to tealium
     */
    public void sendTealiumAnalytics() {

        // Sends the analytics names for this screen with an empty third argument.
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality),
                getString(R.string.tealium_smartsave_new_target_flow_name), "");
    }

    /**
     * Left empty; loading is shown through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // A retry request is answered with the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Create Abstract user target
     */
    private void createTarget(String reportCodePFM, String reportCodeSmartsavePFM) {


        // Data is collected and sent only if errorView.validate(true) passes. On failure, target
        // stays untouched.
        if (errorView.validate(true)) {
            collectTargetData(reportCodePFM, reportCodeSmartsavePFM);
            actionsListener.createTarget(getContext(), target);
        }

    }

    /**
     * Modify Abstract user target
     */
    private void modifyTarget() {

        if (errorView.validate(true)) {
            // An existing target keeps its own codes. The parent code goes in as the first
            // argument, matching setReportCodeParent in collectTargetData.
            collectTargetData(target.getReportCodeParent(),target.getReportCode());
            actionsListener.modifyTarget(getContext(), target);
        }
    }

    /**
     * Copies the form into target. The steps run in order inside one try, so a failure skips every
     * step after it. If the amount cannot be parsed, nothing is set; if the date cannot be parsed,
     * the report codes and dates are set but the amount and plant are not. The failure is only
     * logged, and the caller still sends target.
     */
    public void collectTargetData(String reportCodePFM, String reportCodeSmartsavePFM) {

        //Collect data

        try{

            // Commas become dots, and the euro symbol and spaces are removed before parsing. For
            // example, "12,50 €" gives 12.5.
            double targetAmount = Double.parseDouble(CurrencyUtils.removeTextAndTrim(
                    amountInput.getText().toString().replace(",", "."),
                    CurrencyUtils.euroSymbol));

            // The pager position decides the plant. indexToPlantCode turns it back into a code.
            int positionSelectedPlantCode = plantsPager.getCurrentItem();
            // One timestamp serves as both creation and last-update time for a new target.
            Date date = new Date(System.currentTimeMillis());

            target.setReportCode(reportCodeSmartsavePFM);
            target.setReportCodeParent(reportCodePFM);
            target.setReportType(SmartsaveUtils.reportType);

            if (isNewTarget) {

                target.setCreationDate(date);
                target.setDateLastRecordUpdate(date);
            } else {
                // An existing target keeps its creation date and gets only a new update time.
                target.setDateLastRecordUpdate(date);
            }
            // Parsed from the text the picker wrote, so it relies on the dd.MM.yyyy format.
            target.setEndDate(dateFormat.parse(endDateText.getText().toString()));
            target.setTargetAmount(BigDecimal.valueOf(targetAmount));
            target.setPlantCode(indexToPlantCode(positionSelectedPlantCode));

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

    }

    @Override
    public void showLoading() {
        // The visibility check means the "please wait" announcement is made only when the spinner
        // actually appears.
        if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));

            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // The completion announcements play only when the spinner was showing, so repeated calls
        // stay silent.
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(getContext(),getString(R.string.caricamento_completato));
            AccessibilityUtils.announce(getContext(),getString(R.string.smartsave_new_target_toolbar_lbl) + ", " + getString(R.string.annulla) + "PULSANTE, " + getString(R.string.smartsave_save_lower_case)+"PULSANTE" );
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        // Hides any spinner first, then shows a generic error in errorView.
        hideLoading();
        errorView.showError(getString(R.string.generic_error_message));
    }

    @Override
    public void showCreateResult(final ResponseCreateTarget response) {
        // A missing response or any exit code other than "OK" (in any case) shows the generic
        // error instead.
        if (response != null && response.getExitCode().equalsIgnoreCase("OK")) {
            if (response.getPayload().getTarget() != null) {
                // Only when the intent says which screen started this one does the fragment
                // navigate and finish. Otherwise it stays open after success.
                if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
                    SmartsaveUtils.SourceFragmentEnum sourceFragmentEnum = (SmartsaveUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
                    // Coming from the detail, all-targets or either deposit entry, the target
                    // detail is opened from the account settings and tagged as coming from the
                    // detail screen.
                    if (sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS) || sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS)|| sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL)) {
                        SmartsaveUtils.openTargetDetail(getActivity(), SmartsaveAccountUtils.getInstance().getSettings().getReportId(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(), SmartsaveAccountUtils.getInstance().getSelectedAccountId(), SmartsaveUtils.reportType ,SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL);
                    }else if(sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL_FAB)) {
                        Intent intent = new Intent(getActivity(), SmartSaveDetailActivity.class);
                        startActivity(intent);
                    }else if(sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN)){
                        // from pre-login no detail screen is opened
                    } else {
                        Intent intent = new Intent(getActivity(), SmartSaveDetailActivity.class);
                        startActivity(intent);
                    }
                    // Finishing here closes this screen after the next one is started.
                    getActivity().finish();
                }
            }
        } else {
            errorView.showError(getString(R.string.generic_error_message)); // messagio generico
        }
    }

    @Override
    public void showModifyResult(ResponseModifyTarget response) {
        // On "OK", the activity always finishes. The target detail is opened first only for the
        // four listed source screens.
        if (response != null && response.getExitCode().equalsIgnoreCase("OK")) {
            if (getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")){
                SmartsaveUtils.SourceFragmentEnum sourceFragmentEnum = (SmartsaveUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
                if(sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL) || sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_ALL_TARGETS)|| sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS)|| sourceFragmentEnum.equals(SmartsaveUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_SMARTSAVE_DETAIL)){
                    SmartsaveUtils.openTargetDetail(getActivity(),SmartsaveAccountUtils.getInstance().getSettings().getReportId(), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(),SmartsaveAccountUtils.getInstance().getSelectedAccountId(),SmartsaveUtils.reportType, SmartsaveUtils.SourceFragmentEnum.SMARTSAVE_DETAIL);
                }
            }
            getActivity().finish();

        } else {
            errorView.showError(getString(R.string.generic_error_message)); // messagio generico
        }

    }

    @Override
    public void showCategories(final ResponseUserCategories response) {
        // Does nothing unless the reply has a non-empty list of micro categories.
        if (response != null && response.getPayload() != null && response.getPayload().getMicroCategories() != null && !response.getPayload().getMicroCategories().isEmpty()) {
            for (Category category : response.getPayload().getMicroCategories()) {
                // Category ids are compared as strings, ignoring case, with the target's category
                // code. If several match, the last one's name is kept.
                if (category.getId() != null && target != null && target.getPFMCategoryCode() != null && category.getId().toString().equalsIgnoreCase(target.getPFMCategoryCode())) {
                    categoryName.setText(category.getName());
                }
            }
        }
        // Runs even when the list was empty, so the image is still shown for a saved category
        // code.
        updateCategoryView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99: category selection request
        if (requestCode == 99 && resultCode == getActivity().RESULT_OK) {
            // The intent is used without a null check; only its extras are checked.
            if (data.getExtras() != null) {
                Category item = (Category) data.getExtras().get("MICROCATEGORY_EXTRAS");

                if (item != null) {
                    addCategoryButton.setVisibility(View.GONE);
                    categoryImage.setImageResource(ImageUtils.getCategoryDrawableId(this.getActivity(), item.getId().toString()));
                    categoryName.setText(item.getName());

                    categoryLayout.setVisibility(View.VISIBLE);
                    // Stores the chosen id in target, so the next Save sends the new category.
                    target.setPFMCategoryCode(item.getId().toString());
                } else {
                    // An OK result without a category restores the add button and hides the
                    // category row.
                    addCategoryButton.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every result, so the edit icon is read aloud as the current category name
        // followed by the edit label.
        editCategoryButton.setContentDescription(categoryName.getText() +  getString(R.string.edit_category_newTarget));
    }

    @Override
    public void showContent() {
        // This callback shows the dialog that blocks the app.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // This callback shows the update-the-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Clears focus from both inputs before hiding the keyboard, so the amount focus listener
     * reformats the amount. The view only supplies the window token.
     */
    public void  hideKeyboard(View view){
        nameInput.clearFocus();
        amountInput.clearFocus();
        // If the amount is still empty, it is reset to 10 €. This happens when the field gained
        // focus and was cleared but nothing was typed.
        if (StringUtils.isEmpty(amountInput.getText().toString())) {
            amountInput.setText(CurrencyUtils.formatIntegerEuro(10));
        }

        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

}
