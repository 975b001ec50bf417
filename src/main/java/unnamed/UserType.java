/*
 * Two kinds of user; TestApplet.init selects CHIA for applet runs.
 */
package unnamed;

public enum UserType {
	PROF,
	CHIA
}
