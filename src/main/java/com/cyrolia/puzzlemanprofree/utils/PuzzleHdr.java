/*
 * Per-puzzle record that holds its id, image file, name, author, a free flag, a difficulty,
 * current progress and best results. Setters fill it field by field, two of them parsing strings,
 * and toXML writes it back as a single puzzle element.
 */
package com.cyrolia.puzzlemanprofree.utils;

import android.text.TextUtils;

public class PuzzleHdr {

	private String idPuzzle;
	
	private String imgFile;
	
	private String author;
	
	private String name;
	
	private boolean free;

    private int difficulty = 0;
	
	// iniciar-lo sempre a 0 //			
	private long tempsActual=0;

	// Iniciar-lo sempre a 0 //
	private long completatActual=0;

	/**
	 * Starts at −1, which toXML writes out as is.
	 */
	private int millorTemps = -1;
	
	private int millorCompletat = 0;

	/**
	 * One tag per line. Null strings print as "null", and difficulty is not written. The name and
	 * the author are escaped, so an ampersand or an angle bracket reads back as it was.
	 */
	public String toXML(){
		String str = "";
		
		str += "\t\t<puzzle>\n";
		str += "\t\t\t<idPuzzle>" + getIdPuzzle()  	+ "</idPuzzle>\n";
		str += "\t\t\t<imgFile>" + getImgFile() 		+ "</imgFile>\n";
		str += "\t\t\t<name>"   + TextUtils.htmlEncode(String.valueOf(getName()))	 		+ "</name>\n";
		str += "\t\t\t<author>" + TextUtils.htmlEncode(String.valueOf(getAuthor()))		+ "</author>\n";
		if(isFree()) str += "\t\t\t<free>1</free>\n";
		else str += "\t\t\t<free>0</free>\n";
		str += "\t\t\t<tempsActual>" + getTempsActual() 			+ "</tempsActual>\n";
		str += "\t\t\t<completatActual>" + getCompletatActual()	+ "</completatActual>\n";
		str += "\t\t\t<millorTemps>" + getMillorTemps() 			+ "</millorTemps>\n";
		str += "\t\t\t<millorCompletat>" + getMillorCompletat() 	+ "</millorCompletat>\n";
		str += "\t\t</puzzle>\n";
		
		return str;
	}
	
	public String getIdPuzzle() {
		return idPuzzle;
	}

	public void setIdPuzzle(String idPuzzle) {
		this.idPuzzle = idPuzzle;
	}
	
	public String getImgFile() {
		return imgFile;
	}

	public void setImgFile(String imgFile) {
		this.imgFile = imgFile;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTempsActual() {
		return tempsActual;
	}

	public void setTempsActual(long tempsActual) {
		this.tempsActual = tempsActual;
	}

	public long getCompletatActual() {
		return completatActual;
	}

	public void setCompletatActual(long completatActual) {
		this.completatActual = completatActual;
	}

	public int getMillorTemps() {
		return millorTemps;
	}

	public void setMillorTemps(int millorTemps) {
		this.millorTemps = millorTemps;
	}

	public int getMillorCompletat() {
		return millorCompletat;
	}

	public void setMillorCompletat(int millorCompletat) {
		this.millorCompletat = millorCompletat;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * Only the exact string "1" marks a puzzle as free. Any other value, including null, clears
	 * the flag.
	 */
	public void setFree(String free) {
		if("1".equals(free)) this.free = true;
		else this.free = false;
	}

    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and the
     * field then keeps its old value.
     */
    public void setDifficulty(String difficulty) {
        this.difficulty = Integer.parseInt(difficulty);
    }
}
