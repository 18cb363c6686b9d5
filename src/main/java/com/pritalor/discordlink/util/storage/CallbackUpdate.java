/*
 * Callback that signals an update has finished; it carries no result.
 */
package com.pritalor.discordlink.util.storage;

public interface CallbackUpdate {

    public void onUpdateDone();

}
