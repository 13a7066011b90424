/*
 * Hosts the address book screens in one container and picks the first fragment from the mode in
 * the launching intent, falling back to the full list when no mode is given. Fragments call back
 * into it to set the toolbar title and back text, to show or hide a shared progress indicator, to
 * read the mode, filter and back flag, and to return a picked contact through finishWithResult. A
 * shake listener opens the assistance menu while accessibility is off; it is registered in
 * onResume and unregistered in onPause. pickedContact is static, so every instance shares its
 * value and it outlives the activity.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.addressbook.AddressbookFragment;
import com.velvonia.presentation.fragment.addressbook.AddressbookNewModifyFragment;
import com.velvonia.presentation.fragment.addressbook.AddressbookRiepilogoCertificaFragment;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.Serializable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressbookActivity extends AppCompatActivity implements MenuDrawerFragment.MenuDrawerCallback,
		AddressbookRiepilogoCertificaFragment.OnContactUpdatedListener {
	/**
	 * Held by the class rather than an instance. An ADD_CONTACT launch overwrites it with the
	 * contact from the intent, which can be null if that extra is absent.
	 */
	public static Contatto pickedContact = new Contatto(); // FIXME: avoid use static.

	public enum ADDRESSBOOK_PICK_FIELD {
		IBAN,
		PHONE
	}

	/**
	 * onCreate reads this from the intent with getSerializable, and fragments get it through
	 * getMode.
	 */
	public enum ADDRESSBOOK_MODE implements Serializable {
		FULL_ADDRESSBOOK,
		CERTIFIED_CONTACTS,
		JIFFY,
		PICK_IBAN,
		PICK_PHONE,
		PICK_CODICE_FISCALE,
		PICK_PERSONA_FISICA,
		PICK_PERSONA_GIURIDICA,
		PICK_DITTA_INDIVIDUALE,
		ADD_CONTACT,
		PICK_CODICE_PREPAGATA
	}

	private Toolbar toolbar;
	private ADDRESSBOOK_MODE mode;
	private View progressView;
	private ShakeEventListener shakeListener;
	private float shakeSensitivity = 0.0f;
	/**
	 * Passed on unchanged to the assistance menu when a shake opens it. It stays null when the
	 * intent does not carry it.
	 */
	private ResponseCheckRicordami checkRicordami;
	/**
	 * This is an empty string when the extras exist but hold no filter, and it stays null when
	 * there are no extras at all.
	 */
	private String applyFilter;
	private String text;
	/**
	 * False by default and when there are no extras; fragments read it through isTastoBack.
	 */
	private boolean tastoBack;

	public void setText(String string) {
		text = string;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logInfo("AddressbookActivity", "onCreate called");

		Bundle intentExtras = getIntent().getExtras();

		if(intentExtras != null) {
			// The mode must be stored under exactly this key. Any other key, or a missing extra,
			// leaves mode null, and the full address book is shown below.
			mode  = (ADDRESSBOOK_MODE) intentExtras.getSerializable("ADDESSBOOK_MODE");
			tastoBack = intentExtras.getBoolean("TASTO_BACK", false);
			checkRicordami = intentExtras.getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
			applyFilter = intentExtras.getString("APPLY_FILTER", "");
		}

		if(mode == null) {
			mode = ADDRESSBOOK_MODE.FULL_ADDRESSBOOK;
			// Fragments are added only on a fresh start, because after recreation the fragment
			// manager restores the one already added and adding it again would stack a duplicate.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.address_book_container, AddressbookFragment.newInstance()).commit();
			}
		} else if(mode == ADDRESSBOOK_MODE.ADD_CONTACT) {
			AddressbookFragment fragment = new AddressbookFragment();
			pickedContact = intentExtras.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.address_book_container, fragment).commit();
			}
		} else if(mode == ADDRESSBOOK_MODE.JIFFY) {
			AddressbookNewModifyFragment fragment = new AddressbookNewModifyFragment();
			// The JIFFY contact goes to the edit fragment under CONTACT, with the intestazione
			// flag set to true.
			Contatto contact = intentExtras.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
			Bundle bundle = new Bundle();
			bundle.putParcelable("CONTACT", contact);
			bundle.putBoolean("intestazione", true);
			fragment.setArguments(bundle);
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.address_book_container, fragment).commit();
			}
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.address_book_container, AddressbookFragment.newInstance()).commit();
		}
		// The transactions above commit asynchronously, so they run after this layout has supplied
		// address_book_container.
		setContentView(R.layout.activity_rubrica);
		setupToolbar();

		progressView = findViewById(R.id.rubrica_indeterminate_progress);

		// inizializzare il listener sullo shake
		shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
			@Override
			public void onShake(int count) {
				// Shakes are ignored while accessibility is on. Otherwise each shake is logged,
				// and only a count above 2 (for example the third shake) opens the assistance menu
				// with fixed codes and the stored checkRicordami.
				if (!AccessibilityUtils.isAccessibilityEnabled(AddressbookActivity.this)) {
					LogUtils.logWarning("Shake rilevato", "Apertura men\u00f9 assitenza contestuale " + AddressbookActivity.this.getClass().getSimpleName());
					if (count > 2) {
						// Contestualizzazione menù assistenza
						Intent intent = new Intent(AddressbookActivity.this, MenuAssistenzaActivity.class);
						intent.putExtra("MOTIVO_CHIAMATA_CODE", "App4.0.a");
						intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
						intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Takes a View so a layout can use it as a click handler, and it then acts like the system
	 * back key.
	 */
	public void backClickListener(View view) {
		LogUtils.logInfo("AddressbookActivity", "backClickListener called");
		onBackPressed();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to the views this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Must run after setContentView, because it looks up the toolbar in the inflated layout. The
	 * default title is turned off because the text goes into the custom toolbar_title view.
	 */
	private void setupToolbar() {
		LogUtils.logInfo("AddressbookActivity", "setupToolbar called");
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	/**
	 * extras must be non-null. All of it, including ADDRESSBOOK_PICK_CONTACT_FIELD and
	 * ADDRESSBOOK_PICK_VALUE_FIELD, is sent back to the caller with RESULT_OK before the activity
	 * closes.
	 */
	public void finishWithResult(Bundle extras) {
		LogUtils.logInfo("AddressbookActivity", "finishWithResult called");
		Contatto contatto = extras.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
		LogUtils.logWarning("AddressbookActivity", "bundle iban " + extras.getString("ADDRESSBOOK_PICK_VALUE_FIELD"));
		Intent intent = new Intent();
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * A contact was certified: as on the home, the list's cached contacts go, so that the detail
	 * and the list show it certified.
	 */
	@Override
	public void onContactUpdated(Contatto contatto) {
		RubricaUtils.clearCache();
	}

	/**
	 * The drawer callbacks need no action on this screen.
	 */
	@Override
	public void onDrawerItemSelected() {

	}

	@Override
	public void onMenuLoaded() {

	}

	public String getApplyFilter() {
		return applyFilter;
	}

	public ADDRESSBOOK_MODE getMode() {
		return mode;
	}

	/**
	 * Relies on setupToolbar having run. In CERTIFIED_CONTACTS the back control is swapped for the
	 * close icon, and the focus event after setting the text makes accessibility services move to
	 * the new title and read it.
	 */
	public void setToolbarTitle(final String title) {
		if (mode == ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
			toolbar.findViewById(R.id.back).setVisibility(View.GONE);
			toolbar.findViewById(R.id.x_bianca).setVisibility(View.VISIBLE);
		}
		final TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		titleView.setText(title);
		TextView ttv = (TextView) toolbar.findViewById(R.id.toolbar_title);
		ttv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		ttv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	}


	/**
	 * The content description matches the visible text, so screen readers read the same label that
	 * is shown.
	 */
	public void setToolbarBackText(final String title) {
		final TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_back);
		titleView.setText(title);
		TextView ttv = (TextView) toolbar.findViewById(R.id.toolbar_back);
		ttv.setContentDescription(title);
		ttv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	}


	public void hideToolbar() {
		toolbar.setVisibility(View.GONE);
	}

	public void showToolbar() {
		toolbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtils.logWarning("AddressbookActivity", "activityResult");
	}

	@Override
	protected void onStop() {
		LogUtils.logInfo("AddressbookActivity", "onStop called");
		super.onStop();
	}

	public void showProgress() {
		LogUtils.logInfo("AddressbookActivity", "showProgress called");
		// A visible CheckFragment shows its own progress, and the activity's full-screen indicator
		// is used only when there is none.
		CheckFragment f = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

		// The announcement fires only when the indicator goes from hidden to shown, so repeated
		// calls do not repeat it.
		if (progressView != null && progressView.getVisibility() != View.VISIBLE)
			AccessibilityUtils.announce(this, getString(R.string.attendere_prego));

		if(f != null && f.isVisible())
			f.showProgress();
		else {
			// post puts the change on the view's message queue, so this can be called off the main
			// thread.
			progressView.post(new Runnable() {
				@Override
				public void run() {
					progressView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideProgress() {
		LogUtils.logInfo("AddressbookActivity", "hideProgress called");
		CheckFragment f = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);

		// Completion is announced only if the indicator was visible, so hiding without a prior
		// show stays silent.
		if(progressView != null && progressView.getVisibility() == View.VISIBLE)
			AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));

		if(f != null && f.isVisible())
			f.hideProgress();
		else {
			progressView.post(new Runnable() {
				@Override
				public void run() {
					progressView.setVisibility(View.GONE);
				}
			});
		}
	}

	public boolean isTastoBack() {
		return tastoBack;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening only while resumed, paired with unregister in onPause, keeps shakes from being
		// sensed in the background.
		shakeListener.register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeListener.unregister();
	}
}
