/*
 * Builds the form for creating a new savings target or editing an existing one. The form covers a
 * name, a plant picture, a total amount, an end date and an optional category. The target comes
 * from the host activity's intent, or is a fresh empty object when absent, and every setup step
 * reads it to prefill the views. Saving copies the form back into that same target and hands it to
 * the presenter. The presenter answers through the View callbacks, which navigate on an "OK" exit
 * code or show a generic error. Most listeners route through hideKeyboard, which also normalises
 * the amount field by clearing focus.
 */
package com.velvonia.presentation.fragment.moneybox;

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
import com.velvonia.applogic.contracts.moneybox.MoneyBoxNewTargetContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxNewTargetPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.moneybox.MoneyBoxAmountValidator;
import com.velvonia.applogic.utils.localerror.moneybox.MoneyBoxLongPressAmountUpdater;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxNewTargetActivity;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxPlantsAdapter;
import com.velvonia.presentation.adapter.moneybox.Plant;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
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
 * The annotation names the presenter class; the fragment receives the instance in onPresenterReady
 * and keeps it as its actions listener.
 */
@WithPresenter(value = MoneyBoxNewTargetPresenter.class)
public class MoneyBoxNewTargetFragment
        extends PresenterHelperFragment
        implements View.OnClickListener, MoneyBoxNewTargetContracts.View, CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String TAG = MoneyBoxNewTargetFragment.class.getSimpleName();

    /**
     * Set only in onPresenterReady; createTarget and modifyTarget call it without a null check, so
     * saving relies on the presenter having been delivered first.
     */
    private MoneyBoxNewTargetContracts.ActionsListener actionsListener;
    private View progressView;
    /**
     * Static, so one value is shared by every instance of this fragment; onCreateView overwrites
     * it each time a view is created, and later steps (labels, end date default, creation date)
     * read it.
     */
    private static boolean isNewTarget = false;

    // Toolbar

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Runs the form's validation before a save and displays the generic error message after failed
     * calls.
     */
    private ErrorView errorView;

    // Category views

    private Button addCategoryButton;
    private LinearLayout categoryLayout;
    private ImageView categoryImage;
    private TextView categoryName;
    private ImageView editCategoryView;

    /**
     * Tapping this container only dismisses the keyboard; it also carries a combined
     * label-plus-example content description.
     */
    private LinearLayout dailyLimitContainer;

    // Target name views

    private Validators.AndChainValidator validator = new Validators.AndChainValidator();
    private InputView targetNameInput;
    private TextView targetNameLabel;
    protected LabelledComponent targetNameComponent;

    // Plants pager views

    private Plant[] plants;
    private TextView plantLabel;
    private ViewPager plantsPager;
    private CirclePageIndicator plantsIndicator;

    // Total amount components

    private TextView totalAmountLabel;
    private InputView totalAmountInput;
    /**
     * Drives the minus and plus images so they step the value shown in totalAmountInput.
     */
    private MoneyBoxLongPressAmountUpdater amountUpdater;

    // End date components

    private TextView endDateLabel;
    private TextView endDateText;
    private LabelledComponent endDateComponent;
    /**
     * One pattern is used both to display the end date and to parse it back in the picker and in
     * fillTargetFromForm, so the text in endDateText must always match this pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Rebuilt each time the date field is tapped and passed to the picker as the range of excluded
     * days.
     */
    protected GiornoDaEscludere disabledDays;

    /**
     * The single model object that the whole form edits; it comes from the "CURRENT_TARGET" intent
     * extra or is created empty, and fillTargetFromForm writes into it before it is sent.
     */
    private ResponseListTargetsPayload.Target target;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment MoneyBoxNewTargetFragment.
     */
    public static MoneyBoxNewTargetFragment newInstance() {
        // Takes no arguments; the target to edit is read from the host activity's intent, not from
        // fragment arguments.
        return new MoneyBoxNewTargetFragment();
    }

    /**
     * Casts the delivered presenter to the contract interface and immediately asks it to load the
     * data the form needs, so loading starts as soon as the presenter exists.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (MoneyBoxNewTargetContracts.ActionsListener) presenter;
        if (actionsListener != null) {
            actionsListener.loadNewTargetData(getContext());
        }
    }

    public MoneyBoxNewTargetFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it; the fragment framework adds it to the
        // container.
        View root = inflater.inflate(R.layout.fragment_moneybox_new_target, container, false);

        // A missing extra means creation mode: a blank target is made so that later setup code can
        // read its getters without null checks on the object itself.
        target = (ResponseListTargetsPayload.Target) getActivity().getIntent().getSerializableExtra("CURRENT_TARGET");
        if(target == null) {
            isNewTarget = true;
            target = new ResponseListTargetsPayload.Target();
        } else {
            isNewTarget = Boolean.FALSE;
        }

        // Must run after target is assigned, because the toolbar, name, plant, amount and end date
        // setup all read from it.
        initViews(root);
        return root;
    }

    @Override
    public void onClick(View v) {

        // Dispatches clicks for the toolbar buttons and both category controls, all of which
        // register this fragment as their listener.
        switch (v.getId()) {

            case R.id.toolbar_cancel_button:
                getActivity().finish();
                break;

            case R.id.toolbar_confirm_button:
                hideKeyboard(getView());
                // Editing is chosen only when the target already has a code and both report codes
                // are non-blank, as happens for a target loaded from the intent; otherwise the
                // save is treated as a creation.
                if (target != null
                        && target.getCode() != null
                        && target.getReportCodeParent() != null
                        && !StringUtils.isBlank(target.getReportCodeParent())
                        && target.getReportCode() != null
                        && !StringUtils.isBlank(target.getReportCode())) {
                    modifyTarget();
                } else {
                    // Use the account numbers passed with the intent, if available
                    if (getActivity().getIntent().hasExtra(MoneyBoxNewTargetActivity.ACCOUNT_NUMBER)
                            && getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.ACCOUNT_NUMBER) != null
                            && !StringUtils.isBlank(getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.ACCOUNT_NUMBER))
                            && getActivity().getIntent().hasExtra(MoneyBoxNewTargetActivity.SOURCE_ACCOUNT_NUMBER)
                            && getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.SOURCE_ACCOUNT_NUMBER) != null
                            && !StringUtils.isBlank(getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.SOURCE_ACCOUNT_NUMBER))) {
                        // Intent extras take priority: both account numbers must be present and
                        // non-blank before they are used.
                        createTarget(getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.ACCOUNT_NUMBER),getActivity().getIntent().getStringExtra(MoneyBoxNewTargetActivity.SOURCE_ACCOUNT_NUMBER));
                    } else if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodePFM()) && !StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM())) {
                        // Fallback to the report codes from the shared moneybox settings; if
                        // neither source supplies both values, the click does nothing.
                        createTarget(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodePFM(),MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM());

                    }

                }
                break;
            // Both category controls open the same category chooser, whose result arrives in
            // onActivityResult.
            case R.id.add_category_button:
                hideKeyboard(getView());
                MoneyBoxUtils.openMacrocategories(this);
                break;

            case R.id.editCategory:
                hideKeyboard(getView());
                MoneyBoxUtils.openMacrocategories(this);
                break;

            default:
                break;

        }

    }

    private void initViews(View view) {

        // Progress view
        progressView = view.findViewById(R.id.moneybox_new_target_indeterminate_progress);

        //Toolbar
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // setupToolbar reads target.getCode(), which is why target must be set before initViews
        // runs.
        setupToolbar(toolbar);

        // The daily limit container is given a content description made of the label text plus an
        // example amount.
        dailyLimitContainer = view.findViewById(R.id.daily_limit_container);
        dailyLimitContainer.setContentDescription(getString(R.string.moneyBox_daily_limit_lbl) + getString(R.string.moneyBox_example_amount));

        errorView = view.findViewById(R.id.error_view);

        // Target name components
        setupTargetName(view);

        // Plants pager

        plantsPager = (ViewPager) view.findViewById(R.id.viewPager_plants);
        // plantsPager is assigned just above because setupPlants sets its adapter and current
        // page.
        setupPlants();

        // Only page selection matters: the selected plant's code is read aloud through the
        // accessibility helper, indexing plants by the new page position.
        plantsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                AccessibilityUtils.announce(MoneyBoxNewTargetFragment.this.getContext(), plants[i].getPlantCode().toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        plantsIndicator = (CirclePageIndicator) view.findViewById(R.id.plants_indicator);
        // The indicator is bound only when both views exist, since the layout may not contain it.
        if (plantsIndicator != null && plantsPager != null) plantsIndicator.setViewPager(plantsPager);


        // Total Amount components

        totalAmountInput = view.findViewById(R.id.totalAmount);
        // This field is looked up again inside setupTotalAmount; the styling applied here is on
        // the same view.
        totalAmountInput.setTextAppearance(getContext(), R.style.TestoLabelRegular);
        setupTotalAmount(view);


        // End date components

        endDateComponent = (LabelledComponent) view.findViewById(R.id.end_data_component);
        endDateLabel = endDateComponent.getLabel();
        // Wraps the existing label text in bold HTML tags so the label renders in bold.
        endDateLabel.setText(Html.fromHtml("<b>" + endDateComponent.getLabel().getText()
                + "</b>"));
        // setupEndDate needs endDateComponent, which is assigned just above.
        setupEndDate();

        //Add category button & chosen category elements
        addCategoryButton = view.findViewById(R.id.add_category_button);
        addCategoryButton.setOnClickListener(this);
        categoryLayout = view.findViewById(R.id.layoutCategory);
        categoryImage = view.findViewById(R.id.category_image);
        categoryName = view.findViewById(R.id.category_name);
        editCategoryView = view.findViewById(R.id.editCategory);
        editCategoryView.setOnClickListener(this);

        // When editing, the plant label text is swapped for the edit variant; plantLabel below
        // refers to the same view.
        if (!isNewTarget) {
            TextView labelChoosePlant = (TextView) view.findViewById(R.id.labelVisualRapresentation);
            labelChoosePlant.setText(R.string.moneyBox_choose_plant_lbl_edit);
        }

        // The next three listeners only dismiss the keyboard when their area is tapped.
        plantLabel = (TextView) view.findViewById(R.id.labelVisualRapresentation);
        plantLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getView());
            }
        });
        totalAmountLabel = (TextView) view.findViewById(R.id.labelTotalAmount);
        totalAmountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getView());
            }
        });
        dailyLimitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(getView());
            }
        });
        // Tracking is attached last, after every view has been set up.
        setupTealiumTracking();


    }

    /**
     * Binds the name field inside its labelled component, keeps target.getName() in sync while
     * typing, attaches the non-empty validator and prefills any existing name.
     */
    public void setupTargetName(View view) {
        targetNameComponent = (LabelledComponent) view.findViewById(R.id.target_name_component);
        targetNameLabel = targetNameComponent.getLabel();
        targetNameLabel.setText(Html.fromHtml("<b>" + targetNameComponent.getLabel().getText()
                + "</b>"));

        // The labelled component's inner view is expected to be an InputView; the cast fails
        // otherwise.
        targetNameInput = (InputView) targetNameComponent.getComponent();
        targetNameInput.setTextAppearance(getContext(), R.style.TestoLabelRegular);
        targetNameInput.setSingleLine(true);

        // The accessibility description starts as label plus hint and is replaced by label plus
        // typed text once a name is entered.
        targetNameComponent.setContentDescription(getString(R.string.label_chooseName_newTarget) + ", " + targetNameInput.getHint().toString());

        targetNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only text is ignored, so clearing the field leaves the last non-blank
                // name on target; the non-empty validator is what rejects an empty field at save
                // time.
                if (!targetNameInput.getText().toString().trim().isEmpty()) {

                    try {
                        target.setName(targetNameInput.getText().toString());
                        targetNameComponent.setContentDescription(getString(R.string.label_chooseName_newTarget) + ", " + targetNameInput.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logThrowable(e);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Losing focus triggers hideKeyboard, which clears focus again; clearing focus on a view
        // that no longer has it does nothing, so this does not loop.
        targetNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    hideKeyboard(view);
                }
            }
        });


        // Adds the non-empty rule to the shared chain validator field, then attaches the chain to
        // the name component.
        validator.add(new NoEmptyFieldValidator());
        targetNameComponent.setValidator(validator);

        // Prefill happens after the watcher is attached, so setting the text also passes through
        // the watcher and writes the same name back to target.
        if (target.getName() != null) targetNameInput.setText(target.getName());

    }

    /**
     * Fills the plant array and pager, selecting the target's saved plant when it has one.
     */
    public void setupPlants() {

        // The order of these nine entries defines the pager positions and must match getPlantIndex
        // and getPlantCode; for example position 4 must be the tomato picture in all three places.
        plants = new Plant[9];

        plants[0] = new Plant(R.drawable.peperone_a_4, getString(R.string.moneyBox_pepper_plant));
        plants[1] = new Plant(R.drawable.mais_a_4, getString(R.string.moneyBox_corn_plant));
        plants[2] = new Plant(R.drawable.melanzana_a_4, getString(R.string.moneyBox_aubergine_plant));
        plants[3] = new Plant(R.drawable.melograno_a_4, getString(R.string.moneyBox_pomegranate_plant));
        plants[4] = new Plant(R.drawable.pomodoro_a_4, getString(R.string.moneyBox_tomato_plant));
        plants[5] = new Plant(R.drawable.girasole_a_4, getString(R.string.moneyBox_sunflower_plant));
        plants[6] = new Plant(R.drawable.campanula_a_4, getString(R.string.moneyBox_bellflower_plant));
        plants[7] = new Plant(R.drawable.ortensia_a_4, getString(R.string.moneyBox_hydrangea_plant));
        plants[8] = new Plant(R.drawable.rosa_a_4, getString(R.string.moneyBox_pink_plant));

        plantsPager.setAdapter(new MoneyBoxPlantsAdapter(getContext(), plants));

        // Without a saved plant code the pager stays on its first page, position 0.
        if (target.getPlantCode() != null)
            plantsPager.setCurrentItem(getPlantIndex(target.getPlantCode()));

        plantsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                // Returning false lets the pager still handle the touch and swipe normally; the
                // listener only dismisses the keyboard first.
                return false;
            }
        });

    }

    /**
     * Maps a saved plant code to its pager position by comparing it with each code string in
     * order. For example the rosa code gives 8, while a code matching none of the nine falls back
     * to 0, the first plant.
     */
    private Integer getPlantIndex(String plantCode) {
        return plantCode.equals(this.getString(R.string.peperone_plant_code)) ?
                0 : plantCode.equals(this.getString(R.string.mais_plant_code)) ?
                1 : plantCode.equals(this.getString(R.string.melanzana_plant_code)) ?
                2 : plantCode.equals(this.getString(R.string.melograno_plant_code)) ?
                3 : plantCode.equals(this.getString(R.string.pomodoro_plant_code)) ?
                4 : plantCode.equals(this.getString(R.string.girasole_plant_code)) ?
                5 : plantCode.equals(this.getString(R.string.campanula_plant_code)) ?
                6 : plantCode.equals(this.getString(R.string.ortensia_plant_code)) ?
                7 : plantCode.equals(this.getString(R.string.rosa_plant_code)) ?
                8 : 0;
    }

    /**
     * Inverse of getPlantIndex for positions 0 to 8, used when saving; any other position yields
     * an empty string. A round trip such as 3 to the melograno code and back gives 3 again.
     */
    private String getPlantCode(int plant) {
        return plant == 0 ? getString(R.string.peperone_plant_code) :
                plant == 1 ? getString(R.string.mais_plant_code) :
                        plant == 2 ? getString(R.string.melanzana_plant_code) :
                                plant == 3 ? getString(R.string.melograno_plant_code) :
                                        plant == 4 ? getString(R.string.pomodoro_plant_code) :
                                                plant == 5 ? getString(R.string.girasole_plant_code) :
                                                        plant == 6 ? getString(R.string.campanula_plant_code) :
                                                                plant == 7 ? getString(R.string.ortensia_plant_code) :
                                                                        plant == 8 ? getString(R.string.rosa_plant_code) : "";
    }

    /**
     * Configures the amount field: keyboard actions, back handling, reformatting on focus changes,
     * validation, the plus and minus stepper and the initial value.
     */
    public void setupTotalAmount(View view) {

        // Reassigns the same view that initViews already looked up, so both references point to
        // one field.
        totalAmountInput = (InputView) view.findViewById(R.id.totalAmount);

        totalAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard(v);
                }

                // Returning false leaves the default action handling in place after the keyboard
                // is hidden.
                return false;
            }
        });

        // Back pressed while typing in the amount field routes through hideKeyboard, so the field
        // loses focus and is normalised like any other exit.
        totalAmountInput.setBackPressedListener(new InputView.BackPressedListener() {
            @Override
            public void onBackPressed(EditText editText) {
                hideKeyboard(getView());
            }
        });

        totalAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        // Leaving the field normalises the typed amount to two decimals, formatted
                        // with a dot whatever the locale. For example "12" becomes 12.0, whose
                        // one fractional digit gets a "0" appended, giving "12.00". "12.5" becomes
                        // "12.50", and "7.456" is rounded to "7.46". Any parse failure, such as a
                        // blank field, is only logged and the text stays as it was.
                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double value = Double.parseDouble(df.format(Double.parseDouble(CurrencyUtils.stripEuroSymbol(totalAmountInput.getText().toString()))));
                        // Finds the dot in the double's string form and counts the digits after
                        // it, to tell whether a trailing zero is needed.
                        int ind = String.valueOf(value).indexOf('.');
                        int diffLen = String.valueOf(value).substring(ind + 1).length();
                        String valueStr;

                        if (diffLen == 1) {
                            valueStr = String.valueOf(value) + "0";
                        } else {
                            valueStr = String.valueOf(value);
                        }

                        totalAmountInput.setText(CurrencyUtils.joinAmountAndSymbol(valueStr, CurrencyUtils.euroSymbol));
                        // The keyboard is hidden against the amount field's own window token once
                        // it is reformatted.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(totalAmountInput.getWindowToken(), 0);
                    } else {
                        // Gaining focus empties the field so a new amount can be typed;
                        // hideKeyboard later puts back a zero amount if the field is left blank.
                        totalAmountInput.setText("");
                    }
                } catch (Exception e) {
                    // Only the message is logged, at info level; the field keeps whatever text it
                    // had.
                    LogUtils.logInfo(TAG, e.getLocalizedMessage() + "");
                }
            }
        });

        // The amount validator is attached to the field; the plus and minus images are found in
        // the same root view.
        totalAmountInput.setValidator(new MoneyBoxAmountValidator());
        amountUpdater = new MoneyBoxLongPressAmountUpdater(totalAmountInput, view.findViewById(R.id.minus_img), view.findViewById(R.id.plus_img));
        // Starts the stepper with the bounds and step passed here; values outside the code shown
        // are not enforced in this method.
        amountUpdater.startUpdater((long) 0, (long) 1000000, 1);

        // An existing amount is shown joined with the euro symbol; otherwise the field starts at
        // the zero amount formatted by CurrencyUtils.
        if (target.getTargetAmount() != null) {
            totalAmountInput.setText(CurrencyUtils.joinAmountAndSymbol(target.getTargetAmount() + "", CurrencyUtils.euroSymbol));
        } else {
            totalAmountInput.setText(CurrencyUtils.formatIntegerEuro(0));
        }

    }

    /**
     * Prepares the end date field: a read-only text that opens a date picker and shows the saved
     * date, or a default 30 days ahead.
     */
    public void setupEndDate() {
        Calendar date = Calendar.getInstance();

        // New targets start from today; when editing, the calendar starts from the saved end date.
        if (isNewTarget) {
            date.setTime(new Date());
        } else {
            date.setTime(target.getEndDate());
        }

        endDateText = (TextView) endDateComponent.getComponent();
        endDateText.setTextAppearance(getContext(), R.style.TestoLabelRegular);
        endDateText.setTypeface(endDateText.getTypeface(), Typeface.BOLD);

        // Not focusable, so tapping opens the picker instead of a keyboard.
        endDateText.setFocusable(false);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The earliest allowed start is the first day of next month: one month is
                    // added to now and the day is set to 1, so from any day in a month the result
                    // is the 1st of the following month.
                    Calendar minDate = Calendar.getInstance();
                    int year = minDate.get(Calendar.YEAR);
                    minDate.set(Calendar.YEAR, year);
                    minDate.add(Calendar.MONTH, 1);
                    minDate.set(Calendar.DAY_OF_MONTH, 1);

                    hideKeyboard(getView());

                    // Recomputed on each tap so the excluded range follows the current date.
                    disabledDays = CalendarUtils.buildExcludedDayRange(minDate, 0, false, 360, true);

                    // Open CalendarPickerDialogFragment
                    CalendarPickerDialogFragment
                            .newInstance(
                                    disabledDays, null, null, false, dateFormat.parse(endDateText.getText().toString()), 0, MoneyBoxNewTargetFragment.this)
                            .show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);

                } catch (ParseException e) {
                    // If the current text no longer parses with dateFormat, the picker is not
                    // opened and only a debug message is logged.
                    Log.d("NEW TARGET ERROR", e.getMessage());
                }

            }
        });


        // A saved end date is shown as is; otherwise the default is 30 days after the start date,
        // e.g. from the 5th of a 31-day month it shows the 4th of the next month.
        if (target.getEndDate() != null) {
            endDateText.setText(dateFormat.format((target.getEndDate())));
        } else {
            date.add(Calendar.DAY_OF_MONTH, 30);
            endDateText.setText(dateFormat.format(date.getTime()));
        }

        // The content description repeats the label and the shown date so screen readers announce
        // the value.
        endDateComponent.setContentDescription(getString(R.string.label_endDate_newTarget) + ", " + endDateText.getText().toString());
    }

    /**
     * Picker callback: shows the chosen date in dateFormat and refreshes the description; the
     * target itself is updated only at save time.
     */
    @Override
    public void onDateSelected(int tag, Date date) {
        endDateText.setText(dateFormat.format(date.getTime()));
        endDateComponent.setContentDescription(getString(R.string.label_endDate_newTarget) + ", " + endDateText.getText().toString());
    }

    /**
     * Cancelling the picker keeps the previously shown date.
     */
    @Override
    public void onDateCancelled(int tag) {
    }

    /**
     * Sets the title by mode and wires both toolbar buttons back to onClick.
     */
    private void setupToolbar(Toolbar toolbar) {
        // A target without a code is treated as new here, which matches creation mode when no
        // target was passed in.
        if (target.getCode() == null) {
            toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.moneyBox_new_target_toolbar_lbl);
            // The activity title combines the screen title with each button label followed by the
            // fixed suffix "PULSANTE".
            getActivity().setTitle(getString(R.string.moneyBox_new_target_toolbar_lbl) + ", " + getString(R.string.annulla) + "PULSANTE, " + getString(R.string.moneyBox_save_lower_case) + "PULSANTE");
        } else {
            toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.modify_Target);
            getActivity().setTitle(getString(R.string.modify_Target) + ", " + getString(R.string.annulla) + "PULSANTE, " + getString(R.string.moneyBox_save_lower_case) + "PULSANTE");
        }

        cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(this);

        confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.moneyBox_save_lower_case);
        confirmButton.setOnClickListener(this);

        // Tapping the toolbar background only dismisses the keyboard.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

    }

    /**
     * Shows the chosen category's image and hides the add button when the target has a category
     * code; with no code the views are left untouched.
     */
    private void updateCategoryView() {

        if (target.getPFMCategoryCode() != null) {
            addCategoryButton.setVisibility(View.GONE);
            categoryImage.setImageResource(ImageUtils.getCategoryDrawableId(getActivity(), target.getPFMCategoryCode()));
            categoryLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The last argument passed to the tracking helper is an empty string.
     */
    public void setupTealiumTracking() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_new_target_flow_name), "");
    }

    /**
     * No loading indicator is tied to this callback; progress is shown through showProgress and
     * hideProgress.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Shows the session-deleted dialog from the activity's fragment manager.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Saves only after the error view's validation passes; the form is copied into target with the
     * given account numbers first, then the presenter sends it.
     */
    private void createTarget(String accountNumber,String sourceAccountNumber) {
        if (errorView.validate(true)) {
            fillTargetFromForm(accountNumber,sourceAccountNumber);
            actionsListener.createTarget(getContext(), target);
        }
    }

    /**
     * Same gate as createTarget; passing the target's own report codes means fillTargetFromForm
     * writes those two fields back unchanged.
     */
    private void modifyTarget() {
        if (errorView.validate(true)) {
            fillTargetFromForm(target.getReportCodeParent(),target.getReportCode());
            actionsListener.modifyTarget(getContext(), target);
        }
    }

    /**
     * Copies amount, plant, end date, dates of record and the two account codes from the form into
     * target.
     */
    public void fillTargetFromForm(String accountNumber,String sourceAccountNumber) {

        try {

            // Parsed first, so text that BigDecimal rejects leaves every field of target as it
            // was; the exception is only logged and the caller still goes on to send the target.
            BigDecimal amount = new BigDecimal(CurrencyUtils.removeTextAndTrim(totalAmountInput.getText().toString(), CurrencyUtils.euroSymbol));
            int plant = plantsPager.getCurrentItem();
            Date date = new Date(System.currentTimeMillis());

            // The first argument becomes the parent report code and the second the report code;
            // the report type is always the deposit type.
            target.setReportCode(sourceAccountNumber);
            target.setReportCodeParent(accountNumber);
            target.setReportType(MoneyBoxUtils.DEPOSIT_TYPE);


            // The creation date is set only in creation mode; both modes refresh the last-update
            // date with the same timestamp.
            if (isNewTarget) {
                target.setCreationDate(date);
                target.setDateLastRecordUpdate(date);
            } else {
                target.setDateLastRecordUpdate(date);
            }

            // The end date is parsed back from the displayed text, which only works while that
            // text follows dateFormat.
            target.setEndDate(dateFormat.parse(endDateText.getText().toString()));
            target.setTargetAmount(amount);
            target.setPlantCode(getPlantCode(plant));

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * The visibility check stops the waiting message from being announced again while the progress
     * view is already visible.
     */
    @Override
    public void showProgress() {

        // Nothing happens if the progress view was not found in the layout.
        if (progressView != null
                && progressView.getVisibility() != View.VISIBLE) {

            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Announces completion, then re-announces the screen title and buttons, only when the progress
     * view is visible.
     */
    @Override
    public void hideProgress() {

        if (progressView != null
                && progressView.getVisibility() == View.VISIBLE) {

            AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
            // The text built here is the same title-and-buttons string setupToolbar builds for a
            // new target.
            AccessibilityUtils.announce(getContext(),
                    getString(R.string.moneyBox_new_target_toolbar_lbl) + ", "
                            + getString(R.string.annulla) + "PULSANTE, "
                            + getString(R.string.moneyBox_save_lower_case) + "PULSANTE");
            progressView.setVisibility(View.GONE);
        }

    }

    /**
     * Stops the progress view and shows the generic error message; the screen itself stays open.
     */
    @Override
    public void closeScreen() {

        hideProgress();
        errorView.showError(getString(R.string.generic_error_message));

    }

    /**
     * On an "OK" exit code with a target in the payload, navigation depends on the
     * "CURRENT_FRAGMENT" extra and the activity then finishes; anything else shows the generic
     * error.
     */
    @Override
    public void showCreated(ResponseCreateTarget responseCreateTarget) {
        if (responseCreateTarget != null &&
                responseCreateTarget.getExitCode().equalsIgnoreCase("OK")) {
            // Without the "CURRENT_FRAGMENT" extra nothing happens here, so the activity remains
            // open and no message is shown.
            if (responseCreateTarget.getPayload().getTarget() != null
                    && getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
                MoneyBoxUtils.SourceFragmentEnum sourceFragmentEnum =  (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
                // These four source screens reopen the target detail using the settings' report id
                // and moneybox code, the current target id and the label built by
                // buildAccountLabel.
                if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL) ) {
                    MoneyBoxUtils.openTargetDetail(getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getCurrentTargetId(), MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL,buildAccountLabel());
                }else if(sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.FAB_MONEYBOX_DETAIL)){
                    startActivity(new Intent(getActivity(), MoneyBoxDetailActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),MoneyBoxDetailActivity.class));
                }
                getActivity().finish();
            }
        } else {
            // Reached for a null response or any exit code other than "OK", compared without
            // regard to case.
            errorView.showError(getString(R.string.generic_error_message));
        }
    }

    /**
     * Modification success always finishes the activity; only the four listed source screens also
     * open the target detail first.
     */
    @Override
    public void showModified(ResponseModifyTarget responseModifyTarget) {


        if (responseModifyTarget != null &&
                responseModifyTarget.getExitCode().equalsIgnoreCase("OK")) {

            if(getActivity().getIntent().hasExtra("CURRENT_FRAGMENT")) {
                MoneyBoxUtils.SourceFragmentEnum sourceFragmentEnum =  (MoneyBoxUtils.SourceFragmentEnum) getActivity().getIntent().getSerializableExtra("CURRENT_FRAGMENT");
                if (sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_ALL_TARGETS) || sourceFragmentEnum.equals(MoneyBoxUtils.SourceFragmentEnum.CTA_DEPOSIT_FROM_MONEYBOX_DETAIL) ) {
                    MoneyBoxUtils.openTargetDetail(getActivity(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getCurrentTargetId(), MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL,buildAccountLabel());
                }
            }
            getActivity().finish();
        } else {
            errorView.showError(getString(R.string.generic_error_message));
        }

    }

    /**
     * Rules received from the presenter are not shown on this form.
     */
    @Override
    public void showRules(ResponseGetMoneyboxRules responseGetMoneyboxRules) {
    }

    /**
     * Looks up the name of the target's category among the returned micro categories, then
     * refreshes the category views.
     */
    @Override
    public void showCategories(ResponseUserCategories responseUserCategories) {

        if (responseUserCategories != null
                && responseUserCategories.getPayload() != null
                && responseUserCategories.getPayload().getMicroCategories() != null
                && !responseUserCategories.getPayload().getMicroCategories().isEmpty()) {

            for (Category category : responseUserCategories.getPayload().getMicroCategories()) {

                // Ids are compared as strings ignoring case; if several categories match, the last
                // one's name is the one left shown.
                if (category.getId() != null
                        && target != null
                        && target.getPFMCategoryCode() != null
                        && category.getId().toString().equalsIgnoreCase(target.getPFMCategoryCode())) {

                    categoryName.setText(category.getName());

                }

            }

        }


        // Runs even for an empty or null response, so a saved category code still shows its image.
        updateCategoryView();

    }

    /**
     * Handles the category chooser's result and updates the edit button's description afterwards
     * in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only results with request code 99 change the category; anything else just refreshes the
        // description below.
        if (requestCode == 99) {

            if (resultCode == getActivity().RESULT_OK &&
                    data.getExtras() != null) {

                // The chosen category is read from the "MICROCATEGORY_EXTRAS" extra.
                Category category = (Category) data.getExtras().get("MICROCATEGORY_EXTRAS");

                if (category != null) {


                    addCategoryButton.setVisibility(View.GONE);
                    categoryImage.setImageResource(ImageUtils.getCategoryDrawableId(getActivity(), category.getId().toString()));
                    categoryName.setText(category.getName());
                    categoryLayout.setVisibility(View.VISIBLE);
                    // The id string is stored as the target's category code, which
                    // updateCategoryView and showCategories later match against.
                    target.setPFMCategoryCode(category.getId().toString());

                } else {

                    // A successful result without a category shows the add button again and hides
                    // the chosen-category row.
                    addCategoryButton.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);

                }


            }

        }
        // Built from whatever name is currently shown, which is empty until a category has been
        // loaded or chosen.
        editCategoryView.setContentDescription(categoryName.getText() + getString(R.string.edit_category_newTarget));

    }

    /**
     * In this screen the callback shows the block-app dialog.
     */
    @Override
    public void showContent() {

        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());


    }

    /**
     * In this screen the callback shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {

        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Central dismiss routine: clears focus from both inputs, restores a zero amount if the field
     * is blank and hides the soft keyboard for the given view's window.
     */
    public void hideKeyboard(View view) {

        // Clearing focus fires the focus listeners, so a focused amount field is reformatted to
        // two decimals here before the blank check runs.
        targetNameInput.clearFocus();
        totalAmountInput.clearFocus();

        // Covers the case where the field was emptied on gaining focus and nothing was typed.
        if (StringUtils.isBlank(totalAmountInput.getText().toString())) {
            totalAmountInput.setText(CurrencyUtils.formatIntegerEuro(0));
        }

        // The token comes from the passed view, so the caller must pass a view that is attached to
        // a window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Builds the account label shown on the target detail, choosing between the settings' account
     * name, a name from the account map and the raw account number.
     */
    public String buildAccountLabel(){
        String accountLabel = "";
        // A non-blank account name in settings wins and is joined to the label with a space.
        if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
            accountLabel = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName()});
        } else {
            // Otherwise the settings' account number is looked up in the map of account names.
            if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                String postponeName = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                if (!StringUtils.isBlank(postponeName)) {
                    // The literal "Conto n." is removed from the mapped name before it is joined
                    // to the label with a space.
                    postponeName = postponeName.replace("Conto n.", "");
                    accountLabel = StringUtils.join(" ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), postponeName});
                } else {
                    // A blank mapped name falls back to the account number, joined with " - ".
                    accountLabel = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
                }
            } else {
                // No entry in the map gives the same number-based label as the blank-name case.
                accountLabel = StringUtils.join(" - ", new String[]{getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()});
            }
        }
        return accountLabel;
    }
}
