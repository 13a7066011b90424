/*
 * Fragment that drives the app's navigation drawer: a RecyclerView of first-level menu items plus
 * a service bar of item views built in code, both controlled by a presenter through the
 * MenuDrawerContract.View methods. The framework attaches the presenter via the WithPresenter
 * annotation and hands it over in onPresenterReady. onViewCreated then finds the views, and
 * onActivityCreated builds the adapter and calls initMenu, so the presenter must be ready by then.
 * Most navigation methods replace the fragment in content_frame and add it to the back stack,
 * often skipping the step when that screen is already shown. The host activity must implement
 * MenuDrawerCallback, and many methods cast it to HomeActivity.
 */
package com.velvonia.presentation.fragment.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MenuDrawerContract;
import com.velvonia.applogic.presenters.MenuDrawerPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.adapter.MenuDrawerRecyclerAdapter;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter;
import com.velvonia.presentation.fragment.MulticloneFragment;
import com.velvonia.presentation.fragment.SecondLevelMenuFragment;
import com.velvonia.presentation.fragment.addressbook.AddressbookFragment;
import com.velvonia.presentation.fragment.archive.ArchiveLandingPageFragment;
import com.velvonia.presentation.fragment.avvisi.AvvisiLandingPageFragment;
import com.velvonia.presentation.fragment.carte.CarteInformativaFragment;
import com.velvonia.presentation.fragment.carte.EmptyCarteInformativaFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.finanziamenti.InformativaFinanziamentiFragment;
import com.velvonia.presentation.fragment.investimenti.InvestimentiListFragment;
import com.velvonia.presentation.fragment.ricordamidi.RicordamiDiListFragment;
import com.velvonia.presentation.fragment.scandoc.ScanSelezioneFragment;
import com.velvonia.presentation.utils.ISPInnerException;
import com.velvonia.presentation.views.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WithPresenter(
        presenterClass = MenuDrawerPresenter.class
)
public class MenuDrawerFragment extends PresenterHelperFragment implements MenuDrawerContract.View {
    private RecyclerView menuRecyclerView;
    /**
     * Holds the service bar item views built by updateMenu; each child's tag is its Integer
     * position, used for selection and badge lookup.
     */
    private ViewGroup serviceBarContainer;
    /**
     * Created in onActivityCreated; setSelection, showMenu and bar clicks rely on it existing by
     * then.
     */
    private MenuDrawerRecyclerAdapter menuAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Set in onPresenterReady; onActivityCreated and every click handler call it without a null
     * check, so the presenter must arrive first.
     */
    private MenuDrawerContract.ActionsListener actionsListener;
    /**
     * The host activity, set in onAttach and cleared in onDetach; every use checks for null so
     * late callbacks after detach are skipped.
     */
    private MenuDrawerCallback drawerCallback;
    /**
     * Position of the selected service bar child; -1 means none, which matches no child because
     * tags start at 0.
     */
    private int selectedPosition = -1;
    // maps a service bar item's state name to its child index in the container
    private Map<String, Integer> notificationIndexes = new HashMap<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MenuDrawerFragment() {
    }

    public static MenuDrawerFragment newInstance() {
        return new MenuDrawerFragment();
    }

    public MenuDrawerContract.ActionsListener getActionsListener() {
        return this.actionsListener;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // Shows the generic error message dialog on the activity's fragment manager; needs the
        // fragment to be attached.
        DialogUtils.showMessageDialog(this.getActivity().getSupportFragmentManager(), this.getContext(), this.getString(R.string.generic_error_message));
    }

    @Override
    public void showContent() {
        // Same generic error dialog as showRetry, but passes the activity as the context.
        DialogUtils.showMessageDialog(this.getActivity().getSupportFragmentManager(), this.getActivity(), this.getString(R.string.generic_error_message));
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog on the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(this.getActivity().getSupportFragmentManager(), this.getActivity());
    }

    public void refreshMenu() {
        // Asks the presenter to rebuild the menu with the current context.
        this.actionsListener.restoreMenu(this.getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement MenuDrawerCallback, so
        // every host activity must implement it.
        this.drawerCallback = (MenuDrawerFragment.MenuDrawerCallback) context;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter created for the WithPresenter annotation is also the actions listener; the
        // cast requires MenuDrawerPresenter to implement ActionsListener.
        this.actionsListener = (MenuDrawerContract.ActionsListener) presenter;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so that click handlers fired afterwards see null and skip
        // the host callback.
        this.drawerCallback = null;
        super.onDetach();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.menuRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_menu);
        this.serviceBarContainer = (ViewGroup) view.findViewById(R.id.ll_fragment_menu_service_bar_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for createMenuItemView, so updateMenu can only run after this method.
        this.layoutInflater = LayoutInflater.from(this.getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.menuRecyclerView.setLayoutManager(layoutManager);
        this.menuAdapter = new MenuDrawerRecyclerAdapter();
        this.menuAdapter.setOnItemClickListener(new MenuDrawerRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem item, int position) {
                // A click in the list clears the service bar selection: -1 matches no tag, so
                // updateSelectionState unselects every bar child.
                MenuDrawerFragment.this.selectedPosition = -1;
                MenuDrawerFragment.this.updateSelectionState();
                // The presenter is notified before the host callback, which is the reverse of the
                // order in the bar item click handler.
                MenuDrawerFragment.this.actionsListener.onMenuItemSelected(item);
                if (MenuDrawerFragment.this.drawerCallback != null) {
                    MenuDrawerFragment.this.drawerCallback.onDrawerItemSelected();
                }

            }
        });
        this.menuRecyclerView.setAdapter(this.menuAdapter);
        // Called last so the adapter already exists when the presenter answers with showMenu.
        this.actionsListener.initMenu(this.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public ResponseCheckRicordami getReminder() {
        // Works only when the host is HomeActivity; any other host throws ClassCastException.
        return ((HomeActivity) this.getActivity()).getCheckRicordami();
    }

    @Override
    public void setSelection(int first, int second) {
        // Passes both values straight to the adapter's setItemBadge.
        this.menuAdapter.setItemBadge(first, second);
    }

    /**
     * Writes a badge count on the bar item registered under stateName and hides the badge (8 is
     * View.GONE, 0 is View.VISIBLE) when the count is zero. The content description is rebuilt
     * from the label. For a label "Avvisi" and count 3 it becomes "Avvisi pulsante notifiche non
     * lette  3", with a double space because the middle string ends in a space.
     */
    private void setNotificationCount(String stateName, int count) {
        // Does nothing when the state name was never registered or the bar is still empty, so
        // counts that arrive before updateMenu are dropped.
        if (this.notificationIndexes != null && this.notificationIndexes.containsKey(stateName) && this.serviceBarContainer.getChildCount() > 0) {
            View itemView = this.serviceBarContainer.getChildAt(this.notificationIndexes.get(stateName).intValue());
            TextView notificationView = (TextView) itemView.findViewById(R.id.tv_item_label_notification);
            TextView labelView = (TextView) itemView.findViewById(R.id.tv_item_label);
            notificationView.setText(String.valueOf(count));
            notificationView.setVisibility(count == 0 ? 8 : 0);
            itemView.setContentDescription(String.format("%s %s %s", new Object[]{labelView.getText() + " pulsante", "notifiche non lette ", notificationView.getText()}));
        }

    }

    /**
     * Lowers a badge by one, reading the current value back from the badge text. Integer.parseInt
     * throws NumberFormatException if that text is not an integer.
     */
    private void decrementNotificationCount(String stateName) {
        if (this.notificationIndexes != null && this.notificationIndexes.containsKey(stateName) && this.serviceBarContainer.getChildCount() > 0) {
            View itemView = this.serviceBarContainer.getChildAt(this.notificationIndexes.get(stateName).intValue());
            TextView notificationView = (TextView) itemView.findViewById(R.id.tv_item_label_notification);
            TextView labelView = (TextView) itemView.findViewById(R.id.tv_item_label);
            int count = Integer.parseInt(notificationView.getText().toString()) - 1;
            notificationView.setText(String.valueOf(count));
            // Hidden at zero or below, e.g. 1 becomes 0 and hides, and 0 becomes -1 and stays
            // hidden.
            notificationView.setVisibility(count <= 0 ? 8 : 0);
            itemView.setContentDescription(String.format("%s %s %s", new Object[]{labelView.getText() + " pulsante", "notifiche non lette ", notificationView.getText()}));
        }

    }

    @Override
    public void showMenu(List<MenuItem> items) {
        // A null list is reported and shown as an error; confirming the dialog clears the session
        // and asks the presenter to clear the menu.
        if (items == null) {
            LogUtils.reportException(new ISPInnerException(this.getClass().getSimpleName() + ".populateMenu(data == null)"));
            DialogUtils.showMessageDialogWithListener(this.getActivity().getSupportFragmentManager(), this.getActivity(), this.getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View ignored) {
                    SessionDataManager.getInstance().clearSession();
                    MenuDrawerFragment.this.actionsListener.clearMenu();
                }
            });
        } else {
            this.menuAdapter.setItems(items);
            // The host hears onMenuLoaded only for a non-null list.
            if (this.drawerCallback != null) {
                this.drawerCallback.onMenuLoaded();
            }
        }

    }

    @Override
    public void updateMenu(List<MenuItem> items) {
        // The bar is built only once; later calls are ignored while children exist. items must not
        // be null.
        if (this.serviceBarContainer.getChildCount() == 0) {
            for (int i = 0; i < items.size(); i++) {
                View itemView = this.createMenuItemView(items.get(i), i);
                this.serviceBarContainer.addView(itemView);
                if (i == 0 && itemView != null) {
                    // Posted so focus is requested after the container lays out the newly added
                    // child.
                    this.serviceBarContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            itemView.requestFocus();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void clearMenuItems() {
        // The count is read once, so exactly that many pops are queued even though popBackStack is
        // asynchronous and the stack has not yet shrunk.
        int backStackEntryCount = this.getActivity().getSupportFragmentManager().getBackStackEntryCount();

        for (int i = 0; i < backStackEntryCount; ++i) {
            this.getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void showGenericError() {
        // Uses the fragment manager this fragment belongs to, not the activity's support manager
        // used elsewhere.
        DialogUtils.showMessageDialog(this.getFragmentManager(), this.getActivity(), this.getString(R.string.generic_error_message));
    }

    @Override
    public void launchActivity(Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public void restartHome() {
        Intent intent = new Intent(this.getActivity(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK starts a fresh HomeActivity and finishes the activities already
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    @Override
    public void showMessage(String title) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // Skipped when MulticloneFragment is already shown, so repeated taps don't stack copies.
        // The ABI code is null when the session has no context payload or no user.
        if (!(fragmentManager.findFragmentById(R.id.content_frame) instanceof MulticloneFragment)) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, MulticloneFragment.newInstance(SessionDataManager.getInstance().getContextPayload() != null && SessionDataManager.getInstance().getContextPayload().getUser() != null ? SessionDataManager.getInstance().getContextPayload().getUser().getAbiCode() : null)).addToBackStack((String) null).commit();
            // The toolbar title changes only when the screen is actually replaced.
            HomeActivity.class.cast(this.getActivity()).setToolbarTitle(title);
        }

    }

    @Override
    public void showSecondLevel(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items, String title, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        // Same as showSecondLevelWithArgs with no extra arguments.
        this.showSecondLevelWithArgs(items, title, firstFlag, secondFlag, thirdFlag, (Bundle) null);
    }

    @Override
    public void showSecondLevelWithArgs(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> items, String title, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Bundle arguments) {
        // Only the operations-and-payments title with firstFlag false and secondFlag true gets the
        // slide-in-from-bottom animation; every other case is a plain replace. A null title throws
        // NullPointerException here.
        if (title.equals(this.getString(R.string.operations_and_payments_upper_case)) && !firstFlag && secondFlag) {
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.fade_out);
            transaction.replace(R.id.content_frame, SecondLevelMenuFragment.newInstanceWithOptions(items, title, Boolean.valueOf(firstFlag), secondFlag, thirdFlag, arguments)).addToBackStack((String) null).commit();
        } else {
            FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, SecondLevelMenuFragment.newInstanceWithOptions(items, title, Boolean.valueOf(firstFlag), secondFlag, thirdFlag, arguments)).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void showProgress() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // Pushed under the back stack name "RUBRICA" unless the address book is already shown.
        if (!(fragmentManager.findFragmentById(R.id.content_frame) instanceof AddressbookFragment)) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, AddressbookFragment.newInstance()).addToBackStack("RUBRICA").commit();
        }

    }

    @Override
    public void showFinanziamenti() {
        InformativaFinanziamentiFragment fragment = InformativaFinanziamentiFragment.newInstance();
        // Always pushes a new instance, even when the same screen is already in content_frame.
        this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("FINANZIAMENTI_FRAGMENT").commit();
    }

    @Override
    public void refreshList() {
        // Logout confirmation: only the right action calls logout, and the left action just
        // dismisses.
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo, this.getActivity().getString(R.string.warning), this.getActivity().getString(R.string.logout_dialog_message), this.getActivity().getString(R.string.logout_dialog_left_action), this.getActivity().getString(R.string.logout_dialog_right_action));
        dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View ignored) {
                MenuDrawerFragment.this.actionsListener.logout();
            }
        });
        dialog.show(this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showTitle(String message) {
        // Guarded because this can run when the fragment is not attached; the dialog is then not
        // shown.
        if (this.getActivity() != null) {
            GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo, this.getActivity().getString(R.string.warning), message, this.getActivity().getString(R.string.ok), (String) null);
            dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View ignored) {
                    // Confirming with OK asks the presenter to clear the menu.
                    MenuDrawerFragment.this.actionsListener.clearMenu();
                }
            });
            dialog.show(this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        }
    }

    @Override
    public void showSubtitle(String message) {
        // Informational dialog with no listener; unlike showTitle, there is no guard for a
        // detached fragment.
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.punto_esclamativo, this.getActivity().getString(R.string.warning), message, this.getActivity().getString(R.string.ok), (String) null);
        dialog.show(this.getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showLoading() {
        // Progress is shown only when hosted by HomeActivity; with any other host nothing happens.
        if (this.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.getActivity()).showHomeProgress();
        }

    }

    @Override
    public void hideLoading() {
        if (this.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.getActivity()).hideHomeProgress();
        }

    }

    @Override
    public void removeById(long messages) {
        // The long is narrowed to int, so values outside the int range wrap. "avvisi" must match a
        // state name from the items passed to updateMenu.
        this.setNotificationCount("avvisi", (int) messages);
    }

    @Override
    public void selectById(long archivio) {
        // Sets the badge registered under "archivio", with the same narrowing to int.
        this.setNotificationCount("archivio", (int) archivio);
    }

    /**
     * Public hook that lowers the "archivio" badge by one.
     */
    public void decrementArchivioCount() {
        this.decrementNotificationCount("archivio");
    }

    @Override
    public void recreateView() {
        // Delegates to HomeActivity's sync status check when hosted there.
        if (this.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.getActivity()).checkSyncStatus();
        }

    }

    @Override
    public void openById(long ricordami) {
        this.setNotificationCount("ricordami", (int) ricordami);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        ((HomeActivity) this.getActivity()).setCloseButtonVisible(enabled);
    }

    @Override
    public void enableDrawer() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // Opens the investments list unless it is already the current screen.
        if (!(fragmentManager.findFragmentById(R.id.content_frame) instanceof InvestimentiListFragment)) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, InvestimentiListFragment.newInstance()).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void showBadge(String title) {
        // If the reminder list is already shown it handles back itself; otherwise a new one is
        // pushed with the given title.
        Fragment current = this.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current != null && current instanceof RicordamiDiListFragment) {
            RicordamiDiListFragment listFragment = (RicordamiDiListFragment) current;
            if (listFragment != null) {
                listFragment.handleBack();
            }
        } else {
            this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, RicordamiDiListFragment.createWithTitle(title)).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void showInfo(String title) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        if (!(fragmentManager.findFragmentById(R.id.content_frame) instanceof ScanSelezioneFragment)) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, ScanSelezioneFragment.newInstance(title)).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void goToAvvisi() {
        // Always pushes a new landing page, tagged so it can be found by
        // AvvisiLandingPageFragment.TAG.
        LogUtils.logInfo("MenuDrawerFragment", "goToAvvisi");
        this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, AvvisiLandingPageFragment.newInstance(), AvvisiLandingPageFragment.TAG).addToBackStack((String) null).commit();
    }

    @Override
    public void closeDrawer() {
        // A visible archive page is reloaded in place; otherwise one is pushed, tagged and
        // recorded under its own back stack name.
        Fragment current = this.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current != null && current instanceof ArchiveLandingPageFragment) {
            ArchiveLandingPageFragment archiveFragment = (ArchiveLandingPageFragment) current;
            if (archiveFragment != null) {
                archiveFragment.reload();
            }
        } else {
            this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ArchiveLandingPageFragment.newInstance(), ArchiveLandingPageFragment.TAG).addToBackStack("ArchiveLandingPageFragment_TAG").commit();
        }

    }

    @Override
    public void disableDrawer() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.content_frame);
        // Skipped when either card screen is already shown; otherwise opens the card information
        // screen with no card selected.
        if (!(current instanceof CarteInformativaFragment) && !(current instanceof EmptyCarteInformativaFragment)) {
            CarteInformativaFragment fragment = CarteInformativaFragment.newInstanceForCard((String) null);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, CarteInformativaFragment.TAG).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void restoreState(Bundle bundle) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.content_frame);
        // Like disableDrawer, but builds the screen with newInstance, passing true and the given
        // bundle.
        if (!(current instanceof CarteInformativaFragment) && !(current instanceof EmptyCarteInformativaFragment)) {
            CarteInformativaFragment fragment = CarteInformativaFragment.newInstance((String) null, true, bundle);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, CarteInformativaFragment.TAG).addToBackStack((String) null).commit();
        }

    }

    @Override
    public void startActivityForResult(Intent intent) {
        this.startActivity(intent);
    }

    /**
     * Builds one service bar item view, not attached yet, and registers its position under the
     * item's state name for badge updates. Duplicate state names overwrite each other, so the last
     * position wins. The view's tag is its position, which both the click handler and
     * updateSelectionState read. Colors come from UiUtils.parseColorOrDefault.
     */
    private View createMenuItemView(final MenuItem item, int position) {
        View itemView = this.layoutInflater.inflate(R.layout.item_ico_label_notification_block, this.serviceBarContainer, false);
        itemView.setClickable(true);
        TextView labelView = (TextView) itemView.findViewById(R.id.tv_item_label);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_item_image);
        int backColor = UiUtils.parseColorOrDefault(item.getBackColor());
        int fontColor = UiUtils.parseColorOrDefault(item.getFontColor());
        int selectionBackColor = UiUtils.parseColorOrDefault(item.getSelectionBackColor());
        int selectionFontColor = UiUtils.parseColorOrDefault(item.getSelectionFontColor());
        // The selected state is listed first because ColorStateList uses the first matching entry;
        // the empty array matches any state and serves as the default.
        int[][] states = new int[][]{{android.R.attr.state_selected}, new int[0]};
        int[] colors = new int[]{selectionFontColor, fontColor};
        labelView.setTextColor(new ColorStateList(states, colors));
        labelView.setTypeface(UiUtils.getTypefaceForStyle(itemView.getContext().getAssets(), item.getFontName()));
        labelView.setText(item.getPageTitle());
        itemView.setContentDescription("Pulsante " + item.getPageTitle());
        if (item.getIconContent() != null && !item.getIconContent().isEmpty()) {
            imageView.setImageResource(UiUtils.getDrawableId(itemView.getContext(), item.getIconContent()));
        }

        this.notificationIndexes.put(item.getStateName(), Integer.valueOf(position));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Reads the position from the clicked view's tag, which is set at the end of this
                // method before any click can happen. The list adapter's selection is cleared so
                // only this bar item stays highlighted.
                MenuDrawerFragment.this.selectedPosition = ((Integer) clicked.getTag()).intValue();
                MenuDrawerFragment.this.menuAdapter.clearSelection();
                MenuDrawerFragment.this.updateSelectionState();
                if (MenuDrawerFragment.this.drawerCallback != null) {
                    MenuDrawerFragment.this.drawerCallback.onDrawerItemSelected();
                }

                MenuDrawerFragment.this.actionsListener.onMenuItemSelected(item);
            }
        });
        // Background follows the same rule as the text: the selected color first, then the
        // wildcard default.
        StateListDrawable background = new StateListDrawable();
        int[] selectedState = new int[]{android.R.attr.state_selected};
        ColorDrawable selectedDrawable = new ColorDrawable(selectionBackColor);
        ColorDrawable defaultDrawable = new ColorDrawable(backColor);
        background.addState(selectedState, selectedDrawable);
        background.addState(StateSet.WILD_CARD, defaultDrawable);
        itemView.setBackground(background);
        itemView.setTag(Integer.valueOf(position));
        return itemView;
    }

    /**
     * Marks as selected only the child whose Integer tag equals selectedPosition. Every child must
     * carry an Integer tag, which createMenuItemView sets.
     */
    private void updateSelectionState() {
        int i = 0;

        for (int count = this.serviceBarContainer.getChildCount(); i < count; ++i) {
            View child = this.serviceBarContainer.getChildAt(i);
            boolean selected = this.selectedPosition == ((Integer) child.getTag()).intValue();
            child.setSelected(selected);
        }

    }

    /**
     * Implemented by the host activity: onDrawerItemSelected fires after any list or bar click,
     * and onMenuLoaded fires after showMenu receives a non-null list.
     */
    public interface MenuDrawerCallback {
        void onDrawerItemSelected();

        void onMenuLoaded();
    }

    public interface OnRequestDrawerToggleListener {
    }
}
