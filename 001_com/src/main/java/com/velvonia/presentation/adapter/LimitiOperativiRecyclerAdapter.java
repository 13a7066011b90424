/*
 * Shows a list of limit groups, each with an optional internet channel and an optional phone
 * channel, and each channel holds a daily and a monthly amount the user edits through picker views
 * and their text fields. bindGroup fills one row from the group at its position: it picks an
 * increment step from the group code, sets each picker's start value, maximum and max label, and
 * attaches text watchers and focus listeners. Each row keeps its bound position so later callbacks
 * find the right group. Each text change in a bound field is copied back into the group's custom
 * amounts and, when a listener is set, reported to OnLimitChangedListener. Losing focus rounds the
 * typed amount to the step and clamps it to the channel maximum. Changes in the group coded GID
 * are also forwarded against the internet channel of the group coded ASM, and the accepted GID
 * picker values feed getDayLimit and getMonthLimit.
 */
package com.velvonia.presentation.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.views.PickerContainerView;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import java.util.Collection;
import java.util.LinkedHashMap;

public class LimitiOperativiRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares these flags; they pick the step, decide how picker
     * maxima are computed and decide whether the phone section is bound at all.
     */
    private static boolean isLimitsHidden;
    private static boolean isExtendedLimits;
    /**
     * Source of the rows; while it is null getItemCount reports 0. Row order is the insertion
     * order of its LinkedHashMap.
     */
    private LimitItemWrapper limitItems;
    /**
     * Holds the first parent passed to createHolder; later calls leave it unchanged.
     */
    private View parentView;
    /**
     * Latest GID internet daily picker value accepted by that picker's change listener;
     * getDayLimit compares it with internetDayCap.
     */
    private float internetDayValue;
    private float internetDayCap;
    private OnLimitChangedListener limitChangedListener;
    private float internetMonthCap;
    /**
     * Monthly counterpart of internetDayValue, read by getMonthLimit.
     */
    private float internetMonthValue;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row uses the same holder type, so this cast holds for every holder this adapter
        // creates.
        bindGroup((GroupLimitRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((GroupLimitRecyclerViewHolder) holder);
    }

    /**
     * Returns the smaller of internetDayCap and internetDayValue; for example, a cap of 500 and a
     * value of 300 give 300. bindGroup uses the result as the internet daily picker maximum when
     * limits are hidden or extended.
     */
    public float getDayLimit() {
        if (internetDayCap < internetDayValue) {
            return internetDayCap;
        } else {
            return internetDayValue;
        }
    }

    /**
     * Monthly counterpart of getDayLimit: returns the smaller of internetMonthCap and
     * internetMonthValue.
     */
    public float getMonthLimit() {
        if (internetMonthCap < internetMonthValue) {
            return internetMonthCap;
        } else {
            return internetMonthValue;
        }
    }

    /**
     * Delegates to LimitItemWrapper.getGroupAt, so positions follow the map's insertion order and
     * an out-of-range position throws.
     */
    LimitItemWrapper.LimitGroupItemWrapper getGroupItem(int position) {
        return limitItems.getGroupAt(position);
    }

    /**
     * Callbacks for amount edits. In every call made here, index is 0 for the daily amount and 1
     * for the monthly amount. onAmountChanged carries the id of the edited channel, while
     * onPickerChanged is sent only for the GID group and carries the ASM group's internet channel
     * id.
     */
    public interface OnLimitChangedListener {
        void onPickerChanged(View sender, long amount, int channelId, int index);

        void onAmountChanged(long amount, int channelId, int index);
    }

    @Override
    public int getItemCount() {
        return limitItems == null ? 0 : limitItems.getSize();
    }

    public GroupLimitRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        if (parentView == null) {
            parentView = parent;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View holderView = inflater.inflate(R.layout.item_limit_group, parent, false);
        return new GroupLimitRecyclerViewHolder(holderView);
    }

    /**
     * Binds one group to a holder that may be recycled. Watchers from an earlier bind are detached
     * first, then labels, visibility, step, values and maxima are set, and only then are the new
     * watchers attached. This order keeps old closures, which capture an earlier group, from
     * firing for this row, and it keeps a field from collecting duplicate watchers.
     */
    public void bindGroup(final GroupLimitRecyclerViewHolder holder, final int position) {

        final LimitItemWrapper.LimitGroupItemWrapper group = getGroupItem(position);
        // Stored so that saveHolderValues, called through TextToBeanWatcher, writes into the group
        // shown now rather than the group this holder showed before.
        holder.position = position;
        // Removal needs the exact watcher objects that were added, which is why each bind stores
        // them on the holder.
        holder.internetDayEdit.removeTextChangedListener(holder.internetDayWatcher);
        holder.internetMonthEdit.removeTextChangedListener(holder.internetMonthWatcher);
        holder.phoneDayEdit.removeTextChangedListener(holder.phoneDayWatcher);
        holder.phoneMonthEdit.removeTextChangedListener(holder.phoneMonthWatcher);
        holder.internetDayEdit.removeTextChangedListener(holder.textToBeanWatcher);
        holder.internetMonthEdit.removeTextChangedListener(holder.textToBeanWatcher);
        holder.phoneDayEdit.removeTextChangedListener(holder.textToBeanWatcher);
        holder.phoneMonthEdit.removeTextChangedListener(holder.textToBeanWatcher);

        holder.groupLabel.setText(group.description);
        holder.setChannelsVisible(group.hasInternetChannel(), group.hasPhoneChannel());

        // A new watcher per bind; the previous one was removed above, and this one is added to
        // each bound field below.
        holder.textToBeanWatcher = new TextToBeanWatcher(holder);

        // The step is both the picker increment and the rounding unit. GID uses 1000 when limits
        // are hidden or extended and 100 otherwise; ASM, RCC and every other code use 50.
        float step;
        if ("GID".equals(group.getCode())) {
            if (isLimitsHidden || isExtendedLimits) {
                step = 1000;
            } else {
                step = 100;
            }
        } else if ("ASM".equals(group.getCode()) || "RCC".equals(group.getCode())) {
            // per asm e rcc uso il passo base
            step = 50;
        } else {
            if (isLimitsHidden || !isExtendedLimits) {
                step = 50;
            } else {
                step = 50;
            }
        }

        /**
         * CANALE INTERNET
         */
        if (group.hasInternetChannel()) {
            float internetDayCustom;
            // A custom of -1 marks an amount with no custom value, so the picker starts at the
            // maximum; for example, custom -1 with max 2000 starts at 2000.
            if (group.getInternetChannel().getDailyLimit().getCustom() == -1) {
                internetDayCustom = group.getInternetChannel().getDailyLimit().getMax();
            } else {
                internetDayCustom = group.getInternetChannel().getDailyLimit().getCustom();
            }

            float internetMonthCustom;

            if (group.getInternetChannel().getMonthlyLimit().getCustom() == -1) {
                internetMonthCustom = group.getInternetChannel().getMonthlyLimit().getMax();
            } else {
                internetMonthCustom = group.getInternetChannel().getMonthlyLimit().getCustom();
            }

            holder.internetDayPicker.setPickerValue(internetDayCustom);
            holder.internetMonthPicker.setPickerValue(internetMonthCustom);

            holder.internetDayPicker.setDeltaValue(step);
            holder.internetMonthPicker.setDeltaValue(step);

            // When limits are hidden or extended, the bound comes from getDayLimit and
            // getMonthLimit. Otherwise it is the starting amount truncated to a whole number, so
            // the bound equals the value the row opened with; for example, 750.0 gives 750.
            float maxIDay = 0;
            float maxIMonth = 0;
            if (isLimitsHidden || isExtendedLimits) {
                maxIDay = getDayLimit();
                maxIMonth = getMonthLimit();
            } else {
                maxIDay = (long) internetDayCustom;
                maxIMonth = (long) internetMonthCustom;
            }
            holder.internetDayPicker.setMaxValue(maxIDay);

            holder.internetMonthPicker.setMaxValue(maxIMonth);

            holder.internetDayPicker.setDefaltValue(internetDayCustom);
            holder.internetMonthPicker.setDefaltValue(internetMonthCustom);

            // The label shows the channel max, which can differ from the picker maximum set above.
            holder.internetDayMaxLabel.setText(formatMaxLabel(holder.resources, group.getInternetChannel().getDailyLimit().getMax()));
            holder.internetMonthMaxLabel.setText(formatMaxLabel(holder.resources, group.getInternetChannel().getMonthlyLimit().getMax()));

            // Acts only for the GID group, and only while its amount is below the ASM group's
            // internet daily custom. In that case the new value is kept for getDayLimit and the
            // change is forwarded with the ASM channel id and index 0.
            holder.internetDayPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {

                @Override
                public void onValueChanged(float newValue) {
                    if ("GID".equals(group.getCode())) {
                        if (getPickerAmountSafe(holder.internetDayPicker) < limitItems.getAsmInternetDayCustom()) {
                            internetDayValue = newValue;
                            if (limitChangedListener != null) {
                                limitChangedListener.onPickerChanged(holder.itemView, getPickerAmountSafe(holder.internetDayPicker), limitItems.getAsmChannelId(), 0);
                            }
                        }
                    }
                }
            });

            // Monthly twin of the listener above: it compares against the ASM monthly custom,
            // stores internetMonthValue and forwards with index 1.
            holder.internetMonthPicker.setPickerContainerListener(new PickerContainerView.PickerContainerListener() {
                @Override
                public void onValueChanged(float newValue) {
                    if ("GID".equals(group.getCode())) {
                        if (getPickerAmountSafe(holder.internetMonthPicker) < limitItems.getAsmInternetMonthCustom()) {
                            internetMonthValue = newValue;
                            if (limitChangedListener != null) {
                                limitChangedListener.onPickerChanged(holder.itemView, getPickerAmountSafe(holder.internetMonthPicker), limitItems.getAsmChannelId(), 1);
                            }
                        }
                    }
                }
            });

            holder.internetDayWatcher =
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (limitChangedListener != null) {
                                limitChangedListener.onAmountChanged(
                                        getPickerAmount(holder.internetDayPicker),
                                        group.getInternetChannel().getChannelId(),
                                        0);
                                if ("GID".equals(group.getCode())) {
                                    if ((getPickerAmountSafe(holder.internetDayPicker) < limitItems.getAsmInternetDayMax()) && !s.toString().contains("€")) {
                                        limitChangedListener.onPickerChanged(holder.itemView, getPickerAmountSafe(holder.internetDayPicker), limitItems.getAsmChannelId(), 0);
                                    }
                                }
                            }
                        }
                    };
            holder.internetDayEdit.addTextChangedListener(holder.internetDayWatcher);
            // TextView calls watchers in the order they were added, so the amount is reported
            // before saveHolderValues stores it.
            holder.internetDayEdit.addTextChangedListener(holder.textToBeanWatcher);

            // Monthly twin of the daily watcher: it uses index 1 and compares against the ASM
            // monthly max.
            holder.internetMonthWatcher =
                    new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (limitChangedListener != null) {
                                limitChangedListener.onAmountChanged(
                                        getPickerAmount(holder.internetMonthPicker),
                                        group.getInternetChannel().getChannelId(),
                                        1);
                                if ("GID".equals(group.getCode())) {
                                    if ((getPickerAmountSafe(holder.internetMonthPicker) < limitItems.getAsmInternetMonthMax()) && !s.toString().contains("€")) {
                                        limitChangedListener.onPickerChanged(holder.itemView, getPickerAmountSafe(holder.internetMonthPicker), limitItems.getAsmChannelId(), 1);

                                    }
                                }
                            }
                        }
                    };
            holder.internetMonthEdit.addTextChangedListener(holder.internetMonthWatcher);
            holder.internetMonthEdit.addTextChangedListener(holder.textToBeanWatcher);

            // Focus rounding uses the same step as the pickers but clamps to the channel max, not
            // to the picker maximum computed above.
            OnFocusChangeRounderListener oocl = new OnFocusChangeRounderListener(
                    holder.internetDayEdit,
                    step,
                    group.getInternetChannel().getDailyLimit().getMax());

            holder.internetDayEdit.setOnFocusChangeListener(oocl);

            oocl = new OnFocusChangeRounderListener(
                    holder.internetMonthEdit,
                    step,
                    group.getInternetChannel().getMonthlyLimit().getMax());

            holder.internetMonthEdit.setOnFocusChangeListener(oocl);
        }

        /**
         * CANALE TELEFONO
         */
        if (group.hasPhoneChannel()) {
            float phoneDayCustom;

            // When limits are hidden, the phone section is hidden instead of bound, so this bind
            // attaches no phone watchers.
            if (!isLimitsHidden) {

                if (group.getPhoneChannel().getDailyLimit().getCustom() == -1) {
                    phoneDayCustom = group.getPhoneChannel().getDailyLimit().getMax();
                } else {
                    phoneDayCustom = group.getPhoneChannel().getDailyLimit().getCustom();
                }

                float phoneMonthCustom;
                if (group.getPhoneChannel().getMonthlyLimit().getCustom() == -1) {
                    phoneMonthCustom = group.getPhoneChannel().getMonthlyLimit().getMax();
                } else {
                    phoneMonthCustom = group.getPhoneChannel().getMonthlyLimit().getCustom();
                }

                holder.phoneDayPicker.setPickerValue(phoneDayCustom);
                holder.phoneMonthPicker.setPickerValue(phoneMonthCustom);

                holder.phoneDayPicker.setDeltaValue(step);
                holder.phoneMonthPicker.setDeltaValue(step);
                float maxPhoneDay;
                float maxPhoneMonth;
                // isLimitsHidden is false inside this branch, so only isExtendedLimits decides:
                // extended limits use the channel max, otherwise the bound is the starting amount.
                if (isLimitsHidden || isExtendedLimits) {
                    maxPhoneDay = group.getPhoneChannel().getDailyLimit().getMax();
                    maxPhoneMonth = group.getPhoneChannel().getMonthlyLimit().getMax();

                } else {
                    maxPhoneDay = phoneDayCustom;
                    maxPhoneMonth = phoneMonthCustom;
                }

                holder.phoneDayPicker.setMaxValue(maxPhoneDay);

                holder.phoneMonthPicker.setMaxValue(maxPhoneMonth);

                holder.phoneDayPicker.setDefaltValue(phoneDayCustom);
                holder.phoneMonthPicker.setDefaltValue(phoneMonthCustom);

                holder.phoneDayMaxLabel.setText(formatMaxLabel(holder.resources, group.getPhoneChannel().getDailyLimit().getMax()));
                holder.phoneMonthMaxLabel.setText(formatMaxLabel(holder.resources, group.getPhoneChannel().getMonthlyLimit().getMax()));


                // Phone watchers only report the amount; unlike the internet watchers they never
                // forward to the ASM channel.
                holder.phoneDayWatcher =
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (limitChangedListener != null) {
                                    limitChangedListener.onAmountChanged(
                                            getPickerAmount(holder.phoneDayPicker),
                                            group.getPhoneChannel().getChannelId(),
                                            0
                                    );
                                }
                            }
                        };
                holder.phoneDayEdit.addTextChangedListener(holder.phoneDayWatcher);
                holder.phoneDayEdit.addTextChangedListener(holder.textToBeanWatcher);
                holder.phoneMonthWatcher =
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (limitChangedListener != null) {
                                    limitChangedListener.onAmountChanged(
                                            getPickerAmount(holder.phoneMonthPicker),
                                            group.getPhoneChannel().getChannelId(),
                                            1
                                    );
                                }
                            }
                        };
                holder.phoneMonthEdit.addTextChangedListener(holder.phoneMonthWatcher);
                holder.phoneMonthEdit.addTextChangedListener(holder.textToBeanWatcher);

                OnFocusChangeRounderListener oocl = new OnFocusChangeRounderListener(
                        holder.phoneDayEdit,
                        step,
                        group.getPhoneChannel().getDailyLimit().getMax());
                holder.phoneDayEdit.setOnFocusChangeListener(oocl);

                oocl = new OnFocusChangeRounderListener(
                        holder.phoneMonthEdit,
                        step,
                        group.getPhoneChannel().getMonthlyLimit().getMax());
                holder.phoneMonthEdit.setOnFocusChangeListener(oocl);
            } else {
                // Hides the section, its disabled placeholder and its label, overriding the
                // visibility that setChannelsVisible just set.
                holder.phoneChannelLayout.setVisibility(View.GONE);
                holder.phoneDisabledView.setVisibility(View.GONE);
                holder.phoneChannelLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cast truncates toward zero; for example, 149.9 becomes 149.
     */
    private static final long getPickerAmount(PickerContainerView v) {
        return (long) v.getPickerValue();
    }

    /**
     * Same truncation, applied to the value from getPickerValueCommaSafe.
     */
    private static final long getPickerAmountSafe(PickerContainerView v) {
        return (long) v.getPickerValueCommaSafe();
    }

    /**
     * Formats the amount as euros and inserts it into the max label string resource.
     */
    private static String formatMaxLabel(Resources resources, long amount) {
        return resources.getString(R.string.modifica_limiti_max_label, IlMioProfiloUtils.formatEuro(amount));
    }

    /**
     * Groups keyed by string; getGroupAt relies on LinkedHashMap keeping insertion order, so
     * adapter positions stay stable between calls.
     */
    public static class LimitItemWrapper {

        private LinkedHashMap<String, LimitGroupItemWrapper> groups;

        public LimitItemWrapper() {
            groups = new LinkedHashMap<>();
        }

        /**
         * Scans every group and returns the value from the last group coded ASM, or 0 when no
         * group has that code. The other ASM getters below follow the same pattern.
         */
        private long getAsmInternetDayMax() {
            long limit = 0;
            for (LimitGroupItemWrapper g : groups.values()) {
                limit = "ASM".equals(g.getCode()) ?
                        g.getInternetChannel().getDailyLimit().getMax() :
                        limit;
            }
            return limit;
        }

        private long getAsmInternetDayCustom() {
            long limit = 0;
            for (LimitGroupItemWrapper g : groups.values()) {
                limit = "ASM".equals(g.getCode()) ?
                        g.getInternetChannel().getDailyLimit().getCustom() :
                        limit;
            }
            return limit;
        }

        /**
         * Returns -1 when no group is coded ASM.
         */
        private int getAsmChannelId() {
            int limit = -1;
            for (LimitGroupItemWrapper g : groups.values()) {
                limit = "ASM".equals(g.getCode()) ?
                        g.getInternetChannel().getChannelId() :
                        limit;
            }
            return limit;
        }

        private long getAsmInternetMonthMax() {
            long limit = 0;
            for (LimitGroupItemWrapper g : groups.values()) {
                limit = "ASM".equals(g.getCode()) ?
                        g.getInternetChannel().getMonthlyLimit().getMax() :
                        limit;
            }
            return limit;
        }

        private long getAsmInternetMonthCustom() {
            long limit = 0;
            for (LimitGroupItemWrapper g : groups.values()) {
                limit = "ASM".equals(g.getCode()) ?
                        g.getInternetChannel().getMonthlyLimit().getCustom() :
                        limit;
            }
            return limit;
        }

        public int getSize() {
            return groups == null ? 0 : groups.size();
        }

        public LimitGroupItemWrapper getGroupAt(int pos) {
            // Copies the values into a new array on every call, so each lookup takes time linear
            // in the number of groups. A pos outside 0 to size-1 throws
            // ArrayIndexOutOfBoundsException.
            return groups.values().toArray(new LimitGroupItemWrapper[0])[pos];
        }

        @Override
        public String toString() {
            // Writes one group per line, and falls back to Object.toString when groups is null.
            if (groups != null) {
                Collection<LimitGroupItemWrapper> items = groups.values();
                StringBuilder sb = new StringBuilder();
                for (LimitGroupItemWrapper group : items) {
                    sb.append(group.toString());
                    sb.append("\n");
                }
                return sb.toString();
            }
            return super.toString();
        }

        /**
         * A null channel means the group lacks it; hasInternetChannel and hasPhoneChannel report
         * this, and bindGroup shows a disabled placeholder in its place.
         */
        public static class LimitGroupItemWrapper {

            private String description;
            private String code;
            private LimitCoupleItemWrapper internetChannel;
            private LimitCoupleItemWrapper phoneChannel;

            public boolean hasInternetChannel() {
                return internetChannel != null;
            }

            public boolean hasPhoneChannel() {
                return phoneChannel != null;
            }

            public LimitCoupleItemWrapper getInternetChannel() {
                return internetChannel;
            }

            public LimitCoupleItemWrapper getPhoneChannel() {
                return phoneChannel;
            }

            public String getCode() {
                return code;
            }

            public LimitGroupItemWrapper() {
            }

            @Override
            public String toString() {
                return "LimitGroupItemWrapper{" +
                        "mGroupDescription='" + description + '\'' +
                        ", mGroupCode='" + code + '\'' +
                        ", mChannelInternet=" + internetChannel +
                        ", mChannelPhone=" + phoneChannel +
                        '}';
            }

            public static class LimitCoupleItemWrapper {

                int channelId;
                private String channelCode;
                private LimitAmountItemWrapper dailyLimit;
                private LimitAmountItemWrapper monthlyLimit;

                public int getChannelId() {
                    return channelId;
                }

                public LimitAmountItemWrapper getDailyLimit() {
                    return dailyLimit;
                }

                public LimitAmountItemWrapper getMonthlyLimit() {
                    return monthlyLimit;
                }

                public LimitCoupleItemWrapper() {
                }

                @Override
                public String toString() {
                    return "LimitCoupleItemWrapper{" +
                            "mChannelCode='" + channelCode + '\'' +
                            ", mDailyLimit=" + dailyLimit +
                            ", mMonthlyLimit=" + monthlyLimit +
                            '}';
                }

                /**
                 * max is the channel ceiling and custom the chosen amount. bindGroup treats a
                 * custom of -1 as unset, and saveHolderValues overwrites custom with the picker
                 * value after each edit.
                 */
                public static class LimitAmountItemWrapper {

                    private long max;
                    private long custom;

                    public long getCustom() {
                        return custom;
                    }

                    public void setCustom(long custom) {
                        this.custom = custom;
                    }

                    public long getMax() {
                        return max;
                    }

                    @Override
                    public String toString() {
                        return "LimitAmountItemWrapper{" +
                                "mMax=" + max +
                                ", mCustom=" + custom +
                                '}';
                    }
                }

            }

        }
    }

    /**
     * When the field loses focus, rounds the amount typed into the EditText to the nearest
     * multiple of the step, clamps it to a maximum and rewrites the field.
     */
    private class OnFocusChangeRounderListener implements View.OnFocusChangeListener {

        float deltaAmount;
        private final double mMaxValue;

        OnFocusChangeRounderListener(EditText e, float delta, double max) {
            // The parameter is already typed EditText, so this check fails only for null, which
            // then throws an Error at construction.
            if (!(e instanceof EditText)) {
                throw new Error("OnFocusChangeRounderListener must be initialized with an EditTex!");
            }
            this.deltaAmount = delta;
            /**
             * Valore massimo da annettere all'EditText
             */
            this.mMaxValue = max;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on focus loss, so the text is never reformatted while the user is typing.
            if (!hasFocus) {
                EditText editText = (EditText) v;

                String text = editText.getText()
                        .toString()
                        .replace("€", "").trim();

                // Clamping comes before the -1 check. A failed parse stays at -1, which is below
                // any max of at least -1, and the text is left untouched.
                double prsr = parseAmount(text);

                if (prsr > mMaxValue) {
                    prsr = mMaxValue;
                }
                if (prsr != -1) {
                    // setText fires the field's TextWatchers, so the rounded value is also
                    // reported and saved.
                    editText.setText(IlMioProfiloUtils.formatEuro((long) prsr));
                }
            }
        }

        /**
         * Reads amounts written with dot thousands separators and a comma decimal: dots are
         * dropped, the comma becomes a decimal point, other characters are stripped, and the
         * number is rounded half-up to the step. For example, "1.234,60" with step 50 becomes
         * 1234.6, and floor(24.692 + 0.5) * 50 gives 1250. Empty or unparseable text makes
         * parseDouble throw; the error is logged and -1 returned.
         */
        double parseAmount(String input) {
            double value = -1;
            try {
                String newValue = input
                        .trim();
                newValue = newValue.replaceAll("\\.", "");
                newValue = newValue.replaceAll(",", ".");
                newValue = newValue.replaceAll("[^\\d.,]", "");
                value = Double.parseDouble(newValue);
                value = Math.floor(value / deltaAmount + 0.5) * deltaAmount;
            } catch (NumberFormatException | NullPointerException e) {
                LogUtils.logThrowable(e);
            }
            return value;
        }
    }

    /**
     * Copies every picker value of the holder's group back into the model after each text change,
     * so edits outlive the row view.
     */
    private class TextToBeanWatcher implements TextWatcher {

        private GroupLimitRecyclerViewHolder holder;

        public TextToBeanWatcher(GroupLimitRecyclerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            saveHolderValues(holder);
        }
    }


    public void recycleHolder(GroupLimitRecyclerViewHolder holder) {
        // Only delegates to the default behaviour; the watchers stay attached until the next
        // bindGroup removes them.
        super.onViewRecycled(holder);
    }

    /**
     * Looks up the group by holder.position at call time and, for each channel the group has,
     * overwrites the day and month custom amounts with the truncated picker values.
     */
    private void saveHolderValues(GroupLimitRecyclerViewHolder holder) {
        LimitItemWrapper.LimitGroupItemWrapper group = getGroupItem(holder.position);
        if (group.hasInternetChannel()) {
            group.getInternetChannel().getDailyLimit().setCustom(getPickerAmount(holder.internetDayPicker));
            group.getInternetChannel().getMonthlyLimit().setCustom(getPickerAmount(holder.internetMonthPicker));
        }

        if (group.hasPhoneChannel()) {
            group.getPhoneChannel().getDailyLimit().setCustom(getPickerAmount(holder.phoneDayPicker));
            group.getPhoneChannel().getMonthlyLimit().setCustom(getPickerAmount(holder.phoneMonthPicker));
        }

    }

    /**
     * Looks up every row view once per holder; bindGroup reuses these references on each bind.
     */
    public class GroupLimitRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView groupLabel;

        View internetChannelLayout;
        View phoneChannelLayout;

        View internetDisabledView;
        View phoneDisabledView;
        View internetLabel;
        TextView phoneChannelLabel;
        EditText internetDayEdit;
        EditText internetMonthEdit;
        EditText phoneDayEdit;
        EditText phoneMonthEdit;

        /**
         * Stays -1 until the first bind; bindGroup sets it again on each bind.
         */
        int position = -1;
        Resources resources;

        public GroupLimitRecyclerViewHolder(View itemView) {
            super(itemView);
            resources = itemView.getResources();

            groupLabel = TextView.class.cast(itemView.findViewById(R.id.limit_group_textview));
            internetChannelLayout = itemView.findViewById(R.id.limit_channel_internet_layout);
            phoneChannelLayout = itemView.findViewById(R.id.limit_channel_phone_layout);

            internetDisabledView = itemView.findViewById(R.id.limit_internet_disabled);
            phoneDisabledView = itemView.findViewById(R.id.limit_phone_disabled);
            internetLabel = itemView.findViewById(R.id.internet_label);

            phoneChannelLabel = (TextView) itemView.findViewById(R.id.modifica_limiti_canale_telefono_label);
            internetDayEdit = EditText.class.cast(itemView.findViewById(R.id.limit_custom_internet_day_edittext));
            internetMonthEdit = EditText.class.cast(itemView.findViewById(R.id.limit_custom_internet_month_edittext));
            phoneDayEdit = EditText.class.cast(itemView.findViewById(R.id.limit_custom_phone_day_edittext));
            phoneMonthEdit = EditText.class.cast(itemView.findViewById(R.id.limit_custom_phone_month_edittext));

            internetDayPicker = PickerContainerView.class.cast(itemView.findViewById(R.id.limit_custom_internet_day_picker));
            internetMonthPicker = PickerContainerView.class.cast(itemView.findViewById(R.id.limit_custom_internet_month_picker));
            phoneDayPicker = PickerContainerView.class.cast(itemView.findViewById(R.id.limit_custom_phone_day_picker));
            phoneMonthPicker = PickerContainerView.class.cast(itemView.findViewById(R.id.limit_custom_phone_month_picker));


            internetDayLessButton = ImageButton.class.cast(itemView.findViewById(R.id.picker_btn_less_internet_day));

            internetMonthLessButton = ImageButton.class.cast(itemView.findViewById(R.id.picker_btn_less_internet_month));

            internetDayPlusButton = ImageButton.class.cast(itemView.findViewById(R.id.picker_btn_plus_internet_day));

            internetMonthPlusButton = ImageButton.class.cast(itemView.findViewById(R.id.picker_btn_plus_internet_month));

            internetDayMaxLabel = TextView.class.cast(itemView.findViewById(R.id.limit_max_internet_day_textview));
            internetMonthMaxLabel = TextView.class.cast(itemView.findViewById(R.id.limit_max_internet_month_textview));
            phoneDayMaxLabel = TextView.class.cast(itemView.findViewById(R.id.limit_max_phone_day_textview));
            phoneMonthMaxLabel = TextView.class.cast(itemView.findViewById(R.id.limit_max_phone_month_textview));
        }

        /**
         * Each channel shows either its editable layout or its disabled placeholder, never both.
         */
        public void setChannelsVisible(boolean internetEnabled, boolean phoneEnabled) {

            if (internetEnabled == true) {
                internetChannelLayout.setVisibility(View.VISIBLE);
                internetDisabledView.setVisibility(View.GONE);
            } else {
                internetChannelLayout.setVisibility(View.GONE);
                internetDisabledView.setVisibility(View.VISIBLE);
            }

            if (phoneEnabled == true) {
                phoneChannelLayout.setVisibility(View.VISIBLE);
                phoneDisabledView.setVisibility(View.GONE);
            } else {
                phoneChannelLayout.setVisibility(View.GONE);
                phoneDisabledView.setVisibility(View.VISIBLE);
            }
        }

        PickerContainerView internetDayPicker;
        PickerContainerView internetMonthPicker;
        PickerContainerView phoneDayPicker;
        PickerContainerView phoneMonthPicker;
        ImageButton internetDayLessButton;
        ImageButton internetMonthLessButton;
        ImageButton internetDayPlusButton;
        ImageButton internetMonthPlusButton;
        TextView internetDayMaxLabel;
        TextView internetMonthMaxLabel;
        TextView phoneDayMaxLabel;
        TextView phoneMonthMaxLabel;
        TextWatcher internetDayWatcher;
        TextWatcher internetMonthWatcher;
        TextWatcher phoneDayWatcher;
        TextWatcher phoneMonthWatcher;
        TextWatcher textToBeanWatcher;

    }
}
