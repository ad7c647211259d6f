// Stand-in for the maker's route-search SDK: one search from a start to an end point.
package lib.search.route;

public class RouteSearchRequest {
    public enum SearchScope { GLOBAL }

    public final SearchScope scope;
    public final double startLatitude;
    public final double startLongitude;
    public final double endLatitude;
    public final double endLongitude;
    public final String ticket;

    RouteSearchRequest(RouteSearchRequestBuilder builder) {
        scope = builder.scope;
        startLatitude = builder.startLatitude;
        startLongitude = builder.startLongitude;
        endLatitude = builder.endLatitude;
        endLongitude = builder.endLongitude;
        ticket = builder.ticket;
    }

    public static class RouteSearchRequestBuilder {
        final SearchScope scope;
        final double startLatitude;
        final double startLongitude;
        final double endLatitude;
        final double endLongitude;
        final String ticket;

        public RouteSearchRequestBuilder(SearchScope scope, double startLatitude, double startLongitude,
                                         double endLatitude, double endLongitude, String ticket) {
            this.scope = scope;
            this.startLatitude = startLatitude;
            this.startLongitude = startLongitude;
            this.endLatitude = endLatitude;
            this.endLongitude = endLongitude;
            this.ticket = ticket;
        }

        public RouteSearchRequest build() {
            return new RouteSearchRequest(this);
        }
    }
}
