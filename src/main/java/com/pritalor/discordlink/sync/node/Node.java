/*
 * Wraps a Discord role id together with the permission string built from it, discordlink.role.
 * followed by the id. Both constructors build the same string, so id 42 always gives
 * discordlink.role.42.
 */
package com.pritalor.discordlink.sync.node;

import java.util.Objects;

import net.dv8tion.jda.api.entities.Role;

public class Node {

    private final String permissionNode;
    private final long id; // -> role id

    public Node(Role role) {
        this.id = role.getIdLong();
        permissionNode = "discordlink.role." + id;
    }

    public Node(long id) {
        this.id = id;
        permissionNode = "discordlink.role." + id;
    }

    public long getID() {
        return id;
    }

    public String getPermissionNode() {
        return permissionNode;
    }

    public Node copy() {
        return new Node(id);
    }

    /**
     * Equality and hashing use only the id, so two nodes for the same role match in
     * NodeCache.hasNode however they were built.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Node node = (Node) o;
        return id == node.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

}
