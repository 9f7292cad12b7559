/*
 * Room-backed hit storage: insert goes through HitInsertAdapter inside a transaction, get reads up
 * to 100 rows for a visitor from a cursor, and deleteByIds builds its DELETE with one placeholder
 * per id. drainHits chains get and deleteByIds through the interface's default body, so each call
 * drains at most 100 hits. Visitor matching in get and deleteByIds uses LIKE, so % and _ in the id
 * act as wildcards.
 */
package app.tracking;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Room implementation of {@link HitDao}.
 */
public final class HitRoomDao implements HitDao {
    public final RoomDatabase database;
    public final HitInsertAdapter insertAdapter;
    public final HitDeleteAdapter deleteAdapter;

    public HitRoomDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new HitInsertAdapter(database);
        deleteAdapter = new HitDeleteAdapter(database);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Hit> drainHits(String visitorId) {
        return HitDao.DefaultImpls.drainHits(this, visitorId);
    }

    @Override
    public void deleteByIds(String visitorId, List<Long> ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM hits WHERE visitorId LIKE ");
        builder.append("?");
        builder.append(" AND id IN (");
        // For ids [5, 9] the SQL becomes DELETE FROM hits WHERE visitorId LIKE ? AND id IN (?,?),
        // with the visitor id bound at 1, 5 at 2 and 9 at 3.
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        if (visitorId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, visitorId);
        }
        // Id placeholders start at index 2 because index 1 holds the visitor id.
        int index = 2;
        for (Long id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        // The delete runs in its own transaction; endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(Hit hit) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long insertAndReturnId;
        try {
            // Returns the new row id, or -1 when the insert was ignored.
            insertAndReturnId = insertAdapter.insertAndReturnId(hit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insertAndReturnId;
    }

    @Override
    public List<Hit> get(String visitorId) {
        // The acquired query comes from Room's pool and is released in the finally block together
        // with the cursor.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM hits WHERE visitorId LIKE ? LIMIT 100", 1);
        if (visitorId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, visitorId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<Hit> list;
        try {
            int visitorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visitorId");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Presized to the row count, at most 100.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String rowVisitorId = cursor.isNull(visitorIdIndex) ? null : cursor.getString(visitorIdIndex);
                String rowData = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                Hit hit = new Hit(rowVisitorId, rowData);
                // The id is set after construction because the Hit constructor takes only
                // visitorId and data.
                hit.setId(cursor.getLong(idIndex));
                list.add(hit);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
