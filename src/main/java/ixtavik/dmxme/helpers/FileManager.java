/*
 * KEEPS THE APP'S IMAGES AS FILES. GALLERY FOLDERS LIVE UNDER THE APP'S FILES DIRECTORY AND
 * getSaveDirectory CREATES EACH ONE ON FIRST USE; ONE SHARED PNG LIVES IN THE CACHE. EACH SAVED
 * NAME STARTS WITH A KIND AND THE SAVE TIME IN MILLISECONDS, AND FilePathComparator USES THAT TIME
 * TO ORDER getSavedFilePaths. EVERY WRITE PASSES ITS IOException ON AS A RuntimeException.
 */
package ixtavik.dmxme.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * LOADS, SAVES AND LISTS THE APP'S IMAGES. EACH GALLERY TYPE (meme_gallery, workspace_gallery) IS A
 * FOLDER OF THE APP'S FILES; SHARED COPIES GO TO THE CACHE.
 */
public class FileManager {
	// VARIABLES
		private Context context;
		
	// CONSTRUCTOR
		public FileManager(Context context) { this.context = context; }
		
	// METHODS
		public Bitmap loadBitmapFromFilePath(String file_path) {
			// DECODES THE WHOLE FILE AT FULL SIZE. BitmapFactory RETURNS NULL WHEN THE FILE CANNOT
			// BE DECODED.
			return BitmapFactory.decodeFile(file_path);
		}
		
		// SAVED PATHS IN THE ORDER THE GALLERY SHOWS THEM
		public ArrayList<String> getSavedFilePaths(String type) {
			ArrayList<String> saved_file_paths = new ArrayList<String>();
			for (File file : getSaveDirectory(type).listFiles()) {
				saved_file_paths.add(file.getAbsolutePath());
			}
			Collections.sort(saved_file_paths, new FilePathComparator());
			return saved_file_paths;
		}
		
		public File saveImage(Bitmap image) {
			// THE NAME COMES FROM THE CURRENT TIME, SUCH AS meme_1700000000000.png. TWO SAVES IN
			// THE SAME MILLISECOND GET THE SAME NAME, AND THE SECOND OVERWRITES THE FIRST.
			return writeImage(image, new File(getSaveDirectory("meme_gallery"), "meme_" + System.currentTimeMillis() + ".png"));
		}
		
		// ONE CACHED COPY AT A TIME, REPLACED ON EVERY SHARE
		public File cacheImage(Bitmap image) {
			return writeImage(image, new File(context.getCacheDir(), "shared_meme.png"));
		}
		
		// A FRONT CAMERA PHOTO IS MARKED IN ITS NAME SO THE WORKSPACE KNOWS TO MIRROR IT
		public File savePhoto(byte[] jpeg_data, boolean front_camera) {
			// THE JPEG BYTES GO TO DISK UNCHANGED. A FRONT PHOTO SAVED AT 1700000000000 BECOMES
			// photo_1700000000000_front.jpg.
			File photo = new File(getSaveDirectory("workspace_gallery"), "photo_" + System.currentTimeMillis() + (front_camera ? "_front" : "") + ".jpg");
			try (FileOutputStream output = new FileOutputStream(photo)) {
				output.write(jpeg_data);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return photo;
		}
		
		private File writeImage(Bitmap image, File file) {
			try (FileOutputStream output = new FileOutputStream(file)) {
				// PNG IS LOSSLESS, SO THE QUALITY 100 HAS NO EFFECT ON THE OUTPUT.
				image.compress(Bitmap.CompressFormat.PNG, 100, output);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return file;
		}
		
		private File getSaveDirectory(String type) {
			File directory = new File(context.getFilesDir(), type);
			// mkdirs CREATES THE FOLDER ON FIRST USE AND DOES NOTHING WHEN IT ALREADY EXISTS.
			directory.mkdirs();
			return directory;
		}
}
