/*
 * Opens the card geocontrol screen for one card. start packs the card detail and the card info as
 * parcelable extras and launches this activity for a result with request code 6780. onCreate reads
 * the two extras back and, on a fresh start only, puts a CarteGeocontrolFragment built from them
 * into the shared card-flow container, where the screen's content lives.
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
import com.velvonia.presentation.fragment.carte.cartegeocontrol.CarteGeocontrolFragment;

public class CarteGeocontrolActivity extends AbstractCardFluxActivity {

	/**
	 * A caller that handles the result must check request code 6780. The two extra keys here must
	 * match the keys that onCreate reads.
	 */
	public static void start(Activity activity,
	                         CarteDetail carteDetail,
	                         InfoCartaOutput infoCarta) {
		Intent intent = new Intent(activity, CarteGeocontrolActivity.class);
		Bundle extra = new Bundle();
		extra.putParcelable("bundle_carte_detail", carteDetail);
		extra.putParcelable("extra_carte_info", infoCarta);
		intent.putExtras(extra);
		activity.startActivityForResult(intent, 6780);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carte_flusso_common);
		// The extras are read on every creation, recreation included. getExtras() is taken to be
		// non-null, which holds when the activity is launched through start.
		CarteDetail carteDetail = (CarteDetail) getIntent().getExtras().getParcelable(
				"bundle_carte_detail");
		InfoCartaOutput infoCarta = (InfoCartaOutput) getIntent().getExtras().getParcelable(
				"extra_carte_info");
		// On recreation the fragment manager restores the fragment it already has, so adding
		// another here would stack a second copy.
		if (savedInstanceState == null) {
			CarteGeocontrolFragment fragment = CarteGeocontrolFragment.newInstance(carteDetail,
					infoCarta);
			getSupportFragmentManager().beginTransaction().add(R.id.home_container,
					fragment).commit();
		}
	}

	@Override public String getScreenTitle() {
		return getString(R.string.card_geocontrol_title);
	}
}
