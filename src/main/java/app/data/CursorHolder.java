package app.data;

import android.database.Cursor;

import app.db.Database;

public final class CursorHolder {

  /**
   * Null until a caller assigns it; neither constructor sets it.
   */
  public Cursor cursor;

  public CursorHolder() {}

  public CursorHolder(Database database) {}
}
