// Stand-in for the AndroidX data-binding runtime (not served by Maven Central): written for this
// project from what its binding classes call.
package androidx.databinding;

/** Supplies binding adapters that are instance methods; the app declares none. */
public interface DataBindingComponent {
}
