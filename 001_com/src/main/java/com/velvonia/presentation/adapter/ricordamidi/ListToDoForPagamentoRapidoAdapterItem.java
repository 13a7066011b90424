/*
 * Builds a quick-payment row model from a to-do item. The ListaToDoAdapterItem constructor parses
 * the item's detail string with Steps.parseDettaglio and copies account id, description and number
 * from the payer.rapporto object of the same JSON. It also fixes the amount and fee at two
 * decimals. The order in that constructor matters: item must be set before the read methods, and
 * dettaglio before the amount, description and currency steps. The TotaleCommissioniItem
 * constructor keeps only the item, leaving every derived field null.
 */
package com.velvonia.presentation.adapter.ricordamidi;

import android.text.SpannableString;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.Steps;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ListToDoForPagamentoRapidoAdapterItem
{
	private SaveOperationDettaglioBean dettaglio;
	private String rapportoId;
	private String descrizioneRapporto;
	private BigDecimal importo;
	private SpannableString descrizioneSenzaImporto;
	private BigDecimal importoCommissioni;
	private String numeroConto;
	private RicordamiItem item;

	private String divisaSymbol;

	public ListToDoForPagamentoRapidoAdapterItem(TotaleCommissioniItem item){
		this.item = item;
	}

	public ListToDoForPagamentoRapidoAdapterItem(final ListaToDoAdapterItem item)
	{
		this.item = item;
		dettaglio =	Steps.parseDettaglio(this.item.getWrappedItem().getDettaglio(), this.item.getWrappedItem().getStep());
		this.rapportoId = readRapportoId();
		this.descrizioneRapporto = readDescrizioneRapporto();
		// Amounts go through a two-decimal string, so the stored BigDecimal has scale 2. ROUND_UP
		// rounds away from zero, so 12.341 becomes 12.35 and -1.001 becomes -1.01.
		this.importo = new BigDecimal(formatImporto());
		descrizioneSenzaImporto = buildDescrizioneSenzaImporto();
		this.importoCommissioni = new BigDecimal(formatImportoCommissioni());
		numeroConto = readNumeroConto();
		divisaSymbol = readDivisaSymbol();
	}

	public int getRapportoIdAsInt(){

		int result = 0;

		try
		{
			// Empty or non-numeric ids fall back to 0, so "" and "12a" both give 0, while "00123"
			// gives 123.
			result = Integer.parseInt(rapportoId);
		}
		catch (NumberFormatException e){ }
		return result;
	}

	public String getRapportoId()
	{
		return rapportoId;
	}

	public void setRapportoId(String rapportoId)
	{
		this.rapportoId = rapportoId;
	}

	public String getDescrizioneRapporto()
	{
		return descrizioneRapporto;
	}

	public String getDivisaSymbol()
	{
		return divisaSymbol;
	}

	private String readDivisaSymbol(){
		return dettaglio.getDivisaSymbol();
	}

	private String formatImportoCommissioni()
	{
		return dettaglio.getImportoCommissioni().setScale(2, BigDecimal.ROUND_UP).toPlainString();
	}

	private String formatImporto()
	{
		return dettaglio.getImporto().setScale(2, BigDecimal.ROUND_UP).toPlainString();
	}

	/**
	 * Returns an empty string when there is no wrapped item, when the detail is blank, or when the
	 * JSON lacks payer, rapporto or id; a JSONException is logged. Each call parses the detail
	 * JSON again rather than using the rapportoId field.
	 */
	public String readRapportoId()
	{
		String result = "";
		if (item.getWrappedItem() != null)
		{
			if (!StringUtils.isBlank(item.getWrappedItem().getDettaglio()))
			{
				try
				{
					JSONObject dettaglioJson = new JSONObject(item.getWrappedItem().getDettaglio());
					result = dettaglioJson.getJSONObject("payer").getJSONObject("rapporto").getString("id");
				}
				catch (JSONException e)
				{
					LogUtils.logThrowable(e);
				}
			}
		}
		return result;
	}

	/**
	 * Same lookup as readRapportoId but for the descrizione key, with the same empty-string result
	 * when any part is missing.
	 */
	public String readDescrizioneRapporto()
	{
		if (item.getWrappedItem() != null)
		{
			if (!StringUtils.isBlank(item.getWrappedItem().getDettaglio()))
			{
				try
				{
					JSONObject dettaglioJson = new JSONObject(item.getWrappedItem().getDettaglio());
					return dettaglioJson.getJSONObject("payer").getJSONObject("rapporto").getString("descrizione");
				}
				catch (JSONException e)
				{
					LogUtils.logThrowable(e);
				}
			}
		}
		return "";
	}

	/**
	 * Reads numeroRapporto from the same payer.rapporto object, empty when it is unavailable.
	 */
	private String readNumeroConto(){
		String result = "";
		if ( item.getWrappedItem() != null )
		{
			if ( !StringUtils.isBlank(item.getWrappedItem().getDettaglio()))
			{
				try
				{
					JSONObject dettaglioJson = new JSONObject(item.getWrappedItem().getDettaglio());
					result = dettaglioJson.getJSONObject("payer").getJSONObject("rapporto").getString("numeroRapporto");
				}
				catch ( JSONException e )
				{
					LogUtils.logThrowable(e);
				}
			}
		}
		return result;
	}

	public RicordamiItem getItem()
	{
		return item;
	}

	public BigDecimal getImporto()
	{
		return importo;
	}

	public BigDecimal getImportoCommissioni()
	{
		return importoCommissioni;
	}

	public String getNumeroConto()
	{
		return numeroConto;
	}

	public SpannableString getDescrizioneSenzaImporto()
	{
		return descrizioneSenzaImporto;
	}

	/**
	 * Builds two lines from the param1 values of parts 3 and 5 of the lite detail and passes the
	 * first line to StringUtils.boldPrefix. A part that fails its isSafe check contributes an
	 * empty string, so a lone part 3 of "X" yields X followed by a newline. Without a lite detail
	 * the text is just "Pagamento".
	 */
	private SpannableString buildDescrizioneSenzaImporto()
	{
		final DettaglioLiteBean dettaglioLite = dettaglio.toDettaglioLite();

		SpannableString descrizioneSpannable;

		if (dettaglioLite != null)
		{
			String part3 = "";
			String part5 = "";
			if (DettaglioLiteBean.isSafePart3(dettaglioLite))
			{
				part3 = dettaglioLite.getPart3().getData().getParam1();
			}
			if (DettaglioLiteBean.isSafePart5(dettaglioLite))
			{
				part5 = dettaglioLite.getPart5().getData().getParam1();
			}
			final String row0 = part3;
			final String row1 = part5;
			descrizioneSpannable = StringUtils.boldPrefix(row0 + "\n" + row1, row0);
		}
		else
		{
			descrizioneSpannable = new SpannableString("Pagamento");
		}
		return descrizioneSpannable;
	}

	@Override
	public String toString()
	{
		return "ListToDoForPagamentoRapidoAdapterItem{" +
				"mDettaglioBean=" + dettaglio +
				", mRapportoId='" + rapportoId + '\'' +
				", mDescrizioneRapporto='" + descrizioneRapporto + '\'' +
				", mImporto=" + importo +
				", mImportoCommissioni=" + importoCommissioni +
				", numeroConto='" + numeroConto + '\'' +
				", mRicordamiItem=" + item +
				", descrizioneSenzaImporto=" + descrizioneSenzaImporto +
				", divisaSymbol='" + divisaSymbol + '\'' +
				'}';
	}
}
