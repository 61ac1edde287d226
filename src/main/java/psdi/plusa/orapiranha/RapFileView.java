/*
 * Lists a directory through Swing's FileSystemView, including hidden files, and renames a file,
 * throwing on failure.
 */
package psdi.plusa.orapiranha;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class RapFileView {
  /*------------------------------------------------------------
  / Return all files in any given directory
  /-----------------------------------------------------------*/

  public static File[] view(String dir){
    return FileSystemView.getFileSystemView().getFiles(new File(dir), false);
  }
  
  public static void rename(File file, String newName) {
    // A bare newName is resolved against the working directory, not the file's own folder.
    if (!file.renameTo(new File(newName))) {
      throw new IllegalStateException("Could not rename " + file + " to " + newName);
    }
  }
}
