/*
 * Shows a static social layout with no listeners or data, and supplies a null accessibility
 * description list.
 */
package com.velvonia.presentation.fragment.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class FacebookFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    public static FacebookFragment newInstance(){
        return new FacebookFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_fb, container, false);
    }
    @Override
    public List getAccessibilityDescription() {
        return null;
    }
}
