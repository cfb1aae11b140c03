package listener;

/**
 * A tap on a media cell: isSelectMode is true while items are being selected.
 */
public interface FolderClickListener {
    void folderClick(int position, Boolean isSelectMode, String path);
}
