package scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

  static final String TAG = Logger.tagFor("DelayedWorkTracker");

  final WorkLauncher workLauncher;
  private final RunnableScheduler runnableScheduler;
  private final Map pendingRunnables;

  public DelayedWorkTracker(

    WorkLauncher workLauncher,
    RunnableScheduler runnableScheduler) {
      this.workLauncher = workLauncher;
      this.runnableScheduler = runnableScheduler;
      this.pendingRunnables = new HashMap<String, Runnable>();
  }

  /**
   * Schedules work for execution at some point in the future.
   *
   * @param workSpec The {@link WorkSpec} to schedule.
   */
  public void schedule(final WorkSpec workSpec) {
    // Drops and cancels any earlier run for the same id first, so a reschedule replaces it and at
    // most one run per WorkSpec is ever pending.
    final Runnable runnable = (Runnable) pendingRunnables.remove(workSpec.id);
    if (runnable != null) {
      runnableScheduler.cancel(runnable);
    }

    Runnable r = new Runnable() {
      @Override public void run() {
        Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
        workLauncher.launch(workSpec);
      }
    };

    pendingRunnables.put(workSpec.id, r);
    long now = System.currentTimeMillis();
    // Negative when the next run time has already passed: a run due 1000 ms ago gives -1000, which
    // goes to the scheduler unchanged.
    long delay = workSpec.calculateNextRunTime() - now;
    runnableScheduler.scheduleWithDelay(delay, r);
  }

  /**
   * Cancels the scheduled run of the given work, if there is one.
   *
   * @param workSpecId The {@link WorkSpec} id to cancel.
   */
  public void cancel(String workSpecId) {
    // An id with no pending run is a no-op.
    Runnable remove = (Runnable) pendingRunnables.remove(workSpecId);
    if (remove != null) {
      runnableScheduler.cancel(remove);
    }
  }
}
