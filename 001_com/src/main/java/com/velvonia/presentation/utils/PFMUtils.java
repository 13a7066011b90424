/*
 * Static helpers for the personal finance screens. Account checks look up each account in the
 * views held by SessionDataManager and read fresh views on every call, so results follow whatever
 * the session holds at that moment. filterActiveRapporti builds on hasMoneyBoxSubAccount, and
 * collectRapportiById builds on hasVirtualTargetSubAccount. The rest builds account codes,
 * resolves color and icon resources by name with fallbacks, removes the landscape macro and micro
 * fragments, sorts life goals, maps between Tag and Etichetta, and gives millisecond time windows
 * that end now.
 */
package com.velvonia.presentation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.util.SortedList;
import android.view.View;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PFMLandMicroFragment;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.targetPFM.AllVirtualTargetsActivity;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;
import com.velvonia.presentation.fragment.lamiasituazione.PFMLandMacroFragment;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class PFMUtils {

	/**
	 * True shows the view and false hides it with GONE, so it also takes no space in the layout.
	 */
	public static int visibilityFor(boolean b) {
		return b ? View.VISIBLE : View.GONE;
	}

	/**
	 * Returns an appropriately filtered list of accounts to be used with PFM features
	 */

	public static List<Rapporto> filterActiveRapporti(List<Rapporto> rapportiList) {
		// Always returns a new list that keeps the input order, and it is empty when the input is
		// null.
		List<Rapporto> rapporti = new ArrayList<>();
		if(rapportiList != null) {
			for (Rapporto r : rapportiList) {
				// An account qualifies only if it has coordinates, its status is RAPPORTO_ATTIVO
				// and its session entry has no money-box sub-account; getStato() must not be null
				// here or equals throws.
				if (r.getCoordinate() != null &&
						r.getStato().equals("RAPPORTO_ATTIVO") && !hasMoneyBoxSubAccount(r)) {
					// Only type codes 1, 3, B, D and L pass, compared case-sensitively, unlike the
					// U and V checks further down.
					if (r.getCodiceTipoRapporto().equals("1")
							||
							r.getCodiceTipoRapporto().equals("3")
							||
							r.getCodiceTipoRapporto().equals("B")
							||
							r.getCodiceTipoRapporto().equals("D")
							||
							r.getCodiceTipoRapporto().equals("L"))
					{

						rapporti.add(r);
					}
				}
			}
		}
		return rapporti;
	}

	/**
	 * Walks every account of every session view and stops at the first one with a money-box
	 * sub-account; false when the session has no views. Each inner call scans all views again to
	 * find that account's entry.
	 */
	public static boolean hasAnyMoneyBox() {
		boolean b = false;
		ResponseElencoVistePayload[] result = SessionDataManager.getInstance().getViste();

		if (result != null) {
			for (int i = 0; i < result.length; i++) {
				ResponseElencoVistePayload vistaElencoCC = result[i];
				if (vistaElencoCC.getElencoRapporti() != null) {
					for (int j = 0; j < result[i].getElencoRapporti().length; j++) {
						if (hasMoneyBoxSubAccount(vistaElencoCC.getElencoRapporti()[j])) {
							b = true;
							break;
						}
					}
					// The inner break only leaves the account loop; this one ends the view loop as
					// well.
					if (b) break;
				}
			}
		}
		return b;
	}

	/**
	 * Finds the session entry with the same id as rapporto, then looks for a sub-account flagged
	 * salvadanaio with type code U in any case. Returns false for a null argument, no views, no
	 * matching entry or no sub-accounts.
	 */
	public static boolean hasMoneyBoxSubAccount(Rapporto rapporto) {
		boolean b = false;
		ResponseElencoVistePayload[] result = SessionDataManager.getInstance().getViste();
		ResponseElencoVistePayload.ElencoRapporti rapportiCC = null;
		if (result != null && rapporto != null) {

			// keeps the match found in the last view that contains the account
			for (int i = 0; i < result.length; i++) {
				ResponseElencoVistePayload vistaElencoCC = result[i];

				if (vistaElencoCC.getElencoRapporti() != null) {
					for (int j = 0; j < result[i].getElencoRapporti().length; j++) {
						ResponseElencoVistePayload.ElencoRapporti candidate = result[i].getElencoRapporti()[j];
						// Ids are compared with equals, so a candidate whose id is null throws
						// here.
						if (candidate.getId().equals(rapporto.getId())) {
							rapportiCC = candidate;
							break;
						}
					}
				}
			}
			if (rapportiCC != null && rapportiCC.getRapportiSubordinati() != null && rapportiCC.getRapportiSubordinati().size() > 0) {

				for (int j = 0; j < rapportiCC.getRapportiSubordinati().size(); j++) {
					Rapporto subRapporto = rapportiCC.getRapportiSubordinati().get(j);
					if (subRapporto.getSaldoEsteso() != null) {
						// Both tests must hold: a U sub-account without the salvadanaio flag, or a
						// flagged one of another type, does not count.
						if (subRapporto.getSaldoEsteso().isSalvadanaio() && subRapporto.getCodiceTipoRapporto().equalsIgnoreCase("U")) {
							b = true;
							break;
						}
					}
				}
			}
		}
		return b;
	}

	/**
	 * Same lookup as hasMoneyBoxSubAccount but keyed by an id string, with the opposite test: a
	 * sub-account of type V in any case that is not flagged salvadanaio. A null id matches no
	 * candidate with a non-null id, so it gives false.
	 */
	public static boolean hasVirtualTargetSubAccount(String parentRapportoCCId) {
		boolean b = false;
		ResponseElencoVistePayload[] result = SessionDataManager.getInstance().getViste();
		ResponseElencoVistePayload.ElencoRapporti rapportiCC = null;
		if (result != null) {
			// keeps the match found in the last view that contains the account
			for (int i = 0; i < result.length; i++) {
				ResponseElencoVistePayload vistaElencoCC = result[i];
				if (vistaElencoCC.getElencoRapporti() != null) {
					for (int j = 0; j < result[i].getElencoRapporti().length; j++) {
						ResponseElencoVistePayload.ElencoRapporti candidate = result[i].getElencoRapporti()[j];
						if (candidate.getId().equals(parentRapportoCCId)) {
							rapportiCC = candidate;
							break;
						}
					}
				}
			}
		}
		// This runs even without views, because rapportiCC then stays null and the check fails.
		if (rapportiCC != null && rapportiCC.getRapportiSubordinati() != null && rapportiCC.getRapportiSubordinati().size() > 0) {

			for (int j = 0; j < rapportiCC.getRapportiSubordinati().size(); j++) {
				Rapporto subRapporto = rapportiCC.getRapportiSubordinati().get(j);
				if (subRapporto.getSaldoEsteso() != null) {
					if (!subRapporto.getSaldoEsteso().isSalvadanaio() && subRapporto.getCodiceTipoRapporto().equalsIgnoreCase("V")) {
						b = true;
						break;
					}
				}
			}
		}

		return b;
	}

	/**
	 * Joins ABI, branch, category and number with no separator, and a null part appears as the
	 * text null. Example: 03069, 123, 1000 and 456 give 030691231000456.
	 */
	public static String fullAccountCode(Rapporto rapporto) {
		String accountCode = "";
		accountCode += rapporto.getAbi();
		accountCode += rapporto.getCodiceFiliale();
		accountCode += rapporto.getCategoria();
		accountCode += rapporto.getNumeroRapporto();
		return accountCode;
	}

	/**
	 * Builds the same code as fullAccountCode but takes each null part from defaultRapporto. Each
	 * part falls back on its own, so the result can mix fields of both accounts.
	 */
	public static String fullAccountCodeOrDefault(Rapporto rapporto, Rapporto defaultRapporto) {
		String accountCode = "";
		accountCode += rapporto.getAbi() != null ? rapporto.getAbi() : defaultRapporto.getAbi();
		accountCode += rapporto.getCodiceFiliale() != null ? rapporto.getCodiceFiliale() : defaultRapporto.getCodiceFiliale();
		accountCode += rapporto.getCategoria() != null ? rapporto.getCategoria() : defaultRapporto.getCategoria();
		accountCode += rapporto.getNumeroRapporto() != null ? rapporto.getNumeroRapporto() : defaultRapporto.getNumeroRapporto();
		return accountCode;
	}

	/**
	 * Looks up a color resource named pfm_color_ plus the key, so key 12 gives pfm_color_12. When
	 * no such resource exists (id 0) it uses pfm_color_210.
	 */
	public static int getPfmColor(Context context, String colorKey) {
		String resName = "pfm_color_" + colorKey;
		int resId = context.getResources().getIdentifier(resName, "color", context.getPackageName());
		if (resId == 0) {
			resId = context.getResources().getIdentifier("pfm_color_210", "color", context.getPackageName());
		}
		return context.getResources().getColor(resId);
	}

	/**
	 * Tries the pfm_color_ resource for colorKey first. If that is missing, it uses the resource
	 * id stored in defaultColors at defaultColorIndex. If that slot is 0, it calls getPfmColor
	 * with defaultColorKey, which can still fall back to pfm_color_210. The index must lie inside
	 * defaultColors.
	 */
	public static int getPfmColorOrDefault(Context context, String colorKey, String defaultColorKey, int[] defaultColors, int defaultColorIndex) {
		String resName = "pfm_color_" + colorKey;
		int resId = context.getResources().getIdentifier(resName, "color", context.getPackageName());
		return resId == 0 ? defaultColors[defaultColorIndex] == 0 ? getPfmColor(context, defaultColorKey) : context.getResources().getColor(defaultColors[defaultColorIndex])
				: context.getResources().getColor(resId);
	}

	/**
	 * Removes the fragment tagged pfm_macro_land if it is present and reports whether it did.
	 * commitAllowingStateLoss lets the commit happen even after the activity has saved its state.
	 * The cast throws if a fragment of another type holds the tag.
	 */
	public static boolean removeMacroLandFragment(AppCompatActivity activity) {
		boolean b = false;
		Fragment currentFragment = activity.getSupportFragmentManager().findFragmentByTag("pfm_macro_land");
		if (currentFragment != null) {
			PFMLandMacroFragment landMacroFragment = (PFMLandMacroFragment)currentFragment;
			activity.getSupportFragmentManager().beginTransaction().remove(landMacroFragment).commitAllowingStateLoss();
			b = true;
		}
		return b;
	}

	/**
	 * Same as removeMacroLandFragment for the pfm_micro_land tag, but it calls releaseInstance on
	 * the fragment before removing it.
	 */
	public static boolean removeMicroLandFragment(AppCompatActivity activity) {
		boolean b = false;
		Fragment currentFragment = activity.getSupportFragmentManager().findFragmentByTag("pfm_micro_land");
		if (currentFragment != null) {
			PFMLandMicroFragment landMicroFragment = (PFMLandMicroFragment)currentFragment;
			landMicroFragment.releaseInstance();
			activity.getSupportFragmentManager().beginTransaction().remove(landMicroFragment).commitAllowingStateLoss();
			b = true;
		}
		return b;
	}

	public static boolean hasLandFragments(AppCompatActivity activity) {
		Fragment currentFragment = activity.getSupportFragmentManager().findFragmentByTag("pfm_macro_land");
		Fragment smallFragment = activity.getSupportFragmentManager().findFragmentByTag("pfm_micro_land");
		return currentFragment != null || smallFragment != null;
	}

	/**
	 * Splits the semicolon-separated micro category ids, so 12;45;7 gives [12, 45, 7], and blank
	 * input gives an empty list. A non-blank result comes from Arrays.asList and is fixed-size,
	 * while the empty one is an ArrayList. categories and its payload must be non-null.
	 */
	@NonNull
	public static List<String> getMicroCategoryIds(ResponseUserCategories categories) {
		List<String> subCategoriesIds = new ArrayList<>();
		if(!StringUtils.isBlank(categories.getPayload().getMicroCategoriesIds())) {
			subCategoriesIds = Arrays.asList(categories.getPayload().getMicroCategoriesIds().split(";"));
		}
		return subCategoriesIds;
	}

	/**
	 * Same split for the macro category ids, with the same kinds of result.
	 */
	@NonNull
	public static List<String> getMacroCategoryIds(ResponseUserCategories categories) {
		List<String> macroCategories = new ArrayList<>();
		if(!StringUtils.isBlank(categories.getPayload().getMacroCategoriesIds())) {
			macroCategories = Arrays.asList(categories.getPayload().getMacroCategoriesIds().split(";"));
		}
		return macroCategories;
	}

	/**
	 * Resolves category_small_ plus the id, for example category_small_45, and uses the 112
	 * variant when that one is missing.
	 */
	public static int getSmallCategoryIcon(Context appCtx, String microCategoryId) {
		return getCategoryDrawable(appCtx, "small_", microCategoryId);
	}
	private static int getCategoryDrawable(Context context, String typeKey, String microCategoryId){
		String name = "category_" + typeKey + microCategoryId;
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// falls back to the 112 icon when the requested one is missing
		if (resId == 0) {
			resId = context.getResources().getIdentifier(name.replace(String.valueOf(microCategoryId), "112"), "drawable", context.getPackageName());
		}
		// Returns 0 when even the fallback drawable does not exist.
		return resId;
	}
	/**
	 * Expresses the second argument as a percentage of the first. It divides to 4 decimals
	 * half-up, multiplies by 100 and rounds to 2 decimals. Example: base 200 and pct 37 give
	 * 0.1850, then 18.50. A null argument gives zero, and a zero base throws ArithmeticException.
	 */
	public static BigDecimal percentage(BigDecimal base, BigDecimal pct) {
		if(base != null && pct != null) {
			return pct.divide(base, 4, RoundingMode.HALF_UP).multiply(new BigDecimal(100), MathContext.DECIMAL64).setScale(2, RoundingMode.HALF_UP);
		}
		return BigDecimal.ZERO;

	}

	/**
	 * The SortedList keeps goals in compareByStatusAndDate order, and its change callbacks do
	 * nothing. areItemsTheSame always returns false, so goals that compare equal are still all
	 * kept as separate entries.
	 */
	public static SortedList<LifeGoal> sortedLifeGoals(List<LifeGoal> goals) {
		SortedList<LifeGoal> lifeGoals = new SortedList<>(LifeGoal.class, new SortedList.Callback<LifeGoal>() {
			@Override
			public int compare(LifeGoal o1, LifeGoal o2) {
				return compareByStatusAndDate(o1, o2);
			}

			@Override
			public void onInserted(int position, int count) {

			}

			@Override
			public void onRemoved(int position, int count) {

			}

			@Override
			public void onMoved(int fromPosition, int toPosition) {

			}

			@Override
			public void onChanged(int position, int count) {

			}

			@Override
			public boolean areContentsTheSame(LifeGoal oldItem, LifeGoal newItem) {
				return false;
			}

			@Override
			public boolean areItemsTheSame(LifeGoal item1, LifeGoal item2) {
				return false;
			}
		});

		// addAll inserts the whole batch at once, and goals must not be null.
		lifeGoals.addAll(goals);
		return lifeGoals;
	}

	/**
	 * Expired goals sort before all others. Goals with the same status, or with two different
	 * non-expired statuses, sort by target date, earliest first. Example: o1 Expired and o2 not
	 * sets 1, which the final negation turns into -1, so o1 comes first.
	 */
	private static int compareByStatusAndDate(LifeGoal o1, LifeGoal o2) {
		int compareResult = 0;
		if (o1.getLifeGoalStatus() != o2.getLifeGoalStatus()) {
			if (o1.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Expired || o2.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Expired) {
				if (o1.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Expired && o2.getLifeGoalStatus() != LifeGoal.LifeGoalStatuses.Expired) {
					compareResult = 1;
				}
				else {
					if (o1.getLifeGoalStatus() != LifeGoal.LifeGoalStatuses.Expired && o2.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Expired) {
						compareResult = -1;
					}
				}
			}
			else {
				compareResult = compareTargetDates(o1, o2);
			}
		}
		else {
			// stesso status
			compareResult = compareTargetDates(o1, o2);
		}
		// This negation also undoes the reversal in compareTargetDates, so dates end up in
		// ascending order.
		return compareResult * -1;
	}

	/**
	 * Returns the reverse of Date order, so an earlier o1 gives 1.
	 */
	private static int compareTargetDates(LifeGoal o1, LifeGoal o2) {
		Date o1Date = new Date(o1.getTargetDate());
		Date o2Date = new Date(o2.getTargetDate());
		return o1Date.compareTo(o2Date) *  -1;
	}

	/**
	 * Linear search that returns the first account with the id, or null. mRapporti must be
	 * non-null, and an entry with a null id throws.
	 */
	public static Rapporto findRapportoById(String id, List<Rapporto> mRapporti) {
		for (int i = 0; i < mRapporti.size(); i++) {
			if (mRapporti.get(i).getId().equals(id)) {
				return mRapporti.get(i);
			}
		}
		return null;
	}

	/**
	 * First appends the first account in mRapporti with the given id to rapportiCC. Then, for each
	 * session view entry with that id, it puts the view entry in place of the list entry with the
	 * same id. It appends the view entry only when it has a virtual-target sub-account and the
	 * list does not contain it yet.
	 */
	public static void collectRapportiById(String id, List<Rapporto> mRapporti, List<Rapporto> rapportiCC) {
		for (int i = 0; i < mRapporti.size(); i++) {
			if (mRapporti.get(i).getId().equals(id)) {
				rapportiCC.add(mRapporti.get(i));
				break;
			}
		}

		ResponseElencoVistePayload[] result = SessionDataManager.getInstance().getViste();
		if (result != null) {
			for (int i = 0; i < result.length; i++) {
				ResponseElencoVistePayload vistaElencoCC = result[i];
				ResponseElencoVistePayload.ElencoRapporti[] rapporti = vistaElencoCC.getElencoRapporti();

				// Every session view must carry a non-null account array, or this loop throws.
				for (int j = 0; j < rapporti.length; j++) {
					ResponseElencoVistePayload.ElencoRapporti rapportoCC = rapporti[j];
					if (rapportoCC != null && rapportoCC.getId().equals(id)) {

						// Replace the matching entry with the account taken from the session views
						for (int k = 0; k < rapportiCC.size(); k++) {
							if (rapportiCC.get(k).getId().equals(rapportoCC.getId())) {
								rapportiCC.set(k, rapportoCC);
								break;
							}
						}

						// After the replacement above, contains finds the entry whenever mRapporti
						// had a match, so the add only happens when no entry with this id was in
						// the list. Example: an id missing from mRapporti but listed with a V
						// sub-account is added by the first view that lists it, and any later view
						// replaces it by id.
						if (rapportoCC != null && hasVirtualTargetSubAccount(rapportoCC.getId()) && !rapportiCC.contains(rapportoCC)) {
							rapportiCC.add(rapportoCC);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens VirtualTargetMigrationActivity with both report codes as extras. FROM_ACTIVITY is set
	 * only for the three caller types tested below, so any other activity starts it without that
	 * extra.
	 */
	public static void startVirtualTargetMigration(Activity activity, String reportCodeNtt, String reportCodeMoneybox) {
		Intent iMigration = new Intent(activity, VirtualTargetMigrationActivity.class);
		iMigration.putExtra("REPORT_CODE_NTT", reportCodeNtt);
		iMigration.putExtra("REPORT_CODE_MONEYBOX_PFM", reportCodeMoneybox);

		if (activity instanceof AllVirtualTargetsActivity) {
			AllVirtualTargetsActivity myActivity = (AllVirtualTargetsActivity)activity;
			iMigration.putExtra("FROM_ACTIVITY", AllVirtualTargetsActivity.TAG);
		}
		else if (activity instanceof PreLoginImpostazioniActivity) {
			PreLoginImpostazioniActivity myActivity = (PreLoginImpostazioniActivity)activity;
			iMigration.putExtra("FROM_ACTIVITY", PreLoginImpostazioniActivity.logTag);
		}
		else if (activity instanceof MoneyBoxDetailActivity) {
			MoneyBoxDetailActivity myActivity = (MoneyBoxDetailActivity)activity;
			iMigration.putExtra("FROM_ACTIVITY", MoneyBoxDetailActivity.simpleName);
		}

		activity.startActivity(iMigration);
	}

	/**
	 * Copies id, name and color from the Tag into a new Etichetta.
	 */
	public static Etichetta toEtichetta(Tag t) {
		Etichetta et = new Etichetta();
		et.setIdEtichetta(t.getId());
		et.setDescrizione(t.getName());
		et.setColore(t.getColor());
		return et;
	}

	/**
	 * Reverse mapping, where the label id is cast to int, so a value that does not fit an int is
	 * not kept.
	 */
	public static Tag toTag(Etichetta et) {
		Tag t = new Tag();
		t.setId((int) et.getIdEtichetta());
		t.setName(et.getDescrizione());
		t.setColor(et.getColore());
		return t;
	}

	/**
	 * Each constant returns a pair (from, to) of epoch milliseconds that ends at the current
	 * instant. The start comes from LocalDate.toDate, which gives midnight of that day in the
	 * default time zone.
	 */
	public static enum TimeRanges {
		/**
		 * Starts on the first day of the current month, so on the 17th the window opens at
		 * midnight on the 1st.
		 */
		CONTABILE {
			@Override
			public Pair<Long, Long> getRange() {
				long dateTo = System.currentTimeMillis();
				long dateFrom = LocalDate.now().withDayOfMonth(1).toDate().getTime();
				return new Pair<>(dateFrom, dateTo);
			}
		},

		/**
		 * Starts at midnight 30 days before today, so the window covers a little over 30 days up
		 * to now.
		 */
		ULTIMI_TRENTA_GIORNI {
			@Override
			public Pair<Long, Long> getRange() {
				long dateTo = System.currentTimeMillis();
				long dateFrom = LocalDate.now().minusDays(30).toDate().getTime();
				return new Pair<>(dateFrom, dateTo);
			}
		},

		/**
		 * Same as the 30-day window but going back 90 days.
		 */
		ULTIMI_NOVANTA_GIORNI {
			@Override
			public Pair<Long, Long> getRange() {
				long dateTo = System.currentTimeMillis();
				long dateFrom = LocalDate.now().minusDays(90).toDate().getTime();
				return new Pair<>(dateFrom, dateTo);
			}
		};

		public abstract Pair<Long, Long> getRange();
	}

}
