/*
 * Links document-type labels to the model classes that describe them, and writes document images
 * into the app's internal storage. A Bitmap is compressed to JPEG under a name the caller chooses,
 * and the method returns its path or null. Base64 text is decoded into a timestamped file inside a
 * dedicated subfolder, and failures are only logged. The methods don't depend on each other; the
 * static label map is the only shared state, and it is filled once when the class loads.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.scandoc.CartaIdentita;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.F24Semplificato;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Costanti, strutture dati e utility varie per la funzionalità "Scan Document".
 */
public class ScanDocumentUtils {

    private static final String logTag = ScanDocumentUtils.class.getSimpleName();

    /**
     * Associa il nome di un tipo di documento alla classe corrispondente.
     */
    public static HashMap<String, Class<?>> documentClasses = new HashMap<>();

    static {
        // The map is filled when the class loads, and MAV and RAV map to the same class. Lookups
        // need the exact label, including case, spaces and the accented letter; any other key
        // makes get return null.
        documentClasses.put("F24 semplificato", F24Semplificato.class);
        documentClasses.put("F24 ordinario", F24Ordinario.class);
        documentClasses.put("MAV", Mav.class);
        documentClasses.put("RAV", Mav.class);
        documentClasses.put("Bollettino postale premarcato", BollettinoPremarcato.class);
        documentClasses.put("Carta d'identità", CartaIdentita.class);
    }

    /**
     * Salva il bitmap come JPEG nella memoria interna dell'app e restituisce il percorso del file, oppure null in caso
     * di errore.
     */
    public static String saveDocImage(Context context, Bitmap source_bitmap, String file_name) {
        LogUtils.logInfo(logTag, "saveDocImage called");

        try {
            // Builds an absolute path in the app's private files folder and always appends
            // ".jpeg". For example, "doc1" becomes filesDir/doc1.jpeg.
            String filename  = context.getFilesDir() + File.separator + file_name + ".jpeg";

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(filename);

                // Quality 100 asks for the least JPEG compression, which gives the largest file
                // this format produces for the bitmap.
                source_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            catch(Exception e) {
                LogUtils.logDebugWithError(logTag, "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);

                // The finally block still runs after this return, so the stream is closed before
                // null reaches the caller.
                return null;
            }
            finally {
                // A failed close returns null from inside finally, and that null replaces the path
                // even when compress succeeded.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    LogUtils.logDebugWithError(logTag, "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);

                    return null;
                }
            }

            return filename;
            
        } catch (Exception e) {
            // Catches failures outside the inner try, such as building the path from the context.
            LogUtils.logDebugWithError(logTag, "Catch eccezione nel salvataggio dell'immagine: " + e.getMessage(), e);

            return null;
        }
    }

    //Funzione per salvare la foto Base64 nella memoria interna dell'app
    public static void saveScanPhoto(String fotoBase64) {

        //Seleziona e crea la cartella
        File dir = new File(ApplicationInstance.getAppContext().getFilesDir(), "ScanDocumentPhotos");
        // The folder filesDir/ScanDocumentPhotos is created on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        //Nome file
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The name is SCAN_DOC followed directly by the epoch time in milliseconds, with no
        // separator.
        String fileName = "SCAN_DOC" + timestamp + ".jpeg";

        //Scrivi su file
        FileOutputStream fos = null;
        File file = new File(dir, fileName);

        // A null string writes nothing and creates no file, although the folder above may already
        // have been created.
        if (fotoBase64!= null)
        {
            try
            {
                fos = new FileOutputStream(file);
                // Decoding happens after the file is opened. If Base64.decode rejects the input,
                // the file is left empty, and its IllegalArgumentException passes both catches
                // below; the finally block still closes the stream.
                byte[] decodedString = Base64.decode(fotoBase64, Base64.DEFAULT);
                fos.write(decodedString);
                fos.flush();
                // The stream is closed here on success, and the finally block closes it again,
                // which FileOutputStream allows.
                fos.close();

            } catch(FileNotFoundException e)
            {
                // Errors are only logged, so the void method gives the caller no sign of failure.
                LogUtils.logThrowable(e);
            } catch(IOException e)
            {
                LogUtils.logThrowable(e);
            } finally
            {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.logThrowable(e);
                    }
                }
            }
        }
    }
}
