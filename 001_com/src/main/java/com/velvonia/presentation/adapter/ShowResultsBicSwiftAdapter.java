/*
 * Lists BIC/SWIFT search results, one row per bank with its name, town and code, and reports row
 * taps with the row's position. Every position uses the single TYPE_BIC_SWIFT view type. So
 * onCreateViewHolder builds one kind of holder, and onBindViewHolder fills it from the list entry
 * at that position.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;

import java.util.ArrayList;
import java.util.List;

public class ShowResultsBicSwiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type; getItemViewType always returns it.
     */
    private static final int TYPE_BIC_SWIFT = 1;
    private OnItemClickListener itemClickListener;

    private List<ResponseSearchBicSwiftPayload.BicSwift> bicSwifts = new ArrayList<>();

    public ShowResultsBicSwiftAdapter(List<ResponseSearchBicSwiftPayload.BicSwift> bicSwifts) {
        this.bicSwifts = bicSwifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_BIC_SWIFT:
                View v1 = inflater.inflate(R.layout.item_ricerca_bic_swift, parent, false);
                viewHolder = new ViewHolder(v1);
                ((ViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = ((ViewHolder) viewHolder).getLayoutPosition(); // gets item position
                        // A holder whose item was removed reports NO_POSITION, and that click is
                        // dropped, as is any click when no listener is set.
                        if (position != RecyclerView.NO_POSITION && itemClickListener != null) { // Check that the item still has a position
                            itemClickListener.onItemClick(view, position); // Notify the listener of the clicked item
                        }
                    }
                });
                break;
            default:
                // Reached only if getItemViewType returns some other value.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_BIC_SWIFT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BIC_SWIFT:
                if (holder instanceof ViewHolder) {

                    // Reads straight from the list passed to the constructor; when the owner
                    // changes that list, it must call a notify method for the rows to update.
                    ResponseSearchBicSwiftPayload.BicSwift bicSwift = bicSwifts.get(position);

                    ((ViewHolder) holder).bankNameView.setText(bicSwift.getDenominazione());
                    ((ViewHolder) holder).cityView.setText(bicSwift.getLocalita());
                    ((ViewHolder) holder).codeView.setText(bicSwift.getCodiceBic());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bicSwifts.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position); // Notifies the listener of a click on an item
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView codeView;
        public final TextView cityView;
        public final TextView bankNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.item_bic_swift_code);
            cityView = (TextView) itemView.findViewById(R.id.item_bic_swift_location_city);
            bankNameView = (TextView) itemView.findViewById(R.id.item_bic_swift_bank_name);
        }
    }

}
