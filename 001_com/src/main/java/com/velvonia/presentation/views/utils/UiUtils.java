/*
 * Small helpers for views and resources: square-cropping a bitmap around its center, looking up
 * drawables by name, parsing colors with a transparent fallback, turning off the selection action
 * bar of an EditText, picking a bundled Roboto font from a style string, and showing or hiding a
 * TextView based on its text. Each method works only from its arguments and the Android calls it
 * makes.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class UiUtils {

    public static long lastTapTime = 0L;

    // Taglia a 1:1 la bitmap passata, mantenendo una porzione quadrata centrale
    public static Bitmap cropToSquare(Bitmap bitmap) {
        // The shorter side becomes the square's edge, and the crop is centered along the longer
        // side. For 400x300 this gives x = 200 - 150 = 50, y = 0 and a size of 300. With odd
        // sizes, integer division can shift the crop by one pixel.
        if (bitmap.getWidth() >= bitmap.getHeight()){
            return Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth()/2 - bitmap.getHeight()/2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );
        }else{
            // Portrait case: 300x400 gives x = 0, y = 200 - 150 = 50 and a size of 300.
            return Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight()/2 - bitmap.getWidth()/2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
    }

    public static float pxToDp(Context context, float px)
    {
        //Converte il valore da dp a pixel
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float bestFitDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, displayMetrics);

        //Divide per la densità dello schermo
        return (bestFitDp / displayMetrics.density);
    }

    public static int getDrawableId(Context context, String drawableResourceName) {

        // getIdentifier searches the drawable resources of this app's package by name, without the
        // file extension. It returns 0 when there is no match, so callers must check for 0 before
        // using the id.
        return context.getResources().getIdentifier(drawableResourceName,
                "drawable", context.getPackageName());
    }

    public static boolean hasDrawable(Context context, String drawableResourceName) {
        // Same lookup as getDrawableId; 0 is never a valid resource id, so it means the drawable
        // is absent.
        return (0 != context.getResources().getIdentifier(drawableResourceName, "drawable", context.getPackageName()));
    }

    public static int parseColorOrDefault(String colorString) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and the color names it knows.
            return Color.parseColor(colorString);
        }
        catch (Exception e) {
            // Any parse failure, such as "#12" or an unknown name, gives Color.TRANSPARENT, which
            // is 0.
            return Color.TRANSPARENT;
        }
    }

    public static void disableSelectionActionMode(EditText editText) {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut/copy/paste bar appears even though text can still be selected.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {}
        });
    }

    public static Typeface getTypefaceForStyle(AssetManager assetManager, String textStyle){

        //Estraggo lo stile dalla parte dopo il trattino
        String asset_id;
        // "label-bold" splits into ["label", "bold"], and parts[1] picks the style. A string
        // without a hyphen gives a single part, so parts[1] throws and the catch returns Thin.
        // Only the second segment is read, so "a-bold-x" also counts as bold.
        String[] parts = textStyle.split("-");

        // Each call loads the font file from assets again, because nothing is cached here.
        Typeface result;
        try {
            asset_id = parts[1];
        }
        catch(IndexOutOfBoundsException | NullPointerException e) {
            return Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        }

        //Carico il font corrispondente allo stile
        if(asset_id.equals("bold")){
            result = Typeface.createFromAsset(assetManager, "fonts/Roboto-Bold.ttf");
        }
        else if(asset_id.equals("thin")){
            result = Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        }
        else if(asset_id.equals("regular")){
            result = Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        }
        else if(asset_id.equals("light")){
            result = Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        }
        else{
            result = Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        }

        return result;
    }

    public static void setTextOrHide(TextView contentView, String contentString) {
        // isEmpty is true both for null and for "", so both hide the view; GONE also releases its
        // layout space. The old text stays set while the view is hidden.
        if (!TextUtils.isEmpty(contentString)) {
            contentView.setText(contentString);
            contentView.setVisibility(View.VISIBLE);
        }
        else {
            contentView.setVisibility(View.GONE);
        }
    }
}
