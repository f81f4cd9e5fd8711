/*
 * Singleton SQLiteOpenHelper over one table, city_manage, whose columns match the CityManage
 * fields. Writes go through toValues, which copies every field except id. saveCityManage inserts a
 * row and stores the new row id back on the object, while updateCityManage picks its WHERE clause
 * from the id, the location marker or the display name. Reads either count rows that match a
 * display name or location value, or load every row back into CityManage objects with the located
 * city first. The instance is created lazily from the application context, so it outlives any
 * activity.
 */
package com.elvitro.dztqyb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvitro.dztqyb.TQApplication;
import com.elvitro.dztqyb.bean.CityManage;

import java.util.ArrayList;

/**
 * 已添加城市的数据库。定位城市（location 为 isLocation）排在最前面。
 */
public class WeatherDBOperate extends SQLiteOpenHelper {

    private static final String TABLE = "city_manage";
    private static WeatherDBOperate instance;

    private WeatherDBOperate(Context context) {
        // Opens the file weather.db at schema version 1; raising that number makes the framework
        // call onUpgrade.
        super(context, "weather.db", null, 1);
    }

    /**
     * synchronized, so concurrent first calls still create only one helper; later calls return the
     * same object.
     */
    public static synchronized WeatherDBOperate getInstance() {
        if (instance == null) {
            instance = new WeatherDBOperate(TQApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. AUTOINCREMENT starts ids at 1 and
        // never reuses deleted ones, so every inserted row has an id above 0.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, cityName TEXT, showCityName TEXT,"
                + " cityCode TEXT, provinces TEXT, street TEXT, location TEXT, locationLatLng TEXT, type INTEGER, spot TEXT,"
                + " code TEXT, weatherImage TEXT, weatherType TEXT, tempHigh TEXT, tempLow TEXT, sunrise TEXT, sunset TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is left out, so inserts let SQLite assign it and updates never change the key. type is
     * stored as an integer, the rest as text, and null fields are stored as NULL.
     */
    private ContentValues toValues(CityManage city) {
        ContentValues values = new ContentValues();
        values.put("cityName", city.getCityName());
        values.put("showCityName", city.getShowCityName());
        values.put("cityCode", city.getCityCode());
        values.put("provinces", city.getProvinces());
        values.put("street", city.getStreet());
        values.put("location", city.getLocation());
        values.put("locationLatLng", city.getLocationLatLng());
        values.put("type", city.getType());
        values.put("spot", city.getSpot());
        values.put("code", city.getCode());
        values.put("weatherImage", city.getWeatherImage());
        values.put("weatherType", city.getWeatherType());
        values.put("tempHigh", city.getTempHigh());
        values.put("tempLow", city.getTempLow());
        values.put("sunrise", city.getSunrise());
        values.put("sunset", city.getSunset());
        return values;
    }

    public void saveCityManage(CityManage city) {
        // insert returns the new row id, or -1 on failure. Either value is written onto the
        // object, and save() uses it next time to choose between insert and update.
        city.setId(getWritableDatabase().insert(TABLE, null, toValues(city)));
    }

    /**
     * 按 id 更新；没有 id 时更新定位城市，或同名的城市
     */
    public void updateCityManage(CityManage city) {
        // Branch order matters. A saved row is matched by its id alone. An unsaved located city
        // updates every row whose location is the marker. Otherwise every row with the same
        // display name is updated, which can hit several rows or none, and nothing is inserted
        // when none match.
        if (city.getId() > 0) {
            getWritableDatabase().update(TABLE, toValues(city), "id = ?", new String[]{String.valueOf(city.getId())});
        } else if ("isLocation".equals(city.getLocation())) {
            getWritableDatabase().update(TABLE, toValues(city), "location = ?", new String[]{"isLocation"});
        } else {
            getWritableDatabase().update(TABLE, toValues(city), "showCityName = ?", new String[]{city.getShowCityName()});
        }
    }

    /**
     * 显示名称为 showCityName 的城市个数
     */
    public int queryCityManage(String showCityName) {
        // String.valueOf turns a null name into the text "null", so a null argument counts rows
        // with that literal name, not rows with NULL.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "showCityName = ?", new String[]{String.valueOf(showCityName)});
    }

    public int queryLocationCount(String location) {
        // Same count on the location column; passing "isLocation" tells whether a located city is
        // stored, for example 0 before one was ever saved.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "location = ?", new String[]{String.valueOf(location)});
    }

    public ArrayList<CityManage> loadCityManages() {
        ArrayList<CityManage> list = new ArrayList<>();
        // The comparison yields 1 for marker rows, 0 for other locations and NULL for a NULL
        // location, and NULL sorts last under DESC. So the located city comes first, then other
        // rows with a location, then rows without one, each group in id (insertion) order.
        // Try-with-resources closes the cursor even if a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "location = 'isLocation' DESC, id")) {
            while (cursor.moveToNext()) {
                CityManage city = new CityManage();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column
                // instead of returning -1.
                city.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                city.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("cityName")));
                city.setShowCityName(cursor.getString(cursor.getColumnIndexOrThrow("showCityName")));
                city.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("cityCode")));
                city.setProvinces(cursor.getString(cursor.getColumnIndexOrThrow("provinces")));
                city.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
                city.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                city.setLocationLatLng(cursor.getString(cursor.getColumnIndexOrThrow("locationLatLng")));
                city.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                city.setSpot(cursor.getString(cursor.getColumnIndexOrThrow("spot")));
                city.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                city.setWeatherImage(cursor.getString(cursor.getColumnIndexOrThrow("weatherImage")));
                city.setWeatherType(cursor.getString(cursor.getColumnIndexOrThrow("weatherType")));
                city.setTempHigh(cursor.getString(cursor.getColumnIndexOrThrow("tempHigh")));
                city.setTempLow(cursor.getString(cursor.getColumnIndexOrThrow("tempLow")));
                city.setSunrise(cursor.getString(cursor.getColumnIndexOrThrow("sunrise")));
                city.setSunset(cursor.getString(cursor.getColumnIndexOrThrow("sunset")));
                list.add(city);
            }
        }
        return list;
    }
}
