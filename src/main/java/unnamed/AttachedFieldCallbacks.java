package unnamed;

import android.view.View;

import androidx.databinding.Observable;

/**
 * A hand-written binding's update callback on its view model's fields, held only while the binding's root view is
 * attached: the view model can outlive the view (back stack, rotation), so a detached binding lets go of the fields,
 * and on attach it takes them again and catches up on what changed meanwhile.
 */
public final class AttachedFieldCallbacks {
    private final View root;
    private final Runnable apply;
    private Observable[] boundFields;
    private final Observable.OnPropertyChangedCallback update = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            apply.run();
        }
    };

    public AttachedFieldCallbacks(View root, Runnable apply) {
        this.root = root;
        this.apply = apply;
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (boundFields != null) {
                    setCallbacks(true);
                    apply.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setCallbacks(false);
            }
        });
    }

    /** Moves the callback from the previously bound fields to these. */
    public void bind(Observable[] fields) {
        setCallbacks(false);
        boundFields = fields;
        if (root.isAttachedToWindow()) {
            setCallbacks(true);
        }
    }

    private void setCallbacks(boolean add) {
        if (boundFields == null) {
            return;
        }
        for (Observable field : boundFields) {
            if (add) {
                field.addOnPropertyChangedCallback(update);
            } else {
                field.removeOnPropertyChangedCallback(update);
            }
        }
    }
}
