/*
 * Carries dashboard tallies as fourteen String fields: three enabled counts and eleven disabled
 * counts. None of the fields is parsed or validated, so callers must convert each value to a
 * number before doing arithmetic. Instances come either empty from the no-arg constructor or
 * filled in one step by the all-arguments constructor. After that, individual counts can be
 * changed through the setters.
 */
package com.torreza.tapcrm.model;

public class DashboardCountModel {
    /**
     * Counts are Strings and pass through untouched. A value such as "12" must be parsed by the
     * reader, and a non-numeric value reaches the reader unchanged.
     */
    private String enabledDealerCount;
    private String enabledSubDealerCount;
    private String enabledPlumberCount;
    private String disabledDealerCount;
    private String disabledSubDealerCount;
    private String disabledPlumberCount;
    private String disabledCompetitorCount1;
    private String disabledCompetitorCount2;
    private String disabledProspectCount;
    private String disabledSanitaryCount;
    private String disabledASCCount;
    private String disabledBranchCount;
    private String disabledOEMCount;
    private String disabledSurveyCount;


    /**
     * Leaves every count null. Code that displays or parses a count from an instance built this
     * way must expect null until the matching setter runs.
     */
    public DashboardCountModel() {
    }

    public String getEnabledDealerCount() {
        return enabledDealerCount;
    }

    public void setEnabledDealerCount(String enabledDealerCount) {
        this.enabledDealerCount = enabledDealerCount;
    }

    public String getEnabledSubDealerCount() {
        return enabledSubDealerCount;
    }

    public void setEnabledSubDealerCount(String enabledSubDealerCount) {
        this.enabledSubDealerCount = enabledSubDealerCount;
    }

    public String getEnabledPlumberCount() {
        return enabledPlumberCount;
    }

    public void setEnabledPlumberCount(String enabledPlumberCount) {
        this.enabledPlumberCount = enabledPlumberCount;
    }

    public String getDisabledDealerCount() {
        return disabledDealerCount;
    }

    public void setDisabledDealerCount(String disabledDealerCount) {
        this.disabledDealerCount = disabledDealerCount;
    }

    public String getDisabledSubDealerCount() {
        return disabledSubDealerCount;
    }

    public void setDisabledSubDealerCount(String disabledSubDealerCount) {
        this.disabledSubDealerCount = disabledSubDealerCount;
    }

    public String getDisabledPlumberCount() {
        return disabledPlumberCount;
    }

    public void setDisabledPlumberCount(String disabledPlumberCount) {
        this.disabledPlumberCount = disabledPlumberCount;
    }

    public String getDisabledProspectCount() {
        return disabledProspectCount;
    }

    public void setDisabledProspectCount(String disabledProspectCount) {
        this.disabledProspectCount = disabledProspectCount;
    }

    public String getDisabledSanitaryCount() {
        return disabledSanitaryCount;
    }

    public void setDisabledSanitaryCount(String disabledSanitaryCount) {
        this.disabledSanitaryCount = disabledSanitaryCount;
    }

    public String getDisabledASCCount() {
        return disabledASCCount;
    }

    public void setDisabledASCCount(String disabledASCCount) {
        this.disabledASCCount = disabledASCCount;
    }

    public String getDisabledBranchCount() {
        return disabledBranchCount;
    }

    public void setDisabledBranchCount(String disabledBranchCount) {
        this.disabledBranchCount = disabledBranchCount;
    }

    public String getDisabledOEMCount() {
        return disabledOEMCount;
    }

    public void setDisabledOEMCount(String disabledOEMCount) {
        this.disabledOEMCount = disabledOEMCount;
    }

    public String getDisabledSurveyCount() {
        return disabledSurveyCount;
    }

    public void setDisabledSurveyCount(String disabledSurveyCount) {
        this.disabledSurveyCount = disabledSurveyCount;
    }

    /**
     * These two getters sit last in the class, but the constructor takes the competitor counts as
     * its 7th and 8th arguments, right after the plumber count.
     */
    public String getDisabledCompetitorCount1() {
        return disabledCompetitorCount1;
    }

    public void setDisabledCompetitorCount1(String disabledCompetitorCount1) {
        this.disabledCompetitorCount1 = disabledCompetitorCount1;
    }

    public String getDisabledCompetitorCount2() {
        return disabledCompetitorCount2;
    }

    public void setDisabledCompetitorCount2(String disabledCompetitorCount2) {
        this.disabledCompetitorCount2 = disabledCompetitorCount2;
    }

    /**
     * Arguments follow field declaration order and are all Strings, so swapping two of them still
     * compiles. For example, passing the disabled plumber count where the first competitor count
     * is expected would silently put each tally in the other's field.
     */
    public DashboardCountModel(String enabledDealerCount, String enabledSubDealerCount, String enabledPlumberCount, String disabledDealerCount, String disabledSubDealerCount, String disabledPlumberCount, String disabledCompetitorCount1, String disabledCompetitorCount2, String disabledProspectCount, String disabledSanitaryCount, String disabledASCCount, String disabledBranchCount, String disabledOEMCount, String disabledSurveyCount) {
        this.enabledDealerCount = enabledDealerCount;
        this.enabledSubDealerCount = enabledSubDealerCount;
        this.enabledPlumberCount = enabledPlumberCount;
        this.disabledDealerCount = disabledDealerCount;
        this.disabledSubDealerCount = disabledSubDealerCount;
        this.disabledPlumberCount = disabledPlumberCount;
        this.disabledCompetitorCount1 = disabledCompetitorCount1;
        this.disabledCompetitorCount2 = disabledCompetitorCount2;
        this.disabledProspectCount = disabledProspectCount;
        this.disabledSanitaryCount = disabledSanitaryCount;
        this.disabledASCCount = disabledASCCount;
        this.disabledBranchCount = disabledBranchCount;
        this.disabledOEMCount = disabledOEMCount;
        this.disabledSurveyCount = disabledSurveyCount;
    }
}
