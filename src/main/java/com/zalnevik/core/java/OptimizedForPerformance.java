package com.zalnevik.core.java;

/**
 * Marker annotation for code where performance takes priority over design and readability.
 */
public @interface OptimizedForPerformance {
}
