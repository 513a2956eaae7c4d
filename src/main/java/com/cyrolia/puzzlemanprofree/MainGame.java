package com.cyrolia.puzzlemanprofree;

import android.opengl.GLES10;
import android.opengl.GLES11;

import com.cyrolia.puzzlemanprofree.model.Puzzle;
import com.cyrolia.puzzlemanprofree.model.Puzzle.Peca;
import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.Constants;
import com.cyrolia.puzzlemanprofree.utils.Costats;
import com.cyrolia.puzzlemanprofree.utils.Encaixador;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The game on the board of model.Puzzle: it shows the picture, scatters the pieces, and lets them be
 * dragged, turned and snapped into place. Board units are cells; at zoom 1 the whole board fills the
 * screen. Touches come in PantallaGame's coordinates: pixels, y from the bottom.
 */
public class MainGame {

	private static MainGame INSTANCE;

	/**
	 * Milliseconds of play. PantallaGame adds each frame's time; LlistaPuzzles.setSolved reads it.
	 */
	public long time = 0;
	/**
	 * 0 none, 1 asked by the share button, 2 written by the renderer.
	 */
	public int estatSnapShot = 0;

	/**
	 * The masks in the order of ControladorPantalles.idFiches, named by their sides nord, oest, sud,
	 * est: 0 flat, 1 tab, 2 blank.
	 */
	static final String[] FITXES = { "0011", "0012", "0021", "0022", "0111", "0112", "0121", "0122", "0211",
			"0212", "0221", "0222", "1111", "1112", "1122", "1212", "1222", "2222" };

	static final int FASE_MOSTRA = 0;	// the whole picture
	static final int FASE_ANIMACIO = 1;	// the pieces move to their scatter
	static final int FASE_JOC = 2;
	static final int FASE_FINISH = 3;	// solved: the whole picture again
	static final int FASE_ACABAT = 4;	// the finish screen was opened

	/**
	 * How far from its place, in cells, a dropped piece still snaps in.
	 */
	static final float MARGE_ENCAIX = 0.3f;
	static final float ZOOM_MAX = 4f;

	int fase = FASE_JOC;
	long tempsFase;
	GameState estat = GameState.cap;

	private Peca pecaMoguda;
	private float agafaX, agafaY;
	private boolean exitPremut;

	/**
	 * Pixels per board unit at zoom 1, the board rectangle, and the view: its bottom left corner and
	 * the zoom.
	 */
	float amplada, alcada, unitat;
	float taulerX, taulerY, taulerW, taulerH;
	float camX, camY, zoom = 1;
	private float zoomInicial, zoomPuntX, zoomPuntY;

	CGRect rectExit;
	private Texture texExit, texExit2, texFons;
	private FloatBuffer exitVertexs, fonsVertexs, imatgeVertexs, pecaVertexs, mapejat;
	private FloatBuffer coordsImatge, coordsMascara;
	private Random random = new Random();

	private MainGame() {
	}

	public static synchronized MainGame getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MainGame();
		}
		return INSTANCE;
	}

	/**
	 * Runs inside ControladorPantalles' constructor, so it must not ask for the controller.
	 */
	public void init() {
		amplada = MyApplication.getWidth();
		alcada = MyApplication.getHeight();
		// The exit control sits in the top right corner, 2:1 like its picture.
		rectExit = new CGRect(amplada * 0.775f, alcada - amplada * 0.125f, amplada * 0.2f, amplada * 0.1f);
		exitVertexs = VertexUtils.getFloatBuffer(rectExit);
		mapejat = VertexUtils.getFloatBuffer(0, 1, 1, 1, 0, 0, 1, 0);
		// A piece is its cell grown by the tab margin: TAMANY_FICHA against TAMANY_INTERIOR.
		float h = Constants.TAMANY_FICHA / 2f / Constants.TAMANY_INTERIOR;
		pecaVertexs = VertexUtils.getFloatBuffer(new CGRect(-h, -h, 2 * h, 2 * h));
		// Eight floats each, filled for every piece drawn.
		coordsImatge = VertexUtils.getFloatBuffer(new CGRect());
		coordsMascara = VertexUtils.getFloatBuffer(new CGRect());
		texExit = new Texture(R.drawable.exit_button);
		texExit2 = new Texture(R.drawable.exit_button2);
		texFons = new Texture(R.drawable.fondo0);
	}

	public void loadTextures() {
		TextureManager.getInstance().loadTexture(texExit);
		TextureManager.getInstance().loadTexture(texExit2);
		TextureManager.getInstance().loadTexture(texFons);
	}

	/**
	 * Restores the selected puzzle's saved board when it is not solved yet, in play and with its
	 * clock; else cuts a new one and zeroes the clock.
	 */
	public void startPuzzle() {
		PuzzleHdr hdr = LlistaPuzzles.getInstance().getSelectedPuzzle();
		Puzzle puzzle = Puzzle.getInstance();
		if (puzzle.load(hdr.getIdPuzzle()) && colocades() < puzzle.peces.size()) {
			time = puzzle.temps;
			prepara();
			fase = FASE_JOC;
		} else {
			talla(hdr);
			time = 0;
			prepara();
			barreja();
		}
	}

	/**
	 * Same cut, a new scatter.
	 */
	public void restartPuzzle() {
		prepara();
		barreja();
	}

	/**
	 * Square cells, more for each difficulty step. Each inner edge is a tab on one side and a blank
	 * on the other; border edges are flat.
	 */
	private void talla(PuzzleHdr hdr) {
		Puzzle puzzle = Puzzle.getInstance();
		int passos = hdr.getDifficulty() + 2;
		puzzle.columnes = 2 * passos;
		puzzle.files = 3 * passos;
		puzzle.peces = new Vector<Peca>();
		for (int fila = 0; fila < puzzle.files; fila++) {
			for (int columna = 0; columna < puzzle.columnes; columna++) {
				Peca peca = new Peca();
				peca.columna = columna;
				peca.fila = fila;
				int nord = fila == 0 ? 0 : 3 - puzzle.peces.elementAt((fila - 1) * puzzle.columnes + columna).costats.sud;
				int oest = columna == 0 ? 0 : 3 - puzzle.peces.lastElement().costats.est;
				int sud = fila == puzzle.files - 1 ? 0 : 1 + random.nextInt(2);
				int est = columna == puzzle.columnes - 1 ? 0 : 1 + random.nextInt(2);
				peca.costats = new Costats(nord, oest, sud, est);
				puzzle.peces.add(peca);
			}
		}
		puzzle.idPuzzle = hdr.getIdPuzzle();
	}

	/**
	 * Fits the picture on the screen with room around it, and the board to the screen.
	 */
	private void prepara() {
		Puzzle puzzle = Puzzle.getInstance();
		unitat = Math.min(amplada * 0.8f / puzzle.columnes, alcada * 0.7f / puzzle.files);
		taulerW = amplada / unitat;
		taulerH = alcada / unitat;
		taulerX = puzzle.columnes / 2f - taulerW / 2;
		taulerY = puzzle.files / 2f - taulerH / 2;
		camX = taulerX;
		camY = taulerY;
		zoom = 1;
		fonsVertexs = VertexUtils.getFloatBuffer(new CGRect(taulerX, taulerY, taulerW, taulerH));
		imatgeVertexs = VertexUtils.getFloatBuffer(new CGRect(0, 0, puzzle.columnes, puzzle.files));
		pecaMoguda = null;
		exitPremut = false;
		estat = GameState.cap;
	}

	/**
	 * Every piece loose, turned, somewhere on the board below the exit control; then the whole
	 * picture is shown first.
	 */
	private void barreja() {
		Puzzle puzzle = Puzzle.getInstance();
		float ample = taulerW - 1.4f;
		float alt = taulerH - 1.4f - (alcada - rectExit.originY) / unitat;
		for (Peca peca : puzzle.peces) {
			peca.x = taulerX + 0.7f + random.nextFloat() * ample;
			peca.y = taulerY + 0.7f + random.nextFloat() * alt;
			peca.gir = random.nextInt(4);
			peca.colocada = false;
		}
		Collections.shuffle(puzzle.peces, random);
		fase = FASE_MOSTRA;
		tempsFase = time;
		LlistaPuzzles.getInstance().setSolved(0);
	}

	/**
	 * Advances the phases. Returns true once, when the solved picture has been shown.
	 */
	public boolean update() {
		long t = time - tempsFase;
		if (fase == FASE_MOSTRA && t >= Constants.DURACIO_MOSTRA) {
			fase = FASE_ANIMACIO;
			tempsFase = time;
		} else if (fase == FASE_ANIMACIO && t >= Constants.DURACIO_ANIMACIO) {
			fase = FASE_JOC;
		} else if (fase == FASE_FINISH && t >= Constants.DURACIO_FINISH) {
			fase = FASE_ACABAT;
			return true;
		}
		return false;
	}

	public void render() {
		Puzzle puzzle = Puzzle.getInstance();
		TextureManager tm = TextureManager.getInstance();
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(camX, camX + taulerW / zoom, camY, camY + taulerH / zoom, -1f, 1f);
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		GLES10.glColor4f(1f, 1f, 1f, 1f);
		quad(texFons, fonsVertexs, mapejat);

		Texture imatge = ControladorPantalles.getInstance().texturePuzzle;
		if (fase == FASE_MOSTRA || fase >= FASE_FINISH) {
			quad(imatge, imatgeVertexs, mapejat);
		} else {
			// The picture's place, shaded
			GLES10.glDisable(GL10.GL_TEXTURE_2D);
			GLES10.glColor4f(0f, 0f, 0f, 0.3f);
			GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, imatgeVertexs);
			GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glColor4f(1f, 1f, 1f, 1f);

			// Unit 1 keeps the picture's colour and takes the mask's alpha.
			tm.setActiveTexture(GL10.GL_TEXTURE1);
			GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_PREVIOUS);
			tm.setActiveTexture(GL10.GL_TEXTURE0);

			float f = 1f;
			if (fase == FASE_ANIMACIO) f = Math.min(1f, (time - tempsFase) / (float) Constants.DURACIO_ANIMACIO);
			for (int volta = 0; volta < 2; volta++) {
				for (Peca peca : puzzle.peces) {
					if (peca.colocada == (volta == 0) && peca != pecaMoguda) dibuixaPeca(peca, imatge, f);
				}
			}
			if (pecaMoguda != null) dibuixaPeca(pecaMoguda, imatge, f);
		}

		// The exit control, in screen pixels
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(0, amplada, 0, alcada, -1f, 1f);
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		quad(exitPremut ? texExit2 : texExit, exitVertexs, mapejat);
		tm.mapingTipic = false;
	}

	/**
	 * The whole picture filling w by h, for the snapshot.
	 */
	public void renderOffscreen(int w, int h) {
		Puzzle puzzle = Puzzle.getInstance();
		GLES10.glViewport(0, 0, w, h);
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(0, puzzle.columnes, 0, puzzle.files, -1f, 1f);
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		GLES10.glColor4f(1f, 1f, 1f, 1f);
		quad(ControladorPantalles.getInstance().texturePuzzle, imatgeVertexs, mapejat);
		GLES10.glViewport(0, 0, (int) amplada, (int) alcada);
		TextureManager.getInstance().mapingTipic = false;
	}

	private void quad(Texture textura, FloatBuffer vertexs, FloatBuffer coords) {
		if (textura.getIdTexture() != -1) {
			TextureManager.getInstance().bindTexture(textura.getIdTexture());
			GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		} else {
			GLES10.glDisable(GL10.GL_TEXTURE_2D);
		}
		GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexs);
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * The piece's cell of the picture on unit 0, masked on unit 1 by the mask for its sides turned
	 * back to them. f moves it from its place to where it lies, for the scatter.
	 */
	private void dibuixaPeca(Peca peca, Texture imatge, float f) {
		Puzzle puzzle = Puzzle.getInstance();
		TextureManager tm = TextureManager.getInstance();
		float m = (Constants.TAMANY_FICHA - Constants.TAMANY_INTERIOR) / 2f / Constants.TAMANY_INTERIOR;
		float u0 = (peca.columna - m) / puzzle.columnes, u1 = (peca.columna + 1 + m) / puzzle.columnes;
		float v0 = (peca.fila - m) / puzzle.files, v1 = (peca.fila + 1 + m) / puzzle.files;
		coordsImatge.put(0, u0).put(1, v1).put(2, u1).put(3, v1).put(4, u0).put(5, v0).put(6, u1).put(7, v0);

		// The mask's corners top left, top right, bottom right, bottom left, turned clockwise; the
		// vertices go bottom left, bottom right, top left, top right.
		int[] mascara = mascara(peca.costats);
		float[] cantons = { 0, 0, 1, 0, 1, 1, 0, 1 };
		int[] vertexs = { 3, 2, 0, 1 };
		for (int i = 0; i < 4; i++) {
			int c = (vertexs[i] - mascara[1] + 4) % 4;
			coordsMascara.put(2 * i, cantons[2 * c]).put(2 * i + 1, cantons[2 * c + 1]);
		}

		float llocX = peca.columna + 0.5f, llocY = puzzle.files - peca.fila - 0.5f;
		GLES10.glPushMatrix();
		GLES10.glTranslatef(llocX + (peca.x - llocX) * f, llocY + (peca.y - llocY) * f, 0);
		GLES10.glRotatef(-90f * peca.gir * f, 0, 0, 1);

		Texture fitxa = ControladorPantalles.getInstance().idFiches.elementAt(mascara[0]);
		if (fitxa.getIdTexture() != -1) {
			tm.setActiveTexture(GL10.GL_TEXTURE1);
			tm.setClientActiveTexture(GL10.GL_TEXTURE1);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			tm.bindTexture(fitxa.getIdTexture());
			GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordsMascara);
			tm.setActiveTexture(GL10.GL_TEXTURE0);
			tm.setClientActiveTexture(GL10.GL_TEXTURE0);
		}
		quad(imatge, pecaVertexs, coordsImatge);
		tm.setActiveTexture(GL10.GL_TEXTURE1);
		GLES10.glDisable(GL10.GL_TEXTURE_2D);
		tm.setActiveTexture(GL10.GL_TEXTURE0);
		GLES10.glPopMatrix();
	}

	/**
	 * The index in FITXES of the mask for these sides: the smallest of their four rotations. The
	 * second value is how many quarter turns anticlockwise lead from the sides to the mask, so
	 * turning the mask clockwise as often gives the sides back.
	 */
	static int[] mascara(Costats costats) {
		int[] s = { costats.nord, costats.oest, costats.sud, costats.est };
		String millor = null;
		int gir = 0;
		for (int k = 0; k < 4; k++) {
			String nom = "";
			for (int j = 0; j < 4; j++) nom += s[(j - k + 4) % 4];
			if (millor == null || nom.compareTo(millor) < 0) {
				millor = nom;
				gir = k;
			}
		}
		return new int[] { Arrays.asList(FITXES).indexOf(millor), gir };
	}

	private float aTaulerX(float x) {
		return camX + x / (unitat * zoom);
	}

	private float aTaulerY(float y) {
		return camY + y / (unitat * zoom);
	}

	/**
	 * The loose piece on top at this screen point, or null.
	 */
	private Peca pecaA(float x, float y) {
		Vector<Peca> peces = Puzzle.getInstance().peces;
		float bx = aTaulerX(x), by = aTaulerY(y);
		for (int i = peces.size() - 1; i >= 0; i--) {
			Peca peca = peces.elementAt(i);
			if (!peca.colocada && Math.abs(bx - peca.x) <= 0.5f && Math.abs(by - peca.y) <= 0.5f) return peca;
		}
		return null;
	}

	/**
	 * Returns true when it grabs a loose piece, which then lies on top.
	 */
	public boolean touchesBegan(float x, float y, int n) {
		if (rectExit.containsPoint(x, y)) {
			exitPremut = true;
			return false;
		}
		Peca peca = fase == FASE_JOC ? pecaA(x, y) : null;
		if (peca == null) return false;
		Puzzle.getInstance().peces.remove(peca);
		Puzzle.getInstance().peces.add(peca);
		pecaMoguda = peca;
		agafaX = peca.x - aTaulerX(x);
		agafaY = peca.y - aTaulerY(y);
		estat = GameState.moventse;
		return true;
	}

	public void touchesMoved(float x, float y) {
		if (estat == GameState.moventse) {
			pecaMoguda.x = aTaulerX(x) + agafaX;
			pecaMoguda.y = aTaulerY(y) + agafaY;
		}
	}

	/**
	 * Drops the piece being dragged. Returns true only when released on the exit control.
	 */
	public boolean touchesEnded(float x, float y) {
		if (estat == GameState.moventse) {
			touchesMoved(x, y);
			deixa(pecaMoguda);
			pecaMoguda = null;
		}
		estat = GameState.cap;
		boolean surt = exitPremut && rectExit.containsPoint(x, y);
		exitPremut = false;
		return surt;
	}

	/**
	 * Fills Encaixador with whether the piece fits, upright and near its place, and the offset to it.
	 */
	Encaixador encaixa(Peca peca) {
		Encaixador encaixador = Encaixador.getInstance();
		encaixador.offsetX = peca.columna + 0.5f - peca.x;
		encaixador.offsetY = Puzzle.getInstance().files - peca.fila - 0.5f - peca.y;
		encaixador.encaixa = peca.gir == 0 && Math.abs(encaixador.offsetX) < MARGE_ENCAIX
				&& Math.abs(encaixador.offsetY) < MARGE_ENCAIX;
		return encaixador;
	}

	/**
	 * A piece that fits snaps in and stays; the list gets the percent placed, and the last one
	 * starts the finish.
	 */
	private void deixa(Peca peca) {
		Encaixador encaixador = encaixa(peca);
		if (!encaixador.encaixa) return;
		peca.x += encaixador.offsetX;
		peca.y += encaixador.offsetY;
		peca.colocada = true;
		int total = Puzzle.getInstance().peces.size(), colocades = colocades();
		LlistaPuzzles.getInstance().setSolved(colocades * 100f / total);
		if (colocades == total) {
			fase = FASE_FINISH;
			tempsFase = time;
		}
	}

	private int colocades() {
		int n = 0;
		for (Peca peca : Puzzle.getInstance().peces) {
			if (peca.colocada) n++;
		}
		return n;
	}

	/**
	 * Turns the loose piece there a quarter turn clockwise.
	 */
	public void doubleTap(float x, float y) {
		Peca peca = fase == FASE_JOC ? pecaA(x, y) : null;
		if (peca != null) peca.gir = (peca.gir + 1) % 4;
	}

	/**
	 * Zooms about the midpoint, given in raw event coordinates (y from the top): the board point
	 * under it stays under it.
	 */
	public void zoom(float scale, boolean start, float midX, float midY) {
		float y = alcada - midY;
		if (start) {
			zoomInicial = zoom;
			zoomPuntX = aTaulerX(midX);
			zoomPuntY = aTaulerY(y);
		}
		zoom = Math.max(1f, Math.min(ZOOM_MAX, zoomInicial * scale));
		camX = zoomPuntX - midX / (unitat * zoom);
		camY = zoomPuntY - y / (unitat * zoom);
		limita();
		estat = GameState.zoom;
	}

	public void zoomEnd() {
		estat = GameState.cap;
	}

	/**
	 * Pans by a screen delta: the view follows the finger the other way.
	 */
	public void scroll(float dx, float dy) {
		camX += dx / (unitat * zoom);
		camY += dy / (unitat * zoom);
		limita();
		estat = GameState.pan;
	}

	/**
	 * Keeps the view inside the board.
	 */
	private void limita() {
		camX = Math.max(taulerX, Math.min(taulerX + taulerW - taulerW / zoom, camX));
		camY = Math.max(taulerY, Math.min(taulerY + taulerH - taulerH / zoom, camY));
	}
}
