package com.zalnevik.common;

import com.zalnevik.core.util.Logger;

import java.text.DecimalFormat;

/** Periodically logs free and total heap memory */
public class RamStateReporter {

    private static final float MB = 1024 * 1024f;
    private static final Logger logger = Logger.getLogger(RamStateReporter.class.getSimpleName());
    private static volatile boolean run = false;
    private static DecimalFormat format = new DecimalFormat("##0.00");

    public static void start() {
        run = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is re-checked only after each five-second sleep, so one more report can
                // be logged after stop().
                while (run) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    reportRamState();
                }
            }
        }, "RamStateReporter").start();
    }

    public static void stop() {
        run = false;
    }

    private static void reportRamState() {
        Runtime runtime = Runtime.getRuntime();
        // Sizes are divided by 1024*1024 and printed with two decimals, e.g. 3145728 bytes free
        // logs as "3.00m".
        logger.debug("RAM USAGE free: {0}m, total: {1}m", format.format(runtime.freeMemory() / MB), format.format(runtime.totalMemory() / MB));
    }
}
