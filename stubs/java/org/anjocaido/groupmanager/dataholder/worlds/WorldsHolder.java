// Stand-in for GroupManager (not the real plugin): the worlds; the stand-in has the default one only.
package org.anjocaido.groupmanager.dataholder.worlds;

import org.anjocaido.groupmanager.dataholder.OverloadedWorldHolder;

public class WorldsHolder {

    private final OverloadedWorldHolder defaultWorld;

    public WorldsHolder(OverloadedWorldHolder defaultWorld) {
        this.defaultWorld = defaultWorld;
    }

    public OverloadedWorldHolder getDefaultWorld() {
        return defaultWorld;
    }
}
