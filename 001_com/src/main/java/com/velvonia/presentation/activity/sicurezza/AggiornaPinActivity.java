/*
 * Runs the screen for updating a PIN and acts as the view of the presenter bound by the
 * annotation. onCreate sets the layout and the enter transition, casts the presenter to the
 * actions listener and wires the close and confirm buttons. Presenter callbacks for progress,
 * errors and success go to a CheckFragment found by tag while it is visible; otherwise progress
 * uses the activity's own view. Three callbacks open dialogs through DialogUtils. On devices older
 * than Lollipop, finish supplies the slide-out animation in place of the window transition.
 */
package com.velvonia.presentation.activity.sicurezza;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.sicurezza.AggiornaPinContract;
import com.velvonia.applogic.presenters.sicurezza.AggiornaPinPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

@WithPresenter(presenterClass = AggiornaPinPresenter.class)
public class AggiornaPinActivity extends PresenterHelperActivity implements AggiornaPinContract.View {

    /**
     * Package-private so that AggiornaPinCallback, in the same package, can call updatePin on it.
     */
    AggiornaPinContract.ActionsListener actionsListener;

    private View progressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggiorna_pin);

        // Window transitions exist only from Lollipop on; older devices get their animation in
        // finish instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }
        // The presenter class must implement ActionsListener, or this cast throws
        // ClassCastException when the screen opens.
        actionsListener = (AggiornaPinContract.ActionsListener) getPresenter();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Plays the exit transition where supported; otherwise it finishes, and finish
                // adds the slide-out.
                supportFinishAfterTransition();
            }
        });
        View btnConferma = findViewById(R.id.btn_conferma);
        btnConferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(),LandingPageActivity2.class);
                // Clearing the task makes the landing page the new root, so Back cannot return
                // here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // Assigned last in onCreate; the fallback branches below need it set before they run.
        progressView = findViewById(R.id.progress);
    }

    @Override
    public void finish() {
        super.finish();
        // A 0 enter animation leaves the screen underneath still while this one slides down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void setLoading(boolean showLoading) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showLoading() {
        // Spoken by accessibility services so the wait is announced to users who cannot see the
        // spinner.
        AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.attendere_prego));
        CheckFragment checkFragment= (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // The fragment's own spinner is used only while it is on screen; if it is missing or
        // hidden, the activity's progress view is shown.
        if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.showProgress();
        }
        else{
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.caricamento_completato));
        CheckFragment checkFragment= (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.hideProgress();
        }
        else{
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(ErrorNetwork error) {
        CheckFragment checkFragment= (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // If no visible CheckFragment is found, the error is not shown anywhere.
        if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.showError(error);
        }

    }

    @Override
    public void showPinUpdated() {
        CheckFragment checkFragment= (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // The fragment is dismissed before the activity closes so it does not stay up during the
        // exit transition.
        if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.dismiss();
        }
        supportFinishAfterTransition();
    }

}
