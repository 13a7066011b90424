/*
 * Shows the pre-login "parla con noi" menu as a list of entries that open other screens. onCreate
 * parses the bundled "menu" asset with Jackson and finds the subitem whose state name is
 * "parlaconnoi". It turns each child of that subitem into a row with an optional icon, a label and
 * an Intent chosen from the state name. The rows are handed to a SecondLevelMenuFragment. If the
 * asset cannot be read, parsed or yields no rows, the activity finishes instead.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.menuinternal.MenuInternal;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter;
import com.velvonia.presentation.fragment.SecondLevelMenuFragment;
import com.velvonia.presentation.views.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ParlaConNoiPreloginActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parla_con_noi_prelogin);

        // Window enter transitions exist only from Lollipop on, so older devices open without the
        // slide.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater inflater = TransitionInflater.from(this);
            Transition transition = inflater.inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        String title = getString(R.string.parla_con_noi);
        List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items = null;
        // Any failure while reading or walking the menu, such as a parse error or a null list, is
        // caught here and leaves items null.
        try {
            MenuInternal menuInternal = loadMenu();
            List<MenuItem> menuItems = menuInternal.getMenu().getMenuItems();
            items = findSecondLevelItems(menuItems);
        } catch (Exception e){
            LogUtils.logWarningWithError("ParlaConNoiPrelogin", "Unable to build the menu from the asset", e);
        }

        if(items != null) {
            SecondLevelMenuFragment secondLevelMenuFragment = SecondLevelMenuFragment.newInstance(items, title);
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, secondLevelMenuFragment).commit();
        } else {
            // With no rows the screen closes; setupToolbar below still runs, since finish does not
            // stop this method.
            finish();
        }

        setupToolbar();
    }


    private void setupToolbar() {
        findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        TextView.class.cast(findViewById(R.id.toolbar_title)).setText(R.string.parla_con_noi);

        // The back arrow is hidden and the close button shown, so closing finishes the activity.
        findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        findViewById(R.id.close).setVisibility(View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the layouts get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private MenuInternal loadMenu() throws Exception {
        // The asset text must be JSON that maps onto MenuInternal, or readValue throws and
        // onCreate finishes the activity.
        String menuTxt = Utils.readAssetAsString(this,"menu");
        return new ObjectMapper().readValue(menuTxt, MenuInternal.class);
    }

    private List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> findSecondLevelItems(List<MenuItem> menuItems) {

        List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> itemsToReturn = null;

        for (MenuItem menuItem : menuItems) {
            List<MenuItem> subMenuItems = menuItem.getSubitems();
            for (MenuItem subMenuItem : subMenuItems) {
                if("parlaconnoi".equalsIgnoreCase(subMenuItem.getStateName())){
                    List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> secondLevelItems = buildSecondLevelItems(subMenuItem);
                    itemsToReturn = secondLevelItems;
                    // The break leaves only the inner loop, so a matching subitem under a later
                    // top-level item replaces this result.
                    break;
                }
            }
        }
        return itemsToReturn;
    }

    private List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> buildSecondLevelItems(MenuItem item) {
        List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items = null;
        // A null item or one without children returns null, which makes onCreate finish the
        // activity.
        if(item != null && item.hasSubItems()){
            items = new ArrayList<>();
            List<MenuItem> subMenus = item.getSubitems();

            for (MenuItem subMenu : subMenus) {
                SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem secondLevel = new SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem();
                // The icon is set only when a drawable with that name exists; otherwise the row
                // has no image.
                if(UiUtils.hasDrawable(this, subMenu.getIconContent())){
                    int drawableId = UiUtils.getDrawableId(this, subMenu.getIconContent());
                    secondLevel.setImageResId(drawableId);
                }
                secondLevel.setLabel(subMenu.getPageTitle());
                Intent action = createIntentForState(subMenu.getStateName());
                secondLevel.setAction(action);

                OTPManager otpManager = new OTPManager(this);

                otpManager.hasAccounts();

                items.add(secondLevel);
            }
        }
        return items;
    }


    private Intent createIntentForState(String stateName) {
        Intent intent = null;

        if (stateName.equals("appuntamenti")){
            intent = new Intent(this, AppuntamentiActivity.class);
        } else if (stateName.equals("num_utili")) {
            intent = new Intent(this, NumeriUtiliActivity.class);
        } else if (stateName.equals("guide")) {
            intent = new Intent(this, GuideActivity.class);
        } else if (stateName.equals("filialeonline")){
            intent = new Intent(this, FilialeOnlineActivity.class);
        } else if (stateName.equals("filiale")) {
            intent = new Intent(this, TuaFilialeActivity.class);
        } else if (stateName.equals("messaggi")) {
            intent = new Intent(this, MessaggiActivity.class);
        } else {
            // An unknown state name gets an empty Intent, so the row still has an action that
            // carries the state name.
            intent = new Intent();
        }

        // The state name is added to every returned Intent under this key.
        intent.putExtra("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME", stateName);
        return intent;
    }

}
