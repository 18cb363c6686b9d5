// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/** A command declared in a plugin's plugin.yml. */
public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner, String description, String usage, List<String> aliases,
                         String permission, String permissionMessage) {
        super(name, description, usage, aliases, permission, permissionMessage);
        this.owningPlugin = owner;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Null until setExecutor; the server then runs nothing and answers with the usage. */
    public CommandExecutor getExecutor() {
        return executor;
    }
}
