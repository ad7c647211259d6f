package app.permission;

/**
 * Supplies the button and message texts shown by PermissionDialogs.
 */
public interface StringProvider {

    /**
     * Text of the dialog's negative button.
     */
    String getMessage();

    /**
     * Text of the dialog's positive button.
     */
    String getLabel();

    /**
     * Dialog message for the given key.
     */
    String getLabel(String perm);
}
