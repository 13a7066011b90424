/*
 * Pages through a list of deals as preview cards. Each card shows the merchant name, the shop
 * description and address, the deal title and phone, and, once the activity's location is ready,
 * the distance from its default position. A button on each card opens a Google Maps directions URL
 * through the activity. Each page's view is itself the key returned to the pager, so
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.fragment.aroundme.AroundMeMapFragment;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.util.ArrayList;

public class DealPreviewAdapter extends PagerAdapter {

    private ArrayList<Deal>deals;
    private AroundMeActivity activity;
    private AroundMeMapFragment mapFragment;

    public DealPreviewAdapter(ArrayList<Deal> deals, AroundMeActivity activity, AroundMeMapFragment mapFragment) {

        super();
        this.deals = deals;
        this.activity = activity;
        this.mapFragment = mapFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.item_deal_preview_pager, container, false);
        // The pager expects instantiateItem to add the page to the container; the same view is
        // then returned as the page key.
        container.addView(inflatedView);


        Deal deal = deals.get(position);

        // A null deal still yields a page, with the layout's default texts and no button listener.
        if(deal != null) {

            ((TextView)inflatedView.findViewById(R.id.label_merchant_name)).setText(deal.getMerchant().getDenominazione());

            ((TextView)inflatedView.findViewById(R.id.label_merchant_address)).setText(
                    deal.getPuntoVendita().getDescrizione() + " - " + deal.getPuntoVendita().getIndirizzo());

            ((TextView)inflatedView.findViewById(R.id.label_deal_description)).setText(deal.getTitolo());

            ((TextView)inflatedView.findViewById(R.id.label_merchant_telephone)).setText("Telefono " + deal.getMerchant().getTelefono());

            // Declared final so the click listener below can build the destination from it.
            final LatLng location = new LatLng(deal.getPuntoVendita().getCoordinate().getLat(), deal.getPuntoVendita().getCoordinate().getLong());

            if(this.activity.isLocationReady()) {

                // Distance runs from the activity's default position to the shop; if formatting
                // returns null, the label is set to an empty string.
                float distance = AroundMeUtils.distanceMeters(new LatLng(this.activity.getDefaultPosition().latitude, this.activity.getDefaultPosition().longitude), location);

                ((TextView) inflatedView.findViewById(R.id.distance_text)).setText(AroundMeUtils.formatDistance(distance) == null ? "" : AroundMeUtils.formatDistance(distance));
            } else {

                // INVISIBLE rather than GONE keeps the label's space on the card.
                inflatedView.findViewById(R.id.distance_text).findViewById(R.id.distance_text).setVisibility(View.INVISIBLE);
            }

            inflatedView.findViewById(R.id.show_path_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With a current position the URL carries both ends, e.g.
                    // saddr=45.1,9.2&daddr=45.0,9.1, and the start values are read from
                    // getDefaultPosition. Without one, only daddr is sent.
                    Intent intent = DealPreviewAdapter.this.activity.getCurrentPosition()!= null ?
                            new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + DealPreviewAdapter.this.activity.getDefaultPosition().latitude + "," + DealPreviewAdapter.this.activity.getDefaultPosition().longitude + "&daddr=" + location.latitude + "," + location.longitude)) :
                            new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + location.latitude + "," + location.longitude));

                    DealPreviewAdapter.this.activity.startActivity(intent);
                }
            });
        }
        return inflatedView;
    }

    @Override
    public int getCount() {

        // Null and empty lists both give zero pages.
        return this.deals != null && this.deals.size() > 0 ? this.deals.size() : 0 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
