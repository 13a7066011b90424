/*
 * Shows the outcome of a completed payment: date and time, merchant name or logo, amount and the
 * card used, all read from arguments packed by newInstance. onViewCreated fills the views and
 * wires the done button, and onResume installs a back-key listener that runs the same exit logic.
 * On exit, the redirection URL is opened when the host came from a deep link; otherwise the screen
 * finishes or goes back. The host must be a MasterpassActivity, since both exit paths cast to it.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.masterpass.MasterpassPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.utils.CardUIHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;

public class MasterpassPaymentSuccessFragment extends Fragment {
	public static final String TAG = MasterpassPaymentSuccessFragment.class.getSimpleName();

	private static final String KEY_BUNDLE_REDIRECTION_URL = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_REDIRECTION_URL";
	private static final String KEY_BUNDLE_CARD = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_CARD";
	private static final String KEY_BUNDLE_MERCHANT_NAME = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_MERCHANT_NAME";
	private static final String KEY_BUNDLE_MERCHANT_LOGO_URL = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_MERCHANT_LOGO_URL";
	private static final String KEY_BUNDLE_TRANSACTION_AMOUNT = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_TRANSACTION_AMOUNT";
	private static final String KEY_BUNDLE_TRANSACTION_DATE = "com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment.KEY_BUNDLE_TRANSACTION_DATE";

	/**
	 * Each value from transactionValues is copied into the bundle under its own key so it survives
	 * recreation. The amount travels as a string and the date as epoch milliseconds.
	 */
	public static MasterpassPaymentSuccessFragment newInstance(String redirectionUrl, MasterpassPresenter.TransactionValuesKeeper transactionValues) {
		LogUtils.logInfo(TAG, "New MasterpassPaymentSuccessFragment instance created");
		MasterpassPaymentSuccessFragment fragment = new MasterpassPaymentSuccessFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_BUNDLE_CARD, transactionValues.getCard());
		bundle.putString(KEY_BUNDLE_REDIRECTION_URL, redirectionUrl);
		bundle.putString(KEY_BUNDLE_MERCHANT_NAME, transactionValues.getMerchantName());
		bundle.putString(KEY_BUNDLE_MERCHANT_LOGO_URL, transactionValues.getMerchantLogoUrl());
		bundle.putString(KEY_BUNDLE_TRANSACTION_AMOUNT, transactionValues.getAmount());
		bundle.putLong(KEY_BUNDLE_TRANSACTION_DATE, transactionValues.getTransactionDate());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_masterpass_payment_success, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showTransactionDetails(view);
		view.findViewById(R.id.fatto_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit logic runs before completePendingOperation. The back key calls only
				// onDoneClicked, not completePendingOperation.
				onDoneClicked();
				((MasterpassActivity)getActivity()).completePendingOperation();
			}
		});

		Bundle arguments = getArguments();
		// The card must be present, because showCard dereferences it without a null check.
		DtoCardData card = arguments.getParcelable(KEY_BUNDLE_CARD);
		showCard(view, card);

	}

	private void showCard(View rootView, DtoCardData dtoCardData) {
		ImageView cartaImageView = (ImageView) rootView.findViewById(R.id.card_iv);
		// The image URL is derived from four codes on the card.
		String cardUrl = CarteUtils.getCardImageUrl(getActivity(), dtoCardData.getProductCode(), dtoCardData.getIspCardCode(), dtoCardData.getCircuito(), dtoCardData.getAttributoRapporto());
		CardUIHelper.loadCardImage(getActivity(), cartaImageView, null, cardUrl, -1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Installed on every resume, so focus and the key listener are restored each time the
		// fragment returns to the foreground.
		setupBackKeyListener();
	}

	private void showTransactionDetails(View rootView) {
		long transactionDate = getArguments().getLong(KEY_BUNDLE_TRANSACTION_DATE);
		String transactionAmount = getArguments().getString(KEY_BUNDLE_TRANSACTION_AMOUNT);

		String merchantName = getArguments().getString(KEY_BUNDLE_MERCHANT_NAME);
		String merchantLogoUrl = getArguments().getString(KEY_BUNDLE_MERCHANT_LOGO_URL);

		/* Transaction section */
		showTransactionDateTime(rootView, transactionDate);
		// A null or empty logo URL picks the plain layout with amount and name. Otherwise the
		// merchant container with the logo and the split amount is used.
		if(TextUtils.isEmpty(merchantLogoUrl)) {
			showMerchantInfoWithoutLogo(rootView, merchantName, transactionAmount);
		} else {
			showMerchantInfoWithLogo(rootView, merchantLogoUrl, merchantName, transactionAmount);
		}
	}

	private void showMerchantInfoWithLogo(final View rootView, String merchantLogoUrl, final String merchantName, String transactionAmount) {
		setMerchantInfoVisible(rootView, true);

		rootView.findViewById(R.id.merchant_info_container).setVisibility(View.VISIBLE);

		final View progress = rootView.findViewById(R.id.masterpass_merchant_logo_progress);
		ImageView masterpassMerchantImg = (ImageView) rootView.findViewById(R.id.masterpass_merchant_logo);
		// Picasso loads the logo asynchronously, and the progress view stays visible until one of
		// the callbacks hides it.
		Picasso.with(getActivity())
				.load(merchantLogoUrl)
				.into(masterpassMerchantImg, new Callback() {
					@Override
					public void onSuccess() {
						progress.setVisibility(View.GONE);
						rootView.findViewById(R.id.masterpass_merchant_logo).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.masterpass_merchant_logo_text).setVisibility(View.GONE);
					}

					// If the logo fails to load, the merchant name is shown as text in its place.
					@Override
					public void onError() {
						progress.setVisibility(View.GONE);
						((TextView) rootView.findViewById(R.id.masterpass_merchant_logo_text)).setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.masterpass_merchant_logo_text)).setText(merchantName);
					}
				});
		if (!TextUtils.isEmpty(transactionAmount)) {
			String[] split;
			// A comma is taken as the decimal separator when present, else a dot: "12,5" splits
			// into "12" and "5", and "12.30" into "12" and "30".
			if (transactionAmount.contains(",")) {
				split = transactionAmount.split("\\,");
			} else {
				split = transactionAmount.split("\\.");
			}
			String integerPart = null;
			String decimalPart = null;
			switch (split.length) {
				// String.split drops trailing empty strings, so an amount of just "," yields no
				// parts and is shown as 0 and 00.
				case 0:
					integerPart = "0";
					decimalPart = "00";
					break;
				case 1:
					integerPart = split[0];
					decimalPart = "00";
					break;
				// Parts beyond the second are ignored, so "1.234.56" shows 1 and 234. "1.234,56"
				// splits on the comma into "1.234" and "56".
				default:
					integerPart = split[0];
					decimalPart = split[1];
					break;
			}
			// A single decimal digit is padded: "5" becomes "50". Longer parts are kept as they
			// are.
			decimalPart = decimalPart.length() == 1 ? decimalPart + "0" : decimalPart;
			((TextView) rootView.findViewById(R.id.masterpass_merchant_integer_amount_value)).setText(integerPart);
			((TextView) rootView.findViewById(R.id.masterpass_merchant_amount_decimal_value)).setText(decimalPart);
		}
	}

	private void showMerchantInfoWithoutLogo(View rootView, String merchantName, String transactionAmount) {
		setMerchantInfoVisible(rootView, false);

		TextView importo = (TextView) rootView.findViewById(R.id.masterpass_merchant_importo);
		TextView destinatario = (TextView) rootView.findViewById(R.id.masterpass_merchant_name);

		// Here the amount is shown unsplit with a euro sign appended, e.g. "12,5" becomes "12,5
		// €".
		importo.setText(transactionAmount + " €");
		destinatario.setText(merchantName);
	}

	private void showTransactionDateTime(View rootView, long transactionDate) {
		// A zero or negative date leaves the date and hour views unchanged; a missing key makes
		// getLong return 0.
		if (transactionDate > 0) {
			// The date uses the default time zone of SimpleDateFormat; the hour comes from
			// DateUtils with the HHMM pattern.
			String date = new SimpleDateFormat("dd.MM.yyyy").format(transactionDate);
			String hour = DateUtils.formatDateWithDefaultZone(transactionDate, DateUtils.DateFormats.HHMM);
			((TextView) rootView.findViewById(R.id.masterpass_merchant_transaciton_date)).setText(date);
			((TextView) rootView.findViewById(R.id.masterpass_merchant_transaciton_hour)).setText(hour);
		}
	}

	private void setMerchantInfoVisible(View rootView, boolean visible) {
		// The merchant container is always shown opposite the name and amount layouts.
		int containerVisibility = visible ? View.VISIBLE : View.GONE;
		int importoVisibility = visible ? View.GONE : View.VISIBLE;

		rootView.findViewById(R.id.merchant_info_container).setVisibility(containerVisibility);

		rootView.findViewById(R.id.merchant_name_layout).setVisibility(importoVisibility);
		rootView.findViewById(R.id.importo_layout).setVisibility(importoVisibility);
	}

	private void onDoneClicked() {
		boolean isFromDeepLink = ((MasterpassActivity) getActivity()).isFromDeepLink();
		String redirectionUrl = getArguments().getString(KEY_BUNDLE_REDIRECTION_URL);
		// Both conditions are needed: a deep-link launch with a blank URL falls back to finishing
		// or going back, as a normal launch does.
		if (isFromDeepLink && !StringUtils.isBlank(redirectionUrl)) {
			openRedirectUrl(redirectionUrl);
		} else {
			// The pre-login flag from the repository tells Utils.finishOrGoBack which way to
			// leave.
			Utils.finishOrGoBack(Repository.getInstance().isUserFromPreLogin2(), getActivity());
		}
	}

	private void openRedirectUrl(String redirectionUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectionUrl));
		// The host activity is finished right after the view intent starts, so backing out of the
		// opened URL does not return to this screen.
		startActivity(intent);
		getActivity().finish();
	}

	private void setupBackKeyListener() {
		// The root view is made focusable and given focus so that it receives key events for the
		// listener below.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

		if (getView() != null) {
			getView().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean ret = true;

					// Only the release of the back key is handled and consumed. The press, and
					// every other key, return false and pass on to default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						//back pressed
						onDoneClicked();
					} else {
						ret = false;
					}
					return ret;
				}
			});
		}
	}
}
