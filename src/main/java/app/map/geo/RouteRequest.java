/*
 * Marker interface that route requests implement so requesters can accept them.
 */
package app.map.geo;

public interface RouteRequest
{
}
