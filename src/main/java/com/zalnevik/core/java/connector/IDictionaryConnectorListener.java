/*
 * Callback that a dictionary connector can notify once it has connected.
 */
package com.zalnevik.core.java.connector;

public interface IDictionaryConnectorListener {
    public void onConnected();
}
