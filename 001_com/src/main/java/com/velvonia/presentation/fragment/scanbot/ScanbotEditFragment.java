/*
 * Shows scanned page images so the user can review, crop, rotate, delete and, for the "CartaID"
 * type, add a second page, then writes the edited pages back to their URIs. Two lists drive it:
 * imageUris holds the page sources in order, and bitmaps holds the edited image stored for each
 * page at the same index. currentIndex selects the page being edited. Rotations accumulate in
 * rotationCount as a view animation until they are baked into a bitmap. New pages arrive from the
 * host activity as Uri events. Confirming writes every stored bitmap to its URI off the main
 * thread, then hands the URI list to the host activity or to the presenter.
 */
package com.velvonia.presentation.fragment.scanbot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.scandoc.ScanbotEditContracts;
import com.velvonia.applogic.presenters.scandoc.ScanbotEditPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.insertEvent.ErrorInsertEvent;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.utils.Base64EncoderTask;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.lib.detector.Line2D;
import net.syvodor.snap.ui.EditPolygonImageView;
import net.syvodor.snap.ui.MagnifierView;

/**
 * The presenter is created through the annotation and handed over in onPresenterReady. The
 * fragment also receives Base64 results when a failed insert is retried from showInsertError.
 */
@WithPresenter(value = ScanbotEditPresenter.class)
public class ScanbotEditFragment extends PresenterHelperFragment implements ScanbotEditContracts.View, Base64EncoderTask.Base64EncoderListener {

    public static final String TAG = ScanbotEditFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate. When the document type is
     * absent or null, onCreate uses "freescan".
     */
    private static final String DOCUMENT_TYPE_KEY = "ScanbotEditFragment.DOCUMENT_TYPE";
    private static final String IMAGE_PATH_KEY = "ScanbotEditFragment.IMAGE_PATH";

    /**
     * The host activity, cast in onCreate, so the fragment must be hosted by
     * ScanbotDocumentActivity. It receives back, add-page and confirm requests.
     */
    private OnScanbotImageEditInteractionListener listener;

    /**
     * Full-size image of the page at currentIndex as read from its URI. applyRotationAndReset
     * replaces it with its rotated copy when crop starts.
     */
    private Bitmap currentBitmap;
    /**
     * Corner points of the current contour. Detection sets them, or confirmCrop sets them from the
     * editor, and processImageF uses them to build the preview.
     */
    private List<PointF> polygon;

    private EditPolygonImageView polygonView;
    private MagnifierView magnifier;
    private View cropPreviewContainer;
    private View footerContainer;

    private ImageView previewImage;
    private LinearLayout multiPreviewContainer;
    private View imagePreviewContainer;
    private View multiPageFooter;
    private View plusButton;


    /**
     * Quarter turns shown only through the preview animation and not yet applied to any bitmap.
     * For example, three taps mean 270 degrees. applyRotationAndReset and rotateCurrentBitmap
     * apply the turns to a bitmap and set this back to 0.
     */
    private int rotationCount = 0;
    /**
     * Index into imageUris and bitmaps of the page being edited. showNextPage raises it, a
     * thumbnail tap sets it, and deletePage resets it.
     */
    private int currentIndex = 0;

    /**
     * True from startCrop until cancelCrop or confirmCrop. While set, the cancel and confirm
     * toolbar buttons and handleBack act on the crop instead of the page flow.
     */
    private boolean cropMode = false;

    /**
     * Page sources in page order. savePicturesToDisk also uses them as destinations and overwrites
     * each one with the matching entry of bitmaps.
     */
    private ArrayList<Uri> imageUris;
    private @ScanDocumentType.ScanbotDocType String documentType;

    // true once the current picture has been stored in the bitmaps list
    private boolean modified = false;
    /**
     * Edited image for each page, stored at the same index as its URI. savePicturesToDisk reads
     * entry i for URI i.
     */
    private ArrayList<Bitmap> bitmaps;

    /**
     * The presenter, set in onPresenterReady. Save, retry and confirm paths call it, so they rely
     * on the presenter being ready.
     */
    private ScanbotEditContracts.ActionsListener actionsListener;

    /**
     * Created on first use by getOtpManager.
     */
    private OTPManager otpManager;

    /**
     * Builds the fragment with its document type and the URI of the first page. onCreate turns
     * that URI into the first entry of imageUris.
     */
    public static ScanbotEditFragment newInstance(@ScanDocumentType.ScanbotDocType String docType, Uri uri) {
        ScanbotEditFragment fragment = new ScanbotEditFragment();
        Bundle args = new Bundle();
        args.putString(ScanbotEditFragment.DOCUMENT_TYPE_KEY, docType);
        args.putParcelable(IMAGE_PATH_KEY, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to the concrete activity. The same activity supplies the event bus that is
        // registered below and unregistered in onDestroy.
        listener = (ScanbotDocumentActivity) getActivity();

        documentType = getArguments().getString(DOCUMENT_TYPE_KEY, "freescan");
        imageUris = new ArrayList<>();
        polygon = new ArrayList<>();
        bitmaps = new ArrayList<>();

        // If the argument URI is null, imageUris stays empty, so loadCurrentBitmap in
        // onViewCreated throws IllegalStateException for index 0.
        Uri uri = getArguments().getParcelable(IMAGE_PATH_KEY);
        if(uri != null)
            imageUris.add(uri);
        else
            LogUtils.logError(TAG, "****************** WARNING: NULL URI encountered can't proceed! *************");

        ((ScanbotDocumentActivity)getActivity()).getEventBus().registerSticky(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. The fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_scanbot_editor, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is set up first because its confirm button rule reads documentType and the
        // size of imageUris, which onCreate has already filled.
        initToolbar(view);
        bindViews(view);

        // Loads page currentIndex, then shows its contour preview, which needs previewImage from
        // bindViews. After that the bitmap is stored in bitmaps at currentIndex, replacing a
        // non-null entry already there or inserting a new one.
        loadCurrentBitmap();
        showDetectedContours(currentBitmap);

        // if there's a page already set, overwrite it, otherwise set it
        if(!bitmaps.isEmpty() && bitmaps.size() > currentIndex && bitmaps.get(currentIndex) != null)
            bitmaps.set(currentIndex, currentBitmap);
        else
            bitmaps.add(currentIndex, currentBitmap);

        // Only "CartaID" (exact case) shows the thumbnail footer and the plus button.
        if(isCartaIdDocument()) {
            multiPageFooter.setVisibility(View.VISIBLE);
            setImagePreviews();
        }
    }

    /**
     * Leaves crop mode, or else forwards the back interaction to the implementing activity
     */
    public void handleBack () {
        // Same branching as the toolbar cancel button. In crop mode, back discards the crop
        // instead of leaving the screen.
        if(cropMode)
            cancelCrop();
        else
            listener.onBackRequested();
    }

    @Override
    public void onDestroy() {
        // Matches the sticky registration in onCreate, so the Uri events stop once the fragment is
        // destroyed.
        super.onDestroy();
        ((ScanbotDocumentActivity)getActivity()).getEventBus().unregister(this);
    }

    /**
     * This is triggered after adding a new page; if the list of URIs was lost, it is recreated with the new page only
     * @param uri the new page
     */
    public void onEventMainThread (Uri uri) {
        // Called with the URI of a newly captured page. With a non-empty list, the page is
        // appended and becomes the current one, and the confirm button is shown. If the list is
        // empty, it is only recreated with this URI, and nothing is loaded or displayed.
        if(imageUris != null && imageUris.size() > 0) {
            imageUris.add(uri);
            showNextPage();
            getView().findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        } else {
            LogUtils.logError(TAG, "*************** WARNING: PREVIEWS URIs LOST! ****************");
            imageUris = new ArrayList<>();
            imageUris.add(uri);
        }
    }

    /**
     * Moves to the newly added page and shows it with its detected contours
     */
    private void showNextPage() {
        // Assumes the new URI sits right after the current page. For example, with one page at
        // index 0, the event appends index 1 and currentIndex becomes 1, so loadCurrentBitmap
        // reads the new URI.
        currentIndex++;
        loadCurrentBitmap();
        // if there's a page already set, overwrite it, otherwise set it
        if(!bitmaps.isEmpty() && bitmaps.size() > currentIndex && bitmaps.get(currentIndex) != null)
            bitmaps.set(currentIndex, currentBitmap);
        else
            bitmaps.add(currentIndex, currentBitmap);
        // The polygon is detected again for the new page, replacing the previous page's polygon.
        showDetectedContours(currentBitmap);
    }

    /**
     * Runs contour detection on the given bitmap and keeps the detected polygon in the field. The
     * preview then shows the image processed against that polygon, not the raw bitmap, and later
     * saves capture that processed image.
     */
    private void showDetectedContours(Bitmap bitmap) {
        ContourDetector detector = new ContourDetector();
        detector.detect(bitmap);
        polygon = detector.getPolygonF();
        Bitmap b = detector.processImageF(bitmap, polygon, 0);
        previewImage.setImageBitmap(b);
    }

    /**
     * Looks up all child views once and wires the footer actions. It must run before any method
     * that touches previewImage, polygonView or the footer.
     */
    private void bindViews(View root) {
        polygonView = (EditPolygonImageView) root.findViewById(R.id.polygonView);
        magnifier = (MagnifierView)root.findViewById(R.id.magnifier);
        cropPreviewContainer = root.findViewById(R.id.crop_preview_container);
        footerContainer = root.findViewById(R.id.footer_container);
        previewImage = (ImageView)root.findViewById(R.id.image_preview);
        imagePreviewContainer = root.findViewById(R.id.image_preview_container);
        multiPageFooter = root.findViewById(R.id.mulipage_footer);
        multiPreviewContainer = (LinearLayout)root.findViewById(R.id.image_multi_preview_container);
        plusButton = root.findViewById(R.id.plus_button);

        root.findViewById(R.id.icon_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCrop();
            }
        });

        root.findViewById(R.id.icon_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotatePage();
            }
        });

        root.findViewById(R.id.icon_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a two-button dialog. Only the right button calls
                // deletePage, and the left one just closes the dialog.
                final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                        null,
                        getResources().getString(R.string.archive_warning_deleting_documents_one),
                        getResources().getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_cancel),
                        getResources().getString(R.string.pre_login_settings_moneybox_dialog_alert_confirmation_PIN));

                dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        dialog.dismiss();
                        deletePage();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            }
        });

        View btnSave = root.findViewById(R.id.icon_save);

        // For "altro" (any case) the save button is hidden. Otherwise it asks the presenter to
        // start its editor flow.
        if(documentType != null && "altro".equalsIgnoreCase(documentType))
            btnSave.setVisibility(View.GONE);
        else {
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDocument();
                }
            });
        }

        root.findViewById(R.id.icon_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });

        // Adds a page: the current page's displayed image, with its rotation, is stored in bitmaps
        // first, the thumbnails are rebuilt, and the activity is asked to capture another page.
        // The new page comes back through onEventMainThread.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPicture2();
                setImagePreviews();
                listener.onAddPageRequested(imageUris);
            }
        });
    }

    /**
     * Depends on the presenter already being attached through onPresenterReady.
     */
    private void saveDocument() {
        actionsListener.initEditor(getContext());
    }

    /**
     * Rotates the current image and saves it to the container
     */
    private void saveCurrentPicture2() {
        // Stores the bitmap currently shown in previewImage, rotated by rotationCount, at
        // currentIndex and sets modified. It can run off the main thread (see showLoading), which
        // is why rotateCurrentBitmap posts its view update.
        LogUtils.logInfo(TAG, "saveCurrentPicture() - overwriting image at index: " + currentIndex);

        // here we rotate and save the bitmap to the bitmap arrayList
        Bitmap bitmap = rotateCurrentBitmap();

        modified = true;
        // if there's a page already set, overwrite it, otherwise set it
        if(!bitmaps.isEmpty() && bitmaps.size() > currentIndex && bitmaps.get(currentIndex) != null)
            bitmaps.set(currentIndex, bitmap);
        else
            bitmaps.add(currentIndex, bitmap);
    }

    /**
     * Reads the full-size image for currentIndex from the content resolver. Any failure, including
     * an index outside imageUris, is logged and rethrown as IllegalStateException naming the
     * index.
     */
    private void loadCurrentBitmap() {
        try {
            Uri currentUri = imageUris.get(currentIndex);
            currentBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), currentUri);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            throw new IllegalStateException("Unable to load image at index " + currentIndex, e);
        }
    }

    /**
     * Opens the assistance screen with fixed routing extras. The codes are passed to
     * MenuAssistenzaActivity as they stand.
     */
    public void openHelp() {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        intent.putExtra("GUIDA_CODE", "SCANSIONA");
        startActivity(intent);
    }

    /**
     * Only removes a page when at least two exist. With a single page, deleting acts like back, so
     * the list never becomes empty here.
     */
    private void deletePage() {
        if(imageUris != null && imageUris.size() > 1) {
            imageUris.remove(currentIndex);
            // Whatever page was removed, editing restarts from the first page. For example,
            // deleting index 1 of two pages leaves index 0 loaded and shown with fresh contours.
            currentIndex = 0;
            loadCurrentBitmap();
            showDetectedContours(currentBitmap);

            // a page was deleted, so show the plus button again
            if(isCartaIdDocument()) {
                // Fewer than two pages now remain, so the plus button comes back. setImagePreviews
                // hides it only when there are exactly two pages.
                plusButton.setVisibility(View.VISIBLE);
                multiPageFooter.setVisibility(View.VISIBLE);
                setImagePreviews();
            }
        } else {
            // with a single page left, go back instead of deleting it
            listener.onBackRequested();
        }
    }

    /**
     * Rotates only the view, from the current angle to the next quarter turn around its centre.
     * For example, with rotationCount 1 it animates from 90 to 180 degrees and the count becomes
     * 2. setFillAfter keeps the end angle on screen until a bitmap is rotated for real.
     */
    private void rotatePage() {
        RotateAnimation anim = new RotateAnimation(rotationCount * 90f, (rotationCount + 1) * 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(200);
        anim.setFillAfter(true);
        previewImage.startAnimation(anim);
        rotationCount++;
    }

    /**
     * Discards any handle edits: the preview is rebuilt from currentBitmap with the polygon kept
     * before crop began. currentBitmap already carries the rotation applied in startCrop.
     */
    private void cancelCrop() {
        restoreScanToolbar();
        ContourDetector detector = new ContourDetector();
        Bitmap b = detector.processImageF(currentBitmap, polygon, 0);
        previewImage.setImageBitmap(b);
        cropPreviewContainer.setVisibility(View.GONE);
        footerContainer.setVisibility(View.VISIBLE);
        imagePreviewContainer.setVisibility(View.VISIBLE);
        cropMode = false;
    }

    /**
     * Adopts the polygon edited in the crop view as the page polygon and rebuilds the preview from
     * it.
     */
    private void confirmCrop() {
        restoreScanToolbar();
        polygon = polygonView.getPolygon();
        ContourDetector detector = new ContourDetector();
        Bitmap b = detector.processImageF(currentBitmap, polygonView.getPolygon(), 0);
        previewImage.setImageBitmap(b);
        cropPreviewContainer.setVisibility(View.GONE);
        footerContainer.setVisibility(View.VISIBLE);
        imagePreviewContainer.setVisibility(View.VISIBLE);
        cropMode = false;
    }

    /**
     * Switches the toolbar to a "done" action and shows the polygon editor. The pending rotation
     * is applied to currentBitmap first so the handles match what the user sees. The editor gets
     * the last polygon at once, and then InitImageViewTask replaces it, and adds edge lines, once
     * background detection finishes.
     */
    private void startCrop() {
        cropMode = true;

        if(getView() != null) {
            (getView().findViewById(R.id.three_steps_layout)).setVisibility(View.GONE);
            ((Button) getView().findViewById(R.id.toolbar_confirm_button)).setVisibility(View.VISIBLE);
            ((Button) getView().findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.fatto));
            ((TextView) getView().findViewById(R.id.toolbar_title)).setText(getString(R.string.scan_document_ritaglia_upper_case));
        }
        applyRotationAndReset();
        cropPreviewContainer.setVisibility(View.VISIBLE);
        footerContainer.setVisibility(View.GONE);
        imagePreviewContainer.setVisibility(View.GONE);

        polygonView.setImageBitmap(currentBitmap);
        polygonView.setPolygon(polygon);
        magnifier.setupMagnifier(polygonView);

        new InitImageViewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentBitmap);
    }

    /**
     * Clears the running animation before showing the rotated bitmap, otherwise the view would be
     * turned twice. For example, rotationCount 2 yields a 180 degree copy. Setting the count back
     * to 0 makes the next rotatePage animate from 0.
     */
    private void applyRotationAndReset() {
        LogUtils.logInfo(TAG, "applyRotationAndResetImageVirewSrc() - numberOfRotations: " + rotationCount);

        previewImage.clearAnimation();

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationCount * 90);
        currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
        previewImage.setImageBitmap(currentBitmap);

        rotationCount = 0;

        LogUtils.logInfo(TAG, "mesures afer rotation - width: " + currentBitmap.getWidth() + ", height: " + currentBitmap.getHeight());
    }

    /**
     * Rotates whatever bitmap the preview currently displays, not currentBitmap, so crop or
     * contour processing shown there is kept. The count is cleared at once, while the view update
     * is posted to the main thread because callers may be on a background thread.
     */
    private Bitmap rotateCurrentBitmap() {
        final Matrix matrix = new Matrix();
        matrix.postRotate(rotationCount * 90);
        Bitmap bitmap = ((BitmapDrawable)previewImage.getDrawable()).getBitmap();

        final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewImage.clearAnimation();
                previewImage.setImageBitmap(rotated);
            }
        });
        rotationCount = 0;

        return rotated;
    }

    /**
     * Rebuilds every thumbnail from the page URIs, so thumbnails show the images on disk rather
     * than the edited bitmaps. Each page is decoded in full and compressed to JPEG at quality 80
     * before addThumbnail subsamples it. The first exception stops the loop and is only logged,
     * leaving the thumbnails added so far.
     */
    private void setImagePreviews() {
        LogUtils.logInfo(TAG, "setImagePreviews called");

        try {
            multiPreviewContainer.removeViews(0, multiPreviewContainer.getChildCount());
            // reload all the images into the multipage footer

            if (imageUris != null && imageUris.size() == 2) {
                plusButton.setVisibility(View.GONE);
            }

            for(int i=0; i<imageUris.size(); i++) {
                Uri uri = imageUris.get(i);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                addThumbnail(stream.toByteArray(), i);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "setPreview failed");
        }
    }

    /**
     * Decodes the bytes at one eighth of the width and height, for example 4000x3000 down to
     * 500x375, and sizes the view from dimension resources with an 18 pixel left margin. Tapping a
     * thumbnail for another page stores the current page, switches currentIndex and shows the
     * selected page.
     */
    protected void addThumbnail(byte[] res, final int index) {
        LogUtils.logInfo(TAG, "setThumbnail");
        ImageView scannedThumbnail = new ImageView(getActivity());

        multiPreviewContainer.addView(scannedThumbnail);

        BitmapFactory.Options bfo = new BitmapFactory.Options();

        bfo.inSampleSize = 8;

        Bitmap bitmap = BitmapFactory.decodeByteArray(res, 0, res.length, bfo);
        scannedThumbnail.setImageBitmap(bitmap);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.scan_doc_thumbnail_width), (int)getResources().getDimension(R.dimen.scan_doc_thumbnail_height));
        params.setMargins(18, 0, 0, 0);
        scannedThumbnail.setLayoutParams(params);
        scannedThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        scannedThumbnail.requestLayout();

        scannedThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the page already being edited does nothing.
                if(currentIndex != index) {
                    // here we save the current editing page
                    saveCurrentPicture2();
                    setImagePreviews();
                    // change in the backing data structure the page to display
                    currentIndex = index;
                    // reload the original bitmap of the selected page
                    loadCurrentBitmap();
                    // saveCurrentPicture2 just above has set modified, so this shows the selected
                    // page's stored entry in bitmaps and clears the flag.
                    if (modified) {
                        // after saving, we reset the modified flag
                        modified = false;
                        // here we show the modified version saved in the bitmaps ArrayList, and NOT the original one
                        previewImage.setImageBitmap(bitmaps.get(currentIndex));
                    } else
                        // here we show the original image with contours and NOT highlighted
                        showDetectedContours(currentBitmap);
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match on the document type.
     */
    public boolean isCartaIdDocument() {
        return documentType != null && documentType.equals("CartaID");
    }

    /**
     * Uri.getPath of each page in order, or an empty list when there are no URIs.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if(imageUris != null && imageUris.size() > 0) {
            for (int i=0; i<imageUris.size(); i++) {
                paths.add(imageUris.get(i).getPath());
            }
        }
        return paths;
    }

    /**
     * Called when the Base64EncoderTask started by the retry button in showInsertError finishes.
     * It resubmits the encoded pages with a null response.
     */
    @Override
    public void onBase64Ready(ArrayList<String> imagesBase64) {
        LogUtils.logInfo(TAG, "onBase64EncodingFinished");
        actionsListener.saveScannedPages(imagesBase64, getImagePaths(), documentType, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Implemented by the host activity. onPagesConfirmed and onAddPageRequested receive the
     * fragment's own URI list.
     */
    public interface OnScanbotImageEditInteractionListener {
        void onBackRequested();
        void onPagesConfirmed(ArrayList<Uri> imageUris);
        void onAddPageRequested(ArrayList<Uri> imageUris);
    }

    ///
    /// TOOLBAR
    ///

    private void initToolbar(View root) {
        // The confirm button is hidden when no OTP account exists, the user comes from pre-login 2
        // and the type is not exactly "altro". Otherwise it is hidden for "CartaID" with fewer
        // than two pages. onEventMainThread and restoreScanToolbar show it again later.
        TextView title = (TextView) root.findViewById(R.id.toolbar_title);
        Button cancelBtn = (Button) root.findViewById(R.id.toolbar_cancel_button);
        Button confirmBtn = (Button) root.findViewById(R.id.toolbar_confirm_button);

        title.setText(getString(R.string.scan_document_scansiona_upper_case));


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as handleBack.
                if(cropMode)
                    cancelCrop();
                else
                    listener.onBackRequested();
            }
        });

        cancelBtn.setText(getString(R.string.annulla));

        if(!isOtpActive() && Repository.getInstance().isUserFromPreLogin2() && !"altro".equals(documentType))
            confirmBtn.setVisibility(View.GONE);
        else if("CartaID".equals(documentType) && imageUris.size() < 2)
                    confirmBtn.setVisibility(View.GONE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPages();
            }
        });

    }

    /**
     * Undoes the toolbar changes made by startCrop. It repeats the confirm-button rules of
     * initToolbar and, when they allow it, shows the button with the continue label instead of
     * "done".
     */
    private void restoreScanToolbar() {
        if(getView() != null) {
            getView().findViewById(R.id.three_steps_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
            View confirmBtn = getView().findViewById(R.id.toolbar_confirm_button);
            if(!isOtpActive() && confirmBtn != null && Repository.getInstance().isUserFromPreLogin2() && !"altro".equals(documentType))
                confirmBtn.setVisibility(View.GONE);
            else if("CartaID".equals(documentType) && imageUris.size() < 2)
                confirmBtn.setVisibility(View.GONE);
            else {
                confirmBtn.setVisibility(View.VISIBLE);
                ((Button)confirmBtn).setText(getString(R.string.continua_lower_case));
            }

            ((TextView)getView().findViewById(R.id.toolbar_title)).setText(getString(R.string.scan_document_scansiona_upper_case));
        }
    }

    /**
     * In crop mode the confirm button acts as "done" for the crop. Otherwise the current page is
     * stored, all pages are written on the io scheduler, and the activity is notified on the main
     * thread. If writing fails, the error is only logged and onPagesConfirmed is not called.
     */
    private void confirmPages() {
        if(cropMode)
            confirmCrop();
        else {
            saveCurrentPicture2();
            // writes all pages to their Uris off the main thread
            Completable
                    .fromRunnable(new Runnable() {
                        @Override
                        public void run() {
                            savePicturesToDisk();
                        }
                    })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    listener.onPagesConfirmed(imageUris);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.logError(TAG, "confirmPages() - saving pages failed: " + throwable);
                }
            });

        }
    }

    /**
     * Overwrites each URI with the stored bitmap at the same index. For the two F24 types, a
     * landscape page (height less than width), for example 1600x1200, is turned 90 degrees to
     * 1200x1600 before writing. Any failure, including a missing bitmaps entry, is logged and
     * rethrown as RuntimeException, which the showLoading path catches.
     */
    private void savePicturesToDisk() {
        LogUtils.logInfo(TAG, "savePicturesOnDisk() - overwriting image at index: " + currentIndex);

        try {
            for(int i=0; i<imageUris.size(); i++) {
                Uri uri = imageUris.get(i);
                int rotate = 0;
                // if it's an F24, we rotate it depending on its current orientation
                if("F24Ord".equals(documentType) || "F24Sem".equals(documentType)) {
                    LogUtils.logInfo(TAG, "IT'S F24 WITH HEIGHT: " + bitmaps.get(i).getHeight() + " AND WIDTH: " + bitmaps.get(i).getWidth());
                    if(bitmaps.get(i).getHeight() < bitmaps.get(i).getWidth())
                        rotate = 90;
                }

                // if the angle is not 0, we rotate it before saving
                if(rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);

                    // The bitmap is copied as mutable first. When its config is null, ARGB_8888 is
                    // used for the copy.
                    Bitmap.Config conf = bitmaps.get(i).getConfig();

                    if (bitmaps.get(i).getConfig() == null)
                        conf = Bitmap.Config.ARGB_8888;

                    Bitmap bmp32 = bitmaps.get(i).copy(conf, true);

                    Bitmap bitmap = Bitmap.createBitmap(bmp32, 0, 0, bmp32.getWidth(), bmp32.getHeight(), matrix, true);
                    FileUtils.saveBitmapToUri(getActivity(), bitmap, uri);
                } else
                    // no rotation needed: save the page as it is
                    FileUtils.saveBitmapToUri(getActivity(), bitmaps.get(i), uri);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Carries detection output from the background thread to onPostExecute. lines is null when
     * detection gave no usable result.
     */
    class InitImageResult {
        final Pair<List<Line2D>, List<Line2D>> lines;
        final List<PointF> polygon;
        InitImageResult(Pair<List<Line2D>, List<Line2D>> lines, List<PointF> polygon) {
            this.lines = lines;
            this.polygon = polygon;
        }
    }

    /**
     * Detection for the crop editor, run on the thread pool from startCrop so the UI is not
     * blocked. The result is applied on the main thread.
     */
    class InitImageViewTask extends AsyncTask<Bitmap, Void, InitImageResult> {

        @Override
        protected InitImageResult doInBackground(Bitmap... bitmaps) {
            return detectInBackground(bitmaps);
        }

        @Override
        protected void onPostExecute(InitImageResult result) {
            applyInitResult(result);
        }

        /**
         * Uses only the first bitmap. The four OK outcomes fall through to the same assignments,
         * taking the detected lines and polygon. Any other result keeps a copy of the editor's
         * default polygon and null lines.
         */
        protected InitImageResult detectInBackground(Bitmap... bitmaps) {
            Bitmap bmp = bitmaps[0];
            ContourDetector detector = new ContourDetector();
            DetectionResult res = detector.detect(bmp);
            Pair<List<Line2D>, List<Line2D>> lines = null;
            List<PointF> polygon = new ArrayList<>(EditPolygonImageView.DEFAULT_POLYGON);
            switch (res) {
                case OK:
                case OK_BUT_BAD_ANGLES:
                case OK_BUT_TOO_SMALL:
                case OK_BUT_BAD_ASPECT_RATIO:
                    lines = new Pair<>(detector.getHorizontalLines(), detector.getVerticalLines());
                    polygon = detector.getPolygonF();
            }
            return new InitImageResult(lines, polygon);
        }

        /**
         * Runs on the main thread. It always replaces the polygon, but edge lines are only set
         * when detection produced them.
         */
        protected void applyInitResult(InitImageResult result) {
            polygonView.setPolygon(result.polygon);
            if (result.lines != null) {
                polygonView.setLines(result.lines.first, result.lines.second);
            }
        }
    }

    /*-------------------------------------------
        Presenter and view contract
        methods
      -----------------------------------------*/

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Stores the presenter under its contract interface. Every actionsListener call depends on
        // this having run.
        this.actionsListener = (ScanbotEditContracts.ActionsListener)presenter;
    }


    /**
     * Hides the progress overlay and shows a one-button dialog. Its button closes the dialog and
     * finishes the activity.
     */
    @Override
    public void showInsertSuccess(ResponseInsertEvent response) {
        dismissDialog();
        final GenericDialogFragment successDialog = GenericDialogFragment
                .newInstanceLeftOnly(R.drawable.icon_info_small, null, getResources().getString(R.string.scan_document_pagamento_salvato), getResources().getString(R.string.scan_document_ok));
        successDialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        successDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                successDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * The left button just closes the dialog. The right button shows the progress overlay and
     * re-encodes the pages from getImagePaths, and onBase64Ready then resubmits them.
     */
    @Override
    public void showInsertError(ErrorInsertEvent error) {
        final GenericDialogFragment genericDialogFragment =
                GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                        null,
                        getResources().getString(R.string.scan_document_errore_tecnico),
                        getResources().getString(R.string.scan_document_riprendi),
                        getResources().getString(R.string.scan_document_riprova_uppercase));

        genericDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        genericDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                genericDialogFragment.dismiss();
            }
        });

        genericDialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                showCancelDialog();
                new Base64EncoderTask(getImagePaths(), ScanbotEditFragment.this).execute();
            }
        });
    }

    /**
     * No-op: progress is shown through showCancelDialog and dismissDialog.
     */
    @Override
    public void setLoading(boolean isLoading) {
    }

    /**
     * Shows the session-deleted dialog from DialogUtils.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), getActivity());
    }

    /**
     * Shows a save confirmation dialog. On confirm, the overlay appears, the current page is
     * stored on the io scheduler, and then on the main thread it is stored again and all pages are
     * written. A write failure hides the overlay and skips the presenter. Otherwise the presenter
     * processes the URIs for this document type.
     */
    @Override
    public void showLoading() {
        final GenericDialogFragment genericDialogFragment =
                GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                null,
                getResources().getString(R.string.salvataggio_pagamento_message, getResources()
                        .getString(R.string.salvataggio_pagamento_operation_scansione)),
                        getResources().getString(android.R.string.cancel).toUpperCase(),
                        getResources().getString(android.R.string.ok).toUpperCase());

        genericDialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        genericDialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                genericDialogFragment.dismiss();
            }
        });

        genericDialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                showCancelDialog();
                Completable
                        .fromRunnable(new Runnable() {
                            @Override
                            public void run() {
                                saveCurrentPicture2();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                saveCurrentPicture2();
                                try {
                                    savePicturesToDisk();
                                } catch (RuntimeException e) {
                                    dismissDialog();
                                    return;
                                }
                                actionsListener.processEditedPages(documentType, imageUris);
                            }
                        });
            }
        });
    }

    /**
     * Shows the scan-limit message dialog.
     */
    @Override
    public void hideLoading() {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), getString(R.string.scandoc_limit_reached));
    }


    /**
     * Shows the indeterminate progress overlay in the layout. It does nothing once the view is
     * gone.
     */
    @Override
    public void showCancelDialog() {
        if(getView() != null)
            getView().findViewById(R.id.progress_indeterminate_container).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress overlay shown by showCancelDialog. It does nothing once the view is gone.
     */
    @Override
    public void dismissDialog() {
        if(getView() != null)
            getView().findViewById(R.id.progress_indeterminate_container).setVisibility(View.GONE);
    }

    /**
     * Passes the presenter's encoded pages and response back to it for saving, with paths rebuilt
     * by getImagePaths.
     */
    @Override
    public void showEditedPages(ArrayList<String> imagesBase64, ArrayList<String> imagePaths, ScandocResponse response) {
        actionsListener.saveScannedPages(imagesBase64, getImagePaths(), documentType, response);
    }

    /**
     * Shows a message dialog with a fixed string resource, then hides the progress overlay.
     */
    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), getString(R.string.scan_document_documento_non_riconosciuto));
        dismissDialog();
    }


    /**
     * Shows the block-app dialog from DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog from DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }


    /**
     * Created on first call with the current context, so it must not be first called before the
     * fragment is attached.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    /**
     * True when the OTP manager reports at least one account. The toolbar uses this to decide
     * whether the confirm button may be shown.
     */
    public boolean isOtpActive() {
        return getOtpManager().hasAccounts();
    }

    /*-------------------------------------------
        END - Presenter and view contract
        methods
      -----------------------------------------*/
}
