/*
 * Shows a saved non-payment reminder: its description, recurrence, notification channels and an
 * optional image attachment. Everything is read from the ListaToDo's lite detail, not the full
 * detail. The lite JSON is parsed by the RicordamiDiTypes entry that matches the item's tipologia.
 * Delete asks for confirmation in a yes/no dialog before removing the item by id, while edit hands
 * the item straight to the actions listener. The header status label is hidden, and a Tealium view
 * event is sent whenever the view is created.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class RicordamiDiDettaglioPromemoriaFragment extends RicordamiDiDettaglioBaseFragment implements AccessibilityUtils.AccessibileView {

    /**
     * Removal runs only inside the dialog's action callback. The log line, however, runs as soon
     * as the dialog is shown, whether or not the user confirms.
     */
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(),
                                        getActivity(),
                                        RicordamiDiUtils.getDeleteConfirmMessage(getResources(), listaToDo),
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(final View dialogView) {
                                                actionsListener.removeListaToDoById(getContext(), listaToDo.getId());
                                            }
                                        });

            LogUtils.logInfo("RICORDAMIDI", "delete item " + getListaToDo());
        }
    };

    /**
     * No confirmation is asked here; the whole listaToDo is passed to
     * actionsListener.deleteListaToDo.
     */
    private View.OnClickListener onEditClickListener = new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
          actionsListener.deleteListaToDo(getContext(), listaToDo);

          LogUtils.logInfo("RICORDAMIDI", "mOnEdit item " + getListaToDo());
      }
    };

    @Override
    public void refresh() {
        // NO-OP
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_promemoria;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracking runs on each onViewCreated, so every recreation of the view sends another view
        // event.
        trackView();
    }

    @Override
    protected void bindViews(final ListaToDo ltd, final View view) {
        super.bindViews(ltd, view);

        // The type derived from tipologia decides how the lite JSON is parsed. A blank lite detail
        // skips parsing altogether and leaves bean null, which makes the placeholders below apply.
        RicordamiDiTypes type = RicordamiDiTypes.fromType(getListaToDo().getTipologia());
        DettaglioLiteBean bean = StringUtils.isBlank(getListaToDo().getDettaglioLite())
                ? null
                : type.parseBean(getListaToDo().getDettaglioLite());

        if (bean != null) {
            // The description comes from part 2; part 3 holds the recurrence and parts 4 and 5
            // hold the SMS and email flags.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_promemoria_descrizione_textview))
                    .setText(bean.getPart2().getData().getParam1());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_promemoria_descrizione_textview))
                    .setText("-");
        }


        if (bean != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_promemoria_ricorrenza_textview))
                    .setText(RicordamiDiUtils.getRecurrenceLabel(bean.getPart3().getData().getParam1()));
        } else {
            // Even without data, the label still goes through getRecurrenceLabel, here with "-".
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_promemoria_ricorrenza_textview))
                    .setText(RicordamiDiUtils.getRecurrenceLabel("-"));
        }

        // Boolean.parseBoolean counts only "true" (ignoring case) as set; any other text,
        // including null, gives false.
        boolean sms = bean != null && Boolean.parseBoolean(bean.getPart4().getData().getParam1());
        boolean email = bean != null && Boolean.parseBoolean(bean.getPart5().getData().getParam1());

        // Builds the channel label: both channels give "Email - SMS", a single channel gives just
        // its name, and none leaves the text empty.
        String avviso = "";
        if (email) {
            avviso += "Email";
        }

        if (email && sms) {
            avviso += " - ";
        }

        if (sms) {
            avviso += "SMS";
        }

        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_promemoria_avviso_textview))
                .setText(avviso);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(onDeleteClickListener);

        // The attachment file is Base64 text decoded to bytes and shown as a bitmap. If no
        // attachment exists, these views keep whatever visibility the layout gives them. If the
        // bytes cannot be decoded, BitmapFactory returns null and the image view shows no image.
        if (getListaToDo().getAttachment() != null) {
            byte[] file = Base64.decode(getListaToDo().getAttachment().getFile(), Base64.DEFAULT);
            view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_textview).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview).setOnClickListener(openImageClickListener);

            ((ImageView) view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview))
                    .setImageBitmap(BitmapFactory.decodeByteArray(file, 0, file.length));
        }

        view.findViewById(R.id.ricordami_di_dettaglio_modifica_textview).setOnClickListener(onEditClickListener);
    }

    @Override
    protected void bindHeader(final ListaToDo ltd, final View view) {
        super.bindHeader(ltd, view);
        // Reminders carry no payment state, so the status line is removed from the header.
        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview))
                .setVisibility(View.GONE);
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    /**
     * Tealium track.
     */
    private void trackView() {
        // The flow name comes from the host, which must be a RicordamiDiDettaglioActivity or the
        // cast throws.
        String flow = RicordamiDiDettaglioActivity.class.cast(getActivity()).getTealiumFlussoName();
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_ricordami_di),
                flow,
                getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_promemoria));
    }
}
