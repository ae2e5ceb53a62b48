package storage

import java.io.File

/** The folder where the cached settings file is kept. */
class SettingsStorage(@JvmField val rootDir: File)
