/*
 * Stand-in for the ad-id shell SDK of both home pages: its names are the remote config's
 * (config.remote.ConfigManager answers getAdId and getLocationId from remote_config_<GROUP>_<KEY>).
 */
package com.gold.shell

typealias AdIdProvider = config.remote.ConfigManager
typealias AdScene = config.remote.ConfigGroup
typealias AdFeature = config.remote.ConfigGroup
typealias AdPosition = config.remote.ConfigKey
typealias AdPlacement = config.remote.ConfigKey
