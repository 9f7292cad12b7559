/*
 * Prepared statement that deletes every hit whose visitorId matches the bound pattern under LIKE.
 */
package app.tracking;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class HitDeleteAdapter extends SharedSQLiteStatement {
  public HitDeleteAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM hits WHERE visitorId LIKE ?";
  }
}
