package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.currency.Currency;
import com.welbedex.currency.CurrencyList;
import com.welbedex.currency.CurrencyRate;

import java.util.Calendar;

/**
 * Local cache of exchange rates. An upgrade drops and recreates the table, losing every stored
 * rate.
 */
public class CurrencyRateHandler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "currencyrate";

	// Currency rate table name
	private static final String TABLE_CURRENCYRATE = "currencyrate";

	// Currency rate table column names
	private static final String KEY_ID = "id";
	private static final String KEY_RATEID = "rateid";
	private static final String KEY_ABBREVIATION = "abbreviation";
	private static final String KEY_RATE = "rate";
	private static final String KEY_TIMESTAMP = "timestamp";

	public CurrencyRateHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CURRENCYRATE_TABLE = "CREATE TABLE " + TABLE_CURRENCYRATE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_RATEID + " INTEGER,"
				+ KEY_ABBREVIATION + " TEXT," + KEY_RATE + " DOUBLE,"
				+ KEY_TIMESTAMP + " INTEGER" + ")";
		db.execSQL(CREATE_CURRENCYRATE_TABLE);
	}

	// Update table if newer version is needed
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENCYRATE);
		// Create tables again
		onCreate(db);
	}

	// Add CurrencyRate to currencyrate table
	public void AddCurrencyRate(CurrencyRate aRate) {
		// Always inserts a new row, even if the rate id is already stored. The timestamp is the
		// current time in milliseconds.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_RATEID, aRate.GetCurrency().getId());
		values.put(KEY_ABBREVIATION, aRate.GetCurrency().getAbbreviation());
		values.put(KEY_RATE, aRate.GetRate());
		Calendar c = Calendar.getInstance();
		long ratetimestamp = c.getTimeInMillis();
		values.put(KEY_TIMESTAMP, ratetimestamp);
		// Inserting Row
		db.insert(TABLE_CURRENCYRATE, null, values);
		db.close(); // Closing database connection
	}

	public void UpdateExchangeRate(CurrencyRate aCurrencyRate) {
		// Matches on rateid rather than the primary key, so every row with that rate id is
		// changed. The timestamp column is left as it was.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_RATEID, aCurrencyRate.GetCurrency().getId());
		values.put(KEY_ABBREVIATION, aCurrencyRate.GetCurrency()
				.getAbbreviation());
		values.put(KEY_RATE, aCurrencyRate.GetRate());

		db.update(TABLE_CURRENCYRATE, values, KEY_RATEID + " = ?",
				new String[] { String.valueOf(aCurrencyRate.GetCurrency()
						.getId()) });
		db.close();

	}

	// Get rate from currencyrate table by abbreviation
	public CurrencyRate GetRateFromAbbreviation(String anAbbreviation) {
		// Uses the first matching row. The Currency is rebuilt from the stored abbreviation
		// through CurrencyList. With no match, null is returned.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CURRENCYRATE, new String[] { KEY_ID,
				KEY_RATEID, KEY_ABBREVIATION, KEY_RATE },
				KEY_ABBREVIATION + "=?",
				new String[] { String.valueOf(anAbbreviation) }, null, null,
				null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return null;
		}
		CurrencyList currencyList = new CurrencyList();
		Currency currency = currencyList.GetCurrencyFromAbbreviation(cursor
				.getString(2));
		CurrencyRate exchangerate = new CurrencyRate(currency,
				Double.valueOf(cursor.getDouble(3)));
		// return Rate
		cursor.close();
		db.close();
		return exchangerate;
	}

	/**
	 * Looks up by rate id, but the Currency is still resolved from the abbreviation column. With
	 * no match, null is returned.
	 */
	public CurrencyRate GetRateFormRateId(int aRateId) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CURRENCYRATE, new String[] { KEY_ID,
				KEY_RATEID, KEY_ABBREVIATION, KEY_RATE }, KEY_RATEID + "=?",
				new String[] { String.valueOf(aRateId) }, null, null, null,
				null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return null;
		}
		CurrencyList currencyList = new CurrencyList();
		Currency currency = currencyList.GetCurrencyFromAbbreviation(cursor
				.getString(2));
		CurrencyRate exchangerate = new CurrencyRate(currency,
				Double.valueOf(cursor.getDouble(3)));
		// return Rate
		cursor.close();
		db.close();
		return exchangerate;
	}

	// Get number of rates
	public long getRateCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts rows, so repeated inserts for one rate id each add to the count.
		long count = DatabaseUtils.queryNumEntries(db, TABLE_CURRENCYRATE);
		db.close();
		return count;
	}

}
