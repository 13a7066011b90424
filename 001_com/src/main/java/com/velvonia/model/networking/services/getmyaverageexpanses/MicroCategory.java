/*
 * Holds one spending category row, bound to JSON through Jackson and passed between Android
 * components as a Parcelable, with child rows nested in microCategories. Static helpers add up the
 * absolute average expenses of a list of rows. They then turn one row's share of that total into a
 * percentage string that uses a comma decimal and one fraction digit. The Parcel write and read
 * sequences mirror each other field by field, so a new field must go in at the same position in
 * both. The total field has no JSON annotation and is carried in the Parcel after all the other
 * fields.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Null strings such as categoryName or icon are left out of serialized JSON. Primitive longs are
 * always written, as 0 when they were never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)

@JsonPropertyOrder({ "id", "categoryName", "accountIdList", "targetAmount", "categoryId", "categoryIds", "accountIds", "microCategories",
        "avgExpenses", "userId", "icon", "spentAmount", "categoryID", "budgetBucketParentId", "validTo", "validFrom" })
public class MicroCategory implements Parcelable{
	
	@JsonProperty("id")
	protected long id;
	@JsonProperty("categoryName")
	protected String categoryName;
	// List fields start as empty lists, so a JSON object that omits their key leaves an empty list
	// rather than null. A setter called with null still replaces it.
	@JsonProperty("accountIdList")
	protected List<Integer> accountIdList = new ArrayList<>();
	@JsonProperty("targetAmount")
	protected long targetAmount;
	@JsonProperty("categoryId")
	protected long categoryId;
	@JsonProperty("categoryIds")
	protected List<Integer> categoryIds = new ArrayList<>();
	@JsonProperty("accountIds")
	protected List<Integer> accountIds = new ArrayList<>();
	@JsonProperty("microCategories")
	protected List<MicroCategory> microCategories = new ArrayList<>();
	@JsonProperty("avgExpenses")
	protected long avgExpenses;
	@JsonProperty("userId")
	protected long userId;
	@JsonProperty("icon")
	protected String icon;
	@JsonProperty("spentAmount")
	protected long spentAmount;
	// categoryID holds Long values, unlike the Integer lists, and it is the only list read back
	// from the Parcel with the Long class loader.
	@JsonProperty("categoryID")
	protected List<Long> categoryID = new ArrayList<>();
	@JsonProperty("budgetBucketParentId")
	protected long budgetBucketParentId;
	@JsonProperty("validTo")
	protected long validTo;
	@JsonProperty("validFrom")
	protected long validFrom;
		
	private static NumberFormat mBaseFormatter;
    private static NumberFormat mNumberFormatter;
    static{
        // Italian symbols, with the decimal separator forced to comma and the grouping separator
        // to dot.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ITALIAN);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.'); 
        // The pattern gives at least one integer digit and exactly one fraction digit, with no
        // grouping, so 1234.56 prints as 1234,6.
        mBaseFormatter = new DecimalFormat("##0.0", otherSymbols);
        mNumberFormatter = NumberFormat.getNumberInstance(Locale.ITALIAN);
    }
    
    // Client-side value kept as a double, with no JSON annotation. It travels as the last entry in
    // the Parcel.
    private double total;
    
   
	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	@JsonProperty("id")
	public long getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(long id) {
		this.id = id;
	}

	@JsonProperty("categoryName")
	public String getCategoryName() {
		return categoryName;
	}

	@JsonProperty("categoryName")
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	@JsonProperty("accountIdList")
	public List<Integer> getAccountIdList() {
		return accountIdList;
	}

	@JsonProperty("accountIdList")
	public void setAccountIdList(List<Integer> accountIdList) {
		this.accountIdList = accountIdList;
	}

	@JsonProperty("targetAmount")
	public long getTargetAmount() {
		return targetAmount;
	}

	@JsonProperty("targetAmount")
	public void setTargetAmount(long targetAmount) {
		this.targetAmount = targetAmount;
	}

	@JsonProperty("categoryId")
	public long getCategoryId() {
		return categoryId;
	}

	@JsonProperty("categoryId")
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	@JsonProperty("categoryIds")
	public List<Integer> getCategoryIds() {
		return categoryIds;
	}

	@JsonProperty("categoryIds")
	public void setCategoryIds(List<Integer> categoryIds) {
		this.categoryIds = categoryIds;
	}

	@JsonProperty("accountIds")
	public List<Integer> getAccountIds() {
		return accountIds;
	}

	@JsonProperty("accountIds")
	public void setAccountIds(List<Integer> accountIds) {
		this.accountIds = accountIds;
	}

	@JsonProperty("microCategories")
	public List<MicroCategory> getMicroCategories() {
		return microCategories;
	}

	@JsonProperty("microCategories")
	public void setMicroCategories(List<MicroCategory> microCategories) {
		this.microCategories = microCategories;
	}

	@JsonProperty("avgExpenses")
	public long getAvgExpenses() {
		return avgExpenses;
	}

	@JsonProperty("avgExpenses")
	public void setAvgExpenses(long avgExpenses) {
		this.avgExpenses = avgExpenses;
	}

	@JsonProperty("userId")
	public long getUserId() {
		return userId;
	}

	@JsonProperty("userId")
	public void setUserId(long userId) {
		this.userId = userId;
	}

	@JsonProperty("icon")
	public String getIcon() {
		return icon;
	}

	@JsonProperty("icon")
	public void setIcon(String icon) {
		this.icon = icon;
	}

	@JsonProperty("spentAmount")
	public long getSpentAmount() {
		return spentAmount;
	}

	@JsonProperty("spentAmount")
	public void setSpentAmount(long spentAmount) {
		this.spentAmount = spentAmount;
	}

	@JsonProperty("categoryID")
	public List<Long> getCategoryID() {
		return categoryID;
	}

	@JsonProperty("categoryID")
	public void setCategoryID(List<Long> categoryID) {
		this.categoryID = categoryID;
	}

	@JsonProperty("budgetBucketParentId")
	public long getBudgetBucketParentId() {
		return budgetBucketParentId;
	}

	@JsonProperty("budgetBucketParentId")
	public void setBudgetBucketParentId(long budgetBucketParentId) {
		this.budgetBucketParentId = budgetBucketParentId;
	}

	@JsonProperty("validTo")
	public long getValidTo() {
		return validTo;
	}

	@JsonProperty("validTo")
	public void setValidTo(long validTo) {
		this.validTo = validTo;
	}

	@JsonProperty("validFrom")
	public long getValidFrom() {
		return validFrom;
	}

	@JsonProperty("validFrom")
	public void setValidFrom(long validFrom) {
		this.validFrom = validFrom;
	}
	
	
	// Adds up the absolute avgExpenses of each row into a float, so negative and positive averages
	// both count: -50 and 30 give 80. A null list or an empty list gives 0.
	public static float calculateTotal(List<? extends MicroCategory> list){
		float total = 0;
		
		if(list != null){
			for(MicroCategory elemento : list){
				total += Math.abs(elemento.getAvgExpenses());
			}
		}
		
		return total;
	}
	
	// Takes the absolute value of value but uses total as given, so total 80 and value -20 give
	// 25.0. A total of 0 divides by zero in double arithmetic and gives Infinity or NaN, so
	// callers that may pass 0 should use calculateFormattedPercentage instead.
	public static float calculatePercentage(double total, double value){
		return (float)(Math.abs(value)*100/total);
	}
	
	// The float goes through its string form into BigDecimal, so 40.0 becomes "40,0%". A total of
	// 0 gives "0,0%".
	public static String calculateFormattedPercentage(double total, double value){
		return MicroCategory.formatWithoutCurrency((total == 0 ? 0f : calculatePercentage(total, value))+"") + "%";
	}
	
	// When StringUtils.isBlank accepts the input, it is replaced by 1 and prints as 1,0. Any other
	// input must parse as a BigDecimal: 33.333332 becomes 33,3, and anything that does not parse
	// makes the constructor throw NumberFormatException.
	private static String formatWithoutCurrency(String valueToFormat) {
    	String value = valueToFormat;
    	if (StringUtils.isBlank(value)) {
    		value = "1";
    	}
    	BigDecimal valueBD = new BigDecimal(value);
    	return mBaseFormatter.format(valueBD);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout. writeList writes each element according to its
        // type, so nested MicroCategory children are written through this same method.
        dest.writeLong(id);
        dest.writeString(categoryName);
        dest.writeList(accountIdList);
        dest.writeLong(targetAmount);
        dest.writeLong(categoryId);
        dest.writeList(categoryIds);
        dest.writeList(accountIds);
        dest.writeList(microCategories);
        dest.writeLong(avgExpenses);
        dest.writeLong(userId);
        dest.writeString(icon);
        dest.writeLong(spentAmount);
        dest.writeList(categoryID);
        dest.writeLong(budgetBucketParentId);
        dest.writeLong(validTo);
        dest.writeLong(validFrom);
        dest.writeDouble(total);
	}	   
	
	// Each list is created fresh before readList because readList appends into the list it is
	// given. The MicroCategory class loader lets nested children be rebuilt through CREATOR.
	protected MicroCategory(Parcel in) { 
		id = in.readLong();
        categoryName = in.readString();
        accountIdList = new ArrayList<>();
        in.readList(accountIdList, Integer.class.getClassLoader());
        targetAmount = in.readLong();
        categoryId = in.readLong();
        categoryIds = new ArrayList<>();
        in.readList(categoryIds, Integer.class.getClassLoader());
        accountIds = new ArrayList<>();
        in.readList(accountIds, Integer.class.getClassLoader());
        microCategories = new ArrayList<>();
        in.readList(microCategories, MicroCategory.class.getClassLoader());
        avgExpenses = in.readLong();
        userId = in.readLong();
        icon = in.readString();
        spentAmount = in.readLong();
        categoryID = new ArrayList<>();
        in.readList(categoryID, Long.class.getClassLoader());
        budgetBucketParentId = in.readLong();
        validTo = in.readLong();
        validFrom = in.readLong();
        total = in.readDouble();
	}
	   
   // No-argument constructor that lets Jackson create an instance before it calls the setters.
   public MicroCategory() {	   
   }
   	   
   // Android looks up this field by the name CREATOR to rebuild instances, including the children
   // read in the Parcel constructor.
   public final static Parcelable.Creator<MicroCategory> CREATOR = new Creator<MicroCategory>() {

        public MicroCategory createFromParcel(Parcel in) {
        	return new MicroCategory(in);
        }

        public MicroCategory[] newArray(int size) {
            return new MicroCategory[size];
        }
        
    };

}
