/*
 * Deletes the visitors row whose visitorId equals the entity's id; only the id is bound, so data
 * plays no part in which row is removed.
 */
package app.tracking;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

public final class VisitorDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public VisitorDeleteAdapter(RoomDatabase database) {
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
  }

  @Override
  public final String createQuery() {
    // Uses exact equality, unlike the LIKE lookups in the DAOs.
    return "DELETE FROM `visitors` WHERE `visitorId` = ?";
  }
}
