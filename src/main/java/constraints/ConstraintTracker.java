/*
 * Keeps one shared state value for a set of listeners, starting tracking when the first listener
 * registers and stopping it when the last one leaves. Subclasses supply the initial state and the
 * start and stop hooks, and they report changes through setState, which posts a notification task
 * to the task executor. The listener set and the state change only under one lock.
 */
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import listener.ConstraintListener;

import taskexecutor.TaskExecutor;

import app.factory.Logger;

public abstract class ConstraintTracker {

    private static final String TAG;

    protected final Context appContext;
    protected final TaskExecutor taskExecutor;
    Object state;
    private final Object lock = new Object();
    private final Set<ConstraintListener> listeners = new LinkedHashSet<>();

    static {
        TAG = Logger.tagFor("ConstraintTracker");
    }

    /**
     * Keeps the application context, so the tracker does not hold on to a shorter-lived context.
     */
    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener listener) {
        synchronized (lock) {
            // Adding a listener that is already registered does nothing, so it gets no extra
            // callback.
            if (listeners.add(listener)) {
                // The first listener starts tracking with a freshly read state.
                if (listeners.size() == 1) {
                    state = getInitialState();
                    Logger.get()
                            .a(
                                    TAG,
                                    String.format(
                                            "%s: initial state = %s",
                                            getClass().getSimpleName(),
                                            state));
                    startTracking();
                }
                // Each new listener receives the current state right away, on the calling thread
                // and while the lock is held.
                listener.onConstraintChanged(state);
            }
        }
    }

    public abstract Object getInitialState();

    public void removeListener(ConstraintListener listener) {
        synchronized (lock) {
            // Removing an unknown listener, or one that leaves others behind, leaves tracking
            // running.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public void setState(final Object newState) {
        synchronized (lock) {
            // Unchanged values are dropped. For example, with state TRUE a call to setState(TRUE)
            // returns here, while setState(FALSE) stores the new value and notifies listeners.
            if (state == newState || (state != null && state.equals(newState))) {
                return;
            }
            state = newState;

            // Listeners get the state that is current when the task runs.
            final List<ConstraintListener> snapshot = new ArrayList<>(listeners);
            // The task runs outside the lock, so listener callbacks here do not block addListener
            // or removeListener.
            taskExecutor.a().execute(new Runnable() {
                @Override
                public void run() {
                    for (ConstraintListener listener : snapshot) {
                        listener.onConstraintChanged(state);
                    }
                }
            });
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
