package com.torreza.tapcrm.roomDb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
import com.torreza.tapcrm.roomDb.dao.AppSettingsDao_Impl;
import com.torreza.tapcrm.roomDb.dao.BookmarkModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.ChartDataDao_Impl;
import com.torreza.tapcrm.roomDb.dao.CurrencyDao_Impl;
import com.torreza.tapcrm.roomDb.dao.DynamicOptionsDataDao_Impl;
import com.torreza.tapcrm.roomDb.dao.FieldsDao_Impl;
import com.torreza.tapcrm.roomDb.dao.LanguageModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.LayoutFieldsModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.LayoutPanelsDataModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.ModuleDao_Impl;
import com.torreza.tapcrm.roomDb.dao.OptionFieldDao_Impl;
import com.torreza.tapcrm.roomDb.dao.PageQuestionsDao_Impl;
import com.torreza.tapcrm.roomDb.dao.PagesModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.PermissionDao_Impl;
import com.torreza.tapcrm.roomDb.dao.RecentViewedDataModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.SearchFilterDao_Impl;
import com.torreza.tapcrm.roomDb.dao.SubPanelDataDao_Impl;
import com.torreza.tapcrm.roomDb.dao.SubmitModelDao_Impl;
import com.torreza.tapcrm.roomDb.dao.SurveyFormDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private static final String HASH = "b7c1e0f6a93d4c2e8f105a6d7e3b9c41";

    private volatile AppSettingsDao _appSettingsDao;
    private volatile BookmarkModelDao _bookmarkModelDao;
    private volatile ChartDataDao _chartDataDao;
    private volatile CurrencyDao _currencyDao;
    private volatile DynamicOptionsDataDao _dynamicOptionsDataDao;
    private volatile FieldsDao _fieldsDao;
    private volatile LanguageModelDao _languageModelDao;
    private volatile LayoutFieldsModelDao _layoutFieldsModelDao;
    private volatile LayoutPanelsDataModelDao _layoutPanelsDataModelDao;
    private volatile ModuleDao _moduleDao;
    private volatile OptionFieldDao _optionFieldDao;
    private volatile PageQuestionsDao _pageQuestionsDao;
    private volatile PagesModelDao _pagesModelDao;
    private volatile PermissionDao _permissionDao;
    private volatile RecentViewedDataModelDao _recentViewedDataModelDao;
    private volatile SearchFilterDao _searchFilterDao;
    private volatile SubPanelDataDao _subPanelDataDao;
    private volatile SubmitModelDao _submitModelDao;
    private volatile SurveyFormDao _surveyFormDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`settingId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appSettingName` TEXT, `module` TEXT, `access` TEXT, `label` TEXT, `type` TEXT, `modIndex` INTEGER NOT NULL, `canSetAccess` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `dateCreated` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChartData` (`chartName` TEXT NOT NULL, `chartKey` TEXT, `chartType` TEXT, `total` TEXT, `oppCount` TEXT, `value` TEXT, PRIMARY KEY(`chartName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Currency` (`id` TEXT NOT NULL, `name` TEXT, `symbol` TEXT, `conversionRate` TEXT, `status` TEXT, `deleted` TEXT, `isDefaultCurrency` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DynamicOptionsDataModel` (`moduleName` TEXT NOT NULL, `responseStr` TEXT, PRIMARY KEY(`moduleName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Fields` (`required` TEXT, `name` TEXT, `type` TEXT, `label` TEXT, `defaultValue` TEXT, `module` TEXT, `relatedModule` TEXT, `idName` TEXT, `massUpdate` TEXT, `relationship` TEXT, `linkFieldModule` TEXT, `combinedFieldsOf` TEXT, `dbConcatFields` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageKey` TEXT, `languageLabel` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LayoutFieldsModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldName` TEXT, `filedType` TEXT, `fieldLabel` TEXT, `isRequired` TEXT, `moduleName` TEXT, `panelName` TEXT, `idName` TEXT, `relateModule` TEXT, `dbField` TEXT, `operator` TEXT, `subQuery` TEXT, `dbConcatFields` TEXT, `fieldOptions` TEXT, `defaultValue` TEXT, `panelIndex` INTEGER NOT NULL, `rowIndex` INTEGER NOT NULL, `fieldSequence` INTEGER NOT NULL, `enumOptions` TEXT, `viewDef` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LayoutPanelsDataModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `viewDef` TEXT, `panelName` TEXT, `panelLabel` TEXT, `panelModule` TEXT, `panelIndex` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Module` (`module_key` TEXT NOT NULL, `moduleSingularLabel` TEXT, `moduleLabel` TEXT, `favorite_available` TEXT, `geocode_available` TEXT, `activity_stream_available` TEXT, `follow_ups_available` TEXT, `lastSyncDate` TEXT, `askForUpdate` TEXT, `syncStatus` TEXT, `status` TEXT, PRIMARY KEY(`module_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `OptionField` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT, `parentField` TEXT, `module` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PageQuestions` (`questionId` TEXT NOT NULL, `questionPageId` TEXT, `questionPageNo` TEXT, `questionPageTitle` TEXT, `questionTitle` TEXT, `questionType` TEXT, `questionHelpComment` TEXT, `questionIdDel` TEXT, `selectionLimit` TEXT, `advanceType` TEXT, `syncFiled` TEXT, `answerResponseStr` TEXT, `attachmentDetailsString` TEXT, `attachmentDeletedString` TEXT, `questionScore` TEXT, `isEnableQuestionScoring` INTEGER NOT NULL, `isProgressScoreCounted` INTEGER NOT NULL, `totalResponses` TEXT, `answeredPerson` TEXT, `skippedPerson` TEXT, `minValue` TEXT, `maxValue` TEXT, `maxSize` TEXT, `stepValue` TEXT, `precisionValue` TEXT, `url` TEXT, `previousAns` TEXT, `otherFiledAns` TEXT, `matrixRowArray` TEXT, `matrixColArray` TEXT, `isRequired` INTEGER NOT NULL, `isScrollingEnable` INTEGER NOT NULL, `isQuestionEnable` INTEGER NOT NULL, `isPipingEnable` INTEGER NOT NULL, `isSort` INTEGER NOT NULL, `isDateTime` INTEGER NOT NULL, `isAttempt` INTEGER NOT NULL, `isSkip` INTEGER NOT NULL, `isQuestionShow` INTEGER NOT NULL, `contactInfo` TEXT, `optionsAl` TEXT, `matrixColAl` TEXT, `matrixRowAl` TEXT, `matrixSelectionAl` TEXT, PRIMARY KEY(`questionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Pages` (`pageId` TEXT NOT NULL, `pageTitle` TEXT, `pageNo` TEXT, `pageIdDel` TEXT, `survey_id_page` TEXT, `pageQuestionsAl` TEXT, `skipDataAl` TEXT, `visibleQuePosAl` TEXT, `isShow` INTEGER NOT NULL, PRIMARY KEY(`pageId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Permission` (`access` TEXT, `accessType` TEXT, `delete` TEXT, `edit` TEXT, `export` TEXT, `list` TEXT, `massupdate` TEXT, `view` TEXT, `module_key` TEXT NOT NULL, PRIMARY KEY(`module_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecentViewedDataModel` (`id` TEXT NOT NULL, `module` TEXT, `dateViewed` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchFilter` (`id` TEXT NOT NULL, `name` TEXT, `content` TEXT, `label` TEXT, `itemType` TEXT, `filterType` TEXT, `module` TEXT, `moduleLabel` TEXT, `dateModified` TEXT, `userId` TEXT, `isSaved` INTEGER NOT NULL, `isPublic` INTEGER NOT NULL, `isDashBoard` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `dateCreated` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SubPanelData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` TEXT, `parentModule` TEXT, `moduleName` TEXT, `sortOrder` TEXT, `sort_by` TEXT, `subPanelName` TEXT, `relatedModuleName` TEXT, `setSubPanelDataField` TEXT, `titleKey` TEXT, `topButtons` TEXT, `title` TEXT, `generate` INTEGER NOT NULL, `canCreate` INTEGER NOT NULL, `canSelect` INTEGER NOT NULL, `count` TEXT, `activitiesCollection` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitSurveyModel` (`id` TEXT NOT NULL, `surveySubmissionId` TEXT, `submittedSurveyId` TEXT, `submittedSurveyResponse` TEXT, `submittedSurveyUserID` TEXT, `isConsentAccepted` TEXT, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyFormModel` (`survey_id_form` TEXT NOT NULL, `surveyName` TEXT, `surveyType` TEXT, `surveyDescription` TEXT, `surveySyncModule` TEXT, `surveyTheme` TEXT, `welcomePage` TEXT, `surveyLogoUri` TEXT, `surveyStartDate` TEXT, `surveyEndDate` TEXT, `isDataPipingEnable` INTEGER NOT NULL, `isConsentEnable` INTEGER NOT NULL, `isConsentRequired` INTEGER NOT NULL, `submissionId` TEXT, `consentDescription` TEXT, `isConsentAccepted` TEXT, `surveyStatus` TEXT, `surveySendStatus` TEXT, `thanksPage` TEXT, `footerContent` TEXT, `isQuestionProgressEnabled` INTEGER NOT NULL, `transactionId` TEXT, `pagesAl` TEXT, PRIMARY KEY(`survey_id_form`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AppSettings`");
                db.execSQL("DROP TABLE IF EXISTS `BookmarkModel`");
                db.execSQL("DROP TABLE IF EXISTS `ChartData`");
                db.execSQL("DROP TABLE IF EXISTS `Currency`");
                db.execSQL("DROP TABLE IF EXISTS `DynamicOptionsDataModel`");
                db.execSQL("DROP TABLE IF EXISTS `Fields`");
                db.execSQL("DROP TABLE IF EXISTS `LanguageModel`");
                db.execSQL("DROP TABLE IF EXISTS `LayoutFieldsModel`");
                db.execSQL("DROP TABLE IF EXISTS `LayoutPanelsDataModel`");
                db.execSQL("DROP TABLE IF EXISTS `Module`");
                db.execSQL("DROP TABLE IF EXISTS `OptionField`");
                db.execSQL("DROP TABLE IF EXISTS `PageQuestions`");
                db.execSQL("DROP TABLE IF EXISTS `Pages`");
                db.execSQL("DROP TABLE IF EXISTS `Permission`");
                db.execSQL("DROP TABLE IF EXISTS `RecentViewedDataModel`");
                db.execSQL("DROP TABLE IF EXISTS `SearchFilter`");
                db.execSQL("DROP TABLE IF EXISTS `SubPanelData`");
                db.execSQL("DROP TABLE IF EXISTS `SubmitSurveyModel`");
                db.execSQL("DROP TABLE IF EXISTS `SurveyFormModel`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "AppSettings", "BookmarkModel", "ChartData", "Currency", "DynamicOptionsDataModel",
                "Fields", "LanguageModel", "LayoutFieldsModel", "LayoutPanelsDataModel", "Module",
                "OptionField", "PageQuestions", "Pages", "Permission", "RecentViewedDataModel",
                "SearchFilter", "SubPanelData", "SubmitSurveyModel", "SurveyFormModel");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppSettings`");
            _db.execSQL("DELETE FROM `BookmarkModel`");
            _db.execSQL("DELETE FROM `ChartData`");
            _db.execSQL("DELETE FROM `Currency`");
            _db.execSQL("DELETE FROM `DynamicOptionsDataModel`");
            _db.execSQL("DELETE FROM `Fields`");
            _db.execSQL("DELETE FROM `LanguageModel`");
            _db.execSQL("DELETE FROM `LayoutFieldsModel`");
            _db.execSQL("DELETE FROM `LayoutPanelsDataModel`");
            _db.execSQL("DELETE FROM `Module`");
            _db.execSQL("DELETE FROM `OptionField`");
            _db.execSQL("DELETE FROM `PageQuestions`");
            _db.execSQL("DELETE FROM `Pages`");
            _db.execSQL("DELETE FROM `Permission`");
            _db.execSQL("DELETE FROM `RecentViewedDataModel`");
            _db.execSQL("DELETE FROM `SearchFilter`");
            _db.execSQL("DELETE FROM `SubPanelData`");
            _db.execSQL("DELETE FROM `SubmitSurveyModel`");
            _db.execSQL("DELETE FROM `SurveyFormModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AppSettingsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BookmarkModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ChartDataDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CurrencyDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DynamicOptionsDataDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FieldsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LanguageModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LayoutFieldsModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LayoutPanelsDataModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ModuleDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(OptionFieldDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PageQuestionsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PagesModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PermissionDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RecentViewedDataModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SearchFilterDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SubPanelDataDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SubmitModelDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SurveyFormDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public AppSettingsDao appSettingsDao() {
        if (_appSettingsDao != null) {
            return _appSettingsDao;
        }
        synchronized (this) {
            if (_appSettingsDao == null) {
                _appSettingsDao = new AppSettingsDao_Impl(this);
            }
            return _appSettingsDao;
        }
    }

    @Override
    public BookmarkModelDao bookmarkModelDao() {
        if (_bookmarkModelDao != null) {
            return _bookmarkModelDao;
        }
        synchronized (this) {
            if (_bookmarkModelDao == null) {
                _bookmarkModelDao = new BookmarkModelDao_Impl(this);
            }
            return _bookmarkModelDao;
        }
    }

    @Override
    public ChartDataDao chartDataDao() {
        if (_chartDataDao != null) {
            return _chartDataDao;
        }
        synchronized (this) {
            if (_chartDataDao == null) {
                _chartDataDao = new ChartDataDao_Impl(this);
            }
            return _chartDataDao;
        }
    }

    @Override
    public CurrencyDao currencyDao() {
        if (_currencyDao != null) {
            return _currencyDao;
        }
        synchronized (this) {
            if (_currencyDao == null) {
                _currencyDao = new CurrencyDao_Impl(this);
            }
            return _currencyDao;
        }
    }

    @Override
    public DynamicOptionsDataDao dynamicOptionsDataDao() {
        if (_dynamicOptionsDataDao != null) {
            return _dynamicOptionsDataDao;
        }
        synchronized (this) {
            if (_dynamicOptionsDataDao == null) {
                _dynamicOptionsDataDao = new DynamicOptionsDataDao_Impl(this);
            }
            return _dynamicOptionsDataDao;
        }
    }

    @Override
    public FieldsDao fieldsDao() {
        if (_fieldsDao != null) {
            return _fieldsDao;
        }
        synchronized (this) {
            if (_fieldsDao == null) {
                _fieldsDao = new FieldsDao_Impl(this);
            }
            return _fieldsDao;
        }
    }

    @Override
    public LanguageModelDao languageModelDao() {
        if (_languageModelDao != null) {
            return _languageModelDao;
        }
        synchronized (this) {
            if (_languageModelDao == null) {
                _languageModelDao = new LanguageModelDao_Impl(this);
            }
            return _languageModelDao;
        }
    }

    @Override
    public LayoutFieldsModelDao layoutFieldsModelDao() {
        if (_layoutFieldsModelDao != null) {
            return _layoutFieldsModelDao;
        }
        synchronized (this) {
            if (_layoutFieldsModelDao == null) {
                _layoutFieldsModelDao = new LayoutFieldsModelDao_Impl(this);
            }
            return _layoutFieldsModelDao;
        }
    }

    @Override
    public LayoutPanelsDataModelDao layoutPanelsDataModelDao() {
        if (_layoutPanelsDataModelDao != null) {
            return _layoutPanelsDataModelDao;
        }
        synchronized (this) {
            if (_layoutPanelsDataModelDao == null) {
                _layoutPanelsDataModelDao = new LayoutPanelsDataModelDao_Impl(this);
            }
            return _layoutPanelsDataModelDao;
        }
    }

    @Override
    public ModuleDao moduleDao() {
        if (_moduleDao != null) {
            return _moduleDao;
        }
        synchronized (this) {
            if (_moduleDao == null) {
                _moduleDao = new ModuleDao_Impl(this);
            }
            return _moduleDao;
        }
    }

    @Override
    public OptionFieldDao optionFieldDao() {
        if (_optionFieldDao != null) {
            return _optionFieldDao;
        }
        synchronized (this) {
            if (_optionFieldDao == null) {
                _optionFieldDao = new OptionFieldDao_Impl(this);
            }
            return _optionFieldDao;
        }
    }

    @Override
    public PageQuestionsDao pageQuestionsDao() {
        if (_pageQuestionsDao != null) {
            return _pageQuestionsDao;
        }
        synchronized (this) {
            if (_pageQuestionsDao == null) {
                _pageQuestionsDao = new PageQuestionsDao_Impl(this);
            }
            return _pageQuestionsDao;
        }
    }

    @Override
    public PagesModelDao pagesModelDao() {
        if (_pagesModelDao != null) {
            return _pagesModelDao;
        }
        synchronized (this) {
            if (_pagesModelDao == null) {
                _pagesModelDao = new PagesModelDao_Impl(this);
            }
            return _pagesModelDao;
        }
    }

    @Override
    public PermissionDao permissionDao() {
        if (_permissionDao != null) {
            return _permissionDao;
        }
        synchronized (this) {
            if (_permissionDao == null) {
                _permissionDao = new PermissionDao_Impl(this);
            }
            return _permissionDao;
        }
    }

    @Override
    public RecentViewedDataModelDao recentViewedDataModelDao() {
        if (_recentViewedDataModelDao != null) {
            return _recentViewedDataModelDao;
        }
        synchronized (this) {
            if (_recentViewedDataModelDao == null) {
                _recentViewedDataModelDao = new RecentViewedDataModelDao_Impl(this);
            }
            return _recentViewedDataModelDao;
        }
    }

    @Override
    public SearchFilterDao searchFilterDao() {
        if (_searchFilterDao != null) {
            return _searchFilterDao;
        }
        synchronized (this) {
            if (_searchFilterDao == null) {
                _searchFilterDao = new SearchFilterDao_Impl(this);
            }
            return _searchFilterDao;
        }
    }

    @Override
    public SubPanelDataDao subPanelDataDao() {
        if (_subPanelDataDao != null) {
            return _subPanelDataDao;
        }
        synchronized (this) {
            if (_subPanelDataDao == null) {
                _subPanelDataDao = new SubPanelDataDao_Impl(this);
            }
            return _subPanelDataDao;
        }
    }

    @Override
    public SubmitModelDao submitModelDao() {
        if (_submitModelDao != null) {
            return _submitModelDao;
        }
        synchronized (this) {
            if (_submitModelDao == null) {
                _submitModelDao = new SubmitModelDao_Impl(this);
            }
            return _submitModelDao;
        }
    }

    @Override
    public SurveyFormDao surveyFormDao() {
        if (_surveyFormDao != null) {
            return _surveyFormDao;
        }
        synchronized (this) {
            if (_surveyFormDao == null) {
                _surveyFormDao = new SurveyFormDao_Impl(this);
            }
            return _surveyFormDao;
        }
    }
}
