package com.zalnetix.Freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvira.myframework.math.Rectangle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelTest {

	@Test
	public void commandStackUndoesAndRedoesInOrder() {
		List<String> log = new ArrayList<>();
		CommandStack stack = new CommandStack(0);
		for (String name : new String[] {"a", "b", "c"}) {
			stack.execute(new ReversibleCommand() {
				public void redo() { log.add("redo " + name); }
				public void undo() { log.add("undo " + name); }
			});
		}
		stack.undo();
		stack.undo();
		stack.redo();
		// A new command drops the undone "c": redo has nothing left to do.
		stack.execute(new ReversibleCommand() {
			public void redo() { log.add("redo d"); }
			public void undo() { log.add("undo d"); }
		});
		stack.redo();
		stack.undo();
		stack.undo();
		stack.undo();
		stack.undo();
		assertEquals(Arrays.asList("redo a", "redo b", "redo c", "undo c", "undo b", "redo b",
				"redo d", "undo d", "undo b", "undo a"), log);
	}

	@Test
	public void animationEndsAtItsTargetAndClearsTheFlag() {
		Card card = new Card(new Rectangle(300, 400, 88, 118), 1, 5, false);
		Animation animation = new Animation(card, 0, 0, 300, 400);
		assertTrue(card.isAnimation);
		assertTrue(animation.move(0.01f));
		assertTrue(animation.x > 0 && animation.x < 300);
		while (animation.move(0.01f)) {
		}
		assertEquals(300, animation.x, 0);
		assertEquals(400, animation.y, 0);
		assertFalse(card.isAnimation);
	}
}
