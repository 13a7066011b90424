/*
 * Turns a saving target into what the pagers draw: a plant code, a drawable resource and a growth
 * fraction from 0.15 to 1. The target constructor matches the target's plant code against codes
 * from string resources, falling back to the peperone entries for a null or unknown code. It sets
 * imagePrefix before calling resolveDrawable because the drawable name is built from it. Growth
 * and drawable stage both come from the same percentage level. The two-argument constructor makes
 * placeholders with a fixed drawable and full growth.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

public class Plant {
    public int drawableRes;
    public String plantCode;
    private float growth;
    private BigDecimal reachedPercentage;
    private String imagePrefix;

    public Plant(ResponseListTargetsPayload.Target target, Context context) {
        if(target != null) {
            reachedPercentage = target.getReachedPercentage();
            // A missing plant code gets the peperone code and prefix, the same as an unknown one.
            if(target.getPlantCode()==null){
                plantCode = context.getString(R.string.peperone_plant_code);
                imagePrefix = context.getString(R.string.peperone_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
                if(target.getReachedPercentage()==null)
                    growth = 0.15f;
            } else if(target.getPlantCode().equals(context.getString(R.string.peperone_plant_code))) {
                plantCode = context.getString(R.string.peperone_plant_code);
                imagePrefix = context.getString(R.string.peperone_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.mais_plant_code))) {
                plantCode = context.getString(R.string.mais_plant_code);
                imagePrefix = context.getString(R.string.mais_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.melanzana_plant_code))) {
                plantCode = context.getString(R.string.melanzana_plant_code);
                imagePrefix = context.getString(R.string.melanzana_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.melograno_plant_code))) {
                plantCode = context.getString(R.string.melograno_plant_code);
                imagePrefix = context.getString(R.string.melograno_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.pomodoro_plant_code))) {
                plantCode = context.getString(R.string.pomodoro_plant_code);
                imagePrefix = context.getString(R.string.pomodoro_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.girasole_plant_code))) {
                plantCode = context.getString(R.string.girasole_plant_code);
                imagePrefix = context.getString(R.string.girasole_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.campanula_plant_code))) {
                plantCode = context.getString(R.string.campanula_plant_code);
                imagePrefix = context.getString(R.string.campanula_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.ortensia_plant_code))) {
                plantCode = context.getString(R.string.ortensia_plant_code);
                imagePrefix = context.getString(R.string.ortensia_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else if(target.getPlantCode().equals(context.getString(R.string.rosa_plant_code))) {
                plantCode = context.getString(R.string.rosa_plant_code);
                imagePrefix = context.getString(R.string.rosa_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            } else{
                plantCode = context.getString(R.string.peperone_plant_code);
                imagePrefix = context.getString(R.string.peperone_plant_prefix_image);
                growth = computeGrowth(target);
                drawableRes = resolveDrawable(target, context);
            }
        } else {
            // A null target gets the tree drawable, full growth and no code or percentage.
            growth = 1.0f;
            drawableRes = resolveDrawable(target, context);
        }
    }


    /**
     * Placeholder plants have no percentage, so MoneyBoxPlantsAdapter sets no description for
     * them. Their growth of 1 gives the spacer weight 0, so the image fills the area.
     */
    public Plant(int drawableRes, String plantCode) {
        this.drawableRes = drawableRes;
        this.plantCode = plantCode;
        this.growth = 1f;
    }

    /**
     * Maps a percentage to a stage from 0 to 4 using its truncated integer part: 0–24 → 0, 25–49 →
     * 1, 50–74 → 2, 75–99 → 3, exactly 100 → 4. Null, negative or above-100 values stay at 0, so
     * 60.7 gives 2 and 120 gives 0.
     */
    private static int percentageToLevel(BigDecimal reachedPercentage) {
        int level = 0; // default
        if(reachedPercentage == null || (reachedPercentage.intValue()>=0 && reachedPercentage.intValue()<=24)) {
            // lowest level
        } else if(reachedPercentage.intValue()>=25 && reachedPercentage.intValue()<=49) {
            level = 1;
        } else if(reachedPercentage.intValue()>=50 && reachedPercentage.intValue()<=74) {
            level = 2;
        } else if(reachedPercentage.intValue()>=75 && reachedPercentage.intValue()<=99) {
            level = 3;
        } else if(reachedPercentage.intValue()==100) {
            level = 4;
        }
        return level;
    }

    /**
     * Builds the resource name from the prefix, "a" or "b" for getInLine, and the stage, joined
     * with underscores; an inline target at 30% gives prefix_a_1. getIdentifier returns 0 for a
     * name with no drawable, including the empty name used when the percentage is null. A result
     * of 0 falls back to plant_0.
     */
    public int resolveDrawable(ResponseListTargetsPayload.Target target, Context context) {
        int resolved;

        if(target == null) {
            resolved = R.drawable.tree;
            // Side effect: a null target also resets growth to full.
            growth = 1.0f;
        } else {
            if(target != null) {
                String name = "";

                if(target.getReachedPercentage() != null) {
                    String[] params = {
                            imagePrefix,
                            target.getInLine() ? "a" : "b",
                            new Integer(percentageToLevel(target.getReachedPercentage())).toString()
                    };
                    name = StringUtils.join("_", params);
                }

                resolved = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            } else {
                resolved = R.drawable.plant_0;
            }

            if (resolved == 0) {
                resolved = R.drawable.plant_0;
            }
        }

        return resolved;
    }


    public String getPlantCode() {
        return plantCode;
    }

    /**
     * Converts the stage into the share of height the plant gets in MoneyBoxPlantsAdapter. 100%
     * gives 1, 80% gives 0.75, 60% gives 0.5 and 30% gives 0.25. Anything at stage 0, null
     * percentage included, gives 0.15, and a null target returns 0.
     */
    private float computeGrowth(ResponseListTargetsPayload.Target target) {
        if(target != null) {
            int level = percentageToLevel(target.getReachedPercentage());
            if (level == 4)
                return 1f;
            else if (level == 3)
                return 0.75f;
            else if (level == 2)
                return 0.5f;
            else if (level == 1)
                return 0.25f;
            else if (level == 0)
                return 0.15f;
        }

        return 0f;
    }

    public float getGrowth() {
        return growth;
    }

    /**
     * Null for placeholders and for null targets.
     */
    public BigDecimal getReachedPercentage(){
        return reachedPercentage;
    }
}
