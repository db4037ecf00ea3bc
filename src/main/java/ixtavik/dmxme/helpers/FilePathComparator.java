/*
 * COMPARES ONLY THE FILE NAMES, AS STRINGS, WITH THE ARGUMENTS SWAPPED FOR DESCENDING ORDER. THIS
 * FOLLOWS TIME ORDER WHILE THE NAMES SHARE A PREFIX AND THEIR TIMES HAVE THE SAME NUMBER OF
 * DIGITS.
 */
package ixtavik.dmxme.helpers;

import java.io.File;
import java.util.Comparator;

/**
 * ORDERS SAVED FILE PATHS NEWEST FIRST. SAVED FILE NAMES CARRY THEIR SAVE TIME IN MILLISECONDS
 * (meme_1700000000000.png), SO THE LATER NAME COMES FIRST; THE FOLDER DOES NOT COUNT.
 */
public class FilePathComparator implements Comparator<String> {
	@Override
	public int compare(String file_path_1, String file_path_2) {
		return new File(file_path_2).getName().compareTo(new File(file_path_1).getName());
	}
}
