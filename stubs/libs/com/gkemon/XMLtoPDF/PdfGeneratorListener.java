// Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon, JitPack, not served here): the generation callbacks.
package com.gkemon.XMLtoPDF;

import com.gkemon.XMLtoPDF.model.FailureResponse;

public abstract class PdfGeneratorListener {
    public void onStartPDFGeneration() {
    }

    public void onFinishPDFGeneration() {
    }

    public void onFailure(FailureResponse failureResponse) {
    }
}
