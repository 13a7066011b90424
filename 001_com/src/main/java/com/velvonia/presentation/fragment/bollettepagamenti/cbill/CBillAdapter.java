/*
 * Shows bills as checkable list rows and keeps a running total of the selected amounts. Static
 * helpers turn service responses or Bolletta lists into CbillAdapterItem rows sorted by due date.
 * The adapter binds each row, and checkbox events update a shared set of selected items. Each
 * change to that set is followed by updateTotal, which rewrites the optional total view. Except
 * when the select-all box itself caused the change, updateSelectAllBox also runs. Items are equal
 * when their numero matches, so selection lookups, de-duplication in addAll and restoreSelection
 * all key on numero.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ResponseGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CBillAdapter extends ArrayAdapter<CBillAdapter.CbillAdapterItem> {

    /**
     * The list given to the constructor, which is also handed to ArrayAdapter; hasItems and
     * getBollette read it, and removeItem also removes from it.
     */
    private final List<CbillAdapterItem> items;
    private int layoutRes;

    /**
     * Currently selected rows. Membership uses CbillAdapterItem.equals, so two items with the same
     * numero count once; its contents alone drive updateTotal and updateSelectAllBox.
     */
    private Set<CbillAdapterItem> selectedItems = new HashSet<>();

    private AppCompatCheckBox selectAllBox;
    private TextView totalView;
    /**
     * Select-all handler: checking marks every row checked and adds it to the set, and unchecking
     * clears all of them. It does not call updateSelectAllBox because the box itself is the source
     * of the change.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (int i = 0; i < getCount(); i++) {
                    getItem(i).isChecked = true;
                    selectedItems.add(getItem(i));
                }
            } else {
                clearSelection();
            }
            updateTotal();
            notifyDataSetChanged();
        }
    };

    /**
     * Cached child views of one row, stored as the row view's tag; item is the row last bound,
     * read by the checkbox listener.
     */
    protected static class ViewHolder {
        TextView scadenzaView;
        TextView numeroView;
        TextView importoView;
        ImageView imageView;
        LinearLayout layout;
        CheckBox checkBox;
        View containerView;
        CbillAdapterItem item;
    }

    /**
     * No-op default; both constructors replace it with the caller's listener.
     */
    private OnCBillSelectedItemListener listener = new OnCBillSelectedItemListener() {
        @Override
        public void onItemClick(CbillAdapterItem item) {

        }
    };

    /**
     * Remove an item from the list
     *
     * @param item Item to be removed
     */
    public void removeItem( CbillAdapterItem item ) {
        super.remove( item );
        selectedItems.remove( item );
        this.items.remove( item );
        // Recomputed after the selection is trimmed, so the removed bill's amount drops out of the
        // total and the select-all box reflects the smaller count.
        updateTotal();
        updateSelectAllBox();
    }

    /**
     * Sorts the caller's list in place by getDataScadenza, ascending, before converting; due dates
     * 300, 100, 200 come out as items in order 100, 200, 300. A null list yields an empty list.
     */
    public static List<CbillAdapterItem> buildItems(Context context, List<Bolletta> v) {
        List<CbillAdapterItem> list = new ArrayList<>();
        if (v != null) {
            Collections.sort( v, new Comparator<Bolletta>() {
                @Override
                public int compare(Bolletta bollettaDx, Bolletta bollettaSx) {
                    return bollettaDx.getDataScadenza() < bollettaSx.getDataScadenza() ? -1
                            : (bollettaDx.getDataScadenza() > bollettaSx.getDataScadenza() ? 1 : 0);
                }
            } );
            for (Bolletta b : v) {
                list.add( CBillAdapter.toItem(context, b ));
            }
        }
        return list;
    }

    /**
     * When the response passes isSafeAccess, its bill is flagged as inserted manually before
     * conversion, so toItem makes the single returned item trashable; otherwise the list is empty.
     */
    public static List<CbillAdapterItem> fromTransactionBill(Context context, ResponseTransactionAddCBill response) {
        List<CbillAdapterItem> list = new ArrayList<>();
        if (ResponseTransactionAddCBill.isSafeAccess( response )) {
            ResponseTransactionAddCBill.getBolletta( response ).setFlagInseritaManualmente( true );
            list.add( CBillAdapter.toItem(context, ResponseTransactionAddCBill.getBolletta( response ) ) );
        }
        return list;
    }

    /**
     * Empty unless isSafeAccess passes; then buildItems converts the payload list, sorting it in
     * place by due date.
     */
    public static List<CbillAdapterItem> fromScadenzaResponse(Context context, ResponseGetBolletteInScadenza response) {
        List<CbillAdapterItem> list = new ArrayList<>();
        if (ResponseGetBolletteInScadenza.isSafeAccess( response )) {
            list = CBillAdapter.buildItems(context, response.getPayload().getListaBollette() );
        }
        return list;
    }

    /**
     * Items with no original yield the new Bolletta.Mock from getOriginal, so the output always
     * has one entry per input item.
     */
    public static List<Bolletta> toBollette(@NonNull List<CbillAdapterItem> list) {
        ArrayList<Bolletta> bollette = new ArrayList<>();
        for (CbillAdapterItem item : list) {
            bollette.add( item.getOriginal() );
        }
        return bollette;
    }

    /**
     * Copies the bill's fields and precomputes the display strings, so binding a row does no
     * formatting. A scadenza of 0 keeps the text "N.D."; any other value is formatted as a date
     * inside the scade_il string.
     */
    public static CbillAdapterItem toItem(Context context, Bolletta bolletta) {
        CbillAdapterItem item = new CbillAdapterItem();
        item.scadenza = bolletta.getDataScadenza();
        item.numero = bolletta.getNumero();
        item.importo = bolletta.getImportoNetto();
        item.scadenzaFormatted = "N.D.";
        if (item.scadenza != 0) {
            String date = DateUtils.formatDateObject( DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date( item.scadenza ) );
            item.scadenzaFormatted = String.format( context.getString( R.string.scade_il ), date );
        }
        // toPlainString avoids scientific notation, e.g. an amount of 1E+2 is passed as "100".
        item.importoFormatted = CurrencyUtils.formatSpannableAmount( item.importo.toPlainString(), "EUR" );
        item.isChecked = bolletta.isChecked();
        item.trashable = bolletta.isFlagInseritaManualmente();
        item.original = bolletta;
        return item;
    }

    /**
     * A resource of 0 or below, such as -1, falls back to item_cbill.
     */
    public CBillAdapter(Context context, int resource, List<CbillAdapterItem> objects, OnCBillSelectedItemListener listener) {
        super( context, resource, objects );
        layoutRes = resource <= 0 ? R.layout.item_cbill : resource;
        this.items = objects;
        this.listener = listener;
    }

    /**
     * Rows built by getView are inflated from item_cbill, not from the -1 passed to ArrayAdapter.
     */
    public CBillAdapter(Context context, List<CbillAdapterItem> objects, OnCBillSelectedItemListener listener) {
        super( context, -1, objects );
        layoutRes = R.layout.item_cbill;
        this.items = objects;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows are inflated once and their children cached in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from( parent.getContext() ).inflate( layoutRes, parent, false );

            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById( R.id.item_cbill_layout );
            viewHolder.containerView = convertView.findViewById( R.id.cbill_container );
            viewHolder.scadenzaView = (TextView) convertView.findViewById( R.id.cbill_scadenza );
            viewHolder.checkBox = (CheckBox) convertView.findViewById( R.id.cbill_checkbox );
            viewHolder.imageView = (ImageView) convertView.findViewById( R.id.cbill_image );
            viewHolder.numeroView = (TextView) convertView.findViewById( R.id.cbill_identificativo );
            viewHolder.importoView = (TextView) convertView.findViewById( R.id.cbill_importo );

            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder( position, convertView, viewHolder );
        return convertView;
    }

    /**
     * Check if the billing list has any bill
     * @return true if the list has any bill. false otherwise
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public ArrayList<Bolletta> getBollette() {
        ArrayList<Bolletta> bollette = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (CbillAdapterItem i : items) {
                if (i.getOriginal() != null) {
                    bollette.add( i.getOriginal() );
                }
            }
        }
        return bollette;
    }


    /**
     * Fills one row from the item at position. The identifier's content description wraps the
     * AccessibilityUtils form of numero in the cbill_identificativo_bolletta string.
     */
    protected void bindViewHolder(final int position, final View convertView, final ViewHolder viewHolder) {
        CbillAdapterItem cbillAdapterItem = getItem(position);
        viewHolder.scadenzaView.setText( cbillAdapterItem.scadenzaFormatted );
        viewHolder.numeroView.setText( cbillAdapterItem.numero );
        String cbillDescription = String.format( convertView.getContext().getString( R.string.cbill_identificativo_bolletta ),
                AccessibilityUtils.spellOutWithZeroWidth( cbillAdapterItem.numero ) );
        viewHolder.numeroView.setContentDescription( cbillDescription );
        viewHolder.importoView.setText( cbillAdapterItem.importoFormatted );
        // Detached before setChecked: a recycled row still carries the listener bound to its
        // previous position, which would otherwise fire and alter that row's selection.
        viewHolder.checkBox.setOnCheckedChangeListener( null );
        viewHolder.checkBox.setChecked( cbillAdapterItem.isChecked );
        viewHolder.item = cbillAdapterItem;
        viewHolder.containerView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time; each rebind installs a new listener with the
                // current position.
                listener.onItemClick(getItem(position));
            }
        } );
        // Only checkable adapters recolour the icon and background by check state; when
        // isCheckable is false both are left as inflated or last set.
        if(isCheckable()) {
            if (cbillAdapterItem.isChecked) {
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_cbill_active));
                viewHolder.layout.setBackground(ContextCompat.getDrawable(getContext(), R.color.green_main_C4DBBC));
            } else {
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_cbill));
                viewHolder.layout.setBackground(ContextCompat.getDrawable(getContext(), R.color.white_main_EEEEEE));
            }
        }
        bindImageView(viewHolder);
        // Any tap first clears every item and the whole set, so at most one item is selected
        // afterwards. Example: with A and B selected through select-all, unchecking A clears both,
        // leaving nothing selected and the select-all box unchecked.
        viewHolder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                clearSelection();
                getItem(position).isChecked = isChecked;
                if (isChecked) {
                    selectedItems.add(viewHolder.item);
                } else {
                    selectedItems.remove(viewHolder.item);
                }
                updateSelectAllBox();
                updateTotal();
                // Redraws all rows so those just unchecked by clearSelection lose their checked
                // state on screen.
                notifyDataSetChanged();
            }
        } );
    }

    /**
     * Hook for subclasses; controls only the state-dependent icon and background in
     * bindViewHolder.
     */
    protected boolean isCheckable() {
        return true;
    }

    /**
     * Taps on the image are forwarded to the container, so they reach listener.onItemClick too.
     */
    protected void bindImageView(final ViewHolder viewHolder) {
        viewHolder.imageView.setContentDescription(viewHolder.imageView.getResources().getString(R.string.cbill_imageview_access));
        viewHolder.imageView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.containerView.performClick();
            }
        } );
    }

    /**
     * Restore the selection from a list of already selected items
     * @param selectedItems items to mark as selected
     */
    public void restoreSelection(List<CbillAdapterItem> selectedItems) {
        // Matching uses equals, i.e. numero, so items rebuilt from a parcel still match the
        // adapter's own instances; null rows are skipped.
        this.selectedItems.clear();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i) == null) {
                continue;
            }
            if (selectedItems.contains( getItem( i ) )) {
                CbillAdapterItem temp = getItem( i );
                temp.isChecked = true;
                this.selectedItems.add( getItem( i ) );
            }
        }
        updateTotal();
        updateSelectAllBox();
    }

    public List<CbillAdapterItem> getSelectedItems() {
        // A new list, so callers cannot change the selection through it; its order follows set
        // iteration, not row order.
        return new ArrayList<>( selectedItems );
    }

    /**
     * Only wires the select-all listener; the box's checked state is synced on the next
     * updateSelectAllBox call.
     */
    public void setSelectAllBox(AppCompatCheckBox selectAllBox) {
        this.selectAllBox = selectAllBox;
        this.selectAllBox.setOnCheckedChangeListener( checkChangeListener );
    }

    public void setTotalView(TextView totalView) {
        this.totalView = totalView;
        // Renders the current total immediately, so a view attached after a restored selection
        // shows the right amount.
        updateTotal();
    }

    @Override
    public void addAll(@NonNull Collection<? extends CbillAdapterItem> collection) {
        // getPosition compares with equals, so items whose numero is already in the adapter are
        // dropped. The whole list is then re-sorted by scadenza, ascending.
        super.addAll( Utils.filter( new ArrayList<>(collection), new Utils.FilterPredicate<CbillAdapterItem>() {
            @Override
            public boolean test(CbillAdapterItem item) {
                return getPosition( item ) == -1;
            }
        } ) );
        sort( new Comparator<CbillAdapterItem>() {
            @Override
            public int compare(CbillAdapterItem o1, CbillAdapterItem o2) {
                return o1.scadenza < o2.scadenza ? -1 : (o1.scadenza > o2.scadenza ? 1 : 0);
            }
        } );
    }

    /**
     * Unchecks every row and empties the set; it leaves the total, the select-all box and the
     * views for the caller to refresh.
     */
    private void clearSelection() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            getItem( i ).isChecked = false;
            selectedItems.clear();
        }
    }

    /**
     * The select-all listener is detached while setting the state so it does not fire and
     * re-select or clear every row. The box is checked only for a non-empty selection covering all
     * rows, so 0 selected of 0 rows stays unchecked.
     */
    private void updateSelectAllBox() {
        if (selectAllBox != null) {
            if (selectedItems.size() != 0 && selectedItems.size() == this.getCount()) {
                selectAllBox.setOnCheckedChangeListener( null );
                selectAllBox.setChecked( true );
                selectAllBox.setOnCheckedChangeListener( checkChangeListener );
            } else {
                selectAllBox.setOnCheckedChangeListener( null );
                selectAllBox.setChecked( false );
                selectAllBox.setOnCheckedChangeListener( checkChangeListener );
            }
        }
    }

    /**
     * Sums the selected amounts with BigDecimal, e.g. 10.50 + 4.25 = 14.75, formatted as EUR
     * inside cbill_importo_totale; an empty selection shows 0.
     */
    private void updateTotal() {
        if (totalView != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (CbillAdapterItem i : selectedItems) {
                total = total.add( i.getImporto());
            }
            String currency = CurrencyUtils.formatCurrency( total.toPlainString(), "EUR" );
            totalView.setText( String.format( getContext().getString( R.string.cbill_importo_totale ), currency ) );
        }
    }

    /**
     * Row model built from a Bolletta, with due date and amount already formatted for display;
     * Parcelable so a selection can be saved and restored.
     */
    public static class CbillAdapterItem implements Parcelable {

        public static final String TAG = CBillAddFragment.class.getSimpleName();

        private Bolletta original;
        private long scadenza;
        private String scadenzaFormatted;
        private String numero;
        private BigDecimal importo;
        private SpannableString importoFormatted;
        private boolean isChecked = false;
        private boolean trashable = false;

        public CbillAdapterItem() {

        }

        public BigDecimal getImporto() {
            return importo;
        }

        public void setTrashable(boolean trashable) {
            this.trashable = trashable;
        }

        public boolean isTrashable() {
            return trashable;
        }

        public Bolletta getOriginal() {
            return original == null ? new Bolletta.Mock() : original;
        }

        public void setOriginal(Bolletta original) {
            this.original = original;
        }

        public long getScadenza() {
            return scadenza;
        }

        public void setScadenza(long scadenza) {
            this.scadenza = scadenza;
        }

        public String getScadenzaFormatted() {
            return scadenzaFormatted;
        }

        public void setScadenzaFormatted(String scadenzaFormatted) {
            this.scadenzaFormatted = scadenzaFormatted;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public void setImporto(BigDecimal importo) {
            this.importo = importo;
        }

        public SpannableString getImportoFormatted() {
            return importoFormatted;
        }

        public void setImportoFormatted(SpannableString importoFormatted) {
            this.importoFormatted = importoFormatted;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Only numero takes part: items with the same numero but different amounts or dates are
         * equal, and two items with null numero are equal too.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CbillAdapterItem)) return false;

            CbillAdapterItem that = (CbillAdapterItem) o;

            return numero != null ? numero.equals( that.numero ) : that.numero == null;

        }

        @Override
        public int hashCode() {
            return numero != null ? numero.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly, or every later field is
            // read from the wrong position.
            dest.writeParcelable( original, flags );
            dest.writeLong( this.scadenza );
            dest.writeString( this.scadenzaFormatted );
            dest.writeString( this.numero );
            dest.writeSerializable( this.importo );
            dest.writeByte( this.isChecked ? (byte) 1 : (byte) 0 );
            dest.writeByte( trashable ? (byte) 1 : (byte) 0 );
        }

        /**
         * Reads fields in the order writeToParcel wrote them.
         */
        protected CbillAdapterItem(Parcel in) {
            this.original = in.readParcelable( Bolletta.class.getClassLoader() );
            this.scadenza = in.readLong();
            this.scadenzaFormatted = in.readString();
            this.numero = in.readString();
            this.importo = (BigDecimal) in.readSerializable();
            this.isChecked = in.readByte() != 0;
            this.trashable = in.readByte() != 0;
        }

        public static final Parcelable.Creator<CbillAdapterItem> CREATOR = new Parcelable.Creator<CbillAdapterItem>() {
            @Override
            public CbillAdapterItem createFromParcel(Parcel source) {
                return new CbillAdapterItem( source );
            }

            @Override
            public CbillAdapterItem[] newArray(int size) {
                return new CbillAdapterItem[size];
            }
        };
    }

    @Override
    public void remove(CbillAdapterItem object) {
        removeItem( object );
    }

    public interface OnCBillSelectedItemListener {
        void onItemClick(CbillAdapterItem item);
    }

}
