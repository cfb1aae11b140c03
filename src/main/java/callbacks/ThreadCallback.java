package callbacks;

/**
 * Work that MediaHelper.ensureBackgroundThread runs off the main thread.
 */
public interface ThreadCallback {
    void onCallBackThread();
}
