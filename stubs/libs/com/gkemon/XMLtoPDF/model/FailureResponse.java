// Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon, JitPack, not served here): why a PDF could not be written.
package com.gkemon.XMLtoPDF.model;

public class FailureResponse {
    private final Throwable throwable;

    public FailureResponse(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
