/*
 * Subclass of FileProvider with no overrides; all behaviour is inherited.
 */
package im.helmsman.helmsmanandroid.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
