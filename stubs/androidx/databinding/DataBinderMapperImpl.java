// Stand-in for the entry mapper that the data-binding compiler generates into the app: it hands
// layouts to the app module's mapper raltetix.androidViewer.DataBinderMapperImpl, loaded by name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // This adds the app mapper by name, unlike the generated AndroidX mapper, which adds a
        // constructed instance directly.
        addMapper("raltetix.androidViewer");
    }
}
