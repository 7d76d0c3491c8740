// The app's data-binding mapper entry point that DataBindingUtil loads, written by hand in the generated style.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new org.mewe.norrerex.DataBinderMapperImpl());
    }
}
