/*
 * Static helpers for a map screen that shows branches, ATMs, shops and deals near a position.
 * Nearest-item searches loop over a list and compare results of distanceMeters; other helpers
 * flatten or regroup deal and merchant responses into lists and coordinate-keyed maps, and filter
 * or de-duplicate ATMs by coordinate. Display text is built for distances, opening hours, time
 * until opening and phone numbers. The one shared mutable state is filialiByLocation, which
 * saveFiliali clears and refills; isAtmVisible reads a map of the same shape, so that map must be
 * filled before ATM visibility is checked. Some helpers change the objects they receive, such as
 * groupFilialiByCoordinates and extractNegozi.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Contatto;
import com.velvonia.model.Filiale;
import com.velvonia.model.Filiale.Orario;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Merchant;
import com.velvonia.model.Negozio;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.context.ConsensoPrivacy;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.PuntiVenditum;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.activity.AroundMeActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Has only static members, so all calls share the single filialiByLocation map.
 */
public class AroundMeUtils {

	public static final LatLng ROME_LOCATION = new LatLng(41.892354, 12.487214);
	public static final LatLng MILAN_LOCATION = new LatLng(45.465538, 9.180471);
	/**
	 * Holds the same coordinates as MILAN_LOCATION.
	 */
	public static final LatLng MILAN_CENTER_LOCATION = new LatLng(45.465538,9.180471);

	/**
	 * Compared exactly and case-sensitively with Orario.getGiorno() in formatOpeningHours and
	 * formatSaturdayHours.
	 */
	private static String SATURDAY = "SABATO";

	/**
	 * Keyed by LatLng, whose equality needs exactly equal coordinates. It is refilled by
	 * saveFiliali.
	 */
	public static final HashMap<LatLng, Filiale> filialiByLocation = new HashMap<LatLng, Filiale>();


	/**
	 * Log tag for groupDealsByCoordinates and toAroundMePlaces; other methods pass their own
	 * literal tags.
	 */
	private static final String TAG = AroundMeUtils.class.getSimpleName();

	/**
	 * True for null, for an empty string and for a string of only whitespace, because trim strips
	 * leading and trailing characters up to the space.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * Seeds the best distance from element 0 and then scans every element, so element 0 is
	 * measured twice. A strict less-than keeps the earliest index on ties: distances 300, 120, 120
	 * give index 1. The list must hold at least one element, or get(0) throws, and it must not be
	 * null. If element 0 or its coordinates are null, null is returned without looking at the
	 * rest.
	 */
	public static FilialeGeoloc findNearestFiliale(LatLng currentPosition, List<FilialeGeoloc> filialiGeoloc) { 

		if (currentPosition == null || filialiGeoloc.get(0) == null || filialiGeoloc.get(0).getLatitudine() == null
				|| filialiGeoloc.get(0).getLongitudine() == null) {    
			return null;   
		}
		// The coordinates go into a LatLng, so they are unboxed and must be non-null, which the
		// guard above checks for element 0.
		float currentBestDistance = distanceMeters(currentPosition, new LatLng(filialiGeoloc.get(0).getLatitudine(),
				filialiGeoloc.get(0).getLongitudine()));
		int bestIndex = 0;

		for (int i = 0; i < filialiGeoloc.size(); i++) {
			// Elements with a missing coordinate are skipped, so they can never become the best
			// match.
			if (currentPosition != null && filialiGeoloc.get(i) != null && filialiGeoloc.get(i).getLatitudine() != null  && filialiGeoloc.get(i).getLongitudine() != null) {   
				float currentDistance = distanceMeters(currentPosition,
						new LatLng(filialiGeoloc.get(i).getLatitudine(),filialiGeoloc.get(i).getLongitudine())); 
				if (currentDistance < currentBestDistance) {   
					bestIndex = i;  
					currentBestDistance = currentDistance;
				}
			}
		}
		if (bestIndex >= 0) {  
			return filialiGeoloc.get(bestIndex);  
		}
		return null;
	}
	
	
	/**
	 * Works like findNearestFiliale but also accepts a null list. It reads coordinates through
	 * getCoordinate() and converts them with doubleValue(). An empty list still throws on get(0).
	 */
	public static PuntiVenditum findNearestPuntoVendita(LatLng currentPosition, ArrayList<PuntiVenditum> puntiVendita){
		if (currentPosition == null || puntiVendita == null || puntiVendita.get(0)  == null  || puntiVendita.get(0).getCoordinate() == null 
				|| puntiVendita.get(0).getCoordinate().getLat() == null  || puntiVendita.get(0).getCoordinate().getLong() == null) {    
			return null;   
		}
		float currentBestDistance = distanceMeters(currentPosition, new LatLng(puntiVendita.get(0).getCoordinate().getLat().doubleValue(),
				puntiVendita.get(0).getCoordinate().getLong().doubleValue()));
		int bestIndex = 0;

		for (int i = 0; i < puntiVendita.size(); i++) {
			if (puntiVendita.get(i) != null 
					&& puntiVendita.get(i).getCoordinate() != null
					&& puntiVendita.get(i).getCoordinate().getLat() != null  
					&& puntiVendita.get(i).getCoordinate().getLong() != null) {
				float currentDistance = distanceMeters(currentPosition,
						new LatLng(puntiVendita.get(i).getCoordinate().getLat().doubleValue(),
								puntiVendita.get(i).getCoordinate().getLong().doubleValue())); 
				if (currentDistance < currentBestDistance) {   
					bestIndex = i;  
					currentBestDistance = currentDistance;
				}
			}
		}
		if (bestIndex >= 0) {   
			return puntiVendita.get(bestIndex);  
		}
		return null;
	}

	/**
	 * Location.distanceBetween writes the distance in metres into res[0]. A null start gives -1,
	 * which formatDistance shows as an empty string. A null destination throws
	 * NullPointerException. The result is boxed, and callers that assign it to a float unbox it.
	 */
	public static Float distanceMeters(LatLng from, LatLng to) {
		if (from == null) {
			return -1f;
		}
		float[] res = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, res);
		return res[0];
	}

	/**
	 * Values above 1000 are shown in kilometres with one decimal. For 1234 m: 1.234 km times 10 is
	 * 12.34, which rounds to 12, and 12 / 10.0 gives "1.2 Km". Exactly 1000 stays in metres as
	 * "1000 m", and 2000 gives "2.0 Km".
	 */
	public static String formatDistance(float distance) {
		if (distance < 0) {
			return "";
		}
		if (distance > 1000) {
			double km = distance / 1000.0F;
			km = Math.round(km * 10);
			return km / 10.0 + " Km";
		} 
		// Rounds half up to whole metres, so 999.6 becomes "1000 m" even though it is below the
		// kilometre threshold.
		long mt = Math.round(distance);
		return mt + " m";
	}


    /**
     * Fills each branch's multiservice list with every branch in the same list whose coordinates
     * are exactly equal, including the branch itself. For example, A and B at the same point and C
     * elsewhere give A:[A,B], B:[A,B], C:[C]. The work is quadratic. The input list is changed in
     * place and returned.
     */
    public static ArrayList<Filiale> groupFilialiByCoordinates(ArrayList<Filiale> filiali){
        if(filiali!=null && filiali.size()>0){
            for(int i=0; i<filiali.size(); i++){
                Filiale p = filiali.get(i);
                // Clearing first means repeated calls rebuild the groups instead of adding
                // duplicates to them.
                filiali.get(i).getListaFilialiPerMultiservizio().clear();
                if(p!=null){
                    for (int j=0; j<filiali.size(); j++) {
                        // Coordinates are unboxed with doubleValue(), so every branch needs both
                        // coordinates; matching uses exact double equality, with no tolerance.
                        if(p.getLatitudine().doubleValue()== filiali.get(j).getLatitudine().doubleValue() && p.getLongitudine().doubleValue()
                                == filiali.get(j).getLongitudine().doubleValue()){
                           p.getListaFilialiPerMultiservizio().add(filiali.get(j));
                        }
                    }
                }
            }
        }
        return filiali;
    }

	/**
	 * Maps type codes "01" to "04" to string resources. Any other code gets the same label as
	 * "02", and a null code gives "".
	 */
	public static String getFilialeTypeLabel(String tipoFiliale, Context context){
		String typeLabel = "";
		if(tipoFiliale!=null){
			switch (tipoFiliale) {
				case "01": 
					typeLabel = context.getString(R.string.filiale_hub);
					break;
				case "02":
					typeLabel = context.getString(R.string.filiale);
					break;
				case "03":
					typeLabel = context.getString(R.string.punto_consulenza);
					break;
				case "04":
					typeLabel = context.getString(R.string.filiale_imprese);
					break;
				default:
					typeLabel = context.getString(R.string.filiale);
					break;
				}
		}
		return typeLabel;	
	}

	/**
	 * Same algorithm and limits as findNearestFiliale, applied to ATMs: it needs a non-empty list,
	 * element 0 needs coordinates, and ties keep the earlier ATM.
	 */
	public static AtmGeoloc findNearestAtm(LatLng currentPosition, List<AtmGeoloc> atms) {

		if (currentPosition == null || atms.get(0) == null || atms.get(0).getLatitudine() == null
				|| atms.get(0).getLongitudine() == null) {   
			return null;  
		}
		float currentBestDistance = distanceMeters(currentPosition, new LatLng(atms.get(0).getLatitudine(),
				atms.get(0).getLongitudine()));
		int bestIndex = 0;

		for (int i = 0; i < atms.size(); i++) {
			if (currentPosition != null && atms.get(i) != null  && atms.get(i).getLatitudine() != null  && atms.get(i).getLongitudine() != null ) { 
				float currentDistance = distanceMeters(currentPosition,
						new LatLng(atms.get(i).getLatitudine(),atms.get(i).getLongitudine())); 
				if (currentDistance < currentBestDistance) {     
					bestIndex = i; 
					currentBestDistance = currentDistance;
				}
			}
		}
		if (bestIndex >= 0) {   
			return atms.get(bestIndex);   
		}
		return null;
	}

	/**
	 * Starts from positive infinity, so the first non-null shop always becomes the candidate.
	 * Every shop of every merchant contact is scanned, and a null or empty list gives null. With a
	 * null position distanceMeters gives -1 for each shop, so the first non-null shop is returned.
	 */
	public static Negozio findNearestMerchant(LatLng currentPosition, List<LMerchantContatto> lMerchantContattos) {

		float currentBestDistance = Float.POSITIVE_INFINITY;
		Negozio negozioNearest = null;

		if (lMerchantContattos != null) {
			for(LMerchantContatto lMerchantContatto : lMerchantContattos){
				if(lMerchantContatto != null && lMerchantContatto.getNegozi() != null){
					for (Negozio negozio: lMerchantContatto.getNegozi() ) {
						if (negozio != null) {
							float currentDistance = distanceMeters(currentPosition,
									new LatLng(negozio.getLatitudine(),negozio.getLongitudine()));
							if (currentDistance < currentBestDistance) {
								currentBestDistance = currentDistance;
								negozioNearest = negozio;     
							}
						}	
					}
				}
			}
		}
		return negozioNearest;
	}

	/**
	 * Puts the points of sale of every deal into one list, in order, keeping duplicates. The
	 * payload list is cast, so it must really be an ArrayList, and its deal entries must be
	 * non-null. A missing or empty payload gives an empty list.
	 */
	public static ArrayList<PuntiVenditum> getPuntiVendita(ResponseRicercaDeal responseRicercaDeal) {
		ArrayList<PuntiVenditum> places = new ArrayList<>();
		if (responseRicercaDeal != null 
                && responseRicercaDeal.getPayload() != null 
                && responseRicercaDeal.getPayload().getListaDeal() != null 
                && responseRicercaDeal.getPayload().getListaDeal().size() > 0) {
			ArrayList<Deal> listaDeal = (ArrayList<Deal>) responseRicercaDeal.getPayload().getListaDeal();
			for (Deal deal : listaDeal) {
				if(deal.getPuntiVendita() != null)
				for(PuntiVenditum puntiVendita : deal.getPuntiVendita()){
					places.add(puntiVendita);
				}
			}
		}
		return places;
	}

	/**
	 * Returns one cloned deal per point of sale, each holding only that point. A deal with 3
	 * points gives 3 entries, a deal with an empty point list gives 1 plain clone, and a deal with
	 * a null point list gives none.
	 */
	public static ArrayList<Deal> expandDealsPerPuntoVendita(ResponseRicercaDeal responseRicercaDeal) {
		ArrayList<Deal> places = new ArrayList<>();
		if (responseRicercaDeal != null 
                && responseRicercaDeal.getPayload() != null 
                && responseRicercaDeal.getPayload().getListaDeal() != null 
                && responseRicercaDeal.getPayload().getListaDeal().size() > 0) {
			ArrayList<Deal> listaDeal = (ArrayList<Deal>) responseRicercaDeal.getPayload().getListaDeal();
			for (Deal deal : listaDeal) {
				if(deal.getPuntiVendita() != null){
					boolean hasPuntiVendita = false;
					for(PuntiVenditum puntiVendita : deal.getPuntiVendita()){													
						Deal dealPartial = deal.getClone();
                        // Each clone gets its own new PuntiVenditum, and only the seven fields set
                        // below are filled; any other field of the point keeps its default.
                        dealPartial.setPuntoVendita(new PuntiVenditum());
                        dealPartial.getPuntoVendita().setDescrizione(puntiVendita.getDescrizione());
                        dealPartial.getPuntoVendita().setDescrizioneWeb(puntiVendita.getDescrizioneWeb());
                        dealPartial.getPuntoVendita().setCoordinate(puntiVendita.getCoordinate());
                        dealPartial.getPuntoVendita().setId(puntiVendita.getId());
                        dealPartial.getPuntoVendita().setIndirizzo(puntiVendita.getIndirizzo());
                        dealPartial.getPuntoVendita().setLocalita(puntiVendita.getLocalita());
                        dealPartial.getPuntoVendita().setMerchant(puntiVendita.getMerchant());
						places.add(dealPartial);
						hasPuntiVendita = true;
					}
					// Still false only when the point loop ran zero times, so deals with an empty
					// list still appear once.
					if(!hasPuntiVendita)
						places.add(deal.getClone());
				}
			}
		}
		return places;
	}


	/**
	 * Uses the first non-Saturday entry, Sunday included, that has either a usable break or both
	 * opening and closing times, and returns null when none qualifies. A break counts only when
	 * both break times exist and the break neither starts at closing nor ends at opening. Example:
	 * 08.30, break 13.00 to 14.30, close 16.30 gives "dalle 08.30 alle 13.00 \ndalle 14.30 alle
	 * 16.30". Each entry's day must be non-null.
	 */
	public static  String formatOpeningHours(List<Orario> orariFiliale) {
		String openingHours = null;
		if(orariFiliale!=null && orariFiliale.size()>0){
			for(Orario orario : orariFiliale){
				if(!orario.getGiorno().equals(SATURDAY)){
					if (orario.getOraInizioPausa() != null && orario.getOraFinePausa() != null
							&& !orario.getOraInizioPausa().equals(orario.getOraChiusura()) && !orario.getOraFinePausa().equals(orario.getOraApertura())) {
						openingHours = "dalle " + orario.getOraApertura() + " alle "
								+ orario.getOraInizioPausa() + " " + "\n" + "dalle " + orario.getOraFinePausa()
								+ " alle " + orario.getOraChiusura();
						break;
					} else if(orario.getOraApertura()!=null && orario.getOraChiusura()!=null){
						openingHours = "dalle " + orario.getOraApertura() + " alle "
								+ orario.getOraChiusura();
						break;
					}
				}
			}
		}
		return openingHours;
	}


	/**
	 * Stops at the first Saturday entry whether or not it has times. The single-range text is used
	 * whenever the break times are missing or match closing or opening. A null or empty list, or
	 * no Saturday entry, gives null.
	 */
	public static String formatSaturdayHours(List<Orario> orariFiliale) {
		String saturdayHours = null;
		if(orariFiliale!=null && orariFiliale.size()>0){
			for(Orario orario : orariFiliale){
				if(orario.getGiorno().equals(SATURDAY)){
					if (orario.getOraInizioPausa() != null && orario.getOraFinePausa() != null && !orario.getOraInizioPausa().equals(orario.getOraChiusura())
                            && !orario.getOraFinePausa().equals(orario.getOraApertura())) {
						saturdayHours = "dalle " + orario.getOraApertura() + " alle "
								+ orario.getOraInizioPausa() + " " + "\n" + "dalle " + orario.getOraFinePausa()
								+ " alle " + orario.getOraChiusura();
					} else {
						saturdayHours = "dalle " + orario.getOraApertura() + " alle "
								+ orario.getOraChiusura();
					}
					break;
				}
			}
		}
		return saturdayHours;
	}


	/**
	 * Finds the entry for today's weekday by its Italian day name. Before opening it returns the
	 * wait until opening; inside the break it returns the wait until the break ends; otherwise it
	 * returns null. Times are compared as "HH.mm" strings, which matches time order only for
	 * zero-padded values in that exact form. Example: now 08.10 and opening 08.45 give 2,100,000
	 * ms, which is shown as "35 minuti".
	 */
	public static String getTimeUntilOpening(List<Orario> orari) {
		String timeToOpen=null;
		Calendar calendar = Calendar.getInstance();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Both formatters use the pattern "HH.mm", so the current clock text and the stored times
		// parse onto the same day and their difference is only the time-of-day gap.
		SimpleDateFormat nowFormat = new SimpleDateFormat("HH.mm");
		String clock = nowFormat.format(now);
		SimpleDateFormat clockFormat = new SimpleDateFormat("HH.mm");
		calendar.get(Calendar.DAY_OF_WEEK);
		// The list must be non-null. An exception for one entry, such as a null break time
		// reaching compareTo, is logged and the loop goes on to the next entry.
		for(int i=0; i< orari.size(); i++){
			try{
				// Each weekday branch repeats the same two checks: before opening, then strictly
				// between break start and break end.
				if(orari.get(i).getGiorno().equals("LUNEDI") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.MONDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen  =  clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante
						long long_timeToOpen = clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);
					}
					// Stops at the first entry for today, even when neither check matched and the
					// result is null.
					break;
				}else if(orari.get(i).getGiorno().equals("MARTEDI") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.TUESDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen = clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante 
						long long_timeToOpen  =  clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);
					}
					break;
				}else if(orari.get(i).getGiorno().equals("MERCOLEDI") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.WEDNESDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen  =  clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante
						long long_timeToOpen  =  clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);
					}
					break;
				}else if(orari.get(i).getGiorno().equals("GIOVEDI") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.THURSDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen = clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante
						long long_timeToOpen  =   clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);
					}
					break;
				}else if(orari.get(i).getGiorno().equals("VENERDI") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.FRIDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen  = clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante
						long long_timeToOpen  =  clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen);
					}
					break;
				}else if(orari.get(i).getGiorno().equals("SABATO") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.SATURDAY){
					//se siamo prima dell'inizio dell'apertura
					if(clock.compareTo(orari.get(i).getOraApertura())< 0){
						//calcolo tempo mancante
						long long_timeToOpen  = clockFormat.parse(orari.get(i).getOraApertura()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );            
					//se siamo tra inizio pausa e fine pausa
					}else if((clock.compareTo(orari.get(i).getOraInizioPausa())) > 0 && (clock.compareTo(orari.get(i).getOraFinePausa()) < 0)){
						//calcolo tempo mancante
						long long_timeToOpen = clockFormat.parse(orari.get(i).getOraFinePausa()).getTime() - clockFormat.parse(clock).getTime();
						timeToOpen = formatDuration(long_timeToOpen );
					}
					break;
				}else if(orari.get(i).getGiorno().equals("DOMENICA") && calendar.get(Calendar.DAY_OF_WEEK)== Calendar.SUNDAY){
					// no remaining time is computed on Sunday
					timeToOpen = null;
					break;
				}
			}catch(Exception e){
				// A failed parse leaves timeToOpen unchanged, so the method can still return null.
				LogUtils.logError("AROUNDME UTILS", "Error parsing date");
			}
		}
		return timeToOpen;
	}


	/**
	 * Case-sensitive substring test. A null argument throws NullPointerException.
	 */
	public static boolean isPrelievoFunction(String funzionalita) {
		boolean response = false;
		if(funzionalita.contains("PRELIEVO"))
			response = true;
		return response;
	}


	/**
	 * Same rule as isPrelievoFunction, for the deposit keyword.
	 */
	public static boolean isVersamentoFunction(String funzionalita) {
		boolean response = false;
		if(funzionalita.contains("VERSAMENTO"))
			response = true;
		return response;
	}


	/**
	 * Above one hour it returns hours and minutes: 5,400,000 ms is 5400 s, giving 1 hour and 30
	 * minutes, "1 ore 30 minuti". Hours are taken modulo 24. From just over 60,000 ms up to
	 * exactly 3,600,000 ms it returns whole minutes only, rounded down, so 90,000 gives "1 minuti"
	 * and 3,600,000 gives "60 minuti". At 60,000 ms or less, or with null, it returns null.
	 */
	private static String formatDuration(Long durationMilis){
		String duration_str=null;
		try{
			if(durationMilis!=null){
				if(durationMilis>3600000){
					durationMilis = durationMilis / 1000;
					long hours = durationMilis / 3600 % 24;
					long minutes = durationMilis / 60 % 60;                
					duration_str = hours+ " ore "+minutes + " minuti";
				}else if(durationMilis>60000){
					Long durationMilisSec = durationMilis / 1000;
					Long durationMilisMin = durationMilisSec / 60;                
					duration_str = durationMilisMin+ " minuti";
				}
			}
		}catch(Exception e){
			LogUtils.logError("AROUNDMEUTILS", "timeToOpen error parsing date ");
		}
		return duration_str;
	}


	/**
	 * Keeps the input order. The lenient mode needs only "PRELIEVO"; the strict mode also needs
	 * "VERSAMENTO". "PRELIEVO" is matched case-sensitively, while "VERSAMENTO" is matched against
	 * the upper-cased notes. Notes must be non-null.
	 */
	public static ArrayList<AroundMePlace> filterAtmPlaces(ArrayList<AroundMePlace> placesToFilter, boolean strictReading){
		ArrayList<AroundMePlace> filteredPlaces = new ArrayList<AroundMePlace>();
		for (AroundMePlace place : placesToFilter) {
			if (strictReading) {
				if(place.getNotes().contains("PRELIEVO") && place.getNotes().toUpperCase().contains("VERSAMENTO") ){
					filteredPlaces.add(place);
				}
			} else {
				if(place.getNotes().contains("PRELIEVO")){
					filteredPlaces.add(place);
				}
			}
		}
		
		return filteredPlaces;
	}
	
	/**
	 * Applies the same keyword filter as filterAtmPlaces, drops ATMs without coordinates, and
	 * keeps one ATM per LatLng string key. The output follows HashMap iteration order, not input
	 * order.
	 */
	public static ArrayList<AtmGeoloc> filterAtmGeoloc(ArrayList<AtmGeoloc> placesToFilter, boolean strictReading){
		HashMap<String, AtmGeoloc> map = new HashMap<String, AtmGeoloc>();
		
		for (AtmGeoloc place : placesToFilter) {
			if (strictReading) {
				if(place.getFunzionalita().contains("PRELIEVO") 
						&& place.getFunzionalita().toUpperCase().contains("VERSAMENTO")
						&& place.getLatitudine() != null && place.getLongitudine() != null){
					LatLng coord = new LatLng(place.getLatitudine(), place.getLongitudine());
					// A later ATM replaces the stored one only if its functions contain
					// "VERSAMENTO" (case-sensitive). With "PRELIEVO" then "PRELIEVO VERSAMENTO" at
					// one spot, the second is kept; in reverse order the first stays. Among two
					// deposit ATMs the later one wins.
					if (map.containsKey(coord.toString())) {
						if(shouldReplaceAtm(place) && place.getFunzionalita().contains("VERSAMENTO"))
							map.put(coord.toString(), place);
					} else {
						map.put(coord.toString(), place);
					}
				}
			} else {
				if (place.getFunzionalita().contains("PRELIEVO")
						&& place.getLatitudine() != null && place.getLongitudine() != null) {
					LatLng coord = new LatLng(place.getLatitudine(), place.getLongitudine());
					if (map.containsKey(coord.toString())) {
						if (shouldReplaceAtm(place) && place.getFunzionalita().contains("VERSAMENTO"))
							map.put(coord.toString(), place);
					} else {
						map.put(coord.toString(), place);
					}
				}
			}
		}
		ArrayList<AtmGeoloc> filteredPlaces = new ArrayList<>();
		filteredPlaces.addAll(map.values());
		
		return filteredPlaces;
	}


	/**
	 * Removes coordinate duplicates with the same replacement rule as filterAtmGeoloc but without
	 * a function filter. ATMs missing a coordinate are dropped, and the output order is the
	 * HashMap's. A duplicate's function text must be non-null.
	 */
	public static ArrayList<AtmGeoloc> removeDuplicateAtm(ArrayList<AtmGeoloc> placesToFilter) {		
		HashMap<String, AtmGeoloc> map = new HashMap<String, AtmGeoloc>();
		
		for (AtmGeoloc place : placesToFilter) {
			
			if( place.getLatitudine() != null && place.getLongitudine() != null){
				LatLng coord = new LatLng(place.getLatitudine(), place.getLongitudine());
				if (map.containsKey(coord.toString())) {
					if(shouldReplaceAtm(place) && place.getFunzionalita().contains("VERSAMENTO"))
						map.put(coord.toString(), place);						
				} else {
					map.put(coord.toString(), place);
				}
			}
		}
		ArrayList<AtmGeoloc> filteredPlaces = new ArrayList<>();
		filteredPlaces.addAll(map.values());
		
		return filteredPlaces;
		
	}
	
	private static boolean shouldReplaceAtm(AtmGeoloc atmToReplace) {
		// currently always allows replacing the stored ATM
		return true;
	}


	/**
	 * Returns the boolean stored under "preferenceFilterAtm" in the default shared preferences, or
	 * false when that key is absent.
	 */
	public static boolean isAtmFilterEnabled(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.contains("preferenceFilterAtm");
		SharedPreferences.Editor editor;
		editor = sharedPref.edit();
		if(!sharedPref.contains("preferenceFilterAtm")){
			editor.putBoolean("preferenceFilterAtm", false);
		}
		return sharedPref.getBoolean("preferenceFilterAtm", false);
	}



	/**
	 * Puts a dot after the first three characters: "0212345678" becomes "021.2345678", and "021"
	 * becomes "021.". A null input or one shorter than three characters throws inside the try, is
	 * logged, and gives null.
	 */
	public static String formatPhoneNumber( String numberToFormat) {
		String numero = null;
		try{
			numero = numberToFormat.substring(0, 3) +"."+numberToFormat.substring(3, numberToFormat.length());
		}catch(Exception ex){
			LogUtils.logError("AROUNDME", "AROUNDME - error format numero phone or fax");
		}
		return numero;
	}

	/**
	 * Collects the shops of every merchant contact into one list and stamps each shop with a
	 * display name, the merchant and the contact. The name is chosen once per merchant: the first
	 * shop's label if it is non-empty, otherwise the merchant's name, otherwise "". So shops
	 * labelled "X" and "Y" both get "X". The shop objects from the response are changed in place.
	 */
	public static ArrayList<Negozio> extractNegozi(ResponseRicercaMerchant responseRicercaMerchant) {
		ArrayList<Negozio> places = new ArrayList<>();
		if (responseRicercaMerchant != null 
				&& responseRicercaMerchant.getPayload()!= null
				&& responseRicercaMerchant.getPayload().getLMerchantContatto() != null
				&& responseRicercaMerchant.getPayload().getLMerchantContatto().size() > 0) {
			ArrayList<LMerchantContatto> merchantList = (ArrayList<LMerchantContatto>) responseRicercaMerchant.getPayload().getLMerchantContatto();
			for (int i=0; i<merchantList.size(); i++) {
				if(merchantList.get(i) != null && merchantList.get(i).getNegozi() != null && merchantList.get(i).getNegozi().size() > 0 ) {
					String hintText = "";
					Merchant merchant = (merchantList.get(i).getMerchant() != null) ? merchantList.get(i).getMerchant() : null;
                    Contatto contatto = (merchantList.get(i).getContatto() != null) ? merchantList.get(i).getContatto() : null;
					if(merchantList.get(i)!=null && merchantList.get(i).getNegozi()!=null && !merchantList.get(i).getNegozi().isEmpty()
							&& merchantList.get(i).getNegozi().get(0)!=null && !TextUtils.isEmpty(merchantList.get(i).getNegozi().get(0).getEtichetta())){
						hintText = merchantList.get(i).getNegozi().get(0).getEtichetta();
					} else if(merchantList.get(i).getMerchant()!=null && merchantList.get(i).getMerchant().getDenominazione() !=null) {
						hintText = merchantList.get(i).getMerchant().getDenominazione();
					} 
					// Null shops are skipped, so they are neither stamped nor returned.
					for(int j=0; j<merchantList.get(i).getNegozi().size(); j++){
						if(merchantList.get(i).getNegozi().get(j) != null){
							merchantList.get(i).getNegozi().get(j).setDenominazioneMerchant(hintText);
							merchantList.get(i).getNegozi().get(j).setMerchantAssoiato(merchant);
                            merchantList.get(i).getNegozi().get(j).setContattoMerchantAssociato(contatto);
							places.add(merchantList.get(i).getNegozi().get(j));
						}
					}
				}
			}
		}
		return places;
	}
	
	/**
	 * Returns the same list object unchanged.
	 */
	public static ArrayList<Negozio> identityNegozi(ArrayList<Negozio> placesToFilter){
		return placesToFilter;
	}
	
	/**
	 * Returns the same list object unchanged.
	 */
	public static ArrayList<AroundMePlace> filterShopPlaces(ArrayList<AroundMePlace> placesToFilter){
        return placesToFilter;
	}


	/**
	 * Returns the first non-null shop whose hasUniqueId accepts the id. It returns null when none
	 * matches or the list is null.
	 */
	public static Negozio findNegozioById(String uniqueId,
			ArrayList<Negozio> merchants) {
		
		if (merchants != null){
			for(Negozio negozio : merchants){
				if(negozio != null && negozio.hasUniqueId(uniqueId)){
					return negozio;
				}
			}
		}
		return null;
	}

	/**
	 * True when the zoom or the centre changed enough. The zoom part needs a change over 0.9
	 * levels, and a zoom-out counts only when the old zoom is above 8: from 10 to 9 counts, from 7
	 * to 5 does not, and from 5 to 7 does. The centre part needs a move of over 5000 m.
	 * fromPosition is read before the null check, so it must be non-null; a null toPosition leaves
	 * only the zoom test.
	 */
	public static boolean hasCameraMovedSignificantly(CameraPosition fromPosition, CameraPosition toPosition, float zoom) {
		boolean movedSignificantly = false;
		boolean distanceMovedSignificantly = false;

		// Because && binds tighter than ||, this reads (zoomed out while above 8, or not zoomed
		// out) and the change is greater than 0.9.
		if ((fromPosition.zoom - zoom > 0 && fromPosition.zoom > 8 || fromPosition.zoom - zoom <= 0) && Math.abs(fromPosition.zoom - zoom) > 0.9F) {
			movedSignificantly = true;
		}

		if (toPosition != null && fromPosition != null) {
			if (distanceMeters(toPosition.target, fromPosition.target) > 5000) {
				distanceMovedSignificantly  = true;
			}
			else {
				distanceMovedSignificantly = false;
			}
		}
		return distanceMovedSignificantly || movedSignificantly;
	}

	/**
	 * Positions 1 to 5 map to their own string resources; any other position gives "".
	 */
	public static String getAtmAccessibilityDescription(Context context, int positionInList) {
		String atmAccessibilityDescription = "";
		switch (positionInList) {
			case 1 :
				atmAccessibilityDescription = context.getString(R.string.accessibility_description_atm1);
				break;
			case 2 :
				atmAccessibilityDescription = context.getString(R.string.accessibility_description_atm2);
				break;
			case 3 :
				atmAccessibilityDescription = context.getString(R.string.accessibility_description_atm3);
				break;
			case 4 :
				atmAccessibilityDescription = context.getString(R.string.accessibility_description_atm4);
				break;
			case 5 :
				atmAccessibilityDescription = context.getString(R.string.accessibility_description_atm5);
				break;
		}
		return atmAccessibilityDescription;
	}

	/**
	 * Positions 1 to 8 map to their own string resources; any other position gives "". The Integer
	 * is unboxed by the switch, so null throws.
	 */
	public static String getFilialeAccessibilityDescription(Context context, Integer positionInList) {
		String filialeAccessibilityDescription = "";
		switch (positionInList) {
			case 1 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale1);
				break;
			case 2 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale2);
				break;
			case 3 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale3);
				break;
			case 4 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale4);
				break;
			case 5 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale5);
				break;
			case 6 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale6);
				break;
			case 7 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale7);
				break;
			case 8 :
				filialeAccessibilityDescription = context.getString(R.string.accessibility_description_filiale8);
				break;
		}
		return filialeAccessibilityDescription;
	}


	/**
	 * Counts deals whose promotion start is at most 172,800,000 ms (48 × 3600 × 1000) before now.
	 * A start date in the future gives a negative age and is counted too. The deal entries in the
	 * list must be non-null.
	 */
	public static int getDealsCount(ResponseRicercaDeal deals) {
		int response = 0;

		if (deals != null
				&& deals.getPayload() != null
				&& deals.getPayload().getListaDeal() != null
				&& deals.getPayload().getListaDeal().size() > 0) {

			ArrayList <Deal> listaDeal = (ArrayList<Deal>) deals.getPayload().getListaDeal();
			for (Deal deal : listaDeal) {
				if (deal.getDataInizioPromozione() != null) {
					long millisOld = System.currentTimeMillis() - deal.getDataInizioPromozione();
					// started within the last 48 hours
					if (millisOld <= 172800000L) {
						response ++;
					}
				}
			}
		}

		return response;
	}

	/**
	 * True only when code c3 and code c4 each carry flag "s", compared case-insensitively. The two
	 * may come in any order and in separate entries. The loop stops as soon as both are seen, and
	 * a null or empty list gives false.
	 */
	public static boolean hasPrivacyConsents(List<ConsensoPrivacy> privacyConsents) {

		boolean response = false;
		boolean hasPrivacyAnalisi = false;
		boolean hasPrivacyVetrina = false;

		if(privacyConsents != null
				&& privacyConsents.size()>0){
			for(ConsensoPrivacy consenso : privacyConsents){
				if (consenso != null && consenso.getCodice() != null) {
					if("c3".equalsIgnoreCase(consenso.getCodice()) && "s".equalsIgnoreCase(consenso.getFlag())){
						hasPrivacyVetrina = true;
					}
					if("c4".equalsIgnoreCase(consenso.getCodice()) && "s".equalsIgnoreCase(consenso.getFlag())){
						hasPrivacyAnalisi =  true;
					}

					if(hasPrivacyVetrina && hasPrivacyAnalisi){
						response = true;
						break;
					}
				}
			}
		}
		return response;
	}

	/**
	 * The deal must be non-null. This uses the same 48-hour rule as getDealsCount.
	 */
	public static boolean isRecentDeal(Deal deal) {

		boolean response = false;
		if (deal.getDataInizioPromozione() != null) {
			// A start time in the future makes this negative, so such a deal counts as recent.
			long millisOld = System.currentTimeMillis() - deal.getDataInizioPromozione();

			// started within the last 48 hours
			if (millisOld <= 172800000L) {
				response = true;
			}
		}

		return response;
	}


	/**
	 * Each key is the LatLng string of a deal's point of sale. The first deal with a new key
	 * starts a group, and the inner loop adds all later deals with the same key, keeping list
	 * order. Deals D0 at A, D1 at B and D2 at A give A:[D0,D2] and B:[D1]; at D2 the key already
	 * exists, so nothing is added.
	 */
	public static HashMap<String, ArrayList<Deal>> groupDealsByCoordinates(ArrayList<Deal> listaDeals){

		HashMap<String, ArrayList<Deal>> grupDealsByCoordinates = new HashMap<String, ArrayList<Deal>>();

		if(listaDeals!=null ){
			for(int i=0; i<listaDeals.size(); i++){

				try{
					ArrayList<Deal> nearbyDeals = new ArrayList<>();
					String coordinates_string = null;

					LatLng coordinates = new LatLng(listaDeals.get(i).getPuntoVendita().getCoordinate().getLat(),
                            listaDeals.get(i).getPuntoVendita().getCoordinate().getLong());

					coordinates_string = coordinates.toString();

					if (!grupDealsByCoordinates.containsKey(coordinates_string)){
						nearbyDeals.add(listaDeals.get(i));
						for (int j=i+1; j<listaDeals.size(); j++ ){
							String tempCoordinates_string = null;

							LatLng tempCoordinates = new LatLng(listaDeals.get(j).getPuntoVendita().getCoordinate().getLat(),
                                    listaDeals.get(j).getPuntoVendita().getCoordinate().getLong());

							tempCoordinates_string = tempCoordinates.toString();
							if (tempCoordinates_string != null && tempCoordinates_string.equals(coordinates_string)) {
								nearbyDeals.add(listaDeals.get(j));
							}
						}
						grupDealsByCoordinates.put(coordinates_string, nearbyDeals);
					}

				}catch (NullPointerException e){
					LogUtils.logError(TAG, "getDealsPerCoordinates() - coordinates null");
				}

			}
		}

		return grupDealsByCoordinates;
	}


	/**
	 * Matches by comparing the id's string form with idCategory and returns the name upper-cased.
	 * It gives "" when nothing matches, when the matched name is null, or when an input is null or
	 * empty.
	 */
	public static String getCategoryNameById(String idCategory, ArrayList<Category> allCategories) {

		if (idCategory != null && allCategories != null && allCategories.size() > 0) {
			for (Category category : allCategories) {
				if (category != null && category.getId().toString().equals(idCategory)) {
					if (category.getName() != null) {
						return category.getName().toUpperCase();
					} else {
						return "";
					}
				}
			}
		}

		return "";
	}


	/**
	 * Keeps, in order, the deals whose merchant category equals the given string exactly. A null
	 * category matches no deal, because equals(null) is false.
	 */
	public static  ArrayList<Deal> filterDealsByCategory(ArrayList<Deal> deals, String category) {

		ArrayList<Deal> filteredDeals = new ArrayList<Deal>();

		if (deals != null && deals.size() > 0) {
			for (Deal dealActual : deals) {
				if (dealActual != null && dealActual.getMerchant() != null
						&& dealActual.getMerchant().getCategoria() != null
						&& dealActual.getMerchant().getCategoria().equals(category)) {
					filteredDeals.add(dealActual);
				}
			}
		}

		return filteredDeals;
	}


	/**
	 * Converts each deal into an AroundMePlace, storing deal data in the place's general-purpose
	 * fields. The phone field gets the category name, city gets the formatted distance, region the
	 * deal id, mapUrl the point-of-sale id, expanded the subscription flag, checked whether the
	 * type is "3", and visible whether the deal is recent. Any exception for one deal is logged
	 * and that deal is left out, so deals without a point of sale or coordinates are dropped.
	 */
	public static ArrayList<AroundMePlace> toAroundMePlaces(ArrayList<Deal> deals, AroundMeActivity activity){
		ArrayList<AroundMePlace> places = new ArrayList<AroundMePlace>();
		for (Deal deal : deals) {
			try{
				AroundMePlace place = new AroundMePlace();
				String title = "";
				String address = "";
				if(deal != null && deal.getPuntoVendita() != null){
					title = StringUtils.isBlank(deal.getPuntoVendita().getDescrizione()) ? "" :  deal.getPuntoVendita().getDescrizione();
					address = StringUtils.isBlank(deal.getPuntoVendita().getIndirizzo()) ? " - " : " - " + deal.getPuntoVendita().getIndirizzo();
				} else if(deal != null && deal.getMerchant() != null ){
					title = deal.getMerchant().getDenominazione();
				}
				place.setTitle(title);
				place.setAddress(address);
				place.setName(deal.getTitolo());
				place.setPhone(AroundMeUtils.getCategoryNameById(deal.getMerchant().getCategoria(),activity.getCategories()));
				LatLng dealLatLng = new LatLng(deal.getPuntoVendita().getCoordinate().getLat(), deal.getPuntoVendita().getCoordinate().getLong());
				float distance = 0;
				try{
					// The shown distance is measured from the activity's address only in
					// map-position mode; otherwise it is -1.
					if(activity.isUseMapPosition() && activity!= null  && activity.getAddress() != null){
						place.setDistance(AroundMeUtils.distanceMeters(new LatLng(activity.getAddress().getLatitude(), activity.getAddress().getLongitude()), dealLatLng ));
					}else{
						place.setDistance(-1);
					}
					//score
					distance = AroundMeUtils.distanceMeters(activity.getDefaultPosition(), dealLatLng );
					place.setScore(distance);
				}catch(Exception e){
					LogUtils.logInfo(TAG,"errore nel parsing a float della distanza (punto vendita)");
				}
				// City text comes from the score distance, not the shown distance. If the inner
				// try fails, distance stays 0 and the text is "0 m".
				place.setCity(AroundMeUtils.formatDistance(distance));
				place.setType(AROUND_ME_TYPES.OFFERTE);
				place.setLatitude(deal.getPuntoVendita().getCoordinate().getLat());
				place.setLongitude(deal.getPuntoVendita().getCoordinate().getLong());
				place.setRegion(deal.getId());
				place.setMapUrl(deal.getPuntoVendita().getId());
				place.setExpanded(deal.getSottoscritto());
				place.setChecked((deal.getTipo().equals("3")));
				place.setVisible(AroundMeUtils.isRecentDeal(deal));
				places.add(place);
			}catch(Exception ex){
				LogUtils.logThrowable(ex);
			}
		}
		return places;
	}


	/**
	 * Clears the shared map first, so a null or empty list leaves it empty. Branches without
	 * coordinates are skipped, and when two branches have identical coordinates the later one
	 * replaces the earlier.
	 */
	public static void saveFiliali(List<FilialeGeoloc> filialeGeoloc){


		filialiByLocation.clear();
		if (filialeGeoloc != null) {

			for (FilialeGeoloc filiale : filialeGeoloc) {
				if(filiale != null && filiale.getLatitudine() != null && filiale.getLongitudine() != null){
					filialiByLocation.put(new LatLng(filiale.getLatitudine(), filiale.getLongitudine()),new Filiale(filiale));
				}
			}
		}
	}


	/**
	 * An ATM whose position is "INTERNO FILIALE" (ignoring case) is always visible. Any other ATM
	 * is looked up by its exact coordinates in the given map, and it stays visible when no branch
	 * is found there or that branch's getAperta() is true. The ATM's coordinates are unboxed here,
	 * so they must be non-null.
	 */
	public static boolean isAtmVisible(AtmGeoloc atm, HashMap<LatLng, Filiale> filialiByLocation){
		boolean isAtmVisible = true;
		if(TextUtils.isEmpty(atm.getPosizione()) || !atm.getPosizione().equalsIgnoreCase("INTERNO FILIALE")){
			Filiale filiale = filialiByLocation.get(new LatLng(atm.getLatitudine(), atm.getLongitudine()));
			isAtmVisible = (filiale == null || filiale.getAperta());
		}
		return isAtmVisible;
		
	}
}
