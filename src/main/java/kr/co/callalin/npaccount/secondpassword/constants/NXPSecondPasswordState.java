/*
 * Lists second password states as constants, each holding an integer code from 0 to 4 and a label
 * equal to its name; getValue and getStateByCode convert between a constant and its code.
 */
package kr.co.callalin.npaccount.secondpassword.constants;

public enum  NXPSecondPasswordState {
    Unregistered(0, "Unregistered"),
    Reset(1, "Reset"),
    Processing(2, "Processing"),
    Registered(3, "Registered"),
    Locked(4, "Locked");


	private int state;
	private String stateDescription;

    NXPSecondPasswordState(int state, String stateDescription) {
        this.state = state;
        this.stateDescription = stateDescription;
    }

    public int getValue() {
        return this.state;
    }

    public String getStateDescription() {
        return this.stateDescription;
    }

    /**
     * Maps codes 1 to 4 to their constants and sends every other code, including 0, negatives and
     * values above 4, to Unregistered, so getStateByCode(3) gives Registered but getStateByCode(9)
     * also gives Unregistered.
     */
    public static NXPSecondPasswordState getStateByCode(int stateCode) {
        NXPSecondPasswordState state;
        switch (stateCode) {
            case 1:
                state = NXPSecondPasswordState.Reset;
                break;
            case 2:
                state = NXPSecondPasswordState.Processing;
                break;
            case 3:
                state = NXPSecondPasswordState.Registered;
                break;
            case 4:
                state = NXPSecondPasswordState.Locked;
                break;
            default:
                state = NXPSecondPasswordState.Unregistered;
        }
        return state;
    }

}
