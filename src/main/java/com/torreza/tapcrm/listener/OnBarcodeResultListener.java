/*
 * Single-method callback that hands a barcode value, as a string, to its implementer.
 */
package com.torreza.tapcrm.listener;

public interface OnBarcodeResultListener {
    void barcodeResult(String barcodeValue);
}
