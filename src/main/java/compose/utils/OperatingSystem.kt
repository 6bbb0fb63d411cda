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
