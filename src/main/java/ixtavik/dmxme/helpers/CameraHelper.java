/*
 * OPENS THE CAMERA THAT FACES THE CURRENT WAY, SHOWS ITS PREVIEW ON A SURFACE VIEW ADDED TO
 * camera_preview, AND HANDS EACH PHOTO TO FileManager AND THEN TO THE PAGER. THE PREVIEW NEEDS TWO
 * THINGS: resumeCamera OPENING THE CAMERA, AND THE SURFACE CALLBACK REPORTING THE SURFACE. THESE
 * MAY COME IN EITHER ORDER, SO BOTH OF THEM CALL startPreview. pauseCamera AND resumeCamera COME
 * IN PAIRS, AND flipCamera IS THAT PAIR WRAPPED AROUND A CHANGE OF camera_facing.
 */
package ixtavik.dmxme.helpers;

import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import ixtavik.dmxme.R;
import ixtavik.dmxme.ui.fragments.CameraFragment;

import java.io.File;

/**
 * RUNS THE CAMERA OF THE CAMERA TAB: THE PREVIEW, THE FLIP BETWEEN BACK AND FRONT, THE FLASH MODE
 * SAVED UNDER flash_mode, AND THE SHUTTER, WHICH SAVES THE PHOTO AND OPENS THE WORKSPACE ON IT.
 */
public class CameraHelper implements SurfaceHolder.Callback {
	// VARIABLES
		private CameraFragment fragment;
		private Camera camera;
		/**
		 * STARTS ON THE BACK CAMERA AND ONLY flipCamera CHANGES IT. IT OUTLIVES pauseCamera, SO A
		 * RESUME REOPENS THE SAME SIDE.
		 */
		private int camera_facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		private SurfaceHolder surface_holder;
		/**
		 * SET BY surfaceCreated AND CLEARED BY surfaceDestroyed; startPreview WAITS FOR IT.
		 */
		private boolean surface_ready;
		
	// CONSTRUCTOR
		public CameraHelper(CameraFragment fragment) {
			this.fragment = fragment;
			SurfaceView preview = new SurfaceView(fragment.getActivity());
			((FrameLayout) fragment.fragment_view.findViewById(R.id.camera_preview)).addView(preview);
			surface_holder = preview.getHolder();
			surface_holder.addCallback(this);
		}
		
	// METHODS
		public void resumeCamera() {
			// TAKES THE FIRST CAMERA ID WHOSE FACING MATCHES. WHEN NONE MATCHES, NOTHING OPENS AND
			// camera KEEPS ITS VALUE.
			for (int camera_id = 0; camera_id < Camera.getNumberOfCameras(); camera_id++) {
				Camera.CameraInfo camera_info = new Camera.CameraInfo();
				Camera.getCameraInfo(camera_id, camera_info);
				if (camera_info.facing == camera_facing) {
					camera = Camera.open(camera_id);
					// TURNS THE PREVIEW A QUARTER TURN CLOCKWISE.
					camera.setDisplayOrientation(90);
					// A NEWLY OPENED CAMERA HAS ITS OWN PARAMETERS, SO THE SAVED MODE IS APPLIED
					// ON EVERY OPEN; auto IS USED WHEN NO MODE IS SAVED.
					setCameraFlashMode(PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getString("flash_mode", "auto"));
					startPreview();
					return;
				}
			}
		}
		
		public void pauseCamera() {
			if (camera != null) {
				// RELEASING FREES THE CAMERA. SETTING IT TO NULL MARKS IT CLOSED, SO startPreview
				// AND A SECOND PAUSE DO NOTHING.
				camera.release();
				camera = null;
			}
		}
		
		public void flipCamera() {
			// THE RELEASE COMES BEFORE THE SWAP, SO THIS HELPER HOLDS ONLY ONE CAMERA AT A TIME.
			pauseCamera();
			camera_facing = camera_facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			resumeCamera();
		}
		
		public void setCameraFlashMode(String flash_mode) {
			// READ, CHANGE, WRITE BACK: THE NEW MODE TAKES EFFECT ONLY AT setParameters.
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(flash_mode);
			camera.setParameters(parameters);
		}
		
		public void takePicture() {
			// ONLY THE JPEG CALLBACK IS GIVEN, WITH NO SHUTTER OR RAW CALLBACK.
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] jpeg_data, Camera camera) {
					boolean front_camera = camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
					File photo = new FileManager(fragment.getActivity()).savePhoto(jpeg_data, front_camera);
					
					// OPEN THE WORKSPACE ON THE PHOTO, MIRRORED WHEN THE FRONT CAMERA TOOK IT
					Bundle args = new Bundle();
					args.putString("image_path", photo.getAbsolutePath());
					// THE WORKSPACE GETS "true" OR "false" AS ITS text, THE SAME FORM
					// GalleryFragment DERIVES FROM A _front FILE NAME.
					args.putString("text", String.valueOf(front_camera));
					// addItem REPLACES TAB 2 AND ANY TAB AFTER IT, AND THE NEW PAGE IS BUILT FROM
					// args.
					fragment.fragment_pager.addItem("workspace", args);
					fragment.fragment_pager.notifyDataSetChanged();
					fragment.switchTab(2);
				}
			});
		}
		
		// THE PREVIEW RUNS ONLY ONCE THE CAMERA IS OPEN AND ITS SURFACE EXISTS
		private void startPreview() {
			if (camera == null || !surface_ready) {
				return;
			}
			try {
				camera.setPreviewDisplay(surface_holder);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			camera.startPreview();
		}
		
	// SURFACE CALLBACKS
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surface_ready = true;
			startPreview();
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// THE CAMERA KEEPS RUNNING HERE; THE FLAG ONLY STOPS A LATER startPreview FROM USING
			// THE SURFACE THAT IS GONE.
			surface_ready = false;
		}
}
