/*
 * Builder gathers the cars, timing, mode, animation flags and strategies; build copies them into
 * final fields, and accepts then runs every strategy on a pair of fixes, so one rejection stops
 * the move.
 */
package app.sliding.model;

import java.util.ArrayList;
import java.util.List;

import app.sliding.strategy.SlideStrategy;

/**
 * What the map's sliding display is asked to do: move these cars along their tracks over the
 * duration, in the mode and with the animations given, each move passing the strategies.
 */
public class SlideRequest {
    public final SlideEntityList entities;
    public final int duration;
    public final SlideMode mode;
    public final boolean animateMove;
    public final boolean animateTurn;
    public final boolean enabled;
    public final List<SlideStrategy> strategies;

    SlideRequest(Builder builder) {
        entities = builder.entities;
        duration = builder.duration;
        mode = builder.mode;
        animateMove = builder.animateMove;
        animateTurn = builder.animateTurn;
        enabled = builder.enabled;
        // The strategy list is copied, so strategies added to the builder after build do not reach
        // this request; the entity list is not copied, so the request and its builder share it.
        strategies = new ArrayList<>(builder.strategies);
    }

    /** Whether every strategy lets a car move from one fix to the next. */
    public boolean accepts(TrackPoint from, TrackPoint to) {
        // Strategies run in the order they were added and the loop stops at the first rejection;
        // with no strategies every move is accepted.
        for (SlideStrategy strategy : strategies) {
            if (!strategy.accept(from, to)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unset values stay at duration 0, mode SLIDE, both animations off and enabled false.
     */
    public static class Builder {
        SlideEntityList entities = new SlideEntityList();
        int duration;
        SlideMode mode = SlideMode.SLIDE;
        boolean animateMove;
        boolean animateTurn;
        boolean enabled;
        final List<SlideStrategy> strategies = new ArrayList<>();

        public Builder setEntities(SlideEntityList entities) {
            this.entities = entities;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMode(SlideMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAnimations(boolean move, boolean turn) {
            this.animateMove = move;
            this.animateTurn = turn;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Example: with DefaultStrategy then DistanceStrategy(10), a newer fix 5 m away passes the
         * first and fails the second, so accepts answers false.
         */
        public Builder addStrategy(SlideStrategy strategy) {
            strategies.add(strategy);
            return this;
        }

        public SlideRequest build() {
            return new SlideRequest(this);
        }
    }
}
