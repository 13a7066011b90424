/*
 * Picks the image and pot fill level shown for a savings target. The first constructor maps the
 * target's plant code to a code and image prefix read from string resources, falling back to the
 * default plant, then derives the fill ratio from the reached percentage. It then resolves a
 * drawable whose name joins the prefix, an in-line flag and a percentage bucket. A null target
 * gives the generic tree image at full fill, and the second constructor takes a drawable and code
 * directly, also at full fill. toBucket feeds both the fill ratio and the drawable name, so the
 * two share the same band.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

public class Plant {
    public String plantCode; //codice pianta
    private String imagePrefix; //prefisso icone specifiche per pianta
    /**
     * Fraction of the pot to fill: 0, 0.15, 0.25, 0.5, 0.75 or 1.
     */
    private float fillRatio;
    /**
     * Drawable resource id, set by resolveDrawable except in the second constructor;
     * resolveDrawable never returns 0.
     */
    public int drawableId;

    /**
     * costruttore
     * @param target target selezionato (può essere null)
     * @param context context dell'applicazione
     */
    public Plant(final ResponseListTargetsPayload.Target target, final Context context){
        if(target!=null) {
            // A missing code falls back to the default plant just as an unknown code does, but
            // only this branch adds the 0.15 floor below.
            if (target.getPlantCode()==null) {
                //non si conosce il tipo di pianta, si mostra un peperone in vaso come pianta di default
                applyDefaults(target, context);
                // computeFillRatio returns 0 when the percentage is null, so this raises an empty
                // pot to the lowest visible level; the drawable was already resolved from an empty
                // name and is plant_0.
                if(target.getReachedPercentage()==null){
                    //imposto il valore di default se non impostato e non si conosce neanche la percentuale di target raggiunto
                    this.fillRatio=0.15f;
                }

            }else if (target.getPlantCode().equals(context.getString(R.string.peperone_plant_code))) {
                // Each known-code branch stores the resource string rather than the target's own
                // value and sets imagePrefix before resolveDrawable, because the drawable name is
                // built from the prefix.
                this.plantCode = context.getString(R.string.peperone_plant_code);
                this.imagePrefix = context.getString(R.string.peperone_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.mais_plant_code))) {
                this.plantCode = context.getString(R.string.mais_plant_code);
                this.imagePrefix = context.getString(R.string.mais_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.melanzana_plant_code))) {
                this.plantCode = context.getString(R.string.melanzana_plant_code);
                this.imagePrefix = context.getString(R.string.melanzana_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.melograno_plant_code))) {
                this.plantCode = context.getString(R.string.melograno_plant_code);
                this.imagePrefix = context.getString(R.string.melograno_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.pomodoro_plant_code))) {
                this.plantCode = context.getString(R.string.pomodoro_plant_code);
                this.imagePrefix = context.getString(R.string.pomodoro_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.girasole_plant_code))) {
                this.plantCode = context.getString(R.string.girasole_plant_code);
                this.imagePrefix = context.getString(R.string.girasole_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.campanula_plant_code))) {
                this.plantCode = context.getString(R.string.campanula_plant_code);
                this.imagePrefix = context.getString(R.string.campanula_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.ortensia_plant_code))) {
                this.plantCode = context.getString(R.string.ortensia_plant_code);
                this.imagePrefix = context.getString(R.string.ortensia_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            } else if (target.getPlantCode().equals(context.getString(R.string.rosa_plant_code))) {
                this.plantCode = context.getString(R.string.rosa_plant_code);
                this.imagePrefix = context.getString(R.string.rosa_plant_prefix_image);
                this.fillRatio = this.computeFillRatio(target);
                this.drawableId = resolveDrawable(target, context);
            }else{
                // Unknown codes get the default plant; with a null percentage the fill stays 0.
                applyDefaults(target, context);
            }
        }else{
            // resolveDrawable also sets 1.0 and returns the tree image for a null target, leaving
            // plantCode and imagePrefix null.
            this.fillRatio = 1.0f;
            this.drawableId = resolveDrawable(target, context);
         }
    }

    /**
     * Sets the default plant's code and prefix, then fill and drawable in that order, since
     * resolveDrawable reads imagePrefix.
     */
    private void applyDefaults(ResponseListTargetsPayload.Target target, Context context) {
        //default è il peperone
        this.plantCode = context.getString(R.string.peperone_plant_code);
        this.imagePrefix = context.getString(R.string.peperone_plant_prefix_image);
        this.fillRatio = this.computeFillRatio(target);
        this.drawableId = resolveDrawable(target, context);
    }

    /**
     * For a known image: no prefix is set, the fill is full and resolveDrawable is not consulted.
     */
    public Plant(int drawableId, String plantCode) {
        this.drawableId = drawableId;
        this.plantCode = plantCode;
        this.fillRatio = 1.0f;
    }

    /**
     * Example: 37.8 truncates to 37 and gives bucket 1; 24.9 gives 0 and 100.7 gives 4.
     */
    private static int toBucket(BigDecimal perc) {
        int bucket = 0;
        // intValue truncates toward zero, so values outside 0..100 after truncation, such as -5 or
        // 150, match no band and keep the initial bucket 0.
        if (perc.intValue() >= 0 && perc.intValue() <= 24 )
            bucket = 0;
        else if (perc.intValue() >= 25 && perc.intValue() <= 49 )
            bucket = 1;
        else if (perc.intValue() >= 50 && perc.intValue() <= 74 )
            bucket = 2;
        else if (perc.intValue() >= 75 && perc.intValue() <= 99 )
            bucket = 3;
        else if (perc.intValue() == 100 )
            bucket = 4;
        return bucket;
    }

    public int resolveDrawable(ResponseListTargetsPayload.Target target, Context context) {
        // Stays empty when the percentage is null, so the lookup below finds nothing and falls
        // back to plant_0.
        String suffix = "";
        int drawableId = R.drawable.tree;
        if(target==null) {
            drawableId = R.drawable.tree;
            // Overrides any fill already computed, so a null target ends with a full pot.
            this.fillRatio = 1.0f;
        }else{
            if(target!= null && target.getReachedPercentage()!=null) {
                // Example: prefix P, in line, 60% gives P_a_2; the same target not in line gives
                // P_b_2.
                String variantSuffix = target.getInLine() ? "a" : "b";
                suffix = StringUtils.join("_", new String[]{this.imagePrefix, variantSuffix, (new Integer(toBucket(target.getReachedPercentage()))).toString() });
            }
            // getIdentifier returns 0 when no drawable of that name exists in the app package,
            // which the check below catches.
            drawableId = context.getResources().getIdentifier(suffix, "drawable", context.getPackageName());
            if(drawableId == 0) {
                drawableId = R.drawable.plant_0;
            }
        }
        return drawableId;
    }

    public String getPlantCode() {
        return plantCode;
    }

    /**
     * riempe il vaso in relazione alla percentuale di target raggiunta
     * 1. target compreso tra 0 e 24   vaso riempito a 0.15
     * 2. target compreso tra 25 e 49  vaso riempito per 1/4
     * 3. target compreso tra 50 e 74  vaso riempito per 2/4
     * 4. target compreso tra 75 e 99  vaso riempito per 3/4
     * 5. target = 100                 vaso riempito interamente
     * senza target o percentuale il vaso resta vuoto
     */
    private float computeFillRatio(ResponseListTargetsPayload.Target target) {

        // Example: 60% truncates to 60, bucket 2, fill 0.5; a null target or percentage leaves 0,
        // and percentages from 101 up land in bucket 0 and fill 0.15.
        float fillRatio=0.0f;
        if(target!=null && target.getReachedPercentage()!=null) {
            int bucket = Plant.toBucket(target.getReachedPercentage());
            if (bucket == 4) {
                //risultato completo
                fillRatio = 1.00f;
            } else if (bucket == 3) {
                //inferiore anche al target (75-99.9)
                fillRatio = 0.75f;
            } else if (bucket == 2) {
                //inferiore anche al target (50-74.9)
                fillRatio = 0.5f;
            } else if (bucket == 1) {
                //inferiore anche al target (25-49.99)
                fillRatio = 0.25f;
            } else if (bucket == 0) {
                //inferiore anche al target (0<perc<24.9)
                fillRatio = 0.15f;
            }
        }
        return fillRatio;
    }

    public float getFillRatio(){
        return this.fillRatio;
    }
}
