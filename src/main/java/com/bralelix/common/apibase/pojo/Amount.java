/*
 * Holds a money value with its currency code and formatted text. Comparisons and subtraction only
 * act on amounts in the same currency. Comparisons return false when the other amount is null,
 * this currency is null, or the currencies differ. The amount can be passed through a Parcel.
 */
package com.bralelix.common.apibase.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Amount implements Serializable,Parcelable{

	public double value;
	public String currency;
	public String formatedAmount;

    public void clearValue()
    {
        value = 0;
    }
	
	public boolean amountEquals(Amount amount)
	{
		if(amount == null)
			return false;

		if(currency == null || value != amount.value || currency.equals(amount.currency) == false)
			return false;
		else 
			return true;
	}
	
	public boolean isLessOrEquals(Amount amount)
	{
		if(amount == null)
			return false;
		if(currency == null || value > amount.value || currency.equals(amount.currency) == false)
			return false;
		else 
			return true;
	}
	public boolean isGreaterOrEquals(Amount amount)
	{
        if(amount == null)
            return false;
		if(currency == null || value < amount.value || currency.equals(amount.currency) == false)
			return false;
		else 
			return true;		
	}
	public boolean isGreaterThanZero()
	{
		return value > 0;
	}
	public boolean isZero()
	{
		// Negative values also count as zero; for example -1.5 returns true.
		return value <= 0;
	}
	public Amount subtract(Amount amount)
	{
		Amount temp = new Amount();
		// If this currency is null or differs, the result is a blank Amount with value 0 and a
		// null currency. A null argument with a non-null currency throws NullPointerException.
		if(currency != null && currency.equals(amount.currency))
		{
			temp.value = value - amount.value;
			temp.currency = currency;
		}
		return temp;		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Currency then value is the order the Parcel constructor reads them back, so both must
		// change together; formatedAmount is not written.
		dest.writeString(currency);
		dest.writeDouble(value);
		
	}
	
	public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>(){

		@Override
		public Amount createFromParcel(Parcel source) {
			return new Amount(source);
		}

		@Override
		public Amount[] newArray(int size) {
			return new Amount[size];
		}
		
	};
	
	public Amount(){}
	
	public Amount(Parcel source) {
		currency = source.readString();
		value = source.readDouble();
	}
}
