package com.zalnevik.sdk.view.internal;

/**
 * The view that owns a more-keys popup panel.
 */
public interface MoreKeysPanelController {
}
