/*
 * Classifies each animation step; HeadingCalculator uses it to choose the source of the heading.
 */
package app.nav.car;

/**
 * How a car animation step stands to the route: along it, off it, joining it, or off it where
 * the car is held (in a building).
 */
public enum RoadStatus {
    ON_ROAD,
    OUT_ROAD,
    TO_ROAD,
    ON_BUILDING
}
