/*
 * Declares one visit overload per report type, eleven in all, and EmptyVisitor supplies no-op
 * bodies for each. Overloads are chosen by the argument's static type, so a TrafficStatsResult is
 * dispatched to visit(StatusResult).
 */
package push.config.report;

public interface Visitor {
    void visit(CellInfo cellInfo);
    void visit(StatusResult statusResult);
    void visit(DnsInfo dnsInfo);
    void visit(AppInfo AppInfo);
    void visit(SignalInfo signalInfo);
    void visit(TrafficInfo trafficInfo);
    void visit(PingResult pingResult);
    void visit(HttpResult httpResult);
    void visit(ProbeResult probeResult);
    void visit(LinkInfo linkInfo);
    void visit(RouteInfo RouteInfo);
}
