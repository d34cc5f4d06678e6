package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * Room builds CurrencyDao_Impl from these annotations, so the SQL here and there must agree.
 */
@Dao
public interface CurrencyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCurrencies(ArrayList<Currency> currencyList);

    @Query("DELETE FROM Currency")
    void clearCurrency();

    @Query("SELECT * FROM Currency")
    List<Currency> getCurrencyList();

    @Query("SELECT * FROM Currency where status='Active' And deleted='0'")
    List<Currency> getActiveCurrencyList();

    /**
     * The isDefaultCurrency condition applies to both branches, so a row with deleted IS NULL and
     * status 'Active' matches only when it is the default currency.
     */
    @Query("SELECT * FROM Currency WHERE isDefaultCurrency='1' AND (deleted IN (:deleted) OR (deleted IS NULL AND status='Active'))")
    Currency getDefaultCurrency(List<String> deleted);

    @Query("SELECT * FROM Currency WHERE id=:id")
    Currency getCurrency(String id);
}
