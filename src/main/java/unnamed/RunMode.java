package unnamed;

/**
 * Applet/Application runtime.
 */
public enum RunMode {
    Applet,
    Standalone
}
