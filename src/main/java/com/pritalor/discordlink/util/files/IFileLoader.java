/*
 * Contract for copying a bundled plugin resource to disk and for extracting a bundled image by
 * name and extension.
 */
package com.pritalor.discordlink.util.files;

import java.io.File;
import java.io.IOException;

public interface IFileLoader {

    void load(String resource, File file) throws IOException;

    void loadImage(String imageName, String extension) throws IOException;

}
