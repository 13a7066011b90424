/*
 * Displays the photos held by the hosting activity as a large zoomable image above a horizontal
 * strip of thumbnails, and lets the user delete the selected photo or continue to step 3. The
 * photo lists live in the activity, not here: each access branches on whether the host is
 * CarteAllegaDenunciaActivity (getPhotos, getThumbnailDrawables) or
 * CarteAllegaDenunciaPreloginActivity (showLoading, getThumbs). Card details and the info map
 * arrive through the argument bundle and are only passed on to step 3. onActivityCreated sets up
 * the toolbar, thumbnails and listeners. A delete runs the removal off the main thread, then
 * rebuilds the adapter, which must be given the listener again.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenuncia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;
import com.velvonia.presentation.adapter.SquareThumbListAdapter;
import com.velvonia.presentation.views.TouchImageView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Shows the captured images as a large preview with a thumbnail list,
 * allowing the selected image to be deleted before moving to step 3.
 *
 * To create instance (+ propagate arguments):
 * {@link CarteAllegaDenunciaStep2CameraRecapFragment#newInstance(List, Map)}
 */
public class CarteAllegaDenunciaStep2CameraRecapFragment extends Fragment
{

    public final static String TAG = CarteAllegaDenunciaStep2CameraRecapFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate and forwarded unchanged to step 3 in proceedToStep3;
     * nothing else here reads it, and the same holds for infoCartaMap.
     */
    private List<CarteDetail> carteDetails;
    private Map<String, InfoCartaOutput> infoCartaMap;

    private View indeterminateProgress;
    private TouchImageView currentImage;
    private RecyclerView thumbList;
    private ImageView deleteButton;
    private ImageView infoButton;

    /**
     * Replaced by a new instance each time setupThumbnails finds images, so a listener set on an
     * earlier instance does not carry over.
     */
    private SquareThumbListAdapter thumbAdapter;

    /**
     * The keys written here must match the ones read in onCreate, and both collections are cast to
     * Serializable, so a List or Map that does not implement it throws ClassCastException here.
     */
    public static CarteAllegaDenunciaStep2CameraRecapFragment newInstance(final List<CarteDetail> carteDetails, Map<String, InfoCartaOutput> infoCartaMap) {

        CarteAllegaDenunciaStep2CameraRecapFragment fragment = new CarteAllegaDenunciaStep2CameraRecapFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_CARD_DETAIL", (Serializable) carteDetails);
        args.putSerializable("KEY_INFO_CARTA", (Serializable) infoCartaMap);

        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance; both casts are unchecked.
        carteDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL");
        infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_allega_denuncia_camera_recap, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        indeterminateProgress = view.findViewById(R.id.carte_indeterminate_progress);

        currentImage = (TouchImageView) view.findViewById(R.id.image_current);
        thumbList = (RecyclerView) view.findViewById(R.id.list_thumb);
        infoButton = (ImageView) view.findViewById(R.id.btn_info);
        deleteButton = (ImageView) view.findViewById(R.id.btn_delete);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The toolbar is set up every time, including after a restore, so its title,
        // background and button listeners are always assigned here.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // The horizontal layout manager is set before setupThumbnails attaches the adapter.
        thumbList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Must run before setListener and the scroll below, because it creates thumbAdapter.
        setupThumbnails();

        final SquareThumbListAdapter.SquareThumbListAdapterListener thumbListener = new SquareThumbListAdapter.SquareThumbListAdapterListener() {

            @Override
            public void onThumbSelected(Drawable bitmap, int position) {

                // The adapter position indexes the activity's full-size list, so thumbnails and
                // photos must share the same order. With any other host the drawable stays null
                // and showImage leaves the current image in place.
                Drawable imageDrawable = null;
                if(getActivity() instanceof CarteAllegaDenunciaActivity){
                    imageDrawable = CarteAllegaDenunciaActivity.class.cast(getActivity()).getPhotos().get(position);
                }
                else if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity){
                    imageDrawable = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).showLoading().get(position);
                }

                showImage(imageDrawable);
            }

            @Override
            public void onAddClicked() {
                // Leaves this screen through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        };
        thumbAdapter.setListener(thumbListener);

        // Matches setupThumbnails, which shows the last photo: with 3 photos, position 2 is shown
        // and scrolled into view.
        thumbList.scrollToPosition(thumbAdapter.getItemCount()-1);

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The progress view stays visible until finishDelete hides it after the background
                // removal.
                showProgress();

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // The selected position is read from the adapter when the task runs, not
                        // when the button was pressed.
                        if(getActivity() instanceof CarteAllegaDenunciaActivity) {
                            CarteAllegaDenunciaActivity.class.cast(getActivity()).removePhoto(thumbAdapter.getSelectedPosition());
                        }
                        else if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                            CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).removeImage(thumbAdapter.getSelectedPosition());
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {

                        // onPostExecute runs on the main thread, so the view updates in
                        // finishDelete are allowed here.
                        finishDelete(aVoid);
                    }

                    protected void finishDelete(Void aVoid) {

                        hideProgress();
                        // If the removal left no photos, this navigates back. Otherwise it builds
                        // a new adapter and shows the new last photo; the scroll to the end is not
                        // repeated.
                        setupThumbnails();
                        // The rebuilt adapter has no listener until it is set again here.
                        thumbAdapter.setListener(thumbListener);
                    }

                }.execute();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });


    }

    private void openAssistance(){

        // The two fixed code strings are passed to MenuAssistenzaActivity as intent extras.
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App6.1.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    private void setupThumbnails() {

        // The -1 stays when the host is neither activity type, so that case is handled like an
        // empty list: 0 or -1 both fail the check below and lead to back navigation.
        int imagesLength = -1;

        if(getActivity() instanceof CarteAllegaDenunciaActivity){
            imagesLength = CarteAllegaDenunciaActivity.class.cast(getActivity()).getPhotos().size();
        }
        else if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity){
            imagesLength = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).showLoading().size();
        }

        if(imagesLength < 1) {
            getActivity().onBackPressed();
        }
        else {


            // The last photo is shown by default: with 4 photos, index 3 is displayed.
            Drawable selectedImage = null;
            if(getActivity() instanceof CarteAllegaDenunciaActivity) {
                selectedImage = CarteAllegaDenunciaActivity.class.cast(getActivity()).getPhotos().get(imagesLength - 1);
            }
            else if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                selectedImage = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).showLoading().get(imagesLength - 1);
            }

            showImage(selectedImage);


            // This local shadows the thumbList field, which is why the RecyclerView is reached
            // through this.thumbList below.
            List<Drawable> thumbList = null;

            if(getActivity() instanceof CarteAllegaDenunciaActivity) {
                thumbList = CarteAllegaDenunciaActivity.class.cast(getActivity()).getThumbnailDrawables();
            }
            else if(getActivity() instanceof CarteAllegaDenunciaPreloginActivity) {
                thumbList = CarteAllegaDenunciaPreloginActivity.class.cast(getActivity()).getThumbs();
            }

            // A new adapter is created on every rebuild and has the add button hidden. The
            // listener is attached to each new adapter by the caller.
            thumbAdapter = new SquareThumbListAdapter(thumbList).setShowAddButton(false);

            this.thumbList.setAdapter(thumbAdapter);
        }
    }

    /**
     * A null drawable is ignored, leaving the previously shown image on screen.
     */
    private void showImage(Drawable file) {

        if(file != null)
            currentImage.setImageDrawable(file);
    }

    public void setupToolbar(Toolbar toolbar){

        // The host must be both an AbstractCardFluxActivity and an AppCompatActivity; the casts
        // below throw otherwise.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText( ( AbstractCardFluxActivity.class.cast(getActivity())).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The listener is attached only when the cancel button exists in the toolbar layout.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null)
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With an empty back stack this fragment is the activity's first screen, so
                    // the whole activity finishes; otherwise back pops to the previous fragment.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });

        // Confirm is the only way forward from this screen.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                proceedToStep3();
            }
        });

        // The back arrow is hidden and the cancel button is relabelled as back, so one control
        // handles leaving the screen.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    private void proceedToStep3() {

        // Step 3 receives the same card details and info map this fragment was created with.
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteAllegaDenunciaStep3Fragment.newInstance(carteDetails, infoCartaMap), CarteAllegaDenunciaStep3Fragment.simpleClassName);

    }

    public void showProgress() {
        // The wait message is announced for accessibility before the spinner appears; hideProgress
        // reverses the order and announces completion.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        indeterminateProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        indeterminateProgress.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }
}
