/*
 * Wraps a ListaToDo for a list adapter and caches lowercase search keys from its tipologia and
 * from the description whenever the setters run. matches then filters the item by tipology, search
 * text and deadline state. The class is Parcelable: the wrapped item, the description and both
 * keys travel in the parcel. The today and yesterday flags are not written, so a restored item has
 * both false.
 */
package com.velvonia.presentation.adapter.ricordamidi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.fragment.ricordamidi.SCADENZE;

import java.util.List;

/**
 * Item dell'adapter della lista ToDo.
 */
public class ListaToDoAdapterItem implements Parcelable, RicordamiItem
{
	private ListaToDo mWrappedItem;
	private CharSequence description;
	private String searchKeyDescription;
	private String searchKeyTipology;
	private boolean isToday;
	private boolean isYesterday;


	/**
	 * Get list to do item
	 */
	public ListaToDo getListaToDoItem() {
		return mWrappedItem;
	}

	/**
	 * Set wrapped item.
	 */
	public void setListaToDoItem(final ListaToDo list_to_do)
	{
		mWrappedItem = list_to_do;
		// When an item is given, its tipologia must be non-null for toLowerCase; a null item sets
		// the key to an empty string.
		searchKeyTipology = mWrappedItem != null ? mWrappedItem.getTipologia().toLowerCase() : "";
	}

	@Override
	public ListaToDo getWrappedItem()
	{
		return mWrappedItem;
	}

	/**
	 * Set item description.
	 */
	public void setDescription(final CharSequence description)
	{
		this.description = description;
		searchKeyDescription = description != null ? description.toString().toLowerCase() : "";
	}

	@Override
	public int getItemType()
	{
		// Every instance reports item type 0.
		return 0;
	}

	public CharSequence getDescription()
	{
		return description;
	}

	/**
	 * Check if the item matches the specified tipologies, search string and
	 * deadline filter. The search string is looked up in the description and
	 * in the tipology of the wrapped item.
	 *
	 * @param tipology tipologies to match, empty for any
	 * @param query search string, blank for any
	 * @param filtroScadenze deadline filter, null for none
	 * @return true if the item matches the search.
	 */
	@Override
	public boolean matches(List<String> tipology, String query, SCADENZE filtroScadenze)
	{
		// Each flag starts true when its criterion is absent. The keys are lowercase, but tipology
		// entries and the query are compared as given, so "pag" matches tipologia PAGAMENTO while
		// "PAG" does not.
		boolean tipologie = (tipology.size() == 0);
		boolean description = (StringUtils.isBlank(query));
		boolean filterEmpty = (filtroScadenze == null);

		if (mWrappedItem != null)
		{
			if(!tipologie) {
				for (String t : tipology) {
					if (searchKeyTipology.contains(t)) {
						tipologie = true;
						break;
					}
				}
			}

			// A non-blank query needs setDescription to have run, since searchKeyDescription is
			// otherwise null.
			if (!description)
			{
				if (searchKeyDescription.contains(query) || searchKeyTipology.contains(query))
				{
					description = true;
				}
			}

			// A set filter returns from its own branch, and IN_SCADENZA and DA_FIRMARE apply the
			// same in-scadenza check. Any other SCADENZE value falls through to the final test,
			// which then fails because filterEmpty is false.
			if (!filterEmpty) {
				if (filtroScadenze != null && filtroScadenze.equals(SCADENZE.SCADUTO))
				{
					if (mWrappedItem.getScaduto() && tipologie && description) {
						return true;
					}
					return false;
				}

				else if (filtroScadenze != null && filtroScadenze.equals(SCADENZE.IN_SCADENZA))
				{
					if (mWrappedItem.getInScadenza() && tipologie && description)
						return true;

					return false;
				}

				else if (filtroScadenze != null && filtroScadenze.equals(SCADENZE.DA_FIRMARE))
				{
					if (mWrappedItem.getInScadenza() && tipologie && description)
						return true;

					return false;
				}


				else if (filtroScadenze != null && filtroScadenze.equals(SCADENZE.DA_COMPLETARE))
				{
					if (mWrappedItem.getInScadenza() && !mWrappedItem.getDatiCompleti() && tipologie && description)
						return true;

					return false;
				}

				else if (filtroScadenze != null && filtroScadenze.equals(SCADENZE.DA_PAGARE) )
				{
					// DA_PAGARE ignores the deadline flags; it needs the tipology key to equal the
					// PAGAMENTO type, ignoring case, and needs complete data.
					if (searchKeyTipology.equalsIgnoreCase(RicordamiDiTypes.PAGAMENTO.getType())
							&& mWrappedItem.getDatiCompleti() && tipologie && description)
						return true;

					return false;
				}
			}
		}

		// Reached with no wrapped item or with no deadline filter; a null wrapped item matches
		// only when all three criteria are empty.
		if (tipologie && filterEmpty && description)
			return true;

		else return false;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the read order in the Parcel constructor.
		dest.writeParcelable(this.mWrappedItem, flags);
		TextUtils.writeToParcel(this.description, dest, flags);
		dest.writeString(this.searchKeyDescription);
		dest.writeString(this.searchKeyTipology);
	}

	public ListaToDoAdapterItem()
	{
	}

	protected ListaToDoAdapterItem(Parcel in)
	{
		this.mWrappedItem = (ListaToDo) in.readParcelable(ListaToDo.class.getClassLoader());
		this.description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		this.searchKeyDescription = in.readString();
		this.searchKeyTipology = in.readString();
	}

	public static final Parcelable.Creator<ListaToDoAdapterItem> CREATOR = new Parcelable.Creator<ListaToDoAdapterItem>()
	{
		@Override
		public ListaToDoAdapterItem createFromParcel(Parcel source)
		{
			return new ListaToDoAdapterItem(source);
		}

		@Override
		public ListaToDoAdapterItem[] newArray(int size)
		{
			return new ListaToDoAdapterItem[size];
		}
	};

	public boolean isToday()
	{
		return isToday;
	}

	public boolean isYesterday()
	{
		return isYesterday;
	}

	public void setIsToday(boolean today)
	{
		isToday = today;
	}

	public void setIsYesterday(boolean yesterday)
	{
		isYesterday = yesterday;
	}
}
