/*
 * Wraps an l6.b_2 downstream with rule checks: onSubscribe is accepted only once and requests must
 * be positive, and a breach cancels and signals an error. Items, completion and errors pass
 * through g5.e_2 helpers given the downstream, this counter and the shared errors holder. Upstream
 * and outstanding requests are held in atomics handled by f5.e_2.
 */
package app.rx.subscribers;

import N4.i_2;

import g5.e_2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class DrainSubscriber extends AtomicInteger
    implements i_2, l6.c_2 {

  final l6.b_2 downstream;

  final AtomicReference subscription;

  final AtomicLong requested;

  final g5.b_2 errors;

  final AtomicBoolean once;

  volatile boolean done;

  public DrainSubscriber(l6.b_2 downstream) {
    this.downstream = downstream;
    errors = new g5.b_2();
    requested = new AtomicLong();
    subscription = new AtomicReference();
    once = new AtomicBoolean();
  }

  @Override
  public void a() {
    done = true;
    e_2.b(downstream, this, errors);
  }

  @Override
  public void c(Object item) {
    e_2.f(downstream, item, this, errors);
  }

  @Override
  public void cancel() {
    // Once a() or onError has set done, cancel no longer touches the upstream.
    if (!done) {
      f5.e_2.d(subscription);
    }
  }

  @Override
  public void e(l6.c_2 s) {
    if (once.compareAndSet(false, true)) {
      downstream.e(this);
      f5.e_2.k(subscription, requested, s);
    } else {
      s.cancel();
      cancel();
      onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
    }
  }

  @Override
  public void g(long request) {
    // E.g. g(0) or g(-5) cancels and reports the bad amount instead of requesting.
    if (request <= 0) {
      cancel();
      onError(new IllegalArgumentException("§3.9 violated: positive request amount required but it was " + request));
      return;
    }
    f5.e_2.h(subscription, requested, request);
  }

  @Override
  public void onError(Throwable t) {
    done = true;
    e_2.d(downstream, t, this, errors);
  }
}
