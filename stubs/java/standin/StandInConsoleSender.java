// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import org.bukkit.command.ConsoleCommandSender;

import net.md_5.bungee.api.chat.BaseComponent;

/** The console: an op whose messages print as "[console] text". */
public final class StandInConsoleSender implements ConsoleCommandSender {

    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[]{component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            Text.print("console", Text.render(components));
        }
    };

    @Override
    public void sendMessage(String message) {
        Text.print("console", Text.strip(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String node) {
        return StandIn.server().hasPermission(null, true, node);
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }
}
