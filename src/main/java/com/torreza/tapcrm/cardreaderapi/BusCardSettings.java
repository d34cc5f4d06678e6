package com.torreza.tapcrm.cardreaderapi;

/**
 * Recognition settings of a business-card request.
 */
public class BusCardSettings {

    public enum OutputFormat {
        vCard, xml, csv
    }

    private String language = "English";
    private OutputFormat outputFormat = OutputFormat.vCard;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOutputFormat(OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    String asUrlParams() {
        return "language=" + language + "&exportFormat=" + outputFormat.name();
    }
}
