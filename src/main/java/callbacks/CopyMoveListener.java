package callbacks;

/**
 * Told by FileCopyTask when every file has been copied or moved.
 */
public interface CopyMoveListener {
    void notifyCopyMoveDone();
}
