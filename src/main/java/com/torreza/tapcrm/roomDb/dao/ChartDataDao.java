/*
 * Declares reads of a chart's name and type by its chartKey, an insert that replaces a chart with
 * a clashing key, and a delete that clears the whole ChartData table.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.ChartData;

@Dao
public interface ChartDataDao {

    @Query("SELECT chartName FROM ChartData WHERE chartKey=:chartKey")
    String getChartLabel(String chartKey);

    @Query("SELECT chartType FROM ChartData WHERE chartKey=:chartKey")
    String getChartType(String chartKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChartData(ChartData chartData);

    @Query("DELETE FROM ChartData")
    void clearChartData();
}
