/*
 * A move that can be applied again with redo and taken back with undo.
 */
package com.zalnetix.Freecell;

public interface ReversibleCommand {
	public void redo();
	public void undo();
}
