/*
 * Stand-in for AppLovin MAX's MaxReward, not the real SDK: the reward for watching an ad; no
 * caller reads its label or amount, so it carries neither.
 */
package com.applovin.mediation;

public class MaxReward {
}
