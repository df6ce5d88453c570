/*
 * A process-wide Observable singleton: observers register with it, and post hands each of them an
 * EventMsg.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import java.util.Observable;
import java.util.Observer;

public class EventBus extends Observable {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus get() {
        return INSTANCE;
    }

    public void register(Observer pObserver) {
        addObserver(pObserver);
    }

    public void unRegister(Observer pObserver) {
        deleteObserver(pObserver);
    }

    public void post(EventMsg pMsg) {
        // notifyObservers does nothing unless setChanged was called first, so every post marks the
        // bus as changed.
        setChanged();
        notifyObservers(pMsg);
    }
}
