/*
 * Plain fragment with no behavior; its only member is a tag set to its simple class name.
 */
package com.velvonia.presentation.fragment.fab;

import android.support.v4.app.Fragment;

public class MoneyBoxFabDialogFragment extends Fragment {
    public static final String TAG = MoneyBoxFabDialogFragment.class.getSimpleName();
}
