/*
 * Sets every GameState field that reset touches, calls reset, and checks that it clears hintUsed,
 * roundFinished and round3Json while leaving boardLocked and bonusEarned as they were.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
    @Test
    public void resetClearsTheRoundButKeepsTheCounters() {
        GameState.hintUsed = true;
        GameState.roundFinished = true;
        // round3Json starts as null, so the empty string asserted afterwards must have been
        // written by reset.
        GameState.round3Json = null;
        GameState.boardLocked = true;
        GameState.bonusEarned = 7;
        GameState.reset();
        assertFalse(GameState.hintUsed);
        assertFalse(GameState.roundFinished);
        assertEquals("", GameState.round3Json);
        assertTrue(GameState.boardLocked);
        assertEquals(7, GameState.bonusEarned);
    }
}
