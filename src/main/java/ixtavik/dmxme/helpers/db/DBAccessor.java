package ixtavik.dmxme.helpers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ixtavik.dmxme.objects.Quote;
import ixtavik.dmxme.tools.Torch;

import java.util.ArrayList;

/**
 * open() must run before insert or query calls, since database stays null until then.
 */
public class DBAccessor {
	protected Torch torch;
	
	protected SQLDataTable sql_data_table;
	protected SQLiteDatabase database;
	
	
	public DBAccessor() {
		
	}
	
	public DBAccessor(Context context) {
		sql_data_table = new SQLDataTable(context);
	}
	
	public void setTorch(Torch tor) {
		torch = tor;
	}
	
	/**
     * opens a database connection
     * @throws SQLException
     */
    public void open() throws SQLException {
    	database = sql_data_table.getWritableDatabase();
    }
    
    /**
     * closes the database connection
     */
    public void close() {
    	sql_data_table.close();
    }
    
    /**
     * anytime we upgrade the sql data, we would call this function to get a fresh table.
     */
    public void onUpgrade() {
    	// Drops the quotes table and recreates it empty, so every stored quote is lost.
    	sql_data_table.onUpgrade(database, 1, 2);
    }
    
    /**
     * Main function for inserting list of string data into the db.
     * The string data are the quotes we are going to insert as a new list.
     * The song name is inserted with each of the elements in the string array.
     * @param song_name
     * @param lyrics
     */
    public void insertQuotes(String song_name, String[] lyrics) {
    	for (String line : lyrics) {
    		// One or more pipes act as a single separator, so "a||b" gives line_1 "a" and line_2
    		// "b".
    		String[] split_line = line.split("[|]+");
    		String line_1 = "";
    		String line_2 = "";
    		if (split_line.length > 0) {
        		line_1 = split_line[0];
        		// With three or more parts only the first is kept and line_2 stays empty.
        		if (split_line.length == 2) {
        			line_2 = split_line[1];
        		}
        		insertQuote(song_name, line_1, line_2);
    		}  		
    	}
    }
    
    /**
     * Inner Helper function to create an instance of a Quote line into the db.
     * @param song_name
     * @param line_1
     * @param line_2
     */
    public void insertQuote(String song_name, String line_1, String line_2) {
    	ContentValues insert_values = new ContentValues();
    	insert_values.put("song", song_name);
    	insert_values.put("line_1", line_1);
    	insert_values.put("line_2", line_2);
    	
    	database.insert(SQLDataTable.SONG_QUOTES_TABLE, null, insert_values);
    }
    
    /**
     * Retrieves all Quotes from the db and returns as an ArrayList
     * @return
     */
    public ArrayList<Quote> getAllQuotes() {
    	ArrayList<Quote> quotes = new ArrayList<Quote>();
    	
    	String query = "SELECT * FROM " + SQLDataTable.SONG_QUOTES_TABLE;
        
        Cursor cursor = database.rawQuery(query, null);
     	
     	cursor.moveToFirst();
     	
     	while (!cursor.isAfterLast()) {
     		Quote quote = cursorToQuote(cursor);
     		
     		// Rows with a null song are left out of the result.
     		if (quote.getSong() != null) {
     			quotes.add(quote);
     		}
     		
     		cursor.moveToNext();
     	}
     	
     	cursor.close();
     	
    	return quotes;
    }
    
    /**
     * convertor to cast a table row to a Quote object
     * @param cursor
     * @return
     */
    private Quote cursorToQuote(Cursor cursor) {
    	// Column indexes rely on the CREATE order: id, song, line_1, line_2.
    	return new Quote(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
    }
    
}
