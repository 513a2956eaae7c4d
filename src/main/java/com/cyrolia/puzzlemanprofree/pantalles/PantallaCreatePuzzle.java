/*
 * Screen for making a puzzle from the user's own picture. It shows a background, a bottom row of
 * Back, Select and Create buttons, a centred preview, a slider and a padlock icon over Create.
 * Select opens an image picker that crops into newOwnImage.jpg on external storage. When the
 * screen is entered again, flags on the main activity decide whether that file is loaded as the
 * preview or the preview is cleared.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.MainActivity;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_slider;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class PantallaCreatePuzzle extends Pantalla {
	UI_image imatgePuzzle;
	UI_slider slider;
	UI_image candau;
	boolean mainTexLoaded = true;
	boolean unloadAnteriorTextura = false;
	String ownImageUri=null;

	public PantallaCreatePuzzle() {
		imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(),
				MyApplication.getHeight()), R.drawable.blank));
		// Layout example for a 480x800 screen: bAlcada is 73.8, so buttons are 59 tall, 152 wide
		// and 160 apart, with their bottom at y 616.
		float bAlcada = ((MyApplication.getHeight() * 0.6f) / 6.5f);
		float bAmpd = (MyApplication.getWidth()) / 3f;
		float bY = MyApplication.getHeight() * 0.77f;
		botons.add(new UI_button(new CGRect(0, bY, bAmpd * 0.95f,
				bAlcada * 0.8f), R.drawable.botonormal,
				R.drawable.botoselected, MyApplication.getAppContext()
						.getResources().getString(R.string.back)));
		botons.add(new UI_button(new CGRect(bAmpd, bY, bAmpd * 0.95f,
				bAlcada * 0.8f), R.drawable.botonormal,
				R.drawable.botoselected, MyApplication.getAppContext()
						.getResources().getString(R.string.select)));
		botons.add(new UI_button(new CGRect(bAmpd * 2f, bY, bAmpd * 0.95f,
				bAlcada * 0.8f), R.drawable.botonormal,
				R.drawable.botoselected, MyApplication.getAppContext()
						.getResources().getString(R.string.create)));

		// The preview is half the screen height with a 2:3 ratio, centred. On an 800-tall screen
		// it is 266.7 by 400.
		float imateY = (MyApplication.getHeight() * 0.5f);
		float imateXA = imateY / 1.5f;
		imatgePuzzle = new UI_image(new CGRect(
				(MyApplication.getWidth() / 2d - imateXA / 2d), (MyApplication
						.getHeight() / 2d - imateY / 2d), imateXA, imateY), "");
		// The slider is half the screen width, and its height keeps a 178:39 ratio. A width of 240
		// gives a height of about 52.6.
		slider = new UI_slider(new CGRect(MyApplication.getWidth() / 10f,
				MyApplication.getHeight() / 9f,
				MyApplication.getWidth() / 2d,
				MyApplication.getWidth() / 2d / 178.0 * 39.0));
		// Placed at the Create button's corner, as a square of 0.7 times bAlcada.
		candau = new UI_image(new CGRect(bAmpd * 2f, bY, bAlcada * 0.7,
				bAlcada * 0.7), R.drawable.candau);

	}

	public void draw(GL10 gl) {
		super.draw(gl);

		imatgePuzzle.draw();
		slider.draw();
		candau.draw();

	}

	@Override
	public void entrar() {
		MainActivity mn = ControladorPantalles.getInstance().mainActivity;
		// Both flags are reset, so later entries do not reload or clear the preview again.
		if (mn.startedFromGallery) {

			if(mn.imageReturned){
				imatgePuzzle.setResourcePath((Environment.getExternalStorageDirectory() + "/newOwnImage.jpg"));
			}else{
				 imatgePuzzle.removeTexture();
			}

			mn.startedFromGallery = false;	
			mn.imageReturned = false;
		}

	}

	@Override
	public void sortir() {

	}

	@Override
	public boolean actionDown(float x, float y) {
		boolean abort = false;
		// The first button that claims the press stops the loop, and the slider gets the press
		// only when no button claimed it.
		for (int i = 0; i < botons.size() && !abort; i++) {
			abort = botons.elementAt(i).actionDown(x, y);

		}
		if (!abort) {
			return slider.actionDown(x, y);
		}
		return true;
	}

	@Override
	public void actionMove(float x, float y) {
		slider.actionMove(x, y);

	}

	@Override
	public boolean actionUp(float x, float y) {
		for (int i = 0; i < botons.size(); i++) {
			boolean abort = botons.elementAt(i).actionUp(x, y);
			if (abort) {
				// Button indices follow the order they were added: 0 is Back, 1 is Select, and 2
				// is Create.
				if (i == 0) {
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
					imatgePuzzle.removeTexture();
					return false;
				} else if (i == 1) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					photoPickerIntent.putExtra("crop", "true");
					photoPickerIntent.putExtra("aspectX", 320);
					photoPickerIntent.putExtra("aspectY", 480);
					Uri newUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "newOwnImage.jpg"));
					 photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);

					photoPickerIntent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());


					// Request code 1 is used for the picker result.
					ControladorPantalles.getInstance().mainActivity
							.startActivityForResult(photoPickerIntent, 1);
					return false;

				}else{//create
					// Create does not return here, so the loop goes on and the slider still gets
					// the release.
					imatgePuzzle.getIdTexture();
				}
				

			}
		}
		return slider.actionUp(x, y);
	}

}
