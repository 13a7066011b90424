package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.presentation.views.LinearListView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.ecogallery.EcoGalleryAdapterView;

/**
 * The dots under a card carousel, the carousel's twin of PagerIndicator: one per card, the selected
 * card's one marked. It takes over the carousel's selection listener, passing each selection on to
 * the given listener after moving the mark; with selectOnClick a tap on a dot selects its card.
 */
public class CarouselGalleryIndicatorAdapter extends BaseAdapter {

    private final Context context;
    private final FancyCoverFlow coverFlow;

    public CarouselGalleryIndicatorAdapter(Context context, final FancyCoverFlow coverFlow, LinearListView indicator, boolean selectOnClick,
                                           final EcoGalleryAdapterView.OnItemSelectedListener listener) {
        this.context = context;
        this.coverFlow = coverFlow;
        coverFlow.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                notifyDataSetChanged();
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
        if (selectOnClick) {
            indicator.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    coverFlow.setSelection(position);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return coverFlow.getAdapter() != null ? coverFlow.getAdapter().getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pager_indicator, parent, false);
        }
        ImageView dot = (ImageView) convertView.findViewById(R.id.indicator_image);
        boolean selected = position == coverFlow.getSelectedItemPosition();
        dot.setImageResource(R.drawable.shape_progress_indicator);
        dot.setSelected(selected);
        // The selected card's dot is solid, the others faded.
        dot.setAlpha(selected ? 1f : 0.3f);
        // Spoken one-based, e.g. "2 di 5".
        dot.setContentDescription(position + 1 + " di " + getCount());
        return convertView;
    }
}
