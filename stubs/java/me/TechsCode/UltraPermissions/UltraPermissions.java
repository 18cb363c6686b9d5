// Stand-in for UltraPermissions (not the real plugin): groups and users in memory, read from the world file.
package me.TechsCode.UltraPermissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import me.TechsCode.UltraPermissions.storage.objects.User;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

import standin.perms.PermWorld;

public class UltraPermissions extends JavaPlugin implements Listener {

    private static UltraPermissionsAPI api;

    public static UltraPermissionsAPI getAPI() {
        return api;
    }

    @Override
    public void onEnable() {
        api = new UltraPermissionsAPI(PermWorld.groups());
        PermWorld.members().forEach((name, groups) -> {
            User user = api.getUsers().create(PermWorld.uuid(name));
            groups.forEach(group -> api.getGroups().name(group).ifPresent(user::addGroup));
        });
        getServer().getPluginManager().registerEvents(this, this);
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                List<String> names = new ArrayList<>();
                api.getGroups().forEach(group -> names.add(group.getName()));
                return names;
            }

            public boolean in(UUID id, String group) {
                return api.getUsers().uuid(id).map(user -> user.getActiveGroups().contains(api.getGroups().name(group).get())).orElse(false);
            }

            public void add(UUID id, String name, String group) {
                api.getUsers().create(id).addGroup(api.getGroups().name(group).get());
            }

            public void remove(UUID id, String name, String group) {
                api.getUsers().create(id).removeGroup(api.getGroups().name(group).get());
            }
        });
    }

    /** UltraPermissions keeps a record of every player from their first join on. */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        api.getUsers().create(e.getPlayer().getUniqueId());
    }
}
