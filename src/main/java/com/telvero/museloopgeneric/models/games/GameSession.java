package com.telvero.museloopgeneric.models.games;

/**
 * A game's stored result for the current user and museum, kept in the database by its public
 * fields.
 */
public class GameSession {
    /**
     * A new instance has a null id and zero score and tries.
     */
    public String id;
    public long score;
    public long tries;
}
