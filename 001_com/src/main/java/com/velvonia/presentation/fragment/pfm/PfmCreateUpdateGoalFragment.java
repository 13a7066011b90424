/*
 * Drives a form for creating a new savings goal or editing an existing one; the presenter does the
 * loading and saving. onCreate picks the mode from the arguments, and onViewCreated binds every
 * input, filling it from the goal in update mode or from values this instance already holds.
 * onActivityCreated then asks the presenter for the user context and balance, or reuses what it
 * kept, and the presenter answers through the show* callbacks, which fill the account spinner,
 * balance and category. Choosing a category swaps this fragment out for a category list, so the
 * data fields are what carry the form across the rebuilt view; the toolbar's confirm button
 * validates and sends a create or update request.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmCreateUpdateGoalContracts;
import com.velvonia.applogic.presenters.pfm.PfmCreateUpdateGoalPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.LimitAmountValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.PfmSavingFrequency;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalCreate;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalUpdate;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerHeaderAdapter;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.IspFontIcon;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.NumberSelectorLayout;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment allowing to create or update a pfm goal.
 */
@WithPresenter(presenterClass = PfmCreateUpdateGoalPresenter.class)
public class PfmCreateUpdateGoalFragment extends PresenterHelperFragment
implements PfmCreateUpdateGoalContracts.View, CalendarPickerDialogFragment.DatePickerDialogListener
{

    /**
     * Tag for every LogUtils call in this fragment.
     */
    private static final String logTag = PfmCreateUpdateGoalFragment.class.getSimpleName();
    /**
     * Whether this key is present in the arguments decides update mode in onCreate; it holds the
     * LifeGoal being edited.
     */
    private static final String ARGS_CREATE_UPDATE_GOAL_MODE_FOR_UPDATE = "args_PfmCreateUpdateGoalFragment_mode_update";
    /**
     * Holds an account identifier used only to preselect the account spinner in create mode.
     */
    private static final String ARGS_CREATE_GOAL_MODE_WITH_ACCOUNT_ID = "args_PfmCreateUpdateGoalFragment_account_id";
    /**
     * The two values the mode field can take; setupToolbar, onStart and the prefilling branches
     * compare against them with equals.
     */
    private static final String CREATE_MODE_FRAGMENT = "CREATE_MODE_FRAGMENT";
    private static final String UPDATE_MODE_FRAGMENT = "UPDATE_MODE_FRAGMENT";

    /**
     * Points to the same presenter instance as the field below. This one is typed as the contract
     * interface for requests, while the concrete type is what gets handed to PfmCategoryFragment.
     */
    private PfmCreateUpdateGoalContracts.ActionsListener actionsListener;
    private PfmCreateUpdateGoalPresenter presenter;

    private View rootView;
    private ErrorView errorView;
    private View progressView;

    /**
     * Set only in onCreate. Every prefill and the choice between createGoal and updateGoal branch
     * on it.
     */
    private String mode;

    /**
     * Set only in update mode, so every dereference of goal sits behind a mode check.
     */
    private LifeGoal goal;

    // Form elements
    private InputView nameInput;
    private InputView totalAmountInput;
    private NumberSelectorLayout totalAmountSelector;
    private InputView endDateInput;
    private HeaderSpinner frequencySpinner;
    private InputView firstDepositInput;
    private NumberSelectorLayout firstDepositSelector;
    private IspFontIcon categoryIcon;
    private LinearLayout addCategoryLayout;
    private ImageView plusCategoryImage;
    private ImageView modifyCategoryImage;
    private TextView addCategoryText;
    private Spinner accountSpinner;

    // Saldo disponible
    private TextView availableBalanceLabel;
    private TextView availableBalanceText;
    private TextView holderText;

    // Data
    private NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Frequency code sent with the request; stays null until onViewCreated fills it from the goal,
     * the spinner or the single-space default.
     */
    private String savingFrequency = null;
    /**
     * Lets the frequency spinner skip the first onItemSelected it gets after the listener is
     * attached, so only later selections overwrite savingFrequency.
     */
    private boolean frequencySelected = false;
    /**
     * A null here means "not yet filled"; onViewCreated fills the name input from the goal only
     * while it is null, so a rebuilt view does not overwrite it a second time.
     */
    private String goalName = null;
    private Date endDate = null;
    /**
     * Kept in sync by the selector listeners; while null in update mode, onViewCreated seeds the
     * selectors from the goal.
     */
    private BigDecimal totalAmount = null;
    private BigDecimal firstDeposit = null;
    /**
     * Lower bound for the target amount validator; stays zero in create mode, and in update mode
     * takes the goal's already saved amount.
     */
    private BigDecimal currentAmount = BigDecimal.ZERO;
    /**
     * Survives the trip to the category screens, so restoreCategory can show the choice again when
     * this view is rebuilt.
     */
    private Category selectedCategory = null;
    /**
     * Zero means no category; createGoal and updateGoal turn zero into a null categoryId.
     */
    private int categoryId = 0;
    private int parentCategoryId = 0;
    /**
     * Null until showGoalContext runs. onActivityCreated uses that to decide between asking the
     * presenter again and rebuilding the spinner from what is stored.
     */
    private User user = null;
    /**
     * Filled together with subCategories in showGoalCategoryGroups; while either is null,
     * onActivityCreated requests the account balance instead of restoring the category.
     */
    private ArrayList<Category> categories = null;
    private ArrayList<Category> subCategories = null;
    private Rapporto account = null;
    /**
     * False right after a new adapter is set, and true only once a posted selectAccountPosition
     * runs. Spinner callbacks that arrive earlier are ignored, so setting the adapter does not
     * trigger a category load.
     */
    private boolean accountSelectionReady = false;
    /**
     * Holds the last position the user's pick reported, or -1 before any; populateAccountSpinner
     * lets it take precedence over the default choice.
     */
    private int selectedAccountPosition = -1;
    /**
     * In update mode this is the goal's account name, in create mode the argument; setupAccounts
     * uses it to look up the account to preselect.
     */
    private String accountIdentifier = null;

    // ***********************************************************************************************
    // Creators
    // ***********************************************************************************************

    /**
     * Initialize a new instance of the fragment in Crete Goal mode by taking as an argument the
     * account Id selected by the user.
     *
     * @return A new instance of fragment.
     */
    public static PfmCreateUpdateGoalFragment newInstanceForAccount(String accountId)
    {
        PfmCreateUpdateGoalFragment fragment = new PfmCreateUpdateGoalFragment();
        Bundle args = new Bundle();
        // Putting only the account id in the arguments leaves the fragment in create mode.
        args.putString(ARGS_CREATE_GOAL_MODE_WITH_ACCOUNT_ID, accountId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initialize a new instance of the fragment in Update Goal mode by taking as an argument the
     * goal the user selected.
     *
     * @return A new instance of fragment.
     */
    public static PfmCreateUpdateGoalFragment newInstanceForGoal(LifeGoal goal)
    {
        PfmCreateUpdateGoalFragment fragment = new PfmCreateUpdateGoalFragment();
        Bundle args = new Bundle();
        // The goal must be Parcelable to travel in the arguments; onCreate reads it back and reads
        // its account name straight away.
        args.putParcelable(ARGS_CREATE_UPDATE_GOAL_MODE_FOR_UPDATE, goal);
        fragment.setArguments(args);
        return fragment;
    }

    // ***********************************************************************************************
    // Lifecycle
    // ***********************************************************************************************// ************************************************************

    @Override
    protected void onPresenterReady(Presenter presenter)
    {
        // Both fields receive the same object, cast to the concrete presenter class.
        actionsListener = (PfmCreateUpdateGoalPresenter) presenter;
        this.presenter = (PfmCreateUpdateGoalPresenter)presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(logTag, "onCreate");

        // Create is the default. If both keys are present the goal key wins, because it is checked
        // first.
        this.mode = CREATE_MODE_FRAGMENT;
        if( getArguments() != null )
        {
            if (getArguments().containsKey(ARGS_CREATE_UPDATE_GOAL_MODE_FOR_UPDATE))
            {
                this.mode = UPDATE_MODE_FRAGMENT;
                this.goal = getArguments().getParcelable(ARGS_CREATE_UPDATE_GOAL_MODE_FOR_UPDATE);
                // The goal must be non-null here, since its account name is read with no null
                // check.
                this.accountIdentifier = goal.getAccountName();
            }
            else if (getArguments().containsKey(ARGS_CREATE_GOAL_MODE_WITH_ACCOUNT_ID))
            {
                this.accountIdentifier = getArguments().getString(ARGS_CREATE_GOAL_MODE_WITH_ACCOUNT_ID);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LogUtils.logInfo(logTag, "onCreateView");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pfm_create_update_goal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;

        LogUtils.logInfo(logTag, "onViewCreated");

        // View initializations
        this.progressView = this.rootView.findViewById(R.id.pfm_create_update_progress_indeterminate);
        this.errorView = (ErrorView) rootView.findViewById(R.id.pfm_create_update_error_view);
        // Refreshes the error view as soon as it is bound, before any validators are set.
        this.errorView.refresh();

        // Toolbar
        setupToolbar(this.mode);

        // Tealium
        setupTealium();

        // Nome obiettivo
        nameInput = (InputView) LabelledComponent.class.cast( rootView.findViewById(R.id.goal_name_labelled_component) ).getComponent();
        // Keeps the current typeface and only adds bold.
        nameInput.setTypeface(nameInput.getTypeface(), Typeface.BOLD);
        // Setup goal name from the goal being updated, unless already set
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) && this.goalName == null)
        {
            this.goalName = this.goal.getName();
            nameInput.setText(this.goalName);
        }

        // Target amount
        totalAmountSelector = NumberSelectorLayout.class.cast((rootView.findViewById(R.id.pfm_total_amount_number_selector)));
        // Every change in the selector is mirrored into totalAmount. That turns the field
        // non-null, which blocks the goal prefill when the view is rebuilt.
        totalAmountSelector.setAmountListener(new NumberSelectorLayout.AmountListener()
        {
            @Override
            public void onAmountChanged(BigDecimal amount)
            {
                totalAmount = amount;
            }
        });
        totalAmountInput = (InputView) totalAmountSelector.getComponent();
        totalAmountInput.setTypeface(totalAmountInput.getTypeface(), Typeface.BOLD);
        // Setup total amount from the goal being updated, unless already set
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) && totalAmount == null)
        {
            this.totalAmount = this.goal.getTargetAmount();
            // The selector's maximum is its default (100) until the account's balance comes:
            // the goal's own target stands until then, else it would be cut to 100.
            totalAmountSelector.setMaxAmount(this.totalAmount);
            // Setting the maximum first matters because the amount is set straight after it.
            totalAmountSelector.setAmount(this.totalAmount);
        }

        // End date
        Calendar calendar = Calendar.getInstance();
        // The bounds are built on one Calendar, so the offsets add up: minDate is today plus one
        // day, the default end date is that plus one year, and the outer bound below is that plus
        // 30 more years, 31 years after minDate in all.
        calendar.add( Calendar.DATE, 1 );
        Date minDate = calendar.getTime();
        calendar.add(Calendar.YEAR, 1 );
        Date defaultEndDate = calendar.getTime();
        // This bounds object runs from minDate to the outer limit and is handed unchanged to the
        // picker on every click.
        final GiornoDaEscludere excludedDays = new GiornoDaEscludere();
        excludedDays.setDataInizio(minDate.getTime());
        calendar.add(Calendar.YEAR, 30);
        excludedDays.setEnd(calendar.getTimeInMillis());
        endDateInput = (InputView) LabelledComponent.class.cast((rootView.findViewById(R.id.goal_end_date_labelled_component))).getComponent();
        endDateInput.setTypeface(endDateInput.getTypeface(), Typeface.BOLD);
        // Not focusable, so no keyboard opens; the date changes only through the picker and
        // onDateSelected.
        endDateInput.setFocusable(false);
        // Order of precedence: the goal's saved date on the first build in update mode, then a
        // date this instance already holds, then today plus one day plus one year.
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) && this.endDate == null)
        {
            setEndDate(new Date(this.goal.getTargetDate()) );
        }
        else if( this.endDate != null )
        {
            setEndDate(this.endDate);
        }
        else
        {
            setEndDate(defaultEndDate);
        }
        // Setup calendar picker
        endDateInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens on the current endDate and reports back to this fragment
                // through onDateSelected.
                CalendarPickerDialogFragment calendarPicker = CalendarPickerDialogFragment.newInstance(excludedDays, null, null, false, endDate, 0, PfmCreateUpdateGoalFragment.this);
                calendarPicker.show(getFragmentManager(), CalendarPickerDialogFragment.TAG);
            }
        });

        // Selettore frequenza di accantonamento
        HeaderSpinnerAdapter frequenciesSpinnerAdapter = new HeaderSpinnerAdapter<PfmSavingFrequency>(
                getActivity(), android.R.id.text1, PfmSavingFrequency.ALL_FREQUENCIES);
        // The drop-down rows use the dialog item layout, while the closed spinner shows
        // android.R.id.text1 rows.
        frequenciesSpinnerAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        frequencySpinner = (HeaderSpinner) LabelledComponent.class.cast((rootView.findViewById(R.id.pfm_frequency_create_goal_labelled_component))).getComponent();
        frequencySpinner.setAdapter(frequenciesSpinnerAdapter);
        frequencySpinner.setPrompt(getString(R.string.pfm_saving_frequency));
        // Reset on every view build so that the first callback after the listener is attached
        // again is skipped once more.
        this.frequencySelected = false;
        frequencySpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Items come from ALL_FREQUENCIES, so the cast to PfmSavingFrequency holds for
                // each row the adapter returns.
                PfmSavingFrequency savingFrequency = (PfmSavingFrequency)(adapterView.getItemAtPosition( position ));
                if( PfmCreateUpdateGoalFragment.this.frequencySelected )
                {
                    PfmCreateUpdateGoalFragment.this.savingFrequency = savingFrequency.getCode();
                }
                PfmCreateUpdateGoalFragment.this.frequencySelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        } );
        // Setup frequency from the goal being updated, or the one already set
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) && this.savingFrequency == null )
        {
            // The field is set at once, and the spinner catches up later through the posted
            // selection in selectSavingFrequency.
            this.savingFrequency = this.goal.getSavingFrequency();
            selectSavingFrequency(this.goal.getSavingFrequency());
        }
        else if( this.savingFrequency != null )
        {
            selectSavingFrequency(this.savingFrequency);
        }
        else
        {
            // A single space is what createGoal sends as the frequency if the user never picks
            // one.
            this.savingFrequency = " ";
        }

        // First deposit
        firstDepositSelector = NumberSelectorLayout.class.cast( rootView.findViewById(R.id.pfm_first_deposit_number_selector) );
        // Mirrors the selector into firstDeposit, just as the total amount listener does.
        firstDepositSelector.setAmountListener(new NumberSelectorLayout.AmountListener()
        {
            @Override
            public void onAmountChanged(BigDecimal amount)
            {
                firstDeposit = amount;
            }
        });
        firstDepositInput = (InputView) firstDepositSelector.getComponent();
        firstDepositInput.setTypeface(firstDepositInput.getTypeface(), Typeface.BOLD);
        // Setup first deposit from the goal being updated, unless already set
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) && this.firstDeposit == null )
        {
            // The goal's recurring amount goes into the first deposit selector. A zero amount
            // leaves the selector and firstDeposit untouched, so the prefill runs again on the
            // next build.
            BigDecimal recurringAmount = this.goal.getRecurringAmount();
            if( recurringAmount.compareTo(BigDecimal.ZERO) != 0 )
            {
                this.firstDeposit = recurringAmount;
                firstDepositSelector.setAmount(this.firstDeposit);
            }
        }

        // Current amount
        if (this.mode.equals(UPDATE_MODE_FRAGMENT) )
        {
            // Read again on every build in update mode, so setupValidators always uses the goal's
            // saved amount as its lower bound.
            currentAmount = goal.getCurrentAmount();
        }

        // Category
        addCategoryLayout = (LinearLayout) this.rootView.findViewById(R.id.add_category_ll_button);
        // The category row starts in the "add" state. showCategory swaps the icon, the text and
        // which of the two views takes clicks.
        categoryIcon = (IspFontIcon) this.rootView.findViewById(R.id.img_category_ispfonticon);
        plusCategoryImage = (ImageView) this.rootView.findViewById(R.id.plus_category_imageview);
        addCategoryText = (TextView) this.rootView.findViewById(R.id.add_category_textview);
        modifyCategoryImage = (ImageView) this.rootView.findViewById(R.id.modify_category_imageview);
        modifyCategoryImage.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logInfo(logTag, "mModifyCategoryImageView.onClick");
                // Opens the list at the parent of the current category. If categories is still
                // null, openCategoryList shows the error dialog instead.
                openCategoryList(categories, parentCategoryId);
            }
        });

        addCategoryText.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logInfo(logTag, "mAddCategoryTextView.onClick");
                openCategoryList( categories, parentCategoryId );

            }
        });
        // Only the add text responds until a category is shown; after that, showCategory passes
        // clicks to the modify icon.
        addCategoryText.setClickable(true);
        modifyCategoryImage.setClickable(false);
        addCategoryText.setContentDescription(getString(R.string.pfm_add_category_accessibility));

        // Setting spinner conti
        accountSpinner = (HeaderSpinner) rootView.findViewById(R.id.ricarica_prepagata_landing_conto_spinner);

        // Saldo disponibile
        availableBalanceLabel = (TextView) this.rootView.findViewById(R.id.pfm_saldo_disponibile_label_textview);
        availableBalanceText = (TextView) this.rootView.findViewById(R.id.pfm_saldo_disponibile_textview);
        this.holderText = (TextView) this.rootView.findViewById(R.id.pfm_intestatario_textview);

    }

    @Override
    public void onStart()
    {
        super.onStart();

        if( this.mode.equals(CREATE_MODE_FRAGMENT) )
        {
            // Tells accessibility services whether the screen is for a new goal or an edit,
            // matching the toolbar title.
            AccessibilityUtils.announce(getContext(), getString(R.string.new_goal));
        }
        else
        {
            AccessibilityUtils.announce(getContext(), getString(R.string.update_goal));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        LogUtils.logInfo( logTag, "onActivityCreated" );

        // Create mode: if here user is null we have to restore the accounts list
        if( this.user == null )
        {
            // The user is set only in showGoalContext, so on the first build the form context is
            // requested. On a rebuilt view the stored user is enough to rebuild the account
            // spinner.
            actionsListener.loadGoalForm();
        }
        else
        {
            setupAccounts();
        }

        // If here we don't restore, we get them
        if( this.categories == null || this.subCategories == null )
        {
            // With no category data stored, the balance is requested. When both lists are kept,
            // the category is shown again straight away.
            actionsListener.loadAccountBalance();
        }
        else
        {
            // Restore category at bottom
            restoreCategory();
        }
    }

    /**
     * Needs a payload with a user, and logs the full name. setupAccounts then runs, which needs
     * user to be set.
     */
    @Override
    public void showGoalContext(ContextPojo context)
    {
        // Get user data
        this.user = context.getPayload().getUser();
        LogUtils.logInfo(logTag, "User: " + user.getUserName() + " " + user.getUserSurname());

        // As the user has now been set setup all accounts elements
        setupAccounts();
    }

    /**
     * Needs user to be non-null. The candidate is found by accountIdentifier, and its index in the
     * filtered active list becomes the default. The loop has no break, so the last match wins:
     * with active accounts A, B, C and a candidate whose id equals B's, initialPosition is 1,
     * which populateAccountSpinner selects as row 2.
     */
    private void setupAccounts()
    {
        // Get accounts data
        CustomerProfile customerProfile = user.getCustomerProfile();
        Rapporto rapportoCandidate = customerProfile.getRapportoByAccountIdentifier( this.accountIdentifier );
        // Only accounts PFMUtils treats as active are offered, so the candidate may not be found
        // in the list; the default then stays at 0.
        List<Rapporto> listaRapporti = PFMUtils.filterActiveRapporti( customerProfile.getListaRapporti() );
        LogUtils.logInfo(logTag, "Rapporti size: " + listaRapporti.size() );
        if( listaRapporti.size() > 0 )
        {
            int initialPosition = 0;
            if( rapportoCandidate != null )
            {
                for (int i = 0; i < listaRapporti.size(); i++)
                {
                    Rapporto rapportoToCheck = listaRapporti.get( i );
                    if( rapportoToCheck.getId().equals(rapportoCandidate.getId()) )
                    {
                        initialPosition = i;
                    }
                }
            }
            populateAccountSpinner(listaRapporti, initialPosition);

        }
        else
        {
            // With no active account the form is unusable. The dialog cannot be cancelled, and its
            // only button pops the back stack.
            GenericDialogFragment errorDialog = GenericDialogFragment.newInstanceLeftOnly(
                    R.drawable.icon_info_small,
                    "",
                    getString(R.string.generic_error_message),
                    "Ok"
            );
            errorDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View dialogView) {

                    getFragmentManager().popBackStackImmediate();
                }
            });
            errorDialog.setCancelable(false);
            errorDialog.show(getFragmentManager(), GenericDialogFragment.TAG );
        }
    }

    /**
     * The adapter is replaced before the listener, and the ready flag drops to false, so any
     * callback fired by the new adapter is ignored until a posted selection sets the flag again.
     */
    private void populateAccountSpinner(List<Rapporto> listaRapporti, int initialPosition)
    {
        // Setup account source spinner again
        for( int index = 0; index < listaRapporti.size(); index++ )
        {
            LogUtils.logInfo(logTag, listaRapporti.get(index).getNumeroRapporto());
        }
        ListaRapportiSpinnerHeaderAdapter listaRapportiAdapter = new ListaRapportiSpinnerHeaderAdapter
                (
                        getActivity(), android.R.id.text1, listaRapporti
                );
        listaRapportiAdapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        accountSpinner.setPrompt( getString( R.string.pfm_conto_appoggio_with_star) );
        accountSpinner.setAdapter( listaRapportiAdapter );
        this.accountSelectionReady = false;

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Only handles selections made once selectAccountPosition has run, whether posted
                // or chosen by the user.
                if ( PfmCreateUpdateGoalFragment.this.accountSelectionReady )
                {
                    Rapporto rapporto = (Rapporto) accountSpinner.getAdapter().getItem(position);
                    PfmCreateUpdateGoalFragment.this.account = rapporto;
                    showHolderNames(rapporto);
                    // Each accepted pick requests categories for that account's id, which leads
                    // back to the category lists.
                    actionsListener.loadGoalCategories( getActivity(), rapporto.getId() );
                    // Stores the position as the callback reports it; populateAccountSpinner adds
                    // one back when it restores it.
                    PfmCreateUpdateGoalFragment.this.selectedAccountPosition = position;
                    LogUtils.logInfo(logTag, "RapportoId: " + rapporto.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Setup account position
        if( this.selectedAccountPosition != -1 )
        {
            // A position remembered from an earlier choice takes precedence over the goal's
            // account and the create-mode default. HeaderSpinner reports it without the hint row,
            // so one is added back.
            selectAccountPosition( this.selectedAccountPosition + 1, true );
        }
        else
        {
            // Setup initial account
            if( this.mode.equals( UPDATE_MODE_FRAGMENT) )
            {
                // The goal's account name is compared with PFMUtils.fullAccountCode of each active
                // account, and the first equal one is selected.
                String goalAccountIdentifier = this.goal.getAccountName();
                LogUtils.logInfo(logTag, "Goal accountName: " + goalAccountIdentifier);
                for( int i = 0; i < listaRapporti.size(); i++ )
                {
                    Rapporto rapportoToCheck = listaRapporti.get( i );
                    String rapportoAccountIdentifier = PFMUtils.fullAccountCode(rapportoToCheck);
                    LogUtils.logInfo(logTag, "Rapporto accountIdentifier: " + rapportoAccountIdentifier );
                    if( goalAccountIdentifier.equals(rapportoAccountIdentifier) )
                    {

                        // Adds one because adapter position 0 is the hint row, the same offset
                        // selectSavingFrequency uses.
                        selectAccountPosition( i+1, false );
                        break;
                    }

                }
            }
            else
            {
                // Create-mode default from setupAccounts, shifted past the hint row: index 0
                // becomes row 1.
                selectAccountPosition(initialPosition + 1, false);
            }
        }
    }

    /**
     * Stores both lists and then shows the category. This also makes onActivityCreated restore
     * from memory the next time the view is built.
     */
    @Override
    public void showGoalCategoryGroups(ArrayList<Category> categories, ArrayList<Category> microCategories)
    {
        this.categories = categories;
        this.subCategories = microCategories;
        restoreCategory();
    }

    /**
     * Precedence: a category already chosen, and otherwise, in update mode only, the first
     * micro-category whose id equals the goal's category id. In create mode with nothing chosen,
     * the row keeps its add state.
     */
    private void restoreCategory()
    {
        if( selectedCategory != null )
        {
            showCategory( selectedCategory );
        }
        else
        {
            if( this.mode.equals(UPDATE_MODE_FRAGMENT) )
            {
                // This local shadows the categoryId field, which showCategory sets from whichever
                // category it shows.
                int categoryId = goal.getCategoryId();
                for( Category category : this.subCategories )
                {
                    if( category.getId() == categoryId )
                    {
                        showCategory( category );
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showGoalCategories(ArrayList<Category> microCategories)
    {
        LogUtils.logInfo(logTag, "onGotMicroCategories");
        // The second list opens with the field categoryId as its parent id, so the current choice
        // is passed to the micro-category screen.
        openCategoryList(microCategories, categoryId);
    }

    @Override
    public void showGoalCategory(Category category)
    {
        LogUtils.logInfo(logTag, "onCategorySelected: " + category.toString() );
        // Stored before popping, so restoreCategory shows it when this fragment's view is rebuilt.
        this.selectedCategory = category;

        // This will bring back to goal creation fragment
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Two pops: openCategoryList pushes one back-stack entry each time it runs, once for the
        // group list and again through showGoalCategories. Popping both brings this form back.
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();
    }

    private void openCategoryList(ArrayList<Category> categories, int parentCategoryId)
    {
        // A null list means the presenter has not delivered categories yet, and that case leads to
        // the generic error dialog.
        if( categories != null )
        {
            // We can open PfmCategorySelectionFragment
            LogUtils.logInfo(logTag, "Category list is ok");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The category screen is given the same presenter, so its choices come back to this
            // fragment through showGoalCategories and showGoalCategory.
            PfmCategoryFragment fragment = PfmCategoryFragment.newInstance(
                    categories,
                    PfmCreateUpdateGoalFragment.this.presenter,
                    parentCategoryId);

            // On the way to category selection, we push this fragment in background
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    .addToBackStack("PfmCategoryFragment_TAG")
                    .replace(R.id.pfm_fragment_container, fragment, "PfmCategoryFragment_TAG")
                    .commit();
        }
        else
        {
            // Show an error
            LogUtils.logError(logTag, "Error: Category list is null");
            // The cast to the error type picks which showGoalError overload is called; the error
            // itself is not read there.
            showGoalError( (PfmManageLifeGoalErrorNetwork)null );
        }
    }

    @Override
    public void showGoalCreated( PfmResponseManageLifeGoalCreate response )
    {
        // The response payload must be non-null, because its toString is logged.
        LogUtils.logInfo(logTag, "onCreateGoalResponse: " + response.getPayload().toString() );

        // Return to summary goal
        AccessibilityUtils.announce(getActivity(), getString(R.string.pfm_goal_save_success));
        // Announces success before leaving, so accessibility users hear the result.
        getActivity().onBackPressed();
    }

    @Override
    public void showGoalUpdated( PfmResponseManageLifeGoalUpdate response )
    {
        LogUtils.logInfo(logTag, "onCreateGoalResponse: " + response.getPayload().toString() );

        // Passes the goal received in the arguments; the edited values went to the presenter
        // separately in updateGoal.
        actionsListener.editGoal(this.goal);
    }

    @Override
    public void hideGoalForm()
    {
        // Same success announcement and exit as showGoalCreated.
        AccessibilityUtils.announce(getActivity(), getString(R.string.pfm_goal_save_success));
        getActivity().onBackPressed();
    }

    @Override
    public void showGoalLoader()
    {
        // Shows DialogUtils' fatal error dialog on the activity's fragment manager.
        DialogUtils.showFatalErrorDialog( getActivity().getSupportFragmentManager(), getActivity() );
    }

    @Override
    public void showAccountBalance(ResponseGetAccountBalance payload)
    {
        // A null response leaves the balance text, the label and the selector maximum as they
        // were.
        if( payload != null )
        {
            BigDecimal availableBalance = payload.getPayload().getSaldoDisponibile();
            // Formats with two decimals and grouping, with separators from the default locale, and
            // then adds the currency symbol for Locale.ITALY.
            availableBalanceText.setText(amountFormat.format(availableBalance) + " " + Currency.getInstance(Locale.ITALY).getSymbol());
            // This maximum replaces the goal-target maximum set in onViewCreated, and
            // setupValidators reads it as the upper bound of the target amount.
            totalAmountSelector.setMaxAmount(availableBalance);

            // Calcolo Saldo Disponibile Con Fido solo se si ha fido
            BigDecimal fido = payload.getPayload().getFido();

            // Se fido è > 0 aggiornare etichetta
            if( (fido != null) && ( fido.compareTo(BigDecimal.ZERO) > 0 ) )
            {
                this.availableBalanceLabel.setText(R.string.saldo_disponibile_con_fido);
            }
            else
            {
                this.availableBalanceLabel.setText(R.string.saldo_disponibile);
            }
        }
    }

    @Override
    public void showGoalForm()
    {
        // Needs account to be non-null, because its id is logged. It is set only when an account
        // is picked in the spinner.
        LogUtils.logInfo(logTag, "onAccountBalanceFailed - RapportoId che da errore: " + account.getId());
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getResources().getString(R.string.generic_error_message));
    }

    @Override
    public void showGoalError(PfmManageLifeGoalErrorNetwork error)
    {
        LogUtils.logInfo(logTag, "onErrorNetwork");
        // The error argument is not read, which is why openCategoryList can pass null; every error
        // shows the same generic message.
        DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getResources().getString(R.string.generic_error_message));
    }

    @Override
    public void onDateSelected(int dateType, Date date)
    {
        // The date type is ignored; the picker is used for one field only.
        setEndDate(date);
    }

    @Override
    public void onDateCancelled(int dateType)
    {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs whenever the view is torn down, including when openCategoryList replaces this
        // fragment.
        actionsListener.unregisterBus();
    }

    // ***********************************************************************************************
    // LoaderHost
    // ***********************************************************************************************// ************************************************************

    @Override
    public void setLoading(boolean loading)
    {
    }

    @Override
    public void showRetry()
    {
        // Dialogs in this group use the child fragment manager, so each one is tied to this
        // fragment rather than the activity.
        DialogUtils.showSessionDeletedDialog( getChildFragmentManager(), getActivity() );
    }

    @Override
    public void showContent()
    {
        DialogUtils.showBlockAppDialog( getChildFragmentManager(), getActivity() );
    }

    @Override
    public void hideProgress43()
    {
        DialogUtils.showUpdateAppDialog( getChildFragmentManager(), getActivity() );
    }

    @Override
    public void showGoalSaving()
    {
        // The visibility check stops a repeated call from announcing "please wait" twice.
        if( progressView.getVisibility() != View.VISIBLE )
        {
            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGoalSaving()
    {
        // The same guard as showGoalSaving, so the "loading complete" announcement happens at most
        // once per hide.
        if( progressView.getVisibility() != View.GONE )
        {
            AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
            progressView.setVisibility(View.GONE);
        }
    }

    // ***********************************************************************************************
    // Views
    // ***********************************************************************************************// ************************************************************

    private void setEndDate(Date date)
    {
        // The field holds the Date itself, used later for the picker's start day and the request's
        // time in milliseconds; the input only shows the DDMMYYYYDotSeparator text.
        this.endDate = date;
        endDateInput.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, date));
    }

    /**
     * Posted to the spinner's queue so the selection is applied after the adapter and listener are
     * in place. An unknown code gives -1 from indexOfCode and leaves the spinner unchanged.
     */
    private void selectSavingFrequency(final String frequencyCode)
    {
        frequencySpinner.post( new Runnable()
        {
            @Override
            public void run()
            {
                final int selectablePosition = PfmSavingFrequency.indexOfCode( frequencyCode );
                if( selectablePosition != -1 )
                {
                    // We have to add 1 because position 0 is reserved to hint spinner
                    PfmCreateUpdateGoalFragment.this.frequencySpinner.setSelection(selectablePosition + 1);
                }
            }
        } );
    }


    /**
     * Only a category with an icon is shown. Otherwise nothing changes, not even selectedCategory
     * or the ids sent with the request.
     */
    private void showCategory( Category category )
    {
        if (category != null && category.getIcon() != null )
        {
            selectedCategory = category;
            // These ids feed the next openCategoryList call and the categoryId sent by createGoal
            // or updateGoal.
            this.parentCategoryId = category.getParentCategoryId();
            this.categoryId = category.getId();
            LogUtils.logInfo(logTag, "Category name: " + category.getName() );
            plusCategoryImage.setVisibility(View.GONE);
            categoryIcon.setVisibility(View.VISIBLE);
            categoryIcon.setIcon(FontDrawableIconSet.fromCategoryId(this.categoryId));
            addCategoryText.setText(category.getName());
            addCategoryText.setContentDescription("Categoria " + category.getName());
            addCategoryText.setTextColor(getResources().getColor(R.color.gray_main_323232));
            modifyCategoryImage.setVisibility(View.VISIBLE);

            // From here on, clicks on the category row go through the modify icon.
            addCategoryText.setClickable( false );
            modifyCategoryImage.setClickable( true );
        }
        else
        {
            LogUtils.logError(logTag, "Category or Category Icon are null");
        }
    }


    /**
     * The flag is set inside the posted runnable, immediately before setSelection. The callback
     * from this selection is therefore accepted, while earlier ones from the adapter swap are
     * still dropped.
     */
    private void selectAccountPosition( final int accountPosition, boolean isChange )
    {
        accountSpinner.post( new Runnable()
        {
            @Override
            public void run()
            {
                PfmCreateUpdateGoalFragment.this.accountSelectionReady = true;
                accountSpinner.setSelection(accountPosition, false );
            }
        } );

    }

    // ***********************************************************************************************
    // Utility
    // ***********************************************************************************************// ************************************************************

    private void setupToolbar(String mode)
    {
        // Logica toolbar
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        // Both buttons are shown and relabelled on every build. Only the title depends on the
        // mode.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.salva);

        if( mode.equals( CREATE_MODE_FRAGMENT) )
        {
            TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.new_goal);
        }
        else
        {
            TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.update_goal);
        }

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Setup validators for validation
                setupValidators();

                // Perform the validation
                if( errorView.validate(true) )
                {
                    // Validators are attached at click time, so the limit uses the current balance
                    // maximum and saved amount. The request is sent only when errorView.validate
                    // passes.
                    if( PfmCreateUpdateGoalFragment.this.mode.equals(CREATE_MODE_FRAGMENT) )
                    {
                        createGoal();
                    }
                    else
                    {
                        updateGoal();
                    }
                }
            }
        });
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Hides the keyboard before going back, so it does not stay open over the previous
                // screen.
                hideSoftKeyboard( rootView );
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Needs an account picked in the spinner, since account is read without a check. The amounts
     * are read from the selectors, not from the mirrored fields, and are converted to float.
     */
    private void createGoal()
    {
        String accountIdentifier = PFMUtils.fullAccountCode(this.account);
        LogUtils.logInfo(logTag, "AccountIdentifier: " + accountIdentifier );
        // Zero means no category was chosen, and the presenter then receives null.
        Integer categoryId = PfmCreateUpdateGoalFragment.this.categoryId == 0 ? null : PfmCreateUpdateGoalFragment.this.categoryId;
        String savingFrequency = PfmCreateUpdateGoalFragment.this.savingFrequency;
        float initialAmount = firstDepositSelector.getAmount().floatValue();
        String name = nameInput.getText().toString();
        long targetDate = endDate.getTime();
        float targetAmount = totalAmountSelector.getAmount().floatValue();

        actionsListener.createGoal(accountIdentifier, categoryId, savingFrequency, initialAmount, name, targetAmount, targetDate, 0);
    }

    private void updateGoal()
    {
        // Identifies the goal by its id. No account identifier goes with the update.
        int lifeGoalId = this.goal.getId();
        Integer categoryId = PfmCreateUpdateGoalFragment.this.categoryId == 0 ? null : PfmCreateUpdateGoalFragment.this.categoryId;
        String savingFrequency = PfmCreateUpdateGoalFragment.this.savingFrequency;
        float initialAmount = firstDepositSelector.getAmount().floatValue();
        String name = nameInput.getText().toString();
        float targetAmount = totalAmountSelector.getAmount().floatValue();
        long targetDate = endDate.getTime();

        actionsListener.updateGoal(lifeGoalId,categoryId, savingFrequency, initialAmount, name, targetAmount, targetDate);
    }

    protected void setupTealium()
    {
        // Attaches the feature, flow and step names from string resources to this screen's
        // analytics.
        new TealiumUtils(getContext())
                .attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_pfm),
                        getString(R.string.tealium_flusso_name_pfm_create_update_goal),
                        getString(R.string.tealium_step_name_pfm_create_update_goal));
    }

    // ***********************************************************************************************
    // Form validation
    // ***********************************************************************************************// ************************************************************

    private void setupValidators()
    {
        // Only the name and the target amount get validators; the other inputs are not checked
        // here.
        nameInput.setValidator( new NoEmptyFieldValidator() );

        Validators.AndChainValidator amountChainValidator = new Validators.AndChainValidator();
        amountChainValidator.add( new AmountNotEmptyValidator() );
        // Both bounds become floats and go into the message with Locale.ITALY. With a saved amount
        // of 200 and a maximum of 1500, the text reads "tra 200,00 e 1500,00".
        float minAmount = currentAmount.floatValue();
        float maxAmount = totalAmountSelector.getMaxAmount().floatValue();
        LimitAmountValidator limitAmountValidator = new LimitAmountValidator(minAmount, maxAmount);
        limitAmountValidator.withMessage(
                String.format(
                        Locale.ITALY,
                        "L'importo inserito non è corretto. Scegli un importo compreso tra %.2f e %.2f per completare l'operazione.",
                        minAmount,
                        maxAmount
                )
        );
        amountChainValidator.add( limitAmountValidator );
        // The chain ANDs its parts, so an empty amount and an out-of-range amount both fail
        // validation.
        totalAmountInput.setValidator( amountChainValidator );
    }

    // ***********************************************************************************************
    // Organization names presentation
    // ***********************************************************************************************// ************************************************************

    private void showHolderNames(Rapporto rapporto)
    {
        // Holder names are joined with ", " and each word is capitalized; with no holders, a dash
        // is shown.
        List<String> holders = Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari());
        if(!holders.isEmpty())
        {
            LogUtils.logInfo(logTag, "Intestato a " + holders );
            this.holderText.setText(StringUtils.capitalizeWords(TextUtils.join(", ", holders)));
        }
        else
        {
            this.holderText.setText("-");
        }
    }

    private void hideSoftKeyboard(View v)
    {
        LogUtils.logInfo(logTag, "hideSoftKeyboard");
        // Hides the input method using the application window token of the view passed in, which
        // is the root view when cancel is pressed.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

}
