// Stand-in for the bank-card scanner's result listener.
package com.didi.cardscan;

public interface ScanCallback {
    void onScanResult(CardScanResult result);
}
