/*
 * Binds a document row. It shows the report description, the date, the description, the type with
 * capitalized words and the state, and it marks important and unread documents. A checkbox appears
 * only in selection mode. The checkbox writes its state into the wrapper, and bind reads it back,
 * so selection survives view recycling. A delete icon asks the delete listener to delete the
 * document unless the document is important.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.presentation.views.IspFontIcon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DocumentItemHolder extends ArchiveItemHolder
{
	private TextView reportDescriptionView;
	private TextView descriptionView;
	private View importantView;
	private TextView typeView;
	protected TextView dayView;
	protected TextView monthYearView;
	private TextView stateView;
	private CheckBox checkBox;
	private View checkLayout;
	private IspFontIcon deleteIcon;

	private View clickableArea;

	private static DateFormat dateFormat = new SimpleDateFormat( "dd.MM.yy", Locale.getDefault() );

	public DocumentItemHolder(View v, ArchiveAdapter.OnItemClickListener listener, final ArchiveAdapter.OnItemClickListener deleteListener )
	{
		super(v, listener);

		this.reportDescriptionView = (TextView) v.findViewById( R.id.tv_reportDescription );
		this.descriptionView = (TextView) v.findViewById( R.id.tv_description );
		this.importantView = v.findViewById( R.id.tv_important );
		this.typeView = (TextView) v.findViewById( R.id.tv_type );
		this.stateView = (TextView) v.findViewById( R.id.tv_state );
		this.checkLayout = v.findViewById( R.id.layout_check );
		this.dayView = (TextView) v.findViewById( R.id.date_day );
		this.monthYearView = (TextView) v.findViewById( R.id.date_month_year );

		checkBox = (CheckBox)itemView.findViewById(R.id.check);
		// Checkbox changes are stored on the wrapper and mirrored on the row view, so a recycled
		// holder shows the right state on its next bind.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				wrapper.setSelected(isChecked);
				itemView.setSelected(wrapper.isSelected());
			}
		});

		deleteIcon = (IspFontIcon) v.findViewById(R.id.hidden_action_delete_img);
		deleteIcon.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				Document item = (Document)wrapper.getItem();
				// Important documents cannot be deleted from here: the user gets a toast, and the
				// delete listener is not called.
				if (item.isImportant()) {
					Toast.makeText( ApplicationInstance.getInstance(),
							v.getContext().getString(R.string.archive_toast_document_not_deletable),
							Toast.LENGTH_SHORT).show();
				}
				else if (deleteListener != null) {
					// Passes the row view, the wrapper and itemPosition, which is held by
					// ArchiveItemHolder.
					deleteListener.onItemClick(itemView, wrapper, itemPosition);
				}
			}
		} );
	}

	@Override
	protected void setupClickArea( View v, ArchiveAdapter.OnItemClickListener listener )
	{
		clickableArea = v.findViewById(R.id.item_clickable_area);
		super.setupClickArea(clickableArea, listener);
	}

	@Override
	protected void bind()
	{
		Document document = (Document) wrapper.getItem();
		// selectionMode is inherited state. The checkbox area is visible only while it is on.
		checkLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		// setChecked fires the change listener only when the state actually changes. The listener
		// then writes the same value back to the wrapper, so the two stay consistent.
		checkBox.setChecked(wrapper.isSelected());

		reportDescriptionView.setText(document.getDescrizioneRapporto());

		ArchiveUtils.formatArchiveDate( document.getData(), dayView, monthYearView );

		descriptionView.setText(document.getDescrizione());

		if (document.isImportant())
		{
			importantView.setVisibility( View.VISIBLE );
			// The delete icon is greyed for important documents to match the toast shown when it
			// is tapped.
			deleteIcon.setIconColor( R.color.gray_main_6F6F6F );
		}
		else
		{
			importantView.setVisibility( View.GONE );
			deleteIcon.setIconColor( R.color.white_main_FFFFFF );
		}

		// A state of "NESSUNO STATO", in any letter case, is shown as blank text instead of being
		// printed.
		if ("NESSUNO STATO".equalsIgnoreCase(document.getStato()))
			stateView.setText("");
		else
			stateView.setText(document.getStato());
		typeView.setText(StringUtils.capitalizeWords(document.getTipologia()));
		// An unread document sets the row's activated state, which the row background can use to
		// highlight it.
		itemView.setActivated(!document.isRead());

		itemView.setSelected(wrapper.isSelected());
	}

}
