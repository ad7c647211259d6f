package app.picker.wheel;

/**
 * Called after a dialog has been dismissed through its close button.
 */
public interface OnCloseListener {
    void onClose();
}
