package remoteconfig

import configstore.RemoteConfigCore

/** Holds the remote config store that AppConfig reads its values from. */
class RemoteConfigHolder(val core: RemoteConfigCore)
