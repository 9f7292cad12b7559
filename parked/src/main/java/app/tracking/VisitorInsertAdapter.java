package app.tracking;

import a5.k_2;

import androidx.room.RoomDatabase;

import w4.p_2;

public final class VisitorInsertAdapter extends p_2 {
  public VisitorInsertAdapter(RoomDatabase database) {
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
  }

  @Override
  public final String createQuery() {
    // OR IGNORE leaves an existing conflicting row unchanged; insertIfAbsent then falls back to
    // update.
    return "INSERT OR IGNORE INTO `visitors` (`visitorId`,`data`) VALUES (?,?)";
  }
}
