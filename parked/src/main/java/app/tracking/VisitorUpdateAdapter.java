package app.tracking;

import a5.k_2;

import androidx.room.RoomDatabase;

import w4.o_2;

public final class VisitorUpdateAdapter extends o_2 {
  public VisitorUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final void bind(k_2 statement, Object o) {
    Visitor entity = (Visitor) o;
    if (entity.getVisitorId() == null) {
      statement.j0(1);
    } else {
      statement.b(1, entity.getVisitorId());
    }

    if (entity.getData() == null) {
      statement.j0(2);
    } else {
      statement.b(2, entity.getData());
    }

    // Parameter 3 is the WHERE key. It is bound from the same visitorId as parameter 1, so the key
    // stays the same and only data changes.
    if (entity.getVisitorId() == null) {
      statement.j0(3);
    } else {
      statement.b(3, entity.getVisitorId());
    }
  }

  @Override
  public final String createQuery() {
    // OR IGNORE makes a constraint conflict skip the update silently.
    return "UPDATE OR IGNORE `visitors` SET `visitorId` = ?,`data` = ? WHERE `visitorId` = ?";
  }
}
