/*
 * Keeps registered listeners in a list that subclasses notify through fireOnConnected(), calling
 * them in registration order.
 */
package com.zalnevik.core.connectors.other;

import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.connector.IDictionaryConnectorListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDictionaryConnector implements IDictionaryConnector {

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and a single remove drops
     * one occurrence.
     */
    private List<IDictionaryConnectorListener> listeners = new ArrayList<IDictionaryConnectorListener>();

    @Override
    public void removeListener(IDictionaryConnectorListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(IDictionaryConnectorListener listener) {
        listeners.add(listener);
    }

    protected void fireOnConnected() {
        for (IDictionaryConnectorListener listener : listeners) {
            listener.onConnected();
        }
    }
}
