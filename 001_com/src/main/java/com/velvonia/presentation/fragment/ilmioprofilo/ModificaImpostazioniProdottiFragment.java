/*
 * Lets the user edit per-product settings: a nickname for each product, and which card, account
 * and deposit is marked as the default. The fragment is built by newInstance with the settings
 * structure and profile details. After the view exists it asks the presenter to load or save
 * through actionsListener. The rows handed back to showProducts are then inflated into a vertical
 * container, and edits write straight into each row's Rapporto value. Star clicks keep at most one
 * default per product type through the selectedCard, selectedAccount and selectedDeposit fields.
 * The confirm button passes the edited list to the presenter for validation, and the result, error
 * and success flows go through dialogs and the hosting IlMioProfiloActivity.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ModificaImpostazioniProdottiContracts;
import com.velvonia.applogic.presenters.ilmioprofilo.ModificaImpostazioniProdottiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * The presenter class in this annotation is the one whose instance later arrives in
 * onPresenterReady and is kept as actionsListener.
 */
@WithPresenter(presenterClass = ModificaImpostazioniProdottiPresenter.class)
public class ModificaImpostazioniProdottiFragment extends PresenterHelperFragment implements ModificaImpostazioniProdottiContracts.View
{
	private ModificaImpostazioniProdottiContracts.ActionsListener actionsListener;
	private ErrorView                                             errorView;
	/**
	 * Structure read from the arguments and returned to the presenter through getStructure.
	 */
	private PrelievoStrutturaImpostazioneProdottiPojo             pojo;
	private DettaglioAnagrafica                                   anagrafica;
	private LinearLayout                                          container;

	/**
	 * Rows currently shown, in container order. It stays null until showProducts runs, and
	 * confirmChanges passes it to the presenter as is.
	 */
	private List<ProductItem> products;

	/**
	 * Row whose star is on for its type, or null if none was marked default when the rows were
	 * built. The star handlers compare against this field to find the row whose default must be
	 * cleared.
	 */
	private           ProductItem      selectedCard;
	private           ProductItem      selectedAccount;
	private           ProductItem      selectedDeposit;
	private IlMioProfiloLandingPageFragment    landingFragment;

	private LayoutInflater inflater;

	private Toolbar toolbar;

	/**
	 * Puts the structure and profile details in the arguments under fixed keys that onCreate reads
	 * back. It registers the landing fragment as target with request code 1002, which
	 * onActivityCreated later retrieves.
	 */
	public static ModificaImpostazioniProdottiFragment newInstance(DettaglioAnagrafica anagrafica, PrelievoStrutturaImpostazioneProdottiPojo pojo, IlMioProfiloLandingPageFragment landing)
	{
		ModificaImpostazioniProdottiFragment modifica = new ModificaImpostazioniProdottiFragment();

		Bundle bundle = new Bundle();

		bundle.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA", pojo);
		bundle.putParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DETTAGLIO_ANAGRAFICA", anagrafica);

		modifica.setTargetFragment(landing, 1002);
		modifica.setArguments(bundle);

		return modifica;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		pojo = (PrelievoStrutturaImpostazioneProdottiPojo) getArguments().getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DATA");
		// The parcel is passed through ObjectUtils.convert before use, so later edits act on the
		// object that convert returns.
		pojo = ObjectUtils.convert(pojo, PrelievoStrutturaImpostazioneProdottiPojo.class);

		anagrafica = getArguments().getParcelable("com.velvonia.presentation.fragment.ilmioprofilo.KEY_BUNDLE_DETTAGLIO_ANAGRAFICA");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The target set in newInstance must be an IlMioProfiloLandingPageFragment, or this cast
		// throws ClassCastException.
		landingFragment = (IlMioProfiloLandingPageFragment) getTargetFragment();
		// Announces the screen title to accessibility services once the activity exists.
		AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.modify_product_settings));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_modify_products, container, false);
	}

	@Override
	protected void onPresenterReady(Presenter presenter)
	{
		// onViewCreated calls actionsListener.save(), so the presenter must have been delivered
		// before that point or the call throws NullPointerException.
		this.actionsListener = (ModificaImpostazioniProdottiPresenter) presenter;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		container = (LinearLayout) view.findViewById(R.id.main_container);
		errorView = (ErrorView) view.findViewById(R.id.error_view);

		setupToolbar();

		// Runs after the toolbar and container lookups, so any view callbacks the presenter
		// triggers find container and toolbar already set.
		actionsListener.save();

		setupTealium();
	}

	protected void setupTealium()
	{
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());

		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_mio_profilo),
		                                   getString(R.string.tealium_flusso_name_mio_profilo_modifica_prodotti),
		                                   getString(R.string.tealium_step_name_mio_profilo_modifica_prodotti));

	}

	private void setupToolbar()
	{
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
		toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

		TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
		TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modify_product_settings);

		toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmChanges();
			}
		});

		toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel leaves immediately without any presenter call, so edits already written
				// into the row values are not validated or sent from here.
				getProfileActivity().popBackStackImmediate();
			}
		});
	}

	private void confirmChanges()
	{
		// The presenter decides whether the edited rows hold changes. Only a false result gives
		// local feedback, shown as a dialog with no title.
		if (!actionsListener.validateProducts(getActivity().getApplicationContext(), products))
		{
			showNoChangesAlert(null, getString(R.string.alert_no_changes));
		}
	}

	@Override
	public PrelievoStrutturaImpostazioneProdottiPojo getStructure()
	{
		return pojo;
	}

	@Override
	public void showLoading()
	{
		getProfileActivity().showProgress();
	}

	@Override
	public void hideLoading()
	{
		getProfileActivity().hideProgress();
	}


	@Override
	public void showProducts(List<ProductItem> products)
	{
		// Rows are appended to whatever the container already holds. clearDefaults later finds a
		// row by its index, so the i-th child must be the i-th item.
		this.products = products;
		addProductRows();
	}

	private void addProductRows()
	{
		// Cached for createProductView, which needs it when inflating each row, so it must be set
		// before the loop.
		inflater = LayoutInflater.from(getActivity());

		ProductItem item;
		for (int i = 0; i < products.size(); i++)
		{
			item = products.get(i);
			container.addView(createProductView(item, i));
		}
	}

	/**
	 * Main rows get medium side padding, an extra top padding and the wider nickname field.
	 */
	private void applyMainLayout(final View productView, boolean showEditText)
	{
		((ViewGroup) productView.findViewById(R.id.product_data_container)).setPadding(productView.getResources().getDimensionPixelSize(R.dimen.padding_m),
		                                                                               productView.getResources().getDimensionPixelSize(R.dimen.padding_x),
		                                                                               productView.getResources().getDimensionPixelSize(R.dimen.padding_m),
		                                                                               0);

		final View field = productView.findViewById(R.id.product_edit_text);
		field.getLayoutParams().width = productView.getResources().getDimensionPixelSize(R.dimen.impostazini_prodotti_main_width);
		field.setVisibility(showEditText ? View.VISIBLE : View.GONE);
	}

	/**
	 * Child rows are indented by a larger left padding, have no top padding and use the narrower
	 * nickname field.
	 */
	private void applyChildLayout(final View productView, boolean showEditText)
	{
		((ViewGroup) productView.findViewById(R.id.product_data_container)).setPadding(productView.getResources().getDimensionPixelSize(R.dimen.padding_65),
		                                                                               0,
		                                                                               productView.getResources().getDimensionPixelSize(R.dimen.padding_m),
		                                                                               0);

		final View field = productView.findViewById(R.id.product_edit_text);
		field.getLayoutParams().width = productView.getResources().getDimensionPixelSize(R.dimen.impostazini_prodotti_child_width);

		field.setVisibility(showEditText ? View.VISIBLE : View.GONE);
	}

	// Items without a label are laid out as main rows, the others as indented child rows
	private boolean isStandalone(ProductItem item)
	{
		return item.getLabel() == null;
	}

	private View createProductView(final ProductItem productItem, final int position)
	{
		// Stores the row index so that clearDefaults can find this row's star among the
		// container's children.
		productItem.setPosition(position);

		View productView = inflater.inflate(R.layout.item_modifica_impostazioni_prodotti, container, false);

		if (isStandalone(productItem))
		{
			// The nickname field and the star are both shown only for products that can be set as
			// default (isSettabileComePrincipale).
			applyMainLayout(productView, productItem.getRapporto().getValue().isSettabileComePrincipale());
		}
		else
		{
			applyChildLayout(productView, productItem.getRapporto().getValue().isSettabileComePrincipale());
		}

		TextView labelText = (TextView) productView.findViewById(R.id.product_label_text);
		final EditText nicknameEdit = (EditText) productView.findViewById(R.id.product_edit_text);
		final CheckBox starBox = (CheckBox) productView.findViewById(R.id.icon_star_image);
		final View checkboxContainer = productView.findViewById(R.id.checkbox_container);
		final View divider = productView.findViewById(R.id.divider_bottom);

		Rapporto element = productItem.getRapporto();

		Value value = productItem.getRapporto().getValue();

		// The star starts checked from the default flag that matches the product type. The same
		// check records the row as the current selection, so a later click on another row of that
		// type can clear it.
		if (value.isSettabileComePrincipale())
		{
			if (element.isCarta())
			{
				starBox.setChecked(value.isCartaDiDefault());
				if (value.isCartaDiDefault())
				{
					selectedCard = productItem;
				}
			}
			else if (element.isConto())
			{
				starBox.setChecked(value.isContoDiDefault());
				if (value.isContoDiDefault())
				{
					selectedAccount = productItem;
				}
			}
			else if (element.isDeposito())
			{
				starBox.setChecked(value.isDepositoDiDefault());
				if (value.isDepositoDiDefault())
				{
					selectedDeposit = productItem;
				}
			}

			starBox.setVisibility(View.VISIBLE);
		}
		else
		{
			starBox.setVisibility(View.GONE);
		}

		starBox.setTag(position);

		String productName = "";

		StringBuilder builder = new StringBuilder(productName);

		// Card data wins over the generic description. For example, a card description of " Gold "
		// and a number of "XXXX1234" give "Gold - ****1234". Otherwise the text is built as
		// description - category/number. If neither description is filled in, the label is empty.
		if (value.getDescrizioneCarta() != null && !value.getDescrizioneCarta().isEmpty() && value.getNumeroCarta() != null)
		{
			builder.append(value.getDescrizioneCarta().trim()).append(" - ").append(value.getNumeroCarta().replace("X", "*"));
		}
		else if (value.getDescrizione() != null && !value.getDescrizione().isEmpty())
		{
			builder.append(value.getDescrizione().trim()).append(" - ").append(value.getCategoria()).append("/").append(value.getNumero());
		}

		labelText.setText(builder.toString());

		// The text is set before the watcher is attached, so loading the stored nickname does not
		// mark the row as highlighted.
		nicknameEdit.setText(value.getNickName());
		bindNicknameWatcher(nicknameEdit, productItem);

		// The divider is hidden on rows flagged last. The flag starts true, so only items set to
		// false by setLast show it.
		divider.setVisibility(productItem.isLast() ? View.GONE : View.VISIBLE);

		bindStarClick(checkboxContainer, starBox, productItem);

		return productView;
	}

	private void bindNicknameWatcher(EditText text, final ProductItem item)
	{
		text.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Every keystroke writes the full text back as the nickname and marks the row
				// highlighted. Nothing shown here clears that mark.
				item.getRapporto().getValue().setNickName(s.toString());
				item.setHighlighted(true);
			}
		});
	}

	private void bindStarClick(View checkboxContainer, CheckBox starBox, final ProductItem productItem)
	{
		checkboxContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Detach the listener while updating so the click is handled only once
				checkboxContainer.setOnClickListener(null);

				// Only an unchecked star reacts. Tapping a checked star leaves it checked, so a
				// default can be moved to another row of the same type but never removed.
				if (!starBox.isChecked())
				{
					starBox.setChecked(!starBox.isChecked());
					// Each update checks the product type first, so only the call that matches the
					// row's type changes anything.
					updateCarta(starBox, productItem);
					updateConto(starBox, productItem);
					updateDeposito(starBox, productItem);
				}

				checkboxContainer.setOnClickListener(this);
			}

			private void updateDeposito(CheckBox box, ProductItem item)
			{
				if (item.getRapporto().isDeposito())
				{
					// Sets the matching default flag, clears the other two and marks the row
					// pending before the previous selection of this type is cleared.
					item.getRapporto().getValue().setDepositoDiDefault(box.isChecked());
					item.getRapporto().getValue().setCartaDiDefault(false);
					item.getRapporto().getValue().setContoDiDefault(false);
					item.setPending(true);

					// Example: deposit rows 0 and 3, with row 0 as default. Tapping row 3 sets its
					// flag and pending, then clearDefaults(row 0) turns off its flags, pending and
					// star, and row 3 becomes selectedDeposit.
					boolean theSame = selectedDeposit == item;

					if (!theSame)
					{
						clearDefaults(selectedDeposit);

						selectedDeposit = item;
					}
				}
			}

			private void updateConto(CheckBox box, ProductItem item)
			{
				// Works on the row bound to the listener; that is the same object that is passed
				// in as item.
				if (productItem.getRapporto().isConto())
				{
					productItem.getRapporto().getValue().setContoDiDefault(box.isChecked());
					productItem.getRapporto().getValue().setCartaDiDefault(false);
					productItem.getRapporto().getValue().setDepositoDiDefault(false);
					item.setPending(true);

					boolean theSame = selectedAccount == item;

					if (!theSame)
					{
						clearDefaults(selectedAccount);

						selectedAccount = item;
					}
				}
			}

			private void updateCarta(CheckBox box, ProductItem item)
			{
				if (item.getRapporto().isCarta())
				{
					item.getRapporto().getValue().setCartaDiDefault(box.isChecked());
					item.getRapporto().getValue().setContoDiDefault(false);
					item.getRapporto().getValue().setDepositoDiDefault(false);
					item.setPending(true);

					// When no card was default before, selectedCard is null, and clearDefaults
					// ignores it, so the tapped row simply becomes the selection.
					boolean theSame = selectedCard == item;

					if (!theSame)
					{
						clearDefaults(selectedCard);

						selectedCard = item;
					}
				}
			}
		});
	}

	/**
	 * Turns off all three default flags and the pending mark of the previous selection. It then
	 * unchecks that row's star by using its stored position as the child index in the container.
	 * Null input does nothing.
	 */
	private void clearDefaults(ProductItem old)
	{
		if (old != null)
		{
			old.getRapporto().getValue().setDepositoDiDefault(false);
			old.getRapporto().getValue().setContoDiDefault(false);
			old.getRapporto().getValue().setCartaDiDefault(false);
			old.setPending(false);
			((CheckBox) container.getChildAt(old.getPosition()).findViewById(R.id.icon_star_image)).setChecked(false);
		}
	}

	@Override
	public void showMessage(String message)
	{
		// Shows the given text in a message dialog through the activity's support fragment
		// manager.
		DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext(), message);
	}

    @Override
	public void setLoading(boolean loading)
	{
	}

	@Override
	public void showRetry()
	{
		// This contract callback opens the session-deleted dialog.
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity().getApplicationContext());
	}

	@Override
	public void showContent()
	{
		// This contract callback opens the block-app dialog.
		DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	private void showNoChangesAlert(String title, String message)
	{
		// Dialog with the negative-outcome icon and a single OK button.
		final GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, message, "OK");

        fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	public void hideProgress43()
	{
		// This contract callback opens the update-app dialog.
		DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	/**
	 * One product row: its Rapporto, an optional label that selects the child layout, its index in
	 * the container, and flags for a changed default (pending), an edited nickname (highlighted)
	 * and the last row (last).
	 */
	public static class ProductItem
	{
		private int position;

		public void setPosition(int position)
		{
			this.position = position;
		}

		public int getPosition()
		{
			return position;
		}

		private Rapporto rapporto;

		private boolean pending;
		private boolean highlighted;

		public ProductItem(Rapporto rapporto, String label)
		{
			this.rapporto = rapporto;
			this.label = label;
		}

		public Rapporto getRapporto()
		{
			return rapporto;
		}

		public String getLabel()
		{
			return label;
		}

		private String label;

		public void setLast(boolean last)
		{
			this.last = last;
		}

		public boolean isLast()
		{
			return last;
		}

		/**
		 * Defaults to true, so a row hides its divider unless it is set to false.
		 */
		private boolean last = true;

		public boolean isHighlighted()
		{
			return highlighted;
		}

		public void setHighlighted(boolean highlighted)
		{
			this.highlighted = highlighted;
		}

		public boolean isPending()
		{
			return pending;
		}

		/**
		 * Set when this row's star is turned on and cleared when another row of the same type
		 * takes over the default.
		 */
		public void setPending(boolean pending)
		{
			this.pending = pending;
		}
	}

	public void closeProfile()
	{
		getProfileActivity().hideEmpty();
	}

	@Override
	public void dismissDialog()
	{
		String title = getString(R.string.modify_product_settings);
		String message = getString(R.string.modify_profile_other_data_positive_text);

		// Hides the activity's empty state before showing the success result, which uses the
		// screen title and the profile-data success message.
		closeProfile();

		getProfileActivity().showSuccessResult(title, message, -1, this);
	}

	private IlMioProfiloActivity getProfileActivity()
	{
		// The host activity must be an IlMioProfiloActivity. Every progress, back-stack and result
		// call goes through this cast.
		return (IlMioProfiloActivity) getActivity();
	}
}
