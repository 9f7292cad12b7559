package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it looks bindings up in the app's own mapper (which also
 * brings in the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanvetro.app.DataBinderMapperImpl());
  }
}
