/*
 * Hosts the pre-login card blocking flow. onCreate puts the card list and info map from the launch
 * extras into a list fragment in home_container, and showLoading and isLrt hand back the login
 * token and waiting-page flag from the same extras. The overridden animations make the screen
 * slide in from the bottom.
 */
package com.velvonia.presentation.activity.carteprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartebloccoprelogin.CarteBloccoListPreloginFragment;

import java.util.List;
import java.util.Map;

public class CarteBloccoPreloginActivity extends AbstractCardFluxActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);

        CarteBloccoListPreloginFragment carteBloccoListPreloginFragment = CarteBloccoListPreloginFragment.newInstance(
                (List<CarteDetail>) getIntent().getExtras().getSerializable("KEY_CARD_DETAIL_LIST"),
                (Map<String, InfoCartaOutput>) getIntent().getExtras().getSerializable("KEY_INFO_CARTA_MAP")
        );

        // Runs only on a fresh start, because after recreation the fragment manager has already
        // restored the fragment on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, carteBloccoListPreloginFragment).commit();
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_blocca_prelogin_title);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_bottom;
    }

    public String showLoading(){
        return getIntent().getExtras().getString("bundle_access_token");
    }

    public boolean isLrt(){
        // hasExtra fails first when the flag was never put, so getExtras is not read; otherwise
        // the stored boolean decides.
        return getIntent().hasExtra("bundle_access_token_lrt") && getIntent().getExtras().getBoolean("bundle_access_token_lrt");
    }
}
