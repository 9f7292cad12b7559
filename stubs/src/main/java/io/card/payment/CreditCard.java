// Stand-in for card.io's CreditCard (card.io not served here): the card a scan returns, with the
// number, expiry, security code and holder name, parcelable like the real one.
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds card fields and passes them through a parcel in field order. The number is always spaced
 * every four digits, so "123456789012345" becomes "1234 5678 9012 345", unlike card.io, which uses
 * a 4-6-5 grouping for some 15-digit card types.
 */
public class CreditCard implements Parcelable {
    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String postalCode;
    public String cardholderName;

    public CreditCard() {
    }

    public CreditCard(String number, int month, int year, String code, String postalCode, String cardholderName) {
        this.cardNumber = number;
        this.expiryMonth = month;
        this.expiryYear = year;
        this.cvv = code;
        this.postalCode = postalCode;
        this.cardholderName = cardholderName;
    }

    private CreditCard(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString());
    }

    /** The number in groups of four digits, e.g. "4111 1111 1111 1111"; "" without a number. */
    public String getFormattedCardNumber() {
        if (cardNumber == null) return "";
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i > 0 && i % 4 == 0) formatted.append(' ');
            formatted.append(cardNumber.charAt(i));
        }
        return formatted.toString();
    }

    public String getLastFourDigitsOfCardNumber() {
        if (cardNumber == null) return "";
        return cardNumber.substring(Math.max(0, cardNumber.length() - 4));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(postalCode);
        dest.writeString(cardholderName);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
