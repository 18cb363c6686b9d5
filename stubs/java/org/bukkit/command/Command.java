// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

    private final String name;
    private final String description;
    private final String usageMessage;
    private final List<String> aliases;
    private final String permission;
    private final String permissionMessage;

    protected Command(String name, String description, String usageMessage, List<String> aliases,
                      String permission, String permissionMessage) {
        this.name = name;
        this.description = description == null ? "" : description;
        // A null usage becomes empty here; Bukkit's Command uses "/" followed by the name instead.
        this.usageMessage = usageMessage == null ? "" : usageMessage;
        this.aliases = new ArrayList<>(aliases);
        this.permission = permission;
        this.permissionMessage = permissionMessage;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usageMessage;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }
}
