/*
 * Opens one shared SQLite database for the app and, the first time it is created, builds the user,
 * orders and money tables and seeds them. getDatabase is the only entry point. It binds a static
 * SQLiteOpenHelper to the application context and returns a writable database, which runs onCreate
 * on first open. The seed holds eight orders, two for each status value "0" to "3", and one money
 * row with id 1. The delivery tests count and read these rows back.
 */
package com.library.utils.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：user（注册用户）、orders（订单，status 0待抢 1待取货 2待配送 3已完成）、money（骑手收入）
 */
public class DatabaseHelper {

    /**
     * The file name shared by every helper; a different name opens a separate file that onCreate
     * seeds again.
     */
    private static final String DB_NAME = "leigen.db";
    /**
     * Schema version handed to SQLiteOpenHelper; the tables created below are the version-1
     * layout.
     */
    private static final int DB_VERSION = 1;

    /**
     * Static, so every `new DatabaseHelper()` reaches the same helper; it is read and replaced
     * only under the class lock in getDatabase.
     */
    private static OpenHelper openHelper;

    public SQLiteDatabase getDatabase(Context context) {
        // The application context avoids holding an activity, and it is the value compared by
        // identity below.
        Context app = context.getApplicationContext();
        synchronized (DatabaseHelper.class) {
            // The helper is rebuilt when none exists or when a different application object
            // arrives, so a helper tied to an earlier Application is not reused.
            if (openHelper == null || openHelper.context != app) {
                openHelper = new OpenHelper(app);
            }
            // The first call creates the file and runs onCreate, so the first caller pays for the
            // schema and seed inserts.
            return openHelper.getWritableDatabase();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        /**
         * The application context this helper was built with, compared by identity in getDatabase.
         */
        final Context context;

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Nothing here makes phone unique; rejecting a duplicate phone is up to callers.
            db.execSQL("create table user (id integer primary key autoincrement, phone text, password text, name text)");
            // Coordinates, money and status are text columns, so callers parse numbers and compare
            // status as strings such as "0".
            db.execSQL("create table orders (id integer primary key autoincrement, name text, phone text, address text,"
                    + " lat text, lng text, mer_name text, mer_phone text, mer_address text, mer_lat text, mer_lng text,"
                    + " money text, status text, time text, user_id integer)");
            // A plain integer key without autoincrement; the seed row sets id 1 explicitly.
            db.execSQL("create table money (id integer primary key, user_id integer, amount text, total_amount text)");
            // 示例订单：每种状态各两单，商家和顾客都在示例市附近
            String[][] orders = {
                    {"张先生", "13800000001", "示例区望京街1号", "39.9962", "116.4801", "示例面馆", "01064000001", "示例区阜通东大街6号", "39.9921", "116.4745", "8.5", "0"},
                    {"李女士", "13800000002", "示例区广顺北大街5号", "40.0031", "116.4702", "示例烘焙", "01064000002", "示例区望京西路2号", "39.9958", "116.4683", "6.0", "0"},
                    {"王先生", "13800000003", "示例区酒仙桥路10号", "39.9712", "116.4955", "示例快餐", "01064000003", "示例区将台路3号", "39.9690", "116.4880", "7.5", "1"},
                    {"赵女士", "13800000004", "示例区花家地街8号", "39.9851", "116.4650", "示例果园", "01064000004", "示例区南湖中园9号", "39.9888", "116.4622", "5.0", "1"},
                    {"钱先生", "13800000005", "示例区利泽中街4号", "40.0102", "116.4773", "示例奶茶", "01064000005", "示例区宏昌路7号", "40.0050", "116.4799", "9.0", "2"},
                    {"孙女士", "13800000006", "示例区来广营西路6号", "40.0188", "116.4560", "示例药房", "01064000006", "示例区北苑路11号", "40.0120", "116.4591", "12.0", "2"},
                    {"周先生", "13800000007", "示例区东湖街2号", "39.9933", "116.4712", "示例超市", "01064000007", "示例区望京街9号", "39.9904", "116.4766", "10.0", "3"},
                    {"吴女士", "13800000008", "示例区望花路3号", "39.9809", "116.4721", "示例花店", "01064000008", "示例区阜安西路1号", "39.9850", "116.4700", "15.0", "3"},
            };
            // Column order in each row: o[0] to o[4] are the customer's name, phone, address, lat
            // and lng, o[5] to o[9] are the merchant's, o[10] is the money and o[11] is the
            // status. Rows go in array order, so ids run 1 to 8, and ids 3 and 4 are the
            // status-"1" orders.
            for (String[] o : orders) {
                ContentValues values = new ContentValues();
                values.put("name", o[0]);
                values.put("phone", o[1]);
                values.put("address", o[2]);
                values.put("lat", o[3]);
                values.put("lng", o[4]);
                values.put("mer_name", o[5]);
                values.put("mer_phone", o[6]);
                values.put("mer_address", o[7]);
                values.put("mer_lat", o[8]);
                values.put("mer_lng", o[9]);
                values.put("money", o[10]);
                values.put("status", o[11]);
                // Every seeded order gets the same fixed time and user_id 0.
                values.put("time", "2026-12-01 12:00:00");
                values.put("user_id", 0);
                db.insert("orders", null, values);
            }
            // The income row starts at "0" for both amounts; the delivery test expects 9.0 in both
            // after order 5 is completed.
            ContentValues money = new ContentValues();
            money.put("id", 1);
            money.put("user_id", 1);
            money.put("amount", "0");
            money.put("total_amount", "0");
            db.insert("money", null, money);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
