/*
 * Shows remembered devices and browsers as a checkable list and reports each uncheck to a
 * listener. toDeviceItems turns service Device records into DeviceAdapterItem rows, which the
 * caller passes to the constructor. The adapter keeps that same list object, so checkDevice and
 * removeDevice change rows in place and then refresh the view. getView draws a name, an optional
 * activation time and a checkbox for each row, and the checkbox writes its state back into the
 * row. Rows are Parcelable, so a caller can save and restore them.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.richiestalistadevice.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RicordatiDiDispositiviAdapter extends ArrayAdapter<RicordatiDiDispositiviAdapter.DeviceAdapterItem> {

    /**
     * Called only when the user clears a row's checkbox, with that row's id, key and mobile flag;
     * checking a box reports nothing.
     */
    public interface OnDispositivoCheckedListener{
        void onDeviceUnchecked(String riferimentoBeneficiario, String chiaveIdentificativa, boolean isMobile);
    }

    /**
     * Formats activation times with the full Italian month name followed by the hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);

    /**
     * This is the same list object handed to ArrayAdapter, so in-place edits here also change what
     * the base class counts and returns.
     */
    private final List<DeviceAdapterItem> items;

    /**
     * No-op default; the constructor replaces it with whatever listener is passed.
     */
    private OnDispositivoCheckedListener listener = new OnDispositivoCheckedListener() {
        @Override
        public void onDeviceUnchecked(String riferimentoBeneficiario, String chiaveIdentificativa, boolean isMobile) {
            //Do nothing
        }
    };

    public RicordatiDiDispositiviAdapter(@NonNull Context context, @NonNull List<DeviceAdapterItem> objects, OnDispositivoCheckedListener listener)
    {
        super(context,0,objects);
        items = objects;
        this.listener = listener;
    }

    /**
     * Builds one row per service record; null or empty input gives an empty list. For "DEVICE"
     * entries the second label is the nickname and the row is flagged mobile; for any other type
     * it is the browser name and the flag is false.
     */
    public static ArrayList<DeviceAdapterItem> toDeviceItems(List<Device> deviceList)
    {
        ArrayList<DeviceAdapterItem> mItems = new ArrayList<>();
        if(deviceList!=null)
        {
            int deviceNumber = deviceList.size();
            if(deviceNumber>0)
            {
                for(Device mDevice:deviceList)
                {
                    boolean isDeviceItem = "DEVICE".equals(mDevice.getTipologia());
                    DeviceAdapterItem mItem = new DeviceAdapterItem(mDevice.getModello(), isDeviceItem?mDevice.getNickname():mDevice.getNomeBrowser(), mDevice.getId(), mDevice.getChiave(), isDeviceItem, mDevice.getDataAttivazione());
                    mItems.add(mItem);
                }
            }
        }
        return mItems;
    }

    /**
     * Marks every row whose id matches, ignoring case, as checked, then redraws; with no match the
     * rows stay as they were but the list still refreshes.
     */
    public void checkDevice(String riferimentoBeneficiario)
    {
        for(DeviceAdapterItem item:items)
        {
            if(item.id.equalsIgnoreCase(riferimentoBeneficiario))
            {
                item.isChecked = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flags the matching rows, then refills the shared list with only the rows not flagged.
     * Clearing and refilling the same list, rather than assigning a new one, keeps the adapter's
     * own data in step. Example: ids A, B, A with "a" leave only B.
     */
    public void removeDevice(String riferimentoBeneficiario)
    {
        for(DeviceAdapterItem item:items)
        {
            if(item.id.equalsIgnoreCase(riferimentoBeneficiario))
            {
                item.toDelete = true;
            }
        }

        List<DeviceAdapterItem> itemsFiltered = Utils.filter(items, new Utils.FilterPredicate<DeviceAdapterItem>() {
            @Override
            public boolean test(DeviceAdapterItem item) {
                return !item.toDelete;
            }
        });
        items.clear();
        items.addAll(itemsFiltered);

        notifyDataSetChanged();
    }

    @Override
    public @NonNull View getView(final int position,  @Nullable View convertView,  @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gestione_dispositivi_ricordami_di_dis, null);
        }

        TextView appName = (TextView) convertView.findViewById(R.id.item_ricordami_dis_appname);
        TextView dataAttivazione = (TextView) convertView.findViewById(R.id.item_ricordami_data_attivazione);
        // A null activation time hides the field; VISIBLE is set explicitly because a recycled
        // view may still have it GONE.
        if(items.get(position).dataAttivazione != null) {
            dataAttivazione.setVisibility(View.VISIBLE);
            // The stored value is read as milliseconds since the epoch.
            dataAttivazione.setText(dateFormat.format(new Date(items.get(position).dataAttivazione)));
        }
        else {
            dataAttivazione.setVisibility(View.GONE);
        }

        AppCompatCheckBox mBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);

        // A null or empty nickname falls back to the model name.
        appName.setText(TextUtils.isEmpty(items.get(position).nickName)?items.get(position).modello:items.get(position).nickName);
        // The old listener is removed before setChecked so that binding a recycled view does not
        // fire a callback meant for another row.
        mBox.setOnCheckedChangeListener(null);
        mBox.setChecked(items.get(position).isChecked);

        mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the position captured at bind time and stores the state in the row, so it
                // survives view recycling.
                items.get(position).isChecked = b;

                if(!b)
                {
                    listener.onDeviceUnchecked(items.get(position).id, items.get(position).chiave, items.get(position).isMobile);
                }
            }
        });
        return convertView;
    }

    public static class DeviceAdapterItem implements Parcelable
    {
        /**
         * Starts true in the constructor, so every row shows as checked until the user clears it.
         */
        boolean isChecked;
        boolean isMobile;
        /**
         * Set only by removeDevice to mark rows to drop.
         */
        boolean toDelete;
        String modello;
        String nickName;
        String id;
        String chiave;
        Long dataAttivazione;

        public DeviceAdapterItem(String modello, String nickName, String id, String chiave, boolean isMobile, Long dataAttivazione)
        {
            this.modello = modello;
            this.nickName = nickName;
            this.id = id;
            this.chiave = chiave;
            this.isMobile = isMobile;
            this.isChecked = true;
            this.toDelete = false;
            this.dataAttivazione = dataAttivazione;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly; writeValue lets
            // dataAttivazione be null.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isMobile ? (byte) 1 : (byte) 0);
            dest.writeByte(this.toDelete ? (byte) 1 : (byte) 0);
            dest.writeString(this.modello);
            dest.writeString(this.nickName);
            dest.writeString(this.id);
            dest.writeString(this.chiave);
            dest.writeValue(this.dataAttivazione);
        }

        protected DeviceAdapterItem(Parcel in) {
            this.isChecked = in.readByte() != 0;
            this.isMobile = in.readByte() != 0;
            this.toDelete = in.readByte() != 0;
            this.modello = in.readString();
            this.nickName = in.readString();
            this.id = in.readString();
            this.chiave = in.readString();
            this.dataAttivazione = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Parcelable.Creator<DeviceAdapterItem> CREATOR = new Parcelable.Creator<DeviceAdapterItem>() {
            @Override
            public DeviceAdapterItem createFromParcel(Parcel source) {
                return new DeviceAdapterItem(source);
            }

            @Override
            public DeviceAdapterItem[] newArray(int size) {
                return new DeviceAdapterItem[size];
            }
        };
    }
}
