/*
 * Keeps a linear undo and redo history of reversible commands, and applies each new command as it
 * is added.
 */
package com.zalnetix.Freecell;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history. current is the index of the last command done; the commands past it are the
 * ones that redo does again, and execute drops them.
 */
public final class CommandStack {
	public final List<ReversibleCommand> commands = new ArrayList<ReversibleCommand>();
	public int current;

	public CommandStack(int classId) {
		this.current = -1;
	}

	public final void execute(ReversibleCommand command) {
		// With five commands and current 2, indices 3 and 4 are removed, the new command lands at
		// 3, and current becomes 3.
		while (commands.size() > current + 1) {
			commands.remove(commands.size() - 1);
		}
		commands.add(command);
		current++;
		command.redo();
	}

	public final void undo() {
		if (current > -1) {
			// At -1 there is nothing to undo, and the call does nothing.
			commands.get(current--).undo();
		}
	}

	public final void redo() {
		if (current < commands.size() - 1) {
			commands.get(++current).redo();
		}
	}
}
