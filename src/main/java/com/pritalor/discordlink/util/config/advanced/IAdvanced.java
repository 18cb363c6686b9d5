/*
 * Platform-neutral view of the two advanced.yml flags, which AdvancedConfig reads.
 */
package com.pritalor.discordlink.util.config.advanced;

public interface IAdvanced {

    boolean isMulti();

    boolean isControlling();

}
