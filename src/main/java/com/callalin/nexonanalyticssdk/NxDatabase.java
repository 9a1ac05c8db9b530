/*
 * Keeps analytics log records in a local SQLite database and hands them out in batches for upload
 * and deletion. Each log row points at a common-info row whose base time, plus the row's own
 * passing time, gives the log's absolute time. connect() must run first: it opens the writable
 * database into the one connection that every query method uses. loadNxLogInfo fills three shared
 * buffers, which getBulkLog, getLogIds and getBulkNxLogType then read, and the id list can go back
 * to deleteLog. Summary counters build up in summary_info until popSummaryInfo tallies and clears
 * them in one transaction, and funnel names sit in their own table.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide helper reached through getInstance; it holds the open connection and the buffers of
 * the last batch read.
 */
class NxDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "nxlog";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which then needs a matching case for the
     * old version.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Created once on the first getInstance call and reused after that.
     */
    private static NxDatabase instance = null;

    private static final String TABLE_NAME_LOG = "log";
    private static final String COLUMN_LOGID = "log_id";
    private static final String COLUMN_CONTENTS = "contents";
    private static final String COLUMN_PASSINGTIME = "passing_time";
    private static final String COLUMN_LOG_KEY = "log_key";
    private static final String COLUMN_LOG_TYPE = "log_type";
    private static final String COLUMN_IS_NXLOG_TYPE = "is_nxlog_type";

    private static final String TABLE_NAME_LOG_COMMON_INFO = "log_common_info";
    private static final String COLUMN_BASETIME = "base_time";
    private static final String COLUMN_TIMESYNC = "time_sync";

    private static final String TABLE_NAME_SUMMARY_INFO = "summary_info";
    private static final String COLUMN_SUMMARY_TYPE = "summary_type";

    private static final String TABLE_NAME_SUMMARY_SUB_INFO = "summary_sub_info";
    private static final String COLUMN_SUMMARY_BEGIN_TIME = "summary_begin_time";

    private static final String TABLE_NAME_FUNNELS = "funnels";
    private static final String COLUMN_FUNNEL_ID = "funnel_id";
    private static final String COLUMN_FUNNEL_NAME = "funnel_name";

    /**
     * Each log row stores only a time offset (passing_time); its absolute time comes from the
     * base_time of the log_common_info row named by log_key.
     */
    private static final String QUERY_CREATE_LOG_TABLE = "CREATE TABLE log(log_id INTEGER PRIMARY KEY AUTOINCREMENT, contents TEXT, passing_time INTEGER, log_key INTEGER, log_type TEXT, is_nxlog_type INTEGER, FOREIGN KEY(log_key) REFERENCES log_common_info (log_key));";
    /**
     * time_sync starts at 0 for a new key and is set only through updateBaseTimeAndTimeSync.
     */
    private static final String QUERY_CREATE_LOG_COMMON_INFO_TABLE = "CREATE TABLE log_common_info(log_key INTEGER PRIMARY KEY AUTOINCREMENT, base_time INTEGER, time_sync INTEGER DEFAULT 0)";
    /**
     * One row per counted event: a log type paired with a summary type code, which popSummaryInfo
     * reads as 1 failed, 2 requested, 3 sent or 4 deleted.
     */
    private static final String QUERY_CREATE_SUMMARY_INFO_TABLE = "CREATE TABLE " +
            TABLE_NAME_SUMMARY_INFO +
            "(" +
            COLUMN_LOG_TYPE +
            " TEXT, " +
            COLUMN_SUMMARY_TYPE +
            " INTEGER " +
            ");";
    /**
     * Meant to hold a single row; its reads and updates all target rowid 1.
     */
    private static final String QUERY_CREATE_SUMMARY_SUB_INFO_TABLE = "CREATE TABLE " +
            TABLE_NAME_SUMMARY_SUB_INFO +
            "(" +
            COLUMN_SUMMARY_BEGIN_TIME +
            " INTEGER " +
            ");";

    private static final String QUERY_CREATE_FUNNELS_TABLE = "CREATE TABLE " + NxDatabase.TABLE_NAME_FUNNELS +
                                                " ( " + COLUMN_FUNNEL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                COLUMN_FUNNEL_NAME + " TEXT " +
                                                " );";

    private static final String QUERY_SELECT_BASETIME = "SELECT " + COLUMN_BASETIME + " FROM " + TABLE_NAME_LOG_COMMON_INFO + " WHERE " + COLUMN_LOG_KEY + " = %d ";
    private static final String QUERY_SELECT_FUNNEL_NAMES = "SELECT " + COLUMN_FUNNEL_NAME + " FROM " + TABLE_NAME_FUNNELS;
    private static final String QUERY_SELECT_COUNT = "SELECT COUNT(" + COLUMN_LOGID + ") FROM " + TABLE_NAME_LOG;
    private static final String QUERY_SELECT_LOG_KEY = "SELECT " + COLUMN_LOG_KEY + " FROM " + TABLE_NAME_LOG_COMMON_INFO + " ORDER BY " + COLUMN_LOG_KEY + " ASC LIMIT 1;";
    private static final String QUERY_SELECT_LAST_LOG_KEY = "SELECT " + COLUMN_LOG_KEY + " FROM " + TABLE_NAME_LOG_COMMON_INFO + " ORDER BY " + COLUMN_LOG_KEY + " DESC LIMIT 1";
    private static final String QUERY_SELECT_LOG_INFO_WITH_LIMIT = "SELECT " + COLUMN_LOGID + ", " + COLUMN_LOG_TYPE + ", " + COLUMN_IS_NXLOG_TYPE
            + " FROM " + TABLE_NAME_LOG + " LIMIT %d;";
    /**
     * Joins each log to its common-info row for one log key, oldest log_id first, and caps the
     * rows at the given limit; the column order here is the index order loadNxLogInfo reads.
     */
    private static final String QUERY_SELECT_LOG = "SELECT " +
            TABLE_NAME_LOG + "." + COLUMN_LOGID + ", " +
            TABLE_NAME_LOG + "." + COLUMN_CONTENTS + ", " +
            TABLE_NAME_LOG + "." + COLUMN_PASSINGTIME + ", " +
            TABLE_NAME_LOG + "." + COLUMN_LOG_TYPE + ", " +
            TABLE_NAME_LOG + "." + COLUMN_IS_NXLOG_TYPE + ", " +
            TABLE_NAME_LOG_COMMON_INFO + "." + COLUMN_BASETIME + ", " +
            TABLE_NAME_LOG_COMMON_INFO + "." + COLUMN_TIMESYNC + " FROM " +
            TABLE_NAME_LOG + " INNER JOIN " + TABLE_NAME_LOG_COMMON_INFO + " ON " +
            TABLE_NAME_LOG + "." + COLUMN_LOG_KEY + " = " +
            TABLE_NAME_LOG_COMMON_INFO + "." + COLUMN_LOG_KEY + " WHERE " +
            TABLE_NAME_LOG_COMMON_INFO + "." + COLUMN_LOG_KEY + " = %d ORDER BY " +
            TABLE_NAME_LOG + "." + COLUMN_LOGID + " ASC LIMIT %d ;";
    private static final String QUERY_SELECT_SUMMARY_INFO = "SELECT " + COLUMN_LOG_TYPE + ", " + COLUMN_SUMMARY_TYPE
            + " FROM " + TABLE_NAME_SUMMARY_INFO;
    private static final String QUERY_SELECT_SUMMARY_BEGIN_TIME = "SELECT " + COLUMN_SUMMARY_BEGIN_TIME
            + " FROM " + TABLE_NAME_SUMMARY_SUB_INFO + " WHERE ROWID = 1";

    private static final String QUERY_INSERT_FUNNEL_NAME = "INSERT INTO " + TABLE_NAME_FUNNELS +
                                                                        " ( " + COLUMN_FUNNEL_NAME + " )" +
                                                            " VALUES ( ? )";
    private static final String QUERY_INSERT_COMMON_BASE_TIME_VALUE = "INSERT INTO "+ TABLE_NAME_LOG_COMMON_INFO +" ( "+COLUMN_BASETIME+") VALUES ( %d );";
    private static final String QUERY_INSERT_LOG = "INSERT INTO "+ TABLE_NAME_LOG +" ( " + COLUMN_CONTENTS + ", " +
            COLUMN_PASSINGTIME + ", " +
            COLUMN_LOG_KEY + ", " +
            COLUMN_LOG_TYPE + ", " +
            COLUMN_IS_NXLOG_TYPE + ") VALUES ( ?, ?, ?, ?, ? );";
    private static final String QUERY_INSERT_SUMMARY_INFO = "INSERT INTO " + TABLE_NAME_SUMMARY_INFO +
                                                        " ( " + COLUMN_LOG_TYPE + ", " + COLUMN_SUMMARY_TYPE + " )" +
                                            " VALUES ( ?, ? )";
    private static final String QUERY_INSERT_SUMMARY_BEGIN_TIME = "INSERT INTO " + TABLE_NAME_SUMMARY_SUB_INFO +
            " ( " + COLUMN_SUMMARY_BEGIN_TIME + " )" +
            " VALUES ( %d )";
    /**
     * %s takes a comma-separated list of value tuples; with no column list, each tuple must follow
     * the table's column order, log_type then summary_type.
     */
    private static final String QUERY_INSERT_BULK_SUMMARY_INFO = "INSERT INTO " + TABLE_NAME_SUMMARY_INFO + " VALUES %s;";

    private static final String QUERY_UPDATE_BASETIME_TIMESYNC = "UPDATE " + TABLE_NAME_LOG_COMMON_INFO + " SET " + COLUMN_BASETIME + " = %d, " + COLUMN_TIMESYNC + " = %d  " + "WHERE " + COLUMN_LOG_KEY + " = %d;";
    private static final String QUERY_UPDATE_SUMMARY_BEGIN_TIME = "UPDATE " + TABLE_NAME_SUMMARY_SUB_INFO +
                                                                " SET " + COLUMN_SUMMARY_BEGIN_TIME + " = %d" +
                                                                " WHERE rowid = 1";

    private static final String QUERY_DELETE_SUMMARY_INFO =  "DELETE FROM " +  TABLE_NAME_SUMMARY_INFO;
    /**
     * Only a WHERE clause for SQLiteDatabase.delete, with the key formatted straight in.
     */
    private static final String QUERY_DELETE_LOG_COMMON_WHERE_LOG_KEY = COLUMN_LOG_KEY + " = %d";
    /**
     * WHERE clause taking a ready-made comma-separated id list, such as the output of getLogIds.
     */
    private static final String QUERY_DELETE_LOG_WHERE_SELECTED_LOGID = COLUMN_LOGID + " " + "IN ( %s )";
    private static final String QUERY_PRAGMA_SYNC = "PRAGMA synchronous=";
    private static final String QUERY_PRAGMA_JOURNA = "PRAGMA journal_mode=";

    /**
     * Holds the comma-separated log ids of the last loaded batch until getLogIds drains it.
     */
    private StringBuilder logIdCounterBuilder = new StringBuilder(2048);
    /**
     * Holds the JSON-style array text built by loadNxLogInfo; it is emptied only by getBulkLog, so
     * unread content stays until then.
     */
    private StringBuilder logContentBuilder = new StringBuilder(40960);
    /**
     * Type records of the last loaded batch, only for rows flagged as nxlog type; it is cleared at
     * the start of each non-empty load.
     */
    private ArrayList<NxDatabaseLogData> loadedNxLogType = new ArrayList<>();
    /**
     * Null until connect() succeeds; every query helper uses it without checking.
     */
    private SQLiteDatabase dbConnection = null;
    /**
     * Stored row-count limit, 1000 unless set to a positive value.
     */
    private int storageLimitCount = 1000;

    interface JournalMode {
        String OFF = "OFF";
        String PERSIST = "PERSIST";
        String TRUNCATE = "TRUNCATE";
        String WAL = "WAL";
    }

    interface SyncLevel {
        int OFF = 0;
        int NORMAL = 1;
        int FULL = 2;
        int EXTRA = 3;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        setJournalMode(db, JournalMode.OFF);
        setSynchronous(db, SyncLevel.OFF);
    }

    private NxDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context builds the helper; contexts passed later are ignored.
     */
    public static NxDatabase getInstance(final Context context)
    {
        if(instance == null)
        {
            instance = new NxDatabase(context);
        }

        return instance;
    }

    public int getStorageLimitCount() {
        return storageLimitCount;
    }

    /**
     * Zero or negative values are ignored and leave the previous limit in place.
     */
    public void setStorageLimitCount(int _storageLimitCount) {
        if (_storageLimitCount > 0) {
            this.storageLimitCount = _storageLimitCount;
        }
    }

    /**
     * Opens (and if needed creates or upgrades) the database through getWritableDatabase; any
     * failure is logged and rethrown as NxDatabaseException.
     */
    public void connect() throws NxDatabaseException {
        try {
            dbConnection = this.getWritableDatabase();
        }catch (Exception e)
        {
            NxLogcat.e("DB connection Exception :" + e.toString());
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
    }

    //Create at first time...
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full current schema for a fresh install, so a new database never goes through
        // onUpgrade.
        db.execSQL(QUERY_CREATE_LOG_COMMON_INFO_TABLE);
        db.execSQL(QUERY_CREATE_LOG_TABLE);
        db.execSQL(QUERY_CREATE_SUMMARY_INFO_TABLE);
        db.execSQL(QUERY_CREATE_SUMMARY_SUB_INFO_TABLE);
        db.execSQL(QUERY_CREATE_FUNNELS_TABLE);
    }

    //Update Database..
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NxLogcat.d("Old DB Version : " + oldVersion + ", Current DB version : " + DATABASE_VERSION);

        // each step falls through to the later upgrades
        switch (oldVersion) {
            case 1:
                addSummaryDB(db);

            case 2:
                addFunnelDB(db);

            default:
                break;
        }
    }

    /**
     * Brings a version 1 schema up to version 2 by adding the type columns to log and creating
     * both summary tables. The sqlite_master lookup runs the changes only when summary_info is
     * absent, so a database that already has it does not hit duplicate-column or duplicate-table
     * errors.
     */
    public void addSummaryDB(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            String query = String.format("SELECT name FROM sqlite_master WHERE type='table' AND name ='%s'", TABLE_NAME_SUMMARY_INFO);
            cursor = db.rawQuery(query, null);

            cursor.moveToFirst();

            // An empty result leaves the cursor after the last row, meaning the table does not
            // exist yet.
            if (cursor.isAfterLast()) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_LOG + " ADD COLUMN " + COLUMN_LOG_TYPE + " TEXT ");
                db.execSQL("ALTER TABLE " + TABLE_NAME_LOG + " ADD COLUMN " + COLUMN_IS_NXLOG_TYPE + " INTEGER ");
                db.execSQL(QUERY_CREATE_SUMMARY_INFO_TABLE);
                db.execSQL(QUERY_CREATE_SUMMARY_SUB_INFO_TABLE);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Version 2 to 3 step: adds only the funnels table.
     */
    public void addFunnelDB(SQLiteDatabase _db) {
        _db.execSQL(QUERY_CREATE_FUNNELS_TABLE);
    }

    public void setJournalMode(SQLiteDatabase db, String mode) {
        Cursor cursor = null;
        String query = QUERY_PRAGMA_JOURNA + mode;

        try
        {
            cursor = db.rawQuery(query, null);
            // Moving to the first row makes the statement actually run before the cursor is
            // closed.
            cursor.moveToFirst();
        }finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    public void setSynchronous(SQLiteDatabase db, int syncLv) {
        if (syncLv >= SyncLevel.OFF && syncLv <= SyncLevel.EXTRA) {
            db.execSQL(QUERY_PRAGMA_SYNC + syncLv);
        } else {
            NxLogcat.w("Sqlite Sync level Out of range.");
        }
    }

    /**
     * Runs a statement that returns no rows, logs the failing query and wraps any error as
     * NxDatabaseException.
     */
    private void executeSqlQuery(final String _query) throws NxDatabaseException
    {
        try {
            dbConnection.execSQL(_query);
        }catch (Exception e)
        {
            NxLogcat.e("Exception " + e.toString() + ", Query : " + _query);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
    }

    /**
     * Same as the single-argument form but binds the values to the ? placeholders in order.
     */
    private void executeSqlQuery(final String _query, final Object[] _bindArgs) throws NxDatabaseException
    {
        try {
            dbConnection.execSQL(_query, _bindArgs);
        }catch (Exception e)
        {
            NxLogcat.e("Exception " + e.toString() + ", Query : " + _query);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
    }

    /**
     * Does not catch anything itself; each caller wraps errors and closes the returned cursor.
     */
    private Cursor executeSqlQueryForCursor(final String query)
    {
        return dbConnection.rawQuery(query, null);
    }

    /**
     * Returns the base time stored for the key, or 0 when no row has that key.
     */
    public long getBaseTime(long _logKey) throws NxDatabaseException
    {
        long outBaseTime = 0;
        Cursor cursor = null;
        String query = String.format(QUERY_SELECT_BASETIME, _logKey);

        try {
            cursor = executeSqlQueryForCursor(query);
            cursor.moveToFirst();

            if(!cursor.isAfterLast())
            {
                outBaseTime = cursor.getLong(0);
            }
        }catch (Exception e)
        {
            NxLogcat.e("Exception : " + e.toString() + ", Query : " + query);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return outBaseTime;
    }

    /**
     * Returns the highest log key, so right after insertBaseTimeAndCreateLogKey it gives the key
     * that insert created; 0 when the table is empty.
     */
    public long getLatestLogKey() throws NxDatabaseException
    {
        long outLogKey = 0;
        Cursor cursor = null;

        try {
            cursor = executeSqlQueryForCursor(QUERY_SELECT_LAST_LOG_KEY);
            cursor.moveToFirst();

            if(!cursor.isAfterLast())
            {
                outLogKey = cursor.getLong(0);
            }
        }catch (Exception e)
        {
            NxLogcat.e("Exception : " + e.toString() + ", Query : " + QUERY_SELECT_LAST_LOG_KEY);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return outLogKey;
    }

    /**
     * Returns the lowest log key still stored, or 0 when the table is empty.
     */
    public long getOldestLogKey() throws NxDatabaseException
    {
        Cursor cursor = null;
        long outLogKey = 0;

        try
        {
            cursor = executeSqlQueryForCursor(QUERY_SELECT_LOG_KEY);
            cursor.moveToFirst();

            if(!cursor.isAfterLast())
            {
                outLogKey = cursor.getInt(0);
            }
        }catch (Exception e)
        {
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return outLogKey;
    }

    /**
     * Counts all rows in the log table, across every log key.
     */
    public int getLogCount() throws NxDatabaseException
    {
        Cursor cursor = null;
        int outLogCount = 0;

        try
        {
            cursor = executeSqlQueryForCursor(QUERY_SELECT_COUNT);
            cursor.moveToFirst();

            if(!cursor.isAfterLast())
            {
                outLogCount = cursor.getInt(0);
            }
        }catch(Exception e)
        {
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return outLogCount;
    }

    /**
     * Returns the batch text and empties the buffer, so a second call without a new load returns
     * an empty string.
     */
    public String getBulkLog()
    {
        String bulkString = logContentBuilder.toString();
        logContentBuilder.setLength(0);
        return bulkString;
    }

    /**
     * Hands back the shared list itself; the next non-empty loadNxLogInfo clears and refills that
     * same list.
     */
    public List<NxDatabaseLogData> getBulkNxLogType()
    {
        return loadedNxLogType;
    }

    /**
     * Returns the id list and empties the buffer, much like getBulkLog.
     */
    public String getLogIds()
    {
        String logIds = logIdCounterBuilder.toString();
        logIdCounterBuilder.setLength(0);
        return logIds;
    }

    /**
     * Adds a common-info row; AUTOINCREMENT assigns the new log_key and time_sync takes its
     * default of 0.
     */
    public void insertBaseTimeAndCreateLogKey(long _baseTime) throws NxDatabaseException
    {
        String query = String.format(QUERY_INSERT_COMMON_BASE_TIME_VALUE, _baseTime);
        executeSqlQuery(query);
    }

    /**
     * Bind order matches the insert's column order: contents, passing time, key, type, then the
     * flag stored as 1 or 0.
     */
    public void insertLog(String _logContent, long _logKey, long _transitionTime, String _contentsType, boolean _isNxlogType) throws NxDatabaseException
    {
        executeSqlQuery(QUERY_INSERT_LOG, new Object[] { _logContent, _transitionTime, _logKey, _contentsType, _isNxlogType ? 1 : 0 });
    }

    /**
     * Rewrites the key's base time and stores the sync flag as 1 or 0.
     */
    public void updateBaseTimeAndTimeSync(long _currentTime, boolean _isSynced, long _logKey) throws NxDatabaseException
    {
        String query = String.format(QUERY_UPDATE_BASETIME_TIMESYNC, _currentTime, _isSynced ? 1 : 0, _logKey);
        executeSqlQuery(query);
    }

    /**
     * Reads up to _readLimit logs of one key and turns them into batch buffers, returning how many
     * rows it read. Afterwards getBulkLog gives the array text, getLogIds the id list and
     * getBulkNxLogType the flagged type records.
     */
    public int loadNxLogInfo(long _logKey, int _readLimit) throws NxDatabaseException
    {
        String query = String.format(QUERY_SELECT_LOG, _logKey, _readLimit);

        Cursor cursor = null;
        int outReadCount = 0;

        try
        {
            cursor = executeSqlQueryForCursor(query);
            cursor.moveToFirst();

            // Row count of the whole result, which the LIMIT caps at _readLimit.
            outReadCount = cursor.getCount();

            // With no rows the method returns before touching any buffer, so the previous batch's
            // ids and types stay as they were.
            if(outReadCount == 0)
            {
                return outReadCount;
            }

            // Only ids and types are reset here; the content buffer is reset by getBulkLog.
            loadedNxLogType.clear();
            logIdCounterBuilder.setLength(0);

            logContentBuilder.append("[");

            while(!cursor.isAfterLast())
            {
                long logId = cursor.getLong(0);
                String logContents = cursor.getString(1);
                long transitionTime = cursor.getLong(2);
                String type = cursor.getString(3);
                int isNxlogType = cursor.getInt(4);
                long baseTime = cursor.getLong(5);
                boolean isTimeSync = false;

                if(cursor.getInt(6) == 1)
                {
                    isTimeSync = true;
                }

                // Start offset of this entry, so fillInLogContents works only on the text just
                // appended.
                int contentsLength = logContentBuilder.length();
                logContentBuilder.append(logContents);

                // Passes the absolute time, base time plus the row's offset; for example a base of
                // 1000 and an offset of 250 gives 1250.
                NxLogCreator.fillInLogContents(contentsLength, logContentBuilder, baseTime + transitionTime, isTimeSync);
                logContentBuilder.append(",");

                // Ids pile up with a trailing comma each, such as "7,8," for two rows.
                logIdCounterBuilder.append(logId + ",");

                // Only flagged rows are recorded for summary counting; unflagged rows still add
                // content and ids.
                if(isNxlogType == 1)
                {
                    NxDatabaseLogData logData = new NxDatabaseLogData();
                    logData.setNxlogFlag(isNxlogType);
                    logData.setLogType(type);

                    loadedNxLogType.add(logData);
                }

                cursor.moveToNext();
            }

            // Swaps the last trailing comma for a space in the ids and for the closing bracket in
            // the content: "7,8," becomes "7,8 " and "[a,b," becomes "[a,b]".
            logIdCounterBuilder.setCharAt(logIdCounterBuilder.length() - 1, ' ');
            logContentBuilder.setCharAt(logContentBuilder.length() - 1, ']');
        }catch (Exception e)
        {
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return outReadCount;
    }

    /**
     * Deletes through SQLiteDatabase.delete with the clause already formatted and no bind
     * arguments, returning the number of rows removed.
     */
    public int deleteSqlQuery(String _tableName, String _whereClause) throws NxDatabaseException
    {
        int outDeletedRowsInt = 0;

        try
        {
            outDeletedRowsInt = this.dbConnection.delete(_tableName,_whereClause, null);
        }catch (Exception e)
        {
            NxLogcat.e("Exception " + e.toString());
            throw new NxExceptionManager().createNxDatabaseException(e);
        }

        return outDeletedRowsInt;
    }

    /**
     * log_key is the primary key, so at most one row can go; true means the key existed and was
     * removed.
     */
    public boolean deleteLogKey(long _logKey) throws NxDatabaseException
    {
        int deletedRows = deleteSqlQuery(TABLE_NAME_LOG_COMMON_INFO, String.format(NxDatabase.QUERY_DELETE_LOG_COMMON_WHERE_LOG_KEY, _logKey));

        return deletedRows == 1;
    }

    /**
     * The list must be non-empty, because the trailing-comma swap below indexes the builder's last
     * character.
     */
    public int deleteLog(List<NxDatabaseLogData> _readLog) throws NxDatabaseException
    {
        StringBuilder logIdBuilder = new StringBuilder();
        for(NxDatabaseLogData logId : _readLog)
        {
            logIdBuilder.append(logId.getLogId()).append(",");
        }

        // Turns "3,4," into "3,4 " so the list fits the IN clause.
        logIdBuilder.setCharAt(logIdBuilder.length() - 1, ' ');

        String logId = logIdBuilder.toString();

        return deleteLog(logId);
    }

    /**
     * Expects a comma-separated id list such as "7,8 ", which gives log_id IN ( 7,8  ).
     */
    public int deleteLog(String _logId) throws NxDatabaseException
    {
        return deleteSqlQuery(TABLE_NAME_LOG, String.format(NxDatabase.QUERY_DELETE_LOG_WHERE_SELECTED_LOGID, _logId));
    }

    /**
     * Adds one summary event; popSummaryInfo maps summary type codes 1 to 4 onto result groups.
     */
    public void insertSummaryInfo(String _logType, int _summaryType) throws NxDatabaseException {
        executeSqlQuery(QUERY_INSERT_SUMMARY_INFO, new Object[] { _logType, _summaryType });
    }

    /**
     * Reads id, type and flag for up to _readLimit log rows of any key. On success it returns a
     * list, empty when there are no rows, which can be passed to deleteLog or
     * insertBulkSummaryInfo.
     */
    public List<NxDatabaseLogData> getLogToDelete(int _readLimit) throws NxDatabaseException {
        String query = String.format(QUERY_SELECT_LOG_INFO_WITH_LIMIT, _readLimit);

        Cursor cursor = null;
        List<NxDatabaseLogData> readLogInfoList = null;

        try
        {
            cursor = executeSqlQueryForCursor(query);
            cursor.moveToFirst();

            readLogInfoList = new ArrayList<>();

            while(!cursor.isAfterLast())
            {
                NxDatabaseLogData logData = new NxDatabaseLogData();

                long logId = cursor.getLong(0);
                String logType = cursor.getString(1);
                int isNxlogType = cursor.getInt(2);

                logData.setLogId(logId);
                logData.setLogType(logType);
                logData.setNxlogFlag(isNxlogType);
                readLogInfoList.add(logData);

                cursor.moveToNext();
            }
        }catch (Exception e)
        {
            NxLogcat.e("Exception : " + e.toString() + ", Query : " + query);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return readLogInfoList;
    }

    /**
     * Reads the single begin-time row; returns 0 when it has not been inserted yet.
     */
    public long getSummaryBeginTime() throws NxDatabaseException {
        Cursor cursor = null;
        long beginTime = 0;

        try
        {
            cursor =  executeSqlQueryForCursor(QUERY_SELECT_SUMMARY_BEGIN_TIME);
            cursor.moveToFirst();

            if(!cursor.isAfterLast())
            {
                beginTime = cursor.getLong(0);
            }
        }catch (Exception e)
        {
            NxLogcat.e("Exception : " + e.toString() + QUERY_SELECT_SUMMARY_BEGIN_TIME);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return beginTime;
    }

    /**
     * Returns every stored funnel name in cursor order, or an empty list when none exist.
     */
    public List<String> loadFunnelNames() throws NxDatabaseException
    {
        Cursor cursor = null;
        List<String> funnelNames = null;

        try
        {
            cursor = executeSqlQueryForCursor(QUERY_SELECT_FUNNEL_NAMES);
            cursor.moveToFirst();
            funnelNames = new ArrayList<>();

            while(!cursor.isAfterLast())
            {
                String funnelName = cursor.getString(0);
                funnelNames.add(funnelName);
                cursor.moveToNext();
            }

        }catch (Exception e)
        {
            NxLogcat.e("Exception : " + e.toString() + ", Query : " + QUERY_SELECT_FUNNEL_NAMES);
            throw new NxExceptionManager().createNxDatabaseException(e);
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return funnelNames;
    }

    /**
     * Changes only rowid 1, so it has no effect until insertSummaryBeginTime has created that row.
     */
    public void updateSummaryBeginTime(long _logTime) throws  NxDatabaseException {
        String query = String.format(QUERY_UPDATE_SUMMARY_BEGIN_TIME, _logTime);
        executeSqlQuery(query);
    }

    /**
     * The name is bound as an argument; duplicate names are stored as separate rows.
     */
    public void insertFunnelName(String _funnelName) throws NxDatabaseException
    {
        executeSqlQuery(QUERY_INSERT_FUNNEL_NAME, new Object[] { _funnelName });
    }

    /**
     * Adds a begin-time row; only the row with rowid 1 is read or updated elsewhere.
     */
    public void insertSummaryBeginTime(long currentTime) throws NxDatabaseException {
        String query = String.format(QUERY_INSERT_SUMMARY_BEGIN_TIME, currentTime);
        executeSqlQuery(query);
    }

    /**
     * Writes one summary row per flagged entry, in multi-row INSERTs of at most 500 tuples each.
     * With 1200 flagged entries, two 500-row inserts run inside the loop and the last 200 go in
     * the final insert. Entries whose flag is not 1 are skipped, so a list with none flagged
     * writes nothing.
     */
    public void insertBulkSummaryInfo(List<NxDatabaseLogData> logList, int summaryType) throws NxDatabaseException{
        if (logList.size() == 0) {
            return;
        }

        int dataCnt = 0;
        StringBuilder queryBuilder = new StringBuilder();
        List<Object> bindArgs = new ArrayList<>();

        for(NxDatabaseLogData logData : logList)
        {
            // The summary type is appended as a literal, while the log type goes in as a bound
            // argument.
            if (logData.getNxlogFlag() == 1) {
                String logType = logData.getLogType();
                queryBuilder.append("(?,").append(summaryType).append("),");
                bindArgs.add(logType);
                dataCnt++;
            }

            // Checked on every pass, so a batch goes out right after its 500th flagged entry is
            // added.
            if (dataCnt >= 500) {

                // Drops the trailing comma after the last tuple before the batch is formatted into
                // the insert.
                queryBuilder.setCharAt(queryBuilder.length() - 1, ' ');

                String query = String.format(QUERY_INSERT_BULK_SUMMARY_INFO, queryBuilder.toString());
                executeSqlQuery(query, bindArgs.toArray());

                queryBuilder.setLength(0);
                bindArgs.clear();

                NxLogcat.i("Do insert Bulk Summary Log .. 500 count upper, dataCnt : " + dataCnt);
                dataCnt = 0;
            }
        }

        NxLogcat.i("Bulk insert dataCnt : " + dataCnt);
        // Sends whatever is left after the last full batch; zero means it all went out already or
        // nothing was flagged.
        if (dataCnt != 0) {
            queryBuilder.setCharAt(queryBuilder.length() - 1, ' ');
            String query = String.format(QUERY_INSERT_BULK_SUMMARY_INFO, queryBuilder.toString());
            executeSqlQuery(query, bindArgs.toArray());
        }
    }

    /**
     * Counts stored summary events per log type for each of the four summary types, then deletes
     * them all. The read and the delete share one transaction, so any failure rolls back the
     * delete and the rows stay for a later call. Returns null when no row had a known type, or
     * else a map from group title to its per-type list.
     */
    public Map<String, Object> popSummaryInfo() throws NxDatabaseException {
        Cursor cursor = null;
        Map<String, Integer> failedSummaries = new HashMap<>();
        Map<String, Integer> requestedSummaries = new HashMap<>();
        Map<String, Integer> sentSummaries = new HashMap<>();
        Map<String, Integer> deletedSummaries = new HashMap<>();
        Map<String, Object> summaries = new HashMap<>();

        int totalFailed = 0;
        int totalRequested = 0;
        int totalSent = 0;
        int totalDeleted = 0;
        String logType = null;

        try {
            // Begun before reading, so rows added between the read and the delete are not lost by
            // another connection's write in between.
            dbConnection.beginTransaction();
            cursor = executeSqlQueryForCursor(QUERY_SELECT_SUMMARY_INFO);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                logType = cursor.getString(0);
                int summaryType = cursor.getInt(1);

                // Codes other than 1 to 4 are skipped but still deleted below.
                switch (summaryType) {
                    case 1:
                        int cnt = failedSummaries.containsKey(logType) ? failedSummaries.get(logType).intValue() : 0;
                        failedSummaries.put(logType, ++cnt);
                        totalFailed++;
                        break;
                    case 2:
                        cnt = requestedSummaries.containsKey(logType) ? requestedSummaries.get(logType).intValue() : 0;
                        requestedSummaries.put(logType, ++cnt);
                        totalRequested++;
                        break;
                    case 3:
                        cnt = sentSummaries.containsKey(logType) ? sentSummaries.get(logType).intValue() : 0;
                        sentSummaries.put(logType, ++cnt);
                        totalSent++;
                        break;
                    case 4:
                        cnt = deletedSummaries.containsKey(logType) ? deletedSummaries.get(logType).intValue() : 0;
                        deletedSummaries.put(logType, ++cnt);
                        totalDeleted++;
                        break;
                }
                cursor.moveToNext();
            }

            // Clears every summary row inside the transaction once the counts are taken.
            executeSqlQuery(QUERY_DELETE_SUMMARY_INFO);
            // Without this mark, endTransaction in the finally block rolls back.
            dbConnection.setTransactionSuccessful();
        } catch (Exception e) {
            NxLogcat.e("Exception : " + e.getMessage());
            throw new NxExceptionManager().createNxDatabaseException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // A failure while ending the transaction is only logged, so it does not replace an
            // exception already being thrown.
            try {
                dbConnection.endTransaction();
            } catch (Exception e) {
                NxLogcat.e("Transaction Exception : " + e.toString());
            }
        }

        checkAndSetSummary(failedSummaries, summaries, "failed_messages", totalFailed);
        checkAndSetSummary(requestedSummaries, summaries, "requested_messages", totalRequested);
        checkAndSetSummary(sentSummaries, summaries, "sent_messages", totalSent);
        checkAndSetSummary(deletedSummaries, summaries, "deleted_messages", totalDeleted);

        // For rows (A,1),(A,1),(B,1) the result holds only failed_messages, with entries for A
        // count 2, B count 1 and total 3.
        return summaries.isEmpty() ? null : summaries;

    }

    /**
     * Adds a group under summaryTitle only when at least one type was counted: one typename/count
     * map per log type, in the HashMap's iteration order, then a closing entry named total with
     * the given sum.
     */
    public void checkAndSetSummary(Map<String, Integer> type, Map<String, Object> summaries, String summaryTitle, int total) {
        if (type.isEmpty() == false) {
            List<Map<String, Object>> subSummaries = new ArrayList<>();
            String logtype = null;
            int logCnt = 0;

            for (String key : type.keySet()) {
                logtype = key;
                logCnt = type.get(key).intValue();

                Map<String, Object> summariesInfo = new HashMap<>();
                summariesInfo.put("typename", logtype);
                summariesInfo.put("count", logCnt);

                subSummaries.add(summariesInfo);
            }

            // The total entry is added after the loop, so it is always the last element of the
            // list.
            Map<String, Object> summariesInfo = new HashMap<>();
            summariesInfo.put("typename", "total");
            summariesInfo.put("count", total);

            subSummaries.add(summariesInfo);

            summaries.put(summaryTitle, subSummaries);
        }
    }
}
