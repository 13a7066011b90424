/*
 * Shows a row or column of round avatars through a LinearListView adapter: each cell shows an
 * in-memory bitmap, a contact photo loaded by Picasso, or the item's text on a round placeholder.
 * The constructors read sizes, borders, colors and counts from XML attributes once, then build the
 * shared placeholder drawables. setAvatarList creates a new adapter that reads those fields from
 * this view every time it binds a cell. When the data count exceeds the collapse count, the
 * adapter shows a single badge holding the count instead of the avatars. setAvatarItemBitmaps
 * writes images into the current adapter's items by position and refreshes them.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.ContactsPhotoRequestHandler;
import com.velvonia.presentation.views.picasso.transform.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AvatarLinearListViewTempSolutionForGlobal extends LinearListView {
    
    /**
     * When true, photos go into a Target and are rounded by CircleTransform; when false, they are
     * loaded straight into the ImageView, fitted and centered. The value is read from the
     * avatarCircular attribute and defaults to true.
     */
    private boolean loadRemotePhotos;
    /**
     * Collapse threshold: when the data count is strictly above this value, the adapter shows only
     * the badge. Defaults to 4.
     */
    private int maxVisibleCount;
    /**
     * Positions below this count use the main size, border and text style, and the rest use the
     * "other" ones; the default of 1 makes only position 0 main.
     */
    private int mainItemCount;
    private int mainItemDimen;
    private int otherItemDimen;
    private int mainBorderWidth;
    private int otherBorderWidth;
    private int itemSpacing;
    private int mainBorderColor;
    private int otherBorderColor;
    private int mainBackgroundColor;
    private int otherBackgroundColor;
    private int mainPlaceholderTextSize;
    private int otherPlaceholderTextSize;
    private int mainPlaceholderTextColor;
    private int otherPlaceholderTextColor;
    
    /**
     * Width and height of the single badge cell.
     */
    private int badgeDimen;
    
    /**
     * The placeholder drawables are each shared by every text cell of their kind, and
     * notifyValidationSucceeded reshapes them in place.
     */
    private GradientDrawable mainPlaceholderDrawable;
    private GradientDrawable otherPlaceholderDrawable;
    
    public AvatarLinearListViewTempSolutionForGlobal(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AvatarLinearListViewTempSolutionForGlobal(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // gets attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarLinearListView);
        
        // remote photos
        loadRemotePhotos = a.getBoolean(R.styleable.AvatarLinearListView_avatarCircular, true);
        // counts
        maxVisibleCount = a.getInteger(R.styleable.AvatarLinearListView_avatarCollapseCount, 4);
        mainItemCount = a.getInteger(R.styleable.AvatarLinearListView_avatarMainCount, 1);
        // others
        int badgeID = a.getResourceId(R.styleable.AvatarLinearListView_avatarBadgeSize,
                R.dimen.avatar_horizontal_list_avatar_other);
        // Attribute values are read as resource ids and converted to pixels or colors through
        // getResources, so each attribute must reference a resource.
        itemSpacing = getResources().getDimensionPixelSize(a.getResourceId(R.styleable.AvatarLinearListView_avatarSpace,
                R.dimen.avatar_horizontal_list_avatar_space));
        
        int avatarListMainID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainSize,
                R.dimen.avatar_horizontal_list_avatar_main);
        mainItemDimen = getResources().getDimensionPixelSize(avatarListMainID);
        int avatarListOtherID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherSize,
                R.dimen.avatar_horizontal_list_avatar_other);
        otherItemDimen = getResources().getDimensionPixelSize(avatarListOtherID);
        
        int mainBorderID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainBorderWidth,
                R.dimen.avatar_horizontal_list_avatar_border_width);
        mainBorderWidth = getResources().getDimensionPixelSize(mainBorderID);
        // The other border width falls back to the main border's resource, so setting only the
        // main attribute changes both. Border color and text color follow the same pattern, while
        // fill color and text size have their own defaults.
        int otherBorderID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherBorderWidth,
                mainBorderID);
        otherBorderWidth = getResources().getDimensionPixelSize(otherBorderID);
        
        int mainBorderColorID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainBorderColor,
                R.color.gray_extra_CBCBCB);
        mainBorderColor = getResources().getColor(mainBorderColorID);
        int otherBorderColorID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherBorderColor,
                mainBorderColorID);
        otherBorderColor = getResources().getColor(otherBorderColorID);
        
        int mainBackID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainFillColor,
                R.color.white_main_EEEEEE);
        mainBackgroundColor = getResources().getColor(mainBackID);
        int otherBackID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherFillColor,
                R.color.white_main_EEEEEE);
        otherBackgroundColor = getResources().getColor(otherBackID);
        
        int mainTextSizeID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainTextSize,
                R.dimen.avatar_horizontal_list_avatar_main_placeholder_text_size);
        mainPlaceholderTextSize = getResources().getDimensionPixelSize(mainTextSizeID);
        int otherTextSizeID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherTextSize,
                R.dimen.avatar_horizontal_list_avatar_other_placeholder_text_size);
        otherPlaceholderTextSize = getResources().getDimensionPixelSize(otherTextSizeID);

        int mainTextColID = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainTextColor,
                R.color.gray_extra_CBCBCB);
        mainPlaceholderTextColor = getResources().getColor(mainTextColID);
        int otherTextColID = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherTextColor,
                mainTextColID);
        otherPlaceholderTextColor = getResources().getColor(otherTextColID);
        
        // recycles TypedArray
        a.recycle();
        // others

        badgeDimen = getResources().getDimensionPixelSize(badgeID);
        
        // Must run after every field above is set, because the drawables take their radius, stroke
        // and fill from them.
        notifyValidationSucceeded();
    }
    
    /**
     * Creates the two drawables lazily, then applies a corner radius of half the item size, which
     * makes a circle: a 48 px item gets radius 24. The main fill is refreshed on every call, but
     * the other fill color is applied only when that drawable is first created.
     */
    private void notifyValidationSucceeded() {
        // mainPlaceholderDrawable
        if (mainPlaceholderDrawable == null) {
            mainPlaceholderDrawable = new GradientDrawable();
        }
        // Integer division, so an odd size such as 45 gives radius 22.
        mainPlaceholderDrawable.setCornerRadius(mainItemDimen / 2);
        mainPlaceholderDrawable.setStroke(mainBorderWidth, mainBorderColor);
        mainPlaceholderDrawable.setColor(mainBackgroundColor);
        // otherPlaceholderDrawable
        if (otherPlaceholderDrawable == null) {
            otherPlaceholderDrawable = new GradientDrawable();
            otherPlaceholderDrawable.setColor(otherBackgroundColor);
        }
        otherPlaceholderDrawable.setCornerRadius(otherItemDimen / 2);
        otherPlaceholderDrawable.setStroke(otherBorderWidth, otherBorderColor);
        
    }
    
    /**
     * Each adapter builds its own Picasso instance, so the old one is shut down before being
     * replaced. The list is handed to the ArrayAdapter as is.
     */
    public void setAvatarList(List<AvatarItem> avatarList) {
        if (getAdapter() instanceof AvatarLinearListAdapter) {
            ((AvatarLinearListAdapter) getAdapter()).picasso.shutdown();
        }
        AvatarLinearListAdapter adapter = new AvatarLinearListAdapter(getContext(), avatarList, this);
        setAdapter(adapter);
    }

    /**
     * The border and size setters reshape the shared placeholder drawables immediately. Cell sizes
     * and photo transforms pick up the new values only on the next getView.
     */
    public void setAllBorderColor(int allBorderColor) {
        mainBorderColor = allBorderColor;
        otherBorderColor = allBorderColor;
        notifyValidationSucceeded();
    }

    public void setMainBorderColor(int mainBorderColor) {
        this.mainBorderColor = mainBorderColor;
        notifyValidationSucceeded();
    }

    public void setOtherBorderColor(int otherBorderColor) {
        this.otherBorderColor = otherBorderColor;
        notifyValidationSucceeded();
    }
    
    public void setMainItemDimen(int mainItemDimen) {
        this.mainItemDimen = mainItemDimen;
        notifyValidationSucceeded();
    }

    public void setOtherItemDimen(int mOtherItemDimen) {
        this.otherItemDimen = mOtherItemDimen;
        notifyValidationSucceeded();
    }
    
    /**
     * The text size setters only store the value; it takes effect when bindView next runs, and the
     * drawables are untouched.
     */
    public void setMainPlaceholderTextSize(int mainPlaceholderTextSize) {
        this.mainPlaceholderTextSize = mainPlaceholderTextSize;
    }

    public void setmOtherPlaceholderTextSize(int otherPlaceholderTextSize) {
        this.otherPlaceholderTextSize = otherPlaceholderTextSize;
    }

    /**
     * Map keys are adapter positions. Keys at or past getCount are skipped, and getCount is 1
     * while the badge shows, so then only key 0 passes. Example: with 3 items, {0: a, 5: b} sets
     * only item 0. A null bitmap clears the image, so that item falls back to its id or text. The
     * current adapter must be one set by setAvatarList for the cast to succeed.
     */
    public void setAvatarItemBitmaps(Map<Integer, Bitmap> mapIndexesBitmaps) {
        if (getAdapter() != null && mapIndexesBitmaps != null) {
            try {
                AvatarLinearListAdapter adapter = AvatarLinearListAdapter.class.cast(getAdapter());
                
                final Set<Integer> keys = mapIndexesBitmaps.keySet();
                final Iterator<Integer> keyIterator = keys.iterator();
                while (keyIterator.hasNext()) {
                    Integer key = keyIterator.next();
                    if (key < adapter.getCount() && adapter.getItem(key) != null) {
                        adapter.getItem(key).image = mapIndexesBitmaps.get(key);
                    }
                }
                
                // Rebinding makes getView read the new images.
                adapter.notifyDataSetChanged();
            } catch (final IndexOutOfBoundsException e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * {@code ArrayAdapter} subclass that displays a list of {@link AvatarItem}s
     * in a {@link AvatarLinearListViewTempSolutionForGlobal}.
     */
    private static class AvatarLinearListAdapter extends ArrayAdapter<AvatarItem> {
        
    	private final LayoutInflater inflater;
        private final AvatarLinearListViewTempSolutionForGlobal listView;
        /**
         * Registers ContactsPhotoRequestHandler, so URIs built from its uriPrefix load contact
         * photos. setAvatarList shuts this instance down.
         */
        private final Picasso picasso;

        public AvatarLinearListAdapter(Context context, List<AvatarItem> data, AvatarLinearListViewTempSolutionForGlobal listView) {
            super(context, R.layout.view_avatar_linear_list_item, data);
            this.listView = listView;
            this.inflater = LayoutInflater.from(context);
            
            final Picasso.Builder builder = new Picasso.Builder(context);
            builder.addRequestHandler(new ContactsPhotoRequestHandler(context));
            picasso = builder.build();
        }
        
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
        	final View retView;
            if (convertView == null) {
                retView = createView(parent);
            } else {
            	retView = convertView; 
            }
            final AvatarItem item = getItem(position);
            final ViewHolder holder = (ViewHolder) retView.getTag();

            bindView(retView, position, item, holder);
            
            if(showsBadge()) {

            	// The badge is attached to groupContainer and shows the full data count; for
            	// example, 7 items with a threshold of 4 give one cell reading "7".
            	final BadgeView badgeView = new BadgeView(getContext(), holder.groupContainer);
                
                badgeView.setText(String.valueOf(getDataCount()));
                badgeView.setBadgeBackgroundColor(getContext().getResources().getColor(R.color.green_main_258900));
                badgeView.setBadgePosition(2);
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                badgeView.setBadgeMargin(0);
                badgeView.show();
                
            } else if (item.image != null) {
                holder.avatarImage.setImageBitmap(item.image);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.GONE);
            } else if (item.getId() != null) {
                if(listView.loadRemotePhotos) {
                    // Picasso holds Target objects weakly, so the target is stored as the image
                    // view's tag below to keep it reachable until the load finishes.
                    final Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.avatarImage.setImageBitmap(bitmap);
                            holder.avatarImage.setVisibility(View.VISIBLE);
                            holder.avatarText.setVisibility(View.GONE);
                        }
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            holder.avatarText.setText(item.text != null ? item.text : "");
                            holder.avatarImage.setVisibility(View.GONE);
                            holder.avatarText.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            holder.avatarText.setText(item.text != null ? item.text : "");
                            holder.avatarImage.setVisibility(View.GONE);
                            holder.avatarText.setVisibility(View.VISIBLE);
                        }
                    };
                    
                    // The URI is uriPrefix followed by the item id. Main positions get a circle of
                    // the main size and border, and the others get the other size and border.
                    picasso.load(ContactsPhotoRequestHandler.uriPrefix + item.getId())
                            .transform(isMainItem(position) ?
                                    new CircleTransform(true, listView.mainItemDimen, listView.mainBorderColor, listView.mainBorderWidth)
                                    :
                                        new CircleTransform(true, listView.otherItemDimen, listView.otherBorderColor, listView.otherBorderWidth))
                            .into(target);
                    
                    holder.avatarImage.setTag(target);
                } else {
                    // INVISIBLE keeps the ImageView laid out, and fit() needs its measured size.
                    // The text placeholder set by bindView stays visible until onSuccess.
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    picasso.load(ContactsPhotoRequestHandler.uriPrefix + item.getId())
                            .fit()
                            .centerInside()
                            .into(holder.avatarImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.avatarImage.setVisibility(View.VISIBLE);
                                    holder.avatarText.setVisibility(View.GONE);
                                }
                                // On error nothing changes, so the text placeholder from bindView
                                // remains.
                                @Override
                                public void onError() {
                                }
                            });
                }
            } else {
                // With no bitmap and no id, only the text is shown, using an empty string when
                // text is null.
                holder.avatarText.setText(item.text != null ? item.text : "");
                holder.avatarImage.setVisibility(View.GONE);
                holder.avatarText.setVisibility(View.VISIBLE);
            }
            
            return retView;
        }

        /**
         * Sets the cell size (badge, main or other), adds spacing after every item except the last
         * along the list's orientation, then resets the holder to the text state with the main or
         * other style. Example: 3 horizontal items give positions 0 and 1 a rightMargin of
         * itemSpacing, and position 2 gets none.
         */
        private void bindView(View retView, int position, AvatarItem item, ViewHolder holder) {

        	// The cast requires the inflated params to be LinearLayout.LayoutParams, which depends
        	// on the parent passed to inflate.
        	final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) retView.getLayoutParams();

        	if(showsBadge()) {

            	layoutParams.width = listView.badgeDimen;
                layoutParams.height = listView.badgeDimen;

            } else if(isMainItem(position)) {
                
                layoutParams.width = listView.mainItemDimen;
                layoutParams.height = listView.mainItemDimen;

            } else {
                
                layoutParams.width = listView.otherItemDimen;
                layoutParams.height = listView.otherItemDimen;
            }
            // True only when there is more than one cell and the position is not the last one; the
            // last cell's margins are not touched.
            if (!(getCount() == 1) && !(position >= getCount() - 1)) {
                if (listView.getOrientation() == HORIZONTAL) {
                    layoutParams.rightMargin = listView.itemSpacing;
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = listView.itemSpacing;
                }

                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
            }

        	retView.setLayoutParams(layoutParams);

        	if(showsBadge()) {
                holder.groupContainer.setVisibility(View.VISIBLE);

                holder.avatarImage.setVisibility(View.GONE);
                holder.avatarText.setVisibility(View.GONE);
            } else {
                holder.groupContainer.setVisibility(View.GONE);

	            holder.avatarImage.setVisibility(View.GONE);
				holder.avatarText.setVisibility(View.VISIBLE);
	            
	            if (isMainItem(position)) {		            
		            setBackgroundCompat(holder.avatarText, listView.mainPlaceholderDrawable);
		            // The sizes come from getDimensionPixelSize, so they are applied in pixels
		            // rather than scaled units.
		            holder.avatarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, listView.mainPlaceholderTextSize);
		            holder.avatarText.setTextColor(listView.mainPlaceholderTextColor);

	            } else {
			        
		            setBackgroundCompat(holder.avatarText, listView.otherPlaceholderDrawable);
		            holder.avatarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, listView.otherPlaceholderTextSize);
			        holder.avatarText.setTextColor(listView.otherPlaceholderTextColor);
	            }
            }
        }

        /**
         * Inflates without attaching to the parent and stores the ViewHolder in the tag, which
         * getView reads back on reuse.
         */
        private View createView(ViewGroup parent) {
            final View retView = inflater.inflate(R.layout.view_avatar_linear_list_item, parent, false);
            final ViewHolder holder = new ViewHolder(retView.findViewById(R.id.grouped_container), (ImageView) retView.findViewById(R.id.groupview),(TextView) retView.findViewById(R.id.avatar_text), (ImageView) retView.findViewById(R.id.avatar_image));
            retView.setTag(holder);
            return retView;
        }
        
        @Override
        public int getCount() {
			// Reports one cell while the badge shows; getDataCount keeps the real list size for
			// the badge text and the threshold test.
			return showsBadge() ? 1 : getDataCount();
        }
        
        private int getDataCount() {
        	return super.getCount();
        }
        
        private boolean isMainItem(int position) {
            return position < listView.mainItemCount;
        }

        /**
         * The test is strictly greater than: with a threshold of 4, four items still show as
         * avatars and five show the badge.
         */
        private boolean showsBadge() {
        	return getDataCount() > listView.maxVisibleCount;
        }
        
        @SuppressWarnings("deprecation")
        private void setBackgroundCompat(View view, Drawable drawable) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
        
        private static class ViewHolder {
            private final View groupContainer;
        	private final ImageView groupView;
        	final TextView avatarText;
	        final ImageView avatarImage;

	        public ViewHolder(View groupContainer, ImageView groupView, TextView avatarText, ImageView avatarImage) {
		        this.groupContainer = groupContainer;
	        	this.groupView = groupView;
		        this.avatarText = avatarText;
		        this.avatarImage = avatarImage;
	        }
        }
    }
    
    /**
     * getView shows image first when it is non-null, otherwise loads a photo by id, otherwise
     * shows text in the placeholder.
     */
    public static class AvatarItem implements Serializable {
        
        private Bitmap image;
        private String id;
        public final String text;
        
        public AvatarItem(Bitmap image, String text) {
            setImage(image);
            this.text = text;
        }

	    public String getId() {
		    return id;
	    }

	    public void setId(String id) {
		    this.id = id;
	    }

	    public void setImage(Bitmap image) {
		    this.image = image;
	    }
    }
}
