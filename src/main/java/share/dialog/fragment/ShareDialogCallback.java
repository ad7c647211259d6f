package share.dialog.fragment;

/**
 * What a share panel's opener hands it beside the share listener.
 */
public interface ShareDialogCallback {
}
