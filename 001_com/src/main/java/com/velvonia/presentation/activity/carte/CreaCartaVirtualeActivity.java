/*
 * Hosts the virtual-card creation screen. start sends the card detail and card info as extras with
 * request code 8880. onCreate gives them to a single CreaCartaVirtualeFragment, and only on first
 * creation.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartevirtuali.CreaCartaVirtualeFragment;

public class CreaCartaVirtualeActivity extends AbstractCardFluxActivity {

    public static void start(Activity activity, CarteDetail bundle_carte_detail, InfoCartaOutput bundle_info_carta) {
        Intent intent = new Intent(activity, CreaCartaVirtualeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_carte_detail", bundle_carte_detail);
        bundle.putParcelable("bundle_info_carta", bundle_info_carta);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 8880);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carte_flusso_common);
        // After recreation the fragment manager restores the fragment, so the extras are not read
        // again and nothing is added.
        if (savedInstanceState != null) {
            return;
        }
        CarteDetail cardDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        InfoCartaOutput infoCarta = getIntent().getExtras().getParcelable("bundle_info_carta");
        CreaCartaVirtualeFragment fragment = CreaCartaVirtualeFragment.newInstance(cardDetail, infoCarta);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_container, fragment)
                .commit();
    }

    @Override
    public String getScreenTitle() {
        // The title comes from a string resource, so it follows the device language.
        return getString(R.string.card_virtuale_title);
    }
}
