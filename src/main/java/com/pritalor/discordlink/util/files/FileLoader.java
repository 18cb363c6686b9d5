/*
 * A static facade that obtains the platform file loader from ClassSelector when first loaded and
 * forwards resource copies to it.
 */
package com.pritalor.discordlink.util.files;

import com.pritalor.discordlink.util.ClassSelector;

import java.io.File;
import java.io.IOException;

public class FileLoader {

    private static IFileLoader fileLoader;
    static {
        fileLoader = ClassSelector.selectFileLoader();
    }

    public static void load(String resource, File file) throws IOException {
        fileLoader.load(resource, file);
    }

}
