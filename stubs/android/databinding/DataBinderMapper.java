/*
 * Stand-in for the mapper that the data binding compiler generates for each app. No such compiler
 * runs in this Maven build; this app's layouts are plain (no <layout> wrapper), so none binds.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Always null here; a generated mapper returns bindings for its layouts.
        return null;
    }
}
