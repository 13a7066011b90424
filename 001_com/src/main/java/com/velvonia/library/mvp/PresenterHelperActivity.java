package com.velvonia.library.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class for implementing MVP pattern.
 */
public abstract class PresenterHelperActivity extends AppCompatActivity {

    private Presenter presenter;
    private PresenterDelegate<Presenter> presenterDelegate;
    private String birthDate; //This value won't change for the activity lifecycle

    /**
     * The shared singleton cache lets the presenter outlive this activity instance across
     * recreation.
     */
    private PresenterCache presenterCache = PresenterCache.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Checks if this is an instance of BaseView
        if (this instanceof BaseView) {
            // The tag must be set before attachPresenter, which uses it as the cache key.
            initBirthDate(savedInstanceState);
            //Create the Presenter
            presenter = presenterCache.attachPresenter((BaseView) this,birthDate);
            // Null when the class lacks @WithPresenter. The delegate is then never created, and
            // every later hook skips it.
            if (presenter != null) {
                //Create the delegate on the created presenter
                presenterDelegate = new PresenterDelegate<Presenter>(presenter);
                //Delegate the restore of the state to the delegate
                presenterDelegate.restoreState(savedInstanceState, (BaseView) this);
            }
        }
    }

    private void initBirthDate(@Nullable Bundle savedInstanceState) {
        // A fresh start uses the current time in ms. A recreation reuses the saved tag, so the
        // cached presenter is found again.
        if (savedInstanceState == null)
            birthDate = String.valueOf(System.currentTimeMillis());
        else
            birthDate = savedInstanceState.getString("BIRTHDATE_TAG");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking presenter also covers presenterDelegate, since both are set together in
        // onCreate.
        if (presenter != null) {
            presenterDelegate.onResume();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenterDelegate.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (presenter != null && this instanceof BaseView) {
            presenterDelegate.saveState(savedInstanceState, BaseView.class.cast(this));
        }
        // Written even without a presenter. initBirthDate reads it back under the same key.
        savedInstanceState.putString("BIRTHDATE_TAG",birthDate);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (presenter != null && this instanceof BaseView) {
            // Keeps the presenter cached when state was saved since the last onResume.
            presenterDelegate.destroy(presenterCache, BaseView.class.cast(this));
        }
    }

    /**
     * Retrieves a reference to the presenter managed by this element.
     *
     * @return reference to the presenter.
     */
    protected Presenter getPresenter() {
        return presenter;
    }
}
