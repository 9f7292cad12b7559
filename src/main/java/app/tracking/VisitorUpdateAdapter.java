/*
 * Binds a Visitor to an UPDATE OR IGNORE on the visitors table that rewrites the row with the
 * entity's fields.
 */
package app.tracking;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

public final class VisitorUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public VisitorUpdateAdapter(RoomDatabase database) {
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

    // The id is bound again for the WHERE clause, so the SET of visitorId leaves that row's key
    // unchanged and only data changes.
    if (entity.getVisitorId() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getVisitorId());
    }
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR IGNORE `visitors` SET `visitorId` = ?,`data` = ? WHERE `visitorId` = ?";
  }
}
