package com.zalnevik.common;

import android.os.Environment;

import java.io.File;

public abstract class GeneralExporter {

	protected static String SEPARATOR = " ";
	protected static String NEW_LINE = "\n";
	protected static String TB_DIRECTORY = "/zalnevik";

	/**
	 * Returns a file in the zalnevik folder on external storage, creating the folder if
	 * needed; the file itself is not created.
	 */
	public static File createFile(String fileNameAlone) {

		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + TB_DIRECTORY);
		dir.mkdirs();
		return new File(dir, fileNameAlone);
	}
}
