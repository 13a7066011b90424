/*
 * Hosts the profile screens in one content frame: the landing fragment is placed at creation
 * without a back-stack entry, and each edit, detail, web or result screen is pushed over it with
 * one. A presenter built in onCreate drives the loading state through refresh and showEmpty, which
 * share a static counter so the indicator hides only once the matching number of completions has
 * arrived. While a CheckFragment dialog is visible, progress and errors go to it instead of to the
 * activity's own view. Scan results arrive through onActivityResult or onNewIntent, and both wrap
 * the card, image list and operation in ScandocResultWrapper for the recap fragment. A shake
 * listener is active between onResume and onPause and opens the assistance menu.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.presenters.ilmioprofilo.IlMioProfiloPresenter;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.scandoc.CartaIdentita;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.adapter.IlMioProfiloRecyclerAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.WebViewFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.DocumentDetailFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ExecutionResultFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.IlMioProfiloLandingPageFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaAltreInfoFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaCellulareFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaEmailFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaImpostazioniProdottiFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaIndirizzoResidenzaFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaLimitiFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ModificaPINFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.ScandocRecapFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IlMioProfiloActivity extends AppCompatActivity implements IlMioProfiloContract.View {
	public static final String TAG = IlMioProfiloActivity.class.getSimpleName();
	/**
	 * Static, so every instance of the activity shares one count of pending loads. Two refresh
	 * calls followed by one showEmpty leave the count at 1 and the indicator up, and a second
	 * showEmpty brings it to 0 and hides it.
	 */
	private static final AtomicInteger loadingCounter = new AtomicInteger();

	private IlMioProfiloContract.ActionsListener presenter;
	private ShakeEventListener shakeListener;

	/**
	 * Held here with getters and setters so hosted fragments can store and read the list and
	 * position across screens; no method in this class sets them itself.
	 */
	private List<IlMioProfiloRecyclerAdapter.ItemWrapper> itemWrappers;
	private int position;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mio_profilo);

		// The presenter is built with this activity, which implements the contract's View
		// interface.
		presenter = new IlMioProfiloPresenter(this);

		// Enter transitions exist only from API 21, so older devices open the screen without the
		// slide animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Transition transition = TransitionInflater.from(this)
					.inflateTransition(R.transition.slide_from_bottom);
			getWindow().setEnterTransition(transition);
		}


		// The landing page gets a tag and no back-stack entry, so back from it leaves the
		// activity, and the scan result handlers can find it later by that tag.
		showFragmentWithTag(IlMioProfiloLandingPageFragment.newInstance(), IlMioProfiloLandingPageFragment.TAG, false);

		// Must be set before any call to showProgress, hideProgress, refresh or showEmpty, since
		// those use progressView without a null check.
		progressView = findViewById(R.id.profilo_indeterminate_progress);

		// The listener receives shake events only after onResume calls register.
		shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
			@Override
			public void onShake(int shake) {
				// Shakes are ignored while accessibility services are on; otherwise a count above
				// 2, so 3 or more, opens the assistance menu with fixed reason and routing codes.
				if (!AccessibilityUtils.isAccessibilityEnabled(IlMioProfiloActivity.this)) {
					LogUtils.logWarning("ShakeListener", "Shake: " + shake);
					if (shake > 2) {
						LogUtils.logWarning("ShakeListener", "Apertura MenùAssitenzaActivity contestuale");
						Intent intent = new Intent(IlMioProfiloActivity.this, MenuAssistenzaActivity.class);
						intent.putExtra("MOTIVO_CHIAMATA_CODE", "App9.0.a");
						intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
						startActivity(intent);
					}
				}
			}
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so that views inflated in this activity get its
		// font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Moves a scanned identity card, the list of image strings and the add-or-replace operation
	 * from the scan flow to the recap fragment; being Parcelable, it can travel inside a Bundle.
	 */
	public static class ScandocResultWrapper implements Parcelable {
		private CartaIdentita mCartaIdentita;
		private ArrayList<String> mImages;

		private DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE mOperation;

		public DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE getOperation() {
			return mOperation;
		}

		public void setOperation(DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operation) {
			mOperation = operation;
		}

		public CartaIdentita getCartaIdentita() {
			return mCartaIdentita;
		}

		public void setCartaIdentita(CartaIdentita cartaIdentita) {
			mCartaIdentita = cartaIdentita;
		}

		public List<String> getImages() {
			return mImages;
		}

		public void setImages(ArrayList<String> images) {
			mImages = images;
		}

		public ScandocResultWrapper(CartaIdentita cartaIdentita, ArrayList<String> images, DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operation) {
			mCartaIdentita = cartaIdentita;
			mImages = images;
			mOperation = operation;
		}

		/**
		 * The operation comes back through Java serialization of the enum, so a null written is
		 * read back as null.
		 */
		protected ScandocResultWrapper(Parcel in) {
			mCartaIdentita = in.readParcelable(CartaIdentita.class.getClassLoader());
			mImages = in.createStringArrayList();
			mOperation = (DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE) in.readSerializable();
		}

		public static final Creator<ScandocResultWrapper> CREATOR = new Creator<ScandocResultWrapper>() {
			@Override
			public ScandocResultWrapper createFromParcel(Parcel in) {
				return new ScandocResultWrapper(in);
			}

			@Override
			public ScandocResultWrapper[] newArray(int size) {
				return new ScandocResultWrapper[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes must stay in the same order as the Parcel constructor reads them: the card first,
		 * then the string list, then the operation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(mCartaIdentita, flags);
			dest.writeStringList(mImages);
			dest.writeSerializable(mOperation);
		}
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lets hosted fragments reach the presenter created in onCreate.
	 */
	public IlMioProfiloContract.ActionsListener getPresenter() {
		return presenter;
	}

	public void openEditPhone(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaCellulareFragment.newInstance(dettaglioAnagrafica, parent));
	}

	/**
	 * The two result methods differ only in the success flag; the owner value is read back in
	 * onBackPressed to decide how back behaves on the result screen.
	 */
	public void showSuccessResult(String title, String description, int owner, Fragment parent) {
		pushContentFragment(ExecutionResultFragment.newInstance(true, title, description, owner, parent));
	}

	public void showErrorResult(String title, String description, int owner, Fragment parent) {
		pushContentFragment(ExecutionResultFragment.newInstance(false, title, description, owner, parent));
	}

	public void openWebView(String url) {
		pushContentFragment(WebViewFragment.newInstance(url));
	}

	public void popBackStackImmediate() {
		getSupportFragmentManager().popBackStackImmediate();
	}

	/**
	 * With a null name and no flags this pops only the topmost back-stack entry, and does so
	 * synchronously.
	 */
	public void popBackStackAll() {
		getSupportFragmentManager().popBackStackImmediate(null, 0);
	}

	@Override
	public void showFragment(Fragment parent) {
		// A recap parent restarts the activity, since finish then startActivity gives a fresh
		// instance that shows only the landing page; any other parent, null included, clears the
		// whole back stack so the landing page shows again.
		if (parent != null && parent instanceof ScandocRecapFragment) {
			Intent intent = new Intent(this, IlMioProfiloActivity.class);
			finish();
			startActivity(intent);
		} else getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Screens other than a result screen get default back handling; a result screen with any
		// owner other than 1 clears the whole back stack in one step rather than returning to the
		// form behind it.
		if (fragment != null && fragment instanceof ExecutionResultFragment) {
			// A result screen with owner 1 ignores the back button
			if (ExecutionResultFragment.class.cast(fragment).getOwner() != 1) {
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} else
			super.onBackPressed();
	}

	@Override
	public void showFragmentWithBackStack(Fragment fragment, boolean isAlert) {
		// Kept in checkFragment so hideEmpty can dismiss it, while refresh, showEmpty and
		// showCheckError find it through CheckFragment.TAG.
		checkFragment = CheckFragment.newInstance(fragment, isAlert);
		checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
	}

	public void showOtsCheck(Fragment parent, String question, String title, int owner, Fragment secondParent, String otsType) {
		OtsCheckFragment otsCheckFragment = OtsCheckFragment.newInstanceWithSms(parent, question, title, owner, otsType);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The helper pushes the OTS fragment with its tag as both the fragment tag and the
		// back-stack name, and showOtsError finds it under that tag.
		FragmentTransitionHelper.pushFragmentWithTagAndBackStack(getSupportFragmentManager(), otsCheckFragment, R.id.content_frame, OtsCheckFragment.TAG, OtsCheckFragment.TAG);
		transaction.commit();
	}

	public void showOtsCheck(Fragment parent, String question, String title, int owner, String otsType) {
		OtsCheckFragment fragment = OtsCheckFragment.newInstanceWithSms(parent, question, title, owner, otsType);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		FragmentTransitionHelper.pushFragmentWithTagAndBackStack(getSupportFragmentManager(), fragment, R.id.content_frame, OtsCheckFragment.TAG, OtsCheckFragment.TAG);
		transaction.commit();
	}

	public void showCheckError(ErrorNetwork errorNetwork) {
		CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
		// An error that arrives while the check dialog is not visible is dropped.
		if (checkFragment != null && checkFragment.isVisible())
			checkFragment.showError(errorNetwork);
	}

	public void showOtsError(ErrorNetwork errorNetwork) {
		OtsCheckFragment fragment = (OtsCheckFragment) getSupportFragmentManager().findFragmentByTag(OtsCheckFragment.TAG);
		// If the OTS screen is visible the error shows inline. Otherwise the error key picks a
		// message from pinErrors, falling back to the GENERIC_ERROR entry for unknown keys, in a
		// dialog whose OK button finishes the activity.
		if (fragment != null && fragment.isVisible())
			fragment.showNetworkError(errorNetwork);
		else {
			String key = ErrorNetwork.findErrorKey(errorNetwork);
			showGenericErrorDialog(getString(R.string.warning), ErrorMapUtils.pinErrors.containsKey(key) ? ErrorMapUtils.pinErrors.get(key) : ErrorMapUtils.pinErrors.get("GENERIC_ERROR"));
		}
	}

	private CheckFragment checkFragment;

	@Override
	public void showProgress() {
		// Checking visibility first stops the accessibility announcement from repeating while
		// progress is already shown.
		if (progressView.getVisibility() != View.VISIBLE) {
			AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
			progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgress() {
		// Hides unconditionally and leaves loadingCounter unchanged, unlike showEmpty.
		progressView.setVisibility(View.GONE);

		AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));

	}

	@Override
	public synchronized void refresh() {
		// Counts one more pending load before showing progress, so showEmpty can match it. isShown
		// is also false when an ancestor or the window is hidden, in which case the view is made
		// visible again.
		loadingCounter.incrementAndGet();
		CheckFragment fragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
		if (fragment != null && fragment.isVisible())
			fragment.showProgress();
		else if (!progressView.isShown()) {
			progressView.setVisibility(View.VISIBLE);

			AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
		}
	}

	/**
	 * Hides the loading indicator once every pending load started by {@link #refresh()} has finished.
	 */
	@Override
	public synchronized void showEmpty() {
		CheckFragment fragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
		// Because the test is <= 0 rather than == 0, calls past zero still hide the indicator.
		if (loadingCounter.decrementAndGet() <= 0) {
			if (fragment != null && fragment.isVisible()) {
				fragment.hideProgress();
			} else {
				progressView.setVisibility(View.GONE);

				AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
			}
		}
	}

	/**
	 * Dismisses the check dialog if it is showing.
	 */
	@Override
	public void hideEmpty() {
		// Clearing the field means a second call does nothing, and executePendingTransactions
		// carries out the dismissal at once so that tag lookups right after no longer find the
		// dialog.
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.dismiss();
			checkFragment = null;
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	public void openEditEmail(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaEmailFragment.newInstance(dettaglioAnagrafica, parent));
	}

	public void openEditAddress(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaIndirizzoResidenzaFragment.newInstance(dettaglioAnagrafica, parent));
	}

	public void openEditOtherInfo(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaAltreInfoFragment.create(dettaglioAnagrafica, parent));
	}

	public void openEditProductSettings(DettaglioAnagrafica dettaglioAnagrafica, PrelievoStrutturaImpostazioneProdottiPojo pojo, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaImpostazioniProdottiFragment.newInstance(dettaglioAnagrafica, pojo, parent));
	}

	public void showDocumentDetail(Documento documento) {
		pushContentFragment(DocumentDetailFragment.newInstance(documento));
	}

	/**
	 * The recap replaces the content without a back-stack entry, so back from it behaves as it
	 * does from the landing page.
	 */
	public void showScandocRecap(ScandocResultWrapper resultWrapper, IlMioProfiloLandingPageFragment parent) {
		showFragmentWithTag(ScandocRecapFragment.newInstance(resultWrapper, parent), null, false);
	}

	public void openEditPin() {
		pushContentFragment(ModificaPINFragment.newInstance());
	}

	public void openEditLimits(DettaglioAnagrafica dettaglioAnagrafica, IlMioProfiloLandingPageFragment parent) {
		pushContentFragment(ModificaLimitiFragment.newInstance(dettaglioAnagrafica, parent));
	}

	/**
	 * Edit, detail, web and result screens all come through here, so each gets a back-stack entry
	 * and back returns to the screen before it.
	 */
	private void pushContentFragment(Fragment fragment) {
		showFragmentWithTag(fragment, null, true);
	}

	private void showFragmentWithTag(Fragment fragment, String tag, boolean addToBackStack) {
		replaceContentFragment(fragment, tag, addToBackStack, 0);
	}

	private void replaceContentFragment(Fragment fragment, String tag, boolean addToBackStack, int transitionType) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Back-stack entries get no name, so they can be popped only from the top or all at once.
		transaction.replace(R.id.content_frame, fragment, tag);
		if (addToBackStack)
			transaction.addToBackStack(null);

		// commit is asynchronous, so the new fragment is attached on a later main-thread pass, not
		// by the time this method returns.
		transaction.commit();
	}

	private View progressView;

	public void showGenericErrorDialog(String title, String body) {
		GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, body, getString(R.string.ok));
		// OK finishes the whole activity, not just the dialog, so this error ends the profile
		// flow.
		dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				finish();
			}
		});
		dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering when paused and registering again in onResume means shakes are counted
		// only while the screen is in front.
		shakeListener.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeListener.register();
	}

	/**
	 * Both codes come back to onActivityResult, where each also decides the operation stored in
	 * the recap wrapper.
	 */
	public static final int REQUEST_ADD_SCANDOC_DOCUMENT = 800;
	public static final int REQUEST_REPLACE_SCANDOC_DOCUMENT = 249;

	public void startDocumentScan(Documento documento, boolean isReplace) {
		Intent intent = new Intent(this, ScanbotDocumentActivity.class);
		intent.putExtra("ScanbotDocumentActivity.DOCUMENT_TYPE", "CartaID");
		int requestCode;
		if (!isReplace) {
			intent.putExtra("ScanbotDocumentActivity.EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE", DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_SOSTITUISCI);
			requestCode = REQUEST_REPLACE_SCANDOC_DOCUMENT;
		} else {
			intent.putExtra("ScanbotDocumentActivity.EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE", DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_AGGIUNGI);
			requestCode = REQUEST_ADD_SCANDOC_DOCUMENT;
		}
		// In onActivityResult the request code alone sets the operation, whatever layout extra was
		// sent here.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results for any other request code get only the super call above.
		if (requestCode == REQUEST_ADD_SCANDOC_DOCUMENT || requestCode == REQUEST_REPLACE_SCANDOC_DOCUMENT) {
			List<String> images = new ArrayList<>();
			DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operation;
			switch (requestCode) {
				case REQUEST_ADD_SCANDOC_DOCUMENT:
					operation = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_AGGIUNGI;
					break;
				case REQUEST_REPLACE_SCANDOC_DOCUMENT:
					operation = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_SOSTITUISCI;
					break;
				default:
					super.onActivityResult(requestCode, resultCode, data);
					operation = DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.IL_MIO_PROFILO_AGGIUNGI;
			}

			// The recap depends only on extras being present; a return with no Intent or no extras
			// leaves the screen unchanged.
			if (data != null && data.getExtras() != null) {
				images = data.getExtras().getStringArrayList("ScanbotDocumentActivity.EXTRA_FORRESULT_URILIST");

				CartaIdentita document = data.getExtras().getParcelable("ScanbotDocumentActivity.EXTRA_FORRESULT_SCANDOC_DOCUMENT");

				// The landing fragment is looked up by the tag set in onCreate and given to the
				// recap as its parent; if it is not found, the cast passes null.
				showScandocRecap(new ScandocResultWrapper(document, (ArrayList<String>) images, operation),
						(IlMioProfiloLandingPageFragment) getSupportFragmentManager().findFragmentByTag(IlMioProfiloLandingPageFragment.TAG));
			}
		}
	}

	private DettaglioAnagraficaResponse detailResponse;

	public void setDetailResponse(DettaglioAnagraficaResponse detailResponse) {
		this.detailResponse = detailResponse;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same recap path as onActivityResult, for results sent as a new intent to this existing
		// instance. Here the operation is read from the intent's extra, and the card extra must be
		// non-null to continue.
		if (intent != null && intent.getParcelableExtra("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
			CartaIdentita carta = intent.getParcelableExtra("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
			ArrayList<String> images = intent.getStringArrayListExtra("ScanbotDocumentActivity.EXTRA_IMAGE_ARRAY_RESULT");
			DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE operation = (DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE) intent.getSerializableExtra("ScanbotDocumentActivity.EXTRA_SCAN_DOCUMENT_LAYOUT_TYPE");
			showScandocRecap(new ScandocResultWrapper(carta, images, operation),
					(IlMioProfiloLandingPageFragment) getSupportFragmentManager().findFragmentByTag(IlMioProfiloLandingPageFragment.TAG));
		}
	}

	public List<IlMioProfiloRecyclerAdapter.ItemWrapper> getItemWrappers() {
		return itemWrappers;
	}

	public void setItemWrappers(List<IlMioProfiloRecyclerAdapter.ItemWrapper> itemWrappers) {
		this.itemWrappers = itemWrappers;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
