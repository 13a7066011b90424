/*
 * Variant of the card selection screen, opened by NfcFromCarteInformativaFragment, that preselects
 * the card the activity holds as its current card detail.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.applogic.presenters.nfc.NfcHceEnrollmentPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.activity.NfcActivity;

@WithPresenter(presenterClass = NfcHceEnrollmentPresenter.class)
public class NfcFromCarteEnrollmentSceltaCarteFragment extends NfcEnrollmentSceltaCarteFragment {
    private static final String fromCarteLogTag = NfcFromCarteEnrollmentSceltaCarteFragment.class.getSimpleName();

    public static NfcFromCarteEnrollmentSceltaCarteFragment createFromCarteInstance() {
        LogUtils.logInfo(fromCarteLogTag, "New NfcFromCarteSceltaCarteHceFragment instance created");
        return new NfcFromCarteEnrollmentSceltaCarteFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //PRELSEZIONA LA CARTA DA CUI SEI PARTITO
        getCardListAdapter().selectCard(((NfcActivity) getActivity()).getCardDetail());
        getCardListAdapter().notifyDataSetChanged();
    }
}
