/*
 * Models a seven-part summary of an operation. Each part pairs a template key with a value, and
 * the parts are serialized in order part1 to part7. Parts 1 to 6 carry text through Part and Data,
 * while part 7 carries an arbitrary object through Part7 and Data7. The static isSafePartN checks,
 * covering parts 1 to 6, let callers test whether a part has non-blank text before reading it. A
 * null bean, part or data, or a blank value, each yields false rather than an exception.
 */
package com.velvonia.model.networking.services.saveOperation.dettagliolite;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixes the JSON key order so summaries always serialize as part1 through part7, then any extra
 * keys.
 */
@JsonPropertyOrder({
        "part1",
        "part2",
        "part3",
        "part4",
        "part5",
        "part6",
        "part7"
})
public class DettaglioLiteBean {

    @JsonProperty("part1")
    private Part part1;
    @JsonProperty("part2")
    private Part part2;
    @JsonProperty("part3")
    private Part part3;
    @JsonProperty("part4")
    private Part part4;
    @JsonProperty("part5")
    private Part part5;
    @JsonProperty("part6")
    private Part part6;
    // Part 7 has its own type because its value is an object rather than a string.
    @JsonProperty("part7")
    private Part7 part7;
    // Unknown top-level JSON keys land here and are written back by the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // For a summary built by ScanDocDettaglioBean, this returns false because part 1 holds
    // Data(""). isSafePart2 returns true there, since part 2 holds "SCANSIONE".
    public static boolean isSafePart1(DettaglioLiteBean dettaglioLiteBean) {

        // The && chain short-circuits left to right, so each getter runs only after the level
        // above is known non-null; reordering the terms could throw NullPointerException.
        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart1() != null &&
                dettaglioLiteBean.getPart1().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart1().getData().getParam1());
    }

    public static boolean isSafePart2(DettaglioLiteBean dettaglioLiteBean) {

        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart2() != null &&
                dettaglioLiteBean.getPart2().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart2().getData().getParam1());
    }

    public static boolean isSafePart3(DettaglioLiteBean dettaglioLiteBean) {

        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart3() != null &&
                dettaglioLiteBean.getPart3().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart3().getData().getParam1());
    }

    public static boolean isSafePart4(DettaglioLiteBean dettaglioLiteBean) {

        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart4() != null &&
                dettaglioLiteBean.getPart4().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart4().getData().getParam1());
    }

    // Same check as the others, applied to part 6.
    public static boolean isSafePart6(DettaglioLiteBean dettaglioLiteBean) {

        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart6() != null &&
                dettaglioLiteBean.getPart6().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart6().getData().getParam1());
    }

    // Same null-and-blank walk as the others, applied to part 5; declaration order among these
    // checks has no effect.
    public static boolean isSafePart5(DettaglioLiteBean dettaglioLiteBean) {

        return dettaglioLiteBean != null &&
                dettaglioLiteBean.getPart5() != null &&
                dettaglioLiteBean.getPart5().getData() != null &&
                !StringUtils.isBlank(dettaglioLiteBean.getPart5().getData().getParam1());
    }


    @JsonProperty("part1")
    public Part getPart1() {
        return part1;
    }

    @JsonProperty("part1")
    public void setPart1(Part part1) {
        this.part1 = part1;
    }

    @JsonProperty("part2")
    public Part getPart2() {
        return part2;
    }

    @JsonProperty("part2")
    public void setPart2(Part part2) {
        this.part2 = part2;
    }

    @JsonProperty("part3")
    public Part getPart3() {
        return part3;
    }

    @JsonProperty("part3")
    public void setPart3(Part part3) {
        this.part3 = part3;
    }

    @JsonProperty("part4")
    public Part getPart4() {
        return part4;
    }

    @JsonProperty("part4")
    public void setPart4(Part part4) {
        this.part4 = part4;
    }

    @JsonProperty("part5")
    public Part getPart5() {
        return part5;
    }

    @JsonProperty("part5")
    public void setPart5(Part part5) {
        this.part5 = part5;
    }

    @JsonProperty("part6")
    public Part getPart6() {
        return part6;
    }

    @JsonProperty("part6")
    public void setPart6(Part part6) {
        this.part6 = part6;
    }

    @JsonProperty("part7")
    public Part7 getPart7() {
        return part7;
    }

    @JsonProperty("part7")
    public void setPart7(Part7 part7) {
        this.part7 = part7;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
