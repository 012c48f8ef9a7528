// Stand-in for the bank-card OCR module registered as an on-device inference service.
package com.didi.aoe.bankocr;

import com.didi.aoe.core.AoeService;

public class BankOcrService implements AoeService {
}
