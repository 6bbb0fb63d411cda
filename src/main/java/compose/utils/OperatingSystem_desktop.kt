/*
 * Reads the JVM's os.name property once, lazily, maps it to an OperatingSystem and exposes the
 * cached result through hostOs.
 */
package compose.utils

private val _hostOs: OperatingSystem by lazy {
    // A missing property yields Other rather than failing.
    val name = System.getProperty("os.name") ?: return@lazy OperatingSystem.Other
    when {
        name == "Mac OS X" -> OperatingSystem.MacOS
        name.startsWith("Win") -> OperatingSystem.Windows
        name == "Linux" -> OperatingSystem.Linux
        else -> OperatingSystem.Other
    }
}

val hostOs: OperatingSystem
    get() = _hostOs
