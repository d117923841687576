/*
 * Gates log output behind an enabled flag and forwards messages to a LogSink. getInstance lazily
 * builds one shared Logger bound to LogSink.getInstance(), while the public constructor lets
 * callers supply their own sink. Every level method returns early while disabled, so the format
 * variants skip String.format too.
 */
package app.log;

import java.util.Locale;

public class Logger {

  public static Logger getInstance() {
    if (instance == null) {
      synchronized (Logger.class) {
        if (instance == null) {
          instance = new Logger();
        }
      }
    }
    return instance;
  }

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed Logger to
   * other threads.
   */
  private volatile static Logger instance;

  /**
   * Starts false, so a new Logger drops every message until setEnabled(true) is called.
   */
  private boolean enabled = false;
  private final LogSink sink;

  public Logger(LogSink sink) {
    if (sink == null) {
      sink = LogSink.getInstance();
    }
    this.sink = sink;
  }

  private Logger() {
    this(null);
  }

  public void verbose(String s) {
    if (!enabled) return;
    sink.verbose(s);
  }

  public void verboseFormat(String s, Object... args) {
    if (!enabled) return;
    // Locale.ENGLISH keeps output such as %.1f of 1.5 as "1.5" whatever the device locale.
    sink.verbose(String.format(Locale.ENGLISH, s, args));
  }

  public void debug(String s) {
    if (!enabled) return;
    sink.debug(s);
  }

  public void debugFormat(String s, Object... args) {
    if (!enabled) return;
    sink.debug(String.format(Locale.ENGLISH, s, args));
  }

  public void info(String s) {
    if (!enabled) return;
    sink.info(s);
  }

  public void infoFormat(String s, Object... args) {
    if (!enabled) return;
    sink.info(String.format(Locale.ENGLISH, s, args));
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enable) {
    enabled = enable;
  }

  public void warn(String s) {
    if (!enabled) return;
    sink.warn(s);
  }

  public void warnFormat(String s, Object... args) {
    if (!enabled) return;
    sink.warn(String.format(Locale.ENGLISH, s, args));
  }
}
