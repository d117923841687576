/*
 * Moves a running work item into the foreground on a background executor and reports the outcome
 * through a future. The caller gets the future at once. The queued task checks the stored state of
 * the work spec by id, tells the foreground controller to start, and then starts a service with an
 * intent built from the id and parameters. Any failure, including work that has already finished,
 * completes the future with the exception instead of throwing to the caller.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;

import app.concurrent.ResultFuture;
import app.executor.BackgroundExecutor;
import app.factory.ForegroundSetter;
import app.factory.Logger;
import app.factory.WorkParams;
import app.factory.WorkState;
import app.foreground.ForegroundController;
import app.model.WorkSpecStore;

public class ForegroundUpdater implements ForegroundSetter {
    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");
    final ForegroundController foregroundProcessor;
    final WorkSpecStore workSpecDao;
    private final BackgroundExecutor taskExecutor;

    public ForegroundUpdater(WorkDatabase workDatabase,
                             ForegroundController foregroundProcessor,
                             BackgroundExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        //noinspection CheckResult
        this.workSpecDao = workDatabase.N();
    }

    @Override
    public ResultFuture setForegroundAsync(Context context, final UUID id, final WorkParams parameters) {
        // The task below completes this future: with null on success or when cancelled, or with
        // the exception it caught.
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.execute(new Runnable() {
                               @Override
                               public void run() {
                                   try {
                                       // If the future was cancelled before the task runs, all
                                       // work is skipped; the set(null) that follows has no effect
                                       // on a cancelled future.
                                       if (!future.isCancelled()) {
                                           String workSpecId = id.toString();
                                           WorkState progress = workSpecDao.getState(workSpecId);
                                           //noinspection ConstantConditions
                                           if (progress == null || progress.isFinished()) {
                                               throw new IllegalStateException(
                                                       "Calls to setForegroundAsync() must complete before a "
                                                               + "ListenableWorker signals completion of work by "
                                                               + "returning an instance of Result.");
                                           }
                                           // The controller is told first, and then the service is
                                           // started with an intent built from the same id and
                                           // parameters.
                                           foregroundProcessor.startForeground(workSpecId, parameters);
                                           Intent intent = SystemForegroundDispatcher.b(
                                                   context, workSpecId, parameters);
                                           context.startService(intent);
                                       }
                                       future.set(null);
                                   } catch (Throwable throwable) {
                                       // Catching Throwable means the task cannot leave the future
                                       // pending, and no error escapes onto the executor thread.
                                       future.setException(throwable);
                                   }
                               }
                           }
        );
        return future;
    }
}
