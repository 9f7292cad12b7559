package app.tracking;

import a5.k_2;

import androidx.room.RoomDatabase;

import w4.p_2;

public final class HitInsertAdapter extends p_2 {
  public HitInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final void bind(k_2 statement, Object o) {
    Hit entity = (Hit) o;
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
    // An id of 0 marks a hit that has not been stored yet.
    statement.L(3, entity.getId());
  }

  @Override
  public final String createQuery() {
    // OR IGNORE skips a conflicting row instead of replacing it. nullif turns an id of 0 into
    // NULL, so the database supplies the id.
    return "INSERT OR IGNORE INTO `hits` (`visitorId`,`data`,`id`) VALUES (?,?,nullif(?, 0))";
  }
}
