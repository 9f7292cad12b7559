package app.tracking;

import a5.k_2;

import androidx.room.RoomDatabase;

import w4.o_2;

public final class VisitorDeleteAdapter extends o_2 {
  public VisitorDeleteAdapter(RoomDatabase database) {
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
  }

  @Override
  public final String createQuery() {
    // Uses =, unlike the LIKE in VisitorRoomDao.get, so only the exact visitorId is deleted.
    return "DELETE FROM `visitors` WHERE `visitorId` = ?";
  }
}
