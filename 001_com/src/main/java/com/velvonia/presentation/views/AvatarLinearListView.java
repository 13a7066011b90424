/*
 * Shows a list of avatars in a LinearListView, styled by XML attributes read once in the
 * constructor. The first mainCount items use the main size, colours and text size, and the rest
 * use the other set. When there are more items than collapseCount, the adapter reports a single
 * cell that shows a count badge instead. Each item shows a bitmap, a contact photo that Picasso
 * loads through ContactsPhotoRequestHandler when the item has an id, or its text on a round
 * placeholder background. The two placeholder backgrounds are rebuilt from the fields each time a
 * size or colour setter runs.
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
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.ContactsPhotoRequestHandler;
import com.velvonia.presentation.views.picasso.transform.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AvatarLinearListView extends LinearListView {

    //////////// Avatar Dimens ////////////
    /** Maximum number of items to show before collapse */
    private int collapseCount;

    /** Number of items to show as main */
    private int mainCount;

    /**
     * Width and height in pixels of the single badge cell shown while collapsed.
     */
    private int collapsedSize;

    /**
     * Edge length in pixels of main items; it is halved for the placeholder corner radius, so the
     * background is a circle.
     */
    private int mainSize;
    private int otherSize;

    private int mainBorderWidth;
    private int otherBorderWidth;
    private int mainBorderColor;
    private int otherBorderColor;
    /**
     * Gap in pixels placed after every item except the last: on the right when horizontal, below
     * when vertical.
     */
    private int space;

    private int mainFillColor;
    private int otherFillColor;

    private int mainTextColor;
    private int otherTextColor;

    private int mainPlaceholderTextSize;
    private int otherPlaceholderTextSize;


    /**
     * One drawable per group is shared by every placeholder text view in that group, so changing
     * it restyles all of them.
     */
    private GradientDrawable mainBackground;
    private GradientDrawable otherBackground;

    //////////// Avatar Contents ////////////


    /**
     * True if item should be visually in circle shape
     */
    private boolean circular;

    public AvatarLinearListView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AvatarLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrSet) {
        // Each attribute is read as a resource id and then resolved through getResources; with a
        // null attribute set, only the defaults below apply.
        TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.AvatarLinearListView);

        circular = a.getBoolean(R.styleable.AvatarLinearListView_avatarCircular, true);
        collapseCount = a.getInteger(R.styleable.AvatarLinearListView_avatarCollapseCount, 4);
        mainCount = a.getInteger(R.styleable.AvatarLinearListView_avatarMainCount, 1);

        int mainSizeDef = R.dimen.avatar_horizontal_list_avatar_main;
        int mainSizeRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainSize, mainSizeDef);
        mainSize = getResources().getDimensionPixelSize(mainSizeRes);

        int otherSizeDef = R.dimen.avatar_horizontal_list_avatar_other;
        int otherSizeRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherSize, otherSizeDef);
        otherSize = getResources().getDimensionPixelSize(otherSizeRes);

        int mainBorderSizeDef = R.dimen.avatar_horizontal_list_avatar_border_width;
        int mainBorderWidthRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainBorderWidth, mainBorderSizeDef);
        mainBorderWidth = getResources().getDimensionPixelSize(mainBorderWidthRes);

        // The other border width falls back to the main width's resource, so setting only the main
        // attribute changes both groups.
        int otherBorderSizeDef = mainBorderWidthRes;
        int otherBorderWidthRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherBorderWidth, otherBorderSizeDef);
        otherBorderWidth = getResources().getDimensionPixelSize(otherBorderWidthRes);

        int mainBorderColorDef = R.color.gray_extra_CBCBCB;
        int mainBorderColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainBorderColor, mainBorderColorDef);
        mainBorderColor = getResources().getColor(mainBorderColorRes);

        // Same fallback as the border width: the other border colour defaults to whatever resource
        // the main colour used.
        int otherBorderColorDef = mainBorderColorRes;
        int otherBorderColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherBorderColor, otherBorderColorDef);
        otherBorderColor = getResources().getColor(otherBorderColorRes);

        int spaceDef = R.dimen.avatar_horizontal_list_avatar_space;
        int spaceRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarSpace, spaceDef);
        space = getResources().getDimensionPixelSize(spaceRes);

        int mainPlaceholderSizeDef = R.dimen.avatar_horizontal_list_avatar_main_placeholder_text_size;
        int mainPlaceholderRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainTextSize, mainPlaceholderSizeDef);
        mainPlaceholderTextSize = getResources().getDimensionPixelSize(mainPlaceholderRes);

        int otherPlaceholderSizeDef = R.dimen.avatar_horizontal_list_avatar_other_placeholder_text_size;
        int otherPlaceholderRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherTextSize, otherPlaceholderSizeDef);
        otherPlaceholderTextSize = getResources().getDimensionPixelSize(otherPlaceholderRes);

        int mainTextColorDef = R.color.gray_extra_CBCBCB;
        int mainTextColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainTextColor, mainTextColorDef);
        mainTextColor = getResources().getColor(mainTextColorRes);

        // The other text colour likewise defaults to the main text colour's resource.
        int otherTextColorDef = mainTextColorRes;
        int otherTextColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherTextColor, otherTextColorDef);
        otherTextColor = getResources().getColor(otherTextColorRes);

        int mainFillColorDef = R.color.white_main_EEEEEE;
        int mainFillColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarMainFillColor, mainFillColorDef);
        mainFillColor = getResources().getColor(mainFillColorRes);


        int otherFillColorDef = R.color.white_main_EEEEEE;
        int otherFillColorRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarOtherFillColor, otherFillColorDef);
        otherFillColor = getResources().getColor(otherFillColorRes);

        // The badge cell defaults to the same dimension resource as other items.
        int collapseSizeDef = R.dimen.avatar_horizontal_list_avatar_other;
        int collapseSizeRes = a.getResourceId(R.styleable.AvatarLinearListView_avatarBadgeSize, collapseSizeDef);
        collapsedSize = getResources().getDimensionPixelSize(collapseSizeRes);

        // Every value has been copied into fields by now, so the TypedArray can be returned for
        // reuse.
        a.recycle();

        // Builds both placeholder backgrounds from the values just read.
        notifyValidationSucceeded();
    }

    /**
     * Creates each background on the first call and updates its radius and stroke on every call.
     * The main fill colour is reapplied each time, but the other fill colour is set only when its
     * drawable is first created. The radius uses integer division: a mainSize of 48 gives 24, a
     * full circle in a 48 by 48 view, and 49 also gives 24.
     */
    private void notifyValidationSucceeded() {
        if (mainBackground == null) {
            mainBackground = new GradientDrawable();
        }
        mainBackground.setCornerRadius(mainSize / 2);
        mainBackground.setStroke(mainBorderWidth, mainBorderColor);
        mainBackground.setColor(mainFillColor);

        if (otherBackground == null) {
            otherBackground = new GradientDrawable();
            otherBackground.setColor(otherFillColor);
        }
        otherBackground.setCornerRadius(otherSize / 2);
        otherBackground.setStroke(otherBorderWidth, otherBorderColor);
    }

    public void setAvatarList(List<AvatarItem> list) {
        // A new adapter is made for each list; it reads sizes and colours from this view at bind
        // time, so the current settings apply.
        setAdapter(new AvatarLinearListAdapter(getContext(), list, this));
    }

    /**
     * The argument is stored and used directly as a stroke colour value, not looked up as a
     * resource.
     */
    public void setAllBorderColor(int res) {
        mainBorderColor = res;
        otherBorderColor = res;
        notifyValidationSucceeded();
    }

    public void setMainBorderColor(int res) {
        mainBorderColor = res;
        notifyValidationSucceeded();
    }

    public void setOtherBorderColor(int res) {
        otherBorderColor = res;
        notifyValidationSucceeded();
    }

    /**
     * Also updates the main corner radius; views already shown keep their old size until getView
     * runs for them again.
     */
    public void setMainItemDimen(int dimenInPixel) {
        mainSize = dimenInPixel;
        notifyValidationSucceeded();
    }

    public void setOtherItemDimen(int dimenInPixel) {
        otherSize = dimenInPixel;
        notifyValidationSucceeded();
    }

    /**
     * Not part of the backgrounds, so no rebuild is needed; bindView reads it the next time it
     * styles a placeholder.
     */
    public void setMainPlaceholderTextSize(int dimenInPixel) {
        mainPlaceholderTextSize = dimenInPixel;
    }

    public void setmOtherPlaceholderTextSize(int dimenInPixel) {
        otherPlaceholderTextSize = dimenInPixel;
    }

    /**
     * Set some image of corresponding avatar item
     * @param imageMap Mapping of avatar index to image. Assuming avatar index is ::
     *                      - zero-based
     *                      - in same order of the assigned avatar list
     */
    public void setAvatarItemBitmaps(Map<Integer, Bitmap> imageMap) {
        // Does nothing without an adapter or a map. The adapter must come from setAvatarList,
        // because it is cast to AvatarLinearListAdapter.
        if(getAdapter() != null && imageMap != null) {
            try {
                AvatarLinearListAdapter adapter = (AvatarLinearListAdapter) getAdapter();
                for (Integer index : imageMap.keySet()) {
                    // Indexes at or beyond adapter.getCount are skipped. While collapsed that
                    // count is 1, so only index 0 can be updated. A negative index reaches
                    // getItem, which throws IndexOutOfBoundsException and lands in the catch
                    // below; bitmaps already applied stay set, and notifyDataSetChanged is
                    // skipped.
                    if (index < adapter.getCount() && adapter.getItem(index) != null) {
                        adapter.getItem(index).setImage(imageMap.get(index));
                    }
                }
                // Makes the list rebind, so getView shows each new item bitmap.
                adapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Reads sizes, colours and counts straight from the owning view's fields at bind time, so
     * changes made on the view reach any item bound afterwards.
     */
    private static class AvatarLinearListAdapter extends ArrayAdapter<AvatarItem> {
        private final LayoutInflater inflater;
        private final Picasso picasso;
        private final AvatarLinearListView listView;

        public AvatarLinearListAdapter(Context context, List<AvatarItem> items, AvatarLinearListView listView) {
            super(context, R.layout.view_avatar_linear_list_item, items);
            this.listView = listView;
            this.inflater = LayoutInflater.from(context);
            // A shared Picasso instance, so contact-photo URIs are served by
            // ContactsPhotoRequestHandler.
            this.picasso = getContactsPicasso(context);
        }

        private static Picasso contactsPicasso;

        /**
         * Builds one Picasso instance the first time and reuses it for every adapter. It is built
         * from the application context, so the static field does not hold on to the first caller's
         * context. The method is synchronized so that two threads cannot build two instances.
         */
        private static synchronized Picasso getContactsPicasso(Context context) {
            if (contactsPicasso == null) {
                Context appContext = context.getApplicationContext();
                contactsPicasso = new Picasso.Builder(appContext).addRequestHandler(new ContactsPhotoRequestHandler(appContext)).build();
            }
            return contactsPicasso;
        }

        @Override
        public int getCount() {
            // A collapsed list reports one cell. For example, with collapseCount 4 and six items,
            // getCount is 1 and the badge reads 6.
            return isCollapsed()? 1 : getRealCount();
        }

        private int getRealCount() {
            return super.getCount();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated views are created here and given a ViewHolder tag; reused views
            // already carry one.
            if (convertView == null) {
                convertView = createView(parent);
            }

            final AvatarItem item = getItem(position);

            // bindView runs first and resets size, margins, visibility and placeholder style; the
            // branches below then fill in the content.
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            bindView(convertView, position, item, holder);

            if(isCollapsed()) {
                BadgeView badge = new BadgeView(getContext(), holder.groupContainer);
                // The badge shows the real item count, not the single cell that getCount reports.
                badge.setText(String.valueOf(getRealCount()));
                badge.setBadgeBackgroundColor(getContext().getResources().getColor(R.color.green_main_258900));
                badge.setBadgePosition(2);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                badge.setBadgeMargin(0);
                badge.show();

            } else if (item != null && item.getId() != null) {
                // if item comes with id indicate that it is a contact from contacts list
                if (listView.circular) {
                    // The text placeholder shows while loading and after a failure, and the
                    // circular bitmap replaces it on success.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.imageView.setImageBitmap(bitmap);
                            holder.imageView.setVisibility(VISIBLE);
                            holder.textView.setVisibility(GONE);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            holder.textView.setText(item.text != null ? item.text : "");
                            holder.imageView.setVisibility(GONE);
                            holder.textView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            holder.textView.setText(item.text != null ? item.text : "");
                            holder.imageView.setVisibility(GONE);
                            holder.textView.setVisibility(VISIBLE);
                        }
                    };
                    // The URI is the handler prefix followed by the contact id. CircleTransform
                    // gets the main or other size, border colour and border width, depending on
                    // the item's position.
                    picasso.load(ContactsPhotoRequestHandler.uriPrefix + item.getId())
                            .transform( isMainPosition(position)?
                                    new CircleTransform(true, listView.mainSize, listView.mainBorderColor, listView.mainBorderWidth):
                                    new CircleTransform(true, listView.otherSize, listView.otherBorderColor, listView.otherBorderWidth)
                            )
                            .into(target);
                            // Picasso holds a Target only weakly, so storing it as the view's tag
                            // keeps it alive until loading ends.
                            holder.imageView.setTag(target);
                } else {
                    // The image view stays invisible but still takes space until the photo
                    // arrives. On error nothing changes, so the placeholder text view that
                    // bindView made visible stays visible.
                    holder.imageView.setVisibility(INVISIBLE);
                    picasso.load(ContactsPhotoRequestHandler.uriPrefix + item.getId())
                            .fit()
                            .centerInside()
                            .into(holder.imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.imageView.setVisibility(VISIBLE);
                                    holder.textView.setVisibility(GONE);
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else {
                // Items without an id show their non-blank text, then their bitmap if they have
                // one; when an item has both, both views end up visible.
                if (item != null && !StringUtils.isBlank(item.text)) {
                    holder.textView.setText(item.text);
                    holder.imageView.setVisibility(GONE);
                    holder.textView.setVisibility(VISIBLE);
                }

                if(item != null && item.getImage() != null) {
                    holder.imageView.setVisibility(VISIBLE);
                    holder.imageView.setImageBitmap(item.getImage());
                }
            }

            return convertView;

        }

        /**
         * Sets size, margins, visibility and placeholder style before getView loads the content.
         */
        private void bindView(View convertView, int position, AvatarItem item, ViewHolder holder) {
            // The params are cast to LinearLayout.LayoutParams, so the parent must create that
            // type when the item is inflated.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            if(isCollapsed())  {
                params.width = listView.collapsedSize;
                params.height = listView.collapsedSize;
            } else {
                if (isMainPosition(position)) {
                    params.width = listView.mainSize;
                    params.height = listView.mainSize;
                } else {
                    params.width = listView.otherSize;
                    params.height = listView.otherSize;
                }
            }

            // Every item except the last gets the gap after it, and a single item gets none; the
            // other three margins are zeroed.
            if(getCount() != 1 && position < getCount() - 1) {
                if (listView.getOrientation() == LinearLayout.HORIZONTAL) {
                    params.rightMargin = listView.space;
                    params.bottomMargin = 0;
                } else {
                    params.rightMargin = 0;
                    params.bottomMargin = listView.space;
                }
                params.leftMargin = 0;
                params.topMargin = 0;
            }

            convertView.setLayoutParams(params);

            // Non-collapsed items start on the text placeholder with the image hidden; getView
            // shows the image once there is one.
            if(isCollapsed()) {
                holder.groupContainer.setVisibility(VISIBLE);
                holder.imageView.setVisibility(GONE);
                holder.textView.setVisibility(GONE);
            } else {
                holder.groupContainer.setVisibility(GONE);
                holder.imageView.setVisibility(GONE);
                holder.textView.setVisibility(VISIBLE);

                if (isMainPosition(position)) {
                    setBackgroundCompat(holder.textView, listView.mainBackground);
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listView.mainPlaceholderTextSize);
                    holder.textView.setTextColor(listView.mainTextColor);
                } else {
                    setBackgroundCompat(holder.textView, listView.otherBackground);
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listView.otherPlaceholderTextSize);
                    holder.textView.setTextColor(listView.otherTextColor);
                }
            }
        }

        private View createView(ViewGroup parent) {
            // Inflated against the parent so it gets suitable layout params, but not attached,
            // because the list adds it itself.
            View convertView = inflater.inflate(R.layout.view_avatar_linear_list_item, parent, false);
            convertView.setTag(new ViewHolder(
                    convertView.findViewById(R.id.grouped_container),
                    (ImageView) convertView.findViewById(R.id.groupview),
                    (TextView) convertView.findViewById(R.id.avatar_text),
                    (ImageView) convertView.findViewById(R.id.avatar_image)));
            return convertView;
        }


        private boolean isMainPosition(int position) {
            // With the default mainCount of 1, only position 0 uses the main size and style.
            return position < listView.mainCount;
        }

        private boolean isCollapsed() {
            // Uses the real item count; getCount would return 1 while collapsed and turn
            // collapsing off.
            return getRealCount() > listView.collapseCount;
        }

        private void setBackgroundCompat(View view, Drawable drawable) {
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        /**
         * Holds the views looked up once per inflated item, and is kept as that item's tag.
         */
        private static class ViewHolder {
            private final View groupContainer;
            private final ImageView groupView;
            final TextView textView;
            final ImageView imageView;

            public ViewHolder(View groupContainer, ImageView groupView, TextView textView, ImageView imageView) {
                this.groupContainer = groupContainer;
                this.groupView = groupView;
                this.textView = textView;
                this.imageView = imageView;
            }
        }

    }

    /** Represent an avatar item */
    public static class AvatarItem implements Serializable {
        /**
         * An id marks a contact whose photo is loaded by id; items without one show their own
         * bitmap or text.
         */
        private String id;
        private Bitmap image;
        final public String text;

        /**
         * Leaves the id null, so setId must be called before a contact photo can be loaded.
         */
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

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }
    }
}
