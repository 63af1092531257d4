/*
 * Stores and reads solitaire game data in an SQLite database, one file per game name.
 * SQLiteOpenHelper calls onCreate for a new file, which builds OPTIONS, SCORE and GAMEINFO with
 * columns chosen by that name and seeds one OPTIONS row; it calls onUpgrade instead for a file
 * stored below version 3. After callers set the readable and writable handles, the statistic
 * methods aggregate SCORE rows written by saveScore, and the option getters and saveOptions share
 * the OPTIONS row. The restore methods read one GAMEINFO text column and parse its colon-joined
 * card entries into Card objects, using '|' to separate entries where a pile holds several; each
 * card is placed with a rectangle from the asset class picked by classId. Every method catches its
 * own exceptions: numeric and boolean queries fall back to a default, and restore methods return
 * null.
 */
package com.zalnetix.Freecell.Freecell;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleAssets;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * One helper serves every game: the name passed in chooses which tables onCreate builds and which
 * upgrade steps run, while classId chooses the layout constants and slot counts that the
 * card-restoring methods use.
 */
public final class FreecellDB extends SQLiteOpenHelper
{
    /**
     * Database file name handed to SQLiteOpenHelper; onCreate and onUpgrade compare it against
     * fixed game names, so a name matching none of them gets no tables.
     */
    public final String name;
    /**
     * Handle all query methods read through; it is never assigned in this class, so callers must
     * set it before any statistic, option or restore method runs, or the resulting exception is
     * swallowed and the default result comes back.
     */
    public SQLiteDatabase readable;
    /**
     * Handle used by saveScore, statisticsReset and saveOptions; it must be assigned by the caller
     * in the same way as readable.
     */
    public SQLiteDatabase writable;
    /**
     * Selects the asset class for card rectangles: 0 is FreecellAssets, 1 is FreecellDoubleAssets
     * in getCardwad, homecell and cardlist, and anything else falls to FreecellTwoDecksAssets;
     * freecell treats every nonzero value as the two-deck layout.
     */
    public final int classId;

    /**
     * Opens no database yet; SQLiteOpenHelper defers creating or upgrading the file until a
     * database handle is first requested.
     */
    public FreecellDB(AppCompatActivity activity, String name, int id)
    {
        // Schema version 3: a file stored at a lower version goes through onUpgrade, while a
        // missing file goes through onCreate, which builds the current tables directly; a null
        // cursor factory selects the default cursors.
        super(activity, name, null, 3);
        this.name = name;
        classId = id;
    }

    /**
     * Only the Freecell and Spider databases have upgrade steps, and any other name keeps its
     * tables unchanged across a version bump. Each step drops and recreates a table, so the rows
     * stored in it are lost.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (name.equals("Freecell"))
        {
            // Steps are cumulative: a Freecell file at version 1 runs both this SCORE rebuild and
            // the GAMEINFO rebuild below, while one at version 2 only gets the GAMEINFO rebuild.
            if (oldVersion <= 1)
            {
                db.execSQL("DROP TABLE IF EXISTS SCORE");
                // Same SCORE columns as the Freecell branch of onCreate, so upgraded and freshly
                // created files end up with matching layouts.
                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");
            }
            if (oldVersion <= 2)
            {
                // The drop must come first, because CREATE TABLE IF NOT EXISTS alone would leave
                // an existing table with its older column set.
                db.execSQL("DROP TABLE IF EXISTS GAMEINFO");
                // Matches the Freecell GAMEINFO built in onCreate: four free cells, four home
                // piles, eight columns, SAVE_CARDWAD and the three counters.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tFREECELL_CARD_0 TEXT," +
                        "\tFREECELL_CARD_1 TEXT," +
                        "\tFREECELL_CARD_2 TEXT," +
                        "\tFREECELL_CARD_3 TEXT," +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0" +
                        ");");
            }
        }
        if (name.equals("Spider"))
        {
            // Spider has a single step, so a Spider file already at version 2 is left untouched
            // and only version 1 files lose their saved game row.
            if (oldVersion <= 1)
            {
                db.execSQL("DROP TABLE IF EXISTS GAMEINFO");
                // Matches the GAMEINFO created by the Spider branch of onCreate: eight home piles,
                // ten columns, CARDWAD, SAVE_CARDWAD, SCORE, MOVE_COUNT and DIFFICULTY.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tHOMECELL_CARD_4 TEXT," +
                        "\tHOMECELL_CARD_5 TEXT," +
                        "\tHOMECELL_CARD_6 TEXT," +
                        "\tHOMECELL_CARD_7 TEXT," +

                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tCARDLIST_8 TEXT," +
                        "\tCARDLIST_9 TEXT," +

                        "\tCARDWAD TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");
            }
        }
    }

    /**
     * Runs once, for a new database file. For each recognised name it creates OPTIONS, SCORE and
     * GAMEINFO and inserts exactly one OPTIONS row, leaving SCORE and GAMEINFO empty.
     */
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // The switch is on the database name, not classId, and TriPeaks and Golf share one branch.
        switch (name)
        {
            case "AcesUp" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tEMPTY_F TEXT," +
                        "\tWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0" +
                        ");");

                // Values follow OPTIONS column order, so sound, vibration and UI all start on (1).
                db.execSQL("INSERT INTO OPTIONS VALUES (1,1,1);");
            }
            case "FreecellDouble" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                // FreecellDouble GAMEINFO has six free cells, four home piles and ten columns.
                // These are read by freecellDouble, by homecell with classId 1 and by cardlist
                // with a nonzero classId.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tFREECELL_CARD_0 TEXT," +
                        "\tFREECELL_CARD_1 TEXT," +
                        "\tFREECELL_CARD_2 TEXT," +
                        "\tFREECELL_CARD_3 TEXT," +
                        "\tFREECELL_CARD_4 TEXT," +
                        "\tFREECELL_CARD_5 TEXT," +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tCARDLIST_8 TEXT," +
                        "\tCARDLIST_9 TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("INSERT INTO OPTIONS VALUES (1,1,1);");
            }
            case "KlondikeDouble" ->
            {
                // This OPTIONS table puts CARD_OPEN_COUNT and EASY ahead of the three switches, so
                // the seed row below must list five values in that order.
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tCARD_OPEN_COUNT INTEGER DEFAULT 1," +
                        "\tEASY INTEGER DEFAULT 0," +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                // The key column here is named NUMBER.
                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNUMBER INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                // KlondikeDouble GAMEINFO has eight EMPTY_A columns and nine EMPTY_ columns,
                // against four and seven in the Klondike branch.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tEMPTY_O TEXT," +
                        "\tEMPTY_A_0 TEXT," +
                        "\tEMPTY_A_1 TEXT," +
                        "\tEMPTY_A_2 TEXT," +
                        "\tEMPTY_A_3 TEXT," +
                        "\tEMPTY_A_4 TEXT," +
                        "\tEMPTY_A_5 TEXT," +
                        "\tEMPTY_A_6 TEXT," +
                        "\tEMPTY_A_7 TEXT," +
                        "\tEMPTY_0 TEXT," +
                        "\tEMPTY_1 TEXT," +
                        "\tEMPTY_2 TEXT," +
                        "\tEMPTY_3 TEXT," +
                        "\tEMPTY_4 TEXT," +
                        "\tEMPTY_5 TEXT," +
                        "\tEMPTY_6 TEXT," +
                        "\tEMPTY_7 TEXT," +
                        "\tEMPTY_8 TEXT," +
                        "\tOPEN TEXT," +
                        "\tSAVE_EMPTY_O TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tCARD_OPEN_COUNT INTEGER DEFAULT 1," +
                        "\tEASY INTEGER DEFAULT 0" +
                        ");");

                // Seeds CARD_OPEN_COUNT 1 and EASY 0, then sound, vibration and UI on.
                db.execSQL("INSERT INTO OPTIONS VALUES (1,0,1,1,1);");
            }
            case "Klondike" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tCARD_OPEN_COUNT INTEGER DEFAULT 1," +
                        "\tEASY INTEGER DEFAULT 0," +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNUMBER INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tEMPTY_O TEXT," +
                        "\tEMPTY_A_0 TEXT," +
                        "\tEMPTY_A_1 TEXT," +
                        "\tEMPTY_A_2 TEXT," +
                        "\tEMPTY_A_3 TEXT," +
                        "\tEMPTY_0 TEXT," +
                        "\tEMPTY_1 TEXT," +
                        "\tEMPTY_2 TEXT," +
                        "\tEMPTY_3 TEXT," +
                        "\tEMPTY_4 TEXT," +
                        "\tEMPTY_5 TEXT," +
                        "\tEMPTY_6 TEXT," +
                        "\tOPEN TEXT," +
                        "\tSAVE_EMPTY_O TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tCARD_OPEN_COUNT INTEGER DEFAULT 1," +
                        "\tEASY INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("INSERT INTO OPTIONS VALUES (1,0,1,1,1);");
            }
            case "Pyramid" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tDIFFICULTY INTEGER DEFAULT 0," +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                // Pyramid SCORE also keeps REDEALS and DIFFICULTY for each game.
                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNUMBER INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tREDEALS INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tWAD TEXT," +
                        "\tOPEN TEXT," +
                        "\tLIST TEXT," +
                        "\tEMPTY_F TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tREDEALS INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                // DIFFICULTY starts at 0 and the three switches at 1.
                db.execSQL("INSERT INTO OPTIONS VALUES (0,1,1,1);");
            }
            case "FreecellTwoDecks" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                // Two-deck GAMEINFO has eight free cells, eight home piles and ten columns. These
                // match the eight-entry query arrays that freecell uses for a nonzero classId and
                // homecell uses for classId 2 or above.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tFREECELL_CARD_0 TEXT," +
                        "\tFREECELL_CARD_1 TEXT," +
                        "\tFREECELL_CARD_2 TEXT," +
                        "\tFREECELL_CARD_3 TEXT," +
                        "\tFREECELL_CARD_4 TEXT," +
                        "\tFREECELL_CARD_5 TEXT," +
                        "\tFREECELL_CARD_6 TEXT," +
                        "\tFREECELL_CARD_7 TEXT," +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tHOMECELL_CARD_4 TEXT," +
                        "\tHOMECELL_CARD_5 TEXT," +
                        "\tHOMECELL_CARD_6 TEXT," +
                        "\tHOMECELL_CARD_7 TEXT," +
                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tCARDLIST_8 TEXT," +
                        "\tCARDLIST_9 TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("INSERT INTO OPTIONS VALUES (1,1,1);");
            }
            case "Freecell" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0" +
                        ");");

                // Classic layout: four free cells, four home piles and eight columns, matching the
                // arrays chosen when classId is 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tFREECELL_CARD_0 TEXT," +
                        "\tFREECELL_CARD_1 TEXT," +
                        "\tFREECELL_CARD_2 TEXT," +
                        "\tFREECELL_CARD_3 TEXT," +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("INSERT INTO OPTIONS VALUES (1,1,1);");
            }
            case "Spider" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tDIFFICULTY INTEGER DEFAULT 0," +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                // Spider SCORE records MOVE_COUNT and DIFFICULTY but has no TIME column.
                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNO INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tHOMECELL_CARD_0 TEXT," +
                        "\tHOMECELL_CARD_1 TEXT," +
                        "\tHOMECELL_CARD_2 TEXT," +
                        "\tHOMECELL_CARD_3 TEXT," +
                        "\tHOMECELL_CARD_4 TEXT," +
                        "\tHOMECELL_CARD_5 TEXT," +
                        "\tHOMECELL_CARD_6 TEXT," +
                        "\tHOMECELL_CARD_7 TEXT," +

                        "\tCARDLIST_0 TEXT," +
                        "\tCARDLIST_1 TEXT," +
                        "\tCARDLIST_2 TEXT," +
                        "\tCARDLIST_3 TEXT," +
                        "\tCARDLIST_4 TEXT," +
                        "\tCARDLIST_5 TEXT," +
                        "\tCARDLIST_6 TEXT," +
                        "\tCARDLIST_7 TEXT," +
                        "\tCARDLIST_8 TEXT," +
                        "\tCARDLIST_9 TEXT," +

                        "\tCARDWAD TEXT," +
                        "\tSAVE_CARDWAD TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tMOVE_COUNT INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                // Seed row order is DIFFICULTY, then sound, vibration and UI.
                db.execSQL("INSERT INTO OPTIONS VALUES (0,1,1,1);");
            }
            // TriPeaks and Golf files get identical tables and seed values.
            case "TriPeaks", "Golf" ->
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS OPTIONS (" +
                        "\tDIFFICULTY INTEGER DEFAULT 0," +
                        "\tIS_SOUND INTEGER DEFAULT 1," +
                        "\tIS_VIBE INTEGER DEFAULT 1," +
                        "\tIS_UI INTEGER DEFAULT 1" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS SCORE (" +
                        "\tNUMBER INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDATE TEXT NOT NULL," +
                        "\tWINNING_OR_LOSING INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("CREATE TABLE IF NOT EXISTS GAMEINFO (" +
                        "\tWAD TEXT," +
                        "\tOPEN TEXT," +
                        "\tLIST TEXT," +
                        "\tSCORE INTEGER DEFAULT 0," +
                        "\tTIME INTEGER DEFAULT 0," +
                        "\tDIFFICULTY INTEGER DEFAULT 0" +
                        ");");

                db.execSQL("INSERT INTO OPTIONS VALUES (0,1,1,1);");
            }
            // Any other name leaves the file without tables, so every later query throws and the
            // catch blocks below turn that into default results.
            default -> {}
        }
    }

    /**
     * Number of recorded games: counts every SCORE row regardless of outcome, or returns 0 if the
     * query fails.
     */
    public final int played()
    {
        int answer = 0;
        // try-with-resources closes the cursor even when getCount throws.
        try (Cursor played = readable.rawQuery("SELECT * FROM SCORE", null))
        {
            answer = played.getCount();
        }
        catch (Exception ignore) {}
        return answer;
    }

    /**
     * Appends one finished game to SCORE. Only DATE, MOVE_COUNT and WINNING_OR_LOSING are given,
     * so SCORE and TIME take their default 0 and NO is assigned by AUTOINCREMENT, rising in
     * insertion order; winningStreak depends on that order.
     */
    public final void saveScore(int moveCount, boolean isWinning)
    {
        try
        {
            // Formats the device's current date as year-month-day text; a new formatter is built
            // on each call.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Values are bound as strings, and SQLite's INTEGER column affinity stores them as
            // numbers. A 57-move win binds "57" and "1", so it is later counted by winningCount
            // and seen by minNumberOfMoves.
            writable.execSQL("INSERT INTO SCORE (DATE,MOVE_COUNT,WINNING_OR_LOSING) VALUES (?,?,?)",
                    new String[]{date, Integer.toString(moveCount), isWinning ? "1" : "0"});
        }
        catch (Exception ignore) {}
    }

    /**
     * Deletes every recorded game; a failure is swallowed.
     */
    public final void statisticsReset()
    {
        try
        {
            // Without a WHERE clause every row is deleted, but AUTOINCREMENT still remembers the
            // highest key, so games saved afterwards get numbers above the deleted ones.
            writable.execSQL("DELETE FROM SCORE");
        }
        catch (Exception ignore) {}
    }

    /**
     * Stores the three options as 1 or 0 in the OPTIONS row; a failure is swallowed.
     */
    public final void saveOptions(boolean sound, boolean vibe, boolean ui)
    {
        try
        {
            // With no WHERE clause, every OPTIONS row is updated. onCreate inserts one row; if the
            // table is empty nothing changes, and the getters keep returning true.
            writable.execSQL("UPDATE OPTIONS SET IS_SOUND = ?, IS_VIBE = ?, IS_UI = ?",
                    new Object[]{sound ? 1 : 0, vibe ? 1 : 0, ui ? 1 : 0});
        }
        catch (Exception ignore) {}
    }

    /**
     * Counts SCORE rows whose WINNING_OR_LOSING is 1, the value saveScore writes for a win;
     * returns 0 on failure.
     */
    public final int winningCount()
    {
        int answer = 0;
        try (Cursor winningC = readable.rawQuery("SELECT * FROM SCORE WHERE WINNING_OR_LOSING = 1", null))
        {
            answer = winningC.getCount();
        }
        catch (Exception ignore) {}
        return answer;
    }

    /**
     * Longest run of games with the requested outcome, found from gaps in NO. Because NO rises by
     * one for each saved game, two rows with the same outcome are back-to-back games only when
     * their NO values differ by exactly 1.
     */
    public final int winningStreak(boolean isWinning)
    {
        Cursor ws = null;
        int answer = 0;
        // Collects the length of every run; the largest is picked after sorting.
        ArrayList<Integer> greatest = new ArrayList<>();
        try
        {
            ws = readable.rawQuery("SELECT NO FROM SCORE WHERE WINNING_OR_LOSING = ? ORDER BY NO ASC",
                    new String[]{((isWinning) ? "1" : "0")});
            // With no matching rows the list stays empty and the method returns 0.
            if (ws.getCount() > 0)
            {
                // consecutive row numbers form one streak
                int current = 1;
                // Starting at -1 makes the first row differ by more than 1 for any positive NO, so
                // the loop pushes a run of 1 before counting begins; that extra entry can never
                // exceed the true longest run.
                int previous = -1;
                while (ws.moveToNext())
                {
                    // Trace for wins at NO 3, 4, 5, 8, 9: row 3 pushes the initial 1, rows 4 and 5
                    // raise current to 3, row 8 pushes 3 and resets to 1, and row 9 raises current
                    // to 2.
                    if ((ws.getInt(0) - previous) == 1)
                        current++;
                    else
                    {
                        greatest.add(current);
                        current = 1;
                    }
                    previous = ws.getInt(0);
                }
                // Closes the final run, which the loop never pushes itself; for the trace above
                // this adds 2, giving runs 1, 3 and 2.
                greatest.add(current);
            }
            // A descending sort puts the longest run first, so index 0 holds the maximum, 3 in the
            // trace.
            greatest.sort(Comparator.reverseOrder());
        }
        catch (Exception ignore) { if (ws != null) ws.close(); return answer; }
        finally { if (ws != null) ws.close(); }
        if (!greatest.isEmpty())
            answer = greatest.get(0);
        return answer;
    }

    /**
     * Fewest moves in any won game, taken from the first row of an ascending sort limited to one
     * row. Returns 0 when there are no wins or the query fails, so a result of 0 also means no
     * wins were found.
     */
    public final int minNumberOfMoves()
    {
        int answer = 0;
        try (Cursor number = readable.rawQuery("SELECT MOVE_COUNT FROM SCORE WHERE WINNING_OR_LOSING = 1 " +
                "ORDER BY MOVE_COUNT ASC LIMIT 1", null))
        {
            if (number.getCount() > 0)
            {
                number.moveToNext();
                answer = number.getInt(0);
            }
        }
        catch (Exception ignore) {}
        return answer;
    }

    // the last OPTIONS row decides; no rows means on, a failed query means off
    public final boolean isSound()
    {
        boolean answer = true;
        try (Cursor isSound = readable.rawQuery("SELECT IS_SOUND FROM OPTIONS", null))
        {
            if (isSound.getCount() > 0)
                while (isSound.moveToNext()) answer = isSound.getInt(0) != 0;
        }
        catch (Exception ignore) { answer = false; }
        return answer;
    }

    /**
     * Applies isSound's rule to the IS_VIBE column; any nonzero value reads as on.
     */
    public final boolean isVibe()
    {
        boolean answer = true;
        try (Cursor isVibe = readable.rawQuery("SELECT IS_VIBE FROM OPTIONS", null))
        {
            if (isVibe.getCount() > 0)
                while (isVibe.moveToNext()) answer = isVibe.getInt(0) != 0;
        }
        catch (Exception ignore) { answer = false; }
        return answer;
    }

    /**
     * Applies isSound's rule to the IS_UI column; any nonzero value reads as on.
     */
    public final boolean isUi()
    {
        boolean answer = true;
        try (Cursor isUi = readable.rawQuery("SELECT IS_UI FROM OPTIONS", null))
        {
            if (isUi.getCount() > 0)
                while (isUi.moveToNext()) answer = isUi.getInt(0) != 0;
        }
        catch (Exception ignore) { answer = false; }
        return answer;
    }

    /**
     * Restores one free cell as a list of zero or one card. index must be 0 to 3 when classId is 0
     * and 0 to 7 otherwise. An index beyond the array or text that does not parse ends in the
     * catch and returns null, while a missing row or empty text returns an empty list.
     */
    public ArrayList<Card> freecell(int index)
    {
        ArrayList<Card> answer = new ArrayList<>();
        String[] query = null;
        // The array is chosen first so that query[index] names a column that exists in this
        // layout's GAMEINFO.
        switch (classId)
        {
            case 0 -> query = new String[]{"SELECT FREECELL_CARD_0 FROM GAMEINFO LIMIT 1",
                    "SELECT FREECELL_CARD_1 FROM GAMEINFO LIMIT 1","SELECT FREECELL_CARD_2 FROM GAMEINFO " +
                    "LIMIT 1", "SELECT FREECELL_CARD_3 FROM GAMEINFO LIMIT 1"};
            default -> query = new String[]{"SELECT FREECELL_CARD_0 FROM GAMEINFO LIMIT 1",
                    "SELECT FREECELL_CARD_1 FROM GAMEINFO LIMIT 1","SELECT FREECELL_CARD_2 FROM GAMEINFO " +
                    "LIMIT 1", "SELECT FREECELL_CARD_3 FROM GAMEINFO LIMIT 1", "SELECT FREECELL_CARD_4 " +
                    "FROM GAMEINFO LIMIT 1", "SELECT FREECELL_CARD_5 FROM GAMEINFO LIMIT 1", "SELECT " +
                    "FREECELL_CARD_6 FROM GAMEINFO LIMIT 1", "SELECT FREECELL_CARD_7 FROM GAMEINFO LIMIT 1"};
        }
        try (Cursor freecell = readable.rawQuery(query[index], null))
        {
            if (freecell.getCount() > 0)
            {
                freecell.moveToNext();
                // Empty text marks an empty free cell and leaves the list empty.
                if (!freecell.getString(0).isEmpty())
                {
                    // The text holds a single card as two integers joined by a colon: "3:12"
                    // builds a Card with 3 and 12 at the slot's rectangle.
                    String[] card = freecell.getString(0).split(":");
                    // Each card sits at the free cell's fixed rectangle for the chosen layout, and
                    // the last argument is false here, unlike getCardwad.
                    answer.add(new Card((switch (classId)
                    {
                        case 0 -> FreecellAssets.freecellRectangle[index];
                        default -> FreecellTwoDecksAssets.freecellRectangle[index];
                    }), Integer.parseInt(card[0]), Integer.parseInt(card[1]), false));
                }
            }
        }
        catch (Exception ignore) { return null; }
        return answer;
    }

    /**
     * Six-slot version of freecell for the FreecellDouble layout, independent of classId. index
     * must be 0 to 5; any other value returns null through the catch.
     */
    public ArrayList<Card> freecellDouble(int index)
    {
        ArrayList<Card> answer = new ArrayList<>();
        String[] query = new String[]{"SELECT FREECELL_CARD_0 FROM GAMEINFO LIMIT 1",
                "SELECT FREECELL_CARD_1 FROM GAMEINFO LIMIT 1","SELECT FREECELL_CARD_2 FROM GAMEINFO " +
                "LIMIT 1", "SELECT FREECELL_CARD_3 FROM GAMEINFO LIMIT 1", "SELECT FREECELL_CARD_4 " +
                "FROM GAMEINFO LIMIT 1", "SELECT FREECELL_CARD_5 FROM GAMEINFO LIMIT 1"};
        try (Cursor freecell = readable.rawQuery(query[index], null))
        {
            if (freecell.getCount() > 0)
            {
                freecell.moveToNext();
                if (!freecell.getString(0).isEmpty())
                {
                    String[] card = freecell.getString(0).split(":");
                    answer.add(new Card(FreecellDoubleAssets.freecellRectangle[index],
                            Integer.parseInt(card[0]), Integer.parseInt(card[1]), false));
                }
            }
        }
        catch (Exception ignore) { return null; }
        return answer;
    }

    /**
     * Rebuilds the saved pile from SAVE_CARDWAD: entries are separated by '|' and each holds two
     * colon-joined integers, so "1:5|2:7" yields two cards in stored order. Every card is built
     * with the same cardwadRectangle of the layout chosen by classId and true as its last
     * argument. Empty text gives an empty list; unparsable text or a failed query returns null.
     */
    public final ArrayList<Card> getCardwad()
    {
        ArrayList<Card> answer = new ArrayList<>();
        try (Cursor wad = readable.rawQuery("SELECT SAVE_CARDWAD FROM GAMEINFO LIMIT 1", null))
        {
            if (wad.getCount() > 0)
            {
                wad.moveToNext();
                if (!wad.getString(0).isEmpty())
                    for (String s : wad.getString(0).split("\\|"))
                    {
                        String[] card = s.split(":");
                        answer.add(new Card((switch (classId)
                        {
                            case 0 -> FreecellAssets.cardwadRectangle;
                            case 1 -> FreecellDoubleAssets.cardwadRectangle;
                            default -> FreecellTwoDecksAssets.cardwadRectangle;
                        }), Integer.parseInt(card[0]), Integer.parseInt(card[1]), true));
                    }
            }
        }
        catch (Exception ignore) { return null; }
        return answer;
    }

    /**
     * Restores one home pile in stored order. index must be 0 to 3 for classId 0 or 1 and 0 to 7
     * otherwise. Every card of the pile gets the pile's single rectangle, whereas cardlist offsets
     * each card. Empty text gives an empty list; failures return null.
     */
    public final ArrayList<Card> homecell(int index)
    {
        ArrayList<Card> answer = new ArrayList<>();
        String[] query = null;
        switch (classId)
        {
            case 0, 1 -> query = new String[]{"SELECT HOMECELL_CARD_0 FROM GAMEINFO LIMIT 1",
                    "SELECT HOMECELL_CARD_1 FROM GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_2 FROM " +
                    "GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_3 FROM GAMEINFO LIMIT 1"};
            default -> query = new String[]{"SELECT HOMECELL_CARD_0 FROM GAMEINFO LIMIT 1",
                    "SELECT HOMECELL_CARD_1 FROM GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_2 FROM " +
                    "GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_3 FROM GAMEINFO LIMIT 1", "SELECT " +
                    "HOMECELL_CARD_4 FROM GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_5 FROM GAMEINFO" +
                    " LIMIT 1", "SELECT HOMECELL_CARD_6 FROM GAMEINFO LIMIT 1", "SELECT HOMECELL_CARD_7 " +
                    "FROM GAMEINFO LIMIT 1"};
        }
        try (Cursor homecell = readable.rawQuery(query[index], null))
        {
            if (homecell.getCount() > 0)
            {
                homecell.moveToNext();
                if (!homecell.getString(0).isEmpty())
                    for (String s : homecell.getString(0).split("\\|"))
                    {
                        String[] card = s.split(":");
                        answer.add(new Card((switch (classId)
                        {
                            case 0 -> FreecellAssets.homecellRectangle[index];
                            case 1 -> FreecellDoubleAssets.homecellRectangle[index];
                            default -> FreecellTwoDecksAssets.homecellRectangle[index];
                        }), Integer.parseInt(card[0]), Integer.parseInt(card[1]), false));
                    }
            }
        }
        catch (Exception ignore) { return null; }
        return answer;
    }

    /**
     * Restores one column of cards in stored order, with the first entry at the column's top.
     * index must be 0 to 7 when classId is 0 and 0 to 9 otherwise. Empty text gives an empty list;
     * failures return null.
     */
    public final ArrayList<Card> cardlist(int index)
    {
        ArrayList<Card> answer = new ArrayList<>();
        String[] query = null;
        switch (classId)
        {
            case 0 -> query = new String[]{"SELECT CARDLIST_0 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_1 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_2 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_3 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_4 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_5 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_6 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_7 FROM GAMEINFO LIMIT 1"};
            default -> query = new String[]{"SELECT CARDLIST_0 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_1 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_2 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_3 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_4 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_5 FROM GAMEINFO LIMIT 1","SELECT CARDLIST_6 FROM GAMEINFO LIMIT 1",
                    "SELECT CARDLIST_7 FROM GAMEINFO LIMIT 1", "SELECT CARDLIST_8 FROM GAMEINFO " +
                    "LIMIT 1", "SELECT CARDLIST_9 FROM GAMEINFO LIMIT 1"};
        }
        try (Cursor cardlist = readable.rawQuery(query[index], null))
        {
            if (cardlist.getCount() > 0)
            {
                cardlist.moveToNext();
                if (!cardlist.getString(0).isEmpty())
                {
                    String[] card;
                    Rectangle cardRect;
                    int i = 0;
                    // i counts the cards already placed and drives the vertical offset.
                    for (String s : cardlist.getString(0).split("\\|"))
                    {
                        card = s.split(":");
                        // each card in a column sits one margin below the previous one
                        switch (classId)
                        {
                            // With a column top of 100 and a cardMargin of 30, the third card (i =
                            // 2) gets top 160. Left edge, width and height stay those of the
                            // column and the layout's card size.
                            case 0 -> cardRect = new Rectangle(FreecellAssets.cardlistRectangle[index].left,
                                    FreecellAssets.cardlistRectangle[index].top +
                                            (i * FreecellAssets.cardMargin), FreecellAssets.cardWidth,
                                    FreecellAssets.cardHeight);
                            case 1 -> cardRect = new Rectangle(FreecellDoubleAssets.cardlistRectangle[index].left,
                                    FreecellDoubleAssets.cardlistRectangle[index].top +
                                            (i * FreecellDoubleAssets.cardMargin), FreecellDoubleAssets.cardWidth,
                                    FreecellDoubleAssets.cardHeight);
                            default -> cardRect = new Rectangle(FreecellTwoDecksAssets.cardlistRectangle[index].left,
                                    FreecellTwoDecksAssets.cardlistRectangle[index].top +
                                            (i * FreecellTwoDecksAssets.cardMargin), FreecellTwoDecksAssets.cardWidth,
                                    FreecellTwoDecksAssets.cardHeight);
                        }

                        // A new Rectangle is built for each card, so the cards of a column do not
                        // share one position object.
                        answer.add(new Card(cardRect,
                                Integer.parseInt(card[0]),
                                Integer.parseInt(card[1]), false));
                        i++;
                    }
                }
            }
        }
        catch (Exception ignore) { return null; }
        return answer;
    }
}
