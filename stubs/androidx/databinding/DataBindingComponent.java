/*
 * Stand-in for the data-binding runtime (its AARs are not served): the component interface that
 * generated bindings pass along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
