package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the login's "currencyAdded" object (id, currency_name, currency_symbol,
 * currency_rate, deleted, status, is_default).
 */
@Entity
public class Currency implements Serializable {
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    private String id = "";
    @SerializedName("currency_name")
    private String name;
    @SerializedName("currency_symbol")
    private String symbol;
    @SerializedName("currency_rate")
    private String conversionRate;
    @SerializedName("status")
    private String status;
    @SerializedName("deleted")
    private String deleted;
    @SerializedName("is_default")
    private boolean isDefaultCurrency;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getConversionRate() {
        return conversionRate;
    }

    public void setConversionRate(String conversionRate) {
        this.conversionRate = conversionRate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public boolean isDefaultCurrency() {
        return isDefaultCurrency;
    }

    public void setDefaultCurrency(boolean defaultCurrency) {
        isDefaultCurrency = defaultCurrency;
    }
}
