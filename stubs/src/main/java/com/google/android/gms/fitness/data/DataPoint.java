// Stand-in for Google Fit's DataPoint (Google Fit is not served here): the values of one reading
// of a data type, and its source.
package com.google.android.gms.fitness.data;

import java.util.Map;

public final class DataPoint {

    private final DataType dataType;
    private final DataSource originalDataSource;
    private final Map<Field, Value> values;

    public DataPoint(DataType dataType, DataSource originalDataSource, Map<Field, Value> values) {
        this.dataType = dataType;
        this.originalDataSource = originalDataSource;
        this.values = values;
    }

    public DataType getDataType() {
        return dataType;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        return value != null ? value : new Value(0);
    }
}
