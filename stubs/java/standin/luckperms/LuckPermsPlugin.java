// Stand-in for the LuckPerms plugin (not the real one): serves the real LuckPerms 5.4 API from memory, groups read from the world file.
package standin.luckperms;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import standin.perms.PermWorld;

public class LuckPermsPlugin extends JavaPlugin implements Listener {

    private LuckPerms luckPerms;

    @Override
    public void onEnable() {
        luckPerms = new LuckPermsImpl(PermWorld.groups()).api;
        Bukkit.getServicesManager().register(LuckPerms.class, luckPerms, this, ServicePriority.Normal);
        provider("register", luckPerms);
        PermWorld.members().forEach((name, groups) -> {
            User user = luckPerms.getUserManager().loadUser(PermWorld.uuid(name), name).join();
            // Any group a member lists that is not in the world's group list is skipped.
            groups.stream().filter(group -> luckPerms.getGroupManager().getGroup(group) != null)
                    .forEach(group -> user.data().add(InheritanceNode.builder(group).build()));
        });
        getServer().getPluginManager().registerEvents(this, this);
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                List<String> names = new ArrayList<>();
                for (Group group : luckPerms.getGroupManager().getLoadedGroups()) names.add(group.getName());
                return names;
            }

            public boolean in(UUID id, String group) {
                User user = luckPerms.getUserManager().getUser(id);
                return user != null && user.getNodes(NodeType.INHERITANCE).stream().anyMatch(node -> node.getGroupName().equals(group));
            }

            public void add(UUID id, String name, String group) {
                User user = luckPerms.getUserManager().loadUser(id, name).join();
                user.data().add(InheritanceNode.builder(group).build());
                luckPerms.getUserManager().saveUser(user);
            }

            public void remove(UUID id, String name, String group) {
                User user = luckPerms.getUserManager().loadUser(id, name).join();
                user.data().remove(InheritanceNode.builder(group).build());
                luckPerms.getUserManager().saveUser(user);
            }
        });
    }

    @Override
    public void onDisable() {
        provider("unregister");
    }

    /** LuckPerms loads a player's data before the join goes through. */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        // The returned future is already complete here, so the user is loaded before handlers of
        // later priority run.
        luckPerms.getUserManager().loadUser(e.getPlayer().getUniqueId(), e.getPlayer().getName());
    }

    /** LuckPermsProvider's register and unregister are package-private; the real plugin reaches them from inside. */
    private static void provider(String method, LuckPerms... luckPerms) {
        try {
            Method m = LuckPermsProvider.class.getDeclaredMethod(method, luckPerms.length == 0 ? new Class<?>[0] : new Class<?>[]{LuckPerms.class});
            m.setAccessible(true);
            m.invoke(null, (Object[]) luckPerms);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
