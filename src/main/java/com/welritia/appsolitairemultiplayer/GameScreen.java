package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.json.JSONObject;

/**
 * The libGDX board of a match, handed by MainActivity to initializeForView. It owns the
 * SolitaireArrayManager: the deal of each game-start message builds its cards and piles, render
 * draws them, and touches become the manager's select, drag and drop and tap. Moves the manager
 * starts through ConfigValues (tap moves, foundation moves, magic moves, undo) are slid to their
 * target here and then completed by the manager. MainActivity forwards every game message to
 * messageHandler; the board sends its own requests to MainActivity.gameHandler.
 */
public class GameScreen implements ApplicationListener {
	/** Set in the constructor, before MainActivity's handler forwards the first message. */
	public static Handler messageHandler;
	static boolean magicAnimating;
	/** The waste pile's position and the add-card mark, written by CardPile. */
	static float specialPileX, specialPileY;
	static boolean cardsChanged;

	/** Auto-foundation: the manager tries a foundation move before the hint search. */
	boolean magnetOn;
	String titleText = "";
	boolean opponentMoving;
	Sprite settingsButtonSprite, playerAvatar, oppProfile, opponentSeat;

	private static final int SLIDE_FRAMES = 8, FLIP_FRAMES = 14;
	private static final int TAP_MOVE = 1, FOUNDATION_MOVE = 2, MAGIC_MOVE = 3, UNDO_MOVE = 4;
	private static final String[] FOUNDATION_COLORS = {"L", "K", "S", "F"};
	/** Atlas letter of each suit, as in the hint's card code. */
	private static final String[] SUIT_LETTERS = {"", "K", "F", "C", "L"};

	private final Activity activity;
	private final MainActivity screen;
	private SolitaireArrayManager manager;
	private SpriteBatch batch;
	private BitmapFont font;
	private Texture plainTexture;
	private Sprite hintButton, undoButton, magicButton, hintCard, chatButton;
	private volatile boolean dealPending;
	/** The deal is built; the game starts when MainActivity's countdown ends (a friend match has none). */
	private boolean startPending;
	private boolean dealt, dragged, roundOver, stuckShown;
	private float touchStartX, touchStartY;
	private int slideKind, slideFrame, foundationCount, hintFrame;
	private float fromX, fromY, toX, toY;

	GameScreen(Activity activity, MainActivity screen) {
		this.activity = activity;
		this.screen = screen;
		messageHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// The game-start message carries the deal; it is built on the render thread.
				// MainActivity hides the board's container until a head-to-head deal.
				if (msg.what == RequestCodes.GCR) {
					UserSession.cardsJson = msg.obj.toString();
					dealPending = true;
					MainActivity.gameContainer.setVisibility(android.view.View.VISIBLE);
				} else if (msg.what == RequestCodes.CARD_MOVING) {
					opponentMoving = true;
					GameScreen.this.screen.resetOpponentMoving();
				}
				return false;
			}
		});
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		font = new BitmapFont();
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 1);
		pixmap.fill();
		plainTexture = new Texture(pixmap);
		pixmap.dispose();
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// One unit is a card width, the screen width / 7.8 used by SolitaireArrayManager.
		float unit = width / 7.8f;
		playerAvatar = plainSprite(unit * .2f, height - unit, unit * .8f, .9f, .9f, .9f);
		oppProfile = plainSprite(width - unit * 2f, height - unit, unit * .8f, .9f, .6f, .6f);
		opponentSeat = plainSprite(width - unit * 2.9f, height - unit, unit * .8f, .9f, .9f, .3f);
		settingsButtonSprite = plainSprite(width - unit, height - unit, unit * .8f, .5f, .5f, .5f);
		chatButton = plainSprite(unit * 1.1f, height - unit, unit * .8f, .3f, .8f, .3f);
		hintButton = plainSprite(width * .1f, unit * .3f, unit, .3f, .6f, 1f);
		undoButton = plainSprite(width * .4f, unit * .3f, unit, 1f, .8f, .3f);
		magicButton = plainSprite(width * .7f, unit * .3f, unit, .8f, .3f, 1f);
		hintCard = new Sprite(plainTexture);
		manager = new SolitaireArrayManager(activity);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				onTouchDown(x, Gdx.graphics.getHeight() - y);
				return true;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				onTouchDragged(x, Gdx.graphics.getHeight() - y);
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				onTouchUp(x, Gdx.graphics.getHeight() - y);
				return true;
			}
		});
	}

	private Sprite plainSprite(float x, float y, float size, float r, float g, float b) {
		Sprite sprite = new Sprite(plainTexture);
		sprite.setSize(size, size);
		sprite.setPosition(x, y);
		sprite.setColor(r, g, b, 1);
		return sprite;
	}

	/**
	 * Builds the board from UserSession.cardsJson. Every deal after the first gets a fresh
	 * manager, since dealing fills the piles it already has.
	 */
	private void deal() {
		dealPending = false;
		if (dealt) {
			manager.dispose();
			manager = new SolitaireArrayManager(activity);
		}
		slideKind = 0;
		foundationCount = 0;
		roundOver = false;
		UserSession.moveInProgress = false;
		UserSession.refreshHint = true;
		manager.loadCards();
		dealt = true;
		SPreferenceManager.timerFinished = false;
		startPending = true;
	}

	private void sendToScreen(int what) {
		Message msg = new Message();
		msg.what = what;
		if (MainActivity.gameHandler != null) {
			MainActivity.gameHandler.sendMessage(msg);
		}
	}

	private static boolean hit(Sprite sprite, float x, float y) {
		return sprite.getBoundingRectangle().contains(x, y);
	}

	private void onTouchDown(float x, float y) {
		touchStartX = x;
		touchStartY = y;
		dragged = false;
		if (hit(settingsButtonSprite, x, y)) {
			// MainActivity slides its settings panel in or out on message 1111.
			sendToScreen(1111);
		} else if (hit(playerAvatar, x, y)) {
			sendToScreen(RequestCodes.MY_PROFILE);
		} else if (hit(oppProfile, x, y)) {
			sendToScreen(RequestCodes.OPPONENT_PROFILE);
		} else if (hit(chatButton, x, y)) {
			// MainActivity opens the in-game chat on OPEN_CHAT.
			sendToScreen(RequestCodes.OPEN_CHAT);
		} else if (dealt && hit(hintButton, x, y)) {
			UserSession.hintEnabled = true;
			screen.startHintTimer();
		} else if (dealt && hit(undoButton, x, y)) {
			if (slideKind == 0 && !UserSession.moveInProgress && manager.prepareUndo()) {
				UserSession.moveInProgress = true;
				startSlide(UNDO_MOVE, ConfigValues.undoFromX, ConfigValues.undoFromY, ConfigValues.undoToX, ConfigValues.undoToY);
			}
		} else if (dealt && hit(magicButton, x, y)) {
			useMagic();
		} else if (dealt) {
			manager.selectPileAt(x, y);
			return;
		}
		touchStartX = -1;
	}

	private void onTouchDragged(float x, float y) {
		if (touchStartX < 0) return;
		if (Math.abs(x - touchStartX) > 8 || Math.abs(y - touchStartY) > 8) dragged = true;
		if (dragged) manager.dragPile(x, y);
	}

	private void onTouchUp(float x, float y) {
		if (touchStartX < 0) return;
		if (dragged) {
			manager.releasePile(x, y);
		} else {
			manager.tapPile(x, y);
		}
	}

	/**
	 * A magic move takes a face-up card from anywhere to its foundation. Without magic the board
	 * asks MainActivity for the magic store.
	 */
	private void useMagic() {
		if (UserSession.magicCount > 0) {
			manager.startAutoMove();
		} else {
			sendToScreen(RequestCodes.REFRESH_GAME);
		}
	}

	/** Asks the server for the magic plans; the reply opens the magic store. */
	void requestMagicPlan() {
		try {
			JSONObject data = new JSONObject();
			data.put("msg", "getMagicPlan");
			data.put(ProfileKeys.userIdKey, UserSession.userId);
			JSONObject event = new JSONObject();
			event.put("data", data);
			event.put("en", "magicStoreNew");
			SocketConnection.sendEvent("req", event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0f, .35f, .15f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (dealPending) {
			deal();
		}
		if (startPending && (SPreferenceManager.timerFinished || UserSession.isFriendMatch)) {
			startPending = false;
			sendToScreen(RequestCodes.GAME_STARTED);
		}
		ConfigValues.boolValueLowerD = magnetOn;
		if (dealt && UserSession.magicRequested) {
			UserSession.magicRequested = false;
			useMagic();
		}
		// With no move left (the magic button shakes) MainActivity offers magic, once each time.
		if (dealt && UserSession.hintShake != stuckShown && MainActivity.stuckHandler != null) {
			stuckShown = UserSession.hintShake;
			if (stuckShown) MainActivity.stuckHandler.sendEmptyMessage(63);
		}
		batch.begin();
		playerAvatar.draw(batch);
		oppProfile.draw(batch);
		settingsButtonSprite.draw(batch);
		chatButton.draw(batch);
		if (opponentMoving) {
			opponentSeat.draw(batch);
		}
		font.draw(batch, titleText, Gdx.graphics.getWidth() * .3f, Gdx.graphics.getHeight() - 4);
		// MainActivity's game timer shows the remaining time from the warning time on.
		if (UserSession.showCountdown && MainActivity.gameTimeText != null) {
			font.draw(batch, MainActivity.gameTimeText, Gdx.graphics.getWidth() * .3f, Gdx.graphics.getHeight() - 24);
		}
		if (dealt) {
			hintButton.draw(batch);
			undoButton.draw(batch);
			// The magic button shakes when no hint is left.
			float shake = UserSession.hintShake ? (float) Math.sin(Gdx.graphics.getFrameId()) * 4 : 0;
			magicButton.translateX(shake);
			magicButton.draw(batch);
			magicButton.translateX(-shake);
			font.draw(batch, String.valueOf(UserSession.magicCount), magicButton.getX(), magicButton.getY() + magicButton.getHeight());
			manager.renderBoard(batch);
			drawSlide();
			drawHint();
			countFoundations();
		}
		batch.end();
	}

	private void startSlide(int kind, float x1, float y1, float x2, float y2) {
		slideKind = kind;
		slideFrame = 0;
		fromX = x1;
		fromY = y1;
		toX = x2;
		toY = y2;
	}

	/** Picks up a move the manager has started and slides it; the last frame completes it. */
	private void drawSlide() {
		if (slideKind == 0) {
			if (ConfigValues.tapMovePending) {
				startSlide(TAP_MOVE, ConfigValues.tapFromX, ConfigValues.tapFromY, ConfigValues.tapToX, ConfigValues.tapToY);
			} else if (ConfigValues.foundationMovePending) {
				startSlide(FOUNDATION_MOVE, ConfigValues.foundationFromX, ConfigValues.foundationFromY, ConfigValues.foundationToX, ConfigValues.foundationToY);
			} else if (ConfigValues.magicMovePending) {
				startSlide(MAGIC_MOVE, ConfigValues.magicFromX, ConfigValues.magicFromY, ConfigValues.magicToX, ConfigValues.magicToY);
			} else {
				return;
			}
		}
		slideFrame++;
		// A magic move first flips the card in place, then slides it.
		int frames = slideKind == MAGIC_MOVE ? FLIP_FRAMES + SLIDE_FRAMES : SLIDE_FRAMES;
		float t = slideKind == MAGIC_MOVE ? Math.max(0, slideFrame - FLIP_FRAMES) / (float) SLIDE_FRAMES : slideFrame / (float) SLIDE_FRAMES;
		float x = fromX + (toX - fromX) * Math.min(1f, t);
		float y = fromY + (toY - fromY) * Math.min(1f, t);
		if (slideKind == TAP_MOVE) {
			manager.drawDraggedCards(batch, (int) x, (int) y);
		} else if (slideKind == FOUNDATION_MOVE) {
			manager.drawFoundationMove(batch, (int) x, (int) y);
		} else if (slideKind == MAGIC_MOVE) {
			UserSession.flipFinished = slideFrame > FLIP_FRAMES;
			manager.drawAnimatedMove(batch, (int) x, (int) y);
		} else {
			manager.drawUndoMove(batch, x, y);
		}
		if (slideFrame < frames) return;
		int kind = slideKind;
		slideKind = 0;
		if (kind == TAP_MOVE) {
			ConfigValues.tapMovePending = false;
			ConfigValues.boolValueLowerF = false;
			manager.animateMoveAndUnlock();
			reportFoundationMove(ConfigValues.tapToPile);
		} else if (kind == FOUNDATION_MOVE) {
			ConfigValues.foundationMovePending = false;
			ConfigValues.boolValueJ = false;
			manager.releaseSelectionPile();
			reportFoundationMove(ConfigValues.foundationToPile);
		} else if (kind == MAGIC_MOVE) {
			ConfigValues.magicMovePending = false;
			ConfigValues.boolValueLowerO = false;
			manager.finishAutoMove();
			UserSession.flipFinished = false;
			reportFoundationMove(ConfigValues.magicToPile);
		} else {
			manager.undoLastMove();
		}
	}

	/**
	 * A card that reached foundation 9-12 is sent to the server as FRC with the foundation's
	 * suit letter and the card's rank, as SolitaireArrayManager does for dropped cards.
	 */
	private void reportFoundationMove(int pile) {
		if (pile < 9 || pile > 12 || manager.piles[pile].topIndex < 0) return;
		UserSession.cardEvent = pile;
		try {
			JSONObject data = new JSONObject();
			data.put("color", FOUNDATION_COLORS[pile - 9]);
			data.put("value", manager.piles[pile].cards[manager.piles[pile].topIndex].rank.byteValue());
			JSONObject event = new JSONObject();
			event.put("data", data);
			event.put("en", "FRC");
			SocketConnection.sendEvent("req", event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each new foundation card tells the opponent (cardMoving). With all 52 cards up, the round
	 * is over: MainActivity stops its game timer and sends the four kings, which ends the game on
	 * the server.
	 */
	private void countFoundations() {
		int count = 0;
		for (int i = 9; i < 13; i++) {
			count += manager.piles[i].topIndex + 1;
		}
		if (count > foundationCount && !UserSession.cardMoving) {
			UserSession.cardMoving = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					screen.sendCardMoving();
				}
			});
		}
		foundationCount = count;
		if (count == 52 && !roundOver) {
			roundOver = true;
			sendToScreen(RequestCodes.STOP_AUTO_TIMER);
			screen.startAutoRequestTimer();
		}
	}

	/**
	 * While MainActivity's hint timer shows the hint, the hinted card slides from its place to
	 * its target, again and again.
	 */
	private void drawHint() {
		if (!UserSession.showHint || !ConfigValues.hintReady || slideKind != 0) {
			hintFrame = 0;
			return;
		}
		Card card = null;
		for (Card c : manager.deck) {
			if (c != null && ConfigValues.hintCardCode.equals(SUIT_LETTERS[c.suit] + c.rank)) {
				card = c;
			}
		}
		if (card == null) return;
		float t = (hintFrame++ % 30) / 30f;
		hintCard.set(card.sprite);
		hintCard.setPosition(ConfigValues.hintFromX + (ConfigValues.hintToX - ConfigValues.hintFromX) * t,
				ConfigValues.hintFromY + (ConfigValues.hintToY - ConfigValues.hintFromY) * t);
		hintCard.draw(batch, .7f);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		manager.dispose();
		batch.dispose();
		font.dispose();
		plainTexture.dispose();
	}
}
