/*
 * Holds one visitor row: a visitor id and a data string, both checked non-null at construction.
 * Equality and hashing cover both fields, so visitors with the same id but different data are not
 * equal. The hash is visitorId.hashCode() * 31 + data.hashCode(), with int overflow wrapping.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

public final class Visitor {
    public final String visitorId;
    public final String data;

    public Visitor(String visitorId, String data) {
        Intrinsics.checkNotNullParameter(visitorId, "visitorId");
        Intrinsics.checkNotNullParameter(data, "data");
        this.visitorId = visitorId;
        this.data = data;
    }

    public final String getData() {
        return data;
    }

    public final String getVisitorId() {
        return visitorId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Visitor)) {
            return false;
        }
        Visitor other = (Visitor) o;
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
        int i = visitorId.hashCode() * 31;
        return data.hashCode() + i;
    }

    @Override
    public String toString() {
        return "Visitor(visitorId=" + visitorId + ", data=" + data + ")";
    }
}
