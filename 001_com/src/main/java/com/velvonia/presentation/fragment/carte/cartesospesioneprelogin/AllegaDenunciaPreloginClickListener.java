package com.velvonia.presentation.fragment.carte.cartesospesioneprelogin;

import android.view.View;

import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;

import java.util.List;

/**
 * Opens the prelogin report-attachment screen for cards, using the fragment's card info map and
 * activity flags.
 */
class AllegaDenunciaPreloginClickListener implements View.OnClickListener {
    List cards;
    CarteSospensionePreloginCompletedFragment fragment;

    AllegaDenunciaPreloginClickListener() {
    }

    /**
     * fragment must be set before a click, and cards should be too.
     */
    @Override
    public void onClick(View v) {
        CarteAllegaDenunciaPreloginActivity.start(this.fragment.getActivity(), this.cards, this.fragment.infoCartaMap, this.fragment.getActivityKey(), this.fragment.isActivityEnabled());
    }
}
