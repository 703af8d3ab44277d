/*
 * Creates and upgrades the app's single SQLite database file, and hands out one shared connection
 * to it. A process-wide instance is built once by init and fetched with getInstance, which throws
 * if init has not run. openSqliteDatabase then opens the database lazily and caches it. On that
 * first open, SQLiteOpenHelper calls onCreate to build twelve tables, or calls onUpgrade when the
 * stored version is below VERSION; onUpgrade clears login flags in shared preferences, drops every
 * user table and rebuilds the same twelve. Each table builder writes its CREATE statement into one
 * shared StringBuffer that execCreateTableSQL runs and empties, so the builders must run one at a
 * time.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton subclass of SQLiteOpenHelper. The constructor is private, so init is the only place an
 * instance is made, and every caller shares that one object and its cached connection.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Set once in the constructor from the Context given to the first init call.
     */
    private Context context;    // 上下文

    /**
     * File name of the database, used both when the helper opens the file and when deleteDatabase
     * removes it. Changing it points the app at a new, empty file rather than upgrading the old
     * one, so onCreate would run again there.
     */
    public static final String DB_NAME = "data.db";
    public static final String DB_DIR = "databases";    // db文件夹名
    public static final String COMMA = ",";    // 逗号
    public static final String BLANK = " ";    // 空格

    /**
     * The one shared instance. Only init writes it; getInstance and openSqliteDatabase read it.
     */
    private static SqliteHelper sqlHelpler;
    /**
     * Cached connection. It stays null until the first openSqliteDatabase call, and from then on
     * every call returns this same object.
     */
    private SQLiteDatabase sqlDatabase;

    /**
     * Scratch buffer shared by every create method. Each builder appends one whole CREATE TABLE
     * statement and execCreateTableSQL runs it and empties it. If two builders ran at once, their
     * text would be mixed into one broken statement.
     */
    private StringBuffer sqlBuf = new StringBuffer();

    /**
     * Schema version handed to SQLiteOpenHelper and compared with the version stored in the file.
     * Raising it, for example from 45 to 46, makes the next open run onUpgrade, which drops and
     * rebuilds every table, so stored orders, positions and settings are lost. onDowngrade is not
     * overridden, so a file with a higher stored version gets the default downgrade handling of
     * SQLiteOpenHelper, which throws.
     */
    private final static int VERSION = 45;

    /**
     * Passes no CursorFactory, so queries return the default cursor type. Opening is deferred; the
     * constructor itself does not touch the file.
     */
    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call only. Later calls ignore their Context
     * argument, so the helper keeps whatever Context the first caller gave. No database is opened
     * here; the file is first touched when openSqliteDatabase runs.
     */
    public static void init(Context context) {
        if (sqlHelpler == null) {
            sqlHelpler = new SqliteHelper(context);
        }
    }

    /**
     * Returns the instance made by init. It throws a NullPointerException with a message when init
     * has not been called, so init must run earlier in start-up than any database access.
     */
    public static SqliteHelper getInstance() {
        if (sqlHelpler == null) {
            throw new NullPointerException("SqliteHelper init function not call");
        }
        return sqlHelpler;
    }

    /**
     * Synchronized on the helper, so two threads making the first call at the same moment cannot
     * both open the file. The first caller opens it, and every later caller receives the same
     * SQLiteDatabase object.
     */
    public synchronized SQLiteDatabase openSqliteDatabase() throws SQLiteException {
        if (sqlDatabase != null) {
            // When the calling thread already holds the database lock, for example inside its own
            // open transaction, the method pauses 10 ms before returning. The same cached object
            // is returned either way; there is no waiting beyond that single pause.
            if (sqlDatabase.isDbLockedByCurrentThread()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return this.sqlDatabase;
        }
        // getReadableDatabase normally gives a writable database and falls back to read-only only
        // when the file cannot be opened for writing. On this first open, SQLiteOpenHelper creates
        // the file if needed and runs onCreate or onUpgrade before returning. Any SQLiteException
        // from that work propagates, and the field stays null, so the next call tries again.
        sqlDatabase = sqlHelpler.getReadableDatabase();
        return sqlDatabase;
    }

    /**
     * Runs only when the file is new, that is with stored version 0, and builds the twelve tables
     * in a fixed order. This list must match the one at the end of onUpgrade; otherwise fresh
     * installs and upgraded installs would end up with different schemas.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDJOrderInfoTable(db);
        createZCOrderInfoTable(db);
        createPTOrderInfoTable(db);
        createHYOrderInfoTable(db);
        createDycOrderInfoTable(db);
        createSettingInfoTable(db);
        createDriverInfoTable(db);
        createLocationInfoTable(db);
        createPriceInfoTable(db);
        createDistancePriceInfoTable(db);
        createZXOrderInfoTable(db);
        createWayPointTable(db);
    }

    /**
     * Runs when the file's stored version is lower than VERSION, for example 44 on a device and 45
     * here. It does not migrate rows: it resets the login state, wipes every table and rebuilds
     * the schema from scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //失效重新登录flag
        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
        // Session reset values: exit_flag becomes true, isLogin and bindDevice become false, and
        // driverID becomes 0. These must agree with the empty tables that are about to be created.
        editor.putBoolean("exit_flag", true);
        editor.putBoolean("isLogin", false);
        editor.putBoolean("bindDevice", false);
        // apply commits all four puts made on this editor. The new values are visible in memory at
        // once, but they are written to disk in the background and may not be stored yet when the
        // method returns.
        editor.putLong("driverID", 0).apply();

        // Lists every table in the file, including those that SQLite and Android keep for
        // themselves. Because of this, tables that no create method here builds any more are
        // dropped as well.
        List<String> tableNames = findAllTableName(db);
        for (String name : tableNames) {
            // android_metadata holds the locale Android records for the database, and
            // sqlite_sequence holds the AUTOINCREMENT counters; SQLite refuses to drop
            // sqlite_sequence, so both are skipped. When an AUTOINCREMENT table is dropped, SQLite
            // deletes its counter row, so ids in the rebuilt table start again from 1.
            if (name.equals("android_metadata") || name.equals("sqlite_sequence")) continue;
            // IF EXISTS lets the statement succeed even when the name is no longer present. The
            // names come straight from sqlite_master and are joined into the SQL unquoted.
            String sql = "DROP TABLE IF EXISTS " + name;
            db.execSQL(sql);
        }
        // Rebuilds the same twelve tables as onCreate, in the same order, all of them empty.
        createDJOrderInfoTable(db);
        createZCOrderInfoTable(db);
        createPTOrderInfoTable(db);
        createHYOrderInfoTable(db);
        createDycOrderInfoTable(db);
        createSettingInfoTable(db);
        createDriverInfoTable(db);
        createLocationInfoTable(db);
        createPriceInfoTable(db);
        createDistancePriceInfoTable(db);
        createZXOrderInfoTable(db);
        createWayPointTable(db);
    }

    /**
     * 经纬度信息表
     *
     * @param sqLiteDatabase
     */
    private void createLocationInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_locationInfo. locationID is INTEGER PRIMARY KEY AUTOINCREMENT, so ids only grow
        // and are not reused after deletes while the counter row is kept. Affinity follows
        // SQLite's declared-type rules: DOUBLE and FLOAT give REAL, INTEGER gives INTEGER, and
        // LONG contains none of the affinity keywords, so it gives NUMERIC. NUMERIC still stores a
        // whole value such as a millisecond timestamp as an integer.
        sqlBuf.append("CREATE TABLE ")
                .append("t_locationInfo")
                .append("(")
                .append("locationID")
                .append(BLANK)
                .append("INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("latitude").append(BLANK).append("DOUBLE").append(COMMA)
                .append("longitude").append(BLANK).append("DOUBLE").append(COMMA)
                .append("speed").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverID").append(BLANK).append("INTEGER").append(COMMA)
                .append("radius").append(BLANK).append("FLOAT").append(COMMA)
                .append("direction").append(BLANK).append("FLOAT").append(COMMA)
                .append("locType").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("orderId").append(BLANK).append("LONG").append(COMMA)
                .append("locDate").append(BLANK).append("LONG").append(COMMA)
                .append("isUploaded").append(BLANK).append("INTEGER").append(COMMA)
                .append("isNeedUpload").append(BLANK).append("INTEGER").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 动态计费订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createDycOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_dynorder, the only order table without a primary key. orderId is a plain
        // INTEGER column, so the schema does not stop two rows from sharing one orderId. The space
        // inside the travalTimeCost literal only adds whitespace before the type, so the column is
        // still named travalTimeCost. The columns with ArrayStr or Array in their names are TEXT,
        // so any list kept there is held as one string.
        sqlBuf.append("CREATE TABLE ").append("t_dynorder")
                .append(" (")
                .append("orderId").append(" INTEGER, ")
                .append("drivingTime").append(BLANK).append("LONG").append(COMMA)
                .append("qbFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("waitFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("disFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("travalTimeCost ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("finishTime").append(BLANK).append("LONG").append(COMMA)
                .append("arriveBookTime").append(BLANK).append("LONG").append(COMMA)
                .append("outsetTime").append(BLANK).append("LONG").append(COMMA)
                .append("timerTapTime").append(BLANK).append("LONG").append(COMMA)
                .append("midtimerTapTime").append(BLANK).append("LONG").append(COMMA)

                .append("mileage").append(BLANK).append("DOUBLE").append(COMMA)
                .append("subStatus").append(BLANK).append("INTEGER").append(COMMA)
                .append("waitedTime").append(BLANK).append("INTEGER").append(COMMA)    //已等待时间，秒为单位
                .append("travelTime").append(BLANK).append("INTEGER").append(COMMA)    //已行驶时间
                .append("shouldCash").append(BLANK).append("DOUBLE").append(COMMA)    //应收现金

                .append("travelSecondsPauseTime").append(BLANK).append("LONG").append(COMMA)   //上次暂停行车时间戳
                .append("waitSecondsPauseTime").append(BLANK).append("LONG").append(COMMA)   //上次暂停等待时间戳

                .append("checkLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("checkLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("lastCheckLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("lastCheckLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("checkTime").append(BLANK).append("LONG").append(COMMA)
                .append("isCheck").append(BLANK).append("INTEGER").append(COMMA)
                .append("pointNo").append(BLANK).append("INTEGER").append(COMMA)        //上次计价，路程点
                .append("adjustRemainingWait").append(BLANK).append("INTEGER").append(COMMA)
                .append("adjustRemainingTravel").append(BLANK).append("INTEGER").append(COMMA)
                .append("pauseTimeArrayStr").append(BLANK).append("TEXT").append(COMMA)
                .append("outTimeArrayStr").append(BLANK).append("TEXT").append(COMMA)
                .append("guoluFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("yuancFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("otherFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("postPaid").append(BLANK).append("DOUBLE").append(COMMA)
                .append("changedMileage").append(BLANK).append("INTEGER").append(COMMA)
                .append("changedFee").append(BLANK).append("INTEGER").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)

                .append("startWaitTimeStampArray").append(BLANK).append("TEXT").append(COMMA)
                .append("startDriveTimeStampArray").append(BLANK).append("TEXT").append(COMMA)
                .append("lastStartDriveTime").append(BLANK).append("LONG").append(COMMA)
                .append("lastStartWaitTime").append(BLANK).append("LONG").append(COMMA)

                .append("isMakePrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 代驾订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createDJOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_djorder. order_id is an INTEGER PRIMARY KEY, so it is the rowid itself:
        // inserting an order_id that is already stored fails with a constraint error unless the
        // insert uses a replace conflict policy. The trailing space in the startLng literal only
        // adds whitespace before the type, so the column is still named startLng.
        sqlBuf.append("CREATE TABLE ").append("t_djorder")
                .append(" (")
                .append("order_id").append(" INTEGER PRIMARY KEY, ")
                .append("orderNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerName").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerPhone").append(BLANK).append("TEXT").append(COMMA)
                .append("startLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startLng ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("endLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("serverTime").append(BLANK).append("LONG").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("fromSource").append(BLANK).append("TEXT").append(COMMA)

                .append("esMoney").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverName").append(BLANK).append("TEXT").append(COMMA)
                .append("fixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("budgetPay").append(BLANK).append("DOUBLE").append(COMMA)
                .append("passengerId").append(BLANK).append("LONG").append(COMMA)
                .append("driverId").append(BLANK).append("LONG").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyId").append(BLANK).append("LONG").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 专车订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createZCOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_zcorder, with every column of t_djorder plus service, flight, train, car type,
        // voice, booking and price columns. bookStatus is declared INT, which SQLite treats
        // exactly like INTEGER. carTypeName and isMakePrice are declared LONG, which gives NUMERIC
        // affinity: text stored there stays text unless it reads as a number, so "12" is stored as
        // 12.
        sqlBuf.append("CREATE TABLE ").append("t_zcorder")
                .append(" (")
                .append("order_id").append(" INTEGER PRIMARY KEY, ")
                .append("orderNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerName").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerPhone").append(BLANK).append("TEXT").append(COMMA)
                .append("startLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startLng ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("endLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("serverTime").append(BLANK).append("LONG").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("fromSource").append(BLANK).append("TEXT").append(COMMA)

                .append("esMoney").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverName").append(BLANK).append("TEXT").append(COMMA)
                .append("fixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("budgetPay").append(BLANK).append("DOUBLE").append(COMMA)
                .append("passengerId").append(BLANK).append("LONG").append(COMMA)
                .append("driverId").append(BLANK).append("LONG").append(COMMA)
                .append("companyId").append(BLANK).append("LONG").append(COMMA)
                .append("serviceType").append(BLANK).append("TEXT").append(COMMA)
                .append("flightNo").append(BLANK).append("TEXT").append(COMMA)
                .append("trainNo").append(BLANK).append("TEXT").append(COMMA)
                .append("carTypeId").append(BLANK).append("LONG").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("voiceId").append(BLANK).append("LONG").append(COMMA)
                .append("voiceHttpPath").append(BLANK).append("TEXT").append(COMMA)
                .append("carTypeName").append(BLANK).append("LONG").append(COMMA)
                .append("bookStatus").append(BLANK).append("INT").append(COMMA)
                .append("makePrice").append(BLANK).append("DOUBLE").append(COMMA)
                .append("isMakePrice").append(BLANK).append("LONG").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 专线订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createZXOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_zxorder, with every column of t_djorder plus lineId, zxOrderType and
        // peopleNumber. order_id is again the rowid, so the table holds one row per order id.
        sqlBuf.append("CREATE TABLE ").append("t_zxorder")
                .append(" (")
                .append("order_id").append(" INTEGER PRIMARY KEY, ")
                .append("orderNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerName").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerPhone").append(BLANK).append("TEXT").append(COMMA)
                .append("startLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startLng ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("endLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("serverTime").append(BLANK).append("LONG").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("fromSource").append(BLANK).append("TEXT").append(COMMA)

                .append("esMoney").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverName").append(BLANK).append("TEXT").append(COMMA)
                .append("fixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("budgetPay").append(BLANK).append("DOUBLE").append(COMMA)
                .append("passengerId").append(BLANK).append("LONG").append(COMMA)
                .append("driverId").append(BLANK).append("LONG").append(COMMA)
                .append("companyId").append(BLANK).append("LONG").append(COMMA)
                .append("lineId").append(BLANK).append("LONG").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("zxOrderType").append(BLANK).append("INTEGER").append(COMMA)
                .append("peopleNumber").append(BLANK).append("INTEGER").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 货运订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createHYOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_hyorder, with every column of t_djorder plus truck type, truck number and the
        // flitting, receipt, receivedPay, payMount, pointNo and arriveJingPoint columns. SQLite
        // has no boolean storage class, so a Java boolean bound to one of these INTEGER columns is
        // stored as 1 or 0.
        sqlBuf.append("CREATE TABLE ").append("t_hyorder")
                .append(" (")
                .append("order_id").append(" INTEGER PRIMARY KEY, ")
                .append("orderNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerName").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerPhone").append(BLANK).append("TEXT").append(COMMA)
                .append("startLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startLng ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("endLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("serverTime").append(BLANK).append("LONG").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("fromSource").append(BLANK).append("TEXT").append(COMMA)

                .append("esMoney").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverName").append(BLANK).append("TEXT").append(COMMA)
                .append("fixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("budgetPay").append(BLANK).append("DOUBLE").append(COMMA)
                .append("passengerId").append(BLANK).append("LONG").append(COMMA)
                .append("driverId").append(BLANK).append("LONG").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyId").append(BLANK).append("LONG").append(COMMA)

                .append("truckTypeId").append(BLANK).append("LONG").append(COMMA)
                .append("truckTypeName").append(BLANK).append("TEXT").append(COMMA)
                .append("truckNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("flitting").append(BLANK).append("INTEGER").append(COMMA)
                .append("receipt").append(BLANK).append("INTEGER").append(COMMA)
                .append("receivedPay").append(BLANK).append("INTEGER").append(COMMA)
                .append("payMount").append(BLANK).append("DOUBLE").append(COMMA)
                .append("pointNo").append(BLANK).append("INTEGER").append(COMMA)
                .append("arriveJingPoint").append(BLANK).append("INTEGER").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 跑腿订单信息表
     *
     * @param sqLiteDatabase
     */
    private void createPTOrderInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_ptorder, the widest order table: every column of t_djorder plus the errand
        // columns from images to realPay. Money and estimate columns are DOUBLE and therefore
        // stored as 8-byte binary floats. A price such as 12.3 is held as the nearest binary
        // fraction, so a SUM computed in SQL can show tiny rounding tails.
        sqlBuf.append("CREATE TABLE ").append("t_ptorder")
                .append(" (")
                .append("order_id").append(" INTEGER PRIMARY KEY, ")
                .append("orderNumber").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerName").append(BLANK).append("TEXT").append(COMMA)
                .append("consumerPhone").append(BLANK).append("TEXT").append(COMMA)
                .append("startLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startLng ").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("endLat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endLng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endAddr").append(BLANK).append("TEXT").append(COMMA)
                .append("serverTime").append(BLANK).append("LONG").append(COMMA)
                .append("memo").append(BLANK).append("TEXT").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("fromSource").append(BLANK).append("TEXT").append(COMMA)

                .append("esMoney").append(BLANK).append("DOUBLE").append(COMMA)
                .append("driverName").append(BLANK).append("TEXT").append(COMMA)
                .append("fixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("budgetPay").append(BLANK).append("DOUBLE").append(COMMA)
                .append("passengerId").append(BLANK).append("LONG").append(COMMA)
                .append("driverId").append(BLANK).append("LONG").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyId").append(BLANK).append("LONG").append(COMMA)

                .append("images").append(BLANK).append("TEXT").append(COMMA)
                .append("distanceStr").append(BLANK).append("TEXT").append(COMMA)
                .append("esMileage").append(BLANK).append("DOUBLE").append(COMMA)
                .append("esMileagePrice").append(BLANK).append("DOUBLE").append(COMMA)
                .append("esTravelTime").append(BLANK).append("INTEGER").append(COMMA)
                .append("esTravelTimePrice").append(BLANK).append("DOUBLE").append(COMMA)
                .append("errandValuationMethod").append(BLANK).append("INTEGER").append(COMMA)
                .append("content").append(BLANK).append("TEXT").append(COMMA)
                .append("errandType").append(BLANK).append("TEXT").append(COMMA)
                .append("recipients").append(BLANK).append("TEXT").append(COMMA)
                .append("phone").append(BLANK).append("TEXT").append(COMMA)
                .append("weight").append(BLANK).append("TEXT").append(COMMA)
                .append("buyNeeds").append(BLANK).append("TEXT").append(COMMA)
                .append("goodsCash").append(BLANK).append("DOUBLE").append(COMMA)
                .append("thanksCash").append(BLANK).append("DOUBLE").append(COMMA)
                .append("addServices").append(BLANK).append("TEXT").append(COMMA)
                .append("tips").append(BLANK).append("TEXT").append(COMMA)
                .append("startDetailed").append(BLANK).append("TEXT").append(COMMA)
                .append("endDetailed").append(BLANK).append("TEXT").append(COMMA)
                .append("ifNow").append(BLANK).append("INTEGER").append(COMMA)
                .append("realPay").append(BLANK).append("DOUBLE").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 设置信息表
     *
     * @param sqLiteDatabase
     */
    private void createSettingInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_settinginfo, keyed by id. Most columns are INTEGER, the amounts are DOUBLE, and
        // the share and insurance texts are TEXT. Because id is not AUTOINCREMENT, an insert
        // without an id gets max(rowid)+1, which is 1 in an empty table, and the id of a deleted
        // top row can be handed out again.
        sqlBuf.append("CREATE TABLE ")
                .append("t_settinginfo")
                .append("(")
                .append("id")
                .append(BLANK)
                .append("INTEGER PRIMARY KEY, ")
                .append("mustMemberInfo").append(BLANK).append("INTEGER").append(COMMA)
                .append("mustToPlace").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowRushOrder").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowWorkCar").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowWorkCarZhuandan").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowDriverCancel").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowDriverZhuandan").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowModifyCash").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowBaoxiao").append(BLANK).append("INTEGER").append(COMMA)
                .append("employApplyImgNessesary").append(BLANK).append("INTEGER").append(COMMA)
                .append("errandFixPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("payCash1").append(BLANK).append("DOUBLE").append(COMMA)
                .append("payCash2").append(BLANK).append("DOUBLE").append(COMMA)
                .append("payCash3").append(BLANK).append("DOUBLE").append(COMMA)
                .append("daijia").append(BLANK).append("INTEGER").append(COMMA)
                .append("zhuanche").append(BLANK).append("INTEGER").append(COMMA)
                .append("zuche").append(BLANK).append("INTEGER").append(COMMA)
                .append("paotui").append(BLANK).append("INTEGER").append(COMMA)
                .append("zhuanxian").append(BLANK).append("INTEGER").append(COMMA)
                .append("insurancesShow").append(BLANK).append("INTEGER").append(COMMA)
                .append("openHelpPay").append(BLANK).append("INTEGER").append(COMMA)
                .append("justPrice").append(BLANK).append("INTEGER").append(COMMA)
                .append("shareTitle").append(BLANK).append("TEXT").append(COMMA)
                .append("shareContent").append(BLANK).append("TEXT").append(COMMA)
                .append("showContent").append(BLANK).append("TEXT").append(COMMA)
                .append("lowestWorkVirtual").append(BLANK).append("DOUBLE").append(COMMA)
                .append("moneyBase").append(BLANK).append("DOUBLE").append(COMMA)
                .append("startQuota").append(BLANK).append("DOUBLE").append(COMMA)
                .append("endQuota").append(BLANK).append("DOUBLE").append(COMMA)
                .append("freight").append(BLANK).append("INTEGER").append(COMMA)
                .append("djxFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("ywxFee").append(BLANK).append("DOUBLE").append(COMMA)
                .append("allowPayRule").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowDjx").append(BLANK).append("INTEGER").append(COMMA)
                .append("allowYwx").append(BLANK).append("INTEGER").append(COMMA)
                .append("djxContent").append(BLANK).append("TEXT").append(COMMA)
                .append("ywxContent").append(BLANK).append("TEXT").append(COMMA)
                .append("doubleFactor").append(BLANK).append("INTEGER").append(COMMA)
                .append("aliPay").append(BLANK).append("INTEGER").append(COMMA)
                .append("weixinPay").append(BLANK).append("INTEGER").append(COMMA)
                .append("unionPay").append(BLANK).append("INTEGER").append(COMMA)
                .append("bookTimeZhuanxian").append(BLANK).append("INTEGER").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 司机信息表
     *
     * @param sqLiteDatabase
     */
    private void createDriverInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_driverinfo, keyed by driver_id. refreshTokenTime and updateTime are INTEGER,
        // which holds any 64-bit value, so millisecond timestamps fit. Car details exist in
        // separate variants with the _freight, _zhuan and _zhuanxian suffixes, each as its own
        // column.
        sqlBuf.append("CREATE TABLE ").append("t_driverinfo")
                .append(" (")
                .append("driver_id").append(" INTEGER PRIMARY KEY, ")
                .append("virtual").append(BLANK).append("TEXT").append(COMMA)
                .append("status").append(BLANK).append("INTEGER").append(COMMA)
                .append("carSeats_zhuanxian").append(BLANK).append("INTEGER").append(COMMA)
                .append("companyName").append(BLANK).append("TEXT").append(COMMA)
                .append("photo").append(BLANK).append("TEXT").append(COMMA)
                .append("username").append(BLANK).append("TEXT").append(COMMA)
                .append("name").append(BLANK).append("TEXT").append(COMMA)
                .append("nickName").append(BLANK).append("TEXT").append(COMMA)
                .append("driverJobType").append(BLANK).append("TEXT").append(COMMA)
                .append("employToken").append(BLANK).append("TEXT").append(COMMA)

                .append("shareUrl").append(BLANK).append("TEXT").append(COMMA)
                .append("refreshTokenTime").append(BLANK).append("INTEGER").append(COMMA)
                .append("updateTime").append(BLANK).append("INTEGER").append(COMMA)
                .append("workcar").append(BLANK).append("INTEGER").append(COMMA)    // 绑定车辆
                .append("phone").append(BLANK).append("TEXT").append(COMMA)
                .append("carName_freight").append(BLANK).append("TEXT").append(COMMA)
                .append("carName_zhuan").append(BLANK).append("TEXT").append(COMMA)
                .append("carNumber_freight").append(BLANK).append("TEXT").append(COMMA)
                .append("carNumber_zhuan").append(BLANK).append("TEXT").append(COMMA)
                .append("carTypeName_freight").append(BLANK).append("TEXT").append(COMMA)
                .append("carTypeName_zhuan").append(BLANK).append("TEXT").append(COMMA)
                .append("carName_zhuanxian").append(BLANK).append("TEXT").append(COMMA)
                .append("carNumber_zhuanxian").append(BLANK).append("TEXT").append(COMMA)
                .append("carLineName_zhuanxian").append(BLANK).append("TEXT").append(COMMA)
                .append("companyTelephone").append(BLANK).append("TEXT").append(COMMA)
                .append("companyId").append(BLANK).append("INTEGER").append(COMMA)
                .append("starLevel").append(BLANK).append("DOUBLE").append(COMMA)

                .append("bankName").append(BLANK).append("TEXT").append(COMMA)
                .append("bankNo").append(BLANK).append("TEXT").append(COMMA)
                .append("skrName").append(BLANK).append("TEXT").append(COMMA)
                .append("remarks").append(BLANK).append("TEXT").append(COMMA)

                .append("carTypeId_zhuan").append(BLANK).append("LONG").append(COMMA)
                .append("thisMonthInCome").append(BLANK).append("DOUBLE").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 价格信息表
     *
     * @param sqLiteDatabase
     */
    private void createPriceInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_priceinfo with an AUTOINCREMENT id, so every inserted row gets a new, never
        // reused id. Rows point at an order only through orderId and orderType, with no constraint
        // behind them. mfdhsj is declared INT, which SQLite treats as INTEGER; the remaining rate
        // columns are DOUBLE or INTEGER.
        sqlBuf.append("CREATE TABLE ").append("t_priceinfo")
                .append(" (")
                .append("id")
                .append(BLANK)
                .append("INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("startHour").append(BLANK).append("INTEGER").append(COMMA)
                .append("startMinute").append(BLANK).append("INTEGER").append(COMMA)
                .append("priceId").append(BLANK).append("INTEGER").append(COMMA)
                .append("endHour").append(BLANK).append("INTEGER").append(COMMA)
                .append("endMinute").append(BLANK).append("INTEGER").append(COMMA)
                .append("cost").append(BLANK).append("DOUBLE").append(COMMA)
                .append("orderId").append(BLANK).append("LONG").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("qblc").append(BLANK).append("DOUBLE").append(COMMA)

                .append("mfdhsj").append(BLANK).append("INT").append(COMMA)
                .append("dhsjUnit").append(BLANK).append("INTEGER").append(COMMA)
                .append("dhsjThresholdt").append(BLANK).append("INTEGER").append(COMMA)
                .append("dhsjCost").append(BLANK).append("DOUBLE").append(COMMA)
                .append("djglUnit").append(BLANK).append("DOUBLE").append(COMMA)
                .append("djglThresholdt").append(BLANK).append("DOUBLE").append(COMMA)
                .append("djglCost").append(BLANK).append("DOUBLE").append(COMMA)
                .append("djsjCost").append(BLANK).append("DOUBLE").append(COMMA)
                .append("qbsj").append(BLANK).append("DOUBLE").append(COMMA)

                .append("djsjUnit").append(BLANK).append("DOUBLE").append(COMMA)
                .append("djsjThresholdt").append(BLANK).append("DOUBLE").append(COMMA)

                .append("dhsjAtonceCost").append(BLANK).append("DOUBLE").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 距离价格信息表
     *
     * @param sqLiteDatabase
     */
    private void createDistancePriceInfoTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_distancePriceinfo, keyed by distancePrice_id with AUTOINCREMENT. The schema
        // declares no foreign key to t_priceinfo, so keeping the two tables in step is left to the
        // code that writes them. SQLite matches column names without regard to case, so priceID
        // here and priceId in t_priceinfo can be spelled either way in queries.
        sqlBuf.append("CREATE TABLE ").append("t_distancePriceinfo")
                .append("(")
                .append("distancePrice_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("startDistance").append(BLANK).append("DOUBLE").append(COMMA)
                .append("distance").append(BLANK).append("DOUBLE").append(COMMA)
                .append("priceID").append(BLANK).append("INTEGER").append(COMMA)
                .append("money").append(BLANK).append("DOUBLE").append(COMMA)
                .append("orderType").append(BLANK).append("TEXT").append(COMMA)
                .append("orderId").append(BLANK).append("LONG").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 途径点信息表
     *
     * @param sqLiteDatabase
     */
    private void createWayPointTable(SQLiteDatabase sqLiteDatabase) {
        // Builds t_waypoint, keyed by a plain INTEGER PRIMARY KEY named id and tied to an order
        // through orderId. SQL tables have no row order of their own, so reading the points of one
        // order in order needs ORDER BY sequence.
        sqlBuf.append("CREATE TABLE ").append("t_waypoint")
                .append(" (")
                .append("id").append(" INTEGER PRIMARY KEY, ")
                .append("address").append(BLANK).append("TEXT").append(COMMA)
                .append("lat").append(BLANK).append("DOUBLE").append(COMMA)
                .append("lng").append(BLANK).append("DOUBLE").append(COMMA)
                .append("contacts").append(BLANK).append("TEXT").append(COMMA)
                .append("phone").append(BLANK).append("TEXT").append(COMMA)
                .append("sequence").append(BLANK).append("INTEGER").append(COMMA)
                .append("orderId").append(BLANK).append("LONG").append(");");
        execCreateTableSQL(sqLiteDatabase);
    }

    /**
     * 执行建表SQL
     *
     * @param sqLiteDatabase
     */
    private void execCreateTableSQL(SQLiteDatabase sqLiteDatabase) {
        // Runs the statement currently in sqlBuf. Each builder calls this right after its last
        // append, so the buffer holds exactly one complete statement at that moment.
        sqLiteDatabase.execSQL(sqlBuf.toString());
        // Empties the buffer for the next builder. Without this reset, the next CREATE TABLE would
        // be appended after the previous one, so the text handed to execSQL would begin with an
        // already-created table again. The reset is reached only when execSQL returns normally.
        sqlBuf.setLength(0);
    }

    /**
     * Removes the database file through Context.deleteDatabase, which also removes its journal
     * files, and returns true only when the file was deleted. It uses the Context passed in, not
     * the stored one, and leaves the cached sqlDatabase field as it is.
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(DB_NAME);
    }

    /**
     * Reads every table name from sqlite_master in alphabetical order and returns them in a new
     * list. The list includes android_metadata and sqlite_sequence whenever they exist. onUpgrade
     * uses it to decide what to drop.
     */
    public List<String> findAllTableName(SQLiteDatabase sqLiteDatabase) {
        String sql = "select name from sqlite_master where type='table' order by name";
        // An empty selection-args array is passed because the query has no placeholders.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[0]);

        List<String> list = new LinkedList<String>();
        try {
            // moveToNext returns false at once when there are no rows, which yields an empty list
            // rather than null.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // The close is in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
