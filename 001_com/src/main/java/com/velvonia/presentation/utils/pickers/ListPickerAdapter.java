/*
 * Drives a RecyclerView of picker rows, each a Parcelable RowWrapper holding a row type, a
 * BaseModel payload and a selected flag. The row type picks the layout inflated in
 * createItemHolder. Every holder shares the adapter's single rows list, so click handlers change
 * selection on the same RowWrapper objects the fragment later reads back. In single-choice mode
 * holders get a radio button, and picking one clears all others; in multi-select mode they get a
 * checkbox that toggles only its own row. HeaderData, FooterData and StringValueData are BaseModel
 * payloads parcelled as strings.
 */
package com.velvonia.presentation.utils.pickers;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ListPickerAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only place holders are made.
        bindItemHolder((ListPickerItemHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // type is the value from getItemViewType: the row's type, or -1.
        return createItemHolder(parent, type);
    }

    /**
     * Marks ints that carry a row type; with SOURCE retention it exists only in source and checks
     * no values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListPickerRowType {
    }

    /**
     * Selection lives on the wrapper rather than in the adapter, so it travels with the row
     * through fragment arguments and the result intent.
     */
    public static class RowWrapper implements Parcelable {
        private int mRowType;
        private BaseModel mData;
        private boolean mSelected;

        /**
         * Parcel and Bundle need this creator to rebuild RowWrapper lists, as in
         * getParcelableArrayList.
         */
        public static final Creator<RowWrapper> CREATOR = new Creator<RowWrapper>() {
            @Override
            public RowWrapper createFromParcel(Parcel in) {
                return createRow(in);
            }

            @Override
            public RowWrapper[] newArray(int size) {
                return createRowArray(size);
            }

            public RowWrapper createRow(Parcel in) {
                return new RowWrapper(in);
            }
            public RowWrapper[] createRowArray(int size) {
                return new RowWrapper[size];
            }
        };

        public RowWrapper(@ListPickerRowType int rowType, BaseModel data, boolean selected) {
            this.mRowType = rowType;
            this.mData = data;
            this.mSelected = selected;
        }

        /**
         * Fields are read in the same order writeToParcel writes them: int type, then the
         * BaseModel parcelable, then one byte for the flag, so changing either side alone breaks
         * unparcelling. mData is loaded with BaseModel's class loader so that its concrete class,
         * such as HeaderData, can be found.
         */
        protected RowWrapper(Parcel in) {
            mRowType = in.readInt();
            mData = in.readParcelable(BaseModel.class.getClassLoader());
            mSelected = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mRowType);
            dest.writeParcelable(mData, flags);
            // true is stored as 1 and false as 0, and the reader treats any nonzero byte as true.
            dest.writeByte((byte) (mSelected ? 1 : 0));
        }

        public BaseModel getData() {
            return mData;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }

        public @ListPickerRowType int getType() {
            return mRowType;
        }
    }

    public interface OnItemClickListener {
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's rows and call
     * notifyDataSetChanged.
     */
    protected class ListPickerItemHolder extends RecyclerView.ViewHolder {
        protected RowWrapper row;
        protected TextView description;
        protected RadioButton radioButton;
        protected CheckBox checkBox;
        protected View rootView;
        protected int position;

        /**
         * Only one of checkBox or radioButton is looked up, chosen by multiSelectEnabled, and the
         * other stays null; the null checks below rely on that. A layout lacking the looked-up
         * view gets neither control, since findViewById then returns null.
         */
        public ListPickerItemHolder(View itemView, boolean multiSelectEnabled) {
            super(itemView);
            this.rootView = itemView;

            //estraggo la view per la impostazione dei campi
            if(multiSelectEnabled) {
                this.checkBox = (CheckBox)itemView.findViewById(R.id.check);
            } else {
                this.radioButton = (RadioButton)itemView.findViewById(R.id.radio);
            }

            if(radioButton != null) {
                //casistica singola scelta
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //deseleziono tutti gli elementi della lista
                        for (int i = 0; i < rows.size(); i++) {
                            // Clearing every row first, of any type, leaves exactly the tapped row
                            // selected. notifyDataSetChanged then redraws all visible holders, so
                            // radios that were checked before turn off.
                            rows.get(i).setSelected(false);
                        }
                        //seleziono quello corrente
                        row.setSelected(true);

                        notifyDataSetChanged();
                    }
                });
            }
            if(checkBox != null) {
                //casistica multi scelta
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //seleziono o deseleziono
                        row.setSelected(!row.isSelected());

                        // Only this row's flag changed, so redrawing this holder is enough.
                        updateViews();
                    }
                });
            }

            //estraggo la view per la impostazione dei campi
            description = (TextView) itemView.findViewById(R.id.tv_description);

            //gestione click riga
            setupRowClick(itemView);
        }

        /**
         * In single-choice mode, tapping anywhere on the row acts like tapping its radio. In
         * multi-select mode it changes no selection and only refreshes this holder.
         */
        protected void setupRowClick(View rowView) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radioButton != null) {
                        //deseleziono tutti gli elementi della lista
                        for (int i = 0; i < rows.size(); i++) {
                            rows.get(i).setSelected(false);
                        }
                        //seleziono quello corrente
                        row.setSelected(true);

                        notifyDataSetChanged();
                    }
                    updateViews();
                }
            });
        }

        /**
         * row must be set before updateViews, which reads it; bind is the only place row is
         * assigned, so the click handlers assume the holder has been bound.
         */
        public void bind(RowWrapper row, int position) {
            this.row = row;
            this.position = position;
            updateViews();
        }

        protected void updateViews() {
            // Throws if the bound row has no data, so every RowWrapper shown needs a non-null
            // BaseModel.
            this.description.setText(row.getData().getDescription());
            if(this.radioButton != null) {
                this.radioButton.setChecked(row.isSelected());
            }
            if(this.checkBox != null) {
                this.checkBox.setChecked(row.isSelected());
            }
        }
    }

    private ArrayList<RowWrapper> rows;
    private boolean multiSelectEnabled;

    public ListPickerAdapter(@NonNull ArrayList<RowWrapper> rows, boolean multiSelectEnabled) {
        this.rows = rows;
        this.multiSelectEnabled = multiSelectEnabled;
    }

    /**
     * Types 1, 2 and any unlisted type, including -1 from getItemViewType, inflate
     * item_listpicker_header; only 16 inflates item_listpicker_data.
     */
    public ListPickerItemHolder createItemHolder(ViewGroup parent, int viewType) {
        //xml dell'elemento di lista in base al tipo di riga
        View listItem;
        switch (viewType) {
            case 1:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listpicker_header, parent, false);
                break;
            case 2:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listpicker_header, parent, false);
                break;
            case 16:
                //riga dati
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listpicker_data, parent, false);
                break;
            default:
                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listpicker_header, parent, false);
                break;
        }

        //ritorno un oggetto ListPickerItemHolder, wrapper dell'elemento di lista creato
        return new ListPickerItemHolder(listItem, multiSelectEnabled);
    }

    public void bindItemHolder(ListPickerItemHolder itemHolder, int position) {
        itemHolder.bind(getRow(position), position);
        itemHolder.updateViews();
    }

    @Override
    public int getItemCount() {
        // An absent list counts as empty.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        RowWrapper row = getRow(position);
        // Gives -1 for an out-of-range position, which the default branch of createItemHolder maps
        // to the header layout.
        return row != null? row.getType() : -1;
    }

    @Nullable
    private RowWrapper getRow(int position) {
        // Null when rows is null or the position is at or past the size, e.g. position 3 with 3
        // rows.
        return rows != null && rows.size() > position? rows.get(position) : null;
    }

    @Nullable
    public ArrayList<RowWrapper> getRows() {
        // Returns the live list, not a copy, so callers see the same selection state the holders
        // edit.
        return rows;
    }

    /**
     * A payload with only a description, parcelled as a single string.
     */
    public static class HeaderData implements BaseModel {
        private String mDescription;

        public static final Creator<HeaderData> CREATOR = new Creator<HeaderData>() {
            @Override
            public HeaderData createFromParcel(Parcel in) {
                return createHeader(in);
            }

            @Override
            public HeaderData[] newArray(int size) {
                return createHeaderArray(size);
            }

            public HeaderData createHeader(Parcel in) {
                return new HeaderData(in);
            }
            public HeaderData[] createHeaderArray(int size) {
                return new HeaderData[size];
            }
        };

        public HeaderData(String description) {
            mDescription = description;
        }

        protected HeaderData(Parcel in) {
            mDescription = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDescription);
        }

        @Override
        public String getDescription() {
            return mDescription;
        }
    }

    /**
     * Same shape as HeaderData: a description only, one string in the parcel.
     */
    public static class FooterData implements BaseModel {
        private String mDescription;

        public static final Creator<FooterData> CREATOR = new Creator<FooterData>() {
            @Override
            public FooterData createFromParcel(Parcel in) {
                return createFooter(in);
            }

            @Override
            public FooterData[] newArray(int size) {
                return createFooterArray(size);
            }

            public FooterData createFooter(Parcel in) {
                return new FooterData(in);
            }
            public FooterData[] createFooterArray(int size) {
                return new FooterData[size];
            }
        };

        public FooterData(String description) {
            mDescription = description;
        }

        protected FooterData(Parcel in) {
            mDescription = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDescription);
        }

        @Override
        public String getDescription() {
            return mDescription;
        }
    }

    /**
     * Pairs a displayed description with a separate value string; the parcel holds description
     * then value, and both sides must keep that order.
     */
    public static class StringValueData implements BaseModel {
        private String mDescription;
        private String mValueData;

        public StringValueData(String description, String valueData) {
            mDescription = description;
            mValueData = valueData;
        }

        public static final Creator<StringValueData> CREATOR = new Creator<StringValueData>() {
            @Override
            public StringValueData createFromParcel(Parcel in) {
                return createStringValue(in);
            }

            @Override
            public StringValueData[] newArray(int size) {
                return createStringValueArray(size);
            }

            public StringValueData createStringValue(Parcel in) {
                return new StringValueData(in);
            }
            public StringValueData[] createStringValueArray(int size) {
                return new StringValueData[size];
            }
        };

        protected StringValueData(Parcel in) {
            mDescription = in.readString();
            mValueData = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDescription);
            dest.writeString(mValueData);
        }

        @Override
        public String getDescription() {
            return mDescription;
        }

        public String getValueData() {
            return mValueData;
        }
    }
}
