/*
 * Credits screen: a background and centred lines of text, with nothing to interact with. Any press
 * goes back to the menu.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

public class PantallaCredits extends Pantalla {

	public PantallaCredits() {
		imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(),
				MyApplication.getHeight()), R.drawable.blank));
		// Lines are spaced in steps of one twenty-fifth of the height, starting from 85% of it. On
		// an 800-tall screen that is steps of 32 from y 680, and the last line, 17 steps down,
		// sits at 0.17 of the height, or 136.
		float distancia = MyApplication.getHeight() / 25f;
		float yIni = MyApplication.getHeight() * 0.85f;
		// Name lines use a text size of one fifteenth of the width, and address lines one
		// twenty-second. At a width of 480, these are 32 and 21.
		int nameSize= MyApplication.getWidth()/15;
		int addressSize= (int)(MyApplication.getWidth()/22f);
		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.developer), nameSize,
				MyApplication.getWidth() / 2f, yIni, GLTextPantalla.CENTER));
	
		// The same heading is drawn again one pixel to the right, which makes it look thicker.
		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.developer), nameSize,
				MyApplication.getWidth() / 2f + 1f, yIni, GLTextPantalla.CENTER));
		
		textos.add(new UI_text("Developer Name", nameSize,
				MyApplication.getWidth() / 2f, yIni - (2f * distancia),
				GLTextPantalla.CENTER));
		textos.add(new UI_text("developer@mail.example", addressSize,
				MyApplication.getWidth() / 2f, yIni - (3f * distancia),
				GLTextPantalla.CENTER));

		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.images), nameSize,
				MyApplication.getWidth() / 2f, yIni - (5f * distancia),
				GLTextPantalla.CENTER));
		
		// As with the first heading, the text is drawn a second time, shifted one pixel.
		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.images), nameSize,
				MyApplication.getWidth() / 2f + 1f, yIni - (5f * distancia),
				GLTextPantalla.CENTER));
		// Each entry takes a name line followed by an address line one step lower, with an empty
		// step between entries.
		textos.add(new UI_text("Photographer A", nameSize, MyApplication.getWidth() / 2f,
				yIni - (7f * distancia), GLTextPantalla.CENTER));
		textos.add(new UI_text("www.photos.example/people/photographer-a/", addressSize,
				MyApplication.getWidth() / 2f, yIni - (8f * distancia),
				GLTextPantalla.CENTER));
		textos.add(new UI_text("Photographer B", nameSize, MyApplication.getWidth() / 2f,
				yIni - (10f * distancia), GLTextPantalla.CENTER));
		textos.add(new UI_text("www.photos.example/people/photographer-b/",
				addressSize, MyApplication.getWidth() / 2f, yIni
						- (11f * distancia), GLTextPantalla.CENTER));
		textos.add(new UI_text("Photographer C", nameSize,
				MyApplication.getWidth() / 2f, yIni - (13f * distancia),
				GLTextPantalla.CENTER));
		textos.add(new UI_text("www.photos.example/people/photographer-c/", addressSize,
				MyApplication.getWidth() / 2f, yIni - (14f * distancia),
				GLTextPantalla.CENTER));
		
		textos.add(new UI_text("Photographer D", nameSize, MyApplication.getWidth() / 2f,
				yIni - (16f * distancia), GLTextPantalla.CENTER));
		textos.add(new UI_text("www.photos.example/people/photographer-d/", addressSize,
				MyApplication.getWidth() / 2f, yIni - (17f * distancia),
				GLTextPantalla.CENTER));

	}

	@Override
	public void entrar() {

	}

	@Override
	public void sortir() {

	}

	@Override
	public boolean actionDown(float x, float y) {
		// Any press on this screen returns to the menu.
		ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
		return true;
	}

	@Override
	public void actionMove(float x, float y) {

	}

	@Override
	public boolean actionUp(float x, float y) {
		// No buttons are ever added to this screen, so this loop does nothing and the release is
		// never claimed.
		for (int i = 0; i < botons.size(); i++) {
			botons.elementAt(i).actionUp(x, y);

		}
		return false;
	}
}
