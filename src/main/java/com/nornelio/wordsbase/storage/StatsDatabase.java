/*
 * Stores one result row per difficulty, pack and level in an SQLite table and sums time and
 * completion across a pack. Every public method first calls openDatabase, which opens the shared
 * static connection if needed, and then delegates to a private query method. If the open fails,
 * the method does nothing or returns null or -1. Exceptions are reported to FirebaseCrash and
 * swallowed, so callers receive those fallback values instead of errors.
 */
package com.nornelio.wordsbase.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crash.FirebaseCrash;
import com.nornelio.wordsbase.common.CommonUtils;
import com.nornelio.wordsbase.keys.SettingsManager;

@SuppressWarnings("WeakerAccess")
public class StatsDatabase {

  /**
   * Static state shared by all calls: the helper and connection are rebuilt only when no open
   * connection exists.
   */
  private static StatsDbHelper helper = null;
  private static SQLiteDatabase database = null;
  /**
   * Counts failed open attempts; the loop in openDatabase stops retrying once this reaches 10.
   */
  private static int openAttempts = 0;

  /**
   * Returns true at once when a connection is open; otherwise builds a new helper and calls
   * getWritableDatabase until it succeeds or the attempt count reaches 10.
   */
  private static boolean openDatabase() {
    if (database == null || !database.isOpen()) {
      helper = new StatsDbHelper(SettingsManager.getInstance().getContext());
      while (openAttempts < 10) {
        try {
          database = helper.getWritableDatabase();
        } catch (Exception e) {
          FirebaseCrash.report(e);
          database = null;
        }
        if (database != null) {
          return true;
        } else {
          openAttempts++;
        }
      }
      return false;
    } else {
      return true;
    }
  }

  public static void close() {
    if (database != null) {
      try {
        // A connection in the middle of a transaction is left open rather than closed.
        if (database.isOpen() && !database.inTransaction()) {
          database.close();
        }
      } catch (Exception e) {
        FirebaseCrash.report(e);
      }
    }
  }

  // SAVE STATS --------------------------------------------------------------------------------------------
  public static void saveStats(Context context, int difficulty, int pack, int level, long time, int status, int completion, String progress) {
    if (openDatabase()) {
      // The upload value is the md5 of pack, level, time and completion joined without separators;
      // pack 1, level 23, time 500 and completion 100 hash "123500100". Difficulty and status are
      // not part of it.
      writeStats(difficulty, pack, level, time, status, completion, progress, CommonUtils.md5("" + pack + level + time + completion + ""));
    }
  }

  private static void writeStats(int difficulty, int pack, int level, long time, int status, int completion, String progress, String upload) {
    try {
      // This select is used only to learn whether a row already exists for the difficulty, pack
      // and level.
      Cursor statsCursor = database.rawQuery("SELECT time, status, completion, progress, upload FROM stats WHERE " +
                                             "difficulty = ? AND pack = ? AND level = ?", new String[] {"" + difficulty, "" + pack, "" + level});
      ContentValues values = new ContentValues();
      values.put("difficulty", difficulty);
      values.put("pack", pack);
      values.put("level", level);
      values.put("time", time);
      values.put("status", status);
      values.put("completion", completion);
      values.put("progress", progress);
      values.put("upload", upload);

      if (statsCursor != null) {
        // No matching row means insert; otherwise every matching row is overwritten with the new
        // values.
        if (statsCursor.getCount() == 0) {
          database.insert("stats", null, values);
        } else {
          database.update("stats", values, "difficulty = " + difficulty + " AND pack = " + pack + " AND level = " + level, null);
        }
        statsCursor.close();
      }
    } catch (Exception e) {
      FirebaseCrash.report(e);
    }
  }

  // GET STATS --------------------------------------------------------------------------------------------
  public static Cursor getStats(Context context, int difficulty, int pack, int level) {
    if (openDatabase()) {
      // The caller owns the returned cursor and must close it; null means the database could not
      // be opened or the query threw.
      return queryStats(difficulty, pack, level);
    } else {
      return null;
    }
  }

  private static Cursor queryStats(int difficulty, int pack, int level) {
    Cursor statsCursor = null;
    try {
      statsCursor = database.rawQuery("SELECT time, status, completion, progress, upload FROM stats WHERE " +
                                      "difficulty = ? AND pack = ? AND level = ?", new String[] {"" + difficulty, "" + pack, "" + level});
    } catch (Exception e) {
      FirebaseCrash.report(e);
    }
    return statsCursor;
  }

  // GET TOTAL TIME --------------------------------------------------------------------------------------------
  public static int getTotalTime(Context context, int difficulty, int pack) {
    if (openDatabase()) {
      return queryTotalTime(difficulty, pack);
    } else {
      return -1;
    }
  }

  private static int queryTotalTime(int difficulty, int pack) {
    // Stays -1 when the query throws or yields no cursor.
    int totalTime = -1;
    try {
      Cursor cursor = database.rawQuery("SELECT SUM(time) FROM stats WHERE  " +
                                        "difficulty = ? AND pack = ? AND time > 0", new String[] {"" + difficulty, "" + pack});
      if (cursor != null) {
        if (cursor.getCount() != 0) {
          cursor.moveToFirst();
          // Reads the single SUM value as an int.
          totalTime = cursor.getInt(0);
        }
        cursor.close();
      }
    } catch (Exception e) {
      FirebaseCrash.report(e);
    }
    return totalTime;
  }

  // GET TOTAL COMPLETION --------------------------------------------------------------------------------------------
  public static int getTotalCompletion(Context context, int difficulty, int pack) {
    if (openDatabase()) {
      return queryTotalCompletion(difficulty, pack);
    } else {
      return -1;
    }
  }

  private static int queryTotalCompletion(int difficulty, int pack) {
    // Same pattern as queryTotalTime: -1 on failure, and completion is counted only for rows whose
    // time is above zero.
    int totalCompletion = -1;
    try {
      Cursor cursor = database.rawQuery("SELECT SUM(completion) FROM stats WHERE difficulty = ? AND pack = ? AND time > 0", new String[] {"" + difficulty, "" + pack});
      if (cursor != null) {
        if (cursor.getCount() != 0) {
          cursor.moveToFirst();
          totalCompletion = cursor.getInt(0);
        }
        cursor.close();
      }
    } catch (Exception e) {
      FirebaseCrash.report(e);
    }
    return totalCompletion;
  }

  // -------------------------------------------------------------------------------------------------------
  private static class StatsDbHelper extends SQLiteOpenHelper {

    StatsDbHelper(Context context) {
      // Opens or creates "database.db" at schema version 2; the table is created in onCreate only
      // when the file is new.
      super(context, "database.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      try {
        // Every column except _id is not null, so saved values must all be present; progress and
        // upload in particular must not be null.
        db.execSQL("CREATE TABLE stats (" +
                   "_id integer primary key, " +
                   "difficulty integer not null, " +
                   "pack integer not null, " +
                   "level integer not null, " +
                   "time long not null, " +
                   "status integer not null, " +
                   "completion integer not null, " +
                   "progress text not null, " +
                   "upload text not null)");
      } catch (Exception e) {
        FirebaseCrash.report(e);
      }
    }

    /**
     * Does nothing, so a database opened from an older version keeps its existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
