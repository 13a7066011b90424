/*
 * Shows the notification settings for money boxes: a toolbar with a back arrow and a title taken
 * from the fragment arguments, and a list in which each row has report, growth, target-reached,
 * saving and transaction-denied switches, plus an alert amount field with plus and minus buttons.
 * The inner adapter builds each row once, caches its widgets in a ViewHolder kept as the view tag,
 * and on reuse only rebinds the holder's item and widget states. The report, growth, target and
 * saving switches, the plus and minus buttons and a confirmed edit each read the holder's current
 * item when they fire. They write the change into it and pass it to the target fragment through
 * UpdateListMoneyboxItemListener.
 */
package com.velvonia.presentation.fragment.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LongPressAmountUpdater;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.moneybox.MoneyBoxAmountValidator;
import com.velvonia.presentation.activity.NotificationSettingsActivity;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;

public class NotificationMoneyboxFragment extends Fragment {

    public static final String TAG = NotificationMoneyboxFragment.class.getSimpleName();

    /**
     * Read once in onCreate, then shown in the toolbar and announced for accessibility on every
     * resume.
     */
    private String title;
    private ListView listView;
    /**
     * Lower bound for the plus/minus updater, and the amount used when a row has no alert amount
     * or the field is confirmed empty.
     */
    private int minAmount = 1;
    /**
     * Upper bound for the plus/minus updater; typed amounts are not checked against it here.
     */
    private int maxAmount = 1000000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with arguments;
        // if the "titleDetail" key is absent, Bundle.getString gives null and the toolbar and
        // announcement get null.
        title = getArguments().getString("titleDetail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification_moneybox, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, not only the first, so returning to this screen announces the
        // title again.
        AccessibilityUtils.announceForAccessibility(getActivity(), title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View buttonBack = view.findViewById(R.id.toolbar_back_arrow);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click can arrive after the fragment is detached, when getActivity() returns
                // null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);

        listView = (ListView) view.findViewById(R.id.list_moneybox_items);
        listView.setFastScrollEnabled(false);

        // Analytics is attached only after the views are set up, once per view creation.
        setupTealium();
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        // The feature, flow and step names all come from string resources, so they follow the
        // app's localized strings.
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_impostazioni),
                getString(R.string.tealium_flusso_name_impostazioni_notifiche),
                getString(R.string.tealium_step_name_impostazioni_notifiche_dettaglio)
        );
    }

    /**
     * Interfaccia per la comunicazione verso il fragment di destinazione
     */
    public interface UpdateListMoneyboxItemListener {
        /**
         * Called with the same item object the row holds, already changed, once for each switch
         * change, button click or confirmed amount edit.
         */
        void onItemUpdated(NotificationSettingsActivity.MoneyboxNotificationItem item);
    }

    /**
     * Adapter per la lista delle varie notifiche per i salvadanai
     */
    public class AdapterMoneyboxNotificationItem extends ArrayAdapter<NotificationSettingsActivity.MoneyboxNotificationItem> {

        /**
         * The row listeners reach minAmount, maxAmount, the activity and the target fragment
         * through this field, not through the outer instance.
         */
        NotificationMoneyboxFragment fragment;

        protected AdapterMoneyboxNotificationItem() {
            // The resource id 0 is never inflated by ArrayAdapter, because getView below inflates
            // its own row layout.
            super(NotificationMoneyboxFragment.this.getActivity(), 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Get the data item for this position
            final NotificationSettingsActivity.MoneyboxNotificationItem item = getItem(position);

            // Check if an existing view is being reused, otherwise inflate the view
            final ViewHolder viewHolder; // view lookup cache stored in tag
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_notification_moneybox, parent, false);
                viewHolder.reportSwitch = (SwitchCompat) convertView.findViewById(R.id.notification_report_switch);
                viewHolder.growthSwitch = (SwitchCompat) convertView.findViewById(R.id.notification_growth_switch);
                viewHolder.achievedSwitch = (SwitchCompat) convertView.findViewById(R.id.notification_achieved_switch);
                viewHolder.savingSwitch = (SwitchCompat) convertView.findViewById(R.id.notification_saving_switch);
                viewHolder.plusButton = (AppCompatButton) convertView.findViewById(R.id.plus_img);
                viewHolder.minusButton = (AppCompatButton) convertView.findViewById(R.id.minus_img);
                viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read from the holder when the click happens, not captured at
                        // creation, so a recycled row acts on the item it currently shows.
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        // The field text is stripped of the euro symbol, parsed as a double and
                        // rounded half up, so a stripped "12.5" is stored as 13. Text that does
                        // not parse makes Double.parseDouble throw NumberFormatException.
                        long value = Math.round(Double.parseDouble(CurrencyUtils.stripEuroSymbol(viewHolder.amountInput.getText().toString())));
                        item.setAlertAmount(new BigDecimal(value));
                        // The target fragment must implement UpdateListMoneyboxItemListener, or
                        // Class.cast throws ClassCastException.
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                    }
                });
                viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        // Same parse and rounding as the plus button, so both buttons store
                        // whatever amount the field shows when the click is handled.
                        long value = Math.round(Double.parseDouble(CurrencyUtils.stripEuroSymbol(viewHolder.amountInput.getText().toString())));
                        item.setAlertAmount(new BigDecimal(value));
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                    }
                });
                viewHolder.growthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        item.setFlagGrowthStep(isChecked);
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                    }
                });
                viewHolder.achievedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        item.setFlagTargetReachment(isChecked);
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                    }
                });
                viewHolder.savingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        // The buttons and the amount field follow this switch: they can be used
                        // only while saving is on.
                        viewHolder.plusButton.setEnabled(isChecked);
                        viewHolder.minusButton.setEnabled(isChecked);
                        // amountInput is assigned further down, but this listener reads it only
                        // when it fires, after the row is fully built.
                        viewHolder.amountInput.setEnabled(isChecked);
                        item.setFlagSavePreviousMonth(isChecked);
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                    }
                });
                viewHolder.transactionDeniedSwitch = (SwitchCompat) convertView.findViewById(R.id.notification_transaction_denied_switch);
                viewHolder.dataLayout = convertView.findViewById(R.id.layout_of_data_when_switch_is_on);
                viewHolder.amountInput = (InputView) convertView.findViewById(R.id.totalAmount);
                // The same plus and minus views that have click listeners above are passed here,
                // so a press both steps the amount and stores it in the item.
                viewHolder.amountUpdater = new LongPressAmountUpdater(viewHolder.amountInput, convertView.findViewById(R.id.minus_img), convertView.findViewById(R.id.plus_img));
                // The updater is bounded by the fragment's range, 1 to 1000000 by default.
                viewHolder.amountUpdater.startUpdater(fragment.minAmount, fragment.maxAmount, 1);
                viewHolder.reportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        item.setFlagOn(isChecked);
                        UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                        listener.onItemUpdated(item);
                        // The data section is shown only while the report switch is on. getView
                        // sets the same visibility when binding, because setChecked does not fire
                        // this listener if the state does not change.
                        if (isChecked) {
                            viewHolder.dataLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.dataLayout.setVisibility(View.GONE);
                        }
                    }
                });
                // This listener runs for every MotionEvent of a touch, not once per tap, so it
                // acts only on up. It returns false so the field still takes focus and the cursor
                // as usual.
                viewHolder.amountInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // The field is emptied for typing; the item keeps its amount until
                            // the edit is confirmed.
                            viewHolder.amountInput.setText("");
                            // The keyboard is requested explicitly after clearing the field, so
                            // the user can type the new amount at once.
                            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(v, 0);
                        }
                        return false;
                    }
                });
                viewHolder.amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        final NotificationSettingsActivity.MoneyboxNotificationItem item = viewHolder.item;
                        boolean handled = false;
                        // Only the Done action is handled; any other action returns false so the
                        // default handling still runs.
                        if (i == EditorInfo.IME_ACTION_DONE) {
                            if (!textView.getText().toString().equalsIgnoreCase("")) {
                                // For example, typing "250" gives 250, and the field is
                                // reformatted with formatLongEuro so it shows the same euro format
                                // as the other amounts.
                                long value = Math.round(Double.parseDouble(CurrencyUtils.stripEuroSymbol(textView.getText().toString())));
                                textView.setText(CurrencyUtils.formatLongEuro(value));
                                item.setAlertAmount(new BigDecimal(value));
                            } else {
                                // An empty confirmation falls back to minAmount: the field shows 1
                                // in euro format and the item stores 1.
                                viewHolder.amountInput.setText(CurrencyUtils.formatIntegerEuro(fragment.minAmount));
                                item.setAlertAmount(new BigDecimal(fragment.minAmount));
                            }
                            UpdateListMoneyboxItemListener listener = UpdateListMoneyboxItemListener.class.cast(fragment.getTargetFragment());
                            listener.onItemUpdated(item);
                            InputMethodManager keyboard = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden and focus cleared only after the item is
                            // stored and the listener notified.
                            keyboard.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                            viewHolder.amountInput.clearFocus();
                            handled = true;
                        }

                        return handled;
                    }
                });
                // The validator is set once per new row and stays with the row through reuse.
                viewHolder.amountInput.setValidator(new MoneyBoxAmountValidator());
                // Storing the holder as the tag is what lets the else branch skip the lookups and
                // listener setup on reuse.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The item must be set before the setChecked calls below. A state change there fires
            // the listeners, which then write the new item's own value back into it and notify the
            // target fragment.
            viewHolder.item = item;

            // Visibility is set directly because setChecked on the report switch fires its
            // listener only when the state changes.
            if (item.isFlagOn()) {
                viewHolder.dataLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dataLayout.setVisibility(View.GONE);
            }

            viewHolder.reportSwitch.setText(item.getName());
            viewHolder.reportSwitch.setChecked(item.isFlagOn());
            viewHolder.growthSwitch.setChecked(item.isFlagGrowthStep());
            viewHolder.achievedSwitch.setChecked(item.isFlagTargetReachment());
            viewHolder.savingSwitch.setChecked(item.isFlagSavePreviousMonth());
            viewHolder.transactionDeniedSwitch.setChecked(item.isFlagTransactionDenied());

            if (item.getAlertAmount() != null) {
                // A stored amount is formatted as EUR from its BigDecimal string form.
                viewHolder.amountInput.setText(CurrencyUtils.formatCurrency(item.getAlertAmount().toString(), "EUR"));
            } else {
                // With no stored amount only the text shows minAmount; the item keeps a null
                // amount until a button or confirmed edit sets one.
                viewHolder.amountInput.setText(CurrencyUtils.formatIntegerEuro(fragment.minAmount));
            }

            return convertView;
        }

        /**
         * Caches one row's widgets and the item it currently shows. The listeners are created once
         * per row and reach the data only through this holder.
         */
        private class ViewHolder {
            public SwitchCompat reportSwitch;
            public SwitchCompat growthSwitch;
            public SwitchCompat achievedSwitch;
            public SwitchCompat savingSwitch;
            public SwitchCompat transactionDeniedSwitch;
            public InputView amountInput;
            public LongPressAmountUpdater amountUpdater;
            public View dataLayout;
            /**
             * Rebound on every getView call; every row listener reads it when it fires.
             */
            public NotificationSettingsActivity.MoneyboxNotificationItem item;
            private AppCompatButton plusButton;
            private AppCompatButton minusButton;
        }
    }
}
