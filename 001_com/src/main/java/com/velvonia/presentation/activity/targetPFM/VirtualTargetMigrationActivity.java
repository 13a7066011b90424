/*
 * Runs a three-step wizard in one activity by swapping page fragments into a single container and
 * keeping a step counter that drives both the toolbar and the step indicator. showPage sends a tag
 * to a private method for that page, which sets currentStep, rebuilds the toolbar, moves the
 * indicator, creates the fragment lazily and replaces the container. The toolbar buttons are
 * rebound on every page change, so what they do always follows currentStep. Target lists, amounts,
 * the account id and the report codes are held on the activity, so they outlive page swaps and are
 * reached through public accessors. The back key and the final confirm button either finish the
 * activity or open the home screen, depending on the FROM_ACTIVITY intent extra.
 */
package com.velvonia.presentation.activity.targetPFM;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.targetPFM.AllVirtualTargetsContracts;
import com.velvonia.applogic.presenters.targetPFM.AllVirtualTargetsPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.targetPFM.VirtualTargetsMigrationFirstPageFragment;
import com.velvonia.presentation.fragment.targetPFM.VirtualTargetsMigrationSecondPageFragment;
import com.velvonia.presentation.fragment.targetPFM.VirtualTargetsMigrationThirdPageFailedFragment;
import com.velvonia.presentation.fragment.targetPFM.VirtualTargetsMigrationThirdPageFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.LinkedList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation names the presenter class, and onCreate casts getPresenter() to that type.
 */
@WithPresenter(
    presenterClass = AllVirtualTargetsPresenter.class
)
public class VirtualTargetMigrationActivity extends PresenterHelperActivity {
  public static final String TAG = VirtualTargetMigrationActivity.class.getSimpleName();
  // Contracts
  private AllVirtualTargetsContracts.ActionsListener presenter;
  // Utils
  private Context appContext;
  // Views
  private Toolbar toolbar;
  /**
   * The indicator is zero-based while currentStep is one-based, so each page sets the indicator to
   * currentStep minus one.
   */
  private TrackStepsView stepsView;
  private View progressView;
  // Pages
  private VirtualTargetsMigrationFirstPageFragment firstPageFragment;
  /**
   * Each page fragment is created on its first display and then reused, so going back to a page
   * shows the same instance.
   */
  private VirtualTargetsMigrationSecondPageFragment secondPageFragment;
  private VirtualTargetsMigrationThirdPageFragment thirdPageFragment;
  private VirtualTargetsMigrationThirdPageFailedFragment thirdPageFailedFragment;
  //Data
  private int currentStep = 1;
  private boolean migrationStarted = false;
  /**
   * Both lists are created empty in onCreate, and their getters return these live lists rather
   * than copies.
   */
  private LinkedList<ResponseListTargetsPayload.Target> targets;
  private LinkedList<ResponseListTargetsPayload.Target> selectedTargets;
  /**
   * Both amounts start at zero in onCreate, so they are non-null until a setter replaces them.
   */
  private BigDecimal totalAmount;
  private String accountId;
  private BigDecimal migratedAmount;
  /**
   * Both report codes are public fields and also have setters; they stay null when the matching
   * intent extra is absent.
   */
  public String reportCodeNtt;
  public String reportCodeMoneybox;

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extra is read as a generic value and turned into a String with toString, so any extra
    // type is accepted.
    if (getIntent().getExtras().get("REPORT_CODE_NTT") != null) {
      setReportCodeNtt(getIntent().getExtras().get("REPORT_CODE_NTT").toString());
    }

    if (getIntent().getExtras().get("REPORT_CODE_MONEYBOX_PFM") != null) {
      setReportCodeMoneybox(getIntent().getExtras().get("REPORT_CODE_MONEYBOX_PFM").toString());
    }

    // Save application context
    appContext = getApplicationContext();
    // The account id is taken once, at creation, from the report id in the moneybox settings
    // singleton.
    accountId = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId();
    presenter = (AllVirtualTargetsPresenter) getPresenter();
    setContentView(R.layout.activity_virtual_target_migration);
    // Window enter transitions exist only from Lollipop on; finish supplies an exit animation for
    // older versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Transition transition =
          TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
      getWindow().setEnterTransition(transition);
    }
    totalAmount = new BigDecimal(0);
    migratedAmount = new BigDecimal(0);
    // Init views
    progressView = findViewById(R.id.indeterminate_progress);
    stepsView = (TrackStepsView) findViewById(R.id.step);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    targets = new LinkedList<>();
    selectedTargets = new LinkedList<>();
    // The wizard always opens on the first page, and a recreated activity replaces the container
    // with that page again.
    showPage(VirtualTargetsMigrationFirstPageFragment.tag);
  }

  /**
   * Tags are matched without regard to case, and an unknown tag does nothing.
   */
  public void showPage(String page) {
    if (page.equalsIgnoreCase(VirtualTargetsMigrationFirstPageFragment.tag)) {
      showFirstPage();
    } else if (page.equalsIgnoreCase(VirtualTargetsMigrationSecondPageFragment.tag)) {
      showSecondPage();
    } else if(page.equalsIgnoreCase(VirtualTargetsMigrationThirdPageFragment.tag)) {
      showThirdPage();
    } else if(page.equalsIgnoreCase(VirtualTargetsMigrationThirdPageFailedFragment.tag)) {
      showThirdPageFailed();
    }
  }

  private void showFirstPage() {
    currentStep = 1;
    updateToolbar(toolbar);
    stepsView.setCurrentStep(0);
    if (firstPageFragment == null) {
      firstPageFragment = VirtualTargetsMigrationFirstPageFragment.newInstance();
    }
    // None of the page transactions calls addToBackStack, so onBackPressed decides where back goes
    // by checking which fragment is in the container.
    getSupportFragmentManager().beginTransaction().replace(
        R.id.page_container, firstPageFragment).commit();
  }

  private void showSecondPage() {
    currentStep = 2;
    updateToolbar(toolbar);
    stepsView.setCurrentStep(1);
    if (secondPageFragment == null) {
      secondPageFragment = VirtualTargetsMigrationSecondPageFragment.newInstance();
    }
    // The second and third pages slide in from the right while the old page slides out to the
    // left; the first page and the failure page have no custom animation.
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        .replace(R.id.page_container, secondPageFragment).commit();
  }

  private void showThirdPage() {
    currentStep = 3;
    updateToolbar(toolbar);
    stepsView.setCurrentStep(2);
    if (thirdPageFragment == null) {
      thirdPageFragment = VirtualTargetsMigrationThirdPageFragment.newInstance();
    }
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        .replace(R.id.page_container, thirdPageFragment).commit();
  }

  /**
   * The failure page uses the same step-3 toolbar and indicator position as the success page.
   */
  private void showThirdPageFailed() {
    currentStep = 3;
    updateToolbar(toolbar);
    stepsView.setCurrentStep(2);
    if (thirdPageFailedFragment == null) {
      thirdPageFailedFragment = VirtualTargetsMigrationThirdPageFailedFragment.newInstance();
    }
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.page_container, thirdPageFailedFragment).commit();
  }

  @Override
  protected void attachBaseContext(final Context newBase) {
    LogUtils.logInfo("VirtualTargetMigration", getClass().getSimpleName() + " - VirtualTargetMigrationActivity - attachBaseContext");
    // The base context is wrapped with Calligraphy before the activity uses it, so views inflated
    // here get that library's font handling.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.logInfo("VirtualTargetMigration", getClass().getSimpleName() + " - VirtualTargetMigrationActivity - onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.logInfo("VirtualTargetMigration", getClass().getSimpleName() + " - VirtualTargetMigrationActivity - onPause");
  }

  @Override
  public void onBackPressed() {
    LogUtils.logInfo("VirtualTargetMigration", getClass().getSimpleName() + " - VirtualTargetMigrationActivity - onBackPressed");
    // On either third page, back closes the wizard. If FROM_ACTIVITY matches
    // AllVirtualTargetsActivity.TAG, PreLoginImpostazioniActivity.logTag or
    // MoneyBoxDetailActivity.simpleName, finish is called. If it is blank or has any other value,
    // HomeActivity is started instead.
    if(getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof VirtualTargetsMigrationThirdPageFragment ||
        getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof VirtualTargetsMigrationThirdPageFailedFragment) {
      supportFinishAfterTransition();
      if(!StringUtils.isBlank(getIntent().getStringExtra("FROM_ACTIVITY")) &&
          getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(AllVirtualTargetsActivity.TAG)) {
        finish();
      } else if(!StringUtils.isBlank(getIntent().getStringExtra("FROM_ACTIVITY")) &&
          getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(PreLoginImpostazioniActivity.logTag)) {
        finish();
      } else if(!StringUtils.isBlank(getIntent().getStringExtra("FROM_ACTIVITY")) &&
          getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(MoneyBoxDetailActivity.simpleName)) {
        finish();
      } else {
        Intent intent = new Intent(appContext, HomeActivity.class);
        // CLEAR_TOP brings an existing home activity in the task to the front and removes the
        // activities stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    } else if (getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof VirtualTargetsMigrationFirstPageFragment) {
      supportFinishAfterTransition();
    } else if (getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof VirtualTargetsMigrationSecondPageFragment) {
      showFirstPage();
    }
  }

  @Override
  public void finish() {
    LogUtils.logInfo("VirtualTargetMigration", getClass().getSimpleName() + " - VirtualTargetMigrationActivity - finish");
    super.finish();
    // Before Lollipop there are no window transitions, so the exit slide to the bottom is done
    // with an activity animation.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
  }

  /**
   * Each call reads currentStep, so it must run after currentStep is set. It replaces the button
   * listeners, and a step outside 1 to 3 leaves the buttons as the previous step left them.
   */
  public void updateToolbar(final Toolbar toolbar) {
    final Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
    final Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
    toolbar.setBackground(ContextCompat.getDrawable(this, R.color.green_main_258900));
    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setText(getString(R.string.manage_your_virtual_target_toolbar_title));
    switch (currentStep) {
      case 1:
        confirmButton.setText(getString(R.string.continua_lowercase));
        setTitle(getString(R.string.virtual_target_toolbar_accessibility1));
        cancelButton.setContentDescription(getString(R.string.annulla));
        confirmButton.setContentDescription(getString(R.string.continua_lowercase));
        confirmButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            showPage(VirtualTargetsMigrationSecondPageFragment.tag);
          }
        });
        cancelButton.setText(getString(R.string.annulla));
        cancelButton.setContentDescription(getString(R.string.annulla));
        cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // This activity's transactions never add to the back stack, so here the count is
            // normally zero and the activity finishes with its transition.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
              supportFinishAfterTransition();
            } else {
              finish();
            }
          }
        });
        break;
      case 2:
        confirmButton.setText(getString(R.string.conferma));
        setTitle(getString(R.string.virtual_target_toolbar_accessibility2));
        confirmButton.setContentDescription(getString(R.string.conferma));
        confirmButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // The submit call is made only once the second page exists and its presenter is
            // attached; otherwise the tap is ignored.
            if (secondPageFragment != null && secondPageFragment.getPresenter() != null) {
              secondPageFragment.submitMigration();
            }
          }
        });
        cancelButton.setText(getString(R.string.indietro));
        cancelButton.setContentDescription(getString(R.string.indietro));
        cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            showPage(VirtualTargetsMigrationFirstPageFragment.tag);
          }
        });
        break;
      case 3:
        // The cancel button is blanked and its listener removed, so on the last step only the
        // confirm button does anything.
        cancelButton.setText("");
        cancelButton.setContentDescription("");
        cancelButton.setOnClickListener(null);
        confirmButton.setText(getString(R.string.fatto));
        setTitle(getString(R.string.virtual_target_toolbar_accessibility3));
        confirmButton.setContentDescription(getString(R.string.fatto));
        confirmButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // Unlike back, this button does not list AllVirtualTargetsActivity. For example,
            // FROM_ACTIVITY equal to MoneyBoxDetailActivity.simpleName just finishes, while
            // AllVirtualTargetsActivity.TAG goes to the home screen.
            if (!StringUtils.isBlank(getIntent().getStringExtra("FROM_ACTIVITY")) && (getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(PreLoginImpostazioniActivity.logTag) ||
                getIntent().getStringExtra("FROM_ACTIVITY").equalsIgnoreCase(MoneyBoxDetailActivity.simpleName))) {
              finish();
            } else {
              Intent intent = new Intent(appContext, HomeActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
              // The wizard is finished after the home screen is launched, so it does not stay
              // under home in the task.
              finish();
            }
          }
        });
        break;
      default:
        break;
    }
  }

  /**
   * The waiting announcement is made only when the progress view is not already visible, so
   * repeated calls are not announced again. A visible CheckFragment found by its TAG shows its own
   * progress instead of the shared view.
   */
  public void showProgress() {
    CheckFragment checkFragment =
        (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
      AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.attendere_prego));
    }
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showProgress();
    } else {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * This mirrors showProgress: completion is announced only when the shared view was visible, and
   * a visible CheckFragment hides its own progress.
   */
  public void hideProgress() {
    if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
      AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.caricamento_completato));
    }
    CheckFragment checkFragment =
        (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.hideProgress();
    } else {
      progressView.setVisibility(View.GONE);
    }
  }

  /**
   * Callers get the activity's own list, so any change they make to it changes the wizard's state.
   */
  public LinkedList<ResponseListTargetsPayload.Target> getTargets() {
    return targets;
  }

  public LinkedList<ResponseListTargetsPayload.Target> getSelectedTargets() {
    return selectedTargets;
  }

  public BigDecimal getTotalAmount() {
    return totalAmount;
  }

  public void setMigratedAmount(final BigDecimal migratedAmount) {
    this.migratedAmount = migratedAmount;
  }

  public void setTotalAmount(final BigDecimal totalAmount) {
    this.totalAmount = totalAmount;
  }

  public BigDecimal getMigratedAmount() {
    return migratedAmount;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getReportCodeNtt() {
    return reportCodeNtt;
  }

  public void setReportCodeNtt(final String reportCodeNtt) {
    this.reportCodeNtt = reportCodeNtt;
  }

  public String getReportCodeMoneybox() {
    return reportCodeMoneybox;
  }

  public void setReportCodeMoneybox(final String reportCodeMoneybox) {
    this.reportCodeMoneybox = reportCodeMoneybox;
  }
}
