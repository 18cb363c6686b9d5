package com.pritalor.discordlink.util.files;

import com.pritalor.discordlink.DiscordLink;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotFileLoader implements IFileLoader {

    private JavaPlugin plugin;

    public SpigotFileLoader() {
        this.plugin = (JavaPlugin) DiscordLink.getPlugin();
    }

    /**
     * Copies a bundled resource to file. Files.copy is given no options, so it throws if file
     * already exists; call it only for missing files. file must have a parent directory.
     */
    @Override
    public void load(String resource, File file) throws IOException {
        // Ensure all parent directories exist
        file.getParentFile().mkdirs();

        // Copy the resource to the file
        InputStream in = plugin.getResource(resource);
        Files.copy(in, file.toPath());
        in.close();
    }

    /**
     * Decodes the bundled image and writes it out again. extension is both the file suffix and the
     * ImageIO format name, for example "png".
     */
    @Override
    public void loadImage(String imageName, String extension) throws IOException {
        // Get the image resource as a stream
        InputStream inputStream = plugin.getResource("images/" + imageName + "." + extension);

        // Target file in the plugin's image folder
        File targetFile = new File("plugins/DiscordLink/images", imageName + "." + extension);

        // This relative path resolves against the server's working directory. ImageIO.write
        // replaces any existing file.
        targetFile.getParentFile().mkdirs();
        BufferedImage image = ImageIO.read(inputStream);

        // Write the image in the given format
        ImageIO.write(image, extension, targetFile);

        // Close the stream
        inputStream.close();
    }

}
