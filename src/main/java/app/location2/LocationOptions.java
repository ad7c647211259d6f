/*
 * Converts these options into a plain LocationConfig carrying just the interval level and tag.
 */
package app.location2;

import app.gps.LocationConfig;

public class LocationOptions extends LocationConfig {

	public LocationConfig toLibraryOptions() {
		LocationConfig config = new LocationConfig();
		// Maps the four listed levels one-to-one; any other constant keeps the new config's
		// default, and a null level makes the enum switch throw NullPointerException.
		switch (getIntervalLevel()) {
			case NORMAL:
				config.setIntervalLevel(IntervalLevel.NORMAL);
				break;
			case BATTERY_SAVE:
				config.setIntervalLevel(IntervalLevel.BATTERY_SAVE);
				break;
			case LOW_FREQUENCY:
				config.setIntervalLevel(IntervalLevel.LOW_FREQUENCY);
				break;
			case HIGH_FREQUENCY:
				config.setIntervalLevel(IntervalLevel.HIGH_FREQUENCY);
		}

		config.setTag(getTag());
		return config;
	}

}
