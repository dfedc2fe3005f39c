/*
 * Something that can be refreshed and can report its current state as an int.
 */
package app.core;

public interface Controllable {

	void refresh();
	int getState();

}
