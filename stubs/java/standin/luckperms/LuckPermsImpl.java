// Stand-in for LuckPerms (not the real plugin): users, groups, inheritance nodes and the event bus in memory.
package standin.luckperms;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.EventSubscription;
import net.luckperms.api.event.LuckPermsEvent;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.InheritanceNode;

import standin.StandIn;

/**
 * The target behind LuckPerms, UserManager, GroupManager, EventBus and NodeBuilderRegistry (their
 * called members do not clash). Every user and group is always loaded.
 */
public class LuckPermsImpl {

    final LuckPerms api = Api.of(LuckPerms.class, this);
    private final Map<String, Holder> groups = new LinkedHashMap<>();
    private final Map<UUID, Holder> users = new ConcurrentHashMap<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    LuckPermsImpl(List<String> groupNames) {
        groupNames.forEach(name -> groups.put(name, new Holder(name, null)));
    }

    public UserManager getUserManager() {
        return Api.of(UserManager.class, this);
    }

    public GroupManager getGroupManager() {
        return Api.of(GroupManager.class, this);
    }

    public EventBus getEventBus() {
        return Api.of(EventBus.class, this);
    }

    public NodeBuilderRegistry getNodeBuilderRegistry() {
        return Api.of(NodeBuilderRegistry.class, this);
    }

    // UserManager

    /** Null for a user that is not loaded. */
    public User getUser(UUID id) {
        Holder holder = users.get(id);
        return holder == null ? null : holder.user;
    }

    public CompletableFuture<User> loadUser(UUID id, String username) {
        // LuckPerms loads a user from storage asynchronously. Here the future is already complete,
        // and once a user is loaded it stays in memory, since nothing unloads it.
        return CompletableFuture.completedFuture(users.computeIfAbsent(id, key -> new Holder(username, id)).user);
    }

    /** Data lives in memory only, so there is nothing to write. */
    public CompletableFuture<Void> saveUser(User user) {
        return CompletableFuture.completedFuture(null);
    }

    // GroupManager

    /** Null for a group that does not exist. */
    public Group getGroup(String name) {
        Holder holder = groups.get(name);
        return holder == null ? null : holder.group;
    }

    public Set<Group> getLoadedGroups() {
        Set<Group> loaded = new LinkedHashSet<>();
        groups.values().forEach(holder -> loaded.add(holder.group));
        return loaded;
    }

    // EventBus

    @SuppressWarnings("unchecked")
    public <T extends LuckPermsEvent> EventSubscription<T> subscribe(Object plugin, Class<T> eventClass, Consumer<? super T> handler) {
        Subscription subscription = new Subscription(eventClass, (Consumer<Object>) handler);
        subscriptions.add(subscription);
        // The proxy forwards to the Subscription record, which has no close method. Closing this
        // subscription therefore throws UnsupportedOperationException instead of unsubscribing as
        // in LuckPerms.
        return Api.of(EventSubscription.class, subscription);
    }

    public <T extends LuckPermsEvent> EventSubscription<T> subscribe(Class<T> eventClass, Consumer<? super T> handler) {
        return subscribe(null, eventClass, handler);
    }

    /** LuckPerms posts its events off the main thread. */
    private void post(LuckPermsEvent event) {
        StandIn.async(() -> {
            for (Subscription subscription : subscriptions) {
                if (subscription.eventClass.isInstance(event)) subscription.handler.accept(event);
            }
        });
    }

    // NodeBuilderRegistry

    public InheritanceNode.Builder forInheritance() {
        return new Inheritance(null).builder;
    }

    /** A user or a group with its own nodes; also the target of its NodeMap. */
    public class Holder {

        private final String name;
        private final UUID id;
        final User user;
        final Group group;
        private final List<Node> nodes = new CopyOnWriteArrayList<>();

        Holder(String name, UUID id) {
            this.name = name;
            this.id = id;
            this.user = id == null ? null : Api.of(User.class, this);
            this.group = id == null ? Api.of(Group.class, this) : null;
        }

        public UUID getUniqueId() {
            return id;
        }

        public String getUsername() {
            return name;
        }

        public String getName() {
            return name;
        }

        public NodeMap data() {
            return Api.of(NodeMap.class, this);
        }

        public Collection<Node> getNodes() {
            return List.copyOf(nodes);
        }

        public Collection<Node> toCollection() {
            return getNodes();
        }

        public DataMutateResult add(Node node) {
            // Nodes are compared by key alone, so a node with the same key but a different value
            // or context counts as already held. LuckPerms also compares value and contexts.
            if (has(node)) return DataMutateResult.FAIL_ALREADY_HAS;
            nodes.add(node);
            recalculated();
            return DataMutateResult.SUCCESS;
        }

        public DataMutateResult remove(Node node) {
            if (!nodes.removeIf(held -> held.getKey().equals(node.getKey()))) return DataMutateResult.FAIL_LACKS;
            recalculated();
            return DataMutateResult.SUCCESS;
        }

        private boolean has(Node node) {
            return nodes.stream().anyMatch(held -> held.getKey().equals(node.getKey()));
        }

        private void recalculated() {
            // Only users post an event here. Groups post none, while LuckPerms fires
            // GroupDataRecalculateEvent when a group's data changes.
            if (user != null) post(Api.of(UserDataRecalculateEvent.class, new Recalculated(user)));
        }
    }

    /** The target of an inheritance node and of its builder. */
    public static class Inheritance {

        private String groupName;
        final InheritanceNode.Builder builder = Api.of(InheritanceNode.Builder.class, this);

        Inheritance(String groupName) {
            this.groupName = groupName;
        }

        public InheritanceNode.Builder group(String group) {
            this.groupName = group;
            return builder;
        }

        public InheritanceNode build() {
            return Api.of(InheritanceNode.class, new Inheritance(groupName));
        }

        public String getGroupName() {
            return groupName;
        }

        public String getKey() {
            return "group." + groupName;
        }

        public boolean getValue() {
            return true;
        }

        @Override
        public String toString() {
            return getKey();
        }
    }

    public class Recalculated {

        private final User user;

        Recalculated(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

        public LuckPerms getLuckPerms() {
            return api;
        }

        public Class<UserDataRecalculateEvent> getEventType() {
            return UserDataRecalculateEvent.class;
        }
    }

    private record Subscription(Class<?> eventClass, Consumer<Object> handler) {
    }
}
