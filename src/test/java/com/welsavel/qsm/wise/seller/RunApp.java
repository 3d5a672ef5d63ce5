/*
 * Runs AppLauncher through JUnitCore outside any test runner, prints each failure's header,
 * message and trace to stderr, and exits with 0 on success, 1 otherwise.
 */
package com.welsavel.qsm.wise.seller;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `mvn exec:java`: runs AppLauncher under Robolectric. */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
