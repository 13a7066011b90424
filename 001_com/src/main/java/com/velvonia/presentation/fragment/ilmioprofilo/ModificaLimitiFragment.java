/*
 * Shows an editable screen of daily and monthly euro limits, one row with two pickers per visible
 * group and channel entry, and hands the edited list to the presenter for saving and confirmation.
 * The presenter is reached through actionsListener. showLimits sorts the list, builds the rows
 * into listContainer, snapshots a hash and registers validators on errorView. Confirm validates,
 * copies picker values back into limitiList and saves only when the hash has changed. The later
 * code callbacks (PIN, OTP, OTS, fingerprint) pass the code to the presenter and confirm that same
 * limitiList, while the display callbacks forward to IlMioProfiloActivity or DialogUtils.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaLimitiContract;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaLimitiPresenter2;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.prelievolimiti.Gruppo;
import com.velvonia.model.networking.services.prelievolimiti.ListaLimiti;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.PickerContainerView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Bound to ModificaLimitiPresenter2 through the annotation. The presenter arrives in
 * onPresenterReady and must be there before onViewCreated, which calls it at once. Code results
 * also come back here through the CheckFragment and OtsCheckFragment callback interfaces.
 */
@WithPresenter(presenterClass = ModificaLimitiPresenter2.class)
public class ModificaLimitiFragment extends PresenterHelperFragment implements ModificaLimitiContract.View, CheckFragment.CheckFragmentCallback, OtsCheckFragment.OtsCheckFragmentCallback {
    /**
     * Bundle key under which newInstance stores the customer detail that onCreate reads back.
     */
    public static final String EXTRA_DETTAGLIO_ANAGRAFICA = "com.velvonia.presentation.fragment.ilmioprofilo.EXTRA_DETTAGLIO_ANAGRAFICA";

    /**
     * Request code sent along when the landing page is set as target fragment.
     */
    private static final int REQUEST_CHANGE = 2000;

    private ModificaLimitiContract.ActionsListener actionsListener;

    private Toolbar toolbar;
    private LinearLayout listContainer;
    private LayoutInflater inflater;
    private ErrorView errorView;
    /**
     * Customer detail taken from the arguments; showFieldError reads its mobile number.
     */
    private DettaglioAnagrafica customerDetail;
    /**
     * Computed once in onCreate from the session contract type. Switches the visible groups and
     * channels, the steps, the maximums and the ASM/GID coupling.
     */
    private boolean isIdContract;
    /**
     * Read once in onViewCreated from actionsListener.isSaving(). Like isIdContract, it selects
     * the fixed maximums, the max labels and the larger GID step.
     */
    private boolean standardLimitsOnly;
    /**
     * Sorted list from showLimits. The holders keys are indexes into it, and syncAndHash writes
     * picker values back into its personalized amounts before it is sent.
     */
    private List<ListaLimiti> limitiList;
    /**
     * Hash of limitiList right after the rows are built. It stays null until showLimits has run,
     * and onConfirmClicked treats null as nothing to save.
     */
    private Integer initialHash;

    /**
     * Views of one limit row, plus the row's index in limitiList and its picker step. Built in
     * buildItemView and kept in holders.
     */
    public class ItemViewHolder {
        PickerContainerView dayPicker;
        PickerContainerView monthPicker;
        EditText dayEdit;
        EditText monthEdit;
        LinearLayout disabledTopContainer;
        LinearLayout disabledBottomContainer;
        ImageButton dayLessButton;
        ImageButton monthLessButton;
        TextView channelName;
        TextView groupLabel;
        TextView dayMaxText;
        TextView monthMaxText;
        Resources resources;
        /**
         * Index into the sorted limitiList, assigned by the constructor.
         */
        int position = -1;
        /**
         * Amount that both pickers of the row use as delta and that typed values are rounded to.
         */
        float step;

        public ItemViewHolder(View container, int position, float step) {
            this.position = position;
            this.step = step;
            resources = container.getResources();
            groupLabel = TextView.class.cast(container.findViewById(R.id.limit_group_textview));
            disabledTopContainer = container.findViewById(R.id.limit_disabled_top_container);
            disabledBottomContainer = container.findViewById(R.id.limit_disabled_bottom_container);
            channelName = container.findViewById(R.id.channel_name_text);
            dayEdit = EditText.class.cast(container.findViewById(R.id.limit_custom_day_edittext));
            monthEdit = EditText.class.cast(container.findViewById(R.id.limit_custom_month_edittext));
            dayPicker = PickerContainerView.class.cast(container.findViewById(R.id.limit_custom_day_picker));
            monthPicker = PickerContainerView.class.cast(container.findViewById(R.id.limit_custom_month_picker));
            dayLessButton = ImageButton.class.cast(container.findViewById(R.id.picker_btn_less_day));
            monthLessButton = ImageButton.class.cast(container.findViewById(R.id.picker_btn_less_month));
            dayMaxText = TextView.class.cast(container.findViewById(R.id.limit_max_day_textview));
            monthMaxText = TextView.class.cast(container.findViewById(R.id.limit_max_month_textview));
        }
    }

    /**
     * Normalizes a typed limit when its field loses focus. The text is parsed, rounded to the step
     * and clamped to 0..maxValue, then written to both the picker and the field.
     */
    private class OnFocusChangeRounderListener implements View.OnFocusChangeListener {

        float step;
        private final PickerContainerView picker;
        private final double maxValue;

        OnFocusChangeRounderListener(EditText v, PickerContainerView picker, float step, double maxValue) {
            if (!(v instanceof EditText)) {
                throw new Error("OnFocusChangeRounderListener must be initialized with an EditTex!");
            }
            this.step = step;
            this.picker = picker;
            this.maxValue = maxValue;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only losing focus rewrites the value; the picker buttons are refreshed on both
            // gaining and losing focus.
            if (!hasFocus) {
                EditText et = (EditText) view;
                String currentValue;
                // Turns Italian-formatted euro text into a parseable number. Thousands dots are
                // dropped, the decimal comma becomes a dot and the euro sign is removed, so
                // "1.234,56 €" becomes "1234.56".
                currentValue = et.getText().toString().replaceAll("\\.", "").replace(",", ".").replace("€", "").trim();

                // An empty field counts as zero, and the picker is set to zero right away.
                if (currentValue.isEmpty()) {
                    currentValue = "0";
                    picker.setPickerValue(Float.valueOf(currentValue));
                }

                // Example with step 100: 1234.56 / 100 = 12.3456, which rounds to 12, giving 1200.
                // Text that cannot be parsed comes back from parseLimit as -1 and is clamped to 0
                // below.
                double rounded = parseLimit(currentValue, step);

                // If typed value is bigger
                if (rounded > maxValue) {
                    // Example: with a maximum of 5000, typing 7.000 yields 7000, which is stored
                    // as 5000.
                    rounded = maxValue;
                }
                else if (rounded < 0) {
                    rounded = 0;
                }

                if (rounded >= 0) {
                    // The cast to long drops any fraction. The value is already a multiple of the
                    // step unless it was clamped to maxValue.
                    String formattedValue = IlMioProfiloUtils.formatEuro((long) rounded);
                    picker.setPickerValue((float) rounded);
                    et.setText(formattedValue);
                }
            }

            picker.updateButtonsState();
        }
    }

    /**
     * Row holders keyed by index in limitiList. Only visible rows get an entry, so gaps are normal
     * and every lookup checks for null.
     */
    private SparseArray<ItemViewHolder> holders = new SparseArray<>();
    private IlMioProfiloLandingPageFragment landingFragment;
    /**
     * Rows for channel 01 of groups ASM and GID, set only for an ID contract. setupPickerListeners
     * and the cross validators need both.
     */
    private ItemViewHolder asmHolder;
    private ItemViewHolder gidHolder;

    /**
     * Builds the fragment with the arguments onCreate needs. It also sets the landing page as
     * target fragment, which onActivityCreated reads back.
     */
    public static ModificaLimitiFragment newInstance(DettaglioAnagrafica detailInfo, IlMioProfiloLandingPageFragment landingPageFragment) {
        ModificaLimitiFragment modificaLimitiFragment = new ModificaLimitiFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_DETTAGLIO_ANAGRAFICA, detailInfo);
        modificaLimitiFragment.setArguments(extras);
        modificaLimitiFragment.setTargetFragment(landingPageFragment, REQUEST_CHANGE);
        return modificaLimitiFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must exist, so the fragment has to come from newInstance. The parcel is
        // passed through ObjectUtils.convert before use.
        customerDetail = (DettaglioAnagrafica) args.getParcelable(EXTRA_DETTAGLIO_ANAGRAFICA);
        customerDetail = ObjectUtils.convert(customerDetail, DettaglioAnagrafica.class);
        isIdContract = checkIdContract();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (ModificaLimitiContract.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that buildItemView and addDisabledChannel can inflate rows later, when the
        // limits arrive.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_modifica_limiti, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        listContainer = view.findViewById(R.id.list_container);
        errorView = view.findViewById(R.id.limiti_error_view);

        // Read once here. getChannelName and the text size in buildItemView ask isSaving() again
        // on each call.
        standardLimitsOnly = actionsListener.isSaving();

        // listContainer and errorView are bound first, because showLimits adds rows and validators
        // to them.
        actionsListener.openLimits(getContext());

        setupToolbar();
        setupTealium();
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo), getString(R.string.tealium_flusso_name_mio_profilo_modifica_limiti), getString(R.string.tealium_step_name_mio_profilo_modifica_limiti));
    }

    private IlMioProfiloActivity getIlMioProfiloActivity() {
        return (IlMioProfiloActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Announces the screen title to accessibility services once the activity is ready.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.modifica_limiti_toolbar_title));
        // Cast of the target fragment set by newInstance.
        landingFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();
    }

    /**
     * Builds the screen from the received limits. It sorts them, fills in negative personalized
     * amounts, adds one row per visible entry, then snapshots the hash that onConfirmClicked
     * compares against.
     */
    @Override
    public void showLimits(List<ListaLimiti> response) {
        limitiList = sortByGroup(response);
        int positionForHolder = 0;
        int i = 0;
        for (ListaLimiti limite : limitiList) {
            // A negative personalized amount is replaced by the standard one, so the pickers start
            // from a real value. Example: personalized daily -1 with standard daily 500 becomes
            // 500.
            if (limite.getPersonalizzato().getGiornaliero() < 0) {
                limite.getPersonalizzato().setGiornaliero(limite.getStandard().getGiornaliero());
            }
            if (limite.getPersonalizzato().getMensile() < 0) {
                limite.getPersonalizzato().setMensile(limite.getStandard().getMensile());
            }

            // i counts every entry, so holders keys match limitiList indexes. positionForHolder
            // counts only visible rows and tells buildItemView whether an earlier visible row
            // exists.
            if (isChannelVisible(limite.getCodiceCanale()) && isGroupVisible(limite.getGruppo().getCodice())) {
                View itemView = buildItemView(limite, i, positionForHolder);
                listContainer.addView(itemView);
                positionForHolder++;
            }
            i++;
        }

        // Taken after the negatives were replaced, so those replacements alone never count as a
        // change. Change detection depends on ListaLimiti.hashCode covering the personalized
        // amounts.
        initialHash = limitiList.hashCode();

        // The ASM/GID coupling needs both holders, and only an ID contract assigns them.
        if (isIdContract) {
            setupPickerListeners();
        }

        // Runs after all rows are built, so every visible row already has its holder.
        addValidators();
    }

    /**
     * Registers on errorView a daily and a monthly check for every visible row. For an ID contract
     * it also adds two checks that ASM does not exceed GID. errorView.validate(true) in
     * onConfirmClicked gates saving on all of them.
     */
    private void addValidators() {

        for (int i = 0; i < limitiList.size(); i++) {
            // Hidden entries have no holder and get no validators.
            final ItemViewHolder holder = holders.get(i);
            if (holder != null) {
                AbstractBaseValidable validableDay = new AbstractBaseValidable() {

                    @Override
                    public boolean validate(boolean liberoDaConnessioneDiRete) {
                        // Reads the raw field text, not the picker, so an unparsable entry fails
                        // here even when the picker holds a valid value.
                        String daycurrentValue = holder.dayEdit.getText().toString().replaceAll("\\.", "").replace(",", ".").replace("€", "").trim();
                        final float current;
                        try {
                            current = Float.valueOf(daycurrentValue);
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        // The range is inclusive: both 0 and the picker maximum pass.
                        return (current >= 0 && current <= holder.dayPicker.getMaxValue());
                    }

                    @Override
                    public String getValidationMessage(Resources resources) {
                        return "Il limite giornaliero può contenere solo caratteri numerici senza decimali. Deve essere maggiore di zero e uguale o inferiore al limite massimo. Per favore, verifica e riprova.";
                    }
                };
                errorView.addValidable(validableDay);

                AbstractBaseValidable validableMonth = new AbstractBaseValidable() {

                    @Override
                    public boolean validate(boolean liberoDaConnessioneDiRete) {
                        String monthCurrentValue = holder.monthEdit.getText().toString().replaceAll("\\.", "").replace(",", ".").replace("€", "").trim();
                        final float monthCurrent;
                        final float dayCurrent;
                        try {
                            monthCurrent = Float.valueOf(monthCurrentValue);
                            // The daily field is parsed too, because the monthly amount may not be
                            // below it; bad daily text also fails this check.
                            dayCurrent = Float.valueOf(holder.dayEdit.getText().toString().replaceAll("\\.", "").replace(",", ".").replace("€", "").trim());
                        } catch (NumberFormatException e) {
                            return false;
                        }

                        boolean valueBetweenZeroAndMax = (monthCurrent >= 0 && monthCurrent <= holder.monthPicker.getMaxValue());
                        // Example: daily 500 with monthly 400 fails, while monthly 500 passes
                        // because equality is allowed.
                        boolean monthValueBiggerThanDay = (monthCurrent >= dayCurrent);

                        return valueBetweenZeroAndMax && monthValueBiggerThanDay;
                    }

                    @Override
                    public String getValidationMessage(Resources resources) {
                        return "Il limite mensile può contenere solo caratteri numerici senza decimali. Deve essere maggiore di zero, uguale o superiore al limite giornaliero, uguale o inferiore al limite massimo. Per favore, verifica e riprova.";
                    }
                };
                errorView.addValidable(validableMonth);
            }
        }

        if (isIdContract) {
            // The cross checks compare picker values, not field text. The ASM channel 01 amount
            // may equal the GID one but not exceed it.
            AbstractBaseValidable validableCross = new AbstractBaseValidable() {

                @Override
                public boolean validate(boolean liberoDaConnessioneDiRete) {
                    return asmHolder.dayPicker.getPickerValueCommaSafe() <= gidHolder.dayPicker.getPickerValueCommaSafe();
                }

                @Override
                public String getValidationMessage(Resources resources) {
                    return "Il limite giornaliero può contenere solo caratteri numerici senza decimali. Deve essere maggiore di zero, uguale o inferiore al limite giornaliero dei limiti operativi. Per favore, verifica e riprova.";
                }
            };
            errorView.addValidable(validableCross);

            AbstractBaseValidable validableMonthCross = new AbstractBaseValidable() {

                @Override
                public boolean validate(boolean liberoDaConnessioneDiRete) {
                    return asmHolder.monthPicker.getPickerValueCommaSafe() <= gidHolder.monthPicker.getPickerValueCommaSafe();
                }

                @Override
                public String getValidationMessage(Resources resources) {
                    return "Il limite mensile può contenere solo caratteri numerici senza decimali. Deve essere maggiore di zero, uguale o inferiore al limite mensile dei limiti operativi. Per favore, verifica e riprova.";
                }
            };
            errorView.addValidable(validableMonthCross);
        }
    }

    /**
     * Sorts in place, so the list passed in is itself reordered and returned. Rank 0 entries
     * (groups RCC and BON) come first. Collections.sort is stable, so entries of equal rank keep
     * their received order.
     */
    private List<ListaLimiti> sortByGroup(List<ListaLimiti> limitiList) {
        Collections.sort(limitiList, new Comparator<ListaLimiti>() {

            @Override
            public int compare(ListaLimiti l1, ListaLimiti l2) {
                // Ranks are only 0 or 1, so the subtraction cannot overflow.
                return groupRank(l1) - groupRank(l2);
            }
        });

        return limitiList;
    }

    private int groupRank(ListaLimiti limiti) {
        // isGruppoSafeAccess is checked before the group code is read; an entry failing it ranks
        // 1.
        if (ListaLimiti.isGruppoSafeAccess(limiti) && ("RCC".equals(limiti.getGruppo().getCodice()) || "BON".equals(limiti.getGruppo().getCodice()))) {
            return 0;
        }
        return 1;
    }

    /**
     * Inflates and configures one row for entry i: its pickers, max labels, focus listeners, group
     * heading and disabled-channel rows. Step, default and maximum depend on the group code and on
     * isIdContract or standardLimitsOnly.
     */
    private View buildItemView(ListaLimiti limiti, int i, int positionForHolder) {
        View container = inflater.inflate(R.layout.item_limit_group2, listContainer, false);

        // Every group except GID ends up with step 50. GID uses 1000 for an ID contract or
        // standard-only mode, and 100 otherwise.
        float step = 50.0f;
        if ("GID".equals(limiti.getGruppo().getCodice())) {
            if (isIdContract || standardLimitsOnly) {
                step = 1000.0f;
            } else {
                step = 100.0f;
            }
        } else if ("ASM".equals(limiti.getGruppo().getCodice())) {
            step = 50.0f;
        } else if ("RCC".equals(limiti.getGruppo().getCodice())) {
            step = 50.0f;
        } else {
            if (isIdContract || standardLimitsOnly) {
                step = 50.0f;
            }
        }

        final ItemViewHolder holder = new ItemViewHolder(container, i, step);

        holder.channelName.setText(getChannelName(limiti.getCodiceCanale(), limiti.getGruppo().getCodice()));
        // The channel name text is smaller while the presenter reports isSaving().
        holder.channelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionsListener.isSaving() ? getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_xxs) : getActivity().getResources().getDimensionPixelSize(R.dimen.text_size_m));

        // Calculating default values
        float defaultDay;
        float defaultMonth;

        // Daily falls back to standard only when both personalized amounts are negative; monthly
        // falls back whenever its own amount is negative.
        if (limiti.getPersonalizzato().getGiornaliero() < 0 && limiti.getPersonalizzato().getMensile() < 0) {
            defaultDay = limiti.getStandard().getGiornaliero();
        } else {
            defaultDay = limiti.getPersonalizzato().getGiornaliero();
        }

        if (limiti.getPersonalizzato().getMensile() < 0) {
            defaultMonth = limiti.getStandard().getMensile();
        } else {
            defaultMonth = limiti.getPersonalizzato().getMensile();
        }

        // Calculating max values
        float maxDay;
        float maxMonth;
        // In ID or standard-only mode, GID and ASM get fixed caps and other groups are capped at
        // their standard amounts. Otherwise the personalized amounts are the caps, with the
        // standard amount used when negative. Example: an ASM row in ID mode gets 3000 daily and
        // 5000 monthly.
        if (isIdContract || standardLimitsOnly) {
            if ("GID".equals(limiti.getGruppo().getCodice())) {
                maxDay = 60000;
                maxMonth = 120000;
            } else if ("ASM".equals(limiti.getGruppo().getCodice())) {
                maxDay = 3000;
                maxMonth = 5000;
            } else {
                maxDay = limiti.getStandard().getGiornaliero();
                maxMonth = limiti.getStandard().getMensile();
            }
        } else {
            maxDay = limiti.getPersonalizzato().getGiornaliero();
            maxMonth = limiti.getPersonalizzato().getMensile();
            if (maxDay < 0) {
                maxDay = limiti.getStandard().getGiornaliero();
            }
            if (maxMonth < 0) {
                maxMonth = limiti.getStandard().getMensile();
            }
        }

        // The default and the current picker value start equal. The same step goes to the pickers
        // and to the focus listeners below.
        holder.dayPicker.setMaxValue(maxDay);
        holder.monthPicker.setMaxValue(maxMonth);
        holder.dayPicker.setDefaltValue(defaultDay);
        holder.monthPicker.setDefaltValue(defaultMonth);
        holder.dayPicker.setPickerValue(defaultDay);
        holder.monthPicker.setPickerValue(defaultMonth);
        holder.dayPicker.setDeltaValue(step);
        holder.monthPicker.setDeltaValue(step);

        // The label shows the computed cap only in ID or standard-only mode. Otherwise it shows
        // the standard amounts, while the picker cap is the personalized amount.
        if (isIdContract || standardLimitsOnly) {
            holder.dayMaxText.setText(formatMaxLabel(holder.resources, (long) maxDay));
            holder.monthMaxText.setText(formatMaxLabel(holder.resources, (long) maxMonth));
        } else {
            holder.dayMaxText.setText(formatMaxLabel(holder.resources, limiti.getStandard().getGiornaliero()));
            holder.monthMaxText.setText(formatMaxLabel(holder.resources, limiti.getStandard().getMensile()));
        }

        // Each field gets its own listener carrying its picker's cap, so typed values are clamped
        // to the same maximum the picker was given.
        OnFocusChangeRounderListener dayFocusChangeRoundedListener = new OnFocusChangeRounderListener(holder.dayEdit, holder.dayPicker, step, maxDay);
        holder.dayEdit.setOnFocusChangeListener(dayFocusChangeRoundedListener);
        OnFocusChangeRounderListener monthFocusChangeRoundedListener = new OnFocusChangeRounderListener(holder.monthEdit, holder.monthPicker, step, maxMonth);
        holder.monthEdit.setOnFocusChangeListener(monthFocusChangeRoundedListener);

        //add holders
        if (isIdContract) {
            if ("ASM".equals(limiti.getGruppo().getCodice()) && "01".equals(limiti.getCodiceCanale())) {
                asmHolder = holder;
            } else if ("GID".equals(limiti.getGruppo().getCodice()) && "01".equals(limiti.getCodiceCanale())) {
                gidHolder = holder;
            }
        }
        // Stored before the heading check below, which needs indexOfKey(i) to find this entry.
        holders.put(i, holder);

        // Keys grow with i, so the entry just before this one in holders is the previous visible
        // row. The heading is shown only when the group changes. Example: two consecutive BON rows
        // show the heading only on the first.
        if (positionForHolder > 0 && isSameGroup(limitiList.get(holders.keyAt(holders.indexOfKey(i) - 1)), limiti)) {
            holder.groupLabel.setVisibility(View.GONE);
        } else {
            holder.groupLabel.setVisibility(View.VISIBLE);
            holder.groupLabel.setText(limiti.getGruppo().getDescrizione());
        }

        // Scans the whole limitiList, visible or not. A group with no channel 01 entry gets a
        // disabled-channel row with the internet name and description in the top container.
        if (!hasInternetChannel(limiti.getGruppo())) {
            String channelName = getChannelName("01", limiti.getGruppo().getCodice());
            String description = getChannelDescription("01");
            addDisabledChannel(holder.disabledTopContainer, channelName, description);
            holder.disabledTopContainer.setVisibility(View.VISIBLE);
        } else {
            holder.disabledTopContainer.setVisibility(View.GONE);
        }

        // Same for channel 00, with the phone labels, in the bottom container.
        if (!hasPhoneChannel(limiti.getGruppo())) {
            String channelName = getChannelName("00", limiti.getGruppo().getCodice());
            String description = getChannelDescription("00");
            addDisabledChannel(holder.disabledBottomContainer, channelName, description);
            holder.disabledBottomContainer.setVisibility(View.VISIBLE);
        } else {
            holder.disabledBottomContainer.setVisibility(View.GONE);
        }

        return container;
    }

    /**
     * For an ID contract, keeps the ASM channel 01 amount at or below the GID one, daily and
     * monthly alike. ASM is first clamped; then each picker gets a listener that clamps ASM again
     * and turns off ASM's plus button whenever ASM reaches GID.
     */
    private void setupPickerListeners() {
        // Example: GID daily 2000 with ASM daily 2500 sets ASM to 2000 with plus off; ASM at 1500
        // keeps plus on.
        if (asmHolder.dayPicker.getPickerValueCommaSafe() >= gidHolder.dayPicker.getPickerValueCommaSafe()) {
            asmHolder.dayPicker.setPickerValue(gidHolder.dayPicker .getPickerValueCommaSafe());
            asmHolder.dayPicker.setPlusButtonEnabled(false);
        } else {
            asmHolder.dayPicker.setPlusButtonEnabled(true);
        }

        asmHolder.dayPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {
            @Override
            public void onValueChanged(float value) {
                // If ASM reaches or passes GID, it is pulled back to the GID value.
                if (value >= gidHolder.dayPicker.getPickerValueCommaSafe()) {
                    asmHolder.dayPicker.setPickerValue(gidHolder.dayPicker.getPickerValueCommaSafe());
                    asmHolder.dayPicker.setPlusButtonEnabled(false);
                } else {
                    asmHolder.dayPicker.setPlusButtonEnabled(true);
                }
            }
        });

        gidHolder.dayPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {
            @Override
            public void onValueChanged(float value) {
                // Lowering GID to or below ASM drags ASM down to the new value; raising GID above
                // ASM enables ASM's plus button again. Example: with ASM at 2000, moving GID to
                // 1500 makes ASM 1500.
                if (value <= asmHolder.dayPicker.getPickerValueCommaSafe()) {
                    asmHolder.dayPicker.setPickerValue(value);
                    asmHolder.dayPicker.setPlusButtonEnabled(false);
                } else {
                    asmHolder.dayPicker.setPlusButtonEnabled(true);
                }
            }
        });

        // Same initial clamp for the monthly pickers.
        if (asmHolder.monthPicker.getPickerValueCommaSafe() >= gidHolder.monthPicker.getPickerValueCommaSafe()) {
            asmHolder.monthPicker.setPickerValue(gidHolder.monthPicker .getPickerValueCommaSafe());
            asmHolder.monthPicker.setPlusButtonEnabled(false);
        } else {
            asmHolder.monthPicker.setPlusButtonEnabled(true);
        }

        asmHolder.monthPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {
            @Override
            public void onValueChanged(float value) {
                if (value >= gidHolder.monthPicker.getPickerValueCommaSafe()) {
                    asmHolder.monthPicker.setPickerValue(gidHolder.monthPicker.getPickerValueCommaSafe());
                    asmHolder.monthPicker.setPlusButtonEnabled(false);
                } else {
                    asmHolder.monthPicker.setPlusButtonEnabled(true);
                }
            }
        });

        gidHolder.monthPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {
            @Override
            public void onValueChanged(float value) {
                if (value <= asmHolder.monthPicker.getPickerValueCommaSafe()) {
                    asmHolder.monthPicker.setPickerValue(value);
                    asmHolder.monthPicker.setPlusButtonEnabled(false);
                } else {
                    asmHolder.monthPicker.setPlusButtonEnabled(true);
                }
            }
        });
    }

    /**
     * Compares group codes only; the channel plays no part.
     */
    private boolean isSameGroup(ListaLimiti a1, ListaLimiti a2) {
        return a1.getGruppo().getCodice().equals(a2.getGruppo().getCodice());
    }

    /**
     * Inflates the disabled-channel layout with attach true, so the returned view is container
     * itself and the two text views are looked up inside it.
     */
    private void addDisabledChannel(ViewGroup container, String channelName, String channelDescription) {
        View contentContainer = inflater.inflate(R.layout.item_limit_group2_disabled, container, true);
        TextView channelNameView = (TextView) contentContainer.findViewById(R.id.channel_name_disabled_text);
        TextView descriptionView = (TextView) contentContainer.findViewById(R.id.channel_name_disabled_description);
        // The modifica_limiti_canale_non_attivo string takes the channel description as its one
        // format argument.
        descriptionView.setText(String.format(getString(R.string.modifica_limiti_canale_non_attivo), channelDescription));
        channelNameView.setText(channelName);
    }

    /**
     * The resource string takes the euro-formatted amount as its one argument.
     */
    private String formatMaxLabel(Resources resources, long value) {
        return resources.getString(R.string.modifica_limiti_max_label, IlMioProfiloUtils.formatEuro(value));
    }

    /**
     * True when any entry of the same group has channel 01; the loop always runs over the whole
     * list.
     */
    private boolean hasInternetChannel(Gruppo gruppo) {
        boolean hasChannel = false;
        for (ListaLimiti limiti : limitiList) {
            hasChannel = (limiti.getGruppo().getCodice().equals(gruppo.getCodice()) && "01".equals(limiti.getCodiceCanale())) || hasChannel;
        }
        return hasChannel;
    }

    private boolean hasPhoneChannel(Gruppo gruppo) {
        boolean hasChannel = false;
        for (ListaLimiti limiti : limitiList) {
            hasChannel = (limiti.getGruppo().getCodice().equals(gruppo.getCodice()) && "00".equals(limiti.getCodiceCanale())) || hasChannel;
        }
        return hasChannel;
    }

    /**
     * Non-ID contracts show channels 01 and 00; an ID contract shows only 01.
     */
    private boolean isChannelVisible(String codiceCanale) {
        if (!isIdContract) {
            return "01".equals(codiceCanale) || "00".equals(codiceCanale);
        } else {
            return "01".equals(codiceCanale);
        }
    }

    /**
     * An ID contract shows only groups ASM and GID, and other contracts show BON, RCC and ALT, so
     * no group appears in both modes.
     */
    private boolean isGroupVisible(String codiceGruppo) {
        if (isIdContract) {
            return isAdvancedGroup(codiceGruppo);
        } else {
            return isStandardGroup(codiceGruppo);
        }
    }

    private boolean isAdvancedGroup(String codiceGruppo) {
        return "ASM".equals(codiceGruppo) || "GID".equals(codiceGruppo);
    }

    private boolean isStandardGroup(String codiceGruppo) {
        return "BON".equals(codiceGruppo) || "RCC".equals(codiceGruppo) || "ALT".equals(codiceGruppo);
    }

    /**
     * Channel 01 normally gets the generic internet label. While the presenter reports isSaving(),
     * it gets an ASM- or GID-specific label instead, or an empty string for other groups. Channel
     * 00 gets the phone label, and unknown codes an empty string.
     */
    private String getChannelName(String codiceCanale, String codiceGruppo) {
        String channelName = "";
        if ("01".equals(codiceCanale)) {
            if (actionsListener.isSaving()) {
                if ("ASM".equals(codiceGruppo)) {
                    channelName = getString(R.string.modifica_limiti_canale_internet_asm);
                } else if ("GID".equals(codiceGruppo)) {
                    channelName = getString(R.string.modifica_limiti_canale_internet_gid);
                }
            } else {
                channelName = getString(R.string.modifica_limiti_canale_internet_label);
            }
        } else if ("00".equals(codiceCanale)) {
            channelName = getString(R.string.modifica_limiti_canale_telefono_label);
        }
        return channelName;
    }

    private String getChannelDescription(String codiceCanale) {
        String description = "";
        if ("01".equals(codiceCanale)) {
            description = getString(R.string.modifica_limiti_canale_internet_description);
        } else if ("00".equals(codiceCanale)) {
            description = getString(R.string.modifica_limiti_canale_telefono_description);
        }
        return description;
    }

    /**
     * Returns the value rounded to step, or -1 after logging when rawLimit is null or not a
     * number; onFocusChange clamps that -1 to 0.
     */
    double parseLimit(String rawLimit, float step) {
        double parsed = -1;
        try {
            parsed = Double.parseDouble(rawLimit);
            parsed = roundToStep(parsed, step);
        } catch (NumberFormatException | NullPointerException e) {
            LogUtils.logThrowable(e);
        }

        return parsed;
    }

    /**
     * Rounds half up to the nearest multiple of step. With step 50, 1225 gives 24.5, which rounds
     * to 25, so 1250; 1224 gives 24.48, so 1200.
     */
    double roundToStep(double value, float step) {
        return Math.round(value / step) * step;
    }

    /**
     * Shows confirm and cancel in the toolbar and sets their labels and the title. Cancel pops the
     * back stack without saving.
     */
    private void setupToolbar() {
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modifica_limiti_toolbar_title);

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked(view);
            }
        });

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIlMioProfiloActivity().popBackStackImmediate();
            }
        });
    }

    /**
     * Hides the keyboard, validates, and saves only when the synced list differs from the snapshot
     * taken in showLimits.
     */
    private void onConfirmClicked(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The validators read the field text as typed, before the focus listeners round anything.
        if (errorView.validate(true)) {
            // When the button can take focus, a field still holding focus loses it. That fires the
            // field's OnFocusChangeRounderListener, so the typed value is rounded into the picker
            // before syncAndHash reads the pickers.
            view.requestFocusFromTouch();

            // The null check short-circuits before syncAndHash, which needs limitiList. If nothing
            // changed, or the limits never arrived, the no-changes alert is shown instead.
            if (initialHash != null && syncAndHash() != initialHash) {
                actionsListener.saveLimits(getContext(), limitiList);
            } else {
                showErrorDialog(null, getString(R.string.alert_no_changes));
            }
        }
    }

    /**
     * Copies each visible row's picker values, cut to whole numbers, into the personalized amounts
     * of limitiList, then returns the list hash. Entries without a holder keep their values. The
     * list is changed in place even when the hashes end up equal.
     */
    private int syncAndHash() {
        for (int i = 0; i < limitiList.size(); i++) {
            ItemViewHolder holder = holders.get(i);
            if (holder != null) {
                // The picker value is a float; the cast drops any fraction, so 1250.7 becomes
                // 1250.
                long giornaliero = (long) holder.dayPicker.getPickerValueCommaSafe();
                if (limitiList.get(i).getPersonalizzato().getGiornaliero() != giornaliero) {
                    limitiList.get(i).getPersonalizzato().setGiornaliero(giornaliero);
                }

                long mensile = (long) holder.monthPicker.getPickerValueCommaSafe();
                if (limitiList.get(i).getPersonalizzato().getMensile() != mensile) {
                    limitiList.get(i).getPersonalizzato().setMensile(mensile);
                }
            }
        }

        return limitiList.hashCode();
    }


    /**
     * PIN path: the presenter formats the code before checkLimit, then confirms the same
     * limitiList using the application context.
     */
    @Override
    public void onPinComplete(final String code) {
        String toSend = actionsListener.formatLimit(code);
        actionsListener.checkLimit(toSend);

        actionsListener.confirmLimits(getActivity().getApplicationContext(), limitiList);
    }

    /**
     * OTP and fingerprint path: the code goes to checkLimit without formatting.
     */
    @Override
    public void onOtpComplete(String code) {
        actionsListener.checkLimit(code);
        actionsListener.confirmLimits(getActivity().getApplicationContext(), limitiList);
    }

    /**
     * One-button dialog with the negative-outcome icon. The title may be null, as onConfirmClicked
     * passes.
     */
    public void showErrorDialog(String title, String message) {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, message, "OK");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * This and the other activity-forwarding callbacks do nothing when the host activity is not an
     * IlMioProfiloContract.View.
     */
    @Override
    public void showMessage(String message) {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).showMessage(message);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).showProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).hideProgress();
        }
    }

    @Override
    public void onSaved() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).refresh();
        }
    }

    /**
     * Forwards to showEmpty on the host activity.
     */
    @Override
    public void showDialog() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).showEmpty();
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        getIlMioProfiloActivity().showCheckError(errorNetwork);
    }

    /**
     * Shows the text in an info dialog titled with the attenzione string; tapping its action
     * closes this screen.
     */
    @Override
    public void showSelected(String selectedLimite) {
        String title = getString(R.string.attenzione);
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), title, selectedLimite, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                closeScreen();
            }
        });
    }

    @Override
    public void showWarning(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), message);
    }

    public void closeScreen() {
        getIlMioProfiloActivity().popBackStackImmediate();
    }

    /**
     * Shows the success result with the modify-profile positive text under the screen title,
     * passing this fragment as callback.
     */
    @Override
    public void clearInput() {
        String title = getString(R.string.modifica_limiti_toolbar_title);
        String message = getString(R.string.modify_profile_other_data_positive_text);

        getIlMioProfiloActivity().showSuccessResult(title, message, 2, this);
    }

    /**
     * Shows the text as an error result under the screen title, passing this fragment as callback.
     */
    @Override
    public void showInfo(String message) {
        String title = getString(R.string.modifica_limiti_toolbar_title);
        getIlMioProfiloActivity().showErrorResult(title, message, 2, this);
    }

    @Override
    public void hideDialog() {
        if (getActivity() instanceof IlMioProfiloContract.View) {
            IlMioProfiloContract.View.class.cast(getActivity()).hideEmpty();
        }
    }

    /**
     * True when the session contract type is ID, ignoring case; every link of the session chain
     * must be non-null.
     */
    public boolean checkIdContract() {
        return "ID".equalsIgnoreCase(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getContratto().getTipoContratto());
    }

    /**
     * With isSaving true, fingerprint hardware available and isValid() true, the presenter loads
     * the limits. Otherwise the activity shows this fragment again with back stack, passing
     * isSaving along.
     */
    @Override
    public void requestAuthentication(boolean isSaving) {
        if (isSaving && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.loadLimits();
        } else {
            getIlMioProfiloActivity().showFragmentWithBackStack(this, isSaving);
        }
    }

    /**
     * Opens the fingerprint dialog. On success the presenter gets validateLimit("TC"), then the
     * token follows the OTP path; on failure refreshScreen shows this fragment again.
     */
    @Override
    public void finishScreen() {
        FingerprintAuthDialogFragment dialogFragment = FingerprintAuthDialogFragment.newInstance();
        dialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String token) {
                actionsListener.validateLimit("TC");
                onOtpComplete(token);
            }

            @Override
            public void onFailure() {
                refreshScreen();
            }
        });
        dialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void refreshScreen() {
        getIlMioProfiloActivity().showFragmentWithBackStack(this, true);
    }

    /**
     * Joins international prefix, area prefix and number with spaces for the OTS prompt. The title
     * passed in is wrapped in the ots_con_codice format before showOtsCheck.
     */
    @Override
    public void showFieldError(int code, String title) {
        String number = customerDetail.getTelefonoCellulare().getPrefissoInternazionale("0039").trim()
                + " " + customerDetail.getTelefonoCellulare().getPrefissoTelefono().trim()
                + " " + customerDetail.getTelefonoCellulare().getNumeroTelefono().trim();
        String messageSuffix = String.format(getString(R.string.insert_ots_code_description_cr32), number);
        String message = getString(R.string.modifica_limiti_toolbar_title);
        title = String.format(getString(R.string.ots_con_codice), title);
        getIlMioProfiloActivity().showOtsCheck(this, messageSuffix, message, code, title);
    }

    @Override
    public void showError(ErrorNetwork errorNetwork) {
        getIlMioProfiloActivity().showOtsError(errorNetwork);
    }

    @Override
    public void setLoading(final boolean isSaving) {

    }

    /**
     * Shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    /**
     * Shows the block-app dialog.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * OTS code result: the presenter receives the code through selectLimit. If it is not loading
     * afterwards, the limits are confirmed; otherwise authentication is requested again with the
     * current isSaving().
     */
    @Override
    public void onCodeConfirmed(int requestCode, String otsCode) {
        actionsListener.selectLimit(otsCode);

        if (!actionsListener.isLoading()) {
            actionsListener.confirmLimits(getActivity().getApplicationContext(), limitiList);
        } else {
            requestAuthentication(actionsListener.isSaving());
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // Cancelling the code check asks the activity to show a null fragment.
        getIlMioProfiloActivity().showFragment((Fragment) null);
    }

    @Override
    public void onResendRequested(int requestCode) {
        // Resend calls saveLimits again with the same limitiList, which onConfirmClicked has
        // already synced with the pickers.
        actionsListener.saveLimits(getActivity().getApplicationContext(), limitiList);
    }
}
