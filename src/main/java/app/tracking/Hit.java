/*
 * Holds one queued hit: a visitor id, a data string, and a mutable row id that the Room DAO fills
 * from the database after loading. Equality and hashing use only visitorId and data, so two hits
 * with different ids compare equal.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

public final class Hit {
    /**
     * Left at 0 until set; the insert adapter turns 0 into NULL through nullif.
     */
    public long id;
    public final String visitorId;
    public final String data;

    public Hit(String visitorId, String data) {
        Intrinsics.checkNotNullParameter(visitorId, "visitorId");
        Intrinsics.checkNotNullParameter(data, "data");
        this.visitorId = visitorId;
        this.data = data;
    }

    public final String getData() {
        return data;
    }

    public final long getId() {
        return id;
    }

    public final String getVisitorId() {
        return visitorId;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Hit)) {
            return false;
        }
        Hit other = (Hit) o;
        if (!Intrinsics.areEqual(visitorId, other.visitorId)) {
            return false;
        }
        if (!Intrinsics.areEqual(data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines as visitorId.hashCode() * 31 + data.hashCode(), with int overflow wrapping.
        int i = visitorId.hashCode() * 31;
        return data.hashCode() + i;
    }

    @Override
    public String toString() {
        return "Hit(visitorId=" + visitorId + ", data=" + data + ")";
    }
}
