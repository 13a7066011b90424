/*
 * Builds a scandoc F24Ordinario from a NewF24DettaglioBean taken from a saved F24 operation.
 * convert reads the bean's TransactionData and follows one of two paths: a typed F24 object, or,
 * when that is absent, an "f24O" entry in the additional properties that Jackson turns into a
 * TransactionDataOrdinario.F24O. Each path runs the same set of section mappers, one overload per
 * source type. Each mapper creates a destination module only when its source section is non-null,
 * attaches it to the output, and then fills it. Lists are passed to the destination setters as
 * they come, while totals and balances become strings through toStringOrDefault.
 */
package com.velvonia.applogic.utils.ricordami.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.ListModuloErario;
import com.velvonia.model.networking.services.f24.ListModuloImuAltriTributi;
import com.velvonia.model.networking.services.f24.ListModuloInps;
import com.velvonia.model.networking.services.f24.ListModuloRegioni;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.TransactionDataOrdinario;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.EntiPrevidenziali;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.F24;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.TransactionData;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.ModuloAltriEnti;
import com.velvonia.model.networking.services.scandoc.ModuloErario;
import com.velvonia.model.networking.services.scandoc.ModuloImuAltriTributi;
import com.velvonia.model.networking.services.scandoc.ModuloInail;
import com.velvonia.model.networking.services.scandoc.ModuloInps;
import com.velvonia.model.networking.services.scandoc.ModuloRegioni;

import java.util.Map;

/**
 * Holds no state; every method is static, so concurrent calls share nothing but the objects passed
 * in.
 */
public class NewF24DettaglioBeanToF24OrdinarioConverter {

    /**
     * A null input gives null. A non-null input always gives a non-null F24Ordinario, which is
     * left empty when the TransactionData is null. The identifiers, branch data and final balance
     * are set only on the F24 path; the f24O path fills the data pagamento and the sections alone.
     */
    public static F24Ordinario convert(NewF24DettaglioBean input) {
        if (input == null) return null;
        F24Ordinario out = new F24Ordinario();
        TransactionData td = input.getTransactionData();
        if (td != null) {
            // Set before the branch so that both the F24 path and the f24O path carry the payment
            // date.
            out.setDataPagamento(td.getDataPagamento());
            F24 f24 = td.getF24();
            if (f24 != null) {
                out.setIdDelega(f24.getDelega());
                out.setAgenzia(f24.getFiliale());
                out.setProvincia(f24.getFilialeProvincia());
                mapContribuente(out, f24);
                mapErario(out, f24);
                mapInps(out, f24);
                mapRegioni(out, f24);
                mapImuAltriTributi(out, f24);
                mapInail(out, f24);
                mapAltriEnti(out, f24);
                // The final balance comes from the transaction amount, not from a total inside the
                // F24, and only when an F24 object is present.
                out.setSaldoFinale(td.getImporto());
            } else {
                // Without an F24 object, the ordinary F24 data may be held in the additional properties
                Map<String, Object> additionalProperties = td.getAdditionalProperties();
                // If there is neither an F24 object nor an "f24O" key, the result holds only the
                // payment date.
                if (additionalProperties != null && additionalProperties.containsKey("f24O")) {
                    // convertValue rebuilds the stored value (typically a Map from generic
                    // deserialization) as an F24O by mapping its properties; Jackson throws
                    // IllegalArgumentException when the value cannot be converted. A new
                    // ObjectMapper is created on each call.
                    TransactionDataOrdinario.F24O f24o = new ObjectMapper().convertValue(additionalProperties.get("f24O"), TransactionDataOrdinario.F24O.class);
                    mapContribuente(out, f24o);
                    mapErario(out, f24o);
                    mapInps(out, f24o);
                    mapRegioni(out, f24o);
                    mapImuAltriTributi(out, f24o);
                    mapInail(out, f24o);
                    mapAltriEnti(out, f24o);
                }
            }
        }
        return out;
    }

    /**
     * The destination type is written with its full package name because the simple name
     * DatiContribuente is already imported for the source type. Several fields change name on the
     * way: annoSolare becomes flagAnnoImposta, the domicilio fields become domicilio fiscale, and
     * the co-obliged identifier becomes codiceIdentificativo.
     */
    private static void mapContribuente(F24Ordinario out, F24 f24) {
        DatiContribuente src = f24.getContribuente();
        if (src != null) {
            com.velvonia.model.networking.services.scandoc.DatiContribuente dst = new com.velvonia.model.networking.services.scandoc.DatiContribuente();
            // Attaching the new object before filling it is harmless here: the setters below write
            // into the same instance the output already refers to.
            out.setDatiContribuente(dst);
            dst.setCodiceFiscale(src.getCodiceFiscale());
            dst.setFlagAnnoImposta(src.getAnnoSolare());
            dst.setCognome(src.getCognome());
            dst.setNome(src.getNome());
            // Unlike the other fields, the birth date is turned into text with toStringOrDefault
            // instead of being copied as is.
            dst.setDataNascita(toStringOrDefault(src.getDataNascita(), null));
            dst.setSesso(src.getSesso());
            dst.setComuneNascita(src.getComuneNascita());
            dst.setProvinciaNascita(src.getProvinciaNascita());
            dst.setComuneDomicilioFiscale(src.getComuneDomcilio());
            dst.setProvinciaDomicilioFiscale(src.getProvinciaDomicilio());
            dst.setIndirizzoDomicilioFiscale(src.getIndirizzoDomicilio());
            dst.setCodiceFiscaleCoobligato(src.getCodiceFiscaleCoobbligato());
            dst.setCodiceIdentificativo(src.getIdentificativoCoobbligato());
        }
    }

    /**
     * The contribution list is handed over unchanged, and the three amounts become strings. For
     * example, a saldoCD of 120 becomes "120", and a null total stays null.
     */
    private static void mapInps(F24Ordinario out, F24 f24) {
        ListModuloInps src = f24.getInps();
        if (src != null) {
            ModuloInps dst = new ModuloInps();
            out.setModuloInps(dst);
            dst.setListModuloInpsVO(src.getListaContributi());
            dst.setSaldoCD(toStringOrDefault(src.getSaldoCD(), null));
            dst.setTotaleC(toStringOrDefault(src.getTotaleC(), null));
            dst.setTotaleD(toStringOrDefault(src.getTotaleD(), null));
        }
    }

    /**
     * Region section: the tax list is passed on, and the E and F totals and their EF balance
     * become strings.
     */
    private static void mapRegioni(F24Ordinario out, F24 f24) {
        ListModuloRegioni src = f24.getRegioni();
        if (src != null) {
            ModuloRegioni dst = new ModuloRegioni();
            out.setModuloRegioni(dst);
            dst.setListModuloRegioni(src.getListaTributi() != null ? src.getListaTributi() : null);
            dst.setTotaleE(toStringOrDefault(src.getTotaleE(), null));
            dst.setTotaleF(toStringOrDefault(src.getTotaleF(), null));
            dst.setSaldoEF(toStringOrDefault(src.getSaldoEF(), null));
        }
    }

    /**
     * Unlike the totals, detrazione is copied with its own type and is not converted to a string.
     */
    private static void mapImuAltriTributi(F24Ordinario out, F24 f24) {
        ListModuloImuAltriTributi src = f24.getImu();
        if (src != null) {
            ModuloImuAltriTributi dst = new ModuloImuAltriTributi();
            out.setModuloImuAltriTributi(dst);
            dst.setListModuloImuAltriTributiVO(src.getListaTributi());
            dst.setDetrazione(src.getDetrazione());
            dst.setTotaleG(toStringOrDefault(src.getTotaleG(), null));
            dst.setTotaleH(toStringOrDefault(src.getTotaleH(), null));
            dst.setSaldoGH(toStringOrDefault(src.getSaldoGH(), null));
        }
    }

    /**
     * The office and deed codes are copied as they are. The A and B totals and their AB balance go
     * through toStringOrDefault.
     */
    private static void mapErario(F24Ordinario out, F24 f24) {
        ListModuloErario src = f24.getErario();
        if (src != null) {
            ModuloErario dst = new ModuloErario();
            out.setModuloErario(dst);
            dst.setListModuloErarioVO(src.getListaTributi());
            dst.setCodiceUfficio(src.getCodiceUfficio());
            dst.setCodiceAtto(src.getCodiceAtto());
            dst.setTotaleA(toStringOrDefault(src.getTotaleA(), null));
            dst.setTotaleB(toStringOrDefault(src.getTotaleB(), null));
            dst.setSaldoAB(toStringOrDefault(src.getSaldoAB(), null));
        }
    }

    /**
     * On the F24 path the INAIL module is read from the EntiPrevidenziali section, the same object
     * mapAltriEnti reads. So one non-null EntiPrevidenziali produces both a ModuloInail, from
     * getListaContributiInail, and a ModuloAltriEnti, from getListaContributi.
     */
    private static void mapInail(F24Ordinario out, F24 f24) {
        EntiPrevidenziali src = f24.getEntiPrevidenziali();
        if (src != null) {
            ModuloInail dst = new ModuloInail();
            out.setModuloInail(dst);
            dst.setListModuloInailVO(src.getListaContributiInail());
            dst.setTotaleI(toStringOrDefault(src.getTotaleI(), null));
            dst.setTotaleL(toStringOrDefault(src.getTotaleL(), null));
            dst.setSaldoIL(toStringOrDefault(src.getSaldoIL(), null));
        }
    }

    /**
     * The entity code goes to setCodcodiceEnte. The M and N totals and their MN balance become
     * strings.
     */
    private static void mapAltriEnti(F24Ordinario out, F24 f24) {
        EntiPrevidenziali src = f24.getEntiPrevidenziali();
        if (src != null) {
            ModuloAltriEnti dst = new ModuloAltriEnti();
            out.setModuloAltriEnti(dst);
            dst.setCodcodiceEnte(src.getCodiceEnte());
            dst.setListModuloAltriEntiVO(src.getListaContributi());
            dst.setTotaleM(toStringOrDefault(src.getTotaleM(), null));
            dst.setTotaleN(toStringOrDefault(src.getTotaleN(), null));
            dst.setSaldoMN(toStringOrDefault(src.getSaldoMN(), null));
        }
    }

    /**
     * The F24O overloads mirror the F24 ones field by field. The compiler picks between them from
     * the static type of the second argument, so convert reaches this group only through the f24o
     * variable.
     */
    private static void mapContribuente(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        DatiContribuente src = f24o.getContribuente();
        if (src != null) {
            com.velvonia.model.networking.services.scandoc.DatiContribuente dst = new com.velvonia.model.networking.services.scandoc.DatiContribuente();
            out.setDatiContribuente(dst);
            dst.setCodiceFiscale(src.getCodiceFiscale());
            dst.setFlagAnnoImposta(src.getAnnoSolare());
            dst.setCognome(src.getCognome());
            dst.setNome(src.getNome());
            dst.setDataNascita(toStringOrDefault(src.getDataNascita(), null));
            dst.setSesso(src.getSesso());
            dst.setComuneNascita(src.getComuneNascita());
            dst.setProvinciaNascita(src.getProvinciaNascita());
            dst.setComuneDomicilioFiscale(src.getComuneDomcilio());
            dst.setProvinciaDomicilioFiscale(src.getProvinciaDomicilio());
            dst.setIndirizzoDomicilioFiscale(src.getIndirizzoDomicilio());
            dst.setCodiceFiscaleCoobligato(src.getCodiceFiscaleCoobbligato());
            dst.setCodiceIdentificativo(src.getIdentificativoCoobbligato());
        }
    }

    /**
     * Same mapping as the F24 INPS overload, reading the section from the F24O.
     */
    private static void mapInps(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        ListModuloInps src = f24o.getInps();
        if (src != null) {
            ModuloInps dst = new ModuloInps();
            out.setModuloInps(dst);
            dst.setListModuloInpsVO(src.getListaContributi());
            dst.setSaldoCD(toStringOrDefault(src.getSaldoCD(), null));
            dst.setTotaleC(toStringOrDefault(src.getTotaleC(), null));
            dst.setTotaleD(toStringOrDefault(src.getTotaleD(), null));
        }
    }

    /**
     * Same mapping as the F24 regions overload, reading the section from the F24O.
     */
    private static void mapRegioni(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        ListModuloRegioni src = f24o.getRegioni();
        if (src != null) {
            ModuloRegioni dst = new ModuloRegioni();
            out.setModuloRegioni(dst);
            dst.setListModuloRegioni(src.getListaTributi() != null ? src.getListaTributi() : null);
            dst.setTotaleE(toStringOrDefault(src.getTotaleE(), null));
            dst.setTotaleF(toStringOrDefault(src.getTotaleF(), null));
            dst.setSaldoEF(toStringOrDefault(src.getSaldoEF(), null));
        }
    }

    /**
     * As in the F24 version, detrazione keeps its type and only the G, H and GH amounts become
     * strings.
     */
    private static void mapImuAltriTributi(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        ListModuloImuAltriTributi src = f24o.getImu();
        if (src != null) {
            ModuloImuAltriTributi dst = new ModuloImuAltriTributi();
            out.setModuloImuAltriTributi(dst);
            dst.setListModuloImuAltriTributiVO(src.getListaTributi());
            dst.setDetrazione(src.getDetrazione());
            dst.setTotaleG(toStringOrDefault(src.getTotaleG(), null));
            dst.setTotaleH(toStringOrDefault(src.getTotaleH(), null));
            dst.setSaldoGH(toStringOrDefault(src.getSaldoGH(), null));
        }
    }

    /**
     * Same mapping as the F24 erario overload, reading the section from the F24O.
     */
    private static void mapErario(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        ListModuloErario src = f24o.getErario();
        if (src != null) {
            ModuloErario dst = new ModuloErario();
            out.setModuloErario(dst);
            dst.setListModuloErarioVO(src.getListaTributi());
            dst.setCodiceUfficio(src.getCodiceUfficio());
            dst.setCodiceAtto(src.getCodiceAtto());
            dst.setTotaleA(toStringOrDefault(src.getTotaleA(), null));
            dst.setTotaleB(toStringOrDefault(src.getTotaleB(), null));
            dst.setSaldoAB(toStringOrDefault(src.getSaldoAB(), null));
        }
    }

    /**
     * Unlike the F24 path, the INAIL data comes from its own getInail section and not from the
     * section shared with the other entities. Its list getter is getListModuloInail.
     */
    private static void mapInail(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        // Like the other mappers, this one attaches a ModuloInail only when the F24O has an
        // INAIL section.
        if (f24o.getInail() != null) {
            ModuloInail dst = new ModuloInail();
            out.setModuloInail(dst);
            dst.setListModuloInailVO(f24o.getInail().getListModuloInail());
            dst.setTotaleI(toStringOrDefault(f24o.getInail().getTotaleI(), null));
            dst.setTotaleL(toStringOrDefault(f24o.getInail().getTotaleL(), null));
            dst.setSaldoIL(toStringOrDefault(f24o.getInail().getSaldoIL(), null));
        }
    }

    /**
     * The other entities come from a separate getEnti section, so on this path the INAIL and
     * other-entity modules can each be present without the other. The module is set first and then
     * filled by reading it back through out.getModuloAltriEnti().
     */
    private static void mapAltriEnti(F24Ordinario out, TransactionDataOrdinario.F24O f24o) {
        if (f24o.getEnti() != null) {
            out.setModuloAltriEnti(new ModuloAltriEnti());
            out.getModuloAltriEnti().setListModuloAltriEntiVO(f24o.getEnti().getListmoduloAltriEnti());
            out.getModuloAltriEnti().setCodcodiceEnte(f24o.getEnti().getCodcodiceEnte());
            out.getModuloAltriEnti().setTotaleM(toStringOrDefault(f24o.getEnti().getTotaleM(), null));
            out.getModuloAltriEnti().setTotaleN(toStringOrDefault(f24o.getEnti().getTotaleN(), null));
            out.getModuloAltriEnti().setSaldoMN(toStringOrDefault(f24o.getEnti().getSaldoMN(), null));
        }
    }

    /**
     * Every caller passes null as the default, so a null value stays null and any other value
     * becomes its toString form. For example, an Integer 150 becomes "150". The exact text depends
     * on the runtime type of the amount.
     */
    private static String toStringOrDefault(Object o, String def) {
        return o != null ? o.toString() : def;
    }
}
