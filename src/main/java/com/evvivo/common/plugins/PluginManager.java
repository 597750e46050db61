package com.evvivo.common.plugins;

/**
 * Manages the plugins of one SDK instance.
 */
public interface PluginManager {
}
