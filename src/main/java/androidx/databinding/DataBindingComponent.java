package androidx.databinding;

/**
 * The binding component interface (generated code, kept by hand): the app has no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
