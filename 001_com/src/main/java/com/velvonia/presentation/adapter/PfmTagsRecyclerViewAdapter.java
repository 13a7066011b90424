/*
 * Lists tags, each with a checkbox, and maintains a selection capped at five tags. The selection
 * list is the caller's own list when one is given, or a new empty one for null, and the checkbox
 * listener adds to and removes from it in place. Membership is tested with Etichetta.myEquals
 * instead of equals, both when binding and when removing. Only presses by the user change the
 * selection. When a sixth tag is ticked, the optional limit listener is notified and the row is
 * rebound so the tick disappears.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.presentation.views.TagView;
import com.velvonia.presentation.views.ValidableCheckBox;

import java.util.ArrayList;
import java.util.Iterator;

public class PfmTagsRecyclerViewAdapter extends RecyclerView.Adapter{

    private final String logTag = PfmTagsRecyclerViewAdapter.class.getSimpleName();
    private ArrayList<Etichetta> tags;
    private OnShowDialogLimitItemChecked limitListener = null;
    /**
     * Same object the caller passed when it is non-null, so the caller sees every change the
     * listener makes.
     */
    private ArrayList<Etichetta> selectedTags;

    public PfmTagsRecyclerViewAdapter(ArrayList<Etichetta> tags, ArrayList<Etichetta> selectedTags) {
        LogUtils.logInfo(logTag, "PfmTagsRecyclerViewAdapter");
        this.tags = tags;

        if(selectedTags == null)
        {
            this.selectedTags = new ArrayList<>();
        }
        else
        {
            this.selectedTags = selectedTags;
        }
    }

    public void setTags(ArrayList<Etichetta> list)
    {
        this.tags = list;
        notifyDataSetChanged();
    }

    public interface OnShowDialogLimitItemChecked
    {
        void onLimitReached();
    }

    public void setLimitListener(OnShowDialogLimitItemChecked listener)
    {
        this.limitListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    //Inizializza la view da una reference layout
    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_tag_list, parent, false);
        return new ViewHolder(view);
    }

    // associa i valori alla view
    public void bindItemView(ViewHolder holder, int position) {
        LogUtils.logInfo(logTag, "onBindViewHolder -- Gli elementi sono: " + getItemCount());
        LogUtils.logInfo(logTag, "onBindViewHolder -- position: " + position);

        Etichetta tag = tags.get(position);

        //set object tag
        holder.tagView.setObjectTag(tag);
        // Rows here only toggle selection, so the tag view's own remove control is hidden.
        holder.tagView.setVisibilityRemoveTag(false);

        //set check
        holder.checkBox.setChecked(isSelected(tag));

    }

    /**
     * Linear scan using myEquals. Its cost is bounded by the selection size, which the listener
     * caps at five.
     */
    private boolean isSelected(Etichetta item) {

        boolean found = false;

        for(Etichetta i : selectedTags) {
            if(i.myEquals(item))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    private int selectedCount()
    {
        return selectedTags.size();
    }

    @Override
    public int getItemCount() {
        return (tags != null) ? tags.size() : 0;
    }


    // classe annidata per l'handler
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TagView tagView;
        private ValidableCheckBox checkBox;

        public ViewHolder(View itemView){
            super(itemView);
            // Tapping anywhere on the row clicks the checkbox, so both paths run the same
            // checked-change listener.
            itemView.setOnClickListener(this);
            tagView = itemView.findViewById(R.id.tag_layout);
            checkBox = itemView.findViewById(R.id.checkBox_layout);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // bindItemView's setChecked also fires this listener. The isPressed check
                    // ignores those programmatic changes, so binding never adds or removes tags.
                    if(itemView.isPressed() || buttonView.isPressed()) {
                        LogUtils.logInfo(logTag, "onCheckedChanged");

                        // Recupero il tag sottostante la checkbox
                        if(isChecked) {
                            // The limit is checked before adding, so the list holds at most five.
                            // With five already selected, a sixth tick is refused.
                            if(selectedCount() < 5) {
                                // Aggiunta del tag alla lista dei tag selezionati
                                selectedTags.add(tags.get(getAdapterPosition()));
                            }
                            else
                            {
                                LogUtils.logInfo(logTag, "Non si possono selezionare altre etichette");
                                // The checkbox already shows as ticked at this point. The
                                // notifyItemChanged below rebinds the row, and isSelected returns
                                // false, which clears the tick.
                                if(limitListener != null)
                                    limitListener.onLimitReached();
                            }
                        }
                        else
                        {
                            Etichetta tag = tags.get(getAdapterPosition());
                            // Rimozione del tag dalla lista dei tag selezionati
                            removeSelected(tag);
                        }

                        // Rebinding re-derives the checkbox state from selectedTags, keeping the
                        // view and the list consistent after both an add and a refusal.
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }


        //click on item
        @Override
        public void onClick(View view){
            checkBox.performClick();
        }
    }

    /**
     * Removes only the first entry that myEquals the tag. Removing through the iterator avoids
     * ConcurrentModificationException during the loop.
     */
    private void removeSelected(Etichetta tag)
    {
        for (Iterator<Etichetta> iterator = selectedTags.listIterator(); iterator.hasNext(); ) {
            Etichetta etichetta = iterator.next();

            if(etichetta.myEquals(tag))
            {
                iterator.remove();
                break;
            }
        }
    }
}
