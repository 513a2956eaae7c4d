/*
 * Holds the puzzle headers grouped into five categories. The first four come from the bundled XML
 * resources puzzles1 to puzzles4, and the fifth comes from the private file puzzles_own.xml, which
 * holds the user's own puzzles. The first getInstance runs loadAll: it parses the lists, merges
 * saved progress from statistics.txt, and restores the last played puzzle from SharedPreferences.
 * saveAll writes the own-puzzle list, the last puzzle id and the statistics back to storage.
 * Choosing a category takes two steps: preSelectedCategory is set first, and setCategory then
 * copies it into selectedCategory.
 */
package com.cyrolia.puzzlemanprofree;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrolia.puzzlemanprofree.model.Puzzle;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LlistaPuzzles {
	
	private static LlistaPuzzles INSTANCE;
    ContextWrapper contextWrapper;
    /**
     * The outer index is the category, 0 to 4; index 4 holds the own puzzles, as removeOwnJigsaw,
     * saveOwnPuzzles and getLlistaPuzzlesPropis assume.
     */
    private Vector< Vector<PuzzleHdr> > puzzles;

    private PuzzleHdr selectedPuzzle;
    private int selectedCategory;
    private int preSelectedCategory;
    /**
     * Counter handed out by getLastOwnId and stored under LAST_OWN_ID in the preferences.
     */
    private int lastOwnId;	// Id del ultimo puzzle fet de ma propia

    
    private LlistaPuzzles() {
    	puzzles = new Vector< Vector<PuzzleHdr> >();
    }
    
    
    /**
     * Loading happens inside this synchronized method, so a caller never gets an instance whose
     * lists are still being filled.
     */
    private static synchronized void createInstance() {
        if (INSTANCE == null) { 
        	INSTANCE = new LlistaPuzzles();
        	INSTANCE.loadAll();
        }
    }
    
    public static synchronized LlistaPuzzles getInstance() {  
    	if (INSTANCE == null) {
    		createInstance();
    	}
        return INSTANCE;
    }  
    
	/**
	 * The next getInstance reloads everything from storage, so changes not written by saveAll
	 * first are lost.
	 */
	public static void destroy() {
		try {
			if (INSTANCE != null) {
				INSTANCE.puzzles.clear();
				INSTANCE.selectedPuzzle = null;
				INSTANCE = null;
			}
		} catch(Throwable th) {}
    }
    
    public Vector<PuzzleHdr> getLlistaPuzzlesByCategory(int categoryId) {
    	return puzzles.elementAt(categoryId);
    }
    
    public Vector<PuzzleHdr> getLlistaPuzzlesByCategoryActual() {
    	return getLlistaPuzzlesByCategory(selectedCategory);
    }

    public Vector<PuzzleHdr> getLlistaPuzzlesByCategoryPreActual() {
    	return getLlistaPuzzlesByCategory(preSelectedCategory);
    }
    
    /**
     * Throws if level is not an existing category index; each header supplies its own XML
     * fragment.
     */
    public String toXML(int level) {
    	String text = "";
    	
    	text += "<puzzles>\n";
    	for (int i=0;i<puzzles.elementAt(level).size();i++) {
    		PuzzleHdr myPuzzle  = puzzles.elementAt(level).elementAt(i);
    		text += myPuzzle.toXML();
    	}
    	text += "</puzzles>\n";
    	return text;
    }
    
    /**
     * Searches all categories in order and returns the first header whose id matches, or null if
     * there is none.
     */
    public PuzzleHdr getHdrById(String idpuzzle) {
    	for (int i=0;i<puzzles.size();i++) {
    		Vector<PuzzleHdr> vecPuz = puzzles.elementAt(i);
			for (int j=0;j<vecPuz.size();j++) {
				PuzzleHdr puz = vecPuz.elementAt(j);
				if ( puz.getIdPuzzle().equals(idpuzzle) ) {
					return puz;
				}
			}    		
    	}
    	return null;
    }

    /**
     * A missing id returns 0, the same value as a match in the first category.
     */
    public int getCategoryById(String idpuzzle) {
    	for (int i=0;i<puzzles.size();i++) {
    		Vector<PuzzleHdr> vecPuz = puzzles.elementAt(i);
			for (int j=0;j<vecPuz.size();j++) {
				PuzzleHdr puz = vecPuz.elementAt(j);
				if ( puz.getIdPuzzle().equals(idpuzzle) ) {
					return i;
				}
			}    		
    	}
    	return 0;
    }
    
    /**
     * Walks the categories in order, so the next puzzle can cross a category boundary: after the
     * last puzzle of category 1 it returns the first puzzle of the next non-empty category.
     * Returns null when the selected puzzle is last overall or is not found. selectedPuzzle must
     * not be null.
     */
    public PuzzleHdr getNextOne() {
    	boolean trobat = false;
    	
    	for (int i=0;i<puzzles.size();i++) {
    		Vector<PuzzleHdr> vecPuz = puzzles.elementAt(i);
			for (int j=0;j<vecPuz.size();j++) {
				PuzzleHdr puz = vecPuz.elementAt(j);
				if ( trobat ) {
					return puz;
				} else if ( puz.getIdPuzzle().equals(selectedPuzzle.getIdPuzzle()) ) {
					trobat = true;
				}
			}    		
    	}
    	return null;
    }
    
    /*
     Guardem les dades globals, 
     1.- puzzles propis 
     2.- statistics
     3.- Puzzle seleccionat
     */
    public void saveAll() {
    	// The own-puzzle list is always written; the last-puzzle id and the puzzle state are
    	// written only when a puzzle is selected.
    	saveOwnPuzzles();
    	if ( selectedPuzzle != null ) {
    		saveLastOne();
    		Puzzle.getInstance().save();
    	}
    	saveStatistics();
    }
    
    // Esborra un jigsaw del directori propietari
    public void removeOwnJigsaw(PuzzleHdr puzzle) {
	    // Removes both the full image and the _little image; File.delete just returns false when a
	    // file is already gone.
	    String path = MyApplication.getAppContext().getFilesDir() + "/" + puzzle.getIdPuzzle() + ".jpg";
	    String pathLittle = MyApplication.getAppContext().getFilesDir() + "/" + puzzle.getIdPuzzle()+ "_little.jpg";
	    File file = new File(path);
	    file.delete();
	    // Esborrem tambe la imatge petita
	    file = new File(pathLittle);
	    file.delete();
    	
    	
    	// Iterating backwards lets removeElementAt drop every entry with this id without skipping
    	// the element that shifts into the freed slot.
    	for (int i=puzzles.elementAt(4).size()-1;i>=0;i--)  {
    		PuzzleHdr puz = puzzles.elementAt(4).elementAt(i);
    		if (puz.getIdPuzzle().equals(puzzle.getIdPuzzle())) {
    			puzzles.elementAt(4).removeElementAt(i);
    		}
    	}
    	
    	// Rewrites the list so the removal is still in effect after a restart.
    	saveOwnPuzzles();
    }
    
    /*
     Guardem el puzzle que esta jugant, per que si
     es tanca l'aplicació el trobe directe
     */
    public void saveLastOne() {
    	// Uses the same PREFERENCES store that loadAll reads back.
    	SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("LAST_PUZZLE", selectedPuzzle.getIdPuzzle());
    	editor.putInt("LAST_OWN_ID", lastOwnId);
        editor.commit();    	
    }
    
    public void saveStatistics() {
    	String text = "";
		
		FileOutputStream fos = null;
		try {
			fos = MyApplication.getAppContext().openFileOutput("statistics.txt", Context.MODE_PRIVATE);
			for (int i=0;i<puzzles.size();i++) {
				for (PuzzleHdr myPuzzleHdr : puzzles.elementAt(i)) {
					// Each line holds id, current completion, current time, best time and best
					// completion, ending in CRLF. loadStatistics reads it back with readLine,
					// which strips the line ending.
					text += myPuzzleHdr.getIdPuzzle() + "," + myPuzzleHdr.getCompletatActual() + "," + myPuzzleHdr.getTempsActual() + "," + myPuzzleHdr.getMillorTemps() + "," + myPuzzleHdr.getMillorCompletat() + "\r\n";
				}
			}
			
			// The whole file is replaced each time; any I/O error is swallowed.
			fos.write(text.getBytes());
		} catch (Exception e) {
		} finally {
			if ( fos != null ) {
				try { fos.close(); } catch (Exception e2) {};
			}				
		}    	
    }


    // carreguem els puzzles del directori propietari
    // important, despres haurem de carregar el fitxer de puntuacions
	public void loadAll() {
		// parseLlista must run first, because loadStatistics and getHdrById look up headers that
		// only exist after parsing.
		parseLlista();
		loadStatistics();
    	SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    	
    	String idLast = settings.getString("LAST_PUZZLE", null);
    	lastOwnId = settings.getInt("LAST_OWN_ID", 0);
    	if ( idLast != null ) {
    		// If the stored id no longer exists, selectedPuzzle becomes null and getCategoryById
    		// falls back to category 0.
    		selectedPuzzle = getHdrById(idLast);
    		selectedCategory = getCategoryById(idLast);
    		preSelectedCategory = selectedCategory;
    	}
    	else {
    		selectedPuzzle = null;
    		selectedCategory = 0;
    		preSelectedCategory = 0;
    	}
	}
    
    public void loadStatistics() {
    	String text = "";
		
		InputStream inputStream=null;
		try {
			inputStream = MyApplication.getAppContext().openFileInput("statistics.txt");

			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		    String receiveString = "";
		    
		    while ( (receiveString = bufferedReader.readLine()) != null ) {
		    	if ("".equals(text))
		    		text += receiveString;
		    	else
		    		text += "\n" + receiveString;
		    }
		    // The trailing newline makes the character loop below also process the last line,
		    // which would otherwise have no terminator.
		    text += "\n";
		    
		    String line = "";
		    for (int i=0;i<text.length();i++) {
		    	char cActual = text.charAt(i);
		    	if ( cActual == '\n' ) {
		    		// Aqui tenim una linia
		    		String chunks[] = line.split(",");
		    		// Lines without exactly five fields are ignored, so an id containing a comma
		    		// cannot be restored. So is a line whose puzzle is gone, such as a removed own one.
		    		if ( chunks.length == 5 && getHdrById(chunks[0]) != null ) {
		    			// linia correcte
		    			String idPuzzle = chunks[0];

		    			PuzzleHdr puzzle = getHdrById(idPuzzle);
		    			// A non-numeric field throws NumberFormatException, and the outer catch
		    			// then stops processing every line after it.
		    			puzzle.setCompletatActual( Integer.parseInt(chunks[1]) );
		    			puzzle.setTempsActual( Integer.parseInt(chunks[2]) );
		    			puzzle.setMillorTemps( Integer.parseInt(chunks[3]) );
		    			puzzle.setMillorCompletat( Integer.parseInt(chunks[4]) );
		    		}
		    		line = "";
		    	}
		    	else {
		    		line += cActual;
		    	}
		    }
		} catch (Exception e) {
		} finally {
			if ( inputStream != null ) {
				try { inputStream.close(); } catch (Exception e2) {};
			}				
		}
    }
    
    // actualitza el puzzle que s'esta jugant
	public void setSolved(float solved) {
    	float nouTemps = MainGame.getInstance().time;

    	selectedPuzzle.setCompletatActual((int)solved);
    	selectedPuzzle.setTempsActual((int)nouTemps);

    	// Example: solved 100 and time 95.7 store 95 as the current time. A best time of -1 means
    	// none yet, so 95 is stored; a later finish in 80 replaces it, and one in 120 keeps 95.
    	if (selectedPuzzle.getCompletatActual() == 100) {
    		if (selectedPuzzle.getMillorTemps() > nouTemps || selectedPuzzle.getMillorTemps() == -1) {
        		selectedPuzzle.setMillorTemps( (int) nouTemps);
    		}
    		selectedPuzzle.setMillorCompletat(100);
    	} else {
    		selectedPuzzle.setCompletatActual((int) solved);
        	selectedPuzzle.setTempsActual((int)nouTemps);
    	}
    }
    
    /**
     * Each file is expected to have one <puzzles> root, which adds the category vector. Child tags
     * fill the most recently added header. Any parse exception ends that file with what was read
     * so far, and a file that ends before its root still gets an empty category.
     */
    public void parseLlista() {
		// Passes 0 to 3 read the resources puzzles1 to puzzles4; pass 4 reads the own-puzzle file.
		for (int i=0;i<5;i++) {
			XmlPullParser myparser = null;
			InputStream fis = null;
			
			if (i<4) {
				int id = MyApplication.getAppContext().getResources().getIdentifier("puzzles" + (i+1), "xml", MyApplication.getAppContext().getPackageName());
				myparser = MyApplication.getAppContext().getResources().getXml(id);
			} 
			else {
		    	try {
		    		// Before any own puzzle has been saved, openFileInput throws. The catch leaves
		    		// myparser null, and the else branch below then adds an empty category.
		    		fis = MyApplication.getAppContext().openFileInput("puzzles_own.xml");
		    		if (fis != null) {
		    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    			factory.setNamespaceAware(true);
		    			myparser = factory.newPullParser();
		    			myparser.setInput(fis, "UTF-8");
		    		}
				} catch (Exception ex) {
				}
			}
			
	    	try {
		    	if (myparser != null) {
			    	int eventType = myparser.getEventType();
			        boolean done = false;
			 
			        while (eventType != XmlPullParser.END_DOCUMENT && !done){
			            String name = null;
			            switch (eventType){
			                case XmlPullParser.START_DOCUMENT:
			                    break;
			                case XmlPullParser.START_TAG:
			                    name = myparser.getName();
			                    // Tag names are matched case-insensitively, and child values are
			                    // read with nextText, which moves the parser past the matching end
			                    // tag.
			                    if (name.equalsIgnoreCase("puzzles")){
			                    	puzzles.add(new Vector<PuzzleHdr>());
			                    } else if (name.equalsIgnoreCase("puzzle")) {
			                    	PuzzleHdr myPuzzle = new PuzzleHdr();
			                    	puzzles.lastElement().add( myPuzzle );
			                    } else if (name.equalsIgnoreCase("idPuzzle")) {
			                    	puzzles.lastElement().lastElement().setIdPuzzle(myparser.nextText());
			                    } else if (name.equalsIgnoreCase("imgFile")) {
			                    	puzzles.lastElement().lastElement().setImgFile(myparser.nextText());
			                    } else if (name.equalsIgnoreCase("name")) {
			                    	puzzles.lastElement().lastElement().setName(myparser.nextText());
			                    } else if (name.equalsIgnoreCase("author")) {
			                    	puzzles.lastElement().lastElement().setAuthor(myparser.nextText());
			                    } else if (name.equalsIgnoreCase("free")) {
			                    	puzzles.lastElement().lastElement().setFree(myparser.nextText());
			                    } else if (name.equalsIgnoreCase("difficulty")) {
			                    	puzzles.lastElement().lastElement().setDifficulty(myparser.nextText());
			                    }
			                    
			                    break;
			                case XmlPullParser.END_TAG:
			                    name = myparser.getName();
			                    break;
			            }
			            eventType = myparser.next();
			        }
		    	} else {
		    		puzzles.add(new Vector<PuzzleHdr>());
		    	}
		    	
	    	} catch (Exception ex) {}
	    	if ( fis != null ) {
	    		try { fis.close(); } catch (Exception e2) {};
	    	}
	    	// Comparing the size with i keeps the outer index aligned with the category number for
	    	// the next pass.
	    	if ( puzzles.size() == i ) {
	    		puzzles.add(new Vector<PuzzleHdr>());
	    	}
		}    	
    }
    
    // Guarda en fixer 'puzzles_own.xml' els puzzles propis
	public void saveOwnPuzzles() {
		// Name and author are HTML-encoded; id, image file and difficulty are written as they are.
		// The free tag is not written, so own puzzles reload without it.
		String text = "";
		
		text += "<puzzles>\n";
		for (int i=0; i<puzzles.elementAt(4).size();i++) {
        	PuzzleHdr myHdr = puzzles.elementAt(4).elementAt(i);
			
			text += "\t<puzzle>\n";
			text += "\t\t<idPuzzle>" + myHdr.getIdPuzzle() + "</idPuzzle>\n";
			text += "\t\t<imgFile>" + myHdr.getImgFile() + "</imgFile>\n";
			text += "\t\t<name>" + TextUtils.htmlEncode(String.valueOf(myHdr.getName())) + "</name>\n";
			text += "\t\t<author>" + TextUtils.htmlEncode(String.valueOf(myHdr.getAuthor())) + "</author>\n";
			text += "\t\t<difficulty>" + myHdr.getDifficulty() + "</difficulty>\n";
			text += "\t</puzzle>\n";
		}
		text += "</puzzles>\n";
		String FILENAME = "puzzles_own.xml";
		
		FileOutputStream fos = null;
		try {
			fos = MyApplication.getAppContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(text.getBytes());
			
	    	// lastOwnId is also stored here, so an id already handed out is not reused after a
	    	// restart even if saveLastOne never runs.
	    	SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	editor.putInt("LAST_OWN_ID", lastOwnId);
	        editor.commit();	        
			
		} catch (Exception e) {
		} finally {
			if ( fos != null ) {
				try { fos.close(); } catch (Exception e2) {};
			}
		}
	}
	
	public PuzzleHdr getSelectedPuzzle() {
		return selectedPuzzle;
	}


	public void setSelectedPuzzle(PuzzleHdr selectedPuzzle) {
		this.selectedPuzzle = selectedPuzzle;
	}


	public int getSelectedCategory() {
		return selectedCategory;
	}


	/**
	 * Commits the category chosen earlier through setPreSelectedCategory.
	 */
	public void setCategory() {
		selectedCategory = preSelectedCategory;
	}
	
	public void setPreSelectedCategory(int _preselectedCategory) {
		preSelectedCategory = _preselectedCategory;
	}
	
	public int getPreSelectedCategory() {
		return preSelectedCategory;
	}


	public Vector<PuzzleHdr> getLlistaPuzzlesPropis() {
		return puzzles.elementAt(4);
	}
	
	
	// Getta un identificador de puzzle propi de ma
	public int getLastOwnId() {
		// Post-increment: the current value is returned and the counter moves on. With 0 stored,
		// the first call returns 0 and the next returns 1. The new value is kept only once
		// saveOwnPuzzles or saveLastOne writes it.
		lastOwnId++;
		return lastOwnId-1;
	}
}
