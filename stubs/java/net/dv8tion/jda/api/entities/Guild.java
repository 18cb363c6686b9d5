// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleAddEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleRemoveEvent;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.exceptions.HierarchyException;
import net.dv8tion.jda.api.exceptions.InsufficientPermissionException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;
import net.dv8tion.jda.api.requests.restaction.ChannelAction;

import standin.discord.Discord;

/** The one guild of the in-memory Discord: roles, members, channels, categories, emotes. */
public class Guild implements ISnowflake {

    private final JDA jda;
    private final long id;
    private final String name;
    private volatile long ownerId;
    private volatile Role boostRole;
    private final List<Role> roles = new CopyOnWriteArrayList<>();
    private final List<Member> members = new CopyOnWriteArrayList<>();
    private final List<TextChannel> textChannels = new CopyOnWriteArrayList<>();
    private final List<Category> categories = new CopyOnWriteArrayList<>();
    private final List<Emote> emotes = new CopyOnWriteArrayList<>();

    /** Stand-in: made by the world loader. */
    public Guild(JDA jda, long id, String name) {
        this.jda = jda;
        this.id = id;
        this.name = name;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JDA getJDA() {
        return jda;
    }

    // ~~~~~~~~~~~~~ roles ~~~~~~~~~~~~~

    /** All roles, highest first; @everyone is last. */
    public List<Role> getRoles() {
        List<Role> sorted = new ArrayList<>(roles);
        sorted.sort(Collections.reverseOrder());
        return Collections.unmodifiableList(sorted);
    }

    public Role getRoleById(long id) {
        for (Role role : roles) {
            if (role.getIdLong() == id) {
                return role;
            }
        }
        return null;
    }

    public Role getRoleById(String id) {
        return getRoleById(parse(id));
    }

    /**
     * This and the other by-name lookups, and getMembersWithRoles, return a new mutable list,
     * where JDA's lists are unmodifiable.
     */
    public List<Role> getRolesByName(String name, boolean ignoreCase) {
        List<Role> found = new ArrayList<>();
        for (Role role : getRoles()) {
            if (ignoreCase ? role.getName().equalsIgnoreCase(name) : role.getName().equals(name)) {
                found.add(role);
            }
        }
        return found;
    }

    public Role getPublicRole() {
        return getRoleById(id);
    }

    /** The role Discord gives to boosters, or null. */
    public Role getBoostRole() {
        return boostRole;
    }

    // ~~~~~~~~~~~~~ members ~~~~~~~~~~~~~

    public List<Member> getMembers() {
        return Collections.unmodifiableList(new ArrayList<>(members));
    }

    public int getMemberCount() {
        // Counts the stored members; JDA returns the count Discord reports, which can include
        // members that are not cached.
        return members.size();
    }

    public Member getMemberById(long userId) {
        for (Member member : members) {
            if (member.getIdLong() == userId) {
                return member;
            }
        }
        return null;
    }

    public Member getMemberById(String userId) {
        return getMemberById(parse(userId));
    }

    public Member getMember(User user) {
        return user == null ? null : getMemberById(user.getIdLong());
    }

    public boolean isMember(User user) {
        return getMember(user) != null;
    }

    public List<Member> getMembersByName(String name, boolean ignoreCase) {
        List<Member> found = new ArrayList<>();
        for (Member member : members) {
            String n = member.getUser().getName();
            if (ignoreCase ? n.equalsIgnoreCase(name) : n.equals(name)) {
                found.add(member);
            }
        }
        return found;
    }

    public List<Member> getMembersByEffectiveName(String name, boolean ignoreCase) {
        List<Member> found = new ArrayList<>();
        for (Member member : members) {
            String n = member.getEffectiveName();
            if (ignoreCase ? n.equalsIgnoreCase(name) : n.equals(name)) {
                found.add(member);
            }
        }
        return found;
    }

    public List<Member> getMembersWithRoles(Role... roles) {
        List<Member> found = new ArrayList<>();
        for (Member member : members) {
            if (member.getRoles().containsAll(List.of(roles))) {
                found.add(member);
            }
        }
        return found;
    }

    /** Fetches the member from Discord; fails with Unknown Member when the user is not in the guild. */
    public RestAction<Member> retrieveMemberById(long userId) {
        return new RestAction<>(() -> {
            Member member = getMemberById(userId);
            if (member == null) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_MEMBER);
            }
            return member;
        });
    }

    public RestAction<Member> retrieveMemberById(String userId) {
        return retrieveMemberById(parse(userId));
    }

    public RestAction<Member> retrieveMember(User user) {
        return retrieveMemberById(user.getIdLong());
    }

    public Member getSelfMember() {
        return getMember(jda.getSelfUser());
    }

    public long getOwnerIdLong() {
        return ownerId;
    }

    public Member getOwner() {
        return getMemberById(ownerId);
    }

    /** Members boosting the guild, longest boosting first. */
    public List<Member> getBoosters() {
        List<Member> boosters = new ArrayList<>();
        for (Member member : members) {
            if (member.getTimeBoosted() != null) {
                boosters.add(member);
            }
        }
        boosters.sort(Comparator.comparing(Member::getTimeBoosted));
        return Collections.unmodifiableList(boosters);
    }

    public int getBoostCount() {
        // Counts boosting members; JDA returns Discord's number of boosts, which can be higher
        // because one member can boost more than once.
        return getBoosters().size();
    }

    // ~~~~~~~~~~~~~ channels and emotes ~~~~~~~~~~~~~

    public List<TextChannel> getTextChannels() {
        // Text channels, and categories below, keep the order they were added in, where JDA sorts
        // them by position.
        return Collections.unmodifiableList(new ArrayList<>(textChannels));
    }

    public TextChannel getTextChannelById(long id) {
        for (TextChannel channel : textChannels) {
            if (channel.getIdLong() == id) {
                return channel;
            }
        }
        return null;
    }

    public TextChannel getTextChannelById(String id) {
        return getTextChannelById(parse(id));
    }

    public List<TextChannel> getTextChannelsByName(String name, boolean ignoreCase) {
        List<TextChannel> found = new ArrayList<>();
        for (TextChannel channel : textChannels) {
            if (ignoreCase ? channel.getName().equalsIgnoreCase(name) : channel.getName().equals(name)) {
                found.add(channel);
            }
        }
        return found;
    }

    public List<Category> getCategories() {
        return Collections.unmodifiableList(new ArrayList<>(categories));
    }

    public Category getCategoryById(long id) {
        for (Category category : categories) {
            if (category.getIdLong() == id) {
                return category;
            }
        }
        return null;
    }

    public Category getCategoryById(String id) {
        return getCategoryById(parse(id));
    }

    public List<Category> getCategoriesByName(String name, boolean ignoreCase) {
        List<Category> found = new ArrayList<>();
        for (Category category : categories) {
            if (ignoreCase ? category.getName().equalsIgnoreCase(name) : category.getName().equals(name)) {
                found.add(category);
            }
        }
        return found;
    }

    public List<Emote> getEmotes() {
        return Collections.unmodifiableList(new ArrayList<>(emotes));
    }

    public Emote getEmoteById(long id) {
        for (Emote emote : emotes) {
            if (emote.getIdLong() == id) {
                return emote;
            }
        }
        return null;
    }

    public Emote getEmoteById(String id) {
        return getEmoteById(parse(id));
    }

    public List<Emote> getEmotesByName(String name, boolean ignoreCase) {
        List<Emote> found = new ArrayList<>();
        for (Emote emote : emotes) {
            if (ignoreCase ? emote.getName().equalsIgnoreCase(name) : emote.getName().equals(name)) {
                found.add(emote);
            }
        }
        return found;
    }

    public ChannelAction<Category> createCategory(String name) {
        checkName(name);
        checkPermission(Permission.MANAGE_CHANNEL);
        return new ChannelAction<>(overrides -> {
            Category category = new Category(this, Discord.nextId(), name);
            categories.add(category);
            Discord.print("[bot creates category " + name + "] (id " + category.getId() + ")");
            printOverrides("#" + name, overrides);
            return category;
        });
    }

    public ChannelAction<TextChannel> createTextChannel(String name) {
        return createTextChannel(name, null);
    }

    /** Discord makes text channel names lower case with dashes for spaces. */
    public ChannelAction<TextChannel> createTextChannel(String name, Category parent) {
        checkName(name);
        checkPermission(Permission.MANAGE_CHANNEL);
        String cleaned = name.trim().toLowerCase().replaceAll("\\s+", "-");
        return new ChannelAction<>(overrides -> {
            if (parent != null && !categories.contains(parent)) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_CHANNEL);
            }
            TextChannel channel = new TextChannel(this, Discord.nextId(), cleaned, parent);
            textChannels.add(channel);
            Discord.print("[bot creates channel #" + cleaned + "] (id " + channel.getId() + ")"
                    + (parent != null ? " in category " + parent.getName() : ""));
            printOverrides("#" + cleaned, overrides);
            return channel;
        });
    }

    private void printOverrides(String channel, Map<IPermissionHolder, long[]> overrides) {
        for (Map.Entry<IPermissionHolder, long[]> entry : overrides.entrySet()) {
            IPermissionHolder holder = entry.getKey();
            String who = holder instanceof Member ? ((Member) holder).getUser().getName() : ((Role) holder).getName();
            Discord.print("[bot sets permissions in " + channel + " for " + who + ": allow "
                    + Permission.getPermissions(entry.getValue()[0]) + ", deny "
                    + Permission.getPermissions(entry.getValue()[1]) + "]");
        }
    }

    // ~~~~~~~~~~~~~ member changes ~~~~~~~~~~~~~

    public AuditableRestAction<Void> addRoleToMember(Member member, Role role) {
        return modifyMemberRoles(member.getIdLong(), List.of(role), List.of());
    }

    public AuditableRestAction<Void> addRoleToMember(long userId, Role role) {
        return modifyMemberRoles(userId, List.of(role), List.of());
    }

    public AuditableRestAction<Void> addRoleToMember(String userId, Role role) {
        return modifyMemberRoles(parse(userId), List.of(role), List.of());
    }

    public AuditableRestAction<Void> removeRoleFromMember(Member member, Role role) {
        return modifyMemberRoles(member.getIdLong(), List.of(), List.of(role));
    }

    public AuditableRestAction<Void> removeRoleFromMember(long userId, Role role) {
        return modifyMemberRoles(userId, List.of(), List.of(role));
    }

    public AuditableRestAction<Void> removeRoleFromMember(String userId, Role role) {
        return modifyMemberRoles(parse(userId), List.of(), List.of(role));
    }

    public AuditableRestAction<Void> modifyMemberRoles(Member member, Collection<Role> rolesToAdd, Collection<Role> rolesToRemove) {
        return modifyMemberRoles(member.getIdLong(), rolesToAdd, rolesToRemove);
    }

    private AuditableRestAction<Void> modifyMemberRoles(long userId, Collection<Role> add, Collection<Role> remove) {
        checkPermission(Permission.MANAGE_ROLES);
        List<Role> all = new ArrayList<>(add == null ? List.of() : add);
        all.addAll(remove == null ? List.of() : remove);
        for (Role role : all) {
            if (role == null) {
                throw new IllegalArgumentException("Role may not be null");
            }
            if (!role.getGuild().equals(this)) {
                throw new IllegalArgumentException("Role must be from the same guild! Role: " + role);
            }
            if (role.isPublicRole()) {
                throw new IllegalArgumentException("Cannot add or remove the public role of a guild (@everyone)");
            }
            if (role.isManaged()) {
                throw new IllegalArgumentException("Cannot add or remove a managed role: " + role);
            }
            if (!getSelfMember().canInteract(role)) {
                throw new HierarchyException("Can't modify a role with higher or equal highest role than yourself! Role: " + role);
            }
        }
        List<Role> toAdd = new ArrayList<>(add == null ? List.of() : add);
        List<Role> toRemove = new ArrayList<>(remove == null ? List.of() : remove);
        return new AuditableRestAction<>(() -> {
            Member member = getMemberById(userId);
            if (member == null) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_MEMBER);
            }
            for (Role role : all) {
                if (!roles.contains(role)) {
                    throw new ErrorResponseException(ErrorResponse.UNKNOWN_ROLE);
                }
            }
            standinChangeRoles(member, toAdd, toRemove, "bot");
            return null;
        });
    }

    /** Sets or (with null or "") resets a nickname. The bot needs to be above the member. */
    public AuditableRestAction<Void> modifyNickname(Member member, String nickname) {
        if (member.equals(getSelfMember())) {
            checkPermission(Permission.NICKNAME_CHANGE);
        } else {
            checkPermission(Permission.NICKNAME_MANAGE);
            if (!getSelfMember().canInteract(member)) {
                throw new HierarchyException("Cannot modify a member with a higher or equal highest role than yourself!");
            }
        }
        if (nickname != null && nickname.length() > 32) {
            throw new IllegalArgumentException("Nickname must not be more than 32 characters! Nickname: " + nickname);
        }
        String nick = nickname == null || nickname.isEmpty() ? null : nickname;
        long userId = member.getIdLong();
        return new AuditableRestAction<>(() -> {
            Member current = getMemberById(userId);
            if (current == null) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_MEMBER);
            }
            current.standinSetNickname(nick);
            Discord.print(nick == null
                    ? "[bot resets the nickname of " + current.getUser().getName() + "]"
                    : "[bot sets the nickname of " + current.getUser().getName() + " to \"" + nick + "\"]");
            return null;
        });
    }

    private void checkPermission(Permission permission) {
        Member self = getSelfMember();
        if (self == null || !self.hasPermission(permission)) {
            throw new InsufficientPermissionException(permission);
        }
    }

    private static void checkName(String name) {
        if (name == null || name.trim().isEmpty() || name.length() > 100) {
            throw new IllegalArgumentException("Name must be between 1 and 100 characters long: " + name);
        }
    }

    private static long parse(String id) {
        return Long.parseUnsignedLong(id);
    }

    // ~~~~~~~~~~~~~ stand-in: set up by the world loader, changed on the REST thread ~~~~~~~~~~~~~

    public void standinAdd(Object thing) {
        if (thing instanceof Role) {
            roles.add((Role) thing);
        } else if (thing instanceof Member) {
            members.add((Member) thing);
        } else if (thing instanceof TextChannel) {
            textChannels.add((TextChannel) thing);
        } else if (thing instanceof Category) {
            categories.add((Category) thing);
        } else if (thing instanceof Emote) {
            emotes.add((Emote) thing);
        } else {
            throw new IllegalArgumentException("not a guild thing: " + thing);
        }
    }

    public void standinSetOwner(long ownerId) {
        this.ownerId = ownerId;
    }

    public void standinSetBoostRole(Role role) {
        this.boostRole = role;
    }

    public boolean standinRemove(Object thing) {
        if (thing instanceof Category) {
            for (TextChannel channel : textChannels) {
                if (thing.equals(channel.getParent())) {
                    channel.standinSetParent(null);
                }
            }
        }
        return members.remove(thing) || textChannels.remove(thing) || categories.remove(thing);
    }

    /**
     * Gives and takes roles, prints each change with who made it ("bot" or the console's
     * admin) and sends the role events Discord echoes back.
     */
    public void standinChangeRoles(Member member, Collection<Role> add, Collection<Role> remove, String actor) {
        List<Role> added = new ArrayList<>();
        List<Role> removed = new ArrayList<>();
        String who = member.getUser().getName();
        for (Role role : add) {
            boolean changed = member.standinAddRole(role);
            if (changed) {
                added.add(role);
            }
            Discord.print("[" + actor + " adds role " + role.getName() + " to " + who + "]" + (changed ? "" : " (already had it)"));
        }
        for (Role role : remove) {
            boolean changed = member.standinRemoveRole(role);
            if (changed) {
                removed.add(role);
            }
            Discord.print("[" + actor + " removes role " + role.getName() + " from " + who + "]" + (changed ? "" : " (did not have it)"));
        }
        if (!added.isEmpty()) {
            Discord.fire(jda, new GuildMemberRoleAddEvent(jda, member, added));
        }
        if (!removed.isEmpty()) {
            Discord.fire(jda, new GuildMemberRoleRemoveEvent(jda, member, removed));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Guild && ((Guild) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "G:" + name + "(" + getId() + ")";
    }
}
