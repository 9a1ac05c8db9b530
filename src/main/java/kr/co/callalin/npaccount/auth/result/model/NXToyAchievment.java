/*
 * Plain holder for one achievement: id and name, int type and state, and progress as currentSteps
 * out of totalSteps.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyAchievment extends NXClassInfo {
    public String achievementID;
    public String name;
    public int type;
    public int state;
    public int currentSteps;
    public int totalSteps;
}
