/*
 * Records uncaught exceptions to a text file on external storage, then hands them to whatever
 * handler was installed earlier. init swaps in the private ExceptionHandler and keeps the previous
 * default handler. On a crash, a report made of a timestamp line followed by stack traces is built
 * in memory and saved. Only then is the exception passed on, so normal crash handling still
 * follows. init must run before the crash it is meant to capture.
 */
package com.zalnevik.core;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.zalnevik.core.util.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashReporter {

	private static final Logger logger = Logger.getLogger("CrashReporter");
	private final static CrashReporter instance = new CrashReporter();
	private Context context;

	public static CrashReporter getInstance() {
		return instance;
	}

	/**
	 * Default handler seen at init time; every exception ends with it.
	 */
	private Thread.UncaughtExceptionHandler delegateHandler;

	private CrashReporter() {
		logger.debug("CrashReporter<init>");
	}

	public void init(final Context context) {
		// Read before replacing, otherwise the delegate would be this reporter's own handler.
		delegateHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		this.context = context;
	}

	private class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(final Thread thread, final Throwable throwable) {
			processUncaughtException(thread, throwable);
		}
	}

	private void processUncaughtException(final Thread thread, final Throwable throwable) {
		final Date exceptionDate = new Date();
		String exceptionReport = DateFormat.format("yyyy.MM.dd kk:mm:ss", exceptionDate) + "\n";
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		exceptionReport += stringWriter.toString();
		
		Throwable cause = throwable.getCause();
		while (cause != null) {
			stringWriter.getBuffer().setLength(0);
			cause.printStackTrace(printWriter);
			exceptionReport += stringWriter.toString();
			cause = cause.getCause();
		}

		printWriter.close();
		logger.debug("processUncaughtException() trying to save file...");
		// Saving comes before delegation because the delegate may end the process.
		saveAsFile(exceptionReport, exceptionDate);
		logger.debug("processUncaughtException() passing exception to default handler");
		//passing exception to default handler
		delegateHandler.uncaughtException(thread, throwable);
	}

	private void saveAsFile(String exceptionReport, Date exceptionDate) {
		// The name carries the crash time to the second, so reports from different seconds land in
		// separate files.
		String filename = "ZalneVik-crash-" + DateFormat.format("yyyMMddkkmmss", exceptionDate) + ".txt";

		File root = Environment.getExternalStorageDirectory();
		logger.debug("saveAsFile() can write: {0}", root.canWrite());
		// On unwritable storage the report is dropped with a warning, and delegation still
		// follows.
		if (root.canWrite()) {
			File file = new File(root, filename);
			logger.debug("saveAsFile() file to save: {0}", file.getAbsolutePath());
			try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
				out.write(exceptionReport);
			} catch (IOException e) {
				// Write failures are logged and swallowed, so the caller still reaches the
				// delegate.
				logger.error("Exception while saving to file", e);
				e.printStackTrace();
			}
		} else {
			logger.warning("saveAsFile() can not save crash report on SD card");
		}
	}
}
