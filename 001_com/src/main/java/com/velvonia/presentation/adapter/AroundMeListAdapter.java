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
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.fragment.aroundme.AroundMeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of the "around me" list (branches, ATMs, shops or deals): name, address and, once the
 * position is known, the distance. A tap hands the place to the list fragment.
 */
public class AroundMeListAdapter extends BaseAdapter {

    private final AroundMeListFragment fragment;
    private final AroundMeActivity activity;
    private List<AroundMePlace> places;
    private boolean locationReady;

    /**
     * The places' distances are already measured from defaultPosition, the map's reference point.
     */
    public AroundMeListAdapter(AroundMeListFragment fragment, ArrayList<AroundMePlace> places, LatLng defaultPosition, AroundMeActivity activity) {
        this.fragment = fragment;
        this.places = places;
        this.activity = activity;
    }

    /**
     * Distances are shown only when the position they are measured from is known.
     */
    public void setLocationReady(boolean locationReady) {
        this.locationReady = locationReady;
    }

    public void setPlaces(List<AroundMePlace> places) {
        this.places = places;
    }

    @Override
    public int getCount() {
        return places != null ? places.size() : 0;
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
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_around_me_place, parent, false);
        final AroundMePlace place = getItem(position);
        ((TextView) row.findViewById(R.id.around_me_place_name)).setText(
                StringUtils.isBlank(place.getName()) ? place.getTitle() : place.getName());
        ((TextView) row.findViewById(R.id.around_me_place_address)).setText(place.getAddress());
        TextView distance = (TextView) row.findViewById(R.id.around_me_place_distance);
        if (locationReady && !StringUtils.isBlank(place.getCity())) {
            distance.setVisibility(View.VISIBLE);
            distance.setText(place.getCity());
        } else {
            distance.setVisibility(View.GONE);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onPlaceSelected(place);
            }
        });
        return row;
    }
}
