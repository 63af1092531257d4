/*
 * Loads and saves a FreeCell game and its statistics in SQLite. A saved game lives as text in the
 * first GAMEINFO row. Each card is written as two integers "a:b", and cards in a pile are joined
 * by "|". The readers split this text and build Card objects placed at rectangles from
 * FreecellAssets. OPTIONS holds the flags and SCORE holds one row per finished game. Each reading
 * method closes its cursor in finally and returns a fallback (null list, false or 0) on any
 * exception.
 */
package com.zalnetix.Freecell;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvira.myframework.math.Rectangle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public final class FreecellDB extends DBHelper {
	/**
	 * Both handles are opened once in the constructor and shared by every method; readers use
	 * readable and saveScore uses writable.
	 */
	public SQLiteDatabase writable;
	public SQLiteDatabase readable;
	
	public FreecellDB(Context context) {
		super(context);
		writable = getWritableDatabase();
		readable = getReadableDatabase();
	}
	
	/**
	 * The index i selects both the column query and FreecellAssets.cardlistRectangle[i], so it
	 * must be 0 to 7. Any other value throws inside the try and yields null.
	 */
	public final ArrayList cardlist(int i) {
		ArrayList cardlist = new ArrayList();
		
		String[] cardlist_query = {
			"SELECT CARDLIST_0 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_1 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_2 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_3 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_4 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_5 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_6 FROM GAMEINFO LIMIT 1",
			"SELECT CARDLIST_7 FROM GAMEINFO LIMIT 1"
		};
		Cursor cursor = null;
		
		try {
			cursor = readable.rawQuery(cardlist_query[i], null);
			// If there is no GAMEINFO row or the column is an empty string, the method returns an
			// empty list rather than null.
			if (cursor.getCount()>0) {
				String CARDLIST;
				String[] arrCARDLIST;
				int j = 0;
				cursor.moveToNext();
				
				if (!cursor.getString(0).equals("")) {
					CARDLIST = cursor.getString(0);
					arrCARDLIST = CARDLIST.split("\\|");
					
					// CREATE Card ARRAY
					for (String str : arrCARDLIST) {
						// A malformed entry, such as a missing ":" or non-numeric text, throws.
						// The whole method then returns null and discards cards already built.
						String[] cardinfo = str.split(":");
						// Cards cascade downward: the j-th card's top is the column top plus
						// j*cardMargin. For example, the third card (j=2) sits 2*cardMargin below
						// the first.
						cardlist.add(new Card(new Rectangle(FreecellAssets.cardlistRectangle[i].left
								, FreecellAssets.cardlistRectangle[i].top+j*FreecellAssets.cardMargin
								, FreecellAssets.cardWidth
								, FreecellAssets.cardHeight)
							, Integer.parseInt(cardinfo[0])
							, Integer.parseInt(cardinfo[1])
							, false));
						j++;
					}
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return cardlist;
	}
	
	public final ArrayList freecell(int i) {
		ArrayList freecell = new ArrayList();
		
		String[] freecell_query = {
			"SELECT FREECELL_CARD_0 FROM GAMEINFO LIMIT 1",
			"SELECT FREECELL_CARD_1 FROM GAMEINFO LIMIT 1",
			"SELECT FREECELL_CARD_2 FROM GAMEINFO LIMIT 1",
			"SELECT FREECELL_CARD_3 FROM GAMEINFO LIMIT 1"
		};
		Cursor cursor = null;
		
		try {
			cursor = readable.rawQuery(freecell_query[i], null);
			if (cursor.getCount()>0) {
				cursor.moveToNext();
				
				// A free cell holds at most one card. The text is split only on ":", so the list
				// has zero or one element.
				if (!cursor.getString(0).equals("")) {
					String FREECELL_CARD = cursor.getString(0);
					String[] freecell_cardinfo = FREECELL_CARD.split(":");
					
					freecell.add(new Card(FreecellAssets.freecellRectangle[i]
							, Integer.parseInt(freecell_cardinfo[0])
							, Integer.parseInt(freecell_cardinfo[1])
							, false));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return freecell;
	}
	
	public final ArrayList getCardwad() {
		ArrayList cardwad = new ArrayList();
		
		Cursor cursor = null;
		
		try {
			cursor = readable.rawQuery("SELECT SAVE_CARDWAD FROM GAMEINFO LIMIT 1", null);
			if (cursor.getCount()>0) {
				cursor.moveToNext();
				
				if (!cursor.getString(0).equals("")) {
					String CARDWAD = cursor.getString(0);
					String[] arrCARDWAD = CARDWAD.split("\\|");
					
					// CREATE Card ARRAY
					for (String str : arrCARDWAD) {
						String[] cardinfo = str.split(":");
						// Every card shares the single cardwadRectangle and is built with true as
						// the last argument, unlike the other piles, which pass false.
						cardwad.add(new Card(FreecellAssets.cardwadRectangle
							, Integer.parseInt(cardinfo[0])
							, Integer.parseInt(cardinfo[1])
							, true));
					}
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return cardwad;
	}
	
	public final ArrayList homecell(int i) {
		ArrayList homecell = new ArrayList();
		
		String[] homecell_query = {
			"SELECT HOMECELL_CARD_0 FROM GAMEINFO LIMIT 1",
			"SELECT HOMECELL_CARD_1 FROM GAMEINFO LIMIT 1",
			"SELECT HOMECELL_CARD_2 FROM GAMEINFO LIMIT 1",
			"SELECT HOMECELL_CARD_3 FROM GAMEINFO LIMIT 1"
		};
		Cursor cursor = null;
		
		try {
			cursor = readable.rawQuery(homecell_query[i], null);
			if (cursor.getCount()>0) {
				cursor.moveToNext();
				
				if (!cursor.getString(0).equals("")) {
					String HOMECELL_CARD = cursor.getString(0);
					// A home cell is a stack, so all its cards share homecellRectangle[i] with no
					// offset. Valid indexes are 0 to 3.
					String[] homecell_cardinfo = HOMECELL_CARD.split("\\|");
					
					for (String str : homecell_cardinfo) {
						String[] cardinfo = str.split(":");
						
						homecell.add(new Card(FreecellAssets.homecellRectangle[i]
							, Integer.parseInt(cardinfo[0])
							, Integer.parseInt(cardinfo[1])
							, false));
					}
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return homecell;
	}
	
	public final boolean isSound() {
		Cursor cursor = null;
		// With no OPTIONS rows the flag stays true; a query failure returns false instead.
		boolean is_sound = true;
		
		try {
			cursor = readable.rawQuery("SELECT IS_SOUND FROM OPTIONS", null);
			if (cursor.getCount() > 0) {
				// the last row decides
				while (cursor.moveToNext()) {
					is_sound = cursor.getInt(0) != 0;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return is_sound;
	}
	
	public final boolean isUi() {
		Cursor cursor = null;
		boolean is_ui = true;
		
		try {
			cursor = readable.rawQuery("SELECT IS_UI FROM OPTIONS", null);
			if (cursor.getCount() > 0) {
				// the last row decides
				while (cursor.moveToNext()) {
					is_ui = cursor.getInt(0) != 0;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return is_ui;
	}
	
	public final boolean isVibe() {
		Cursor cursor = null;
		// The same pattern as isSound: the default is true when the table is empty, and false on
		// an exception.
		boolean is_vibe = true;
		
		try {
			cursor = readable.rawQuery("SELECT IS_VIBE FROM OPTIONS", null);
			if (cursor.getCount() > 0) {
				// the last row decides
				while (cursor.moveToNext()) {
					is_vibe = cursor.getInt(0) != 0;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return is_vibe;
	}
	
	public final int minNumberOfMoves() {
		Cursor cursor = null;
		int min = 0;
		
		try {
			// Returns the fewest moves among winning games. If there are no wins, min stays 0.
			cursor = readable.rawQuery("SELECT MOVE_COUNT FROM SCORE WHERE WINNING_OR_LOSING = 1 ORDER BY MOVE_COUNT ASC LIMIT 1", null);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				
				min = cursor.getInt(0);
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return min;
	}
	
	public final int played() {
		Cursor cursor = null;
		int played = 0;
		
		try {
			// Every SCORE row is one played game, so the row count is the result.
			cursor = readable.rawQuery("SELECT * FROM SCORE", null);
			played = cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return played;
	}

	public final void saveScore(int movescount, boolean isWinning) {
		try {
			// The date uses the device's default time zone and is stored as yyyy-MM-dd text. All
			// three values are bound as strings.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	        
	        String sql = "INSERT INTO SCORE (DATE,MOVE_COUNT,WINNING_OR_LOSING) VALUES (?,?,?)";
	        String[] bindArgs = new String[] {date, Integer.toString(movescount), isWinning ? "1" : "0"};
	        writable.execSQL(sql, bindArgs);
		} catch (Exception e) {
			// Failures are only printed, so a caller cannot tell whether the score was stored.
			e.printStackTrace();
		}
		
	}
	
	public final int winningCount() {
		Cursor cursor = null;
		int winning_count = 0;
		
		try {
			cursor = readable.rawQuery("SELECT * FROM SCORE WHERE WINNING_OR_LOSING = 1", null);
			winning_count = cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		return winning_count;
	}
	
	/**
	 * Returns the longest run of consecutive NO values whose result matches isWinning. Each gap in
	 * NO closes a run.
	 */
	public final int winningStreak(boolean isWinning) {
		Cursor cursor = null;
		ArrayList winning_streak = new ArrayList();
		int maximum = 0;
		
		try {
			cursor = readable.rawQuery("SELECT NO FROM SCORE WHERE WINNING_OR_LOSING = ? ORDER BY NO ASC",
					new String[] {isWinning ? "1" : "0"});
			if (cursor.getCount() > 0) {
				int j = 1;
				// Trace for NOs 3,4,5,8: row 3 differs from -1 by 4, so run length 1 is recorded
				// and j resets to 1. Rows 4 and 5 raise j to 3. Row 8 records 3 and resets j.
				// After the loop, 1 is recorded, giving [1,3,1].
				int temp = -1;
				while (cursor.moveToNext()) {
					if (cursor.getInt(0)-temp == 1) j++; 
					else {
						winning_streak.add(j);
						j = 1;
					}
					temp = cursor.getInt(0);
				}
				// The last run is still open when the loop ends, so it must be added here.
				winning_streak.add(j);
			}
			// The list is sorted in descending order so that index 0 holds the longest run. For
			// [1,3,1] that gives 3.
			Collections.sort(winning_streak, new Comparator() {

				@Override
				public int compare(Object arg0, Object arg1) {
					if ((Integer)arg0 > (Integer)arg1)
						return -1;
					else if ((Integer)arg0 < (Integer)arg1)
						return 1;
					else return 0;
				}
			});
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
	            cursor.close();
	        }
		}
		
		// With no matching rows the list is empty and the result stays 0.
		if (winning_streak.size()>0)
			maximum = (Integer) winning_streak.get(0);
		
		return maximum;
	}
}
