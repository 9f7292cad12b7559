// Stand-in for Google Fit's DataType (Google Fit is not served here): a named data type and its
// fields.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {

    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", Collections.singletonList(Field.FIELD_STEPS));

    private final String name;
    private final List<Field> fields;

    public DataType(String name, List<Field> fields) {
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
