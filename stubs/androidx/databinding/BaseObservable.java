// Stand-in for Android data binding's runtime (androidx.databinding, not served): tells its callbacks of each change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // A callback added twice is held and called twice; data binding's registry keeps one.
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyChange() {
        List<OnPropertyChangedCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (OnPropertyChangedCallback callback : copy) {
            callback.onPropertyChanged(this, 0);
        }
    }
}
