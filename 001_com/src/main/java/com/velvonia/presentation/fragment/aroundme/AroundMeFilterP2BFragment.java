/*
 * Fragment subclass with no views or state; its newInstance returns null.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.support.v4.app.Fragment;

public class AroundMeFilterP2BFragment extends Fragment {

    public static AroundMeFilterP2BFragment newInstance() {
        return null;
    }
}
