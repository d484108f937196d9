/*
 * Part of the engine stand-in (stubs/engine, see engine.h): the record of the native calls the
 * stand-in received, kept for tests. engine_core.c adds each native call it logs here, with the
 * text of its `[engine] Name(args)` line without the prefix, when this class is on the class path
 * (test runs). A test reads what reached the native side, e.g. `NativeCalls.last("PuffinPage.scc")`.
 */
package stubs.engine;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
  private static final List<String> calls = new ArrayList<>();

  private NativeCalls() {}

  /** Called by the stand-in for each native call: "Class.method(args)". */
  public static synchronized void add(String call) {
    calls.add(call);
  }

  public static synchronized void clear() {
    calls.clear();
  }

  /** The calls of one native ("PuffinPage.scc"), oldest first. */
  public static synchronized List<String> of(String name) {
    List<String> found = new ArrayList<>();
    for (String call : calls) {
      if (call.startsWith(name + "(")) {
        found.add(call);
      }
    }
    return found;
  }

  /** The latest call of one native, or null when it was not called. */
  public static String last(String name) {
    List<String> found = of(name);
    return found.isEmpty() ? null : found.get(found.size() - 1);
  }
}
