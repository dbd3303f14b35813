// Stand-in for androidx databinding runtime (not on Maven Central): the binding component type.
package androidx.databinding;

public interface DataBindingComponent {
}
