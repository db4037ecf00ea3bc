/*
 * Creates and manages the local SQLite database that stores song quotes. Each quote is a row
 * holding an id, a song name and two text lines, and the song column is indexed. onCreate builds
 * the table and index, while onUpgrade drops the table and calls onCreate, which discards every
 * stored quote.
 */
package ixtavik.dmxme.helpers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLDataTable extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "dmx";
	private static final int DATABASE_VERSION = 1;
	public static final String SONG_QUOTES_TABLE = "DEF_SONG_QUOTE";
	private static final String SONG_QUOTES_CREATE = "CREATE TABLE IF NOT EXISTS " + SONG_QUOTES_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, song TEXT, line_1 TEXT, line_2 TEXT); ";
	/**
	 * A plain CREATE INDEX would fail if song_index already existed, but dropping the table in
	 * onUpgrade also drops its index.
	 */
	private static final String SONG_QUOTES_ADD_INDEX = "CREATE INDEX song_index ON " + SONG_QUOTES_TABLE + " (song);";
	private static final String SONG_QUOTES_DROP = "DROP TABLE IF EXISTS " + SONG_QUOTES_TABLE;
	
	public SQLDataTable(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SONG_QUOTES_CREATE);
		database.execSQL(SONG_QUOTES_ADD_INDEX);
	}
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	    db.execSQL(SONG_QUOTES_DROP);
 
	    onCreate(db);
	}


}
