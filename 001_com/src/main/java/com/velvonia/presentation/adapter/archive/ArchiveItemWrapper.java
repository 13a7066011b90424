/*
 * Wraps one archive list row as a type code, an optional position, a payload object and a
 * selection flag, so that one list can mix headers, documents, contracts, pratiche, labels,
 * loaders and footers. The type constants select how a row is shown, and isDocument and isPratica
 * test two of them. The wrapper is Parcelable. The constructor that reads a Parcel must consume
 * fields in exactly the order writeToParcel writes them: type, position, payload class name, list
 * flag, payload, selection.
 */
package com.velvonia.presentation.adapter.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArchiveItemWrapper implements Parcelable
{
	public static final int TYPE_HEADER_CONTRACTS = 0;
	public static final int TYPE_HEADER_DOCUMENTS = 1;
	public static final int TYPE_DOCUMENT = 2;
	public static final int TYPE_CONTRACT = 3;
	public static final int TYPE_END_DOCUMENT = 4;
	public static final int TYPE_END_CONTRACT = 5;
	public static final int TYPE_LOADING = 6;
	public static final int TYPE_LABEL = 7;
	public static final int TYPE_HEADER_IMPORTANT_DOCUMENTS = 8;
	public static final int TYPE_IMPORTANT_DOCUMENT = 9;
	public static final int TYPE_PRATICA = 10;
	/**
	 * Footer type sits at 99, apart from the 0 to 10 sequence, so new row types can be added after
	 * 10 without colliding with it.
	 */
	public static final int TYPE_WEB_ARCHIVE_FOOTER = 99;

	private int mType;
	private int mPosition;
	private Object mItem;
	private boolean selected = false;

	public ArchiveItemWrapper(int type, Object item, int position)
	{
		mType = type;
		mItem = item;
		mPosition = position;
	}

	public ArchiveItemWrapper(int type, Object item) {
		// Rows built without a position get -1, which marks the position as not set.
		this(type, item, -1);
	}

	public int getType()
	{
		return mType;
	}

	void setType(int type)
	{
		this.mType = type;
	}

	public int getPosition()
	{
		return mPosition;
	}

	public void setPosition(int mPosition)
	{
		this.mPosition = mPosition;
	}

	public Object getItem()
	{
		return mItem;
	}

	void setItem(Object item)
	{
		this.mItem = item;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public static final Parcelable.Creator<ArchiveItemWrapper> CREATOR = new Parcelable.Creator<ArchiveItemWrapper>() {
		public ArchiveItemWrapper createFromParcel(Parcel source) {
			return new ArchiveItemWrapper(source);
		}

		public ArchiveItemWrapper[] newArray(int size) {
			return new ArchiveItemWrapper[size];
		}
	};

	protected ArchiveItemWrapper(Parcel source)
	{
		mType = source.readInt();
		mPosition = source.readInt();
		String itemName = source.readString();
		boolean isItemList = source.readByte() != 0;
		// A list payload is read with this class's loader, so list elements must be types that
		// loader can resolve, such as other ArchiveItemWrapper instances.
		if (isItemList) {
			mItem = source.readArrayList(ArchiveItemWrapper.class.getClassLoader());
		}
		else if (itemName != null) {
			// Strings are written raw rather than as Parcelable, so the class name is compared to
			// pick the matching read call.
			if (itemName.equals(String.class.getName()))
				mItem = source.readString();
			else {
				try {
					mItem = source.readParcelable(Class.forName(itemName).getClassLoader());
				}
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// The selection flag is read last because writeToParcel writes it after the payload.
		selected = source.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mPosition);
		// A null class name marks an empty payload; on reading, no payload read is attempted for
		// it.
		if (mItem != null)
			dest.writeString(mItem.getClass().getName());
		else
			dest.writeString(null);
		// The List check comes first because a List payload is neither a String nor Parcelable.
		// Any payload that is not a List or a String must be Parcelable, or the cast below throws
		// ClassCastException.
		boolean isItemList = mItem instanceof List;
		dest.writeByte((byte) (isItemList ? 1 : 0));
		if (isItemList)
			dest.writeList((List) mItem);
		else if (mItem instanceof String)
			dest.writeString((String)mItem);
		else if (mItem != null)
			dest.writeParcelable((Parcelable)mItem, flags);

		dest.writeByte((byte) (selected ? 1 : 0));
	}

	public boolean isDocument() {
		return mType == TYPE_DOCUMENT;
	}

	public boolean isPratica()
	{
		return mType == TYPE_PRATICA;
	}
}
