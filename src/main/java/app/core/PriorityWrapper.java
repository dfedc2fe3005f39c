/*
 * A QuickMenuApp built from another one, with an added public level.
 */
package app.core;

public class PriorityWrapper extends QuickMenuApp {
	public int level;
	public PriorityWrapper(int level, QuickMenuApp qMenu) {
		super(qMenu);
		this.level = level;
	}
}
