/*
 * Holds the shared role-permission nodes in one static list. The constructor appends what
 * NodeFlatFile loads, reload replaces the list from disk, and shutdown writes the list out and
 * then empties it. getPlayerNodes splits the list for one player into nodes whose permission the
 * player has and nodes the player lacks.
 */
package com.pritalor.discordlink.sync.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class NodeCache {

    private static List<Node> nodes = new ArrayList<>();
    private static NodeFlatFile nodeFlatFile = new NodeFlatFile();

    public NodeCache() {
        nodes.addAll(nodeFlatFile.load());
    }

    public static void reload() {
        nodes.clear();
        nodes.addAll(nodeFlatFile.load());
    }

    public static void shutdown() {
        nodeFlatFile.store(nodes);
        nodes.clear();
    }

    public static void addNode(Node node) {
        nodes.add(node);
    }

    /**
     * Removes by list position, so the index must match the current order of getNodes.
     */
    public static void removeNode(int index) {
        nodes.remove(index);
    }

    public static boolean hasNode(Node node) {
        return nodes.contains(node);
    }

    /**
     * Returns the live list, so edits made through it are what shutdown stores.
     */
    public static List<Node> getNodes() {
        return nodes;
    }

    public static PlayerNodes getPlayerNodes(Player player) {
        // Operators get two empty lists, so no role is added or removed for them.
        if (player.isOp()) {
            return new PlayerNodes(Collections.EMPTY_LIST, Collections.EMPTY_LIST);
        }
        List<Node> toAdd = new ArrayList<>();
        List<Node> toRemove = new ArrayList<>();
        for (Node node : nodes) {
            if (player.hasPermission(node.getPermissionNode())) {
                toAdd.add(node);
            } else {
                toRemove.add(node);
            }
        }
        return new PlayerNodes(toAdd, toRemove);
    }

}
