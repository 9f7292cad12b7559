/*
 * Binds a Hit to an INSERT OR IGNORE statement on the hits table; a conflicting row is skipped
 * rather than raising an error.
 */
package app.tracking;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

public final class HitInsertAdapter extends EntityInsertionAdapter {
  public HitInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object o) {
    Hit entity = (Hit) o;
    if (entity.getVisitorId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getVisitorId());
    }

    if (entity.getData() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getData());
    }
    // Bound to the third placeholder, where nullif turns an id of 0 into NULL instead of storing
    // 0.
    statement.bindLong(3, entity.getId());
  }

  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `hits` (`visitorId`,`data`,`id`) VALUES (?,?,nullif(?, 0))";
  }
}
