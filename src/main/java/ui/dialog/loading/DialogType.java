/*
 * A holder for the style enum that DialogBuilder.setStyle reads; INFO is its only value.
 */
package ui.dialog.loading;

/**
 * Kinds of CommonDialog.
 */
public class DialogType {

    /** INFO shows the info icon above the title. */
    public enum DialogStyle {
        INFO
    }
}
