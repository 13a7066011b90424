/*
 * Spinner adapter with a header for Rapporto items, where the item label and the item text are
 * built identically. With showDescription set, they are the description and report number joined
 * by " - ", otherwise the string from SmartsaveUtils.describeReport.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.support.annotation.IdRes;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.utils.SmartsaveUtils;

import java.util.List;

public class SettingsReportAdapter extends HeaderSpinnerAdapter<Rapporto> {


  private boolean showDescription;
  private List<Rapporto> reports;

  public SettingsReportAdapter(Context context, @IdRes int textViewResourceId, List<Rapporto> objects, boolean showDescription) {
    super(context, textViewResourceId, objects);
    this.reports = objects;
    this.showDescription = showDescription;
  }

  @Override
  public String getItemLabel(int position) {
    // Example: description D and number N give "D - N"; getItemText below must stay in step if
    // this changes.
    return showDescription ? StringUtils.join(" - ", new String[]{getItem(position).getDescrizione(), getItem(position).getNumeroRapporto()}) : SmartsaveUtils.describeReport(getItem(position));
  }

  @Override
  public String getItemText(int position) {
    return showDescription ? StringUtils.join(" - ", new String[]{getItem(position).getDescrizione(), getItem(position).getNumeroRapporto()}) : SmartsaveUtils.describeReport(getItem(position));
  }
}
