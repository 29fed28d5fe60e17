/*
 * Keeps one pile's cards in an array, with topIndex as the last filled slot and -1 when the pile
 * is empty. Modes below 7 fan cards out along y as they are added, higher modes stack them on the
 * base point, and mode 100 draws only its selected card. A drag runs through selectAtX and then
 * offsetCards. resetSelection rebuilds the pile by replaying every card through addCard, which
 * sets each state and position again.
 */
package com.welritia.appsolitairemultiplayer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class CardPile {
    /**
     * Room for 30 cards; adding a 31st indexes past the end of the array and throws.
     */
    Card[] cards = new Card[30];
    int topIndex = -1;
    int mode = 0;
    float baseY;
    float baseX;
    Sprite backSprite;
    int selectedIndex = -1;
    int faceDownCount = -1;

    CardPile(int mode, float x, float y, int faceDownCount, int column, int row,
             TextureAtlas sprites, Sprite spriteA, Sprite spriteB) {
        this.baseY = y;
        this.baseX = x;
        this.mode = mode;
        this.backSprite = spriteB;
        this.faceDownCount = faceDownCount;
        spriteB.getHeight();
        // Only a pile built with mode 101 publishes its position to GameScreen's static fields.
        if (mode == 101) {
            GameScreen.specialPileX = x;
            GameScreen.specialPileY = y;
        }
    }

    void addCard(Card card) {
        GameApp.enabled = true;
        card.state = CardStates.faceUp;
        if (this.mode < 7) {
            // Checked before topIndex grows, so faceDownCount 3 puts four cards face down (added
            // at topIndex -1, 0, 1 and 2), and the default -1 puts none face down.
            if (this.topIndex < this.faceDownCount) {
                card.state = CardStates.faceDown;
            } else {
                card.state = CardStates.faceUp;
            }
            this.topIndex++;
            this.cards[this.topIndex] = card;
            if (this.topIndex == 0) {
                GameApp.enabled = true;
                this.cards[this.topIndex].moveTo(this.baseX, this.baseY);
            } else if (this.cards[this.topIndex - 1].state == CardStates.faceUp) {
                // Each card steps y down from the previous card's int cell. With card height 100
                // and the previous card at y 500, the next lands at 470 under a face-up card or at
                // 492 under a face-down one.
                this.cards[this.topIndex].moveTo(this.baseX, this.cards[this.topIndex - 1].getCellY() - ((card.getHomeY() * 30.0f) / 100.0f));
            } else {
                this.cards[this.topIndex].moveTo(this.baseX, this.cards[this.topIndex - 1].getCellY() - ((card.getHomeY() * 8.0f) / 100.0f));
            }
        } else {
            this.topIndex++;
            this.cards[this.topIndex] = card;
            this.cards[this.topIndex].moveTo(this.baseX, this.baseY);
        }
        GameScreen.cardsChanged = true;
    }

    float getBaseX() {
        return this.baseX;
    }

    float getBaseY() {
        return this.baseY;
    }

    void selectTopCard() {
        this.cards[this.topIndex].state = CardStates.selected;
        this.selectedIndex = this.topIndex;
    }

    public void draw(Batch spriteBatch, Sprite spriteRegion) {
        this.backSprite = spriteRegion;
        if (this.mode != 100) {
            for (int i = 0; i <= this.topIndex; i++) {
                if (this.cards[i].state == CardStates.faceUp) {
                    this.cards[i].draw(spriteBatch);
                } else {
                    // The back takes the size of the bottom card, so every card in the pile is
                    // taken to share one size.
                    this.backSprite.setSize(this.cards[0].homeX, this.cards[0].homeY);
                    this.backSprite.setOrigin(this.backSprite.getWidth() / 2.0f, this.backSprite.getHeight() / 2.0f);
                    this.backSprite.setPosition((float) this.cards[i].cellX, (float) this.cards[i].cellY);
                    this.backSprite.draw(spriteBatch);
                }
            }
            return;
        }
        int i = this.selectedIndex;
        if (i >= 0) {
            this.cards[i].draw(spriteBatch);
        }
    }

    void selectAtX(float touchY) {
        // Scanning from the top means the uppermost card covering touchY wins; with no match,
        // selectedIndex keeps its old value.
        for (int i = this.topIndex; i >= 0; i--) {
            if (touchY > ((float) this.cards[i].getCellY()) && touchY < ((float) this.cards[i].getCellY()) + this.cards[i].getHomeY()) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    void offsetCards(float dx, float dy) {
        int first = this.selectedIndex;
        if (first < 0 || first > this.topIndex) {
            return;
        }
        // Moves the selected card and every card above it. Positions are read from the int cells,
        // so each call drops fractions: a cell of 100 less a dx of 2.5 ends up as 97.
        for (int k = this.topIndex; k >= first; k--) {
            this.cards[k].moveTo(this.cards[k].getCellX() - dx, this.cards[k].getCellY() - dy);
        }
    }

    void reindex() {
        // Re-adding through addCard recomputes face states and positions from scratch, which also
        // replaces any selected state.
        Card[] tempCards = new Card[30];
        if (this.topIndex >= 30) {
            this.topIndex = 29;
        }
        int index = 0;
        int count;
        for (count = 0; count <= this.topIndex; count++) {
            tempCards[count] = this.cards[count];
        }
        this.topIndex = -1;
        while (index < count) {
            addCard(tempCards[index]);
            index++;
        }
    }

    /**
     * Drops the selection and re-stacks the cards, so a dragged run goes back to its place.
     */
    void resetSelection() {
        this.selectedIndex = -1;
        reindex();
    }
}
