/*
 * Finder for the extraction documents. D_Eurotrace hands its single static instance to
 * define_Finder. It sets the window and criteria sizes, searches and lists by period and file
 * name, sorts on both, and styles result rows whose status is the requested label.
 */
package un.eurotrace.extractions;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public final class F_Eurotrace extends FinderInfo implements C_EuroTrace {

	private static final long serialVersionUID = 1L;

	/**
	 * A single shared instance, built when the class loads, serves every D_Eurotrace.
	 */
	public static final F_Eurotrace finder = new F_Eurotrace();

	protected void define_FinderModel() {
		setDefaultSize(900,700);
		// Default criteria size for autofind
		setDefaultCriteriaSize(600, 500);
		// Finder and autofind status line for topic information
		setStatusSearching(true);
		addFinder_SearchFld(ds(EXT).de(PRD),lng("Period"),"so.kernel.core.types.String");
		addFinder_SearchFld(ds(EXT).de(NAM),lng("File Name"),"so.kernel.core.types.String");
		addFinder_ViewFld(ds(EXT).de(PRD),lng("Extraction Period"));
		addFinder_ViewFld(ds(EXT).de(NAM),lng("Extracted File Name"));
		// Sorts by period first, then by file name within a period.
		setDefaultSort(getList(ds(EXT).de(PRD), ds(EXT).de(NAM)), 2);
		
		Color bgColor	  = new Color(0xEE, 0xEE, 0xEE);
		Color bgDarkColor	  = new Color(0xBB, 0xBB, 0xBB);
		Color selColor = new Color(0xA8, 0xBD, 0xDE);
		Color selCol = new Color(0x00, 0x66, 0x99);
		Color lightBlue = new Color(0x99, 0xCC, 0xFF);
		Color skyBlue = new Color(0xAA, 0xFF, 0xFF);
		Color yellow = new Color(0xFF, 0xFF, 0xBF);
		Color pink = new Color(0xEF, 0xB6, 0xBE);
		Color paleGreen = new Color(0xCF, 0xFF, 0x9F);
		Color errColor = new Color(0xFF, 0x00, 0x00);
		Color brickRed = new Color(0x63,0x4D,0x4D);
		// Finder result color management for actualisation topic information
		finderResultSetColor(ST_REQUESTED, bgColor, Color.black);
		// Rows with the requested status get a grey background and black text. When selected, they
		// get selColor with bgColor.
		finderResultSelectedSetColor(ST_REQUESTED, selColor, bgColor);
		setResultBackground(Color.white);
		setResultGridColor(Color.white);		
		// Gridlines are drawn white on a white background. Only the vertical lines are shown, with
		// a one-pixel row margin.
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);		
		setRowMargin(1);
	}
		
	/**
	 * Uses the same "un.asybrk" bundle as the write-off finder.
	 */
	private static IntlObj lng(String key)
	{
		return new IntlObj("un.asybrk", key);
	}

}
