/*
 * Creates and seeds the SQLite table "cards", whose rows give each card image's asset file name,
 * label, text span, vertical margin and font size. On first creation it inserts eleven rows,
 * own.png and then card_1.jpg to card_10.jpg, taking their labels in order from the
 * imgchooser_list array. Any version upgrade drops the table and seeds it again, so rows added
 * later are lost.
 */
package hu.elneto.ihate;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ihate_db";
	// upgrade the database version number every time when modifying the structure!
	private static final int DATABASE_VERSION = 3;
	
	// replace by static imports?
	public static final String TABLE = "cards";
	/**
	 * These column names match the CREATE TABLE statement in onCreate, and CardSend builds its
	 * query from them.
	 */
	public static final String FILENAME = "filename";
	public static final String TXT_START = "txt_start";
	public static final String TXT_END = "txt_end";
	public static final String MARGIN_Y = "margin_y";
	public static final String LABEL = "label";
	public static final String FONTSIZE = "fontsize";
	
	private final Context context;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Kept so that onCreate can read the label array from resources.
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database is first created, or when resetDb calls it.
		db.execSQL("CREATE TABLE cards (_ID INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, margin_y INT, txt_start INT, txt_end INT, label TEXT, fontsize INTEGER);");

		ContentValues cv = new ContentValues();
		int i=0;
		// The array needs at least eleven entries, one for each row inserted below, or labels[i++]
		// throws ArrayIndexOutOfBoundsException.
		String[] labels = context.getResources().getStringArray(R.array.imgchooser_list);

        cv.put(FILENAME, "own.png");
        cv.put(LABEL, labels[i++]);	//own photo
        // With _ID 1 set explicitly, AUTOINCREMENT gives the later rows 2 to 11, so card_1.jpg
        // gets _ID 2 and card_10.jpg gets _ID 11.
        cv.put("_ID", "1");	// first card
        cv.put(TXT_START, 0); cv.put(TXT_END, 250);
        cv.put(MARGIN_Y, 10);
        db.insert(TABLE, null, cv);
        // Clearing keeps the previous row's values, above all the explicit _ID, from being reused
        // in the next insert.
        cv.clear();

        cv.put(FILENAME, "card_1.jpg");
        cv.put(LABEL, labels[i++]);
        // The string goes into an INTEGER column, where SQLite's type affinity stores it as the
        // number 18; own.png has no font size and gets NULL.
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 10); cv.put(TXT_END, 157);
        cv.put(MARGIN_Y, 120);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_2.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "17");
        cv.put(TXT_START, 17); cv.put(TXT_END, 235); 
        cv.put(MARGIN_Y, 137);
         
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_3.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 10); cv.put(TXT_END, 157);
        cv.put(MARGIN_Y, 40);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_4.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 10); cv.put(TXT_END, 157);
        cv.put(MARGIN_Y, 25);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_5.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 10); cv.put(TXT_END, 157);
        cv.put(MARGIN_Y, 150);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_6.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 130); cv.put(TXT_END, 240); 
        cv.put(MARGIN_Y, 80);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_7.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 120); cv.put(TXT_END, 240);
        cv.put(MARGIN_Y, 95);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_8.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "17");
        cv.put(TXT_START, 170); cv.put(TXT_END, 236);
        cv.put(MARGIN_Y, 95);
        db.insert(TABLE, null, cv);
        cv.clear();
        
        cv.put(FILENAME, "card_9.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "16");
        cv.put(TXT_START, 25); cv.put(TXT_END, 165);
        cv.put(MARGIN_Y, 96);
        db.insert(TABLE, null, cv);
        cv.clear();

        cv.put(FILENAME, "card_10.jpg");
        cv.put(LABEL, labels[i++]);
        cv.put(FONTSIZE, "18");
        cv.put(TXT_START, 83); cv.put(TXT_END, 155);
        cv.put(MARGIN_Y, 17);
        db.insert(TABLE, null, cv);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(Consts.LOGTAG, "DatabaseHelper: Upgrading database, which will destroy all old data.");
		// Going through resetDb means an upgrade and a manual reset rebuild the table the same
		// way.
		resetDb(db);
	}

	public void resetDb(SQLiteDatabase db) {
		// The table must be dropped before onCreate, because its CREATE TABLE has no IF NOT EXISTS
		// and would fail on an existing table.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE);
		onCreate(db);
	}
}
