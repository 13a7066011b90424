package com.velvonia.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.AroundMePlace;
import com.velvonia.presentation.fragment.aroundme.AroundMeShowAllDealsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals of the "all deals" list, one row per deal and point of sale: the deal's title, the
 * shop and its address, and the distance from the reference position. A tap opens the deal.
 */
public class AroundMeDealsListAdapter extends BaseAdapter {

    private final AroundMeShowAllDealsFragment fragment;
    private final List<AroundMePlace> places;

    /**
     * The places' distances are already measured from defaultPosition.
     */
    public AroundMeDealsListAdapter(AroundMeShowAllDealsFragment fragment, List<AroundMePlace> places, LatLng defaultPosition) {
        this.fragment = fragment;
        this.places = new ArrayList<>(places);
    }

    /**
     * Merges places into the list: a place for the same deal (region) and point of sale (mapUrl)
     * as one already shown replaces it, the others (a new page) are added at the end.
     */
    public void updatePlaces(List<AroundMePlace> newPlaces) {
        for (AroundMePlace newPlace : newPlaces) {
            int index = indexOf(newPlace);
            if (index >= 0) {
                places.set(index, newPlace);
            } else {
                places.add(newPlace);
            }
        }
    }

    private int indexOf(AroundMePlace place) {
        for (int i = 0; i < places.size(); i++) {
            AroundMePlace shown = places.get(i);
            if (StringUtils.equalsNullSafe(shown.getRegion(), place.getRegion()) && StringUtils.equalsNullSafe(shown.getMapUrl(), place.getMapUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public AroundMePlace getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_around_me_place, parent, false);
        final AroundMePlace place = getItem(position);
        ((TextView) row.findViewById(R.id.around_me_place_name)).setText(place.getName());
        ((TextView) row.findViewById(R.id.around_me_place_address)).setText(StringUtils.join("", place.getTitle(), place.getAddress()));
        // The deals' presenter puts the formatted distance in the city field.
        ((TextView) row.findViewById(R.id.around_me_place_distance)).setText(place.getCity());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showDealDetails(place);
            }
        });
        return row;
    }
}
