/*
 * Binds one selectable document label row, showing its description, a coloured icon and a checkbox
 * tied to the wrapper's selected flag. Tapping the row flips the flag and updates the box, and the
 * box's own listener writes the flag back. Labels without a colour restore the icon background
 * captured when the holder was created.
 */
package com.velvonia.presentation.adapter.archive;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.archive.DocumentLabel;

public class ArchiveDocumentLabelHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private ImageView icon;
    private TextView labelText;
    private CheckBox checkBox;
    /**
     * Captured once at construction, so the holder can always produce a fresh copy of the original
     * icon background, even after a colour has been applied.
     */
    private Drawable.ConstantState defaultIconBackground;

    private ArchiveItemWrapper itemWrapper;

    public ArchiveDocumentLabelHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.icon = (ImageView) itemView.findViewById(R.id.label_icon);
        this.defaultIconBackground = icon.getBackground().getConstantState();
        this.labelText = (TextView) itemView.findViewById(R.id.text_label);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.check);

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemWrapper != null) {
                    itemWrapper.setSelected(!itemWrapper.isSelected());
                    checkBox.setChecked(itemWrapper.isSelected());
                }
            }
        });

        // Keeps the wrapper in sync when the box is tapped directly. Because `bind` sets
        // `itemWrapper` before calling `setChecked`, this listener writes to the newly bound
        // wrapper, not the previous one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (itemWrapper != null) {
                    itemWrapper.setSelected(isChecked);
                }
            }
        });
    }

    public void bind(ArchiveItemWrapper wrapper) {
        this.itemWrapper = wrapper;
        DocumentLabel documentLabel = (DocumentLabel) wrapper.getItem();

        labelText.setText(documentLabel.getDescrizione());

        // `mutate` keeps the colour change from reaching other drawables that share the same
        // state. `Color.parseColor` throws an `IllegalArgumentException` on a string it cannot
        // parse.
        if (documentLabel.getColore() != null && !documentLabel.getColore().isEmpty()) {
            ((GradientDrawable) icon.getBackground().mutate()).setColor(Color.parseColor(documentLabel.getColore()));
        } else {
            icon.setBackgroundDrawable(defaultIconBackground.newDrawable(itemView.getResources()));
        }

        checkBox.setChecked(wrapper.isSelected());
    }
}
