/*
 * Plain data holder for one leaderboard row, with public mutable fields.
 */
package com.telvero.museloopgeneric.models.leaderboard;

public class LeaderboardEntry {
    public String name;
    public long score;
    public String profilePic;
    public int place;
}
