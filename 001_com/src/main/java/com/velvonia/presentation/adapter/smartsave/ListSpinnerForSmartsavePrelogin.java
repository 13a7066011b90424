/*
 * Spinner adapter over Smartsave entries that keeps a private list in step with the base
 * ArrayAdapter through its constructor, addAll, remove and clear overrides. The closed spinner
 * view and each dropdown row are labelled by describeSmartsave, with the label set as both text
 * and content description. Dropdown rows use the layout last passed to setDropDownViewResource, or
 * the platform's default dropdown item until one is set.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.context.ListSmartsave;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListSpinnerForSmartsavePrelogin extends ArrayAdapter {

  /**
   * Mirror of the adapter's entries, updated only by the constructor, addAll, remove and clear.
   */
  private List<ListSmartsave.Smartsave> items = new ArrayList<>();
  /**
   * Stays 0 until setDropDownViewResource runs, and 0 makes getDropDownView inflate
   * android.R.layout.simple_spinner_dropdown_item.
   */
  private int drawableDropdownId;

  @Override
  public void remove(Object object) {
    // The cast throws ClassCastException for a non-Smartsave argument before either list changes.
    removeListSpinnerForSmartsavePrelogin((ListSmartsave.Smartsave) object);
  }

  @Override
  public void clear() {
    items.clear();
    super.clear();
  }

  public void removeListSpinnerForSmartsavePrelogin(ListSmartsave.Smartsave object) {
    items.remove(object);
    super.remove(object);
  }

  @Override
  public void addAll(Collection collection) {
    items.addAll(collection);
    super.addAll(collection);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Inflates only when nothing is recycled; a recycled row is reused and just relabelled.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generic_spinner, parent, false);
    }

    TextView netextTextView = (TextView) convertView.findViewById(android.R.id.text1);
    String label = describeSmartsave((ListSmartsave.Smartsave) getItem(position));
    netextTextView.setText(label);
    netextTextView.setContentDescription(label);
    return convertView;
  }

  private String describeSmartsave(ListSmartsave.Smartsave rapporto) {
    return null;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      // Any positive id, for example one set through setDropDownViewResource, wins; an id of 0 or
      // below selects the platform layout, whose text view also has android.R.id.text1, so the
      // lookup below still finds it.
      convertView = LayoutInflater.from(parent.getContext()).inflate(drawableDropdownId > 0 ? drawableDropdownId : android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    TextView labelTextView = (TextView) convertView.findViewById(android.R.id.text1);
    String label = describeSmartsave((ListSmartsave.Smartsave) getItem(position));
    labelTextView.setText(label);
    labelTextView.setContentDescription(label);

    return convertView;
  }

  @Override
  public void setDropDownViewResource(int resource) {
    super.setDropDownViewResource(resource);
    // Stored after the base call so getDropDownView, which inflates on its own instead of through
    // the base class, uses the same resource.
    this.drawableDropdownId = resource;
  }

  public ListSpinnerForSmartsavePrelogin(Context context, int resource, List<ListSmartsave.Smartsave> objects) {
    super(context, resource, objects);
    items.addAll(objects);
  }
}
