/*
 * Base for the reminder screens: it handles the shared FAB dialog actions and a shake gesture that
 * opens assistance, and leaves goBack and openQuickPayment to subclasses. The shake listener is
 * built in onActivityCreated, registered in onResume and unregistered in onPause, so it listens
 * only while the screen is in the foreground. onResume needs onActivityCreated to have run first.
 * Several view callbacks are mapped to app-wide dialogs.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.presentation.activity.CreaPromemoriaActivity;
import com.velvonia.presentation.fragment.fab.FabDialogFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public abstract class RicordamiDiFabHandlerFragment extends PresenterHelperFragment implements FabDialogFragment.OnActionListener {

    private ShakeEventListener shakeListener;

    @Override
    protected void onPresenterReady(Presenter presenter) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), (Context) getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        shakeListener = new ShakeEventListener(getActivity(), new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                if (getActivity() != null) {
                    // Assistance opens only after more than two shakes and only when accessibility
                    // is off; the null check guards shakes that arrive after the fragment is
                    // detached.
                    if (!AccessibilityUtils.isAccessibilityEnabled(getActivity()) && count > 2) {
                        RicordamiDiUtils.openAssistance(getActivity());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        shakeListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    /**
     * The index is the position in the menu arrays given to the parent's FAB dialog: 3 goes back,
     * 2 starts a generic note, 1 starts a payment note through the boolean extra, and any other
     * value, including 0, opens quick payment.
     */
    @Override
    public void onActionSelected(int i) {

        if (isListOption(i)) {

            goBack();

        } else if (isGenericNoteOption(i)) {

            Intent notaGenerica = new Intent();
            notaGenerica.setClass(getContext(), CreaPromemoriaActivity.class);
            startActivity(notaGenerica);

        } else if (isPaymentNoteOption(i)) {

            Intent notaDiPagamento = new Intent();
            notaDiPagamento.setClass(getContext(), CreaPromemoriaActivity.class);
            notaDiPagamento.putExtra("com.velvonia.presentation.activity.CreaPromemoriaActivity_EXTRA_NOTA_PAGAMENTO", true);
            startActivity(notaDiPagamento);

        } else {
            openQuickPayment();
        }
    }

    private boolean isListOption(int i) {
        return i == 3;
    }

    private boolean isGenericNoteOption(int i) {
        return i == 2;
    }

    private boolean isPaymentNoteOption(int i) {
        return i == 1;
    }


    @Override
    public void showContent() {
        // Shows the block-app dialog rather than changing any content view.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog rather than hiding a progress view.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    protected abstract void goBack();
    protected abstract void openQuickPayment();
}
