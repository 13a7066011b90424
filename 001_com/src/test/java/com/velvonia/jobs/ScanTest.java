package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.ScandocQRActivity;

import com.velvonia.model.networking.services.scandoc.ErrorScandoc;
import com.velvonia.model.networking.services.scandoc.FileScanDoc;
import com.velvonia.model.networking.services.scandoc.RequestScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.RequestScanDocPayload;
import com.velvonia.model.networking.services.scandoc.ScandocRequest;

import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The document scan from the point the scanning SDK's licence check leaves it (the check always
 * says not active, so the pages are handed in here as ScanDocPresenter sends them): the bank's
 * recognition stand-in opens each page's image and answers that it could not read the document,
 * which the scan screen reports; a page that is no image is refused as such. A postal bill's
 * barcode read by the QR scan (ScandocQRActivity, the camera's part done by the host) opens the
 * bill's payment with the slip, account and amount the code line carries.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** A 1x1 PNG. */
    private static final String PAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    private BankSession bank;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        bank.login(PIN, OKEY_CODE);
    }

    @After
    public void tearDown() {
        bank.close();
    }

    private void scan(String page) {
        ScandocRequest pages = new ScandocRequest(Collections.singletonList(new FileScanDoc("BollPrem", page)));
        bank.repository.scanDocument(bank.app, new RequestScanDocNetwork(new RequestScanDocPayload(pages)));
    }

    @Test
    public void aBillsBarcodeOpensItsPaymentFilledIn() {
        shadowOf(bank.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity scan = Robolectric.buildActivity(ScandocQRActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, camera.requestCode);

        // slip 18 digits, account 12, amount 10 (in cents), then the bill's type
        String codeLine = "18" + "000000123456789012" + "12" + "000012345678" + "10" + "0000004250" + "3" + "896";
        Intent read = new Intent().putExtra("SCAN_RESULT", codeLine).putExtra("SCAN_RESULT_FORMAT", "DATA_MATRIX");
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, read);

        Intent payment = shadowOf(scan).getNextStartedActivity();
        assertEquals(BollettePagamentiActivity.class.getName(), payment.getComponent().getClassName());
        BollettinoPremarcato slip = payment.getParcelableExtra("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
        assertEquals("000000123456789012", slip.getNumero());
        assertEquals("000012345678", slip.getContoPostale().getNumeroCcPostale());
        assertEquals(0, new BigDecimal("42.50").compareTo(slip.getImportoNetto()));
    }

    /** The page sent is kept in the app's own storage, not on the storage that other apps read. */
    @Test
    public void aSentPageIsKeptInTheAppsOwnStorage() throws Exception {
        scan(PAGE);
        bank.error(ErrorScandoc.class);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ScanDocumentPhotos").exists());
        assertEquals(1, new File(bank.app.getFilesDir(), "ScanDocumentPhotos").list().length);
    }

    @Test
    public void aPageTheRecognitionCannotReadIsReportedAsSuch() throws Exception {
        scan(PAGE);
        ErrorScandoc unread = bank.error(ErrorScandoc.class);
        assertEquals(422, unread.getCode());
        assertEquals("DOCUMENTO_NON_RICONOSCIUTO", unread.getMessage());

        scan("bm90IGFuIGltYWdl");
        assertEquals("IMMAGINE_NON_VALIDA", bank.error(ErrorScandoc.class).getMessage());
    }
}
