package com.renvania.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.Vector;

/** 
 * Cancello un massimo di (iMaxTarget) files in una directory
 * Se iHourAge > 0 cancello solo i files più vecchi di (iHourAge) Ore
 * Filtro i files per estensione
 * 
 */
public class FileCachePurger {

	//Filtri sulla parte finale del nome dei files
	private Vector vFilter = new Vector();
	
	//Directory
	private File dir; //oggetto File
	private int iMaxTarget; //numero massimo di files da eliminare
	private int iBodyCounter; //numero di files eliminati
	private long scadenzaTime; // scadenza delle ModificaTime
	private boolean bTestMode = false; // imposto il test

	public FileCachePurger(String sPath) throws Exception {
		this(sPath,-1,-1);
	}
	public FileCachePurger(String sPath, int iMaxTarget) throws Exception {
		this(sPath,iMaxTarget,-1);
	}
	public FileCachePurger(String sPath, int iMaxTarget, int iHourAge) throws Exception {
		
		File dir = new File(sPath);
		// A missing path or a plain file makes the constructor throw.
		if (dir.exists() && dir.isDirectory()) {
			this.dir = dir;
			this.iMaxTarget = iMaxTarget;
			
			this.iBodyCounter = 0;
			this.scadenzaTime = -1;
			if (iHourAge > 0) {
				// 60L makes the product long, so large ages don't overflow int; 24 hours gives
				// 24*3,600,000 = 86,400,000 ms before now.
				this.scadenzaTime = new Date().getTime() - iHourAge*60L*60*1000;
			}
			if (this.bTestMode) System.out.println("Modalità test attiva: nessun files verrà cancellato");
		} else {
			throw new Exception(new StringBuffer("Directory ").append(sPath).
				append(" non trovata").toString());
		}
	}

	/** delete()
	 * Esegue la ricerca dei files e li cancella
	 */
	public void delete() {
		File [] files;
		//Filtro se non vuoto
		if (this.vFilter.size() > 0) {
			String [] filter = (String[]) this.vFilter.toArray
				(new String[this.vFilter.size()]);
			files = dir.listFiles(new Filters(filter));
		} else {
			files = dir.listFiles();
		}
		//directory non leggibile o rimossa dopo il costruttore: niente da cancellare
		if (files == null) return;
		//scorro l'elenco
		for(int i=0;i<files.length;i++){
			// Subdirectories are skipped and never counted.
			if (files[i].isFile()) {
				//se devo contare il numero di files cancellati
				if (this.iMaxTarget > 0 && this.iBodyCounter >= this.iMaxTarget) {
					return;
				}
				// -1 disables the age check; a file modified exactly at the cutoff is taken.
				if (this.scadenzaTime <= 0 ||
					files[i].lastModified() <= this.scadenzaTime) {
					if (this.bTestMode) {
						System.out.println(new StringBuffer("Target: ")
							.append(files[i].getName()).toString());
					} else {
						files[i].delete();
					}
					// Counts even in test mode and whether or not the delete succeeded.
					this.iBodyCounter++;
				}
			}
		}
	}

	public void addFileFilter(String sFilter) {
		this.vFilter.add(sFilter);
	}
	
	public void clearFilters() { this.vFilter.clear(); }
	
	public static boolean existDir(String sPath) {
		File path = new File(sPath);
		if (path.exists()) 	return path.isDirectory();
		return false;
	}
	
	public static void dummyTest() {
		try {
			FileCachePurger fh = new FileCachePurger("\\clear",8,24);
			fh.addFileFilter(".java");
			fh.addFileFilter(".txt");
			fh.delete();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------
	// classe Filters
	//------------------------------------------------------------------------
	/** Filters: implementazione di FilenameFilter
	 */
	class Filters implements FilenameFilter {

		private String [] filters;

		public Filters(String [] filters) {
			this.filters = filters;
		}
		
		public boolean accept(File dir, String name) {
			for (int i=0;i<filters.length;i++) {
				// Case-sensitive suffix match; with no filters added, every file is listed.
				if (name.endsWith(filters[i])) return true;
			}
			return false;
		}
	}

}
