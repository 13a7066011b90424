/*
 * Opens the full movements list for one card, with a map of card info keyed by string, and hosts
 * it in a single fragment added under its TAG on a fresh start.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.CarteTuttiMovimentiFragment;

import java.io.Serializable;
import java.util.Map;

public class CarteTuttiMovimentiActivity extends AbstractCardFluxActivity {

    public static final String TAG = CarteTuttiMovimentiActivity.class.getSimpleName();

    /**
     * The map travels as a Serializable extra, so the map passed in must be serializable or the
     * cast throws a ClassCastException. The activity starts with request code 5678.
     */
    public static void start(Activity pActivity, CarteDetail pCarteDetail, Map<String, InfoCartaOutput> pMapInfoCarte) {
        Intent intent = new Intent(pActivity, CarteTuttiMovimentiActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("bundle_carte_detail", pCarteDetail);
        b.putSerializable("bundle_info_carta", (Serializable) pMapInfoCarte);
        intent.putExtras(b);
        pActivity.startActivityForResult(intent,5678);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);

        CarteDetail carteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        // The extra is cast back to the map type without a check; it relies on start having stored
        // a map under this key.
        Map<String,InfoCartaOutput> listaInfoCarte = (Map<String,InfoCartaOutput>)getIntent().getExtras().getSerializable("bundle_info_carta");

        // On recreation the fragment manager restores the fragment, so adding only here prevents a
        // second copy.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.home_container, CarteTuttiMovimentiFragment.newInstance(carteDetail,listaInfoCarte), CarteTuttiMovimentiFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.title_tutte_le_operazioni);
    }
}
