/*
 * Declares storage operations for hits keyed by visitor id. The nested DefaultImpls holds the
 * shared drainHits body: it reads one batch with get, collects each hit's id, and deletes those
 * ids for the visitor with deleteByIds. It then returns the batch read before deletion, so rows
 * added meanwhile are left in place.
 */
package app.tracking;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface HitDao {
    List<Hit> drainHits(String visitorId);

    void deleteByIds(String visitorId, List<Long> ids);

    long insert(Hit hit);

    List<Hit> get(String visitorId);

    final class DefaultImpls {
        /** Loads a batch of hits for the visitor and deletes exactly those rows. */
        public static List<Hit> drainHits(HitDao dao, String visitorId) {
            Intrinsics.checkNotNullParameter(dao, "this");
            Intrinsics.checkNotNullParameter(visitorId, "visitorId");
            List<Hit> hits = dao.get(visitorId);
            ArrayList<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hits, 10));
            Iterator<Hit> iterator = hits.iterator();
            while (iterator.hasNext()) {
                ids.add(iterator.next().getId());
            }
            dao.deleteByIds(visitorId, ids);
            return hits;
        }
    }
}
