package app.tracking;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface VisitorDao {
    void insertIfAbsent(Visitor visitor);

    long insert(Visitor visitor);

    void update(Visitor visitor);

    List<Visitor> get(String visitorId);

    final class DefaultImpls {
        /** Inserts the visitor, or updates the existing row when the insert was ignored. */
        public static void insertIfAbsent(VisitorDao dao, Visitor visitor) {
            Intrinsics.checkNotNullParameter(dao, "this");
            Intrinsics.checkNotNullParameter(visitor, "visitor");
            // -1 means OR IGNORE skipped the row, so the existing row is updated. Insert and
            // update run as separate transactions.
            if (dao.insert(visitor) == -1L) {
                dao.update(visitor);
            }
        }
    }
}
