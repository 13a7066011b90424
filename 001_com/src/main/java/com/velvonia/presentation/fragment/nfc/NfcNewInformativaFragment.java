/*
 * Abstract base fragment that only inflates the fragment_nfc_new_infografica layout without
 * attaching it to the container, so subclasses inherit this view and add any behaviour themselves.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;

public abstract class NfcNewInformativaFragment extends Fragment {

    private static final String logTag = NfcNewInformativaFragment.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nfc_new_infografica, container, false);
    }
}
