/*
 * Describes one highlighted area of a scanned image by an Origin and a Size, both in fractions of
 * the image, and turns it into a pixel RectF for cropping. Both rectangle methods pad the area by
 * 15% of its own width and height on each side, drop the padding on any side where it would cross
 * 0 or 1, then scale by the real image dimensions; the F24 variant first shifts the area down by
 * an offset that depends on doc_type.
 */
package com.velvonia.model.networking.services.scanHighlight;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;

/**
 *Questa classe POJO corrisponde a un oggetto ScanHighLightRegion
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "origin", "size"})
public class ScanHighlightRegion {


    // Fraction of the region's own width or height added on each side; a width of 0.4 gives a
    // padding of 0.06.
    private final float HIGHLIGHT_PADDING_PERCENTAGE = 0.15f;
    @JsonProperty("origin")
    public Origin origin;
    @JsonProperty("size")
    public Size size;
    public static final String TAG = "ScanHighlightRegion";
    // Vertical shift per unit of doc_type, in image fractions; doc_type 2 moves the area down by
    // 0.028.
    public static final float F24_SEMPLIFICATO_OFFSET = 0.014f;


    @JsonProperty("size")
    public Size getSize() {
        return size;
    }

    @JsonProperty("size")
    public void setSize(Size size) {
        this.size = size;
    }

    @JsonProperty("origin")
    public Origin getOrigin() {
        return origin;
    }

    @JsonProperty("origin")
    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    /**
     * @return la coordinata X della regione evidenziata
     */
    public float getX(){
        // Throws NullPointerException if origin was never set, as getY does; getWidth and
        // getHeight do the same when size is null.
        return origin.x;
    }

    /**
     * @return la coordinata y della regione evidenziata
     */
    public float getY(){
        return origin.y;
    }

    /**
     * @return la larghezza della regione evidenziata
     */
    public float getWidth(){
        return size.getWidth();
    }

    /**
     * @return l'altezza della regione
     */
    public float getHeight(){
        return size.getHeight();
    }


    /**
     *
     * Restituisce il rettangolo da ritagliare per evidenziare la regione di interesse
     * @param realImageWidth larghezza reale dell'immagine originale acquisita
     * @param realImageHeight altezza dell'immagine originale acquisita
     * @return ritorna il rettangolo da evidenziare e ritagliare
     */
    public RectF getHighlightRect(int realImageWidth, int realImageHeight){

        RectF rect = new RectF();
        float left,
                right,
                top,
                bottom;
        float paddingWidth = this.getWidth()*HIGHLIGHT_PADDING_PERCENTAGE;
        LogUtils.logInfo(TAG, "paddingWidth("+this.getWidth()+") = "+paddingWidth);
        float paddingHeight = this.getHeight()*HIGHLIGHT_PADDING_PERCENTAGE;
        LogUtils.logInfo(TAG, "paddingHeight("+this.getHeight()+") = "+paddingHeight);

        // The padding is dropped entirely, not clamped to the edge: x 0.02 with padding 0.06 keeps
        // left at 0.02, while x 0.1 gives 0.04.
        left = (this.getX() - paddingWidth < 0.0f)? this.getX():this.getX() - paddingWidth;
        right = (this.getX()+this.getWidth()+paddingWidth > 1.0f)? this.getX()+this.getWidth():
                            this.getX()+this.getWidth()+paddingWidth;

        top = (this.getY() - paddingHeight < 0)? this.getY():this.getY() - paddingHeight;

        bottom = (this.getY()+this.getHeight()+paddingHeight > 1.0f)? this.getY()+this.getHeight():
                            this.getY()+this.getHeight()+paddingHeight;

        LogUtils.logInfo(TAG, "left: "+left+", right: "+right+", top: "+top+", bottom: "+bottom);

        // Converts fractions to pixels; with x 0.1 and width 0.4 on a 1000-pixel-wide image, left
        // becomes 40 and right 560.
        rect.left = left*realImageWidth;

        rect.right = right*realImageWidth;
        rect.top = top*realImageHeight;
        rect.bottom = bottom*realImageHeight;


        return rect;
    }

    /**
     * Funzione per il ritaglio dell'immagine F24 semplificato
     * @param realImageWidth larghezza reale dell'immagine
     * @param realImageHeight altezza reale dell'immagine
     * @param doc_type tipologia di documento
     * @return rettangolo ritagliato
     */
    public RectF getHighlightRectF24Sempl(int realImageWidth, int realImageHeight, int doc_type){

        RectF rect = new RectF();
        float left,
                right,
                top,
                bottom;
        float paddingWidth = this.getWidth()*HIGHLIGHT_PADDING_PERCENTAGE;
        LogUtils.logInfo(TAG, "paddingWidth("+this.getWidth()+") = "+paddingWidth);
        float paddingHeight = this.getHeight()*HIGHLIGHT_PADDING_PERCENTAGE;
        LogUtils.logInfo(TAG, "paddingHeight("+this.getHeight()+") = "+paddingHeight);

        left = (this.getX() - paddingWidth < 0.0f)? this.getX():this.getX() - paddingWidth;
        right = (this.getX()+this.getWidth()+paddingWidth > 1.0f)? this.getX()+this.getWidth():
                            this.getX()+this.getWidth()+paddingWidth;

        // Same padding rule as getHighlightRect, but applied after adding doc_type times the
        // offset to y, so a doc_type of 0 gives the plain rectangle.
        top = (this.getY() +(doc_type*F24_SEMPLIFICATO_OFFSET) - paddingHeight < 0)
                ? this.getY()+(doc_type*F24_SEMPLIFICATO_OFFSET):this.getY()+(doc_type*F24_SEMPLIFICATO_OFFSET) - paddingHeight;

        // The bottom test also includes the shifted y, so the shift can push the area past the 1.0
        // limit and make it lose its bottom padding.
        bottom = (this.getY() + (doc_type*F24_SEMPLIFICATO_OFFSET)+this.getHeight()+paddingHeight > 1.0f)?
                this.getY()+ (doc_type*F24_SEMPLIFICATO_OFFSET)+this.getHeight()
                            :this.getY()+ (doc_type*F24_SEMPLIFICATO_OFFSET)+this.getHeight()+paddingHeight;

        LogUtils.logInfo(TAG, "left: "+left+", right: "+right+", top: "+top+", bottom: "+bottom);

        rect.left = left*realImageWidth;

        rect.right = right*realImageWidth;
        rect.top = top*realImageHeight;
        rect.bottom = bottom*realImageHeight;


        return rect;
    }
}
