/*
 * Shows a checkable list of cards followed by one footer row where the user picks a block reason
 * and a start date, then hands the choice to a listener. Positions below the card count are card
 * rows of view type 100, and the one remaining position is the footer of type 200. A card's
 * checkbox writes straight into its model. Binding the footer stores its holder, which submit()
 * later reads to get the typed date. The date picker dialog is given the listener passed to the
 * constructor, and this adapter's own onDateSelected refreshes the field whenever it is called.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.LabelledComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarteBloccoPreloginAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements CalendarPickerDialogFragment.DatePickerDialogListener {

	/**
	 * The picker dialog reports to this listener, not to the adapter directly.
	 */
	private final CalendarPickerDialogFragment.DatePickerDialogListener datePickerListener;
	/**
	 * Matches spinner position 0, so a submit before any selection still sends a code.
	 */
	private String motivationCode = "BL";
	private CarteBloccoPreloginAdapterListener listener;
	private List<CarteModelCheckable> cards;
	private ArrayList<GiornoDaEscludere> excludedDays;
	private GiornoDaEscludere initialDate;
	/**
	 * Kept so a rebind of the footer shows the picked date instead of today.
	 */
	private Date selectedStartDate;
	/**
	 * Stays null until the footer row is first bound, and submit() and onDateSelected do nothing
	 * while it is null.
	 */
	private FooterViewHolder footerViewHolder;
	private List<CardBlock> cardBlocks;

	public CarteBloccoPreloginAdapter(
		List<CarteModelCheckable> cards,
		CalendarPickerDialogFragment.DatePickerDialogListener datePickerListener
	) {

		this.cards = cards;
		this.datePickerListener = datePickerListener;
		// Computed once from the current time, and the date field's click handler opens the picker
		// only when it is non-null.
		this.initialDate = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 12, true, 0, true);
	}

	/**
	 * Rebinding every row lets bindItem pass the new blocks to each card view; until this is
	 * called, cardBlocks is null.
	 */
	public void setCardBlocks(List<CardBlock> cardBlocks) {
		this.cardBlocks = cardBlocks;
		notifyDataSetChanged();
	}

	/**
	 * setListener must have been called before. If the field text does not parse, the date stays
	 * null and onSubmit still fires. The whole card list is passed, so the receiver must filter on
	 * isChecked().
	 */
	public void submit() {

		if (footerViewHolder != null) {

			TextView edittext = (TextView) footerViewHolder.dateField.getComponent();
			Date date = null;
			try {

				date = DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, edittext.getText().toString());
			} catch (ParseException e) {
				LogUtils.logThrowable(e);
			}
			listener.onSubmit(motivationCode, date, cards);
		}
	}

	public void setListener(CarteBloccoPreloginAdapterListener listener) {
		this.listener = listener;
	}

	public interface CarteBloccoPreloginAdapterListener {
		void onSubmit(String codice, Date startDate, List<CarteModelCheckable> selectedCards);
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {


		private ImageView cardImage;
		private TextView cardType;
		private TextView detailLine1;
		private TextView detailLine3;
		private CheckBox checkBox;
		private ViewGroup contentContainer;

		public ItemViewHolder(View itemView) {
			super(itemView);
			contentContainer = (ViewGroup) itemView.findViewById(R.id.content_container);
			checkBox = (CheckBox) itemView.findViewById(R.id.card_is_checked);
			cardImage = (ImageView) itemView.findViewById(R.id.card_image);
			detailLine1 = (TextView) itemView.findViewById(R.id.card_detail_line_1);
			cardType = (TextView) itemView.findViewById(R.id.card_tipologia);
			detailLine3 = (TextView) itemView.findViewById(R.id.card_detail_line_3);
		}


	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		private LabelledComponent motivationSpinner;
		private LabelledComponent dateField;

		public FooterViewHolder(View itemView) {
			super(itemView);
			motivationSpinner = (LabelledComponent) itemView.findViewById(R.id.motivazione_spinner);
			dateField = (LabelledComponent) itemView.findViewById(R.id.data_edittext);
		}
	}

	@Override
	public int getItemViewType(int position) {

		// With 3 cards, positions 0 to 2 give 100 and position 3, the last of getItemCount's 4,
		// gives 200.
		return position <= cards.size() - 1 ? 100 : 200;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		RecyclerView.ViewHolder v = null;

		// Only 100 and 200 come from getItemViewType, and any other value would return null.
		switch (viewType) {
			case 100:
				v = new ItemViewHolder(
					LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.item_list_carte_check_prelogin, parent, false));
				break;
			case 200:
				v = new FooterViewHolder(
					LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.item_list_carte_blocca_prelogin_footer, parent, false));
				break;
		}

		return v;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (getItemViewType(position)) {
			case 100:
				bindItem((ItemViewHolder) holder, position);
				break;
			case 200:
				bindFooter((FooterViewHolder) holder, position);
				break;
		}

	}

	private void bindItem(final ItemViewHolder holder, final int position) {

		final CarteModelCheckable model = cards.get(position);

		CardUIHelper.bindCardBlocks(holder.contentContainer, model.getDetail(), model.getInfo(), cardBlocks);

		// The listener is replaced before setChecked below, so a recycled holder's old listener
		// cannot write this state into the previous card's model. The call then also paints the
		// background for the initial state.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				model.setChecked(isChecked);

				if (isChecked)
					holder.itemView.setBackgroundColor(buttonView.getContext().getResources().getColor(R.color.green_main_258900_opacity_50));
				else
					holder.itemView.setBackgroundColor(buttonView.getContext().getResources().getColor(R.color.white_main_F2F2F2));

			}
		});

		holder.checkBox.setChecked(model.isChecked());
	}

	private void bindFooter(FooterViewHolder footerViewHolder, int position) {

		// The latest bound footer holder is the one submit() and onDateSelected read from.
		this.footerViewHolder = footerViewHolder;

		final Context c = footerViewHolder.itemView.getContext();

		ArrayAdapter<String> arrayAdapter =
			new ArrayAdapter<>(
				c,
				R.layout.item_generic_spinner,
				android.R.id.text1,
				c.getResources().getStringArray(R.array.carte_blocco_motivazioni));

		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner spinner = (Spinner) footerViewHolder.motivationSpinner.getComponent();
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				// Positions 0, 1 and 2 map to BL, BS and BX in the order of the string array, and
				// any other position keeps the previous code.
				switch (pos) {
					case 0:
						motivationCode = "BL";
						break;
					case 1:
						motivationCode = "BS";
						break;
					case 2:
						motivationCode = "BX";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }

		});

		// Despite its name, this holds the picked start date once one exists.
		Calendar today = Calendar.getInstance();
		today.setTime(selectedStartDate != null ? selectedStartDate : new Date());

		final TextView dateView = (TextView) footerViewHolder.dateField.getComponent();
		dateView.setTypeface(dateView.getTypeface(), Typeface.BOLD);
		// The field starts at today, or the date last picked, and, being unfocusable, changes only through the picker.
		dateView.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, today.getTime()));
		dateView.setFocusable(false);
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text preselects the picker's date, and if it fails to parse, the
				// picker opens with nothing preselected.
				if (initialDate != null) {
					try {
						CalendarPickerDialogFragment.newInstance(
							initialDate,
							excludedDays,
							null,
							false,
							DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dateView.getText().toString()),
							0,
							datePickerListener).show(AppCompatActivity.class.cast(c).getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
					} catch (ParseException e) {
						CalendarPickerDialogFragment.newInstance(
							initialDate,
							excludedDays,
							null,
							false,
							null,
							0,
							datePickerListener).show(AppCompatActivity.class.cast(c).getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The extra row is the footer, so an empty card list still shows one row.
		return cards.size() + 1;
	}

	/**
	 * Mutable row model whose checked flag is set by the row's checkbox and read by whoever
	 * receives onSubmit.
	 */
	public static class CarteModelCheckable {

		private CarteDetail detail;
		private InfoCartaOutput info;
		private boolean checked;
		private String cardId;

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public InfoCartaOutput getInfo() {
			return info;
		}

		public void setInfo(InfoCartaOutput info) {
			this.info = info;
		}

		public CarteDetail getDetail() {
			return detail;
		}

		public void setDetail(CarteDetail detail) {
			this.detail = detail;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}


	@Override
	public void onDateSelected(int requestCode, Date selectedDate) {

		// Stored so later footer binds show this date. The text uses the same dot-separated
		// day-month-year pattern that submit() and the click handler parse.
		selectedStartDate = selectedDate;
		if (footerViewHolder != null) {
			TextView dateView = (TextView) footerViewHolder.dateField.getComponent();
			dateView.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, selectedDate.getTime(), Locale.ITALIAN));
		}

	}

	/**
	 * Cancelling leaves both the field and the stored date unchanged.
	 */
	@Override
	public void onDateCancelled(int requestCode) {

	}
}
