/*
 * Collects one reporting period of socket traffic in four public, mutable collections that callers
 * fill directly. isEmpty tells whether there is anything to report, and reset empties all four for
 * the next period.
 */
package app.net.traffic.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The socket traffic recorded since the last report: the request sequence ids, the protocol and
 * TLS versions seen, and one entry of totals per traffic type.
 */
public class TrafficCache {

    public final List<String> seqids = new ArrayList<>();
    public final Set<String> versions = new LinkedHashSet<>();
    public final Set<String> tlsValues = new LinkedHashSet<>();
    public final Map<String, Object> data = new HashMap<>();

    /**
     * Versions and TLS values alone don't count as traffic.
     */
    public boolean isEmpty() {
        return seqids.isEmpty() && data.isEmpty();
    }

    public void reset() {
        seqids.clear();
        versions.clear();
        tlsValues.clear();
        data.clear();
    }
}
