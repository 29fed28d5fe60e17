/*
 * Keeps the state of a Klondike-style solitaire board: thirteen CardPile objects at fixed indexes,
 * placed from the screen size in the constructor and filled by loadCards from the deal in
 * UserSession.cardsJson. The touch handlers check moves against the stacking rules. They either
 * move cards at once or store a pending move in ConfigValues fields, which the draw methods
 * animate and animateMoveAndUnlock, releaseSelectionPile or finishAutoMove complete.
 * UserSession.moveInProgress blocks new taps while a move runs, and short CountDownTimers on the
 * Android UI thread release it. moveCards records moves in five parallel undo lists that
 * foundation moves clear, and drops on a foundation are also sent through SocketConnection.
 * renderBoard draws every frame and runs the hint search once after each move.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;

import utils.ImageLoader;
import utils.Logger;
import utils.SoundManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolitaireArrayManager {
	/**
	 * Static x positions of the four foundations, written on every constructor call as whole-pixel
	 * fractions of the screen width: on a 720 px screen 201, 338, 475 and 612 for piles 9 to 12.
	 * Because they are static, the most recently constructed instance sets them for all.
	 */
	static float foundationX1;
	static float foundationX2;
	static float foundationX3;
	static float foundationX4;
	/**
	 * Atlas loaded from data/ANIMATION.txt in the constructor; loadCards takes every card face
	 * from it by region name, and dispose releases it.
	 */
	private com.badlogic.gdx.graphics.g2d.TextureAtlas animationAtlas;
	/**
	 * Scratch sprite for loadCards: each recognised card code replaces it with a new face sprite
	 * from animationAtlas just before the Card is built.
	 */
	private com.badlogic.gdx.graphics.g2d.Sprite currentFrame;
	private int hintStartIndex;
	/**
	 * drawAnimatedMove sets this to 20 at the start of every frame, so each width step is 20 % of
	 * the current width.
	 */
	private int animDelay; //card open delay
	/**
	 * Drawing offset for the stock stack in renderBoard, restarted every frame at 1.2 % of the
	 * blank region width and raised 0.3 px for each stock card drawn.
	 */
	private float offset;
	private Byte lastRank;
	private String cardCode;
	private int targetPile;
	/**
	 * Scratch rank and suit pairs shared by findHint and canMoveFromStock: the top pair holds the
	 * card being placed, the candidate pair the card it would go on. canMoveFromStock runs only
	 * after findHint's searches have all failed, so overwriting them there does not disturb a
	 * hint.
	 */
	private int topRank, candidateRank;
	private Byte topSuit, candidateSuit;
	/**
	 * Written only by isPileOpenForMove; methods that need a top index elsewhere declare a local
	 * of the same name, so this field holds only the last value that method stored.
	 */
	private int prevState;
	private int topCardIndex;
	/**
	 * Batch from the latest renderBoard call, kept so the error path of tapPile can redraw the
	 * selected pile.
	 */
	private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	/**
	 * Running totals of the width regained and removed during the flip in drawAnimatedMove; the
	 * shrink total shifts the narrowing card back by half of what was removed, and both return to
	 * 0 when the flip ends.
	 */
	private float accumulatedShift;
	private float accumulatedShrink;
	int tapCounter = 0;
	/**
	 * Set by findHint: true only while the last search produced a hint. findHint itself reads it
	 * afterwards to decide whether to shake.
	 */
	public boolean hintFound = false;
	/**
	 * True only when the pressed card's index exceeds the pile's faceDownCount; dragPile moves
	 * cards only while it is set.
	 */
	private boolean dragging = false;
	/**
	 * Lets renderBoard play the stock-to-waste sound once per drawn card: cleared when the sound
	 * plays, set again when the sliding card reaches the waste.
	 */
	private boolean awaitingFlip = true;
	/**
	 * Card codes in deal order, filled by loadCards from the table columns and then the stock;
	 * entry i becomes deck[i].
	 */
	private ArrayList<String> cardCodes = new ArrayList<String>();
	/**
	 * Undo history as five parallel lists with one entry per undoable move, appended by moveCards
	 * and read from the end by prepareUndo, undoLastMove and drawUndoMove. Values are kept as
	 * strings and parsed back with Integer.parseInt. moveCards empties all five whenever cards
	 * reach a foundation, and startAutoMove and releaseSelectionPile empty them too.
	 */
	private ArrayList<String> undoFromPiles = new ArrayList<String>();
	private ArrayList<String> undoToPiles = new ArrayList<String>();
	private ArrayList<String> undoCounts = new ArrayList<String>();
	private ArrayList<String> undoStarts = new ArrayList<String>();
	private ArrayList<Boolean> undoFlips = new ArrayList<Boolean>();
	/**
	 * The 52 cards built by loadCards in cardCodes order; dealCards reads every slot, so the card
	 * data must supply 52 codes.
	 */
	Card[] deck = new Card[52];
	/**
	 * Hold the screen size during the first part of the constructor and the card size after it;
	 * deckBoard is sized while they still hold the screen size.
	 */
	private int cardWidth = 0, cardHeight = 0;
	/**
	 * Pile pressed in selectPileAt, or -1. releasePile, the fall-through of tapPile and the draw
	 * order in renderBoard all read it; releasePile and tapPile reset it to -1.
	 */
	private int selectedPile = -1;
	/**
	 * Fixed index layout used everywhere: 0-6 are the main piles dealt 1 to 7 cards, 7 the stock,
	 * 8 the waste, 9-12 the foundations. Each foundation takes one suit: 9 suit 4, 10 suit 1, 11
	 * suit 3, 12 suit 2, as suitToPile and pileForRank map them.
	 */
	CardPile piles[] = new CardPile[13];
	/**
	 * Last touch position; dragPile measures each move against it and then overwrites it, so the
	 * offsets it passes on are incremental.
	 */
	float touchX = 0L, touchY = 0L;
	/**
	 * Counts completed stock draws while the instruction has not yet been shown; renderBoard shows
	 * it on the fourth draw and resets the count to 0.
	 */
	private int cycleCount = 0;
	Activity activity;
	/**
	 * Frame counter of the flip in drawAnimatedMove, raised by 2 per frame: values up to 10 shrink
	 * the card back, higher ones grow the face. The constructor leaves it at 2, so the first flip
	 * has five shrink frames where later flips, restarting at 0, have six.
	 */
	private int animPhase; //card open animation
	/**
	 * Scale applied to the card face while it grows back in drawAnimatedMove; it rises 0.02 per
	 * frame from 1 and returns to 1 when the flip ends.
	 */
	private float cardScale;
	/**
	 * Atlas from data/deck.txt holding the board graphics used here: regions reset, Deckboard,
	 * Blank, BackcardBunch and 0.
	 */
	private com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;
	/**
	 * Drawn at the stock position whenever the stock is empty.
	 */
	public com.badlogic.gdx.graphics.g2d.Sprite resetRegion;
	/**
	 * Card back drawn, narrowing, during the first half of the flip in drawAnimatedMove.
	 */
	com.badlogic.gdx.graphics.g2d.Sprite animRegion;
	/**
	 * Screen width at construction; the vertical paddings are scaled from it against a 720 px
	 * reference width.
	 */
	float baseWidth;
	private com.badlogic.gdx.graphics.g2d.Sprite deckBoard;
	/**
	 * Starts at cardWidth, loses 20 % of itself per shrink frame and gains 20 % per grow frame;
	 * drawAnimatedMove restores it to cardWidth when the flip ends.
	 */
	private float animWidth; //width of card for animation
	private com.badlogic.gdx.graphics.g2d.Sprite blankRegion;
	int pileHeight;
	/**
	 * Sprite for face-down cards and the stock stack. It starts as atlas region 0 and
	 * loadDeckTexture swaps in the downloaded deck image; renderBoard passes whatever sprite this
	 * holds to each pile draw.
	 */
	com.badlogic.gdx.graphics.g2d.Sprite backTexture;
	private int stockOffsetY;
	/**
	 * Texture built from the downloaded deck image on the rendering thread; the previous one is
	 * disposed before each replacement and again in dispose.
	 */
	private com.badlogic.gdx.graphics.Texture deckTexture;

	/**
	 * Lays out the board from the current screen size, so it needs libGDX graphics to be ready.
	 * The animation atlas is loaded first because loadCards builds card faces from it. The deck
	 * image comes from stored bytes when AdManager.loadedData is set and ads are off, otherwise
	 * from a download on a new thread.
	 */
	SolitaireArrayManager(final Activity activity)
	{
		Logger.logInfo("SolitaireArrayManagerOneDraw", "_GAME_TIMER SolitaireArrayManagerOneDraw()");
		this.activity=activity;
		this.animPhase = 0;
		this.animPhase = 1;
		this.cardScale = 1;
		this.animPhase = 2;
		Logger.logInfo("SolitaireArrayManagerOneDraw", "_GAME_TIMER before LoadTextures()");
		loadAnimationAtlas();
		Logger.logInfo("SolitaireArrayManagerOneDraw", "_GAME_TIMER After Textures()");
		com.badlogic.gdx.files.FileHandle deckFile=com.badlogic.gdx.Gdx.files.internal("data/deck.txt");
		atlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas(deckFile);

		resetRegion=atlas.createSprite("reset");
		animRegion=atlas.createSprite("0");

		// the screen size is used first to place the deck board
		cardWidth=com.badlogic.gdx.Gdx.graphics.getWidth();
		cardHeight=com.badlogic.gdx.Gdx.graphics.getHeight();
		baseWidth=cardWidth;

		double newWorldWidth = com.badlogic.gdx.Gdx.graphics.getWidth();

		// Initialize the deck board (background for stock and waste)
		deckBoard=atlas.createSprite("Deckboard");
		// On a 720 px screen the board is 720 * 0.36 = 259.2 px wide and (int)(720 / 7.8) * 185 /
		// 96 = 92 * 185 / 96 = 177 px high, with integer division throughout. It is placed at x =
		// 720 - 244.8 = 475.2 and 58.5 % of the screen height.
		deckBoard.setSize(cardWidth*.36f, (int) (newWorldWidth/7.8)*185/96);
		deckBoard.setPosition(cardWidth-cardWidth*.34f, cardHeight*.585f);

		// From here on cardWidth and cardHeight mean card size: 720 / 7.8 = 92.3 truncates to 92,
		// and 92 * 120 / 96 = 115.
		cardWidth=(int) (com.badlogic.gdx.Gdx.graphics.getWidth()/7.8);
		this.animWidth =cardWidth;
		cardHeight=cardWidth*120/96;

		resetRegion.setSize(cardWidth,cardHeight );

		// Initialize the blank region (used for spacing and alignment)
		blankRegion=atlas.createSprite("Blank");
		blankRegion.setSize(cardWidth,cardHeight );

		// Main piles are 1/7.2 of the screen apart, 100 px on a 720 px screen, so seven 92 px
		// cards leave 8 px gaps between them.
		int pileSpacing =  (int) (com.badlogic.gdx.Gdx.graphics.getWidth()/7.2);

		animRegion=atlas.createSprite("0");
		animRegion.setSize(cardWidth,cardHeight );

		pileHeight=cardHeight;

		Logger.logInfo("SolitaireArrayManagerOneDraw", "_GAME_TIMER creating deck");

		// Scales a 138 px padding of a 720 px reference width: 720 px gives yPadding 138 and
		// yPadding2 126; 1080 px gives 207 and 189.
		int yPadding = (int) (baseWidth*138)/720;
		int yPadding2 = (int) (yPadding*126)/138 ;

		// Main piles start 58 % up the screen less yPadding2: on 720 x 1280 that is 742.4 - 126 =
		// 616.4.
		float topYOffset = com.badlogic.gdx.Gdx.graphics.getHeight()*0.58f-yPadding2;
		com.badlogic.gdx.graphics.g2d.Sprite backCardBunch=atlas.createSprite("BackcardBunch");

		// Placeholder back sprite; loadDeckTexture replaces it once the deck image is decoded.
		backTexture=atlas.createSprite("0");

		// Stored bytes from an earlier download are reused when ads are off; otherwise the image
		// is fetched again from ServerConfig.baseUrl plus UserSession.currentDeckUrl.
		if(!AdManager.adsEnabled && AdManager.loadedData!=null)
		{
			loadDeckTexture();
		}
		else
		{
			// ImageLoader runs on a new thread and may call back on any thread; that does not
			// matter because loadDeckTexture hands the texture work to the rendering thread.
			final ImageLoader loader = new ImageLoader();
			loader.setListener(new ImageLoader.ImageLoadListener() {

				@Override
				public void onImageLoaded(byte[] data) {
					// Storing the bytes and clearing adsEnabled lets the next constructor take the
					// first branch and skip the download.
					AdManager.adsEnabled=false;
					AdManager.loadedData=data;
					loadDeckTexture();
					Logger.logInfo("makeLoadingWork", "Load successfully............!");
				}
			});

			Runnable runn=new Runnable() {

				@Override
				public void run() {

					Logger.logInfo("makeLoadingWork", "Loading started..............!");
					loader.loadImage(activity.getApplicationContext(), ServerConfig.baseUrl+UserSession.currentDeckUrl);
				}
			};
			Thread t=new Thread(runn);
			t.start();
		}

		// Pile row gets x = row * pileSpacing + cardWidth / 5.9: on 720 px that is 15.6, 115.6 and
		// so on up to 615.6. The fourth argument is row - 1 for main piles and -1 for every other
		// pile.
		for (int row = 0; row < 7; row++) {
			piles[row] = new CardPile(row, (float) ((float) (row*pileSpacing)+cardWidth/5.9), topYOffset, row-1, cardWidth, cardHeight, atlas, backCardBunch,backTexture);
		}

		stockOffsetY = (int)(com.badlogic.gdx.Gdx.graphics.getHeight()*.61);
		// Initialize stock, waste, and foundation piles with their respective positions
		piles[7] = new CardPile(100, deckBoard.getX()+deckBoard.getWidth()*.87f-cardWidth, deckBoard.getY()+deckBoard.getHeight()*.16f,-1, cardWidth, cardHeight, atlas, backCardBunch,backTexture);
		piles[8] = new CardPile(101, deckBoard.getX()+deckBoard.getWidth()*.13f, deckBoard.getY()+deckBoard.getHeight()*.18f, -1, cardWidth, cardHeight, atlas, backCardBunch,backTexture);
		// The blank region is placed exactly at the waste position, so renderBoard shows it as the
		// empty waste slot under the waste pile.
		blankRegion.setPosition(deckBoard.getX()+deckBoard.getWidth()*.13f, deckBoard.getY()+deckBoard.getHeight()*.18f);
		int screenWidth=	com.badlogic.gdx.Gdx.graphics.getWidth();
		int screenHeight=	com.badlogic.gdx.Gdx.graphics.getHeight();

		// Foundations sit yPadding6 below the screen top: 138 * 245 / 138 = 245 px on a 720 px
		// width, so y = 1035 on a 1280 px high screen.
		int yPadding5 = (int) (baseWidth*138)/720;
		int yPadding6 = (int) (yPadding5*245)/138 ;

		// Foundation x values are truncated to whole pixels and kept in the static foundationX
		// fields as well as in the piles.
		foundationX1= (int) (screenWidth*.28f);
		piles[9] = new CardPile(102, foundationX1, screenHeight-yPadding6, -1, cardWidth, pileHeight, atlas, backCardBunch,backTexture);
		foundationX2=(int) ((screenWidth*.47f));
		piles[10] = new CardPile(103,foundationX2 , screenHeight-yPadding6, -1, cardWidth, pileHeight, atlas, backCardBunch,backTexture);
		foundationX3=(int) ((screenWidth*.66f));
		piles[11] = new CardPile(104,foundationX3 , screenHeight-yPadding6, -1, cardWidth, pileHeight, atlas, backCardBunch,backTexture);
		foundationX4=(int) ((screenWidth*.85f));
		piles[12] = new CardPile(105,foundationX4 , screenHeight-yPadding6, -1, cardWidth, pileHeight, atlas, backCardBunch,backTexture);
	}

	/**
	 * Index of the lowest face-up card: faceDownCount + 1 when face-down cards exist (faceDownCount 2
	 * gives 3), otherwise 0. Callers pass only non-empty piles.
	 */
	private int drawStartIndex(int pile) {
		if (piles[pile].faceDownCount > -1)
			return piles[pile].faceDownCount + 1;
		return piles[pile].topIndex>-1? 0:pile;
	}

	/**
	 * Resets ConfigValues.boolValueQ on the UI thread after 2.5 seconds.
	 */
	private void scheduleInputUnlock() {
		// A Handler built inside runOnUiThread binds to the main looper, which a Handler needs.
		// While boolValueQ stays set renderBoard skips its hint search, and this clears it 2.5 s
		// after sendMoveRequest.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						ConfigValues.boolValueQ = false;
					}
				};
				handler.postDelayed(r, 2500);
			}
		});
	}

	/**
	 * Returns all waste cards to the stock pile.
	 */
	private void moveWasteToStock() {
		// Walking from the waste top down to index 0 hands cards to addCard in reverse, so the
		// card that entered the waste first is passed last. Setting topIndex to -1 empties the
		// waste without touching its array slots; clearing moveInProgress releases the lock set by
		// the stock tap.
		for (int i = piles[8].topIndex; i >= 0; --i) {
			piles[7].addCard(piles[8].cards[i]);
		}
		piles[8].topIndex = -1;
		UserSession.refreshHint = true;
		UserSession.moveInProgress = false;
	}

	/**
	 * Moves all stock cards to the waste pile.
	 */
	private void moveStockToWaste() {
		// Same reversal in the other direction. Undo and drawUndoMove call it when the waste is
		// empty, turning the whole stock back into the waste.
		for (int i = piles[7].topIndex; i >= 0; --i) {
			piles[8].addCard(piles[7].cards[i]);
		}
		piles[7].topIndex = -1;
		UserSession.moveInProgress = false;
		UserSession.refreshHint = true;
	}

	/**
	 * canAutoFinish runs before the moveInProgress test, so its search writes the ConfigValues
	 * magic fields even while a move is running. On success the undo history is dropped and
	 * boolValueLowerC, which moveCards keeps equal to whether undo entries exist, is cleared. With
	 * no auto move but cards left in the stock, GameScreen.magicAnimating is set instead.
	 */
	public void startAutoMove() {
		UserSession.hintShake=false;
		if (canAutoFinish() && !UserSession.moveInProgress) {
			UserSession.moveInProgress = true;
			undoFromPiles.clear();
			undoToPiles.clear();
			undoCounts.clear();
			undoStarts.clear();
			undoFlips.clear();
			ConfigValues.boolValueLowerC = false;
		}
		else if(piles[7].topIndex!=-1)
			GameScreen.magicAnimating=true;
	}

	/**
	 * Looks for one auto move, starting with the foundation that has the lowest top rank. Each
	 * foundation gets a letter and its top rank as a string (L for 9, K for 10, S for 11, F for
	 * 12, an empty pile counting 0). The strings are sorted by number and the matching findAce
	 * method is tried in that order; the first hit returns true with the move stored in
	 * ConfigValues.
	 */
	private boolean canAutoFinish() {
		// top rank of each foundation pile (9-12), prefixed with the pile letter
		String[] foundationPlaces = { "", "", "", "" };

		for (int i = 9; i < 13; i++)
		{
			if (piles[i].topIndex > -1) {
				byte cardNumber = piles[i].cards[piles[i].topIndex].rank;

				if (i == 9) {
					foundationPlaces[0] = "L" + cardNumber;
				} else if (i == 10) {
					foundationPlaces[1] = "K" + cardNumber;
				} else if (i == 11) {
					foundationPlaces[2] = "S" + cardNumber;
				} else if (i == 12) {
					foundationPlaces[3] = "F" + cardNumber;
				}

			} else {
				if (i == 9) {
					foundationPlaces[0] = "L" + 0;
				} else if (i == 10) {
					foundationPlaces[1] = "K" + 0;
				} else if (i == 11) {
					foundationPlaces[2] = "S" + 0;
				} else if (i == 12) {
					foundationPlaces[3] = "F" + 0;
				}
			}
		}

		// foundations sorted from lowest to highest top rank
		ArrayList<String> foundationsLocalList = new ArrayList<String>();

		foundationsLocalList.add(foundationPlaces[0]);
		foundationsLocalList.add(foundationPlaces[1]);
		foundationsLocalList.add(foundationPlaces[2]);
		foundationsLocalList.add(foundationPlaces[3]);

		for (int j = 0; j < foundationsLocalList.size(); j++) {
			for (int k = j + 1; k < foundationsLocalList.size(); k++) {
				String first = foundationsLocalList.get(j);
				String second = foundationsLocalList.get(k);
				int num1, num2;
				if (first.length() == 3) {
					// Ranks 10 to 13 give three-character strings and are read as two digits;
					// lower ranks come from the single digit. K12 gives 12 and L5 gives 5.
					num1 = Integer.parseInt(first.substring(1, 3));
				} else {
					num1 = Character.getNumericValue(foundationsLocalList.get(j).charAt(1));
				}

				if (second.length() == 3) {
					num2 = Integer.parseInt(second.substring(1, 3));
				} else {
					num2 = Character.getNumericValue(foundationsLocalList.get(k).charAt(1));
				}
				if (num1 > num2) {

					// Exchange sort, ascending. Example: L5, K0, S12, F3 ends as K0, F3, L5, S12,
					// so foundation 10 is tried first and 11 last. Equal ranks never swap, so four
					// empty foundations keep the order L, K, S, F.
					Collections.swap(foundationsLocalList, j, k);
				}
			}
		}

		for (int k = 0; k < foundationsLocalList.size(); k++) {
			// Only the first character is kept, so each endsWith test here amounts to a plain
			// letter comparison.
			String cardname = String.valueOf(foundationsLocalList.get(k).charAt(0));

			// F - foundation pile 12
			if (cardname.endsWith("F")) {

				boolean vall = findAceFFoundation();
				if (vall) {

					return true;
				}
			}

			// S - foundation pile 11
			if (cardname.endsWith("S")) {
				boolean vall = findAceSFoundation();
				if (vall) {

					return true;
				}
			}

			// L - foundation pile 9
			if (cardname.endsWith("L")) {

				boolean vall = findAceLFoundation();
				if (vall) {

					return true;
				}
			}

			// K - foundation pile 10
			if (cardname.endsWith("K")) {
				boolean vall = findAceKFoundation();
				if (vall) {

					return true;

				}
			}

		}

		return false;
	}

	/**
	 * Looks for the card that goes next on foundation 10, suit 1: its ace, or the rank one above
	 * the foundation top. Every face-down card (state 2) of piles 0-6 is checked, bottom card first.
	 * The hit need not be a top card.
	 */
	private boolean findAceKFoundation() {

		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1)
			{
				for (int c = 0; c <= piles[i].topIndex; c++) {
					if (piles[i].cards[c].state == CardStates.faceDown) {
						if (piles[i].cards[c].rank == 1	&& piles[i].cards[c].suit == 1) {
							ConfigValues.boolValueLowerO=true;
							ConfigValues.magicMovePending=true;
							ConfigValues.magicFromPile=i;
							ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
							ConfigValues.byteValueM = 1;
							ConfigValues.magicToPile = 10;
							ConfigValues.magicToX=(int) piles[10].getBaseX();
							ConfigValues.magicToY=(int) piles[10].getBaseY();
							// magicFromX/Y record where the card lies now and magicToX/Y the
							// foundation's base; magicCardIndex lets finishAutoMove lift the card
							// out of the middle of the pile.
							ConfigValues.magicFromX=  piles[i].cards[c].cellX;
							ConfigValues.magicFromY= piles[i].cards[c].cellY;
							ConfigValues.magicCardIndex=c;
							return true;
						} else if (piles[10].topIndex > -1) {
							if (piles[i].cards[c].state == CardStates.faceDown) {
								// Reached only for cards that are not this suit's ace, and only
								// when foundation 10 already holds a card; the rank wanted is its
								// top plus one, so a 6 on the foundation asks for a 7.
								int next = piles[10].cards[piles[10].topIndex].rank + 1;

								if (piles[i].cards[c].suit == 1 && piles[i].cards[c].rank == next) {
									ConfigValues.boolValueLowerO=true;
									ConfigValues.magicMovePending=true;
									ConfigValues.magicFromPile=i;
									ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
									ConfigValues.byteValueM = 1;
									ConfigValues.magicToPile = 10;
									ConfigValues.magicToX=(int) piles[10].getBaseX();
									ConfigValues.magicToY=(int) piles[10].getBaseY();
									ConfigValues.magicFromX=  piles[i].cards[c].cellX;
									ConfigValues.magicFromY= piles[i].cards[c].cellY;
									ConfigValues.magicCardIndex=c;

									return true;
								}
							}

						}

					}

				}

			}

		}

		return false;
	}

	/**
	 * Same search as findAceKFoundation for suit 3 and foundation 11: the suit-3 ace, or the
	 * suit-3 card one rank above foundation 11's top, among CardStates.faceDown cards of piles
	 * 0-6. Example: foundation 11 shows rank 4, so a suit-3 rank 5 matches. byteValueM is set to
	 * 3.
	 */
	private boolean findAceSFoundation() {

		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1)
			{
				for (int c = 0; c <= piles[i].topIndex; c++) {
					if (piles[i].cards[c].state == CardStates.faceDown) {
						if (piles[i].cards[c].rank == 1	&& piles[i].cards[c].suit == 3) {
							ConfigValues.boolValueLowerO=true;
							ConfigValues.magicMovePending=true;
							ConfigValues.magicFromPile=i;
							ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
							ConfigValues.byteValueM = 3;
							ConfigValues.magicToPile = 11;
							ConfigValues.magicToX=(int) piles[11].getBaseX();
							ConfigValues.magicToY=(int) piles[11].getBaseY();
							ConfigValues.magicFromX=  piles[i].cards[c].cellX;
							ConfigValues.magicFromY= piles[i].cards[c].cellY;
							ConfigValues.magicCardIndex=c;
							return true;
						} else if (piles[11].topIndex > -1) {
							if (piles[i].cards[c].state == CardStates.faceDown) {
								int next = piles[11].cards[piles[11].topIndex].rank + 1;

								if (piles[i].cards[c].suit == 3 && piles[i].cards[c].rank == next) {
									ConfigValues.boolValueLowerO=true;
									ConfigValues.magicMovePending=true;
									ConfigValues.magicFromPile=i;
									ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
									ConfigValues.byteValueM = 3;
									ConfigValues.magicToPile = 11;
									ConfigValues.magicToX=(int) piles[11].getBaseX();
									ConfigValues.magicToY=(int) piles[11].getBaseY();
									ConfigValues.magicFromX=  piles[i].cards[c].cellX;
									ConfigValues.magicFromY= piles[i].cards[c].cellY;
									ConfigValues.magicCardIndex=c;

									return true;
								}
							}

						}

					}

				}

			}

		}

		return false;
	}

	/**
	 * Same search for suit 2 and foundation 12: the suit-2 ace, or the suit-2 card one rank above
	 * foundation 12's top, among CardStates.faceDown cards of piles 0-6, lowest pile and lowest
	 * index first. byteValueM is set to 2.
	 */
	private boolean findAceFFoundation() {

		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1)
			{
				for (int c = 0; c <= piles[i].topIndex; c++) {
					if (piles[i].cards[c].state == CardStates.faceDown) {

						if (piles[i].cards[c].rank == 1	&& piles[i].cards[c].suit == 2) {
							ConfigValues.boolValueLowerO=true;
							ConfigValues.magicMovePending=true;
							ConfigValues.magicFromPile=i;
							ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
							ConfigValues.byteValueM = 2;
							ConfigValues.magicToPile = 12;
							ConfigValues.magicToX=(int) piles[12].getBaseX();
							ConfigValues.magicToY=(int) piles[12].getBaseY();
							ConfigValues.magicFromX=  piles[i].cards[c].cellX;
							ConfigValues.magicFromY= piles[i].cards[c].cellY;
							ConfigValues.magicCardIndex=c;
							return true;
						} else if (piles[12].topIndex > -1) {
							if (piles[i].cards[c].state == CardStates.faceDown) {
								int next = piles[12].cards[piles[12].topIndex].rank + 1;

								if (piles[i].cards[c].suit == 2
										&& piles[i].cards[c].rank == next) {
									ConfigValues.boolValueLowerO=true;
									ConfigValues.magicMovePending=true;
									ConfigValues.magicFromPile=i;
									ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
									ConfigValues.byteValueM = 2;
									ConfigValues.magicToPile = 12;
									ConfigValues.magicToX=(int) piles[12].getBaseX();
									ConfigValues.magicToY=(int) piles[12].getBaseY();
									ConfigValues.magicFromX=  piles[i].cards[c].cellX;
									ConfigValues.magicFromY= piles[i].cards[c].cellY;
									ConfigValues.magicCardIndex=c;
									return true;
								}
							}

						}

					}

				}

			}

		}

		return false;
	}

	/**
	 * Same search for suit 4 and foundation 9: the suit-4 ace, or the suit-4 card one rank above
	 * foundation 9's top, among CardStates.faceDown cards of piles 0-6. For example, a 9 on
	 * foundation 9 asks for a suit-4 10. byteValueM is set to 4.
	 */
	private boolean findAceLFoundation() {

		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1)
			{
				for (int c = 0; c <= piles[i].topIndex; c++) {
					if (piles[i].cards[c].state == CardStates.faceDown) {
						if (piles[i].cards[c].rank == 1	&& piles[i].cards[c].suit == 4) {
							ConfigValues.boolValueLowerO=true;
							ConfigValues.magicMovePending=true;
							ConfigValues.magicFromPile=i;
							ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
							ConfigValues.byteValueM = 4;
							ConfigValues.magicToPile = 9;
							ConfigValues.magicToX=(int) piles[9].getBaseX();
							ConfigValues.magicToY=(int) piles[9].getBaseY();
							ConfigValues.magicFromX=  piles[i].cards[c].cellX;
							ConfigValues.magicFromY= piles[i].cards[c].cellY;
							ConfigValues.magicCardIndex=c;
							return true;
						} else if (piles[9].topIndex > -1) {
							if (piles[i].cards[c].state == CardStates.faceDown) {
								int next = piles[9].cards[piles[9].topIndex].rank + 1;

								if (piles[i].cards[c].suit == 4 && piles[i].cards[c].rank == next) {
									ConfigValues.boolValueLowerO=true;
									ConfigValues.magicMovePending=true;
									ConfigValues.magicFromPile=i;
									ConfigValues.intValueN = piles[i].cards[c].rank.byteValue();
									ConfigValues.byteValueM = 4;
									ConfigValues.magicToPile = 9;
									ConfigValues.magicToX=(int) piles[9].getBaseX();
									ConfigValues.magicToY=(int) piles[9].getBaseY();
									ConfigValues.magicFromX=  piles[i].cards[c].cellX;
									ConfigValues.magicFromY= piles[i].cards[c].cellY;
									ConfigValues.magicCardIndex=c;

									return true;
								}
							}

						}

					}

				}

			}

		}

		return false;

	}

	/**
	 * True when the pile holds exactly one card or the card under its top has state 2; an empty
	 * pile gives false. findHint uses it to choose which top cards it may suggest, and it stores
	 * topCardIndex and prevState in the fields as a side effect.
	 */
	private boolean isPileOpenForMove(int pile) {
		topCardIndex = piles[pile].topIndex;
		if (topCardIndex == 0)
			return true;
		if (topCardIndex > 0) {
			prevState = piles[pile].cards[topCardIndex - 1].state;

			if (prevState == 2) {
				return true;
			}
		}

		return false;
	}

	// foundation pile for a suit
	private int suitToPile(byte suit) {
		if (suit == 1) {
			return 10;
		}
		if (suit == 2) {
			return 12;
		}
		if (suit == 3) {
			return 11;
		}
		// Any value other than 1, 2 or 3 lands here, so suit 4 and out-of-range values both give
		// foundation 9.
		return 9;
	}

	/**
	 * Groups suits the way canStackSuits pairs them: 3 and 4 give 1, 1 and 2 give 2, anything else
	 * 0. onDoubleTapUp stores the result in UserSession.tappedColor.
	 */
	private int suitColor(int a) {

		int n = 0;
		if (a == 4) {
			n = 1;
		} else if (a == 3) {
			n = 1;
		} else if (a == 2) {
			n = 2;
		}

		else if (a == 1) {
			n = 2;
		}
		return n;
	}

	// suits 1 and 2 stack on 3 and 4, suits 3 and 4 on 1 and 2
	private boolean canStackSuits(int c1, int c2) {
		if (c1 == 1) {
			if (c2 == 3) {
				return true;
			} else if (c2 == 4) {
				return true;
			}
		}
		if (c1 == 2) {
			if (c2 == 3) {
				return true;
			} else if (c2 == 4) {
				return true;
			}
		}
		if (c1 == 3) {
			if (c2 == 1) {
				return true;
			} else if (c2 == 2) {
				return true;
			}
		}
		if (c1 == 4) {
			if (c2 == 1) {
				return true;
			} else if (c2 == 2) {
				return true;
			}
		}
		// Pairs from the same group, such as 1 and 2 or 3 and 4, and any value outside 1-4 end
		// here as false.
		return false;
	}

	/**
	 * Starts a new download of the deck image even when bytes are already stored. backTexture is
	 * first reset to atlas region 0, and that sprite is drawn until loadDeckTexture swaps in the
	 * new image.
	 */
	void reloadDeckTexture()
	{
		backTexture=atlas.createSprite("0");
		final ImageLoader loader = new ImageLoader();
		loader.setListener(new ImageLoader.ImageLoadListener() {

			@Override
			public void onImageLoaded(byte[] data) {
				AdManager.adsEnabled=false;
				AdManager.loadedData=data;
				loadDeckTexture();
				Logger.logInfo("makeLoadingWork", "Load successfully............!");
			}
		});
		Runnable runn=new Runnable() {
			@Override
			public void run() {
				Logger.logInfo("makeLoadingWork", "Loading started..............!");
				loader.loadImage(activity.getApplicationContext(), ServerConfig.baseUrl+UserSession.currentDeckUrl);
			}
		};
		Thread t=new Thread(runn);
		t.start();
	}

	// suit that belongs on the given foundation pile
	private int pileForRank(int pileIndex) {
		if (pileIndex == 9) {return 4;}
		else if (pileIndex == 10) {return 1;}
		else if (pileIndex == 11) {return 3;}
		else if (pileIndex == 12) {return 2;}
		// Indexes outside 9-12 give 0; tapPile only asks for 9 to 12.
		return 0;
	}

	/**
	 * Looks for a top card of a main pile or the waste pile that can go onto a foundation.
	 */
	boolean findFoundationMove() {

		// Search order: foundations 9, 10, 11 and 12 that already hold cards, each against main
		// piles 0-6 and then the waste top; then, for each empty foundation, the ace of its suit
		// among main tops and the waste top. The first match writes the foundation fields,
		// boolValueJ and foundationMovePending and locks input through moveInProgress. Any
		// exception is printed and false is returned.
		try {
			// foundation pile 9
			if (piles[9].topIndex>-1)
			{
				// Pile A
				if (piles[0].topIndex>-1) {
					// Example: foundation 9 shows a rank 3 of suit 4; a main top of rank 4 and
					// suit 4 matches because 4 == 3 + 1 and the suits agree.
					if ((piles[0].cards[piles[0].topIndex].rank.byteValue() == (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[0].cards[piles[0].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {
						ConfigValues.byteValueM = piles[0].cards[piles[0].topIndex].suit;
						ConfigValues.intValueN = piles[0].cards[piles[0].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= piles[9].cards[piles[9].topIndex].getCellX();
						ConfigValues.foundationToY= piles[9].cards[piles[9].topIndex].getCellY();

						ConfigValues.foundationFromX= piles[0].cards[piles[0].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[0].cards[piles[0].topIndex].getCellY();
						ConfigValues.foundationFromPile=0;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile B
				if (piles[1].topIndex>-1) {
					if (( piles[1].cards[piles[1].topIndex].rank.byteValue()== (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[1].cards[piles[1].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {
						ConfigValues.byteValueM = piles[1].cards[piles[1].topIndex].suit;
						ConfigValues.intValueN = piles[1].cards[piles[1].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();

						ConfigValues.foundationFromX= piles[1].cards[piles[1].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[1].cards[piles[1].topIndex].getCellY();
						ConfigValues.foundationFromPile=1;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile C
				if (piles[2].topIndex>-1) {
					if (( piles[2].cards[piles[2].topIndex].rank.byteValue() == (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[2].cards[piles[2].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {

						ConfigValues.byteValueM = piles[2].cards[piles[2].topIndex].suit;
						ConfigValues.intValueN = piles[2].cards[piles[2].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();

						ConfigValues.foundationFromX= piles[2].cards[piles[2].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[2].cards[piles[2].topIndex].getCellY();
						ConfigValues.foundationFromPile=2;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}
				}

				// Pile D
				if (piles[3].topIndex>-1) {
					if (( piles[3].cards[piles[3].topIndex].rank.byteValue()== (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[3].cards[piles[3].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {

						ConfigValues.byteValueM = piles[3].cards[piles[3].topIndex].suit;
						ConfigValues.intValueN = piles[3].cards[piles[3].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();

						ConfigValues.foundationFromX= piles[3].cards[piles[3].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[3].cards[piles[3].topIndex].getCellY();
						ConfigValues.foundationFromPile=3;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile E
				if (piles[4].topIndex>-1) {
					if (( piles[4].cards[piles[4].topIndex].rank.byteValue()== (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[4].cards[piles[4].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {

						ConfigValues.byteValueM = piles[4].cards[piles[4].topIndex].suit;
						ConfigValues.intValueN = piles[4].cards[piles[4].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();

						ConfigValues.foundationFromX= piles[4].cards[piles[4].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[4].cards[piles[4].topIndex].getCellY();
						ConfigValues.foundationFromPile=4;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile F
				if (piles[5].topIndex>-1) {
					if (( piles[5].cards[piles[5].topIndex].rank.byteValue()== (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[5].cards[piles[5].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {

						ConfigValues.byteValueM = piles[5].cards[piles[5].topIndex].suit;
						ConfigValues.intValueN = piles[5].cards[piles[5].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();

						ConfigValues.foundationFromX= piles[5].cards[piles[5].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[5].cards[piles[5].topIndex].getCellY();
						ConfigValues.foundationFromPile=5;
						ConfigValues.foundationToPile=9;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile G
				if (piles[6].topIndex>-1) {
					if (( piles[6].cards[piles[6].topIndex].rank.byteValue() == (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[6].cards[piles[6].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {

						ConfigValues.byteValueM = piles[6].cards[piles[6].topIndex].suit;
						ConfigValues.intValueN = piles[6].cards[piles[6].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();
						ConfigValues.foundationToPile=9;
						ConfigValues.foundationFromX= piles[6].cards[piles[6].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[6].cards[piles[6].topIndex].getCellY();
						ConfigValues.foundationFromPile=6;
						UserSession.moveInProgress = true;
						return true;
					}

				}

				// Waste pile
				if (piles[8].topIndex>-1) {
					if (( piles[8].cards[piles[8].topIndex].rank.byteValue() == (piles[9].cards[piles[9].topIndex].rank.byteValue() + 1))
							&& (piles[8].cards[piles[8].topIndex].suit == piles[9].cards[piles[9].topIndex].suit)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();
						ConfigValues.foundationToPile=9;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}
				}

			}
			// foundation pile 10
			if (piles[10].topIndex>-1)
			{
				// Pile A
				if (piles[0].topIndex>-1) {
					if ((piles[0].cards[piles[0].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[0].cards[piles[0].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[0].cards[piles[0].topIndex].suit;
						ConfigValues.intValueN = piles[0].cards[piles[0].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[0].cards[piles[0].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[0].cards[piles[0].topIndex].getCellY();
						ConfigValues.foundationFromPile=0;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile B
				if (piles[1].topIndex>-1) {
					if ((piles[1].cards[piles[1].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[1].cards[piles[1].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[1].cards[piles[1].topIndex].suit;
						ConfigValues.intValueN = piles[1].cards[piles[1].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[1].cards[piles[1].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[1].cards[piles[1].topIndex].getCellY();
						ConfigValues.foundationFromPile=1;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile C
				if (piles[2].topIndex>-1) {
					if ((piles[2].cards[piles[2].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[2].cards[piles[2].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[2].cards[piles[2].topIndex].suit;
						ConfigValues.intValueN = piles[2].cards[piles[2].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[2].cards[piles[2].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[2].cards[piles[2].topIndex].getCellY();
						ConfigValues.foundationFromPile=2;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile D
				if (piles[3].topIndex>-1) {
					if ((piles[3].cards[piles[3].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[3].cards[piles[3].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[3].cards[piles[3].topIndex].suit;
						ConfigValues.intValueN = piles[3].cards[piles[3].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[3].cards[piles[3].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[3].cards[piles[3].topIndex].getCellY();
						ConfigValues.foundationFromPile=3;
						UserSession.moveInProgress = true;
						return true;
					}

				}

				// Pile E
				if (piles[4].topIndex>-1) {
					if ((piles[4].cards[piles[4].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[4].cards[piles[4].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[4].cards[piles[4].topIndex].suit;
						ConfigValues.intValueN = piles[4].cards[piles[4].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[4].cards[piles[4].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[4].cards[piles[4].topIndex].getCellY();
						ConfigValues.foundationFromPile=4;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile F
				if (piles[5].topIndex>-1) {
					if ((piles[5].cards[piles[5].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[5].cards[piles[5].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[5].cards[piles[5].topIndex].suit;
						ConfigValues.intValueN = piles[5].cards[piles[5].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[10].getBaseX();
						ConfigValues.foundationToY= ( int)piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[5].cards[piles[5].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[5].cards[piles[5].topIndex].getCellY();
						ConfigValues.foundationFromPile=5;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile G
				if (piles[6].topIndex>-1) {
					if ((piles[6].cards[piles[6].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[6].cards[piles[6].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[6].cards[piles[6].topIndex].suit;
						ConfigValues.intValueN = piles[6].cards[piles[6].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[10].getBaseX();
						ConfigValues.foundationToY= ( int)piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[6].cards[piles[6].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[6].cards[piles[6].topIndex].getCellY();
						ConfigValues.foundationFromPile=6;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == (piles[10].cards[piles[10].topIndex].rank.byteValue() + 1))
							&& (piles[8].cards[piles[8].topIndex].suit == piles[10].cards[piles[10].topIndex].suit)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[10].getBaseX();
						ConfigValues.foundationToY= (int) piles[10].getBaseY();
						ConfigValues.foundationToPile=10;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}

			}
			// foundation pile 11
			if (piles[11].topIndex>-1)
			{
				// Pile A
				if (piles[0].topIndex>-1) {
					if ((piles[0].cards[piles[0].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[0].cards[piles[0].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[0].cards[piles[0].topIndex].suit;
						ConfigValues.intValueN = piles[0].cards[piles[0].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;

						ConfigValues.foundationFromX= piles[0].cards[piles[0].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[0].cards[piles[0].topIndex].getCellY();
						ConfigValues.foundationFromPile=0;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile B
				if (piles[1].topIndex>-1) {
					if ((piles[1].cards[piles[1].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[1].cards[piles[1].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[1].cards[piles[1].topIndex].suit;
						ConfigValues.intValueN = piles[1].cards[piles[1].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[1].cards[piles[1].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[1].cards[piles[1].topIndex].getCellY();
						ConfigValues.foundationFromPile=1;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile C
				if (piles[2].topIndex>-1) {
					if ((piles[2].cards[piles[2].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[2].cards[piles[2].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[2].cards[piles[2].topIndex].suit;
						ConfigValues.intValueN = piles[2].cards[piles[2].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[2].cards[piles[2].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[2].cards[piles[2].topIndex].getCellY();
						ConfigValues.foundationFromPile=2;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile D
				if (piles[3].topIndex>-1) {
					if ((piles[3].cards[piles[3].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[3].cards[piles[3].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[3].cards[piles[3].topIndex].suit;
						ConfigValues.intValueN = piles[3].cards[piles[3].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[3].cards[piles[3].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[3].cards[piles[3].topIndex].getCellY();
						ConfigValues.foundationFromPile=3;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile E
				if (piles[4].topIndex>-1) {
					if ((piles[4].cards[piles[4].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[4].cards[piles[4].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[4].cards[piles[4].topIndex].suit;
						ConfigValues.intValueN = piles[4].cards[piles[4].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[4].cards[piles[4].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[4].cards[piles[4].topIndex].getCellY();
						ConfigValues.foundationFromPile=4;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile F
				if (piles[5].topIndex>-1) {
					if ((piles[5].cards[piles[5].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[5].cards[piles[5].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[5].cards[piles[5].topIndex].suit;
						ConfigValues.intValueN = piles[5].cards[piles[5].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[5].cards[piles[5].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[5].cards[piles[5].topIndex].getCellY();
						ConfigValues.foundationFromPile=5;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile G
				if (piles[6].topIndex>-1) {
					if ((piles[6].cards[piles[6].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[6].cards[piles[6].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[6].cards[piles[6].topIndex].suit;
						ConfigValues.intValueN = piles[6].cards[piles[6].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[6].cards[piles[6].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[6].cards[piles[6].topIndex].getCellY();
						ConfigValues.foundationFromPile=6;
						UserSession.moveInProgress = true;
						return true;
					}

				}

				// Waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == (piles[11].cards[piles[11].topIndex].rank.byteValue() + 1))
							&& (piles[8].cards[piles[8].topIndex].suit == piles[11].cards[piles[11].topIndex].suit)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[11].getBaseX();
						ConfigValues.foundationToY= ( int)piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}

			}
			// foundation pile 12
			if (piles[12].topIndex>-1)
			{
				// Pile A
				if (piles[0].topIndex>-1) {
					if ((piles[0].cards[piles[0].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[0].cards[piles[0].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[0].cards[piles[0].topIndex].suit;
						ConfigValues.intValueN = piles[0].cards[piles[0].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[0].cards[piles[0].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[0].cards[piles[0].topIndex].getCellY();
						ConfigValues.foundationFromPile=0;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile B
				if (piles[1].topIndex>-1) {
					if ((piles[1].cards[piles[1].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[1].cards[piles[1].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[1].cards[piles[1].topIndex].suit;
						ConfigValues.intValueN = piles[1].cards[piles[1].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;

						ConfigValues.foundationFromX= piles[1].cards[piles[1].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[1].cards[piles[1].topIndex].getCellY();
						ConfigValues.foundationFromPile=1;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile C
				if (piles[2].topIndex>-1) {
					if ((piles[2].cards[piles[2].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[2].cards[piles[2].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[2].cards[piles[2].topIndex].suit;
						ConfigValues.intValueN = piles[2].cards[piles[2].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[2].cards[piles[2].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[2].cards[piles[2].topIndex].getCellY();
						ConfigValues.foundationFromPile=2;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile D
				if (piles[3].topIndex>-1) {
					if ((piles[3].cards[piles[3].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[3].cards[piles[3].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[3].cards[piles[3].topIndex].suit;
						ConfigValues.intValueN = piles[3].cards[piles[3].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[3].cards[piles[3].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[3].cards[piles[3].topIndex].getCellY();
						ConfigValues.foundationFromPile=3;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile E
				if (piles[4].topIndex>-1) {
					if ((piles[4].cards[piles[4].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[4].cards[piles[4].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[4].cards[piles[4].topIndex].suit;
						ConfigValues.intValueN = piles[4].cards[piles[4].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= (int) piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[4].cards[piles[4].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[4].cards[piles[4].topIndex].getCellY();
						ConfigValues.foundationFromPile=4;
						UserSession.moveInProgress = true;
						return true;
					}

				}
				// Pile F
				if (piles[5].topIndex>-1) {
					if ((piles[5].cards[piles[5].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[5].cards[piles[5].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[5].cards[piles[5].topIndex].suit;
						ConfigValues.intValueN = piles[5].cards[piles[5].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[5].cards[piles[5].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[5].cards[piles[5].topIndex].getCellY();
						ConfigValues.foundationFromPile=5;
						UserSession.moveInProgress = true;
						return true;
					}
				}
				// Pile G
				if (piles[6].topIndex>-1) {
					if ((piles[6].cards[piles[6].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[6].cards[piles[6].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[6].cards[piles[6].topIndex].suit;
						ConfigValues.intValueN = piles[6].cards[piles[6].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[6].cards[piles[6].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[6].cards[piles[6].topIndex].getCellY();
						ConfigValues.foundationFromPile=6;
						UserSession.moveInProgress = true;
						return true;
					}

				}

				// Waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == (piles[12].cards[piles[12].topIndex].rank.byteValue() + 1))
							&& (piles[8].cards[piles[8].topIndex].suit == piles[12].cards[piles[12].topIndex].suit)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= ( int)piles[12].getBaseX();
						ConfigValues.foundationToY= ( int)piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}

			}

			// foundation 9 empty: look for the ace of suit 4
			if (piles[9].topIndex==-1) {

				// Only top cards are checked here, so an ace lying under other cards is not
				// offered.
				for (int i = 0; i < 7; i++) {
					if (piles[i].topIndex>-1) {
						if ((piles[i].cards[piles[i].topIndex].rank.byteValue() == 1)
								&& (piles[i].cards[piles[i].topIndex].suit.byteValue() == 4)) {

							ConfigValues.byteValueM = piles[i].cards[piles[i].topIndex].suit;
							ConfigValues.intValueN = piles[i].cards[piles[i].topIndex].rank.byteValue();
							ConfigValues.boolValueJ=true;
							ConfigValues.foundationMovePending=true;
							ConfigValues.foundationToX= (int) piles[9].getBaseX();
							ConfigValues.foundationToY= (int) piles[9].getBaseY();
							ConfigValues.foundationToPile=9;

							ConfigValues.foundationFromX= piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.foundationFromY= piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.foundationFromPile=i;
							UserSession.moveInProgress = true;
							return true;
						}
					}
				}
				// waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == 1)
							&& (piles[8].cards[piles[8].topIndex].suit.byteValue() == 4)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[9].getBaseX();
						ConfigValues.foundationToY= (int) piles[9].getBaseY();
						ConfigValues.foundationToPile=9;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}
			}

			// foundation 10 empty: look for the ace of suit 1
			if (piles[10].topIndex==-1) {
				for (int i = 0; i < 7; i++) {
					if (piles[i].topIndex>-1) {
						if ((piles[i].cards[piles[i].topIndex].rank.byteValue() == 1)
								&& (piles[i].cards[piles[i].topIndex].suit.byteValue() == 1)) {
							ConfigValues.byteValueM = piles[i].cards[piles[i].topIndex].suit;
							ConfigValues.intValueN = piles[i].cards[piles[i].topIndex].rank.byteValue();
							ConfigValues.boolValueJ=true;
							ConfigValues.foundationMovePending=true;
							ConfigValues.foundationToX= (int) piles[10].getBaseX();
							ConfigValues.foundationToY= (int) piles[10].getBaseY();
							ConfigValues.foundationToPile=10;
							ConfigValues.foundationFromX= piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.foundationFromY= piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.foundationFromPile=i;
							UserSession.moveInProgress = true;
							return true;
						}
					}
					// waste pile, checked on every pass of the loop
					if (piles[8].topIndex>-1) {
						if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == 1)
								&& (piles[8].cards[piles[8].topIndex].suit.byteValue() == 1)) {
							ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
							ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
							ConfigValues.boolValueJ=true;
							ConfigValues.foundationMovePending=true;
							ConfigValues.foundationToX= (int) piles[10].getBaseX();
							ConfigValues.foundationToY= (int) piles[10].getBaseY();
							ConfigValues.foundationToPile=10;
							ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
							ConfigValues.foundationFromPile=8;
							UserSession.moveInProgress = true;
							return true;
						}

					}
				}
			}

			// foundation 11 empty: look for the ace of suit 3
			if (piles[11].topIndex==-1) {
				for (int i = 0; i < 7; i++) {
					if (piles[i].topIndex>-1) {
						if ((piles[i].cards[piles[i].topIndex].rank.byteValue() == 1)
								&& (piles[i].cards[piles[i].topIndex].suit.byteValue() == 3)) {
							ConfigValues.byteValueM = piles[i].cards[piles[i].topIndex].suit;
							ConfigValues.intValueN = piles[i].cards[piles[i].topIndex].rank.byteValue();
							ConfigValues.boolValueJ=true;
							ConfigValues.foundationMovePending=true;
							ConfigValues.foundationToX= (int) piles[11].getBaseX();
							ConfigValues.foundationToY= (int) piles[11].getBaseY();
							ConfigValues.foundationToPile=11;
							ConfigValues.foundationFromX= piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.foundationFromY= piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.foundationFromPile=i;
							UserSession.moveInProgress = true;
							return true;
						}
					}
				}

				// waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == 1)
							&& (piles[8].cards[piles[8].topIndex].suit.byteValue() == 3)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[11].getBaseX();
						ConfigValues.foundationToY= (int) piles[11].getBaseY();
						ConfigValues.foundationToPile=11;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}
			}

			// foundation 12 empty: look for the ace of suit 2
			if (piles[12].topIndex==-1) {
				for (int i = 0; i < 7; i++) {
					if (piles[i].topIndex>-1) {
						if ((piles[i].cards[piles[i].topIndex].rank.byteValue() == 1)
								&& (piles[i].cards[piles[i].topIndex].suit.byteValue() == 2)) {
							ConfigValues.byteValueM = piles[i].cards[piles[i].topIndex].suit;
							ConfigValues.intValueN = piles[i].cards[piles[i].topIndex].rank.byteValue();
							ConfigValues.boolValueJ=true;
							ConfigValues.foundationMovePending=true;
							ConfigValues.foundationToX= (int) piles[12].getBaseX();
							ConfigValues.foundationToY= (int) piles[12].getBaseY();
							ConfigValues.foundationToPile=12;

							ConfigValues.foundationFromX= piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.foundationFromY= piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.foundationFromPile=i;
							UserSession.moveInProgress = true;
							return true;
						}
					}
				}

				// waste pile
				if (piles[8].topIndex>-1) {
					if ((piles[8].cards[piles[8].topIndex].rank.byteValue() == 1)	&& (piles[8].cards[piles[8].topIndex].suit.byteValue() == 2)) {
						ConfigValues.byteValueM = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.intValueN = piles[8].cards[piles[8].topIndex].rank.byteValue();
						ConfigValues.boolValueJ=true;
						ConfigValues.foundationMovePending=true;
						ConfigValues.foundationToX= (int) piles[12].getBaseX();
						ConfigValues.foundationToY= (int) piles[12].getBaseY();
						ConfigValues.foundationToPile=12;
						ConfigValues.foundationFromX= piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.foundationFromY= piles[8].cards[piles[8].topIndex].getCellY();
						ConfigValues.foundationFromPile=8;
						UserSession.moveInProgress = true;
						return true;
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Tapping a pile moves its card(s) to a foundation or another main pile when possible.
	 */
	boolean tapPile(float x, float y) {
		// pileIndexAt gives the tight tap area. Taps are ignored while moveInProgress holds an
		// earlier move.
		int pile = pileIndexAt(x, y);
		if (pile != -1 && !UserSession.moveInProgress) {
			try {
				// A stock tap with cards only marks the top card; renderBoard then slides it to
				// the waste over several frames and calls moveCards(7, 8) when it arrives.
				if (pile == 7) {
					Logger.logInfo("SolitaireArrayManagerOneDraw", "_deck 7");
					if (piles[7].topIndex >= 0) {
						GameScreen.magicAnimating = false;
						UserSession.moveInProgress = true;
						piles[7].selectTopCard();
						return true;
					}
					// Empty stock: input is locked and the waste becomes the stock again;
					// moveWasteToStock releases the lock. With the waste empty as well,
					// renderBoard releases it because both piles are empty. This path still runs
					// the reset at the end and returns false.
					UserSession.moveInProgress = true;
					if (piles[8].topIndex >= 0) {
						moveWasteToStock();
					}
				} else {
					// k walks the foundations 9-12. Each main-pile branch follows one pattern: the
					// top card is tried on every foundation (next rank of the same suit, or an ace
					// on the empty foundation of its suit); then the card at selectedIndex, with
					// all cards above it, is tried on each other main pile (one rank lower from
					// the other suit group, or a king on an empty pile). The first fit fills the
					// tap fields and returns true.
					int k = 9;
					if (pile == 0) {
						if (piles[0].topIndex >= 0 && piles[0].selectedIndex != -1) {
							byte rank = piles[0].cards[piles[0].topIndex].rank;
							byte suit = piles[0].cards[piles[0].topIndex].suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 0;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										// A target on a card is placed 27 px below it, the same
										// step used when fanned cards are drawn.
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[0].cards[piles[0].topIndex].cellX;
										ConfigValues.tapFromY = piles[0].cards[piles[0].topIndex].cellY;
										ConfigValues.byteValueB = rank;
										ConfigValues.byteValueC = suit;
										// tapFromIndex is the first index of the run to move.
										// animateMoveAndUnlock makes moveCards and
										// drawDraggedCards start from it.
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								// pileForRank gives the one suit allowed to start empty foundation
								// k, for example suit 4 for foundation 9.
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 0;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[0].cards[piles[0].topIndex].cellX;
									ConfigValues.tapFromY = piles[0].cards[piles[0].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							// Once no foundation fits, the run beginning at selectedIndex is
							// tried; with selectedIndex 3 on a pile topped at 5, cards 3, 4 and 5
							// travel together.
							byte openRank = piles[0].cards[piles[0].selectedIndex].rank;
							byte openSuit = piles[0].cards[piles[0].selectedIndex].suit;
							ConfigValues.byteValueB = openRank;
							ConfigValues.byteValueC = openSuit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										// Example: a suit-2 seven fits on a suit-4 eight because 7
										// == 8 - 1 and canStackSuits(2, 4) is true.
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 0;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[0].cards[piles[0].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[0].cards[piles[0].selectedIndex].cellY;
											SoundManager.playCardMove();
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											UserSession.moveInProgress = true;
											return true;
										}
									}
									// Only a king, rank 13, may start an empty main pile.
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 0;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[0].cards[piles[0].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[0].cards[piles[0].selectedIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										SoundManager.playCardMove();
										UserSession.moveInProgress = true;
										return true;
									}
								}
							}
						}
					} else if (pile == 1 && piles[pile].selectedIndex != -1) {
						// For piles 1-6 the selection test sits in the else-if itself, so a tap
						// with nothing selected goes straight to the reset at the end.
						if (piles[1].topIndex >= 0) {
							byte rank = piles[1].cards[piles[1].selectedIndex].rank;
							byte suit = piles[1].cards[piles[1].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									// The foundation test reads the pile's top card, whatever card
									// selectedIndex points at.
									rank = piles[1].cards[piles[1].topIndex].rank;
									suit = piles[1].cards[piles[1].topIndex].suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 1;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[1].cards[piles[1].topIndex].cellX;
										ConfigValues.tapFromY = piles[1].cards[piles[1].topIndex].cellY;
										ConfigValues.byteValueB = rank;
										ConfigValues.byteValueC = suit;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 1;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[1].cards[piles[1].topIndex].cellX;
									ConfigValues.tapFromY = piles[1].cards[piles[1].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[1].cards[piles[1].selectedIndex].rank;
							byte openSuit = piles[1].cards[piles[1].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 1;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[1].cards[piles[1].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[1].cards[piles[1].selectedIndex].cellY;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											SoundManager.playCardMove();
											UserSession.moveInProgress = true;
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 1;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[1].cards[piles[1].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[1].cards[piles[1].selectedIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										SoundManager.playCardMove();
										UserSession.moveInProgress = true;
										return true;
									}
								}
							}
						}
					} else if (pile == 2 && piles[pile].selectedIndex != -1) {
						if (piles[2].topIndex >= 0) {
							byte rank = piles[2].cards[piles[2].selectedIndex].rank;
							byte suit = piles[2].cards[piles[2].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									rank = piles[2].cards[piles[2].topIndex].rank;
									suit = piles[2].cards[piles[2].topIndex].suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapFromPile = 2;
										ConfigValues.tapToPile = k;
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[2].cards[piles[2].topIndex].cellX;
										ConfigValues.tapFromY = piles[2].cards[piles[2].topIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										ConfigValues.byteValueB = rank;
										ConfigValues.byteValueC = suit;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 2;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[2].cards[piles[2].topIndex].cellX;
									ConfigValues.tapFromY = piles[2].cards[piles[2].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[2].cards[piles[2].selectedIndex].rank;
							byte openSuit = piles[2].cards[piles[2].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapFromPile = 2;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[2].cards[piles[2].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[2].cards[piles[2].selectedIndex].cellY;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											SoundManager.playCardMove();
											UserSession.moveInProgress = true;
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 2;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[2].cards[piles[2].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[2].cards[piles[2].selectedIndex].cellY;
										UserSession.moveInProgress = true;
										SoundManager.playCardMove();
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										return true;
									}
								}
							}
						}
					} else if (pile == 3 && piles[pile].selectedIndex != -1) {
						if (piles[3].topIndex >= 0) {
							byte rank = piles[3].cards[piles[3].selectedIndex].rank;
							byte suit = piles[3].cards[piles[3].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									rank = piles[3].cards[piles[3].topIndex].rank;
									suit = piles[3].cards[piles[3].topIndex].suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 3;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[3].cards[piles[3].topIndex].cellX;
										ConfigValues.tapFromY = piles[3].cards[piles[3].topIndex].cellY;
										ConfigValues.byteValueB = rank;
										ConfigValues.byteValueC = suit;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 3;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[3].cards[piles[3].topIndex].cellX;
									ConfigValues.tapFromY = piles[3].cards[piles[3].topIndex].cellY;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[3].cards[piles[3].selectedIndex].rank;
							byte openSuit = piles[3].cards[piles[3].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 3;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[3].cards[piles[3].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[3].cards[piles[3].selectedIndex].cellY;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											UserSession.moveInProgress = true;
											SoundManager.playCardMove();
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 3;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[3].cards[piles[3].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[3].cards[piles[3].selectedIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										SoundManager.playCardMove();
										UserSession.moveInProgress = true;
										return true;
									}
								}
							}
						}
					} else if (pile == 4 && piles[pile].selectedIndex != -1) {
						if (piles[4].topIndex >= 0) {
							byte rank = piles[4].cards[piles[4].selectedIndex].rank;
							byte suit = piles[4].cards[piles[4].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									rank = piles[4].cards[piles[4].topIndex].rank;
									suit = piles[4].cards[piles[4].topIndex].suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 4;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[4].cards[piles[4].topIndex].cellX;
										ConfigValues.tapFromY = piles[4].cards[piles[4].topIndex].cellY;
										ConfigValues.byteValueB = rank;
										ConfigValues.byteValueC = suit;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 4;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[4].cards[piles[4].topIndex].cellX;
									ConfigValues.tapFromY = piles[4].cards[piles[4].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[4].cards[piles[4].selectedIndex].rank;
							byte openSuit = piles[4].cards[piles[4].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 4;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[4].cards[piles[4].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[4].cards[piles[4].selectedIndex].cellY;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											SoundManager.playCardMove();
											UserSession.moveInProgress = true;
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 4;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[4].cards[piles[4].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[4].cards[piles[4].selectedIndex].cellY;
										UserSession.moveInProgress = true;
										SoundManager.playCardMove();
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										return true;
									}
								}
							}
						}
					} else if (pile == 5 && piles[pile].selectedIndex != -1) {
						if (piles[5].topIndex >= 0) {
							byte rank = piles[5].cards[piles[5].selectedIndex].rank;
							byte suit = piles[5].cards[piles[5].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									rank = piles[5].cards[piles[5].topIndex].rank;
									suit = piles[5].cards[piles[5].topIndex].suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 5;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[5].cards[piles[5].topIndex].cellX;
										ConfigValues.tapFromY = piles[5].cards[piles[5].topIndex].cellY;
										ConfigValues.byteValueB = rank;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										ConfigValues.byteValueC = suit;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 5;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[5].cards[piles[5].topIndex].cellX;
									ConfigValues.tapFromY = piles[5].cards[piles[5].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[5].cards[piles[5].selectedIndex].rank;
							byte openSuit = piles[5].cards[piles[5].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 5;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[5].cards[piles[5].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[5].cards[piles[5].selectedIndex].cellY;
											SoundManager.playCardMove();
											UserSession.moveInProgress = true;
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 5;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[5].cards[piles[5].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[5].cards[piles[5].selectedIndex].cellY;
										UserSession.moveInProgress = true;
										SoundManager.playCardMove();
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										return true;
									}
								}
							}
						}
					} else if (pile == 6 && piles[pile].selectedIndex != -1) {
						if (piles[6].topIndex >= 0) {
							byte rank = piles[6].cards[piles[6].selectedIndex].rank;
							byte suit = piles[6].cards[piles[6].selectedIndex].suit;
							ConfigValues.byteValueB = rank;
							ConfigValues.byteValueC = suit;
							for (; k < 13; k++) {
								if (piles[k].topIndex >= 0) {
									rank = piles[6].cards[piles[6].topIndex].rank;
									suit = piles[6].cards[piles[6].topIndex].suit;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
									byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
									if (rank == foundationRank + 1 && foundationSuit == suit) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 6;
										ConfigValues.tapToPile = k;
										ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
										ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
										ConfigValues.tapFromX = piles[6].cards[piles[6].topIndex].cellX;
										ConfigValues.tapFromY = piles[6].cards[piles[6].topIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
										UserSession.moveInProgress = true;
										return true;
									}
								}
								int pileSuit = pileForRank(k);
								if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 6;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = (int) piles[k].getBaseX();
									ConfigValues.tapToY = (int) piles[k].getBaseY();
									ConfigValues.tapFromX = piles[6].cards[piles[6].topIndex].cellX;
									ConfigValues.tapFromY = piles[6].cards[piles[6].topIndex].cellY;
									ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].topIndex;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							byte openRank = piles[6].cards[piles[6].selectedIndex].rank;
							byte openSuit = piles[6].cards[piles[6].selectedIndex].suit;
							for (int dest = 0; dest < 7; dest++) {
								if (dest != pile) {
									if (piles[dest].topIndex >= 0) {
										byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
										byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
										if (openRank == destRank - 1 && canStackSuits(openSuit, destSuit)) {
											ConfigValues.tapMovePending = true;
											ConfigValues.boolValueLowerF = true;
											ConfigValues.tapFromPile = 6;
											ConfigValues.tapToPile = dest;
											ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
											ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
											ConfigValues.tapFromX = piles[6].cards[piles[6].selectedIndex].cellX;
											ConfigValues.tapFromY = piles[6].cards[piles[6].selectedIndex].cellY;
											ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
											SoundManager.playCardMove();
											UserSession.moveInProgress = true;
											return true;
										}
									}
									if (piles[dest].topIndex == -1 && openRank == 13) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 6;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = (int) piles[dest].getBaseX();
										ConfigValues.tapToY = (int) piles[dest].getBaseY();
										ConfigValues.tapFromX = piles[6].cards[piles[6].selectedIndex].cellX;
										ConfigValues.tapFromY = piles[6].cards[piles[6].selectedIndex].cellY;
										ConfigValues.tapFromIndex = piles[ConfigValues.tapFromPile].selectedIndex;
										SoundManager.playCardMove();
										UserSession.moveInProgress = true;
										return true;
									}
								}
							}
						}
					} else if (pile == 8 && piles[pile].selectedIndex != -1 && piles[8].topIndex >= 0 && !UserSession.stockAnimating) {
						// The waste needs a selection and is refused while the stock-to-waste
						// slide is running, since that slide is about to change the waste top.
						byte rank = piles[8].cards[piles[8].topIndex].rank;
						byte suit = piles[8].cards[piles[8].topIndex].suit;
						ConfigValues.byteValueB = rank;
						ConfigValues.byteValueC = suit;
						// tapFromIndex is not set for the waste. drawDraggedCards and moveCards
						// take only the waste top card.
						for (; k < 13; k++) {
							if (piles[k].topIndex >= 0) {
								byte foundationRank = piles[k].cards[piles[k].topIndex].rank;
								byte foundationSuit = piles[k].cards[piles[k].topIndex].suit;
								if (rank == foundationRank + 1 && foundationSuit == suit) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 8;
									ConfigValues.tapToPile = k;
									ConfigValues.tapToX = piles[k].cards[piles[k].topIndex].cellX;
									ConfigValues.tapToY = piles[k].cards[piles[k].topIndex].cellY - 27;
									ConfigValues.tapFromX = piles[8].cards[piles[8].topIndex].cellX;
									ConfigValues.tapFromY = piles[8].cards[piles[8].topIndex].cellY;
									ConfigValues.byteValueB = rank;
									ConfigValues.byteValueC = suit;
									UserSession.moveInProgress = true;
									return true;
								}
							}
							int pileSuit = pileForRank(k);
							if (piles[k].topIndex == -1 && rank == 1 && suit == pileSuit) {
								ConfigValues.tapMovePending = true;
								ConfigValues.boolValueLowerF = true;
								ConfigValues.tapFromPile = 8;
								ConfigValues.tapToPile = k;
								ConfigValues.tapToX = (int) piles[k].getBaseX();
								ConfigValues.tapToY = (int) piles[k].getBaseY();
								ConfigValues.tapFromX = piles[8].cards[piles[8].topIndex].cellX;
								ConfigValues.tapFromY = piles[8].cards[piles[8].topIndex].cellY;
								UserSession.moveInProgress = true;
								return true;
							}
						}
						// With no foundation fit, the waste top tries the main piles under the
						// same stacking and king rules.
						for (int dest = 0; dest < 7; dest++) {
							if (dest != pile) {
								if (piles[dest].topIndex >= 0) {
									byte destRank = piles[dest].cards[piles[dest].topIndex].rank;
									byte destSuit = piles[dest].cards[piles[dest].topIndex].suit;
									if (rank == destRank - 1 && canStackSuits(suit, destSuit)) {
										ConfigValues.tapMovePending = true;
										ConfigValues.boolValueLowerF = true;
										ConfigValues.tapFromPile = 8;
										ConfigValues.tapToPile = dest;
										ConfigValues.tapToX = piles[dest].cards[piles[dest].topIndex].cellX;
										ConfigValues.tapToY = piles[dest].cards[piles[dest].topIndex].cellY - 27;
										ConfigValues.tapFromX = (int) piles[8].getBaseX();
										ConfigValues.tapFromY = (int) piles[8].getBaseY();
										UserSession.moveInProgress = true;
										SoundManager.playCardMove();
										return true;
									}
								}
								if (piles[dest].topIndex == -1 && rank == 13) {
									ConfigValues.tapMovePending = true;
									ConfigValues.boolValueLowerF = true;
									ConfigValues.tapFromPile = 8;
									ConfigValues.tapToPile = dest;
									ConfigValues.tapToX = (int) piles[dest].getBaseX();
									ConfigValues.tapToY = (int) piles[dest].getBaseY();
									ConfigValues.tapFromX = piles[8].cards[piles[8].topIndex].cellX;
									ConfigValues.tapFromY = piles[8].cards[piles[8].topIndex].cellY;
									UserSession.moveInProgress = true;
									return true;
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				// On an exception the selected pile is redrawn with the batch of the last
				// renderBoard call and the error printed; the method then falls through to the
				// reset.
				if (selectedPile >= 0) {
					piles[selectedPile].draw(batch, backTexture);
				}
				ex.printStackTrace();
			}
		}
		// Every path that did not return true clears the selection of all main piles and
		// selectedPile, so a failed tap leaves nothing selected.
		for (int i = 0; i < 7; i++) {
			piles[i].resetSelection();
		}
		selectedPile = -1;
		return false;
	}

	/**
	 * Reads the dealt cards from the table data and builds the deck.
	 */
	void loadCards() {
		// Reads "tableCards" (an array of columns) and then "stockCards" from UserSession.cardsJson
		// into one list of codes. dealCards then uses that order: the first 28 cards go to the
		// main piles and the rest to the stock.
		try {
			Logger.logInfo("SolitaireArrayManagerOneDraw", "card data" + UserSession.cardsJson);
			JSONObject object = new JSONObject(UserSession.cardsJson);
			JSONArray tableCards = object.getJSONObject("data").getJSONArray("tableCards");
			// cardCodes is cleared only after tableCards is found, so an error before this point
			// leaves earlier codes in the list for the loop below.
			cardCodes.clear();
			for (int i = 0; i < tableCards.length(); i++) {
				JSONArray column = tableCards.getJSONArray(i);
				for (int j = 0; j < column.length(); j++) {
					cardCodes.add(column.getString(j));
				}
			}
			JSONArray stockCards = object.getJSONObject("data").getJSONArray("stockCards");
			for (int i = 0; i < stockCards.length(); i++) {
				cardCodes.add(stockCards.getString(i));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// A code is a letter, a dash and a rank: K-12 gives suit 1, rank 12 and face region K12.
		// Letter S maps to suit 3 with face region C plus the rank, the same prefix buildCardCode
		// produces.
		for (int i = 0; cardCodes.size() > i; i++) {
			String code = cardCodes.get(i);
			char letter = code.charAt(0);
			int rankNumber = Integer.parseInt(code.split("-")[1]);
			Byte rank = (byte) rankNumber;
			String suitLetter = String.valueOf(letter);
			// An unrecognised letter leaves suit 0.
			Byte suit = (byte) 0;
			try {
				if (suitLetter.equals("K")) {
					String regionName = "K" + rankNumber;
					currentFrame = animationAtlas.createSprite(regionName);
					suit = (byte) 1;
				}
				if (suitLetter.equals("F")) {
					String regionName = "F" + rankNumber;
					currentFrame = animationAtlas.createSprite(regionName);
					suit = (byte) 2;
				}
				if (suitLetter.equals("S")) {
					String regionName = "C" + rankNumber;
					currentFrame = animationAtlas.createSprite(regionName);
					suit = (byte) 3;
				}
				if (suitLetter.equals("L")) {
					String regionName = "L" + rankNumber;
					currentFrame = animationAtlas.createSprite(regionName);
					suit = (byte) 4;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			double screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
			// Each card is 1/7.8 of the screen width, truncated, and 127/96 of that high: 92 by
			// about 121.7 px on a 720 px screen.
			float width = (int) (screenWidth / 7.8);
			deck[i] = new Card(currentFrame, width, 127.0F * width / 96.0F, suit, rank);
		}
		dealCards();
	}

	// deals 1..7 cards to the main piles and the rest to the stock
	private void dealCards() {
		// Pile p takes the next p + 1 deck cards: pile 0 gets deck[0], pile 1 deck[1] and deck[2],
		// pile 6 deck[21] to deck[27]. deck[28] to deck[51], 24 cards, go to the stock.
		int cardIndex = 0;
		for (int pile = 0; pile < 7; pile++) {
			for (int row = 0; row <= pile; row++) {
				piles[pile].addCard(deck[cardIndex]);
				cardIndex++;
			}
		}
		for (; cardIndex < 52; cardIndex++) {
			piles[7].addCard(deck[cardIndex]);
		}
		GameState.cardsDealt = true;
	}

	/**
	 * Completes an automatic move of one card from a main pile to a foundation.
	 */
	void finishAutoMove() {
		// Completes an auto-finish move chosen by a findAce method. The card at index
		// magicCardIndex of pile magicFromPile goes to foundation magicToPile. Every card
		// above it moves down one slot and keeps its screen position. The new top is then turned
		// up if it is face down, and moveInProgress is cleared 800 ms later.
		int pileIndex = ConfigValues.magicFromPile;
		piles[pileIndex].selectedIndex = ConfigValues.magicCardIndex;
		// The card is added to the foundation before the shift below overwrites its slot;
		// reversing these two steps would hand over the wrong card.
		piles[ConfigValues.magicToPile].addCard(piles[pileIndex].cards[ConfigValues.magicCardIndex]);
		int top = piles[pileIndex].topIndex;
		int next;
		// Example with magicCardIndex 2 and topIndex 5: cards 3, 4 and 5 move into slots 2, 3 and
		// 4, each keeping its own cell position, and slot 5 drops out when topIndex is lowered.
		for (int index = ConfigValues.magicCardIndex; index < top; index = next) {
			next = index + 1;
			int cardX = piles[pileIndex].cards[next].getCellX();
			int cardY = piles[pileIndex].cards[next].getCellY();
			piles[pileIndex].cards[index] = piles[pileIndex].cards[next];
			piles[pileIndex].cards[index].moveTo(cardX, cardY);
		}
		// --top lowers the local copy before the comparison. With magicCardIndex 2 and topIndex 5,
		// the test is 2 < 4.
		if (ConfigValues.magicCardIndex < --top) {
			piles[pileIndex].faceDownCount--;
		}
		piles[pileIndex].topIndex--;
		piles[pileIndex].resetSelection();
		checkOpen(pileIndex);
		// CountDownTimer needs a looper thread, hence runOnUiThread; input stays locked for 800 ms
		// after the move and the hint is refreshed when it unlocks.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new CountDownTimer(800, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						UserSession.moveInProgress = false;
						UserSession.refreshHint = true;
					}
				}.start();
			}
		});
	}

	/**
	 * Stores the start and end positions of the last undoable move.
	 */
	boolean prepareUndo() {
		try {
			if (undoFromPiles.size() > 0) {
				int i = undoFromPiles.size() - 1;
				int from = Integer.parseInt(undoFromPiles.get(i));
				int to = Integer.parseInt(undoToPiles.get(i));
				// Only main-to-main and waste-to-main entries take this branch. undoFrom becomes
				// where the moved cards lie now, the destination card at the recorded start or the
				// base of an empty pile. undoTo becomes where they return: the source top card, or
				// the source base when the source is empty or down to one card. Example: start 3
				// on pile 4 gives the cell of pile 4's card 3.
				if ((from >= 0) && (from < 7) && (to >= 0) && (to < 7) || (from == 8) && (to < 7)) {
					int last = undoStarts.size() - 1;
					int start = Integer.parseInt(undoStarts.get(last));
					// parsed only to validate the stored count
					Integer.parseInt(undoCounts.get(last));
					if (piles[to].topIndex > -1) {
						if (to == 8) {
							ConfigValues.undoFromX = piles[to].baseX;
							ConfigValues.undoFromY = piles[to].baseY;
						} else {
							ConfigValues.undoFromX = piles[to].cards[start].getCellX();
							ConfigValues.undoFromY = piles[to].cards[start].getCellY();
						}
					} else {
						ConfigValues.undoFromX = piles[to].baseX;
						ConfigValues.undoFromY = piles[to].baseY;
					}
					if (piles[from].topIndex > -1) {
						if (from == 8) {
							ConfigValues.undoToX = piles[from].baseX;
							ConfigValues.undoToY = piles[from].baseY;
						} else if (piles[from].topIndex > 0) {
							ConfigValues.undoToX = piles[from].cards[piles[from].topIndex].getCellX();
							ConfigValues.undoToY = piles[from].cards[piles[from].topIndex].getCellY();
						} else {
							ConfigValues.undoToX = piles[from].baseX;
							ConfigValues.undoToY = piles[from].baseY;
						}
					} else {
						ConfigValues.undoToX = piles[from].baseX;
						ConfigValues.undoToY = piles[from].baseY;
					}
					return true;
				}
				// Other entries are stock-to-waste draws, animated from the waste base to the
				// stock base. If the waste is already empty, the stock is turned into the waste
				// instead and false is returned.
				try {
					if (piles[8].topIndex == -1 && undoStarts.size() > 0) {
						moveStockToWaste();
						return false;
					}
					ConfigValues.undoFromX = piles[8].baseX;
					ConfigValues.undoFromY = piles[8].baseY;
					ConfigValues.undoToX = piles[7].baseX;
					ConfigValues.undoToY = piles[7].baseY;
					return true;
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the face name used for hints: suit 1 K, 2 F, 3 C, 4 L, followed by the rank, so suit
	 * 3 rank 7 gives C7. The prefix lives in the cardCode field between calls.
	 */
	private String buildCardCode(byte suit, int rank) {
		if (suit == 1) {
			cardCode="K";
		} else if (suit == 2) {
			cardCode="F";
		} else if (suit == 3) {
			cardCode="C";
		} else if (suit == 4) {
			cardCode="L";
		}
		cardCode=cardCode+rank;
		return cardCode;
	}

	/**
	 * Sets the hint positions: source in hintFromX/hintFromY, target in hintToX/hintToY, card
	 * code in hintCardCode. Tried in order: a main top card to a foundation, a main top card onto
	 * another main pile, a pile's lowest face-up card onto another main pile, then the waste top
	 * to a foundation or to a main pile. If none fits, it decides whether to shake. Returns true
	 * only when a hint was set.
	 */
	private boolean findHint() {
		hintFound = false;
		ConfigValues.hintReady=false;
		// top card of a main pile that fits on a foundation
		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex>-1)
			{
				topRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
				topSuit = piles[i].cards[piles[i].topIndex].suit;

				for (int k = 9; k < 13; k++) {

					if (piles[k].topIndex>-1) {
						candidateRank = piles[k].cards[piles[k].topIndex].rank.byteValue();
						candidateSuit = piles[k].cards[piles[k].topIndex].suit;

						if ((topRank - 1 == candidateRank) && (topSuit == candidateSuit)) {
							ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.hintToX=piles[k].getBaseX();
							ConfigValues.hintToY=piles[k].getBaseY();
							ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
							hintFound = true;
							ConfigValues.hintReady=true;
							return true;
						}
					} else {
						// An ace seen at an empty foundation k is sent to its own foundation from
						// suitToPile, not to k: a suit-2 ace found while k is 9 points at pile 12.
						if (topRank == 1) {
							targetPile = suitToPile(topSuit.byteValue());

							if (targetPile == 9) {
								ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
								ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
								ConfigValues.hintToX=piles[9].getBaseX();
								ConfigValues.hintToY=piles[9].getBaseY();
							}

							else if (targetPile == 10) {
								ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
								ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
								ConfigValues.hintToX=piles[10].getBaseX();
								ConfigValues.hintToY=piles[10].getBaseY();
							}

							else if (targetPile == 11) {

								ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
								ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
								ConfigValues.hintToX=piles[11].getBaseX();
								ConfigValues.hintToY=piles[11].getBaseY();
							}

							else if (targetPile == 12) {

								ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
								ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
								ConfigValues.hintToX=piles[12].getBaseX();
								ConfigValues.hintToY=piles[12].getBaseY();
							}
							ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
							hintFound = true;
							ConfigValues.hintReady=true;
							return true;
						}
					}
				}
			}
		}

		// top card of a main pile that fits on another main pile
		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1) {
				// Only piles passing isPileOpenForMove are tried here: a single card, or a top
				// resting on a state-2 card.
				if (isPileOpenForMove(i)) {
					topRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
					topSuit = piles[i].cards[piles[i].topIndex].suit;
					for (int k = 0; k < 7; k++) {
						if (i != k) {
							// a king with closed cards below it can go to an empty pile
							if ((topRank == 13) && (piles[i].faceDownCount > -1)) {
								if (piles[k].topIndex == -1)
								{
									if(piles[i].topIndex==-1){
										ConfigValues.hintToX=piles[i].getBaseX();
										ConfigValues.hintToY=piles[i].getBaseY();
									}
									else{
										ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
										ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();
									}
									ConfigValues.hintToX=piles[k].getBaseX();
									ConfigValues.hintToY=piles[k].getBaseY();

									ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
									hintFound = true;
									ConfigValues.hintReady=true;
									return true;
								}
							} else {
								// A king with no face-down cards under it falls through to here
								// and never matches, since no card has rank 14.
								if (piles[k].topIndex > -1) {
									candidateRank = piles[k].cards[piles[k].topIndex].rank.byteValue();
									candidateSuit = piles[k].cards[piles[k].topIndex].suit;
									if (((topRank + 1) == candidateRank)
											&& (canStackSuits(topSuit,
													candidateSuit))) {
										ConfigValues.hintFromX=piles[i].cards[piles[i].topIndex].getCellX();
										ConfigValues.hintFromY=piles[i].cards[piles[i].topIndex].getCellY();

										ConfigValues.hintToX=piles[k].cards[piles[k].topIndex].getCellX();
										ConfigValues.hintToY=piles[k].cards[piles[k].topIndex].getCellY();
										// Main-pile targets sit 27 px below the destination top,
										// as in tapPile.
										ConfigValues.hintToY=ConfigValues.hintToY-27.0f;

										ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
										hintFound = true;
										ConfigValues.hintReady=true;
										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		// lowest open card of a main pile that fits on another main pile
		for (int i = 0; i < 7; i++) {
			if (piles[i].topIndex > -1) {
				// This pass uses the lowest face-up card, so a whole run is suggested; with
				// faceDownCount 2 that is card 3.
				hintStartIndex = drawStartIndex(i);
				topRank = piles[i].cards[hintStartIndex].rank.byteValue();
				topSuit = piles[i].cards[hintStartIndex].suit;

				for (int k = 0; k < 7; k++) {
					if (i != k) {
						if ((topRank == 13) && (piles[i].faceDownCount > -1)) {
							if (piles[k].topIndex == -1)
							{
								hintStartIndex = drawStartIndex(i);
								ConfigValues.hintFromX=piles[i].cards[hintStartIndex].getCellX();
								ConfigValues.hintFromY=piles[i].cards[hintStartIndex].getCellY();
								ConfigValues.hintToX=piles[k].getBaseX();
								ConfigValues.hintToY=piles[k].getBaseY();
								ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
								hintFound = true;
								ConfigValues.hintReady=true;
								return true;
							}
						}

						else {
							if (piles[k].topIndex > -1) {
								candidateRank = piles[k].cards[piles[k].topIndex].rank.byteValue();
								candidateSuit = piles[k].cards[piles[k].topIndex].suit;
								if (((topRank + 1) == candidateRank)
										&& (canStackSuits(	topSuit, candidateSuit))) {

									hintStartIndex = drawStartIndex(i);
									ConfigValues.hintFromX=piles[i].cards[hintStartIndex].getCellX();
									ConfigValues.hintFromY=piles[i].cards[hintStartIndex].getCellY();
									ConfigValues.hintToX=piles[k].cards[piles[k].topIndex].getCellX();
									ConfigValues.hintToY=piles[k].cards[piles[k].topIndex].getCellY();
									ConfigValues.hintToY=ConfigValues.hintToY-27.0f;
									ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
									hintFound = true;
									ConfigValues.hintReady=true;
									return true;
								}
							}

						}

					}
				}
			}
		}

		// top card of the waste pile
		if (piles[8].topIndex > -1) {
			topRank = piles[8].cards[piles[8].topIndex].rank.byteValue();
			topSuit = piles[8].cards[piles[8].topIndex].suit;

			for (int i = 9; i < 13; i++) {
				if (piles[i].topIndex > -1) {
					candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
					candidateSuit = piles[i].cards[piles[i].topIndex].suit;
					if ((topRank - 1 == candidateRank)
							&& (topSuit == candidateSuit)) {
						ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

						ConfigValues.hintToX=piles[i].getBaseX();
						ConfigValues.hintToY=piles[i].getBaseY();

						ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);
						hintFound = true;
						ConfigValues.hintReady=true;
						return true;
					}
				} else {
					if (topRank == 1) {
						targetPile = suitToPile(topSuit.byteValue());

						if (targetPile == 9) {
							ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

							ConfigValues.hintToX=piles[9].getBaseX();
							ConfigValues.hintToY=piles[9].getBaseY();
						}

						else if (targetPile == 10) {
							ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

							ConfigValues.hintToX=piles[10].getBaseX();
							ConfigValues.hintToY=piles[10].getBaseY();
						}

						else if (targetPile == 11) {
							ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

							ConfigValues.hintToX=piles[11].getBaseX();
							ConfigValues.hintToY=piles[11].getBaseY();
						}

						else if (targetPile == 12) {
							ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

							ConfigValues.hintToX=piles[12].getBaseX();
							ConfigValues.hintToY=piles[12].getBaseY();
						}


						ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);

						hintFound = true;
						ConfigValues.hintReady=true;
						return true;
					}

				}
			}

			// waste card onto a main pile
			for (int i = 0; i < 7; i++) {
				// A waste king goes only to an empty main pile; any other rank only onto a main
				// top one rank higher from the other suit group.
				if (topRank == 13) {
					if (piles[i].topIndex == -1) {
						ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
						ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

						ConfigValues.hintToX=piles[i].getBaseX();
						ConfigValues.hintToY=piles[i].getBaseY();
						ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);

						hintFound = true;
						ConfigValues.hintReady=true;
						return true;
					}
				} else {
					if (piles[i].topIndex > -1) {
						candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
						candidateSuit = piles[i].cards[piles[i].topIndex].suit;
						if (((topRank + 1) == candidateRank)
								&& (canStackSuits(topSuit, candidateSuit))) {
							ConfigValues.hintFromX=piles[8].cards[piles[8].topIndex].getCellX();
							ConfigValues.hintFromY=piles[8].cards[piles[8].topIndex].getCellY();

							ConfigValues.hintToX=piles[i].cards[piles[i].topIndex].getCellX();
							ConfigValues.hintToY=piles[i].cards[piles[i].topIndex].getCellY();
							ConfigValues.hintToY=ConfigValues.hintToY-27.0f;

							ConfigValues.hintCardCode= buildCardCode(topSuit, topRank);

							hintFound = true;
							ConfigValues.hintReady=true;
							return true;
						}
					}
				}
			}

		}


		ConfigValues.hintReady=false;

		// No shake when some stock or waste card could still be played. Otherwise it shakes when
		// stock and waste are empty but a face-down card remains, or when any main pile still holds
		// cards.
		if (!hintFound) {
			if(canMoveFromStock()){
				UserSession.hintShake=false;
			}
			else{
				if(piles[7].topIndex==-1 && piles[8].topIndex==-1 && hasFaceDownCard()){
					UserSession.hintShake=true;
					SoundManager.playMagicShake();
				}
				else{
					for(int i=0;i<7;i++){
						if(piles[i].topIndex>-1){
							UserSession.hintShake=true;
							SoundManager.playMagicShake();
							break;
						}

					}
				}
			}
		}
		return false;

	}
	/**
	 * True when any main pile holds a face-down card.
	 */
	private boolean hasFaceDownCard() {
		for(int i=0;i<7;i++){
			if(piles[i].topIndex>-1){
				for(int j=0;j<=piles[i].topIndex;j++){
					if(piles[i].cards[j].state==CardStates.faceDown){
						return true;
					}

				}

			}

		}
		return false;
	}
	// whether any stock or waste card could be played somewhere
	private boolean canMoveFromStock() {
		// Checks every stock card from top to bottom and then every waste card, not just the
		// playable one. Any ace, a card one rank above a foundation top of its suit, a king while
		// a main pile is empty, or a fit onto a main top returns true. Example: a suit-1 queen
		// deep in the stock returns true when a main pile shows a suit-3 king.
		boolean canMove=false;
		for(int s=piles[7].topIndex;s>=0;s--){
			topRank = piles[7].cards[s].rank.byteValue();
			topSuit = piles[7].cards[s].suit;
			if(topRank==1){
				canMove=true;
				return canMove;
			}
			for(int i = 9;i<13;i++){
				if(piles[i].topIndex>-1){
					candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
					candidateSuit = piles[i].cards[piles[i].topIndex].suit;
					if ((topRank - 1 == candidateRank)
							&& (topSuit == candidateSuit)) {
						canMove=true;
						return canMove;
					}
				}

			}

			for (int i = 0; i < 7; i++) {
				if (topRank == 13) {
					if (piles[i].topIndex == -1) {
						canMove=true;
						return canMove;
					}
				} else {
					if (piles[i].topIndex > -1) {
						candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
						candidateSuit = piles[i].cards[piles[i].topIndex].suit;
						if (((topRank + 1) == candidateRank)
								&& (canStackSuits(topSuit, candidateSuit))) {
							canMove=true;
							return canMove;
						}
					}
				}
			}

		}


		for(int s=piles[8].topIndex;s>=0;s--){
			topRank = piles[8].cards[s].rank.byteValue();
			topSuit = piles[8].cards[s].suit;
			if(topRank==1){
				canMove=true;
				return canMove;
			}
			for(int i = 9;i<13;i++){
				if(piles[i].topIndex>-1){
					candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
					candidateSuit = piles[i].cards[piles[i].topIndex].suit;
					if ((topRank - 1 == candidateRank)
							&& (topSuit == candidateSuit)) {
						canMove=true;
						return canMove;
					}
				}
			}

			for (int i = 0; i < 7; i++) {
				if (topRank == 13) {
					if (piles[i].topIndex == -1) {
						canMove=true;
						return canMove;
					}
				} else {
					if (piles[i].topIndex > -1) {
						candidateRank = piles[i].cards[piles[i].topIndex].rank.byteValue();
						candidateSuit = piles[i].cards[piles[i].topIndex].suit;
						if (((topRank + 1) == candidateRank)
								&& (canStackSuits(topSuit, candidateSuit))) {
							canMove=true;
							return canMove;
						}
					}
				}
			}

		}
		return canMove;
	}
	/**
	 * GameApp.enabled is cleared on press; canPlaceOn sets it back when a drop is refused and
	 * moveCards after a move.
	 */
	void selectPileAt(float x, float y) {
		GameApp.enabled = false;

		touchX = x;
		touchY = y;

		int pile = pileIndexAt(x, y);

		if (pile != -1 && piles[pile].topIndex >= 0) {
			selectedPile = pile;

			// selectAtX is used only on main piles and the waste. Stock and foundations keep their
			// current selectedIndex.
			if (pile!=7 && pile!=9 && pile!=10 && pile!=11 && pile!=12){
				piles[pile].selectAtX(touchY);
			}

			// Dragging starts only when selectedIndex exceeds faceDownCount: with faceDownCount 2,
			// selectedIndex 3 drags and selectedIndex 2 clears the selection.
			if (piles[pile].selectedIndex > piles[pile].faceDownCount)
				dragging = true;
			else {
				dragging = false;
				piles[pile].selectedIndex = -1;
			}
		}
	}

	void dragPile( float x, float y) {
		if(dragging)
		{
			// The delta is previous minus current, so offsetCards receives the reverse of the
			// finger motion: moving from x 100 to 110 passes -10. Storing the new point keeps each
			// call incremental.
			int diffx = (int) (touchX - x);
			int diffy = (int) (touchY - y);
			touchX=x;
			touchY=y;

			// the stock pile is never dragged
			if (selectedPile < 9 && selectedPile >= 0 && selectedPile != 7 && piles[selectedPile].topIndex >= 0)
				piles[selectedPile].offsetCards( diffx, diffy);
		}

	}

	/**
	 * Draws the cards of the running tap move at n1, n2. From the waste only the top card is
	 * drawn. From a main pile, every card from tapFromIndex up is drawn, each 27 px lower.
	 */
	void drawDraggedCards(final com.badlogic.gdx.graphics.g2d.SpriteBatch batch, int n1,int n2)
	{
		int pileIndex = ConfigValues.tapFromPile;
		int topCardIndex = piles[pileIndex].topIndex;

		if(pileIndex==8)
		{
			piles[pileIndex].cards[topCardIndex].moveTo(n1,n2);
			piles[ConfigValues.tapFromPile].cards[topCardIndex].draw(batch);
		}
		else
		{
			try
			{
				for(int i=ConfigValues.tapFromIndex;i<=piles[ConfigValues.tapFromPile].topIndex;i++)
				{
					piles[ConfigValues.tapFromPile].cards[i].moveTo(n1,n2);
					piles[ConfigValues.tapFromPile].cards[i].draw(batch);
					n2=n2-27;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	void releasePile(float x, float y)
	{
		// pileAtPosition gives a drop a wider hit area than a tap. Dropping back on the pressed
		// pile only clears its selection.
		int pile = pileAtPosition(x, y);
		if (pile != -1) {
			if (pile == selectedPile) {
				piles[pile].resetSelection();
			} else {
				// A drop needs a pressed pile other than the stock, a target other than the waste,
				// a selected card and canPlaceOn's approval.
				if (selectedPile != 7 && pile != 8
						&& selectedPile != -1	&& pile != -1	&& piles[selectedPile].selectedIndex != -1	&& canPlaceOn(selectedPile, pile)) {
					// a move request is sent only when the card does not come from a foundation
					if (selectedPile < 9 || selectedPile > 12) {

						// Foundation drops send the foundation letter (9 L, 10 K, 11 S, 12 F) and
						// the rank it will hold after the move: foundation 10 topped by a 6 sends
						// K with 7, an empty one sends 1. UserSession.cardEvent records which
						// foundation it was.
						if (pile == 9) {
							if (piles[9].topIndex > -1) {
								lastRank = piles[9].cards[piles[9].topIndex].rank;
								sendMoveRequest("L", lastRank.byteValue() + 1);
								UserSession.cardEvent=9;
							} else {
								sendMoveRequest("L", 1);
								UserSession.cardEvent=9;
							}
						} else if (pile == 10) {

							if (piles[10].topIndex > -1) {
								lastRank = piles[10].cards[piles[10].topIndex].rank;
								sendMoveRequest("K", lastRank.byteValue() + 1);
								UserSession.cardEvent=10;
							} else {sendMoveRequest("K", 1);UserSession.cardEvent=10;}
						} else if (pile == 11) {
							if (piles[11].topIndex > -1) {
								lastRank = piles[11].cards[piles[11].topIndex].rank;
								sendMoveRequest("S", lastRank.byteValue() + 1);UserSession.cardEvent=11;
							} else {
								sendMoveRequest("S", 1);
								UserSession.cardEvent=11;
							}
						} else if (pile == 12) {
							if (piles[12].topIndex > -1) {
								lastRank = piles[12].cards[piles[12].topIndex].rank;
								sendMoveRequest("F", lastRank.byteValue() + 1);
								UserSession.cardEvent=12;
							} else {sendMoveRequest("F", 1);UserSession.cardEvent=12;}
						}
					}
					// Cleared so moveCards moves the run from selectedIndex instead of a tap's
					// tapFromIndex.
					ConfigValues.boolValueLowerQ = false;

					moveCards(selectedPile, pile);
				}
			}
		}

		// The pressed pile is always deselected on release, whether or not cards moved.
		if (selectedPile >= 0)
			piles[selectedPile].resetSelection();
		selectedPile = -1;

	}

	// turns the top card of a pile face up when it is still face down
	private void checkOpen(int pileIndex) {
		Logger.logInfo("SolitaireArrayManagerOneDraw", "_status checkOpen card method called");
		// Covers both the last face-down card (faceDownCount equals topIndex) and a top card that is
		// face down for another reason.
		if (piles[pileIndex].faceDownCount != -1 && piles[pileIndex].topIndex != -1) {
			Logger.logInfo("SolitaireArrayManagerOneDraw", "_status true first condition");
			if (piles[pileIndex].faceDownCount == piles[pileIndex].topIndex) {
				Logger.logInfo("SolitaireArrayManagerOneDraw", "_status true second condition");
				// Example: faceDownCount 3 with topIndex 3 becomes 2 and card 3 turns face up.
				piles[pileIndex].faceDownCount--;
				piles[pileIndex].cards[piles[pileIndex].topIndex].state = CardStates.faceUp;
			} else if (piles[pileIndex].cards[piles[pileIndex].topIndex].state == CardStates.faceDown) {
				Logger.logInfo("SolitaireArrayManagerOneDraw", "_status fourth third condition");
				piles[pileIndex].faceDownCount--;
				piles[pileIndex].cards[piles[pileIndex].topIndex].state = CardStates.faceUp;
			}
		}

	}

	// turns the top card of a pile face down again
	public void closeTopCard(int pileIndex) {
		// Used by undo to turn the revealed card back down and move faceDownCount up again.
		if (piles[pileIndex].faceDownCount != -1 && piles[pileIndex].topIndex != -1
				&& piles[pileIndex].cards[piles[pileIndex].topIndex].state == CardStates.faceUp) {
			// faceDownCount rises by one, for example 1 to 2 when the revealed card goes back
			// down.
			piles[pileIndex].faceDownCount++;
			piles[pileIndex].cards[piles[pileIndex].topIndex].state = CardStates.faceDown;
		}
		// This test does not depend on the first: with topIndex 0 the card is turned down and
		// faceDownCount raised once more, even from -1 to 0.
		if (piles[pileIndex].topIndex == 0) {
			piles[pileIndex].faceDownCount++;
			piles[pileIndex].cards[piles[pileIndex].topIndex].state = CardStates.faceDown;
		}
	}

	/**
	 * Reads piles[fromIndex].cards[selectedIndex], so selectedIndex must be a valid card index;
	 * releasePile checks it is not -1 before calling. A refusal re-enables GameApp input at the
	 * end.
	 */
	private boolean canPlaceOn(int fromIndex, int toIndex) {
		boolean can = false;
		if (fromIndex != -1 && toIndex != -1) {
			// place card on main pile
			if (toIndex < 7) {
				if (piles[toIndex].topIndex == -1 && fromIndex != -1) {
					// A king is the only card accepted on an empty main pile.
					if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank.byteValue() == 13)
						can = true;
				} else {
					// Example: a suit-2 seven on a suit-4 eight passes, 7 == 8 - 1 with suit 2 on
					// suit 4; the three branches below spell out the canStackSuits pairs.
					if ((piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank) == (piles[toIndex].cards[piles[toIndex].topIndex].rank.byteValue() - 1))
						if ((((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 1)
								|| ((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 2))
								&& ((piles[toIndex].cards[piles[toIndex].topIndex].suit.byteValue()) == 3)) {
							can = true;
						} else if ((((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 1)
								|| ((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 2))
								&& ((piles[toIndex].cards[piles[toIndex].topIndex].suit.byteValue()) == 4)) {
							can = true;
						} else if ((((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 3)
								|| ((piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue()) == 4))
								&& (((piles[toIndex].cards[piles[toIndex].topIndex].suit.byteValue()) == 1)
										|| ((piles[toIndex].cards[piles[toIndex].topIndex].suit.byteValue()) == 2))) {
							can = true;
						}
				}
			} else {
				// foundation piles: an ace of the pile's suit starts an empty pile
				if (piles[toIndex].topIndex == -1) {

					// Each empty foundation accepts one ace: suit 4 on 9, suit 1 on 10, suit 3 on
					// 11 and suit 2 on 12, the mapping of pileForRank.
					if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank.byteValue() == 1) {
						if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue() == 4
								&& (toIndex == 9)) {
							can = true;
						}
					}
					if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank.byteValue() == 1) {
						if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue() == 1
								&& (toIndex == 10)) {
							can = true;
						}
					}
					if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank.byteValue() == 1) {
						if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue() == 3
								&& (toIndex == 11)) {
							can = true;
						}
					}
					if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank.byteValue() == 1) {
						if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit.byteValue() == 2
								&& (toIndex == 12)) {
							can = true;
						}
					}
				}

				else {
					// the next rank of the same suit
					if ((piles[fromIndex].cards[piles[fromIndex].selectedIndex].rank) == (piles[toIndex].cards[piles[toIndex].topIndex].rank.byteValue() + 1)) {
						// Only a single card may go onto a non-empty foundation: the waste top, or
						// a main-pile card that is its pile's top. Example: a suit-1 five onto a
						// suit-1 four.
						if (piles[fromIndex].cards[piles[fromIndex].selectedIndex].suit == piles[toIndex].cards[piles[toIndex].topIndex].suit
								&& (fromIndex == 8 || piles[fromIndex].selectedIndex == piles[fromIndex].topIndex)) {
							can = true;
						}
					}
				}
			}
		}

		if (can == false)
			GameApp.enabled = true;

		return can;
	}
	/**
	 * Completes a tap move stored by tapPile. A move from the waste releases input after 100 ms,
	 * one from a main pile after 800 ms; both timers are started on the UI thread because
	 * CountDownTimer needs a looper.
	 */
	void animateMoveAndUnlock()
	{

		// Makes moveCards take the run from tapFromIndex instead of selectedIndex.
		ConfigValues.boolValueLowerQ=true;
		moveCards(ConfigValues.tapFromPile, ConfigValues.tapToPile);
		if (ConfigValues.tapFromPile == 8) {
			activity.runOnUiThread(new Runnable()
			{
				public void run() {
					new CountDownTimer(100, 50) {

						@Override
						public void onTick(long arg0) {

						}

						@Override
						public void onFinish() {
							UserSession.moveInProgress = false;
							UserSession.refreshHint = true;
						}
					}.start();
				}
			});
		}

		else {
			activity.runOnUiThread(new Runnable()
			{
				public void run() {
					new CountDownTimer(800, 200) {

						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							UserSession.moveInProgress = false;
							UserSession.refreshHint = true;
						}
					}.start();
				}
			});
		}
	}

	/**
	 * Records the move for undo, moves the cards and turns up the new top card of the source pile.
	 */
	private void moveCards(int from, int to) {
		// Every move first appends from and to to the undo lists; which start, count and flip
		// values follow depends on the kind of move.
		if (from >= 0 && from <= 12 && to >= 0 && from <= 12) {
			undoFromPiles.add(String.valueOf(from));
			undoToPiles.add(String.valueOf(to));
			// main pile to main pile
			if ((from > -1) && (from < 7) && (to > -1) && (to < 7)) {
				// Main-to-main record: count = topIndex - selectedIndex + 1 cards, landing at
				// start = destination topIndex + 1. Example: source top 6, selected 4 and
				// destination top 2 give count 3 and start 3.
				int topCardIndex = piles[from].topIndex - piles[from].selectedIndex;
				int start = (piles[to].topIndex) + 1;
				if (from == 8) {
					undoStarts.add(String.valueOf(start));
					undoCounts.add(String.valueOf(1));
					undoFlips.add(false);
				}
				else {
					undoStarts.add(String.valueOf(start));
					undoCounts.add(String.valueOf(topCardIndex + 1));
					// whether the card below the moved run was already face up
					int selected = piles[from].selectedIndex;
					// A run taken from index 0 records false, since no card lies under it.
					if (selected >= 1) {
						if (CardStates.faceUp == piles[from].cards[selected - 1].state) {
							undoFlips.add(true);
							Logger.logInfo("SolitaireArrayManagerOneDraw", "Trrrrrrrrrrrrrrrrrrrrrrrrrrr");
						} else {
							undoFlips.add(false);
						}
					} else {
						undoFlips.add(false);
					}
				}
			}
			// stock to waste
			else if (to == 8 && from == 7) {
				// Stock-to-waste record: start is the waste slot the card lands in, and count is
				// stock topIndex - selectedIndex + 1, which is 1 when the top card is the one
				// selected.
				int topCardIndex = (piles[to].topIndex) + 1;

				int startIndex = piles[from].topIndex - piles[from].selectedIndex + 1;
				undoStarts.add(String.valueOf(topCardIndex));
				undoCounts.add(String.valueOf(startIndex));
				undoFlips.add(false);
			}
			// waste to main pile
			else if (to < 7 && from == 8) {
				// Waste-to-main record: start is the main-pile slot the waste card lands in.
				int topCardIndex = (piles[to].topIndex) + 1;
				int startIndex = piles[from].topIndex - piles[from].selectedIndex + 1;
				undoStarts.add(String.valueOf(topCardIndex));
				undoCounts.add(String.valueOf(startIndex));
				undoFlips.add(false);
			}
			int count = 0;
			// Waste and stock moves take only the top card and lower topIndex directly, so count
			// stays 0 for them.
			if (from == 8) {
				int start2 = piles[from].topIndex;
				piles[to].addCard(piles[from].cards[start2]);
				// Reaching a foundation ends undo: all five lists are emptied, and boolValueLowerC
				// then mirrors whether any undo entry remains.
				if (to >= 9) {
					undoFromPiles.clear();
					undoToPiles.clear();
					undoStarts.clear();
					undoCounts.clear();
					undoFlips.clear();
				}
				ConfigValues.boolValueLowerC = (undoFromPiles.size() > 0);
				piles[from].topIndex = piles[from].topIndex - 1;
			} else {
				if(from == 7)
				{
					int start2 = piles[from].topIndex;
					piles[to].addCard(piles[from].cards[start2]);
					if (to >= 9) {
						undoFromPiles.clear();
						undoToPiles.clear();
						undoStarts.clear();
						undoCounts.clear();
						undoFlips.clear();
					}
					ConfigValues.boolValueLowerC = (undoFromPiles.size() > 0);
					piles[from].topIndex = piles[from].topIndex - 1;
				}

				else if (ConfigValues.boolValueLowerQ) {
					// Tap moves take the run from tapFromIndex; the flag is cleared at once so a
					// later drag uses selectedIndex.
					ConfigValues.boolValueLowerQ = false;
					int start2 = ConfigValues.tapFromIndex;
					while (start2 <= piles[from].topIndex) {
						piles[to].addCard(piles[from].cards[start2]);
						count++;
						if (to >= 9) {
							undoFromPiles.clear();
							undoToPiles.clear();
							undoStarts.clear();
							undoCounts.clear();
							undoFlips.clear();
						}
						ConfigValues.boolValueLowerC = (undoFromPiles.size() > 0);
						start2++;
					}

				} else {
					// Regular Move using Drag-N-Drop card
					int start2 = piles[from].selectedIndex;
					while (start2 <= piles[from].topIndex) {
						piles[to].addCard(piles[from].cards[start2]);
						count++;
						if (to >= 9) {
							undoFromPiles.clear();
							undoToPiles.clear();
							undoStarts.clear();
							undoCounts.clear();
							undoFlips.clear();
						}
						ConfigValues.boolValueLowerC = (undoFromPiles.size() > 0);
						start2++;
					}
				}
			}

			// Main-pile moves lower topIndex once by the number of cards moved; the array slots
			// above it keep their old references.
			piles[from].topIndex -= count;
		}
		// check if the flipover is needed

		if(piles[from].faceDownCount!=-1 && piles[from].topIndex!=-1)
		{

			// After the move, the new top card of the source pile is turned face up. That happens
			// when it is the last face-down card (faceDownCount equals topIndex) or when it is still
			// face down for any other reason. The instruction overlay is shown only the first time
			// a card is revealed.
			if(piles[from].faceDownCount==piles[from].topIndex)
			{
				if (!UserSession.instructionShown) {
					UserSession.instructionShown = true;
					UserSession.instructionType = 1;
					UserSession.showInstruction = true;
				}
				piles[from].faceDownCount--;
				piles[from].cards[piles[from].topIndex].state=CardStates.faceUp;
			}

			else if(piles[from].cards[piles[from].topIndex].state!=CardStates.faceUp)
			{

				if (!UserSession.instructionShown) {
					UserSession.instructionShown = true;
					UserSession.instructionType = 1;
					UserSession.showInstruction = true;
				}
				piles[from].faceDownCount--;

				piles[from].cards[piles[from].topIndex].state=CardStates.faceUp;

			}
		}

		UserSession.refreshHint = true;
		GameApp.enabled = true;
	}

	/**
	 * Sends {"en":"FRC","data":{"color":color,"value":value}} as a req event through
	 * SocketConnection, then schedules the boolValueQ reset 2.5 s later. If anything throws, the
	 * error is printed and no reset is scheduled.
	 */
	private void sendMoveRequest(String color, int value) {
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("color", color);
			dataObj.put("value", value);

			JSONObject fcObj = new JSONObject();
			fcObj.put("data", dataObj);
			fcObj.put("en", "FRC");

			JSONArray finalDataArray = new JSONArray();
			finalDataArray.put(fcObj);

			SocketConnection.sendEvent("req", fcObj);

			scheduleInputUnlock();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Completes the move found by findFoundationMove: only the top card of pile foundationFromPile goes to
	 * pile foundationToPile. The undo history is cleared because the card reached a foundation.
	 */
	void releaseSelectionPile() {
		// Takes the source top card; checkOpen then turns up any face-down card it uncovered, and
		// input unlocks after 100 ms on the UI thread.
		int n=piles[ConfigValues.foundationFromPile].topIndex;
		piles[ConfigValues.foundationToPile].addCard(piles[ConfigValues.foundationFromPile].cards[n]);
		int pileIndex = ConfigValues.foundationFromPile;
		piles[pileIndex].topIndex--;
		checkOpen(pileIndex);
		ConfigValues.boolValueLowerC = false;
		ConfigValues.hintReady = false;

		undoFromPiles.clear();
		undoToPiles.clear();
		undoCounts.clear();
		undoStarts.clear();
		undoFlips.clear();

		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				new CountDownTimer(100, 100) {
					@Override
					public void onTick(long arg0) {
					}

					@Override
					public void onFinish() {
						UserSession.moveInProgress = false;
						UserSession.refreshHint = true;
					}
				}.start();
			}
		});
	}

	/**
	 * Reverses the newest undo entry. Main-to-main and waste-to-main entries copy the recorded
	 * cards back from the destination; stock-to-waste entries put the waste top back on the stock,
	 * or turn the stock into the waste when the waste is empty. With no entry at all, the waste
	 * goes back to the stock. Input unlocks one second later in every case.
	 */
	void undoLastMove()
	{
		try
		{
			if (undoFromPiles.size() > 0) {
				int i = undoFromPiles.size();
				int from = Integer.parseInt(undoFromPiles.get(i - 1));
				int to = Integer.parseInt(undoToPiles.get(i - 1));
				if ((from >= 0) && (from < 7) && (to >= 0) && (to < 7) || (from == 8)
						&& (to < 7)) {
					int last = undoStarts.size() - 1;
					int start = Integer.parseInt(undoStarts.get(last));
					int count = Integer.parseInt(undoCounts.get(last));
					boolean flipFlag = undoFlips.get(last).booleanValue();
					// The source's revealed card is turned down before the cards return, because
					// closeTopCard looks at the current top; afterwards it would see a returned
					// card instead.
					if (from != 8) {
						// number of face-up cards left on the source pile
						int c;
						if (piles[from].topIndex > -1) {
							c = 0;
							for (int b = 0; b <= piles[from].topIndex; b++) {
								int state = piles[from].cards[b].state;
								Logger.logInfo("SolitaireArrayManagerOneDraw", "_status  :" + state);
								if (state == CardStates.faceUp) {
									c++;
								}

							}
						} else {
							c = 0;
						}
						// c counts the face-up cards on the source pile. The source top card is
						// turned face down again only when fewer than two such cards remain and
						// the card under the moved run was not already face up.
						if(c<2){
							Logger.logInfo("SolitaireArrayManagerOneDraw", "Trrrrrrrrrrrrrrr_check flag " + flipFlag);
							if (!flipFlag) {
								closeTopCard(from);
							}
							Logger.logInfo("SolitaireArrayManagerOneDraw", "_status call check method");
						}

					}
					// From the waste only the card at the recorded start goes back.
					if (from == 8) {
						piles[from].addCard(piles[to].cards[start]);
						piles[to].topIndex--;
					}

					else {
						// Example: start 3 and count 3 copy destination cards 3, 4 and 5 back onto
						// the source in that order and lower the destination topIndex three times.
						int end = count + start;
						Logger.logInfo("SolitaireArrayManagerOneDraw", "_status insert card start:" + start + ":END :" + end);
						for (int k = start; k < end; k++) {
							piles[from].addCard(piles[to].cards[k]);
							piles[to].topIndex--;
							Logger.logInfo("SolitaireArrayManagerOneDraw", "_status Loop:");
						}
					}

					Logger.logInfo("SolitaireArrayManagerOneDraw", "_status start check open method:");

					// The destination's new top is turned face up if it is face down.
					checkOpen(to);

				}

				// stock and waste moves
				else {
					if (piles[8].topIndex == -1) {
						moveStockToWaste();
					} else {

						// For a draw entry from is 7 and to is 8, so the waste top goes back onto
						// the stock.
						int temp = piles[to].topIndex;
						piles[from].addCard(piles[to].cards[temp]);
						piles[to].topIndex--;
					}
				}

				// The newest entry is removed from all five lists at the same index, which keeps
				// them parallel; boolValueLowerC then tells whether more undo steps remain.
				undoFromPiles.remove(i - 1);
				undoToPiles.remove(i - 1);
				undoStarts.remove(i - 1);
				undoCounts.remove(i - 1);
				undoFlips.remove(i - 1);

				if (undoFromPiles.size() == 0) {
					undoFromPiles.clear();
					undoToPiles.clear();
					undoStarts.clear();
					undoCounts.clear();
					undoFlips.clear();

					ConfigValues.boolValueLowerC = false;
				} else {
					ConfigValues.boolValueLowerC = true;
				}
			}
			else {

				moveWasteToStock();
			}
			UserSession.refreshHint = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// The one-second unlock is scheduled even after an exception or when there was nothing to
		// undo.
		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				new CountDownTimer(1000, 1000) {

					@Override
					public void onTick(long arg0) {
					}

					@Override
					public void onFinish() {
						UserSession.moveInProgress = false;
					}
				}.start();
			}
		});


	}

	/**
	 * Draws the cards of the last undoable move at the given position.
	 */
	void drawUndoMove(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float x, float y) {
		// Draws the cards undoLastMove will return, starting at x, y and 27 px lower for each
		// further card: one card from the waste, count cards otherwise. moveTo leaves each card at
		// the spot where it was drawn.
		if (undoFromPiles.size() > 0) {
			int i = undoFromPiles.size() - 1;
			int from = Integer.parseInt(undoFromPiles.get(i));
			int to = Integer.parseInt(undoToPiles.get(i));
			if ((from >= 0) && (from < 7) && (to >= 0) && (to < 7) || (from == 8) && (to < 7)) {
				int last = undoStarts.size() - 1;
				int start = Integer.parseInt(undoStarts.get(last));
				int count = Integer.parseInt(undoCounts.get(last));
				int end = from == 8 ? start + 1 : start + count;
				while (start < end) {
					try {
						piles[to].cards[start].moveTo(x, y);
						piles[to].cards[start].draw(batch);
						y -= 27.0F;
						start++;
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
				}
				return;
			}
			try {
				// For draw entries this changes pile contents: an empty waste receives the whole
				// stock. Otherwise the waste top is drawn at x, y count times.
				if (piles[8].topIndex == -1) {
					moveStockToWaste();
				} else {
					int last = undoStarts.size() - 1;
					int start = Integer.parseInt(undoStarts.get(last));
					int end = Integer.parseInt(undoCounts.get(last)) + start;
					for (; start < end; start++) {
						int top = piles[8].topIndex;
						piles[to].cards[top].moveTo(x, y);
						piles[to].cards[top].draw(batch);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Draws the top card of foundationFromPile at x, y for the move found by findFoundationMove;
	 * moveTo keeps that position on the card until releaseSelectionPile moves it.
	 */
	public void drawFoundationMove(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, int x, int y) {
		int pileIndex = ConfigValues.foundationFromPile;
		int top = piles[pileIndex].topIndex;
		piles[pileIndex].cards[top].moveTo(x, y);
		piles[ConfigValues.foundationFromPile].cards[top].draw(batch);
	}

	/**
	 * Flip animation for the card that finishAutoMove moves. Coordinates come from magicFromPile
	 * (pile) and magicCardIndex (card index). While UserSession.flipFinished is false, each frame
	 * advances animPhase by 2. Once it is true, the card is drawn at full size and all animation
	 * fields are reset for the next flip.
	 */
	void drawAnimatedMove(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, int n1, int n2)
	{
		if(UserSession.flipFinished)
		{
			piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].setScale(1.0f);
			piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].moveTo(n1,n2);
			piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].draw(batch);
			animPhase=0;
			animDelay=0;
			animWidth=cardWidth;
			accumulatedShift=0;
			accumulatedShrink=0;
			cardScale=1;
		}
		else
		{
			// the card back shrinks first, then the card face grows back
			if (animPhase<=(11 -1))
			{
				// Example with a 92 px card: over six shrink frames (animPhase 0 to 10) the width
				// drops 92, 73.6, 58.9, 47.1, 37.7, 30.1, 24.1, and the back is shifted right by
				// half the total removed so it narrows around its centre.
				animDelay=20;
				float shrinkAmout = (float)(animDelay*animWidth/100);
				animWidth=animWidth-shrinkAmout;
				animDelay=animDelay+20;
				accumulatedShrink+=shrinkAmout;
				animRegion.setSize(animWidth, cardHeight);
				animRegion.setPosition(n1+accumulatedShrink/2, n2);
				animRegion.draw(batch);
			}
			else
			{
				// Growth adds 20 % of the current width per frame: from 24.1 it exceeds 92 on the
				// eighth frame (24.1 * 1.2^8 is about 103.7). While narrower than cardWidth the
				// face is sized to animWidth; from then on it is drawn at full width. cardScale
				// rises 0.02 per frame in both cases.
				animDelay=20;
				float openAmout = (float)(animDelay*animWidth/100);
				animWidth=animWidth+openAmout;
				animDelay=animDelay+20;
				accumulatedShift+=openAmout;
				int temp=cardWidth;
				if(cardWidth>animWidth)
				{
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].setHome(animWidth,cardHeight);
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].moveTo(n1+cardWidth/2-accumulatedShift/2, n2);
					cardScale = cardScale + 0.02f;
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].setScale(cardScale);
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].draw(batch);
				}
				else
				{
					cardScale = cardScale + 0.02f;
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].setHome(temp,cardHeight);
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].moveTo(n1, n2);
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].setScale(cardScale);
					piles[ConfigValues.magicFromPile].cards[ConfigValues.magicCardIndex].draw(batch);
				}
			}
			// The phase keeps advancing until UserSession.flipFinished is set.
			animPhase = animPhase+2;
		}
	}

	/**
	 * Returns the first pile 0-12 whose column holds the point and whose span runs from
	 * cardHeight/3 below the top card's y to one card height above baseY. Example: baseY 616, top
	 * card at y 535 and cardHeight 115 accept y from 497 to 731; an empty pile uses baseY for both
	 * ends. Returns -1 when nothing matches.
	 */
	int pileIndexAt(float n1,float n2) {
		int i = 0;
		while (i < 13) {
			// check if touch point is within the x value
			if ((n1 >= piles[i].baseX) && (n1 <= piles[i].baseX + cardWidth)) {
				float bottom;
				float top;
				top = piles[i].baseY;
				// y of the last card, or the pile itself when it is empty
				bottom =  (piles[i].topIndex >= 0 && piles[i].topIndex < piles[i].cards.length) ? piles[i].cards[piles[i].topIndex].cellY : piles[i].baseY;
				if ((float)n2 <= (float)top + cardHeight && (float)n2 >= (float)bottom - cardHeight/3)
				{
					return i;
				}
			}
			i++;
		}
		return -1;
	}

	// like pileIndexAt, with a wider horizontal margin and the area above the last card
	private int pileAtPosition(float n1, float n2) {
		// Widens the column by cardWidth/3 on each side (30 px for a 92 px card) and lowers the
		// bottom by a further card height: the same pile accepts y from 535 - 115 - 38 = 382 up to
		// 731.
		for (int i = 0; i < 13; i++) {
			float left = piles[i].baseX;
			if (n1 >= left - cardWidth / 3 && n1 <= piles[i].baseX + cardWidth + cardWidth / 3) {
				float top = piles[i].baseY;
				float bottom = piles[i].topIndex >= 0 ? piles[i].cards[piles[i].topIndex].cellY - cardHeight : piles[i].baseY;
				if (n2 <= top + cardHeight && n2 >= bottom - cardHeight / 3) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Records a double tap on a main pile in UserSession: the top card's rank and suitColor group,
	 * or that the pile was empty. Taps elsewhere only reset tapCounter, and the result is always
	 * false.
	 */
	boolean onDoubleTapUp(float n1, float n2)
	{
		tapCounter=0;

		int pileIndex =	pileIndexAt(n1, n2);
		if (pileIndex >= 0 && pileIndex<=6) {
			if (piles[pileIndex].topIndex > -1) {
				UserSession.tappedPile = pileIndex;
				int topIndex = piles[pileIndex].topIndex;
				byte fn = piles[pileIndex].cards[topIndex].rank;
				int pn = suitColor(piles[pileIndex].cards[topIndex].suit.byteValue());
				UserSession.tappedRank = fn;
				UserSession.tappedColor = pn;
				UserSession.cardTapped = true;
			} else {

				UserSession.tappedPile = pileIndex;
				UserSession.emptyPileTapped= true;

			}

		}

		return false;
	}

	/**
	 * Releases both atlases and the downloaded texture; sprites taken from them, backTexture
	 * included, are not drawable after this.
	 */
	public void dispose()
	{
		animationAtlas.dispose();
		atlas.dispose();
		if (deckTexture != null) {
			deckTexture.dispose();
		}
	}
	/**
	 * Decodes AdManager.loadedData into a Pixmap, copies it into a second Pixmap of the same size
	 * and format and disposes the decoded one. GL textures can only be made on the libGDX
	 * rendering thread, so a posted runnable disposes the old deckTexture, uploads the copy,
	 * disposes it and points backTexture at the new texture. This lets the download thread call
	 * it.
	 */
	private void loadDeckTexture()
	{
		if(AdManager.loadedData!=null)
		{
			AdManager.adsEnabled=false;
			com.badlogic.gdx.Gdx.graphics.setContinuousRendering(false);
			byte numBytes[]=AdManager.loadedData;
			com.badlogic.gdx.graphics.Pixmap rainbowPixmap =new com.badlogic.gdx.graphics.Pixmap(numBytes,0,numBytes.length);
			int pixmapWidth = rainbowPixmap.getWidth();
			int pixmapHeight = rainbowPixmap.getHeight();
			final com.badlogic.gdx.graphics.Pixmap pixmapCopy = new com.badlogic.gdx.graphics.Pixmap(pixmapWidth, pixmapHeight,rainbowPixmap.getFormat());
			pixmapCopy.drawPixmap(rainbowPixmap, 0, 0, 0, 0, pixmapWidth, pixmapHeight);

			rainbowPixmap.dispose();
			com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (deckTexture != null) {
						deckTexture.dispose();
					}
					deckTexture = new com.badlogic.gdx.graphics.Texture(pixmapCopy);
					pixmapCopy.dispose();
					backTexture=new com.badlogic.gdx.graphics.g2d.Sprite(deckTexture);
				}
			});
			// Continuous rendering is switched back on right after posting, whether or not the
			// runnable has run yet.
			com.badlogic.gdx.Gdx.graphics.setContinuousRendering(true);
		}
		else
		{
			System.out.println("<<<<<<<<<<<<<< numBytes is NULL");
		}
	}
	private void loadAnimationAtlas()
	{
		// loadCards takes card faces from this atlas by names such as K12 or C7.
		com.badlogic.gdx.files.FileHandle animationFile=com.badlogic.gdx.Gdx.files.internal("data/ANIMATION.txt");
		animationAtlas=new com.badlogic.gdx.graphics.g2d.TextureAtlas(animationFile);

	}

	/**
	 * Draws the board each frame, drives the stock-to-waste slide and starts a hint search after
	 * each move.
	 */
	public void renderBoard(com.badlogic.gdx.graphics.g2d.SpriteBatch batch)
	{
		this.batch=batch;
		// offset for stock pile
		offset = blankRegion.getWidth()*.012f;

		deckBoard.draw(batch);
		blankRegion.draw(batch);
		if(piles[7].topIndex<0)
		{
			resetRegion.setPosition(piles[7].baseX, blankRegion.getY());
			resetRegion.draw(batch);
		}
		else
		{
			// Each stock card is one more copy of backTexture 0.3 px further along both axes, so
			// 24 cards of a 92 px card span offsets 1.1 to 8.0 px.
			for(int i=0;i<=piles[7].topIndex ;i++)
			{
				backTexture.setOrigin(backTexture.getWidth()/2,backTexture.getHeight()/2);
				// Sized from deck[0]'s home size, so loadCards must have run before the first
				// frame with a non-empty stock.
				backTexture.setSize(deck[0].homeX,deck[0].homeY);

				backTexture.setPosition(piles[7].getBaseX() + offset, piles[7].getBaseY() + offset);
				backTexture.draw(batch);

				offset += 0.3f;
			}
		}
		// Waste and stock are drawn before the sliding card so it passes over both.
		piles[8].draw( batch,backTexture);
		piles[7].draw( batch,backTexture);
		// A selected stock card means a draw started by tapPile is under way.
		if (piles[7].selectedIndex >= 0)
		{
			if (awaitingFlip) {
				SoundManager.playStockToWaste();
				awaitingFlip = false;
			}


			// The card moves cardWidth/5 left per frame until it is within a fifth of the blank
			// width of the waste x. On 720 px, starting from the stock x 608.7, it steps 18 px to
			// 590.7, 572.7, 554.7, 536.7 and 518.7, and on the next frame is below 527.3 and joins
			// the waste.
			if (piles[7].cards[piles[7].selectedIndex].cellX<(piles[8].baseX + blankRegion.getWidth()/5))
			{
				UserSession.stockHighlighted=false;
				UserSession.wasteHighlighted=false;


				// moveCards(7, 8) records the draw for undo and moves the card; the flags cleared
				// below end the slide and the input lock.
				moveCards(7, 8);
				if(!UserSession.instructionShown)
				{
					// While the instruction is unshown, cycleCount goes 0, 1, 2, 3 over the first
					// three draws; the fourth draw finds 3, shows instruction type 0 and resets
					// the count.
					if(cycleCount == 3)
					{
						UserSession.instructionShown = true;
						UserSession.instructionType= 0;
						UserSession.showInstruction=true;
						cycleCount = 0;
					}
					else
					{
						cycleCount++;
					}
				}


				UserSession.stockAnimating=false;
				awaitingFlip = true;
				piles[7].selectedIndex = -1;
				UserSession.moveInProgress = false;
				UserSession.refreshHint = true;

			} else {
				piles[7].cards[piles[7].selectedIndex].cellX=piles[7].cards[piles[7].selectedIndex].cellX-(cardWidth/5);
				piles[7].cards[piles[7].selectedIndex].moveTo(piles[7].cards[piles[7].selectedIndex].cellX,piles[7].cards[piles[7].selectedIndex].cellY);
				piles[7].cards[piles[7].selectedIndex].draw( batch);
				UserSession.stockAnimating = true;

			}
		}
		// Both stock and waste empty also releases the input lock, which covers a tap on an empty
		// stock while the waste is empty.
		if(piles[7].topIndex<0 && piles[8].topIndex<0)
		{
			UserSession.moveInProgress=false;
		}

		// The remaining piles are drawn, with the selected pile last so its dragged cards appear
		// above the rest.
		for (int i = 0; i < 13; i++) {
			if (i != 7 && i != 8 && selectedPile != i)
				piles[i].draw( batch,backTexture);
		}
		if (selectedPile >= 0)
			piles[selectedPile].draw( batch,backTexture);

		// look for a hint after every move
		if (!ConfigValues.boolValueQ && UserSession.refreshHint && !ConfigValues.magicMovePending && !ConfigValues.foundationMovePending)
		{
			// The search is skipped while an auto or foundation move is pending (magicMovePending,
			// foundationMovePending) or boolValueQ is set. With boolValueLowerD set, a foundation move is
			// tried before the hint.
			if (ConfigValues.boolValueLowerD==false)
				findHint();
			else
			{
				if (findFoundationMove()) {
					ConfigValues.hintReady=true;
				} else
					findHint();
			}
			// refreshHint is consumed here, so the search runs once per move rather than on every
			// frame.
			UserSession.refreshHint = false;
		}
	}
}
