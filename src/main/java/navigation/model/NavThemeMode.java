/*
 * Enum of the three theme choices: day, night and automatic.
 */
package navigation.model;

public enum NavThemeMode {
    NAV_DAY_MODE,
    NAV_NIGHT_MODE,
    NAV_AUTO_MODE;

    private NavThemeMode() {
    }
}
