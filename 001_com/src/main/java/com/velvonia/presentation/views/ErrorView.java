/*
 * Collects the Validable views inside its own view tree, validates them on request, and lists the
 * resulting messages, network error texts or plain strings below an inflated header. When the view
 * is attached, refresh clears the previous state, walks the tree breadth-first, indexes the views
 * by tag and hooks a success listener onto views that validate on focus change. validate and the
 * show methods build an ErrorAdapter, and displayAdapter then either shows a collapsible header,
 * when there is more than one distinct message, or shows the list directly. clearErrors empties
 * the validables list and the tag map together. With errorListEnabled false, no header or list is
 * created and the public display methods leave the list alone.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View contenitore di oggetti {@link Validable}. E' possibile validarne il contenuto
 * tramite il metodo {@link ErrorView#validate(boolean)} che attivera' tutti gli object di tipo {@link Validable}
 * da lui contenuti.
 * Gli errori saranno poi mostrati in una lista puntata, ad esempio con il metodo {@link ErrorView#showErrors(List)}
 */
public class ErrorView extends LinearLayout implements AccessibilityUtils.AccessibileView {

  /**
   * Inflated from R.layout.error_header only when errorListEnabled is true, so it stays null
   * otherwise. Clicking it toggles the list when several distinct messages are shown.
   */
  private View headerView;
  /**
   * Holds the current ErrorAdapter. The success listener and getAccessibilityDescription read the
   * adapter back from here, and a null adapter means nothing is displayed.
   */
  private LinearListView listView;
  /**
   * Overwritten by each ScrollView met during findValidables, so after a walk it holds the last
   * one visited in breadth-first order. displayAdapter scrolls it to the first invalid field.
   */
  private ScrollView scrollView;
  /**
   * Views in discovery or insertion order, and validate runs them in this order. addValidable
   * appends only here, so views added that way are validated but cannot be matched by tag in
   * showNetworkErrors or in the scroll lookup.
   */
  private List<Validable> validables = new ArrayList<>();
  /**
   * Maps each tag to its view and is filled by indexValidables. Its insertion order makes
   * displayAdapter scroll to the first invalid view found. A repeated tag keeps the first position
   * but holds the later view.
   */
  private Map<String, Validable> validablesByTag = new LinkedHashMap<>();
  /**
   * Defaults to true and is overwritten only when the XML attribute is present.
   */
  private boolean errorListEnabled = true;
  private boolean centerSingleError;
  private int padding;

  /**
   * Receives a network error that showNetworkErrors could not turn into a list entry.
   */
  private OnUnhandledNetworkErrorListener unhandledErrorListener;


  public ErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Load attributes
    TypedArray a = context.obtainStyledAttributes(
        attrs,
        R.styleable.ErrorViewAttrs);

    setOrientation(VERTICAL);
    // The hasValue guards keep the field defaults when an attribute is absent, so the false
    // fallbacks passed to getBoolean never apply. recycle runs in finally even if reading fails.
    try {
      if (a.hasValue(R.styleable.ErrorViewAttrs_errorListEnabled)) {
        errorListEnabled = a.getBoolean(R.styleable.ErrorViewAttrs_errorListEnabled, false);
      }
      if (a.hasValue(R.styleable.ErrorViewAttrs_centerSingleError)) {
        centerSingleError = a.getBoolean(R.styleable.ErrorViewAttrs_centerSingleError, false);
      }
    } finally {
      a.recycle();
    }
    padding = getResources().getDimensionPixelSize(R.dimen.padding_s);
    // The header and list exist only when the list is enabled. Later uses are guarded by the same
    // flag or by a null check.
    if (errorListEnabled) {
      initViews();
    }
  }

  public void setOnUnhandledNetworkErrorListener(
      OnUnhandledNetworkErrorListener unhandledNetworkErrorListener) {
    this.unhandledErrorListener = unhandledNetworkErrorListener;
  }

  /**
   * Runs from the constructor, before layout inflation adds the XML children. Indices 0 and 1
   * therefore keep the header and the initially hidden list above the content.
   */
  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    headerView = inflater.inflate(R.layout.error_header, this, false);
    listView = new LinearListView(getContext());
    listView.setBackgroundColor(getResources().getColor(R.color.input_border_error));
    listView.setVisibility(GONE);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    addView(headerView, 0, params);
    addView(listView, 1, params);
  }

  /**
   * Notifica il componente della necessita' di refreshare l&apos;elenco dei Validable registrati
   */
  public void refresh() {
    // Order matters: clearErrors resets the old views to valid and empties both collections before
    // the tree is walked again, so no stale tag survives a refresh.
    clearErrors();
    validables = findValidables(this);
    indexValidables(validables);
    registerListeners(validables);
  }

  public void addValidable(Validable validable) {
    // Duplicates are detected with contains, that is, equals on the view. A missing or empty tag
    // is replaced by the current time in milliseconds so the view always carries a non-empty tag.
    if (!validables.contains(validable)) {
      if (validable.getValidableTag() == null || validable.getValidableTag().isEmpty()) {
        validable.setValidableTag(String.valueOf(System.currentTimeMillis()));
      }
      validables.add(validable);
    }
  }

  /**
   * Resetta l&apos;elenco dei Validable, rendendo valida ogni View registrata e nascondendo l&apos;elenco
   * errori
   */
  public void clearErrors() {
    // Every known view is marked valid before the list is emptied, so a forgotten view does not
    // keep its error state.
    for (Validable validable : validables) {
      validable.setValid(true);
    }
    validables.clear();
    validablesByTag.clear();
    if (errorListEnabled) {
      if (listView != null) {
        listView.setAdapter(null);
      }
      // No null check is needed here because errorListEnabled being true means initViews created
      // the header.
      headerView.setVisibility(GONE);
      listView.setVisibility(GONE);
    }
  }

  private void indexValidables(List<Validable> validables) {
    for (Validable validable : validables) {
      validablesByTag.put(validable.getValidableTag(), validable);
    }
  }

  /**
   * Attaches a listener only to views whose isValidateOnFocusChange returns true, and returns that
   * subset. Failures are ignored, so these listeners only ever remove rows and never add them.
   */
  private List<Validable> registerListeners(List<Validable> validables) {
    List<Validable> validOnFocusChange = new LinkedList<>();
    for (final Validable validable : validables) {
      if (validable.isValidateOnFocusChange()) {
        validOnFocusChange.add(validable);
        validable.addValidatePerformedListener(new OnValidatePerformedListener() {

          @Override
          public void onValidationSucceeded() {
            // Removes this field's row once it passes; the header hides when at most one distinct
            // message remains.
            if (errorListEnabled) {
              // The adapter is null after clearErrors or after a successful validate, and then
              // there is no row to remove.
              ErrorAdapter adapter = ((ErrorAdapter) listView.getAdapter());
              if (adapter != null) {
                adapter.removeError(validable.getValidableTag());
                if (adapter.getDistinctCount() <= 1) {
                  headerView.setVisibility(GONE);
                }
              }
            }
          }

          @Override
          public void onValidationFailed() {
            // nop
          }
        });
      }
    }
    return validOnFocusChange;
  }

  /**
   * Breadth-first walk from parent, using queue as a FIFO. A view that is itself Validable is
   * collected only if it has a non-empty tag, and its children are never searched. Every other
   * ViewGroup has all its children queued.
   */
  private List<Validable> findValidables(View parent) {
    List<Validable> childs = new ArrayList<Validable>();
    List<View> queue = new ArrayList<View>();
    queue.add(parent);

    View currentView;
    while (!queue.isEmpty()) {
      currentView = queue.remove(0);

      if (currentView instanceof Validable) {
        Validable v = (Validable) currentView;
        if (v.getValidableTag() != null && !v.getValidableTag().isEmpty()) {
          childs.add(v);
        }
      }

      if (currentView instanceof ViewGroup && !(currentView instanceof Validable)) {
        // Container a sua volta
        ViewGroup vg = (ViewGroup) currentView;
        for (int i = 0, count = vg.getChildCount(); i < count; i++) {
          queue.add(vg.getChildAt(i));
        }

        if (vg instanceof ScrollView) {
          scrollView = (ScrollView) vg;
        }
      }

    }
    return childs;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The automatic scan runs only when nothing is registered yet, so views added with
    // addValidable before attaching prevent it.
    if (validables.size() == 0) {
      refresh();
    }
  }

  /**
   * Forza la validazione della View, alla quale sara' propagata una rischiesta di validazione a
   * tutti i {@link Validable} da essa contenuti
   */
  public boolean validate(boolean respectLanguageOnly) {
    // Validates every view without stopping at the first failure, so each view updates its own
    // state. invalid stays null when all views pass, and updateErrorDisplay reads it only on
    // failure.
    boolean success = true;
    List<Validable> invalid = null;
    for (Validable validable : validables) {
      if (!validable.validate(respectLanguageOnly)) {
        success = false;
        if (invalid == null) {
          invalid = new LinkedList<>();
        }
        invalid.add(validable);

      }
    }

    updateErrorDisplay(success, invalid);
    return success;
  }

  /**
   * Nasconde l&apos;elenco errori e ritrova i Validable della pagina mostrata, come refresh: un cambio
   * di tab o il controllo dell&apos;IBAN li hanno tolti con clearErrors
   */
  public void hide() {
    refresh();
  }

  public void showNetworkErrors(ErrorNetwork errorNetwork) {
    //Check sui return message
    if (errorNetwork.getReturnMessages() != null
        && errorNetwork.getReturnMessages().getERROR() != null
        && errorNetwork.getReturnMessages().getERROR().length > 0) {
      ErrorNetwork.ERROR[] errorArray = errorNetwork.getReturnMessages().getERROR();

      //Usiamo questo oggetto per memorizzare quali nodi aggiungere all'adapter
      List<ErrorAdapter.ErrorNode> nodes = new LinkedList<>();

      //Ciclo sugli errori, per disabilitare il singolo dato e per aggiungerli ai nodi dell'adapter
      for (ErrorNetwork.ERROR error : errorArray) {
        //Se presente, disabilitiamo lo specifico dato
        ErrorNetwork.MessagesForm[] forms = error.getMessagesForm();
        if (forms.length > 0) {
          List<ErrorNetwork.MessagesForm> formList = Arrays.asList(forms);

          // Each form whose attribute name matches an indexed tag marks that view invalid, and
          // unmatched names are ignored. Fields are marked even when the list is disabled.
          for (ErrorNetwork.MessagesForm form : formList) {
            if (validablesByTag.containsKey(form.getAttributeName())) {
              Validable invalidable = validablesByTag.get(form.getAttributeName());
              invalidable.setValid(false);
            }
          }
        }

        // All of these nodes share the key GROUP_NODE, so a removeError call with a field tag from
        // the success listener matches them only if a tag equals that key.
        nodes.add(new ErrorAdapter.ErrorNode("GROUP_NODE", error.getMessage()));
      }

      if (errorListEnabled) {
        if (nodes.size() > 0) {
          setErrorAdapter(new ErrorAdapter(nodes, centerSingleError));
        }
      }
    } else {
      if (errorListEnabled && errorNetwork.getMessage() != null && !errorNetwork.getMessage().isEmpty()) {
        List<ErrorAdapter.ErrorNode> nodes = new LinkedList<>();
        nodes.add(new ErrorAdapter.ErrorNode("GROUP_NODE", errorNetwork.getMessage()));

        setErrorAdapter(new ErrorAdapter(nodes, centerSingleError));
      } else {
        if (errorListEnabled && errorNetwork.getError() != null && !errorNetwork.getError().isEmpty()) {
          List<ErrorAdapter.ErrorNode> nodes = new LinkedList<>();
          String errorMsg =
              errorNetwork.getError() != null && errorNetwork.getError().contains("InternalError")
                  ? getContext().getString(R.string.generic_error_message)
                  : errorNetwork.getError();
          nodes.add(new ErrorAdapter.ErrorNode("GROUP_NODE", errorMsg));

          setErrorAdapter(new ErrorAdapter(nodes, centerSingleError));
        } else {
          // Reached when there is no ERROR array and either the list is disabled or both the
          // message and the error text are null or empty.
          if (unhandledErrorListener != null) {
            unhandledErrorListener.onUnhandledNetworkError(errorNetwork);
          }
        }
      }
    }
  }

  /**
   * Mostra la lista degli errori passati come parametro
   *
   * @param errors i testi degli errori
   */
  public void showErrors(@NonNull List<String> errors) {
    // A null header makes displayAdapter use the default R.string.errori title.
    showErrorList(errors, null);
  }

  public void showErrorList(@NonNull List<String> errors, String header) {
    List<ErrorAdapter.ErrorNode> nodes = new LinkedList<>();
    // Keys are GROUP_NODE_0, GROUP_NODE_1 and so on. An adapter is built and displayed on each
    // pass over the growing node list, so the last pass shows every error. An empty list displays
    // nothing and leaves the current list as it was.
    for (int i = 0; i < errors.size(); i++) {
      nodes.add(new ErrorAdapter.ErrorNode("GROUP_NODE_" + i, errors.get(i)));
      ErrorAdapter adapter = new ErrorAdapter(nodes, centerSingleError);
      if (errorListEnabled) {
        displayAdapter(adapter, header);
      }
    }
  }

  public void showError(String error) {
    List<ErrorAdapter.ErrorNode> nodes = new LinkedList<>();
    nodes.add(new ErrorAdapter.ErrorNode("GROUP_NODE", error));
    if (errorListEnabled) {
      setErrorAdapter(new ErrorAdapter(nodes, centerSingleError));
    }
  }

  private void updateErrorDisplay(boolean success, List<Validable> invalid) {
    if (errorListEnabled) {
      if (!success) {
        // invalid is non-null here because success is false only when at least one view failed.
        setErrorAdapter(new ErrorAdapter(getContext(), invalid, centerSingleError));
      } else {
        // On success, the header and list are hidden and the adapter is dropped. The success
        // listener and the accessibility description treat a null adapter as no errors.
        headerView.setVisibility(GONE);
        listView.setVisibility(GONE);
        listView.setAdapter(null);
      }
    }
  }

  private void setErrorAdapter(ErrorAdapter adapter) {
    displayAdapter(adapter, null);
  }

  private void displayAdapter(ErrorAdapter adapter, String header) {
    listView.setAdapter(adapter);

    // Distinct means exact text. Example: messages A and B give 2, so a collapsed header appears
    // that the user taps to expand. Messages A and A give 1, so the list shows at once and the
    // adapter hides the second row.
    if (adapter.getDistinctCount() > 1) {
      listView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_s), 0, 0);
      headerView.setVisibility(VISIBLE);
      if (header != null) {
        ((TextView) headerView.findViewById(android.R.id.text1)).setText(header);
      } else {
        ((TextView) headerView.findViewById(android.R.id.text1)).setText(R.string.errori);
      }

      // The header starts unselected and the list collapsed; afterwards the selection mirrors
      // whether the list is expanded. Each call replaces the click listener.
      headerView.setSelected(false);
      listView.setVisibility(GONE);
      headerView.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (listView.getVisibility() == VISIBLE) {
            headerView.setSelected(false);
            listView.setVisibility(GONE);
          } else {
            headerView.setSelected(true);
            listView.setVisibility(VISIBLE);
          }
        }
      });


      // Only the first invalid view in map order is considered, and the break below ends the loop
      // there even when no scroll happens.
      for (final Validable validable : validablesByTag.values()) { // Scrolla alla prima View con Errore
        if (!validable.isValid()) {

          if (scrollView != null) {
            if (validable instanceof View) {
              final View validView = (View) validable;
              // Posted so the scroll runs after the pending layout. Scrolling to the top first
              // gives the smooth scroll a known start; getBottom is measured in the field's parent
              // coordinates.
              scrollView.post(new Runnable() {
                @Override
                public void run() {
                  scrollView.scrollTo(0, 0);
                  scrollView.smoothScrollTo(0, validView.getBottom());
                }
              });
              break;
            }
          }

          break;
        }
      }

      // Dato piu' di un errore annunciamo la comparsa dell'header
      AccessibilityUtils.announceList(getContext(), adapter.getNodes());
    } else { // Altrimenti mostriamo subito la lista errori
      headerView.setVisibility(GONE);
      listView.setVisibility(VISIBLE);
      listView.setPadding(0, 0, 0, 0);
      // Both branches announce the adapter's nodes, which getNodes has already deduplicated by
      // text.
      AccessibilityUtils.announceList(getContext(), adapter.getNodes());
    }
  }

  @Override
  public List getAccessibilityDescription() {
    // Returns a raw list. It is empty when there is no list, adapter or node; otherwise it holds
    // the errori title followed by each distinct message, in the unspecified order that getNodes
    // yields.
    ErrorAdapter adapter = listView != null ? (ErrorAdapter) listView.getAdapter() : null;
    ArrayList nodes = new ArrayList();

    if (adapter != null) {
      if (adapter.getNodes() != null && adapter.getNodes().size() != 0) {
        nodes.add(getResources().getString(R.string.errori));
        for (ErrorAdapter.ErrorNode node : adapter.getNodes())
          nodes.add(node.toString());
      }
    }

    return nodes;
  }

  /**
   * Row adapter for the error list. distinctCount and bulleted are computed at construction and
   * recomputed by removeError. A row whose text was already shown earlier is hidden rather than
   * removed.
   */
  private static class ErrorAdapter extends BaseAdapter {

    /**
     * The list constructor stores the caller's list itself, so removeError also changes that list.
     */
    private List<ErrorNode> nodes = new LinkedList<>();
    private boolean bulleted;
    private boolean centered;
    /**
     * Number of different texts by exact comparison. It drives the layout choice, bullets and
     * centering here, and the header in displayAdapter.
     */
    private int distinctCount;

    /**
     * Crea un nuovo {@code ErrorAdapter}
     *
     * @param context la Context utilizzata per ottenere le risorse dei messaggi
     * @param views   la lista di {@link Validable} contenente gli errori
     */
    public ErrorAdapter(Context context, List<Validable> views, boolean centerSingleError) {
      addNodes(context.getResources(), views);
      countDistinct(nodes);
      bulleted = (distinctCount > 1);
      this.centered = centerSingleError;
    }

    public ErrorAdapter(List<ErrorNode> nodes, boolean centerSingleError) {
      this.nodes = nodes;
      countDistinct(nodes);
      bulleted = (distinctCount > 1);
      this.centered = centerSingleError;
    }

    @Override
    public int getCount() {
      return nodes.size();
    }

    @Override
    public Object getItem(int position) {
      return getErrorNode(position);
    }

    public ErrorNode getErrorNode(int position) {
      return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      int count = getDistinctCount();
      View view;
      int layoutId = count == 1 ? R.layout.error_row : R.layout.error_row_multiple;
      view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
      TextView text = (TextView) view.findViewById(android.R.id.text1);
      text.setText(
          (bulleted ? "\u2022 " : "")
              + Html.fromHtml(getErrorNode(position).text.replaceAll("\n", "<br />")));

      // The duplicate check trims and ignores case, while countDistinct does neither. Example:
      // nodes Error and error count as 2 distinct, so bullets and the header appear, yet the
      // second row is hidden.
      if (isDuplicateBefore(getErrorNode(position).text, position)) {
        view.setVisibility(GONE);
      } else {
        view.setVisibility(VISIBLE);
      }

      // Gravity
      if (count == 1 && centered) {
        // Centering applies only to a single distinct text with centerSingleError set.
        text.setGravity(Gravity.CENTER);
      } else {
        text.setGravity(Gravity.START);
      }

      return view;
    }


    /**
     * Scans only the rows before pos, so the first occurrence of a text stays visible.
     */
    private boolean isDuplicateBefore(String errorText, int pos) {
      boolean found = false;
      for (int i = 0; i < pos; i++) {
        if (nodes.get(i).text.trim().equalsIgnoreCase(errorText.trim())) {
          found = true;
          break;
        }
      }
      return found;
    }

    public int getDistinctCount() {
      return distinctCount;
    }

    private void countDistinct(List<ErrorNode> nodes) {
      Set<String> distinct = new HashSet<>();
      for (ErrorNode node : nodes) {
        distinct.add(node.text);
      }
      distinctCount = distinct.size();
    }

    private Set<ErrorNode> toNodeSet(List<ErrorNode> nodes) {
      Set<ErrorNode> distinct = new HashSet<>();
      for (ErrorNode node : nodes) {
        distinct.add(node);
      }
      return distinct;
    }

    /**
     * Deduplicates through a HashSet using ErrorNode equality, which compares text only, and
     * returns a new list in unspecified order.
     */
    public List<ErrorNode> getNodes() {
      return new ArrayList<>(toNodeSet(nodes));
    }

    public void removeError(String key) {
      // Iterates over a copy and removes only the first node with the key. distinctCount and
      // bulleted are then recomputed before the view is notified.
      for (ErrorNode node : new LinkedList<>(nodes)) {
        if (node.key.equals(key)) {
          nodes.remove(node);
          break;
        }
      }
      countDistinct(nodes);
      bulleted = (distinctCount > 1);
      notifyDataSetChanged();
    }

    private void addNodes(Resources res, List<Validable> validators) {
      for (Validable validable : validators) {
        String id = validable.getValidableTag();
        String message = validable.getValidationMessage(res);
        // A null message falls back to the tag so each failed view still yields a row. An empty
        // string is kept as it is.
        if (message == null) {
          message = id;
        }
        nodes.add(new ErrorNode(id, message));
      }
    }

    //===============================
    // Classi di supporto
    //===============================
    private static class ErrorNode {

      /**
       * equals and hashCode use text only, so two nodes with different keys but the same text
       * become one element in getNodes.
       */
      final String key;
      final String text;

      public ErrorNode(String key, String text) {
        this.key = key;
        this.text = text;
      }

      @Override
      public String toString() {
        return text;
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (!(o instanceof ErrorNode)) {
          return false;
        }
        ErrorNode errorNode = (ErrorNode) o;
        return text != null ? text.equals(errorNode.text) : errorNode.text == null;
      }

      @Override
      public int hashCode() {
        return text != null ? text.hashCode() : 0;
      }
    }
  }

  /**
   * Listener for network errors that cannot be handled by this view
   */
  public interface OnUnhandledNetworkErrorListener {

    /**
     * Called by showNetworkErrors with the error it could not display.
     */
    void onUnhandledNetworkError(ErrorNetwork errorNetwork);
  }

}
