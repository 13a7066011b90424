/*
 * Holds one category as read from JSON, written back to JSON and passed between Android components
 * as a Parcelable. Jackson fills it through the annotated setters. The alternate keys categoryId
 * and categoryName land in the same id and name fields as id and name. Unknown keys go into
 * additionalProperties, which the any-getter writes out again. Writing to and reading from a
 * Parcel use one fixed field order that the two methods must keep in step, and isMacroCategory
 * treats a parentCategoryId of 0 as a macro category.
 */
package com.velvonia.model.networking.services.userCategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe di Categorie
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "microCategoriesIds", "microCategories", "fixedExpenses", "budgetGenerationType", "icon", "orderId", "categoryRank", "categoryType", "parentCategoryId", "name", "public", "score"})
public class Category implements Parcelable, Serializable {

    // id and name carry no field annotation; Jackson binds them through their annotated getters
    // and setters, including the categoryId and categoryName aliases.
    private Integer id;
    @JsonProperty("microCategoriesIds")
    private String microCategoriesIds;
    // Starts as an empty list, so a JSON without microCategories, or a Category built by the
    // no-args constructor in createFromParcel, has a list to fill; the full constructor replaces
    // it with the caller's list, which may be null.
    @JsonProperty("microCategories")
    private List<Object> microCategories = new ArrayList<Object>();
    @JsonProperty("fixedExpenses")
    private Boolean fixedExpenses;
    @JsonProperty("budgetGenerationType")
    private Integer budgetGenerationType;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("orderId")
    private Integer orderId;
    @JsonProperty("categoryRank")
    private String categoryRank;
    @JsonProperty("categoryType")
    private String categoryType;
    @JsonProperty("parentCategoryId")
    private Integer parentCategoryId;
    private String name;
    // Named _public because public is a Java keyword; the JSON key stays public.
    @JsonProperty("public")
    private Boolean _public;
    // Catch-all for JSON keys with no matching property; kept out of normal binding and filled by
    // setAdditionalProperty.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // A primitive double, so it defaults to 0.0 and is always written to JSON, even under
    // NON_NULL.
    @JsonProperty("score")
    private double score;

    /**
     * No args constructor for use in serialization
     */
    public Category() {
    }

    // Sets every field except score, which stays 0.0, and additionalProperties, which stays an
    // empty map.
    public Category(Integer id, String name, Integer parentCategoryId, String categoryType, String categoryRank, String microCategoriesIds, List<Object> microCategories, Integer budgetGenerationType, Integer orderId, String icon, Boolean fixedExpenses, Boolean _public) {
        this.id = id;
        this.microCategoriesIds = microCategoriesIds;
        this.microCategories = microCategories;
        this.fixedExpenses = fixedExpenses;
        this.budgetGenerationType = budgetGenerationType;
        this.icon = icon;
        this.orderId = orderId;
        this.categoryRank = categoryRank;
        this.categoryType = categoryType;
        this.parentCategoryId = parentCategoryId;
        this.name = name;
        this._public = _public;
    }

    @JsonProperty("score")
    public double getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(double score) {
        this.score = score;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    // Write-only alias: a JSON key categoryId sets the same id as id, and if both appear the one
    // read last wins; output still uses id because only the id getter is annotated.
    @JsonProperty("categoryId")
    public void setCategoryId(Integer id){this.id = id;}

    @JsonProperty("microCategoriesIds")
    public String getMicroCategoriesIds() {
        return microCategoriesIds;
    }

    @JsonProperty("microCategoriesIds")
    public void setMicroCategoriesIds(String microCategoriesIds) {
        this.microCategoriesIds = microCategoriesIds;
    }

    @JsonProperty("microCategories")
    public List<Object> getMicroCategories() {
        return microCategories;
    }

    @JsonProperty("microCategories")
    public void setMicroCategories(List<Object> microCategories) {
        this.microCategories = microCategories;
    }

    @JsonProperty("fixedExpenses")
    public Boolean getFixedExpenses() {
        return fixedExpenses;
    }

    @JsonProperty("fixedExpenses")
    public void setFixedExpenses(Boolean fixedExpenses) {
        this.fixedExpenses = fixedExpenses;
    }

    @JsonProperty("budgetGenerationType")
    public Integer getBudgetGenerationType() {
        return budgetGenerationType;
    }

    @JsonProperty("budgetGenerationType")
    public void setBudgetGenerationType(Integer budgetGenerationType) {
        this.budgetGenerationType = budgetGenerationType;
    }

    @JsonProperty("icon")
    public String getIcon() {
        return icon;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("orderId")
    public Integer getOrderId() {
        return orderId;
    }

    @JsonProperty("orderId")
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    @JsonProperty("categoryRank")
    public String getCategoryRank() {
        return categoryRank;
    }

    @JsonProperty("categoryRank")
    public void setCategoryRank(String categoryRank) {
        this.categoryRank = categoryRank;
    }

    @JsonProperty("categoryType")
    public String getCategoryType() {
        return categoryType;
    }

    @JsonProperty("categoryType")
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @JsonProperty("parentCategoryId")
    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    @JsonProperty("parentCategoryId")
    public void setParentCategoryId(Integer parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // Alias setter for name, working like categoryId: input may use categoryName, output uses
    // name.
    @JsonProperty("categoryName")
    public void setCategoryName(String name){
        this.name = name;
    }

    @JsonProperty("public")
    public Boolean getPublic() {
        return _public;
    }

    @JsonProperty("public")
    public void setPublic(Boolean _public) {
        this._public = _public;
    }

    // Compares the unboxed parentCategoryId with 0, so parentCategoryId must be set; for example a
    // parent id of 0 gives true and 12 gives false.
    public boolean isMacroCategory(){
        return parentCategoryId == 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Stores each unknown key; a repeated key keeps the last value.
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(parentCategoryId);
        dest.writeValue(categoryType);
        dest.writeValue(categoryRank);
        dest.writeValue(microCategoriesIds);
        dest.writeList(microCategories);
        dest.writeValue(budgetGenerationType);
        dest.writeValue(orderId);
        dest.writeValue(icon);
        dest.writeValue(fixedExpenses);
        dest.writeValue(_public);
        dest.writeValue(additionalProperties);
        dest.writeDouble(score);
    }

    // Rebuilds a Category by reading values in the order writeToParcel wrote them, casting each
    // back to its boxed type.
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            Category item = new Category();
            item.id = (Integer) in.readValue(Integer.class.getClassLoader());
            item.name = (String) in.readValue(String.class.getClassLoader());
            item.parentCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
            item.categoryType = (String) in.readValue(String.class.getClassLoader());
            item.categoryRank = (String) in.readValue(String.class.getClassLoader());
            item.microCategoriesIds = (String) in.readValue(String.class.getClassLoader());
            // readList appends into the empty list made by the no-args constructor instead of
            // assigning a new one.
            in.readList(item.microCategories, Object.class.getClassLoader());
            item.budgetGenerationType = (Integer) in.readValue(Integer.class.getClassLoader());
            item.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
            item.icon = (String) in.readValue(String.class.getClassLoader());
            item.fixedExpenses = (Boolean) in.readValue(Boolean.class.getClassLoader());
            item._public = (Boolean) in.readValue(Boolean.class.getClassLoader());
            // The map is cast raw, so its key and value types are not checked here.
            item.additionalProperties = (Map) in.readValue(Map.class.getClassLoader());
            item.score = in.readDouble();
            return item;
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", categoryRank='" + categoryRank + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", parentCategoryId=" + parentCategoryId +
                ", name='" + name + '\'' +
                ", orderId=" + orderId +
                ", budgetGenerationType=" + budgetGenerationType +
                ", fixedExpenses=" + fixedExpenses +
                ", score=" + score +
                '}';
    }
}
