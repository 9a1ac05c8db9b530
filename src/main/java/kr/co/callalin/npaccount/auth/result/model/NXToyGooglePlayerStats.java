/*
 * Player statistics holder outside NXClassInfo: int counts for days since last played, purchases
 * and sessions, and float values for percentiles, probabilities, spend and average session length.
 */
package kr.co.callalin.npaccount.auth.result.model;

public class NXToyGooglePlayerStats
{
    public int daysSinceLastPlayed;
    public int numberOfPurchases;
    public int numberOfSessions;
    public float sessionPercentile;
    public float spendPercentile;
    public float spendProbability;
    public float highSpenderProbability;
    public float totalSpendNext28Days;
    public float averageSessionLength;
    public float churnProbability;
}
