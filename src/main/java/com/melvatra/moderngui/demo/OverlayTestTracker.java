/*
 * Collects overlay test outcomes as ordered PASS or FAIL lines and counts each kind by scanning
 * the line prefixes.
 */
package com.melvatra.moderngui.demo;

import java.util.ArrayList;
import java.util.List;

/** オーバーレイテスト結果の収集 */
public final class OverlayTestTracker {
    private final List<String> results = new ArrayList<>();

    public void pass(String name) {
        results.add("PASS: " + name);
    }

    public void fail(String name, String reason) {
        results.add("FAIL: " + name + " — " + reason);
    }

    public List<String> results() {
        // Returns a snapshot copy, so later pass or fail calls do not change it.
        return List.copyOf(results);
    }

    public int passCount() {
        int c = 0;
        for (String r : results) {
            if (r.startsWith("PASS:")) {
                c++;
            }
        }
        return c;
    }

    public int failCount() {
        int c = 0;
        for (String r : results) {
            if (r.startsWith("FAIL:")) {
                c++;
            }
        }
        return c;
    }
}
