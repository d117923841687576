/*
 * Adapts four callbacks into a subscriber whose own reference slot holds the upstream
 * subscription, or e_2.CANCELLED once finished or cancelled. Completion and errors switch the slot
 * to CANCELLED before running their callback, so a later terminal signal finds it set. Callback
 * failures are caught: a failing onNext or onSubscribe cancels upstream and goes to onError,
 * others go to h5.a_2.o.
 */
package app.rx.subscribers;

import N4.i_2;

import f5.e_2;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaSubscriber extends AtomicReference
    implements i_2, l6.c_2, Q4.c_2 {

  final S4.c_2 onNext;

  final S4.c_2 onErrorAction;

  final S4.a_2 onCompleteAction;

  final S4.c_2 onSubscribeAction;

  public LambdaSubscriber(S4.c_2 onNext, S4.c_2 onError, S4.a_2 onCom, S4.c_2 onSub) {

    this.onNext = onNext;
    this.onErrorAction = onError;
    this.onCompleteAction = onCom;
    this.onSubscribeAction = onSub;
  }

  @Override
  public void a() {
    Object current = get();
    e_2 cancelled = e_2.CANCELLED;
    if (current != cancelled) {
      lazySet(cancelled);
      try {
        onCompleteAction.run();
      } catch (Throwable e) {
        R4.b_2.b(e);
        h5.a_2.o(e);
      }
    }
  }

  @Override
  public void c(Object item) {
    // Items arriving after cancel or a terminal signal are dropped.
    if (l()) return;
    try {
      onNext.d(item);
    } catch (Throwable e) {
      R4.b_2.b(e);
      ((l6.c_2) get()).cancel();
      onError(e);
    }
  }

  @Override
  public void cancel() {
    e_2.d(this);
  }

  @Override
  public void d() {
    cancel();
  }

  @Override
  public void e(l6.c_2 s) {
    if (e_2.n(this, s)) {
      try {
        onSubscribeAction.d(this);
      } catch (Throwable e) {
        R4.b_2.b(e);
        s.cancel();
        onError(e);
      }
    }
  }

  @Override
  public void g(long request) {
    ((l6.c_2) get()).g(request);
  }

  @Override
  public boolean l() {
    return get() == e_2.CANCELLED;
  }

  @Override
  public void onError(Throwable t) {
    Object current = get();
    e_2 cancelled = e_2.CANCELLED;
    if (current != cancelled) {
      lazySet(cancelled);
      try {
        onErrorAction.d(t);
      } catch (Throwable e) {
        R4.b_2.b(e);
        // Reported as R4.a_2 carrying both the original t and the callback failure e.
        h5.a_2.o(new R4.a_2(t, e));
      }
    } else {
      // An error after the slot is CANCELLED skips onErrorAction.
      h5.a_2.o(t);
    }
  }
}
