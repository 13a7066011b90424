/*
 * Hosts the pre-login card suspension flow, which start launches with the card list, info map,
 * login token and waiting-page flag under request code 1301. onCreate hands the list and map to a
 * list fragment, and showLoading and isLrt give back the token and flag. The two return methods
 * finish with RESULT_OK plus a flag that CarteInformativaPreloginActivity reads to choose its next
 * step.
 */
package com.velvonia.presentation.activity.carteprelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartesospesioneprelogin.CarteSospensioneListPreloginFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarteSospensionePreloginActivity extends AbstractCardFluxActivity {

    public static void start(Activity context, List<CarteDetail> cardDetailList, Map<String, InfoCartaOutput> infoCartaMap, String loginToken, boolean shownWaitingPageAfterLoginDialog) {
        Intent intent = new Intent(context, CarteSospensionePreloginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CARD_DETAIL_LIST", (Serializable) cardDetailList);
        bundle.putSerializable("KEY_INFO_CARTA_MAP", (Serializable) infoCartaMap);
        bundle.putString("bundle_access_token", loginToken);
        bundle.putBoolean("bundle_access_token_lrt", shownWaitingPageAfterLoginDialog);
        intent.putExtras(bundle);

        context.startActivityForResult(intent, 1301);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);

        CarteSospensioneListPreloginFragment carteSospensioneListPreloginFragment = CarteSospensioneListPreloginFragment.newInstance(
                (List<CarteDetail>) getIntent().getExtras().getSerializable("KEY_CARD_DETAIL_LIST"),
                (Map<String, InfoCartaOutput>) getIntent().getExtras().getSerializable("KEY_INFO_CARTA_MAP")
        );

        // Skipped after recreation, when the fragment manager has already restored the list
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, carteSospensioneListPreloginFragment).commit();
        }

    }


    @Override
    public String getScreenTitle() {
        return getString(R.string.card_sospensione_prelogin_title);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_bottom;
    }

    public String showLoading() {
        return getIntent().getExtras().getString("bundle_access_token");
    }

    public boolean isLrt() {
        // Returns false when the extra is absent, and in that case hasExtra also keeps getExtras
        // from being read.
        return getIntent().hasExtra("bundle_access_token_lrt") && getIntent().getExtras().getBoolean("bundle_access_token_lrt");
    }

    public void returnWithLoginRequest() {
        // Reuses the launch intent as result data, so the caller gets back the extras that start
        // put in, along with KEY_GOTO_LOGIN set to true.
        Intent data = getIntent();
        data.putExtra("KEY_GOTO_LOGIN", true);
        setResult(RESULT_OK, data);
        finish();
    }


    public void returnToLandingPage() {
        // Works like returnWithLoginRequest but sets KEY_GOTO_LANDING_PAGE, which
        // CarteInformativaPreloginActivity answers by finishing.
        Intent data = getIntent();
        data.putExtra("KEY_GOTO_LANDING_PAGE", true);
        setResult(RESULT_OK, data);
        finish();
    }

}
