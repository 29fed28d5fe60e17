package com.welritia.appsolitairemultiplayer;

/**
 * enabled is process-wide and CardPile.addCard sets it true on every add.
 */
public class GameApp extends c.m.b_2 {
    public static boolean enabled = true;
}
