/*
 * Leaderboard entry that keeps display strings and image URLs next to raw long values for rank,
 * timestampMillis and rawScore.
 */
package kr.co.callalin.npaccount.auth.result.model;

public class NXToyLeaderboardScore
{
    public String displayRank;
    public String displayScore;
    public String scoreHolderDisplayName;
    public String scoreHolderIconImageUrl;
    public String scoreHolderHiResImageUrl;
    public String scoreTag;
    public long rank;
    public long timestampMillis;
    public long rawScore;
}
