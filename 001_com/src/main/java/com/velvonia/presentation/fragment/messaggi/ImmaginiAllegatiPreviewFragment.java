/*
 * Shows a preview screen for images picked as attachments, with a horizontal thumbnail strip, a
 * large preview, a caption field and a toolbar holding back and continue buttons. Images arrive
 * through addImage into one list that the thumbnail adapter also reads. Each time an image is
 * added or the last one removed, its entry and the preview's measured size go to the presenter,
 * which answers through showImage or showTitle. The host activity must be an AppCompatActivity
 * implementing AllegaImmaginiContract.View, since it receives the list and caption on continue and
 * is cast to both types.
 */
package com.velvonia.presentation.fragment.messaggi;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AllegaImmaginiContract;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.contracts.messaggi.ImmaginiAllegatiPreviewContract;
import com.velvonia.applogic.presenters.messaggi.ImmaginiAllegatiPreviewPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.adapter.messaggi.ListaImmaginiAllegateAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@WithPresenter(presenterClass = ImmaginiAllegatiPreviewPresenter.class)
public class ImmaginiAllegatiPreviewFragment extends PresenterHelperFragment implements View.OnClickListener, ImmaginiAllegatiPreviewContract.View {

    public static final String TAG = ImmaginiAllegatiPreviewFragment.class.getSimpleName();
    /**
     * Created in onActivityCreated, so addImage and showLoading depend on that having run.
     */
    private ListaImmaginiAllegateAdapter thumbnailAdapter;
    private TextView caption;
    private ImageView previewImage;
    private RecyclerView imgsList;
    /**
     * The 5 is only an initial capacity, not a limit; this same list object is handed to the
     * adapter and to the host activity.
     */
    private ArrayList<AllegatoImmagine> mAllegatoImmagines = new ArrayList<>(5);
    private EditText tvCaption;
    private int selectedIndex = -1;
    private ImmaginiAllegatiPreviewContract.ActionsListener actionsListener;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter named in @WithPresenter must implement ActionsListener for this cast to
        // succeed; addImage, showLoading and the delete button all call through this field.
        actionsListener = (ImmaginiAllegatiPreviewContract.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_immagini_allegati_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself handles this button and the two toolbar buttons, telling them apart
        // by id in onClick.
        view.findViewById(R.id.delete_selected_items_button).setOnClickListener(this);
        previewImage = (ImageView) view.findViewById(R.id.iv_preview);
        tvCaption = (EditText) view.findViewById(R.id.tv_caption);
        tvCaption.setGravity(Gravity.START);
        caption = (TextView) view.findViewById(R.id.file_name);
        imgsList = (RecyclerView) view.findViewById(R.id.list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // False because the strip changes size as images are added and removed.
        imgsList.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgsList.setLayoutManager(linearLayoutManager);
        // Handed to the adapter; when it fires, the host activity is told to show its empty state.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllegaImmaginiContract.View activity = (AllegaImmaginiContract.View) getActivity();
                activity.showEmptyState();
            }
        };

        ListaImmaginiAllegateAdapter.OnThumbnailSelectedListener internalSelectionListener = new ListaImmaginiAllegateAdapter.OnThumbnailSelectedListener() {
        };

        thumbnailAdapter = new ListaImmaginiAllegateAdapter(getActivity(), listener, internalSelectionListener);
        // The adapter receives the field's list before any image is added, so later additions show
        // up after a notifyDataSetChanged.
        thumbnailAdapter.setAllegati(mAllegatoImmagines);
        imgsList.setAdapter(thumbnailAdapter);

        // The toolbar is configured on every creation, a restore included, as its view is new.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.allega).toUpperCase());
        // A color resource loaded as a drawable gives a plain colored background.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow is hidden; the cancel button labelled indietro takes its place.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        TextView rightTwoText = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        rightTwoText.setVisibility(View.VISIBLE);
        rightTwoText.setText(R.string.continua);
        rightTwoText.setOnClickListener(this);
        View view = toolbar.findViewById(R.id.toolbar_cancel_button);
        view.setOnClickListener(this);
        ((TextView)view).setText(R.string.indietro);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel_button:
                // With nothing on the back stack the whole activity finishes with its exit
                // transition; otherwise onBackPressed pops the top entry.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                    getActivity().supportFinishAfterTransition();
                else
                    getActivity().onBackPressed();
                break;

            case R.id.toolbar_confirm_button:

                AllegaImmaginiContract.View v = (AllegaImmaginiContract.View) getActivity();
                // Leading and trailing spaces are trimmed, so a caption of only spaces is sent as
                // an empty string.
                v.showAttachments(mAllegatoImmagines, tvCaption.getText().toString().trim());

                break;
            case R.id.delete_selected_items_button:
            // Passes the current list, including every image added so far, to the presenter.
            actionsListener.onImagesLoaded(mAllegatoImmagines);
                break;

        }
    }
    public void addImage(AllegatoImmagine allegatoImmagine) {
        mAllegatoImmagines.add(allegatoImmagine);
        thumbnailAdapter.setAllegati(mAllegatoImmagines);
        // The new image becomes the selection. For example, adding to an empty list gives size 1
        // and selectedIndex 0.
        selectedIndex = mAllegatoImmagines.size()-1;
        thumbnailAdapter.notifyDataSetChanged();
        // getMeasuredWidth and getMeasuredHeight are 0 until the preview has been laid out once.
        actionsListener.onImageClicked(allegatoImmagine, previewImage.getMeasuredWidth(), previewImage.getMeasuredHeight());

    }

    @Override
    public void showLoading() {

        // Size above 1 means the last remaining image is never removed. With 3 images, index 2 is
        // dropped, selectedIndex becomes 1 and that image is previewed; with 1 image nothing
        // happens.
        if (mAllegatoImmagines != null && mAllegatoImmagines.size() > 1) {
            mAllegatoImmagines.remove(mAllegatoImmagines.size()-1);
            thumbnailAdapter.setAllegati(mAllegatoImmagines);
            selectedIndex = mAllegatoImmagines.size()-1;
            thumbnailAdapter.notifyDataSetChanged();
            actionsListener.onImageClicked(mAllegatoImmagines.get(selectedIndex), previewImage.getMeasuredWidth(), previewImage.getMeasuredHeight());
        }
    }

    @Override
    public void hideLoading() {
        AllegaImmaginiContract.View activity = (AllegaImmaginiContract.View) getActivity();
        // Only the host activity's attachments are cleared here; this fragment's list is left as
        // it is.
        activity.clearAttachments();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void showImage(Uri uri) {
        caption.setVisibility(View.GONE);
        // fit() waits until the ImageView has a size and scales to it, and centerInside keeps the
        // whole image visible without cropping.
        Picasso.with(getContext()).load(uri).fit().centerInside().into(previewImage);
    }

    @Override
    public void showTitle(String title) {
        caption.setVisibility(View.VISIBLE);
        caption.setText(title);
        // Used for entries shown by title, which get a generic document picture and a visible
        // caption instead of an image preview.
        previewImage.setImageResource(R.drawable.document_big);
    }


    @Override
    public void showContent() {

        // Opens the dialog from DialogUtils on the activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    @Override
    public void hideProgress43() {

        // Opens the update dialog from DialogUtils on the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

}
