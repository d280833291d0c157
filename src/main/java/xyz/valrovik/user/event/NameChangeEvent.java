/*
 * Holds one name string with a getter and no setter.
 */
package xyz.valrovik.user.event;

public class NameChangeEvent {
    String mName;
    public NameChangeEvent(String mName){
        this.mName = mName;
    }

    public String getmName() {
        return mName;
    }
}
