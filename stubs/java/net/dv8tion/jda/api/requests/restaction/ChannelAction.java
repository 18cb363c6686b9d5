// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.requests.restaction;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.IPermissionHolder;

/**
 * Creating a channel or category. Permission overrides added here are set on the new channel
 * (and printed); the stand-in does not enforce them.
 */
public class ChannelAction<T> extends AuditableRestAction<T> {

    private final Function<Map<IPermissionHolder, long[]>, T> create;
    private final Map<IPermissionHolder, long[]> overrides = new LinkedHashMap<>();

    public ChannelAction(Function<Map<IPermissionHolder, long[]>, T> create) {
        super(null);
        this.create = create;
    }

    @Override
    protected T execute() {
        return create.apply(overrides);
    }

    public ChannelAction<T> addPermissionOverride(IPermissionHolder target, long allow, long deny) {
        if (target == null) {
            throw new IllegalArgumentException("Override Role/Member may not be null");
        }
        overrides.put(target, new long[]{allow, deny});
        return this;
    }

    public ChannelAction<T> addPermissionOverride(IPermissionHolder target, Collection<Permission> allow,
                                                  Collection<Permission> deny) {
        return addPermissionOverride(target, Permission.getRaw(allow), Permission.getRaw(deny));
    }

    @Override
    public ChannelAction<T> reason(String reason) {
        super.reason(reason);
        return this;
    }
}
