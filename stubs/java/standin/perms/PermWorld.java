// Stand-in helper (not a real library): the world's `permissions:` section and the `group` console verb of the permission stand-ins.
package standin.perms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Out;
import standin.ServerConsole;
import standin.StandIn;
import standin.World;

/**
 * One section serves every permission stand-in: {@code permissions: {groups: [..], members: {NAME: [GROUP, ..]}}},
 * players by name with the UUID the server gives them.
 */
public final class PermWorld {

    /** What the `group` verb asks of the enabled permission plugin; each answers through its own API. */
    public interface Groups {
        Collection<String> all();

        boolean in(UUID id, String group);

        void add(UUID id, String name, String group);

        void remove(UUID id, String name, String group);
    }

    private PermWorld() {
    }

    /** The server's UUID for the name: a known player's, else the offline-mode UUID. */
    public static UUID uuid(String name) {
        return StandIn.server().uuidOf(name);
    }

    public static List<String> groups() {
        return strings(World.section("permissions").get("groups"));
    }

    /** Player name to the groups the world puts them in, in file order. */
    public static Map<String, List<String>> members() {
        Map<String, List<String>> members = new LinkedHashMap<>();
        Object section = World.section("permissions").get("members");
        if (section instanceof Map) {
            ((Map<?, ?>) section).forEach((name, groups) -> members.put(String.valueOf(name), strings(groups)));
        }
        return members;
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof Collection) {
            for (Object o : (Collection<?>) list) out.add(String.valueOf(o));
        }
        return out;
    }

    /** Registers `group add|remove NAME GROUP` and `group list NAME`, run on the main thread. */
    public static void registerVerb(String plugin, Groups groups) {
        ServerConsole.verb("group", rest -> {
            String[] args = rest.split("\\s+");
            boolean list = args.length == 2 && args[0].equals("list");
            if (!list && !(args.length == 3 && (args[0].equals("add") || args[0].equals("remove")))) {
                throw new ServerConsole.UsageException("group add|remove NAME GROUP, group list NAME");
            }
            StandIn.onMain(() -> Out.println("[" + plugin + "] "
                    + (list ? list(groups, args[1]) : change(groups, args[0].equals("add"), args[1], args[2]))));
        });
    }

    private static String list(Groups groups, String name) {
        UUID id = uuid(name);
        List<String> in = new ArrayList<>();
        for (String group : groups.all()) {
            if (groups.in(id, group)) in.add(group);
        }
        return name + ": " + (in.isEmpty() ? "no groups" : String.join(", ", in));
    }

    private static String change(Groups groups, boolean add, String name, String group) {
        UUID id = uuid(name);
        if (!groups.all().contains(group)) return "no group " + group;
        boolean in = groups.in(id, group);
        if (add == in) return name + (in ? " is already in " : " is not in ") + group;
        if (add) {
            groups.add(id, name, group);
        } else {
            groups.remove(id, name, group);
        }
        return name + (add ? " added to " : " removed from ") + group;
    }
}
