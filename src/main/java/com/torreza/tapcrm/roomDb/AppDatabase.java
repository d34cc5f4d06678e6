package com.torreza.tapcrm.roomDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torreza.tapcrm.roomDb.dao.AppSettingsDao;
import com.torreza.tapcrm.roomDb.dao.BookmarkModelDao;
import com.torreza.tapcrm.roomDb.dao.ChartDataDao;
import com.torreza.tapcrm.roomDb.dao.CurrencyDao;
import com.torreza.tapcrm.roomDb.dao.DynamicOptionsDataDao;
import com.torreza.tapcrm.roomDb.dao.FieldsDao;
import com.torreza.tapcrm.roomDb.dao.LanguageModelDao;
import com.torreza.tapcrm.roomDb.dao.LayoutFieldsModelDao;
import com.torreza.tapcrm.roomDb.dao.LayoutPanelsDataModelDao;
import com.torreza.tapcrm.roomDb.dao.ModuleDao;
import com.torreza.tapcrm.roomDb.dao.OptionFieldDao;
import com.torreza.tapcrm.roomDb.dao.PageQuestionsDao;
import com.torreza.tapcrm.roomDb.dao.PagesModelDao;
import com.torreza.tapcrm.roomDb.dao.PermissionDao;
import com.torreza.tapcrm.roomDb.dao.RecentViewedDataModelDao;
import com.torreza.tapcrm.roomDb.dao.SearchFilterDao;
import com.torreza.tapcrm.roomDb.dao.SubPanelDataDao;
import com.torreza.tapcrm.roomDb.dao.SubmitModelDao;
import com.torreza.tapcrm.roomDb.dao.SurveyFormDao;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.roomDb.models.BookmarkModel;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.DynamicOptionsDataModel;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.roomDb.models.LanguageModel;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.roomDb.models.OptionField;
import com.torreza.tapcrm.roomDb.models.Permission;
import com.torreza.tapcrm.roomDb.models.RecentViewedDataModel;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.roomDb.models.SubPanelData;

/**
 * The app's Room database of CRM metadata (modules, fields, layouts, settings...) and offline
 * surveys. DatabaseHandler runs its queries on the caller's thread, so main-thread queries are
 * allowed.
 */
@Database(entities = {
        AppSettings.class, BookmarkModel.class, ChartData.class, Currency.class,
        DynamicOptionsDataModel.class, Fields.class, LanguageModel.class, LayoutFieldsModel.class,
        LayoutPanelsDataModel.class, Module.class, OptionField.class, PageQuestions.class,
        Pages.class, Permission.class, RecentViewedDataModel.class, SearchFilter.class,
        SubPanelData.class, SubmitSurveyModel.class, SurveyFormModel.class
}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "tapcrm_room.db";
    private static volatile AppDatabase instance;

    public abstract AppSettingsDao appSettingsDao();

    public abstract BookmarkModelDao bookmarkModelDao();

    public abstract ChartDataDao chartDataDao();

    public abstract CurrencyDao currencyDao();

    public abstract DynamicOptionsDataDao dynamicOptionsDataDao();

    public abstract FieldsDao fieldsDao();

    public abstract LanguageModelDao languageModelDao();

    public abstract LayoutFieldsModelDao layoutFieldsModelDao();

    public abstract LayoutPanelsDataModelDao layoutPanelsDataModelDao();

    public abstract ModuleDao moduleDao();

    public abstract OptionFieldDao optionFieldDao();

    public abstract PageQuestionsDao pageQuestionsDao();

    public abstract PagesModelDao pagesModelDao();

    public abstract PermissionDao permissionDao();

    public abstract RecentViewedDataModelDao recentViewedDataModelDao();

    public abstract SearchFilterDao searchFilterDao();

    public abstract SubPanelDataDao subPanelDataDao();

    public abstract SubmitModelDao submitModelDao();

    public abstract SurveyFormDao surveyFormDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
