/*
 * Holds one nearby place: contact details, coordinates, a type, a score, a distance and display
 * flags, mostly through plain getters and setters. String fields start empty rather than null, so
 * they can be read without null checks unless a setter stores null. Places sort through compareTo,
 * which orders by distance when this place has one and by score otherwise.
 */
package com.velvonia.model;

import com.velvonia.model.constants.AROUND_ME_TYPES;

public class AroundMePlace implements Comparable {

    private String name = "";
    private String address = "";
    private String city = "";
    private String region = "";
    private String zipCode = "";
    private String phone = "";
    private float score = 0.0f;
    /**
     * -1 marks an unknown distance, and compareTo takes it as the signal to order by score
     * instead.
     */
    private float distance = -1f;
    private String website = "";
    private String email = "";
    private String notes = "";
    private String title = "";
    /**
     * Boxed Doubles start at 0.0, so a place without coordinates reports 0,0 rather than null.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private AROUND_ME_TYPES type;
    private boolean highlighted = false;
    private boolean visible = false;
    private boolean expanded = false;
    private boolean checked = false;
    private boolean enabled = true;

    /**
     * Boxed Boolean, so it can be null besides true and false; unboxing an unset value throws, so
     * callers must check first.
     */
    private Boolean optionalFlag;
    private Boolean secondaryFlag;
    /**
     * Unlike the other strings, mapUrl starts as null.
     */
    private String mapUrl;
    /**
     * Key of the branch the activity held when a branch place was built; null when it held none.
     */
    private String selectedKey;
    /**
     * Whether the place stands for several grouped places; nothing groups places yet, so false.
     */
    private boolean multi;

    public AroundMePlace() {
    }

    /**
     * Sets only five fields; the rest keep their defaults, including distance -1, so such a place
     * sorts by score until setDistance is called.
     */
    public AroundMePlace(String name, String address, String city, String website, String email) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.website = website;
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public AROUND_ME_TYPES getType() {
        return type;
    }

    public void setType(AROUND_ME_TYPES type) {
        this.type = type;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public Boolean getOptionalFlag() {
        return optionalFlag;
    }

    public void setOptionalFlag(Boolean optionalFlag) {
        this.optionalFlag = optionalFlag;
    }

    public Boolean getSecondaryFlag() {
        return secondaryFlag;
    }

    public void setSecondaryFlag(Boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Ascending order: nearer places, or lower scores, come first. Only this place's distance
     * picks the mode, and a non-AroundMePlace argument fails the cast. The float difference is
     * truncated toward zero, so distances 2.7 and 2.1 give 0 and compare as equal, while 3.5 and
     * 1.2 give 2.
     */
    @Override
    public int compareTo(Object o) {
        if (distance != -1) {
            return (int) (this.getDistance() - ((AroundMePlace) o).getDistance());
        } else {
            return (int) (this.getScore() - ((AroundMePlace) o).getScore());
        }
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public boolean isMulti() {
        return multi;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
