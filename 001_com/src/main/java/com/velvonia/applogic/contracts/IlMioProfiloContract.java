/*
 * Pairs a View that shows progress, messages, an empty state and Fragments, with or without the
 * back stack, with an ActionsListener that opens a given profile Fragment; this View does not
 * extend BaseView.
 */
package com.velvonia.applogic.contracts;

import android.support.v4.app.Fragment;

public interface IlMioProfiloContract {
    interface View {
        void hideProgress();

        void showProgress();

        void showFragment(Fragment fragment);

        void showFragmentWithBackStack(Fragment fragment, boolean isAddToBackStack);

        void showMessage(String mensaje);

        void refresh();

        void showEmpty();

        void hideEmpty();
    }

    interface ActionsListener {
        void openProfileFragment(Fragment profiloFragment);
    }
}
