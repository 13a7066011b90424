/*
 * Turns a list of Contatto objects into list rows for an AddressbookFragment and decides what
 * tapping each row or its quick-action strip does. getView sends each position to one of three
 * builders: a placeholder row for contacts hidden by mode, query or validity checks; a selectable
 * merge row for the UNISCI_CONTATTO and IMPORTA_SINGOLO_CONTATTO fragment types; and a full
 * contact row. The full row picks a quick action from the contact's last operation and a click
 * behaviour from the address-book mode. The rows share state held here: filterText,
 * certifiedHeader, jiffyNumbers and the paired selection lists. Missing photos are requested
 * through actionsListener, and Picasso loads them once a URI is set.
 */
package com.velvonia.presentation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.RubricaContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.Iban;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.BonificoPreloginActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.addressbook.AddressbookFragment;
import com.velvonia.presentation.fragment.addressbook.UnisciContattoFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliCartaPrepagataFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliIbanFragment;
import com.velvonia.presentation.fragment.operazionipagamento.ScegliNumeroCellulareFragment;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter per la lista dei contatti della rubrica
 */
public class RubricaAdapter extends BaseAdapter {

	/**
	 * Host fragment. It supplies the context, the activity, the fragment type and the OTP state,
	 * and it receives openContactDetail and saveContact calls. getView returns null while it or
	 * its context is null.
	 */
	private AddressbookFragment fragment = null;
	
	/**
	 * The list is held by reference, and getContacts hands back the same object. Index 0 gets
	 * special handling throughout: merge rows hide it, isFirstOfLetter and getPositionForLetter
	 * start from 1, and full rows hide the telephone panel there.
	 */
	private ArrayList<Contatto> contacts;
	/**
	 * Filled in step with selectedPositions by merge-row clicks, so the two lists always hold
	 * entries for the same rows.
	 */
	private ArrayList<Contatto> selectedContacts;
	/**
	 * Selection is keyed by row position, so a checked row stays checked only while the contact
	 * list keeps its order.
	 */
	private List<Integer> selectedPositions;
	/**
	 * Normalized phone numbers used by hasJiffyPhone. When this is null or empty, only the
	 * contact's own isJiffy flag can show the icon.
	 */
	private ArrayList<String> jiffyNumbers;
	/**
	 * Set only by the three-argument constructor. The photo branches call searchRubrica on it
	 * directly when a remote photo has no local file.
	 */
	private RubricaContracts.ActionsListener actionsListener;

	/**
	 * Query passed to RubricaUtils.doesNotMatchQuery by every visibility check. Setting it does
	 * not refresh the list, so callers must call notifyDataSetChanged afterwards.
	 */
	private String filterText = null;
	/**
	 * When true, rows show one header string above the first visible row instead of letter
	 * headers, and the flag is also passed to isHiddenPersonal.
	 */
	private boolean certifiedHeader;

	static class ViewHolder {
	}

	/**
	 * Delegates to getContact, so a position out of range throws and a null entry is returned as
	 * null.
	 */
	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	/**
	 * Both selection lists start empty. actionsListener stays null with this constructor.
	 */
	public RubricaAdapter(AddressbookFragment fragment, ArrayList<Contatto> contacts){
		this.contacts = contacts;
		this.fragment = fragment;
		this.selectedContacts = new ArrayList<Contatto>();
		this.selectedPositions = new ArrayList<Integer>();
		}

	public RubricaAdapter(AddressbookFragment fragment, ArrayList<Contatto> contacts,
                        RubricaContracts.ActionsListener actionsListener) {
		this(fragment, contacts);
		this.actionsListener = actionsListener;
	}

	/**
	 * Notifies the list at once, so visible rows recompute their jiffy icon against the new
	 * numbers.
	 */
	public void setJiffyNumbers(ArrayList<String> numbers) {
		this.jiffyNumbers = numbers;
		notifyDataSetChanged();
	}

	/**
	 * Applies the same hiding conditions as getView, so the two must change together. Null entries
	 * are skipped and count as hidden, so an empty or all-null list returns true. For example, one
	 * contact that fails the query gives true.
	 */
	public boolean areAllContactsHidden() {
		for (Contatto contatto : this.contacts) {
			if (contatto != null) {
				// A contact that fails any test falls into the empty branch and the loop goes on
				// to the next one. Only a contact that passes every test ends the scan.
				if ( isHiddenInMode(contatto) || 
						RubricaUtils.doesNotMatchQuery(contatto, this.filterText) || 
						RubricaUtils.isHiddenPersonal(contatto, this.certifiedHeader) || 
						RubricaUtils.isContactInvalid(contatto) || 
						(this.fragment.getFragmentType().equals(AddressbookFragment.ADDRESSBOOK_FRAGMENT_TYPE.IMPORTA_SINGOLO_CONTATTO) && !contatto.isInterno()) ) {
				} else {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Each position gets a freshly inflated view from one of three builders. getCount counts
	 * hidden entries too, which is why they render a placeholder row rather than being dropped.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			// Without a context the inflater cannot be obtained, so no row is built at all.
			if(this.fragment == null || this.fragment.getContext() == null)
				return null;
			Contatto contatto = this.contacts.get(position);
			LayoutInflater inflater = (LayoutInflater)this.fragment.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// The null test comes first, so the later tests never receive a null contact. The
			// IMPORTA_SINGOLO_CONTATTO test hides every contact that is not isInterno in that
			// fragment type.
			if ( (contatto == null || isHiddenInMode(contatto) )
					|| RubricaUtils.doesNotMatchQuery(contatto, this.filterText)
					|| RubricaUtils.isHiddenPersonal(contatto, this.certifiedHeader)
					|| RubricaUtils.isContactInvalid(contatto)
					|| (this.fragment.getFragmentType().equals(AddressbookFragment.ADDRESSBOOK_FRAGMENT_TYPE.IMPORTA_SINGOLO_CONTATTO) && !contatto.isInterno() ) ) {
				convertView = this.getHiddenView(inflater, position, convertView, parent);
			} else if (this.fragment.getFragmentType().equals(AddressbookFragment.ADDRESSBOOK_FRAGMENT_TYPE.UNISCI_CONTATTO)
					|| this.fragment.getFragmentType().equals(AddressbookFragment.ADDRESSBOOK_FRAGMENT_TYPE.IMPORTA_SINGOLO_CONTATTO) ) {
				// Merge and single-import screens share the checkbox row, which has no quick
				// actions.
				convertView = this.getUnisciItemView(contatto, inflater, position, convertView, parent);
			} else {
				convertView = this.getContactItemView(contatto, inflater, position, convertView, parent);
			}
		}catch(Exception e){
			LogUtils.logException(e);
			LogUtils.error("RUBRICA", "catch generic exception" + e.getMessage());
		}
		// When an exception is caught, this returns whatever convertView held when it was thrown,
		// which can still be the recycled view passed in.
		return convertView;
	}

	/**
	 * convertView is ignored, and a new placeholder is inflated with a null root, so the layout's
	 * root LayoutParams are not applied.
	 */
	public View getHiddenView(LayoutInflater inflater, int position, View convertView, final ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_list_addressbook_hidden, null);
		return convertView;
	}

	/**
	 * getView never passes a null contact here, because it routes null contacts to the placeholder
	 * first. Clicks toggle the checkbox and the two selection lists together.
	 */
	public View getUnisciItemView(final Contatto contatto, LayoutInflater inflater, final int position, View convertView, final ViewGroup parent) {
		try {
			// In UnisciContattoFragment the base contact being merged into is hidden, so it cannot
			// be selected against itself.
			if(this.fragment instanceof UnisciContattoFragment && contatto.equals( ((UnisciContattoFragment)this.fragment).getBaseContact() )) {
				convertView = this.getHiddenView(inflater, position, convertView, parent);
				return convertView;
			}
			// Row 0 is always a placeholder in merge mode, whatever the contact is.
			if (position == 0) {
				convertView = this.getHiddenView(inflater, position, convertView, parent);
				return convertView;
			}
			convertView = inflater.inflate(R.layout.item_list_contact_unisci, null);

			if(contatto == null) {
				return convertView;
			}

			// A blank name is replaced by a single space so that charAt(0) below cannot fail. A
			// space is not a letter, so such a row gets no letter header.
			String testo = RubricaUtils.getContactDisplayName(contatto);
			if (RubricaUtils.isBlank(testo)) {
				testo = " ";
			}

			final TextView alfabeto = (TextView) convertView.findViewById(R.id.alphabet);

			// For example, with rows 1 "Anna", 2 "Alberto" and 3 "Bruno", row 2 finds 'A' on row 1
			// and hides its header. Row 3 compares 'B' with 'A' and shows "B".
			char alfab = Character.toUpperCase(testo.charAt(0));
			if (!this.certifiedHeader) {
				if (Character.isLetter(alfab)) {

					if (isFirstOfLetter(alfab, position)) {
						alfabeto.setText("" + Character.toUpperCase(alfab));
						alfabeto.setTextSize(14);
						alfabeto.setVisibility(View.VISIBLE);
					} else {
						alfabeto.setVisibility(View.GONE);
					}
				} else {
					alfabeto.setVisibility(View.GONE);
				}
			} else {

				// In certified-header mode only the first visible row shows the header string, at
				// size 14 here against 16 in the full row.
				if (areAllPrecedingHidden(position)) {
					alfabeto.setText(this.fragment.getResources().getString(R.string.tutti_i_miei_contatti_certificati));
					alfabeto.setTextSize(16);
					alfabeto.setVisibility(View.VISIBLE);
				} else {
					alfabeto.setVisibility(View.GONE);
				}
			}

			final TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
			final TextView name = (TextView) convertView.findViewById(R.id.name);
			final TextView surname = (TextView) convertView.findViewById(R.id.surname);
			final TextView initials = (TextView) convertView.findViewById(R.id.iniziali_contatto);

			final View pannelloContattoCertificato = convertView.findViewById(R.id.rubrica_pannello_contatto_certificato);
			TextView cont_cert = (TextView) convertView.findViewById(R.id.label_contatto_certificato);

			TextView cont_tel = (TextView) convertView.findViewById(R.id.label_contatto_telefonico);

			final View pannelloContattoTelefonico = convertView.findViewById(R.id.rubrica_pannello_contatto_telefonico);
			final ImageView userImg = (ImageView) convertView.findViewById(R.id.user_img);
			final ImageView imgBorder = (ImageView) convertView.findViewById(R.id.img_border);

			if (cont_cert != null && cont_tel != null) {
				cont_cert.setTypeface(null, Typeface.BOLD);
				cont_tel.setTypeface(null, Typeface.BOLD);
			}

			// A contact without getFoto goes straight to loadPhoto, which shows initials unless a
			// URI is already set.
			if (contatto.getFoto() == null) {
				try {
					this.loadPhoto(contatto, userImg, imgBorder, initials);
				} catch (Exception e) {
					LogUtils.error("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
					LogUtils.logException(e);
				}
			}
			else if(!contatto.isInterno() && contatto.getPhotoUri() == null){
				// A cached photo file is turned into a file URI and stored on the contact, so
				// later binds skip this lookup.
				if(RubricaUtils.hasPhotoFile(this.fragment.getActivity(), contatto)){
					contatto.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(this.fragment.getActivity(), contatto))));
					this.loadPhoto(contatto, userImg, imgBorder, initials);
				}
				else {
					// Initials are shown now, and searchRubrica is asked to fetch the photo for
					// this contact id.
					this.loadPhoto(contatto, userImg, imgBorder, initials);
					// non c'e' la foto lanciamo il servizio per recuperarla
					this.actionsListener.searchRubrica(this.fragment.getActivity(), contatto.getIdContatto());
				}
			}
			else {
				this.loadPhoto(contatto, userImg, imgBorder, initials);
			}


			if (!RubricaUtils.isBlank(contatto.getNickname())) {
				nickname.setText(contatto.getNickname());
			} else {
				nickname.setVisibility(View.GONE);
			}

			if (!RubricaUtils.isCompany(contatto)) {
				//Si tratta di una persona fisica!
				if (contatto.getNome() != null) {
					name.setText(contatto.getNome());
				} else {
					name.setVisibility(View.GONE);
				}
			}
			else {
				//Si tratta di enti
				if (contatto.getRagioneSociale() != null) {
					name.setText(contatto.getRagioneSociale());
				} else {
					name.setVisibility(View.GONE);
				}
			}

			if (contatto.getCognome() != null) {
				surname.setText(contatto.getCognome());
			} else {
				surname.setVisibility(View.GONE);
			}

			// Rows are freshly inflated, so these panels only need switching on. Otherwise they
			// keep the visibility the inflated layout gives them.
			if (contatto.isInterno()) {
				pannelloContattoTelefonico.setVisibility(View.VISIBLE);
			}

			if (contatto.isConCoccarda()) {
				pannelloContattoCertificato.setVisibility(View.VISIBLE);
			}

			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box_unisci);
			final LinearLayout container = (LinearLayout) convertView.findViewById(R.id.item_unisci_container);

			// Restores the checked state and background on rebind, because each bind inflates a
			// new row that starts unchecked.
			if(this.selectedPositions.contains(new Integer(position))) {
				checkBox.setChecked(true);
				container.setBackgroundColor(ContextCompat.getColor(this.fragment.getActivity(),R.color.green_main_C4DBBC));
			}
			else {
				checkBox.setChecked(false);
				container.setBackgroundColor(ContextCompat.getColor(this.fragment.getActivity(),R.color.gray_main_F5F5F5));
			}

			convertView.setClickable(true);
			// The listener captures this row's position and contact. A click flips the visible
			// state first and then updates both selection lists.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkBox.isChecked()) {
						checkBox.setChecked(false);
						container.setBackgroundColor(ContextCompat.getColor(RubricaAdapter.this.fragment.getActivity(),R.color.gray_main_F5F5F5));
						// Boxing the position makes List.remove match by value. Passing the int
						// itself would remove the entry at that index instead.
						RubricaAdapter.this.selectedPositions.remove(new Integer(position));
						RubricaAdapter.this.selectedContacts.remove(contatto);
					}
					else {
						checkBox.setChecked(true);
						container.setBackgroundColor(ContextCompat.getColor(RubricaAdapter.this.fragment.getActivity(),R.color.green_main_C4DBBC));
						// Guards against duplicate entries if the position or the contact is
						// already recorded, keeping the two lists paired.
						if(!RubricaAdapter.this.selectedPositions.contains(new Integer(position))
								&& !RubricaAdapter.this.selectedContacts.contains(contatto)) {
							RubricaAdapter.this.selectedPositions.add(new Integer(position));
							RubricaAdapter.this.selectedContacts.add(contatto);
						}
					}

					return;
				}
			});
		}catch (Exception e){
			LogUtils.logException(e);
			LogUtils.error("RUBRICA", "catch eccezione generica standard element " + e.getMessage());
		}
		return convertView;
	}

	/**
	 * The strip is hidden in CERTIFIED_CONTACTS mode while the fragment's OTP is not valid. When
	 * the host activity is not an AddressbookActivity, the cast throws, the exception is
	 * swallowed, and the strip stays visible.
	 */
	private void bindBonificoAction(View convertView, final Contatto contatto) {
		TextView action1 = (TextView)convertView.findViewById(R.id.action1);
		action1.setTypeface(null, Typeface.BOLD);
		ImageView imgPaymentType = (ImageView)convertView.findViewById(R.id.icon_payment_type);
		final RelativeLayout bonificoLayout = (RelativeLayout)convertView.findViewById(R.id.rubrica_last_op_container);
		action1.setText(R.string.contact_list_item_bonifico);
		imgPaymentType.setImageResource(R.drawable.icon_bonifico);
		try {
			if(this.fragment != null && this.fragment.getActivity() != null &&
					((AddressbookActivity)this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS
					&& !this.fragment.isOtpValid()) {
				bonificoLayout.setVisibility(View.GONE);
			}
		}
		catch(ClassCastException e) {
		}
		
		bonificoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				try{
					//Controllo se ho più di un iban
					if (contatto.getIban().size() > 1) {
						// With more than one IBAN, a ScegliIbanFragment replaces home_container on
						// the back stack. A null IBAN list throws here, and an empty list throws
						// on get(0) below; the catch only logs both.
						bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
						FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
						Fragment newFragment = new ScegliIbanFragment();
						newFragment.setArguments(bundle);
						ft.replace(R.id.home_container, newFragment).addToBackStack(null);
						ft.commit();
					} else {
						Intent intent;
						
						//	Step necessari per gestire il caso dalla rubrica dei contatti certificati al bonifico dal prelogin
						//	Controllo il caso nel quale, siamo stati chiamati dalla rubrica dei contatti certificati. In questo caso appeliamo prelogin
						if(RubricaAdapter.this.fragment != null 
								&& RubricaAdapter.this.fragment.getActivity() != null && (RubricaAdapter.this.fragment.getActivity() instanceof AddressbookActivity)
								&& ((AddressbookActivity)RubricaAdapter.this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
							// CERTIFIED_CONTACTS mode goes to BonificoPreloginActivity. Every
							// other host or mode goes to BonificoActivity.
							intent = new Intent(RubricaAdapter.this.fragment.getActivity(), BonificoPreloginActivity.class);
						}else {
							intent = new Intent(RubricaAdapter.this.fragment.getActivity(), BonificoActivity.class);
						}
						intent.setAction("bonificoFromRubrica_ACTION");
						// The intent carries a reduced copy: name, surname, id and a single Iban
						// rebuilt from five fields of the first IBAN. No other contact data is
						// sent.
						Contatto contattoObj = new Contatto();
						contattoObj.setNome(contatto.getNome());
						contattoObj.setCognome(contatto.getCognome());
						Iban ibanObj = new Iban();
						ibanObj.setCausale(contatto.getIban().get(0).getCausale());
						ibanObj.setCodiceBic(contatto.getIban().get(0).getCodiceBic());
						ibanObj.setIban(contatto.getIban().get(0).getIban());
						ibanObj.setCodicePaese(contatto.getIban().get(0).getCodicePaese());
						ibanObj.setNickname(contatto.getIban().get(0).getNickname());
						ArrayList<Iban> ibans = new ArrayList<Iban>();
						ibans.add(ibanObj);
						contattoObj.setIban(ibans);
						contattoObj.setIdContatto(contatto.getIdContatto());
						intent.putExtra("Contact", contattoObj);
						intent.putExtra("LIMITI_CONTATTO_CERT", contatto.getCertificato());
						RubricaAdapter.this.fragment.getActivity().startActivity(intent);
					}
				} catch (Exception e) {
					LogUtils.logException(e);
				}
			}
		});
	}

	/**
	 * Same visibility rule as the bonifico strip. A click with more than one card opens
	 * ScegliCartaPrepagataFragment; otherwise it starts RicaricheActivity for the first card.
	 */
	private void bindRicaricaPrepagataAction(View convertView, final Contatto contatto) {
		TextView action1 = (TextView)convertView.findViewById(R.id.action1);
		ImageView imgPaymentType = (ImageView)convertView.findViewById(R.id.icon_payment_type);
		final RelativeLayout prepagataLayout = (RelativeLayout)convertView.findViewById(R.id.rubrica_last_op_container);
		action1.setText(R.string.contact_list_item_ricarica_prepagata);
		action1.setTypeface(null, Typeface.BOLD);
		imgPaymentType.setImageResource(R.drawable.icon_cambia_conto);

		try {
			if(this.fragment != null && this.fragment.getActivity() != null &&
					((AddressbookActivity)this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS
					&& !this.fragment.isOtpValid()) {
				prepagataLayout.setVisibility(View.GONE);
			}
		}
		catch(ClassCastException e) {
		}
		prepagataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if (contatto.getCartaPrepagata() != null && contatto.getCartaPrepagata().size() > 1) {
						//Controllo se ho più di un numero di prepagata
						Bundle bundle = new Bundle();
						bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
						FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
						Fragment newFragment = new ScegliCartaPrepagataFragment();
						newFragment.setArguments(bundle);
						ft.replace(R.id.home_container, newFragment).addToBackStack(null);
						ft.commit();
					} else {
						// Reached with one card, with none, or with a null list. The last two
						// throw, and the exception is only logged.
						CartaPrepagata cartaPrepagata = contatto.getCartaPrepagata().get(0);
						Intent intent = new Intent(RubricaAdapter.this.fragment.getActivity(), RicaricheActivity.class);
						Bundle b = new Bundle();
						// The landing mode and the card data travel in two separate bundles, each
						// under its own extra key.
						b.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);
						Bundle b2 = new Bundle();
						b2.putString("NUMERO_PREPAGATA_PARAM", cartaPrepagata.getCodiceTitolare());
						b2.putParcelable("NUMERO_PREPAGATA_OBJ", cartaPrepagata);
						b2.putParcelable("CONTATTO_OBJ", contatto);
						intent.putExtra("LANDING_MODE", b);
						intent.putExtra("RUBRICA_RICARICA_PREPAGATA", b2);

						intent.putExtra("LIMITI_CONTATTO_CERT", contatto.getCertificato());

						RubricaAdapter.this.fragment.startActivity(intent);
					}
				} catch (Exception e) {
					LogUtils.logException(e);
				}
			}
		});
	}

	/**
	 * Same OTP visibility rule as the other quick actions. The chooser opens when either the
	 * recharge list or the phone list holds more than one entry.
	 */
	private void bindRicaricaCellulareAction(View convertView, final Contatto contatto) {
		TextView action1 = (TextView)convertView.findViewById(R.id.action1);
		ImageView imgPaymentType = (ImageView)convertView.findViewById(R.id.icon_payment_type);
		final RelativeLayout ricaricaLayout = (RelativeLayout)convertView.findViewById(R.id.rubrica_last_op_container);
		action1.setText(R.string.contact_list_item_ricarica);
		action1.setTypeface(null, Typeface.BOLD);
		imgPaymentType.setImageResource(R.drawable.icon_cambia_conto);
		
		try {
			if(this.fragment != null && this.fragment.getActivity() != null &&
					((AddressbookActivity)this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS
					&& !this.fragment.isOtpValid()) {
				ricaricaLayout.setVisibility(View.GONE);
			}
		}
		catch(ClassCastException e) {
		}
		
		ricaricaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if ((contatto.getRicaricaCellulare() != null && contatto.getRicaricaCellulare().size() > 1)
						|| (contatto.getNumeriTelefono() != null && contatto.getNumeriTelefono().size() > 1)) {
						//Controllo se ho più di un numero di cellulare
						Bundle bundle = new Bundle();
						bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
						FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
						Fragment newFragment = new ScegliNumeroCellulareFragment();
						newFragment.setArguments(bundle);
						ft.replace(R.id.home_container, newFragment).addToBackStack(null);
						ft.commit();
					} else {
						// Phone numbers take precedence. With one phone and one stored recharge,
						// the phone is wrapped in a new RicaricaCellulare and the stored recharge
						// is ignored. If both lists are empty or null, the fallback throws and the
						// catch logs it.
						RicaricaCellulare ricaricaCellulare = null;
						if(contatto.getNumeriTelefono() != null && contatto.getNumeriTelefono().size() > 0) {
							ricaricaCellulare = new RicaricaCellulare();
							ricaricaCellulare.setCellulare(contatto.getNumeriTelefono().get(0));
						}
						else {
							ricaricaCellulare = contatto.getRicaricaCellulare().get(0);
						}
						Intent intent = new Intent(RubricaAdapter.this.fragment.getActivity(), RicaricheActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE);
						Bundle b2 = new Bundle();
						b2.putParcelable("NUMERO_TELEFONO_OBJ", ricaricaCellulare);
						b2.putParcelable("CONTATTO_OBJ", contatto);
						intent.putExtra("LANDING_MODE", b);
						intent.putExtra("RUBRICA_RICARICA_CELLULARE", b2);

						intent.putExtra("LIMITI_CONTATTO_CERT", contatto.getCertificato());

						RubricaAdapter.this.fragment.startActivity(intent);
					}
				} catch (Exception e) {
					LogUtils.error("Rubrica", "ERRORE: " + e.getMessage());
					LogUtils.logException(e);
				}
			}
		});
	}

	/**
	 * Unlike the other quick actions this strip has no OTP check. It is hidden instead by a stored
	 * configuration read only in CERTIFIED_CONTACTS mode.
	 */
	private void bindJiffyAction(View convertView, final Contatto contatto) {
		TextView action1 = (TextView)convertView.findViewById(R.id.action1);
		ImageView imgPaymentType = (ImageView)convertView.findViewById(R.id.icon_payment_type);
		final RelativeLayout jiffyLayout = (RelativeLayout)convertView.findViewById(R.id.rubrica_last_op_container);
		action1.setText(R.string.contact_list_item_jiffy);
		action1.setTypeface(null, Typeface.BOLD);
		imgPaymentType.setImageResource(R.drawable.icon_jiffypay);

		jiffyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(RubricaAdapter.this.fragment.getActivity(), JiffyActivity.class);
					intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY);
					// The full contact is passed, not a reduced copy as in the bonifico flow.
					intent.putExtra("CONTACT", contatto);

					// Outside an AddressbookActivity the contact list is not the certified one.
					if(RubricaAdapter.this.fragment.getActivity() instanceof AddressbookActivity
							&& ((AddressbookActivity)RubricaAdapter.this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
						// nel caso in cui siamo in rubrica certificati
						intent.putExtra("DA_PRELOGIN", true);
					}
					else {
						// nel caso in cui siamo in rubrica non certificati
						intent.putExtra("DA_PRELOGIN", false);
					}

					// DA_PRELOGIN has already been set above: true only in CERTIFIED_CONTACTS mode
					// inside an AddressbookActivity.
					intent.putExtra("LIMITI_CONTATTO_CERT", contatto.getCertificato());
					RubricaAdapter.this.fragment.getActivity().startActivity(intent);
				} catch (Exception e) {
					LogUtils.logException(e);
				}
			}
		});

		try {
			if(this.fragment != null && this.fragment.getActivity() != null &&
					((AddressbookActivity)this.fragment.getActivity()).getMode() == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
				// When no configuration has been stored, the value is null and the strip stays
				// visible.
				String config_json = Repository.getInstance().readEighthStoredValue(this.fragment.getContext());
				if (config_json != null) {
					ImpostazioneJiffy impostazioneJiffy = JacksonUtils.fromJson(String.valueOf(config_json).getBytes(), ImpostazioneJiffy.class);
					// Hides the strip only when the parsed settings exist and getJiffyInPrelogin
					// is false.
					if (impostazioneJiffy != null && !impostazioneJiffy.getJiffyInPrelogin()) {
						jiffyLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		catch(ClassCastException e) {
		}

	}

	/**
	 * Builds the full row: header, quick-action strip, photo or initials, names, badges and a
	 * click handler chosen by address-book mode. Any exception is logged and the partly built row
	 * is returned.
	 */
	public View getContactItemView(final Contatto contatto, LayoutInflater inflater, final int position, View convertView, final ViewGroup parent) {

		try{
			convertView = inflater.inflate(R.layout.item_list_contact, null);
			final View pannelloContattoTelefonico = convertView.findViewById(R.id.rubrica_pannello_contatto_telefonico);
			TextView cont_cert = (TextView) convertView.findViewById(R.id.label_contatto_certificato);
			TextView cont_tel = (TextView) convertView.findViewById(R.id.label_contatto_telefonico);
			final ImageView ivIconaJiffy = (ImageView) convertView.findViewById(R.id.iv_icona_jiffy);

			if (cont_cert != null && cont_tel != null) {
				cont_cert.setTypeface(null, Typeface.BOLD);
				cont_tel.setTypeface(null, Typeface.BOLD);
			}
			// getView never sends null here, but the check keeps the tail of the method working on
			// the bare layout.
			if (contatto != null) {

				String testo = RubricaUtils.getContactDisplayName(contatto);
				if (RubricaUtils.isBlank(testo)) {
					testo = " ";
				}
				final TextView alfabeto = (TextView) convertView.findViewById(R.id.alphabet);
				// Header logic matches the merge row, but the letter is styled here with an SP
				// size, a colour and a text appearance.
				char alfab = Character.toUpperCase(testo.charAt(0));
				if (!this.certifiedHeader) {
					if (Character.isLetter(alfab)) {

						if (isFirstOfLetter(alfab, position)) {
							alfabeto.setText("" + Character.toUpperCase(alfab));
							alfabeto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							alfabeto.setTextColor(ContextCompat.getColor(this.fragment.getActivity(),R.color.gray_main_323232));
							alfabeto.setTextAppearance(this.fragment.getActivity(), R.style.textFontRobotoLight);
							alfabeto.setVisibility(View.VISIBLE);
						} else {
							alfabeto.setVisibility(View.GONE);
						}
					} else {
						alfabeto.setVisibility(View.GONE);
					}
				} else {

					if (areAllPrecedingHidden(position)) {
						alfabeto.setText(this.fragment.getResources().getString(R.string.tutti_i_miei_contatti_certificati));
						alfabeto.setTextSize(16);
						alfabeto.setVisibility(View.VISIBLE);
					} else {
						alfabeto.setVisibility(View.GONE);
					}
				}

				final TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
				final TextView name = (TextView) convertView.findViewById(R.id.name);
				final TextView surname = (TextView) convertView.findViewById(R.id.surname);
				final TextView initials = (TextView) convertView.findViewById(R.id.iniziali_contatto);
				final View pannelloContattoCertificato = convertView.findViewById(R.id.rubrica_pannello_contatto_certificato);
				final ImageView userImg = (ImageView) convertView.findViewById(R.id.user_img);
				final ImageView imgBorder = (ImageView) convertView.findViewById(R.id.img_border);
				imgBorder.setContentDescription(this.fragment.getActivity().getResources().getString(R.string.dettaglio_content_description));

				// Same view id as ricaricaLayout below and as the strip that each bind method
				// works on, so every visibility change here applies to one view.
				final View buttonsLayout = convertView.findViewById(R.id.rubrica_last_op_container);

				// Pick, ADD_CONTACT and JIFFY modes hide the strip. The check near the end of the
				// method hides it again for every mode except FULL_ADDRESSBOOK and
				// CERTIFIED_CONTACTS.
				if ((RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_IBAN) ||
						(RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_FISCALE) ||
						(RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_FISICA) ||
						(RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_PERSONA_GIURIDICA) ||
						(RubricaUtils.getAddressbookMode(this.fragment .getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.PICK_DITTA_INDIVIDUALE)) {
					//in questo caso i bottony devono sparire
					buttonsLayout.setVisibility(View.GONE);
				} else if (RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT) {
					buttonsLayout.setVisibility(View.GONE);
				} else if (RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.JIFFY) {
					buttonsLayout.setVisibility(View.GONE);
				}

				TextView azione1 = (TextView)convertView.findViewById(R.id.action1);
				azione1.setTypeface(null, Typeface.BOLD);
				ImageView imgPaymentType = (ImageView)convertView.findViewById(R.id.icon_payment_type);
				RelativeLayout ricaricaLayout = (RelativeLayout)convertView.findViewById(R.id.rubrica_last_op_container);

				// Without a last operation, bonifico is offered only to an external contact with a
				// non-blank first IBAN and no phone or recharge. For example, the same contact
				// with one phone number gets the recharge action instead. A contact with neither
				// hides the strip.
				if (RubricaUtils.isBlank(contatto.getLastOperation())) {
					if (!contatto.isInterno() && contatto.getIban() != null
							&& contatto.getIban().size() > 0 && contatto.getIban().get(0) != null
							&& !RubricaUtils.isBlank(contatto.getIban().get(0).getIban()) && !RubricaUtils.hasPhoneOrRecharge(contatto)) {
						//se non ho la last operation, ma posso fare un bonifico (contatto con iban)...propongo il bonifico
						ImageView imgPaymentTypeBonifico = (ImageView)convertView.findViewById(R.id.icon_payment_type);
						TextView action1_bonifico = (TextView)convertView.findViewById(R.id.action1);
						imgPaymentTypeBonifico.setImageResource(R.drawable.icon_bonifico);
						action1_bonifico.setText(R.string.contact_list_item_bonifico);
						bindBonificoAction(convertView, contatto);
					} else if (RubricaUtils.hasPhoneOrRecharge(contatto)){
						//in caso non abbia nessuna operazione, ma abbia un numero di cellulare, viene proposta la ricarica cellulare
						bindRicaricaCellulareAction(convertView, contatto);
					}
					else {
						if (ricaricaLayout != null) {
							ricaricaLayout.setVisibility(View.GONE);
						}
					}
				}
				else {
					// Only these four codes bind an action. Any other value leaves the strip with
					// its layout label, icon and no click handler.
					if (contatto.getLastOperation().equals("BONIFICO")) {
						bindBonificoAction(convertView, contatto);
					} else if (contatto.getLastOperation().equals("JIFFYPAY")) {
						bindJiffyAction(convertView, contatto);
					} else if (contatto.getLastOperation().equals("RIC_CELL")) {
						bindRicaricaCellulareAction(convertView, contatto);
					} else if (contatto.getLastOperation().equals("RIC_PREP")) {
						bindRicaricaPrepagataAction(convertView, contatto);
					}
				}

				// A remote photo without a URI is either resolved from a local file or requested
				// through actionsListener. Internal contacts and contacts without an id get
				// initials only.
				if(contatto.hasRemotePhoto() && contatto.getPhotoUri() == null) {
					if(!contatto.isInterno() && contatto.getPhotoUri() == null && contatto.getIdContatto() != null) {
						LogUtils.debug("RubricaAdapter", contatto.getIdContatto() + ": item has a photo on BE");
						if(RubricaUtils.hasPhotoFile(this.fragment.getActivity(), contatto)) {
							LogUtils.debug("RubricaAdapter", contatto.getIdContatto() + ": item's photo is locally present");
							contatto.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(this.fragment.getActivity(), contatto))));
							this.loadPhoto(contatto, userImg, imgBorder, initials);
						}
						else {
							LogUtils.debug("RubricaAdapter", contatto.getIdContatto() + ": item's photo isn't locally present");
							this.loadPhoto(contatto, userImg, imgBorder, initials);
							// non c'e la foto lanciamo il servizio per recuperarla
							this.actionsListener.searchRubrica(this.fragment.getActivity(), contatto.getIdContatto());
						}
					}
					else {
						initials.setText(RubricaUtils.getInitials(contatto));
						imgBorder.setVisibility(View.VISIBLE);
					}
				}
				else {
					// loadPhoto still uses any URI already stored on the contact, and shows
					// initials otherwise.
					LogUtils.debug("RubricaAdapter", contatto.getIdContatto() + ": item doesn't have a photo on BE");
					try {
						this.loadPhoto(contatto, userImg, imgBorder, initials);
					} catch (Exception e) {
						LogUtils.error("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
						LogUtils.logException(e);
					}
				}

				if (!RubricaUtils.isBlank(contatto.getNickname())) {
					nickname.setText(contatto.getNickname());
				} else {
					nickname.setVisibility(View.GONE);
				}

				if (!RubricaUtils.isCompany(contatto)) {
					//Si tratta di una persona fisica!
					if (contatto.getNome() != null) {
						name.setText(contatto.getNome());
					} else {
						name.setVisibility(View.GONE);
					}
				}
				else {
					//Si tratta di enti
					if (contatto.getRagioneSociale() != null) {
						name.setText(contatto.getRagioneSociale());
					} else {
						name.setVisibility(View.GONE);
					}
				}

				if (contatto.getCognome() != null) {
					surname.setText(contatto.getCognome());
				} else {
					surname.setVisibility(View.GONE);
				}

				// hasJiffyPhone may also set the contact's jiffy flag as a side effect.
				if (hasJiffyPhone(contatto)) {
					ivIconaJiffy.setVisibility(View.VISIBLE);
				} else {
					ivIconaJiffy.setVisibility(View.GONE);
				}

				// differenzio anche il layout in caso contatto interno
				if (contatto.isInterno()) {
					pannelloContattoTelefonico.setVisibility(View.VISIBLE);
				}

				if (contatto.isConCoccarda()) {
					pannelloContattoCertificato.setVisibility(View.VISIBLE);
				}

				convertView.setClickable(true);
				// Modes not listed in the switch, such as JIFFY, do nothing on click. No exception
				// raised inside this listener is caught by the adapter.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (RubricaAdapter.this.fragment != null) {
							switch (RubricaUtils.getAddressbookMode(RubricaAdapter.this.fragment.getActivity())) {
								case FULL_ADDRESSBOOK:
									RubricaAdapter.this.fragment.openContactDetail(contatto);
									break;
								case CERTIFIED_CONTACTS:
									RubricaAdapter.this.fragment.openContactDetail(contatto);
									break;
								// A single IBAN finishes the activity with the contact and that
								// IBAN's value. With more than one, the user is sent to a chooser
								// fragment.
								case PICK_IBAN:
									Bundle bundle = new Bundle();

									//Controllo se ho più di un iban
									if (contatto.getIban().size() > 1) {
										LogUtils.verbose("IBAN SIZE", " " + contatto.getIban().size());
										bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
										Fragment newFragment = new ScegliIbanFragment();
										newFragment.setArguments(bundle);
										ft.replace(R.id.home_container, newFragment).addToBackStack(null);
										ft.commit();
									} else {
										bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										bundle.putString("ADDRESSBOOK_PICK_VALUE_FIELD", contatto.getIban().get(0).getIban());
										((AddressbookActivity) RubricaAdapter.this.fragment.getActivity()).finishWithResult(bundle);
									}
									break;
								// The chooser bundle adds ADDRESSBOOK_FROM_RICARICHE. The
								// single-card path returns the card's getCodiceTitolare.
								case PICK_CODICE_PREPAGATA:
									Bundle bundle2 = new Bundle();

									//Controllo se ho più di un numero di prepagata
									if (contatto.getCartaPrepagata().size() > 1) {
										LogUtils.verbose("CARTA PREPAGATA SIZE", " " + contatto.getCartaPrepagata().size());
										bundle2.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										bundle2.putBoolean("ADDRESSBOOK_FROM_RICARICHE", true);
										FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
										Fragment newFragment = new ScegliCartaPrepagataFragment();
										newFragment.setArguments(bundle2);
										ft.replace(R.id.home_container, newFragment).addToBackStack(null);
										ft.commit();
									} else {
										bundle2.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										bundle2.putString("ADDRESSBOOK_PICK_VALUE_FIELD", contatto.getCartaPrepagata().get(0).getCodiceTitolare());
										((AddressbookActivity) RubricaAdapter.this.fragment.getActivity()).finishWithResult(bundle2);
									}
									break;
								// The chooser rule is the same as for the cellular recharge
								// action. With a single entry, only a first phone number,
								// normalized, is returned as the value. A contact with only a
								// recharge entry returns the contact without a value.
								case PICK_PHONE:
									//Controllo se ho più di un numero di cellulare
									if ((contatto.getRicaricaCellulare() != null && contatto.getRicaricaCellulare().size() > 1)
											|| (contatto.getNumeriTelefono() != null && contatto.getNumeriTelefono().size() > 1)) {
										Bundle bundle3 = new Bundle();
										bundle3.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										bundle3.putBoolean("ADDRESSBOOK_FROM_RICARICHE", true);
										FragmentTransaction ft = RubricaAdapter.this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
										Fragment newFragment = new ScegliNumeroCellulareFragment();
										newFragment.setArguments(bundle3);
										ft.replace(R.id.home_container, newFragment).addToBackStack(null);
										ft.commit();
									} else {
										Bundle bundle3 = new Bundle();
										bundle3.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
										if(contatto.getNumeriTelefono() != null && contatto.getNumeriTelefono().size() > 0) {
											bundle3.putString("ADDRESSBOOK_PICK_VALUE_FIELD", RubricaUtils.normalizePhoneNumber(contatto.getNumeriTelefono().get(0)));
										}
										((AddressbookActivity) RubricaAdapter.this.fragment.getActivity()).finishWithResult(bundle3);
									}
									break;
								// These three modes return the contact alone. The list filter in
								// isHiddenInMode has already limited which contacts can appear.
								case PICK_PERSONA_FISICA:
								case PICK_PERSONA_GIURIDICA:
								case PICK_DITTA_INDIVIDUALE:
									Bundle bundle3 = new Bundle();
									bundle3.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
									((AddressbookActivity) RubricaAdapter.this.fragment.getActivity()).finishWithResult(bundle3);
									break;
								case PICK_CODICE_FISCALE:
									Bundle bundle4 = new Bundle();
									bundle4.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
									((AddressbookActivity) RubricaAdapter.this.fragment.getActivity()).finishWithResult(bundle4);
									break;
								// ADD_CONTACT hands the contact to the fragment instead of
								// finishing the activity.
								case ADD_CONTACT:
									RubricaAdapter.this.fragment.saveContact(contatto);
									break;
							}
						}
					}
				});

				// Runs last, so in any mode other than FULL_ADDRESSBOOK or CERTIFIED_CONTACTS the
				// strip is hidden whatever the bind methods did above.
				if (RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK ||
						RubricaUtils.getAddressbookMode(this.fragment.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS || (ricaricaLayout == null)) {
				} else {
					ricaricaLayout.setVisibility(View.GONE);
				}
			}
			// Row 0 never shows the telephone panel, even for an internal contact.
			if (position == 0) {
				pannelloContattoTelefonico.setVisibility(View.GONE);
			}
		}catch(Exception e){
			LogUtils.logException(e);
			LogUtils.error("RUBRICA", "catch eccezione generica standard element " + e.getMessage());
		}
		return convertView;
	}

	/**
	 * The contact's own flag wins. Otherwise its phone numbers are normalized and looked up in
	 * jiffyNumbers, then, for external contacts only, its recharge numbers. For example, a match
	 * on the second phone stops the loop at i = 1 and returns true.
	 */
	private boolean hasJiffyPhone(Contatto contatto) {
		boolean hasJiffy = false;

		if (contatto.isJiffy()) {
			hasJiffy = true;
		} else {
			if (this.jiffyNumbers != null && this.jiffyNumbers.size() > 0
					&& contatto != null && contatto.getNumeriTelefono() != null) {
				for (int i = 0; i < contatto.getNumeriTelefono().size(); i++) {

					if(this.jiffyNumbers.contains(RubricaUtils.normalizePhoneNumber(contatto.getNumeriTelefono().get(i)))) {
						hasJiffy = true;
						// The first match is recorded on the contact, and the scan stops.
						contatto.setHasJiffy(true);
						break;
					}
				}

				if (!hasJiffy && contatto.getRicaricaCellulare() != null && !contatto.isInterno()) {
					for (int i = 0; i < contatto.getRicaricaCellulare().size(); i++) {

						if (contatto.getRicaricaCellulare() != null &&
								contatto.getRicaricaCellulare().get(i) != null && this.jiffyNumbers.contains(RubricaUtils.normalizePhoneNumber(contatto.getRicaricaCellulare().get(i).getCellulare()))) {
							hasJiffy = true;
							contatto.setHasJiffy(true);
							break;
						}
					}
				}
			}
		}

		return hasJiffy;
	}

	/**
	 * No URI means initials straight away. Otherwise Picasso loads asynchronously, so initials
	 * stay until the load succeeds and are restored if it fails.
	 */
	public void loadPhoto(final Contatto contatto, final ImageView userImgView, final ImageView imgBorderView, final TextView textView){
		try {
			if (contatto.getPhotoUri() == null) {
				this.showInitialsText(contatto, textView, imgBorderView);
			} else {
				// NO_CACHE skips reading the memory cache and NO_STORE skips writing to it, so
				// each bind decodes the image again and a replaced file at the same URI shows its
				// new content.
				Picasso.with(this.fragment.getActivity())
						.load(contatto.getPhotoUri())
						.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
						.transform(new CropTransformation(contatto.getPhotoUri()))
						.into(userImgView, new Callback() {
							@Override
							public void onSuccess() {
								// INVISIBLE rather than GONE keeps the initials view's space in
								// the row layout.
								textView.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onError() {
								RubricaAdapter.this.showInitialsText(contatto, textView, imgBorderView);
							}
						});
			}
			// Runs before any Picasso callback, so the border is visible whether initials or a
			// photo end up shown.
			imgBorderView.setVisibility(View.VISIBLE);
		}catch(Exception e){
			LogUtils.errorWithException("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);
		}
	}

	/**
	 * Public counterpart of showInitialsText for callers that hold only a row view. A null view is
	 * ignored.
	 */
	public void showInitials(Contatto contatto, View convertView){
		if (convertView != null) {
			TextView initials = (TextView) convertView.findViewById(R.id.iniziali_contatto);
			ImageView imgBorder = (ImageView) convertView.findViewById(R.id.img_border);
			initials.setText(RubricaUtils.getInitials(contatto));
			imgBorder.setVisibility(View.VISIBLE);
		}
	}

	private void showInitialsText(Contatto contatto, TextView textView, ImageView imageView){
		textView.setText(RubricaUtils.getInitials(contatto));
		imageView.setVisibility(View.VISIBLE);
	}

	//	Controllo se il contatto precedente non sia dello stesso gruppo
	//	se si nasconde la lettera dell'alfabeto
	private boolean isFirstOfLetter(char c, int position) {
		// The filter, certified-filter, hidden-contact and mode checks count when looking back.
		// Index 0 is never examined, and position 1 always starts a
		// group.
		if(this.contacts == null || this.contacts.size() == 0)
			return true;
		// Position 0 returns false before any scan, so row 0 never gets a letter header.
		if(position == 0)
			return false;
		if(position == 1)
			return true;
		// Walks backwards to the nearest preceding contact that passes the visibility checks and
		// compares its first upper-cased character. For example, c = 'A' at position 3 with row 2
		// filtered out and row 1 "Alba" gives false.
		for(int i = position-1; i >= 1; i--) {
			Contatto contatto = this.contacts.get(i);
			if(!RubricaUtils.doesNotMatchQuery(contatto, this.filterText) && !RubricaUtils.isHiddenPersonal(contatto, this.certifiedHeader) && !RubricaUtils.isContactInvalid(contatto) && !isHiddenInMode(contatto)) {
				char index = 'A';
				String nome = RubricaUtils.getContactDisplayName(contatto);
				// A preceding visible contact with an empty sort name has no letter, so this row starts a group.
				if(!RubricaUtils.isBlank(nome))
					index = nome.toUpperCase().charAt(0);
				else
					return true;
				return !(c == index);
			}
		}
		// No visible contact between 1 and position - 1 means this row opens its group.
		return true;
	}

	/**
	 * Returns true when no row before position passes the filter, certified-filter, hidden-contact
	 * and mode checks. Position 0 counts as all hidden, and an empty list as not.
	 */
	private boolean areAllPrecedingHidden(int position) {
		if(this.contacts == null || this.contacts.size() == 0)
			return false;
		if(position == 0)
			return true;
		// Unlike isFirstOfLetter, the scan reaches index 0. For example, at position 2 with rows 0
		// and 1 both filtered out, the result is true and this row carries the certified header.
		for(int i = position-1; i >= 0; i--) {
			Contatto contatto = this.contacts.get(i);
			if(!RubricaUtils.doesNotMatchQuery(contatto, this.filterText) && !RubricaUtils.isHiddenPersonal(contatto, this.certifiedHeader) && !RubricaUtils.isContactInvalid(contatto) && !isHiddenInMode(contatto)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decides which contacts the current mode can show. A null activity shows the contact. An
	 * exception leaves the initial true, so the contact is hidden.
	 */
	private boolean isHiddenInMode(Contatto contatto) {
		boolean returnValue = true;
		try {
			if(this.fragment.getActivity() == null)
				return false;
			AddressbookActivity.ADDRESSBOOK_MODE adrerssbookActivityMode = AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK;
			String filterString = "";
			AddressbookActivity.ADDRESSBOOK_MODE rubricaMode = null;
			// Only an AddressbookActivity supplies both a mode and a filter string. HomeActivity
			// and unknown hosts act as FULL_ADDRESSBOOK, and RicaricheActivity acts as
			// PICK_CODICE_PREPAGATA.
			if(this.fragment.getActivity() instanceof AddressbookActivity ) {
				rubricaMode = ((AddressbookActivity)this.fragment.getActivity()).getMode();
				filterString = ((AddressbookActivity)this.fragment.getActivity()).getApplyFilter();
			}
			else if(this.fragment.getActivity() instanceof HomeActivity ) {
				rubricaMode = AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK;
			}
			else if(this.fragment.getActivity() instanceof RicaricheActivity ) {
				rubricaMode = AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_PREPAGATA;
			}
			else {
				LogUtils.error("RUBRICA", "Impossibile riconoscere l'activity");
				rubricaMode = AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK;
			}
			// A null mode from getMode throws here, and the catch then hides the contact.
			switch(rubricaMode) {

				case FULL_ADDRESSBOOK:
					returnValue = false;
					break;
				case CERTIFIED_CONTACTS:
					if(contatto.isConCoccarda())
						returnValue = false;
					break;
				// The filter string is passed to hasIban. It stays empty for hosts other than
				// AddressbookActivity.
				case PICK_IBAN:
					if(contatto.hasIban(filterString))
						returnValue = false;
					break;
				case PICK_CODICE_PREPAGATA:
					returnValue = !contatto.hasPrepagata();
					break;
				case PICK_PHONE:
					if(contatto.hasPhone())
						returnValue = false;
					break;
				// PICK_PERSONA_FISICA keeps non-companies. The giuridica and ditta modes below
				// both keep only companies.
				case PICK_PERSONA_FISICA:
					returnValue = RubricaUtils.isCompany(contatto);
					break;
				case PICK_PERSONA_GIURIDICA:
					if(RubricaUtils.isCompany(contatto))
						returnValue = false;
					break;
				case PICK_DITTA_INDIVIDUALE:
					if(RubricaUtils.isCompany(contatto))
						returnValue = false;
					break;
				// Only contacts with a non-blank codice fiscale stay visible.
				case PICK_CODICE_FISCALE:
					returnValue = RubricaUtils.isBlank(contatto.getCodiceFiscale());
					break;
				// Modes without a case, for example ADD_CONTACT or JIFFY, show every contact.
				default:
					returnValue = false;
					break;
			}
		} catch(Exception e) {
			LogUtils.logException(e);
			LogUtils.error("Rubrica", "catch eccezione "+e.getMessage());
		}
		return returnValue;
	}

	/**
	 * Does not refresh the list. Callers must notify the adapter for headers and visibility to
	 * change.
	 */
	public void setCertifiedHeader(boolean ch) {
		this.certifiedHeader = ch;
	}
	public boolean isCertifiedHeader() {
		return this.certifiedHeader;
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	@Override
	public int getCount() {
		// Counts every entry, hidden ones included. A null list gives 0.
		return this.contacts != null ? this.contacts.size() : 0;
	}

	/**
	 * No bounds or null checks, so an invalid position throws.
	 */
	public Contatto getContact(int position) {
		return this.contacts.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids come from Contatto.hashCode, so two equal contacts share an id. A null entry gives
		// 0.
		return getContact(position) != null ? getContact(position).hashCode() : 0;
	}

	/**
	 * Returns the index of the contact whose first letter is the closest one at or below the
	 * requested letter, with ties going to the earliest index. It ignores filters and hidden rows,
	 * returns -1 for a null letter or list, and 0 when nothing qualifies.
	 */
	public int getPositionForLetter(String letter) {
		int position = -1;
		if( letter != null && this.contacts != null) {
			// An empty letter string throws here, because charAt(0) has no character to read.
			char nodeLetter = letter.toUpperCase().charAt(0);
			int tempPosition = 0;
			// The '0' starting value makes the first qualifying letter always win. For 'C' the
			// initial gap is 67 - 48 = 19, larger than any gap from 'A' to 'C'.
			char tempLetter = '0';
			for (int i = 1; i < this.contacts.size(); i++) {
				Contatto currentContatto = this.contacts.get(i);
				if (currentContatto != null && !TextUtils.isEmpty(RubricaUtils.getContactDisplayName(currentContatto)) && !TextUtils.isEmpty(RubricaUtils.getContactDisplayName(currentContatto).trim())) {
					char currentLetter = RubricaUtils.getContactDisplayName(currentContatto).trim().toUpperCase().charAt(0);
					// Example for "c" with rows 1 "Anna", 2 "Bruno", 3 "Bianca", 4 "Dario": 'A'
					// gives gap 2 and is taken, 'B' on row 2 gives gap 1 and is taken, row 3 ties
					// and is skipped, 'D' is negative. The result is 2.
					if ((nodeLetter - currentLetter >= 0) && (nodeLetter - currentLetter < nodeLetter - tempLetter)) {
						tempLetter = currentLetter;
						tempPosition = i;
					}
				}
			}
			position = tempPosition;
		}
		return position;
	}

	/**
	 * Returns the live list that row clicks modify, not a copy.
	 */
	public ArrayList<Contatto> getSelectedContacts() {
		return this.selectedContacts;
	}

	/**
	 * Returns the same list instance the adapter renders, so changes made through it show only
	 * after notifyDataSetChanged.
	 */
	public ArrayList<Contatto> getContacts() {
		return this.contacts;
	}
}
