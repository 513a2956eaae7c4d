package com.cyrolia.puzzlemanprofree.model;

import android.content.Context;

import com.cyrolia.puzzlemanprofree.MainGame;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.utils.Costats;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Singleton holding the board being played. Positions are in board units, one cell each, with the
 * picture on [0,columnes]x[0,files] and y growing upward; fila 0 is the top row.
 */
public class Puzzle {

	private static Puzzle INSTANCE;

	/**
	 * null while no board is loaded.
	 */
	public String idPuzzle;
	public int columnes;
	public int files;
	/**
	 * Play time of this board in milliseconds, as MainGame.time had it when saved.
	 */
	public long temps;
	/**
	 * In drawing order: the last one lies on top.
	 */
	public Vector<Peca> peces = new Vector<Peca>();

	public static class Peca {
		public Costats costats;
		public int columna;
		public int fila;
		public float x;
		public float y;
		/**
		 * Quarter turns clockwise, 0 to 3; 0 is upright.
		 */
		public int gir;
		public boolean colocada;
	}

	private Puzzle() {
	}

	public static synchronized Puzzle getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Puzzle();
		}
		return INSTANCE;
	}

	/**
	 * Writes the board to "<idPuzzle>.txt" in the files dir: a line "id,columns,rows,time", then a
	 * line a piece "nord,oest,sud,est,column,row,x,y,turn,placed". With no board it writes nothing.
	 * Errors are swallowed.
	 */
	public void save() {
		if (idPuzzle == null) return;
		temps = MainGame.getInstance().time;
		String text = idPuzzle + "," + columnes + "," + files + "," + temps + "\r\n";
		for (Peca p : peces) {
			text += p.costats.nord + "," + p.costats.oest + "," + p.costats.sud + "," + p.costats.est + ","
					+ p.columna + "," + p.fila + "," + p.x + "," + p.y + "," + p.gir + "," + (p.colocada ? 1 : 0) + "\r\n";
		}
		FileOutputStream fos = null;
		try {
			fos = MyApplication.getAppContext().openFileOutput(idPuzzle + ".txt", Context.MODE_PRIVATE);
			fos.write(text.getBytes());
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try { fos.close(); } catch (Exception e2) {}
			}
		}
	}

	/**
	 * Reads the board saved for this id. Returns false, and leaves the board as it was, when there
	 * is none or it cannot be read.
	 */
	public boolean load(String id) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(MyApplication.getAppContext().openFileInput(id + ".txt")));
			try {
				String[] cap = reader.readLine().split(",");
				Vector<Peca> llegides = new Vector<Peca>();
				String line;
				while ((line = reader.readLine()) != null) {
					String[] c = line.split(",");
					Peca p = new Peca();
					p.costats = new Costats(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]));
					p.columna = Integer.parseInt(c[4]);
					p.fila = Integer.parseInt(c[5]);
					p.x = Float.parseFloat(c[6]);
					p.y = Float.parseFloat(c[7]);
					p.gir = Integer.parseInt(c[8]);
					p.colocada = "1".equals(c[9]);
					llegides.add(p);
				}
				columnes = Integer.parseInt(cap[1]);
				files = Integer.parseInt(cap[2]);
				temps = Long.parseLong(cap[3]);
				peces = llegides;
				idPuzzle = cap[0];
				return true;
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
