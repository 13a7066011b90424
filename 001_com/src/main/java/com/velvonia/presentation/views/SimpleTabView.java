package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;

/**
 * View che disegna n label, centrate sia verticalmente che orizzontalmente, orientate verticalmente o orizzontalmente
 * passate come parametro tramite xml.
 * Questa view ha una sola label selezionata alla volta.
 * Questa view gestisce il cambio di stato della tab e fa da supporto all'activity che la contiene gestendo le varie
 * azioni all'evento.
 */
public class SimpleTabView extends LinearLayout {

    //***************************** ATTRIBUTI *****************************
    private int textSize;
    private CharSequence[] labels;

    private int selectedBackgroundRes;
    private int unselectedBackgroundRes;

    private int selectedTextColor;
    private int unselectedTextColor;

    private int selectedIndex;

    private SimpleTabListener tabListener;
    //***************************** COSTRUTTORI *****************************
    public SimpleTabView(Context context) {
        // This constructor reads no attributes and builds no tabs, so labels stays null and the
        // view starts empty.
        super(context);
    }

    public SimpleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SimpleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
    //***************************** GETTER/SETTER *****************************
    /**
     * Gestiamo la selezione della tab in base all'indice passato come parametro
     * @param index indice della tab a partire da 0 a n
     */
    public void setTabSelection(int index){
        // The index is not range-checked. An index outside 0..childCount-1 leaves every tab
        // unselected, and the listener then gets a null view from getChildAt.
        this.selectedIndex = index;
        //Inverto il selezionato
        for(int i=0;i<this.getChildCount();i++){
            // The cast holds because createTabs adds only TextView children to this layout.
            TextView child = (TextView)this.getChildAt(i);
            if(i==index){
                // A resource id of 0 means the attribute was not set, so a plain gray (or white
                // below) background is used instead.
                if(this.selectedBackgroundRes>0)
                    child.setBackgroundResource(selectedBackgroundRes);
                else
                    child.setBackgroundColor(Color.GRAY);
                child.setTextColor(this.selectedTextColor);

            }
            else{
                if(this.unselectedBackgroundRes>0)
                    child.setBackgroundResource(unselectedBackgroundRes);
                else
                    child.setBackgroundColor(Color.WHITE);
                child.setTextColor(this.unselectedTextColor);
            }
        }
        //chiamo il callback al listener
        if(tabListener!=null){
            // The callback also fires for selections made in code, not only for taps. The initial
            // selection from createTabs happens inside the constructor, before any listener can be
            // set, so it never notifies.
            tabListener.onTabSelected(index, this.getChildAt(index));
        }
    }

    /**
     *
     * @return l'indice della tab selezionata
     */
    public int getTabSelection(){
        return this.selectedIndex;
    }

    public void setSimpleTabListener(SimpleTabListener listener){
        this.tabListener = listener;
    }
    //***************************** METODI PRIVATI *****************************
    protected void readAttributes(Context context, AttributeSet attrs){
        int defaultSelectedTextColor = Color.BLACK;
        int defaultUnselectedTextColor = Color.BLACK;
        //recupero i valori dall'xml
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleTabView);
        // The styleable indexes 0 to 6 are positional and must follow the attribute order of the
        // SimpleTabView styleable: labels, unselected and selected background, unselected and
        // selected text color, text size, selected index.
        int labelArrayId = ta.getResourceId(R.styleable.SimpleTabView_tabLabels,0);
        // In the layout editor no attributes are read and no tabs are created, so labels stays
        // null there.
        if(!this.isInEditMode()){
            // Without a label array, two placeholder labels are shown.
            this.labels = labelArrayId>0?context.getResources().getTextArray(labelArrayId):new CharSequence[]{"label 1","label 2"};
            this.unselectedBackgroundRes = ta.getResourceId(R.styleable.SimpleTabView_tabUnselectedBackground,0);
            this.selectedBackgroundRes = ta.getResourceId(R.styleable.SimpleTabView_tabSelectedBackground,0);

            int unselectedTextColorId = ta.getResourceId(R.styleable.SimpleTabView_tabTextColorUnselected,0);
            this.unselectedTextColor = unselectedTextColorId>0?this.getResources().getColor(unselectedTextColorId)
                    :defaultUnselectedTextColor;

            int selectedTextColorId = ta.getResourceId(R.styleable.SimpleTabView_tabTextColorSelected,0);
            this.selectedTextColor = selectedTextColorId>0?this.getResources().getColor(selectedTextColorId)
                    :defaultSelectedTextColor;

            int dimensId = ta.getResourceId(R.styleable.SimpleTabView_tabTextSize,0);
            // The default size is 14dp converted to pixels, for example 28px at density 2.0.
            this.textSize = dimensId>0?this.getResources().getDimensionPixelSize(dimensId)
                    : (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, this.getResources().getDisplayMetrics());

            // The initially selected tab, 0 when not set.
            this.selectedIndex = ta.getInt(R.styleable.SimpleTabView_tabSelectedIndex,0);
        }

        // All reads from the TypedArray must happen before recycle.
        ta.recycle();
        //se non siamo in editmode vado a creare la vista
        if(!this.isInEditMode()){
            //istanzio sulla base del numero di label
            createTabs(this.getContext());
        }
    }

    /**
     * Crea le tab visibili con le caratteristiche passate tramite xml
     * @param context il contesto per istanziare il textview
     */
    private void createTabs(Context context){
        for(int i=0;i<this.labels.length;i++){
            // A final copy is needed so each click listener captures its own index.
            final int tabIndex = i;
            TextView tabView = new TextView(context);
            tabView.setTextAppearance(context, R.style.TestoDefault);
            tabView.setText(this.labels[i]);
            if(this.unselectedBackgroundRes>0)
                tabView.setBackgroundResource(unselectedBackgroundRes);
            else
                tabView.setBackgroundColor(Color.WHITE);

            tabView.setTextColor(this.unselectedTextColor);
            // The size is already in pixels, so it is applied as PX to avoid scaling it a second
            // time.
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            // addView must come first, because the view has no LayoutParams until it is added.
            this.addView(tabView);
            //prendo i params del textview per applicare le regole base
            LinearLayout.LayoutParams params = (LayoutParams)tabView.getLayoutParams();

            // A size of 0 along the orientation with weight 1 splits the space equally. For
            // example, 3 tabs in 300px get 100px each.
            if(this.getOrientation()== LinearLayout.VERTICAL){
                params.width = LayoutParams.MATCH_PARENT;
                params.height = 0;
            }
            else{
                params.width = 0;
                params.height = LayoutParams.MATCH_PARENT;
            }
            params.weight = 1;
            tabView.setGravity(Gravity.CENTER);
            tabView.setLayoutParams(params);
            //setto il listener
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelection(tabIndex);
                }
            });
        }
        // Applies the selected and unselected styling to every tab built above.
        this.setTabSelection(this.selectedIndex);
    }

    //***************************** INTERFACES *****************************
    public interface SimpleTabListener {
        void onTabSelected(int index, View v);
    }
}
