package app.sliding.model;

import java.util.ArrayList;

/** The cars one slide request moves. */
public class SlideEntityList extends ArrayList<SlideEntity> {
}
