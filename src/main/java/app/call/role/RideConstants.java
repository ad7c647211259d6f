/*
 * Two plain enums with no fields; callDataOf and bindAndDial translate between them, with DRIVER
 * matching ZHUANCHE_DRIVER.
 */
package app.call.role;

/**
 * Roles of the number-security flow: PartyRole is who the user is in the order (BindData,
 * PositionInfo), ServiceRole the caller and called party of a call (CallData).
 */
public class RideConstants {

    public enum PartyRole {
        PASSENGER,
        DRIVER
    }

    public enum ServiceRole {
        ZHUANCHE_PASSENGER,
        ZHUANCHE_DRIVER
    }
}
