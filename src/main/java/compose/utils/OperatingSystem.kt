@file:JvmName("OperatingSystemKt")

package compose.utils

/**
 * Cross-platform operating system.
 */
enum class OperatingSystem {
    MacOS,
    Windows,
    Linux,
    Android,
    iOS,
    /**
     * Used when the platform is not recognized.
     */
    Other,
}

/**
 * `true` if this OS is from Apple (Mac, iPhone, ...).
 */
fun OperatingSystem.isFromApple(): Boolean = this == OperatingSystem.MacOS || this == OperatingSystem.iOS

/**
 * `true` if this is a desktop OS (Mac, Windows or Linux, no mobile)
 */
val OperatingSystem.isDesktop: Boolean get() = this == OperatingSystem.MacOS || this == OperatingSystem.Windows || this == OperatingSystem.Linux
