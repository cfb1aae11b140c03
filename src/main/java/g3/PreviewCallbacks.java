package g3;

/**
 * Callbacks from the preview pages to the preview screen.
 */
public interface PreviewCallbacks {
    interface Listener {
        void fragmentClicked();

        void videoPreviewClick();
    }
}
