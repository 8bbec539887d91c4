/*
 * Holds one cart ingredient read from JSON through the Gson field names, and lets it travel
 * between Android components as a Parcelable. Gson fills the private fields by reflection, and the
 * getters only read them. The CREATOR builds instances through the Parcel constructor, which must
 * read the fields in the same order and with the same types that writeToParcel writes them.
 */
package com.lorrilix.core.networking.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ingredient implements Parcelable{
	@SerializedName("description")
	private String description;

	@SerializedName("value")
	private double value;

	@SerializedName("discountedValue")
	private double discountedValue;

	@SerializedName("quantity")
	private double quantity;

	@SerializedName("imageHash")
	private String imageHash;

	@SerializedName("unityDescription")
	private String unityDescription;

	@SerializedName("pricePerUnit")
	private String pricePerUnit;

	public String getDescription() {
		return description;
	}

	public double getValue() {
		return value;
	}

	public double getDiscountedValue() {
		return discountedValue;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getImageHash() {
		return imageHash;
	}

	public String getUnityDescription() {
		return unityDescription;
	}

	public String getPricePerUnit() {
		return pricePerUnit;
	}

	/*
	 PARCELABLE
	*/
	public static final Parcelable.Creator<Ingredient> CREATOR = new Parcelable.Creator<Ingredient>() {
		@Override
		public Ingredient createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which consumes the values in the order
			// writeToParcel produced them.
			return new Ingredient(in);
		}

		@Override
		public Ingredient[] newArray(int size) {
			return new Ingredient[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is a contract with the Parcel constructor: three strings and doubles
		// interleaved as description, value, discountedValue, quantity, then imageHash,
		// unityDescription, pricePerUnit.
		dest.writeString(this.description);
		dest.writeDouble(this.value);
		dest.writeDouble(this.discountedValue);
		dest.writeDouble(this.quantity);
		dest.writeString(this.imageHash);
		dest.writeString(this.unityDescription);
		dest.writeString(this.pricePerUnit);
	}

	/**
	 * Reads each field back in exactly the write order, so adding or reordering a field must
	 * change both methods or every later value lands in the wrong field.
	 */
	protected Ingredient(Parcel in) {
		this.description = in.readString();
		this.value = in.readDouble();
		this.discountedValue = in.readDouble();
		this.quantity = in.readDouble();
		this.imageHash = in.readString();
		this.unityDescription = in.readString();
		this.pricePerUnit = in.readString();
	}
}
