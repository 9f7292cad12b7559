/*
 * Room-backed visitor storage built on three statement adapters for insert, update and delete.
 * insertIfAbsent delegates to the interface's default body, which calls insert and falls back to
 * update when insert returns -1, so the row is either created or has its data replaced. Each write
 * runs in its own transaction. get looks a visitor up with LIKE and returns a list of at most one
 * element.
 */
package app.tracking;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room implementation of {@link VisitorDao}.
 */
public final class VisitorRoomDao implements VisitorDao {
    public final RoomDatabase database;
    public final VisitorInsertAdapter insertAdapter;
    public final VisitorDeleteAdapter deleteAdapter;
    public final VisitorUpdateAdapter updateAdapter;

    public VisitorRoomDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new VisitorInsertAdapter(database);
        deleteAdapter = new VisitorDeleteAdapter(database);
        updateAdapter = new VisitorUpdateAdapter(database);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertIfAbsent(Visitor visitor) {
        VisitorDao.DefaultImpls.insertIfAbsent(this, visitor);
    }

    @Override
    public long insert(Visitor visitor) {
        database.assertNotSuspendingTransaction();
        // Rolled back by endTransaction unless setTransactionSuccessful runs, so an exception in
        // the adapter leaves no partial write.
        database.beginTransaction();
        long insertAndReturnId;
        try {
            // -1 when OR IGNORE skipped the row, otherwise the new row id.
            insertAndReturnId = insertAdapter.insertAndReturnId(visitor);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insertAndReturnId;
    }

    @Override
    public void update(Visitor visitor) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the visitor and runs the UPDATE; its affected-row count is discarded
            // here.
            updateAdapter.handle(visitor);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Visitor> get(String visitorId) {
        // LIMIT 1 keeps only the first matching row, so a pattern matching several visitors yields
        // one of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM visitors WHERE visitorId LIKE ? LIMIT 1", 1);
        if (visitorId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, visitorId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<Visitor> list;
        try {
            int visitorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visitorId");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // Presized to the cursor's row count, 0 or 1.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String rowVisitorId = cursor.isNull(visitorIdIndex) ? null : cursor.getString(visitorIdIndex);
                String rowData = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                list.add(new Visitor(rowVisitorId, rowData));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
