/*
 * Holds one game in a FreecellGameManager built in the constructor and draws it. present paints
 * each frame in layers: the slots, the face-down wad, the top card of each home cell, every column
 * card, each free cell's card, the move count, the dragged cards, then the cards of
 * Move.animation. configurationChanged puts every card back on the FreecellAssets rectangles, so
 * it has to run after those are recomputed. undo steps back through the manager's CommandStack,
 * limited to recent commands unless historyReward is set.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public final class FreecellScreen extends Screen{
	final int STATE_INITIAL = 1;
	final int STATE_RUNNING = 2;
	/**
	 * Starts in STATE_INITIAL and becomes STATE_RUNNING in the constructor when the manager
	 * reports isGameInfo.
	 */
	public int state = STATE_INITIAL;
	
	public Rectangle upRectangle, downRectangle;
	public int touchCount = 0;
	public float touchTime;
	public boolean historyReward = false;
	
	public boolean isHistoryDialog = false;
	
	public FreecellGameManager gameManager;
	
	public FreecellGame freecellGame;
	public FreecellScreen(FreecellGame game) {
		super(game);
		
		freecellGame = game;
		gameManager = new FreecellGameManager(freecellGame);
		if (gameManager.isGameInfo)
			state = STATE_RUNNING;
		
	}
	
	public final void configurationChanged(){
		FreecellGameManager gm = gameManager;
		// A fresh CommandStack drops all undo history, so nothing from before the change can be
		// undone.
		gm.commandStack = new CommandStack();
		gm.commandStack = new CommandStack();
		// An unfinished drag is cleared by replacing the move list with an empty one.
		if (gm.move.size() > 0) {
			gm.moveBefore.addAll(gm.move);
			gm.moveBefore = new ArrayList<Card>();
			gm.move = new ArrayList<Card>();
		}
		
		for (Card card : gm.cardwad)
			card.setRectangle(FreecellAssets.cardwadRectangle);
		
		for (int i = 0; i < 4; i++) {
			for (Card card : gm.freecell[i]) {
				card.setRectangle(FreecellAssets.freecellRectangle[i]);
			}
		}
		
		for (int i = 0; i < 4; i++) {
			for (Card card : gm.homecell[i]) {
				card.setRectangle(FreecellAssets.homecellRectangle[i]);
			}
		}
		
		// Each of the eight columns is stacked from its slot: the first card at the slot's
		// top-left, each next one cardMargin below the one before, and cards with isVerso false
		// are counted in vDiv.
		for (int i = 0; i < 8; i++) {			
			int size = gm.cardlist[i].size();
			if (size > 0) {				
				int vDiv = 0;
				for (int h = 0; h < size; h++) {
					Rectangle rectangle = null;
					if (h == 0) {
						rectangle = new Rectangle(FreecellAssets.cardlistRectangle[i].left, FreecellAssets.cardlistRectangle[i].top, FreecellAssets.cardWidth, FreecellAssets.cardHeight);						
					} else {
						float x = gm.cardlist[i].get(h-1).rectangle.left;
						float y = gm.cardlist[i].get(h-1).rectangle.top;
						y = y + FreecellAssets.cardMargin;
						rectangle = new Rectangle(x,y,FreecellAssets.cardWidth,FreecellAssets.cardHeight);
					}
					if(gm.cardlist[i].get(h).isVerso == false)
						vDiv++;
					gm.cardlist[i].get(h).setRectangle(rectangle);
				}
				// Squeeze the face-up cards together when the column runs past the screen bottom
				float bottom = FreecellAssets.screenRectangle.bottom - gm.cardlist[i].get(size-1).rectangle.bottom;
				// The overflow is spread over the cards with isVerso false: with the last card 60
				// below the screen and three such cards the step is 20, so they rise by 0, 20 and
				// 40 in column order.
				if (bottom < 0) {
					bottom = -bottom;
					bottom = bottom / vDiv;
					int index = 0;
					for (Card card : gm.cardlist[i]) {
						if (card.isVerso == false) {
							float x = card.rectangle.left;
							float y = card.rectangle.top;
							y = y - index * bottom;
							card.setRectangle(new Rectangle(x,y,FreecellAssets.cardWidth,FreecellAssets.cardHeight));
							index++;
						}
					}
				}
			}
		}
		
		Score score = Move.score;
		// Right-aligns the move text so it ends at moveCountX for its current width.
		score.moveX = FreecellAssets.moveCountX - score.paint.measureText(score.moveString);
		score.moveY = FreecellAssets.moveCountY;
	}

	@Override
	public final void present() {
		// Any exception while drawing is printed and the rest of the frame is skipped.
		try {
			AndroidGraphics g = ((FreecellGame) game).graphics;
			g.canvas.drawBitmap(FreecellAssets.background.bitmap, 0, 0, null);
			for (Rectangle r : FreecellAssets.freecellRectangle) {			
				g.drawPixmap(FreecellAssets.freecell, r.left, r.top);
			}
			for (Rectangle r : FreecellAssets.homecellRectangle) {
				g.drawPixmap(FreecellAssets.homecell, r.left, r.top);
			}
			for (Rectangle r : FreecellAssets.cardlistRectangle) {
				g.drawPixmap(FreecellAssets.freecell, r.left, r.top);
			}	//카드 리스트 영역
			
			FreecellGameManager gm = gameManager;
			ArrayList<Card> cardwad = gameManager.cardwad;
			List<Card>[] homecell = gameManager.homecell;
			List<Card>[] cardlist = gameManager.cardlist;
			List<Card>[] freecell = gameManager.freecell;
			ArrayList<Card> move = gameManager.move;
			
			if (cardwad.size() > 0) {
				g.drawPixmap(FreecellAssets.cardVerso, FreecellAssets.cardwadRectangle.left, FreecellAssets.cardwadRectangle.top);
			}
			for (int i = 0; i < 4; i++) {
				// Only the top card of each home cell is drawn; size is the last index, -1 for an
				// empty cell.
				int size = homecell[i].size()-1;
				if (size >= 0) {
					final Card card = homecell[i].get(size);
					if (card.isAnimation == false)
						g.drawPixmap(FreecellAssets.card[card.kind][card.number], card.rectangle.left, card.rectangle.top);
				}
			}
			for (int i = 0; i < 8; i++) {
				for (int h = 0; h < cardlist[i].size(); h++) {
					final Card card = cardlist[i].get(h);
					if (card.isAnimation == false)
						g.drawPixmap(FreecellAssets.card[card.kind][card.number], card.rectangle.left, card.rectangle.top);
				}
			}
			for (int i = 0; i < 4; i++) {
				if (freecell[i].size() > 0) {
					final Card card = freecell[i].get(0);
					if (card.isAnimation == false)
						g.drawPixmap(FreecellAssets.card[card.kind][card.number], card.rectangle.left, card.rectangle.top);
				}
			}
			g.canvas.drawText(Move.score.moveString, Move.score.moveX, Move.score.moveY, Move.score.paint);
			// Dragged cards use the moveCard bitmaps and stack down from gm.moveX and gm.moveY by
			// cardMargin each.
			for (int i = 0; i < move.size(); i++) {
				final Card card = move.get(i);
				float y = gm.moveY;
				if (i > 0)
					y = y + (FreecellAssets.cardMargin * i);
				g.drawPixmap((card.isVerso) ? FreecellAssets.moveCardVerso : FreecellAssets.moveCard[card.kind][card.number], gm.moveX, y);
			}
			
			// Each animation draws its cards at its own x and y, stacked by cardMargin, over
			// everything else.
			for(int i = 0; i < Move.animation.size(); i++){
				for(int h = 0; h < Move.animation.get(i).card.size(); h++){
					final Card card = Move.animation.get(i).card.get(h);
					g.drawPixmap((card.isVerso) ? FreecellAssets.cardVerso : FreecellAssets.card[card.kind][card.number], Move.animation.get(i).x, Move.animation.get(i).y + FreecellAssets.cardMargin * h);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	public final void undo() {
		boolean isUndo = false;
		if (gameManager.move.size() > 0) {
			gameManager.moveBefore.addAll(gameManager.move);
			gameManager.moveBefore = new ArrayList<Card>();
			gameManager.move = new ArrayList<Card>();
		}
		CommandStack commandStack = gameManager.commandStack;
		List<ReversibleCommand> commands = (List<ReversibleCommand>) commandStack.commands;
		if (commandStack.current > -1) {
			// Without the history reward only the most recent commands can be undone
			if (historyReward || commands.size() < 30 || commandStack.current > commands.size() - 30) {
				// Undoes the command at current and moves current down one. With 40 commands and
				// no reward the check passes while current is above 10, so indices 39 down to 11,
				// 29 commands, can be undone.
				commands.get(commandStack.current--).undo();
				isUndo = true;
			}
		}
		// When the depth limit refused the undo but commands remain, freecellGame.reward() is
		// called, and isHistoryDialog stops it from being offered again.
		if (isUndo == false && historyReward == false && isHistoryDialog == false) {
			if (gameManager.commandStack.current > -1) {
				freecellGame.reward();
				isHistoryDialog = true;
			}
		}
	}
}
