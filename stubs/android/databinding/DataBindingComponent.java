/*
 * Stand-in for the interface that the data binding compiler generates for each app. No such
 * compiler runs in this Maven build, and this app's layouts declare no binding adapters.
 */
package android.databinding;

public interface DataBindingComponent {
}
