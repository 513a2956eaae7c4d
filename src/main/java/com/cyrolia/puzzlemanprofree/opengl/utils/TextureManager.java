package com.cyrolia.puzzlemanprofree.opengl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.cyrolia.puzzlemanprofree.MyApplication;

import java.io.File;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Singleton that uploads and deletes textures. loadTexture and unLoadTexture may be called from any
 * thread and only queue; loadLoop and removalLoop do the GL work on the GL thread, at the start and
 * at the end of each frame. The last call for a texture wins.
 */
public class TextureManager {
	private static TextureManager INSTANCE;

	/**
	 * True while the texture coordinate pointer holds the shared full-quad mapping, so widgets that
	 * use it need not set it again.
	 */
	public boolean mapingTipic = false;

	private Vector<Texture> carregades = new Vector<Texture>();
	private Vector<Texture> perCarregar = new Vector<Texture>();
	private Vector<Texture> perEsborrar = new Vector<Texture>();

	private TextureManager() {
	}

	public static synchronized TextureManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TextureManager();
		}
		return INSTANCE;
	}

	public static synchronized void destroy() {
		INSTANCE = null;
	}

	/**
	 * For a new GL context: the names of the textures still loaded are stale, so they load again.
	 */
	public static void reload() {
		TextureManager tm = getInstance();
		synchronized (tm) {
			for (Texture t : tm.carregades) {
				t.setIdTexture(-1);
				if (!tm.perCarregar.contains(t)) tm.perCarregar.add(t);
			}
			tm.carregades.clear();
			tm.mapingTipic = false;
		}
	}

	public synchronized void loadTexture(Texture texture) {
		perEsborrar.remove(texture);
		if (!perCarregar.contains(texture)) perCarregar.add(texture);
	}

	/**
	 * A null texture (an image that never had one) is ignored.
	 */
	public synchronized void unLoadTexture(Texture texture) {
		if (texture == null) return;
		perCarregar.remove(texture);
		if (!perEsborrar.contains(texture)) perEsborrar.add(texture);
	}

	/**
	 * Uploads what is queued. A picture that cannot be decoded stays at -1 and is drawn untextured.
	 */
	public void loadLoop() {
		Texture[] cua;
		synchronized (this) {
			cua = perCarregar.toArray(new Texture[0]);
			perCarregar.clear();
		}
		for (Texture t : cua) {
			if (t.getIdTexture() != -1) continue;
			Bitmap bitmap = decode(t);
			if (bitmap == null) continue;
			int[] ids = new int[1];
			GLES10.glGenTextures(1, ids, 0);
			GLES10.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
			synchronized (this) {
				t.setIdTexture(ids[0]);
				carregades.add(t);
			}
		}
	}

	/**
	 * A resource id goes through the app's Resources, a relative path is read from the app's files
	 * dir and an absolute path as it is.
	 */
	private Bitmap decode(Texture t) {
		try {
			BitmapFactory.Options opcions = new BitmapFactory.Options();
			opcions.inScaled = false;
			if (t.getResourcePath() == null) {
				return BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), t.getIdResource(), opcions);
			}
			File f = new File(t.getResourcePath());
			if (!f.isAbsolute()) f = new File(MyApplication.getAppContext().getFilesDir(), t.getResourcePath());
			return BitmapFactory.decodeFile(f.getPath(), opcions);
		} catch (Exception e) {
			return null;
		}
	}

	public void removalLoop() {
		Texture[] cua;
		synchronized (this) {
			cua = perEsborrar.toArray(new Texture[0]);
			perEsborrar.clear();
		}
		for (Texture t : cua) {
			if (t.getIdTexture() != -1) {
				GLES10.glDeleteTextures(1, new int[] { t.getIdTexture() }, 0);
			}
			synchronized (this) {
				t.setIdTexture(-1);
				carregades.remove(t);
			}
		}
	}

	public void bindTexture(int idTexture) {
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, idTexture);
	}

	public void setActiveTexture(int unit) {
		GLES10.glActiveTexture(unit);
	}

	public void setClientActiveTexture(int unit) {
		GLES10.glClientActiveTexture(unit);
	}
}
