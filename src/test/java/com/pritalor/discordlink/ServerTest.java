package com.pritalor.discordlink;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.StandIn;

/**
 * Each test class gets a fresh plugin folder and the stand-in server with DiscordLink started, the
 * way the README's start command runs it, and drives it through console lines.
 */
public abstract class ServerTest {

    /**
     * A test class that needs another world file from the first start hides this with its own
     * startServer, which sets it and calls startFresh.
     */
    @BeforeAll
    static void startServer() throws IOException {
        startFresh();
    }

    protected static void startFresh() throws IOException {
        deleteFolder(new File("plugins"));
        StandIn.start();
    }

    /**
     * Points the stand-in server at a changed copy of its world file for the next start.
     */
    protected static void useWorld(java.util.function.UnaryOperator<String> change) {
        try (java.io.InputStream in = ServerTest.class.getResourceAsStream("/standin-world.yml")) {
            File world = new File("changed-world.yml");
            Files.writeString(world.toPath(), change.apply(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
            System.setProperty("standin.world", world.getAbsolutePath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Links the player (joining first) with the Discord user through /discord link and the user's
     * ✅ on the bot's prompt.
     */
    protected static String link(String player, String user, String userId) {
        String out = run("join " + player, "as " + player + " /discord link " + userId, "wait 1");
        java.util.regex.Matcher prompt = java.util.regex.Pattern.compile("\\[bot -> DM " + user + "\\] \\(id (\\d+)\\)").matcher(out);
        if (!prompt.find()) {
            throw new AssertionError(out);
        }
        return run("react " + user + " " + prompt.group(1) + " ✅", "wait 1");
    }

    @AfterAll
    static void stopServer() {
        StandIn.stop();
    }

    /**
     * Stops the server, runs the change (e.g. an edit of config.yml), and starts it again.
     */
    protected static void restart(Runnable change) {
        StandIn.stop();
        change.run();
        StandIn.start();
    }

    /**
     * Runs console lines and returns all that the server printed meanwhile as one text.
     */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            List<String> printed = StandIn.run(line);
            printed.forEach(l -> out.append(l).append('\n'));
        }
        return out.toString();
    }

    /**
     * Replaces the first line starting with key in a file of plugins/DiscordLink.
     */
    protected static void setConfig(String fileName, String key, String value) {
        try {
            Path path = new File("plugins/DiscordLink", fileName).toPath();
            String text = Files.readString(path).replaceFirst("(?m)^" + java.util.regex.Pattern.quote(key) + ":.*$", java.util.regex.Matcher.quoteReplacement(key + ": " + value));
            Files.writeString(path, text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void deleteFolder(File folder) throws IOException {
        if (folder.exists()) {
            try (Stream<Path> paths = Files.walk(folder.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

}
