/*
 * Finds where a named field sits on a scanned payment form and zooms a ScandocTouchImageView onto
 * it. The caller passes a DocType and a REGION_ID. getRegion gets an asset name for the DocType
 * from getDocTypeKey, and readRegionMap parses that JSON asset into a map keyed by region name.
 * The matching ScanHighlightRegion then drives the zoom. For MAVRAV and BOLLETTINO_PREMARCATO,
 * zoomToRegion first paints a highlight with the shared highlightPaint onto a copy of the page
 * bitmap. No parsed map is kept, so every lookup reads and parses the asset again.
 */
package com.velvonia.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.scanHighlight.ScanHighlightRegion;
import com.velvonia.presentation.views.ScandocTouchImageView;

import java.util.HashMap;

public class ScanHighlightViewUtils {
    /**
     * Each constant needs a case in getDocTypeKey; a constant added without one gets a null asset
     * name.
     */
    public enum DocType {
        MAVRAV,
        BOLLETTINO_PREMARCATO,
        F24_SEMPLIFICATO,
        F24_ORDINARIO
    }

    public interface ScanHighlightViewListener {
        void onHighlightRequested(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionId);
        void onHighlightRequestedAt(ScanHighlightViewUtils.DocType docType, ScanHighlightViewUtils.REGION_ID regionId, int pageIndex);
    }

    /**
     * Constant names are the lookup keys. getRegion uses toString(), which for this enum is the
     * constant name, so each constant must be spelled exactly like its key in the JSON asset, and
     * renaming one breaks its lookup.
     */
    public enum REGION_ID
    {
        importo, codice, codiceBollettino, contoPostale, codiceFiscale, codiceUfficio, codiceAtto, cognome, nome, dataNascita, sesso, comune, comuneNascita, comuneFiscale, provincia, provinciaNascita, provinciaFiscale, indirizzoFiscale, codiceFiscaleCoobbligato, codiceIdentificativo, identificativoOperazione, sezione_1, codTributo_1, codEnte_1, ravv_1, immobiliVariati_1, acc_1, saldo_1, numImmobili_1, rateazione_1, annoRiferimento_1, detrazione_1, importiDebito_1, importiCredito_1, UNKNOW,
        codiceAttoErario, codiceUfficioErario, codiceTirbutoErario_1, rateazioneErario_1, annoRiferimentoErario_1, importiVersatiErario_1, importiCompensatiErario_1, codiceSedeInps_1, causaleContributoInps_1, periodoRifDaInps_1, periodoRifAInps_1, matricolaInps_1, importiVersatiInps_1, importiCompensatiInps_1, codiceRegione_1, codiceTributo_1, rateazioneMese_1, annoRiferimentoRegione_1, importiVersatiRegione_1, importiCompensatiRegione_1, codiceTributoIMU_1, codiceEnteCodiceComune_1, ravvIMU_1, immobVariatiIMU_1, accIMU_1, saldoIMU_1, numeroImmobiliIMU_1, rateazioneMeseIMU_1, annoRiferimentoIMU_1, importiVersatiIMU_1, importiCompensatiIMU_1, detrazioneIMU, codiceSedeINALEntiPrev_1, codiceDitta_1, ccEntiPrev_1, numRiferimentoEntiPrev_1, causaleEntiPrev_1, importiVersatiEntiPrev_1, importiCompensatiEntiPrev_1, codiceEnteEntiPrev, codiceSedeEntiPrev_1, causaleContributoEntiPrev_1, codicePos_1, periodoRifEntiPrev_1, periodoRifAEntiPrev_1, importiVersatiEntiPrev_4, importiCompensatiEntiPrev_4
    }

    private static Paint highlightPaint;

    static {
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#59ffff00")); //Yellow with alpha
    }

    /**
     * Returns null instead of throwing when the asset cannot be read or parsed, or when the map
     * has no entry for the region; zoomToRegion and zoomToRegionWithOffset treat null as nothing
     * to zoom to.
     */
    public static ScanHighlightRegion getRegion(final Context context, final DocType mDocType, ScanHighlightViewUtils.REGION_ID regionId) {
        LogUtils.logInfo("ScanHighlightViewUtils", "getScanHighlightRegion called for " + regionId.toString());
        ScanHighlightRegion highlightRegion = null;
        try {
            HashMap<String, ScanHighlightRegion> regionMap = readRegionMap(context, mDocType);
            highlightRegion = regionMap.get(regionId.toString());
        } catch (Exception e) {
            LogUtils.logInfo("ScanHighlightViewUtils", "" + e.getLocalizedMessage());
        }
        return highlightRegion;
    }

    /**
     * Jackson needs the anonymous TypeReference subclass to keep the generic map type at runtime,
     * so the values come back as ScanHighlightRegion objects rather than plain maps.
     */
    private static HashMap<String, ScanHighlightRegion> readRegionMap(final Context context, final DocType mDocType) throws Exception {
        String scanHighlightRegionsAssetFileName = getDocTypeKey(mDocType);
        ObjectMapper mapper = new ObjectMapper();
        TypeReference<HashMap<String,ScanHighlightRegion>> typeRef = new TypeReference<HashMap<String,ScanHighlightRegion>>() {};
        String jsonString = Utils.readAssetAsString(context, scanHighlightRegionsAssetFileName);
        return mapper.readValue(jsonString, typeRef);
    }

    private static String getDocTypeKey(final DocType mDocType) {
        String key = null;
        switch (mDocType) {
            case MAVRAV:
                key = "mavrav";
                break;
            case F24_SEMPLIFICATO:
                key = "f24_semplificato";
                break;
            case F24_ORDINARIO:
                key = "f24_ordinario";
                break;
            case BOLLETTINO_PREMARCATO:
                key = "bollettino";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Does nothing when the bitmap, the view or the region id is null, or when the region is not
     * found.
     */
    public static void zoomToRegion(final Context context, final ScandocTouchImageView imageView, final DocType mDocType, final ScanHighlightViewUtils.REGION_ID regionId, Bitmap originalBitmap) {
        if (originalBitmap != null && imageView != null && regionId != null) {
            ScanHighlightRegion hr = getRegion(context, mDocType, regionId);
            if (hr != null) {
                if(mDocType == DocType.MAVRAV || mDocType == DocType.BOLLETTINO_PREMARCATO)
                    drawHighlightRect(originalBitmap, imageView, hr);
                // Zoom grows as the region shrinks: the larger of width and height sets the
                // factor, scaled across the view's zoom range. For width 0.4, height 0.2, min zoom
                // 1 and max zoom 4: min(0.6, 0.8) × 3 = 1.8, and MAVRAV or bollettino then use 1.8
                // × 0.75 = 1.35.
                float diff = Math.min(1 - hr.getWidth(), 1 - hr.getHeight()) * (imageView.getMaxZoom() - imageView.getMinZoom());
                float highRegionScale =  diff / 1;

                if(mDocType == DocType.MAVRAV || mDocType == DocType.BOLLETTINO_PREMARCATO)
                    highRegionScale *= 0.75;

                LogUtils.logInfo("ScanHighlightViewUtils", "scale: min(" + hr.getWidth() + ", " + hr.getHeight() + ") -> " + highRegionScale);
                // The focus is the region's midpoint: x plus half the width, y plus half the
                // height.
                imageView.setZoom(highRegionScale,
                        hr.getX() + hr.getWidth() / 2,
                        hr.getY() + hr.getHeight() / 2
                );
            }
        }
    }

    /**
     * Draws on a mutable copy because Canvas can only draw into a mutable bitmap. Each call copies
     * the caller's original, so earlier highlights are not carried into the next one.
     */
    private static void drawHighlightRect(final Bitmap mOriginalBitmap, final ImageView iv, final ScanHighlightRegion hr) {
        LogUtils.logInfo("ScanHighlightViewUtils", "drawHighlightRect");
        if (mOriginalBitmap != null && iv != null) {
            final Bitmap bmp = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
            Canvas canvas = new Canvas(bmp);
            canvas.drawRect(hr.getHighlightRect(bmp.getWidth(), bmp.getHeight()), highlightPaint);
            iv.setImageBitmap(bmp);
        }
    }

    /**
     * Turns the integer offset into a shift of the focus y: an offset of 5 moves it by 5 × 0.014 =
     * 0.07.
     */
    private static final float OFFSET_MULTIPLIER = 0.014f;
    /**
     * Uses the same zoom factor as zoomToRegion, but without the 0.75 reduction and without
     * drawing a highlight. The focus is the region's x and y rather than its centre, with y
     * increased by the scaled offset. Only the view and the region id are checked for null.
     */
    public static void zoomToRegionWithOffset(final Context context, final ScandocTouchImageView imageView, final DocType docType, final REGION_ID regionId, final Bitmap bitmap, final int offset) {
        if (imageView != null && regionId != null) {
            ScanHighlightRegion hr = getRegion(context, docType, regionId);
            if (hr != null) {
                float diff = Math.min(1 - hr.getWidth(), 1 - hr.getHeight()) * (imageView.getMaxZoom() - imageView.getMinZoom());
                float highRegionScale =  diff / 1;
                LogUtils.logInfo("ScanHighlightViewUtils", "scale: min(" + hr.getWidth() + ", " + hr.getHeight() + ") -> " + highRegionScale);
                imageView.setZoom(highRegionScale,
                        hr.getX(),
                        hr.getY() + offset * OFFSET_MULTIPLIER
                );
            }
        }
    }

}
