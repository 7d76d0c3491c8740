package androidx.databinding;

/**
 * The mapper DataBindingUtil loads (generated code, kept by hand): it merges the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.mewe.norrerex.DataBinderMapperImpl());
  }
}
