/*
 * Closes a FileCopyTask's progress dialog if it is showing, then tells the task's listener that
 * the copy or move finished.
 */
package app.gallery.media;

public final class CopyDoneRunnable implements Runnable {
    public final FileCopyTask task;
    public CopyDoneRunnable(FileCopyTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.progressDialog != null && this.task.progressDialog.isShowing()) {
            this.task.progressDialog.dismiss();
        }
        this.task.listener.notifyCopyMoveDone();
    }
}
