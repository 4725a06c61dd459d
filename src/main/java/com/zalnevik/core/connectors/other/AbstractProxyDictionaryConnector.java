/*
 * Base for wrappers that forward lifecycle and capability calls to a delegate connector. At
 * construction it registers a listener on the delegate that re-fires onConnected to the wrapper's
 * own listeners, so a connection on the delegate reaches them. destroy() destroys the delegate and
 * then unregisters that listener.
 */
package com.zalnevik.core.connectors.other;

import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.connector.IDictionaryConnectorListener;

abstract class AbstractProxyDictionaryConnector extends AbstractDictionaryConnector {

    protected final IDictionaryConnector delegate;
    /**
     * Kept so that destroy() can remove exactly the listener that the constructor added.
     */
    private IDictionaryConnectorListener delegateListener;

    public AbstractProxyDictionaryConnector(IDictionaryConnector delegate) {
        this.delegate = delegate;
        delegateListener = new IDictionaryConnectorListener() {
            @Override
            public void onConnected() {
                fireOnConnected();
            }
        };

        delegate.addListener(delegateListener);
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void connect() {
        delegate.connect();
    }

    @Override
    public void destroy() {
        delegate.destroy();
        delegate.removeListener(delegateListener);
    }

    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }
}
