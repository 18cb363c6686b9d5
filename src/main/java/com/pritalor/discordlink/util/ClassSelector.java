/*
 * Chooses, from one static platform flag, whether each utility service is built from its Spigot
 * class or its Bungee class, so the rest of the plugin works only through the interfaces. The flag
 * starts as SPIGOT and init replaces it. Every select method reads the flag on each call and
 * returns a new object. Classes that keep a selected object in a static field, such as ChatUtil
 * and PluginConfig, stay on the platform that was set when they were first loaded, so init must
 * run before they are touched.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.util.chat.BungeeChatUtil;
import com.pritalor.discordlink.util.chat.IChatUtil;
import com.pritalor.discordlink.util.chat.SpigotChatUtil;
import com.pritalor.discordlink.util.config.BungeeConfig;
import com.pritalor.discordlink.util.config.IConfig;
import com.pritalor.discordlink.util.config.SpigotConfig;
import com.pritalor.discordlink.util.config.database.BungeeDBConfig;
import com.pritalor.discordlink.util.config.database.IDatabaseConfig;
import com.pritalor.discordlink.util.config.database.SpigotDBConfig;
import com.pritalor.discordlink.util.console.BungeeConsoleSender;
import com.pritalor.discordlink.util.console.IConsoleSender;
import com.pritalor.discordlink.util.console.SpigotConsoleSender;
import com.pritalor.discordlink.util.files.BungeeFileLoader;
import com.pritalor.discordlink.util.files.IFileLoader;
import com.pritalor.discordlink.util.files.SpigotFileLoader;
import com.pritalor.discordlink.util.permissions.BungeePermissions;
import com.pritalor.discordlink.util.permissions.IPermissions;
import com.pritalor.discordlink.util.permissions.SpigotPermissions;
import com.pritalor.discordlink.util.plugins.BungeeBase;
import com.pritalor.discordlink.util.plugins.IPluginBase;
import com.pritalor.discordlink.util.plugins.SpigotBase;
import com.pritalor.discordlink.util.registrar.BungeeRegistrar;
import com.pritalor.discordlink.util.registrar.ICommandRegistrar;
import com.pritalor.discordlink.util.registrar.SpigotRegistrar;

public class ClassSelector {

    /**
     * Defaults to SPIGOT, so without a call to init every select method builds the Spigot class.
     */
    private static Setup setup = Setup.SPIGOT;

    /**
     * Sets the platform for all later select calls; objects that were already selected are not
     * replaced.
     */
    public static void init(Setup toSet) {
        setup = toSet;
    }

    /**
     * Every select method follows the same rule: SPIGOT gives the Spigot class, and any other
     * value, here only BUNGEE, gives the Bungee class. Only the Bungee base receives the plugin
     * object; on Spigot the argument is ignored.
     */
    public static IPluginBase selectPluginLoader(Object plugin) { return (setup == Setup.SPIGOT) ? new SpigotBase() : new BungeeBase(plugin); }

    public static IFileLoader selectFileLoader() {
        return (setup == Setup.SPIGOT) ? new SpigotFileLoader() : new BungeeFileLoader();
    }

    public static IConfig selectConfig() {
        return (setup == Setup.SPIGOT) ? new SpigotConfig() : new BungeeConfig();
    }

    public static IPermissions selectPermissions() {
        return (setup == Setup.SPIGOT) ? new SpigotPermissions() : new BungeePermissions();
    }

    public static IConsoleSender selectConsoleSender() {
        return (setup == Setup.SPIGOT) ? new SpigotConsoleSender() : new BungeeConsoleSender();
    }

    public static IDatabaseConfig selectDBConfig() {
        return (setup == Setup.SPIGOT) ? new SpigotDBConfig() : new BungeeDBConfig();
    }

    public static ICommandRegistrar selectCommandRegistrar() {
        return (setup == Setup.SPIGOT) ? new SpigotRegistrar() : new BungeeRegistrar();
    }

    public static IChatUtil selectChatUtil() {
        return (setup == Setup.SPIGOT) ? new SpigotChatUtil() : new BungeeChatUtil();
    }

}
