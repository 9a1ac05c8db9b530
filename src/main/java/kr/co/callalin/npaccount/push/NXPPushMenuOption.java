/*
 * Holds the Parcelable title and four label strings for the push settings menu. The constructors
 * turn null arguments into empty strings, but the setters store values as given. The Parcel
 * constructor reads the fields back in the same order that writeToParcel writes them.
 */
package kr.co.callalin.npaccount.push;

import android.os.Parcel;
import android.os.Parcelable;

public class NXPPushMenuOption implements Parcelable {

    /**
     * Every field starts as an empty string, so the no-argument constructor leaves all five fields
     * empty.
     */
    private String title = "";
    private String pushLabelName = "";
    private String smsLabelName = "";
    private String nightPushLabelName = "";
    private String emailLabelName = "";

    public NXPPushMenuOption() {

    }
    /**
     * Example: passing only three labels leaves the night-push and email labels empty, because the
     * five-argument constructor turns the two null arguments into "".
     */
    public NXPPushMenuOption(String title, String pushLabelName, String smsLabelName) {
        this(title, pushLabelName, smsLabelName, null, null);
    }

    public NXPPushMenuOption(String title, String pushLabelName, String smsLabelName, String nightPushLabelName) {
        this(title, pushLabelName, smsLabelName, nightPushLabelName, null);
    }

    public NXPPushMenuOption(String title, String pushLabelName, String smsLabelName, String nightPushLabelName, String emailLabelName)
    {
        this.title = (title == null) ? "" : title;
        this.pushLabelName = (pushLabelName == null) ? "" : pushLabelName;
        this.smsLabelName = (smsLabelName == null) ? "" : smsLabelName;
        this.nightPushLabelName = (nightPushLabelName == null) ? "" : nightPushLabelName;
        this.emailLabelName = (emailLabelName == null) ? "" : emailLabelName;
    }

    public String getTitle() {
        return title;
    }

    public String getPushLabelName() {
        return pushLabelName;
    }

    public String getSmsLabelName() {
        return smsLabelName;
    }

    public String getNightPushLabelName() {
        return nightPushLabelName;
    }

    public String getEmailLabelName() {
        return emailLabelName;
    }

    /**
     * Unlike the constructors, the setters store null as given, so the getters can return null
     * afterwards.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPushLabelName(String pushLabelName) {
        this.pushLabelName = pushLabelName;
    }

    public void setSmsLabelName(String smsLabelName) {
        this.smsLabelName = smsLabelName;
    }

    public void setNightPushLabelName(String nightPushLabelName) {
        this.nightPushLabelName = nightPushLabelName;
    }

    public void setEmailLabelName(String emailLabelName) {
        this.emailLabelName = emailLabelName;
    }

    private NXPPushMenuOption(Parcel pc) {
        readFromParcel(pc);
    }

    /**
     * Parcelable requires this field; the framework uses it to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<NXPPushMenuOption> CREATOR  = new Creator<NXPPushMenuOption>() {

        @Override
        public NXPPushMenuOption createFromParcel(Parcel source) {

            return new NXPPushMenuOption(source);
        }

        @Override
        public NXPPushMenuOption[] newArray(int size) {

            return new NXPPushMenuOption[size];
        }
    };

    @Override
    public int describeContents() {

        // Returns 0 because the parcelled contents are only strings and include no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match readFromParcel exactly; a new field has to go in the same
        // position in both methods.
        dest.writeString(title);
        dest.writeString(pushLabelName);
        dest.writeString(smsLabelName);
        dest.writeString(nightPushLabelName);
        dest.writeString(emailLabelName);
    }

    /**
     * readString returns null for a field that a setter set to null before writing, so fields can
     * be null after unparceling.
     */
    private void readFromParcel(Parcel pc) {

        title = pc.readString();
        pushLabelName = pc.readString();
        smsLabelName = pc.readString();
        nightPushLabelName = pc.readString();
        emailLabelName = pc.readString();
    }
}
