/*
 * Wraps one playing card: a private copy of a libGDX sprite, its suit and rank, a face state, and
 * where it sits on screen. The x and y given to the constructor and to setHome are the card's
 * width and height, kept in homeX and homeY. moveTo places the sprite at a point with that size
 * and records the point twice, as floats and as truncated ints; CardPile reads the ints back to
 * stack the next card.
 */
package com.welritia.appsolitairemultiplayer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Card {
    private float posX;
    int cellX;
    int cellY;
    int state = CardStates.faceDown;
    float homeX;
    float homeY;
    Byte rank;
    Byte suit;
    public Sprite sprite;
    private float posY;

    Card(Sprite sprite, float x, float y, Byte suit, Byte rank) {
        this.homeX = 0.0f;
        this.homeY = 0.0f;
        this.rank = (byte) 0;
        this.suit = (byte) -1;
        this.sprite = new Sprite(sprite);
        this.sprite.setSize(x, y);
        this.sprite.setOrigin(this.sprite.getWidth() / 2.0f, this.sprite.getHeight() / 2.0f);
        this.homeX = x;
        this.homeY = y;
        this.rank = rank;
        this.suit = suit;
    }

    public void moveTo(float x, float y) {
        this.sprite.setBounds(x, y, this.homeX, this.homeY);
        // The cast drops the fraction, so 120.7 is stored as 120.
        this.cellX = (int) x;
        this.cellY = (int) y;
        this.posX = x;
        this.posY = y;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getHomeX() {
        return this.homeX;
    }

    public int getCellX() {
        return this.cellX;
    }

    public int getCellY() {
        return this.cellY;
    }

    public void setHome(float x, float y) {
        this.sprite.setSize(x, y);
        this.homeX = x;
        this.homeY = y;
    }

    void setScale(float scale) {
        this.sprite.setScale(scale);
    }

    public float getHomeY() {
        return this.homeY;
    }

    public void draw(Batch spriteBatch) {
        this.sprite.draw(spriteBatch);
    }
}
