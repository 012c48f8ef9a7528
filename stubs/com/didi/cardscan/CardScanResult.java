// Stand-in for the bank-card scanner's result: 0 scanned (with number and expiry), 1 cancelled,
// anything else failed.
package com.didi.cardscan;

public class CardScanResult {
    public int resultCode;
    public String cardNumber;
    public String expiryMonth;
    public String expiryYear;

    public CardScanResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
