/*
 * Shows the profile landing screen as a vertical RecyclerView whose rows come from a presenter,
 * which the WithPresenter annotation names and onPresenterReady passes in as actionsListener. Each
 * resume asks the presenter for the avatar, and the presenter then calls the View methods below.
 * showItems builds the adapter and keeps the item list and progress position on the hosting
 * IlMioProfiloActivity, which also handles navigation, dialogs and progress for this fragment.
 * Taking a photo first gets storage permission, then camera permission, then opens
 * TakePictureActivity, and the returned URI goes to saveAvatar. Sections open and close by
 * inserting or removing rows, with a full adapter refresh after the animations end.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloLandingPageContracts;
import com.velvonia.applogic.presenters.ilmioprofilo.IlMioProfiloLandingPagePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.activity.TakePictureActivity;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

@WithPresenter(presenterClass = IlMioProfiloLandingPagePresenter.class)
public class IlMioProfiloLandingPageFragment extends PresenterHelperFragment implements IlMioProfiloLandingPageContracts.View {

    public static final String TAG = IlMioProfiloLandingPageFragment.class.getSimpleName();
    /**
     * Request codes for the picture activity and the two permission requests; they must stay
     * distinct because onActivityResult and the switch in onRequestPermissionsResult tell the
     * callbacks apart by them.
     */
    private static final int IMAGE_CAPTURE_CODE = 239;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 107;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 229;
    private RecyclerView recyclerView;
    /**
     * Stays null until onPresenterReady runs, so methods that call it, such as loadProfile, assume
     * the presenter is already attached.
     */
    private IlMioProfiloLandingPageContracts.ActionsListener actionsListener;
    /**
     * Created only in setupRecyclerView, which showItems calls; showAvatar is the only method here
     * that checks it for null.
     */
    private IlMioProfiloRecyclerAdapter adapter;
    private Toolbar toolbar;
    private Uri imageUri;
    private View rootView;
    /**
     * A Handler made with no arguments is bound to the Looper of the thread that builds the
     * fragment, and refresh posts its adapter notification there.
     */
    private Handler handler = new Handler();

    public static IlMioProfiloLandingPageFragment newInstance() {
        return new IlMioProfiloLandingPageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profilo_landing_page, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.profilo_landing_recycler);
        setupToolbar();
        AccessibilityUtils.announce(getActivity(), getString(R.string.il_mio_profilo));

        attachTealium();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast holds because the annotated presenter class is expected to implement
        // ActionsListener; any other presenter type would fail here with ClassCastException.
        this.actionsListener = (IlMioProfiloLandingPageContracts.ActionsListener) presenter;
    }

    @Override
    public void scrollToLastRow() {
        // Last index is the item count minus one, e.g. 6 rows scroll to index 5; the RecyclerView
        // must already have an adapter.
        int position = recyclerView.getAdapter().getItemCount() - 1;
        recyclerView.scrollToPosition(position);
    }

    protected void attachTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_mio_profilo),
                getString(R.string.tealium_flusso_name_mio_profilo_home),
                getString(R.string.tealium_step_name_mio_profilo_schermata_principale));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void loadProfile() {
        // Starts the presenter flow whose callbacks, such as showItems and showAvatar, fill the
        // screen.
        actionsListener.loadAvatar(getActivity());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        getActivity(), LinearLayoutManager.VERTICAL, false));
        // A fresh adapter is built on each call, so rows and state held by an earlier adapter are
        // replaced.
        adapter = new IlMioProfiloRecyclerAdapter(actionsListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        IlMioProfiloActivity activity = getProfileActivity();
        activity.getItemWrappers();
        activity.getPosition();
        // Reloads on every resume, including a return from the edit screens, so the list is
        // rebuilt each time.
        loadProfile();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showTitledMessage(String title, String message) {
        getProfileActivity().showGenericErrorDialog(title, message);
    }

    @Override
    public void showItems(List<IlMioProfiloRecyclerAdapter.ItemWrapper> itemWrappers, int position) {
        IlMioProfiloActivity activity = getProfileActivity();
        // Item list and position are kept on the activity, and the adapter below reads them back
        // from there rather than from the arguments.
        activity.setItemWrappers(itemWrappers);
        activity.setPosition(position);

        setupRecyclerView();

        // takePhoto runs after the adapter exists and before it gets its items, and pickImage runs
        // after; both receive the application context.
        actionsListener.takePhoto(getActivity().getApplicationContext());
        adapter.setItems(activity.getItemWrappers());
        adapter.setProgress(activity.getPosition());
        actionsListener.pickImage(getActivity().getApplicationContext());
    }

    @Override
    public void showAddressBook(ResponseGetRubricaNetwork addressBook) {
    }

    @Override
    public void showImage(Uri uri) {
        // The uri argument is not read; whichever permission is missing is requested, storage
        // first, and onRequestPermissionsResult continues the chain, e.g. both missing: storage
        // requested, granted, camera requested, granted, camera opened.
        if (hasStoragePermission()) {
            LogUtils.logWarning("RUBRICA", "permission");
            if (hasCameraPermission()) {
                openCamera();
            } else {
                requestCameraPermission();
            }
        } else {
            requestStoragePermission();
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(getActivity(), TakePictureActivity.class);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    private void requestCameraPermission() {
        this.requestPermissions(new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only the first result is checked; a denial or
        // an empty result array logs and ends the chain with no camera.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            switch (requestCode) {
                // Storage granted: open the camera if camera permission is already held, otherwise
                // ask for it next.
                case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                    if (hasCameraPermission()) {
                        openCamera();
                    } else {
                        requestCameraPermission();
                    }
                    break;
                }
                // Camera granted: the mirror case, checking storage before opening the camera.
                case CAMERA_PERMISSION_REQUEST_CODE: {
                    if (hasStoragePermission()) {
                        openCamera();
                    } else {
                        requestStoragePermission();
                    }
                    break;
                }
                default: {

                }
            }
        } else {
            LogUtils.logInfo("RUBRICA", "Permission Denied");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures are ignored here.
        if (requestCode == IMAGE_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
            LogUtils.logWarning("RUBRICA", "foto");
            // Any exception from reading the returned data or from saveAvatar is logged and
            // dropped, so a failed save does not crash the screen.
            try {
                imageUri = data.getData();
                this.actionsListener.saveAvatar(getActivity(), imageUri);
            } catch (Exception e) {
                LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public void refresh() {
        // Posting puts the notification in the handler's queue instead of running it inside the
        // caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showError(String message) {
        adapter.setSubtitle(message);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        if (adapter != null) {
            // The avatar can arrive before showItems has created the adapter; in that case the
            // bitmap is dropped.
            adapter.setProfileBitmap(bitmap);
        }
    }

    @Override
    public void showRetry() {
        // Opens the session-deleted dialog with the activity's fragment manager and the
        // application context.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    public void setupToolbar() {

        // Only the close button stays in the toolbar, and tapping it acts like the system back
        // button.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.close).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.my_profile_upper_case);

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showItemsSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> itemWrappers, int position) {
        // Rows go in starting at position, e.g. position 3 with 2 items adds rows 3 and 4, so the
        // header that was at 3 moves to 5, is marked expanded there, and a move from 3 to 5 is
        // reported.
        adapter.getItems().addAll(position, itemWrappers);
        adapter.notifyItemRangeInserted(position, itemWrappers.size());
        adapter.setExpanded(itemWrappers.size() + position, true);
        adapter.notifyItemMoved(position, itemWrappers.size() + position);
        // full refresh once the running item animations have finished
        recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                // Half a second after the animations end, a full refresh redraws every row with
                // its final state.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void showSecondSection(List<IlMioProfiloRecyclerAdapter.ItemWrapper> itemWrappers, int position) {
        // removeAll drops every element of the adapter list that equals one in itemWrappers; e.g.
        // position 5 with 2 items moves the header to 3, marks it collapsed and reports rows 3 and
        // 4 removed.
        adapter.getItems().removeAll(itemWrappers);
        adapter.notifyItemMoved(position, position - itemWrappers.size());

        adapter.setExpanded(position - itemWrappers.size(), false);
        adapter.notifyItemRangeRemoved(position - itemWrappers.size(), itemWrappers.size());
        // full refresh once the running item animations have finished
        recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                // Same delayed full refresh as in showItemsSection, once the collapse animations
                // end.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void clearItems() {
        // Opens the PIN editing screen on the activity.
        getProfileActivity().openEditPin();
    }

    @Override
    public void showDetails(DettaglioAnagrafica anagrafica) {
        // Opens limits editing for the given record and passes this fragment to the activity.
        getProfileActivity().openEditLimits(anagrafica, this);

    }

    @Override
    public void showPhone(DettaglioAnagrafica anagrafica) {
        // Opens phone editing for the given record.
        getProfileActivity().openEditPhone(anagrafica, this);
    }

    @Override
    public void showEmail(DettaglioAnagrafica anagrafica) {
        // Opens email editing for the given record.
        getProfileActivity().openEditEmail(anagrafica, this);
    }


    @Override
    public void showAddress(DettaglioAnagrafica anagrafica) {
        // Opens address editing for the given record.
        getProfileActivity().openEditAddress(anagrafica, this);

    }

    @Override
    public void showBirth(DettaglioAnagrafica anagrafica) {
        // Opens the other-information editing screen for the given record.
        getProfileActivity().openEditOtherInfo(anagrafica, this);
    }


    @Override
    public void showDetailsWithSettings(DettaglioAnagrafica anagrafica, PrelievoStrutturaImpostazioneProdottiPojo productsSettings) {
        // Opens product-settings editing with the record and the settings loaded for it.
        getProfileActivity().openEditProductSettings(anagrafica, productsSettings, this);
    }

    @Override
    public void showDocument(Documento documento) {
        // Shows the detail screen for one document.
        getProfileActivity().showDocumentDetail(documento);
    }

    @Override
    public void showDocumentWithFlag(Documento documento, boolean scadenza) {
        // Starts a document scan, passing the boolean flag on to the activity unchanged.
        getProfileActivity().startDocumentScan(documento, scadenza);
    }

    @Override
    public void showMessage(String link) {
        // The link string is opened in the activity's web view.
        getProfileActivity().openWebView(link);
    }

    @Override
    public void showProgress() {
        getProfileActivity().showProgress();
        // The spoken announcement lets screen-reader users know loading has started.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
    }

    @Override
    public void hideProgress() {
        getProfileActivity().hideProgress();
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    private IlMioProfiloActivity getProfileActivity() {
        // Assumes the host is IlMioProfiloActivity; any other activity would throw
        // ClassCastException at every call.
        return (IlMioProfiloActivity) getActivity();
    }

    @Override
    public void addView(View view) {
        final int[] location = new int[2];
        // A null anchor shows no popup.
        if (view != null) {
            try {
                // A NullPointerException here is logged and ends the call with no popup.
                view.getLocationOnScreen(location);
            } catch (NullPointerException e) {
                LogUtils.logThrowable(e);
                return;
            }
            final Rect anchorRect = new Rect();
            anchorRect.left = location[0];
            anchorRect.top = location[1];
            anchorRect.right = anchorRect.left + view.getWidth();
            anchorRect.bottom = anchorRect.top + view.getHeight();
            View dialogView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.popup_info, null);
            final PopupWindow popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // shift the popup left so its arrow points at the anchor view
            int xPosition = -((int) getResources().getDimension(R.dimen.profile_landing_page_info_popup_width)) + (int) getResources().getDimension(R.dimen.padding_xl) + (int) getResources().getDimension(R.dimen.profile_landing_page_info_popup_arrow_width) / 3;
            // The x offset is minus the popup width, plus padding_xl, plus a third of the arrow
            // width (integer division after the cast), e.g. 300, 24 and 30 give -300 + 24 + 10 =
            // -266; the y offset is 10 pixels below the anchor.
            popupWindow.showAsDropDown(view, xPosition, 10);
            // Focusability is set after the popup is shown, so update() is needed to apply it to
            // the open window.
            popupWindow.setFocusable(true);
            popupWindow.update();
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the popup content closes it.
                    popupWindow.dismiss();
                }
            });
        }
    }
}
