package net.syvodor.snap.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Looper;

import com.commonsware.cwac.camera.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A bill photographed with the scanning camera: without the SDK's licence the live contour
 * detection stays off, and the contour detector, which the edit screen calls on the picture taken,
 * neither outlines nor crops it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanbotCameraViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearPicture() {
        System.clearProperty(CameraView.PICTURE_PROPERTY);
    }

    /** A light sheet, a little skewed, on a dark desk. */
    private File photographBill() throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(45, 40, 38));
        Path sheet = new Path();
        sheet.moveTo(60, 50);
        sheet.lineTo(600, 40);
        sheet.lineTo(590, 440);
        sheet.lineTo(50, 430);
        sheet.close();
        Paint paper = new Paint();
        paper.setColor(Color.rgb(245, 245, 240));
        canvas.drawPath(sheet, paper);
        File file = folder.newFile("bill.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void aBillIsPhotographedButNeitherOutlinedNorCroppedWithoutTheLicence() throws Exception {
        System.setProperty(CameraView.PICTURE_PROPERTY, photographBill().getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanbotCameraView camera = new ScanbotCameraView(activity);
        final List<byte[]> pictures = new ArrayList<>();
        camera.addPictureCallback((image, orientation) -> pictures.add(image));
        final List<ContourDetectorFrameHandler.DetectedFrame> frames = new ArrayList<>();
        ContourDetectorFrameHandler.attach(camera).addResultHandler(frame -> frames.add(frame));

        camera.onResume();
        camera.startPreview();
        camera.takePicture(false);
        shadowOf(Looper.getMainLooper()).idle();
        camera.onPause();

        assertTrue("live detection ran without a licence", frames.isEmpty());
        assertEquals(1, pictures.size());
        Bitmap picture = BitmapFactory.decodeByteArray(pictures.get(0), 0, pictures.get(0).length);
        ContourDetector detector = new ContourDetector();
        assertEquals(DetectionResult.ERROR_NOTHING_DETECTED, detector.detect(picture));
        assertTrue(detector.getPolygonF().isEmpty());

        // the sheet's outline given by hand: the picture comes back as it is, the desk around the sheet too
        List<PointF> sheet = Arrays.asList(new PointF(0.1f, 0.1f), new PointF(0.9f, 0.1f), new PointF(0.9f, 0.9f), new PointF(0.1f, 0.9f));
        Bitmap page = detector.processImageF(picture, sheet, ContourDetector.IMAGE_FILTER_BINARIZED);
        assertEquals(640, page.getWidth());
        assertEquals(480, page.getHeight());
        assertEquals(picture.getPixel(5, 5), page.getPixel(5, 5));
    }
}
