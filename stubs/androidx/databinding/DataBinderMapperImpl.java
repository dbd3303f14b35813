// Stand-in for the androidx.databinding.DataBinderMapperImpl that the databinding compiler
// generates for the app: it merges the app module's mapper (com.bralelix.shell).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(load("com.bralelix.shell.DataBinderMapperImpl"));
    }
}
