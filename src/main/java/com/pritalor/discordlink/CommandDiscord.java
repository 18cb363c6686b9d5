/*
 * Handles the in-game /discord command by routing its first argument to a handler for invite,
 * linking, unlinking, player lookup, group-role pair listing, booster groups or the editor UI.
 * Handlers read link state from LinkCache and settings from PluginConfig and SyncCache. Discord
 * lookups run inside Scheduler.runAsync callbacks, and the replies are posted back through
 * Scheduler.run. Linking does not bind accounts directly: it checks that neither side is linked,
 * that the user is a guild member and that the player is not on cooldown, then creates a
 * ConfirmRequestMinecraft.
 */
package com.pritalor.discordlink;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.link.Unlink;
import com.pritalor.discordlink.plugin.Command;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.sync.SyncCache;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Help;
import com.pritalor.discordlink.util.Util;
import com.pritalor.discordlink.util.chat.InfoList;
import com.pritalor.discordlink.verify.VerifyCooldown;
import com.pritalor.discordlink.verify.minecraft.ConfirmRequestMinecraft;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.User;

public class CommandDiscord implements Command {

    /**
     * Fetched once when the class is initialised and shared by every instance; the pair and
     * booster listings use it only to check whether a permission group exists.
     */
    private static IPermPlugin permission = DiscordLink.getPermPlugin();

    @Override
    public void onCommand(Sender sender, String[] args) {
        // A bare /discord shows the invite. Any other first word is matched case-insensitively, so
        // "LINK" and "link" behave the same.
        if (args.length == 0) {
            processInvite(sender);
        } else {
            switch (args[0].toLowerCase()) {
            case "link":
                processLink(sender, args);
                break;
            case "unlink":
                processUnlink(sender);
                break;
            case "pairs":
                processPairs(sender, args);
                break;
            case "bgroups":
                processBoostGroups(sender);
                break;
            // "edit" falls through to "ui", so both words open the same editor.
            case "edit":
            case "ui":
                processUi(sender);
                break;
            // Unknown words, including "@name" lookups, go to processDefault, which shows help for
            // anything not starting with "@".
            default:
                processDefault(sender, args);
            }
        }
    }

    private void processInvite(Sender sender) {
        Chat.message(sender, Locale.MESSAGE_DISCORD_HEADER.getMainMessage());
        // The clickable Bungee message is used only when the platform supports chat events and the
        // sender supports Bungee components. Otherwise the invite from the config is printed as
        // plain text.
        if (Plugin.supportsChatEvents() && sender.supportsBungee()) {
            boolean linked = false;
            // Only a player with a cached link whose isLinked() is true counts as linked. Console
            // senders and players without a cache entry get the unlinked variant of the join
            // message.
            if (sender instanceof Player) {
                Link link = LinkCache.getCachedLink(((Player) sender).getUniqueId());
                if (link != null) {
                    if (link.isLinked()) {
                        linked = true;
                    }
                }
            }
            sender.sendBungee(Locale.MISC_JOIN.getWithJoin(linked));
        } else {
            Chat.message(sender, Chat.BLURPLE + Locale.LABEL_DISCORD_INVITE + ":");
            Chat.info(sender, PluginConfig.getInvite());
        }
    }

    private void processLink(Sender sender, String[] args) {
        // With reaction linking enabled this command does nothing. Non-player senders are also
        // ignored without a reply.
        if (!PluginConfig.isReactionLinking()) {
            if (sender instanceof Player) {
                if (Permissions.canLink(sender)) {
                    Player player = (Player) sender;
                    UUID playerId = player.getUniqueId();
                    Link link = LinkCache.getCachedLink(playerId);
                    // A missing cache entry and an entry that is not linked are treated the same.
                    // Both let the request continue.
                    if (link == null || !link.isLinked()) {
                        if (args.length > 1) {
                            String discordString = args[1];
                            // Any argument containing "#" is looked up as a tag, for example
                            // "Name#1234". Anything else must parse as a long Discord ID, for
                            // example "123456789012345678".
                            if (discordString.contains("#")) {
                                Scheduler.runAsync(() -> {
                                    User user = DiscordUtil.getUser(discordString);
                                    if (user != null) {
                                        processLinkUser(player, user);
                                    } else {
                                        Scheduler.run(() -> {
                                            Chat.warn(player, Locale.WARN_USER_NOT_FOUND.fromMember(discordString));
                                        });
                                    }
                                });
                            } else {
                                try {
                                    long discordID = Long.parseLong(discordString);
                                    Scheduler.runAsync(() -> {
                                        User user = DiscordUtil.getUser(discordID);
                                        if (user != null) {
                                            processLinkUser(player, user);
                                        } else {
                                            Scheduler.run(() -> {
                                                Chat.warn(player, Locale.WARN_USER_NOT_FOUND_ID);
                                            });
                                        }
                                    });
                                } catch (Exception ignored) {
                                    Chat.warn(player, Locale.INFO_FORMAT.fromFormat("/discord link [" + Locale.ARG_DISCORD_ID + "]"));
                                }
                            }
                        } else {
                            Chat.warn(player, Locale.INFO_FORMAT.fromFormat("/discord link [" + Locale.ARG_DISCORD_TAG + "]"));
                        }
                    } else {
                        Chat.warn(player, Locale.WARN_PLAYER_ALREADY_LINKED);
                    }
                } else {
                    Chat.warn(sender, Locale.WARN_NOT_PERMITTED);
                }
            }
        }
    }

    /**
     * Runs after a Discord user has been resolved. It checks the Discord side of the link, because
     * the caller only checked the player's side.
     */
    private void processLinkUser(Player player, User user) {
        UUID playerId = player.getUniqueId();
        // getLink delivers its result through a callback. A null link or an unlinked one both mean
        // the Discord account is free.
        LinkCache.getLink(user.getIdLong(), link -> {
            if (link == null || !link.isLinked()) {
                Scheduler.runAsync(() -> {
                    Member member = DiscordUtil.getMember(user);
                    // A user who is not a member of the guild cannot be sent a request, so it
                    // stops here with a warning.
                    if (member != null) {
                        Scheduler.run(() -> {
                            // The cooldown is checked when the reply is posted, not when the
                            // command starts. The warning shows the time left from
                            // getCoolDuration.
                            if (!VerifyCooldown.isCooling(playerId)) {
                                Chat.info(player, Locale.SUCCESS_REQUEST_SENT.fromMember(member));
                                // The request object is created and not kept here; the
                                // confirmation flow continues from its constructor.
                                new ConfirmRequestMinecraft(player, member);
                            } else {
                                Chat.warn(player, Locale.WARN_REQUEST_COOLING.fromTime(VerifyCooldown.getCoolDuration(playerId)));
                            }
                        });
                    } else {
                        Scheduler.run(() -> {
                            Chat.warn(player, Locale.WARN_USER_NOT_MEMBER);
                        });
                    }
                });
            } else {
                Chat.warn(player, Locale.WARN_USER_ALREADY_LINKED.fromUser(user));
            }
        });
    }

    private void processUnlink(Sender sender) {
        if (!PluginConfig.isReactionLinking()) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                UUID playerId = player.getUniqueId();
                // While an unlink for this player is already in progress, repeated commands are
                // ignored without a message. This stops a second unlink from starting.
                if (!Unlink.isUnlinking(playerId)) {
                    Link link = LinkCache.getCachedLink(playerId);
                    if (link != null && link.isLinked()) {
                        // The success message is sent from the callback, so it only appears once
                        // Unlink.processUnlink completes.
                        Unlink.processUnlink(player, link, () -> {
                            Chat.info(player, Locale.SUCCESS_UNLINKED);
                        });
                    } else {
                        Chat.warn(player, Locale.WARN_NOT_LINKED);
                    }
                }
            }
        }
    }

    private void processDefault(Sender sender, String[] args) {
        String sub = args[0];
        if (sub.startsWith("@")) {
            // The name is lowercased before it is compared. Locale.MISC_ME must therefore be
            // lowercase to match, and player names are searched in lowercase.
            String playerName = sub.substring(1).toLowerCase();
            // "@" on its own and "@me" both mean the sender, and need no permission. The console
            // gets a usage hint because it has no player record.
            if (playerName.equals(Locale.MISC_ME.toString()) || playerName.equals("")) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    processInfoPlayer(sender, player, true);
                } else {
                    Chat.warn(sender, Locale.INFO_FORMAT.fromFormat("/discord @[" + Locale.ARG_PLAYER + "]"));
                }
            } else {
                // Looking up another player requires the check permission, and the player must be
                // found by MinecraftServer.getPlayer.
                if (Permissions.canCheck(sender)) {
                    Player player = MinecraftServer.getPlayer(playerName);
                    if (player != null) {
                        processInfoPlayer(sender, player, false);
                    } else {
                        Chat.warn(sender, Locale.WARN_PLAYER_NOT_FOUND.fromPlayer(playerName));
                    }
                } else {
                    Chat.warn(sender, Locale.WARN_NOT_PERMITTED);
                }
            }
        } else {
            Help.sendTo(sender);
        }
    }

    private void processInfoPlayer(Sender sender, Player player, boolean meCheck) {
        // meCheck selects the first-person message variants for self lookups, and the third-person
        // ones for lookups about others.
        Locale linkedMessage = meCheck ? Locale.INFO_LINKED_ME : Locale.INFO_LINKED;
        Locale unlinkedMessage = meCheck ? Locale.INFO_NOT_LINKED_ME : Locale.INFO_NOT_LINKED;

        Link link = LinkCache.getCachedLink(player.getUniqueId());
        if (link != null && link.isLinked()) {
            long discordId = link.getDiscordId();
            Scheduler.runAsync(() -> {
                Member member = DiscordUtil.getMember(discordId);
                Scheduler.run(() -> {
                    // A link whose Discord member cannot be resolved, for example after they left
                    // the guild, is reported the same way as no link.
                    if (member != null) {
                        Chat.info(sender, linkedMessage.fromPlayerMember(player.getName(), member));
                    } else {
                        Chat.info(sender, unlinkedMessage.fromPlayer(player.getName()));
                    }
                });
            });
        } else {
            Chat.info(sender, unlinkedMessage.fromPlayer(player.getName()));
        }
    }

    private void processPairs(Sender sender, String[] args) {
        if (Permissions.canEdit(sender)) {
            Scheduler.runAsync(() -> {
                boolean roleWarning = false;
                List<String> items = new ArrayList<>();
                // Each pair becomes one display line: the group in gray if it exists or in warning
                // colour if not, a connector from the link status, and the role name in its
                // closest chat colour. When the role is missing, its raw ID is shown in warning
                // colour.
                for (GroupRolePair pair : SyncCache.getPairs()) {
                    boolean groupExists = permission.groupExists(pair.getGroupName());
                    Role role = DiscordUtil.getRole(pair.getRoleIdLong());
                    int botPosition = DiscordUtil.getBotPosition();
                    CachedPair cachedPair;
                    if (role != null) {
                        cachedPair = new CachedPair(groupExists, new CachedRole(role.getName(), role.getIdLong(), role.getColor(), role.getPosition(), role.isPublicRole()), botPosition, pair.getSource());
                    } else {
                        // A role that no longer exists gets a null CachedRole and a bot position
                        // of 0, so the line falls back to the raw role ID.
                        cachedPair = new CachedPair(groupExists, null, 0, pair.getSource());
                    }
                    // The bot-role-too-low marker applies only to pairs whose source is Minecraft.
                    // One such pair adds a trailing "*" and sets the footer warning.
                    boolean tooLow = cachedPair.botTooLow(botPosition) && pair.getSource() == Server.MINECRAFT;
                    if (tooLow) {
                        roleWarning = true;
                    }
                    String warningString = tooLow ? Chat.WARN + " *" : "";
                    String groupString = groupExists ? "§7[" + pair.getGroupName() + "]" : Chat.WARN + pair.getGroupName();
                    String roleString = cachedPair.isRoleExists() ? getRoleString(cachedPair.getCachedRole()) : Chat.WARN + pair.getRoleId();
                    String connector = cachedPair.getLinkStatus().getHorizontal(pair.getSource());
                    items.add(groupString + " " + connector + " " + roleString + warningString);
                }
                // Copied into an effectively final local so the Scheduler.run lambda can capture
                // it.
                boolean fRoleWarning = roleWarning;
                Scheduler.run(() -> {
                    // Seven lines per page, so 15 pairs give pages 1 to 3. Without a second
                    // argument, page 1 is shown.
                    InfoList infoList = new InfoList(Chat.PRIMARY + Locale.LABEL_GROUP_ROLE_PAIRS.toString() + ":", items, 7);
                    int page = args.length > 1 ? Util.parseAmount(args[1]) : 1;
                    infoList.displayTo(sender, page);
                    if (fRoleWarning) {
                        Chat.warn(sender, "* " + Locale.WARN_BOT_ROLE_TOO_LOW);
                    }
                });
            });
        } else {
            Chat.warn(sender, Locale.WARN_NOT_PERMITTED);
        }
    }

    private String getRoleString(CachedRole cachedRole) {
        // Roles with no colour use ColorUtil.DEFAULT_ROLE_COLOR before being mapped to the nearest
        // chat colour code.
        Color color = cachedRole.getColor() != null ? cachedRole.getColor() : ColorUtil.DEFAULT_ROLE_COLOR;
        return ColorUtil.getClosest(color) + "(" + cachedRole.getName() + ")";
    }

    private void processBoostGroups(Sender sender) {
        if (Permissions.canEdit(sender)) {
            Chat.info(sender, Chat.PRIMARY + Locale.LABEL_BOOSTER_GROUPS + ":");
            Chat.message(sender, Chat.BOOST + Locale.LABEL_BOOSTER + "§7" + " - " + getGroupString(SyncCache.getBoostGroup()));
            // Lists badge tiers 1 through 9 under the general booster group. The loop index is
            // shifted by one because tiers start at 1.
            for (int i = 0; i < 9; i++) {
                int tier = i + 1;
                Chat.message(sender, Chat.BOOST + Locale.LABEL_BADGE_TIER.fromLevel(tier) + "§7" + " - " + getGroupString(SyncCache.getBadgeGroup(tier)));
            }
        }
    }

    private String getGroupString(String string) {
        // A null group prints a warning-coloured "-". An existing group is shown in gray brackets,
        // and an unknown one in warning colour.
        if (string != null) {
            string = permission.groupExists(string) ? "§7[" + string + "]" : Chat.WARN + string;
        } else {
            string = Chat.WARN + "-";
        }
        return string;
    }

    private void processUi(Sender sender) {
        // The editor can only open for a player. Console senders get no reply, and players without
        // edit permission are warned.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Permissions.canEdit(player)) {
                Plugin.launchUi(player);
            } else {
                Chat.warn(sender, Locale.WARN_NOT_PERMITTED);
            }
        }
    }

}
