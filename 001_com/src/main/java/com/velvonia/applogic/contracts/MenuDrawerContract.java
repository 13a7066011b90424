/*
 * Declares the menu drawer's View and ActionsListener. The listener answers login, feature and
 * connectivity queries, opens sections by name and index, optionally with a Bundle, and handles
 * menu lifecycle, logout and back presses. The View renders first-level MenuItem lists and
 * second-level lists, badges, titles and loading state. It also launches Activities from Intents
 * and returns a ResponseCheckRicordami through getReminder.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter;

import java.util.List;

public interface MenuDrawerContract {
    interface View extends BaseView {
        Context getContext();

        void showProgress();

        void showInfo(String nr);

        void setMenuEnabled(boolean enabled);

        void launchActivity(Intent data);

        /**
         * openById, selectById and removeById take a long id, whereas setSelection takes two int
         * indexes, currentIndex first.
         */
        void openById(long id);

        /**
         * Takes only an Intent, with no request code, unlike Activity's startActivityForResult,
         * which takes both.
         */
        void startActivityForResult(Intent intent);

        void showGenericError();

        void showLoading();

        void restartHome();

        void selectById(long id);

        void hideLoading();

        void refreshList();

        void clearMenuItems();

        void showTitle(String title);

        void showMenu(List<MenuItem> items);

        void goToAvvisi();

        void showFinanziamenti();

        /**
         * Takes the count as a String named size.
         */
        void showBadge(String size);

        void removeById(long id);

        void showSubtitle(String strSeiUnCliente);

        void enableDrawer();

        /**
         * Same parameters as showSecondLevel plus a Bundle instanceStateSnapshot, the type
         * restoreState also takes.
         */
        void showSecondLevelWithArgs(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items, String title, boolean hidePadding, boolean isResume, boolean findCc, Bundle instanceStateSnapshot);

        void showSecondLevel(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items, String title, boolean hidePadding, boolean isResume, boolean findCc);

        void restoreState(Bundle instanceStateSnapshot);

        void updateMenu(List<MenuItem> items);

        void setSelection(int currentIndex, int index);

        void closeDrawer();

        void disableDrawer();

        ResponseCheckRicordami getReminder();

        void recreateView();

        void showMessage(String strPagamentiUrl);
    }

    interface ActionsListener {

        void clearMenu();

        void onStart();

        int getMenuCount();

        void refreshMenu();

        boolean isMenuOpen();

        /**
         * logout, forceLogout and onLogout are three separate no-argument entry points.
         */
        void logout();

        void forceLogout();

        void restoreMenu(Context context);

        void openSection(String section, int index);

        boolean isLoggedIn();

        boolean isFirstAccess();

        boolean hasTargets();

        boolean canDeposit();

        boolean hasMoneyBox();

        boolean isAutoLoginEnabled();

        boolean isPinEnabled();

        boolean isTouchEnabled();

        boolean isFastEnabled();

        void reloadMenu();

        boolean isOnline();

        void initMenu(Context context);

        boolean hasNotifications();

        /**
         * openSectionWithArgs and openSectionWithBundle both take a section String and a Bundle;
         * only the first also takes the index that openSection takes.
         */
        void openSectionWithArgs(String section, int index, Bundle bundle);

        void openSectionWithBundle(String section, Bundle bundle);

        void onLogout();

        void onBackPressed();

        void onMenuItemSelected(MenuItem item);

        void onItemClick(String label, int index);

        void setSectionFlag(String section, boolean found);

        void onSectionSelected(String s);

        void onCloseMenu();
    }
}
