package com.jy.framework;

/**
 * The app's log: v, d, i, w and e of CrashUtils.Log, which also hands each line to crash reporting.
 */
public class AppLog extends CrashUtils.Log {
}
