/*
 * Runs a render loop on its own thread over a SurfaceView and keeps the game state moving on that
 * thread. On each pass with a valid surface it takes the touch and key events the input handlers
 * have buffered, drives the screen's state number (1 playing, 2 no moves left, 3 cleared, and 4),
 * steps the shared Move.animation list, has the screen present into the frame buffer bitmap, then
 * scales that bitmap onto the surface. In state 1, touch-down starts a drag in the game manager
 * and drag updates its position. Touch-up goes to touchUp, and a double tap goes to
 * moveTopCardToTarget; after each touch-up, gameClearCheck and noMovesCheck may switch the state.
 * Reactions that belong on the UI side are posted to the game's handlers as runnables.
 */
package com.zalnetix.Freecell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvira.myframework.Input;
import com.galvira.myframework.imp.KeyboardHandler;
import com.galvira.myframework.imp.MultiTouchHandler;
import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public final class FreecellRenderView extends SurfaceView implements Runnable {
	public FreecellGame game;

	/**
	 * Volatile so a change made by another thread is seen by the loop, which checks it on every
	 * pass.
	 */
	public volatile boolean running = false;
	public Thread renderThread = null;
	public final SurfaceHolder holder;
	/**
	 * The screen draws into this bitmap in present; run stretches the whole of it over the canvas
	 * clip bounds, so its size need not match the surface.
	 */
	public Bitmap frameBuffer;

	/**
	 * super(game) passes the game as the view's Context. The holder is fetched once and reused for
	 * every frame.
	 */
	public FreecellRenderView(FreecellGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = getHolder();
	}

	@Override
	public final void run() {
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();

		Canvas canvas;
		while (running) {
			// While the surface is not ready the loop spins without sleeping and leaves startTime
			// alone, so the first frame after the wait gets a deltaTime that covers the whole
			// wait.
			if (holder == null || !holder.getSurface().isValid())
				continue;

			// Nanoseconds to seconds, e.g. 16,666,667 ns since the last pass gives about 0.0167 s.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			FreecellScreen screen = game.screen;

			// take the buffered touch events and recycle the previous ones
			MultiTouchHandler touchHandler = ((FreecellGame) screen.game).input.touchHandler;
			List<Input.TouchEvent> touchEvents;
			// Locked on the handler while the lists are swapped. Last frame's events go back to
			// the pool first, then this frame's buffered events move into the handler's own list,
			// so touchEvents stays valid only until the next pass drains it again.
			synchronized (touchHandler) {
				int len = touchHandler.touchEvents.size();
				for (int i = 0; i < len; i++) {
					touchHandler.touchEventPool.free(touchHandler.touchEvents.get(i));
				}
				touchHandler.touchEvents.clear();
				touchHandler.touchEvents.addAll(touchHandler.touchEventsBuffer);
				touchHandler.touchEventsBuffer.clear();
				touchEvents = touchHandler.touchEvents;
			}
			// key events are drained but not used
			KeyboardHandler keyHandler = ((FreecellGame) screen.game).input.keyHandler;
			// Draining keeps the key pool and buffer from growing even though nothing reads these
			// events.
			synchronized (keyHandler) {
				int len = keyHandler.keyEvents.size();
				for (int i = 0; i < len; i++) {
					keyHandler.keyEventPool.free(keyHandler.keyEvents.get(i));
				}
				keyHandler.keyEvents.clear();
				keyHandler.keyEvents.addAll(keyHandler.keyEventsBuffer);
				keyHandler.keyEventsBuffer.clear();
			}

			// state 1: game running
			gameRunning:
			if (screen.state == 1) {
				// A break to the gameRunning label leaves this whole block: remaining events, the
				// touchTime update and this frame's animation step are all skipped.
				int len = touchEvents.size();
				for (int i = 0; i < len; i++) {
					Input.TouchEvent event = touchEvents.get(i);

					switch (event.type) {
					case 0: // touch down
						screen.gameManager.touchDown(event.x, event.y);
						// A 50 by 50 square centred on the down point, e.g. a touch at (110, 205)
						// spans 85 to 135 across and 180 to 230 down; touch-up is tested against
						// it to see whether the finger stayed put.
						screen.downRectangle = new Rectangle(event.x
								- 25.0f, event.y - 25.0f,
								50.0f, 50.0f);
						FreecellGame freecellGame = screen.freecellGame;
						// A touch while the bars are shown pushes their hiding back to 300 ms from
						// now.
						if (freecellGame.mVisible) {
							freecellGame.mHideHandler.removeCallbacks(freecellGame.mHideRunnable);
							freecellGame.mHideHandler.postDelayed(freecellGame.mHideRunnable, 300);
						}
						break;
					case 2: // touch dragged
						// Only while cards are being dragged; subtracting spacingX and spacingY
						// keeps the grab offset, so the cards do not jump under the finger.
						if (screen.gameManager.move.size() > 0) {
							screen.gameManager.moveX = event.x - screen.gameManager.spacingX;
							screen.gameManager.moveY = event.y - screen.gameManager.spacingY;
						}
						break;
					case 1: // touch up
						// The drop is resolved before the tap counting, so a double tap acts on
						// the layout the drop left behind.
						touchUp(screen.gameManager, event.x, event.y);

						// double tap on the same spot
						boolean isOverlap = OverlapTester.pointInRectangle(
								screen.downRectangle, event.x, event.y);
						if (isOverlap) {
							// A tap counts only when its up point falls in the square around its
							// down point. The first such tap stores a card-sized box around the
							// down point. The second must also land in that box before the top
							// card is sent on.
							screen.touchCount++;
							if (screen.touchCount == 2) {
								boolean isOverlapUp = OverlapTester
										.pointInRectangle(screen.upRectangle,
												event.x, event.y);
								if (isOverlapUp) {
									moveTopCardToTarget(
											screen.gameManager, event.x, event.y);
								}
								screen.touchCount = 0;
							} else {
								screen.upRectangle = new Rectangle(
										screen.downRectangle.centerX
												- FreecellAssets.cardWidth / 2.0f,
										screen.downRectangle.centerY
												- FreecellAssets.cardHeight / 2.0f,
										FreecellAssets.cardWidth,
										FreecellAssets.cardHeight);
							}
						} else {
							screen.touchCount = 0;
						}

						// Clearing is tested before the no-moves check, so a finished board goes
						// to state 3 and never to state 2.
						if (gameClearCheck(screen.gameManager)) {
							FreecellGame clearGame = screen.freecellGame;
							clearGame.handler.post(new ClearOrOverRunnable(clearGame, true));
							screen.state = 3;
							screen.touchCount = 0;
							screen.touchTime = 0;
							break gameRunning;
						}

						if (noMovesCheck(screen.gameManager)) {
							FreecellGame overGame = screen.freecellGame;
							overGame.handler.post(overGame.mNoMovesRunnable);
							screen.state = 2;
							screen.touchCount = 0;
							screen.touchTime = 0;
							break gameRunning;
						}

						break;
					}
				}
				// touchTime grows every frame in state 1 and is not reset by a tap. Once it passes
				// 2 seconds the tap count is zeroed, so both taps of a double tap must fall in the
				// same 2-second window.
				screen.touchTime = screen.touchTime + deltaTime;
				if (screen.touchTime > 2) {
					screen.touchCount = 0;
					screen.touchTime = 0;
				}
				// update animation
				try {
					for (int y = 0 ; y < Move.animation.size(); y++) {
						// move returns false once the animation has finished, and the finished one
						// is dropped from the list; y steps back so the next one is not skipped.
						if (Move.animation.get(y).move(deltaTime) == true) {
						} else {
							Move.animation.remove(y--);
						}
					}
				} catch (Exception e) {
				}
			}

			// state 2: no moves left, a touch resumes the game
			if (screen.state == 2) {
				// In state 2 only touch-down matters: the first one switches back to state 1 and
				// starts a drag as in state 1. Drag and up events in the same frame are not
				// handled.
				int len = touchEvents.size();
				for (int i = 0; i < len; i++) {
					Input.TouchEvent event = touchEvents.get(i);
					if (event.type == 0) {
						if (screen.state == 2) {
							screen.state = 1;
							screen.gameManager.touchDown(event.x, event.y);
							screen.downRectangle = new Rectangle(event.x
									- 25.0f, event.y - 25.0f,
									50.0f, 50.0f);
							FreecellGame freecellGame = screen.freecellGame;
							if (freecellGame.mVisible) {
								freecellGame.mHideHandler.removeCallbacks(freecellGame.mHideRunnable);
								freecellGame.mHideHandler.postDelayed(freecellGame.mHideRunnable, 300);
							}
						}
					}
				}
				// update animation
				try {
					for (int y = 0; y < Move.animation.size(); y++) {
						if (Move.animation.get(y).move(deltaTime) == true) {
						} else {
							Move.animation.remove(y);
						}
					}

				} catch (Exception e) {
				}
			}

			// state 3: game cleared
			if (screen.state == 3) {
				// update animation
				for (int y = 0; y < Move.animation.size(); y++) {
					if (Move.animation.get(y).move(deltaTime) == true) {
					} else {
						Move.animation.remove(y);
					}
				}
			}

			// State 4 takes no input; it only steps the animations.
			if (screen.state == 4) {
				// update animation
				for (int y = 0; y < Move.animation.size(); y++) {
					if (Move.animation.get(y).move(deltaTime) == true) {
					} else {
						Move.animation.remove(y);
					}
				}
			}

			// present fills frameBuffer before the canvas is locked. lockCanvas can return null,
			// in which case nothing is drawn or posted.
			game.screen.present();
			canvas = holder.lockCanvas();

			try {

				synchronized (holder) {

					if (canvas != null) {

						// The clip bounds give the surface size, and a null source rectangle makes
						// drawBitmap scale the whole frame buffer into it.
						canvas.getClipBounds(dstRect);
						canvas.drawBitmap(frameBuffer, null, dstRect, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);

				}
			}
		}
	}

	// drop the dragged cards onto a cardlist, homecell or freecell, or send them back
	private void touchUp(FreecellGameManager gameManager, float x, float y) {
		// moveSize is read before any move, because the lists are replaced once a drop succeeds.
		// Columns are tried for any number of cards; homecells and freecells only for a single
		// card. Hitting a column rectangle sets isHit even when the drop is refused, so a refused
		// card goes back rather than on to another target.
		int moveSize = gameManager.move.size();
		if (moveSize > 0) {
			boolean isMoved = false;
			boolean isHit = false;

			for (int i = 0; i < 8; i++) {
				if (OverlapTester.pointInRectangle(
						FreecellAssets.cardlistRectangle[i], x, y)) {
					// moveCardToList decides whether the column accepts the cards.
					isMoved = gameManager.moveCardToList(i, x, y, false);
					isHit = true;
					break;
				}
			}

			// a single card may go onto a homecell
			if (moveSize == 1 && !isHit && !isMoved) {
				for (int i = 0; i < 4; i++) {
					if (OverlapTester.pointInRectangle(
							FreecellAssets.homecellRectangle[i], x, y)) {
						// fromSize is the index of the homecell's top card, or -1 when it is
						// empty. An empty homecell takes only a card numbered 0. A filled one
						// takes only the same kind exactly one higher: a top numbered 4 accepts a
						// 5 of its kind. The helper code posted is 0 for a kind mismatch, 1 for a
						// wrong number and 2 for an empty homecell.
						int fromSize = gameManager.homecell[i].size() - 1;
						if (fromSize >= 0) {
							if (gameManager.move.get(0).kind
									!= gameManager.homecell[i].get(fromSize).kind) {
								FreecellGame freecellGame = gameManager.freecellGame;
								freecellGame.handler.post(new HelpersRunnable(freecellGame, 0));
								FreecellAssets.playSound(FreecellAssets.cardUpError);
								isMoved = false;
							} else if (gameManager.move.get(0).number
									- gameManager.homecell[i].get(fromSize).number == 1) {
								// move and moveBefore get fresh lists instead of being cleared, so
								// the lists handed to CardToHomecell keep their cards.
								gameManager.commandStack.execute(new CardToHomecell(
										gameManager.move, gameManager.moveBefore,
										gameManager.homecell[i], i));
								gameManager.isStart = true;
								FreecellAssets.playSound(FreecellAssets.cardAUp);
								gameManager.moveBefore = new ArrayList<Card>();
								gameManager.move = new ArrayList<Card>();
								// The tip runnable is posted at most once, because the flag is
								// cleared right after.
								if (gameManager.isACard) {
									FreecellGame freecellGame = gameManager.freecellGame;
									freecellGame.handler.post(new TipsRunnable(freecellGame));
									gameManager.isACard = false;
								}
								isMoved = true;
							} else {
								FreecellGame freecellGame = gameManager.freecellGame;
								freecellGame.handler.post(new HelpersRunnable(freecellGame, 1));
								FreecellAssets.playSound(FreecellAssets.cardUpError);
								FreecellAssets.playVibrator(30L);
								isMoved = false;
							}
						} else if (gameManager.move.get(0).number != 0) {
							FreecellGame freecellGame = gameManager.freecellGame;
							freecellGame.handler.post(new HelpersRunnable(freecellGame, 2));
							FreecellAssets.playSound(FreecellAssets.cardUpError);
							FreecellAssets.playVibrator(30L);
							isMoved = false;
						} else {
							gameManager.commandStack.execute(new CardToHomecell(
									gameManager.move, gameManager.moveBefore,
									gameManager.homecell[i], i));
							gameManager.isStart = true;
							FreecellAssets.playSound(FreecellAssets.cardAUp);
							gameManager.moveBefore = new ArrayList<Card>();
							gameManager.move = new ArrayList<Card>();
							if (gameManager.isACard) {
								FreecellGame freecellGame = gameManager.freecellGame;
								freecellGame.handler.post(new TipsRunnable(freecellGame));
								gameManager.isACard = false;
							}
							isMoved = true;
						}
						isHit = true;
						break;
					}
				}
			}

			// a single card may go onto a freecell
			if (moveSize == 1 && !isHit && !isMoved) {
				for (int i = 0; i < 4; i++) {
					if (OverlapTester.pointInRectangle(
							FreecellAssets.freecellRectangle[i], x, y)) {
						// moveCardToFreecell decides whether the tapped freecell accepts the card.
						isMoved = gameManager.moveCardToFreecell(i, false);
						break;
					}
				}
			}

			// nothing accepted the cards: animate them back
			if (!isMoved) {
				// The cards animate from the current drag position back to the first card's
				// rectangle origin. The Animation holds the move list, and the fresh lists
				// assigned after it keep later drags from changing it.
				Move.animation.add(new Animation(gameManager.move,
						gameManager.moveX, gameManager.moveY,
						gameManager.move.get(0).rectangle.left,
						gameManager.move.get(0).rectangle.top));
				gameManager.moveBefore.addAll(gameManager.move);
				gameManager.moveBefore = new ArrayList<Card>();
				gameManager.move = new ArrayList<Card>();
			}
		}
	}

	private void moveTopCardToTarget(
			FreecellGameManager gameManager, float x, float y) {
		// A drag still in progress is dropped by swapping in fresh lists; its cards are not
		// animated back.
		if (gameManager.move.size() > 0) {
			gameManager.moveBefore.addAll(gameManager.move);

			gameManager.moveBefore = new ArrayList<Card>();

			gameManager.move = new ArrayList<Card>();
		}

		// freecell to homecell
		for (int i = 0; i < 4; i++) {
			boolean isOverlap = OverlapTester.pointInRectangle(
					FreecellAssets.freecellRectangle[i], x, y);
			if (isOverlap) {

				// A tapped freecell card goes to the first homecell that takes it, by the same
				// rule as a drop. Only after a move does this call moveHomecellToFreecell and
				// moveCardlistToHomecell(0).
				if (gameManager.freecell[i].size() > 0) {
					boolean isOverlapFreecell = OverlapTester
							.pointInRectangle(
									gameManager.freecell[i].get(0).rectangle, x,
									y);

					if (isOverlapFreecell) {
						boolean out = false;
						Card c = gameManager.freecell[i].get(0);
						List<Card> s = gameManager.freecell[i];

						for (int j = 0; j < 4; j++) {
							int fromSize = -1;
							fromSize = gameManager.homecell[j].size() - 1;

							if (c.number == 0 && fromSize == -1) {
								gameManager.commandStack
										.execute(new CardToHomecell(c, s,
												gameManager.homecell[j], j));
								gameManager.isStart = true;
								out = true;
								gameManager.isACard = false;
								FreecellAssets.playSound(FreecellAssets.cardAUp);
								break;
							}
							if (c.number > 0 && fromSize > -1) {
								if (c.number
										- gameManager.homecell[j]
												.get(fromSize).number == 1
										&& c.kind == gameManager.homecell[j]
												.get(fromSize).kind) {
									gameManager.commandStack
											.execute(new CardToHomecell(c, s,
													gameManager.homecell[j], j));
									gameManager.isStart = true;
									out = true;
									gameManager.isACard = false;
									FreecellAssets.playSound(FreecellAssets.cardAUp);
									break;
								}
							}
						}
						if (out) {
							gameManager.moveHomecellToFreecell();
							gameManager.moveCardlistToHomecell(0);

						}

					}
				}
				// Freecell rectangles are checked one at a time, and the loop stops at the first
				// one the point falls in, whether or not a card moved.
				break;
			}
		}

		// cardlist to freecell or homecell
		for (int i = 0; i < 8; i++) {
			boolean isOverlap = OverlapTester.pointInRectangle(
					FreecellAssets.cardlistRectangle[i], x, y);
			if (isOverlap) {

				// The top card of the tapped column is the one moved; an empty column ends the
				// search.
				int c1Size = gameManager.cardlist[i].size() - 1;
				if (c1Size < 0)
					break;
				boolean fchecbreak = OverlapTester.pointInRectangle(
						gameManager.cardlist[i].get(c1Size).rectangle, x, y);
				if (fchecbreak) {
					boolean out = false;
					Card c = gameManager.cardlist[i].get(c1Size);
					List<Card> s = gameManager.cardlist[i];
					int choice = 0;

					// cardlist to freecell
					for (int free = 0; free < 4; free++) {

						// The top card goes to the first empty freecell. choice stores its index
						// plus one so that 0 means none was free: if freecell 2 is empty, choice
						// is 3 and the homecell loop is skipped.
						if (gameManager.freecell[free].size() == 0) {
							choice = free + 1;
							gameManager.commandStack.execute(new CardToFreecell(
									c, s, gameManager.freecell[free], free));

							gameManager.isStart = true;
							out = true;
							FreecellAssets.playSound(FreecellAssets.cardUp);
							break;

						}
					}

					// cardlist to homecell
					for (int j = 0; j < 4; j++) {
						// Homecells are tried only when every freecell is taken.
						if (choice > 0)
							continue;
						int fromSize = -1;

						fromSize = gameManager.homecell[j].size() - 1;

						if (c.number == 0 && fromSize == -1) {
							gameManager.commandStack.execute(new CardToHomecell(
									c, s, gameManager.homecell[j], j));
							gameManager.isStart = true;
							out = true;
							gameManager.isACard = false;
							FreecellAssets.playSound(FreecellAssets.cardAUp);
							break;
						}
						if (c.number > 0 && fromSize > -1) {
							if (c.number
									- gameManager.homecell[j].get(fromSize).number == 1
									&& c.kind == gameManager.homecell[j]
											.get(fromSize).kind) {
								gameManager.commandStack
										.execute(new CardToHomecell(c, s,
												gameManager.homecell[j], j));
								gameManager.isStart = true;
								out = true;
								gameManager.isACard = false;
								FreecellAssets.playSound(FreecellAssets.cardAUp);
								break;
							}
						}
					}
					if (out) {
						// Called only after the card left the column, with that column's index.
						gameManager.moveCardlistToHomecell(i);

					}
				}
				break;

			}
		}
	}

	// all four homecells full means the game is cleared
	private boolean gameClearCheck(FreecellGameManager gameManager) {
		// Four homecells of 13 cards, 52 in all, mean the game is cleared. Reaching the end also
		// vibrates and clears isStart.
		for (int i = 0; i < 4; i++) {
			if (gameManager.homecell[i].size() < 13)
				return false;
		}
		FreecellAssets.playVibrator(50);
		gameManager.isStart = false;
		return true;
	}

	private boolean noMovesCheck(FreecellGameManager gameManager) {

		// Starts by assuming no moves remain, and any possible move found sets this to false.
		// Cards in cardwad or in an active drag count as moves still pending.
		boolean step_is_end = true;

		try {
			if (gameManager.cardwad.size() > 0
					|| gameManager.move.size() > 0) {
				step_is_end = false;

			} else {
				// check freecell cards against the cardlist tops
				for (int num = 0; num < 4; num++) {
					int fromSize = -1;
					fromSize = gameManager.freecell[num].size() - 1;
					// An empty freecell always leaves a move open.
					if (fromSize < 0) {
						step_is_end = false;
						break;
					}

					Card c = null;
					c = gameManager.freecell[num].get(0);

					// check another cardlist
					for (int anothercardlist = 0; anothercardlist < 8; anothercardlist++) {
						int anothercardlistSize = -1;

						anothercardlistSize = gameManager.cardlist[anothercardlist]
								.size() - 1;

						if (anothercardlistSize < 0) {
							step_is_end = false;
							break;
						}
						Card acard = gameManager.cardlist[anothercardlist]
								.get(anothercardlistSize);
						// A freecell card can go onto a column top exactly one higher whose kind
						// has the other parity: even kinds match 1 or 3, odd kinds match 0 or 2. A
						// 6 of kind 0 fits on a 7 of kind 1. An empty column also counts as a
						// move.
						if (acard.number - c.number == 1) {
							if (c.kind % 2 == 0) {
								if (acard.kind == 3 || acard.kind == 1) {
									step_is_end = false;
									break;
								}
							} else {
								if (acard.kind == 0 || acard.kind == 2) {
									step_is_end = false;
									break;
								}
							}
						}
					}
				}

				// Each column is read upward from its top card. The top card is tried on the
				// homecells, and every card tried is also tested against the tops of the other
				// columns.
				for (int cardlistkey = 0; cardlistkey < 8; cardlistkey++) {

					if (!step_is_end)
						break;
					// * reverse select, because the end of cards up
					for (int i = gameManager.cardlist[cardlistkey].size() - 1; i >= 0; i--) {
						if (!step_is_end)
							break;

						Card c = gameManager.cardlist[cardlistkey].get(i);
						// end of cardlist
						if (!(i < gameManager.cardlist[cardlistkey].size() - 1)) {
							// check homecell
							for (int num = 0; num < 4; num++) {
								int fromSize = -1;
								fromSize = gameManager.homecell[num].size() - 1;
								if (c.number == 0 && fromSize == -1) {
									step_is_end = false;
									break;
								}
								if (c.number > 0 && fromSize > -1) {
									if (c.number
											- gameManager.homecell[num].get(
													fromSize).number == 1
											&& c.kind == gameManager.homecell[num]
													.get(fromSize).kind) {
										step_is_end = false;
										break;

									}
								}
							}
						} else {
							// A deeper card is tried only while it is one higher than the card
							// above it and of the other kind parity. With a column ending 9 of
							// kind 0 then 8 of kind 1, both the 8 and the 9 are tried.
							int fromSize1 = i + 1;
							Card c1 = gameManager.cardlist[cardlistkey].get(fromSize1);
							// stop at the first card that breaks the sequence; a card of the run is
							// no move by itself and is tried on the other columns below
							if (c.number - c1.number != 1)
								break;
							if (c.kind % 2 == 0) {
								if (c1.kind != 3 && c1.kind != 1) {
									break;
								}
							} else {
								if (c1.kind != 0 && c1.kind != 2) {
									break;
								}
							}
						}
						if (!step_is_end)
							break;

						// check another cardlist
						for (int anothercardlist = 0; anothercardlist < 8; anothercardlist++) {

							if (cardlistkey == anothercardlist)
								continue;

							int anothercardlistSize = -1;

							anothercardlistSize = gameManager.cardlist[anothercardlist]
									.size() - 1;

							if (anothercardlistSize < 0)
								continue;
							Card acard = gameManager.cardlist[anothercardlist]
									.get(anothercardlistSize);
							if (acard.number - c.number == 1) {
								if (c.kind % 2 == 0) {
									if (acard.kind == 3 || acard.kind == 1) {
										step_is_end = false;
										break;
									}
								} else {
									if (acard.kind == 0 || acard.kind == 2) {
										step_is_end = false;
										break;
									}
								}
							}
						}
					}
				}
			}
			// Vibrates only when it reports that no moves remain.
			if (step_is_end) {
				FreecellAssets.playVibrator(70);
				return true;
			}
		} catch (java.lang.IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return false;
	}

}
