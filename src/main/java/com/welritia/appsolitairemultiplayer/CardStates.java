/*
 * Integer codes for a card's face state, compared with ==.
 */
package com.welritia.appsolitairemultiplayer;

class CardStates {
    static int faceUp = 1;
    static int faceDown = 2;
    static int selected = 9;
}
