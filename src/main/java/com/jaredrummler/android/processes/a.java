/*
 * Logs debug messages under the tag "AndroidProcesses" only while the static flag is set, and
 * reports whether this process is in the foreground, returning false if that lookup throws.
 */
package com.jaredrummler.android.processes;

import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

public class a {

  private static boolean a;

  public static void a(String msg, Object... args) {
    if (a) {
      // String.format runs only when arguments are passed, so a lone message containing % is
      // logged unchanged.
      Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg);
    }
  }

  public static void a(Throwable e, String msg, Object... args) {
    if (a) {
      Log.d("AndroidProcesses", args.length != 0 ? String.format(msg, args) : msg, e);
    }
  }

  public static boolean a() {
    try {
      AndroidAppProcess process = new AndroidAppProcess(android.os.Process.myPid());
      return process.foreground;
    } catch (Exception e) {
      a(e, "Error finding our own process");
    }
    return false;
  }

}
