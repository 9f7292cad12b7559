/*
 * Binds a Visitor's id and data to an INSERT OR IGNORE on the visitors table. When the insert
 * conflicts it is skipped and insertAndReturnId yields -1, which VisitorDao's insertIfAbsent takes
 * as the cue to run update instead.
 */
package app.tracking;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

public final class VisitorInsertAdapter extends EntityInsertionAdapter {
  public VisitorInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object o) {
    Visitor entity = (Visitor) o;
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
  }

  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `visitors` (`visitorId`,`data`) VALUES (?,?)";
  }
}
