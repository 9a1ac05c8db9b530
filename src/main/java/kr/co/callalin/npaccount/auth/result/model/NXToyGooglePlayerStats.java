package kr.co.callalin.npaccount.auth.result.model;

public class NXToyGooglePlayerStats
{
    int daysSinceLastPlayed;
    int numberOfPurchases;
    int numberOfSessions;
    float sessionPercentile;
    float spendPercentile;
    float spendProbability;
    float highSpenderProbability;
    float totalSpendNext28Days;
    float averageSessionLength;
    float churnProbability;
}
