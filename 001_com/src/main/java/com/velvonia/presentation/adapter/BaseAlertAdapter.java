/*
 * Renders a list of alert settings as expandable RecyclerView groups, each with at most one child
 * row of controls, and reports every user edit to an AlertSmsListener. A group's view type picks
 * its row: header, title, terms, phone-number input, footer, expand button, or a switch item. The
 * item's span size picks its child row: two spinner variants, two amount fields, an amount plus
 * phone field, or three checkboxes. Concrete subclasses supply each item's current values through
 * the abstract getters, which the bind methods push into the views. Listeners are attached once
 * when a holder is created and look up the item by the holder's current group position on every
 * event, so recycled holders always act on the item they now show.
 */
package com.velvonia.presentation.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.velvonia.R;
import com.velvonia.model.alert.AbstractAlertGroupItem;
import com.velvonia.model.alert.BaseGroupItem;
import com.velvonia.model.alert.ExpandItem;
import com.velvonia.presentation.fragment.notifications.AlertingFragment;
import com.velvonia.presentation.views.ISPSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsWithNegativeInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Both holder base types are inner classes, so every holder can read the adapter's items, listener
 * and number format. Subclasses implement only the value getters.
 */
public abstract class BaseAlertAdapter extends AbstractExpandableItemAdapter<BaseAlertAdapter.GroupViewHolder, BaseAlertAdapter.ChildViewHolder> {

    /**
     * Stays null until setAlertSmsListener is called. Callbacks read this field at event time, so
     * a listener set later still receives events from holders that already exist.
     */
    private AlertSmsListener listener;
    /**
     * Stored as passed, so the caller and this adapter share one list. Group positions index
     * straight into it, and the number-field watcher writes typed text back into its items.
     */
    private List<AbstractAlertGroupItem> items;
    /**
     * Used to turn flat adapter positions into group positions and to expand or collapse groups
     * from a row click.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Gives at least one integer digit, exactly two decimals and no grouping, e.g. 5 becomes
     * "5.00" and 0.5 becomes "0.50". The separator follows the default locale, so the output can
     * contain a comma, which the parsing code turns back into a dot.
     */
    private NumberFormat numberFormat = new DecimalFormat("#0.00");

    public BaseAlertAdapter(List<AbstractAlertGroupItem> items,
                            RecyclerViewExpandableItemManager expandableItemManager) {
        super();
        // Needed so the expandable item manager can keep expansion state and animate changes by id
        // rather than by position.
        setHasStableIds(true);
        this.items = items;
        this.expandableItemManager = expandableItemManager;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A span size of 1 means a plain row with no child; any other span size gives exactly one
        // child row, whose layout the span size also selects.
        return items.get(groupPosition).getSpanSize() == 1 ? 0 : 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the item's toString hash, so two items with equal strings share an id, and
        // an id changes whenever toString output changes; kept to the 28-bit group ids that the
        // expandable item manager composes.
        return items.get(groupPosition).toString().hashCode() & 0x7FFFFFF;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has at most one child, so a single child id per group is enough.
        return 0;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // Values 1 to 8 select the group layouts in onCreateGroupViewHolder. Any other value,
        // including 4, gets the switch item row.
        return items.get(groupPosition).getViewType();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The span size serves as the child view type, so 3 and 4 give spinners, 5 two amounts, 6
        // amount plus phone, and 7 three checkboxes.
        return items.get(groupPosition).getSpanSize();
    }

    /**
     * Expanded children shift adapter positions, so the flat position is unpacked into its group.
     * For example, with group 0 expanded, group 1 sits at adapter position 2 and this returns 1. A
     * holder that is no longer bound gives NO_POSITION, which every caller checks before touching
     * items.
     */
    private int getGroupPosition(RecyclerView.ViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION ? RecyclerViewExpandableItemManager
                .getPackedPositionGroup(expandableItemManager.getExpandablePosition(adapterPosition)) : RecyclerView.NO_POSITION;
    }

    /**
     * Inflates the layout for the group type and wires its listeners once. Bind time only sets
     * values, so listeners are never added twice to a recycled holder.
     */
    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        GroupViewHolder viewHolder;

        // Types 2 and 7 share the header layout and holder. Types 1 and 6 share
        // GroupTitleViewHolder but inflate different layouts, so both layouts must contain
        // textview_group_title.
        if (viewType == 2) {
            v = inflater.inflate(R.layout.group_header_sms_alert, parent, false);
            viewHolder = new GroupHeaderViewHolder(v);

        } else if (viewType == 1) {
            v = inflater.inflate(R.layout.group_title_sms_alert, parent, false);
            viewHolder = new GroupTitleViewHolder(v);

        } else if (viewType == 3) {
            v = inflater.inflate(R.layout.group_insert_number_sms_alert, parent, false);
            final GroupInsertNumberViewHolder holder = new GroupInsertNumberViewHolder(v);
            // Holder is final so the watcher can resolve its group position when text changes, not
            // when it was created.
            holder.inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Reports the raw text first, then stores it in the item so a later rebind of
                    // this row shows what the user typed. The cast throws ClassCastException if a
                    // type-3 item is not a GroupInsertNumber.
                    if (listener != null) {

                        listener.onPhoneNumberChanged(s.toString());
                        int groupPosition = getGroupPosition(holder);

                        if (groupPosition != RecyclerView.NO_POSITION) {
                            AlertingFragment.GroupInsertNumber.class
                                    .cast(items.get(groupPosition)).setText(s.toString());
                        }


                    }
                }
            });
            viewHolder = holder;

        } else if (viewType == 8) {
            v = inflater.inflate(R.layout.group_footer_sms_alert, parent, false);
            viewHolder = new GroupFooterViewHolder(v);

        } else if (viewType == 5) {
            v = inflater.inflate(R.layout.group_expand_sms_alert, parent, false);
            final ExpandItemViewHolder holder = new ExpandItemViewHolder(v);
            // The click passes the ExpandItem itself and its group position so the listener can
            // change the list around it.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int groupPosition = getGroupPosition(holder);
                        if (groupPosition != RecyclerView.NO_POSITION) {
                            listener.onExpandItemClicked((ExpandItem) items.get(groupPosition), groupPosition);
                        }
                    }
                }
            });
            viewHolder = holder;
        } else if (viewType == 6) {
            v = inflater.inflate(R.layout.group_terms_sms_alert, parent, false);
            viewHolder = new GroupTitleViewHolder(v);
        } else if (viewType == 7) {
            v = inflater.inflate(R.layout.group_header_sms_alert, parent, false);
            viewHolder = new GroupHeaderViewHolder(v);
        } else {
            // Covers type 4 and every type not handled above, with the whole row as the click
            // target.
            v = inflater.inflate(R.layout.group_item_sms_alert, parent, false);
            final GroupItemViewHolder itemViewHolder = new GroupItemViewHolder(v);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isChecked;
                    int groupPosition = getGroupPosition(itemViewHolder);

                    if (groupPosition != RecyclerView.NO_POSITION) {

                        final AbstractAlertGroupItem item = items.get(groupPosition);

                        // An item that has a child toggles the group's expansion, and the reported
                        // state is whether the group is now expanded. An item without a child
                        // flips its own switch and reports the switch's new state.
                        if(item.getSpanSize() != 1){
                            toggleGroupExpansion(groupPosition);
                            isChecked = isGroupExpanded(groupPosition);
                        } else {
                            itemViewHolder.switchCompat.toggle();
                            isChecked = itemViewHolder.switchCompat.isChecked();
                        }

                        if (listener != null) {
                            // The item's subtitle and its BaseGroupItem key identify the alert; a
                            // non-BaseGroupItem here throws ClassCastException.
                            listener.onGroupItemToggled(items.get(groupPosition).getSubtitle(),
                                    BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                    isChecked);
                        }

                    }
                }
            });
            viewHolder = itemViewHolder;
        }

        return viewHolder;
    }

    /**
     * Child types 3 and 4 share the spinner layout and differ only in the spinner adapter set at
     * bind time. Any child type not listed leaves the holder null.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ChildViewHolder viewHolder = null;

        if (viewType == 3 || viewType == 4) {

            v = inflater.inflate(R.layout.child_spinner_sms_alert, parent, false);
            final ChildSpinnerViewHolder holder = new ChildSpinnerViewHolder(v);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (listener != null) {

                        int groupPosition = getGroupPosition(holder);
                        if (groupPosition != RecyclerView.NO_POSITION) {

                            // The spinner's adapter is replaced on each bind, so the selected
                            // entry is read from whichever adapter is set now and cast to String.
                            final String selectedValue = (String) holder.spinner.getAdapter().getItem(position);
                            listener.onSpinnerItemSelected(items.get(groupPosition).getSubtitle(),
                                    BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                    selectedValue);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            viewHolder = holder;


        } else if (viewType == 5) {

            v = inflater.inflate(R.layout.child_double_input_field_sms_alert, parent, false);
            final DoubleInputFieldViewHolder holder = new DoubleInputFieldViewHolder(v);
            // TextWatcher also fires on programmatic setText, so binding a value and the
            // focus-loss reformat both report the shown amount back to the listener.
            holder.inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        int groupPosition = getGroupPosition(holder);
                        if (groupPosition != RecyclerView.NO_POSITION) {
                            // Text with no digit yet (empty, "-", "." or "-.", a number still being
                            // typed) is sent as zero rather than passed to BigDecimal, which would
                            // throw. A comma is read as the decimal point, e.g. "-12,5" becomes -12.5.
                            listener.onFirstAmountChanged(items.get(groupPosition).getSubtitle(),
                                    BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                    s.toString().matches(".*\\d.*")
                                            ? new BigDecimal(s.toString().replace(",", ".")) : BigDecimal.ZERO);
                        }
                    }
                }
            });

            holder.secondInputView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Same parsing as the first amount: text with no digit gives zero, and
                            // a comma becomes a dot.
                            int groupPosition = getGroupPosition(holder);
                            if (groupPosition != RecyclerView.NO_POSITION) {
                                listener.onSecondAmountChanged(items.get(groupPosition).getSubtitle(),
                                        BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                        s.toString().matches(".*\\d.*")
                                                ? new BigDecimal(s.toString().replace(",", ".")) : BigDecimal.ZERO);

                            }

                        }
                    }
            );
            viewHolder = holder;
        } else if (viewType == 6) {

            v = inflater.inflate(R.layout.child_double_input_field_sms_alert_for_carte, parent, false);
            final DoubleInputFieldCarteViewHolder holder = new DoubleInputFieldCarteViewHolder(v);
            // The card-style first field is sent as text, not as a number, with commas swapped for
            // dots, e.g. "12,5" is sent as "12.5" and empty text as "".
            holder.firstInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    int groupPosition = getGroupPosition(holder);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        items.get(groupPosition);
                        listener.onFirstTextChanged(items.get(groupPosition).getSubtitle(),
                                BaseGroupItem.class.cast(items.get(groupPosition)).getKey(), s.toString().replace(",", "."));
                    }

                }
            });

            // The second card-style field is a phone-type field, so its text goes out unchanged.
            holder.secondInputView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            int groupPosition = getGroupPosition(holder);
                            if (groupPosition != RecyclerView.NO_POSITION) {
                                listener.onSecondTextChanged(items.get(groupPosition).getSubtitle(),
                                        BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                        s.toString());
                            }

                        }
                    }
            );
            viewHolder = holder;
        } else if (viewType == 7) {

            v = inflater.inflate(R.layout.child_triple_check_sms_alert, parent, false);
            final TripleCheckViewHolder holder = new TripleCheckViewHolder(v);
            // CompoundButton reports only real state changes, so setChecked during binding calls
            // this only when the bound value differs from what the recycled box showed.
            holder.firstCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int groupPosition = getGroupPosition(holder);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        listener.onFirstCheckChanged(items.get(groupPosition).getSubtitle(),
                                BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                isChecked);
                    }
                }
            });

            holder.secondCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int groupPosition = getGroupPosition(holder);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        listener.onSecondCheckChanged(items.get(groupPosition).getSubtitle(),
                                BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                isChecked);
                    }
                }
            });

            holder.thirdCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int groupPosition = getGroupPosition(holder);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        listener.onThirdCheckChanged(items.get(groupPosition).getSubtitle(),
                                BaseGroupItem.class.cast(items.get(groupPosition)).getKey(),
                                isChecked);
                    }
                }
            });
            viewHolder = holder;

        }


        return viewHolder;
    }

    /**
     * Sets only the values; listeners come from creation. Each case casts the holder to the class
     * that onCreateGroupViewHolder built for that type.
     */
    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {

        switch (viewType) {
            case 2:
                GroupHeaderViewHolder.class.cast(holder).textView.setText(items.get(groupPosition).getTitle());
                break;
            case 3:

                // Setting the text runs the number watcher, which stores the same text in the item
                // and reports it to the listener.
                final InputView numberView = GroupInsertNumberViewHolder.class.cast(holder).inputView;
                numberView.setText(AlertingFragment.GroupInsertNumber
                        .class.cast(items.get(groupPosition)).getText());
                // The item's enabled flag drives the field's valid state, not whether it is
                // editable.
                numberView.setValid(items.get(groupPosition).isEnabled());
                break;
            case 8:
                GroupFooterViewHolder.class.cast(holder).textView.setText(items.get(groupPosition).getTitle());
                break;
            case 1:
                GroupTitleViewHolder.class.cast(holder).textView.setText(items.get(groupPosition).getTitle());
                break;
            case 6:
                GroupTitleViewHolder.class.cast(holder).textView.setText(items.get(groupPosition).getTitle());
                break;
            case 4:
                final SwitchCompat switchCompat = GroupItemViewHolder.class.cast(holder).switchCompat;
                // Label comes from getLabelResource, which maps the subtitle code to a string
                // resource.
                switchCompat.setText(getLabelResource(items.get(groupPosition).getSubtitle()));
                // An expandable item's switch mirrors the group's expansion instead of a stored
                // value.
                if(items.get(groupPosition).getSpanSize() != 1){
                    // expand state flags of the holder
                    final int flags = holder.getExpandStateFlags();
                    // The switch is updated only when the high flag bit is set; otherwise it keeps
                    // whatever checked state it already shows.
                    if ((flags & 0x80000000) != 0) {
                        if ((flags & 4) != 0) {
                            GroupItemViewHolder.class.cast(holder).switchCompat.setChecked(true);
                        } else {
                            GroupItemViewHolder.class.cast(holder).switchCompat.setChecked(false);
                        }
                    }
                } else{
                    // A row without a child takes its checked state from the subclass.
                    GroupItemViewHolder.class.cast(holder).switchCompat.setChecked(isItemChecked(items.get(groupPosition)));
                }
                break;
            case 5:
                // Nothing to bind; the expand button's click handling was set when the holder was
                // created.
                break;
            case 7:
                // Unlike type 2, this header shows the subtitle's mapped label instead of the
                // item's title.
                GroupHeaderViewHolder.class.cast(holder).textView.setText(getLabelResource(items.get(groupPosition).getSubtitle()));
                break;

        }
    }

    /**
     * Filters, input types and spinner adapters are set on every bind rather than at creation, so
     * a recycled holder is fully reset for its new item.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        switch (viewType) {
            case 3:
                // A fresh adapter per bind. The stored code is matched through the adapter's
                // getPosition, and setSelection with animate false jumps straight to it.
                final SmsAlertDayReminderSpinnerAdapter reminderAdapter = new SmsAlertDayReminderSpinnerAdapter(holder.itemView.getContext(),
                        R.layout.item_bonifico_spinner);
                ChildSpinnerViewHolder.class.cast(holder).spinner.setAdapter(reminderAdapter);
                final String reminderValueCode = getReminderCode(items.get(groupPosition));
                // A null or empty code leaves the spinner on whatever selection the new adapter
                // starts with.
                if (reminderValueCode != null && !reminderValueCode.isEmpty()) {
                    ChildSpinnerViewHolder.class.cast(holder).spinner.setSelection(reminderAdapter.getPosition(reminderValueCode), false);
                }
                break;

            case 4:
                final SmsAlertDayFrequencySpinnerAdapter frequencyAdapter = new SmsAlertDayFrequencySpinnerAdapter(holder.itemView.getContext(),
                        R.layout.item_bonifico_spinner);

                ChildSpinnerViewHolder.class.cast(holder).spinner.setAdapter(frequencyAdapter);

                //condition if SLDPERIO
                if ("SLDPERIO".equals(items.get(groupPosition).getSubtitle())) {
                    ChildSpinnerViewHolder.class.cast(holder).subtitleView.setText(R.string.saldo_subtitle);
                    ChildSpinnerViewHolder.class.cast(holder).subtitleView.setVisibility(View.VISIBLE);
                } else {
                    ChildSpinnerViewHolder.class.cast(holder).subtitleView.setVisibility(View.GONE);
                }

                final String frequencyValueCode = getFrequencyCode(items.get(groupPosition));
                if (frequencyValueCode != null && !frequencyValueCode.isEmpty()) {
                    ChildSpinnerViewHolder.class.cast(holder).spinner.setSelection(frequencyAdapter.getPosition(frequencyValueCode), false);
                }


                break;
            case 5:
                // Both amount fields get a trailing euro icon, a filter that accepts a sign and
                // decimals, and a raw input type so the keyboard offers sign and decimal keys.
                DoubleInputFieldViewHolder.class.cast(holder).inputView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_euro_value, 0);
                DoubleInputFieldViewHolder.class.cast(holder).inputView
                        .setFilters(new InputFilter[]{new DecimalDigitsWithNegativeInputFilter()});
                DoubleInputFieldViewHolder.class.cast(holder).inputView.setRawInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                DoubleInputFieldViewHolder.class.cast(holder).secondInputView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_euro_value, 0);
                DoubleInputFieldViewHolder.class.cast(holder).secondInputView
                        .setFilters(new InputFilter[]{new DecimalDigitsWithNegativeInputFilter()});
                DoubleInputFieldViewHolder.class.cast(holder).secondInputView.setRawInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                BigDecimal firstAmount = getFirstAmount(items.get(groupPosition));
                BigDecimal secondAmount = getSecondAmount(items.get(groupPosition));


                // Both amounts must be present to show either. For example, first 10 with second
                // null clears both fields instead of showing "10.00" alone.
                if (firstAmount != null && secondAmount != null) {

                    // For example, BigDecimal 1500 is shown as "1500.00" under a dot-separator
                    // locale.
                    DoubleInputFieldViewHolder.class.cast(holder).inputView.setText(
                            numberFormat.format(firstAmount));
                    DoubleInputFieldViewHolder.class.cast(holder).secondInputView.setText(
                            numberFormat.format(secondAmount));
                } else {

                    DoubleInputFieldViewHolder.class.cast(holder).inputView.setText(null);
                    DoubleInputFieldViewHolder.class.cast(holder).secondInputView.setText(null);

                }

                DoubleInputFieldViewHolder.class.cast(holder).inputView.setValid(items.get(groupPosition).isEnabled());
                DoubleInputFieldViewHolder.class.cast(holder).secondInputView.setValid(items.get(groupPosition).isEnabled());

                break;
            case 6:
                // The card-style first field takes unsigned decimals only, and the second gets a
                // phone keyboard with no filter or reformatting.
                DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_euro_value, 0);
                DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView
                        .setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
                DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView.setRawInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                DoubleInputFieldCarteViewHolder.class.cast(holder).secondInputView.setRawInputType(
                        InputType.TYPE_CLASS_PHONE);

                String firstText = getFirstText(items.get(groupPosition));
                String secondText = getSecondText(items.get(groupPosition));

                // Both texts must be non-null to show either; otherwise both fields are cleared.
                if (firstText != null && secondText != null) {

                    // A first text with no digit shows "0.00". A comma is accepted as the separator,
                    // e.g. "7,5" shows "7.50".
                    DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView.setText(
                            numberFormat.format(!firstText.matches(".*\\d.*") ? BigDecimal.ZERO : new BigDecimal(firstText.replace(",", "."))));
                    DoubleInputFieldCarteViewHolder.class.cast(holder).secondInputView.setText(
                            secondText);
                    DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView.setValid(items.get(groupPosition).isEnabled());
                    DoubleInputFieldCarteViewHolder.class.cast(holder).secondInputView.setValid(items.get(groupPosition).isEnabled());
                } else {

                    DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView.setText(null);
                    DoubleInputFieldCarteViewHolder.class.cast(holder).secondInputView.setText(null);
                    DoubleInputFieldCarteViewHolder.class.cast(holder).firstInputView.setValid(items.get(groupPosition).isEnabled());
                    DoubleInputFieldCarteViewHolder.class.cast(holder).secondInputView.setValid(items.get(groupPosition).isEnabled());

                }

                break;
            case 7:
                // Each box shows the subtitle-specific flag from the subclass. Setting them can
                // fire the checkbox listeners, as noted at creation.
                boolean firstChecked = isFirstChecked(items.get(groupPosition));
                boolean secondChecked = isSecondChecked(items.get(groupPosition));
                boolean thirdChecked = isThirdChecked(items.get(groupPosition));

                TripleCheckViewHolder.class.cast(holder).firstCheckbox.setChecked(firstChecked);
                TripleCheckViewHolder.class.cast(holder).secondCheckbox.setChecked(secondChecked);
                TripleCheckViewHolder.class.cast(holder).thirdCheckbox.setChecked(thirdChecked);

                break;

        }
    }

    /**
     * Guards NO_POSITION itself, then flips the group between expanded and collapsed.
     */
    private void toggleGroupExpansion(int groupPosition) {

        if (groupPosition != RecyclerView.NO_POSITION) {

            if(isGroupExpanded(groupPosition)){
                expandableItemManager.collapseGroup(groupPosition);
            } else{
                expandableItemManager.expandGroup(groupPosition);
            }
        }
    }

    private boolean isGroupExpanded(int groupPosition) {
        return expandableItemManager.isGroupExpanded(groupPosition);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Maps an alert's subtitle code to its switch or header label. Unlisted codes give -1, and a
     * null subtitle throws NullPointerException from the string switch.
     */
    @StringRes
    private int getLabelResource(String subtitle) {
        int labelResourceId;

        switch (subtitle) {
            case "CARTE":
                labelResourceId = R.string.avvisami_carte;
                break;
            case "CBILLESI_1":
            case "CBILLESI":
                labelResourceId = R.string.avvisami_esito_bolletta;
                break;
            case "BONUSCI0":
                labelResourceId = R.string.avvisami_ogni_bonifico;
                break;
            case "CBILLNEW":
                labelResourceId = R.string.avvisami_scadenza_bolletta;
                break;
            case "SLDPERIO":
                labelResourceId = R.string.avvisami_saldo;
                break;
            case "SLDSOGLI":
                labelResourceId = R.string.avvisami_saldo_maggiore;
                break;
            case "BONENTR0":
                labelResourceId = R.string.avvisami_accredito_bonifico;
                break;
            case "CEDENTR0":
                labelResourceId = R.string.avvisami_accredito_cedole;
                break;
            case "SCADBRIS":
                labelResourceId = R.string.avvisami_accredito_buoni_risparmio;
                break;
            case "SCADTDVI":
                labelResourceId = R.string.avvisami_accredito_time_deposit;
                break;
            case "ADDECCAR":
                labelResourceId = R.string.avvisami_addebito_carta;
                break;
            case "ADDDOMIC":
                labelResourceId = R.string.avvisami_addebito_pagamento_domiciliato;
                break;
            case "RICMAPAG":
                labelResourceId = R.string.avvisami_richiesta_addebito_diretto_unico;
                break;
            case "USCXPAGA":
                labelResourceId = R.string.avvisami_scadenza_prenotazione_pagamento;
                break;
            case "71":
                labelResourceId = R.string.avvisami_pagamento_prelievo_sup;
                break;
            case "PROCESSO":
                labelResourceId = R.string.avvisami_processo;
                break;
            case "IO_ATTOFF":
                labelResourceId = R.string.avvisami_attivazione_offerta;
                break;
            case "IO_RENCAS":
                labelResourceId = R.string.avvisami_importo_risparmiato_disponibile;
                break;
            case "IO_ACCCAS":
                labelResourceId = R.string.avvisami_importo_risparmiato_accreditato;
                break;
            case "IO_PROSCA":
                labelResourceId = R.string.avvisami_scadenza_offerta;
                break;
            default:
                labelResourceId = -1;
                break;
        }

        return labelResourceId;
    }

    /**
     * Replaces any earlier listener; existing holders use the new one on their next event.
     */
    public void setAlertSmsListener(AlertSmsListener listener) {
        this.listener = listener;
    }

    /**
     * Read for switch rows whose item has no child; rows with a child show their expansion
     * instead.
     */
    protected abstract boolean isItemChecked(AbstractAlertGroupItem item);

    /**
     * First amount for the type-5 child; a null here or in getSecondAmount clears both fields.
     */
    protected abstract BigDecimal getFirstAmount(AbstractAlertGroupItem item);

    protected abstract BigDecimal getSecondAmount(AbstractAlertGroupItem item);

    /**
     * Texts for the type-6 child; the first is parsed and formatted for display, the second shown
     * as is.
     */
    protected abstract String getFirstText(AbstractAlertGroupItem item);

    protected abstract String getSecondText(AbstractAlertGroupItem item);

    /**
     * Codes selected in the type-4 and type-3 spinners; null or empty leaves the selection
     * unchanged.
     */
    protected abstract String getFrequencyCode(AbstractAlertGroupItem item);

    protected abstract String getReminderCode(AbstractAlertGroupItem item);

    /**
     * Values for the three checkboxes of the type-7 child, in the same order as the holder's
     * boxes.
     */
    protected abstract boolean isFirstChecked(AbstractAlertGroupItem item);

    protected abstract boolean isSecondChecked(AbstractAlertGroupItem item);

    protected abstract boolean isThirdChecked(AbstractAlertGroupItem item);

    /**
     * Text with no digit (empty, "-", "." or "-.") gives zero. Commas become dots, e.g. "1,5"
     * becomes 1.5 and is then formatted as "1.50". The text is not trimmed, so callers check for
     * blank text first.
     */
    private BigDecimal parseAmount(InputView inputView) {
        return !inputView.getText().toString().matches(".*\\d.*") ? new BigDecimal(BigInteger.ZERO)
                : new BigDecimal(inputView.getText().toString().replaceAll(",", "."));
    }

    /**
     * Except for the phone and expand callbacks, each callback identifies the alert by the item's
     * subtitle and its BaseGroupItem key.
     */
    public interface AlertSmsListener {

        /**
         * itemDescription is the selected spinner entry as a String.
         */
        void onSpinnerItemSelected(String subtitle, String key, String itemDescription);

        /**
         * Amounts arrive as BigDecimal with commas read as dots, and as zero while the text has no
         * digit.
         */
        void onFirstAmountChanged(String subtitle, String key, BigDecimal amount);

        void onFirstTextChanged(String subtitle, String key, String text);

        void onSecondAmountChanged(String subtitle, String key, BigDecimal amount);

        void onSecondTextChanged(String subtitle, String key, String text);

        /**
         * Gets the clicked ExpandItem and its current group position.
         */
        void onExpandItemClicked(ExpandItem item, int groupPosition);

        /**
         * Fired on every change of the number field with the full current text.
         */
        void onPhoneNumberChanged(String phoneNumber);

        /**
         * isChecked is the expansion state for items with a child and the switch state otherwise.
         */
        void onGroupItemToggled(String subtitle, String key, boolean isChecked);

        void onFirstCheckChanged(String subtitle, String key, boolean isChecked);

        void onSecondCheckChanged(String subtitle, String key, boolean isChecked);

        void onThirdCheckChanged(String subtitle, String key, boolean isChecked);
    }

    //#### HOLDERS #####

    public abstract class ChildViewHolder extends AbstractExpandableItemViewHolder {
        /**
         * Base type for all child rows so onCreateChildViewHolder and onBindChildViewHolder can
         * share one return and parameter type.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base type for all group rows; it carries the expand state flags read when binding switch
     * items.
     */
    public class GroupViewHolder extends AbstractExpandableItemViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ChildSpinnerViewHolder extends ChildViewHolder {

        public ISPSpinner spinner;
        public TextView subtitleView;
        private LabelledComponent labelledComponent;

        /**
         * The spinner sits inside a LabelledComponent and is reached through its getComponent.
         */
        public ChildSpinnerViewHolder(View itemView) {
            super(itemView);
            labelledComponent = LabelledComponent.class.cast(itemView.findViewById(
                    R.id.spinner_child_labelled));
            spinner = ISPSpinner.class.cast(LabelledComponent.class.cast(itemView.findViewById(
                    R.id.spinner_child_labelled)).getComponent());
            subtitleView = (TextView) itemView.findViewById(R.id.spinner_child_subtitle);
        }

    }

    /**
     * Holders with an amount field reformat it when focus leaves, using parseAmount and the shared
     * number format.
     */
    public abstract class ChildInputFieldViewHolder extends ChildViewHolder {

        public InputView inputView;
        public final TextView textView;

        public ChildInputFieldViewHolder(View itemView) {
            super(itemView);
            inputView = (InputView) itemView.findViewById(R.id.child_inputview);
            inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only non-blank text is reformatted, e.g. "3,4" becomes 3.4 and shows "3.40"
                    // under a dot-separator locale. Blank text stays blank, so parseAmount never
                    // gets it from here.
                    if (!hasFocus && !inputView.getText().toString().trim().isEmpty()) {
                        // The new text runs the field's watcher, so the formatted value is
                        // reported again.
                        inputView.setText(numberFormat.format(parseAmount(inputView)));
                    }
                }
            });
            textView = (TextView) itemView.findViewById(R.id.input_field_text);
        }

    }

    public class DoubleInputFieldViewHolder extends ChildInputFieldViewHolder {

        public InputView secondInputView;

        public DoubleInputFieldViewHolder(View itemView) {
            super(itemView);
            // The second amount gets the same focus-loss reformatting as the inherited first
            // field.
            secondInputView = (InputView) itemView.findViewById(R.id.second_child_inputview);
            secondInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && !secondInputView.getText().toString().trim().isEmpty()) {
                        secondInputView.setText(
                                numberFormat.format(
                                        parseAmount(secondInputView)));
                    }
                }
            });
        }
    }

    /**
     * Card-style child row with a decimal field and a phone field.
     */
    public class DoubleInputFieldCarteViewHolder extends ChildInputFieldViewHolder {

        public InputView secondInputView;
        public InputView firstInputView;

        public DoubleInputFieldCarteViewHolder(View itemView) {
            super(itemView);
            // Uses the same id as the inherited inputView, so both fields name the same view.
            firstInputView = (InputView) itemView.findViewById(R.id.child_inputview);
            secondInputView = (InputView) itemView.findViewById(R.id.second_child_inputview);
            // A view holds one focus listener, so this replaces the superclass's listener on the
            // same field with an equivalent one. The phone field gets no reformatting.
            firstInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && !firstInputView.getText().toString().trim().isEmpty()) {
                        firstInputView.setText(numberFormat.format(parseAmount(firstInputView)));
                    }
                }
            });
        }
    }

    public class GroupItemViewHolder extends GroupViewHolder {

        public SwitchCompat switchCompat;
        public GroupItemViewHolder(View itemView) {
            super(itemView);
            // The switch is driven by the row click and by binding, not by its own change
            // listener.
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.alert_switch);
        }
    }

    public class TripleCheckViewHolder extends ChildViewHolder {

        public AppCompatCheckBox firstCheckbox;
        public AppCompatCheckBox secondCheckbox;
        public AppCompatCheckBox thirdCheckbox;

        public TripleCheckViewHolder(View itemView) {
            super(itemView);
            // The boxes map in order to the first, second and third check callbacks and getters.
            firstCheckbox = (AppCompatCheckBox) itemView.findViewById(R.id.input_checkbox);
            secondCheckbox = (AppCompatCheckBox) itemView.findViewById(R.id.second_input_checkbox);
            thirdCheckbox = (AppCompatCheckBox) itemView.findViewById(R.id.third_input_checkbox);
        }
    }

    public class ExpandItemViewHolder extends GroupViewHolder {

        public ExpandItemViewHolder(View itemView) {
            super(itemView);
            // The button reuses the header text view id from the expand layout.
            button = (Button) itemView.findViewById(R.id.textview_group_header);
        }

        public Button button;
    }

    public class GroupFooterViewHolder extends GroupViewHolder {

        public final TextView textView;

        public GroupFooterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textview_group_footer);
        }
    }

    public class GroupInsertNumberViewHolder extends GroupViewHolder {

        /**
         * Shared with the watcher set in onCreateGroupViewHolder, which reads the typed phone
         * number.
         */
        public final InputView inputView;
        private LabelledComponent labelledComponent;

        public GroupInsertNumberViewHolder(View itemView) {
            super(itemView);
            labelledComponent = LabelledComponent.class.cast(itemView.findViewById(
                    R.id.insert_number_group));
            inputView = (InputView) labelledComponent.getComponent();
            // The phone input type is set once here and never changed by binding.
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    public class GroupHeaderViewHolder extends GroupViewHolder {
        public final TextView textView;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            // Used by both the type-2 and type-7 header rows.
            textView = (TextView) itemView.findViewById(R.id.textview_group_header);
        }
    }

    public class GroupTitleViewHolder extends GroupViewHolder {

        public TextView textView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            // Shared by title and terms rows, so both layouts must provide this id.
            textView = (TextView) itemView.findViewById(R.id.textview_group_title);
        }
    }

}
