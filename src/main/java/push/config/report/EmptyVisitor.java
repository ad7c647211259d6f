/*
 * Implements all eleven Visitor overloads with empty bodies, so passing any report object has no
 * effect. A subclass overriding only the overloads it needs inherits no-ops for the rest.
 */
package push.config.report;

public class EmptyVisitor implements Visitor {
    @Override
    public void visit(CellInfo info) {

    }

    @Override
    public void visit(StatusResult info) {

    }

    @Override
    public void visit(DnsInfo info) {

    }

    @Override
    public void visit(AppInfo info) {

    }

    @Override
    public void visit(SignalInfo info) {

    }

    @Override
    public void visit(TrafficInfo info) {

    }

    @Override
    public void visit(PingResult info) {

    }

    @Override
    public void visit(HttpResult info) {

    }

    @Override
    public void visit(ProbeResult info) {

    }

    @Override
    public void visit(LinkInfo info) {

    }

    @Override
    public void visit(RouteInfo info) {

    }
}
