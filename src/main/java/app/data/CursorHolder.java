/*
 * Holds a single public Cursor field, which neither constructor sets.
 */
package app.data;

import android.database.Cursor;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

public final class CursorHolder {

  public Cursor cursor;

  public CursorHolder() {}

  public CursorHolder(DatabaseHelper database) {}
}
