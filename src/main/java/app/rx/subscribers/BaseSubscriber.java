/*
 * Same relay as BaseObserver, but the downstream is a V4.a_2: requests and cancel reach the
 * upstream l6.c_2, while completion and errors reach downstream once, tracked by done. A
 * subscription that is also a V4.d_2 is kept as queue for clear, isEmpty and fusion.
 */
package app.rx.subscribers;

import f5.e_2;

public abstract class BaseSubscriber implements V4.a_2, V4.d_2 {

  protected final V4.a_2 downstream;

  protected V4.d_2 queue;

  protected l6.c_2 subscription;

  protected boolean done;

  protected int sourceMode;

  public BaseSubscriber(V4.a_2 downstream) {
    this.downstream = downstream;
  }

  @Override
  public void a() {
    if (done) return;
    done = true;
    downstream.a();
  }

  protected void onStart() {}

  @Override
  public void cancel() {
    // Requires e to have stored a subscription first; before that, subscription is null.
    subscription.cancel();
  }

  @Override
  public void clear() {
    queue.clear();
  }

  protected boolean shouldStart() {
    return true;
  }

  @Override
  public final void e(l6.c_2 s) {
    if (e_2.p(subscription, s)) {
      subscription = s;
      if (s instanceof V4.d_2) queue = (V4.d_2) s;
      if (shouldStart()) {
        downstream.e(this);
        onStart();
      }
    }
  }

  @Override
  public void g(long request) {
    subscription.g(request);
  }

  @Override
  public final boolean h(Object item) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  protected final void failWith(Throwable t) {
    // Cancels upstream before routing t through onError, which still honours done.
    R4.b_2.b(t);
    subscription.cancel();
    onError(t);
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

  protected final int requestFusion(int mode) {
    V4.c_2 qs = queue;
    // fusion is refused when flag 4 is part of the requested mode
    if (qs != null && (mode & 4) == 0) {
      int m = qs.m(mode);
      if (m != 0) {
        sourceMode = m;
      }
      return m;
    }
    return 0;
  }

  @Override
  public void onError(Throwable t) {
    // An error arriving after done goes to h5.a_2.o rather than to downstream.
    if (done) {
      h5.a_2.o(t);
      return;
    }
    done = true;
    this.downstream.onError(t);
  }
}
