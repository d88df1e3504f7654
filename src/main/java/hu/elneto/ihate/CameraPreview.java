/*
 * Shows a full-screen camera preview, takes a JPEG when the button image is tapped, writes it to
 * the app's private files as card.jpg on a background thread and then opens TxtChooser marked as
 * an own image. The camera field is shared: onCreate opens it, surfaceCreated reopens it only if
 * surfaceDestroyed has released it, and surfaceChanged applies the parameters and starts the
 * preview. The orientation worked out in onCreate feeds both the camera's "orientation" parameter
 * and the img_own_port extra passed on.
 */
package hu.elneto.ihate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraPreview extends Activity {

	/**
	 * Set to null after release, so a later surfaceCreated knows it must open the camera again.
	 */
	Camera camera;
	SurfaceView preview;
	SurfaceHolder previewHolder;
	int img_own;
	int orientation;
	String orientStr;
	
	/**
	 * Receives the JPEG bytes, since it is passed as the third (JPEG) argument of takePicture, and
	 * hands them to SavePhotoTask so that file writing stays off the UI thread.
	 */
	PictureCallback photoCallback=new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			new SavePhotoTask().execute(data);
		}
	};
	
	SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder)
		{
			if(camera==null) camera=Camera.open();
		
			try {
				// Failures are only logged, and the preview then has no display to draw on.
				camera.setPreviewDisplay(previewHolder);
			} catch (Throwable t) {
				Log.w(Consts.LOGTAG, "PreviewDemo-surfaceCallback: Exception in setPreviewDisplay()", t);
			}
			
		}
	
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			// Each group below re-reads and re-applies the parameters, so a change that was
			// accepted is kept if a later one, such as an unsupported picture size, makes
			// setParameters throw; because all three share one try block, a throw also skips the
			// groups after it, while startPreview still runs.
			Camera.Parameters parameters=camera.getParameters();
	
			try
			{
				parameters.set("orientation", orientStr);
				parameters.set("jpeg-quality", 80);
				parameters.setPictureFormat(ImageFormat.JPEG);
				camera.setParameters(parameters);
				
				parameters=camera.getParameters();
				// CardSend scales card.jpg to this width, so a camera without this size still fits.
				parameters.setPictureSize(Consts.cam_own_width, Consts.cam_own_height);	
				camera.setParameters(parameters);
				
				parameters=camera.getParameters();
	    		// Uses the surface's own size, so a 480 by 800 surface asks for a 480 by 800
	    		// preview.
	    		parameters.setPreviewSize(width, height);
	    		camera.setParameters(parameters);
			}
			catch (RuntimeException e)
			{
				Log.w(Consts.LOGTAG, "Exception in surfaceChanged()", e);
			}
			
			camera.startPreview();
		}
	
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing frees the camera for other apps; nulling the field makes surfaceCreated
			// reopen it when the surface comes back.
			camera.stopPreview();
			camera.release();
			camera=null;
		}
	};

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    	int width = getWindowManager().getDefaultDisplay().getWidth();		// getWidth() is deprecated but don't care about it
    	int height = getWindowManager().getDefaultDisplay().getHeight();
    	// A 480 by 800 display counts as portrait and gives orientation 1; a display with equal
    	// width and height also falls into the portrait case.
    	if(width > height) { orientation=0; orientStr="landscape";}
    	else {orientation=1; orientStr="portrait";}	// portrait mode
        
		// Camera.open returns null when the device has no back-facing camera, and this branch
		// turns that into a message and closes the activity.
		camera=Camera.open();
		if(camera == null) {
			Log.e(Consts.LOGTAG, "CameraPreview: Camera null!");
			Toast.makeText(this, getString(R.string.error_nocamera), Toast.LENGTH_LONG).show();
			finish();
		} else {	// camera OK
	        preview=(SurfaceView)findViewById(R.id.preview);
	        previewHolder=preview.getHolder();
	        previewHolder.addCallback(surfaceCallback);
	        // Push-buffer surfaces are the type the camera preview needs on older Android
	        // versions; newer versions set the type themselves.
	        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	        
	        
	        ImageView camBtn=(ImageView)findViewById(R.id.cam_btn);
	        // start snapshot
	        camBtn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                camera.takePicture(null, null, photoCallback);
	            }
	        });
		}
    }



	/**
	 * The result is null on success, or otherwise a message to show.
	 */
	class SavePhotoTask extends AsyncTask<byte[], String, String> {
		@Override
		protected String doInBackground(byte[]... jpeg) {
			File card=new File(getFilesDir(), "card.jpg");
			// Replaces the previous photo, so only one card.jpg exists at a time.
			if(card.exists()) card.delete();			
			try {
				FileOutputStream fos=new FileOutputStream(card.getPath());
				fos.write(jpeg[0]);
				fos.flush();
				fos.close();
				// TxtChooser is started only after the file is closed, so the next screen reads a
				// complete card.jpg; img_id -1 together with img_own 1 marks an own photo rather
				// than a stored card.
				Intent i = new Intent(getBaseContext(), TxtChooser.class);
				i.putExtra("img_id", -1);
				i.putExtra("img_own", 1);
				i.putExtra("img_own_port", orientation);
				startActivity(i);
			} catch (IOException e) {
				Log.e(Consts.LOGTAG, "PictureDemo: Exception in photoCallback", e);
				// Returning the text makes onPostExecute, which runs on the UI thread, show it as
				// a toast.
				return getString(R.string.error_unabletosave);
			}
		
			return(null);
		}

		@Override
		protected void onPostExecute(String error) {
			if(error != null) Toast.makeText(CameraPreview.this, error, Toast.LENGTH_LONG).show();
		}
	}
}
