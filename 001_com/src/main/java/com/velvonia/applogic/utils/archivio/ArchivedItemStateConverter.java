/*
 * Translates an archived item's numeric state code into a display description. The code is read
 * once and matched against five sets of literal values, and the matching label is wrapped in a new
 * State. A code outside every set yields null instead of a State, so callers must handle a null
 * return. Only the description is filled in on the returned object.
 */
package com.velvonia.applogic.utils.archivio;

import android.support.annotation.Nullable;

import com.velvonia.model.networking.services.archive.State;

public final class ArchivedItemStateConverter {

    /**
     * Expects a non-null `from`, because getCodStato is called unconditionally and a null argument
     * throws a NullPointerException before any matching happens.
     */
    @Nullable
    public static State mapStateDescription(State from) {
        String descrizioneStato;
        // The code is read once into a local so every comparison below tests the same value, using
        // long literals that match its type.
        final long codStato = from.getCodStato();
        // No value appears in more than one of the sets below, so the order of the branches does
        // not change the result. If a code is added to a second set, the earlier branch would
        // silently win.
        if (codStato == 1029L
                || codStato == 1045L
                || codStato == 1062L
                || codStato == 1064L
                || codStato == 1122L
                || codStato == 1130L
                || codStato == 1133L
                || codStato == 1135L
                || codStato == 1140L
                || codStato == 1155L
                || codStato == 1156L
                || codStato == 1176L) {
            descrizioneStato = "ANNULLATO";
        }
        else if (codStato == 1071L) {
            // 1071 is the only code that maps to this label.
            descrizioneStato = "FIRMATO CLIENTE";
        }
        else if (codStato == 1005L
                || codStato == 1016L
                || codStato == 1060L
                || codStato == 1075L) {
            // Four scattered codes share this label, and none of them appears in the large set
            // further down.
            descrizioneStato = "NON ESEGUIBILE";
        }
        else if (codStato == 1022L
                || codStato == 1023L
                || codStato == 1055L) {
            descrizioneStato = "REVOCATO";
        }
        else if (codStato == 1009L
                || codStato == 1010L
                || codStato == 1012L
                || codStato == 1013L
                || codStato == 1024L
                || codStato == 1025L
                || codStato == 1032L
                || codStato == 1033L
                || codStato == 1034L
                || codStato == 1035L
                || codStato == 1036L
                || codStato == 1037L
                || codStato == 1038L
                || codStato == 1039L
                || codStato == 1040L
                || codStato == 1041L
                || codStato == 1047L
                || codStato == 1048L
                || codStato == 1049L
                || codStato == 1050L
                || codStato == 1051L
                || codStato == 1052L
                || codStato == 1053L
                || codStato == 1057L
                || codStato == 1072L
                || codStato == 1076L
                || codStato == 1078L
                || codStato == 1089L
                || codStato == 1090L
                || codStato == 1091L
                || codStato == 1092L
                || codStato == 1093L
                || codStato == 1096L
                || codStato == 1097L
                || codStato == 1098L
                || codStato == 1099L
                || codStato == 1100L
                || codStato == 1101L
                || codStato == 1102L
                || codStato == 1103L
                || codStato == 1104L
                || codStato == 1105L
                || codStato == 1106L
                || codStato == 1107L
                || codStato == 1108L
                || codStato == 1109L
                || codStato == 1110L
                || codStato == 1111L
                || codStato == 1112L
                || codStato == 1113L
                || codStato == 1114L
                || codStato == 1115L
                || codStato == 1116L
                || codStato == 1117L
                || codStato == 1118L
                || codStato == 1119L
                || codStato == 1120L
                || codStato == 1121L
                || codStato == 1123L
                || codStato == 1124L
                || codStato == 1125L
                || codStato == 1126L
                || codStato == 1127L
                || codStato == 1128L
                || codStato == 1129L
                || codStato == 1131L
                || codStato == 1132L
                || codStato == 1134L
                || codStato == 1136L
                || codStato == 1137L
                || codStato == 1138L
                || codStato == 1139L
                || codStato == 1141L
                || codStato == 1142L
                || codStato == 1143L
                || codStato == 1144L
                || codStato == 1145L
                || codStato == 1146L
                || codStato == 1147L
                || codStato == 1148L
                || codStato == 1149L
                || codStato == 1150L
                || codStato == 1151L
                || codStato == 1152L
                || codStato == 1153L
                || codStato == 1154L
                || codStato == 1157L
                || codStato == 1158L
                || codStato == 1159L
                || codStato == 1160L
                || codStato == 1161L
                || codStato == 1162L
                || codStato == 1163L
                || codStato == 1164L
                || codStato == 1165L
                || codStato == 1166L
                || codStato == 1167L
                || codStato == 1168L
                || codStato == 1169L
                || codStato == 1170L
                || codStato == 1171L
                || codStato == 1172L
                || codStato == 1173L
                || codStato == 1174L
                || codStato == 1175L
                || codStato == 1177L
                || codStato == 1178L
                || codStato == 1181L
                || codStato == 1182L
                || codStato == 1183L
                || codStato == 1205L
                || codStato == 1206L
                || codStato == 1219L
                || codStato == 1220L
                || codStato == 2000L
                || codStato == 2002L) {
            // This set covers values from 1009 up to 2002 but is not contiguous. Gaps such as
            // 1122, 1130 or 1176 belong to the first set above, and others such as 1179 fall
            // through to null.
            descrizioneStato = "FIRMATO";
        }
        else {
            // Unlisted codes, for example 1000 or 1179, end here. The method then returns null
            // rather than a State with an empty description.
            descrizioneStato = null;
        }

        // A State is built only when a label was found. Its code is not set here, so a caller that
        // needs the code must keep `from`.
        State to = null;
        if (descrizioneStato != null) {
            to = new State();
            to.setDescStato(descrizioneStato);
        }
        return to;
    }

}
