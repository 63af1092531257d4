/*
 * Builds and migrates the SQLite schema for one solitaire game's database. The name given to the
 * constructor picks both the database file and which table layout gets created. SQLiteOpenHelper
 * calls onCreate when the file is new and onUpgrade when the stored version is below 3. Each known
 * game gets three tables: OPTIONS, seeded with one settings row; SCORE, which logs finished games;
 * and GAMEINFO, which holds a saved game in progress. A name not matched by the switch leaves the
 * new database with no tables.
 */
package com.zalnetix.Freecell;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses only choose the name and context, because onCreate and onUpgrade are final and cannot
 * be overridden, so every schema change has to be made here.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	/**
	 * Holds the same string passed to SQLiteOpenHelper as the file name, and it also selects the
	 * schema in both callbacks, so renaming a game changes its file and its tables together.
	 */
	public final String name;

	public DBHelper(Context context, String name) {
		// Version 3 is the schema version written to the file. Passing null as the cursor factory
		// gives default cursors. If this number is raised, onUpgrade receives the old value, but
		// its branches only test up to version 2.
		super(context, name, null, 3);
		this.name = name;
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any execSQL below throws, none of the
	 * tables or the seed row are kept.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		String sql;
		// A String switch throws NullPointerException on a null name. An unknown name matches no
		// case and creates nothing.
		switch (name) {
		// Golf and TriPeaks fall through to share one identical layout.
		case "Golf":
		case "TriPeaks":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	DIFFICULTY INTEGER DEFAULT 0,";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			// execSQL runs a single statement per call, which is why each CREATE and the INSERT
			// are issued one at a time.
			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NUMBER INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			// DATE is NOT NULL and has no default, so any insert into SCORE must supply it or
			// SQLite rejects the row.
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0,";
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	WAD TEXT,";
			sql += "	OPEN TEXT,";
			sql += "	LIST TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			// The values are positional, in column order: DIFFICULTY 0, IS_SOUND 1, IS_VIBE 1,
			// IS_UI 1. Adding a column to OPTIONS without adding a value here makes the insert
			// fail on a count mismatch. It must run after OPTIONS is created.
			sql = "INSERT INTO OPTIONS VALUES (0,1,1,1);";

			db.execSQL(sql);
			break;
		// Pyramid matches Golf, except that it adds REDEALS to both SCORE and GAMEINFO and adds
		// EMPTY_F to GAMEINFO.
		case "Pyramid":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	DIFFICULTY INTEGER DEFAULT 0,";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NUMBER INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	REDEALS INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0,";
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	WAD TEXT,";
			sql += "	OPEN TEXT,";
			sql += "	LIST TEXT,";
			sql += "	EMPTY_F TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	REDEALS INTEGER DEFAULT 0,";
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (0,1,1,1);";

			db.execSQL(sql);
			break;
		// Spider keys SCORE on NO rather than NUMBER and stores MOVE_COUNT instead of TIME. Its
		// GAMEINFO, with 8 HOMECELL and 10 CARDLIST columns, must stay identical to the one
		// recreated in onUpgrade's Spider branch.
		case "Spider":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	DIFFICULTY INTEGER DEFAULT 0,";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0," ;
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	HOMECELL_CARD_0 TEXT,";
			sql += "	HOMECELL_CARD_1 TEXT,";
			sql += "	HOMECELL_CARD_2 TEXT,";
			sql += "	HOMECELL_CARD_3 TEXT,";
			sql += "	HOMECELL_CARD_4 TEXT,";
			sql += "	HOMECELL_CARD_5 TEXT,";
			sql += "	HOMECELL_CARD_6 TEXT,";
			sql += "	HOMECELL_CARD_7 TEXT,";
			sql += "	CARDLIST_0 TEXT,";
			sql += "	CARDLIST_1 TEXT,";
			sql += "	CARDLIST_2 TEXT,";
			sql += "	CARDLIST_3 TEXT,";
			sql += "	CARDLIST_4 TEXT,";
			sql += "	CARDLIST_5 TEXT,";
			sql += "	CARDLIST_6 TEXT,";
			sql += "	CARDLIST_7 TEXT,";
			sql += "	CARDLIST_8 TEXT,";
			sql += "	CARDLIST_9 TEXT,";
			sql += "	CARDWAD TEXT,";
			sql += "	SAVE_CARDWAD TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
			sql += "	DIFFICULTY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (0,1,1,1);";

			db.execSQL(sql);
			break;
		// Klondike's OPTIONS swaps DIFFICULTY for CARD_OPEN_COUNT and EASY, and its SCORE has no
		// DIFFICULTY. The seed row is (1,0,1,1,1): CARD_OPEN_COUNT 1, EASY 0, then sound, vibe and
		// UI all on.
		case "Klondike":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	CARD_OPEN_COUNT INTEGER DEFAULT 1,";
			sql += "	EASY INTEGER DEFAULT 0,";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NUMBER INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	EMPTY_O TEXT,";
			sql += "	EMPTY_A_0 TEXT,";
			sql += "	EMPTY_A_1 TEXT,";
			sql += "	EMPTY_A_2 TEXT,";
			sql += "	EMPTY_A_3 TEXT,";
			sql += "	EMPTY_0 TEXT,";
			sql += "	EMPTY_1 TEXT,";
			sql += "	EMPTY_2 TEXT,";
			sql += "	EMPTY_3 TEXT,";
			sql += "	EMPTY_4 TEXT,";
			sql += "	EMPTY_5 TEXT,";
			sql += "	EMPTY_6 TEXT,";
			sql += "	OPEN TEXT,";
			sql += "	SAVE_EMPTY_O TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	CARD_OPEN_COUNT INTEGER DEFAULT 1,";
			sql += "	EASY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (1,0,1,1,1);";

			db.execSQL(sql);
			break;
		// Freecell has no difficulty column, so OPTIONS holds only the three flags. GAMEINFO has 4
		// free cells, 4 home cells and 8 card lists. Both tables here must match the ones
		// onUpgrade recreates, or new installs and upgraded installs would differ.
		case "Freecell":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	FREECELL_CARD_0 TEXT,";
			sql += "	FREECELL_CARD_1 TEXT,";
			sql += "	FREECELL_CARD_2 TEXT,";
			sql += "	FREECELL_CARD_3 TEXT,";
			sql += "	HOMECELL_CARD_0 TEXT,";
			sql += "	HOMECELL_CARD_1 TEXT,";
			sql += "	HOMECELL_CARD_2 TEXT,";
			sql += "	HOMECELL_CARD_3 TEXT,";
			sql += "	CARDLIST_0 TEXT,";
			sql += "	CARDLIST_1 TEXT,";
			sql += "	CARDLIST_2 TEXT,";
			sql += "	CARDLIST_3 TEXT,";
			sql += "	CARDLIST_4 TEXT,";
			sql += "	CARDLIST_5 TEXT,";
			sql += "	CARDLIST_6 TEXT,";
			sql += "	CARDLIST_7 TEXT,";
			sql += "	SAVE_CARDWAD TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0);";

			db.execSQL(sql);

			// Three values for the three OPTIONS columns of this layout.
			sql = "INSERT INTO OPTIONS VALUES (1,1,1);";

			db.execSQL(sql);
			break;
		// KlondikeDouble repeats Klondike's layout but widens GAMEINFO to 8 EMPTY_A columns and 9
		// EMPTY columns, up from 4 and 7.
		case "KlondikeDouble":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	CARD_OPEN_COUNT INTEGER DEFAULT 1,";
			sql += "	EASY INTEGER DEFAULT 0,";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NUMBER INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	EMPTY_O TEXT,";
			sql += "	EMPTY_A_0 TEXT,";
			sql += "	EMPTY_A_1 TEXT,";
			sql += "	EMPTY_A_2 TEXT,";
			sql += "	EMPTY_A_3 TEXT,";
			sql += "	EMPTY_A_4 TEXT,";
			sql += "	EMPTY_A_5 TEXT,";
			sql += "	EMPTY_A_6 TEXT,";
			sql += "	EMPTY_A_7 TEXT,";
			sql += "	EMPTY_0 TEXT,";
			sql += "	EMPTY_1 TEXT,";
			sql += "	EMPTY_2 TEXT,";
			sql += "	EMPTY_3 TEXT,";
			sql += "	EMPTY_4 TEXT,";
			sql += "	EMPTY_5 TEXT,";
			sql += "	EMPTY_6 TEXT,";
			sql += "	EMPTY_7 TEXT,";
			sql += "	EMPTY_8 TEXT,";
			sql += "	OPEN TEXT,";
			sql += "	SAVE_EMPTY_O TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	CARD_OPEN_COUNT INTEGER DEFAULT 1,";
			sql += "	EASY INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (1,0,1,1,1);";

			db.execSQL(sql);
			break;
		// FreecellDouble follows Freecell but has 6 free cells, 4 home cells and 10 card lists.
		case "FreecellDouble":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	FREECELL_CARD_0 TEXT,";
			sql += "	FREECELL_CARD_1 TEXT,";
			sql += "	FREECELL_CARD_2 TEXT,";
			sql += "	FREECELL_CARD_3 TEXT,";
			sql += "	FREECELL_CARD_4 TEXT,";
			sql += "	FREECELL_CARD_5 TEXT,";
			sql += "	HOMECELL_CARD_0 TEXT,";
			sql += "	HOMECELL_CARD_1 TEXT,";
			sql += "	HOMECELL_CARD_2 TEXT,";
			sql += "	HOMECELL_CARD_3 TEXT,";
			sql += "	CARDLIST_0 TEXT,";
			sql += "	CARDLIST_1 TEXT,";
			sql += "	CARDLIST_2 TEXT,";
			sql += "	CARDLIST_3 TEXT,";
			sql += "	CARDLIST_4 TEXT,";
			sql += "	CARDLIST_5 TEXT,";
			sql += "	CARDLIST_6 TEXT,";
			sql += "	CARDLIST_7 TEXT,";
			sql += "	CARDLIST_8 TEXT,";
			sql += "	CARDLIST_9 TEXT,";
			sql += "	SAVE_CARDWAD TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (1,1,1);";

			db.execSQL(sql);
			break;
		// FreecellTwoDecks follows Freecell with 8 free cells, 8 home cells and 10 card lists.
		case "FreecellTwoDecks":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	FREECELL_CARD_0 TEXT,";
			sql += "	FREECELL_CARD_1 TEXT,";
			sql += "	FREECELL_CARD_2 TEXT,";
			sql += "	FREECELL_CARD_3 TEXT,";
			sql += "	FREECELL_CARD_4 TEXT,";
			sql += "	FREECELL_CARD_5 TEXT,";
			sql += "	FREECELL_CARD_6 TEXT,";
			sql += "	FREECELL_CARD_7 TEXT,";
			sql += "	HOMECELL_CARD_0 TEXT,";
			sql += "	HOMECELL_CARD_1 TEXT,";
			sql += "	HOMECELL_CARD_2 TEXT,";
			sql += "	HOMECELL_CARD_3 TEXT,";
			sql += "	HOMECELL_CARD_4 TEXT,";
			sql += "	HOMECELL_CARD_5 TEXT,";
			sql += "	HOMECELL_CARD_6 TEXT,";
			sql += "	HOMECELL_CARD_7 TEXT,";
			sql += "	CARDLIST_0 TEXT,";
			sql += "	CARDLIST_1 TEXT,";
			sql += "	CARDLIST_2 TEXT,";
			sql += "	CARDLIST_3 TEXT,";
			sql += "	CARDLIST_4 TEXT,";
			sql += "	CARDLIST_5 TEXT,";
			sql += "	CARDLIST_6 TEXT,";
			sql += "	CARDLIST_7 TEXT,";
			sql += "	CARDLIST_8 TEXT,";
			sql += "	CARDLIST_9 TEXT,";
			sql += "	SAVE_CARDWAD TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	MOVE_COUNT INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (1,1,1);";

			db.execSQL(sql);
			break;
		// AcesUp records no move count and keys SCORE on NO. Its GAMEINFO holds 4 card lists plus
		// EMPTY_F and WAD.
		case "AcesUp":
			sql = "CREATE TABLE IF NOT EXISTS OPTIONS (";
			sql += "	IS_SOUND INTEGER DEFAULT 1,";
			sql += "	IS_VIBE INTEGER DEFAULT 1,";
			sql += "	IS_UI INTEGER DEFAULT 1);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS SCORE (";
			sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0,";
			sql += "	DATE TEXT NOT NULL,";
			sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
			sql += "	CARDLIST_0 TEXT,";
			sql += "	CARDLIST_1 TEXT,";
			sql += "	CARDLIST_2 TEXT,";
			sql += "	CARDLIST_3 TEXT,";
			sql += "	EMPTY_F TEXT,";
			sql += "	WAD TEXT,";
			sql += "	SCORE INTEGER DEFAULT 0,";
			sql += "	TIME INTEGER DEFAULT 0);";

			db.execSQL(sql);

			sql = "INSERT INTO OPTIONS VALUES (1,1,1);";

			db.execSQL(sql);
			break;
		}
	}

	/**
	 * The oldVersion checks stack rather than exclude each other. For example, Freecell at version
	 * 1 runs both blocks and rebuilds SCORE and GAMEINFO, while Freecell at version 2 runs only
	 * the GAMEINFO block. Names other than Freecell and Spider fall through with no change, yet
	 * the file is still marked version 3. OPTIONS is never touched, so saved settings survive.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql;
		// 이전 버전의 테이블은 지우고 현재 구조로 다시 만든다
		if (name.equals("Freecell")) {
			// Rebuilding SCORE discards all stored score history for Freecell files created at
			// version 1.
			if (oldVersion <= 1) {
				// The drop has to come first, because CREATE IF NOT EXISTS would otherwise leave
				// the old table layout in place.
				db.execSQL("DROP TABLE IF EXISTS SCORE");
				sql = "CREATE TABLE IF NOT EXISTS SCORE (";
				sql += "	NO INTEGER PRIMARY KEY AUTOINCREMENT,";
				sql += "	SCORE INTEGER DEFAULT 0,";
				sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
				sql += "	TIME INTEGER DEFAULT 0,";
				sql += "	DATE TEXT NOT NULL,";
				sql += "	WINNING_OR_LOSING INTEGER DEFAULT 0);";

				db.execSQL(sql);
			}
			if (oldVersion <= 2) {
				// Dropping GAMEINFO discards any saved game in progress. The new layout has the
				// same columns as the Freecell case in onCreate.
				db.execSQL("DROP TABLE IF EXISTS GAMEINFO");
				sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
				sql += "	FREECELL_CARD_0 TEXT,";
				sql += "	FREECELL_CARD_1 TEXT,";
				sql += "	FREECELL_CARD_2 TEXT,";
				sql += "	FREECELL_CARD_3 TEXT,";
				sql += "	HOMECELL_CARD_0 TEXT,";
				sql += "	HOMECELL_CARD_1 TEXT,";
				sql += "	HOMECELL_CARD_2 TEXT,";
				sql += "	HOMECELL_CARD_3 TEXT,";
				sql += "	CARDLIST_0 TEXT,";
				sql += "	CARDLIST_1 TEXT,";
				sql += "	CARDLIST_2 TEXT,";
				sql += "	CARDLIST_3 TEXT,";
				sql += "	CARDLIST_4 TEXT,";
				sql += "	CARDLIST_5 TEXT,";
				sql += "	CARDLIST_6 TEXT,";
				sql += "	CARDLIST_7 TEXT,";
				sql += "	SAVE_CARDWAD TEXT,";
				sql += "	SCORE INTEGER DEFAULT 0,";
				sql += "	TIME INTEGER DEFAULT 0,";
				sql += "	MOVE_COUNT INTEGER DEFAULT 0);";

				db.execSQL(sql);
			}
		}

		// Spider only changed GAMEINFO, and only for files at version 1. Spider files at version 2
		// are left as they are.
		if (name.equals("Spider")) {
			if (oldVersion <= 1) {
				// Dropping GAMEINFO discards the saved Spider game before the table is recreated
				// in the current layout.
				db.execSQL("DROP TABLE IF EXISTS GAMEINFO");
				sql = "CREATE TABLE IF NOT EXISTS GAMEINFO (";
				sql += "	HOMECELL_CARD_0 TEXT,";
				sql += "	HOMECELL_CARD_1 TEXT,";
				sql += "	HOMECELL_CARD_2 TEXT,";
				sql += "	HOMECELL_CARD_3 TEXT,";
				sql += "	HOMECELL_CARD_4 TEXT,";
				sql += "	HOMECELL_CARD_5 TEXT,";
				sql += "	HOMECELL_CARD_6 TEXT,";
				sql += "	HOMECELL_CARD_7 TEXT,";
				sql += "	CARDLIST_0 TEXT,";
				sql += "	CARDLIST_1 TEXT,";
				sql += "	CARDLIST_2 TEXT,";
				sql += "	CARDLIST_3 TEXT,";
				sql += "	CARDLIST_4 TEXT,";
				sql += "	CARDLIST_5 TEXT,";
				sql += "	CARDLIST_6 TEXT,";
				sql += "	CARDLIST_7 TEXT,";
				sql += "	CARDLIST_8 TEXT,";
				sql += "	CARDLIST_9 TEXT,";
				sql += "	CARDWAD TEXT,";
				sql += "	SAVE_CARDWAD TEXT,";
				sql += "	SCORE INTEGER DEFAULT 0,";
				sql += "	MOVE_COUNT INTEGER DEFAULT 0,";
				sql += "	DIFFICULTY INTEGER DEFAULT 0);";

				db.execSQL(sql);
			}
		}
	}

}
