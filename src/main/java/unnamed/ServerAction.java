package unnamed;

/**
 * Identifiers of server actions supported
 *
 */
public enum ServerAction {
	Upload,

	Backup,

	Restart
}
