/*
 * Hosts the spending screens. onCreate reads categories, adapter items, rapporti and rapporto ids
 * from the intent extras, splits the rapporti into operational and card lists, and adds
 * PfmLeMieSpeseFragment to the container. Fragments then call back into this activity to open the
 * filter screen, start the category detail activity, count rapporti, drive a counted progress
 * indicator and lock or unlock rotation. In landscape it adds a macro-category fragment when the
 * needed session data is cached, and on return to portrait it removes the macro and micro land
 * fragments it holds.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.PfmLeMieSpeseCategoriesAdapter;
import com.velvonia.presentation.fragment.lamiasituazione.PFMLandMacroFragment;
import com.velvonia.presentation.fragment.pfm.PfmFiltraOperazioniFragment;
import com.velvonia.presentation.fragment.pfm.PfmLeMieSpeseFragment;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class PfmLeMieSpeseActivity extends PresenterHelperActivity {

    private static final String TAG = PfmLeMieSpeseActivity.class.getSimpleName();
    private View progressView;
    /**
     * Number of outstanding showProgress calls; the view hides only when it returns to zero, and
     * it is clamped so it never goes below zero.
     */
    private int progressCount;
    private ArrayList<Rapporto> rapporti;
    /**
     * Subsets of rapporti built once in onCreate and handed to the filter fragment; both stay null
     * if the intent lacked the required extras.
     */
    private ArrayList<Rapporto> operationalRapporti;
    private ArrayList<Rapporto> setefiCardRapporti;

    /**
     * Activity lifecycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfm_le_mie_spese);
        // Window enter transitions exist only from Lollipop on, so older devices open without the
        // slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(transition);
        }
        progressView = findViewById(R.id.pfm_le_mie_spese_indeterminate_progress);

        // Nothing is shown unless these three extras are present; otherwise the rapporto lists
        // stay null and both count methods return 0.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("MICRO_CATEGORIES_EXTRA") &&
                getIntent().getExtras().containsKey("ADAPTER_ITEMS_EXTRA") &&
                getIntent().getExtras().containsKey("RAPPORTI_VISTA_EXTRA")
                ) {

            // getStringArrayList returns null for an absent key, and MACRO_CATEGORIES_EXTRA and
            // RAPPORTI_ID_EXTRA are not among the keys checked above.
            ArrayList<String> macroCategories = getIntent().getExtras().getStringArrayList("MACRO_CATEGORIES_EXTRA");
            ArrayList<String> microCategories = getIntent().getExtras().getStringArrayList("MICRO_CATEGORIES_EXTRA");
            ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> resultItems = getIntent().getExtras().getParcelableArrayList("ADAPTER_ITEMS_EXTRA");
            rapporti = getIntent().getExtras().getParcelableArrayList("RAPPORTI_VISTA_EXTRA");
            ArrayList<String> rapportiId = getIntent().getExtras().getStringArrayList("RAPPORTI_ID_EXTRA");

            operationalRapporti = filterOperationalRapporti(rapporti);
            setefiCardRapporti = filterSetefiCardRapporti(rapporti);

            showLeMieSpeseFragment(macroCategories, microCategories, resultItems, rapportiId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape is kept only over PfmLeMieSpeseFragment; over any other fragment the activity
        // forces portrait back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pfm_le_mie_spese_fragment_container);

            if (fragment != null && fragment instanceof PfmLeMieSpeseFragment) {
                if (SessionDataManager.getInstance().getContextPayload() != null) {
                }
                boolean macroCategories = SessionDataManager.getInstance()
                        .getCached("com.velvonia.presentation.activity.KEY_MACRO_CAT") != null;
                boolean userRapporti = SessionDataManager.getInstance()
                        .getCached("com.velvonia.presentation.activity.KEY_RAPPORTI") != null;
                boolean userCategories = SessionDataManager.getInstance()
                        .getCached("com.velvonia.presentation.activity.KEY_USER_CATEGORIES") != null;
                // The macro fragment is added only when all three cache entries exist, and
                // executePendingTransactions runs the add at once so it is attached before later
                // lookups.
                if (macroCategories && userRapporti && userCategories) {
                    macroFragment = addMacroFragment();
                    getSupportFragmentManager().executePendingTransactions();
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // If PFMUtils.removeMacroLandFragment returns false and the held macro fragment is
            // still visible, it is removed here; commitAllowingStateLoss avoids the exception a
            // normal commit throws after state was saved.
            if (!PFMUtils.removeMacroLandFragment(this) && macroFragment != null && macroFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(macroFragment).commitAllowingStateLoss();
            }
            getSupportFragmentManager().executePendingTransactions();
            macroFragment = null;

            if (!PFMUtils.removeMicroLandFragment(this) && microFragment != null && microFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(microFragment).commitAllowingStateLoss();
            }
            // releaseInstance runs on any held micro fragment whether or not it was removed above,
            // and the reference is cleared so the next landscape switch starts fresh.
            if (microFragment != null) microFragment.releaseInstance();
            microFragment = null;
        }
    }

    private void showLeMieSpeseFragment(final ArrayList<String> macroCategories,
                                        final ArrayList<String> microCategories,
                                        final ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> resultItems,
                                        final ArrayList<String> rapportiId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment leMieSpeseFragment = PfmLeMieSpeseFragment.newInstance(macroCategories, microCategories, resultItems, rapportiId);

        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // This is the first screen; onBackPressed finishes the activity while it is on top instead
        // of popping its entry.
        ft.add(R.id.pfm_le_mie_spese_fragment_container, leMieSpeseFragment).addToBackStack("PfmLeMieSpeseFragment_TAG");
        ft.commit();
    }

    public void showFiltraOperazioniFragment(PfmFiltraOperazioniFragment.OnClickSearchListener listener) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment filtraFragment = PfmFiltraOperazioniFragment.newInstance(operationalRapporti, setefiCardRapporti, listener);

        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // replace puts the filter over the list, and its back-stack entry lets Back return to
        // PfmLeMieSpeseFragment.
        ft.replace(R.id.pfm_le_mie_spese_fragment_container, filtraFragment).addToBackStack("PfmFiltraOperazioniFragment_TAG");
        ft.commit();
    }

    private ArrayList<Rapporto> filterSetefiCardRapporti(List<Rapporto> rapporti) {
        ArrayList<Rapporto> setefiCardRapporti = new ArrayList<>();
        // Keeps, in input order, the rapporti whose isSetefiCartaSi() is true; a null list throws
        // NullPointerException.
        for (Rapporto r : rapporti) {
            if (r.isSetefiCartaSi()) setefiCardRapporti.add(r);
        }
        return setefiCardRapporti;
    }

    private ArrayList<Rapporto> filterOperationalRapporti(List<Rapporto> rapporti) {
        ArrayList<Rapporto> filtered = new ArrayList<>();
        for (Rapporto r : rapporti) {
            String type = r.getCodiceTipoRapporto();
            // A rapporto counts as operational when its type code is one of 1, 2, 3, 5, E, N, A or
            // T, ignoring case; a null code matches none, since equalsIgnoreCase returns false for
            // null.
            if ("1".equalsIgnoreCase(type)
                    || "2".equalsIgnoreCase(type)
                    || "3".equalsIgnoreCase(type)
                    || "5".equalsIgnoreCase(type)
                    || "E".equalsIgnoreCase(type)
                    || "N".equalsIgnoreCase(type)
                    || "A".equalsIgnoreCase(type)
                    || "T".equalsIgnoreCase(type)
                    ) {
                filtered.add(r);
            }
        }
        return filtered;
    }

    public int countOperationalRapporti() {
        return operationalRapporti != null ? operationalRapporti.size() : 0;
    }

    public int countSetefiCardRapporti() {
        return setefiCardRapporti != null ? setefiCardRapporti.size() : 0;
    }

    public void openCategoryDetail(ResponseSubcategoryDetailMacroCategories subcategory,
                                   ResponseGetMonitoredLimits limiti, String subcategoryTitle) {
        Intent intentDettaglioCategoria = new Intent(this, DettaglioCategoriaActivity.class);
        // Subcategory and limits travel through the session cache under PFM_SUBCATEGORY and
        // PFM_LIMITS; only the title goes in the intent.
        SessionDataManager.getInstance().putCached("PFM_SUBCATEGORY", subcategory);
        SessionDataManager.getInstance().putCached("PFM_LIMITS", limiti);
        intentDettaglioCategoria.putExtra("category_parent", subcategoryTitle);
        startWithSlideAnimation(intentDettaglioCategoria);
    }

    protected void startWithSlideAnimation(Intent intent) {
        // The new activity slides in from the right while this one holds in place.
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in_from_right, R.anim.hold
        ).toBundle());
    }

    /* Progress */
    public void showProgress() {
        LogUtils.logInfo(TAG, "showProgress called");
        if (progressView != null) {
            // Example: two showProgress calls raise the count to 2; the first hideProgress brings
            // it to 1 and the view stays, the second brings it to 0 and hides it. The announcement
            // is made only when the view turns visible.
            if (progressCount < 0) progressCount = 0;
            progressCount++;
            if (progressCount > 0 && progressView.getVisibility() != View.VISIBLE) {
                AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideProgress() {
        LogUtils.logInfo(TAG, "hideProgress called");
        if (progressView != null) {
            // Clamping after the decrement means a surplus hideProgress leaves the count at 0, so
            // the next showProgress still shows the view.
            progressCount--;
            if (progressCount < 0) progressCount = 0;
            if (progressCount == 0 && progressView.getVisibility() == View.VISIBLE) {
                AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
                progressView.setVisibility(View.GONE);
            }
        }
    }

    public void enableScreenOrientation() {
        LogUtils.logInfo(TAG, "screenOrientationEnable");
        // SENSOR lets rotation follow the device, which leads to onConfigurationChanged; NOSENSOR
        // ignores the orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void disableScreenOrientation() {
        LogUtils.logInfo(TAG, "screenOrientationDisable");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }


    /**
     * Held so a return to portrait can remove them: macroFragment is set by addMacroFragment,
     * microFragment through setMicroFragment.
     */
    private PFMLandMacroFragment macroFragment;
    private PFMLandMicroFragment microFragment;

    private PFMLandMacroFragment addMacroFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PFMLandMacroFragment instance = new PFMLandMacroFragment();
        // Made non-cancelable and added with only the tag pfm_macro_land, without a container
        // view.
        instance.setCancelable(false);
        transaction.add(instance, "pfm_macro_land").commit();
        return instance;
    }

    public void setMicroFragment(PFMLandMicroFragment fragment) {
        microFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // While PFMUtils.hasLandFragments reports land fragments, Back does nothing.
        if (!PFMUtils.hasLandFragments(this)) {
            //if PFMLeMieSpeseFragment is on top, just close the activity
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pfm_le_mie_spese_fragment_container);
            if (fragment instanceof PfmLeMieSpeseFragment) {
                finish();
            } else { //continue default behavior
                super.onBackPressed();
            }
        }
    }

}
