/*
 * Holds two CBill data types. CalendarData is a Parcelable bundle of excluded days, an allowed-day
 * value and a payment time. SelectedDate is an enum of payment date choices, each with a string
 * code and a stored time.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;

import java.util.ArrayList;

public class CBillData {

    static class CalendarData implements Parcelable {

        public static String TAG = CalendarData.class.getSimpleName();
        public ArrayList<GiornoDaEscludere> disabledDays;
        public GiornoDaEscludere enabledDays;
        public long paymentDateMillis;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is enabledDays, disabledDays, paymentDateMillis; the Parcel constructor
         * reads in that same order, and the two must stay in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.enabledDays, flags);
            dest.writeTypedList(this.disabledDays);
            dest.writeLong(this.paymentDateMillis);
        }

        public CalendarData() {
        }

        protected CalendarData(Parcel in) {
            this.enabledDays = in.readParcelable(GiornoDaEscludere.class.getClassLoader());
            this.disabledDays = in.createTypedArrayList(GiornoDaEscludere.CREATOR);
            this.paymentDateMillis = in.readLong();
        }

        /**
         * CREATOR hands off to helper methods that call the Parcel constructor and allocate the
         * array.
         */
        public static final Parcelable.Creator<CalendarData> CREATOR = new Creator<CalendarData>() {
            @Override
            public CalendarData createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public CalendarData[] newArray(int size) {
                return newCalendarArray(size);
            }

            public CalendarData readFromParcel(Parcel source) {
                return new CalendarData(source);
            }


            public CalendarData[] newCalendarArray(int size) {
                return new CalendarData[size];
            }
        };
    }

    /**
     * Each constant holds a time value. Enum constants are single shared instances, so
     * setTimemillis changes the value for every user of that constant.
     */
    public enum SelectedDate {
        /**
         * OGGI keeps the time at which the enum class was initialized, and its setter throws
         * UnsupportedOperationException, so that time cannot change.
         */
        OGGI(System.currentTimeMillis()) {
            @Override
            public void setTimemillis(long timemillis) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String getCode() {
                return "OGGI";
            }
        },
        /**
         * A_SCADENZA starts at -1 and IN_DATA at 0 until setTimemillis is called.
         */
        A_SCADENZA(-1) {
            @Override
            public String getCode() {
                return "SCADENZA";
            }
        },
        IN_DATA(0) {
            @Override
            public String getCode() {
                return "INDATA";
            }
        };

        long timemillis;
        public static String TAG = SelectedDate.class.getSimpleName();

        SelectedDate(long timemilis) {
            this.timemillis = timemilis;
        }

        public void setTimemillis(long timemillis) {
            this.timemillis = timemillis;
        }

        public long getTimemillis() {
            return this.timemillis;
        }

        /**
         * The default code is the constant name, but every constant overrides it, giving "OGGI",
         * "SCADENZA" and "INDATA".
         */
        public String getCode() {
            return this.name();
        }


        /**
         * Case-insensitive lookup by code; unknown or null input gives A_SCADENZA. For example
         * "indata" gives IN_DATA, while "IN_DATA" matches no code and falls back to A_SCADENZA.
         */
        public static SelectedDate fromCode(String code) {
            SelectedDate selectedDate = A_SCADENZA;
            if (IN_DATA.getCode().equalsIgnoreCase(code)) {
                selectedDate = IN_DATA;
            } else if (A_SCADENZA.getCode().equalsIgnoreCase(code)) {
                selectedDate = A_SCADENZA;
            } else if (OGGI.getCode().equalsIgnoreCase(code)) {
                selectedDate = OGGI;
            }

            return selectedDate;
        }
    }

}
