/*
 * Carries one flag to EventBus subscribers; the no-argument constructor leaves hasChanges false.
 */
package app.history;

public class HistoryChangedEvent {
    private boolean hasChanges = false;

    public HistoryChangedEvent(){

    }

    public HistoryChangedEvent(boolean hasChanges){
        this.hasChanges = hasChanges;
    }

    public boolean getHasChanges(){
        return hasChanges;
    }
}
