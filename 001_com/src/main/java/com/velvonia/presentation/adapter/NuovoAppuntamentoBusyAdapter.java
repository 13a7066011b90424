/*
 * Shows a list of millisecond timestamps as formatted date-time rows and, when enabled, flags each
 * slot as busy if the device calendar has an instance within it. The busy check runs only when
 * showBusy is true, the host activity is an AppuntamentiActivity and that activity reports
 * calendar permission. In every other case the busy label is hidden.
 */
package com.velvonia.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.AppuntamentiPresenter;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoBusyScheduleFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NuovoAppuntamentoBusyAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private List<Long> timestamps;

    private boolean showBusy = false;

    private AppuntamentiActivity activity;

    @Override
    public Object getItem(int position) {
        return getTimestamp(position);
    }

    /**
     * showBusy is unboxed into the primitive field, so it must not be null. Class.cast throws if
     * the fragment's activity is not an AppuntamentiActivity, while a null activity passes through
     * and later fails the instanceof check.
     */
    public NuovoAppuntamentoBusyAdapter(NuovoAppuntamentoBusyScheduleFragment context, List<Long> timestamps, Boolean showBusy) {
        this.timestamps = timestamps;
        this.inflater = LayoutInflater.from(context.getContext());
        this.showBusy = showBusy;
        this.activity = AppuntamentiActivity.class.cast(context.getActivity());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // Only the view is recycled; the two labels are looked up again on every bind.
            convertView = this.inflater.inflate(
                    R.layout.item_appuntamento_alternativo, parent, false
            );
        }

        TextView timeLabel = (TextView) convertView.findViewById(R.id.item_orario_label);

        TextView busyLabel = (TextView) convertView.findViewById(R.id.item_busy_label);

        Long timestamp = this.timestamps.get(position);

        Date date = new Date(timestamp);

        // A new formatter is built on each bind using the default locale: full weekday, day, full
        // month name and 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM HH:mm", Locale.getDefault());

        String stringDate = sdf.format(date);

        timeLabel.setText(stringDate);

        if (showBusy && activity instanceof AppuntamentiActivity) {
            if (activity.hasCalendarPermission()) {
                // The checked window starts at the slot and ends intervalMinutes later, converted
                // to milliseconds; for example, 30 minutes adds 1,800,000 ms.
                if (CalendarProviderUtils.hasCalendarInstance(activity.getContentResolver(), date.getTime(), date.getTime() + (AppuntamentiPresenter.ActualGiorno.intervalMinutes * 60 * 1000))) {
                    busyLabel.setVisibility(View.VISIBLE);
                } else {
                    busyLabel.setVisibility(View.GONE);
                }
            } else {
                busyLabel.setVisibility(View.GONE);
            }
        } else {
            busyLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return timestamps != null ? this.timestamps.size() : 0;
    }

    public Long getTimestamp(int position) {
        return timestamps.get(position);
    }
}
