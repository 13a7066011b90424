/*
 * Opens the limit-change flow for a card and picks its first step from the card type, matched
 * ignoring case. Type "C" gets the credit-card step and "D" the debit-card step. Any other type
 * closes the activity at once. The card detail and card info travel in the start intent under two
 * keys that onCreate reads back.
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
import com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartacredito.CarteCreditoVariazioneLimitiStep1Fragment;
import com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartadebito.CarteDebitoVariazioneLimitiStep1Fragment;

public class CarteVariazioneLimitiActivity extends AbstractCardFluxActivity {


    public static void start(Activity activity, CarteDetail bundle_carte_detail, InfoCartaOutput bundle_info_carta) {
        Intent intent = new Intent(activity, CarteVariazioneLimitiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_carte_detail", bundle_carte_detail);
        bundle.putParcelable("bundle_info_carta", bundle_info_carta);
        intent.putExtras(bundle);
        // The caller gets the result under request code 9090.
        activity.startActivityForResult(intent, 9090);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carte_flusso_common);
        CarteDetail cardDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        InfoCartaOutput infoCarta = getIntent().getExtras().getParcelable("bundle_info_carta");

        // On recreation the restored fragment is kept, so nothing is added again.
        if (savedInstanceState != null) {
            return;
        }

        // getTipologiaCarta must not be null here, since equalsIgnoreCase is called on it.
        if (cardDetail.getTipologiaCarta().equalsIgnoreCase("C")) {
            CarteCreditoVariazioneLimitiStep1Fragment fragment = CarteCreditoVariazioneLimitiStep1Fragment.newInstance(cardDetail, infoCarta);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, fragment)
                    .commit();
        } else if (cardDetail.getTipologiaCarta().equalsIgnoreCase("D")) {
            CarteDebitoVariazioneLimitiStep1Fragment fragment = CarteDebitoVariazioneLimitiStep1Fragment.newInstance(cardDetail, infoCarta);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, fragment)
                    .commit();
        } else {
            // An unknown card type ends the activity without adding a fragment.
            finish();
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_variation_title);
    }
}
