/*
 * Seeds the merged lookup with the com.elrivel mapper alone; other module mappers must be
 * reachable through it.
 */
package androidx.databinding;

/**
 * The app's merged data-binding mapper, as the Android build writes it: the app module's mapper,
 * which brings the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.elrivel.DataBinderMapperImpl());
    }
}
