/*
 * Records uncaught exceptions to a timestamped text file on external storage, then hands them to
 * the handler that was the default before. init installs an inner handler that calls
 * processUncaughtException, which builds the report and calls saveAsFile before delegating. The
 * single instance and its captured handler and context are shared process-wide.
 */
package com.zalnevik.common;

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
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final CrashReporter instance = new CrashReporter();

	private Thread.UncaughtExceptionHandler delegateHandler;
	private Context context;

	public static CrashReporter getInstance() {
		return instance;
	}

	private CrashReporter() {
		logger.debug("CrashReporter<init>");
	}

	/**
	 * Must run before a crash is to be recorded. The previous default handler is saved first so
	 * that it still receives each exception after the report is written.
	 */
	public void init(Context context) {
		this.delegateHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		this.context = context;
	}

	/**
	 * The report is a timestamp line followed by stack traces; the writer is emptied before each
	 * cause, so each trace is appended once.
	 */
	private void processUncaughtException(Thread t, Throwable e) {
		Date now = new Date();
		String report = DateFormat.format("yyyy.MM.dd kk:mm:ss", now) + "\n";

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		report += writer.toString();

		Throwable ex = e.getCause();
		while (ex != null) {
			writer.getBuffer().setLength(0);
			ex.printStackTrace(printWriter);
			report += writer.toString();
			ex = ex.getCause();
		}
		printWriter.close();
		logger.debug("processUncaughtException() trying to save file...");
		saveAsFile(report, now);

		logger.debug("processUncaughtException() passing exception to default handler");
		// Delegating last means the handler installed before init still sees the exception, after
		// the file is saved.
		delegateHandler.uncaughtException(t, e);
	}

	private void saveAsFile(String content, Date datetime) {

		// Example: 2024-01-05 13:07:09 gives "ZalneVik-crash-20240105130709.txt".
		String fileName = "ZalneVik-crash-" + DateFormat.format("yyyMMddkkmmss", datetime) + ".txt";
		File root = Environment.getExternalStorageDirectory();
		logger.debug("saveAsFile() can write: {0}", root.canWrite());

		// When the storage root is not writable, the report is only logged as a warning. A write
		// failure is logged and swallowed, so delegation still follows.
		if (root.canWrite()) {
			File file = new File(root, fileName);
			logger.debug("saveAsFile() file to save: {0}", file.getAbsolutePath());
			try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
				out.write(content);
			} catch (IOException e) {
				logger.error("Exception while saving to file", e);
				e.printStackTrace();
			}
		} else {
			logger.warning("saveAsFile() can not save crash report on SD card");
		}
	}

	private class ExceptionHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			processUncaughtException(t, e);
		}
	}
}
